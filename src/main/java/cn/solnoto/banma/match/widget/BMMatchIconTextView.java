/*
 * Builds a list row entirely in code. A title sits on top; below it are an icon on the left, a
 * description filling the rest of the width, an arrow pinned to the description's right end and a
 * thin divider along its bottom. Styled attributes set the title, hint, arrow mode, divider
 * visibility and divider margin. Public setters later change the texts, the arrow and the divider
 * margin.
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

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMMatchIconTextView extends RelativeLayout {
    private TextView mTitle;
    private TextView mDescView;
    private ImageView mIcon;
    private ImageView mListArrow;
    private View mLine;

    public BMMatchIconTextView(Context context) {
        this(context, null);
    }

    public BMMatchIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
    }

    private void setupView(Context context, AttributeSet attrs) {
        // Each row is 45dp tall, most margins are 6dp, and the icon is 10+10+6 = 26dp wide.
        int half = DensityUtil.dp2px(45);
        int quater = DensityUtil.dp2px(6);
        int mArrowPaddingRight = DensityUtil.dp2px(10);
        mTitle = new TextView(getContext());
        mTitle.setId(View.generateViewId());
        mTitle.setSingleLine();
        mTitle.setTextColor(getResources().getColor(R.color.bkt_gray_2));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                half);
        titleLp.leftMargin = quater;
        addView(mTitle, titleLp);
        mIcon = new ImageView(getContext());
        mIcon.setId(View.generateViewId());
        mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(
                mArrowPaddingRight + mArrowPaddingRight + quater,
                half
        );
        // The icon and the description both sit BELOW the title. Because the description is
        // RIGHT_OF the icon, it starts after the icon's 26dp width plus its 6dp left and 10dp
        // right margins.
        iconLp.addRule(RelativeLayout.BELOW, mTitle.getId());
        iconLp.leftMargin = quater;
        iconLp.rightMargin = mArrowPaddingRight;
        addView(mIcon, iconLp);
        mDescView = new TextView(getContext());
        mDescView.setId(View.generateViewId());
        mDescView.setSingleLine();
        mDescView.setTextColor(getResources().getColor(R.color.bkt_gray_53));
        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mDescView.setGravity(Gravity.CENTER_VERTICAL);
        mDescView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams descViewLp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                half
        );
        descViewLp.addRule(RelativeLayout.BELOW, mTitle.getId());
        descViewLp.addRule(RelativeLayout.RIGHT_OF, mIcon.getId());
        addView(mDescView, descViewLp);
        mListArrow = new ImageView(getContext());
        mListArrow.setImageResource(R.drawable.bm_match_arrow);
        LayoutParams arrowViewLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                half
        );
        // The arrow is aligned to the description's right and bottom edges, so it draws over the
        // right end of the description rather than taking width from it.
        arrowViewLp.addRule(RelativeLayout.ALIGN_RIGHT, mDescView.getId());
        arrowViewLp.addRule(RelativeLayout.ALIGN_BOTTOM, mDescView.getId());
        arrowViewLp.rightMargin = quater;
        addView(mListArrow, arrowViewLp);
        mLine = new View(getContext());
        mLine.setBackgroundColor(getResources().getColor(R.color.line_color));
        // The divider is 2 raw pixels tall, not dp, and because it aligns to the description's
        // bottom it overlays that row's last pixels.
        LayoutParams lineViewLp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                2
        );
        lineViewLp.addRule(RelativeLayout.ALIGN_BOTTOM, mDescView.getId());
        addView(mLine, lineViewLp);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkyItemDescEditView);
        String title = array.getString(R.styleable.SkyItemDescEditView_sky_item_title);
        String holder = array.getString(R.styleable.SkyItemDescEditView_sky_item_holder);
        // The default of 0 leaves the arrow visible.
        int showArrowType = array.getInt(R.styleable.SkyItemDescEditView_sky_item_showArrow, 0);
        // The margin is read as a plain integer and later converted as dp.
        int lineMargin = array.getInteger(R.styleable.SkyItemDescEditView_sky_item_lineMargin, 0);
        boolean showLine = array.getBoolean(R.styleable.SkyItemDescEditView_sky_item_showLine, true);
        if (!StringUtils.isEmpty(holder)) {
            mDescView.setHint(holder);
            mDescView.setHintTextColor(getResources().getColor(R.color.bkt_gray_63));
        }
        setTitle(title);
        // 1 hides the arrow, 2 also removes the space it takes
        if (showArrowType == 1) {
            showArrow(false);
        } else if (showArrowType == 2) {
            goneArrow(true);
        }
        // All attribute values are already copied into locals, so recycling the array here loses
        // nothing.
        array.recycle();
        if (showLine) {
            mLine.setVisibility(View.VISIBLE);
            // This runs in the constructor, before the first layout pass, so the changed margin is
            // picked up without requesting a new layout.
            RelativeLayout.LayoutParams lineLp = (LayoutParams) mLine.getLayoutParams();
            lineLp.leftMargin = DensityUtil.dp2px(lineMargin);
        } else {
            mLine.setVisibility(View.GONE);
        }
        setBackground(DrawableFactory.createItemBackground(Color.WHITE));
        if (!StringUtils.isEmpty(holder)) {
            setDescText("");
        }
    }

    public final String getDescText() {
        return mDescView.getText().toString();
    }

    public final ImageView getIconView() {
        return mIcon;
    }

    /**
     * When gone is true, the arrow's width and left margin drop to 0, collapsing its space. When
     * false, it gets wrap_content width and a 10dp left margin, which construction never set.
     * Visibility then follows through showArrow.
     */
    public final void goneArrow(boolean gone) {
        ViewGroup.MarginLayoutParams arrowlp = (MarginLayoutParams)
                mListArrow.getLayoutParams();
        if (gone) {
            arrowlp.width = 0;
            arrowlp.leftMargin = 0;
        } else {
            arrowlp.width = LayoutParams.WRAP_CONTENT;
            arrowlp.leftMargin = DensityUtil.dp2px(10);
        }
        showArrow(!gone);
    }

    public final void setDescText(String desText) {
        mDescView.setText(desText);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling the row hides the arrow and enabling it shows the arrow again, overriding
        // whatever the arrow attribute chose.
        super.setEnabled(enabled);
        showArrow(enabled);
    }

    /**
     * Takes pixels, unlike the lineMargin attribute, which is given in dp.
     */
    public final void setLineMargin(int sidePadding) {
        LayoutParams lineLp = (LayoutParams) mLine.getLayoutParams();
        lineLp.leftMargin = sidePadding;
    }

    public final void setTitle(String title) {
        mTitle.setText(title);
    }

    public final void setTitles(String title, String desc) {
        setTitle(title);
        setDescText(desc);
    }

    /**
     * INVISIBLE keeps the arrow's space; goneArrow is what collapses it.
     */
    public final void showArrow(boolean show) {
        mListArrow.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

}
