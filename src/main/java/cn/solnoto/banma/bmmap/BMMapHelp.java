/*
 * Given a BD-09 point and a name, onFindMapApp probes three fixed package names. It either opens
 * the single app found or shows a picker dialog on the top Activity. openMap builds the
 * app-specific route URI and starts it with an intent bound to that package. init must run first
 * so there is a context when no Activity is on top.
 */
package cn.solnoto.banma.bmmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.common.AppUtils;
import util.ToastUtil;

/**
 * Opens a place in a map app installed on the phone (Baidu, Amap or Tencent maps) for navigation.
 * Coordinates come from the server in Baidu's BD-09 system; Amap and Tencent maps get them
 * converted to GCJ-02.
 */
public class BMMapHelp {

    private static final String PKG_BAIDU = "com.baidu.BaiduMap";
    private static final String PKG_AMAP = "com.autonavi.minimap";
    private static final String PKG_TENCENT = "com.tencent.map";

    private static Context sContext;

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    /**
     * Lets the user pick one of the installed map apps and opens the place in it; with only one
     * app installed it opens directly, with none a toast says so.
     */
    public static void onFindMapApp(final double latitude, final double longitude, final String name) {
        final Activity activity = AppUtils.getTopActivity();
        // Prefers the top Activity so a dialog can be shown; sContext is only the fallback and
        // stays null until init runs.
        final Context context = activity != null ? activity : sContext;
        if (context == null) {
            return;
        }
        final List<String> packages = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        // Apps are checked and added in a fixed order (Baidu, Amap, Tencent), so packages and
        // labels share indexes and the first one found is the default.
        if (isInstalled(context, PKG_BAIDU)) {
            packages.add(PKG_BAIDU);
            labels.add("百度地图");
        }
        if (isInstalled(context, PKG_AMAP)) {
            packages.add(PKG_AMAP);
            labels.add("高德地图");
        }
        if (isInstalled(context, PKG_TENCENT)) {
            packages.add(PKG_TENCENT);
            labels.add("腾讯地图");
        }
        if (packages.isEmpty()) {
            ToastUtil.show("未安装地图应用");
            return;
        }
        // Without an Activity no dialog can be shown, so the first installed app opens even when
        // several are found.
        if (packages.size() == 1 || activity == null) {
            openMap(context, packages.get(0), latitude, longitude, name);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择导航地图")
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    dialog.dismiss();
                    // which is the tapped label's index and picks the package at the same index.
                    openMap(activity, packages.get(which), latitude, longitude, name);
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private static void openMap(Context context, String pkg, double latitude, double longitude, String name) {
        // The name is URL-encoded so spaces, "&" or "|" cannot break the query; a null name gives
        // an empty value.
        String place = name == null ? "" : Uri.encode(name);
        Uri uri;
        if (PKG_BAIDU.equals(pkg)) {
            // Baidu receives the BD-09 values unchanged, and coord_type=bd09ll tells it which
            // system they are in.
            uri = Uri.parse("baidumap://map/direction?destination=latlng:" + latitude + "," + longitude
                    + "|name:" + place + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName());
        } else {
            // gcj[0] is latitude and gcj[1] longitude, matching dlat/dlon and the
            // latitude,longitude order of tocoord.
            double[] gcj = bd09ToGcj02(latitude, longitude);
            if (PKG_AMAP.equals(pkg)) {
                uri = Uri.parse("amapuri://route/plan/?dlat=" + gcj[0] + "&dlon=" + gcj[1]
                        + "&dname=" + place + "&dev=0&t=0&sourceApplication=" + context.getPackageName());
            } else {
                uri = Uri.parse("qqmap://map/routeplan?type=drive&to=" + place + "&tocoord="
                        + gcj[0] + "," + gcj[1] + "&referer=" + context.getPackageName());
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(pkg);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("无法打开地图应用");
        }
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * BD-09 (Baidu) to GCJ-02 (Amap, Tencent); returns {latitude, longitude}.
     */
    private static double[] bd09ToGcj02(double latitude, double longitude) {
        // Shifts the point by fixed offsets, turns it into polar form, applies small sine and
        // cosine corrections to the radius and angle, and converts back. x carries longitude and y
        // latitude, so {z·sin θ, z·cos θ} comes out as {latitude, longitude}.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
