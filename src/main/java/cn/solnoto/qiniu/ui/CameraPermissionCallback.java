/*
 * Handles the permission result on LiveStatusListener's already-paid path: if camera and
 * microphone are granted it launches the live for that listener's game with the fetched info;
 * otherwise it toasts a no-permission message.
 */
package cn.solnoto.qiniu.ui;

import util.ToastUtil;
import app.util.PermissionHelper;
import app.core.live.launch.LiveLauncher;

import cn.solnoto.qiniu.model.BMGameLiveInfo;

public class CameraPermissionCallback implements PermissionHelper.PermissionCallback {
    public final LiveStatusListener listener;
    public final BMGameLiveInfo liveInfo;

    public CameraPermissionCallback(final LiveStatusListener listener, final BMGameLiveInfo liveInfo) {
        this.listener = listener;
        this.liveInfo = liveInfo;
    }

    @Override
    public void agreePermission() {
        LiveLauncher.start(listener.gameId, liveInfo);
    }

    @Override
    public void disagreePermission() {
        ToastUtil.show("没权限");
    }
}
