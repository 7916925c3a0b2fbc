/*
 * Shows a small confirmation dialog with a fixed bold title, a two-line description chosen by
 * myShow, a divider and one button that dismisses it. The content is built in code in the
 * constructor, sized to a share of the screen width and placed through PositionDialog.setPosition.
 * Callers open it with myShow so the description is filled in before it appears.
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

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DensityUtil;
import app.common.DrawableFactory;

class BMGuConfirmDialog extends PositionDialog implements View.OnClickListener {
    private TextView mDesc;
    private TextView mSure;

    /**
     * setupView must run before initListener, because the button that initListener wires is
     * created there.
     */
    public BMGuConfirmDialog(@NonNull Context context) {
        super(context);
        setupView();
        setPosition(6, 0.0f, 0.0f);
        initListener();
    }

    private void initListener() {
        mSure.setOnClickListener(this);
    }

    private void setupView() {
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(4), 0xffffffff, 0, 0));
        // Width is 65% of the screen width truncated to whole pixels, so a 1080-pixel screen gives
        // (int) 702.0 = 702; height wraps the content.
        setContentView(rootLayout, new ViewGroup.LayoutParams((int) (DensityUtil.screenWidth() * 0.65f), ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(getContext());
        title.setText("修改成功");
        title.getPaint().setFakeBoldText(true);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title.setTextColor(0xff3d3d3d);
        rootLayout.addView(title, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp(50)));

        mDesc = new TextView(getContext());
        mDesc.setTextColor(0xff999999);
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.leftMargin = descParams.rightMargin = DensityUtil.dp(20);
        rootLayout.addView(mDesc, descParams);

        View line = new View(getContext());
        line.setBackgroundColor(0xfff0f0f0);
        // One-pixel divider, inset 8dp on each side and 16dp below the description.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lineParams.rightMargin = lineParams.leftMargin =DensityUtil.dp(8);
        lineParams.topMargin = DensityUtil.dp(16);
        rootLayout.addView(line ,lineParams );

        mSure = new TextView(getContext());
        mSure.setText("确定");
        mSure.setTextColor(0xff3d3d3d);
        mSure.setGravity(Gravity.CENTER);
        mSure.setBackground(DrawableFactory.createRoundedPressDrawable(0xffffffff, DensityUtil.dp(4)));
        mSure.getPaint().setFakeBoldText(true);
        mSure.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        rootLayout.addView(mSure, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(50)));

    }

    /**
     * outType 1 picks the message for moving into the attended list, and every other value, 0 or
     * negative included, picks the absent-list message. Calling show() directly skips this and
     * leaves the description empty.
     */
    public final void myShow(int outType) {
        if (outType == 1) {
            mDesc.setText("该球员已修改为 [出勤]\n将自动挪入「出勤球员」列表");
        } else {
            mDesc.setText("该球员已修改为 [未到场]\n将自动挪入「未到球员」列表");
        }

        super.show();
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is registered here, so a tap on it just closes the dialog.
        if (view == mSure) {
            dismiss();
        }
    }
}
