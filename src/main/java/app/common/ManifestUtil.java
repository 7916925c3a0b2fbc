/*
 * Reads this app's own package information from the PackageManager with 135 passed as the flags
 * value. It then checks the activity, service and receiver arrays with StringUtils.isEmptyArray
 * and iterates the application meta-data keys when any are present. A NameNotFoundException is
 * logged, not thrown.
 */
package app.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import java.util.Set;

import app.AppContext;

public class ManifestUtil {
    public static final String TAG = "SkyManifestUtil";

    public static void readManifest(){
        PackageManager packageManager = AppContext.instance.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager
                    .getPackageInfo(AppContext.instance.getPackageName(),135);
            StringUtils.isEmptyArray(packageInfo.activities);
            StringUtils.isEmptyArray(packageInfo.services);
            StringUtils.isEmptyArray(packageInfo.receivers);
            BaseBundle metaData = packageInfo.applicationInfo.metaData;
            // metaData is null when the manifest declares no meta-data entries.
            if (metaData != null) {
                Set<String> keys = metaData.keySet();
                if (keys != null&&keys.size()>0) {
                    for (String key:keys) {
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(TAG,"没找到包");
        }

    }
}
