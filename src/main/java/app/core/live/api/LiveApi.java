/*
 * Builds the live screens' server requests and hands them to RequestManager, which runs them and
 * reports a parsed model or an error to the caller's listeners. Reads put their parameters into a
 * GET url under the content base url, and writes send form parameters by POST. Each call takes the
 * passport from the account session current at call time, so a request built after a change of
 * session carries the new one. The ApiRequest that RequestManager returns is passed straight back
 * to the caller.
 */
package app.core.live.api;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import cn.solnoto.bmbase.model.BMMatchGameListModel;
import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.model.BMLiveAccountInfo;

/**
 * Requests of the live streaming screens: a match's games with its live-session account, a game's
 * live state and stream info, the match's remaining live sessions, charging a session, the
 * pre-start preview and the report that streaming started. All need a signed-in session, sent as
 * "passport".
 */
public class LiveApi {

    /**
     * Read again on each call rather than cached, so every request uses the session that is
     * current when it is built.
     */
    private static String passport() {
        return AccountManager.getInstance().getSessionValue().getId();
    }

    /**
     * The games of a match with its live-session totals (liveInfo). round and isGroupRound narrow
     * the list to one round; -1 leaves them out.
     */
    public static ApiRequest getMatchGames(String matchId, int round, int isGroupRound,
                                           Response.Listener<BMMatchGameListModel> listener,
                                           Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMGamesByBMMatchId.json?");
        sb.append("&passport=").append(passport());
        sb.append("&matchId=").append(matchId);
        // Asks the server to include the match's live-session totals with the games.
        sb.append("&liveInfo=1");
        // Any negative value, not only -1, leaves the parameter out. Example: round 2 with
        // isGroupRound -1 ends the url with "&liveInfo=1&round=2".
        if (round >= 0) {
            sb.append("&round=").append(round);
        }
        if (isGroupRound >= 0) {
            sb.append("&isGroupRound=").append(isGroupRound);
        }
        // The model class tells RequestManager what to parse the reply into.
        return RequestManager.getInstance().get(sb.toString(), BMMatchGameListModel.class, listener, errorListener);
    }

    /**
     * A game's live room: its status (1 not started, 2 can go live, 3 ended), charge status, stream
     * key, teams, score and clock.
     */
    public static ApiRequest getGameLiveInfo(String gameId, Response.Listener<BMGameLiveInfo> listener,
                                             Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMGameLiveInfo.json?");
        sb.append("&passport=").append(passport());
        sb.append("&gameId=").append(gameId);
        // The reply is parsed into BMGameLiveInfo, the same model that LiveLauncher passes on to
        // the streaming screen.
        return RequestManager.getInstance().get(sb.toString(), BMGameLiveInfo.class, listener, errorListener);
    }

    /** The live info the streaming screen works with; the same request as getGameLiveInfo. */
    public static ApiRequest getLiveInfo(String gameId, Response.Listener<BMGameLiveInfo> listener,
                                         Response.ErrorListener errorListener) {
        return getGameLiveInfo(gameId, listener, errorListener);
    }

    /** How many live sessions the match has left. */
    public static ApiRequest getLiveAccountInfo(String matchId, Response.Listener<BMLiveAccountInfo> listener,
                                                Response.ErrorListener errorListener) {
        // Follows the same GET pattern as getGameLiveInfo, keyed by match instead of game.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMMatchLiveAccount.json?");
        sb.append("&passport=").append(passport());
        sb.append("&matchId=").append(matchId);
        return RequestManager.getInstance().get(sb.toString(), BMLiveAccountInfo.class, listener, errorListener);
    }

    /** Uses amount live sessions of the match for this game. */
    public static ApiRequest chargeLive(String gameId, int amount, Response.Listener<Object> listener,
                                        Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("ChargeBMGameLive.json");
        // Writes send their parameters as a POST form rather than in the url; amount goes as its
        // decimal text, for example 1 as "1".
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameId", gameId);
        params.put("amount", String.valueOf(amount));
        params.put("passport", passport());
        // The reply is parsed only as a plain Object, so listeners learn whether the call
        // succeeded but get no typed result.
        return RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }

    /** Announces the coming live broadcast of a game that has not started yet. */
    public static ApiRequest previewLive(String gameId, Response.Listener<Object> listener,
                                         Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("PreviewBMGameLive.json");
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameId", gameId);
        params.put("passport", passport());
        // Sends the same parameters, game id and passport, as reportLiveOpened; only the endpoint
        // differs.
        return RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }

    /** Reports that the streaming screen of the game was opened. */
    public static ApiRequest reportLiveOpened(String gameId, Response.Listener<Object> listener,
                                              Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("OpenBMGameLive.json");
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameId", gameId);
        params.put("passport", passport());
        return RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }
}
