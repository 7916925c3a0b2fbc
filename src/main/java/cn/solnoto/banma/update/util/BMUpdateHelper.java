package cn.solnoto.banma.update.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.net.ServerConfig;
import app.net.RequestManager;

import org.json.JSONObject;

public class BMUpdateHelper {

    public static abstract class UpdateListener {
        public void hasUpdate(int versionCode) {
        }

        public void checkOver() {

        }
    }

    private static BMUpdateHelper instance;

    private int getApkVersion(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return info.versionCode;
    }

    public static BMUpdateHelper getInstance() {
        if (instance == null) {
            instance = new BMUpdateHelper();
        }
        return instance;
    }

    public void check(final Context context, final boolean manual, boolean fetchNew, final UpdateListener listener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getBMGameMasterUrl2());
        sb.append("bmteam/CheckUpdateInfo?channel=yingyongbao");
        RequestManager.getInstance().request(sb.toString(), JSONObject.class, null, null);

    }

}
