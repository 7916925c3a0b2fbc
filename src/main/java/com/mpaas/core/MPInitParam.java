/*
 * Builder-style holder for an optional completion callback and for parameter objects keyed by
 * component name; instances come only from obtain(), and both setters return this so calls can be
 * chained.
 */
package com.mpaas.core;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.LinkedHashMap;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-framework", ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-framework")
public class MPInitParam {

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-framework", ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-framework")
    public interface MPCallback {
        void onInit();
    }

    private MPCallback callback;

    /**
     * Keyed by each parameter's getName(). Insertion order is kept, and re-adding a name replaces
     * the value while keeping its first position.
     */
    private final LinkedHashMap<String, ComponentInitParam> componentParams = new LinkedHashMap<String, ComponentInitParam>();

    private MPInitParam() {
    }

    public static MPInitParam obtain() {
        return new MPInitParam();
    }

    public MPInitParam addComponentInitParam(ComponentInitParam componentInitParam) {
        // A null argument throws NullPointerException here, and a duplicate name overwrites the
        // earlier parameter.
        componentParams.put(componentInitParam.getName(), componentInitParam);
        return this;
    }

    public MPCallback getCallback() {
        return callback;
    }

    @SuppressWarnings("unchecked")
    public <T extends ComponentInitParam> T getComponentInitParam(String componentName) {
        // Returns null for an unknown name. The cast is unchecked, so a mismatched T fails with
        // ClassCastException where the caller assigns the result.
        return (T) componentParams.get(componentName);
    }

    public MPInitParam setCallback(final MPCallback callback) {
        this.callback = callback;
        return this;
    }
}
