/*
 * Builds one ad card in code: a poster with a fixed aspect ratio, followed by a tip badge, title,
 * subtitle and a price row. setupView creates the child views once and chains them with
 * RelativeLayout rules through generated ids. renderData then fills the same views from a
 * BMV5AdItem, so one instance can be refilled with new data. All sizes come from a base padding of
 * DensityUtil.dp2px(2).
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMV5AdItem;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

class BMAdItemView extends RelativeLayout {

    private ImageView mPoster;
    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mPriceDesc;
    private TextView mPrice;
    private TextView mTip;

    public BMAdItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        setBackgroundColor(Color.WHITE);
        // Base unit for every margin, inset and corner radius in the card.
        int padding = DensityUtil.dp2px(2);
        // The width is computed as half the screen after subtracting 13 paddings; with a 1080 px
        // screen and a padding of 4 it is 514. The poster height is then 307 * 514 / 553, which
        // gives 285, keeping a 553:307 ratio.
        int imageWidth = (DensityUtil.getScreenWidth() - 13 * padding) / 2;
        mPoster = new ImageView(getContext());
        mPoster.setId(View.generateViewId());
        mPoster.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams posterLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (307 * imageWidth / 553.0f));
        addView(mPoster, posterLayoutParams);

        mTip = new TextView(getContext());
        mTip.setId(View.generateViewId());
        mTip.setTextColor(Color.WHITE);
        mTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Red rounded badge whose corner radius equals the base padding; its vertical padding is
        // half the horizontal one.
        mTip.setBackground(DrawableFactory.createRoundedSolidDrawable(padding, 0xffde2117, 0, 0));
        mTip.setPadding(padding, padding >> 1, padding, padding >> 1);
        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipLayoutParams.addRule(RelativeLayout.BELOW, mPoster.getId());
        // padding << 2 puts the badge four paddings below the poster.
        tipLayoutParams.topMargin = padding << 2;
        addView(mTip, tipLayoutParams);

        mTitle = new TextView(getContext());
        mTitle.setId(View.generateViewId());
        mTitle.setTextColor(0xff3d3d3d);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTitle.setSingleLine();
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, mTip.getId());
        // Aligning the title to both the top and bottom of the tip gives it the tip's height, so
        // the title and badge stay vertically centred together.
        titleLayoutParams.addRule(RelativeLayout.ALIGN_TOP, mTip.getId());
        titleLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mTip.getId());
        titleLayoutParams.leftMargin = padding;
        // Unary minus binds before the shift, so this is (-padding) >> 1: -4 gives -2 and -5 gives
        // -3, which lifts the title slightly.
        titleLayoutParams.topMargin = -padding >> 1;
        addView(mTitle, titleLayoutParams);

        mSubtitle = new TextView(getContext());
        mSubtitle.setId(View.generateViewId());
        mSubtitle.setTextColor(0xffcea371);
        mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mSubtitle.setSingleLine();
        RelativeLayout.LayoutParams subtitleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        subtitleLayoutParams.addRule(RelativeLayout.BELOW, mTitle.getId());
        subtitleLayoutParams.topMargin = padding;
        addView(mSubtitle, subtitleLayoutParams);

        // The currency symbol anchors the price row; the price and its description align to its
        // bottom.
        TextView mDaibi = new TextView(getContext());
        mDaibi.setId(View.generateViewId());
        mDaibi.setText("¥");
        mDaibi.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mDaibi.setTextColor(0xffff5000);
        RelativeLayout.LayoutParams daibiLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        daibiLayoutParams.addRule(RelativeLayout.BELOW, mSubtitle.getId());
        daibiLayoutParams.topMargin = padding;
        daibiLayoutParams.bottomMargin = padding;
        addView(mDaibi, daibiLayoutParams);

        mPrice = new TextView(getContext());
        mPrice.setId(View.generateViewId());
        mPrice.getPaint().setFakeBoldText(true);
        mPrice.setTextColor(0xffff5000);
        mPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        RelativeLayout.LayoutParams priceLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        priceLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mDaibi.getId());
        priceLayoutParams.addRule(RelativeLayout.RIGHT_OF, mDaibi.getId());
        // Same negative half-padding trick as the title, so the larger price text drops a little
        // below the symbol's baseline.
        priceLayoutParams.bottomMargin = -padding >> 1;
        priceLayoutParams.leftMargin = padding >> 1;
        addView(mPrice, priceLayoutParams);

        // No id is assigned, because no other view positions itself against this one.
        mPriceDesc = new TextView(getContext());
        mPriceDesc.setTextColor(0xffff5000);
        mPriceDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        RelativeLayout.LayoutParams priceDescLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        priceDescLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mDaibi.getId());
        priceDescLayoutParams.addRule(RelativeLayout.RIGHT_OF,mPrice.getId());
        priceDescLayoutParams.leftMargin = padding;
        addView(mPriceDesc, priceDescLayoutParams);
    }

    /**
     * Every field of data and data.skuInfo is read directly, so both must be non-null.
     */
    public final void renderData(BMV5AdItem data){
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(data.poster, 5), mPoster);
        mTitle.setText(data.title);
        // The price is divided by 100 and shown without decimals when the result is whole: 1500
        // shows "15", while 1550 shows "15.5".
        if ((int)(data.skuInfo.price / 100.0) == (data.skuInfo.price / 100.0)){
            mPrice.setText(String.valueOf((int)(data.skuInfo.price / 100.0)));
        }else {
            mPrice.setText(String.valueOf(data.skuInfo.price / 100.0));
        }
        // The discount text fills the rest of the price row, to the right of the price.
        mPriceDesc.setText(data.skuInfo.discount);

        if (StringUtils.isEmpty(data.skuInfo.tag)){
            // An empty tag collapses the tip to zero width, so the title starts at the left edge.
            // A non-empty tag restores wrap_content.
            mTip.getLayoutParams().width = 0;
        }else {
            mTip.setText(data.skuInfo.tag);
            mTip.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        mSubtitle.setText(data.subtitle);
    }
}
