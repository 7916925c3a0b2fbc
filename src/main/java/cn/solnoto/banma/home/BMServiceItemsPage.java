/*
 * Lays out one row of five equal-width service buttons, each with a small tip image over its
 * top-right area, and handles taps on them. setupView builds every view once in the constructor.
 * renderData later binds a BMServiceModel whose five entries map to the five slots. onClick reads
 * that stored model to open the slot's deep link and record its tracking code. Slot i always pairs
 * serviceItemi, mTipi and field di, so adding or reordering a slot means editing all three methods
 * together.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.net.ServerConfig;

import app.util.DeepLinkRouter;
import app.util.ImageLoader2;

import app.monitor.EventTracker;

import app.common.StringUtils;
import app.common.DensityUtil;

class BMServiceItemsPage extends RelativeLayout implements View.OnClickListener {
    private BMServiceItemView serviceItem0;
    private BMServiceItemView serviceItem1;
    private BMServiceItemView serviceItem2;
    private BMServiceItemView serviceItem3;
    private BMServiceItemView serviceItem4;
    /**
     * Last model passed to renderData; onClick reads it, so clicks work only after renderData has
     * run.
     */
    private BMServiceModel mData;

    /**
     * One tip image per slot; each is set GONE on every render and shown only when its entry has a
     * non-empty tip icon.
     */
    private ImageView mTip0;
    private ImageView mTip1;
    private ImageView mTip2;
    private ImageView mTip3;
    private ImageView mTip4;

    public BMServiceItemsPage(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        serviceItem0.setOnClickListener(this);
        serviceItem1.setOnClickListener(this);
        serviceItem2.setOnClickListener(this);
        serviceItem3.setOnClickListener(this);
        serviceItem4.setOnClickListener(this);
    }

    private void setupView() {
        // Children are clipped neither to their own bounds nor to this view's padding, so a tip
        // pushed past an item edge still draws, including the last tip reaching into the right
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
        RelativeLayout.LayoutParams params;
        int padding = DensityUtil.dp(10);
        int tipHeight = DensityUtil.dp(2);
        // Content width is split into five columns with integer division. For example, a 1080px
        // screen at 3x density gives padding 30px and (1080 - 60) / 5 = 204px per item; any
        // remainder stays as unused space on the right.
        int serviceItemWidth = (DensityUtil.screenWidth() - padding * 2) / 5;

        setPadding(padding, 0, padding, 0);  // 5个按钮占满

        //添加服务0
        serviceItem0 = new BMServiceItemView(getContext());
        // Generated ids let the next item and the tip views anchor to this one with RIGHT_OF and
        // ALIGN_TOP; item 0 has no rule, so it sits at the left content edge.
        serviceItem0.setId(View.generateViewId());
        params = new LayoutParams(serviceItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(serviceItem0, params);

        //添加服务1
        serviceItem1 = new BMServiceItemView(getContext());
        serviceItem1.setId(View.generateViewId());
        params = new LayoutParams(serviceItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each later item is placed RIGHT_OF its predecessor, so the five columns sit side by side
        // with no gaps.
        params.addRule(RIGHT_OF, serviceItem0.getId());
        this.addView(serviceItem1, params);

        //添加服务2
        serviceItem2 = new BMServiceItemView(getContext());
        serviceItem2.setId(View.generateViewId());
        params = new LayoutParams(serviceItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, serviceItem1.getId());
        this.addView(serviceItem2, params);

        //添加服务3
        serviceItem3 = new BMServiceItemView(getContext());
        serviceItem3.setId(View.generateViewId());
        params = new LayoutParams(serviceItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, serviceItem2.getId());
        this.addView(serviceItem3, params);

        //添加服务4
        serviceItem4 = new BMServiceItemView(getContext());
        serviceItem4.setId(View.generateViewId());
        params = new LayoutParams(serviceItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, serviceItem3.getId());
        this.addView(serviceItem4, params);

        // Tips are added after all items, so they draw above them.
        mTip0 = new ImageView(getContext());
        mTip0.setScaleType(ImageView.ScaleType.FIT_START);
        // The tip box is 12dp tall (6 × 2dp) and wraps its image width; FIT_START keeps the scaled
        // image at its top-left corner.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, 6 * tipHeight);
        params.addRule(RelativeLayout.RIGHT_OF, serviceItem0.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, serviceItem0.getId());
        // The tip is placed right of its item and 4dp below the item's top, then pulled 30dp (3 ×
        // 10dp) back left so it overlaps the item's right part.
        params.topMargin = 2 * tipHeight;
        params.leftMargin = -padding * 3;
        addView(mTip0, params);

        mTip1 = new ImageView(getContext());
        mTip1.setScaleType(ImageView.ScaleType.FIT_START);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, 6 * tipHeight);
        params.addRule(RelativeLayout.RIGHT_OF, serviceItem1.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, serviceItem1.getId());
        params.topMargin = 2 * tipHeight;
        params.leftMargin = -padding * 3;
        addView(mTip1, params);

        mTip2 = new ImageView(getContext());
        mTip2.setScaleType(ImageView.ScaleType.FIT_START);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, 6 * tipHeight);
        params.addRule(RelativeLayout.RIGHT_OF, serviceItem2.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, serviceItem2.getId());
        params.topMargin = 2 * tipHeight;
        params.leftMargin = -padding * 3;
        addView(mTip2, params);

        mTip3 = new ImageView(getContext());
        mTip3.setScaleType(ImageView.ScaleType.FIT_START);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, 6 * tipHeight);
        params.addRule(RelativeLayout.RIGHT_OF, serviceItem3.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, serviceItem3.getId());
        params.topMargin = 2 * tipHeight;
        params.leftMargin = -padding * 3;
        addView(mTip3, params);

        mTip4 = new ImageView(getContext());
        mTip4.setScaleType(ImageView.ScaleType.FIT_START);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, 6 * tipHeight);
        params.addRule(RelativeLayout.RIGHT_OF, serviceItem4.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, serviceItem4.getId());
        params.topMargin = 2 * tipHeight;
        params.leftMargin = -padding * 3;
        addView(mTip4, params);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against each slot, then passes the slot's deep link
        // to the router and its code to the tracker, in that order.
        if (v == serviceItem0) {
            DeepLinkRouter.open(getContext(), mData.d0.getDeepLink());
            EventTracker.track(mData.d0.getTrackCode());
        } else if (v == serviceItem1) {
            DeepLinkRouter.open(getContext(), mData.d1.getDeepLink());
            EventTracker.track(mData.d1.getTrackCode());
        } else if (v == serviceItem2) {
            DeepLinkRouter.open(getContext(), mData.d2.getDeepLink());
            EventTracker.track(mData.d2.getTrackCode());
        } else if (v == serviceItem3) {
            DeepLinkRouter.open(getContext(), mData.d3.getDeepLink());
            EventTracker.track(mData.d3.getTrackCode());
        } else if (v == serviceItem4) {
            DeepLinkRouter.open(getContext(), mData.d4.getDeepLink());
            EventTracker.track(mData.d4.getTrackCode());
        }
    }

    //将数据渲染到布局里
    final public void renderData(BMServiceModel data) {
        // Stored before binding so that later clicks resolve against this model.
        this.mData = data;

        // All tips are hidden first, so a tip from the previous model does not remain when the new
        // entry has none.
        mTip0.setVisibility(GONE);
        mTip1.setVisibility(GONE);
        mTip2.setVisibility(GONE);
        mTip3.setVisibility(GONE);
        mTip4.setVisibility(GONE);

        // A null entry makes the slot INVISIBLE rather than GONE, so it keeps its width and the
        // following items keep their column positions; its tip stays hidden from the reset above.
        if (data.d0 != null) {
            serviceItem0.setVisibility(VISIBLE);
            serviceItem0.renderData(data.d0);
            // The tip appears only for a non-empty icon string. Its URL is sized through
            // ServerConfig with the argument 4, and the view is made visible right after the load
            // call is issued.
            if (!StringUtils.isEmpty(data.d0.getTipIcon())) {
                ImageLoader2.loadImage(
                        ServerConfig.getSizedImageUrlMode1(data.d0.getTipIcon(), 4),
                        mTip0);
                mTip0.setVisibility(VISIBLE);
            }
        } else {
            serviceItem0.setVisibility(INVISIBLE);
        }

        // Slots 1 to 4 repeat slot 0's logic, each with its own item, tip and entry.
        if (data.d1 != null) {
            serviceItem1.setVisibility(VISIBLE);
            serviceItem1.renderData(data.d1);
            if (!StringUtils.isEmpty(data.d1.getTipIcon())) {
                ImageLoader2.loadImage(
                        ServerConfig.getSizedImageUrlMode1(data.d1.getTipIcon(), 4),
                        mTip1);
                mTip1.setVisibility(VISIBLE);
            }
        } else {
            serviceItem1.setVisibility(INVISIBLE);
        }

        if (data.d2 != null) {
            serviceItem2.setVisibility(VISIBLE);
            serviceItem2.renderData(data.d2);
            if (!StringUtils.isEmpty(data.d2.getTipIcon())) {
                ImageLoader2.loadImage(
                        ServerConfig.getSizedImageUrlMode1(data.d2.getTipIcon(), 4),
                        mTip2);
                mTip2.setVisibility(VISIBLE);
            }
        } else {
            serviceItem2.setVisibility(INVISIBLE);
        }

        if (data.d3 != null) {
            serviceItem3.setVisibility(VISIBLE);
            serviceItem3.renderData(data.d3);
            if (!StringUtils.isEmpty(data.d3.getTipIcon())) {
                ImageLoader2.loadImage(
                        ServerConfig.getSizedImageUrlMode1(data.d3.getTipIcon(), 4),
                        mTip3);
                mTip3.setVisibility(VISIBLE);
            }
        } else {
            serviceItem3.setVisibility(INVISIBLE);
        }

        if (data.d4 != null) {
            serviceItem4.setVisibility(VISIBLE);
            serviceItem4.renderData(data.d4);
            if (!StringUtils.isEmpty(data.d4.getTipIcon())) {
                ImageLoader2.loadImage(
                        ServerConfig.getSizedImageUrlMode1(data.d4.getTipIcon(), 4),
                        mTip4);
                mTip4.setVisibility(VISIBLE);
            }
        } else {
            serviceItem4.setVisibility(INVISIBLE);
        }
    }
}
