package task;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-common", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-common")
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final String BUNDLE_NAME = "android-phone-mobilesdk-common";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String PACKAGE_NAME = "com.alipay.mobile.common.task";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.8.2.260401204147";
    public static final String VERSION_VALUE = "1.0";
}
