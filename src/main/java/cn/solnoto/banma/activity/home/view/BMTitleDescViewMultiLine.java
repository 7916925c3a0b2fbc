/*
 * Builds a list row with a title, a description inflated from a multi-line layout, a list arrow, a
 * divider and a slot for extra views after the title. Construction inflates the layout, caches the
 * children in findViews and reads the TitleDesc attributes into fields for text sizes and the
 * divider's left indent. The four-argument setView applies those stored values, and the
 * two-argument setView reaches it with the arrow shown. The other methods read or change single
 * children directly.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DensityUtil;
import app.common.StringUtils;

public class BMTitleDescViewMultiLine extends RelativeLayout {

    private LinearLayout behindTitleLayout;
    private TextView msgCount;
    /**
     * Used directly as the divider's left margin in pixels; read as an integer attribute with
     * 15dp, converted by DensityUtil, as the default.
     */
    private int lineMarginLeft;

    /**
     * Passing no views does nothing at all; otherwise the container's children are swapped for the
     * given views and it is shown.
     */
    public void addViewBehindTitle(View... view) {
        if (view.length == 0) {
            return;
        }
        behindTitleLayout = (LinearLayout) findViewById(R.id.behind_title_layout);
        behindTitleLayout.removeAllViews();
        for (View v : view) {
            behindTitleLayout.addView(v);
        }
        behindTitleLayout.setVisibility(VISIBLE);
    }

    /**
     * The container is emptied and set to GONE so it takes no room in the row.
     */
    public void removeAllViewBehindTitle() {
        behindTitleLayout = (LinearLayout) findViewById(R.id.behind_title_layout);
        behindTitleLayout.removeAllViews();
        behindTitleLayout.setVisibility(GONE);
    }

    private float textSize;
    private float descSize;

    TextView titleView;
    TextView descView;
    ImageView listArrow;
    View div0;
    View titleDesc;
    View descParent;
    View line;

    public BMTitleDescViewMultiLine(Context context) {
        this(context, null);
    }

    public BMTitleDescViewMultiLine(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.title_desc_view_multi_line, this);

        findViews();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TitleDesc);
        String title = a.getString(R.styleable.TitleDesc_titleDesc);
        boolean showArrow = a.getBoolean(R.styleable.TitleDesc_showArrow,
                true);
        textSize = a.getFloat(R.styleable.TitleDesc_titleSize, 14);
        // Each size defaults to 14 when its attribute is absent, and the arrow defaults to shown.
        descSize = a.getFloat(R.styleable.TitleDesc_descSize, 14);
        lineMarginLeft = a.getInteger(R.styleable.TitleDesc_lineMarginLeft, DensityUtil.dpToPx(15));

        // Only a present title fills the row; the description then starts as an empty string.
        if (!StringUtils.isEmpty(title))
            setView(title, "", showArrow, textSize);

        // The TypedArray goes back to the framework here and must not be read afterwards.
        a.recycle();
    }

    private void findViews() {
        titleView = (TextView) this.findViewById(R.id.title);
        descView = (TextView) this.findViewById(R.id.desc);
        listArrow = (ImageView) this.findViewById(R.id.list_arrow);
        div0 = this.findViewById(R.id.div_0);
        titleDesc = this.findViewById(R.id.title_desc);
        descParent = this.findViewById(R.id.desc_parent);
        line = this.findViewById(R.id.line);
    }

    public final int getArrowVisibility() {
        return listArrow.getVisibility();
    }

    public final String getDesc() {
        return descView.getText().toString();
    }

    /**
     * Returns an empty string instead of null when no hint has been set.
     */
    public final String getHint() {
        return descView.getHint() == null ? "" : descView.getHint().toString();
    }

    public final String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both yield false.
     */
    public final boolean isTitleDescShow() {
        return titleDesc.getVisibility() == View.VISIBLE;
    }

    /**
     * Null leaves the current text; "|" characters become spaces, so "x|y" is shown as "x y".
     */
    public final void setDesc(String desc) {
        if (desc != null) {
            descView.setText(desc.replace("|", " "));
        }
    }

    /**
     * This override sends the gravity to the description alone; the layout's own gravity is not
     * changed by it.
     */
    @Override
    public final void setGravity(int dec) {
        descView.setGravity(dec);
    }

    public final void setHint(String hint) {
        descView.setHint(hint);
    }

    /**
     * setBackgroundResource takes a resource id, so a packed color value here is not a valid
     * argument.
     */
    public final void setInfoColor(int color) {
        descParent.setBackgroundResource(color);
    }

    /**
     * Mode 0 gives a 15dp margin on both sides, -1 on the right only, and 1 or any unknown value
     * on the left only.
     */
    public final void setLineMode(int mode) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
        int margin = DensityUtil.dpToPx(15);
        switch (mode) {
            case 0:// 左右缩进
                lp.setMargins(margin, 0, margin, 0);
                break;
            case -1: // 右缩进
                lp.setMargins(0, 0, margin, 0);
                break;
            case 1: // 左缩进
            default:
                lp.setMargins(margin, 0, 0, 0);
                break;
        }
    }

    /**
     * The stored sizes stay as they were, so the next setView that applies sizes puts descSize
     * back on the description.
     */
    public void setTextSize(float textSize) {
        titleView.setTextSize(textSize);
        descView.setTextSize(textSize);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The passed size goes to the title only; the description always gets descSize, and the
     * divider's left margin is reset to lineMarginLeft.
     */
    public void setView(CharSequence title, String desc, boolean showArrow, float textSize) {
        titleView.setTextSize(textSize);
        titleView.setText(title);
        descView.setTextSize(descSize);
        descView.setText(desc);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
        lp.leftMargin = lineMarginLeft;
        line.setLayoutParams(lp);
        if (showArrow) {
            listArrow.setVisibility(View.VISIBLE);
        } else {
            listArrow.setVisibility(View.GONE);
        }
    }

    public void setView(CharSequence title, String desc) {
        setView(title, desc, true, textSize);
    }

    /**
     * Updates text and arrow only; sizes and divider margins are left unchanged.
     */
    public void setView(String title, String desc, boolean showArrow) {
        titleView.setText(title);
        descView.setText(desc);
        if (showArrow) {
            listArrow.setVisibility(View.VISIBLE);
        } else {
            listArrow.setVisibility(View.GONE);
        }
    }

    /**
     * left is a drawable resource id shown left of the description with 10px padding, set only
     * when it is non-zero and StringUtils.isEmpty(desc) is false.
     */
    public void setView(String title, String desc, int left, boolean showArrow) {
        titleView.setText(title);
        descView.setText(desc);
        if (showArrow) {
            listArrow.setVisibility(View.VISIBLE);
        } else {
            listArrow.setVisibility(View.GONE);
        }
        if (left != 0 && !StringUtils.isEmpty(desc)) {

            descView.setCompoundDrawablePadding(10);
            descView.setCompoundDrawablesWithIntrinsicBounds(left, 0, 0, 0);
        }
    }

    public final void showDiv(boolean show) {
        if (show) {
            div0.setVisibility(View.VISIBLE);
        } else {
            div0.setVisibility(View.GONE);
        }
    }

    /**
     * @param show 是否在右边显示点点
     */
    public final void showDot(boolean show) {
        if (show) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dot, 0);
            titleView.setCompoundDrawablePadding(DensityUtil.dpToPx(5));
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

    /**
     * Sets the icon on the title's left with 25dp padding and clears the other three sides, so a
     * dot from showDot disappears.
     */
    public final void showImage(int src) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(src, 0, 0, 0);
        titleView.setCompoundDrawablePadding(DensityUtil.dpToPx(25));
    }

    /**
     * Takes a raw visibility constant; INVISIBLE keeps the arrow's space, GONE does not.
     */
    public final void showListArrow(int visibility) {
        listArrow.setVisibility(visibility);
    }

    public final void showTitleDesc(boolean show) {
        titleDesc.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
