/*
 * Builds a tab-like button entirely in code: a bold single-line title at the bottom, a 20dp state
 * icon above it, a 40dp image in the same spot, and a tip image overlapping the icon's top-right
 * corner. renderData sets the title colors, the state icon and the tip, loading the tip from a
 * URL. setImg and setPreImg switch between the small icon and the large image by clearing the
 * other.
 */
package cn.solnoto.banma.activity.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;

class BMHomeTabBtn extends RelativeLayout {
    private TextView mTitle;
    private ImageView mImg;
    private ImageView mPreImg;
    private ImageView mTip;

    public BMHomeTabBtn(Context context) {
        this(context, null);
    }

    public BMHomeTabBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMHomeTabBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        // Clipping is turned off so the tip, which is placed with negative margins, can draw past
        // the icon and this view's padding.
        setClipToPadding(false);
        setClipChildren(false);

        mTitle = new TextView(getContext());
        mTitle.setId(View.generateViewId());
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_1));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTitle.setSingleLine();
        LayoutParams mTitleLayoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleLayoutParams.addRule(CENTER_HORIZONTAL);
        mTitleLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        // Long screens lift the title 10dp from the bottom, other screens 6dp.
        if (DensityUtil.isLongScreen(getContext())) {
            mTitleLayoutParams.bottomMargin = DensityUtil.dip2px(10);
        } else {
            mTitleLayoutParams.bottomMargin = DensityUtil.dip2px(6);
        }
        addView(mTitle, mTitleLayoutParams);

        mImg = new ImageView(getContext());
        mImg.setId(View.generateViewId());
        mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams mImgLayoutParams =
                new LayoutParams(DensityUtil.dip2px(20), DensityUtil.dip2px(20));
        mImgLayoutParams.addRule(ABOVE, mTitle.getId());
        mImgLayoutParams.bottomMargin = DensityUtil.dip2px(3);
        mImgLayoutParams.addRule(CENTER_HORIZONTAL);
        addView(mImg, mImgLayoutParams);

        // Has no id because no other child is positioned relative to it.
        mPreImg = new ImageView(getContext());
        mPreImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams mPreLayoutParams =
                new LayoutParams(DensityUtil.dip2px(40), DensityUtil.dip2px(40));
        mPreLayoutParams.addRule(ABOVE, mTitle.getId());
        mPreLayoutParams.bottomMargin = DensityUtil.dip2px(8);
        mPreLayoutParams.addRule(CENTER_HORIZONTAL);
        addView(mPreImg, mPreLayoutParams);

        mTip = new ImageView(getContext());
        mTip.setId(View.generateViewId());
        mTip.setScaleType(ImageView.ScaleType.FIT_START);
        LayoutParams mTipLayoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative margins pull the tip 7dp left and 7dp up, so it overlaps the icon's corner.
        mTipLayoutParams.leftMargin = -DensityUtil.dip2px(7);
        mTipLayoutParams.topMargin = -DensityUtil.dip2px(7);
        mTipLayoutParams.addRule(RIGHT_OF, mImg.getId());
        mTipLayoutParams.addRule(ALIGN_TOP, mImg.getId());
        addView(mTip, mTipLayoutParams);
    }

    /**
     * The selected drawable fills two of the state-list slots. An empty tip clears the tip image.
     * Otherwise the tip is cleared first so an old image does not show while the resized URL
     * loads, and it is then made visible.
     */
    public final void renderData(String title, Drawable img, Drawable selectImg, int r, int g, String tip) {
        mTitle.setText(title);
        mTitle.setTextColor(ColorUtil.createColorStateList(r, g));
        mImg.setImageDrawable(DrawableFactory.createStateList(img, selectImg, selectImg, null));
        if (StringUtils.isEmpty(tip)) {
            mTip.setImageDrawable(null);
        } else {
            mTip.setImageDrawable(null);
            ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(tip, 5), mTip);
            mTip.setVisibility(VISIBLE);
        }
    }

    /**
     * setImg and setPreImg are mutually exclusive: each one clears the image the other sets.
     */
    public final void setImg(Drawable img, Drawable selectImg) {
        mPreImg.setImageDrawable(null);
        mImg.setImageDrawable(DrawableFactory.createStateList(img, selectImg, selectImg, null));
    }

    public final void setPreImg(Drawable img) {
        mPreImg.setImageDrawable(img);
        mImg.setImageDrawable(null);
    }

    public final void setTitle(String title) {
        mTitle.setText(title);
    }

    public final void setTipImg(Drawable img) {
        mTip.setImageDrawable(img);
    }


}
