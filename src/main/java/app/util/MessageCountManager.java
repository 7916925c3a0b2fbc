package app.util;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net.RequestManager;
import app.net.ServerConfig;
import broadcast.LocalBroadcastHelper;
import cn.solnoto.bmbase.model.BMMatchMessageModel;
import cn.solnoto.bmbase.model.GetAllMessage2Model;

/**
 * The user's unread message counts (total and per kind) for the message dots. refresh() loads
 * them from GetAllMessage2.json; reading a message lowers them locally. Every change is announced
 * with the local broadcast "cn.solnoto.banma.MESSAGE_UPDATE".
 */
public class MessageCountManager {

    public static final String ACTION_MESSAGE_UPDATE = "cn.solnoto.banma.MESSAGE_UPDATE";

    private static MessageCountManager instance;

    private final Context context;

    /** The last loaded counts; all zero until the first load. */
    public GetAllMessage2Model messageCounts = new GetAllMessage2Model();

    private boolean requesting;

    public static synchronized MessageCountManager getInstance(Context context) {
        if (instance == null) {
            instance = new MessageCountManager(context.getApplicationContext());
        }
        return instance;
    }

    private MessageCountManager(Context context) {
        this.context = context;
    }

    public void refresh() {
        requestMessages();
    }

    /**
     * Loads the counts of the logged-in user; nothing is loaded without a login.
     */
    public void requestMessages() {
        if (requesting || !AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        requesting = true;
        String url = ServerConfig.getInstance().getContentUrl() + "GetAllMessage2.json?passport="
                + AccountManager.getInstance().getSessionValue().getId();
        RequestManager.getInstance().get(url, GetAllMessage2Model.class,
                new Response.Listener<GetAllMessage2Model>() {
                    @Override
                    public void onResponse(GetAllMessage2Model response) {
                        requesting = false;
                        if (response != null) {
                            messageCounts = response;
                            notifyUpdate();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requesting = false;
                    }
                });
    }

    public void clearSysCount(int count) {
        messageCounts.sysUnReadMsgCount = Math.max(0, messageCounts.sysUnReadMsgCount - count);
        lowerTotal(count);
    }

    public void clearMarketCount(int count) {
        messageCounts.marketUnReadMsgCount = Math.max(0, messageCounts.marketUnReadMsgCount - count);
        lowerTotal(count);
    }

    public void clearUserCount(int count) {
        messageCounts.userUnReadMsgCount = Math.max(0, messageCounts.userUnReadMsgCount - count);
        lowerTotal(count);
    }

    /**
     * @param matchId the match whose message was read; its own count goes down too
     */
    public void clearMatchCount(int count, String matchId) {
        messageCounts.matchUnReadMsgCount = Math.max(0, messageCounts.matchUnReadMsgCount - count);
        if (messageCounts.matchList != null && matchId != null) {
            for (BMMatchMessageModel match : messageCounts.matchList) {
                if (matchId.equals(match.getMatchId())) {
                    match.setUnReadMsgCount(Math.max(0, match.getUnReadMsgCount() - count));
                    break;
                }
            }
        }
        lowerTotal(count);
    }

    private void lowerTotal(int count) {
        messageCounts.unReadCount = Math.max(0, messageCounts.unReadCount - count);
        notifyUpdate();
    }

    private void notifyUpdate() {
        LocalBroadcastHelper.getInstance(context).sendBroadcast(new Intent(ACTION_MESSAGE_UPDATE));
    }
}
