/*
 * Shows a two-team basketball comparison: names, score, two-point, three-point and free-throw
 * rates, front and back rebounds, assists, blocks, turnovers, steals and fouls. The constructor
 * inflates the layout and binds every cell. setupView then sets the title, decorates the name
 * cells, sizes the columns, fills home from the first list entry and fills away from the second.
 * The header, home and away rows are separate layouts whose cells line up by child index.
 */
package cn.solnoto.banma.activity.game.view;

import tracker.ActivityTracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import java.util.List;

import app.common.DensityUtil;

public class BMBasketballTeamRateView extends RelativeLayout {
    private LinearLayout rateTitleLayout;
    private LinearLayout homeDataLayout;
    private LinearLayout awayDataLayout;

    private RelativeLayout titleLayout;
    private TextView title;
    private TextView homeName;
    private TextView awayName;
    private TextView homeScore;
    private TextView homeTwoPointRate;
    private TextView homeThreePointRate;
    private TextView homeFreeThrowRate;
    private TextView homeFrontReBound;
    private TextView homeBackReBound;
    private TextView homeAssist;
    private TextView homeBlock;
    private TextView homeTurnover;
    private TextView homeSteal;
    private TextView homeFoul;

    private TextView awayScore;
    private TextView awayTwoPointRate;
    private TextView awayThreePointRate;
    private TextView awayFreeThrowRate;
    private TextView awayFrontReBound;
    private TextView awayBackReBound;
    private TextView awayAssist;
    private TextView awayBlock;
    private TextView awayTurnover;
    private TextView awaySteal;
    private TextView awayFoul;

    public BMBasketballTeamRateView(Context context) {
        this(context, null);
    }

    /**
     * Hides the title bar's more-link and rounds label. Turnover cells are bound to the fault ids
     * and free-throw cells to the penalty ids.
     */
    private void findViews() {
        titleLayout = findViewById(R.id.rl_title);
        title = findViewById(R.id.title);
        findViewById(R.id.top_line_check_more).setVisibility(GONE);
        findViewById(R.id.rounds).setVisibility(GONE);
        homeName = findViewById(R.id.home_name);
        awayName = findViewById(R.id.away_name);
        rateTitleLayout = findViewById(R.id.ll_technical);
        homeDataLayout = findViewById(R.id.home_ll_technical);
        homeScore = findViewById(R.id.home_score);
        homeTwoPointRate = findViewById(R.id.home_two_point);
        homeThreePointRate = findViewById(R.id.home_three_point);
        homeFreeThrowRate = findViewById(R.id.home_penalty);
        homeFrontReBound = findViewById(R.id.home_front_board);
        homeBackReBound = findViewById(R.id.home_back_board);
        homeAssist = findViewById(R.id.home_assist);
        homeBlock = findViewById(R.id.home_block);
        homeTurnover = findViewById(R.id.home_fault);
        homeSteal = findViewById(R.id.home_steal);
        homeFoul = findViewById(R.id.home_foul);

        awayDataLayout = findViewById(R.id.away_ll_technical);
        awayScore = findViewById(R.id.away_score);
        awayTwoPointRate = findViewById(R.id.away_two_point);
        awayThreePointRate = findViewById(R.id.away_three_point);
        awayFreeThrowRate = findViewById(R.id.away_penalty);
        awayFrontReBound = findViewById(R.id.away_front_board);
        awayBackReBound = findViewById(R.id.away_back_board);
        awayAssist = findViewById(R.id.away_assist);
        awayBlock = findViewById(R.id.away_block);
        awayTurnover = findViewById(R.id.away_fault);
        awaySteal = findViewById(R.id.away_steal);
        awayFoul = findViewById(R.id.away_foul);
    }

    /**
     * Mirrors setHomeData field for field against the away cells. Values are shown as plain text,
     * with no rounding or percent sign added here.
     */
    private void setAwayData(BMTeamInfoModel teamInfoModel) {
        awayName.setText(teamInfoModel.getName());
        awayScore.setText(teamInfoModel.getScore() + "");
        awayTwoPointRate.setText(teamInfoModel.getTwoPointRate() + "");
        awayThreePointRate.setText(teamInfoModel.getThreePointRate() + "");
        awayFreeThrowRate.setText(teamInfoModel.getFreeThrowRate() + "");
        awayFrontReBound.setText(teamInfoModel.getFrontReboundCount() + "");
        awayBackReBound.setText(teamInfoModel.getBackReboundCount() + "");
        awayAssist.setText(teamInfoModel.getAssistCount() + "");
        awayBlock.setText(teamInfoModel.getBlockCount() + "");
        awayTurnover.setText(teamInfoModel.getTurnoverCount() + "");
        awaySteal.setText(teamInfoModel.getStealCount() + "");
        awayFoul.setText(teamInfoModel.getFoulCount() + "");
    }

