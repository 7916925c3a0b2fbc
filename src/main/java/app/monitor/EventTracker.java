/*
 * Static facade that sets up logging, monitoring and auto-tracking in init, then forwards identity
 * values, events, log filters and lifecycle notices to LoggerFactory's log context,
 * TrackIntegrator, LogFilter and TianyanFactory's context. Four static fields hold shared state:
 * initialized, launchReported, reportInterval and lastLaunchTime. Launch-time reporting takes
 * three steps. First, saveStartTime or resetStartTime stores a SystemClock.elapsedRealtime stamp
 * in the default SharedPreferences. Next, reportLaunchTime reads and removes that stamp on a
 * background thread. Separately, reportClientLaunch throttles launch events by comparing
 * elapsedRealtime against lastLaunchTime and reportInterval.
 */
package app.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilesdk.apm.APMByHostClassLoader;
import com.alipay.android.phone.mobilesdk.monitor.MonitorFactoryBinder;
import com.alipay.mobile.common.logging.LogFilter;
import com.alipay.mobile.common.logging.api.LogCustomerControl;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.customer.LogUploadInfo;
import com.alipay.mobile.common.logging.api.customer.LogWriteInfo;
import com.alipay.mobile.common.logging.api.customer.UploadResultInfo;
import com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient;
import com.alipay.mobile.common.logging.util.ApplicationInfoProvider;
import com.alipay.mobile.common.logging.util.LoggingSPCache;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.track.AutoTracker;
import com.alipay.mobile.monitor.track.AutoTrackerHolder;
import com.alipay.mobile.monitor.track.TrackAutoHelper;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.monitor.track.agent.DefaultTrackAgent;
import com.alipay.mobile.monitor.track.agent.TrackAgent;
import com.alipay.mobile.tianyanadapter.autotracker.AutoTrackerAdapterImpl;
import com.alipay.tianyan.mobilesdk.TianyanFactory;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Collection;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", BundleName = "com-mpaas-mas-adapter-mpaasmasadapter", Product = ":com-mpaas-mas-adapter-mpaasmasadapter")
public class EventTracker {
    /**
     * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000. This is the starting value of
     * reportInterval, which is compared against differences of SystemClock.elapsedRealtime
     * readings.
     */
    public static final long DEFAULT_REPORT_INTERVAL = 30 * 60 * 1000; //30 minutes
    public static final String TAG = "MPLogger";
    /**
     * SharedPreferences key for the startup stamp taken from SystemClock.elapsedRealtime.
     * saveStartTime and resetStartTime write it, and the reportLaunchTime worker reads and then
     * removes it.
     */
    public static final String STARTUP_TIME_KEY = "performance_startup";
    /**
     * Set by init as soon as the application passes its null check and before any SDK setup runs,
     * so it stays true even if a later setup step throws.
     */
    public static boolean initialized = false;
    /**
     * Guards reportLaunchTime so that only its first call starts a report. Only resetStartTime
     * sets it back to false.
     */
    public static boolean launchReported = false;
    public static long reportInterval = DEFAULT_REPORT_INTERVAL;
    /**
     * elapsedRealtime of the last reported client launch. 0 means none yet, which makes
     * isReportIntervalElapsed return true and sends reportClientLaunch down the notifyClientEvent
     * path.
     */
    public static long lastLaunchTime = 0;

    @Deprecated
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 初始化EventTracker
     *
     * @param application
     */
    @Deprecated
    public static void init(Application application) {
        // A null application skips every setup step below and leaves initialized false.
        if (application == null) {
            logError(TAG, "init, application can't be null!");
            return;
        }
        initialized = true;

        //保存应用启动时间
        saveStartTime(application);
        //初始化Logging
        LoggerFactory.init(application);
        //初始化mas
        MonitorFactoryBinder.bind(application);
        //初始化APM
        APMByHostClassLoader
                .beforeSetupApplication(application);
        //设置默认的配置
        try {
            // 这里调之前要确保 Logging 和 mas 的初始化是完成了的

            // 初始化 AutoTracker SDK
            AutoTracker
                    .getImpl()
                    .launch(
                            // 使用一个 AutoTrackerHolder 来告知 SDK 当前应用的 Context
                            // 和 SDK 将会使用的 TrackAgent
                            new AutoTrackerHolder() {
                                // The holder creates one DefaultTrackAgent and returns that same
                                // instance from every getTrackAgent call.
                                private TrackAgent trackAgent = new DefaultTrackAgent();

                                @Override
                                public Context getContext() {
                                    // Returns init's application parameter, which the anonymous
                                    // holder captures and keeps as its context.
                                    return application;
                                }

                                @Override
                                public TrackAgent getTrackAgent() {
                                    return trackAgent;
                                }
                            });
            // The adapter is set only after launch returns, and enableAutoTrack runs last. Page
            // tracking is therefore switched on only if both calls complete without throwing.
            AutoTracker
                    .getImpl()
                    .setAutoTrackerAdapter(
                            new AutoTrackerAdapterImpl()
                    );
            //设置默认的配置
            enableAutoTrack();
        } catch (Throwable throwable) {
            // Any Throwable from the auto-tracker setup is logged and swallowed. By this point the
            // logging, monitor and APM setup above has already run, and initialized is already
            // true.
            logError(TAG, "init autotracker error: " + throwable.getMessage());
        }
    }

