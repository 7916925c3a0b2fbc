/*
 * Lets the user choose a date order from two rows placed 101dp below the dialog's top, with a
 * translucent mask filling the space beneath them. A click clears both selections, selects the
 * clicked row and passes that row's label to the listener through onConfirm. setMode lets the
 * caller preselect the second row, and getValue reports the label of whichever row is selected.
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

class BMTeamGameOrderDialog extends BaseDialog implements View.OnClickListener
{
    private TextView mAsc;
    private TextView mDesc;

    private OnTextConfirmListener mListener;

    public BMTeamGameOrderDialog(@NonNull Context context, OnTextConfirmListener l)
    {
        super(context);
        mListener = l;
        setupView();
        initListener();
    }

    private void initListener()
    {
        mAsc.setOnClickListener(this);
        mDesc.setOnClickListener(this);
    }

    private void setupView()
    {
        setBackgroundColor(0, 0x0);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dp2px(101);
        mMyContentView.addView(linearLayout, layoutParams);


        mAsc = new TextView(getContext());
        mAsc.setText("时间顺序");
        mAsc.setTextColor(ColorUtil.createSelectorColor(0xff2b2b2b, 0xffe50b0b));
        mAsc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mAsc.setGravity(Gravity.CENTER_VERTICAL);
        mAsc.setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));
        mAsc.setPadding(DensityUtil.dp2px(15), 0, 0, 0);
        linearLayout.addView(mAsc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40)));

        mDesc = new TextView(getContext());
        mDesc.setText("时间倒序");
        mDesc.setTextColor(ColorUtil.createSelectorColor(0xff2b2b2b, 0xffe50b0b));
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mDesc.setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));
        mDesc.setGravity(Gravity.CENTER_VERTICAL);
        mDesc.setPadding(DensityUtil.dp2px(15), 0, 0, 0);
        linearLayout.addView(mDesc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40)));

        // Alpha 0x99 makes this black view translucent; with MATCH_PARENT height it covers the
        // rest of the layout under the two rows.
        View maskView = new View(getContext());
        maskView.setBackgroundColor(0x99000000);
        linearLayout.addView(maskView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Nothing is selected until a click or setMode(1), so a fresh dialog returns the fallback
     * label from the last line.
     */
    public final String getValue()
    {
        if (mAsc.isSelected()) {
            return mAsc.getText().toString();
        }

        if (mDesc.isSelected()) {
            return mDesc.getText().toString();
        }

        return "全部活动";
    }

    /**
     * Clearing both first keeps at most one row selected; a click from any other view clears both
     * and reports nothing.
     */
    @Override
    public void onClick(View v)
    {
        mAsc.setSelected(false);
        mDesc.setSelected(false);

        if (v == mAsc) {
            mAsc.setSelected(true);
            mListener.onConfirm(this, mAsc.getText().toString());
        } else if (v == mDesc) {
            mDesc.setSelected(true);
            mListener.onConfirm(this, mDesc.getText().toString());
        }
    }

    /**
     * Only mode 1 has an effect, selecting the second row; any other value leaves the current
     * selection unchanged.
     */
    public final void setMode(int mode)
    {
        if (mode == 1) {
            mAsc.setSelected(false);
            mDesc.setSelected(true);
        }
    }
}
