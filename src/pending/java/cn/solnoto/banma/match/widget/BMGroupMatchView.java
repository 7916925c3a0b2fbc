/*
 * Builds a match form section where a switch turns on multiple groups. While it is on, a list of
 * tappable group-name rows and an add link are shown, and getGroups returns the non-empty names;
 * while it is off, getGroups returns an empty list. Setup adds two rows. Tapping a row stores its
 * position in mTarget and opens an input screen for a result with GROUP_REQUEST_CODE; setName
 * later writes a given text into that row. Long-pressing a row removes it, and changes in height
 * ask a BMMatchQuickApplyActivity host to adjust its description position after a post.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.ui.BMMatchQuickApplyActivity;

import app.util.BMBaseRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.norvaria.skybase.widget.SkyItemDescEditView2;
import app.norvaria.skybase.widget.SkyItemDescSwitchBtnView;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMGroupMatchView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code used when opening the name input screen for the row at mTarget.
     */
    public final static int GROUP_REQUEST_CODE = 0x79;

    private LinearLayout mLayout;
    private TextView mAdd;


    private SkyItemDescSwitchBtnView mCheckBox;

    public BMGroupMatchView(Context context) {
        this(context, null);
    }


    public BMGroupMatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    private void addItem() {
        final int d20 = DensityUtil.dp2px(20);

        final SkyItemDescEditView2 skyItemDescEditView2 = new SkyItemDescEditView2(getContext());
        // The row title is numbered from the child count before the row is added, so the two
        // initial rows are 组别名称1 and 组别名称2.
        skyItemDescEditView2.setTitle(String.format("组别名称%d", mLayout.getChildCount() + 1));
        skyItemDescEditView2.setArrowVisible(true);
        skyItemDescEditView2.setOnClickListener(this);
        skyItemDescEditView2.setOnLongClickListener(this);
        skyItemDescEditView2.setBackground(DrawableFactory.createTransparentPressState());
        skyItemDescEditView2.setPadding(d20, 0, d20, 0);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(46));
        mLayout.addView(skyItemDescEditView2, layoutParams);
        // Adding a row changes this view's height, so the host is asked to readjust.
        adjustDescPost();
    }


    private void adjustDescPost() {
        final Context context = getContext();
        if (context instanceof BMMatchQuickApplyActivity) {
            // Posted so the host adjusts after the current UI-thread work. In any host other than
            // BMMatchQuickApplyActivity nothing happens.
            post(() -> ((BMMatchQuickApplyActivity) context).adjustDescPos());
        }
    }

    private void initListener() {
        mAdd.setOnClickListener(this);
        mCheckBox.setOnCheckedChangeListener(this);
    }

    private void setupView() {
        int blue3 = getResources().getColor(R.color.bkt_blue_3);
        // Sizes are multiples of 2dp: d20 is 10 units and d8 is 4 units, e.g. 60 and 24 pixels
        // when dp2px(2) is 6.
        int unit = DensityUtil.dp2px(2);
        int d20 = unit * 10;
        int d8 = unit << 2;
        mCheckBox = new SkyItemDescSwitchBtnView(getContext());
        mCheckBox.setId(View.generateViewId());
        mCheckBox.setTitle("多组别（如：甲乙组,U8/U10）");
        mCheckBox.setArrowCompact(true);
        mCheckBox.setPadding(d20, 0, d20, 0);
        final LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(53));
        addView(mCheckBox, layoutParams);

        mLayout = new LinearLayout(getContext());
        mLayout.setId(View.generateViewId());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // The rows and the add link start hidden to match the unchecked switch; onCheckedChanged
        // shows and hides them together.
        mLayout.setVisibility(View.GONE);
        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(BELOW, mCheckBox.getId());
        addView(mLayout, layoutParams1);

        mAdd = new TextView(getContext());
        // setTextSize without a unit uses sp.
        mAdd.setTextSize(14);
        mAdd.setTextColor(blue3);
        mAdd.setPadding(d20, d8, d20, d8);
        mAdd.setText("添加组别");
        mAdd.setBackground(DrawableFactory.createTransparentPressState());
        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(BELOW, mLayout.getId());
        layoutParams2.addRule(ALIGN_PARENT_RIGHT);
        mAdd.setVisibility(View.GONE);
        addView(mAdd, layoutParams2);

        // Two empty rows are created while still hidden, so turning the switch on shows them at
        // once.
        addItem();
        addItem();
    }

    public final List<String> getGroups() {

        // Rows with empty names are skipped, so the result can be shorter than the row count, or
        // empty, even while the switch is on.
        if (mCheckBox.isChecked()) {
            List<String> groups = new ArrayList<>();
            final int childCount = mLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final SkyItemDescEditView2 skyItemDescEditView2 = (SkyItemDescEditView2) mLayout.getChildAt(i);
                final String descText = skyItemDescEditView2.getDescText();
                if (!StringUtils.isEmpty(descText)) {
                    groups.add(descText);
                }

            }
            return groups;
        }

        // Collections.EMPTY_LIST is immutable, so callers must not add to the result when the
        // switch is off.
        return Collections.EMPTY_LIST;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mLayout.setVisibility(View.VISIBLE);
            // The switch's line margin is 100dp while expanded and 0 while collapsed.
            mCheckBox.setLineMargin(DensityUtil.dp2px(100));
            mAdd.setVisibility(View.VISIBLE);
            adjustDescPost();
        } else {
            mLayout.setVisibility(View.GONE);
            mCheckBox.setLineMargin(0);
            mAdd.setVisibility(View.GONE);
            adjustDescPost();
        }
    }

    /**
     * Index of the row whose name is being edited, or -1 when there is none. Each row tap sets it
     * and setName reads it.
     */
    private int mTarget = -1;

    @Override
    public void onClick(View v) {
        // Clicks other than the add link come from rows. The tapped view is matched by identity to
        // find its index, and mTarget stays -1 if it is no longer in mLayout.
        if (v != mAdd) {
            mTarget = -1;
            final int childCount = mLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View childAt = mLayout.getChildAt(i);
                if (v == childAt) {
                    mTarget = i;
                    // The row's current text is passed along with the row title.
                    BMBaseRouter.BMInputMessageActivityForResult(null, "组别名称", ((SkyItemDescEditView2) mLayout.getChildAt(i))
                            .getDescText(), null,
                            null, 0, 10, 0, 0, 0, true, false, true, false, GROUP_REQUEST_CODE);
                    break;
                }
            }
        } else {
            addItem();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only rows register this listener, so v is always a row; returning true consumes the long
        // press. Later rows move up one index but keep their numbered titles.
        mLayout.removeView(v);
        return true;
    }


    public final void setName(String name) {
        // The bounds check ignores the call when no row was tapped, or when the stored index is
        // past the end, for example after rows were removed.
        if (mTarget >= 0 && mTarget < mLayout.getChildCount()) {
            final SkyItemDescEditView2 skyItemDescEditView2 = (SkyItemDescEditView2) mLayout.getChildAt(mTarget);
            skyItemDescEditView2.setDescText(name);
        }

    }
}
