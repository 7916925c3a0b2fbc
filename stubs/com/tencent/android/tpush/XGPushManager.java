// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushManager), which Maven does not serve.
// There is no push service: registering fails (code 15, server unavailable) and no token is issued.
// Account bindings are kept locally only.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class XGPushManager {

    public static class AccountInfo {
        public int accountType;
        public String account;

        public AccountInfo(int accountType, String account) {
            this.accountType = accountType;
            this.account = account;
        }
    }

    private static final List<AccountInfo> sAccounts = new ArrayList<>();

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            // The callback runs at once on the calling thread, before registerPush returns,
            // whereas the real call answers later.
            callback.onFail(null, 15, "push service unavailable");
        }
    }

    public static synchronized void clearAccounts(Context context) {
        sAccounts.clear();
    }

    public static synchronized void upsertAccounts(Context context, List<AccountInfo> accounts, XGIOperateCallback callback) {
        for (AccountInfo info : accounts) {
            for (int i = sAccounts.size() - 1; i >= 0; i--) {
                if (sAccounts.get(i).accountType == info.accountType) {
                    sAccounts.remove(i);
                }
            }
            sAccounts.add(info);
        }
        if (callback != null) {
            callback.onSuccess(null, 0);
        }
    }
}