    /**
     * 判断当前应用是否是debug模式
     *
     * @param context
     * @return
     */
    public static boolean isDebuggable(Context context) {
        return LoggingUtil.isDebuggable(context);
    }

    /**
     * 是否离线
     *
     * @return
     */
    public static boolean isOfflineMode() {
        return LoggingUtil.isOfflineMode();
    }

    /**
     * 自动监控Activity的生命周期
     *
     * @param application
     */
    @Deprecated
    public static void monitorActivityLifecycle(Application application) {
        if (application == null) {
            logError(TAG, "monitorActivityLifecycle, application can't be null!");
            return;
        }
        // Each call registers a new ActivityLifecycleListener, so calling this twice delivers
        // every lifecycle callback to two listeners.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    }

    /**
     * 触发Activity的Resumed事件监听
     * <p>
     * 除了使用 {@link #monitorActivityLifecycle(Application)} 来监控生命周期之外
     * 也可以手动通知 mAction Resumed 事件，仅通知 Resumed 事件即可
     *
     * @param activity
     */
    public static void monitorActivityResumed(Activity activity) {
        if (activity == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "monitorActivityResumed: activity is null");
            return;
        }
        // The resume is reported as the activity's class name followed by "|null|" and 2, for
        // example "com.example.MainActivity|null|2".
        TianyanFactory.getTianyanContext().onFrameworkActivityResume(activity.getClass().getName() + "|null|" + 2);
    }

    /**
     * 触发用户离开应用的事件监听
     * <p>
     * 应用切换或返回桌面 -- 通知主动离开应用的事件
     */
    public static void monitorUserLeaveHint() {
        TianyanFactory.getTianyanContext().onFrameworkActivityUserLeavehint();
    }

    /**
     * 触发从后台进入前台的事件监听
     * <p>
     * 从后台进入前台 -- 通知从后台压到前台到事件
     */
    public static void monitorBroughtToForeground() {
        TianyanFactory.getTianyanContext().onFrameworkBroughtToForeground();
    }

    /**
     * 打印日志
     *
     * @param tag
     * @param msg
     */
    public static void printLog(String tag, String msg) {
        LoggerFactory.getTraceLogger().print(tag, msg);
    }

    /**
     * 打印异常
     *
     * @param tag
     * @param tr
     */
    public static void printLogThrowable(String tag, Throwable tr) {
        LoggerFactory.getTraceLogger().print(tag, tr);
    }

    /**
     * 保存应用的启动时间
     *
     * @param context
     */
    public static void saveStartTime(Context context) {
        // The stamp comes from elapsedRealtime (time since boot), the same clock reportLaunchTime
        // reads, so the two values can be subtracted. apply writes the value asynchronously.
        long startTime = SystemClock.elapsedRealtime();
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        shared.edit().putLong(STARTUP_TIME_KEY, startTime).apply();
    }

    public static void reportClickManually(View v, TrackIntegrator.PageClickManualInfo pageClickManualInfo) {
        TrackIntegrator.getInstance().reportClickManually(v, pageClickManualInfo);
    }

