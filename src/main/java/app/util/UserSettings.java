/*
 * Keeps user flags for this install in the private "user_settings" preferences file, behind a
 * single shared instance.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-install user flags kept in SharedPreferences.
 */
public class UserSettings {

    private static final String PREFS = "user_settings";
    private static final String KEY_OLD_USER_FLAG = "oldUserFlag";

    /**
     * This instance is created lazily on first use and lives for the rest of the process.
     */
    private static UserSettings instance;

    private final SharedPreferences prefs;

    private UserSettings(Context context) {
        // The application context is kept, not the one passed in, so an activity given on first
        // use is not held for the life of the process.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UserSettings getInstance(Context context) {
        if (instance == null) {
            instance = new UserSettings(context);
        }
        return instance;
    }

    /**
     * Flag stored once an old (pre-mobile-login) account has been dealt with; empty when unset.
     */
    public String getOldUserFlag() {
        // An unset flag answers "" rather than null.
        return prefs.getString(KEY_OLD_USER_FLAG, "");
    }
}
