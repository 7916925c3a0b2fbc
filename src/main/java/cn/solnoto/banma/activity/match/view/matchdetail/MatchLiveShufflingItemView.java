/*
 * Shows a horizontal strip of a match's round games in a RecyclerView, placed inside a horizontal
 * scroll view. On its first layout it scrolls the strip to a hot game. The constructors inflate
 * the layout, hide the round label and style the more button. setupView(model, context) then binds
 * the games and sport type to a lazily created adapter, opens the game detail screen when a game
 * is tapped, and wires the more button. The more button switches tabs when hosted in the match
 * detail activity, and otherwise opens the schedule as a web page.
 */
package cn.solnoto.banma.activity.match.view.matchdetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.match.BMMatchDetailActivity;
import cn.solnoto.banma.activity.match.adaptor.MatchLiveShufflingAdapter;
import cn.solnoto.banma.activity.match.model.BMMatchDetailModel2;
import cn.solnoto.banma.activity.match.model.BMMatchRoundGameModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.banma.widget.MyHorizontalScrollView;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ServerConfig;

import app.util.AnalyticsTracker;

import app.common.DrawableFactory;
import common.DimenUtil;

public class MatchLiveShufflingItemView extends RelativeLayout {

    private RecyclerView recyclerView;
    private TextView roundInfo;
    private MyHorizontalScrollView scrollView;
    private TextView moreBtn;
    /**
     * Set to false after the first global layout callback, so the auto-scroll happens once per
     * view instance.
     */
    private boolean isFirst = true;
    private MatchLiveShufflingAdapter mAdapter;

    public MatchLiveShufflingItemView(final Context context) {
        this(context, null);
    }

    private void findViews() {
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        roundInfo = (TextView) this.findViewById(R.id.rounds);
        scrollView = this.findViewById(R.id.scroll_view);
        moreBtn = (TextView) this.findViewById(R.id.top_line_check_more);
        roundInfo.setVisibility(GONE);
    }

    /**
     * Scrolls the outer scroll view, using the width of the view returned by the adapter's getView
     * as the width of each game. For any position after the first it backs off 20dp to show part
     * of the previous game. For example, a 150px width at position 3 scrolls to 450px minus 20dp.
     * Nothing happens while that view is null.
     */
    private void scrollTo(final int position) {
        final View data = mAdapter.getView();
        if (data != null) {
            int padding = 0;
            if (position > 0) {
                padding = DimenUtil.dp2px(20.0F);
            }
            this.scrollView.scrollTo(data.getWidth() * position - padding, 0);
        }
    }

    private void setupView() {
        moreBtn.setBackground(DrawableFactory.createTransparentPressState());
    }

    public MatchLiveShufflingItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The adapter is created only once, so repeated calls reuse it and pass the games to addAll
     * again. The layout manager, however, is replaced on each call.
     */
    public void setupView(BMMatchDetailModel2 modelData, Context context) {
        final BMMatchRoundGameModel rounds = modelData.getRoundGames();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        if (mAdapter == null) {
            this.mAdapter = new MatchLiveShufflingAdapter();
        }
        mAdapter.addAll(rounds.getGames());
        mAdapter.setCurrentSportType(modelData.getMatch().getSportType());
        recyclerView.setAdapter(mAdapter);
        // Child widths are only known after layout, so the hot-game scroll runs in a layout
        // callback. Every game with hotGame > 0 triggers scrollTo in index order, so the last hot
        // game decides the final position.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirst) {
                    for (int i = 0; i < rounds.getGames().size(); i++) {
                        if (((BMGameInfoModel) rounds.getGames().get(i)).getHotGame() > 0) {
                            scrollTo(i);
                        }
                    }
                }
                isFirst = false;
            }
        });
        mAdapter.setItemClickListener((bmGameInfoModel, position, view) -> {
            BMRouter.BMGameDetailActivity2(bmGameInfoModel.getId(), null, "game");
        });
        // Inside BMMatchDetailActivity the button just switches the activity to page 2. Only the
        // other branch builds the H5 schedule URL and starts a VIEW intent on the app's web
        // scheme, with share title, subtitle and icon extras. That branch also fires the two
        // schedule analytics events.
        moreBtn.setOnClickListener(v -> {
            if (context instanceof BMMatchDetailActivity) {
                ((BMMatchDetailActivity) context).setCurrentPage(2);
            } else {
                String url = ServerConfig.getInstance(getContext()).getBMH5MainPageUrl() +
                        "#/schedule?matchId=" +
                        modelData.getMatch().getId();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "赛程表");
                bundle.putString("matchdetail", "matchdetail");

                bundle.putString("news_title", modelData.getMatch().getChineseName() + "-赛程表");
                bundle.putString("news_sub_title", "群雄逐鹿, 谁人称雄");
                bundle.putString("icon_url", modelData.getMatch().getIcon());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("banmabang://web"));
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                TalkingDataSDK.onEvent(getContext(), "leaguedetail_schedule", null);
                AnalyticsTracker.onEvent("schedule");
            }

        });
    }

    public MatchLiveShufflingItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.match_live_shuffling_item_view, this);
        findViews();
        setupView();
    }
}
