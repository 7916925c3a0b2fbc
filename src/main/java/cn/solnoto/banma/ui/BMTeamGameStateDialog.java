/*
 * Offers four filter rows under a 101dp top margin, followed by a translucent mask covering the
 * rest of the dialog. The first row starts selected. A click deselects all four, selects the
 * clicked row and hands its label to the listener through onConfirm. setMode lets the caller
 * preselect the third row. getValue reads back the label of the first selected row it finds.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.BaseDialog;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

class BMTeamGameStateDialog extends BaseDialog implements View.OnClickListener
{
    private TextView mAll;
    private TextView mUnBegin;
    private TextView mUnScore;
    private TextView mGame;

    private OnTextConfirmListener mListener;

    public BMTeamGameStateDialog(@NonNull Context context, OnTextConfirmListener l)
    {
        super(context);
        mListener = l;
        setupView();
        initListener();
    }

    private void initListener()
    {
        mAll.setOnClickListener(this);
        mUnBegin.setOnClickListener(this);
        mUnScore.setOnClickListener(this);
        mGame.setOnClickListener(this);
    }

    private void setupView()
    {
        setBackgroundColor(0, 0x0);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dp2px(101);
        mMyContentView.addView(linearLayout, layoutParams);


        mAll = new TextView(getContext());
        mAll.setText("全部活动");
        // Starting with this row selected means getValue returns its label before any click.
        mAll.setSelected(true);
        mAll.setTextColor(ColorUtil.createSelectorColor(0xff2b2b2b, 0xffe50b0b));
        mAll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mAll.setGravity(Gravity.CENTER_VERTICAL);
        mAll.setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));
        mAll.setPadding(DensityUtil.dp2px(15), 0, 0, 0);
        linearLayout.addView(mAll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40)));

        mUnBegin = new TextView(getContext());
        mUnBegin.setText("仅展示未开始");
        mUnBegin.setTextColor(ColorUtil.createSelectorColor(0xff2b2b2b, 0xffe50b0b));
        mUnBegin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mUnBegin.setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));
        mUnBegin.setGravity(Gravity.CENTER_VERTICAL);
        mUnBegin.setPadding(DensityUtil.dp2px(15), 0, 0, 0);
        linearLayout.addView(mUnBegin, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40)));

        mUnScore = new TextView(getContext());
        mUnScore.setText("仅展示未录入比分");
        mUnScore.setTextColor(ColorUtil.createSelectorColor(0xff2b2b2b, 0xffe50b0b));
        mUnScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mUnScore.setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));
        mUnScore.setGravity(Gravity.CENTER_VERTICAL);
        mUnScore.setPadding(DensityUtil.dp2px(15), 0, 0, 0);
        linearLayout.addView(mUnScore, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40)));

        mGame = new TextView(getContext());
        mGame.setText("仅查看比赛");
        mGame.setTextColor(ColorUtil.createSelectorColor(0xff2b2b2b, 0xffe50b0b));
        mGame.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mGame.setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));
        mGame.setGravity(Gravity.CENTER_VERTICAL);
        mGame.setPadding(DensityUtil.dp2px(15), 0, 0, 0);
        linearLayout.addView(mGame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40)));

        // Black at alpha 0x99; its MATCH_PARENT height stretches it under the four rows to fill
        // the remaining space.
        View maskView = new View(getContext());
        maskView.setBackgroundColor(0x99000000);
        linearLayout.addView(maskView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Rows are checked top to bottom, so if more than one were selected the upper one would win.
     * The fallback is the same text as the first row's label, so "all" is reported when nothing is
     * selected.
     */
    public final String getValue()
    {
        if (mAll.isSelected()) {
            return mAll.getText().toString();
        }

        if (mUnBegin.isSelected()) {
            return mUnBegin.getText().toString();
        }

        if (mUnScore.isSelected()) {
            return mUnScore.getText().toString();
        }

        if (mGame.isSelected()) {
            return mGame.getText().toString();
        }

        return "全部活动";
    }

    /**
     * All four rows are cleared before the clicked one is selected, keeping at most one selected.
     * A view that is none of the four rows leaves all of them cleared and calls no listener.
     */
    @Override
    public void onClick(View v)
    {
        mAll.setSelected(false);
        mUnBegin.setSelected(false);
        mUnScore.setSelected(false);
        mGame.setSelected(false);

        if (v == mAll) {
            mAll.setSelected(true);
            mListener.onConfirm(this, mAll.getText().toString());
        } else if (v == mUnBegin) {
            mUnBegin.setSelected(true);
            mListener.onConfirm(this, mUnBegin.getText().toString());
        } else if (v == mUnScore) {
            mUnScore.setSelected(true);
            mListener.onConfirm(this, mUnScore.getText().toString());
        } else if (v == mGame) {
            mGame.setSelected(true);
            mListener.onConfirm(this, mGame.getText().toString());
        }
    }

    /**
     * Mode 1 selects only the third row and clears the others; any other mode leaves the selection
     * as it was, including the first row's initial selection.
     */
    public final void setMode(int mode)
    {
        if (mode == 1) {
            mAll.setSelected(false);
            mUnBegin.setSelected(false);
            mUnScore.setSelected(true);
            mGame.setSelected(false);
        }
    }
}
