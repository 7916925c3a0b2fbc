/*
 * Handles the permission result after a session has just been charged: if permission is granted it
 * launches the live with the game id and live info carried by StartLiveListener; if not, it shows
 * a toast.
 */
package cn.solnoto.qiniu.ui;

import util.ToastUtil;
import app.util.PermissionHelper;
import app.core.live.launch.LiveLauncher;

public class LivePermissionCallback implements PermissionHelper.PermissionCallback {
    public final StartLiveListener listener;

    public LivePermissionCallback(final StartLiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void agreePermission() {
        LiveLauncher.start(listener.gameId, listener.liveInfo);
    }

    @Override
    public void disagreePermission() {
        ToastUtil.show("没权限");
    }
}
