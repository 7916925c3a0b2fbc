/*
 * Network helpers that query ConnectivityManager through the app-wide AppContext.instance. The
 * class also formats byte counts and rates, and scans shell output for a hardware address.
 * getNetworkType produces a raw code (Wi-Fi, no network, or 0) and passes it through
 * toNetworkCategory; getNetworkTypeName turns that category into a display label. The
 * NETWORK_TYPE_n constants are the raw inputs that toNetworkCategory groups into categories. The
 * speed and size formatters share one static DecimalFormat that keeps at most two decimals.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

import app.AppContext;

/**
 * 关于网络的工具类
 */
public class NetworkUtil {

    /**
     * Log tag for isNetworkConnected failures.
     */
    public static final String TAG = "SkyNetworkUtil";

    /**
     * 没有网络
     */

    public static final int NO_NETWORK = -1;

    /**
     * wifi网络
     */

    public static final int WIFI_CODE = -101;


    /**
     * wifi网络
     */

    public static final int WIFI_ALT_CODE = WIFI_CODE;

    /**
     * 没有网络
     */


    public static final int NO_NETWORK_ALT = NO_NETWORK;

    /**
     * 其他
     */

    public static final int CATEGORY_OTHER = 0;

    /**
     * 2G
     */

    public static final int CATEGORY_2G = 1;

    /**
     * 3G
     */

    public static final int CATEGORY_3G = 2;

    /**
     * 4G
     */

    public static final int CATEGORY_4G = 3;

    /**
     * Raw codes 0 to 15 consumed by toNetworkCategory; numerically, 1 to 3 also equal CATEGORY_2G
     * to CATEGORY_4G, which lets getNetworkTypeName switch on them.
     */
    public static final int NETWORK_TYPE_0 = 0;

    public static final int NETWORK_TYPE_1 = 1;

    public static final int NETWORK_TYPE_2 = 2;


    public static final int NETWORK_TYPE_3 = 3;


    public static final int NETWORK_TYPE_4 = 4;

    public static final int NETWORK_TYPE_5 = 5;


    public static final int NETWORK_TYPE_6 = 6;

    public static final int NETWORK_TYPE_7 = 7;


    public static final int NETWORK_TYPE_8 = 8;

    public static final int NETWORK_TYPE_9 = 9;

    public static final int NETWORK_TYPE_10 = 10;

    public static final int NETWORK_TYPE_11 = 11;


    public static final int NETWORK_TYPE_12 = 12;

    public static final int NETWORK_TYPE_13 = 13;


    public static final int NETWORK_TYPE_14 = 14;

    public static final int NETWORK_TYPE_15 = 15;

    /**
     * 是否连接网络
     */


