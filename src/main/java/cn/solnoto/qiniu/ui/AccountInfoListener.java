/*
 * Receives the account details fetched for a running, unpaid game and hands them to the schedule
 * activity's confirmation dialog, which decides whether a session can be charged.
 */
package cn.solnoto.qiniu.ui;

import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.model.BMLiveAccountInfo;

import com.android.volley.Response;

public class AccountInfoListener implements Response.Listener<BMLiveAccountInfo> {
    public final LiveStatusListener listener;
    public final BMGameLiveInfo liveInfo;

    public AccountInfoListener(final LiveStatusListener listener, final BMGameLiveInfo liveInfo) {
        this.listener = listener;
        this.liveInfo = liveInfo;
    }

    @Override
    public void onResponse(BMLiveAccountInfo response) {
        // The game id comes from the status listener that started the lookup, while the live info
        // was captured when this listener was built.
        listener.activity.showLiveConfirm(response, listener.gameId, liveInfo);
    }
}
