/*
 * Implements a settings-style row from an inflated layout: a title, one swappable description
 * view, an arrow and a bottom line. XML attributes set the title, placeholder hint, arrow mode,
 * text size and line margin. The description slot holds at most one view. Each setter detaches the
 * current view before adding a new one, placed left of the arrow. getDescText and setDescViewColor
 * act only when that view is a TextView.
 */
package cn.solnoto.banma.match.widget;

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

import cn.solnoto.banma.home.R;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMRequireItemDescEditView extends FrameLayout {
    private TextView mTitle;
    private ImageView mListArrow;
    private View mLine;
    protected View mDescView;
    private ViewGroup mContainer;
    private int mTitleColor;
    private int mDescColor;
    private String mHolder;

    public BMRequireItemDescEditView(Context context) {
        this(context, null);
    }

    public BMRequireItemDescEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.bm_require_item_desc_edit_view, this);
        findView();
        setupView(context, attrs);
    }

    private void findView() {
        mTitle = (TextView) findViewById(R.id.title);
        mListArrow = (ImageView) findViewById(R.id.list_arrow);
        mLine = findViewById(R.id.line);
        // Description views are added to the title's parent, using rules that refer to the arrow
        // and title ids.
        mContainer = (ViewGroup) mTitle.getParent();
    }

    private void setupView(Context context, AttributeSet attrs) {
        mTitleColor = getResources().getColor(R.color.bkt_gray_2);
        mDescColor = getResources().getColor(R.color.bkt_gray_53);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkyItemDescEditView);
        String title = ta.getString(R.styleable.SkyItemDescEditView_sky_item_title);
        mHolder = ta.getString(R.styleable.SkyItemDescEditView_sky_item_holder);
        // Mode 1 hides the arrow but keeps its space, and mode 2 collapses it to zero width. Any
        // other value leaves the layout as inflated.
        int arrow = ta.getInt(R.styleable.SkyItemDescEditView_sky_item_showArrow, 0);
        // Text size and line margin are read as dp numbers and converted to pixels below. The
        // default 16 becomes dp2px(16).
        int textSize = ta.getInteger(R.styleable.SkyItemDescEditView_sky_item_textSize, 16);
        int lineMargin = ta.getInteger(R.styleable.SkyItemDescEditView_sky_item_lineMargin, 0);
        boolean showLine = ta.getBoolean(R.styleable.SkyItemDescEditView_sky_item_showLine, true);

        setTitle(title);
        if (arrow == 1) {
            showArrow(false);
        } else if (arrow == 2) {
            goneArrow(true);
        }
        setTextSize(DensityUtil.dp2px(textSize));
        ta.recycle();

        if (showLine) {
            mLine.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mLine.getLayoutParams();
            rlp.leftMargin = DensityUtil.dp2px(lineMargin);
        } else {
            mLine.setVisibility(GONE);
        }
        setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));
        // With a placeholder set, an empty description is added right away so the hint shows
        // before any text is set.
        if (!StringUtils.isEmpty(mHolder)) {
            setDescText("");
        }
    }

    public final void setTitle(String title) {
        mTitle.setText(title);
    }

    public final void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public final void setTitles(String title, String desc) {
        setTitle(title);
        setDescText(desc);
    }

    /**
     * Collapsing zeroes the arrow's width and left margin. Restoring gives it wrap width and a 10
     * dp margin. Visibility follows through showArrow.
     */
    public final void goneArrow(boolean gone) {
        MarginLayoutParams mlp = (MarginLayoutParams) mListArrow.getLayoutParams();
        if (gone) {
            mlp.width = 0;
            mlp.leftMargin = 0;
        } else {
            mlp.width = LayoutParams.WRAP_CONTENT;
            mlp.leftMargin = DensityUtil.dp2px(10);
        }
        showArrow(!gone);
    }

    public final void clearDesc() {
        if (mDescView != null) {
            ((ViewGroup) mDescView.getParent()).removeView(mDescView);
            mDescView = null;
        }
    }

    /**
     * A null image falls back to plain text. Otherwise the text, in the title color with a 10 dp
     * gap, and the image go into a centered horizontal row left of the arrow. Unlike setDescView,
     * this row has no rule tying it to the title.
     */
    public final void addImageView(String text, ImageView imageView) {
        if (imageView == null) {
            setDescText(text);
        } else {
            if (mDescView != null) {
                ((ViewGroup) mDescView.getParent()).removeView(mDescView);
                mDescView = null;
            }
            TextView tv;
            if (mDescView instanceof TextView) {
                tv = (TextView) mDescView;
            } else {
                tv = new TextView(getContext());
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitle.getTextSize());
            tv.setTextColor(mTitleColor);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setText(text);
            LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            llp1.setMargins(0, 0, DensityUtil.dp2px(10), 0);
            tv.setLayoutParams(llp1);

            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER);
            ll.addView(tv);
            ll.addView(imageView);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.LEFT_OF, R.id.list_arrow);
            mContainer.addView(ll, lp);
            mDescView = ll;
        }
    }

    public final void setDescText(String desc) {
        setDescView(getTextDescView(desc));
    }

    /**
     * Reuses the current TextView, which setDescView then detaches and re-adds. The text size is
     * copied from the title. The hint is set only when a placeholder was given.
     */
    private View getTextDescView(String desc) {
        TextView tv;
        if (mDescView instanceof TextView) {
            tv = (TextView) mDescView;
        } else {
            tv = new TextView(getContext());
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitle.getTextSize());
        tv.setTextColor(mDescColor);
        tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv.setText(desc);
        if (!StringUtils.isEmpty(mHolder)) {
            tv.setHint(mHolder);
            tv.setHintTextColor(0xFFCFCFCF);
        }
        return tv;
    }

    public final void setDescView(View view) {
        if (mDescView != null) {
            ((ViewGroup) mDescView.getParent()).removeView(mDescView);
            mDescView = null;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.LEFT_OF, R.id.list_arrow);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.title);
        mContainer.addView(view, lp);
        mDescView = view;
    }

    /**
     * Uses explicit size and vertical centering, and places the view only relative to the arrow.
     */
    public final void setDescView(View view, int width, int height) {
        if (mDescView != null) {
            ((ViewGroup) mDescView.getParent()).removeView(mDescView);
            mDescView = null;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.LEFT_OF, R.id.list_arrow);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        mContainer.addView(view, lp);
        mDescView = view;

    }

    public final void setDescViewColor(int color) {
        if (mDescView != null && mDescView instanceof TextView) {
            ((TextView) mDescView).setTextColor(color);
        }
    }

    /**
     * Disabling makes the arrow INVISIBLE and enabling shows it again, even after goneArrow(true)
     * collapsed it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        showArrow(enabled);
    }

    public final void showArrow(boolean show) {
        mListArrow.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * Takes pixels, while the attribute is in dp. A TextView description follows the same size.
     */
    public final void setTextSize(int px) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        if (mDescView instanceof TextView) {
            ((TextView) mDescView).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    /**
     * Takes the margin in pixels and changes the line's existing params in place.
     */
    public final void setLineMargin(int margin) {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mLine.getLayoutParams();
        rlp.leftMargin = margin;
    }

    public final String getTitle() {
        return mTitle.getText().toString();
    }

    /**
     * Returns null when the slot is empty or holds a non-text view, such as the row built by
     * addImageView.
     */
    public final String getDescText() {
        if (mDescView instanceof TextView) {
            return ((TextView) mDescView).getText().toString();
        }
        return null;
    }
}
