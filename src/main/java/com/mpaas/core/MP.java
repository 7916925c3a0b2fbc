/*
 * Static entry point that sends every initialization request to the single MPInit instance, so in
 * one process any init call after the first is ignored by that instance's flags. The one-argument
 * forms supply a new, empty MPInitParam. The sub-process forms check the current process first and
 * do nothing in the main one.
 */
package com.mpaas.core;

import android.app.Application;

import com.alipay.dexpatch.m.ProcessInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.core.impl.MPInit;

/**
 * 框架入口
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-framework", ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-framework")
public class MP {

    private static final MPInit mpInit = MPInit.getInstance();

    private MP() {
    }

    /**
     * 是否已完成初始化
     */
    public static boolean hasInit() {
        return mpInit.hasInit();
    }

    /**
     * 初始化
     */
    public static void init(final Application application) {
        mpInit.init(application, MPInitParam.obtain());
    }

    /**
     * 子进程执行初始化
     */
    public static void initInSubProcess(final Application application) {
        initInSubProcess(application, MPInitParam.obtain());
    }

    /**
     * 初始化
     */
    public static void init(final Application application, final MPInitParam mpInitParam) {
        mpInit.init(application, mpInitParam);
    }

    /**
     * 子进程执行初始化，主进程中不做任何事
     */
    public static void initInSubProcess(final Application application, final MPInitParam mpInitParam) {
        // Only a process that is not the main one reaches MPInit; in the main process the call
        // returns without touching any state.
        ProcessInfo pi = new ProcessInfo(application);
        if (!pi.isMainProcess()) {
            mpInit.init(application, mpInitParam);
        }
    }
}
