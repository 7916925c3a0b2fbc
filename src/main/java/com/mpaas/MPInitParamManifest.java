package com.mpaas;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.core.MPInitParam;

/**
 * 用于配置初始化参数
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-framework", ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-framework")
public interface MPInitParamManifest {

    /**
     * 配置初始化参数
     */
    MPInitParam initParam(Context context);
}
