/*
 * Shares one LocalBroadcastManager, bound to the application context, for broadcasts between
 * screens inside the app. Short aliases call the full-named methods.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-app broadcasts between screens, on top of LocalBroadcastManager.
 */
public class LocalBroadcastHelper {

    /**
     * This instance is created on first use and kept for the process, so every caller registers
     * with and sends through the same manager.
     */
    private static LocalBroadcastHelper instance;

    private final LocalBroadcastManager manager;

    private LocalBroadcastHelper(Context context) {
        // The application context is used so that no activity passed in is held by the singleton.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized LocalBroadcastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastHelper(context);
        }
        return instance;
    }

    /**
     * Same as getInstance.
     */
    public static LocalBroadcastHelper get(Context context) {
        return getInstance(context);
    }

    public boolean sendBroadcast(Intent intent) {
        // This returns whether any registered receiver matched the intent.
        return manager.sendBroadcast(intent);
    }

    /**
     * Same as sendBroadcast.
     */
    public boolean send(Intent intent) {
        return sendBroadcast(intent);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    /**
     * Same as registerReceiver.
     */
    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        // A null receiver is ignored, so callers can unregister a receiver that was never created.
        if (receiver != null) {
            manager.unregisterReceiver(receiver);
        }
    }

    /**
     * Same as unregisterReceiver.
     */
    public void unregister(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }
}
