/*
 * Full-screen help overlay inflated from a layout and attached to a parent chosen by the caller.
 * The cancel button and any tap on the overlay itself both go to onClick, which removes the view
 * again.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.solnoto.banma.tech.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMHelpDialog extends FrameLayout implements View.OnClickListener {
    public BMHelpDialog(Context context) {
        this(context, null);
    }

    /**
     * Does nothing when the view is already detached, so dismissing it twice is harmless.
     */
    public final void dismiss() {
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Must not be called while attached, because addView rejects a view that already has a parent.
     */
    public final void show(ViewGroup parent) {
        parent.addView(this);
    }

    public BMHelpDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.bkt_help_dialog, this);
        View cancel = findViewById(R.id.cancel);
        cancel.setBackground(DrawableFactory.createRoundedPressDrawable(0xffffffff, DensityUtil.dp2px(4)));
        cancel.setOnClickListener(this);
        setOnClickListener(this);
    }
}
