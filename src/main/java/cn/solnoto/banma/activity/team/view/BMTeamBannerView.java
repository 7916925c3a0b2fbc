/*
 * Hosts a unified banner ad from the ad SDK inside an inset container, alongside an image view
 * that renderData hides. setupView, called by every constructor, builds the container, the image
 * and the ad view, and registers this view as the ad listener. The ad callbacks then show the
 * whole view when an ad arrives, and hide it when none is available or the ad is closed.
 * renderData sets the bottom inset and starts loading, and onDestroy releases the ad view.
 */
package cn.solnoto.banma.activity.team.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.util.DeepLinkRouter;

import cn.solnoto.banma.activity.match.model.BMMatchDetailModel2;
import cn.solnoto.bmbase.model.BMAdInfoModel;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class BMTeamBannerView extends RelativeLayout implements UnifiedBannerADListener {
    private UnifiedBannerView mGdtBannerView;
    private ImageView bmAdjustImageView;
    private RelativeLayout mRelativeLayout;

    public BMTeamBannerView(Context context) {
        super(context);
        setupView();
    }

    public BMTeamBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public BMTeamBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BMTeamBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    public void setupView() {
        // Inner container, inset 6dp vertically and 10dp horizontally, that holds both the image
        // and the ad.
        mRelativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtil.dpToPx(6.0f);
        layoutParams.topMargin = DensityUtil.dpToPx(6.0f);
        layoutParams.leftMargin = DensityUtil.dpToPx(10.0f);
        layoutParams.rightMargin = DensityUtil.dpToPx(10.0f);
        addView(mRelativeLayout, layoutParams);
        bmAdjustImageView = new ImageView(getContext());
        bmAdjustImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image stretches to fill a fixed 48dp height across the full width.
        mRelativeLayout.addView(bmAdjustImageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(48.0f)));
        // Casts the context to Activity, so this view must be created with an Activity context or
        // it throws ClassCastException.
        mGdtBannerView = new UnifiedBannerView((Activity) getContext(), "YOUR_GDT_POSITION_ID", this);
        // Height keeps a 6.4:1 width-to-height ratio over the width left after the 20dp of side
        // margins. If screenWidth is in pixels, a 1080px screen at 3x density gives (1080 - 60) /
        // 6.4 = 159px.
        mRelativeLayout.addView(mGdtBannerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((DensityUtil.screenWidth() -
                DensityUtil.dpToPx(20.0f)) / 6.4f)));
    }

    @Override
    public void onADReceive() {
        // The view is shown only once an ad has actually been received.
        setVisibility(VISIBLE);
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClosed() {
        // Closing the ad hides the whole banner, including its margins.
        setVisibility(GONE);
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onNoAD(AdError adError) {
        // No ad or a load error hides the whole banner as well.
        setVisibility(GONE);
    }


    private void onPosterClicked(BMAdInfoModel adInfoModel, View v) {
        if (!StringUtils.isEmpty(adInfoModel.getUrl())) {
            DeepLinkRouter.onAdInfoClicked(getContext(), adInfoModel, 0);
        }
    }


    public final void renderData(BMMatchDetailModel2 matchDetailModel2, int navBarPlusViewHeight) {
        ((RelativeLayout.LayoutParams) mRelativeLayout.getLayoutParams()).bottomMargin = DensityUtil.dpToPx(navBarPlusViewHeight);
        // Each call starts a new ad load and shows the ad view while keeping the image hidden.
        mGdtBannerView.loadAD();
        mGdtBannerView.setVisibility(View.VISIBLE);
        bmAdjustImageView.setVisibility(View.GONE);
    }

    public final void onDestroy() {
        // Call when the host is destroyed to release the ad view.
        mGdtBannerView.destroy();
    }
}
