/*
 * Builds a scrollable white panel in code that walks the user through the setup steps required
 * before schedule editing. The panel has a header hint, a grey dashed vertical track, a blue
 * progress line drawn over that track, and four numbered step rows. `setStep` reads a completeness
 * model and chooses between a three-step and a four-step layout. It then decides whether the panel
 * shows at all, stretches the blue line to the reached step, disables finished rows and relabels
 * their buttons. Clicks on the first three rows open a native edit screen or an H5 page for
 * `mMatchId`.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMCheckMatchGameRequiredModel;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.BMBaseRouter;

import app.norvaria.skybase.widget.DashedLineView;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMMatchScheduleHelperView extends ScrollView implements View.OnClickListener {

    /**
     * 添加赛事和球队分词item之间的线
     */
    private View mStepLine;
    /**
     * Pixel heights fixed in setupView: the blue line's lengths for step 1, and the dashed track's
     * length for four rows (4×62dp + 3×25dp gaps) or three rows (3×62dp + 2×25dp).
     */
    private int stepLineHeightInfo, stepLineHeightTeam, totalLineHeightFourSteps, totalLineHeightThreeSteps;
    private View mTotalLine;
    private int mLightGray;
    /**
     * 添加赛事
     */
    private BMGameRequiredItemView mMatchInfo;
    /**
     * 添加球队
     */
    private BMGameRequiredItemView mTeamInfo;
    private BMGameRequiredItemView mGroup;
    private BMGameRequiredItemView mFinal;
    private String mMatchId;
    private int dp4, dp30, mBlue;

    /**
     * The chained constructor builds the views and wires listeners before `mMatchId` is set; this
     * works because `onClick` reads the id only when a row is tapped. Only this constructor
     * assigns it.
     */
    public BMMatchScheduleHelperView(String matchId, Context context) {
        this(context, null);
        mMatchId = matchId;
    }

    public BMMatchScheduleHelperView(Context context, AttributeSet set) {
        super(context, set);

        // `setupView` must run first because it creates the four row views that `initListener`
        // attaches to.
        setupView();
        initListener();
    }

    private void initListener() {
        mMatchInfo.setOnClickListener(this);
        mTeamInfo.setOnClickListener(this);
        mGroup.setOnClickListener(this);
        mFinal.setOnClickListener(this);
    }

    /**
     * Walks the whole subtree recursively so every nested child matches the row's state. A
     * disabled Android view does not call its click listener, so a finished row stops routing.
     */
    private void setMyEnabled(boolean enabled, ViewGroup container) {
        container.setEnabled(enabled);
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            View child = container.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setMyEnabled(enabled, (ViewGroup) child);
            }
        }
    }

    private void setupView() {
        setClickable(true);
        setBackgroundColor(Color.WHITE);
        Resources res = getResources();
        mBlue = res.getColor(R.color.bkt_blue_3);
        mLightGray = res.getColor(R.color.bkt_blue_01);

        dp4 = DensityUtil.dip2px(4);
        dp30 = DensityUtil.dip2px(30);

        // `dp44` is eleven times the rounded 4dp value rather than a separate conversion, so the
        // icon size and the line offset use the same number.
        final int dp25 = DensityUtil.dip2px(25),
                dp62 = DensityUtil.dip2px(62),
                dp44 = dp4 * 11,
                dp22 = DensityUtil.dip2px(22),
                dp29 = DensityUtil.dip2px(29);
        // `<< 1` doubles and `<< 2` quadruples. For example, if 62dp came out as 124px and 25dp as
        // 50px, the four-step track would be 496 + 150 = 646px.
        stepLineHeightInfo = dp30 + (dp4 << 1);
        stepLineHeightTeam = dp30 + (dp25 << 1) + (dp4 << 1) + stepLineHeightInfo;
        totalLineHeightFourSteps = (dp62 << 2) + dp25 * 3;
        totalLineHeightThreeSteps = dp62 * 3 + (dp25 << 1);
        // Sets the scrollbar thickness to zero so no scrollbar is drawn while the panel scrolls.
        setScrollBarSize(0);

        RelativeLayout container = new RelativeLayout(getContext());
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setPadding(0, 0, 0, dp25 << 2);

        /**
         * imv
         */
        ImageView top = new ImageView(getContext());
        // Generated ids are needed because the `RelativeLayout` BELOW rules below refer to these
        // views by id.
        top.setId(View.generateViewId());
        top.setImageResource(R.drawable.bm_game_empty_help);
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ivParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.addView(top, ivParams);
        /**
         * header
         */
        RelativeLayout step = new RelativeLayout(getContext());
        step.setId(View.generateViewId());
        RelativeLayout.LayoutParams stepParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        stepParams.addRule(RelativeLayout.BELOW, top.getId());
        stepParams.leftMargin = dp22;
        container.addView(step, stepParams);
        /**
         * hint text
         */
        TextView text = new TextView(getContext());
        // The wide left padding leaves room for the round edit icon, which is added after the text
        // and so overlaps its left end.
        text.setPadding(dp30, dp4, dp30 >> 1, dp4);
        text.setText("完善赛事与球队信息后可进行赛程编辑");
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        text.setTextColor(Color.WHITE);
        // A horizontal gradient from the theme blue to a lighter blue.
        text.setBackground(DrawableFactory.createGradient(0, 1000, 0, 1000, new int[]{mBlue, 0xFF6BABFF}, GradientDrawable.Orientation.LEFT_RIGHT));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.leftMargin = dp25;
        step.addView(text, textParams);
        /**
         * edit icon
         */
        ImageView icon = new ImageView(getContext());
        icon.setBackground(DrawableFactory.createShape(1000, mBlue, 0, Color.TRANSPARENT));
        icon.setImageResource(R.drawable.bt_white_edit);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setPadding(dp4 << 1, dp4 << 1, dp4 << 1, dp4 << 1);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(dp44, dp44);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        step.addView(icon, iconParams);

        /**
         * total vertical line
         */
        mTotalLine = new DashedLineView(getContext(), dp4, mLightGray);
        RelativeLayout.LayoutParams totalLineParams = new RelativeLayout.LayoutParams(dp4 >> 1, totalLineHeightFourSteps);
        // The step header's 22dp margin plus half of the 44dp icon puts the icon centre at 44dp,
        // so the track runs straight down from the icon's centre.
        totalLineParams.leftMargin = dp44;
        totalLineParams.topMargin = dp4 << 1;
        totalLineParams.addRule(RelativeLayout.BELOW, step.getId());
        container.addView(mTotalLine, totalLineParams);

        /**
         * vertical line
         */
        mStepLine = new View(getContext());
        mStepLine.setBackgroundColor(mBlue);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(dp4 >> 1, stepLineHeightInfo);
        lineParams.leftMargin = dp44;
        lineParams.topMargin = dp4 << 1;
        lineParams.addRule(RelativeLayout.BELOW, step.getId());
        container.addView(mStepLine, lineParams);
        /**
         * 添加赛事
         */
        mMatchInfo = new BMGameRequiredItemView(getContext(), 1, "完善赛事规则信息", "去编辑");
        mMatchInfo.setId(View.generateViewId());
        RelativeLayout.LayoutParams matchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp62);
        matchParams.addRule(RelativeLayout.BELOW, step.getId());
        matchParams.leftMargin = dp30;
        // The first row starts 29dp below the header and later rows 25dp apart. These values match
        // the gap terms in the track heights.
        matchParams.topMargin = dp29;
        matchParams.rightMargin = dp22;
        container.addView(mMatchInfo, matchParams);
        /**
         * 添加球队
         */
        mTeamInfo = new BMGameRequiredItemView(getContext(), 2, "添加参赛球队", "去添加");
        mTeamInfo.setId(View.generateViewId());
        RelativeLayout.LayoutParams teamParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp62);
        teamParams.addRule(RelativeLayout.BELOW, mMatchInfo.getId());
        teamParams.leftMargin = dp30;
        teamParams.topMargin = dp25;
        teamParams.rightMargin = dp22;
        container.addView(mTeamInfo, teamParams);
        /**
         * 参赛球队分组
         */
        mGroup = new BMGameRequiredItemView(getContext(), 3, "参赛球队分组", "去分组");
        mGroup.setId(View.generateViewId());
        RelativeLayout.LayoutParams groupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp62);
        groupParams.addRule(RelativeLayout.BELOW, mTeamInfo.getId());
        groupParams.leftMargin = dp30;
        groupParams.topMargin = dp25;
        groupParams.rightMargin = dp22;
        container.addView(mGroup, groupParams);
        /**
         * 开始编辑赛事赛程吧~
         */
        mFinal = new BMGameRequiredItemView(getContext(), 4, "开始编辑赛事赛程吧～", null);
        RelativeLayout.LayoutParams finalParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp62);
        finalParams.addRule(RelativeLayout.BELOW, mGroup.getId());
        finalParams.leftMargin = dp30;
        finalParams.topMargin = dp25;
        finalParams.rightMargin = dp22;
        container.addView(mFinal, finalParams);
    }

    @Override
    public void onClick(View v) {
        // Identity comparison against the four row fields. The final row matches no branch and
        // does nothing.
        if (v == mMatchInfo) {
            BMBaseRouter.BMMatchEditOptionsActivity(mMatchId);
        } else if (v == mTeamInfo) {
            // Both H5 routes append a hash path and the match id to the server's H5 base URL.
            // Grouping adds `activeType=2` to the same team-manager page.
            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/apply/teamManager?dsbridge=1&matchId=" + mMatchId, null, null);
        } else if (v == mGroup) {
            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/apply/teamManager?dsbridge=1&activeType=2&matchId=" + mMatchId, null, null);
        }
    }

    /**
     * Returns true only when the panel ends up visible. A positive `skip` hides it at once without
     * touching the rows.
     */
    public final boolean setStep(BMCheckMatchGameRequiredModel model) {
        if (model.skip > 0) {
            setVisibility(GONE);
            return false;
        }
        int step = 0, requiredStep = 3;
        // A rule type containing 组 selects the four-step layout with the grouping row. Otherwise
        // grouping is hidden and only two steps are required. In both cases the final row is
        // re-anchored below the last shown row, and the track is resized to match.
        if (!StringUtils.isEmpty(model.ruleType) && model.ruleType.contains("组")) {
            mFinal.setStepNum(4);
            mTotalLine.getLayoutParams().height = totalLineHeightFourSteps;
            mGroup.setVisibility(VISIBLE);
            requiredStep = 3;
            RelativeLayout.LayoutParams finalParams = (RelativeLayout.LayoutParams) mFinal.getLayoutParams();
            finalParams.removeRule(RelativeLayout.BELOW);
            finalParams.addRule(RelativeLayout.BELOW, mGroup.getId());
        } else {
            mFinal.setStepNum(3);
            mTotalLine.getLayoutParams().height = totalLineHeightThreeSteps;
            mGroup.setVisibility(GONE);
            requiredStep = 2;
            RelativeLayout.LayoutParams finalParams = (RelativeLayout.LayoutParams) mFinal.getLayoutParams();
            finalParams.removeRule(RelativeLayout.BELOW);
            finalParams.addRule(RelativeLayout.BELOW, mTeamInfo.getId());
        }
        // Progress counts only consecutive completions. Rule and info must both be complete for
        // step 1, teams for step 2, and groups for step 3. A completed group with incomplete teams
        // still yields step 1.
        if (model.matchInfoComplete > 0 && model.matchRuleComplete > 0) {
            step = 1;
            if (model.teamComplete > 0) {
                step = 2;
                if (model.groupComplete > 0) {
                    step = 3;
                }
            }
        }
        // Hides the panel once every required step is reached. For example, with teams done and
        // groups pending, step is 2: this hides the three-step layout but keeps the four-step one
        // showing.
        if (step >= requiredStep) {
            setVisibility(GONE);
            return false;
        }
        setVisibility(VISIBLE);
        if (step == 1) {
            // For step 1 the blue line reaches past the first row into the teams row.
            mStepLine.getLayoutParams().height = stepLineHeightTeam;
            setMyEnabled(false, mMatchInfo);
            setMyEnabled(true, mTeamInfo);
            setMyEnabled(true, mGroup);
            mMatchInfo.setBtnDesc("已完善");
            mTeamInfo.setBtnDesc("去添加");
            mGroup.setBtnDesc("去分组");
        } else if (step == 2) {
            // Step 2 only gets here in the four-step layout. The three-row length then ends the
            // blue line at the grouping row.
            mStepLine.getLayoutParams().height = totalLineHeightThreeSteps;
            setMyEnabled(false, mMatchInfo);
            setMyEnabled(false, mTeamInfo);
            setMyEnabled(true, mGroup);
            mMatchInfo.setBtnDesc("已完善");
            mTeamInfo.setBtnDesc("已添加");
            mGroup.setBtnDesc("去分组");
        } else if (step == 3) {
            mStepLine.getLayoutParams().height = mTotalLine.getLayoutParams().height;
            setMyEnabled(false, mMatchInfo);
            setMyEnabled(false, mTeamInfo);
            setMyEnabled(false, mGroup);
            mMatchInfo.setBtnDesc("已完善");
            mTeamInfo.setBtnDesc("已添加");
            mGroup.setBtnDesc("已分组");
        } else {
            // No step reached, so every row stays enabled with its initial action label.
            setMyEnabled(true, mMatchInfo);
            setMyEnabled(true, mTeamInfo);
            setMyEnabled(true, mGroup);
            mMatchInfo.setBtnDesc("去完善");
            mTeamInfo.setBtnDesc("去添加");
            mGroup.setBtnDesc("去分组");
        }
        // The layout params were changed in place, so a new layout pass is needed for the heights
        // to apply.
        mStepLine.requestLayout();
        mTotalLine.requestLayout();
        return getVisibility() == VISIBLE;
    }
}
