/*
 * Builds the home page's same-city block: a full-width banner image on top, three equal cards in a
 * row beneath it, and two order panels under the cards that start hidden. All sizes are computed
 * once in setupView from the screen width. renderData later fills the cards from one MyHomeV2
 * model and decides whether the order panels show. Clicks on the banner, the cards and the
 * insurance panel arrive at onClick, which routes and logs according to the view clicked. onResume
 * starts a repeating timer that drives mMarket and release stops it, so the host should pair the
 * two calls.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.solnoto.banma.activity.home.BMHomeMainActivity;
import cn.solnoto.banma.activity.home.model.MyHomeV2;
import cn.solnoto.bmbase.model.CityStats;

import app.net.ServerConfig;

import app.util.BMBaseRouter;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;
import app.util.AnalyticsTracker;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.monitor.EventTracker;

import app.common.DensityUtil;

/**
 * 同城：招人找队、约战广场、球友圈入口，以及定制订单和保险订单
 */

public class BMMainHomeCityStatsView extends RelativeLayout implements View.OnClickListener{

    private BMClothesOrderView mClothesOrder;  //定制订单
    /**
     * Banner image shown above the cards; its click target comes from mCardData.
     */
    private ImageView mDy;
    private BMMarketView mMarket; //招人找队
    private BMMarketView2 mPk; //约战
    private BMMarketView2 mCircle; //球友圈
    private BMInsuranceOrderView mInsuranceOrder;

    /**
     * Kept from the last renderData and handed to all three cards.
     */
    private CityStats mCityStatsData;
    /**
     * Card map from the last renderData; it supplies the banner icon and the "url" read on click.
     */
    private Map<String, Object> mCardData;
    /**
     * In dp; doubled and added to the card height to set how far the order panels sit below the
     * banner.
     */
    private int mShadowRadius = 10;
    /**
     * Repeating timer owned by this view; created in onResume and cancelled in both onResume and
     * release.
     */
    private Timer mTimer3;

