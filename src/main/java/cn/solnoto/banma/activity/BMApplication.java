/*
 * Sets up the whole application process. onCreate stores the static instance, always
 * pre-initialises UMConfigure, and runs initThirdSDK only when the stored "scheme"/"agree" flag is
 * true. initThirdSDK always initialises MP and, for a logged-in user, the event tracker's user id.
 * The remaining setup runs only in the process named cn.solnoto.banma and while UMConfigure.isInit
 * is false: HTTP client, storage paths, helper SDKs, optional push, ImageLoader, a lifecycle
 * callback that tracks the resumed activity, and finally StartupTasks. Push alias and push
 * clearing are delegated to BMPushHelper through the BaseApplication overrides.
 */
package cn.solnoto.banma.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.solnoto.banma.bmmap.BMMapHelp;
import cn.solnoto.banma.bmpush.utils.BMPushHelper;
import cn.solnoto.banma.bmshare.BMShareHelp;
import cn.solnoto.banma.bmtalkingdata.BMTalkingDataHelp;
import cn.solnoto.banma.localphone.util.BMLocalPhoneHelper;

import com.karumi.dexter.DexterActivity;
import com.mpaas.core.MP;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.umeng.commonsdk.UMConfigure;

import app.base.BaseApplication;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ActivityHolder;

import java.util.List;

import app.monitor.EventTracker;

import app.common.AppUtils;
import app.common.HttpClient;
import app.common.EventStats;
import app.common.StoragePaths;

import app.startup.StartupTasks;

public class BMApplication extends BaseApplication {


    public static final String TAG = "BMApplication";

    private static BMApplication instance;

    /**
     * Finds this process's name by matching pid against the running-process list. It returns null
     * when the list is null or no entry matches, and shouldInit then treats the caller as a
     * secondary process.
     */
    private static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static BMApplication getInstance() {
        return instance;
    }

    /**
     * Configures the ImageLoader singleton: 8 worker threads at priority 3, one cached size per
     * image in a 2 MB frequency-limited memory cache, and MD5-named files in a 50 MB disk cache.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                this);
        config.threadPriority(3);
        config.threadPoolSize(8);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024));
        config.memoryCacheSize(2 * 1024 * 1024);
        // 50 MB
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO makes the most recently queued images load first, which favours the rows currently
        // on screen during fast scrolling.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        L.writeLogs(false);
        ImageLoader.getInstance().init(config.build());
    }

    private boolean shouldInit() {
        String processName = getProcessName(this, android.os.Process.myPid());
        // The constant goes first, so a null process name gives false rather than throwing. The
        // isInit check keeps a second call from repeating the setup.
        return "cn.solnoto.banma".equals(processName) && !UMConfigure.isInit;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public final void clearPush(Context context, String tag) {
        BMPushHelper.clearPush(context, tag);
    }

    @Override
    public final void initPushSetting() {
        // The alias is refreshed only when a user value exists; with no user, push keeps its
        // current alias.
        if (AccountManager.getInstance().getUserValue() != null) {
            BMPushHelper.updateAlias();
        }
    }

    public void initThirdSDK() {
        MP.init(this);
        // The id is read only after isLoggedIn returns true, so getUserValue is relied on to be
        // non-null on this path.
        if (AccountManager.getInstance().isLoggedIn()) {
            EventTracker.setUserId(AccountManager.getInstance().getUserValue().getId());
        }
        if (shouldInit()) {
            HttpClient.init(10000, 10000);
            StoragePaths.initPaths();
            BMTalkingDataHelp.init(this);
            BMShareHelp.init(this);
            BMMapHelp.init(this);
            BMLocalPhoneHelper.init();
            // Push is only set up while the review flag is off
            if (ServerConfig.getInstance().getShenHe() <= 0) {
                BMPushHelper.init(this);
            }
            initImageLoader();
            // Only onActivityResumed does any work. The other callbacks are empty placeholders the
            // interface requires.
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // DexterActivity is skipped so that ActivityHolder and AppUtils keep pointing
                    // at the app screen beneath it instead of that activity.
                    if (!(activity instanceof DexterActivity)) {
                        ActivityHolder.getInstance().setActivity(activity);
                        AppUtils.setTopActivity(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
            // StartupTasks runs last, after every SDK and the ImageLoader above are initialised.
            StartupTasks.run();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // preInit runs on every launch, whatever the agreement flag says; the full SDK setup stays
        // deferred.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "umeng");
        // The flag defaults to false, so a first launch with nothing stored skips initThirdSDK
        // entirely. instance is already set by this point either way.
        boolean shouldInit = EventStats.getBoolean("scheme", "agree", false);
        if (shouldInit) {
            initThirdSDK();
        }
    }
}
