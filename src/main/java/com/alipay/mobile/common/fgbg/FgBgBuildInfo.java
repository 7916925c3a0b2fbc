/*
 * Holds this bundle's build constants as static finals; the primitive and string values are
 * compile-time constants, so javac copies them into any class that reads them.
 */
package com.alipay.mobile.common.fgbg;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="android-phone-mobilesdk-common", ExportJarName="unknown", Level="product", Product=":android-phone-mobilesdk-common")
public final class FgBgBuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final String BUNDLE_NAME = "android-phone-mobilesdk-common";

    /**
     * Being a constant false, it lets code under an if on DEBUG be left out at compile time.
     */
    public static final boolean DEBUG = false;
    public static final String API_VERSION = "1.0";
    public static final String PACKAGE_NAME = "com.alipay.mobile.common.fgbg";
    public static final String VERSION_STRING = "1.8.2.260401204147";
    public static final int VERSION_CODE = 1;

    public static final String EMPTY_STRING = "";



}
