/*
 * Shows a basketball scoreboard card with per-stage scores in a horizontal list and the two team
 * names. The constructor inflates the layout, looks up child views and installs a
 * BasketballScoreAdapter. One of the two public setupView overloads then fills the card from
 * either a BMGameDetailModel or a BMGameBktModel. Both overloads follow the same steps: set the
 * title, hide the rounds view, wire the "more" button to open a web page for the game, pass stages
 * and total scores to the adapter, set team names, and attach ActivityTracker builders to the two
 * name views.
 */
package cn.solnoto.banma.activity.game.view;

import tracker.ActivityTracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.BMBaseRouter;

import cn.solnoto.banma.activity.game.adapter.BasketballScoreAdapter;
import cn.solnoto.banma.activity.game.model.BMGameBktModel;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.home.R;

public class BMBasketballTechnicalStatisticsView extends RelativeLayout {

    private TextView mTitle;
    private TextView mMore;
    private TextView mRound;
    private TextView mHomeName;
    private TextView mAwayName;
    private RecyclerView mRecyclerView;
    private BasketballScoreAdapter mAdapter;
    private RelativeLayout mTitleLayout;

    public BMBasketballTechnicalStatisticsView(Context context) {
        this(context, null);
    }

    public BMBasketballTechnicalStatisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and the adapter installed once per
     * instance before any setupView overload can be called.
     */
    public BMBasketballTechnicalStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.basketball_technical_statistics_view, this);
        findViews();
        setupView();
    }

    private void findViews() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        mTitle = findViewById(R.id.title);
        mMore = findViewById(R.id.top_line_check_more);
        mRound = findViewById(R.id.rounds);
        mRecyclerView = findViewById(R.id.recycler_view);
        mHomeName = findViewById(R.id.home_name);
        mAwayName = findViewById(R.id.away_name);
    }

    /**
     * The no-argument setupView only prepares the list and the press-state background of the
     * "more" button; the public overloads rely on mAdapter being set here.
     */
    private void setupView() {
        mMore.setBackground(DrawableFactory.createTransparentPressState());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Stages are laid out left to right in a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        if (mAdapter == null) {
            mAdapter = new BasketballScoreAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setupView(BMGameDetailModel bmGameDetailModel) {
        final String id = bmGameDetailModel.getGame().getId();
        mTitle.setText("比赛数据");
        mRound.setVisibility(GONE);
        // The id is captured when setupView runs. A click with an empty id does nothing; otherwise
        // the web detail activity opens the H5 base URL plus the query, e.g. id "123" gives
        // .../index.html?redirect=basketball-data&gameId=123.
        mMore.setOnClickListener(v -> {
            if (!StringUtils.isEmpty(id))
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBMH5BaseUrl() + "/index.html?redirect=basketball-data&gameId=" + id, null, null);
        });
        mAdapter.setData(bmGameDetailModel.getGame().getStages());
        // Total scores are passed home first, then away, matching the argument order of
        // setTotalScore.
        mAdapter.setTotalScore(bmGameDetailModel.getGame().getHomeScore(), bmGameDetailModel.getGame().getAwayScore());
        mAdapter.notifyDataSetChanged();

        mHomeName.setText(bmGameDetailModel.getGame().getHomeTeam().getName());
        mAwayName.setText(bmGameDetailModel.getGame().getAwayTeam().getName());

        Context context = getContext();
        // The home name gets a tracker with radius 4 and a history_line_color stroke. The away
        // name below uses radius 64 and a white stroke; both share 6 dp padding, the
        // help_button_view fill and the "wrapper" tag.
        new ActivityTracker.Builder()
                .context(context)
                .radius(4)
                .padding(DensityUtil.dpToPx(6.0F))
                .fillColor(context.getResources().getColor(R.color.help_button_view))
                .strokeColor(context.getResources().getColor(R.color.history_line_color))
                .tag("wrapper")
                .attachTo(mHomeName);


        new ActivityTracker.Builder()
                .context(context)
                .radius(64)
                .padding(DensityUtil.dpToPx(6.0F))
                .fillColor(context.getResources().getColor(R.color.help_button_view))
                .strokeColor(context.getResources().getColor(R.color.white))
                .tag("wrapper")
                .attachTo(mAwayName);
    }

    /**
     * Differs from the BMGameDetailModel overload in three ways: the title bar gets a
     * very_light_dark background, the "more" button is hidden, and stages come from the model
     * itself rather than from its game object.
     */
    public void setupView(BMGameBktModel bktModel) {
        mTitle.setText("球队比分");
        mTitleLayout.setBackgroundColor(getResources().getColor(R.color.very_light_dark));
        mMore.setVisibility(GONE);
        final String id = bktModel.getGame().getId();
        mRound.setVisibility(GONE);
        mMore.setOnClickListener(v -> {
            if (!StringUtils.isEmpty(id))
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBMH5BaseUrl() + "/index.html?redirect=basketball-data&gameId=" + id, null, null);
        });
        mAdapter.setData(bktModel.getStages());
        mAdapter.setTotalScore(bktModel.getGame().getHomeScore(), bktModel.getGame().getAwayScore());
        mAdapter.notifyDataSetChanged();

        mHomeName.setText(bktModel.getGame().getHomeTeam().getName());
        mAwayName.setText(bktModel.getGame().getAwayTeam().getName());

        Context context = getContext();
        new ActivityTracker.Builder()
                .context(context)
                .radius(4)
                .padding(DensityUtil.dpToPx(6.0F))
                .fillColor(context.getResources().getColor(R.color.help_button_view))
                .strokeColor(context.getResources().getColor(R.color.history_line_color))
                .tag("wrapper")
                .attachTo(mHomeName);


        new ActivityTracker.Builder()
                .context(context)
                .radius(64)
                .padding(DensityUtil.dpToPx(6.0F))
                .fillColor(context.getResources().getColor(R.color.help_button_view))
                .strokeColor(context.getResources().getColor(R.color.white))
                .tag("wrapper")
                .attachTo(mAwayName);
    }
}
