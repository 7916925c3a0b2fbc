/*
 * Hosts the app's four bottom tabs (home, discover, player cards, personal center) as fragments in
 * one container, created on first use and then switched by hiding every fragment and showing one.
 * mCurrentFragmentIndex is the shared state for these tabs: clicks, broadcasts, intents and
 * restored state all change it before calling changeFragment, and the TalkingData page begin/end
 * calls in onResume, onPause and the tab switches read it. Tab icons and titles can be replaced
 * from JSON kept in the "tabinfos" preferences, and an update check runs during onCreate. The
 * activity also listens for local broadcasts and, when destroyed, moves two older external-storage
 * folders into one target folder.
 */
package cn.solnoto.banma.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.EventStats;
import app.common.JsonUtil;
import app.common.Logger;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.ImageLoader2;
import app.util.MessageCountManager;
import util.ToastUtil;

import cn.solnoto.banma.activity.home.fragment.UpgradeDialogFragment;
import cn.solnoto.banma.activity.home.model.AppUpdateModel;
import cn.solnoto.banma.bmtalkingdata.BMTalkingDataHelp;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.update.util.BMUpdateHelper;
import cn.solnoto.bmbase.model.HomeTabInfoModel;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tendcloud.tenddata.TalkingDataSDK;

import broadcast.LocalBroadcastHelper;

import app.monitor.EventTracker;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import cn.solnoto.banma.bmmultiimageselector.util.FileUtils;

/**
 * Main screen: tab buttons, their fragments, broadcast handling, analytics paging, back-to-exit
 * and version-update prompting.
 */
public class BMHomeMainActivity extends BMNavigationActivity implements View.OnClickListener {
    /**
     * Request codes for jumpToMatchOrVideoList; the first selects discover sub-page 0 and the
     * second sub-page 2.
     */
    public static final int JUMP_TO_MATCH_LIST = 1001;
    public static final int JUMP_TO_VIDEO_LIST = 1002;
    /**
     * Each fragment field stays null until its tab is first shown, and hideFragments skips null
     * ones.
     */
    private BMHomeMainV3Fragment mHomeFragment;
    private BMShopFragment3 mShoppingFragment;
    private BMPersonalCenterFragment userProfileFragment;
    private BMDiscoverFragment mDiscoverFragment;

    private BMHomeTabBtn mHomeBtn;
    private BMHomeTabBtn mShopBtn;
    private BMHomeTabBtn mMyBtn;
    private BMHomeTabBtn mDiscoveryBtn;

