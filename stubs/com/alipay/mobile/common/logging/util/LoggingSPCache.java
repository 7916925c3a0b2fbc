// Stand-in for the mPaaS logging preferences cache (com.alipay.mobile.common.logging.util.LoggingSPCache); the mPaaS logging SDK is not served by Maven.
// Values live in the app's preferences once logging is initialised, in memory before that.
package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class LoggingSPCache {

    private static final LoggingSPCache INSTANCE = new LoggingSPCache();

    private final Map<String, String> memory = new HashMap<>();

    public static LoggingSPCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = ApplicationInfoProvider.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("mpaas_logging_sp_cache", Context.MODE_PRIVATE);
    }

    public synchronized String getString(String key, String defValue) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            return sp.getString(key, defValue);
        }
        return memory.containsKey(key) ? memory.get(key) : defValue;
    }

    public synchronized void putStringApply(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }
}
