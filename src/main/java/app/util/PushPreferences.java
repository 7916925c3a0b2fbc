/*
 * Read-write front for the push settings screen. The four category switches pass straight to
 * BMSettingManager, which is fetched from the application context on each call. The ad switch is
 * read and written here directly in the "pushsetting" file. No state is held beyond the shared
 * instance.
 */
package app.util;

import android.content.Context;

import app.AppContext;
import cn.solnoto.banma.bmpush.utils.BMSettingManager;

/**
 * Switches of the push settings screen. The push categories are those of
 * {@link BMSettingManager}; the personalised-ads switch is kept next to them in the same
 * "pushsetting" preferences file, on by default.
 */
public class PushPreferences {

    private static final String PREFS = "pushsetting";
    private static final String KEY_MY_AD = "myAd";

    private static final PushPreferences INSTANCE = new PushPreferences();

    public static PushPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call rather than cached, so AppContext.instance must be set before first
     * use.
     */
    private BMSettingManager manager() {
        return BMSettingManager.getInstance(AppContext.instance);
    }

    public boolean isTeamPushEnabled() {
        return manager().isTeamPush();
    }

    public void setTeamPushEnabled(boolean enabled) {
        manager().setTeamPush(enabled);
    }

    public boolean isMatchPushEnabled() {
        return manager().isMatchPush();
    }

    public void setMatchPushEnabled(boolean enabled) {
        manager().setMatchPush(enabled);
    }

    public boolean isSysPushEnabled() {
        return manager().isSysPush();
    }

    public void setSysPushEnabled(boolean enabled) {
        manager().setSysPush(enabled);
    }

    public boolean isMyPushEnabled() {
        return manager().isMyPush();
    }

    public void setMyPushEnabled(boolean enabled) {
        manager().setMyPush(enabled);
    }

    public boolean isMyAdEnabled() {
        return AppContext.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_MY_AD, true);
    }

    public void setMyAdEnabled(boolean enabled) {
        // commit writes synchronously, so a following isMyAdEnabled reads the new value.
        AppContext.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_MY_AD, enabled).commit();
    }
}
