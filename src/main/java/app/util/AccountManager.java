/*
 * Keeps the login state in memory and in the SharedPreferences file "account". load reads the
 * stored JSON of the session, user, team and remark names into fields once, each setter updates
 * both the field and the file, and WeChat and QQ tokens are read from the file on every call.
 * Server calls go through RequestManager to the passport proxy and answer a LoginCallback or
 * UpdateCallback on the main thread. Several of them reload the profile after success, so the
 * stored user matches the server.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

import app.AppContext;
import app.net.RequestManager;
import app.net.ServerConfig;
import cn.solnoto.bmbase.model.BMLoginResultData;
import cn.solnoto.bmbase.model.BMNetListener;
import cn.solnoto.bmbase.model.BMSession;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.Login;

/**
 * The logged-in account: session (its id is the "passport" of every request), user profile,
 * current team, the user's remark names for other users and the third-party (WeChat/QQ) tokens.
 * Everything is kept in the SharedPreferences "account" so a login survives a restart.
 *
 * Passport endpoints used (under ServerConfig passportProxy): checkSSO.do, getProfile.do,
 * updateProfile.do, registerMobile.do, login.do (third-party login, or binding when a passport
 * is sent), wxAccessToken.do (WeChat code exchange), logout.do, clearPush.do; remark names come
 * from GetUserRemarkNames.json under the content URL.
 */
public class AccountManager {

    /** Login types of loginWithOpenId / loginWithStoredToken / rebindAccount. */
    public static final int TYPE_QQ = 0;
    /**
     * Any type other than TYPE_WX is treated as QQ by loginType and loginWithStoredToken.
     */
    public static final int TYPE_WX = 1;

    /**
     * Private preferences file holding every key below: the third-party tokens as plain strings,
     * everything else as Gson JSON.
     */
    private static final String PREFS = "account";
    private static final String KEY_SESSION = "session";
    private static final String KEY_USER = "user";
    private static final String KEY_TEAM = "teamInfo";
    private static final String KEY_REMARKS = "remarkNames";
    private static final String KEY_WX_OPEN_ID = "wxOpenId";
    private static final String KEY_WX_UNION_ID = "wxUnionId";
    private static final String KEY_WX_TOKEN = "wxAccessToken";
    private static final String KEY_QQ_OPEN_ID = "qqOpenId";
    private static final String KEY_QQ_TOKEN = "qqAccessToken";

    /**
     * The meaning of onLoginSuccess's flag depends on the method: loginWithOpenId reports whether
     * it bound rather than logged in, while refreshProfile and handleWxAuthResp always report
     * true.
     */
    public interface LoginCallback {
        void onLoginSuccess(boolean result);

        void onLoginFailure(String error);
    }

    /**
     * The failure text is the server's message, the fixed network-error text, or "userlogin" when
     * a profile reload inside registerMobile finds no session.
     */
    public interface UpdateCallback {
        void onUpdateSuccess();

        void onUpdateFailure(String error);
    }

    /**
     * Reading this instance's fields directly skips load, so teamInfo and cachedOpenId may still
     * be unset; getInstance loads first.
     */
    public static final AccountManager instance = new AccountManager();

    private final Gson gson = new Gson();
    /**
     * Set once load has read the file. Later loads do nothing, so changes made to the file outside
     * this class are not seen.
     */
    private boolean loaded;
    private BMSession session;
    private BMUser user;
    /**
     * Public, but assigning it directly does not store it; setTeamInfo writes the file as well.
     */
    public BMTeamInfoModel teamInfo;
    /**
     * Maps a user id to the remark name; it stays null until stored or until getRemarkNames
     * creates it.
     */
    private JsonObject remarkNames;

    /** Open id of the last third-party login (read it through getInstance()). */
    public String cachedOpenId;
    /** True when the last login created a new account. */
    public boolean newUser;

    public static AccountManager getInstance() {
        // Loads the stored state on first use; if AppContext.instance is not yet set, load returns
        // and tries again on the next call.
        instance.load();
        return instance;
    }

