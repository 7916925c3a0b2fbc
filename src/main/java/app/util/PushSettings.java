/*
 * Read-only counterpart of PushPreferences: each getter asks BMSettingManager, looked up from the
 * application context on every call, so writes made through PushPreferences show up on the next
 * read.
 */
package app.util;

import app.AppContext;
import cn.solnoto.banma.bmpush.utils.BMSettingManager;

/**
 * Read view of the push category switches, which {@link BMSettingManager} keeps.
 */
public class PushSettings {

    private static final PushSettings INSTANCE = new PushSettings();

    public static PushSettings getInstance() {
        return INSTANCE;
    }

    private BMSettingManager manager() {
        return BMSettingManager.getInstance(AppContext.instance);
    }

    public boolean isTeamPush() {
        return manager().isTeamPush();
    }

    public boolean isMatchPush() {
        return manager().isMatchPush();
    }

    public boolean isSysPush() {
        return manager().isSysPush();
    }

    public boolean isMyPush() {
        return manager().isMyPush();
    }
}
