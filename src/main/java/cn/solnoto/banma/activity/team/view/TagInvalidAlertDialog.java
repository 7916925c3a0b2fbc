/*
 * Builds an alert dialog entirely in code: a title, a multi-line message filled by setContent, and
 * a button that dismisses the dialog. The constructor builds the views before attaching the button
 * listener, because initListener needs mFinish to exist. It then calls PositionDialog's
 * setPosition with 6, 0, 0. Every size is a multiple of one dp converted to pixels.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

public final class TagInvalidAlertDialog extends PositionDialog {
    private TextView mFinish;
    private TextView mContent;

    public TagInvalidAlertDialog(@NonNull Context context) {
        super(context);
        setupView();
        initListener();
        setPosition(6, 0, 0);
    }

    private void initListener() {
        mFinish.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void setupView() {
        // One dp as an int pixel count; all margins, heights and radii multiply it. For example,
        // if it returns 3, the 28dp side margin becomes 84px.
        int density = DensityUtil.dp2px(1.0F);
        LinearLayout contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackground(DrawableFactory.createRoundedBackground(density * 8, Color.WHITE, 0, 0));
        // The panel is 80% of the screen width, e.g. 864px on a 1080px-wide screen, and its height
        // wraps the content.
        setContentView(contentView, new ViewGroup.LayoutParams((int) (DensityUtil.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));

        {
            TextView tv = new TextView(getContext());
            tv.setText("提示");
            tv.setTextSize(18);
            tv.setTextColor(-13618631);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = density * 15;
            contentView.addView(tv, lp);
        }
        {
            mContent = new TextView(getContext());
            mContent.setTextSize(14);
            mContent.setTextColor(0xff999999);
            // Lets long messages wrap onto several lines.
            mContent.setSingleLine(false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = density * 28;
            lp.topMargin = density * 12;
            contentView.addView(mContent, lp);
        }
        {
            mFinish = new TextView(getContext());
            mFinish.setText("我知道了");
            mFinish.setGravity(Gravity.CENTER);
            mFinish.setTextSize(14);
            mFinish.setTextColor(Color.WHITE);
            // Normal and pressed backgrounds
            mFinish.setBackground(DrawableFactory.createSelector(
                    DrawableFactory.createRoundedBackground(density * 2, -1093809, 0, 0),
                    DrawableFactory.createRoundedBackground(density * 2, ColorUtil.blendColor(DrawableFactory.translucentDrawable.getColor(), -1093809), 0, 0)
            ));

            // The button has a fixed height of 35dp and spans the panel width minus its 24dp side
            // margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 35 * density);
            lp.leftMargin = lp.rightMargin = 24 * density;
            lp.topMargin = lp.bottomMargin = 20 * density;
            contentView.addView(mFinish, lp);
        }
    }
    /**
     * A null reason keeps the current text, which stays empty if setContent was never called with
     * a value.
     */
    public void setContent(@Nullable String reason) {
        if(reason != null) {
            mContent.setText(reason);
        }
    }

}
