/*
 * Answers connectivity questions from the capabilities of the active network. A shared helper
 * fetches those capabilities through ConnectivityManager, and each public check tests one
 * capability or transport on the result. Any missing piece (null context, no service, no active
 * network) makes every check return false. Several public methods only delegate to another check
 * under a second name.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Network state checks, asked before playing video or loading media: is there a connection at
 * all, and is it Wi-Fi or mobile data.
 */
public class ClickHelper {

    /**
     * Returns null at each missing step rather than throwing, so each caller needs a single null
     * test before reading the capabilities.
     */
    private static NetworkCapabilities capabilities(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    /**
     * @return true when there is a connection that reaches the internet
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // NET_CAPABILITY_INTERNET means the network reports internet access. Nothing is sent here
        // to probe that it really works.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * @return true when the active connection is Wi-Fi
     */
    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // Only the default active network is inspected, so a Wi-Fi network that is connected but
        // not the active one gives false.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    /**
     * @return true when the active connection is mobile data
     */
    public static boolean isMobileConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /**
     * Whether a failed request was answered while the device is online, i.e. the failure came
     * from the server and not from a missing connection.
     */
    public static boolean check(Context context) {
        // Returns exactly what isNetworkAvailable returns for the same context.
        return isNetworkAvailable(context);
    }
}
