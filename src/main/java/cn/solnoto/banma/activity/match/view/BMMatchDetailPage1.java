/*
 * Shows a match's sign-up panel, a group selector and the team list of the selected group inside a
 * vertical scroll view. The constructor builds the fixed views, starts a network request for the
 * match's team list, then registers itself as the selector's listener. When the response arrives
 * it is stored in mData and mList. renderData then shows or hides the sign-up panel, fills the
 * selector and draws the first group. Later selections come back through onGroupSelected to
 * renderGroup, which reuses a pool of row views kept across groups.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import util.ToastUtil;

import cn.solnoto.banma.activity.match.model.BMMatchDetailModel2;
import cn.solnoto.banma.activity.team.view.BMTeamBannerView;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.model.BMGroup;
import cn.solnoto.banma.match.model.BMMatchShowAllTeamData;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BMMatchDetailPage1 extends ScrollView implements BMMatchGroupSelectView.OnGroupSelectListener {

    /**
     * Match id sent as the matchId query parameter of the team-list request.
     */
    private String mMatchId;

    private LinearLayout mLayout;
    private BMMatchTeamSignUpView mSignup;
    private TextView mLabel;
    private LinearLayout mTeams;
    private BMMatchGroupSelectView mGroups;

    private BMTeamBannerView mBMTeamBannerView;

    /**
     * Latest team-list response; it stays null until the request succeeds, so renderData and
     * renderGroup must not run before that.
     */
    private BMMatchShowAllTeamData mData;

    /**
     * Row views reused by position: index i serves the i-th team of whichever group is shown, so
     * the pool grows only to the size of the largest group rendered so far.
     */
    private List<BMMatchTeamListItemView2> mItemViews = new ArrayList<>();
    /**
     * Groups from the latest response; cleared and refilled on each response.
     */
    private List<BMGroup> mList = new ArrayList<>();

    public BMMatchDetailPage1(Context context, String matchId) {
        super(context);
        mMatchId = matchId;
        setupView();
        getData();
        initListener();
    }

    /**
     * Only the banner view needs teardown here.
     */
    public final void onDestroy() {
        if (mBMTeamBannerView != null) {
            mBMTeamBannerView.onDestroy();
        }
    }

    private void initListener() {
        mGroups.setOnGroupSelectListener(this);
    }

    private void setupView() {
        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setPadding(0, 0, 0, DensityUtil.dp2px(99));
        addView(mLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSignup = new BMMatchTeamSignUpView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLayout.addView(mSignup, lp);

        mGroups = new BMMatchGroupSelectView(getContext());
        mGroups.setBackgroundColor(ColorUtil.getBackgroundColor());
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40));
        mLayout.addView(mGroups, lp2);

        mLabel = new TextView(getContext());
        mLabel.setText("参赛球队");
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mLabel.setTextColor(getResources().getColor(R.color.text_color_dark));
        mLabel.setGravity(Gravity.CENTER_VERTICAL);
        mLabel.setPadding(DensityUtil.dp2px(15), 0, 0, 0);
        mLabel.setBackground(DrawableFactory.createInsetColorLayer(0,0,0,1, getResources().getColor(R.color.background_gray), Color.WHITE));
        mLayout.addView(mLabel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(45)));

        mBMTeamBannerView = new BMTeamBannerView(getContext());
        mBMTeamBannerView.setVisibility(View.GONE);
        mLayout.addView(mBMTeamBannerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTeams = new LinearLayout(getContext());
        mTeams.setOrientation(LinearLayout.VERTICAL);
        // Dividers are drawn before the first row, between rows and after the last, all with
        // MyDivDrawable in the gray background color.
        mTeams.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING |
                LinearLayout.SHOW_DIVIDER_MIDDLE |
                LinearLayout.SHOW_DIVIDER_END);
        MyDivDrawable divDrawable = new MyDivDrawable(getResources().getColor(R.color.background_gray));
        mTeams.setDividerDrawable(divDrawable);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLayout.addView(mTeams, lp3);
    }

    @Override
    public void onGroupSelected(BMGroup group) {
        renderGroup(group);
    }

    public final void renderData() {
        // The sign-up panel shows only when the match both allows team sign-up and has public
        // sign-up, each flag greater than zero. Otherwise it is set to GONE so it takes no space.
        if (mData.getMatch().getAllowTeamSignup()>0&&mData.getMatch().getPublicSignUp()>0) {
            mSignup.setVisibility(VISIBLE);
            mSignup.renderData(mData.getMatch());
        } else {
            mSignup.setVisibility(GONE);
        }
        mGroups.renderData(mList);
        // The first group is drawn by default. With no groups the team area keeps whatever it last
        // held.
        if (mList.size() > 0) {
            renderGroup(mList.get(0));
        }
    }

    public final void renderGroup(BMGroup group) {
        // Clearing first both empties the previous group and detaches the pooled rows. Android
        // refuses to add a view that still has a parent, so reusing rows without this step would
        // throw.
        mTeams.removeAllViews();
        if (StringUtils.isEmpty(group.getList()))
            return;
        List<BMTeamInfoModel> list = group.getList();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            BMTeamInfoModel item = list.get(i);
            BMMatchTeamListItemView2 view = getItemView(i);
            // Each row gets the team, the match id and whether team sign-up is allowed.
            // mData.getMatch() is read for every row, so mData must already be set.
            view.renderData(item, mData.getMatch().getId(), mData.getMatch().getAllowTeamSignup() > 0);
            mTeams.addView(view);
        }
    }

    /**
     * Forwards a detail model to the banner view built hidden in setupView.
     */
    public final void renderData(BMMatchDetailModel2 item) {
        if (mBMTeamBannerView != null) {
            if (StringUtils.isEmpty(mList) || mList.size() <= 1) {
                mBMTeamBannerView.renderData(item, 6);
            } else {
                mBMTeamBannerView.renderData(item, 6);
            }
        }
    }

    private void getData() {
        // URL example: content base + GetBMMatchTeamList2.json?matchId=<id>, with
        // &passport=<session id> appended only for a logged-in user.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMMatchTeamList2.json?");
        sb.append("matchId=").append(mMatchId);
        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&").append("passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().request(sb.toString(), BMMatchShowAllTeamData.class, new Response.Listener<BMMatchShowAllTeamData>() {
            @Override
            public void onResponse(BMMatchShowAllTeamData response) {
                mData = response;
                // Clearing before addAll keeps a repeated response from doubling the groups.
                mList.clear();
                mList.addAll(response.getGroups());
                renderData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast with Volley's error message is shown; mData stays null
                // and nothing is rendered.
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private BMMatchTeamListItemView2 getItemView(int pos) {
        // A position already in the pool returns its existing view; otherwise a new view is
        // created, appended and returned. renderGroup asks for positions in order 0, 1, 2..., so
        // the appended view's index equals pos.
        if (pos < mItemViews.size()) {
            return mItemViews.get(pos);
        } else {
            BMMatchTeamListItemView2 view = new BMMatchTeamListItemView2(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mItemViews.add(view);
            return view;
        }
    }
}
