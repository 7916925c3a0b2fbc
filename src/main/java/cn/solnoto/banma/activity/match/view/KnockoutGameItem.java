/*
 * Builds and fills one knockout-bracket game cell: a date strip on top and, beneath it, a home row
 * and an away row, each a horizontal line of badge, stretchable name and score. The constructor
 * calls setupView, which creates every child view once. renderData then picks, from the column
 * index and round, either renderMainData, which fills date, names and scores and marks the winner
 * in the last round, or renderSideWayData, which keeps only the two badges. Both rendering methods
 * replace the cell's layout params with a width derived from the screen width. For columns after
 * the first they also set top and bottom margins that grow by powers of two, computed from
 * mMarginY and mItemHeight.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.ColorUtil;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

class KnockoutGameItem extends RelativeLayout {
    private RelativeLayout.LayoutParams mMainParams;
    private TextView mBeginDate;
    private LinearLayout mHomeTeamLine;
    private ImageView mHomeBadge;
    private TextView mHomeName;
    private TextView mHomeScore;
    private LinearLayout mAwayTeamLine;
    private ImageView mAwayBadge;
    private TextView mAwayName;
    private TextView mAwayScore;
    /**
     * Vertical margin and full cell height (team rows plus date strip), saved in setupView for the
     * spacing formula both rendering methods share.
     */
    private int mMarginY;
    private int mItemHeight;

    public KnockoutGameItem(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // Starting size is W wide and H plus H_DATE tall, with an M margin on every side; both
        // rendering methods later swap in a new params object with their own width.
        mMainParams = new RelativeLayout.LayoutParams(BMMatchStageKnockoutView.W, BMMatchStageKnockoutView.H + BMMatchStageKnockoutView.H_DATE);
        mMainParams.setMargins(BMMatchStageKnockoutView.M, BMMatchStageKnockoutView.M, BMMatchStageKnockoutView.M, BMMatchStageKnockoutView.M);
        this.mMarginY = BMMatchStageKnockoutView.M;
        this.mItemHeight = BMMatchStageKnockoutView.H + BMMatchStageKnockoutView.H_DATE;
        setLayoutParams(mMainParams);
        mBeginDate = new TextView(getContext());
        // Ids are generated so the RelativeLayout BELOW and RIGHT_OF rules, here and in
        // renderSideWayData, can point at the date strip and the home row.
        mBeginDate.setId(View.generateViewId());
        mBeginDate.setText(" ");
        RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BMMatchStageKnockoutView.H_DATE);
        addView(mBeginDate,dateParams);

        mHomeTeamLine = new LinearLayout(getContext());
        mHomeTeamLine.setId(View.generateViewId());
        mHomeTeamLine.setPadding(BMMatchStageKnockoutView.M, 0, BMMatchStageKnockoutView.M, 0);
        // Home and away rows start with the same background; renderMainData repaints both in the
        // last round.
        mHomeTeamLine.setBackgroundColor(-394759);
        mHomeTeamLine.setOrientation(LinearLayout.HORIZONTAL);
        mHomeTeamLine.setGravity(Gravity.CENTER_VERTICAL);
        // Each team row gets half of H, so home and away together fill the H that sits below the
        // H_DATE strip.
        RelativeLayout.LayoutParams teamLineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((BMMatchStageKnockoutView.H) / 2));
        teamLineParams.addRule(RelativeLayout.BELOW, mBeginDate.getId());
        addView(mHomeTeamLine, teamLineParams);
        mHomeBadge = new ImageView(getContext());
        // The badge is a fixed dip2px(20) wide; renderSideWayData centres it by taking half that
        // width, dip2px(10), off its padding.
        LinearLayout.LayoutParams homeBadgeParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(20), ViewGroup.LayoutParams.WRAP_CONTENT);
        mHomeTeamLine.addView(mHomeBadge, homeBadgeParams);
        mHomeName = new TextView(getContext());
        mHomeName.setText("主队");
        // Two-colour state list; the winner highlight in renderMainData works by setting these
        // views selected.
        mHomeName.setTextColor(ColorUtil.createColorStateList(0xFF000000, 0xFFFA6405));
        mHomeName.setPadding(BMMatchStageKnockoutView.M, 0, BMMatchStageKnockoutView.M, 0);
        // Zero width with weight 1 lets the name take all space the badge and score leave, which
        // pushes the score to the row's right end.
        LinearLayout.LayoutParams homeNameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        mHomeTeamLine.addView(mHomeName, homeNameParams);
        mHomeScore = new TextView(getContext());
        mHomeScore.setText("-");
        mHomeScore.setTextColor(ColorUtil.createColorStateList(0xFF000000, 0xFFFA6405));
        mHomeTeamLine.addView(mHomeScore);

        mAwayTeamLine = new LinearLayout(getContext());
        mAwayTeamLine.setId(View.generateViewId());
        mAwayTeamLine.setPadding(BMMatchStageKnockoutView.M, 0, BMMatchStageKnockoutView.M, 0);
        mAwayTeamLine.setBackgroundColor(-394759);
        mAwayTeamLine.setOrientation(LinearLayout.HORIZONTAL);
        mAwayTeamLine.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams awayTeamLineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((BMMatchStageKnockoutView.H) / 2));
        // Stacked under the home row here; renderSideWayData moves it beside the home row in round
        // 0.
        awayTeamLineParams.addRule(RelativeLayout.BELOW, mHomeTeamLine.getId());
        addView(mAwayTeamLine, awayTeamLineParams);
        mAwayBadge = new ImageView(getContext());
        LinearLayout.LayoutParams awayBadgeParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(20), ViewGroup.LayoutParams.WRAP_CONTENT);
        mAwayTeamLine.addView(mAwayBadge, awayBadgeParams);
        mAwayName = new TextView(getContext());
        mAwayName.setText("主队");
        mAwayName.setTextColor(ColorUtil.createColorStateList(0xFF000000, 0xFFFA6405));
        mAwayName.setPadding(BMMatchStageKnockoutView.M, 0, BMMatchStageKnockoutView.M, 0);
        LinearLayout.LayoutParams awayNameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        mAwayTeamLine.addView(mAwayName, awayNameParams);
        mAwayScore = new TextView(getContext());
        mAwayScore.setText("-");
        mAwayScore.setTextColor(ColorUtil.createColorStateList(0xFF000000, 0xFFFA6405));
        mAwayTeamLine.addView(mAwayScore);
    }

    /**
     * Chooses the full card or the badge-only variant. In round 0 only column 0 gets the full
     * card; in every later round, the last included, only column 1 does. Example: row 2 of rowSum
     * 4 with xpos 1 renders main data, while xpos 0 or 2 renders side-way data.
     */
    public void renderData(BMGameInfoModel model,int xpos,int ypos,int row,int rowSum){
        if (row == 0){
            if (xpos == 0){
                renderMainData(model,xpos,ypos, row, rowSum);
            }else{
                renderSideWayData(model,xpos,ypos, row, rowSum);
            }
        }else if (row == (rowSum - 1)){
            if (xpos == 1){
                renderMainData(model,xpos,ypos, row, rowSum);
            }else{
                renderSideWayData(model,xpos,ypos, row, rowSum);
            }
        }else{
            if (xpos == 1){
                renderMainData(model,xpos,ypos, row, rowSum);
            }else{
                renderSideWayData(model,xpos,ypos, row, rowSum);
            }

        }
    }

    /**
     * Badge-only variant: hides names and scores and sizes the cell narrower. Width defaults to
     * 0.2 of the screen width minus 6M; round 0 uses 0.4 and the last round 0.2 of the screen
     * width minus 4M. Example with a 1080 px screen and M of 10: default (1080 - 60) * 0.2 = 204,
     * round 0 (1080 - 40) * 0.4 = 416.
     */
    public void renderSideWayData(BMGameInfoModel model,int xpos,int ypos,int row,int rowSum){
        int w = (int)((DensityUtil.getScreenWidth() - (2 * BMMatchStageKnockoutView.M) * 3) * 0.2d);
        if (row == 0){
            w = (int)((DensityUtil.getScreenWidth() - (2 * BMMatchStageKnockoutView.M) * 2) * 0.4d);
        }else if(row == (rowSum - 1)){
            w = (int)((DensityUtil.getScreenWidth() - (2 * BMMatchStageKnockoutView.M) * 2) * 0.2d);
        }
        // A fresh params object is set here, and the margin block at the end mutates this same
        // object before setting it again.
        mMainParams = new RelativeLayout.LayoutParams(w, BMMatchStageKnockoutView.H + BMMatchStageKnockoutView.H_DATE);
        mMainParams.setMargins(BMMatchStageKnockoutView.M, BMMatchStageKnockoutView.M, BMMatchStageKnockoutView.M, BMMatchStageKnockoutView.M);
        setLayoutParams(mMainParams);
        // getHomeTeam() and getAwayTeam() are dereferenced without a check, so the model must
        // carry both teams.
        String homeBadge = model.getHomeTeam().getBadge();
        homeBadge = ServerConfig.getSizedImageUrlMode1(homeBadge,2);
        ImageLoader2.displayImage(homeBadge,mHomeBadge, R.drawable.default_team);
        String visitBadge = model.getAwayTeam().getBadge();
        visitBadge = ServerConfig.getSizedImageUrlMode1(visitBadge,2);
        ImageLoader2.displayImage(visitBadge,mAwayBadge, R.drawable.default_team);

        mHomeName.setVisibility(GONE);
        mHomeScore.setVisibility(GONE);
        mAwayName.setVisibility(GONE);
        mAwayScore.setVisibility(GONE);
        if (row == 0){
            // In round 0 the two rows sit side by side, each w / 2 wide and the full H tall,
            // instead of stacked halves; the away row goes RIGHT_OF the home row's generated id.
            RelativeLayout.LayoutParams awayTeamLineParams = new RelativeLayout.LayoutParams(w / 2, (BMMatchStageKnockoutView.H));
            awayTeamLineParams.addRule(RelativeLayout.BELOW, mBeginDate.getId());
            mHomeTeamLine.setLayoutParams(awayTeamLineParams);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(w / 2,  (BMMatchStageKnockoutView.H));
            lp2.addRule(RelativeLayout.BELOW, mBeginDate.getId());
            lp2.addRule(RelativeLayout.RIGHT_OF,mHomeTeamLine.getId());
            mAwayTeamLine.setLayoutParams(lp2);
            // A quarter of w less dip2px(10) on both sides centres the dip2px(20)-wide badge in
            // its half. Example: w 416 gives 104 - dip2px(10) per side.
            int padding = ((w / 2) / 2) - DensityUtil.dip2px(10);
            mHomeTeamLine.setPadding(padding, 0, padding, 0);
            mAwayTeamLine.setPadding(padding, 0, padding, 0);
        }else{
            // Stacked rows span the full width, so the padding is half of w less dip2px(10); with
            // w 204 that is 102 - dip2px(10).
            int padding = ((w) / 2) - DensityUtil.dip2px(10);
            mHomeTeamLine.setPadding(padding, 0, padding, 0);
            mAwayTeamLine.setPadding(padding, 0, padding, 0);
        }
        //画间距
        if (xpos > 0) {
            // Margin is 2^(xpos - 1) * (2 * mMarginY + mItemHeight) - mItemHeight / 2, the halving
            // done in integer division. With mMarginY 10 and mItemHeight 100: xpos 1 gives 120 -
            // 50 = 70, xpos 2 gives 240 - 50 = 190. Because the same value goes top and bottom,
            // each slot (height plus both margins) is 2^xpos times 120, so a cell's centre lands
            // between a pair of cells in the column before it.
            double value = Math.pow(2, (xpos - 1)) * (this.mMarginY * 2 + this.mItemHeight) - this.mItemHeight / 2;
            value = (int) value;
            mMainParams.topMargin = (int) value;
            mMainParams.bottomMargin = (int) value;
            setLayoutParams(mMainParams);
        }
    }

    /**
     * Full card with date, badges, names and scores. Width is 0.6 of the screen width minus 6M by
     * default, 0.6 of the screen width minus 4M in round 0, and 0.8 of the screen width minus 4M
     * in the last round; 1080 px and M 10 give 612, 624 and 832.
     */
    private void renderMainData(BMGameInfoModel model,int xpos,int ypos,int row,int rowSum) {
        int w = (int)((DensityUtil.getScreenWidth() - (2 * BMMatchStageKnockoutView.M) * 3) * 0.6d);
        if (row == 0){
            w = (int)((DensityUtil.getScreenWidth() - (2 * BMMatchStageKnockoutView.M) * 2) * 0.6d);
        }else if(row == (rowSum - 1)){
            w = (int)((DensityUtil.getScreenWidth() - (2 * BMMatchStageKnockoutView.M) * 2) * 0.8d);
        }
        mMainParams = new RelativeLayout.LayoutParams(w, BMMatchStageKnockoutView.H + BMMatchStageKnockoutView.H_DATE);
        mMainParams.setMargins(BMMatchStageKnockoutView.M, BMMatchStageKnockoutView.M, BMMatchStageKnockoutView.M, BMMatchStageKnockoutView.M);
        setLayoutParams(mMainParams);
        // Without a begin date the strip keeps its current text, a single space on a new cell;
        // otherwise the date is parsed by DateUtil and re-formatted as year-month-day.
        if (model.getBeginDate() != null) {
            String dateStr = DateUtil.formatDate(DateUtil.parseDate(model.getBeginDate(), null), "yyyy-MM-dd");
            mBeginDate.setText(dateStr);
        }
        String homeBadge = model.getHomeTeam().getBadge();
        homeBadge = ServerConfig.getSizedImageUrlMode1(homeBadge,2);
        ImageLoader2.displayImage(homeBadge,mHomeBadge, R.drawable.default_team);
        mHomeName.setText(model.getHomeTeam().getName());
        String hs = "-";
        // Any negative score shows as "-"; zero and above print as numbers. The away score below
        // follows the same rule.
        if (model.getHomeScore() >= 0) {
            hs = String.valueOf(model.getHomeScore());
        }
        mHomeScore.setText(hs);
        String visitBadge = model.getAwayTeam().getBadge();
        visitBadge = ServerConfig.getSizedImageUrlMode1(visitBadge,2);
        ImageLoader2.displayImage(visitBadge,mAwayBadge, R.drawable.default_team);
        mAwayName.setText(model.getAwayTeam().getName());
        String as = "-";
        if (model.getAwayScore() >= 0) {
            as = String.valueOf(model.getAwayScore());
        }
        mAwayScore.setText(as);
        // Last round only: both team rows and the date strip get new backgrounds, and the winner
        // is marked.
        if (row == (rowSum - 1)){
            mHomeTeamLine.setBackgroundColor(-69658);
            mAwayTeamLine.setBackgroundColor(-69658);
            mBeginDate.setBackgroundColor(Color.WHITE);
            // Raw scores are compared, so equal values select neither side; 2 to 1 selects the
            // home name and score.
            if (model.getHomeScore() > model.getAwayScore()) {
                mHomeName.setSelected(true);
                mHomeScore.setSelected(true);
            } else if (model.getHomeScore() < model.getAwayScore()) {
                mAwayName.setSelected(true);
                mAwayScore.setSelected(true);
            }
        }
        //画间距
        if (xpos > 0) {
            double value = Math.pow(2, (xpos - 1)) * (this.mMarginY * 2 + this.mItemHeight) - this.mItemHeight / 2;
            value = (int) value;
            mMainParams.topMargin = (int) value;
            mMainParams.bottomMargin = (int) value;
            setLayoutParams(mMainParams);
        }
    }
}
