/*
 * Body of the per-team score table: a home row and an away row, each with a colour strip, the team
 * name, per-stage scores and the game total. renderData fills both rows column by column from the
 * game model's teams, clothes colours, totals and stage list.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.tech.BMBktUtil;
import cn.solnoto.banma.tech.R;
import cn.solnoto.banma.tech.model.BMGameBktModel;
import cn.solnoto.bmbase.model.BMStagesModel;

public class BMTechDataTeamItemView extends FrameLayout {

    private View mHomeColor;
    private View mAwayColor;
    private TextView mHomeScore;
    private TextView mAwayScore;
    private LinearLayout mHome;
    private LinearLayout mAway;

    public BMTechDataTeamItemView(Context context) {
        this(context, null);
    }

    public BMTechDataTeamItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.bkt_tech_data_team_item_view, this);
        findView();
    }

    private void findView() {
        mHomeColor = findViewById(R.id.home_color);
        mAwayColor = findViewById(R.id.away_color);
        mHome = (LinearLayout) findViewById(R.id.home);
        mAway = (LinearLayout) findViewById(R.id.away);
        mHomeScore = (TextView) findViewById(R.id.home_score);
        mAwayScore = (TextView) findViewById(R.id.away_score);
    }

    public final void renderData(BMGameBktModel model) {
        int homeColor = BMBktUtil.getColor(model.getGame().getHomeClothesColor());
        int awayColor = BMBktUtil.getColor(model.getGame().getAwayClothesColor());

        mHomeColor.setBackgroundColor(homeColor);
        mAwayColor.setBackgroundColor(awayColor);
        mHomeScore.setText(String.valueOf(model.getGame().getHomeScore()));
        mAwayScore.setText(String.valueOf(model.getGame().getAwayScore()));

        // Walks every child of the home row except the last, and uses the same index in the away
        // row, so that row needs at least as many children. Column 0 is the team name, and column
        // i shows stage i-1. Example: 7 children and 4 stages fill columns 1-4 and hide column 5.
        int len = mHome.getChildCount() - 1;
        for (int i = 0; i < len; ++i) {
            TextView home = (TextView) mHome.getChildAt(i);
            TextView away = (TextView) mAway.getChildAt(i);
            if (i == 0) {
                home.setText(model.getGame().getHomeTeam().getName());
                away.setText(model.getGame().getAwayTeam().getName());
            } else {
                if ((i - 1) < model.getStages().size()) {
                    BMStagesModel s = model.getStages().get(i - 1);
                    home.setText(String.valueOf(s.getHomeScore()));
                    away.setText(String.valueOf(s.getAwayScore()));
                    home.setVisibility(View.VISIBLE);
                    away.setVisibility(View.VISIBLE);
                } else {
                    // The text is not cleared, only hidden. INVISIBLE keeps the column's width,
                    // unlike GONE.
                    home.setVisibility(View.INVISIBLE);
                    away.setVisibility(View.INVISIBLE);
                }
            }
        }

    }


}
