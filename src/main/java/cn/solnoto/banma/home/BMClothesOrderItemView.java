/*
 * Builds one page of the clothes-order carousel as a RelativeLayout whose children are all created
 * in code, then fills it from a BMClothesOrder. The constructor runs setupView before anything
 * else because renderData writes into the views it creates. The page has two layouts in one
 * parent. An order with an empty id shows the image, name and description trio; any other order
 * shows the badge, team line, description and product image. renderData sets the visibility of
 * both sets so only one shows, and keeps the order in mData so BMClothesOrderView's click handler
 * can read its deeplink.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.home.model.BMClothesOrder;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.ColorUtil;
import app.common.StringUtils;
import app.common.DensityUtil;

final class BMClothesOrderItemView extends RelativeLayout {

    /**
     * Public so the parent's click listener can read the rendered order; null until renderData has
     * run.
     */
    public BMClothesOrder mData;
    private TextView mTitle;
    private ImageView mBadge;
    private ImageView mProduct;
    private TextView mTeam;
    private TextView mDesc;
    private ImageView mActImg;
    private TextView mActName;
    private TextView mActDesc;

    public BMClothesOrderItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        int dp5 = DensityUtil.dp(5);
        // h is six times dp5, so 30dp; the badge, product and margins below are all sized from it.
        int h = dp5 * 6;
        int dp4 = DensityUtil.dp(4);

        // INVISIBLE rather than GONE, so the title still takes its space and gives the left edge
        // that the badge and the alternative image align to.
        mTitle = new TextView(getContext());
        mTitle.setVisibility(View.INVISIBLE);
        mTitle.setId(View.generateViewId());
        mTitle.setText("团购·定制");
        mTitle.setTextColor(0xffaf3131);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = h/4;
        lp2.topMargin = dp4*2;
        addView(mTitle, lp2);

        // A zero-size Space centred vertically marks the middle of the page. The badge, product
        // and alternative image are placed BELOW it with negative top margins, so they sit
        // relative to that centre rather than to the top.
        View spaceView = new Space(getContext());
        spaceView.setId(View.generateViewId());
        LayoutParams lp3 = new LayoutParams(0, 0);
        lp3.addRule(CENTER_VERTICAL);
        addView(spaceView, lp3);


        mBadge = new ImageView(getContext());
        mBadge.setId(View.generateViewId());
        mBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Badge side is h minus 8dp, so 22dp; the -10dp top margin puts its top 10dp above the
        // vertical centre.
        LayoutParams lp4 = new LayoutParams(h-dp4*2, h-dp4*2);
        lp4.addRule(ALIGN_LEFT, mTitle.getId());
        lp4.addRule(BELOW, spaceView.getId());
        lp4.topMargin = -dp5*2;
        addView(mBadge, lp4);

        mProduct = new ImageView(getContext());
        mProduct.setId(View.generateViewId());
        mProduct.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The product image is 2h = 60dp square and pinned right. Its top margin of -h+dp4 (-26dp)
        // raises its top 26dp above the centre, so it sits close to centred.
        LayoutParams lp5 = new LayoutParams(h*2, h*2);
        lp5.addRule(ALIGN_PARENT_RIGHT);
        lp5.addRule(BELOW, spaceView.getId());
        lp5.rightMargin = dp5;
        lp5.topMargin = -h+dp4;
        addView(mProduct, lp5);

        mTeam = new TextView(getContext());
        mTeam.setSingleLine();
        mTeam.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTeam.setTextColor(0xffa2a2a2);
        mTeam.setGravity(Gravity.CENTER_VERTICAL);
        mTeam.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with both RIGHT_OF badge and LEFT_OF product stretches the team line across
        // the gap between them. Aligning to the badge's top and bottom centres the text on the
        // badge, and long text ends in an ellipsis.
        LayoutParams lp6 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp6.addRule(RIGHT_OF, mBadge.getId());
        lp6.addRule(LEFT_OF, mProduct.getId());
        lp6.addRule(ALIGN_TOP, mBadge.getId());
        lp6.addRule(ALIGN_BOTTOM, mBadge.getId());
        lp6.leftMargin = dp5/2;
        addView(mTeam, lp6);

        mDesc = new TextView(getContext());
        mDesc.setTextColor(0xffa2a2a2);
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mDesc.setSingleLine();
        LayoutParams lp7 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp7.addRule(BELOW, mBadge.getId());
        lp7.addRule(ALIGN_LEFT, mBadge.getId());
        lp7.topMargin = dp4 >> 1;
        addView(mDesc, lp7);


        // The three alternative views start GONE and are shown only for an order with an empty id.
        // The image is 52dp square, with its top 14dp above the centre, and shows a placeholder
        // colour until it loads.
        mActImg = new ImageView(getContext());
        mActImg.setVisibility(View.GONE);
        mActImg.setId(View.generateViewId());
        mActImg.setBackgroundColor(ColorUtil.placeholderColor());
        LayoutParams lp8 = new LayoutParams(dp4*13, dp4*13);
        lp8.addRule(ALIGN_LEFT, mTitle.getId());
        lp8.addRule(BELOW, spaceView.getId());
        lp8.topMargin = -dp5*2 - dp4;
        addView(mActImg, lp8);


        mActName = new TextView(getContext());
        mActName.setVisibility(View.GONE);
        mActName.setId(View.generateViewId());
        mActName.setTextColor(0xffa2a2a2);
        mActName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mActName.setSingleLine();
        LayoutParams lp9 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp9.addRule(ALIGN_PARENT_RIGHT);
        lp9.addRule(RIGHT_OF, mActImg.getId());
        lp9.addRule(ALIGN_TOP, mActImg.getId());
        lp9.leftMargin = dp4*2;
        lp9.topMargin = dp4 >> 1;
        addView(mActName, lp9);

        mActDesc = new TextView(getContext());
        mActDesc.setVisibility(View.GONE);
        mActDesc.setTextColor(0xffa2a2a2);
        mActDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mActDesc.setSingleLine();
        // Aligned to the name's left and the image's bottom, then lifted 8dp, so the name and
        // description frame the image from top and bottom.
        LayoutParams lp10 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp10.addRule(ALIGN_LEFT, mActName.getId());
        lp10.addRule(ALIGN_PARENT_RIGHT);
        lp10.addRule(ALIGN_BOTTOM, mActImg.getId());
        lp10.bottomMargin = dp4*2;
        addView(mActDesc, lp10);




    }

    /**
     * order must be non-null, since its id is read at once. Each branch sets the visibility of all
     * six toggled views, so the same view can switch between layouts; each branch loads only the
     * images its own layout shows.
     */
    public void renderData(BMClothesOrder order) {
        mData = order;
        if (StringUtils.isEmpty(order.id)) {
            mActName.setText(order.teamInfo);
            mActDesc.setText(order.skuDescription);
            ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(order.productImage, 4), mActImg);

            mTeam.setVisibility(View.GONE);
            mDesc.setVisibility(View.GONE);
            mProduct.setVisibility(View.GONE);
            mActImg.setVisibility(View.VISIBLE);
            mActName.setVisibility(View.VISIBLE);
            mActDesc.setVisibility(View.VISIBLE);


        } else {

            mTeam.setText(order.teamInfo);


            ImageLoader2.displayWithFade(getContext(), ServerConfig.getSizedImageUrlMode1(order.teamBadge, 4), mBadge, 1000);
            ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(order.productImage, 4), mProduct);
            mDesc.setText(order.skuDescription);

            mTeam.setVisibility(View.VISIBLE);
            mDesc.setVisibility(View.VISIBLE);
            mProduct.setVisibility(View.VISIBLE);
            mActImg.setVisibility(View.GONE);
            mActName.setVisibility(View.GONE);
            mActDesc.setVisibility(View.GONE);
        }

    }
}
