/*
 * Content view showing a status line with an icon, an optional row with a yearly count and reward
 * points, and up to four ad slots filled from the user's ad data. The constructor inflates the
 * layout, sizes the ad images from the screen width, and registers the close row, whose tap goes
 * to the listener passed in. renderData does the rest: it picks the status text from enjoyPrice,
 * shows or clears each section, and adds to mEndContainer's height for each section it removes.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ServerConfig;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;

import app.util.StatUtils;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMAdInfoModel;
import cn.solnoto.bmbase.model.BMUser;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMJoinActivityLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Receives the clicked view when the close row is tapped; BMJoinActivityPopupWindow passes a
     * listener that dismisses the dialog.
     */
    private View.OnClickListener mDismissListener;
    private ImageView mDiscountTopIV;
    private ImageView mDiscountLeftIV;
    private ImageView mDiscountRightIV;
    private ImageView mShopIV;
    private TextView mTipJoinActivityTV;
    private RelativeLayout mBannerContainer;
    private ImageView mCloseDialogIV;
    private RelativeLayout mCloseDialogLayout;
    private TextView mYearActivityNumTV;
    private TextView mCoinNumTV;
    private RelativeLayout mBannerSpace;
    private ViewGroup mJoinActivityLayout;
    private RelativeLayout mYearActivityLayout;
    private View mYearActivitySpace;
    private ImageView mCoinIcon;
    private LinearLayout mEndContainer;
    /**
     * Becomes true once userCloseAdLayout runs; nothing in this class resets it.
     */
    private boolean isUserClose = false;

    public BMJoinActivityLayout(Context context, String id, Object ref, View.OnClickListener listener) {
        super(context);
        mDismissListener = listener;
        // findView must run first, since setupView and initListener use the views it looks up.
        findView();
        setupView();
        initListener();
    }

    private void findView() {
        // Inflating with this as the root attaches the layout's views as children of this
        // FrameLayout, so the findViewById calls below find them.
        inflate(getContext(), R.layout.join_activity_dialog, this);
        mJoinActivityLayout = (ViewGroup) this.findViewById(R.id.join_success_layout);
        mYearActivityNumTV = (TextView) this.findViewById(R.id.year_activity_num);
        mCoinNumTV = (TextView) this.findViewById(R.id.coin_num);
        mCoinIcon = (ImageView) this.findViewById(R.id.coin_icon);
        mDiscountLeftIV = (ImageView) this.findViewById(R.id.discount_left);
        mDiscountRightIV = (ImageView) this.findViewById(R.id.discount_right);
        mShopIV = (ImageView) this.findViewById(R.id.shop_layout);
        mBannerContainer = (RelativeLayout) this.findViewById(R.id.banner_layout);
        mCloseDialogIV = (ImageView) this.findViewById(R.id.close_dialog);
        mTipJoinActivityTV = (TextView) this.findViewById(R.id.tip_join_success);
        mDiscountTopIV = (ImageView) this.findViewById(R.id.discount_top);
        mYearActivityLayout = (RelativeLayout) this.findViewById(R.id.year_activity_layout);
        mBannerSpace = (RelativeLayout) this.findViewById(R.id.banner_space);
        mYearActivitySpace = this.findViewById(R.id.year_activity_space);
        mEndContainer = (LinearLayout) this.findViewById(R.id.end_container);
        mCloseDialogLayout = (RelativeLayout) this.findViewById(R.id.close_dialog_layout);
    }

    /**
     * Builds a transparent rectangle with a 1dp gray outline and a 5dp radius; setCornerRadii
     * takes an x and a y radius for each corner, hence eight equal values.
     */
    private Drawable generateBgLayer() {
        GradientDrawable drawable = new GradientDrawable();

        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(getResources().getColor(R.color.transparent));
        drawable.setStroke(DensityUtil.dp2px(1), getResources().getColor(R.color.bkt_gray_99));

        int radius = DensityUtil.dp2px(5);

        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

        return drawable;
    }

    private void initListener() {
        mCloseDialogLayout.setOnClickListener(this);
    }


    private void setupView() {
        float pad = DensityUtil.dp2px(28);
        // RoundRectShape reads these as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two top corners are rounded, by 28dp.
        float[] arrays = new float[]{pad, pad, pad, pad, 0, 0, 0, 0};
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(arrays, null, null));
        shapeDrawable.getPaint().setColor(getContext().getResources().getColor(R.color.white));
        mJoinActivityLayout.setBackground(shapeDrawable);
        // size the ad images from the screen width, keeping their design aspect ratios
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDiscountTopIV.getLayoutParams();
        // Each height is set only when the view already has layout params. The casts assume each
        // view's parent is the type named in the cast; a different parent type in the inflated
        // layout would throw ClassCastException.
        if (layoutParams != null) {

            // Screen width minus 32dp, scaled by 70/343. At a screen width of 1080 with
            // dp2px(32)=96, 984*70/343 gives 200 after integer division; multiplying before
            // dividing keeps the rounding loss under one pixel.
            layoutParams.height = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(32)) * 70 / 343;
        }
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mShopIV.getLayoutParams();
        if (layoutParams1 != null) {
            // Same base width scaled by 104/343; with the numbers above, 984*104/343 gives 298.
            layoutParams1.height = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(32)) * 104 / 343;
        }
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mDiscountLeftIV.getLayoutParams();
        if (layoutParams2 != null) {
            // The two images share one row, so the screen width minus 42dp is halved and then
            // scaled by 90/166. At 1080 with dp2px(42)=126: 954/2 is 477, and 477*90/166 gives
            // 258. The halving is integer division, so an odd pixel is dropped first.
            layoutParams2.height = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(42)) / 2 * 90 / 166;
        }
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) mDiscountRightIV.getLayoutParams();
        if (layoutParams3 != null) {
            layoutParams3.height = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(42)) / 2 * 90 / 166;
        }
        mCloseDialogLayout.setBackground(DrawableFactory.createRoundedStateDrawable(getResources().getColor(R.color.white), getResources().getColor(R.color.bkt_gray_63), 0));

    }

    private void updateBannerView(String id) {

    }

    /**
     * INVISIBLE rather than GONE keeps the banner and its spacer taking up their space, so the
     * views around them do not move.
     */
    public void hideAdLayout() {
        mBannerContainer.setVisibility(View.INVISIBLE);
        mBannerSpace.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the close row is registered with this listener; the ad images get their own lambdas
        // in renderData.
        if (v.getId() == R.id.close_dialog_layout) {
            mDismissListener.onClick(v);
        }
    }

    public final void renderData(BMUser user, int enjoyPrice, String adAppId) {
        ((RelativeLayout.LayoutParams) mEndContainer.getLayoutParams()).height = 0;

        // mEndContainer's height was zeroed just above, so the space added below for each removed
        // section does not pile up over repeated calls. Codes 0, 1 and -100 each get their own
        // text with the success icon; any other value, e.g. 2 or -1, gets the last text with the
        // wait icon.
        if (enjoyPrice == 0) {
            mTipJoinActivityTV.setText("请假成功");
            Drawable drawable = getResources().getDrawable(R.drawable.join_success_icon);
            // setCompoundDrawables draws the icon at its current bounds and does not set them, so
            // the bounds are set to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTipJoinActivityTV.setCompoundDrawables(drawable, null, null, null);
        } else if (enjoyPrice == 1) {
            mTipJoinActivityTV.setText("报名成功!");
            Drawable drawable = getResources().getDrawable(R.drawable.join_success_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTipJoinActivityTV.setCompoundDrawables(drawable, null, null, null);
        } else if (enjoyPrice == -100) {
            mTipJoinActivityTV.setText("排队中");
            Drawable drawable = getResources().getDrawable(R.drawable.join_success_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTipJoinActivityTV.setCompoundDrawables(drawable, null, null, null);
        } else {
            mTipJoinActivityTV.setText("已待定");
            Drawable drawable = getResources().getDrawable(R.drawable.join_wait_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTipJoinActivityTV.setCompoundDrawables(drawable, null, null, null);
        }

        // With no user or no ad data, the final else hides the yearly row and clears every ad
        // slot.
        if (user != null && user.getAd() != null) {
            // The yearly row appears only for status 1; what it shows depends on which of the
            // signup count and the loyalty points are positive.
            if (enjoyPrice == 1) {
                boolean hasActivity = user.getThisYearSignupCount() > 0;
                boolean hasCoin = user.getLoyaltyPoints() > 0;
                if (hasActivity && hasCoin) {
                    mYearActivityLayout.setVisibility(View.VISIBLE);
                    mCoinNumTV.setVisibility(VISIBLE);
                    mCoinIcon.setVisibility(VISIBLE);
                    // Html.fromHtml renders the count in bold #3972FE inside the sentence, while
                    // the points go to their own view.
                    mYearActivityNumTV.setText(Html.fromHtml(String.format("您已完成年度第 <strong><font color='#3972FE'>%s</font></strong> 次活动，获得", user.getThisYearSignupCount())));
                    // The points appear as x followed by the number, e.g. 5 points shows x5.
                    mCoinNumTV.setText(String.format("x%d", user.getLoyaltyPoints()));
                } else if (hasActivity) {
                    mYearActivityLayout.setVisibility(View.VISIBLE);
                    mCoinNumTV.setVisibility(GONE);
                    mCoinIcon.setVisibility(GONE);
                    mYearActivityNumTV.setText(Html.fromHtml(String.format("您已完成年度第 <strong><font color='#3972FE'>%s</font></strong> 次活动", user.getThisYearSignupCount())));
                } else if (hasCoin) {
                    mYearActivityLayout.setVisibility(View.VISIBLE);
                    mCoinNumTV.setVisibility(VISIBLE);
                    mCoinIcon.setVisibility(VISIBLE);
                    mYearActivityNumTV.setText("获得奖励");
                    mCoinNumTV.setText(String.format("x%d", user.getLoyaltyPoints()));
                } else {
                    ((RelativeLayout.LayoutParams) mEndContainer.getLayoutParams()).height = ((RelativeLayout.LayoutParams) mEndContainer.getLayoutParams()).height + DensityUtil.dp2px(34);
                    // With neither a count nor points, the row is hidden and 34dp is added to
                    // mEndContainer in its place.
                    mYearActivityLayout.setVisibility(View.GONE);
                }
            } else {
                ((RelativeLayout.LayoutParams) mEndContainer.getLayoutParams()).height = ((RelativeLayout.LayoutParams) mEndContainer.getLayoutParams()).height + DensityUtil.dp2px(34);
                // Any status other than 1 hides the yearly row in the same way, adding 34dp.
                mYearActivityLayout.setVisibility(View.GONE);
            }
            // The top slot uses row zero. When row zero is absent, the top image is removed and
            // mEndContainer grows by that image's height from setupView plus 12dp.
            if (user.getAd().getRowZero() != null) {
                BMAdInfoModel model = user.getAd().getRowZero();
                ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(model.getPoster(), 5), mDiscountTopIV, null);
                // The tap routes only when the ad has a non-empty URL; each renderData call
                // replaces this lambda with one that holds the new model.
                mDiscountTopIV.setOnClickListener(v -> {
                    if(!StringUtils.isEmpty(model.getUrl())) {
                        DeepLinkRouter.onAdInfoClicked(getContext(), model, 0);
                    }
                });
                mDiscountTopIV.setVisibility(VISIBLE);
            } else {
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) mEndContainer.getLayoutParams());
                layoutParams.height = layoutParams.height + (DensityUtil.getScreenWidth() - DensityUtil.dp2px(32)) * 70 / 343 + DensityUtil.dp2px(12);
                mDiscountTopIV.setVisibility(GONE);
                mDiscountTopIV.setImageDrawable(null);
                mDiscountTopIV.setOnClickListener(null);
            }

            // The middle row needs both ads. If either is missing, both images are cleared and
            // their taps removed, but their visibility is left unchanged.
            if (user.getAd().getRowOneColumnOne() != null && user.getAd().getRowOneColumnTwo() != null) {
                BMAdInfoModel leftModel = user.getAd().getRowOneColumnOne();
                ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(leftModel.getPoster(), 5), mDiscountLeftIV, null);
                mDiscountLeftIV.setOnClickListener(v -> {
                    if(!StringUtils.isEmpty(leftModel.getUrl())) {
                        DeepLinkRouter.onAdInfoClicked(getContext(), leftModel, 0);
                    }
                });
                BMAdInfoModel rightModel = user.getAd().getRowOneColumnTwo();
                ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(rightModel.getPoster(), 5), mDiscountRightIV, null);
                mDiscountRightIV.setOnClickListener(v -> {
                    if(!StringUtils.isEmpty(rightModel.getUrl())) {
                        DeepLinkRouter.onAdInfoClicked(getContext(), rightModel, 0);
                    }
                });
            } else {
                mDiscountLeftIV.setOnClickListener(null);
                mDiscountLeftIV.setImageDrawable(null);
                mDiscountRightIV.setOnClickListener(null);
                mDiscountRightIV.setImageDrawable(null);
            }

            // The shop slot uses row two; when it is absent the image is cleared and its tap
            // removed.
            if (user.getAd().getRowTwo() != null) {
                BMAdInfoModel shopModel = user.getAd().getRowTwo();
                ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(shopModel.getPoster(), 5), mShopIV, null);
                mShopIV.setOnClickListener(v -> {
                    if(!StringUtils.isEmpty(shopModel.getUrl())) {
                        DeepLinkRouter.onAdInfoClicked(getContext(), shopModel, 0);
                    }
                });
            } else {
                mShopIV.setOnClickListener(null);
                mShopIV.setImageDrawable(null);
            }

            // Row three only toggles the banner container and its spacer; nothing is loaded into
            // them here.
            if (user.getAd().getRowThree() != null) {
                mBannerContainer.setVisibility(View.VISIBLE);
                mBannerSpace.setVisibility(View.VISIBLE);
            } else {
                mBannerContainer.setVisibility(View.INVISIBLE);
                mBannerSpace.setVisibility(View.INVISIBLE);
            }
        } else {
            ((RelativeLayout.LayoutParams) mEndContainer.getLayoutParams()).height = ((RelativeLayout.LayoutParams) mEndContainer.getLayoutParams()).height + DensityUtil.dp2px(34);
            mYearActivityLayout.setVisibility(View.GONE);
            mDiscountLeftIV.setOnClickListener(null);
            mDiscountLeftIV.setImageDrawable(null);
            mDiscountRightIV.setOnClickListener(null);
            mDiscountRightIV.setImageDrawable(null);
            mShopIV.setOnClickListener(null);
            mShopIV.setImageDrawable(null);
            mBannerContainer.setVisibility(View.INVISIBLE);
            mBannerSpace.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) mEndContainer.getLayoutParams());
            // Same growth as when the top ad is missing: at 1080px with dp2px(32)=96 and
            // dp2px(12)=36, 200 + 36 = 236 pixels are added.
            layoutParams.height = layoutParams.height + (DensityUtil.getScreenWidth() - DensityUtil.dp2px(32)) * 70 / 343 + DensityUtil.dp2px(12);
            mDiscountTopIV.setVisibility(GONE);
            mDiscountTopIV.setImageDrawable(null);
            mDiscountTopIV.setOnClickListener(null);
        }
        StatUtils.report();
        updateBannerView(adAppId);
    }

    /**
     * Hides the banner and spacer the same way as hideAdLayout, and also sets isUserClose.
     */
    public void userCloseAdLayout() {
        mBannerContainer.setVisibility(View.INVISIBLE);
        mBannerSpace.setVisibility(View.INVISIBLE);
        isUserClose = true;
    }
}
