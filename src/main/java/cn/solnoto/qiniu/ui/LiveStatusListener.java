/*
 * Chooses the next step from a game's live-room info by liveRoomStatus. Status 1 shows a dialog
 * offering to preview and share before the game starts. Status 2 fetches the account balance when
 * the room is unpaid, or asks for camera and microphone permission when it is paid. Status 3
 * toasts that the game has ended, and any other value does nothing. The dialog is stored in the
 * activity's tipDialog field, which every helper callback here dismisses.
 */
package cn.solnoto.qiniu.ui;

import android.Manifest;
import android.view.View;

import util.ToastUtil;
import app.util.PermissionHelper;
import app.norvaria.skybase.widget.ConfirmDialog;
import app.core.live.api.LiveApi;

import cn.solnoto.qiniu.model.BMGameLiveInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LiveStatusListener implements Response.Listener<BMGameLiveInfo> {

    public final BMMatchLiveScheduleListActivity activity;
    public final String gameId;

    public LiveStatusListener(final BMMatchLiveScheduleListActivity activity, final String gameId) {
        this.activity = activity;
        this.gameId = gameId;
    }

    private void onLiveReady(final BMGameLiveInfo liveInfo, Object data) {
        // Preview succeeded: the prompt closes and sharing uses the live info from the status
        // response.
        activity.tipDialog.dismiss();
        activity.showShareDialog(liveInfo);
    }

    private void onLiveError(VolleyError error) {
        ToastUtil.show(error.getMessage());
        activity.tipDialog.dismiss();
    }

    private void onLiveCancel(View view) {
        activity.tipDialog.dismiss();
    }

    private void confirmLiveStart(final String gameId, final BMGameLiveInfo liveInfo, View view) {
        // The dialog stays open until the preview request finishes; success and failure both
        // dismiss it.
        LiveApi.previewLive(gameId, data -> onLiveReady(liveInfo, data), e -> onLiveError(e));
    }

    @Override
    public void onResponse(BMGameLiveInfo response) {
        // 直播还没开始，尚可以预告或直播
        if (response.liveRoomStatus == 1) {
            // 展示预告或直播
            activity.tipDialog = new ConfirmDialog(activity, "比赛尚未开始",
                    "直播需在比赛开始前1小时内\n是否提前分享页面预热直播", "取消",
                    "确定",
                    (view) -> {
                        onLiveCancel(view);
                    },
                    (view) -> {
                        confirmLiveStart(gameId, response, view);
                    });
            activity.tipDialog.show();
            // 直播在进行中，可以直播
        } else if (response.liveRoomStatus == 2) {
            // 判断是否已经付费，没有付费，弹窗，提示付费
            if (response.liveRoomChargeStatus == -1) {
                // A charge status of -1 means unpaid: the balance is looked up by the activity's
                // match id, and AccountInfoListener passes it to showLiveConfirm.
                LiveApi.getLiveAccountInfo(activity.matchId, new AccountInfoListener(this, response), new AccountErrorListener(this));

                // 付费，检测权限，开始直播
            } else {
                // Any charge status other than -1 counts as paid, so the live can start once both
                // permissions are granted.
                PermissionHelper.getInstance().request(new CameraPermissionCallback(this, response), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            }
            // 直播已经结束
        } else if (response.liveRoomStatus == 3) {
            ToastUtil.show("比赛已结束");
        }


    }
}
