package com.mpaas.core;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 组件初始化参数基类
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-framework", ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-framework")
public abstract class ComponentInitParam {

    /**
     * 获取组件名称
     *
     * @return 返回组件名称
     */
    public abstract String getName();
}
