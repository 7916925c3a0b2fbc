/*
 * Lays out a horizontal bar of three equal-width filter labels separated by thin gray dividers.
 * Tapping a label selects it, marks it as the only opened label and asks the bound dialog to show
 * page 0, 1 or 2 just below the bar. setValues writes the chosen filter values back, closing every
 * label and picking each one's text and selection by whether its value is empty.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.solnoto.banma.activity.game.view.BMMatchLiveFilterDialog;
import cn.solnoto.banma.home.R;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMMatchLivesFilterView extends LinearLayout
        implements View.OnClickListener {

    private BMMatchFilterLabelView mTeams;
    private BMMatchFilterLabelView mTags;
    private BMMatchFilterLabelView mSmartSeq;
    private BMMatchLiveFilterDialog mFilterDialog;

    public BMMatchLivesFilterView(Context context) {
        this(context, null);
    }

    public BMMatchLivesFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    private void initListener() {
        mTeams.setOnClickListener(this);
        mTags.setOnClickListener(this);
        mSmartSeq.setOnClickListener(this);
    }

    private void setupView() {
        // baseUnit is 10dp in px, and smallUnit is that divided by 10 with integer division; for
        // example, 30px gives 3px. half, which is baseUnit shifted left by 2, is the 40dp divider
        // height.
        int baseUnit = DensityUtil.dp2px(10);
        int smallUnit = baseUnit / 10;
        int half = baseUnit << 2;

        // smallUnit is used both for the bottom padding and in the bordered background, so the
        // children stay off the strip at the bottom.
        setPadding(0, 0, 0, smallUnit);
        setBackground(DrawableFactory.createBorderDrawable(0, 0, 0, smallUnit,
                getResources().getColor(R.color.background_gray),
                Color.WHITE));

        mTeams = new BMMatchFilterLabelView(getContext());
        mTeams.setText("全部类型");
        mTeams.setBackground(DrawableFactory.createSelectableBackground());
        // A width of 0 with weight 1 makes the three labels share the width left after the two
        // dividers equally.
        LinearLayout.LayoutParams teamsLp = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT,
                1);
        addView(mTeams, teamsLp);

        View line0 = new View(getContext());
        line0.setBackgroundColor(getResources().getColor(R.color.background_gray));
        addView(line0, new LayoutParams(smallUnit, half));

        mTags = new BMMatchFilterLabelView(getContext());
        mTags.setText("视频类型");
        mTags.setGravity(Gravity.CENTER);
        mTags.setBackground(DrawableFactory.createSelectableBackground());
        LinearLayout.LayoutParams tagsLp = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT,
                1);
        addView(mTags, tagsLp);


        View line1 = new View(getContext());
        line1.setBackgroundColor(getResources().getColor(R.color.background_gray));
        addView(line1, new LayoutParams(smallUnit, half));

        mSmartSeq = new BMMatchFilterLabelView(getContext());
        mSmartSeq.setText("智能排序");
        mSmartSeq.setBackground(DrawableFactory.createSelectableBackground());
        LinearLayout.LayoutParams smartSeqLp = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT,
                1);
        addView(mSmartSeq, smartSeqLp);
    }

    /**
     * Until a dialog is bound, taps still select labels and turn their triangles, but nothing
     * opens.
     */
    public final void bindFilterDialog(BMMatchLiveFilterDialog filterDialog) {
        this.mFilterDialog = filterDialog;
    }

    @Override
    public void onClick(View v) {
        // A tap never clears selection here; only setValues unselects a label. The
        // close-all-then-open-one order leaves exactly the tapped label's triangle opened.
        v.setSelected(true);
        mTeams.setOpened(false);
        mTags.setOpened(false);
        mSmartSeq.setOpened(false);
        if (v == mTeams) {
            showFilterDialog(0);
            mTeams.setOpened(true);
        } else if (v == mTags) {
            showFilterDialog(1);
            mTags.setOpened(true);
        } else if (v == mSmartSeq) {
            showFilterDialog(2);
            mSmartSeq.setOpened(true);
        }
    }

    public final void setValues(String teams, String tags, String smartSeq) {
        // All triangles are closed first, since setValues is how the chosen values come back.
        mTeams.setOpened(false);
        mTags.setOpened(false);
        mSmartSeq.setOpened(false);
        if (!StringUtils.isEmpty(teams)) {
            mTeams.setText(teams);
            mTeams.setSelected(true);
        } else {
            mTeams.setText("全部球队");
            mTeams.setSelected(false);
        }
        // Tags only changes its selected state; its text stays as it is.
        if (!StringUtils.isEmpty(tags)) {
            mTags.setSelected(true);
        } else {
            mTags.setSelected(false);
        }
        if (!StringUtils.isEmpty(smartSeq)) {
            mSmartSeq.setText(smartSeq);
            mSmartSeq.setSelected(true);
        } else {
            mSmartSeq.setText("智能排序");
            mSmartSeq.setSelected(false);
        }
    }

    public final void showFilterDialog(int index) {
        if (mFilterDialog != null) {
            // open the dialog right below this bar
            int[] loc = new int[2];
            getLocationInWindow(loc);
            // The top is the bar's y position in the window plus its height. For example, a bar at
            // y=200 that is 120px tall gives 320. Before layout, getHeight is 0, so this would be
            // the bar's own top.
            int top = loc[1] + getHeight();
            mFilterDialog.show(top, index);
        }
    }

}
