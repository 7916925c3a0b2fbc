/*
 * A single settings-style row with a title on the left, an arrow pinned to the right, a 2px
 * divider at the bottom and one replaceable description view before the arrow. init builds the
 * three fixed children, applies the XML attributes and creates an empty description text when a
 * hint attribute is set. descView is one slot shared by every setter. Each replacement detaches
 * the previous view from its parent before adding the new one. Text-only setters act only while
 * the slot holds a TextView. Subclasses put other widgets into the slot through
 * setDescViewWithSize.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import p.norvaria.skybase.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

/**
 * 带描述的编辑框
 */
public class SkyItemDescEditView2 extends RelativeLayout {

    public ImageView arrowView;
    public TextView titleView;
    /**
     * descView is null until a description is set and after clearDescView; lineView is the bottom
     * divider.
     */
    public View descView, lineView;
    public ViewGroup container;

    /**
     * Hint text given to description TextViews when it is non-empty.
     */
    public String descTextHolder;
    public int titleColor = 0xFF282828;
    public int descColor = 0xFF666666;
    /**
     * Stored in dp and converted whenever the line is shown; setLineMargin writes pixels directly
     * and does not update this field.
     */
    public int lineMargin;

    public SkyItemDescEditView2(Context context) {
        this(context, null);
    }

