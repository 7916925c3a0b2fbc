/*
 * A drop-down filter panel. A white area holds one of three lazily built filter views; below it, a
 * translucent gray area fills the rest of the screen height and dismisses the dialog on tap.
 * show(offsetTop, selectType) picks the filter for the white area and positions the dialog, while
 * plain show() does nothing. A selection in any child filter sets mChange and dismisses. dismiss
 * then reports the current value of all three filters to the listener, with null for any never
 * built. The filter views are cached, so their selections persist between openings.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;
import app.common.ColorUtil;
import app.common.DensityUtil;

public class BMUnionMatchFilterDialog extends PositionDialog implements View.OnClickListener
        , BMSportTypeView.OnFilterValueChangeListener, BMSmartSort.OnValueSelectListener
        , BMMatchFilterView.OnMatchFilterValueSelectListener {

    private LinearLayout mContainer;
    private FrameLayout mWhite, mGray;
    private BMMatchFilterView mMatchTypeFilter;
    private BMSportTypeView mSportTypeFilter;
    private BMSmartSort mSmartSeqFilter;
    /**
     * True only from a child selection until the next dismiss that reaches a listener; closing
     * from the gray area alone reports false.
     */
    private boolean mChange = false;

    private OnValueSelectListener valueSelectListener;

    public BMUnionMatchFilterDialog(@NonNull Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        mGray.setOnClickListener(this);
    }

    private void setMatchTypeFilter() {
        // Built once and reused. Clearing mWhite first keeps only one filter visible and avoids
        // re-adding a view that is still a child, which Android rejects.
        if (mMatchTypeFilter == null) {
            mMatchTypeFilter = new BMMatchFilterView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mMatchTypeFilter.setLayoutParams(params);
            mMatchTypeFilter.setMatchFilterSelectListener(this);
        }

        mWhite.removeAllViews();
        mWhite.addView(mMatchTypeFilter);
    }

    private void setSmartSeqFilter() {
        if (mSmartSeqFilter == null) {
            mSmartSeqFilter = new BMSmartSort(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mSmartSeqFilter.setLayoutParams(params);
            mSmartSeqFilter.setSmartSortSelectListener(this);
        }

        mWhite.removeAllViews();
        mWhite.addView(mSmartSeqFilter);
    }

    private void setSportTypeFilter() {
        if (mSportTypeFilter == null) {
            mSportTypeFilter = new BMSportTypeView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.getScreenHeight() / 2);
            mSportTypeFilter.setLayoutParams(params);
            mSportTypeFilter.setFilterValueChangeListener(this);
        }

        mWhite.removeAllViews();
        mWhite.addView(mSportTypeFilter);
    }

    private void setupView() {
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // The content spans the full screen height; the white area takes what its filter needs and
        // the gray area gets the rest.
        setContentView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight()));

        mWhite = new FrameLayout(getContext());
        mWhite.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        mContainer.addView(mWhite, params);

        mGray = new FrameLayout(getContext());
        mGray.setBackgroundColor(ColorUtil.withAlpha(Color.BLACK, .6f));
        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1
        );
        mContainer.addView(mGray, params);

        setBackgroundColor(0f, Color.TRANSPARENT);
        setPosition(6, 0f, 0f);
    }

    /**
     * Left empty so the dialog only appears through show(int, int), which fills the white area
     * first.
     */
    @Override
    public void show() {

    }

    public final void show(int offsetTop, int selectType) {
        // 0 selects the sport list and 1 the match filter; any other value selects the sort list.
        if (selectType == 0) {
            setSportTypeFilter();
        } else if (selectType == 1) {
            setMatchTypeFilter();
        } else {
            setSmartSeqFilter();
        }

        // The status bar height is subtracted from offsetTop, e.g. an offsetTop of 300px with a
        // 75px status bar gives 225.
        setPosition(0, offsetTop - DensityUtil.getStatusBarHeight(0));
        super.show();
    }

    @Override
    public void dismiss() {
        // The dialog closes before reporting. When no listener is set, mChange is not reset and
        // carries into the next dismiss.
        super.dismiss();
        if(valueSelectListener != null){
            valueSelectListener.onFilterValueSelect(mChange, mSportTypeFilter == null ? null : mSportTypeFilter.getSelectValue(),
                    mMatchTypeFilter == null ? null : mMatchTypeFilter.getMatchState(),
                    mMatchTypeFilter == null ? null : mMatchTypeFilter.getOffical(),
                    mMatchTypeFilter == null ? null : mMatchTypeFilter.getMatchType(),
                    mSmartSeqFilter == null ? null : mSmartSeqFilter.getSelectValue());
            // Reset after reporting so a later gray-area close reports no change.
            mChange = false;
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public final String getSportType() {
        // Returns null until the sport filter has been shown once.
        return mSportTypeFilter == null ? null : mSportTypeFilter.getSelectValue();
    }

    public final String getMatchState() {
        // Returns null until the match filter has been shown once, as do the next two getters.
        return mMatchTypeFilter == null ? null : mMatchTypeFilter.getMatchState();
    }

    public final String getMatchOfficial() {
        return mMatchTypeFilter == null ? null : mMatchTypeFilter.getOffical();
    }

    public final String getMatchType() {
        return mMatchTypeFilter == null ? null : mMatchTypeFilter.getMatchType();
    }

    public final String getSmartSeq() {
        return mSmartSeqFilter == null ? null : mSmartSeqFilter.getSelectValue();
    }

    @Override
    public void onFilterValueSelect(String selectValue) {
        // The selected value itself is ignored; dismiss reads every filter's current state
        // instead.
        mChange = true;
        dismiss();
    }

    @Override
    public void onMatchFilterValueSelected(String state, String official, String matchType) {
        mChange = true;
        dismiss();
    }

    @Override
    public void onSmartSortSelect(String seq) {
        mChange = true;
        dismiss();
    }

    public final void setOnValueSelectListener(OnValueSelectListener listener) {
        this.valueSelectListener = listener;
    }

    public interface OnValueSelectListener{
        public void onFilterValueSelect(boolean change, String selectValue, String state, String offical, String matchType, String sequence);
    }
}
