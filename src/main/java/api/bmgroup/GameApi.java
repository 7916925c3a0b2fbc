/*
 * Builds server requests for group games, sub-group games, sub-group membership and team user
 * cards. Each method starts from the content URL held by ServerConfig, appends an endpoint file
 * name, adds the current session id from AccountManager as the passport value, and hands the
 * request to RequestManager. Changing calls post a form parameter map and expect an untyped Object
 * result, while the two list calls use get with a query string and parse the reply into a model
 * class. Every method reads the session at call time, so a session must exist first; the last
 * three methods only forward to others.
 */
package api.bmgroup;

import cn.solnoto.bmtraininggroup.model.GetBMGameSubGroupListModel;
import cn.solnoto.bmtraininggroup.model.GetBMSubGameListModel;

import com.android.volley.Response;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class GameApi {

    /**
     * The subGroupId argument goes out under the key gameId, and teamA and teamB go under
     * aSubGroupId and bSubGroupId; ints are sent as decimal strings, so a scoreA of 21 becomes
     * "21".
     */
    public static ApiRequest createSubGroupGame(String subGroupId, int teamA, int teamB, int scoreA, int scoreB, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("CreateBMSubGroupGame.json");
        Map<String, String> params = new HashMap<String,String>();
        params.put("gameId", subGroupId);
        params.put("aSubGroupId", String.valueOf(teamA));
        params.put("bSubGroupId", String.valueOf(teamB));
        params.put("aSubGroupScore", String.valueOf(scoreA));
        params.put("bSubGroupScore", String.valueOf(scoreB));
        // If getSessionValue() returns null, this line throws NullPointerException before any
        // request is built.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        return RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }

    /**
     * Sends only subGameId and passport; no other field identifies the sub-game to remove.
     */
    public static ApiRequest deleteSubGroupGame(String subGameId, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("DeleteBMSubGroupGame.json");
        Map<String, String> params = new HashMap<String,String>();
        params.put("subGameId", subGameId);
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        return RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }
    /**
     * Parameters travel in the URL rather than in a form: with gameId 7 the tail is
     * GetBMGameSubGroupList.json?&gameId=7&passport= followed by the session id, and both values
     * are appended as given. The reply is parsed into GetBMGameSubGroupListModel.
     */
    public static ApiRequest getSubGroupGameList(String gameId, Response.Listener<GetBMGameSubGroupListModel> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMGameSubGroupList.json?");
        sb.append("&gameId=").append(gameId);
        sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        return RequestManager.getInstance().get(sb.toString(), GetBMGameSubGroupListModel.class, listener, errorListener);
    }

    /**
     * Same query-string pattern as getSubGroupGameList on a different endpoint, with the reply
     * parsed into GetBMSubGameListModel.
     */
    public static ApiRequest getSubGameList(String gameId, Response.Listener<GetBMSubGameListModel> listener, Response.ErrorListener errorListener){
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMSubGameList.json?");
        sb.append("&gameId=").append(gameId);
        sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        return RequestManager.getInstance().get(sb.toString(), GetBMSubGameListModel.class, listener, errorListener);
    }

    /**
     * The userId string is sent unchanged under the plural key userIds, with targetGroupId as a
     * decimal string; saveSubGroupPlayers passes its userIds string straight through here.
     */
    public static ApiRequest updateGamePlayerSubGroup(String gameId, int targetGroupId, String userId, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("UpdateBMGamePlayerSubGroup.json");
        Map<String, String> params = new HashMap<String,String>();
        params.put("gameId", gameId);
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("targetGroupId", String.valueOf(targetGroupId));
        params.put("userIds", userId);
        return RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }
    /**
     * The groups string is posted unchanged under groups; no format is checked on this side.
     */
    public static ApiRequest updateGameSubGroups(String gameId, String groups,Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("UpdateBMGameSubGroups.json");
        Map<String, String> params = new HashMap<String,String>();
        params.put("gameId", gameId);
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("groups", groups);
        return RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }
    /**
     * Like createSubGroupGame but addressed by subGameId, sending both sub-group ids and both
     * scores again, each int as a decimal string.
     */
    public static ApiRequest updateSubGroupGame(String subGameId, int aSubGroupId, int bSubGroupId, int aSubGroupScore,int bSubGroupScore,Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("UpdateBMSubGroupGame.json");
        Map<String, String> params = new HashMap<String,String>();
        params.put("subGameId", subGameId);
        params.put("aSubGroupId", String.valueOf(aSubGroupId));
        params.put("bSubGroupId", String.valueOf(bSubGroupId));
        params.put("aSubGroupScore", String.valueOf(aSubGroupScore));
        params.put("bSubGroupScore", String.valueOf(bSubGroupScore));
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        return RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }

    /**
     * Posts the subGameIds string unchanged together with gameId and passport.
     */
    public static ApiRequest updateSubGroupGameSeq(String gameId, String subGameIds,Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("UpdateBMSubGroupGameSeq.json");
        Map<String, String> params = new HashMap<String,String>();
        params.put("gameId", gameId);
        params.put("subGameIds", subGameIds);
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        return RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }
    /**
     * Takes userId before teamId, so positional callers must keep that order, as
     * updatePlayerPosition does; position is sent as given.
     */
    public static ApiRequest updateTeamUserCard(String userId,String teamId,String position,Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("UpdateBMTeamUserCard.json");
        Map<String, String> params = new HashMap<String,String>();
        params.put("teamId", teamId);
        params.put("userId", userId);
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("position", position);

        return RequestManager.getInstance().post(sb.toString(), params, Object.class, listener, errorListener);
    }

    /**
     * Alias for updateGamePlayerSubGroup with identical arguments and request.
     */
    public static ApiRequest saveSubGroupPlayers(String gameId, int targetGroupId, String userIds, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        return updateGamePlayerSubGroup(gameId, targetGroupId, userIds, listener, errorListener);
    }

    /**
     * Alias for updateTeamUserCard; argument order is passed through unchanged.
     */
    public static ApiRequest updatePlayerPosition(String userId, String teamId, String position, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        return updateTeamUserCard(userId, teamId, position, listener, errorListener);
    }

    /**
     * Alias for getSubGroupGameList, hitting the same GetBMGameSubGroupList endpoint.
     */
    public static ApiRequest getSubGroupList(String gameId, Response.Listener<GetBMGameSubGroupListModel> listener, Response.ErrorListener errorListener) {
        return getSubGroupGameList(gameId, listener, errorListener);
    }
}
