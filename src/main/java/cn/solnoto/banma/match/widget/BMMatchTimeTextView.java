/*
 * A form row built in code: a title line over a description line, each 45 dp high. An arrow sits
 * at the right end of the description, and a divider runs along the description's bottom edge. The
 * constructor reads the title, hint, arrow mode, line margin and line visibility from the
 * SkyItemDescEditView styleable attributes, then applies them through the same public setters
 * callers use. The arrow can be hidden while keeping its space, collapsed to zero width, or tied
 * to the enabled state.
 */
package cn.solnoto.banma.match.widget;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

public class BMMatchTimeTextView extends RelativeLayout {

    private TextView mTitle;
    protected TextView mDescView;
    private ImageView mListArrow;
    private View mLine;
    private ViewGroup mContainer;
    private String mHolder;

    public BMMatchTimeTextView(Context context) {
        this(context, null);
    }

    public BMMatchTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
    }

    private void setupView(Context context, AttributeSet attrs) {
        // Both text rows use this height, so the widget is 90 dp tall in total.
        int height = DensityUtil.dpToPx(45.0F);
        mTitle = new TextView(getContext());
        // Generated ids let the RelativeLayout rules below refer to the title and description.
        mTitle.setId(View.generateViewId());
        mTitle.setSingleLine();
        mTitle.setTextColor(getResources().getColor(R.color.bkt_gray_2));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        addView(mTitle, titleLayoutParams);
        mDescView = new TextView(getContext());
        mDescView.setId(View.generateViewId());
        mDescView.setSingleLine();
        mDescView.setTextColor(getResources().getColor(R.color.bkt_gray_53));
        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mDescView.setGravity(Gravity.CENTER_VERTICAL);
        mDescView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams descLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        descLayoutParams.addRule(BELOW, mTitle.getId());
        addView(mDescView, descLayoutParams);
        mListArrow = new ImageView(getContext());
        mListArrow.setImageResource(R.drawable.bm_match_arrow);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // The arrow is aligned to the description's right and bottom edges and has the same
        // height, so it overlays the right end of that row.
        arrowParams.addRule(ALIGN_RIGHT, mDescView.getId());
        arrowParams.addRule(ALIGN_BOTTOM, mDescView.getId());
        addView(mListArrow, arrowParams);
        mLine = new View(getContext());
        mLine.setBackgroundColor(getResources().getColor(R.color.line_color));
        // The divider is 2 raw pixels tall, not 2 dp.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        lineParams.addRule(ALIGN_BOTTOM, mDescView.getId());
        addView(mLine, lineParams);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkyItemDescEditView);
        String title = ta.getString(R.styleable.SkyItemDescEditView_sky_item_title);
        mHolder = ta.getString(R.styleable.SkyItemDescEditView_sky_item_holder);
        // Arrow mode: 0 (the default) leaves the arrow visible, 1 makes it INVISIBLE while keeping
        // its width, and 2 collapses it through goneArrow.
        int arrowVisibility = ta.getInt(R.styleable.SkyItemDescEditView_sky_item_showArrow, 0);
        // Read as a plain integer in dp and converted at the margin assignment below; for example,
        // 16 becomes dpToPx(16) pixels.
        int lineMargin = ta.getInteger(R.styleable.SkyItemDescEditView_sky_item_lineMargin, 0);
        boolean showLine = ta.getBoolean(R.styleable.SkyItemDescEditView_sky_item_showLine, true);
        if (!StringUtils.isEmpty(mHolder)) {
            mDescView.setHint(mHolder);
            mDescView.setHintTextColor(getResources().getColor(R.color.bkt_gray_63));
        }
        setTitle(title);
        if (arrowVisibility == 1) {
            showArrow(false);
        } else if (arrowVisibility == 2) {
            goneArrow(true);
        }
        // Recycled only after every attribute has been read.
        ta.recycle();
        if (showLine) {
            mLine.setVisibility(VISIBLE);
            // The margin is written straight into the existing params, which works here because
            // the view has not been laid out yet.
            LayoutParams layoutParams = (LayoutParams) mLine.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dpToPx(lineMargin);
        } else {
            mLine.setVisibility(GONE);
        }
        setBackground(DrawableFactory.createSolidDrawable(Color.WHITE));
        // With a hint configured, the text is set to empty so the hint shows.
        if (!StringUtils.isEmpty(mHolder)) {
            setDescText("");
        }
    }

    public final void setLineMargin(int margin) {
        // Unlike the attribute, the margin here is used directly as pixels.
        LayoutParams layoutParams = (LayoutParams) mLine.getLayoutParams();
        layoutParams.leftMargin = margin;
    }

    public final void setTitle(String title) {
        mTitle.setText(title);
    }

    public final void setTitles(String title, String desc) {
        setTitle(title);
        setDescText(desc);
    }

    public final void setDescText(String desc) {
        mDescView.setText(desc);
    }

    public final String getDescText() {
        return mDescView.getText().toString();
    }

    public final void showArrow(boolean show) {
        mListArrow.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public final void goneArrow(boolean gone) {
        // This cast holds because RelativeLayout.LayoutParams extends MarginLayoutParams.
        MarginLayoutParams layoutParams = (MarginLayoutParams) mListArrow.getLayoutParams();
        if (gone) {
            // Collapsing sets both width and left margin to 0 so the arrow takes no space.
            // Restoring uses WRAP_CONTENT and a 10 dp margin.
            layoutParams.width = 0;
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.leftMargin = DensityUtil.dpToPx(10.0F);
        }
        showArrow(!gone);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling shows the arrow and disabling makes it INVISIBLE. This overrides any earlier
        // showArrow or goneArrow visibility, but a collapsed arrow keeps zero width.
        showArrow(enabled);
    }
}
