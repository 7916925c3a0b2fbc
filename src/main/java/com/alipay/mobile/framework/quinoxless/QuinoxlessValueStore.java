/*
 * Holds process-wide objects in one static ConcurrentHashMap shared by all threads; callers choose
 * the result type at the call site, and putTime stores a value under the current millisecond and
 * returns that key.
 */
package com.alipay.mobile.framework.quinoxless;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName="android-phone-mobilesdk-framework" ,Level="framework",ExportJarName="unknown",Product=":android-phone-mobilesdk-framework")
public class QuinoxlessValueStore {

    private static Map<Object, Object> store = new ConcurrentHashMap<Object, Object>();

    public static <T> T get(Object key) {
        return (T)store.get(key);
    }

    public static <T> T getAndRemove(Object key) {
        return (T)store.remove(key);
    }

    public static void put(Object key, Object value) {
        store.put(key, value);
    }

    public static long putTime(Object value) {
        long time = System.currentTimeMillis();
        // The key is a boxed Long, so values put in the same millisecond replace each other.
        store.put(time, value);
        return time;
    }

}
