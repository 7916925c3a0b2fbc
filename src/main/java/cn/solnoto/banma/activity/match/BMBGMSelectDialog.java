/*
 * Shows a dialog listing background-music tracks as BMBGMItemView rows in a scroll area five rows
 * tall, under a title row that holds confirm and cancel buttons. renderData builds the rows once.
 * show(BackgroundMusic) restores the earlier choice by marking the row holding that same instance
 * as selected. Tapping a row selects it only if its track is already downloaded. The current
 * choice lives in mSelect, and the listener receives it on each row tap and again whenever the
 * dialog is dismissed. onPause forwards to every row so their download tasks are released.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BackgroundMusic;
import cn.solnoto.banma.activity.match.model.BackgroundMusicList;
import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMBGMSelectDialog extends PositionDialog implements View.OnClickListener {

    private TextView mYes;
    private TextView mNo;
    private LinearLayout mBgms;
    /**
     * A cache of rows made by getItemView, kept in the same order as mList so that rows are reused
     * rather than rebuilt.
     */
    private List<BMBGMItemView> mItemViews = new ArrayList<>();
    /**
     * Set once by renderData; non-null means the rows are already built and later renderData calls
     * return early.
     */
    private List<BackgroundMusic> mList;
    /**
     * The current choice; null means no track is selected.
     */
    private BackgroundMusic mSelect;
    private OnBgmSelectListener mL;

    public BMBGMSelectDialog(@NonNull Context context) {
        super(context);
        this.setupView();
        this.initListener();
        this.setPosition(5, 0.0f, -1.0f);
    }

    /**
     * Returns the cached row at this index, or creates a new row, gives it a 50dp height and
     * appends it to the cache. This relies on indexes growing one at a time, as in renderData's
     * loop, so that cache positions match list positions.
     */
    private BMBGMItemView getItemView(int index) {
        if (index < this.mItemViews.size()) {
            return this.mItemViews.get(index);
        }
        BMBGMItemView itemView = new BMBGMItemView(this.getContext());
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(50.0f)));
        this.mItemViews.add(itemView);
        return itemView;
    }

    private void initListener() {
        this.mYes.setOnClickListener(this);
        this.mNo.setOnClickListener(this);
    }

    private void setupView() {
        Resources colorResources = this.getContext().getResources();
        int themeColor = colorResources.getColor(R.color.text_color_red);
        int height = DensityUtil.dp(50.0f);
        int textBlackColor = colorResources.getColor(R.color.bkt_gray_2);

        RelativeLayout panel = new RelativeLayout(this.getContext());
        this.setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.setBackgroundColor(0xffffffff);

        this.mYes = new TextView(this.getContext());
        this.mYes.setTextColor(themeColor);
        this.mYes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.mYes.setText("确认");
        this.mYes.setBackground(DrawableFactory.createTransparentPressState());
        this.mYes.setGravity(Gravity.CENTER);
        // Confirm and cancel are square buttons one row height wide; confirm is pinned right and
        // cancel stays at the left of the title row.
        RelativeLayout.LayoutParams yesParams = new RelativeLayout.LayoutParams(height, height);
        yesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        panel.addView(this.mYes, yesParams);

        this.mNo = new TextView(this.getContext());
        this.mNo.setTextColor(themeColor);
        this.mNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.mNo.setText("取消");
        this.mNo.setBackground(DrawableFactory.createTransparentPressState());
        this.mNo.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams noParams = new RelativeLayout.LayoutParams(height, height);
        panel.addView(this.mNo, noParams);

        TextView title = new TextView(this.getContext());
        title.setId(View.generateViewId());
        title.setText("添加背景音乐");
        title.setTextColor(textBlackColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        title.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        panel.addView(title, titleParams);

        ScrollView scrollView = new ScrollView(this.getContext());
        scrollView.setScrollBarSize(0);
        // The list area is fixed at five row heights, 5 × 50dp = 250dp, and any tracks beyond that
        // scroll.
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height * 5);
        scrollParams.addRule(RelativeLayout.BELOW, title.getId());
        panel.addView(scrollView, scrollParams);

        this.mBgms = new LinearLayout(this.getContext());
        this.mBgms.setOrientation(LinearLayout.VERTICAL);
        // ScrollView is a FrameLayout, hence FrameLayout params for its single child.
        FrameLayout.LayoutParams bgmsParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.addView(this.mBgms, bgmsParams);

        View lineView = new View(this.getContext());
        lineView.setBackgroundColor(colorResources.getColor(R.color.bkt_gray_82));
        RelativeLayout.LayoutParams lineViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        lineViewParams.addRule(RelativeLayout.BELOW, title.getId());
        panel.addView(lineView, lineViewParams);

    }

    @Override
    public void dismiss() {
        // Both buttons close the dialog through here, so the listener receives the current mSelect
        // whether confirm or cancel was tapped.
        super.dismiss();
        if (this.mL != null) {
            this.mL.onBgmSelect(this.mSelect);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.mYes) {
            this.dismiss();
        } else if (view == this.mNo) {
            this.dismiss();
        } else {
            int selectIndex = -1;
            int childCount = this.mBgms.getChildCount();
            // One pass finds the tapped row's index and clears selection on every other row. For
            // example, tapping the third row sets selectIndex to 2 and deselects rows 0, 1, 3 and
            // onward.
            for (int i = 0; i < childCount; i++) {
                View child = this.mBgms.getChildAt(i);
                if (child == view) {
                    selectIndex = i;
                } else {
                    child.setSelected(false);
                }
            }
            if (selectIndex >= 0) {
                // A track that is not downloaded cannot be chosen: its row stays unselected, the
                // choice is cleared, the listener is told null, and a toast asks the user to
                // download the track first.
                if (this.mList.get(selectIndex).isDownload() == false) {
                    view.setSelected(false);
                    this.mSelect = null;
                    if (this.mL != null) {
                        this.mL.onBgmSelect(this.mSelect);
                    }
                    ToastUtil.show("请先下载背景音");
                } else {
                    // For a downloaded track, the row is marked selected, its model becomes the
                    // choice, and the listener is told at once.
                    view.setSelected(true);
                    this.mSelect = this.mList.get(selectIndex);
                    if (this.mL != null) {
                        this.mL.onBgmSelect(this.mSelect);
                    }
                }
            }
        }
    }

    public final void onPause() {
        // Every child of mBgms was added by renderData as a BMBGMItemView, so the cast holds.
        int count = this.mBgms.getChildCount();
        for (int i = 0; i < count; i++) {
            ((BMBGMItemView) this.mBgms.getChildAt(i)).onPause();
        }
    }

    public final void renderData(BackgroundMusicList musicCommonList) {
        // Only the first call has any effect; later lists are ignored while mList is set.
        if (this.mList != null) {
            return;
        }
        this.mList = musicCommonList.getBgms();
        int size = this.mList.size();
        for (int i = 0; i < size; i++) {
            BackgroundMusic data = this.mList.get(i);
            BMBGMItemView itemView = this.getItemView(i);
            // A reused row may still be attached to a parent, and a view can have only one parent,
            // so it is detached before being added again.
            if (itemView.getParent() != null) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            // This registration is what routes row taps into onClick's row branch.
            itemView.setOnClickListener(this);
            itemView.renderData(data);
            this.mBgms.addView(itemView);
        }
    }

    public final void setBgmSelectListener(OnBgmSelectListener l) {
        this.mL = l;
    }

    // The plain show() does nothing; the dialog is opened through show(BackgroundMusic)
    @Override
    public void show() {
    }

    /**
     * Stores oldBgm as the choice and marks only the row whose model is that same instance as
     * selected. Matching is by reference, so an equal but different object selects nothing, and a
     * null oldBgm clears every row. The count check skips positions that have no row.
     */
    public final void show(BackgroundMusic oldBgm) {
        this.mSelect = oldBgm;
        if (this.mList != null) {
            int count = this.mBgms.getChildCount();
            int size = this.mList.size();
            for (int i = 0; i < size; i++) {
                if (count > i) {
                    if (this.mList.get(i) == this.mSelect) {
                        this.mBgms.getChildAt(i).setSelected(true);
                    } else {
                        this.mBgms.getChildAt(i).setSelected(false);
                    }
                }
            }
        }
        // super.show() is called because this class's own show() does nothing.
        super.show();
    }

    public interface OnBgmSelectListener {

        /**
         * Receives null when the choice is cleared, as well as the chosen track.
         */
        void onBgmSelect(BackgroundMusic musicCommon);

    }

}
