/*
 * Runs after the charge request from showLiveConfirm succeeds. It does not read the response and
 * asks for camera and microphone permission. LivePermissionCallback then reads this object's
 * gameId and liveInfo to launch the live.
 */
package cn.solnoto.qiniu.ui;

import android.Manifest;

import app.util.PermissionHelper;

import cn.solnoto.qiniu.model.BMGameLiveInfo;

import com.android.volley.Response;

public class StartLiveListener implements Response.Listener<Object> {

    public final BMMatchLiveScheduleListActivity activity;
    public final String gameId;
    public final BMGameLiveInfo liveInfo;

    public StartLiveListener(final BMMatchLiveScheduleListActivity activity, final String gameId, final BMGameLiveInfo liveInfo) {
        this.activity = activity;
        this.gameId = gameId;
        this.liveInfo = liveInfo;
    }

    @Override
    public void onResponse(Object response) {
        PermissionHelper.getInstance().request(new LivePermissionCallback(this), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }
}
