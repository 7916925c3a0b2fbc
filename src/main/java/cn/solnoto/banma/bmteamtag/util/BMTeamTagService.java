/*
 * Static wrappers around the team-tag HTTP endpoints. Each builds its URL from the content host
 * plus a ".json" path, adds the current user's id as "passport", and sends a GET or POST through
 * RequestManager. Each returns the ApiRequest, and the response is parsed into the given model
 * class for the listener or errorListener. Every call dereferences the current user, so one must
 * be signed in.
 */
package cn.solnoto.banma.bmteamtag.util;

import cn.solnoto.bmbase.model.BMTeamTagListModel;
import cn.solnoto.bmbase.model.BMTeamTagModel;
import cn.solnoto.bmbase.model.BMTeamTagUpdateModel;
import cn.solnoto.bmbase.model.BMTeamTagUserListModel;

import com.android.volley.Response;

import androidx.annotation.Nullable;

import app.net.ServerConfig;
import app.net.RequestManager;
import app.net.ApiRequest;

import app.util.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class BMTeamTagService {
    public static ApiRequest CreateBMTeamTag(String teamId, String name, Response.Listener<BMTeamTagModel> listener,
                                             Response.ErrorListener errorListener) {
        // POSTs teamId, name and passport as form parameters; TagViewGroup reads the created tag
        // from the returned model.
        String host = ServerConfig.getInstance().getContentUrl();
        String api = "CreateBMTeamTag.json";
        String url = host + api;
        Map<String, String> params = new HashMap<>(3);
        params.put("teamId", teamId);
        params.put("name", name);
        params.put("passport", AccountManager.getInstance().getCurrentUser().getId());
        return RequestManager.getInstance().post(url, params, BMTeamTagModel.class, listener, errorListener);
    }

    public static ApiRequest GetBMTeamTags(String teamId, Response.Listener<BMTeamTagListModel> listener,
                                           Response.ErrorListener errorListener) {
        String host = ServerConfig.getInstance().getContentUrl();
        String api = "GetBMTeamTags.json";
        // Parameters are concatenated straight into the query string; for example, team "7" gives
        // "GetBMTeamTags.json?teamId=7&passport=<user id>".
        String url = host + api + "?teamId=" + teamId + "&passport=" + AccountManager.getInstance().getCurrentUser().getId();
        return RequestManager.getInstance().get(url, BMTeamTagListModel.class, listener, errorListener);
    }

    /**
     * Partial update: id and passport are always sent, and each of name, userIds and status is
     * sent only when non-null. Passing only status 0 sends "id", "passport" and "status"="0".
     */
    public static ApiRequest UpdateBMTeamTag(String id, @Nullable String name, @Nullable String userIds,
                                             @Nullable Integer status,
                                             Response.Listener<BMTeamTagUpdateModel> listener,
                                             Response.ErrorListener errorListener) {
        String host = ServerConfig.getInstance().getContentUrl();
        String api = "UpdateBMTeamTag.json";
        String url = host + api;
        Map<String, String> params = new HashMap<>(3);
        params.put("id", id);
        params.put("passport", AccountManager.getInstance().getCurrentUser().getId());

        if (name != null) {
            params.put("name", name);
        }
        if (userIds != null) {
            params.put("userIds", userIds);
        }
        if (status != null) {
            params.put("status", String.valueOf(status));
        }
        return RequestManager.getInstance().post(url, params, BMTeamTagUpdateModel.class, listener, errorListener);
    }

    /**
     * All tag ids go in one "ids" parameter, formatted by the caller, plus passport.
     */
    public static ApiRequest DeleteBMTeamTags(String ids,
                                              Response.Listener<BMTeamTagUpdateModel> listener,
                                              Response.ErrorListener errorListener) {
        String host = ServerConfig.getInstance().getContentUrl();
        String api = "DeleteBMTeamTags.json";
        String url = host + api;
        Map<String, String> params = new HashMap<>(2);
        params.put("ids", ids);
        params.put("passport", AccountManager.getInstance().getCurrentUser().getId());
        return RequestManager.getInstance().post(url, params, BMTeamTagUpdateModel.class, listener, errorListener);

    }

    public static ApiRequest GetBMTeamUserList(String teamId,
                                               Response.Listener<BMTeamTagUserListModel> listener,
                                               Response.ErrorListener errorListener) {
        String host = ServerConfig.getInstance().getContentUrl();
        String api = "GetBMTeamUserList.json";
        // Fixed pageSize of 1000 requests the member list as one large page.
        String url = host + api + "?teamId=" + teamId + "&passport=" + AccountManager.getInstance().getCurrentUser().getId()+"&pageSize=1000";
        return RequestManager.getInstance().get(url, BMTeamTagUserListModel.class, listener, errorListener);

    }

}
