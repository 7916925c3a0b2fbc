/*
 * Wraps a video view with its own overlay of seek bar, play/pause button, fullscreen button, title
 * bar with back and lock buttons, and a network notice panel. The kind of network decides whether
 * playback goes ahead, waits behind a mobile-data notice, or falls back to a retry panel, and
 * buffering updates keep checking this while the video plays. One main-thread Handler runs the
 * recurring jobs: the 500 ms position refresh, the 5 s auto-hide of the controls, the no-network
 * pause check and the delayed re-enable of the orientation listener. Fullscreen is driven by
 * changing the Activity's requested orientation, and the Activity must pass its configuration
 * changes, resume, pause, destroy and back events to the matching public methods.
 */
package cn.solnoto.banma.activity.home.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.MarqueeTextView;

import app.util.ScreenshotUtils;
import app.util.ClickHelper;

import java.util.HashMap;
import java.util.Map;

import broadcast.LocalBroadcastHelper;

import app.common.StringUtils;
import app.common.DensityUtil;

/**
 * 视频播放的 View
 */
public class VideoPlayerView extends FrameLayout implements View.OnClickListener, VideoView.OnTapTouchListener {

    /**
     * The host Activity, taken from the constructor's context; window flags, requested
     * orientation, toasts, dialogs and network checks all go through it.
     */
    private Activity mAttachActivity;

    /**
     * Message codes for mHandler; each code is handled by one case of its switch.
     */
    private static final int MSG_UPDATE_POSITION = 1;
    private static final int MSG_HIDE_CONTROLER = 2;
    private static final int MSG_NO_NET_VIDEO = 3;
    private static final int MSG_ENABLE_ORIENTATION = 4;

    private VideoView mVideoView;

    /**
     * Marks currentPausePosition as already used, so the next setVideoPath(Uri) seeks to 0
     * instead.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * Resume point in ms. setVideoPath(String) resets it to 0, every buffering update overwrites
     * it with the playhead, and the continue and retry buttons seek back to it.
     */
    private int currentPausePosition;

    private MarqueeTextView mTvTitle; // 标题

    private SeekBar skPosition;
    private ImageView ivPause;
    private LinearLayout llPlayPause;
    private LinearLayout llFullScreen;
    private ImageView ivFullscreen;
    private LinearLayout bottomView;
    private LinearLayout mFullscreenTopBar;
    private ImageView mIvBack;
    private ImageView mIvPlayerLock; // 全屏状态内容区域的锁定标志

    private ProgressBar videoPlayerBuffering;
    private TextView tvDuration;
    private TextView tvPosition;
    /**
     * Set true only by showController; callers pass it back into showController, where it matters
     * only in locked mode to decide whether the lock icon shows.
     */
    private boolean isControlerShowing;

    /**
     * Set when a screen-off intent reaches mScreenReceiver.
     */
    private boolean mIsScreenLocked = false;


    /**
     * Registered in initView and unregistered in onDestroy, so it lives exactly as long as the
     * view is in use.
     */
    private ScreenBroadcastReceiver mScreenReceiver;
    private LocalBroadcastHelper localBroadcastManager;

    /**
     * 是否从广告切换视频过来观看
     */
    private boolean mAdFinished = false;

    /**
     * 是否需要检查广告是否播放完成
     */
    private boolean mNeedCheckAd = false;

