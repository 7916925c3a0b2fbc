/*
 * Builds the set of keys to keep when data is cleared: for the chosen store it joins the
 * framework's white list with the app's custom strategy list and adds the result to a
 * caller-supplied set.
 */
package com.alipay.mobile.quinox.mpaas.wrapper;

import android.content.Context;

import com.alipay.mobile.quinox.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class WhiteListMerger {

    private static final String TAG = "StartupSafeguard";

    public static boolean isClearDataEnabled(Context context) {
        return ClearDataStrategyLoader.isClearDataEnabled(context);
    }

    /**
     * Type 0 selects the SharedPreferences lists and 1 the database lists; any other value fetches
     * nothing, so userWhiteSet comes back as given, possibly null. Example: framework [a,b],
     * custom [b,c] and userWhiteSet {x} give {x,a,b,c}, with the duplicate b collapsing in the
     * set.
     */
    public static Set<String> mergeWhiteList(Context context, int type,
            Set<String> userWhiteSet) {
        List<String> appWhiteList = null;
        List<String> userWhiteList = null;
        // 0: SharedPreferences white list, 1: database white list
        switch (type) {
            case 0:
                appWhiteList = MpfWhiteListProvider.fetchSpWhiteList();
                userWhiteList = ClearDataStrategyLoader.getSpWhiteList(context);
                break;
            case 1:
                appWhiteList = MpfWhiteListProvider.fetchDbWhiteList();
                userWhiteList = ClearDataStrategyLoader.getDbWhiteList(context);
                break;
        }
        if (userWhiteList != null && !userWhiteList.isEmpty()) {
            // Custom entries are appended to the framework list, which is created here when the
            // framework supplied none.
            if (null == appWhiteList) {
                appWhiteList = new ArrayList<String>();
            }
            appWhiteList.addAll(userWhiteList);
        }
        if (null != appWhiteList) {
            LogUtil.d(TAG, "addWhiteList user white list:" + (appWhiteList.isEmpty() ? " is empty" : " is not empty") + "\n");
            for (String key : appWhiteList) {
                LogUtil.d(TAG, "addWhiteList user white list:" + key + "\n");
            }
            // A non-null set is filled in place; a new one is created only when there is something
            // to add.
            if (null == userWhiteSet) {
                userWhiteSet = new HashSet<String>();
            }
            userWhiteSet.addAll(appWhiteList);
        } else {
            LogUtil.d(TAG, "addWhiteList user white list is null");
        }
        return userWhiteSet;
    }
}