    public static boolean isNetworkConnected() {
        // Any exception is logged and reported as not connected.
        try {
            ConnectivityManager connectManager = (ConnectivityManager) AppContext.instance
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectManager == null) {
                return false;
            }

            NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return false;
            }
            // The network must pass both isConnected and the CONNECTED state check.
            return networkInfo.getState() == NetworkInfo.State.CONNECTED;
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
        }

        return false;
    }

    /**
     * Runs op as a process and returns the first output line containing find. It returns null when
     * no line matches, or the empty string when starting or reading the process throws.
     */
    public static String execAndFindLine(String op, String find) {
        String result = "";
        try {
            Process process = Runtime.getRuntime().exec(op);
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains(find)) {
                    return line;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 格式化数据网速大小
     **/

    public static DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * Each step divides by 1024 only when the value exceeds 1000, up to GB, and the unit goes on a
     * second line. Example: 2048 becomes "2\nKB/s", while exactly 1000 stays "1000\nB/s".
     */
    public static String formatSpeed(long speed) {
        String unit = "B";
        float fSpeed = speed;
        if (fSpeed > 1000) {
            fSpeed /= 1024;
            unit = "KB";
            if (fSpeed > 1000) {
                fSpeed /= 1024;
                unit = "MB";
                if (fSpeed > 1000) {
                    fSpeed /= 1024;
                    unit = "GB";
                }
            }

        }
        return decimalFormat.format(fSpeed) + "\n" + unit + "/s";
    }

    /**
     * 格式化流量数据
     */

    public static String formatSize(long speed) {
        // The threshold here is 900 and the scale reaches TB. The checks are sequential ifs, so
        // one call can climb several units. Example: 950 becomes "0.93KB"; 1048576 becomes 1024 KB
        // and then "1MB".
        String unit = "B";
        float fSpeed = speed;
        if (fSpeed > 900) {
            fSpeed /= 1024;
            unit = "KB";
        }
        if (fSpeed > 900) {
            fSpeed /= 1024;
            unit = "MB";
        }
        if (fSpeed > 900) {
            fSpeed /= 1024;
            unit = "GB";
        }
        if (fSpeed > 900) {
            fSpeed /= 1024;
            unit = "TB";
        }
        return decimalFormat.format(fSpeed) + unit;
    }

    /**
     * Same scaling as formatSize, with "/s" appended.
     */
    public static String formatSpeedPerSec(long speed) {
        String unit = "B";
        float fSpeed = speed;
        if (fSpeed > 900) {
            fSpeed /= 1024;
            unit = "KB";
        }
        if (fSpeed > 900) {
            fSpeed /= 1024;
            unit = "MB";
        }
        if (fSpeed > 900) {
            fSpeed /= 1024;
            unit = "GB";
        }
        if (fSpeed > 900) {
            fSpeed /= 1024;
            unit = "TB";
        }
        return decimalFormat.format(fSpeed) + unit + "/s";
    }

    /**
     * 获取网络类型名称
     */


    public static String getNetworkTypeName(Context context) {
        // The category from getNetworkType picks the label; a connected non-Wi-Fi network arrives
        // as CATEGORY_OTHER and falls to the unknown label.
        int networkType = getNetworkType();
        String name;
        switch (networkType) {
            case WIFI_CODE:
                name = "Wi-Fi";
                break;
            case NO_NETWORK:
                name = "无";
                break;
            case NETWORK_TYPE_1:
                name = "2G";
                break;
            case NETWORK_TYPE_2:
                name = "3G";
                break;
            case NETWORK_TYPE_3:
                name = "4G";
                break;
            case NETWORK_TYPE_0:
            case NETWORK_TYPE_4:
            default:
                name = "未知";
                break;
        }
        return name;
    }


    //获取mac地址
    public static String getMacAddress() {
        String mac;


        // Searches for the first ifconfig line containing the HWaddr marker; a null or empty
        // result returns null.
        String str = NetworkUtil.execAndFindLine("busybox ifconfig", "HWaddr");
        if (str != null && str.length() > 0) {
            mac = str;
            if (mac.length() > 0 && mac.contains("HWaddr")) {
                // Takes the text after the six-character marker, excluding the line's last
                // character, and strips spaces. If one character or fewer remains, the whole line
                // is returned unchanged.
                String address = mac.substring(mac.indexOf("HWaddr") + 6, mac.length() - 1);
                if (address.length() > 1) {
                    mac = address.replaceAll(" ", "");
                }
            }
        } else {
            return null;
        }

        return mac;
    }

    public static int getNetworkType() {

        // Stays 0 when a connection exists but is not Wi-Fi.
        int netType = 0;

        try {

            ConnectivityManager manger = (ConnectivityManager) AppContext.instance.getSystemService(Context.CONNECTIVITY_SERVICE);

            // A null service causes an exception that is caught, leaving netType at 0.
            NetworkInfo info = manger.getActiveNetworkInfo();

            if (info != null && info.isAvailable() && info.isConnected()) {

                if (info.getType() == ConnectivityManager.TYPE_WIFI) {

                    netType = WIFI_CODE;

                }

            } else {

                netType = NO_NETWORK;

            }

        } catch (Exception e) {

            e.printStackTrace();

        }
        // Wi-Fi and no-network codes pass through unchanged; 0 becomes CATEGORY_OTHER.
        return toNetworkCategory(netType);

    }

    public static int toNetworkCategory(int code) {
        // Codes 1, 2, 4, 7 and 11 map to 2G, 13 to 4G, and 3, 5, 6, 8, 9, 10, 12, 14 and 15 to 3G;
        // any unlisted value becomes CATEGORY_OTHER.
        switch (code) {

            case WIFI_CODE:

            case NO_NETWORK:

                return code;

            case NETWORK_TYPE_0:
            default:
                return CATEGORY_OTHER;
            case NETWORK_TYPE_1:

            case NETWORK_TYPE_2:

            case NETWORK_TYPE_4:

            case NETWORK_TYPE_7:

            case NETWORK_TYPE_11:

                return CATEGORY_2G;

            case NETWORK_TYPE_13:

                return CATEGORY_4G;

            case NETWORK_TYPE_3:

            case NETWORK_TYPE_5:

            case NETWORK_TYPE_6:

            case NETWORK_TYPE_8:

            case NETWORK_TYPE_9:

            case NETWORK_TYPE_10:

            case NETWORK_TYPE_12:

            case NETWORK_TYPE_14:

            case NETWORK_TYPE_15:

                return CATEGORY_3G;

        }

    }


    public static View.OnClickListener getWifiSettingsListener() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = null;

                // One manufacturer, matched exactly and case-sensitively, goes straight to the
                // Wi-Fi settings screen; all others get the wireless settings screen.
                if (Build.MANUFACTURER.equals("Meizu")) {

                    intent = new Intent(Settings.ACTION_WIFI_SETTINGS);

                } else {

                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);

                }

                // Starts the screen from the clicked view's context, so the listener keeps no
                // context of its own.
                v.getContext().startActivity(intent);

            }

        };

    }


    public static boolean isMobileAvailable() {


        ConnectivityManager manager = (ConnectivityManager) AppContext.instance.getSystemService(Context.CONNECTIVITY_SERVICE);


        // Asks about the mobile network specifically, whether or not it is the active one.
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


        return info != null && info.isAvailable() && info.isConnected();

    }


    public static boolean isWifiConnected() {


        ConnectivityManager manager = (ConnectivityManager) AppContext.instance.getSystemService(Context.CONNECTIVITY_SERVICE);


        NetworkInfo info = manager.getActiveNetworkInfo();


        // Only the active network is examined, so Wi-Fi that is connected but not active reads as
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;

    }


}
