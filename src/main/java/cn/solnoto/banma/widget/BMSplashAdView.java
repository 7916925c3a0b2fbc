/*
 * Shows a full-screen splash and reports its end through OnAdListener.onCompleted. The splash is
 * either an image whose URL is saved in the "urls" preferences, with a skip countdown, or an ad
 * from the SplashAD SDK. showAdView chooses the path, and on the countdown path checkTimeOut
 * reschedules itself roughly once a second until the count runs out. mIsComplete is shared state
 * that the countdown, the skip button, the image tap and the ad callbacks all set. onCompleted
 * receives a link only when the image is tapped and a non-empty link is saved; every other ending
 * passes null.
 */
package cn.solnoto.banma.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import app.AppContext;

import app.common.AppUtils;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import common.EmptyUtil;

public class BMSplashAdView extends FrameLayout implements View.OnClickListener {

    private ImageView mImage;
    private TextView mCountDown;
    /**
     * Seconds shown on the skip button, counting down from 3.
     */
    private int mTimeOut = 3;
    /**
     * Set by whichever path ends the splash; the countdown and onADDismissed check it to avoid
     * completing a second time.
     */
    private boolean mIsComplete;
    private SplashAD mGDTAdView;
    private OnAdListener mAdListener;

    public BMSplashAdView(@NonNull Context context,OnAdListener listener) {
        super(context, null);
        mAdListener = listener;
        setupView();
        initListener();
    }

    private void initListener(){
        mCountDown.setOnClickListener(this);
    }

    /**
     * Each call shows the count and then, 990 ms later, either decrements and calls itself again
     * or completes. Starting from 3, the labels read 3, 2, 1, and completion comes about 2970 ms
     * after the first call.
     */
    private void checkTimeOut() {
        mCountDown.setText(String.format("跳过 %d",mTimeOut));
        mImage.postDelayed(() -> {
            if(mIsComplete){
                return;
            }
            // The context is cast to Activity, so this view must be created with an Activity
            // context; a destroyed or finishing activity ends the countdown at once.
            Activity activity = (Activity)getContext();
            if (mTimeOut > 1 && !activity.isDestroyed() && !activity.isFinishing()) {
                --mTimeOut;
                if(!mIsComplete){
                    checkTimeOut();
                }
            } else {
                mIsComplete = true;
                mAdListener.onCompleted(null);
            }
        }, 990);
    }

    private void setupView() {
        mImage = new ImageView(getContext());
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mCountDown = new TextView(getContext());
        mCountDown.setTextColor(0xFFFFFFFF);
        mCountDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mCountDown.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0x60000000, 1, Color.WHITE));
        mCountDown.setGravity(Gravity.CENTER);
        // Hidden until showAdView takes a countdown path.
        mCountDown.setVisibility(GONE);
        // A 70 by 30 dp pill pinned to the bottom-right corner, 100 dp above the bottom and 20 dp
        // in from the right.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(70), DensityUtil.dp2px(30));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        layoutParams.bottomMargin = DensityUtil.dp2px(100);
        layoutParams.rightMargin = DensityUtil.dp2px(20);
        addView(mCountDown,layoutParams);

        // The SDK splash is built only when getShenHe() is zero or less; otherwise mGDTAdView
        // stays null and showAdView falls back to the countdown.
        if(ServerConfig.getInstance().getShenHe() <= 0){
            mGDTAdView = new SplashAD(getContext(), "YOUR_GDT_SPLASH_POS_ID",
                    new SplashADListener() {
                        @Override
                        public void onADDismissed() {
                            // The guard keeps a dismissal that comes after another ending from
                            // notifying a second time.
                            if(!mIsComplete){
                                mIsComplete = true;
                                mAdListener.onCompleted(null);
                            }
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            mIsComplete = true;
                            mAdListener.onCompleted(null);
                        }

                        @Override
                        public void onADPresent() {
                        }

                        @Override
                        public void onADClicked() {
                            // An ad click only marks the splash complete and makes no onCompleted
                            // call here.
                            if(!mIsComplete){
                                mIsComplete = true;
                            }
                        }

                        @Override
                        public void onADTick(long l) {
                        }

                        @Override
                        public void onADExposure() {
                        }

                        @Override
                        public void onADLoaded(long expireTimestamp) {
                            // showAdView only fetches the ad with fetchAdOnly, so the loaded ad is
                            // displayed into this view here.
                            mGDTAdView.showAd(BMSplashAdView.this);
                        }
                    }, 5000);
        }

    }

    public boolean isComplete(){
        return mIsComplete;
    }

    @Override
    public void onClick(View view) {
        if(view == mCountDown){
            mIsComplete = true;
            mAdListener.onCompleted(null);
            mCountDown.setVisibility(GONE);
        }else if(view == mImage){
            SharedPreferences share = getContext().getSharedPreferences("urls", Context.MODE_PRIVATE);
            String url = share.getString("bmSplashLink", "");
            mIsComplete = true;
            mAdListener.onCompleted(EmptyUtil.isEmpty(url)?null:url);
        }
    }

    public interface OnAdListener{
        void onCompleted(String webUrl);
    }

    public void setAdListener(OnAdListener listener){
        mAdListener = listener;
    }

    public final void showAdView(){
        SharedPreferences share = getContext().getSharedPreferences("urls", Context.MODE_PRIVATE);
        String img = share.getString("bmSplashUrl", "");
        // A saved splash image URL takes priority over the ad.
        if(!EmptyUtil.isEmpty(img)){
            //展示自有闪屏图片
            ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(img, 5), mImage, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mImage.setOnClickListener(BMSplashAdView.this);
                }
            });
            mCountDown.setVisibility(VISIBLE);
            checkTimeOut();
        }else{
            //展示广点通闪屏
            SharedPreferences versionInfo = AppContext.instance.getSharedPreferences("versionInfo", Context.MODE_PRIVATE);
            String currentHWVersion = versionInfo.getString("hwVersion", "");
            // Falls back to the plain countdown when no ad object was built, when getShenHe() is
            // positive, or when the app's version name equals the stored hwVersion; only otherwise
            // is an ad fetched.
            if(mGDTAdView == null || ServerConfig.getInstance().getShenHe() > 0 || AppUtils.getVersionName().equals(currentHWVersion)){
                //直接显示界面等待用户跳过
                mCountDown.setVisibility(VISIBLE);
                checkTimeOut();
            }else{
                //获取广告视图
                mGDTAdView.fetchAdOnly();
            }
        }
    }
}
