/*
 * Filter bar above a union event list, holding a search field that opens the search screen and a
 * row of three equal labels for sport type, event filter and sort order, separated by 1dp divider
 * lines. Tapping a label marks it opened and asks a bound BMUnionMatchFilterDialog to show the
 * matching page just below this bar. setValues is then called with the chosen values to update
 * label text and selection and to close all labels. The dialog must be bound through
 * bindFilterDialog first; otherwise label taps only change the labels' state.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.util.BMBaseRouter;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMUnionMatchListFilterView extends RelativeLayout implements View.OnClickListener {

    private TextView mSearch;
    private LinearLayout mBtnLayout;
    private BMMatchFilterLabelView mSportType;
    private BMMatchFilterLabelView mMatchType;
    private BMMatchFilterLabelView mSmartSeq;
    /**
     * Set only by bindFilterDialog; while it is null, showFilterDialog does nothing.
     */
    private BMUnionMatchFilterDialog mFilterDialog;

    public BMUnionMatchListFilterView(Context context) {
        this(context, null);
    }

    public BMUnionMatchListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    private void initListener() {
        mSearch.setOnClickListener(this);
        mSportType.setOnClickListener(this);
        mMatchType.setOnClickListener(this);
        mSmartSeq.setOnClickListener(this);
    }

    private void setupView() {
        // All sizes derive from 10dp: base is 1dp (integer division) and height is 40dp. For
        // example, at 3x density def is 30px, base is 3px, height is 120px, and the search field's
        // vertical padding (height / 5) is 24px.
        int def = DensityUtil.dp2px(10);
        int base = def / 10;
        int height = def << 2;
        int margin = DensityUtil.dp2px(13);
        // The bottom padding equals the bottom inset passed to the background, so the children end
        // where that inset begins.
        setPadding(0, 0, 0, base);
        setBackground(DrawableFactory.createInsetColorLayer(0, 0, 0, base, getResources().getColor(R.color.background_gray), Color.WHITE));

        mSearch = new TextView(getContext());
        mSearch.setId(View.generateViewId());
        mSearch.setText("搜索赛事、球队、直播");
        mSearch.setCompoundDrawablePadding(def);
        mSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_main_search, 0, 0, 0);
        mSearch.setGravity(Gravity.CENTER_VERTICAL);
        mSearch.setBackground(DrawableFactory.createRoundRect(getResources().getColor(R.color.background_gray), def / 5));
        mSearch.setPadding(def, height / 5, def, height / 5);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = def >> 1;
        addView(mSearch, layoutParams);

        mBtnLayout = new LinearLayout(getContext());
        // The label row is exactly height tall, the same height as the divider lines inside it.
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(BELOW, mSearch.getId());
        addView(mBtnLayout, layoutParams);

        mSportType = new BMMatchFilterLabelView(getContext());
        mSportType.setText("全部类型");
        mSportType.setBackground(DrawableFactory.createPressedBackground());
        // Zero width with weight 1 splits the row's width, less the two 1dp dividers, equally
        // among the three labels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        mBtnLayout.addView(mSportType, params);

        View v = new View(getContext());
        v.setBackgroundColor(getResources().getColor(R.color.background_gray));
        LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(base, height);
        mBtnLayout.addView(v, divider);

        mMatchType = new BMMatchFilterLabelView(getContext());
        mMatchType.setText("赛事筛选");
        mMatchType.setGravity(Gravity.CENTER);
        mMatchType.setBackground(DrawableFactory.createPressedBackground());
        params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        mBtnLayout.addView(mMatchType, params);

        v = new View(getContext());
        v.setBackgroundColor(getResources().getColor(R.color.background_gray));
        divider = new LinearLayout.LayoutParams(base, height);
        mBtnLayout.addView(v, divider);

        mSmartSeq = new BMMatchFilterLabelView(getContext());
        mSmartSeq.setText("智能排序");
        mSmartSeq.setBackground(DrawableFactory.createPressedBackground());
        params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        mBtnLayout.addView(mSmartSeq, params);
    }

    public final void bindFilterDialog(BMUnionMatchFilterDialog dialog) {
        mFilterDialog = dialog;
    }

    /**
     * Every tap closes all three labels first and reopens only the one tapped, so at most one
     * label is open. The tapped view is also marked selected, including the search field. Indexes
     * 0, 1 and 2 passed to the dialog follow the label order.
     */
    @Override
    public void onClick(View v) {
        v.setSelected(true);
        mSportType.setOpened(false);
        mMatchType.setOpened(false);
        mSmartSeq.setOpened(false);

        if (v == mSearch) {
            BMBaseRouter.BMHomeMainSearchActivity(0);
        } else if (v == mSportType) {
            showFilterDialog(0);
            mSportType.setOpened(true);
        } else if (v == mMatchType) {
            showFilterDialog(1);
            mMatchType.setOpened(true);
        } else if (v == mSmartSeq) {
            showFilterDialog(2);
            mSmartSeq.setOpened(true);
        }
    }

    /**
     * Clears the opened state of all labels, then shows each chosen value. An empty sport type or
     * sort value falls back to its default caption and clears selection. The event filter keeps
     * its caption and is selected when any of its three parts is non-empty.
     */
    public final void setValues(String sportType, String matchTypeA, String matchTypeB, String matchTypeC, String smartSort) {
        mSportType.setOpened(false);
        mMatchType.setOpened(false);
        mSmartSeq.setOpened(false);
        if (!StringUtils.isEmpty(sportType)) {
            mSportType.setText(sportType);
            mSportType.setSelected(true);
        } else {
            mSportType.setText("全部类型");
            mSportType.setSelected(false);
        }
        if (StringUtils.isEmpty(matchTypeA) && StringUtils.isEmpty(matchTypeB) && StringUtils.isEmpty(matchTypeC)) {
            mMatchType.setSelected(false);
        } else {
            mMatchType.setSelected(true);
        }
        if (!StringUtils.isEmpty(smartSort)) {
            mSmartSeq.setText(smartSort);
            mSmartSeq.setSelected(true);
        } else {
            mSmartSeq.setText("智能排序");
            mSmartSeq.setSelected(false);
        }
    }

    /**
     * The dialog receives the y coordinate of this bar's bottom edge in window coordinates (top
     * plus height) and the page index. For example, a bar at y 200px with a height of 300px gives
     * 500.
     */
    public final void showFilterDialog(int type) {
        if (mFilterDialog != null) {
            int location[] = new int[2];
            getLocationInWindow(location);
            mFilterDialog.show(location[1] + getHeight(), type);
        }
    }
}
