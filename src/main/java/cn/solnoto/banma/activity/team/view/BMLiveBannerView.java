/*
 * Banner ad block for a live game page. The constructors build a fixed layout in code: a 10dp gray
 * strip, a margined container holding an adjustable image, and a 1dp gray divider below it.
 * renderData then fills the image from the model's banner ad and makes taps open that ad through
 * DeepLinkRouter. Each constructor calls setupView exactly once, and renderData relies on the
 * image view it creates.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import cn.solnoto.banma.activity.game.model.BMGameLiveInfoModel;
import cn.solnoto.banma.activity.game.view.BMAdjustImageView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMAdInfoModel;

import app.net.ServerConfig;

import app.util.DeepLinkRouter;
import app.util.ImageLoader2;

import app.common.StringUtils;
import app.common.DensityUtil;

public class BMLiveBannerView extends RelativeLayout {
    private BMAdjustImageView bmAdjustImageView;

    public BMLiveBannerView(Context context) {
        super(context);
        setupView();
    }

    public BMLiveBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public BMLiveBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BMLiveBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    /**
     * The block shows only when the model has an ad with a banner. Otherwise it collapses to GONE,
     * leaving any earlier click listener on the image.
     */
    public final void renderData(BMGameLiveInfoModel bmGameLiveInfoModel) {
        if (bmGameLiveInfoModel.getAd() != null && bmGameLiveInfoModel.getAd().getBanner() != null) {
            BMAdInfoModel bmAdInfoModel = bmGameLiveInfoModel.getAd().getBanner();
            ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(bmAdInfoModel.getPoster(), 5), bmAdjustImageView, null);
            // The URL is checked when the tap happens, so a banner without a URL still shows but
            // ignores taps. The whole ad model is passed to DeepLinkRouter, not just its URL.
            bmAdjustImageView.setOnClickListener(v -> {
                if (!StringUtils.isEmpty(bmAdInfoModel.getUrl())) {
                    DeepLinkRouter.open(getContext(), bmAdInfoModel, 0);
                }
            });
            setVisibility(VISIBLE);
        } else setVisibility(GONE);
    }

    /**
     * Builds the view tree with no layout resource. Calling it again would add a second set of
     * children.
     */
    public void setupView() {
        View topView = new View(getContext());
        // Generated ids let the RelativeLayout BELOW rules refer to these views, because rules
        // need an id.
        topView.setId(View.generateViewId());
        topView.setBackgroundResource(R.color.bkt_gray_87);
        addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp(10)));

        RelativeLayout rlContainer = new RelativeLayout(getContext());
        rlContainer.setId(View.generateViewId());
        LayoutParams contentParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParam.bottomMargin = DensityUtil.dp(17);
        contentParam.topMargin = DensityUtil.dp(15);
        contentParam.leftMargin = DensityUtil.dp(16);
        contentParam.rightMargin = DensityUtil.dp(16);
        // The container sits below the gray strip, with 15dp above, 17dp below and 16dp on each
        // side.
        contentParam.addRule(RelativeLayout.BELOW, topView.getId());
        addView(rlContainer, contentParam);

        bmAdjustImageView = new BMAdjustImageView(getContext());
        // The image fills the container's width and takes its own height.
        rlContainer.addView(bmAdjustImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View bottomView = new View(getContext());
        bottomView.setId(View.generateViewId());
        bottomView.setBackgroundResource(R.color.bkt_gray_87);
        LayoutParams bottomViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp(1));
        // The 1dp divider sits below the container, with a 10dp bottom margin ending the block.
        bottomViewParam.addRule(RelativeLayout.BELOW, rlContainer.getId());
        bottomViewParam.bottomMargin = DensityUtil.dp(10);
        addView(bottomView, bottomViewParam);
    }
}
