/*
 * Renders a settings-style row made of a title, a description, an optional list arrow, a divider
 * line and a container for extra views placed after the title. The constructor inflates the layout
 * into this view and caches its children through findViews. It then reads the TitleDesc
 * attributes. The title size, description size and line indent it reads are kept in fields and
 * reused by the four-argument setView, which the two-argument setView calls. The remaining setters
 * act directly on the cached children.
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

public class BMTitleDescView extends RelativeLayout {

    private LinearLayout behindTitleLayout;
    private TextView msgCount;
    private int lineMarginLeft;

    /**
     * An empty argument list returns early, so old children and visibility stay as they were;
     * otherwise every previous child is replaced by the given views, in order, and the container
     * is made visible.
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

    public void removeAllViewBehindTitle() {
        behindTitleLayout = (LinearLayout) findViewById(R.id.behind_title_layout);
        behindTitleLayout.removeAllViews();
        behindTitleLayout.setVisibility(GONE);
    }

    private float textSize;
    /**
     * The four-argument setView always applies this size to the description, whatever size it is
     * passed.
     */
    private float descSize;

    TextView titleView;
    TextView descView;
    ImageView listArrow;
    View div0;
    View titleDesc;
    View descParent;
    View line;

    public BMTitleDescView(Context context) {
        this(context, null);
    }

    public BMTitleDescView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.title_desc_view, this);

        findViews();

        // With no attributes, as from the one-argument constructor, each read below falls back to
        // its default: arrow shown, both sizes 14, line indent 15dp.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TitleDesc);
        String title = a.getString(R.styleable.TitleDesc_titleDesc);
        boolean showArrow = a.getBoolean(R.styleable.TitleDesc_showArrow,
                true);
        textSize = a.getFloat(R.styleable.TitleDesc_titleSize, 14);
        descSize = a.getFloat(R.styleable.TitleDesc_descSize, 14);
        lineMarginLeft = a.getInteger(R.styleable.TitleDesc_lineMarginLeft, DensityUtil.dpToPx(15));

        // The row is only filled when a title attribute is present; the description then starts
        // empty and the divider indent is applied in the same call.
        if (!StringUtils.isEmpty(title))
            setView(title, "", showArrow, textSize);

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

    public final String getTitle() {
        return titleView.getText().toString();
    }

    public final boolean isTitleDescShow() {
        return titleDesc.getVisibility() == View.VISIBLE;
    }

    /**
     * A null description is ignored and the old text stays; each "|" becomes a space, so "A|B"
     * shows as "A B" and getDesc returns "A B".
     */
    public final void setDesc(String desc) {
        if (desc != null) {
            descView.setText(desc.replace("|", " "));
        }
    }

    /**
     * The value goes only to the description text, so this RelativeLayout's own gravity is never
     * changed through this method.
     */
    @Override
    public final void setGravity(int dec) {
        descView.setGravity(dec);
    }

    public final void setHint(String hint) {
        descView.setHint(hint);
    }

    public final void setInfoColor(int color) {
        descParent.setBackgroundResource(color);
    }

    /**
     * 0 indents the divider 15dp on both sides, -1 only on the right, and 1 or any other value,
     * such as 2, only on the left; the margins are written into the line's current layout params.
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
     * Both texts get the same size but the stored sizes are untouched, so a later four- or
     * two-argument setView resets the description to descSize.
     */
    public void setTextSize(float textSize) {
        titleView.setTextSize(textSize);
        descView.setTextSize(textSize);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The textSize argument applies only to the title. The stored left indent is written back to
     * the divider, replacing any left margin set by setLineMode.
     */
    public void setView(CharSequence title, String desc, boolean showArrow,
                        float textSize) {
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
     * left is a drawable resource id drawn left of the description with 10px padding; it is
     * applied only when left is non-zero and StringUtils.isEmpty(desc) is false, otherwise any
     * drawable already there stays.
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
        // True puts the dot at the title's right with 5dp padding; false clears all four title
        // drawables, which also removes an icon set by showImage.
        if (show) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dot, 0);
            titleView.setCompoundDrawablePadding(DensityUtil.dpToPx(5));
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

    public final void showImage(int src) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(src, 0, 0, 0);
        titleView.setCompoundDrawablePadding(DensityUtil.dpToPx(25));
    }

    public final void showListArrow(int visibility) {
        listArrow.setVisibility(visibility);
    }

    public final void showTitleDesc(boolean show) {
        titleDesc.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