    public SkyItemDescEditView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private View createDescTextView(String text) {
        TextView descTv;
        // When a TextView is reused, setDescView detaches it before re-adding it, so it is never
        // added to two parents.
        if (descView instanceof TextView) {
            descTv = (TextView) descView;
        } else {
            descTv = new TextView(getContext());
        }
        descTv.setSingleLine(true);
        descTv.setEllipsize(TextUtils.TruncateAt.END);
        // Matches the title's current pixel size, so text sizes set earlier carry over.
        descTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize());
        descTv.setTextColor(descColor);
        descTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        descTv.setText(text);
        // An empty or null holder leaves any earlier hint on a reused view untouched.
        if (!StringUtils.isEmpty(descTextHolder)) {
            descTv.setHint(descTextHolder);
            descTv.setHintTextColor(0xFFC8CCD6);
        }
        return descTv;
    }

    private void init(Context context, AttributeSet attrs) {
        // 5dp in pixels. At density 3 this is 15px, which gives the title a 3px left margin
        // (marginL / 5) and the arrow a 30px left margin (marginL << 1, i.e. 10dp).
        int marginL = DensityUtil.dpToPx(5.0F);
        container = this;

        titleView = new TextView(getContext());
        // Ids are required because the divider and the description refer to the title and the
        // arrow through RelativeLayout rules.
        titleView.setId(generateViewId());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextColor(titleColor);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.leftMargin = marginL / 5;
        addView(titleView, titleParams);

        arrowView = new ImageView(getContext());
        arrowView.setId(generateViewId());
        arrowView.setImageResource(R.drawable.list_arrow);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        arrowParams.leftMargin = marginL << 1;
        arrowParams.addRule(ALIGN_PARENT_RIGHT);
        addView(arrowView, arrowParams);

        lineView = new View(getContext());
        lineView.setBackgroundColor(0xFFE8E8E8);
        // The divider is exactly 2 pixels high, independent of density.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        // The title fills the row height, so aligning to its bottom places the divider at the
        // bottom of the row.
        lineParams.addRule(RelativeLayout.ALIGN_BOTTOM, titleView.getId());
        addView(lineView, lineParams);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkyItemDescEditView);
        String title = typedArray.getString(R.styleable.SkyItemDescEditView_sky_item_title);
        descTextHolder = typedArray.getString(R.styleable.SkyItemDescEditView_sky_item_holder);
        // showArrow 1 hides the arrow but keeps its space, 2 collapses it to zero width, and any
        // other value leaves it shown.
        int showArrow = typedArray.getInt(R.styleable.SkyItemDescEditView_sky_item_showArrow, 0);
        // Read as a dp value. It defaults to 16 and, applied below, replaces the 14sp set on the
        // title.
        int textSize = typedArray.getInteger(R.styleable.SkyItemDescEditView_sky_item_textSize, 16);
        lineMargin = typedArray.getInteger(R.styleable.SkyItemDescEditView_sky_item_lineMargin, 0);
        boolean showLine = typedArray.getBoolean(R.styleable.SkyItemDescEditView_sky_item_showLine, true);
        setTitle(title);

        /** 是否显示右侧箭头 */
        if (showArrow == 1) {
            setArrowVisible(false);
        } else if (showArrow == 2) {
            setArrowCompact(true);
        }
        // At density 2 the default 16 becomes 32px, applied to the title and to a text description
        // if one exists.
        setTextSize(DensityUtil.dpToPx(textSize));
        typedArray.recycle();

        /** 是否显示底部对齐线 */
        if (showLine) {
            lineView.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams linePs = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
            // The layout params are changed in place; this runs before the first layout pass, so
            // no relayout request is needed.
            linePs.leftMargin = DensityUtil.dpToPx(lineMargin);
        } else {
            lineView.setVisibility(GONE);
        }
        setBackground(DrawableFactory.fromColor(Color.WHITE));

        // Shows the hint at once by placing an empty description text.
        if (!StringUtils.isEmpty(descTextHolder)) {
            setDescText("");
        }
    }

    /**
     * Builds a horizontal group of a text (in the title colour, with a 10dp gap) and the given
     * image, anchored left of the arrow; a null image falls back to a plain text description.
     */
    public final void setDescWithView(String desc, ImageView rightIv) {
        if (rightIv == null) {
            setDescText(desc);
            return;
        }
        // Detaches the old description before the new group is added.
        clearDescView();
        TextView titleTv;
        if (descView instanceof TextView) {
            titleTv = (TextView) descView;
        } else {
            titleTv = new TextView(getContext());
        }
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize());
        titleTv.setTextColor(titleColor);
        titleTv.setGravity(Gravity.CENTER_VERTICAL);
        titleTv.setText(desc);
        LinearLayout.LayoutParams tvPs = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvPs.setMargins(0, 0, DensityUtil.dpToPx(10.0F), 0);
        titleTv.setLayoutParams(tvPs);

        LinearLayout contain = new LinearLayout(getContext());
        contain.setOrientation(LinearLayout.HORIZONTAL);
        contain.setGravity(Gravity.CENTER);
        contain.addView(titleTv);
        // rightIv must not already have a parent, or addView throws IllegalStateException.
        contain.addView(rightIv);
        LayoutParams containP = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containP.addRule(LEFT_OF, arrowView.getId());
        container.addView(contain, containP);
        descView = contain;
    }

    /**
     * Removes the description from whatever parent holds it, so views added by any of the setters
     * can be cleared.
     */
    public final void clearDescView() {
        if (descView != null) {
            ((ViewGroup) descView.getParent()).removeView(descView);
            descView = null;
        }
    }

    /**
     * 箭头是否压缩
     *
     * @param compact true=压缩
     */
    public final void setArrowCompact(boolean compact) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();
        if (compact) {
            // A zero width and zero margin let views anchored left of the arrow reach the right
            // edge.
            layoutParams.width = 0;
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 10dp, the same margin init gives the arrow.
            layoutParams.leftMargin = DensityUtil.dpToPx(10.0F);
        }
        setArrowVisible(!compact);
    }

    /**
     * Places a view of explicit size, vertically centred left of the arrow, without the left
     * margin and title anchor used by setDescView.
     */
    public final void setDescViewWithSize(View descView, int w, int h) {
        clearDescView();
        LayoutParams containP = new LayoutParams(w, h);
        containP.addRule(LEFT_OF, arrowView.getId());
        containP.addRule(CENTER_VERTICAL);
        container.addView(descView, containP);
        this.descView = descView;
    }

    public final void setTitleDrawable(int drawTitleId, int padding) {
        // drawTitleId is a drawable resource id; 0 means no drawable on the left.
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawTitleId, 0, 0, 0);
        titleView.setCompoundDrawablePadding(padding);
    }

    public final void setTitleAndDesc(String title, String desc) {
        setTitle(title);
        setDescText(desc);
    }

    public final String getDescText() {
        // Returns "" when the slot is empty or holds a non-text view such as a switch or a
        // composite group.
        if (descView instanceof TextView) {
            return ((TextView) descView).getText().toString();
        }
        return "";
    }

    public final View getDescView() {
        return descView;
    }

    public final String getTitle() {
        return titleView.getText().toString();
    }

    public final void setArrowVisible(boolean visible) {
        // INVISIBLE keeps the arrow's width, so the description does not shift.
        arrowView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public final void setLineVisible(boolean visible) {
        // Reapplies the dp margin stored in lineMargin each time the line is shown.
        if (visible) {
            lineView.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams linePs = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
            linePs.leftMargin = DensityUtil.dpToPx(lineMargin);
        } else {
            lineView.setVisibility(GONE);
        }
    }

    public final void setDescText(String desc) {
        // Replaces the slot with a text view, reusing the current one when it is already a
        // TextView.
        setDescView(createDescTextView(desc));
    }

    public final void setDescTextColor(int color) {
        if (descView instanceof TextView) {
            ((TextView) descView).setTextColor(color);
        }
    }

    public final void setDescTextHolder(String descTextHolder) {
        this.descTextHolder = descTextHolder;
        // With a non-text view in the slot, the hint is only stored for later text descriptions.
        if (descView instanceof TextView) {
            ((TextView) descView).setHint(descTextHolder);
            ((TextView) descView).setHintTextColor(0xFFC8CCD6);
        } else if (descView == null) {
            setDescText("");
        }
    }

    public final void setDescView(View descView) {
        if (this.descView != null) {
            ((ViewGroup) this.descView.getParent()).removeView(this.descView);
            this.descView = null;
        }
        LayoutParams containP = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchoring between the title and the arrow keeps the description from overlapping either,
        // with a 20dp gap after the title.
        containP.addRule(LEFT_OF, arrowView.getId());
        containP.addRule(RIGHT_OF, titleView.getId());
        containP.leftMargin = DensityUtil.dpToPx(20.0F);
        container.addView(descView, containP);
        this.descView = descView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled row hides its arrow, and enabling it shows the arrow again, even if
        // setArrowCompact had hidden it.
        setArrowVisible(enabled);
    }

    public final void setLineMargin(int lineMargin) {
        RelativeLayout.LayoutParams linePs = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        // Takes pixels, unlike the dp attribute used in init and setLineVisible.
        linePs.leftMargin = lineMargin;
    }

    public final void setTextSize(int pxSize) {
        // Applies the size in pixels to the title and, when the slot holds a TextView, to the
        // description.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
        if (descView instanceof TextView) {
            ((TextView) descView).setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
        }
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setTitleColor(int titleColor) {
        titleView.setTextColor(titleColor);
    }

}
