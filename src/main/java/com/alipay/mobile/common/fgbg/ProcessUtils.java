/*
 * Checks whether the app's main process, or any process whose name contains ":lite", is running.
 * It scans ActivityManager's running process list and tests each entry with isMainOrLiteProcess.
 * When the list cannot be read, the answer is true.
 */
package com.alipay.mobile.common.fgbg;

import android.app.ActivityManager;
import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.List;

@MpaasClassInfo(BundleName="android-phone-mobilesdk-common" ,Level="product",ExportJarName="unknown",Product=":android-phone-mobilesdk-common")
public class ProcessUtils {

    /**
     * 是否主进程或 :lite 进程
     */
    public static boolean isMainOrLiteProcess(Context context, ActivityManager.RunningAppProcessInfo runningAppProcessInfo){
        // The main process name must equal the package name exactly, but ":lite" is a substring
        // test, so "com.example:lite2" also matches. A null info or a null name gives false.
        return runningAppProcessInfo != null
                && runningAppProcessInfo.processName != null && (runningAppProcessInfo.processName.equals(context.getPackageName()) || runningAppProcessInfo.processName.contains(":lite"));
    }

    /**
     * 判断主工程进程和小程序进程是否有在运行的进程，无法判断时返回 true
     */
    public static boolean isAnyMainOrLiteProcessRunning(Context context){
        // Starts true so that a missing ActivityManager, a null list or a thrown error all report
        // "running".
        boolean isRunning = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager != null){
            try{
                List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
                if(appProcessInfos != null){
                    // Only once a real list is in hand can the answer become false.
                    isRunning = false;
                    for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos){
                        if(isMainOrLiteProcess(context,appProcessInfo)){
                            isRunning = true;
                            break;
                        }
                    }
                }
            }catch(Throwable e){
                TraceLogger.w("FgBgMonitorImpl", e);
                isRunning = true;
            }
        }
        return isRunning;
    }

}