    /**
     * Run after a login is confirmed: loads the user's remark names from the server.
     */
    public static void initAccount() {
        final AccountManager am = getInstance();
        // Sends nothing unless both a session id and a user are present.
        if (!am.isLoggedIn()) {
            return;
        }
        // The passport goes in the query string of a GET.
        String url = ServerConfig.getInstance().getContentUrl() + "GetUserRemarkNames.json?passport=" + am.session.getId();
        RequestManager.getInstance().get(url, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response != null) {
                    // Accepts both {"remarkNames":{...}} and a bare object of names. For example,
                    // {"remarkNames":{"42":"Coach"}} stores {"42":"Coach"}, and any non-object
                    // value is ignored.
                    JsonElement names = response.has("remarkNames") ? response.get("remarkNames") : response;
                    if (names.isJsonObject()) {
                        am.saveRemarkNames(names.getAsJsonObject());
                    }
                }
            }
        }, null);
    }

    /**
     * Whether the logged-in user has a mobile-number login.
     */
    public static boolean hasMobileLogin() {
        // Reads the profile's list of logins; a user with no list counts as not bound.
        BMUser u = getInstance().user;
        if (u == null || u.getLogins() == null) {
            return false;
        }
        for (Login login : u.getLogins()) {
            // Compares the type text exactly, case included.
            if ("mobile".equals(login.getType())) {
                return true;
            }
        }
        return false;
    }

    // ---- storage ----

    private SharedPreferences prefs() {
        // Needs AppContext.instance, which is why every caller checks it first.
        return AppContext.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized void load() {
        // Before the application object exists nothing is loaded and loaded stays false, so a
        // later call retries.
        if (loaded || AppContext.instance == null) {
            return;
        }
        SharedPreferences p = prefs();
        // A missing or unreadable entry gives null, so a damaged file reads as logged out rather
        // than causing a crash.
        session = fromJson(p.getString(KEY_SESSION, null), BMSession.class);
        user = fromJson(p.getString(KEY_USER, null), BMUser.class);
        teamInfo = fromJson(p.getString(KEY_TEAM, null), BMTeamInfoModel.class);
        remarkNames = fromJson(p.getString(KEY_REMARKS, null), JsonObject.class);
        // The WeChat open id wins; the QQ one is used only when no WeChat open id is stored.
        cachedOpenId = p.getString(KEY_WX_OPEN_ID, p.getString(KEY_QQ_OPEN_ID, null));
        loaded = true;
    }

    private <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    private void store(String key, Object value) {
        if (AppContext.instance == null) {
            return;
        }
        // A null value writes null, which SharedPreferences treats as removing the key. apply
        // writes in the background, and the in-memory field has already changed.
        prefs().edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    private void storeString(String key, String value) {
        if (AppContext.instance == null) {
            return;
        }
        // Same as store, but the text is written as it is, without JSON.
        prefs().edit().putString(key, value).apply();
    }

    private String stored(String key) {
        if (AppContext.instance == null) {
            return null;
        }
        // Read from the file on every call, never kept in a field.
        return prefs().getString(key, null);
    }

    // ---- session and user ----

    public BMSession getSessionValue() {
        load();
        return session;
    }

    /**
     * getSession, getPassport, getAccount and getCurrentUser all do the same as getSessionValue:
     * they return the session, not a user.
     */
    public BMSession getSession() {
        load();
        return session;
    }

    public BMSession getPassport() {
        load();
        return session;
    }

    public BMSession getAccount() {
        load();
        return session;
    }

    public BMSession getCurrentUser() {
        load();
        return session;
    }

    public void setSessionValue(BMSession session) {
        load();
        // Passing null removes the stored session, and isLoggedIn then reports false.
        this.session = session;
        store(KEY_SESSION, session);
    }

    /**
     * Replaces the id of the stored session (e.g. a passport handed over by a web page).
     */
    public void setSessionId(String id) {
        // Without a session, a new one is made that holds only the id; it is stored through
        // setSessionValue.
        BMSession s = session != null ? session : new BMSession();
        s.setId(id);
        setSessionValue(s);
    }

    public BMUser getUserValue() {
        load();
        return user;
    }

    public BMUser getUser() {
        load();
        return user;
    }

    public void setUserValue(BMUser user) {
        load();
        this.user = user;
        store(KEY_USER, user);
    }

    public boolean isLoggedIn() {
        load();
        // Needs a non-empty session id and a stored user; a session alone, for example right after
        // setSessionId, is not enough.
        return session != null && !TextUtils.isEmpty(session.getId()) && user != null;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isCurrentUser(String userId) {
        // False when either the loaded user or the id is null.
        return user != null && userId != null && userId.equals(user.getId());
    }

    public boolean isMobileBound() {
        // A filled mobile field is enough; otherwise a login of type "mobile" in the profile
        // counts.
        return user != null && (!TextUtils.isEmpty(user.getMobile()) || hasMobileLogin());
    }

    public BMTeamInfoModel getTeamInfo() {
        load();
        return teamInfo;
    }

    public void setTeamInfo(BMTeamInfoModel teamInfo) {
        load();
        this.teamInfo = teamInfo;
        // Null removes the stored team.
        store(KEY_TEAM, teamInfo);
    }

    // ---- remark names (user id -> name the logged-in user gave that user) ----

    public JsonObject getRemarkNames() {
        load();
        // Never returns null, but an object created here is kept in memory only; changes to it are
        // stored once passed to saveRemarkNames.
        if (remarkNames == null) {
            remarkNames = new JsonObject();
        }
        return remarkNames;
    }

    public void saveRemarkNames(JsonObject remarkNames) {
        load();
        this.remarkNames = remarkNames;
        store(KEY_REMARKS, remarkNames);
    }

    private String remarkOf(String userId) {
        load();
        // Missing ids, JSON null, nested objects or arrays, and empty strings all count as no
        // remark, so the caller's fallback name is used.
        if (userId == null || remarkNames == null || !remarkNames.has(userId)) {
            return null;
        }
        JsonElement e = remarkNames.get(userId);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return null;
        }
        // Any primitive is read as text: {"7":123} gives "123".
        String name = e.getAsString();
        return TextUtils.isEmpty(name) ? null : name;
    }

    /**
     * The remark name given to the user, else the nick name.
     */
    public String getRemarkName(String userId, String nickName) {
        String remark = remarkOf(userId);
        // With remarks {"7":"Coach"}, getRemarkName("7", "nick1") gives "Coach", and
        // getRemarkName("8", "nick1") gives "nick1".
        return remark != null ? remark : nickName;
    }

    /**
     * getDisplayName and getUserDisplayName run the same lookup.
     */
    public String getDisplayName(String userId, String nickName) {
        return getRemarkName(userId, nickName);
    }

    public String getUserDisplayName(String userId, String nickName) {
        return getRemarkName(userId, nickName);
    }

    /**
     * The remark name, else the name in the team, else the nick name.
     */
    public String getRemarkNameOrDefault(String userId, String teamNickName, String nickName) {
        String remark = remarkOf(userId);
        if (remark != null) {
            return remark;
        }
        // An empty team name is skipped just like a null one.
        return !TextUtils.isEmpty(teamNickName) ? teamNickName : nickName;
    }

    // ---- WeChat / QQ tokens ----

    public String getWxAccessToken() {
        // The WeChat tokens are written by handleWxAuthResp and stay null until then.
        return stored(KEY_WX_TOKEN);
    }

    public String getWxOpenId() {
        return stored(KEY_WX_OPEN_ID);
    }

    public String getWxUnionId() {
        return stored(KEY_WX_UNION_ID);
    }

    // ---- server calls ----

    private String passportUrl() {
        // Endpoint names are appended directly, as in base + "logout.do?passport=" + id.
        return ServerConfig.getInstance().getPassportProxy();
    }

    private static String messageOf(VolleyError error) {
        String message = error != null ? error.getMessage() : null;
        // An error with no message, such as a Volley timeout, gives the fixed network-error text.
        return TextUtils.isEmpty(message) ? "网络错误" : message;
    }

    /**
     * Confirms the stored session with the server, then reloads the profile. A session the server
     * no longer knows fails with "userlogin".
     */
    public void checkSso(final LoginCallback callback) {
        // Fails at once without a request when no session id is stored; the server rejecting the
        // session gives the same "userlogin".
        if (session == null || TextUtils.isEmpty(session.getId())) {
            callback.onLoginFailure("userlogin");
            return;
        }
        String url = passportUrl() + "checkSSO.do?passport=" + session.getId();
        RequestManager.getInstance().getJson(url, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // The server's session object replaces the stored one before the profile is read
                // with its id.
                if (result != null && result.has("session") && result.get("session").isJsonObject()) {
                    setSessionValue(gson.fromJson(result.get("session"), BMSession.class));
                    // refreshProfile answers the callback, so success is reported only once the
                    // profile is stored too.
                    refreshProfile(callback);
                } else {
                    callback.onLoginFailure("userlogin");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onLoginFailure(messageOf(error));
            }
        });
    }

    public void reloadLogin(LoginCallback callback) {
        checkSso(callback);
    }

    /**
     * Loads the profile of the logged-in user and stores it; success reports true.
     */
    public void refreshProfile(final LoginCallback callback) {
        if (session == null || TextUtils.isEmpty(session.getId())) {
            callback.onLoginFailure("userlogin");
            return;
        }
        String url = passportUrl() + "getProfile.do?passport=" + session.getId();
        RequestManager.getInstance().get(url, BMUser.class, new Response.Listener<BMUser>() {
            @Override
            public void onResponse(BMUser response) {
                // A profile without an id is treated as an expired session and reported as
                // "userlogin".
                if (response == null || TextUtils.isEmpty(response.getId())) {
                    callback.onLoginFailure("userlogin");
                    return;
                }
                setUserValue(response);
                callback.onLoginSuccess(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onLoginFailure(messageOf(error));
            }
        });
    }

    /**
     * Sends the user's profile fields to the server and keeps the user locally once accepted.
     */
    public void updateProfile(final BMUser newUser, final UpdateCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Each primitive field of the user is sent as a form field under its Gson name: numbers
        // and booleans become text, while fields that are null (which Gson leaves out by default),
        // nested objects and arrays are not sent.
        JsonObject fields = gson.toJsonTree(newUser).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                params.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        // Without a session the request is sent without a passport.
        if (session != null) {
            params.put("passport", session.getId());
        }
        RequestManager.getInstance().post(passportUrl() + "updateProfile.do", params, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                // The local user is replaced by the object that was sent, not by anything in the
                // reply.
                setUserValue(newUser);
                callback.onUpdateSuccess();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onUpdateFailure(messageOf(error));
            }
        });
    }

    public void updateUser(BMUser newUser, UpdateCallback callback) {
        updateProfile(newUser, callback);
    }

    /**
     * Binds a mobile number (the caller's form data), then reloads the profile.
     */
    public void registerMobile(Map<String, String> data, final UpdateCallback callback) {
        // Success is reported only after the profile reload, so isMobileBound is already up to
        // date when the callback runs.
        RequestManager.getInstance().post(passportUrl() + "registerMobile.do", data, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                refreshProfile(new LoginCallback() {
                    @Override
                    public void onLoginSuccess(boolean result) {
                        callback.onUpdateSuccess();
                    }

                    @Override
                    public void onLoginFailure(String error) {
                        callback.onUpdateFailure(error);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onUpdateFailure(messageOf(error));
            }
        });
    }

    /**
     * Ends the session on the server. Local data is left to the caller.
     */
    public void logout(final BMNetListener listener) {
        // Without a session id there is nothing to end, so success is reported at once.
        if (session == null || TextUtils.isEmpty(session.getId())) {
            listener.onSuccess();
            return;
        }
        String url = passportUrl() + "logout.do?passport=" + session.getId();
        RequestManager.getInstance().get(url, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                listener.onSuccess();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request reports onFailed without the error's message.
                listener.onFailed();
            }
        });
    }

    /**
     * Detaches this device from the user's push messages on the server.
     */
    public void clearPush2(Context context) {
        // Does nothing without a session. The request has no listeners, so its outcome is never
        // reported.
        if (session == null || TextUtils.isEmpty(session.getId())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("passport", session.getId());
        params.put("deviceType", ServerConfig.getInstance().deviceType);
        RequestManager.getInstance().post(passportUrl() + "clearPush.do", params, Object.class, null, null);
    }

    // ---- third-party login and binding ----

    private static String loginType(int type) {
        // Any value other than TYPE_WX maps to "qq".
        return type == TYPE_WX ? "wx" : "qq";
    }

    /**
     * Logs in with a WeChat (type 1) or QQ (type 0) account. When a user is logged in, the
     * passport goes along and the server binds the account to that user instead; the callback
     * then reports true ("bound"), after a plain login false.
     */
    public void loginWithOpenId(int type, String openId, String accessToken, String unionId, String appId, final LoginCallback callback) {
        // Decided before the request: whether a login exists now chooses binding over a plain
        // login, and it is also what the callback reports.
        final boolean binding = isLoggedIn();
        Map<String, String> params = new HashMap<>();
        params.put("loginType", loginType(type));
        params.put("openId", openId);
        params.put("accessToken", accessToken);
        // Optional fields are sent only when given; a null openId or accessToken is dropped by
        // ApiRequest.
        if (unionId != null) {
            params.put("unionId", unionId);
        }
        if (appId != null) {
            params.put("appId", appId);
        }
        if (binding) {
            params.put("passport", session.getId());
        }
        // Set before the reply arrives, so it keeps this open id even if the login fails.
        cachedOpenId = openId;
        RequestManager.getInstance().post(passportUrl() + "login.do", params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                BMLoginResultData data = response != null ? gson.fromJson(response, BMLoginResultData.class) : null;
                // The reply must carry both a session and a user; otherwise the fixed
                // login-failure text is reported.
                if (data == null || data.getSession() == null || data.getUser() == null) {
                    callback.onLoginFailure("登录失败");
                    return;
                }
                // False when the reply has no such field; every successful login overwrites it.
                newUser = response.has("newUser") && response.get("newUser").getAsBoolean();
                // After binding too, the session and user from the server replace the current
                // ones.
                setSessionValue(data.getSession());
                setUserValue(data.getUser());
                callback.onLoginSuccess(binding);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onLoginFailure(messageOf(error));
            }
        });
    }

    public void loginQq(String openId, String accessToken, LoginCallback callback) {
        // The QQ tokens are stored before the request, so loginWithStoredToken(TYPE_QQ) can repeat
        // this login even if it fails.
        storeString(KEY_QQ_OPEN_ID, openId);
        storeString(KEY_QQ_TOKEN, accessToken);
        loginWithOpenId(TYPE_QQ, openId, accessToken, null, null, callback);
    }

    public void bindQQ(String openId, String accessToken, LoginCallback callback) {
        // Same as loginQq; it binds only because loginWithOpenId sends the passport when a user is
        // logged in.
        loginQq(openId, accessToken, callback);
    }

    /**
     * Repeats the last login of the type with the stored tokens.
     */
    public void loginWithStoredToken(int type, LoginCallback callback) {
        // Tokens that were never stored are null, and ApiRequest drops them from the form.
        if (type == TYPE_WX) {
            loginWithOpenId(TYPE_WX, getWxOpenId(), getWxAccessToken(), getWxUnionId(), null, callback);
        } else {
            loginWithOpenId(TYPE_QQ, stored(KEY_QQ_OPEN_ID), stored(KEY_QQ_TOKEN), null, null, callback);
        }
    }

    /**
     * Binds the third-party account of the stored tokens to the logged-in user even when it was
     * bound to another account ("force").
     */
    public void rebindAccount(int type, final LoginCallback callback) {
        // Needs a login, because the account is bound to the passport that is sent.
        if (!isLoggedIn()) {
            callback.onLoginFailure("userlogin");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("loginType", loginType(type));
        params.put("passport", session.getId());
        params.put("force", "true");
        if (type == TYPE_WX) {
            params.put("openId", getWxOpenId());
            params.put("accessToken", getWxAccessToken());
            // The union id is sent only when one is stored.
            if (getWxUnionId() != null) {
                params.put("unionId", getWxUnionId());
            }
        } else {
            params.put("openId", stored(KEY_QQ_OPEN_ID));
            params.put("accessToken", stored(KEY_QQ_TOKEN));
        }
        RequestManager.getInstance().post(passportUrl() + "login.do", params, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                // The reply body is ignored; the profile reload answers the callback and reports
                // true once the user is stored.
                refreshProfile(callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onLoginFailure(messageOf(error));
            }
        });
    }

    /**
     * Exchanges the code of a WeChat authorization for open id, union id and access token and
     * stores them; success reports true.
     */
    public void handleWxAuthResp(BaseResp resp, final LoginCallback callback) {
        // Any other response type, or one without a code, fails at once with a fixed text.
        if (!(resp instanceof SendAuth.Resp) || TextUtils.isEmpty(((SendAuth.Resp) resp).code)) {
            callback.onLoginFailure("微信授权失败");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("code", ((SendAuth.Resp) resp).code);
        RequestManager.getInstance().post(passportUrl() + "wxAccessToken.do", params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // Takes the fields openid and access_token from the server's reply; both are
                // required.
                String openId = string(response, "openid");
                String token = string(response, "access_token");
                if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
                    callback.onLoginFailure("微信授权失败");
                    return;
                }
                storeString(KEY_WX_OPEN_ID, openId);
                storeString(KEY_WX_TOKEN, token);
                // A missing unionid stores null, which removes any union id stored before.
                storeString(KEY_WX_UNION_ID, string(response, "unionid"));
                cachedOpenId = openId;
                // No login happens here; handleWxAuthLogin and rebindAccount use the stored
                // tokens.
                callback.onLoginSuccess(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onLoginFailure(messageOf(error));
            }
        });
    }

    /**
     * WeChat login: exchanges the code, then logs in (or binds, when logged in) with the account.
     */
    public void handleWxAuthLogin(BaseResp resp, final LoginCallback callback) {
        handleWxAuthResp(resp, new LoginCallback() {
            @Override
            public void onLoginSuccess(boolean result) {
                // Logs in with the tokens just stored; the login's flag, bound or not, goes to the
                // caller's callback.
                loginWithStoredToken(TYPE_WX, callback);
            }

            @Override
            public void onLoginFailure(String error) {
                callback.onLoginFailure(error);
            }
        });
    }

    private static String string(JsonObject o, String key) {
        // Gives null for a null object, a missing key or JSON null, and any other primitive as
        // text: 5 gives "5".
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        return o.get(key).getAsString();
    }
}
