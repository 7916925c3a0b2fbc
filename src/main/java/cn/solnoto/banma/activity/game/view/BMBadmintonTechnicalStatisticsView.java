/*
 * Shows a badminton score table: a header row of game labels plus a total column, then home and
 * away rows with the score for each game. Construction inflates the layout and binds the three
 * rows. setupView then stores the game, fills in the team names and builds the columns, so it must
 * come after construction.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMStagesModel;

public class BMBadmintonTechnicalStatisticsView extends RelativeLayout {
    private LinearLayout titleLayout;
    private LinearLayout homeLayout;
    private LinearLayout awayLayout;

    private TextView homeName;
    private TextView awayName;

    /**
     * Number of game columns, taken from the game's section count.
     */
    private int gameCount;

    private BMGameDetailModel gameDetail;

    public BMBadmintonTechnicalStatisticsView(Context context) {
        this(context, null);
    }

    private void findViews() {
        titleLayout = findViewById(R.id.title_layout);
        homeLayout = findViewById(R.id.home_layout);
        awayLayout = findViewById(R.id.away_layout);

        homeName = findViewById(R.id.tv_home_name);
        awayName = findViewById(R.id.tv_away_name);
    }

    /**
     * Adds one column per section. When the stage list is shorter than gameCount, the missing
     * games show "-": 3 sections with 2 stages give game 1, game 2, a dashed game 3, then the
     * total. Views are only added here, never removed first, so each run appends to the columns
     * already present.
     */
    private void initLayout() {
        for (int i = 0; i < this.gameCount; i++) {
            //TextView
            TextView title = new TextView(getContext());
            setViewType(title);
            title.setText("第" + (i + 1) + "局");
            titleLayout.addView(title);

            //HomeTextView
            TextView home = new TextView(getContext());
            setViewType(home);
            if (gameDetail.getGame().getStages().size() > i) {
                home.setText(((BMStagesModel) gameDetail.getGame().getStages().get(i)).getHomeScore() + "");
            } else {
                home.setText("-");
            }
            homeLayout.addView(home);

            //AwayTextView
            TextView away = new TextView(getContext());
            setViewType(away);
            if (gameDetail.getGame().getStages().size() > i) {
                away.setText(((BMStagesModel) gameDetail.getGame().getStages().get(i)).getAwayScore() + "");
            } else {
                away.setText("-");
            }
            awayLayout.addView(away);
        }


        //TextView
        TextView title = new TextView(getContext());
        setViewType(title);
        // The final column holds the whole-match scores read from the game itself, not a sum of
        // the stage scores.
        title.setText("总分");
        titleLayout.addView(title);

        //HomeTextView
        TextView home = new TextView(getContext());
        setViewType(home);
        home.setText(gameDetail.getGame().getHomeScore() + "");
        homeLayout.addView(home);

        //AwayTextView
        TextView away = new TextView(getContext());
        setViewType(away);
        away.setText(gameDetail.getGame().getAwayScore() + "");
        awayLayout.addView(away);
    }

    /**
     * Zero width with weight 1 makes every cell take an equal share of its row, which keeps
     * header, home and away cells lined up.
     */
    private void setViewType(TextView target) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        target.setLayoutParams(params);
        target.setTextSize(12);
        target.setGravity(Gravity.CENTER);
    }

    /**
     * gameDetail and gameCount are set before initLayout runs, because initLayout reads both.
     */
    public void setupView(BMGameDetailModel game) {
        this.gameDetail = game;

        this.gameCount = game.getGame().getSections();

        homeName.setText(game.getGame().getHomeTeamName());
        awayName.setText(game.getGame().getAwayTeamName());

        initLayout();
    }

    public BMBadmintonTechnicalStatisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMBadmintonTechnicalStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.badminton_technical_statistics_view, this);

        findViews();
    }
}