    public BMMainHomeCityStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // setupView must run first because initListener attaches listeners to the views it
        // creates.
        setupView();
        initListener();
    }

    private void initListener() {
        mDy.setOnClickListener(this);
        mMarket.setOnClickListener(this);
        mPk.setOnClickListener(this);
        mCircle.setOnClickListener(this);
        mInsuranceOrder.setOnClickListener(this);
    }



    public BMMainHomeCityStatsView(Context context) {
        this(context, null);
    }

    private void setupView() {

        int interval = DensityUtil.dpToPx(8);
        int padding = DensityUtil.dpToPx(15);
        int d3 = DensityUtil.dpToPx(4);
        // Addition binds tighter than the shift, so this is (padding + interval) * 2; at 3 px per
        // dp that is (45 + 24) * 2 = 138.
        int m2 = padding + interval << 1;
        // Width of each of the three cards; on a 1080 px screen at 3 px per dp, (1080 - 138) / 3 =
        // 314, and h below becomes 314 * 174 / 347 = 157.
        int w = (DensityUtil.getScreenWidth() - m2) / 3 ;
        // Width of each order panel: screen width less six times d3, halved, e.g. (1080 - 72) / 2
        // = 504, which gives a panel height of 504 * 350 / 512 = 344.
        int w1= (DensityUtil.getScreenWidth() - (d3 * 3* 2)) / 2 ;
        int h = (int) (w * 1.0f * 174f / 347f);
        ImageView bg = new ImageView(getContext());
        bg.setId(View.generateViewId());
        bg.setScaleType(ImageView.ScaleType.FIT_XY);

        mDy = bg;
        int h2 = DensityUtil.dpToPx(10);
        // Banner height is 0.1399 of the width inside the side paddings, e.g. (1080 - 90) * 0.1399
        // = 138 after truncation.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((int) ((DensityUtil.getScreenWidth() - (padding << 1)) * 0.1399f)));
        lp.topMargin = h2;
        lp.rightMargin = lp.leftMargin = padding;
        addView(bg, lp);


        RelativeLayout container = new RelativeLayout(getContext());
        container.setId(View.generateViewId());
        container.setBackgroundResource(R.drawable.bm_market_bg);
        int p = DensityUtil.dpToPx(4);
        container.setPadding(p, p, p, p);
        // Each container is p larger on every side and padded by p, so the card inside gets
        // exactly w by h.
        lp = new RelativeLayout.LayoutParams(p + p + w, h + p + p);
        lp.rightMargin = interval - p;
        lp.leftMargin = interval + d3 ;
        lp.bottomMargin = padding - p;
        lp.topMargin = interval;
        // All three containers sit below the banner; this one has no horizontal rule so it takes
        // the left edge, the next is centred and the last is right-aligned.
        lp.addRule(RelativeLayout.BELOW, bg.getId());
        addView(container, lp);


        mMarket = new BMMarketView(getContext());
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(mMarket, lp);

        container = new RelativeLayout(getContext());
        container.setBackgroundResource(R.drawable.bm_market_bg);
        p = DensityUtil.dpToPx(4);
        lp = new RelativeLayout.LayoutParams(p + p + w, p + p  + h);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.setPadding(p, p, p, p);


        lp.rightMargin = interval - p;
        lp.leftMargin = interval + d3;
        lp.bottomMargin = padding - p;
        lp.topMargin = interval;
        lp.addRule(RelativeLayout.BELOW, bg.getId());
        addView(container, lp);

        mPk = new BMMarketView2(getContext());
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(mPk, lp);

        container = new RelativeLayout(getContext());
        container.setBackgroundResource(R.drawable.bm_market_bg);
        p = DensityUtil.dpToPx(4);
        lp = new RelativeLayout.LayoutParams(p + p + w, p + p + h);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.BELOW, bg.getId());

        container.setPadding(p, p, p, p);
        lp.rightMargin = interval + d3;
        lp.leftMargin = interval - p;
        lp.bottomMargin = padding - p;
        lp.topMargin = interval;
        addView(container, lp);

        mCircle = new BMMarketView2(getContext());
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(mCircle, lp);



        //其他
        mClothesOrder = new BMClothesOrderView(getContext());
        mClothesOrder.setVisibility(GONE);
        lp = new RelativeLayout.LayoutParams(w1,  (int)(w1 * 1.0f* (350f/512f)));
        lp.addRule(RelativeLayout.BELOW, bg.getId());
        // Places the panel under the card row: the card height plus twice the shadow radius,
        // measured from the banner's bottom.
        lp.topMargin = h + (DensityUtil.dpToPx(mShadowRadius) << 1);
        lp.leftMargin = h2 + (d3 >> 1);
        lp.bottomMargin = h2;
        addView(mClothesOrder, lp);

        mInsuranceOrder = new BMInsuranceOrderView(getContext());
        mInsuranceOrder.setVisibility(GONE);

        lp = new RelativeLayout.LayoutParams(w1,  (int)(w1 * 1.0f* (350f/512f)));
        lp.addRule(RelativeLayout.BELOW, bg.getId());
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.topMargin = h + (DensityUtil.dpToPx(mShadowRadius) << 1);
        // Mirrors the left panel's left margin so the two panels sit symmetrically.
        lp.rightMargin = (d3 >> 1) + h2;
        addView(mInsuranceOrder, lp);
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the fields built in setupView; a click from any other view
        // does nothing.
        if (v == mPk){
            AnalyticsTracker.trackEvent("Page-home-Click", "cp-PK");
            //约战广场
            BMBaseRouter.gotoActivity("banmabang://pksubject", null);
            EventTracker.report("click_same_city_yuezhan");

        }else if(v == mMarket){
            AnalyticsTracker.trackEvent("Page-home-Click", "cp-Recruit");
            //招人找队
           BMBaseRouter.gotoActivity("banmabang://transfer",null);
            EventTracker.report("click_same_city_zhaorenzhaodui");
        }else if(v == mDy){
            // The card map may lack a "url" entry, and a banner click before any data has arrived
            // finds no map. In both cases no route is opened.
            Object url = mCardData == null ? null : mCardData.get("url");
            if (url != null) {
                DeepLinkRouter.route(getContext(), url.toString());
            }
            AnalyticsTracker.trackEventWithValue(getContext(), "page_home_click", "clickPosition", "bannerAd");
            EventTracker.report("click_home_banner");
        }else if(v == mInsuranceOrder){
            //保险订单
            DeepLinkRouter.route(getContext(), "banmabang://web?url=https%3A%2F%2Fwww.sportsclub.example%2Fwebapp-bmb%2Findex.html%23%2Finsure%2Fhome2");
            AnalyticsTracker.trackEvent("Page-home-Click", "cp-Promote_insure");
            EventTracker.report("click_home_insurance");
        }else if(v == mCircle){
            //球友圈
            Context context = getContext();
            // Outside BMHomeMainActivity this click neither navigates nor logs.
            if(context instanceof BMHomeMainActivity){
                ((BMHomeMainActivity)context).jumpToDiscoverBallCircle();
                AnalyticsTracker.trackEvent("Page-home-Click", "cp-community");
                EventTracker.report("click_same_city_player_circle");
            }
        }

    }

    /**
     * Expects data and its card map to be non-null with an "icon" entry, since the icon value has
     * toString called on it directly.
     */
    public final void renderData( MyHomeV2 data) {
        mCityStatsData = data.getCityStats();
        mCardData = data.getCard();
        // Both order panels show only when getShenHe() is zero or negative.
        mClothesOrder.setVisibility(ServerConfig.getInstance().getShenHe()>0?GONE:VISIBLE);
        mInsuranceOrder.setVisibility(ServerConfig.getInstance().getShenHe()>0?GONE:VISIBLE);
        ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(mCardData.get("icon").toString(), 5), mDy);
        mMarket.renderData("招人找队",mCityStatsData);
        mPk.renderData("约战广场", mCityStatsData);
        mCircle.renderData("球友圈", mCityStatsData);
        mClothesOrder.renderData(data.getClothesOrders(),data.getDingzhiTip());
        mInsuranceOrder.renderData(data);

    }

    public final void onResume(){
        mClothesOrder.onResume();
        mInsuranceOrder.onResume();
        // Cancelling the previous timer first keeps repeated onResume calls from leaving several
        // timers running.
        if (mTimer3 != null){
            mTimer3.cancel();
        }
        mTimer3 = new Timer();
        mTimer3.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the work is posted through mMarket
                // to the main thread; it first fires 3000 ms after onResume and then every 3000
                // ms.
                mMarket.post(() -> mMarket.run());
            }
        },3000 ,3000);
    }

    public final void release(){
        mClothesOrder.release();
        mInsuranceOrder.release();
        if (mTimer3 != null){
            mTimer3.cancel();
            // Clearing the reference lets a later onResume skip the cancel and start a fresh
            // timer.
            mTimer3 = null;
        }
    }

}