    /**
     * Each count or rate becomes text by appending it to "", so a rate appears exactly as the
     * model's value prints.
     */
    private void setHomeData(BMTeamInfoModel teamInfoModel) {
        homeName.setText(teamInfoModel.getName());
        homeScore.setText(teamInfoModel.getScore() + "");
        homeTwoPointRate.setText(teamInfoModel.getTwoPointRate() + "");
        homeThreePointRate.setText(teamInfoModel.getThreePointRate() + "");
        homeFreeThrowRate.setText(teamInfoModel.getFreeThrowRate() + "");
        homeFrontReBound.setText(teamInfoModel.getFrontReboundCount() + "");
        homeBackReBound.setText(teamInfoModel.getBackReboundCount() + "");
        homeAssist.setText(teamInfoModel.getAssistCount() + "");
        homeBlock.setText(teamInfoModel.getBlockCount() + "");
        homeTurnover.setText(teamInfoModel.getTurnoverCount() + "");
        homeSteal.setText(teamInfoModel.getStealCount() + "");
        homeFoul.setText(teamInfoModel.getFoulCount() + "");
    }

    /**
     * Each call repeats the decoration and sizing. The title is fixed text rather than taken from
     * the data.
     */
    public void setupView(List<BMTeamInfoModel> list) {
        title.setText("全场最佳");
        titleLayout.setBackgroundColor(getResources().getColor(R.color.very_light_dark));

        // The home and away name cells get different shape flags and background colors. They share
        // the same 6dp radius and shadow color, and both are tagged "wrapper".
        new ActivityTracker.Builder().setContext(getContext()).setShape(4).setShapeRadius(DensityUtil.dp2px(6.0F)).setShadowColor(getContext().getResources().getColor(R.color.history_line_color)).setBgColor(getContext().getResources().getColor(R.color.history_line_color)).setTag("wrapper").into(homeName);

        new ActivityTracker.Builder().setContext(getContext()).setShape(64).setShapeRadius(DensityUtil.dp2px(6.0F)).setShadowColor(getContext().getResources().getColor(R.color.history_line_color)).setBgColor(getContext().getResources().getColor(R.color.white)).setTag("wrapper").into(awayName);

        // Five columns share the screen width minus 101dp. On a 1080px screen at density 3 that is
        // 777px over five, or 155px each.
        int w = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(101.0F)) / 5;

        // Columns are resized only when the header, home and away rows have the same number of
        // cells, because cell i of each row gets the same width. Otherwise the widths from the
        // layout are kept.
        if (rateTitleLayout.getChildCount() == homeDataLayout.getChildCount() && rateTitleLayout.getChildCount() == awayDataLayout.getChildCount()) {
            for (int i = 0; i < rateTitleLayout.getChildCount(); i++) {
                View rateView = rateTitleLayout.getChildAt(i);
                // The cast holds because each cell sits directly inside one of the LinearLayout
                // rows.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rateView.getLayoutParams();
                params.width = w;
                rateView.setLayoutParams(params);

                rateView = homeDataLayout.getChildAt(i);
                params = (LinearLayout.LayoutParams) rateView.getLayoutParams();
                params.width = w;
                rateView.setLayoutParams(params);

                rateView = awayDataLayout.getChildAt(i);
                params = (LinearLayout.LayoutParams) rateView.getLayoutParams();
                params.width = w;
                rateView.setLayoutParams(params);
            }
        }

        // Index 0 fills the home side and index 1 the away side. Further entries are ignored, and
        // a shorter list leaves the missing side showing what the layout already had.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                setHomeData(list.get(i));
            } else if (i == 1) {
                setAwayData(list.get(i));
            }
        }
    }

    public BMBasketballTeamRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binding happens here so setupView can use every cell; setupView must therefore come after
     * construction.
     */
    public BMBasketballTeamRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.basketball_team_rate_view, this);

        findViews();
    }
}
