/*
 * Section view that lists player technical statistics in a horizontal RecyclerView under a fixed
 * title bar, with a "more" button that opens a web page of match data. The constructor inflates
 * the layout and caches the views. setupView then binds the list and wires the button to the given
 * match id. setTitle and setMoreVisibility adjust the header independently of the data.
 */
package cn.solnoto.banma.activity.match.view.matchdetail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.match.adaptor.MatchBasketballTechnicalAdapter;
import cn.solnoto.banma.activity.match.model.BMMatchPlayerScoreInfoModel;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ActivityHolder;
import app.util.BMBaseRouter;

import java.util.List;

public class MatchBasketballTechnicalView extends RelativeLayout {
    private RelativeLayout titleLayout;
    private TextView title;
    private TextView roundInfo;
    private TextView moreBtn;
    private RecyclerView recyclerView;

    private MatchBasketballTechnicalAdapter mAdapter;

    public MatchBasketballTechnicalView(Context context) {
        this(context, null);
    }

    public MatchBasketballTechnicalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchBasketballTechnicalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.match_basketball_technical_view, this);
        findViews();
    }

    /**
     * Sets the default title and hides the round text. setTitle can later replace the title.
     */
    private void findViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        title = (TextView) findViewById(R.id.title);
        roundInfo = (TextView) findViewById(R.id.rounds);
        moreBtn = (TextView) findViewById(R.id.top_line_check_more);
        findViewById(R.id.gray_line).setVisibility(VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        title.setText("赛事数据");
        roundInfo.setVisibility(GONE);
    }

    /**
     * Expects one of the View visibility constants (VISIBLE, INVISIBLE or GONE) and applies it as
     * is. The button stays visible by default unless this is called.
     */
    public void setMoreVisibility(int visibility){
        moreBtn.setVisibility(visibility);
    }

    public void setTitle(String titleStr, int color){
        title.setText(titleStr);
        titleLayout.setBackgroundColor(color);
    }
    /**
     * A new horizontal layout manager is built on every call, using whatever activity
     * ActivityHolder reports as current. The adapter is created only on the first call and reused
     * afterwards, and each call hands the new models to its addAll before notifying.
     */
    public void setupView(final List<BMMatchPlayerScoreInfoModel> playerScoreInfoModels, final String matchId){
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (mAdapter == null){
            mAdapter = new MatchBasketballTechnicalAdapter();
        }
        mAdapter.addAll(playerScoreInfoModels);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Each call replaces the click listener, so the button always opens the URL for the most
        // recent matchId. That URL is the H5 base plus a redirect query.
        moreBtn.setOnClickListener(v -> {
            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance(getContext()).getBMH5BaseUrl() + "/index.html?redirect=match-data&matchId=" + matchId, null, null);
        });
    }
}
