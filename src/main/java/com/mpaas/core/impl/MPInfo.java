/*
 * Holds process-wide static state for framework setup: the chosen init parameters, the component
 * names listed in the APK's service file, and a cached mode flag. initParams and initSpi each do
 * their work once and set their done flag in finally. As a result a failure is not retried, and
 * every later call returns at once. Until the matching init method has run, getParameters returns
 * null and hasComponent returns false.
 */
package com.mpaas.core.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.mpaas.MPInitParamManifest;
import com.mpaas.core.MPInitParam;
import com.mpaas.core.spi.MpaasComponentSpi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-framework", ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-framework")
public class MPInfo {

    private static MPInitParam parameters;
    private static boolean paramsInitialized = false;
    /**
     * Only the keys are used. Every value is stored as null, and hasComponent tests whether a key
     * is present.
     */
    private static final HashMap<String, MpaasComponentSpi> spiServiceNames = new HashMap<String, MpaasComponentSpi>();
    private static boolean spiLoaded;

    private static boolean aarMode;
    private static boolean aarModeChecked;

    public static MPInitParam getParameters() {
        return parameters;
    }

    /**
     * 是否有某些组件
     */
    public static boolean hasComponent(String name) {
        return spiServiceNames.containsKey(name);
    }

    public static void initParams(final MPInitParam mpInitParam, final Context context) {
        if (paramsInitialized) {
            return;
        }

        try {
            // An explicit parameter object takes precedence, and the manifest is read only when
            // the caller passes null.
            if (mpInitParam != null) {
                parameters = mpInitParam;
            } else {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    String initParamClassName = appInfo.metaData.getString("mpaas.init.param");
                    if (!TextUtils.isEmpty(initParamClassName)) {
                        // Loads the class named by the mpaas.init.param meta-data without running
                        // its static initializers, then builds it with its no-argument
                        // constructor. It must implement MPInitParamManifest, or the cast throws
                        // and the catch block falls back to an empty object.
                        Class cls = Class.forName(initParamClassName, false, context.getClassLoader());
                        parameters = ((MPInitParamManifest) cls.newInstance()).initParam(context);
                    }
                }

                // Covers missing meta-data, an empty class name, and a manifest class whose
                // initParam returns null.
                if (parameters == null) {
                    parameters = MPInitParam.obtain();
                }
            }
        } catch (Exception ex) {
            new StringBuilder("init param exception: ").append(ex.getMessage());

            // Keeps a value that was already assigned before the failure and fills in an empty
            // object otherwise.
            if (parameters == null) {
                parameters = MPInitParam.obtain();
            }
        } finally {
            // Set even when an exception occurred, so the first call fixes the parameters for the
            // rest of the process.
            paramsInitialized = true;
        }
    }

    public static void initSpi(final Context context) {
        if (spiLoaded) {
            return;
        }

        ZipFile zipFile = null;
        BufferedReader reader = null;
        try {
            String apkPath = context.getApplicationInfo().sourceDir;
            zipFile = new ZipFile(apkPath);

            // Reads the service registration file directly out of the installed APK. A missing or
            // zero-size entry leaves the name set empty.
            String key = "META-INF/services/com.mpaas.core.spi.MpaasComponentSpi";
            ZipEntry zipEntry = zipFile.getEntry(key);
            if (zipEntry != null && zipEntry.getSize() > 0) {
                reader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry)));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Each raw line becomes a key without trimming.
                    spiServiceNames.put(line, null);
                }
                reader.close();
            }
        } catch (Exception ex) {
            new StringBuilder("init spi exception: ").append(ex.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Set in finally, so an unreadable APK is not scanned again on later calls.
            spiLoaded = true;
        }
    }

    /**
     * 如果返回 true，表示当前是 aar 模式。false 则是 jar 模式。
     */
    public static boolean isAarMode() {
        // The first call sets the flag to true and caches it, and every later call returns that
        // cached true.
        if (aarModeChecked) {
            return aarMode;
        }

        aarMode = true;
        aarModeChecked = true;
        return aarMode;
    }

    /**
     * 当前是否处于 Quinoxless 转换模式
     */
    public static boolean isQuinoxlessMode() {
        return QuinoxlessFramework.isQuinoxlessMode();
    }
}
