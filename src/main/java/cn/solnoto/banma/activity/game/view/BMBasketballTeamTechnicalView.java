/*
 * Shows a team statistics card for a basketball game. The constructor inflates a fixed layout into
 * this RelativeLayout, looks up its child views, hides the "check more" and rounds views, and
 * attaches a BMBasketballTeamTechnicalAdapter to a vertical list. setupView must be called after
 * construction; it fills the title, both team names and badge images from a BMGameInfoModel, then
 * hands the technical data to the adapter and redraws the list.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.game.adapter.BMBasketballTeamTechnicalAdapter;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

public class BMBasketballTeamTechnicalView extends RelativeLayout {

    private TextView title;
    private TextView homeName;
    private ImageView homeLogo;
    private TextView awayName;
    private ImageView awayLogo;
    private RelativeLayout titleLayout;

    private RecyclerView mRecyclerView;
    private BMBasketballTeamTechnicalAdapter adapter;

    public BMBasketballTeamTechnicalView(Context context) {
        this(context, null);
    }

    public BMBasketballTeamTechnicalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation and view lookup happen exactly once,
     * whichever constructor is used.
     */
    public BMBasketballTeamTechnicalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.basketball_team_technical_statistics_view, this);
        findViews();
        initRecyclerView();
    }

    private void findViews() {
        title = findViewById(R.id.title);
        homeName = findViewById(R.id.home_name);
        homeLogo = findViewById(R.id.home_logo);
        awayName = findViewById(R.id.away_name);
        awayLogo = findViewById(R.id.away_logo);
        titleLayout = findViewById(R.id.rl_title);
        mRecyclerView = findViewById(R.id.team_technical_recycler_view);
        // The layout includes these header controls; this card keeps them hidden and never sets
        // them up.
        findViewById(R.id.top_line_check_more).setVisibility(GONE);
        findViewById(R.id.rounds).setVisibility(GONE);
    }

    private void initRecyclerView(){
        // Vertical scrolling is turned off, so the list itself never scrolls in response to drags.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        if (adapter == null){
            adapter = new BMBasketballTeamTechnicalAdapter();
        }
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Expects the model's home and away teams to be present. Each badge URL is built by
     * ServerConfig.getSizedImageUrlMode1 with 0 as its second argument, then loaded into the small
     * logo view.
     */
    public void setupView(BMGameInfoModel gameInfoModel){
        title.setText("球队统计");
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        homeName.setText(gameInfoModel.getHomeTeam().getTeamName());
        awayName.setText(gameInfoModel.getAwayTeam().getTeamName());
        ImageLoader2.displayDefaultPhotoSmall(ServerConfig.getSizedImageUrlMode1(
                gameInfoModel.getHomeTeamBadge(), 0),homeLogo);
        ImageLoader2.displayDefaultPhotoSmall(ServerConfig.getSizedImageUrlMode1(
                gameInfoModel.getAwayTeamBadge(), 0),awayLogo);
        // notifyDataSetChanged follows so the list rebinds after the adapter receives the new
        // technical data.
        adapter.addDate(gameInfoModel.getTechnicalData());
        adapter.notifyDataSetChanged();
    }
}
