/*
 * Builds a settings-style row from an inflated layout: a title on the left, an optional arrow on
 * the right, a bottom divider and one replaceable description slot between them. The title's
 * parent serves as a RelativeLayout container. Each setter that fills the slot first detaches the
 * previous descView and then adds its view anchored left of the arrow, so the slot holds one view
 * at a time. Styled attributes set the title, hint, arrow mode, text size and divider at
 * construction, and setEnabled also drives the arrow.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import p.norvaria.skybase.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

/**
 * 标签加可编辑的描述item
 */

public class SkyItemDescEditView extends FrameLayout {
    /**
     * Text color of the label inside the setDescWithAccessory layout; createDescTextView uses
     * descColor instead.
     */
    public int labelColor = 0xFF8A8A8A;
    public int descColor = 0xFF000000;
    public TextView titleView;
    /**
     * The single view in the description slot, which can be a TextView, an image, the accessory
     * layout or any caller view; null when the slot is empty.
     */
    public View descView;
    public ImageView arrowView;
    public String hint;
    public ViewGroup container;
    public View lineView;

    public SkyItemDescEditView(Context context) {
        this(context, null);
    }

    public SkyItemDescEditView(Context context, AttributeSet attrs) {
        // Views must be found before initAttributes, because it writes to the title, arrow and
        // divider.
        super(context, attrs);
        inflate(context, R.layout.sky_item_desc_edit_view, this);
        findViews();
        initAttributes(context, attrs);
    }

    public final void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        arrowView = (ImageView) findViewById(R.id.list_arrow);
        lineView = findViewById(R.id.line);
        // The title's parent hosts the description slot, and its children take RelativeLayout
        // rules.
        container = (ViewGroup) titleView.getParent();
    }

    public final View createDescTextView(String desc) {
        TextView textView;
        // An existing TextView is reused. setDescView detaches it before adding it back.
        if (descView instanceof TextView) {
            textView = (TextView) descView;
        } else {
            textView = new TextView(getContext());
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize());
        textView.setTextColor(descColor);
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView.setText(desc);
        // The hint is applied only when it is non-empty.
        if (!StringUtils.isEmpty(hint)) {
            textView.setHint(hint);
            textView.setHintTextColor(0xFFCFCFCF);
        }
        return textView;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkyItemDescEditView);
        String title = typedArray.getString(R.styleable.SkyItemDescEditView_sky_item_title);
        hint = typedArray.getString(R.styleable.SkyItemDescEditView_sky_item_holder);
        // Arrow mode 1 hides the arrow but keeps its space, mode 2 collapses it, and any other
        // value leaves it shown.
        int arrow = typedArray.getInt(R.styleable.SkyItemDescEditView_sky_item_showArrow, 0);
        // The text size and line margin attributes are read as plain dp integers and converted to
        // pixels below.
        int textSize = typedArray.getInteger(R.styleable.SkyItemDescEditView_sky_item_textSize, 16);
        int lineMargin = typedArray.getInteger(R.styleable.SkyItemDescEditView_sky_item_lineMargin, 0);
        boolean showLine = typedArray.getBoolean(R.styleable.SkyItemDescEditView_sky_item_showLine, true);

        setTitle(title);
        if (arrow == 1) {
            setArrowVisible(false);
        } else if (arrow == 2) {
            setArrowCompact(true);
        }
        setTextSize(DensityUtil.dp2px(textSize));
        typedArray.recycle();
        if (showLine) {
            lineView.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
            params.leftMargin = DensityUtil.dp2px(lineMargin);
        } else {
            lineView.setVisibility(GONE);
        }
        setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));
        // With a hint, an empty description view is created so the hint shows before any text is
        // set.
        if (!StringUtils.isEmpty(hint)) {
            setDescText("");
        }
    }

    public final void setArrowCompact(boolean compact) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrowView
                .getLayoutParams();
        // Compact mode zeroes the arrow's width and margin so it takes no space; the other branch
        // restores a 10dp gap.
        if (compact) {
            params.width = 0;
            params.leftMargin = 0;
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.leftMargin = DensityUtil.dp2px(10);
        }
        setArrowVisible(!compact);
    }

    public final void setArrowVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the arrow's space in the layout.
        arrowView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public final void setDescText(String desc) {
        setDescView(createDescTextView(desc));
    }

    /**
     * Puts the text and the accessory image side by side in a horizontal LinearLayout, which
     * becomes the slot. A null image falls back to a plain description.
     */
    public final void setDescWithAccessory(String desc, ImageView view) {
        if (view == null) {
            setDescText(desc);
            return;
        }
        if (descView != null) {
            ViewGroup parent = (ViewGroup) descView.getParent();
            parent.removeView(descView);
            descView = null;
        }
        TextView descText;
        if (descView instanceof TextView) {
            descText = (TextView) descView;
        } else {
            descText = new TextView(getContext());
        }
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize());
        descText.setTextColor(labelColor);
        descText.setGravity(Gravity.CENTER_VERTICAL);
        descText.setText(desc);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 10dp right margin separates the text from the accessory.
        params.setMargins(0, 0, DensityUtil.dp2px(10.0f), 0);
        descText.setLayoutParams(params);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(descText);
        layout.addView(view);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Unlike setDescView, there is no RIGHT_OF rule for the title, so the block is positioned
        // only against the arrow.
        viewParams.addRule(RelativeLayout.LEFT_OF, R.id.list_arrow);
        container.addView(layout, viewParams);
        descView = layout;
    }

    public final void removeDescView() {
        if (descView != null) {
            ViewGroup parent = (ViewGroup) descView.getParent();
            parent.removeView(descView);
            descView = null;
        }
    }

    /**
     * Detaching first keeps the slot to a single view. It also allows a reused view to be added
     * again, since a view that still has a parent cannot be added.
     */
    public final void setDescView(View view) {
        if (descView != null) {
            ViewGroup parent = (ViewGroup) descView.getParent();
            parent.removeView(descView);
            descView = null;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.LEFT_OF, R.id.list_arrow);
        // The view sits between the title and the arrow and stretches to full height.
        params.addRule(RelativeLayout.RIGHT_OF, R.id.title);
        container.addView(view, params);
        descView = view;
    }

    /**
     * This has no effect when the slot is empty or holds a non-text view.
     */
    public final void setDescViewColor(int color) {
        if (descView != null && (descView instanceof TextView)) {
            ((TextView) descView).setTextColor(color);
        }
    }

    /**
     * Works like setDescView but with an explicit pixel size. The view is vertically centered and
     * anchored only left of the arrow.
     */
    public final void setDescViewSized(View view, int width, int height) {
        if (descView != null) {
            ViewGroup parent = (ViewGroup) descView.getParent();
            parent.removeView(descView);
            descView = null;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.LEFT_OF, R.id.list_arrow);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(view, params);
        descView = view;
    }

    /**
     * Takes pixels directly, unlike the lineMargin attribute, which is in dp.
     */
    public final void setLineMargin(int margin) {
        ((RelativeLayout.LayoutParams) lineView.getLayoutParams()).leftMargin = margin;
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        setArrowVisible(enable);
    }

    /**
     * The size is in pixels and reaches the description only while it is a TextView.
     */
    public final void setTextSize(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        if (descView instanceof TextView) {
            ((TextView) descView).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public final void setTitleAndDesc(String title, String desc) {
        setTitle(title);
        setDescText(desc);
    }

    /**
     * Returns null when the slot is empty or holds a non-text view such as the accessory layout.
     */
    public final String getDescText() {
        if (descView instanceof TextView) {
            return ((TextView) descView).getText().toString();
        }
        return null;
    }
}
