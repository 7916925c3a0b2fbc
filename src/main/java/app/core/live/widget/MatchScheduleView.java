/*
 * Shows a match's schedule for live streaming: a white bar with the live invite code, a "暂无赛程"
 * placeholder and a scrolling list of game rows. Building the view starts the schedule request at
 * once. The pending request is kept in a field so destroy can cancel it, and both the success and
 * error callbacks clear that field. The owner supplies the invite code through setInviteCodeText;
 * tapping the bar copies it only when it is non-empty. Each row's "直播" button passes the game id
 * to the hosting activity, which runs the live flow.
 */
package app.core.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import app.common.ClipboardUtils;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.core.live.api.LiveApi;
import app.net.ApiRequest;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMMatchGameListModel;
import cn.solnoto.qiniu.ui.BMMatchLiveScheduleListActivity;
import util.ToastUtil;

/**
 * The schedule of a match for live streaming: the match's live invite code (tap to copy) and one
 * row per game with its time, teams and a "直播" button that starts the live flow of that game in
 * the hosting schedule screen.
 */
public class MatchScheduleView extends LinearLayout {
    private final BMMatchLiveScheduleListActivity activity;
    private final String matchId;
    private final TextView inviteCodeView;
    private final LinearLayout gameList;
    private final TextView emptyView;
    /**
     * Non-null only while the schedule request is in flight. The callbacks null it, so destroy
     * never cancels a request that has already finished.
     */
    private ApiRequest request;
    /**
     * The raw code is kept apart from the label. The label adds a prefix and a "点击复制" suffix, and
     * those must not be copied.
     */
    private String inviteCode;

    public MatchScheduleView(BMMatchLiveScheduleListActivity activity, String matchId) {
        super(activity);
        this.activity = activity;
        this.matchId = matchId;
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF5F5F5);

        inviteCodeView = new TextView(activity);
        inviteCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        inviteCodeView.setTextColor(0xFF333333);
        inviteCodeView.setGravity(Gravity.CENTER_VERTICAL);
        inviteCodeView.setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dp2px(15);
        inviteCodeView.setPadding(padding, 0, padding, 0);
        inviteCodeView.setOnClickListener(v -> copyInviteCode());
        // This runs after inviteCodeView is assigned and shows the "暂无" text until the owner
        // supplies a real code.
        setInviteCodeText(null);
        addView(inviteCodeView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(44)));

        emptyView = new TextView(activity);
        emptyView.setText("暂无赛程");
        emptyView.setTextColor(0xFF999999);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        // The placeholder stays in the layout above the list at all times. showGames only toggles
        // it between VISIBLE and GONE.
        addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(100)));

        ScrollView scrollView = new ScrollView(activity);
        gameList = new LinearLayout(activity);
        gameList.setOrientation(VERTICAL);
        scrollView.addView(gameList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The request starts from the constructor, so whoever creates this view must call destroy
        // when it is discarded.
        loadGames();
    }

    public void setInviteCodeText(String code) {
        inviteCode = code;
        // Both null and empty codes show the placeholder. inviteCode still holds that value, so
        // copyInviteCode will do nothing.
        if (StringUtils.isEmpty(code)) {
            inviteCodeView.setText("直播邀请码：暂无");
        } else {
            inviteCodeView.setText("直播邀请码：" + code + "（点击复制）");
        }
    }

    private void copyInviteCode() {
        if (!StringUtils.isEmpty(inviteCode)) {
            ClipboardUtils.copyText(getContext(), inviteCode);
            ToastUtil.show("邀请码已复制");
        }
    }

    private void loadGames() {
        request = LiveApi.getMatchGames(matchId, -1, -1, new Response.Listener<BMMatchGameListModel>() {
            @Override
            public void onResponse(BMMatchGameListModel response) {
                // The field is cleared before the rows are built, so a later destroy has nothing
                // to cancel.
                request = null;
                showGames(response.getGames());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                request = null;
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private void showGames(List<BMGameInfoModel> games) {
        // Old rows are removed first, so a second response replaces the list instead of adding to
        // it.
        gameList.removeAllViews();
        // A null list and an empty list both show the placeholder. Only null needs the early
        // return, because an empty list adds no rows anyway.
        emptyView.setVisibility(games == null || games.isEmpty() ? VISIBLE : GONE);
        if (games == null) {
            return;
        }
        for (BMGameInfoModel game : games) {
            gameList.addView(createRow(getContext(), game));
        }
    }

    private View createRow(Context context, final BMGameInfoModel game) {
        int padding = DensityUtil.dp2px(15);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(padding, 0, padding, 0);

        TextView info = new TextView(context);
        info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        info.setTextColor(0xFF333333);
        // Gives two lines: the title, then the begin date. A missing date leaves the second line
        // blank instead of printing "null".
        info.setText(gameTitle(game) + "\n" + (game.getBeginDate() == null ? "" : game.getBeginDate()));
        // Zero width with weight 1 lets the text take all the width left beside the fixed 64dp
        // button.
        row.addView(info, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView liveButton = new TextView(context);
        liveButton.setText("直播");
        liveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        liveButton.setTextColor(Color.WHITE);
        liveButton.setGravity(Gravity.CENTER);
        liveButton.setBackground(DrawableFactory.createRoundedRectDrawable(DensityUtil.dp2px(14), 0xFF3972FE, 0, 0));
        // The game is captured per row, so each button sends its own game id to the activity.
        liveButton.setOnClickListener(v -> activity.fetchLiveInfo(game.getId()));
        row.addView(liveButton, new LayoutParams(DensityUtil.dp2px(64), DensityUtil.dp2px(28)));

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(64));
        // A 1 pixel raw gap, not dp, lets the grey 0xFFF5F5F5 background show as a divider between
        // the white rows.
        params.topMargin = 1;
        row.setLayoutParams(params);
        return row;
    }

    /**
     * Uses the team names when either one is present. For example, home "Lions" with an empty away
     * name gives "Lions VS ". Only when both are empty does it fall back to the game name.
     */
    static String gameTitle(BMGameInfoModel game) {
        if (!StringUtils.isEmpty(game.getHomeTeamName()) || !StringUtils.isEmpty(game.getAwayTeamName())) {
            return game.getHomeTeamName() + " VS " + game.getAwayTeamName();
        }
        return game.getName();
    }

    /** Stops a schedule request still under way. */
    public void destroy() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