    /**
     * Sub-page for the discover fragment; it is passed as the "selectPosition" argument only when
     * that fragment is first created, so later changes also call changeFragment on the fragment
     * when it exists.
     */
    private int mDiscoverPagePosition = 0;
    /**
     * Selected tab as used by changeFragment: 0 home, 1 discover, 2 shop, 3 personal center; it is
     * saved under "position" and restored from it.
     */
    private int mCurrentFragmentIndex = 0;
    /**
     * Maps the registered local broadcast actions to the badge refresh, finishing, login, or a
     * return to the home tab.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "cn.solnoto.banma.MESSAGE_UPDATE":
                case "cn.solnoto.banma.HOME_MAIN_MES_DOT":
                    checkMessageCount();
                    break;
                case "cn.solnoto.banma.FINISH_APP":
                    finish();
                    break;
                case "cn.solnoto.banma.GOTO_LOGIN":
                    gotoLogin();
                    break;
                case "cn.solnoto.banma.GOTO_MAIN_HOME":
                case "cn.solnoto.banma.LOGIN_OUT_SUCCESS":
                case "cn.solnoto.banma.USER_LOGIN_SUCCESS":
                    // Login, logout and explicit go-home broadcasts all bring the user back to tab
                    // 0, with page timing switched over.
                    onChangeFragment();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Steps run in this order: the layout first, because findView and setupView look up its
        // views; setupView queues the home tab; the listeners come after the buttons exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_main_activity);
        initBundle();
        findView();
        initPerfernces();
        setupView();
        initListener();
        TalkingDataSDK.onEvent(this, "navigation_home", null);
        // Runs after setupView queued the home fragment with an asynchronous commit, so the
        // removal sees only fragments already attached, such as ones restored from a saved state.
        cleanFragmentCaches();
        BMTalkingDataHelp.start();
    }

    /**
     * Removes every non-null fragment the manager lists and commits at once; after recreation the
     * fragment fields start null, so restored fragments would otherwise stay attached with nothing
     * tracking, hiding or showing them.
     */
    private void cleanFragmentCaches() {
        if (getSupportFragmentManager().getFragments().size() > 0) {
            FragmentTransaction trac = getSupportFragmentManager()
                    .beginTransaction();
            // Removing inside an uncommitted transaction does not shrink the list, so an index
            // loop over getFragments() visits every entry.
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                if (getSupportFragmentManager().getFragments().get(i) != null) {
                    trac.remove(getSupportFragmentManager().getFragments().get(i));
                    Logger.logError("TAG", "FragmentTransaction remove:" + i);
                }
            }
            trac.commitNowAllowingStateLoss();
        }
    }

    private void findView() {
        mHomeBtn = findViewById(R.id.homeBtn);
        mDiscoveryBtn = findViewById(R.id.discoveryBtn);
        mMyBtn = findViewById(R.id.myBtn);
        mShopBtn = findViewById(R.id.shopBtn);
    }

    /**
     * Hides each tab fragment that has been created; changeFragment then adds or shows exactly one
     * in the same transaction, so only the chosen tab is visible.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mHomeFragment != null) {
            fragmentTransaction
                    .hide(mHomeFragment);
        }

        if (userProfileFragment != null) {
            fragmentTransaction
                    .hide(userProfileFragment);
        }
        if (mDiscoverFragment != null) {
            fragmentTransaction
                    .hide(mDiscoverFragment);
        }

        if (mShoppingFragment != null) {
            fragmentTransaction
                    .hide(mShoppingFragment);
        }
    }

    /**
     * Fires the asynchronous update request and initialises the analytics tracker; any upgrade
     * dialog appears later, from the response callback.
     */
    private void initBundle() {
        onCheckVersion();
        AnalyticsTracker.init();
    }

    /**
     * Registers the receiver with the local broadcast helper; onDestroy unregisters the same
     * instance, so the pair must stay matched.
     */
    private void initListener() {
        IntentFilter customFilter = new IntentFilter();
        customFilter.addAction("cn.solnoto.banma.FINISH_APP");
        customFilter.addAction("cn.solnoto.banma.HOME_MAIN_MES_DOT");
        customFilter.addAction("cn.solnoto.banma.MESSAGE_UPDATE");
        customFilter.addAction("cn.solnoto.banma.GOTO_LOGIN");
        customFilter.addAction("cn.solnoto.banma.GOTO_MAIN_HOME");
        customFilter.addAction("cn.solnoto.banma.GOTO_BALL_CIRCLE");
        customFilter.addAction("cn.solnoto.banma.LOGIN_OUT_SUCCESS");
        customFilter.addAction("cn.solnoto.banma.USER_LOGIN_SUCCESS");
        LocalBroadcastHelper.getInstance(this).registerReceiver(mReceiver,
                customFilter);
        mHomeBtn.setOnClickListener(this);
        mShopBtn.setOnClickListener(this);
        mMyBtn.setOnClickListener(this);
        mDiscoveryBtn.setOnClickListener(this);
    }

    /**
     * 初始化一部分设置
     */
    private void initPerfernces() {
        /**
         * 首页图标提示
         */
        EventStats.putBoolean("appTipIcons", "match_icon_tip", false);
        /**
         * 弹框广告
         */
        EventStats.putBoolean("appAds", "show_home_pop", true);
    }

    /**
     * Passes a null listener, so a failed request is only logged.
     */
    private void onCheckVersion() {
        check(BMHomeMainActivity.this, true, true, null);
    }

    /**
     * Ends the TalkingData page for a tab index; index 1 and any other value have no page name and
     * are skipped, so they are not timed.
     */
    private void onPageEndForFragment(int index) {
        switch (index) {
            case 0:
                TalkingDataSDK.onPageEnd(this, "首页球队列表");
                break;

            case 2:
                TalkingDataSDK.onPageEnd(this, "首页广场列表");
                break;

            case 3:
                TalkingDataSDK.onPageEnd(this, "首页个人中心");
                break;

            default:
                break;
        }
    }

    /**
     * Starts the TalkingData page for a tab index, using the same names as onPageEndForFragment so
     * each begin can be paired with an end.
     */
    private void onPageStartForFragment(int index) {
        switch (index) {
            case 0:
                TalkingDataSDK.onPageBegin(this, "首页球队列表");
                break;

            case 2:
                TalkingDataSDK.onPageBegin(this, "首页广场列表");
                break;

            case 3:
                TalkingDataSDK.onPageBegin(this, "首页个人中心");
                break;

            default:
                break;
        }
    }

    /**
     * Home and personal center (true) get a black status bar, while discover and shop (false) get
     * a white one; the text-colour flag is flipped with it.
     */
    private void setStatusBarStyle(boolean isFg) {
        if (isFg) {
            setStatusBarColor(Color.BLACK, false);
            setStatusBarTextColor(false);
        } else {
            setStatusBarColor(Color.WHITE, false);
            setStatusBarTextColor(true);
        }
    }

    /**
     * Renders the built-in title, icons and colours first, then, if saved JSON for key parses,
     * overrides them with icons loaded from the server and the saved title.
     */
    private void setTabBtn(BMHomeTabBtn btnView,
                           String key,
                           String title,
                           int normalColor,
                           int highlightColor,
                           Drawable norImg,
                           Drawable hlImg) {
        btnView.renderData(title, norImg, hlImg, normalColor, highlightColor, null);
        SharedPreferences preference = getSharedPreferences("tabinfos", Context.MODE_PRIVATE);
        HomeTabInfoModel tabInfo = null;
        // A parse failure is swallowed and leaves tabInfo null, so the tab keeps the built-in look
        // from renderData.
        try {
            tabInfo = JsonUtil.fromJson(preference.getString(key, "{}"), HomeTabInfoModel.class);
        } catch (Exception e) {
        }
        if (tabInfo != null) {
            // The last day a preIcon was applied is stored as an eight-digit year-month-day
            // integer, so any later day compares greater; the key is shared by all four tabs.
            int lastPreIcon = EventStats.getInt("BMHomeMainActivity", "homeDiyTabDay");
            // At most one preIcon is applied per day across all tabs: the first tab that has one
            // records today, and every later tab in the same setupView sees an equal value and
            // falls through to its normal icons.
            if (!StringUtils.isEmpty(tabInfo.preIcon) && lastPreIcon < Integer.parseInt(DateUtil.format(new Date(),
                    "yyyyMMdd"))) {
                EventStats.putInt("BMHomeMainActivity", "homeDiyTabDay",
                        Integer.parseInt(DateUtil.format(new Date(),
                                "yyyyMMdd")));
                ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(tabInfo.preIcon,
                        5),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view,
                                                          Bitmap loadedImage) {
                                // The loaded bitmap is rescaled before it is wrapped, like every
                                // icon in this method.
                                loadedImage = DensityUtil.scaleBitmap(loadedImage, 3);
                                btnView.setPreImg(new BitmapDrawable(getResources(), loadedImage));
                            }
                        });
            } else if (!StringUtils.isEmpty(tabInfo.iconNormal)) {
                // Copied into a final local so the nested callback can reach iconSelected.
                final HomeTabInfoModel finalTabInfo = tabInfo;
                ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(tabInfo.iconNormal,
                        5),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view,
                                                          final Bitmap normalImage) {
                                // The selected icon is requested only after the normal one
                                // finishes, and both are set together, so a tab never shows a mix
                                // of server and built-in states; a failed load leaves the built-in
                                // icons.
                                ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(finalTabInfo.iconSelected,
                                        5),
                                        new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(String imageUri,
                                                                          View view,
                                                                          Bitmap selectImage) {
                                                btnView.setImg(new BitmapDrawable(getResources(), DensityUtil.scaleBitmap(normalImage, 3)),
                                                        new BitmapDrawable(getResources(), DensityUtil.scaleBitmap(selectImage, 3)));
                                            }
                                        });
                            }
                        });
            }

            // The tip icon is loaded on its own, whichever icon branch ran; a tab click clears it
            // with setTipImg(null).
            if (!StringUtils.isEmpty(tabInfo.tipsIcon)) {
                ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(tabInfo.tipsIcon,
                        5),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view,
                                                          Bitmap loadedImage) {
                                loadedImage = DensityUtil.scaleBitmap(loadedImage, 3);
                                btnView.setTipImg(new BitmapDrawable(getResources(), loadedImage));
                            }
                        });
            }
            if (!StringUtils.isEmpty(tabInfo.title)) {
                btnView.setTitle(tabInfo.title);
            }
        }
    }

    /**
     * Sets the bottom bar height, builds the four tab buttons, and opens the home tab.
     */
    public void setupView() {
        showActionBar(false);
        View bottomView = findViewById(R.id.bottom);
        ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
        // Large screens get a 56 dp bottom bar and others 54 dp; for example, at a density of 3
        // that is 168 px against 162 px.
        if (DensityUtil.isLargeScreen(this)) {
            layoutParams.height = DensityUtil.dpToPx(56);
        } else {
            layoutParams.height = DensityUtil.dpToPx(54);
        }
        Resources resources = getResources();
        int normalColor = resources.getColor(R.color.bkt_gray_1);
        int hlColor = resources.getColor(R.color.bkt_gray_67);
        // The second argument is the preferences key whose JSON may override this tab's icons and
        // title.
        setTabBtn(mHomeBtn, "homepagetab",
                "首页", hlColor, normalColor,
                resources.getDrawable(
                        R.drawable.home_tab_icon_home),
                resources.getDrawable(
                        R.drawable.home_tab_icon_home_hl));

        setTabBtn(mDiscoveryBtn, "discovertab",
                "发现", hlColor, normalColor, resources.getDrawable(
                        R.drawable.tab_icon_faxian),
                resources.getDrawable(
                        R.drawable.tab_icon_faxian_hl));

        setTabBtn(mShopBtn, "shoptab",
                "球员卡", hlColor, normalColor, resources.getDrawable(
                        R.drawable.shop_normal_v3),
                resources.getDrawable(
                        R.drawable.shop_selected_v3));

        setTabBtn(mMyBtn, "minetab",
                "我的", hlColor, normalColor, resources.getDrawable(
                        R.drawable.home_tab_icon_my),
                resources.getDrawable(
                        R.drawable.home_tab_icon_my_hl));
        // Queues the home fragment as the first visible tab; onRestoreInstanceState may later
        // switch to the saved tab.
        changeFragment(0);
    }

    /**
     * Clears all four button selections and hides every created fragment, then selects one button
     * and adds its fragment on first use or shows it after that; only indexes 0 to 3 commit the
     * transaction.
     */
    private void changeFragment(int index) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        mHomeBtn.setSelected(false);
        mDiscoveryBtn.setSelected(false);
        mShopBtn.setSelected(false);
        mMyBtn.setSelected(false);
        // 首先隐藏所有Fragment
        hideFragments(fragmentTransaction);
        if (index == 0) {
            setStatusBarStyle(true);
            mHomeBtn.setSelected(true);
            if (mHomeFragment == null) {
                mHomeFragment = new BMHomeMainV3Fragment();
                fragmentTransaction
                        .add(R.id.main_fragment, mHomeFragment);
            } else {
                // 将当前位置对应的Fragment显示出来
                fragmentTransaction
                        .show(mHomeFragment);
            }
            // commitAllowingStateLoss lets a switch go through even after the state was saved; any
            // change lost that way is not restored.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (index == 1) {
            setStatusBarStyle(false);
            mDiscoveryBtn.setSelected(true);
            if (mDiscoverFragment == null) {
                mDiscoverFragment = new BMDiscoverFragment();
                Bundle bundle = new Bundle();
                // Used only at creation time; for example, after jumpToDiscoverBallCircle the new
                // discover fragment opens at sub-page 3.
                bundle.putInt("selectPosition", mDiscoverPagePosition);
                mDiscoverFragment.setArguments(bundle);
                fragmentTransaction
                        .add(R.id.main_fragment, mDiscoverFragment);
            } else {
                fragmentTransaction
                        .show(mDiscoverFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } else if (index == 2) {
            setStatusBarStyle(false);
            mShopBtn.setSelected(true);
            if (mShoppingFragment == null) {
                mShoppingFragment = new BMShopFragment3();
                fragmentTransaction
                        .add(R.id.main_fragment, mShoppingFragment);
            } else {
                // 将当前位置对应的Fragment显示出来
                fragmentTransaction
                        .show(mShoppingFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } else if (index == 3) {
            setStatusBarStyle(true);
            mMyBtn.setSelected(true);
            if (userProfileFragment == null) {
                userProfileFragment = new BMPersonalCenterFragment();
                fragmentTransaction
                        .add(R.id.main_fragment, userProfileFragment);
            } else {
                fragmentTransaction
                        .show(userProfileFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unread counts are refreshed only for a logged-in user.
        if (AccountManager.getInstance().isLoggedIn()) {
            MessageCountManager.getInstance(this).refresh();
        }
        // onNewIntent does not replace the stored intent, so a launch intent with index 2 sends
        // the user to the shop tab again on every resume.
        Intent intent = getIntent();
        int index = intent.getIntExtra("index", 0);
        if (index == 2) {
            jumpToShopping();
        }
        // Pairs with onPageEndForFragment in onPause, so the current tab's page is timed only
        // while the activity is resumed.
        onPageStartForFragment(mCurrentFragmentIndex);
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered first, so no broadcast reaches the activity while the folders are being
        // moved.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReceiver);
        // On destroy, the files under the two older external-storage folders are moved into
        // "banmadata" and then the old folders are deleted. Move and delete failures are only
        // logged, and an old folder is deleted only after its move succeeds.
        File sdcardDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "斑马邦" + "/");
        //目标目录
        String dirString= Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "banmadata" + "/";
        // The first source must exist and be a directory; the second, below, is only checked for
        // existence.
        if (sdcardDir.exists() && sdcardDir.isDirectory()) {
            boolean moved = false;
            try {
                // Both old folders are moved into the same target path.
                FileUtils.moveDirectoryToDirectory(sdcardDir,new File(dirString),true);
                moved = true;
            } catch (IOException e) {
                Logger.logError("bmchangedir",e.getMessage());
            }
            if (moved) {
                try {
                    FileUtils.deleteDirectory(sdcardDir);
                } catch (IOException e) {
                    Logger.logError("bmchangedir",e.getMessage());
                }
            }
        }
        File oldSdcardDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "banma" + File.separator);
        if (oldSdcardDir.exists()) {
            boolean moved = false;
            try {
                FileUtils.moveDirectoryToDirectory(oldSdcardDir,new File(dirString),true);
                moved = true;
            } catch (IOException e) {
                Logger.logError("bmchangedir",e.getMessage());
            }
            if (moved) {
                try {
                    FileUtils.deleteDirectory(oldSdcardDir);
                } catch (IOException e) {
                    Logger.logError("bmchangedir",e.getMessage());
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the new intent directly, because getIntent() still returns the original one.
        int index = intent.getIntExtra("index", 0);
        if (index == 2) {
            jumpToShopping();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends timing for the tab that was current, matching the begin call in onResume.
        onPageEndForFragment(mCurrentFragmentIndex);
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before super so the tab index sits in the same bundle the framework saves.
        outState.putInt("position", mCurrentFragmentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate has queued the home tab; changeFragment hides it and shows the saved
        // tab, e.g. position 2 leaves the shop fragment visible.
        int position = savedInstanceState.getInt("position");
        mCurrentFragmentIndex = position;
        changeFragment(position);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Chooses a discover sub-page from requestCode (match list 0, video list 2, any other code
     * leaves it unchanged), then switches to tab index without the page begin/end calls used by
     * tab clicks.
     */
    public final void jumpToMatchOrVideoList(int requestCode, int index) {
        if (requestCode == JUMP_TO_MATCH_LIST) {
            if (mDiscoverFragment != null) {
                // An existing discover fragment is switched directly, because its creation
                // argument has already been read.
                mDiscoverFragment.changeFragment(0);
            }
            mDiscoverPagePosition = 0;
        } else if (requestCode == JUMP_TO_VIDEO_LIST) {
            if (mDiscoverFragment != null) {
                mDiscoverFragment.changeFragment(2);
            }
            mDiscoverPagePosition = 2;
        }

        mCurrentFragmentIndex = index;
        changeFragment(index);
    }

    /**
     * Opens discover sub-page 3 on tab 1, either through the existing fragment or through the
     * argument used when it is created.
     */
    public final void jumpToDiscoverBallCircle() {
        if (mDiscoverFragment != null) {
            mDiscoverFragment.changeFragment(3);
        }
        mDiscoverPagePosition = 3;
        mCurrentFragmentIndex = 1;
        changeFragment(1);
    }

    /**
     * Called from onResume and onNewIntent when the intent extra "index" is 2.
     */
    public final void jumpToShopping() {
        mCurrentFragmentIndex = 2;
        changeFragment(2);
    }

    /**
     * Returns to the home tab with page timing moved over; it does nothing when home is already
     * current.
     */
    public final void onChangeFragment() {
        if (mCurrentFragmentIndex != 0) {
            onPageEndForFragment(mCurrentFragmentIndex);
            mCurrentFragmentIndex = 0;
            changeFragment(0);
            onPageStartForFragment(mCurrentFragmentIndex);
        }
    }

    /**
     * Every tab follows the same steps: if the tab is not current, record the leave event, end the
     * old page, switch, start the new page and clear the button's tip icon; click events are
     * logged even when the current tab is tapped again.
     */
    @Override
    public void onClick(View v) {
        if (v == mHomeBtn) {
            if (mCurrentFragmentIndex != 0) {
                // Called before mCurrentFragmentIndex changes, so tcAgent receives the tab being
                // left.
                tcAgent(mCurrentFragmentIndex);
                onPageEndForFragment(mCurrentFragmentIndex);
                mCurrentFragmentIndex = 0;
                changeFragment(0);
                onPageStartForFragment(mCurrentFragmentIndex);
                mHomeBtn.setTipImg(null);
            }
            AnalyticsTracker.onEvent(
                    "Page-home-Click",
                    "cp-Navi_home");
            /**
             * 点击底部导航 首页
             */
            EventTracker.track("click_navigation_tab_home");
        } else if (v == mDiscoveryBtn) {
            if (mCurrentFragmentIndex != 1) {
                tcAgent(mCurrentFragmentIndex);
                onPageEndForFragment(mCurrentFragmentIndex);
                mCurrentFragmentIndex = 1;
                changeFragment(1);
                onPageStartForFragment(mCurrentFragmentIndex);
                mDiscoveryBtn.setTipImg(null);
            }
            AnalyticsTracker.onEvent(
                    "Page-home-Click",
                    "cp-Navi_discovery");
            /**
             * 点击底部导航 发现
             */
            EventTracker.track("click_navigation_tab_discovery");
        } else if (v == mShopBtn) {
            if (mCurrentFragmentIndex != 2) {
                tcAgent(mCurrentFragmentIndex);
                onPageEndForFragment(mCurrentFragmentIndex);
                mCurrentFragmentIndex = 2;
                changeFragment(2);
                onPageStartForFragment(mCurrentFragmentIndex);
                mShopBtn.setTipImg(null);
            }
            AnalyticsTracker.onEvent(
                    "Page-home-Click", "cp-Navi_shop");
            /**
             * 点击底部导航 球员卡
             */
            EventTracker.track("click_navigation_tab_shop");
        } else if (v == mMyBtn) {
            if (mCurrentFragmentIndex != 3) {
                tcAgent(mCurrentFragmentIndex);
                onPageEndForFragment(mCurrentFragmentIndex);
                mCurrentFragmentIndex = 3;
                changeFragment(3);
                onPageStartForFragment(mCurrentFragmentIndex);
                mMyBtn.setTipImg(null);
            }
            AnalyticsTracker.onEvent(
                    "Page-home-Click",
                    "cp-Navi_me");
            /**
             * 点击底部导航 我的
             */
            EventTracker.track("click_navigation_tab_mine");
        }
    }

    /**
     * The badge is shown only for a logged-in user with a positive unread count; for example, a
     * count of 0 hides it and 3 shows 3.
     */
    private void checkMessageCount() {
        int count = MessageCountManager.getInstance(this).messageCounts.unReadCount;
        if (!AccountManager.getInstance().isLoggedIn() ||
                count <= 0) {
            mHomeFragment.setMsgDotGone();
        } else {
            mHomeFragment.setMsgDot(count);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Times the whole activity as "home" in AnalyticsTracker while it is visible, separate
        // from the per-tab TalkingData pages.
        AnalyticsTracker.onPageStart("home");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("home");
    }

    @Override
    public void onBackPressed() {
        // On the shop tab the fragment handles back first, and a true return from onBackPress
        // consumes the press.
        boolean flag = true;
        if (mCurrentFragmentIndex == 2) {
            flag = !mShoppingFragment.onBackPress();
        }
        if (flag) {
            // Two presses within 2000 ms exit: a press at t shows the toast and stores t, a press
            // at t+1500 finishes, and a press at t+2500 shows the toast again; since mExitTime
            // starts at 0, the first press always shows it.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtil.show("再按一次退出");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast.
     */
    private long mExitTime = 0;

    /**
     * Ignores a null response and shows the upgrade dialog only when UpgradeDialogFragment decides
     * the model calls for it.
     */
    private void checkVersionUpdate(AppUpdateModel serverVersion) {
        if (serverVersion == null) {
            return;
        }
        if (UpgradeDialogFragment.Companion.shouldShowUpdateDialog(this, serverVersion)) {
            showUpgradeDialog(serverVersion);
        }
    }

    private void showUpgradeDialog(AppUpdateModel model) {
        UpgradeDialogFragment dialog = UpgradeDialogFragment.Companion.newInstance(model);
        // Shown through the fragment manager under the tag "upgrade_dialog".
        dialog.show(getSupportFragmentManager(), "upgrade_dialog");
    }

    /**
     * Sets the AnalyticsTracker page name for the tab index passed in, then chooses a TalkingData
     * event by the value of mCurrentFragmentIndex at call time, passing page params for both
     * pages.
     */
    private void tcAgent(int preIndex) {
        switch (preIndex) {
            case 0:
                AnalyticsTracker.setCurrentPage("home");
                /**
                 * 页面离开跳转页面
                 */
                if (mCurrentFragmentIndex == 1) {
                    TalkingDataSDK.onEvent(this, "page_local",
                            AnalyticsTracker.pageParams("home"),
                            AnalyticsTracker.pageParams("local"));
                } else if (mCurrentFragmentIndex == 2) {
                    TalkingDataSDK.onEvent(this, "page_discovery",
                            AnalyticsTracker.pageParams("home"),
                            AnalyticsTracker.pageParams("discovery"));
                } else if (mCurrentFragmentIndex == 3) {
                    TalkingDataSDK.onEvent(this, "page_shop",
                            AnalyticsTracker.pageParams("home"),
                            AnalyticsTracker.pageParams("shop"));
                } else if (mCurrentFragmentIndex == 4) {
                    TalkingDataSDK.onEvent(this, "page_mine",
                            AnalyticsTracker.pageParams("home"),
                            AnalyticsTracker.pageParams("mine"));
                }
                break;
            case 1:
                AnalyticsTracker.setCurrentPage("discovery");
                /**
                 * 页面离开跳转页面
                 */
                if (mCurrentFragmentIndex == 0) {
                    TalkingDataSDK.onEvent(this, "page_home",
                            AnalyticsTracker.pageParams("discovery"),
                            AnalyticsTracker.pageParams("home"));
                } else if (mCurrentFragmentIndex == 1) {
                    TalkingDataSDK.onEvent(this, "page_local",
                            AnalyticsTracker.pageParams("discovery"),
                            AnalyticsTracker.pageParams("local"));
                } else if (mCurrentFragmentIndex == 3) {
                    TalkingDataSDK.onEvent(this, "page_shop",
                            AnalyticsTracker.pageParams("discovery"),
                            AnalyticsTracker.pageParams("shop"));
                } else if (mCurrentFragmentIndex == 4) {
                    TalkingDataSDK.onEvent(this, "page_mine",
                            AnalyticsTracker.pageParams("discovery"),
                            AnalyticsTracker.pageParams("mine"));
                }
                break;
            case 2:
                AnalyticsTracker.setCurrentPage("shop");
                /**
                 * 页面离开跳转页面
                 */
                if (mCurrentFragmentIndex == 0) {
                    TalkingDataSDK.onEvent(this, "page_home",
                            AnalyticsTracker.pageParams("shop"),
                            AnalyticsTracker.pageParams("home"));
                } else if (mCurrentFragmentIndex == 1) {
                    TalkingDataSDK.onEvent(this,
                            "page_local", AnalyticsTracker.
                                    pageParams("shop"),
                            AnalyticsTracker.pageParams(
                                    "local"));
                } else if (mCurrentFragmentIndex == 2) {
                    TalkingDataSDK.onEvent(this, "page_discovery",
                            AnalyticsTracker.pageParams("shop"),
                            AnalyticsTracker.pageParams("discovery"));
                } else if (mCurrentFragmentIndex == 4) {
                    TalkingDataSDK.onEvent(this, "page_mine",
                            AnalyticsTracker.pageParams("shop"),
                            AnalyticsTracker.pageParams("mine"));
                }
                break;
            case 3:
                AnalyticsTracker.setCurrentPage("mine");
                /**
                 * 页面离开跳转页面
                 */
                if (mCurrentFragmentIndex == 0) {
                    TalkingDataSDK.onEvent(this, "page_home", AnalyticsTracker.pageParams("mine"),
                            AnalyticsTracker.pageParams("home"));
                } else if (mCurrentFragmentIndex == 1) {
                    TalkingDataSDK.onEvent(this, "page_local", AnalyticsTracker.
                            pageParams("mine"), AnalyticsTracker.pageParams("local"));
                } else if (mCurrentFragmentIndex == 2) {
                    TalkingDataSDK.onEvent(this, "page_discovery", AnalyticsTracker.
                            pageParams("mine"), AnalyticsTracker.pageParams("discovery"));
                } else if (mCurrentFragmentIndex == 3) {
                    TalkingDataSDK.onEvent(this, "page_shop", AnalyticsTracker.pageParams("mine"),
                            AnalyticsTracker.pageParams("shop"));
                }
                break;
        }
    }

    /**
     * 检查版本更新
     */
    public void check(final Context context,
                      boolean showProgress,
                      boolean isOpenSource, final BMUpdateHelper.UpdateListener listener) {
        // The request URL is the configured server base with the update-check path and a channel
        // query appended.
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance().getBMGameMasterUrl2());
        builder.append("bmteam/CheckUpdateInfo?channel=yingyongbao");
        // The request is asynchronous; a successful response goes to checkVersionUpdate, and only
        // the error path notifies the listener.
        RequestManager.getInstance().request(builder.toString(), AppUpdateModel.class, new Response.Listener<AppUpdateModel>() {
            @Override
            public void onResponse(AppUpdateModel serverVersion) {
                checkVersionUpdate(serverVersion);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                Logger.logError("TAG", e.getMessage());
                // The listener may be null, as onCheckVersion passes it, so it is called only when
                // set.
                if (listener != null) {
                    listener.checkOver();
                }
            }
        });
    }
}
