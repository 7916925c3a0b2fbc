/*
 * Shows a modal confirmation after a player's attendance status has been changed. It has a fixed
 * title, a mode-dependent message and one confirm button that closes it. The constructor builds
 * the layout, sets the dialog position and then attaches the listener. Callers open the dialog
 * through myShow(mode), which fills in the message before showing it.
 */
package cn.solnoto.banma.ui.comment;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMGuConfirmDialog extends PositionDialog implements View.OnClickListener {
    private TextView mSure;
    private TextView mDesc;

    public BMGuConfirmDialog(@NonNull Context context) {
        super(context);
        setupView();
        setPosition(6, 0.0F, 0.0F);
        initListener();
    }

    private void initListener() {
        mSure.setOnClickListener(this);
    }

    private void setupView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dip2px(4), 0xffffffff, 0, 0));
        // The dialog is 65% of the screen width, truncated to an int: a 1080px-wide screen gives
        // 702px; the height wraps the content.
        setContentView(layout, new ViewGroup.LayoutParams((int) (DensityUtil.getScreenWidth() * 0.65f), ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(getContext());
        title.setText("修改成功");
        title.getPaint().setFakeBoldText(true);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title.setTextColor(0xff3d3d3d);
        layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(50)));


        mDesc = new TextView(getContext());
        mDesc.setTextColor(0xff999999);
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both side margins of 20dp keep the two-line message off the dialog's edges.
        descParams.rightMargin = descParams.leftMargin = DensityUtil.dip2px(20);
        layout.addView(mDesc, descParams);

        View divide1 = new View(getContext());
        divide1.setBackgroundColor(0xfff0f0f0);
        // One pixel tall, not dp, so the divider stays a hairline at any density.
        LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divideParams.rightMargin = divideParams.leftMargin = DensityUtil.dip2px(8);
        divideParams.topMargin = DensityUtil.dip2px(16);
        layout.addView(divide1, divideParams);

        mSure = new TextView(getContext());
        mSure.setText("确定");
        mSure.setTextColor(0xff3d3d3d);
        mSure.setGravity(Gravity.CENTER);
        // Matches the 4dp corner radius of the dialog background.
        mSure.setBackground(DrawableFactory.createRoundedPressDrawable(0xffffffff, DensityUtil.dip2px(4)));
        mSure.getPaint().setFakeBoldText(true);
        mSure.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        layout.addView(mSure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(50)));
    }

    /**
     * Mode 1 selects the message about moving the player into the attended list. Any other value,
     * including 0, selects the absent message. The text is set before show, so the dialog never
     * opens with the previous call's message.
     */
    public final void myShow(int mode) {
        if (mode == 1) {
            mDesc.setText("该球员已修改为 [出勤]\n将自动挪入「出勤球员」列表");
        } else {
            mDesc.setText("该球员已修改为 [未到场]\n将自动挪入「未到球员」列表");
        }
        super.show();
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button uses this listener; dismiss closes the dialog, and a later
        // myShow can reopen it with a new message.
        if (view == mSure) {
            dismiss();
        }
    }
}
