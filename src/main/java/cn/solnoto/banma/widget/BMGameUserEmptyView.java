/*
 * Builds a placeholder for a game's user area, entirely in code, as three panels stacked in one
 * RelativeLayout. The panels are a message column with a pill button; a prompt panel holding a
 * button, three help labels and three sample rating rows; and a centred notice. The constructor
 * keeps the callback, creates every child once in setupView, then wires the two buttons.
 * renderData with a mode from 0 to 4 leaves exactly one panel visible and sets its texts. onClick
 * reads the mode last stored by renderData to decide what the prompt button does.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.BMGameDetailActivity2;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import app.util.AnalyticsTracker;

import app.common.DensityUtil;
import app.common.DrawableFactory;

class BMGameUserEmptyView extends RelativeLayout implements View.OnClickListener {
    /**
     * setupView must run before initListener, because the listeners go on buttons that setupView
     * creates.
     */
    public BMGameUserEmptyView(Context context, BMModeAction modeAction) {
        super(context);
        mAction = modeAction;
        setupView();
        initListener();
    }

    private LinearLayout mNoUserLayout;
    private TextView mEmptyDesc;
    private TextView mEmptyAction;
    private RelativeLayout mNoLayout;
    private TextView mNoDesc;
    private TextView mNoAction;
    private TextView mNoEnd;
    /**
     * Receives onModeAction(0) when the column's button is tapped; it is used without a null
     * check, so a null callback fails on that tap.
     */
    private BMModeAction mAction;
    /**
     * Last mode passed to renderData, 0 until then; onClick sends the prompt button to login when
     * it is 2 and to the team application dialog for any other value.
     */
    private int mMode;

    private void initListener() {
        mEmptyAction.setOnClickListener(this);
        mNoAction.setOnClickListener(this);
    }

    private void setupView() {
        // Clipping is off here and on mNoLayout so the prompt text, lifted by a negative margin,
        // can draw past the top edge of its containers instead of being cut.
        setClipToPadding(false);
        setClickable(false);
        setClipChildren(false);
        // Column panel, a description over a centred pill button; it stays hidden until renderData
        // selects mode 0 or 1.
        mNoUserLayout = new LinearLayout(getContext());
        mNoUserLayout.setVisibility(GONE);
        mNoUserLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mNoUserLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mEmptyDesc = new TextView(getContext());
        mEmptyDesc.setTextColor(0xff3d3d3d);
        mEmptyDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mEmptyDesc.setText("编辑出勤人员才可以添加评分");
        LinearLayout.LayoutParams emptyDescParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyDescParams.gravity = Gravity.CENTER_HORIZONTAL;
        mNoUserLayout.addView(mEmptyDesc, emptyDescParams);

        mEmptyAction = new TextView(getContext());
        mEmptyAction.setText("编辑出勤");
        mEmptyAction.setGravity(Gravity.CENTER_VERTICAL);
        mEmptyAction.setTextColor(0xffffffff);
        mEmptyAction.setBackground(DrawableFactory.createRoundedPressDrawable(0xffff0000, 1000));
        mEmptyAction.setPadding(DensityUtil.dp(33), 0, DensityUtil.dp(33), 0);
        LinearLayout.LayoutParams emptyActionParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp(35));
        emptyActionParams.gravity = Gravity.CENTER_HORIZONTAL;
        emptyActionParams.topMargin = DensityUtil.dp(33);
        mNoUserLayout.addView(mEmptyAction, emptyActionParams);

        // Prompt panel for modes 2 and 3; its children are placed by RelativeLayout rules keyed on
        // generated ids, so each anchor gets its id before a later view refers to it.
        mNoLayout = new RelativeLayout(getContext());
        mNoLayout.setVisibility(GONE);
        mNoLayout.setClipChildren(false);
        mNoLayout.setClickable(false);

        addView(mNoLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        mNoDesc = new TextView(getContext());
        mNoDesc.setId(View.generateViewId());
        mNoDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mNoDesc.setTextColor(0xff666666);
        mNoDesc.setText("登录后可查看");
        RelativeLayout.LayoutParams noDescParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        noDescParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The negative margin lifts the prompt text 45dp above the panel's top; the button, labels
        // and rows are chained beneath it, so the whole group moves with it.
        noDescParams.topMargin = -DensityUtil.dp(45);
        mNoLayout.addView(mNoDesc, noDescParams);

        mNoAction = new TextView(getContext());
        mNoAction.setId(View.generateViewId());
        mNoAction.setBackground(DrawableFactory.createRoundedPressDrawable(0xffd54f3f, 1000));
        mNoAction.setText("登录");
        mNoAction.setTextColor(0xffffffff);
        mNoAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mNoAction.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams noActionParams = new RelativeLayout.LayoutParams(DensityUtil.dp(116), DensityUtil.dp(36));
        noActionParams.addRule(RelativeLayout.BELOW, mNoDesc.getId());
        noActionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        noActionParams.topMargin = DensityUtil.dp(11);
        mNoLayout.addView(mNoAction, noActionParams);


        TextView help1Txt = new TextView(getContext());
        help1Txt.setId(View.generateViewId());
        help1Txt.setTextColor(0xff999999);
        help1Txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        help1Txt.setGravity(Gravity.CENTER_VERTICAL);
        help1Txt.setText("记录数据");
        help1Txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_gu_help1, 0, 0, 0);
        RelativeLayout.LayoutParams help1TxtParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The middle help label is centred below the button and anchors both side labels and the
        // first sample row.
        help1TxtParams.addRule(RelativeLayout.BELOW, mNoAction.getId());
        help1TxtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        help1TxtParams.topMargin=DensityUtil.dp(50);
        mNoLayout.addView(help1Txt,help1TxtParams);

        TextView help0Txt = new TextView(getContext());
        help0Txt.setId(View.generateViewId());
        help0Txt.setTextColor(0xff999999);
        help0Txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        help0Txt.setGravity(Gravity.CENTER_VERTICAL);
        help0Txt.setText("队内互评");
        help0Txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_gu_help0, 0, 0, 0);
        RelativeLayout.LayoutParams help0TxtParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left label aligns its top with the middle one, 36dp to its left; the right label
        // mirrors this, so the three form one row centred on the middle label.
        help0TxtParams.addRule(RelativeLayout.ALIGN_TOP, help1Txt.getId());
        help0TxtParams.addRule(RelativeLayout.LEFT_OF, help1Txt.getId());
        help0TxtParams.rightMargin=DensityUtil.dp(36);
        mNoLayout.addView(help0Txt,help0TxtParams);

        TextView help2Txt = new TextView(getContext());
        help2Txt.setId(View.generateViewId());
        help2Txt.setTextColor(0xff999999);
        help2Txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        help2Txt.setGravity(Gravity.CENTER_VERTICAL);
        help2Txt.setText("当场MVP");
        help2Txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_gu_help2, 0, 0, 0);
        RelativeLayout.LayoutParams help2TxtParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        help2TxtParams.addRule(RelativeLayout.ALIGN_TOP, help1Txt.getId());
        help2TxtParams.addRule(RelativeLayout.RIGHT_OF, help1Txt.getId());
        help2TxtParams.leftMargin=DensityUtil.dp(36);
        mNoLayout.addView(help2Txt,help2TxtParams);

        // Sample rating rows shown as a preview beneath the help labels
        BMFakeInUserView inUserView1 = new BMFakeInUserView(getContext());
        // Each sample row spans from the left label's left edge to the right label's right edge,
        // inset 10dp on the left and 8dp on the right, so the rows match the width of the label
        // row.
        inUserView1.renderData(9.5f);
        inUserView1.setId(View.generateViewId());
        RelativeLayout.LayoutParams inUserViewParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inUserViewParams1.addRule(RelativeLayout.ALIGN_LEFT, help0Txt.getId());
        inUserViewParams1.addRule(RelativeLayout.ALIGN_RIGHT, help2Txt.getId());
        inUserViewParams1.leftMargin=DensityUtil.dp(10);
        inUserViewParams1.rightMargin=DensityUtil.dp(8);
        inUserViewParams1.topMargin=DensityUtil.dp(10);
        inUserViewParams1.addRule(RelativeLayout.BELOW, help1Txt.getId());
        mNoLayout.addView(inUserView1, inUserViewParams1);

        BMFakeInUserView inUserView2 = new BMFakeInUserView(getContext());
        inUserView2.renderData(7.4f);
        inUserView2.setId(View.generateViewId());
        RelativeLayout.LayoutParams inUserViewParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inUserViewParams2.addRule(RelativeLayout.ALIGN_LEFT, help0Txt.getId());
        inUserViewParams2.addRule(RelativeLayout.ALIGN_RIGHT, help2Txt.getId());
        inUserViewParams2.leftMargin=DensityUtil.dp(10);
        inUserViewParams2.rightMargin=DensityUtil.dp(8);
        inUserViewParams2.topMargin=DensityUtil.dp(7);
        // Each row is chained below the previous one; the third gets no id because nothing is
        // anchored to it.
        inUserViewParams2.addRule(RelativeLayout.BELOW, inUserView1.getId());
        mNoLayout.addView(inUserView2, inUserViewParams2);

        BMFakeInUserView inUserView3 = new BMFakeInUserView(getContext());
        inUserView3.renderData(8.8f);
        RelativeLayout.LayoutParams inUserViewParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inUserViewParams3.addRule(RelativeLayout.ALIGN_LEFT, help0Txt.getId());
        inUserViewParams3.addRule(RelativeLayout.ALIGN_RIGHT, help2Txt.getId());
        inUserViewParams3.leftMargin=DensityUtil.dp(10);
        inUserViewParams3.rightMargin=DensityUtil.dp(8);
        inUserViewParams3.topMargin=DensityUtil.dp(7);
        inUserViewParams3.addRule(RelativeLayout.BELOW, inUserView2.getId());
        mNoLayout.addView(inUserView3, inUserViewParams3);

        // Notice panel for mode 4, with a drawable 42dp above centred text; it has no position
        // rules, so it sits at the top of this view at full width.
        mNoEnd = new TextView(getContext());
        mNoEnd.setVisibility(GONE);
        mNoEnd.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_gu_nostart, 0, 0);
        mNoEnd.setGravity(Gravity.CENTER_HORIZONTAL);
        mNoEnd.setPadding(0, 0, 0, 0);
        mNoEnd.setCompoundDrawablePadding(DensityUtil.dp(42));
        mNoEnd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mNoEnd.setText("    比赛结束才能相互评分");
        mNoEnd.setTextColor(0xff666666);
        addView(mNoEnd, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


    }

    @Override
    public void onClick(View view) {
        // The column button always reports 0 to the callback, whatever mode is stored.
        if (view == mEmptyAction) {
            mAction.onModeAction(0);
        } else if (view == mNoAction) {
            // The prompt button is visible only while the prompt panel is, that is in modes 2 and
            // 3. Mode 2 opens login, and any other stored mode logs an analytics event and opens
            // the team application dialog. Each branch casts the hosting Context to a specific
            // activity class, so hosting this view in another activity throws ClassCastException
            // on this tap.
            if (mMode == 2) {
                ((BMNavigationActivity) getContext()).gotoLogin();
            } else {
                AnalyticsTracker.trackEvent("Page-event-Click", "Review_apply");
                ((BMGameDetailActivity2) getContext()).showSelectApplyTeamDialog(null);
            }
        }
    }

    /**
     * Callback for the column button; this view only ever passes 0.
     */
    public static interface BMModeAction {
        void onModeAction(int mode);
    }

    /**
     * Stores the mode, then sets every panel's visibility and the texts it needs. Modes 0 and 1
     * share the column, 0 with the edit button and 1 with another message and no button. Modes 2
     * and 3 share the prompt panel and differ only in two texts, and mode 4 shows the notice.
     * Other values update mMode but leave all views unchanged.
     */
    public final void renderData(int mode) {
        mMode = mode;
        if (mode == 0) {
            mEmptyDesc.setText("编辑出勤人员才可以添加评分");
            // Mode 1 hides the button, so mode 0 must show it again when switching back.
            mEmptyAction.setVisibility(VISIBLE);
            mNoUserLayout.setVisibility(VISIBLE);
            mNoLayout.setVisibility(GONE);
            mNoEnd.setVisibility(GONE);
        } else if (mode == 1) {
            mEmptyDesc.setText("没有未到人员");
            mEmptyAction.setVisibility(GONE);
            mNoUserLayout.setVisibility(VISIBLE);
            mNoLayout.setVisibility(GONE);
            mNoEnd.setVisibility(GONE);
        } else if (mode == 2) {
            mNoLayout.setVisibility(VISIBLE);
            mNoUserLayout.setVisibility(GONE);
            mNoEnd.setVisibility(GONE);
            // Both texts are reset because mode 3 overwrites the same two views.
            mNoDesc.setText("登录后可查看");
            mNoAction.setText("登录");
        } else if (mode == 3) {
            mNoLayout.setVisibility(VISIBLE);
            mNoUserLayout.setVisibility(GONE);
            mNoEnd.setVisibility(GONE);
            mNoDesc.setText("你不是队员，队员可以查看&评选");
            mNoAction.setText("申请入队");
        } else if (mode == 4) {
            mNoEnd.setVisibility(VISIBLE);
            mNoUserLayout.setVisibility(GONE);
            mNoLayout.setVisibility(GONE);
        }
    }
}
