/*
 * A lazily created singleton that starts the Quinoxless framework at most once per process. init
 * marks a run as in progress and passes the application, a completion callback and the parameters
 * to QuinoxlessFramework.setup. It then calls QuinoxlessFramework.init. The two progress flags are
 * static, so they are shared process-wide.
 */
package com.mpaas.core.impl;

import android.app.Application;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.quinoxless.IInitCallback;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.mpaas.core.MPInitParam;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-framework", ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-framework")
public class MPInit {

    private static volatile MPInit instance;
    private static boolean constructed = false;

    private MPInit() {
        constructed = true;
    }

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static MPInit getInstance() {
        if (instance == null) {
            synchronized (MPInit.class) {
                if (instance == null) {
                    instance = new MPInit();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前的初始化参数
     */
    public static synchronized MPInitParam getMPInitParam() {
        return MPInfo.getParameters();
    }

    /**
     * 注册初始化参数（已不再生效）
     */
    @Deprecated
    public static synchronized void setMPInitParam(final MPInitParam mpInitParam) {
        new RuntimeException();
    }

    private static AtomicBoolean initializing = new AtomicBoolean(false);
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    private Application application;

    public boolean hasInit() {
        return initialized.get();
    }

    public void init(final Application application, final MPInitParam mpInitParam) {

        // A call made while a run is in progress, or after it has finished, returns immediately.
        // Only the first caller's application and parameters are used.
        if (initializing.get() || initialized.get()) {
            return;
        }
        initializing.set(true);

        this.application = application;

        QuinoxlessFramework.setup(application, new IInitCallback() {

            @Override
            public void onPostInit() {
                // hasInit reports true only after the framework invokes this callback. Until then
                // initializing stays set and blocks re-entry.
                initialized.set(true);
                initializing.set(false);
            }
        }, mpInitParam);

        QuinoxlessFramework.init();
    }

}