    /**
     * 上报用户启动事件（ClientEvent_ClientLaunch）
     * 请确保调用该方法之前，已经拿到deviceId，可使用 setDeviceIdAndReportLaunch() 同时设置deviceId
     */
    public static void reportClientLaunch() {
        // Despite its name, this variable holds elapsedRealtime, the same clock stored in
        // lastLaunchTime. The interval check only makes sense when lastLaunchTime also came from
        // this clock.
        long currentTimeMillis = SystemClock.elapsedRealtime();
        // Example with the default 1,800,000 ms interval: lastLaunchTime 1,000,000 and now
        // 2,000,000 gives 1,000,000 ms elapsed, which is below the interval, so the method returns
        // here without reporting.
        if (!isReportIntervalElapsed(currentTimeMillis)) {
            logInfo(TAG, "need not to reportClientLaunch, report interval is " + reportInterval);
            return;
        }

        // When there is no device ID, nothing is reported and lastLaunchTime is left unchanged, so
        // a later call made after setDeviceId can still report.
        if (TextUtils.isEmpty(getDeviceId())) {
            logError(TAG, "deviceId is empty, reportClientLaunch skipped.");
            return;
        }

        // The first report since lastLaunchTime was zero goes through notifyClientEvent with
        // "ClientEvent_ClientLaunch". Later reports, once the interval has passed, go through
        // getMpaasLogger().clientLaunch().
        if (lastLaunchTime == 0) {
            LoggerFactory.getLogContext().notifyClientEvent("ClientEvent_ClientLaunch", null);
        } else {
            LoggerFactory.getMpaasLogger().clientLaunch();
        }
        // Updated only after a report is sent, which starts a new interval window from this
        // moment.
        lastLaunchTime = currentTimeMillis;
    }

    /**
     * 设置devicdId，并上报用户启动
     *
     * @param deviceId
     */
    @Deprecated
    public static void setDeviceIdAndReportLaunch(String deviceId) {
        // Order matters: the ID must be set first, or the empty-ID check in reportClientLaunch
        // skips the report.
        setDeviceId(deviceId);
        reportClientLaunch();
    }

