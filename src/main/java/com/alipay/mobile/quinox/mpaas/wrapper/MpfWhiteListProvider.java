/*
 * Fetches the SharedPreferences and database white lists from static methods of an MPFramework
 * class, resolved by reflection on each call, so this code runs even when that class is absent.
 */
package com.alipay.mobile.quinox.mpaas.wrapper;

import com.alipay.mobile.quinox.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.List;

public final class MpfWhiteListProvider {

    private static final String TAG = "StartupSafeguard";

    public static List<String> fetchSpWhiteList() {
        try {
            Method method = Class.forName("com.mpaas.framework.adapter.api.MPFramework")
                    .getMethod("getSPWhiteList");
            // A null receiver invokes the static method; a missing class or method, or any other
            // exception, is logged and yields null.
            return (List<String>) method.invoke(null);
        } catch (Exception e) {
            LogUtil.d(TAG, "getSPWhiteList exception:" + e.toString());
            return null;
        }
    }

    public static List<String> fetchDbWhiteList() {
        try {
            Method method = Class.forName("com.mpaas.framework.adapter.api.MPFramework")
                    .getMethod("getDBWhiteList");
            return (List<String>) method.invoke(null);
        } catch (Exception e) {
            LogUtil.d(TAG, "getDBWhiteList exception:" + e.toString());
            return null;
        }
    }
}
