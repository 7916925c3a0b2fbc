/*
 * LinearLayout with a single centred TextView label. The title, colour and size setters pass
 * straight to that label. setEnabled also enables or disables the label and dims it to 40% alpha
 * when disabled.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text button for the right side of the title bar: a single centered label with horizontal
 * padding. Disabled, the label is dimmed.
 */
public class TitleView extends LinearLayout {

    private final TextView titleText;

    public TitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10dp in pixels, used as the left and right padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setSingleLine(true);
        titleText.setGravity(Gravity.CENTER);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * @param colorRes a color resource id, e.g. R.color.white
     */
    public void setTitleColor(int colorRes) {
        // The argument is looked up as a resource, so passing a raw ARGB colour value instead of a
        // resource id fails the lookup.
        titleText.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * @param size text size in sp
     */
    public void setTitleSize(int size) {
        // Sizes given in sp follow the user's font scale.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The enabled state is passed to the label too, so the label's own state-based styling
        // follows it.
        titleText.setEnabled(enabled);
        titleText.setAlpha(enabled ? 1.0f : 0.4f);
    }
}