    /**
     * Handles two actions: screen off, and the ad-finished action. The second sets mAdFinished, so
     * any later onPrepared may auto-start, and also starts playback right away.
     */
    public class ScreenBroadcastReceiver extends BroadcastReceiver {
        private ScreenBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                //屏幕锁住了
                mIsScreenLocked = true;
            } else if (intent.getAction().equals("cn.solnoto.banma.LIVE_AD_FINISHIED")) {
                //广告播放完毕
                mAdFinished = true;
                // Playback starts here without waiting for another onPrepared.
                start();
            }
        }
    }

    /**
     * 播放控制条是否显示
     */
    private boolean mIsShowBar = true;

    /**
     * Playhead saved by onPause; onResume seeks back to it when it is nonzero.
     */
    private int mCurPosition;

    /**
     * Created without a Looper, so it runs on the thread that builds the view; every message and
     * post it handles therefore touches views safely from that thread's queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // startUpdatePosition queues this message again after 500 ms, so one send keeps
                // the refresh loop running until the message is removed.
                case MSG_UPDATE_POSITION:
                    startUpdatePosition();
                    break;

                // Passing false also hides the lock icon and clears mIsShowBar, so the next tap on
                // the video shows the bars again.
                case MSG_HIDE_CONTROLER:
                    hideAllView(false);
                    break;

                case MSG_NO_NET_VIDEO:
                    if (!ClickHelper.isNetworkConnected(mAttachActivity)) {
                        // With no network, playback is paused only once the playhead is within
                        // 1000 ms of the seek bar's buffered mark, meaning it has reached the end
                        // of the buffered data. Otherwise this rechecks every 500 ms, so the
                        // message keeps rescheduling itself until noNetStatus or preparePlayVideo
                        // removes it.
                        if (Math.abs(mVideoView.getCurrentPosition() - skPosition.getSecondaryProgress()) <= 1000) {
                            mVideoView.pause();
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_NO_NET_VIDEO, 500);
                        }
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_NO_NET_VIDEO, 500);
                    }
                    break;

                // Fires 1 s after refreshOrientationEnable turned the listener off.
                case MSG_ENABLE_ORIENTATION:
                    if (mOrientationListener != null) {
                        mOrientationListener.enable();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Set once the user taps continue; after that, buffering updates skip the network checks, so
     * the mobile-data notice doesn't come back.
     */
    private boolean continuePlay;

    private TextView tvClickTry;
    private TextView tvContinuePlay;
    private TextView tvNoNetNotice;
    private TextView tvWifiNotice;

    private LinearLayout llNetNotice;

    /**
     * True until the first start(); handleOrientation and switchVideoPauseStatus ignore input
     * until then.
     */
    private boolean mIsNeverPlay = true;

    /**
     * Height of the view at its first nonzero layout; changeHeight restores it when leaving
     * fullscreen.
     */
    private int mInitHeight;

    /**
     * Display width at the first layout, taken while in portrait; in landscape that value is the
     * screen's short side, so changeHeight uses it as the fullscreen height.
     */
    private int mWidthPixels;

    private Context context;

    /**
     * Set by alwaysFullScreen; changeHeight then stops resizing, the back button finishes the
     * Activity, and handleOrientation may still flip between the two landscapes.
     */
    private boolean mIsAlwaysFullScreen = false;

    /**
     * 全屏播放时禁止屏幕旋转
     */
    private boolean mIsForbidOrientation = true;

    /**
     * Updated only by setFullScreen; it decides whether the lock icon may show and how
     * handleOrientation reacts.
     */
    private boolean mIsFullscreen;

    private OrientationEventListener mOrientationListener;

    /**
     * 播放结束
     */
    private boolean mIsPlayComplete = false;


    /**
     * 禁止触摸和全屏标志位
     */
    private boolean mIsForbidTouch = false;

    /**
     * 需要恢复屏幕标志位
     */
    private boolean mIsNeedRecoverScreen = false;

    /**
     * 不更新播放位置(为true时不更新)
     */
    private boolean notUpdatePosition;

    /**
     * Same as inflating with no attributes; the context must still be an Activity.
     */
    public VideoPlayerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * initView must run before initListener, because the listeners attach to the child views that
     * initView finds.
     */
    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        initListener();
    }

    /**
     * Any context that is not an Activity throws IllegalArgumentException before anything is
     * inflated.
     */
    private void initView(Context context) {
        if ((context instanceof Activity)) {
            mAttachActivity = (Activity) context;
        } else {
            throw new IllegalArgumentException("Context must be Activity(bmbase或才bmskybase)");
        }

        // Inflates the layout directly into this FrameLayout, so the children found below belong
        // to this view.
        View.inflate(context, R.layout.video_play_view, this);
        mVideoView = findViewById(R.id.video_view);
        bottomView = findViewById(R.id.video_player_ll_bottom);
        videoPlayerBuffering = findViewById(R.id.video_player_pb_buffering);

        mFullscreenTopBar = findViewById(R.id.fullscreen_top_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvPlayerLock = findViewById(R.id.iv_player_lock);

        tvPosition = findViewById(R.id.video_player_tv_position);
        skPosition = findViewById(R.id.video_player_sk_position);
        tvDuration = findViewById(R.id.video_player_tv_duration);
        ivPause = findViewById(R.id.video_player_iv_pause);
        llPlayPause = findViewById(R.id.ll_play_pause);
        llFullScreen = findViewById(R.id.ll_full_screen);
        ivFullscreen = findViewById(R.id.video_player_iv_fullscreen);
        tvWifiNotice = findViewById(R.id.tv_wifi_notice);
        tvContinuePlay = findViewById(R.id.tv_continue_play);
        tvNoNetNotice = findViewById(R.id.tv_no_net_notice);
        tvClickTry = findViewById(R.id.tv_click_try);

        llNetNotice = findViewById(R.id.ll_net_notice);
        // The notice panel is sized 16:9 to the screen width, e.g. a width of 1080 gives 1080 * 9
        // / 16 = 607 px in integer math.
        ViewGroup.LayoutParams layoutParams = llNetNotice.getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth();
        layoutParams.height = DensityUtil.getScreenWidth() * 9 / 16;
        llNetNotice.setLayoutParams(layoutParams);

        // The bars stay hidden until showController or setControlBarVisible first shows them.
        bottomView.setVisibility(View.GONE);
        mFullscreenTopBar.setVisibility(View.GONE);

        isControlerShowing = false;
        mScreenReceiver = new ScreenBroadcastReceiver();
        // One filter holds both actions, so one receiver registration covers both; onDestroy
        // undoes it.
        localBroadcastManager = LocalBroadcastHelper.getInstance(mAttachActivity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction("cn.solnoto.banma.LIVE_AD_FINISHIED");
        localBroadcastManager.register(mScreenReceiver, filter);

        // Starts from a 1280x720 (16:9) shape; getUrlVideoWidthHeight may later replace it with
        // the video's real size.
        setVideoPlayerSize(1280, 720);
    }

    /**
     * Wires the buttons, the seek bar, the five player callbacks, the tap and scroll gestures from
     * the video view, and the orientation listener.
     */
    private void initListener() {
        llPlayPause.setOnClickListener(this);
        tvContinuePlay.setOnClickListener(this);
        llPlayPause.setOnClickListener(this);
        tvClickTry.setOnClickListener(this);
        llFullScreen.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        mIvPlayerLock.setOnClickListener(this);

        OnVideoSeekBarChangeListener videoSeekBarChangeListener = new OnVideoSeekBarChangeListener();
        skPosition.setOnSeekBarChangeListener(videoSeekBarChangeListener);

        mVideoView.setOnPreparedListener(new OnVideoPreparedListener());
        mVideoView.setOnCompletionListener(new OnVideoCompletionListener());
        mVideoView.setBufferingUpdateListener(new OnVideoBufferingUpdateListener());
        mVideoView.setOnInfoListener(new OnVideoInfoListener());
        mVideoView.setOnErrorListener(new OnVideoErrorListener());


        mVideoView.setTouchListener(this);

        //监听设备方向变化、设置播放页面方向
        mOrientationListener = new OrientationEventListener(mAttachActivity) {
            @Override
            public void onOrientationChanged(int orientation) {
                handleOrientation(orientation);
            }
        };

        // Off by default; only enableOrientation turns it on for good.
        if (mIsForbidOrientation) {
            mOrientationListener.disable();
        }
    }

    /**
     * 暂时停用方向监听，1秒后重新启用
     */
    private void refreshOrientationEnable() {
        // Turns the listener off while a rotation settles and queues a single re-enable 1 s later;
        // removing the old message first keeps only one timer. Does nothing when orientation
        // following is forbidden.
        if (!mIsForbidOrientation) {
            mOrientationListener.disable();
            mHandler.removeMessages(MSG_ENABLE_ORIENTATION);
            mHandler.sendEmptyMessageDelayed(MSG_ENABLE_ORIENTATION, 1000);
        }
    }

    /**
     * 处理设备方向，全屏状态切换屏幕方向
     */
    private void handleOrientation(int orientation) {

        // Before the first playback the device angle is ignored, so the screen can't rotate over
        // an empty player.
        if (mIsNeverPlay) {
            return;
        }

        // In normal fullscreen only a return to upright counts, e.g. 350 degrees or 10 degrees
        // request portrait while 90 degrees is ignored; only the back and fullscreen buttons leave
        // landscape.
        if (mIsFullscreen && !mIsAlwaysFullScreen) {//全屏且非一直全屏时，只处理切回竖屏
            if (((orientation >= 0) && (orientation <= 30)) || (orientation >= 330)) {
                mAttachActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            // 60 to 120 degrees requests reverse landscape, 240 to 300 landscape, within 30 of 0
            // portrait. Angles in the gaps, such as 45, and the unknown value -1 match no branch,
            // so the orientation stays as it is.
            if ((orientation >= 60) && (orientation <= 120)) {
                mAttachActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if ((orientation >= 240) && (orientation <= 300)) {
                mAttachActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (((orientation >= 0) && (orientation <= 30)) || (orientation >= 330)) {
                mAttachActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

    }

    /**
     * Height follows the aspect ratio at full screen width: 720 * 1080 / 1280 = 607 px for a 1080
     * px screen. width must be nonzero. LayoutParams are set only when the parent is a
     * RelativeLayout, LinearLayout or FrameLayout; any other parent, or none, leaves the size
     * unchanged.
     */
    private void setVideoPlayerSize(int width, int hight) {
        ViewParent parent = getParent();
        int winWidth = DensityUtil.getScreenWidth();
        int height = hight * winWidth / width;
        if (parent instanceof RelativeLayout) {
            setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        }
        if (parent instanceof LinearLayout) {
            setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        if (parent instanceof FrameLayout) {
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        }
    }

    /**
     * Picks the first screen from the network type. On Wi-Fi it only hides the notice, and
     * playback starts later from onPrepared. On mobile data it shows the Wi-Fi notice and continue
     * button over a hidden video. With no network it shows the retry panel. The last two cases
     * also stop a pending no-network check.
     */
    public void preparePlayVideo() {
        if (ClickHelper.isWifiConnected(mAttachActivity)) {
            llNetNotice.setVisibility(GONE);
        } else if (ClickHelper.isMobileConnected(mAttachActivity)) {
            llNetNotice.setVisibility(VISIBLE);
            mHandler.removeMessages(MSG_NO_NET_VIDEO);
            tvClickTry.setVisibility(View.GONE);
            tvNoNetNotice.setVisibility(View.GONE);
            mVideoView.setVisibility(INVISIBLE);
            bottomView.setVisibility(View.GONE);
            mFullscreenTopBar.setVisibility(View.GONE);
            tvWifiNotice.setVisibility(View.VISIBLE);
            tvContinuePlay.setVisibility(View.VISIBLE);
        } else {
            llNetNotice.setVisibility(VISIBLE);
            mHandler.removeMessages(MSG_NO_NET_VIDEO);
            tvClickTry.setVisibility(View.VISIBLE);
            tvNoNetNotice.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(INVISIBLE);
            bottomView.setVisibility(View.GONE);
            mFullscreenTopBar.setVisibility(View.GONE);
            tvWifiNotice.setVisibility(View.GONE);
            tvContinuePlay.setVisibility(View.GONE);
        }
    }

    /**
     * Returns this so setup calls can be chained.
     */
    public VideoPlayerView setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    private String url;

    /**
     * Stores the URL, starts the background size probe, and zeroes the resume point, so the Uri
     * overload seeks to 0 and then marks that point as used.
     */
    public VideoPlayerView setVideoPath(String url) {
        this.url = url;
        getUrlVideoWidthHeight(url);
        currentPausePosition = 0;
        return setVideoPath(Uri.parse(url));
    }

    /**
     * Uses currentPausePosition only once: after one seek it becomes INVALID_VALUE, so the next
     * call seeks to 0.
     */
    public VideoPlayerView setVideoPath(Uri uri) {
        mVideoView.setVideoURI(uri);
        if (currentPausePosition != INVALID_VALUE) {
            seekTo(currentPausePosition);
            currentPausePosition = INVALID_VALUE;
        } else {
            seekTo(0);
        }
        return this;
    }

    /**
     * Only URLs containing "http" are probed; others keep the current size. The metadata read runs
     * on a new thread because setDataSource on a network URL blocks until it reads the stream.
     */
    public void getUrlVideoWidthHeight(String url) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        if (url.contains("http")) {
            new Thread(() -> {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                // A video that can't be read (no network, no video track) keeps the default 16:9 size.
                try {
                    mmr.setDataSource(url, headers);
                    String sWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String sHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                    // A missing width or height comes back as null, and parseInt then throws
                    // NumberFormatException, a RuntimeException caught below.
                    int width = Integer.parseInt(sWidth);
                    int height = Integer.parseInt(sHeight);

                    // The size is applied on the main thread, which owns the view.
                    post(() -> setVideoPlayerSize(width, height));
                } catch (RuntimeException e) {
                }
            }).start();
        }
    }

    /**
     * 允许根据设备方向切换屏幕
     */
    public VideoPlayerView enableOrientation() {
        // Clears the forbid flag, so onResume, the lock toggle and refreshOrientationEnable will
        // also turn the listener back on.
        mIsForbidOrientation = false;
        mOrientationListener.enable();
        return this;
    }

    /**
     * The flag is set first, so setFullScreen's changeHeight returns early and the view keeps its
     * size. The method then forces landscape and immersive mode and hides the fullscreen button.
     */
    public VideoPlayerView alwaysFullScreen() {
        mIsAlwaysFullScreen = true;
        setFullScreen(true);
        mAttachActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setUiLayoutFullscreen();
        llFullScreen.setVisibility(INVISIBLE);
        return this;
    }

    /**
     * Returns 0 when no video view is present.
     */
    public int getCurrentPosition() {
        if (mVideoView != null) {
            return mVideoView.getCurrentPosition();
        }
        return 0;
    }

    public void seekTo(int currentPosition) {
        mVideoView.seekTo(currentPosition);
    }

    /**
     * Clears the completion flag, starts the player and the position loop only if it is not
     * already playing, marks the first play, and keeps the screen on until onDestroy clears the
     * flag.
     */
    public void start() {
        if (mIsPlayComplete) {
            mIsPlayComplete = false;
        }
        if (!mVideoView.isPlaying()) {
            ivPause.setSelected(true);
            mVideoView.start();
            mHandler.sendEmptyMessage(MSG_UPDATE_POSITION);
        }
        if (mIsNeverPlay) {
            mIsNeverPlay = false;
            // After the first play mIsShowBar is false, so the next tap on the video
            // (switchController) shows the bars.
            mIsShowBar = false;
        }
        mAttachActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * System UI flags saved just before going landscape; configurationChanged restores them on
     * return to portrait.
     */
    private int mScreenUiVisibility;

    /**
     * 配置相关属性全屏和正常视屏播放，当切换全全屏和非全屏，用在onConfiuration
     */
    public void configurationChanged(Configuration newConfig) {
        // The Activity must call this from its own onConfigurationChanged. Landscape turns on
        // immersive mode and resizes to fullscreen; portrait restores the saved UI flags and the
        // first height.
        refreshOrientationEnable();
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//全屏
            View decorView = mAttachActivity.getWindow().getDecorView();
            // Saved before setSystemUiVisibility overwrites it, or the portrait branch would
            // restore the immersive flags.
            mScreenUiVisibility = decorView.getSystemUiVisibility();
            //设置选项
            int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOption);
            setFullScreen(true);
            mAttachActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            mAttachActivity.getWindow().getDecorView().setSystemUiVisibility(mScreenUiVisibility);
            setFullScreen(false);
            mAttachActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIvPlayerLock.setVisibility(GONE);
        }
    }

    /**
     * Turns the orientation listener back on unless the screen is locked or orientation is
     * forbidden. It does not resume playback: after 200 ms it only seeks to the saved point and
     * restarts the position loop.
     */
    public void onResume() {

        if (!mIsForbidTouch) {
            if (!mIsForbidOrientation) {
                mOrientationListener.enable();
            }
        }

        if (mVideoView.getVisibility() == View.VISIBLE && !(mVideoView.isPlaying()) && mCurPosition != 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seekTo(mCurPosition);
                    if (!notUpdatePosition) {
                        startUpdatePosition();
                    }
                }
            }, 200);
        }

    }

    /**
     * Saves the playhead for onResume, pauses, syncs the button and stops orientation events while
     * the Activity is in the background.
     */
    public void onPause() {
        mCurPosition = mVideoView.getCurrentPosition();//记录位置
        mVideoView.pause();
        ivPause.setSelected(false);
        mOrientationListener.disable();

    }

    /**
     * Returns the last playhead so the caller can keep it; the player, receiver and handler are
     * released here, so the view should not be used afterwards.
     */
    public int onDestroy() {
        int currentPosition = mVideoView.getCurrentPosition();
        mVideoView.destroy();
        /**解绑广播接收者*/
        localBroadcastManager.unregister(mScreenReceiver);
        mAttachActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Every pending message and post is cancelled here: the position loop, hide, no-network,
        // orientation and the resume seek.
        mHandler.removeCallbacksAndMessages(null);
        return currentPosition;
    }

    public void onBackPressed() {
        // Portrait is requested on every back press; if the screen was locked it is also unlocked
        // and the bars go back to their last shown state.
        mAttachActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (mIsForbidTouch) {
            mIsForbidTouch = false;
            mIvPlayerLock.setSelected(false);
            setControlBarVisible(mIsShowBar);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The zero check means the values are taken at the first layout that has a nonzero height,
        // and then never again.
        if (mInitHeight == 0) {
            mInitHeight = getHeight();
            mWidthPixels = getResources().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * 切换全屏和窗口状态
     */
    public void switchFullScreen() {
        // Only requests the opposite orientation; the resize happens when the Activity passes the
        // resulting change to configurationChanged.
        if (DensityUtil.getScreenOrientation(mAttachActivity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mAttachActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mAttachActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void setUiLayoutFullscreen() {
        // Same immersive flag set as the landscape branch of configurationChanged, but nothing is
        // saved for a later restore.
        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION /*隐藏导航栏*/
                | View.SYSTEM_UI_FLAG_FULLSCREEN         /*全屏显示*/
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        mAttachActivity.getWindow().getDecorView().setSystemUiVisibility(uiOption);
        mAttachActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void setFullScreen(boolean isFullScreen) {
        // The flag is stored before the other calls because changeHeight and the lock-icon logic
        // read the field.
        mIsFullscreen = isFullScreen;
        handleActionBar(mIsFullscreen);
        changeHeight(mIsFullscreen);
    }

    private void changeHeight(boolean isFullScreen) {
        // The always-fullscreen layout keeps its size; without this return its height would be
        // changed to mWidthPixels or mInitHeight.
        if (mIsAlwaysFullScreen) { // 一直全屏播放视频
            return;
        }
        // getLayoutParams must not be null, so this runs only once the view has been added to a
        // parent.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (isFullScreen) {
            // In landscape the container takes the old portrait width as its height, and the video
            // view is centered with a 16:9 width.
            layoutParams.height = mWidthPixels;
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams1.width = layoutParams1.height = mWidthPixels;
            // The height is divided by 9 before multiplying by 16: 1080 gives 120 * 16 = 1920,
            // while 1000 gives 111 * 16 = 1776.
            layoutParams1.width = layoutParams1.height / 9 * 16;
            layoutParams1.gravity = Gravity.CENTER;
            mVideoView.setLayoutParams(layoutParams1);
        } else {
            // Back in portrait, the container and the video both return to the height recorded in
            // onLayout.
            layoutParams.height = mInitHeight;
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams1.gravity = Gravity.CENTER;
            layoutParams1.height = mInitHeight;
            mVideoView.setLayoutParams(layoutParams1);
        }
        setLayoutParams(layoutParams);
    }

    /**
     * AppCompat activities have their support action bar hidden or shown; a BMNavigationActivity
     * uses its own showActionBar; any other Activity is left as it is.
     */
    private void handleActionBar(boolean isFullScreen) {
        if (mAttachActivity instanceof AppCompatActivity) {
            ActionBar supportActionBar = ((AppCompatActivity) mAttachActivity).getSupportActionBar();
            if (supportActionBar != null) {
                if (isFullScreen) {
                    supportActionBar.hide();
                } else {
                    supportActionBar.show();
                }
            }
        } else if (mAttachActivity instanceof BMNavigationActivity) {
            ((BMNavigationActivity) mAttachActivity).showActionBar(!isFullScreen);
        }
    }

    /**
     * 隐藏全部界面
     *
     * @param isForbidTouch 是否禁止触摸
     */
    public void hideAllView(boolean isForbidTouch) {
        // With isForbidTouch true, the lock icon and mIsShowBar stay as they are, so the user
        // still has the lock icon to unlock.
        mFullscreenTopBar.setVisibility(GONE);
        bottomView.setVisibility(GONE);
        if (!isForbidTouch) {
            mIvPlayerLock.setVisibility(GONE);
            mIsShowBar = false;
        }
    }


    /**
     * 隐藏禁止触摸按钮图标
     */
    public void hideAllTouch() {
        // Sets the lock flag without changing the lock icon's selected state, so the icon and the
        // flag can disagree until togglePlayerLock runs.
        mFullscreenTopBar.setVisibility(GONE);
        bottomView.setVisibility(GONE);
        mIsForbidTouch = true;
    }

    /**
     * 隐藏标题
     */
    public void hideTitle() {
        // Hides the title bar and the fullscreen button once; later calls to showController or
        // setControlBarVisible show the title bar again.
        mFullscreenTopBar.setVisibility(GONE);
        llFullScreen.setVisibility(GONE);
    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; all six clickable views share this one listener.
        if (v.getId() == R.id.ll_play_pause) {
            switchPauseStatus();
            // Playback has been toggled by hand, so the position loop may update the seek bar
            // again.
            notUpdatePosition = false;
        } else if (v.getId() == R.id.ll_full_screen) {
            switchFullScreen();
        } else if (v.getId() == R.id.tv_continue_play) {
            // Set before the network check, so even without a network buffering updates stop
            // showing the mobile-data notice.
            continuePlay = true;
            if (ClickHelper.isWifiConnected(mAttachActivity)) {
                if (!StringUtils.isEmpty(url)) {
                    tvWifiNotice.setVisibility(GONE);
                    tvContinuePlay.setVisibility(GONE);
                    tvNoNetNotice.setVisibility(View.GONE);
                    tvClickTry.setVisibility(View.GONE);
                    mVideoView.setVisibility(VISIBLE);
                    bottomView.setVisibility(VISIBLE);
                    mFullscreenTopBar.setVisibility(VISIBLE);
                    // Restores the panel, bars and video, then resumes from the buffering-updated
                    // resume point; Wi-Fi and mobile data run the same steps, and mobile data also
                    // shows a toast.
                    mVideoView.seekTo(currentPausePosition);
                    mVideoView.start();
                    ivPause.setSelected(true);
                    showController(isControlerShowing);
                    updatePosition(currentPausePosition);
                }
            } else if (ClickHelper.isMobileConnected(mAttachActivity)) {
                if (!StringUtils.isEmpty(url)) {
                    tvWifiNotice.setVisibility(GONE);
                    tvContinuePlay.setVisibility(GONE);
                    tvNoNetNotice.setVisibility(GONE);
                    tvClickTry.setVisibility(GONE);
                    mVideoView.setVisibility(VISIBLE);
                    bottomView.setVisibility(VISIBLE);
                    mFullscreenTopBar.setVisibility(VISIBLE);
                    mVideoView.seekTo(currentPausePosition);
                    mVideoView.start();
                    ivPause.setSelected(true);
                    showController(isControlerShowing);
                    updatePosition(currentPausePosition);
                }
                Toast.makeText(mAttachActivity, "当前使用的是流量~", Toast.LENGTH_SHORT).show();
            } else {
                checkNetSet();
            }
        } else if (v.getId() == R.id.tv_click_try) {
            // Retry on Wi-Fi resumes from the resume point, or tells the user to re-enter when no
            // URL was set. On mobile data it moves to the data notice, so the user must still
            // confirm with continue. With no network the retry panel stays.
            if (ClickHelper.isWifiConnected(mAttachActivity)) {
                if (!StringUtils.isEmpty(url)) {
                    tvWifiNotice.setVisibility(GONE);
                    tvContinuePlay.setVisibility(GONE);
                    tvNoNetNotice.setVisibility(GONE);
                    tvClickTry.setVisibility(GONE);
                    mVideoView.setVisibility(VISIBLE);
                    mVideoView.seekTo(currentPausePosition);
                    mVideoView.start();
                    ivPause.setSelected(true);
                    showController(isControlerShowing);
                    updatePosition(currentPausePosition);
                } else {
                    Toast.makeText(mAttachActivity, "请返回上一页面重新进入", Toast.LENGTH_SHORT).show();
                }
            } else if (ClickHelper.isMobileConnected(mAttachActivity)) {
                tvNoNetNotice.setVisibility(GONE);
                tvClickTry.setVisibility(GONE);
                mVideoView.setVisibility(INVISIBLE);
                bottomView.setVisibility(GONE);
                mFullscreenTopBar.setVisibility(GONE);
                tvWifiNotice.setVisibility(VISIBLE);
                tvContinuePlay.setVisibility(VISIBLE);
                Toast.makeText(mAttachActivity, "当前使用的是流量~", Toast.LENGTH_SHORT).show();
            } else {
                checkNetSet();
            }
        } else if (v.getId() == R.id.iv_back) {
            // In always-fullscreen mode back leaves the Activity at once. Otherwise a landscape
            // screen first returns to portrait, and only a portrait screen finishes the Activity.
            if (mIsAlwaysFullScreen) {
                mAttachActivity.finish();
                return;
            }
            if (Configuration.ORIENTATION_LANDSCAPE == mAttachActivity.getResources().getConfiguration().orientation) {
                mAttachActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mIvPlayerLock.setVisibility(GONE);
            } else {
                mAttachActivity.finish();
            }
        } else if (v.getId() == R.id.iv_player_lock) {
            togglePlayerLock();
        }
    }

    /**
     * Shows the no-network retry panel over a hidden video and tells the user to check the
     * network.
     */
    private void checkNetSet() {
        tvWifiNotice.setVisibility(GONE);
        tvContinuePlay.setVisibility(GONE);
        mVideoView.setVisibility(INVISIBLE);
        bottomView.setVisibility(GONE);
        mFullscreenTopBar.setVisibility(GONE);
        tvNoNetNotice.setVisibility(VISIBLE);
        tvClickTry.setVisibility(VISIBLE);
        Toast.makeText(mAttachActivity, "请检查网络设置~", Toast.LENGTH_SHORT).show();
    }

    // 处理播放按钮状态改变
    public void switchToPauseStatus() {
        // Off Wi-Fi this only hides the bars and leaves playback as it is; on Wi-Fi it pauses,
        // stops the position loop and shows the controls.
        if (!ClickHelper.isWifiConnected(mAttachActivity)) {
            bottomView.setVisibility(View.INVISIBLE);
            mFullscreenTopBar.setVisibility(View.INVISIBLE);
        } else {
            mVideoView.pause();
            ivPause.setSelected(false);
            mHandler.removeMessages(MSG_UPDATE_POSITION);
            showController(isControlerShowing);
        }
    }

    /**
     * Locked: only the lock icon follows isShow. Unlocked: both bars show, plus the lock icon in
     * fullscreen. Either way a hide is queued for 5 s later, and any hide already queued is left
     * in place.
     */
    private void showController(boolean isShow) {
        if (mIsForbidTouch) {
            mIvPlayerLock.setVisibility(isShow ? VISIBLE : GONE);
        } else {
            bottomView.setVisibility(VISIBLE);
            mFullscreenTopBar.setVisibility(VISIBLE);
            isControlerShowing = true;
            if (mIsFullscreen) {
                mIvPlayerLock.setVisibility(VISIBLE);
            }
        }
        notifyHideController();
    }

    private void noNetStatus() {
        // In landscape, clicking the fullscreen button first requests portrait so the retry panel
        // shows in the normal layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            llFullScreen.performClick();
        }
        tvWifiNotice.setVisibility(GONE);
        tvContinuePlay.setVisibility(GONE);
        mVideoView.setVisibility(INVISIBLE);
        bottomView.setVisibility(GONE);
        tvNoNetNotice.setVisibility(VISIBLE);
        tvClickTry.setVisibility(VISIBLE);
        // Stops the no-network loop that buffering updates start.
        mHandler.removeMessages(MSG_NO_NET_VIDEO);
    }

    /**
     * Syncs the button with the player's real state: playing restarts the position loop, paused
     * stops it and shows the controls.
     */
    private void updatePauseBtn() {
        if (mVideoView.isPlaying()) {
            ivPause.setSelected(true);
            if (!notUpdatePosition) {
                startUpdatePosition();
            }
        } else {
            ivPause.setSelected(false);
            mHandler.removeMessages(MSG_UPDATE_POSITION);
            showController(isControlerShowing);
        }
    }

    private void startUpdatePosition() {
        int curPosition = mVideoView.getCurrentPosition();
        // A position of 0 is skipped, so the seek bar and label keep their value until playback
        // moves.
        if (curPosition != 0) {
            updatePosition(curPosition);
        }
        notUpdatePosition = false;
        // Each call queues one more refresh, and the handler case calls this method again, which
        // keeps the 500 ms loop going.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_POSITION, 500);
    }

    private void updatePosition(int position) {
        // Positions past the duration are ignored; the seek bar's max is the duration in ms, so
        // label and bar stay in the same units.
        if (position <= mVideoView.getDuration()) {
            tvPosition.setText(ScreenshotUtils.formatDuration(position));
            skPosition.setProgress(position);
        }
    }

    /**
     * Runs when the source is ready: may auto-start, then sets the duration label and seek-bar
     * range and starts the refresh loop.
     */
    public class OnVideoPreparedListener implements MediaPlayer.OnPreparedListener {
        private OnVideoPreparedListener() {
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Auto-start happens when no ad check was asked for, or when the ad-finished broadcast
            // has arrived; with setNeedCheckAd(true) and no broadcast yet, the video waits for
            // that broadcast.
            if (!mNeedCheckAd || mAdFinished) {
                start();
                ivPause.setSelected(true);
            }

            int duration = mVideoView.getDuration();
            tvDuration.setText(ScreenshotUtils.formatDuration(duration));
            // The max is set in ms, so progress, secondary progress and seekTo all use the same
            // scale.
            skPosition.setMax(duration);
            startUpdatePosition();
        }
    }

    /**
     * Stops the refresh loop, hides all controls, moves the bar to the end and passes the duration
     * to the CompletionListener if one is set.
     */
    public class OnVideoCompletionListener implements MediaPlayer.OnCompletionListener {
        private OnVideoCompletionListener() {
        }

        @Override
        public void onCompletion(MediaPlayer mp) {

            int orientation = mAttachActivity.getResources().getConfiguration().orientation;

            mHandler.removeMessages(MSG_UPDATE_POSITION);
            ivPause.setSelected(false);
            bottomView.setVisibility(View.GONE);
            mFullscreenTopBar.setVisibility(View.GONE);
            mIvPlayerLock.setVisibility(GONE);
            int duration = mVideoView.getDuration();
            // Moves the seek bar and label to the full duration, since the last 500 ms refresh may
            // have stopped short of the end.
            updatePosition(duration);
            if (mCompletionListener != null) {
                mCompletionListener.playCompletion(duration);
            }
        }
    }

    /**
     * Maps buffered percent onto the seek bar and enforces the network rules while the video
     * plays.
     */
    public class OnVideoBufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
        private OnVideoBufferingUpdateListener() {
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mVideoView.isPlaying()) {
                videoPlayerBuffering.setVisibility(INVISIBLE);
            }
            //设置进度条次进度
            int secondaryProgress = (int) ((percent / 100.0f) * skPosition.getMax());
            skPosition.setSecondaryProgress(secondaryProgress);

            // currentPausePosition is overwritten on every buffering update with the playhead, so
            // the resume paths (continue, retry) seek back to where playback stopped. The
            // buffered mark set just above is the reference point for the MSG_NO_NET_VIDEO check.
            currentPausePosition = mVideoView.getCurrentPosition();

            // After the user chose to continue, buffering updates only move the bar and resume
            // point.
            if (continuePlay) {
                return;
            }
            // Starts the MSG_NO_NET_VIDEO loop, which pauses once playback reaches the buffered
            // mark.
            if (!ClickHelper.isNetworkConnected(mAttachActivity)) {
                mHandler.sendEmptyMessageDelayed(MSG_NO_NET_VIDEO, 500);
            }
            // On mobile data without consent, every buffering update pauses the video and shows
            // the Wi-Fi notice with the continue button.
            if (ClickHelper.isMobileConnected(mAttachActivity)) {
                mVideoView.pause();
                ivPause.setSelected(false);
                mHandler.removeMessages(MSG_UPDATE_POSITION);
                showController(isControlerShowing);

                tvWifiNotice.setVisibility(View.VISIBLE);
                tvContinuePlay.setVisibility(View.VISIBLE);
                tvNoNetNotice.setVisibility(View.GONE);
                tvClickTry.setVisibility(View.GONE);
                mVideoView.setVisibility(INVISIBLE);
                bottomView.setVisibility(View.GONE);
                mFullscreenTopBar.setVisibility(View.GONE);
                Toast.makeText(mAttachActivity, "当前使用的是流量~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class OnVideoInfoListener implements MediaPlayer.OnInfoListener {
        private OnVideoInfoListener() {
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // The spinner shows when buffering starts and hides when the first frame renders, or
            // when buffering ends while still playing; returning true marks each info event as
            // handled.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                videoPlayerBuffering.setVisibility(VISIBLE);
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                videoPlayerBuffering.setVisibility(INVISIBLE);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mp.isPlaying()) {
                videoPlayerBuffering.setVisibility(INVISIBLE);
            }

            return true;
        }
    }

    /**
     * Without a network it pauses, shows the retry panel and returns true. With a network it shows
     * a dialog and returns false, which the MediaPlayer API treats as unhandled, so the completion
     * callback then runs.
     */
    public class OnVideoErrorListener implements MediaPlayer.OnErrorListener {
        android.app.AlertDialog alertDialog;

        private OnVideoErrorListener() {
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (!ClickHelper.isNetworkConnected(mAttachActivity)) {
                mVideoView.pause();
                noNetStatus();
            } else {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mAttachActivity);
                // The OK button dismisses the dialog stored in the field, which is assigned before
                // show, so it is set by the time the button can be pressed.
                builder.setTitle("提示").setMessage("当前网络不稳定").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog = builder.create();
                alertDialog.setCancelable(true);
                alertDialog.show();

                return false;
            }

            return true;
        }
    }
    
    /**
     * Dragging only moves the time label; the player seeks once, when the finger lifts.
     */
    public class OnVideoSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private OnVideoSeekBarChangeListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress set by code (the refresh loop, buffering) is skipped here, so only a drag
            // updates the label.
            if (!fromUser) {
                return;
            }
            if (seekBar.getId() == R.id.video_player_sk_position) {
                updatePosition(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While dragging, the queued auto-hide is cancelled so the bars stay up.
            mHandler.removeMessages(MSG_HIDE_CONTROLER);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mVideoView.seekTo(seekBar.getProgress());
            // After the seek the controls show and a fresh 5 s hide is queued.
            showController(isControlerShowing);
        }
    }

    /**
     * Gesture from the video view: the playhead moves back by progress * 100 ms, e.g. progress 20
     * seeks 2000 ms earlier and -20 seeks 2000 ms later; paused playback starts.
     */
    @Override
    public void scrollToPosition(int progress) {
        // The flag is raised and lowered within this method, so it only lasts for this call.
        notUpdatePosition = true;
        int currentPosition = mVideoView.getCurrentPosition();
        currentPosition -= progress * 100;
        mVideoView.seekTo(currentPosition);
        if (!mVideoView.isPlaying()) {
            mVideoView.start();
            ivPause.setSelected(true);
        }
        updatePosition(currentPosition);
        notUpdatePosition = false;
    }

    @Override
    public void switchVideoPauseStatus() {
        // Taps are ignored before the first play and while the screen is locked; otherwise the
        // hide timer restarts and play toggles.
        if (mIsNeverPlay) {
            return;
        }
        if (!mIsForbidTouch) {
            refreshHideRunnable();
            togglePlayStatus();
        }
    }

    @Override
    public void switchVideoController() {
        switchController();
    }

    /**
     * Removing before sending keeps exactly one hide timer queued, due 5 s from now.
     */
    private void refreshHideRunnable() {
        mHandler.removeMessages(MSG_HIDE_CONTROLER);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLER, 5000); // 隐藏控制栏
    }

    /**
     * 暂停或播放视频
     */
    private void togglePlayStatus() {
        // The pause path sets the icon itself; the play path relies on start() to select it.
        if (mVideoView.isPlaying()) {
            ivPause.setSelected(false);
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        } else {
            start();
        }
    }

    /**
     * 切换视频播放的暂停状态
     */
    private void switchPauseStatus() {
        // Toggles the player first, then updatePauseBtn reads the player's real state to set the
        // icon and the refresh loop.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }

        updatePauseBtn();
    }

    /**
     * 切换视频播放控制栏的显示
     */
    private void switchController() {
        // Flips the remembered bar state; showing queues a hide in 5 s and hiding cancels any
        // queued hide.
        mIsShowBar = !mIsShowBar;
        setControlBarVisible(mIsShowBar);

        if (mIsShowBar) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLER, 5000); // 隐藏控制栏
        } else {
            mHandler.removeMessages(MSG_HIDE_CONTROLER);
        }
    }

    /**
     * Locked: only the lock icon changes. Unlocked: both bars follow isVisible, and the lock icon
     * may show only in fullscreen.
     */
    private void setControlBarVisible(boolean isVisible) {
        if (mIsForbidTouch) {
            mIvPlayerLock.setVisibility(isVisible ? VISIBLE : GONE);
        } else {
            bottomView.setVisibility(isVisible ? VISIBLE : GONE);
            mFullscreenTopBar.setVisibility(isVisible ? VISIBLE : GONE);
            if (mIsFullscreen) {
                mIvPlayerLock.setVisibility(isVisible ? VISIBLE : GONE);
            } else {
                mIvPlayerLock.setVisibility(GONE);
            }
        }
    }

    /**
     * 5秒后隐藏控制栏
     */
    private void notifyHideController() {
        // Queues a hide without cancelling earlier ones, unlike refreshHideRunnable.
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLER, 5000);
    }

    public final boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    private void togglePlayerLock() {
        // Locking turns off orientation events and hides the bars but leaves the lock icon.
        // Unlocking turns orientation back on if allowed and shows both bars.
        mIsForbidTouch = !mIsForbidTouch;
        mIvPlayerLock.setSelected(mIsForbidTouch);

        if (mIsForbidTouch) {
            mOrientationListener.disable();
            hideAllView(true);
        } else {
            if (!mIsForbidOrientation) {
                mOrientationListener.enable();
            }

            // 解锁后显示控制条
            mFullscreenTopBar.setVisibility(VISIBLE);
            bottomView.setVisibility(VISIBLE);
        }
    }

    /**
     * Called by OnVideoCompletionListener with the video's duration in ms.
     */
    public interface CompletionListener {
        void playCompletion(int duration);
    }

    private CompletionListener mCompletionListener;

    public VideoPlayerView setCompletionListener(CompletionListener completionListener) {
        mCompletionListener = completionListener;
        return this;
    }

    /**
     * Returns this only, so it can end a chain of setup calls.
     */
    public VideoPlayerView init() {
        return this;
    }

    /**
     * 设置全屏按钮是否可按
     */
    public void setFullScreenable(boolean flag) {
        // Sets the button's clickable state from flag, and always gives the title bar 0x0 layout
        // params, whatever the flag.
        llFullScreen.setClickable(flag);
        LayoutParams layoutParams = new LayoutParams(0, 0);
        mFullscreenTopBar.setLayoutParams(layoutParams);
    }

    public void setPrePareListenerNull() {
        // Without a prepared listener, onPrepared no longer auto-starts or sets the duration and
        // seek-bar range.
        mVideoView.setOnPreparedListener(null);
    }

    public final void setNeedCheckAd(boolean needCheckAd) {
        // Must be set before the player is prepared; with true, onPrepared starts playback only
        // after the ad-finished broadcast.
        mNeedCheckAd = needCheckAd;
    }

    public final String getVideoUrl() {
        // Null until setVideoPath(String) is called; the Uri overload does not change it.
        return url;
    }
}
