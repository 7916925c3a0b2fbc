/*
 * Reads an optional strategy class name from the app manifest key ClearDataStrategy, creates that
 * class by reflection once per process, and caches whether data clearing is enabled along with its
 * SharedPreferences and database white lists. Each public getter runs the lazy, double-checked
 * initialization before reading that shared cached state. With no class configured, clearing stays
 * enabled and both lists stay null.
 */
package com.alipay.mobile.quinox.mpaas.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.ReflectUtil;

import java.util.List;

/**
 * 业务方自定义策略支持
 */
public class ClearDataStrategyLoader {
    private static final String TAG = "StartupSafeguard";

    /**
     * Defaults to true, so clearing stays on when no strategy is configured or when calling it
     * throws before this is assigned.
     */
    private static volatile boolean enabled = true;
    private static List<String> spWhiteList;
    private static List<String> dbWhiteList;
    /**
     * Volatile flag for double-checked locking; its write at the end of initialization publishes
     * the list fields, which are assigned before it.
     */
    private static volatile boolean initialized = false;

    public static boolean isClearDataEnabled(Context context) {
        ensureInitialized(context);
        return enabled;
    }

    // 业务方自定义白名单
    public static List<String> getSpWhiteList(Context context) {
        // An exception that escapes initialization, such as one from the manifest lookup, is
        // logged and turned into null; initialized stays false, so a later call tries again.
        try {
            ensureInitialized(context);
            return spWhiteList;
        } catch (Exception e) {
            LogUtil.d(TAG, "ClearDataStrategyV2.getSPWhiteList exception:" + e.toString());
            return null;
        }
    }

    // 业务方自定义白名单
    public static List<String> getDbWhiteList(Context context) {
        try {
            ensureInitialized(context);
            return dbWhiteList;
        } catch (Exception e) {
            LogUtil.d(TAG,
                "ClearDataStrategyV2.getDBWhiteList exception:" + e.toString());
            return null;
        }
    }

    private static void ensureInitialized(Context context) {
        if (initialized) {
            return;
        }
        synchronized (ClearDataStrategyLoader.class) {
            if (initialized) {
                return;
            }
            final String className = MpaasPropertiesUtil.getKeyFromManifest(context,
                "ClearDataStrategy");
            LoggerFactory.getTraceLogger().debug(TAG,
                "ClearDataStrategyV2.init className:" + className);
            if (!TextUtils.isEmpty(className)) {
                try {
                    Class<?> strategyClass = Class.forName(className);
                    Object strategy = strategyClass.newInstance();
                    // A null result fails to unbox and throws, which the catch below logs, leaving
                    // enabled unchanged. The lists are fetched only when clearing is enabled and
                    // otherwise stay null.
                    enabled = (Boolean) ReflectUtil.invokeMethod(
                        strategy, "enableClearDataStrategy");
                    LoggerFactory.getTraceLogger().debug(TAG,
                        "ClearDataStrategyV2.init enableClearDataStrategy:" + enabled);
                    if (enabled) {
                        spWhiteList = (List<String>) ReflectUtil.invokeMethod(
                            strategy, "getSPWhiteList");
                        LoggerFactory.getTraceLogger().debug(TAG,
                            "ClearDataStrategyV2.init spWhiteList:" + JSON.toJSONString(spWhiteList));
                        dbWhiteList = (List<String>) ReflectUtil.invokeMethod(
                            strategy, "getDBWhiteList");
                        LoggerFactory.getTraceLogger().debug(TAG,
                            "ClearDataStrategyV2.init getDBWhiteList:" + JSON.toJSONString(dbWhiteList));
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().debug(TAG,
                        "ClearDataStrategyV2.init e:" + e.toString());
                }
            }
            // Set even when loading failed, so a bad strategy is not retried and the defaults hold
            // for the rest of the process.
            initialized = true;
        }
    }

}
