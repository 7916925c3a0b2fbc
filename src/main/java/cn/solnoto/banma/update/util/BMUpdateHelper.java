/*
 * Asks the update server whether a newer build exists and reports the answer through an
 * UpdateListener. check sends one request and, on a reply, compares the server's version code with
 * the installed one. It calls hasUpdate and then checkOver. On a network error only checkOver
 * fires, so callers can rely on checkOver as the single end-of-check signal.
 */
package cn.solnoto.banma.update.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.net.ServerConfig;
import app.net.RequestManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cn.solnoto.banma.activity.home.model.AppUpdateModel;

public class BMUpdateHelper {

    /**
     * Both callbacks are empty by default, so a listener overrides only the ones it needs.
     */
    public static abstract class UpdateListener {
        public void hasUpdate(int versionCode) {
        }

        public void checkOver() {

        }
    }

    private static BMUpdateHelper instance;

    /**
     * Reads this package's own versionCode from the PackageManager.
     */
    private int getApkVersion(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return info.versionCode;
    }

    /**
     * Lazily creates the one shared instance on first call.
     */
    public static BMUpdateHelper getInstance() {
        if (instance == null) {
            instance = new BMUpdateHelper();
        }
        return instance;
    }

    public void check(final Context context, final boolean manual, boolean fetchNew, final UpdateListener listener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getBMGameMasterUrl2());
        // Adds the endpoint path and a fixed channel query parameter to the base URL.
        sb.append("bmteam/CheckUpdateInfo?channel=yingyongbao");
        RequestManager.getInstance().request(sb.toString(), AppUpdateModel.class, new Response.Listener<AppUpdateModel>() {
            @Override
            public void onResponse(AppUpdateModel model) {
                int current = 0;
                try {
                    current = getApkVersion(context);
                } catch (PackageManager.NameNotFoundException e) {
                }
                // Passes the server code only when it is strictly greater. For example, server 42
                // against installed 40 gives 42, while equal codes or a null model give -1.
                listener.hasUpdate(model != null && model.getVersionCode() > current ? model.getVersionCode() : -1);
                listener.checkOver();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                listener.checkOver();
            }
        });

    }

}
