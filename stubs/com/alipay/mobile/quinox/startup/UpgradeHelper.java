// Stand-in for the mPaaS quinox upgrade detection (com.alipay.mobile.quinox.startup.UpgradeHelper); the mPaaS framework is not served by Maven.
// Compares the installed version code with the one seen last time (kept in preferences).
package com.alipay.mobile.quinox.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.quinox.LauncherApplication;

public class UpgradeHelper {

    public enum UpgradeEnum {
        NONE,
        FIRST_INSTALL,
        UPGRADE
    }

    private static UpgradeHelper sInstance;

    private final UpgradeEnum upgrade;

    private UpgradeHelper(Context context) {
        long current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            current = 0;
        }
        SharedPreferences sp = context.getSharedPreferences("quinox_upgrade", Context.MODE_PRIVATE);
        long last = sp.getLong("versionCode", -1);
        if (last == -1) {
            upgrade = UpgradeEnum.FIRST_INSTALL;
        } else if (last != current) {
            upgrade = UpgradeEnum.UPGRADE;
        } else {
            upgrade = UpgradeEnum.NONE;
        }
        sp.edit().putLong("versionCode", current).apply();
    }

    public static synchronized UpgradeHelper getInstance(LauncherApplication application) {
        if (sInstance == null) {
            sInstance = new UpgradeHelper(application);
        }
        return sInstance;
    }

    public UpgradeEnum getUpgrade() {
        return upgrade;
    }
}
