/*
 * Classifies the current process by comparing its name, read through reflection from
 * ActivityThread, with the package name. The constructor computes everything once: flags for main,
 * push, tools, sss and lite processes, plus a short alias. The getters only return those stored
 * values.
 */
package com.mpaas.core.process;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-framework", ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-framework")
public class ProcessInfo {

    /**
     * Starts empty so that currentProcessName performs the reflective lookup when the constructor
     * calls it.
     */
    private String processName = "";
    private String processAlias = "";
    private boolean mainProcess = false;
    private boolean pushProcess = false;
    private boolean toolsProcess = false;
    private boolean sssProcess = false;
    private boolean liteProcess = false;

    public ProcessInfo(final Context context) {
        String pkgName = context.getPackageName();
        processName = currentProcessName();
        // The main, push and tools checks ignore case, while the sss check below is
        // case-sensitive. A null name matches none of them.
        mainProcess = pkgName.equalsIgnoreCase(processName);
        pushProcess = (pkgName + ":push").equalsIgnoreCase(processName);
        toolsProcess = (pkgName + ":tools").equalsIgnoreCase(processName);
        sssProcess = (pkgName + ":sss").equals(processName);
        // This is a prefix match, so a name such as pkg:lite2 also counts as a lite process.
        liteProcess = !TextUtils.isEmpty(processName) && (processName.startsWith(pkgName + ":lite"));

        // The first flag that matches picks the alias, in this order.
        if (mainProcess) {
            processAlias = "main";
        } else if (pushProcess) {
            processAlias = "push";
        } else if (toolsProcess) {
            processAlias = "tools";
        } else if (sssProcess) {
            processAlias = "sss";
        } else if (liteProcess) {
            processAlias = "lite";
        } else {
            // A failed lookup leaves the name null, which gives the alias unknown. Otherwise the
            // package prefix is stripped, so a.b:remote becomes remote.
            if (TextUtils.isEmpty(processName)) {
                processAlias = "unknown";
            } else {
                processAlias = processName.replace(pkgName + ":", "");
            }
        }
    }

    private String currentProcessName() {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // Any reflection failure is swallowed and null is returned, which the constructor treats
        // as an unknown process.
        try {
            // ActivityThread thread = ActivityThread.currentActivityThread();
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // Passing null for the parameter types selects the no-argument lookup.
            Method currentThread = findDeclaredMethod(activityThreadClass, "currentActivityThread", null);
            Object activityThreadObj = currentThread.invoke(null);
            // String name = thread.getProcessName();
            Method getProcessNameMethod = findDeclaredMethod(activityThreadClass, "getProcessName", null);
            processName = (String) getProcessNameMethod.invoke(activityThreadObj);
            return processName;
        } catch (Throwable e) {
            // ignored
        }
        return null;
    }

    public String getProcessAlias() {
        return processAlias;
    }

    public boolean isLiteProcess() {
        return liteProcess;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    public boolean isPushProcess() {
        return pushProcess;
    }

    public boolean isSSSProcess() {
        return sssProcess;
    }

    public boolean isToolsProcess() {
        return toolsProcess;
    }

    private static Method findDeclaredMethod(Class<?> cls, String methodName, Class<?>[] paramTypes) throws NoSuchMethodException {

        try {
            // Searches declared methods, including private ones, and makes the method it finds
            // accessible so that invoke works.
            Method method = paramTypes == null
                    ? cls.getDeclaredMethod(methodName)
                    : cls.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            // walk up the class hierarchy
            Class<?> superClass = cls.getSuperclass();
            // Recurses up the superclass chain. Once it passes the root class, the search ends
            // with a NoSuchMethodException that names the method.
            if (superClass == null) {
                throw new NoSuchMethodException(methodName);
            } else {
                return findDeclaredMethod(superClass, methodName, paramTypes);
            }
        }
    }
}
