/*
 * Holds one process-wide set of unread counts. requestMessages fetches them with the session
 * passport and parses the same JSON twice, into the counts and the latest message of each kind.
 * markAllRead zeroes the counts locally once the server agrees, then reloads; the clear methods
 * subtract locally and mark the rows stale. Every change ends in notifyUpdate, so screens listen
 * for the broadcast rather than polling. The requesting flag lets only one load run at a time.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import app.net.RequestManager;
import app.net.ServerConfig;
import broadcast.LocalBroadcastHelper;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMMainMessageModel;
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

    /** The last loaded messages of each kind for the message centre; null until the first load. */
    private BMMainMessageModel mainMessage;

    /** Set when messages were read here since the last load, so the loaded rows are out of date. */
    private boolean stale;

    /**
     * True while a load is in flight; further calls are dropped, not queued, until its answer or
     * error arrives.
     */
    private boolean requesting;

    public static synchronized MessageCountManager getInstance(Context context) {
        if (instance == null) {
            // The first caller's context decides, and only its application context is kept; later
            // contexts are ignored.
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
        // One answer holds both the counts and the latest message of each kind
        RequestManager.getInstance().get(url, String.class,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requesting = false;
                        // An empty body leaves the previous counts and rows untouched and sends no
                        // broadcast.
                        if (response != null && !response.trim().isEmpty()) {
                            Gson gson = new Gson();
                            messageCounts = gson.fromJson(response, GetAllMessage2Model.class);
                            mainMessage = gson.fromJson(response, BMMainMessageModel.class);
                            // Fresh server data replaces all local reads, so the stale mark is
                            // cleared.
                            stale = false;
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

    public BMMainMessageModel getMainMessage() {
        return mainMessage;
    }

    /** True before the first load and after messages were read here since the last one. */
    public boolean needsRefresh() {
        return mainMessage == null || stale;
    }

    /**
     * Marks every message of the user read on the server; the counts drop to zero at once and the
     * message rows are loaded again once the server agreed.
     */
    public void markAllRead() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        String url = ServerConfig.getInstance().getContentUrl() + "ReadAllMessage.json?passport="
                + AccountManager.getInstance().getSessionValue().getId();
        RequestManager.getInstance().get(url, BMBaseResponse.class,
                new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(BMBaseResponse response) {
                        // A new model holds zero counts, so every dot disappears before the reload
                        // finishes.
                        messageCounts = new GetAllMessage2Model();
                        stale = true;
                        notifyUpdate();
                        // Reloads so that rows and counts match the server; if a load is already
                        // running, no second one starts, and stale stays true until a load
                        // succeeds.
                        requestMessages();
                    }
                }, new Response.ErrorListener() {
                    // On failure the counts stay as they were and no broadcast is sent.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    public void clearSysCount(int count) {
        // Counts never go below zero: clearing 5 when 3 are unread leaves 0 here, while the total
        // drops by the full 5 (floored at 0) in lowerTotal.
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
        // Without a match list or an id, only the match-kind count and the total go down.
        if (messageCounts.matchList != null && matchId != null) {
            for (BMMatchMessageModel match : messageCounts.matchList) {
                if (matchId.equals(match.getMatchId())) {
                    match.setUnReadMsgCount(Math.max(0, match.getUnReadMsgCount() - count));
                    // Only the first match with that id is lowered.
                    break;
                }
            }
        }
        lowerTotal(count);
    }

    private void lowerTotal(int count) {
        // Any local change marks the loaded rows stale, so needsRefresh returns true until the
        // next successful load.
        stale = true;
        messageCounts.unReadCount = Math.max(0, messageCounts.unReadCount - count);
        notifyUpdate();
    }

    private void notifyUpdate() {
        // Receivers registered for ACTION_MESSAGE_UPDATE are expected to reread messageCounts.
        LocalBroadcastHelper.getInstance(context).sendBroadcast(new Intent(ACTION_MESSAGE_UPDATE));
    }
}