    /**
     * 上报用户启动耗时
     *
     * @param context
     */
    public static void reportLaunchTime(final Context context) {
        try {
            // The end stamp is taken before the guard and before the thread is created, so thread
            // start-up and scheduling delay are not added to the measured launch time.
            final long currentTimeMillis = SystemClock.elapsedRealtime();
            if (launchReported) {
                return;
            }

            //调用多次，只上报第一次
            launchReported = true;
            // The preference reads, the report and MasUtil.fixDeviceId (which can sleep 2.5 s) all
            // run on a named background thread, so the caller returns at once.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
                    // With no saved stamp there is nothing to measure. launchReported stays true,
                    // so only resetStartTime allows another attempt.
                    if (!shared.contains(STARTUP_TIME_KEY)) {
                        logWarn(TAG, "no start time recorded in sp, reporting launch time is skipped!");
                        return;
                    }

                    // The contains check above guarantees a stored value is read here. Removing
                    // the key straight after reading makes each stamp usable for only one report.
                    long launchStart = shared.getLong(STARTUP_TIME_KEY, currentTimeMillis);
                    shared.edit().remove(STARTUP_TIME_KEY).apply();
                    // Example: a start stamp of 5,000 ms and an end stamp of 7,300 ms give a
                    // launchTime of 2,300 ms.
                    long launchTime = currentTimeMillis - launchStart;

                    // A zero or negative duration is dropped rather than reported, for instance
                    // when the stamp was saved before a reboot restarted elapsedRealtime. The key
                    // has already been removed at this point.
                    if (launchTime <= 0) {
                        logWarn(TAG, "launchTime <= 0, reporting launch time is skipped!");
                        return;
                    }

                    // Must run before the report because its result is sent along with the
                    // duration. The call also marks the current version as started in the
                    // preferences.
                    boolean firstStart = MasUtil.isFirstStart(context);
                    MasUtil.fixDeviceId();
                    LoggerFactory.getMpaasLogger().launchTime(launchTime, firstStart);
                    logInfo(TAG, "launchTime: " + launchTime + " ,isFirstStart: " + firstStart);
                }
            }, "mpaas_report_launch_time_thread");
            thread.start();
        } catch (Throwable throwable) {
            // Only failures in creating or starting the thread arrive here. Exceptions thrown
            // inside run are not caught by this block.
            logErrorThrowable(TAG, throwable);
        }
    }

    public static void reportOpenPageManually(Object activityOrFragment, TrackIntegrator.PageManualInfo pageManualInfo) {
        TrackIntegrator.getInstance().reportOpenPageManually(activityOrFragment, pageManualInfo);
    }

    public static void onUserLogin(String userId) {
        // The user ID is stored on the log context before the userLogin event is raised, and the
        // same ID is passed as that event's value.
        LoggerFactory.getLogContext().setUserId(userId);
        LoggerFactory.getLogContext().notifyClientEvent("userLogin", userId);
    }

    /**
     * 重置启动时间
     *
     * @param context
     */
    public static void resetStartTime(Context context) {
        // Clearing the flag lets the next reportLaunchTime call report again, measured from the
        // stamp written below.
        launchReported = false;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        long startTime = SystemClock.elapsedRealtime();
        // Unlike saveStartTime, this uses commit, which writes synchronously, so the new stamp is
        // already on disk when the method returns.
        shared.edit().putLong(STARTUP_TIME_KEY, startTime).commit();
    }

    /**
     * 设置日志上报来源
     *
     * @param channelId
     */
    public static void setChannelId(String channelId) {
        LoggerFactory.getLogContext().setChannelId(channelId);
    }

    /**
     * 获取已保存的渠道信息
     *
     * @return
     */
    public static String getSavedChannelId() {
        // Reads the "channelId" key that saveChannelId writes, and returns null when nothing has
        // been saved. This is separate from the log context's value returned by getChannelId.
        return LoggingSPCache.getInstance().getString("channelId", null);
    }

    /**
     * 保存渠道信息
     */
    public static void saveChannelId(String channelId) {
        LoggingSPCache.getInstance().putStringApply("channelId", channelId);
    }

    /**
     * 设置自定义的ClientId
     *
     * @param clientId
     */
    public static void setCustomClientId(String clientId) {
        //1、先设置标志，表示开启了标志位
        LoggerFactory.getLogContext().setIsCustomizeClientId("YES");
        //2、再设置ClientId
        LoggerFactory.getLogContext().setClientId(clientId);
    }

    /**
     * getChannelId
     *
     * @return
     */
    public static String getChannelId() {
        return LoggerFactory.getLogContext().getChannelId();
    }

    public static void setVirtualUserId(String virtualUserId) {
        LoggerFactory.getLogContext().setVituralUserId(virtualUserId);
    }

    /**
     * setDeviceId
     *
     * @param deviceId
     */
    public static void setDeviceId(String deviceId) {
        LoggerFactory.getLogContext().setDeviceId(deviceId);
    }

    /**
     * 设置扩展信息
     *
     * @param key
     * @param value
     */
    public static void putBizExtraParam(String key, String value) {
        LoggerFactory.getLogContext().putBizExternParams(key, value);
    }

    /**
     * getDeviceId
     *
     * @return
     */
    public static String getDeviceId() {
        return LoggerFactory.getLogContext().getDeviceId();
    }

    /**
     * getLastLaunchTime
     *
     * @return
     */
    public static long getLastLaunchTime() {
        return lastLaunchTime;
    }

    /**
     * setLastLaunchTime
     *
     * @param lastLaunchTime
     */
    public static void setLastLaunchTime(long lastLaunchTime) {
        // No checks on the value. 0 restores the "no launch yet" state, and other values are only
        // comparable when they come from SystemClock.elapsedRealtime.
        EventTracker.lastLaunchTime = lastLaunchTime;
    }

    /**
     * getReportInterval
     *
     * @return
     */
    public static long getReportInterval() {
        return reportInterval;
    }

    /**
     * setReportInterval
     *
     * @param reportInterval
     */
    public static void setReportInterval(long reportInterval) {
        // No range check. With 0 or a negative interval, every reportClientLaunch call that has a
        // device ID reports.
        EventTracker.reportInterval = reportInterval;
    }

    /**
     * 是否超过上报时间间隔
     *
     * @param currentTime
     * @return
     */
    public static boolean isReportIntervalElapsed(long currentTime) {
        // lastLaunchTime 0 short-circuits to true before the subtraction. Otherwise both operands
        // are elapsedRealtime values, so the difference is in milliseconds.
        return lastLaunchTime == 0 || currentTime - lastLaunchTime >= reportInterval;
    }

    /**
     * 设置是否开启日志加密上报
     */
    public static void setLogEncryptEnabled(boolean enabled) {
        // The log context takes the setting as the string "on" or "off", not as a boolean.
        LoggerFactory.getLogContext().setLogNeedEncrypt(enabled ? "on" : "off");
    }

    /**
     * 设置日志加密客户端
     *
     * @param encryptor
     */
    public static void setLogEncryptClient(final LogEncryptor encryptor) {
        // Wraps the given LogEncryptor so that its string encrypt and decrypt are used by the log
        // context.
        LoggerFactory.getLogContext().setLogEncryptClient(new LogEncryptClient() {
            @Override
            public String encrypt(String src) {
                return encryptor.encrypt(src);
            }

            @Override
            public String decrypt(String dst) {
                return encryptor.decrypt(dst);
            }

            @Override
            public byte[] encrypt(byte[] data) {
                return null;
            }

            @Override
            public byte[] decrypt(byte[] data) {
                return null;
            }
        });
    }

    /**
     * 添加自定义参数
     *
     * @param key
     * @param value
     */
    public static String addCustomParam(String key, String value) {
        return TrackAutoHelper.getInstance().addCustomParam(key, value);
    }


    /**
     * 添加自定义参数
     *
     * @param params
     */
    public static void addCustomParams(Map<String, String> params) {
        TrackAutoHelper.getInstance().addCustomParams(params);
    }

    /**
     * 设置UserId
     *
     * @param userId
     */
    public static void setUserId(String userId) {
        LoggerFactory.getLogContext().setUserId(userId);
    }

    /**
     * 启动白名单模式。启动白名单模式后，仅白名单中的event（或breadPoint）才会上报
     */
    public static void enableWhitelistMode() {
        LogFilter.getInstance().enableWhitelistMode();
    }

    /**
     * 添加追踪日志的白名单
     *
     * @param whiteItem
     */
    public static void addWhitelist(String whiteItem) {
        LogFilter.getInstance().addWhitelist(whiteItem);
    }

    /**
     * 添加追踪日志的白名单
     *
     * @param whiteList
     */
    public static void addWhitelistAll(Collection<String> whiteList) {
        LogFilter.getInstance().addWhitelist(whiteList);
    }

    /**
     * Sync and upload logs immediately.
     */
    public static void flushLogs() {
        LoggerFactory.getLogContext().flush(false);
        LoggerFactory.getLogContext().uploadAfterSync(null);
    }

    /**
     * 安装日志管控接口，可以决定请求日志是否写入缓存，请求日志是否上传。
     */
    public static void installLogCustomerControl() {
        // The installed control answers false to every write check and builds an UploadResultInfo
        // with isUpload false for every upload check. clearLogCustomerControl removes it by
        // passing null.
        LogCustomerControl logCustomerControl = new LogCustomerControl() {
            @Override
            public boolean isLogWrite(LogWriteInfo logWriteInfo) {
                return false;
            }

            @Override
            public UploadResultInfo isLogUpload(LogUploadInfo logUploadInfo) {
                UploadResultInfo uploadResultInfo = new UploadResultInfo();
                //是否上传日志
                uploadResultInfo.isUpload = false;
                return uploadResultInfo;
            }
        };
        LoggerFactory.getLogContext().setLogCustomerControl(logCustomerControl);
    }

    /**
     * 清除日志管控接口
     */
    public static void clearLogCustomerControl() {
        LoggerFactory.getLogContext().setLogCustomerControl(null);
    }

    /**
     * getUserId
     *
     * @return
     */
    public static String getUserId() {
        return LoggerFactory.getLogContext().getUserId();
    }

    /**
     * 异步获取GAID
     */
    public static void fetchAdvertisingId(final Context context) {
        // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not be called on the main
        // thread, so it runs on a new thread. Any Throwable is logged and the client ID is left
        // unchanged.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String gaid = adInfo.getId();
                    // The advertising ID becomes the client ID, without setting the
                    // custom-client-ID flag that setCustomClientId sets.
                    LoggerFactory.getLogContext().setClientId(gaid);
                } catch (Throwable throwable) {
                    LoggerFactory.getTraceLogger().error(TAG, "getGAID error", throwable);
                }
            }
        });
        thread.start();
    }

    /**
     * 使能自动触点采集
     */
    public static void enableAutoTrack() {
        // Defaults applied by init: pages are tracked automatically and clicks are not. Every
        // other TrackConfig field keeps its constructor default.
        TrackConfig trackConfig = new TrackConfig();
        trackConfig.setAutoTrackPage(true);
        trackConfig.setAutoTrackClick(false);
        applyAutoTrackConfig(trackConfig);
    }

    /**
     * 关闭页面的自动触点采集
     */
    public static void disableAutoTrackPage() {
        TrackIntegrator.getInstance().autoTrackPage(false);
    }

    /**
     * application专用接口，用于配置自动触点采集接口，此接口需要在{@link EventTracker#init(Application)}
     * 成功后调用
     *
     * @param trackConfig
     */
    public static void applyAutoTrackConfig(TrackConfig trackConfig) {
        // The page and click switches and the activity-label setting are applied whether or not a
        // context exists. Only foreground monitoring below depends on the context.
        TrackIntegrator.getInstance().autoTrackPage(trackConfig.isAutoTrackPage());
        TrackIntegrator.getInstance().autoTrackClick(trackConfig.isAutoTrackClick());
        LoggerFactory.getLogContext().setCollectActivityLabel(trackConfig.isCollectActivityLabel());
        // The context comes from ApplicationInfoProvider, not from a parameter, so foreground
        // monitoring is skipped while that provider returns null.
        Context context = ApplicationInfoProvider.getInstance().getContext();
        if (context != null) {
            if (trackConfig.isMonitorForeground()) {
                // The cast requires the provider's context to be an Application. The
                // Application-typed getInstance runs first, and then the Context-typed getInstance
                // registers a new FgBgListener.
                com.alipay.mobile.common.fgbg.FgBgMonitor.getInstance((Application) context);
                com.alipay.mobile.common.fgbg.FgBgMonitor.getInstance(context).registerFgBgListener(new FgBgListener());
            }
        }
    }

    /**
     * 以Verbose等级记录日志
     *
     * @param tag
     * @param msg
     */
    public static void logVerbose(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, msg);
    }

    /**
     * 以Debug等级记录日志
     *
     * @param tag
     * @param msg
     */
    public static void logDebug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    /**
     * 以Info等级记录日志
     *
     * @param tag
     * @param msg
     */
    public static void logInfo(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    /**
     * 以Warn等级记录日志
     *
     * @param tag
     * @param msg
     */
    public static void logWarn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    /**
     * 以Warn等级记录日志
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void logWarnWithThrowable(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().warn(tag, msg, tr);
    }

    /**
     * 以Warn等级记录日志
     *
     * @param tag
     * @param tr
     */
    public static void logWarnThrowable(String tag, Throwable tr) {
        LoggerFactory.getTraceLogger().warn(tag, tr);
    }

    /**
     * 以Error等级记录日志
     *
     * @param tag
     * @param msg
     */
    public static void logError(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    /**
     * 以Error等级记录日志
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().error(tag, msg, tr);
    }

    /**
     * 以Error等级记录日志
     *
     * @param tag
     * @param tr
     */
    public static void logErrorThrowable(String tag, Throwable tr) {
        LoggerFactory.getTraceLogger().error(tag, tr);
    }

    /**
     * 日志事件上报，最重要事件接口，未指定扩展信息
     *
     * @param logId 日志事件
     */
    public static void reportEvent(String logId) {
        // Every reportEvent variant ends in reportEventWithParams, which holds the single empty-ID
        // check, so no variant reaches the logger with a null or empty logId.
        reportEventWithParams(logId, null, null);
    }

    /**
     * 日志事件上报，最重要事件接口，未指定扩展信息
     *
     * @param logId  日志事件
     * @param extend 扩展字段内容
     */
    public static void reportEventWithParam(String logId, String extend) {
        reportEventWithParams(logId, extend, null);
    }

    /**
     * 日志事件上报，最重要事件接口，
     *
     * @param logId 日志事件
     * @param ext   扩展信息（Map形式）
     */
    public static void reportEventWithMap(String logId, Map<String, String> ext) {
        reportEventWithParams(logId, null, ext);
    }

    /**
     * 日志事件上报，最重要事件接口
     *
     * @param logId  日志事件
     * @param extend 扩展字段内容
     * @param ext    扩展信息（Map形式）
     */
    public static void reportEventWithParams(String logId, String extend, Map<String, String> ext) {
        // TextUtils.isEmpty treats null and "" alike. Either one is dropped with a warning, so
        // extend and ext are ignored as well.
        if (TextUtils.isEmpty(logId)) {
            logWarn(TAG, "logId can't be empty!");
            return;
        }
        LoggerFactory.getMpaasLogger().event(logId, extend, ext);
    }

    /**
     * track, report and onEvent are plain aliases of reportEvent. The two-argument track maps to
     * reportEventWithParam.
     */
    public static void track(String logId) {
        reportEvent(logId);
    }

    public static void report(String logId) {
        reportEvent(logId);
    }

    public static void onEvent(String logId) {
        reportEvent(logId);
    }

    public static void track(String logId, String extend) {
        reportEventWithParam(logId, extend);
    }
}
