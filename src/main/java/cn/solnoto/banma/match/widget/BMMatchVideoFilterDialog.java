/*
 * Shows a drop-down panel where the user picks a round or a video type, then reports both current
 * picks to a listener when it closes. The constructor builds the two option lists, then a
 * full-screen layout with a white content panel above a dimmed area, then makes a tap on the
 * dimmed area close the dialog. show(int, int) swaps the chosen tab's content into the white panel
 * and positions the dialog. A pick inside either list, or a tap outside, ends in dismiss(), and
 * mChange tells the listener which of the two happened.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.solnoto.bmbase.model.BMRoundInfo;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.ColorUtil;
import app.common.DensityUtil;

public class BMMatchVideoFilterDialog extends PositionDialog implements View.OnClickListener, BMMatchFilterContentView.OnValueSelectListener {
    private BMMatchFilterContentView mRound;
    private BMMatchFilterContentView mType;
    private LinearLayout mContainer;
    private FrameLayout mWhite;
    private FrameLayout mGray;

    private OnValueSelectListener valueSelectListener;

    private List<BMRoundInfo> mRounds;
    private List<BMRoundInfo> mTypes;

    /**
     * Set by a pick and read in dismiss(), so the listener can tell a selection from a tap
     * outside.
     */
    private boolean mChange = false;

    public interface OnValueSelectListener {
        void onFilterValueSelect(boolean change, String roundValue, String typeValue);
    }

    public BMMatchVideoFilterDialog(@NonNull Context context, String category, int round, int groupRound) {
        super(context);
        initBundle(category, round, groupRound);
        setupView();
        initListener();
    }

    /**
     * mTypes gets four fixed entries that carry only a name. mRounds starts with an all-rounds
     * entry (round and roundType -1). For "cup", `round` group entries with roundType 1 follow,
     * then groupRound knockout entries with roundType 0, numbered again from 1. Any other category
     * gets only round entries with roundType 1. A count of zero or less adds no entries.
     */
    private void initBundle(String category, int round, int groupRound) {

        mTypes = new ArrayList<>();

        BMRoundInfo type1 = new BMRoundInfo();
        type1.name = "全部";
        mTypes.add(type1);

        BMRoundInfo type2 = new BMRoundInfo();
        type2.name = "进球";
        mTypes.add(type2);

        BMRoundInfo type3 = new BMRoundInfo();
        type3.name = "精彩";
        mTypes.add(type3);

        BMRoundInfo type4 = new BMRoundInfo();
        type4.name = "集锦";
        mTypes.add(type4);

        mRounds = new ArrayList<>();

        BMRoundInfo roundInfo0 = new BMRoundInfo();
        roundInfo0.name = "全部轮次";
        roundInfo0.round = -1;
        roundInfo0.roundType = -1;
        mRounds.add(roundInfo0);

        if ("cup".equals(category)) {
            for (int i = 0; i < round; i++) {
                BMRoundInfo roundInfo = new BMRoundInfo();
                roundInfo.roundType = 1;
                roundInfo.round = (short) (i + 1);
                roundInfo.name = String.format("小组赛 第%d轮", roundInfo.round);
                mRounds.add(roundInfo);
            }
            // i counts down so that the last knockout entry is the final. With groupRound 3: i=3
            // gives round 1 as 1/4, i=2 gives round 2 as the semi-final, and i=1 gives round 3 as
            // the final.
            for (int i = groupRound; i > 0; i--) {
                BMRoundInfo roundInfo = new BMRoundInfo();
                roundInfo.roundType = 0;
                roundInfo.round = (short) (groupRound - i + 1);
                if (i == 1) {
                    roundInfo.name = "决赛";
                } else if (i == 2) {
                    roundInfo.name = "半决赛";
                } else {
                    roundInfo.name = String.format("1/%d决赛", (int) Math.pow(2, i - 1));
                }
                mRounds.add(roundInfo);
            }
        } else {
            for (int i = 0; i < round; i++) {
                BMRoundInfo roundInfo = new BMRoundInfo();
                roundInfo.roundType = 1;
                roundInfo.round = (short) (i + 1);
                roundInfo.name = String.format("第%d轮", roundInfo.round);
                mRounds.add(roundInfo);
            }
        }
    }

    private void initListener() {
        mGray.setOnClickListener(this);
    }

    public final void setOnValueSelectListener(OnValueSelectListener listener) {
        valueSelectListener = listener;
    }

    public final List<BMRoundInfo> getRounds() {
        return mRounds;
    }

    /**
     * Builds the round content only once, so its selection survives reopening. It replaces
     * whatever content the white panel held.
     */
    private void setRoundFilter() {
        if (mRound == null) {
            mRound = new BMMatchFilterContentView(getContext(), mRounds);
            FrameLayout.LayoutParams flp;
            // The all-rounds entry counts too: 8 rounds give 9 entries, which caps the panel at
            // half the screen height.
            if (mRounds.size() > 8) {
                flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight() / 2);
            } else {
                flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            mRound.setLayoutParams(flp);
            mRound.setSmartSortSelectListener(this);
        }
        mWhite.removeAllViews();
        mWhite.addView(mRound);
    }

    private void setTypeFilter() {
        if (mType == null) {
            mType = new BMMatchFilterContentView(getContext(), mTypes);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mType.setLayoutParams(flp);
            mType.setSmartSortSelectListener(this);
        }
        mWhite.removeAllViews();
        mWhite.addView(mType);
    }

    private void setupView() {
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // A full-screen-height container lets the weighted gray area fill everything below the
        // white panel.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight());
        setContentView(mContainer, lp);

        mWhite = new FrameLayout(getContext());
        mWhite.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainer.addView(mWhite, flp);

        mGray = new FrameLayout(getContext());
        mGray.setBackgroundColor(ColorUtil.withAlpha(Color.BLACK, 0.6f));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        mContainer.addView(mGray, llp);

        setBackgroundColor(0, Color.TRANSPARENT);
        super.setPosition(6, 0, 0);
    }

    /**
     * With an empty body the plain show() displays nothing. The dialog opens only through
     * show(int, int).
     */
    @Override
    public void show() {
    }

    /**
     * index 0 opens the round list and any other value opens the type list. The status bar height
     * is subtracted from the window-based top: a top of 300 px with a 72 px status bar gives y =
     * 228.
     */
    public final void show(int gameFilterTop, int index) {
        if (index == 0) {
            setRoundFilter();
        } else {
            setTypeFilter();
        }
        int y = gameFilterTop - DensityUtil.getStatusBarHeight(0);
        super.setPosition(0, y);
        super.show();
    }

    /**
     * A list that was never created is reported as null. mChange is cleared only when a listener
     * is set.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (valueSelectListener != null) {
            valueSelectListener.onFilterValueSelect(mChange, mRound == null ? null : mRound.getSelectValue(), mType == null ? null : mType.getSelectValue());
            mChange = false;
        }
    }

    /**
     * Returns the first round whose name equals the selected text. Returns null if the round list
     * was never opened or no name matches.
     */
    public final BMRoundInfo getRound() {
        if (mRound == null) {
            return null;
        }
        String selectValue = mRound.getSelectValue();
        for (BMRoundInfo roundInfo : mRounds) {
            if (roundInfo.name.equals(selectValue)) {
                return roundInfo;
            }
        }
        return null;
    }

    public final String getType() {
        return mType == null ? null : mType.getSelectValue();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Both content views call this, so a pick in either list marks a change and closes the dialog.
     */
    @Override
    public void onValueSelected(String roundValue) {
        mChange = true;
        dismiss();
    }
}
