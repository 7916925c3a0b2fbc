/*
 * Builds the URLs of the shop tab's web pages and handles the shop login. login() trades the
 * user's session for a shop token and saves it in private SharedPreferences. syncCookies() later
 * writes that token into the WebView cookie of the shop host. getShopUrl(true) and getNavCache
 * read the same stored token, so they see a token only after a login reply that carried one. The
 * order that makes the page open logged in is login first, then syncCookies, then loading the
 * page.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.android.volley.Response;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.common.AppUtils;
import app.common.JsonUtil;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import cn.solnoto.bmbase.model.BMSession;

/**
 * The web shop of the shop tab (shop-platform H5 pages of shop 90396): its page URLs, the shop
 * login that trades the user's session for a shop token, the cookie that carries that token into
 * the WebView, and the values the shop page asks the app for (getNavCache).
 */
public class ShopHelper {
    private static final String SHOP_ID = "90396";
    private static final String SHOP_HOST = "https://www.shop-platform.example";
    private static final String PAGES = SHOP_HOST + "/h5/pages/";
    private static final String UTM = "utm_from=QDbEswv5QF";
    private static final String PREFS = "bm_shop";
    /**
     * This name is both the preferences key and the cookie name, and getNavCache also accepts it
     * as a key.
     */
    private static final String KEY_TOKEN = "shop_token";

    public static String getShopId() {
        return SHOP_ID;
    }

    /**
     * The shop home page; with withToken and a shop login, the shop token rides along so the page
     * opens logged in.
     */
    public static String getShopUrl(boolean withToken) {
        // Only the home page URL carries the UTM parameter.
        String url = PAGES + "index/index?shop_id=" + SHOP_ID + "&" + UTM;
        String token = getToken();
        // The token is added only when the caller asks for it and one is stored. Example: token
        // "abc" gives "...&utm_from=...&token=abc".
        if (withToken && !StringUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        return url;
    }

    public static String getHomeUrl() {
        return getShopUrl(false);
    }

    public static String getCartUrl() {
        return PAGES + "cart/index?shop_id=" + SHOP_ID;
    }

    public static String getOrderUrl() {
        return PAGES + "orderList/index?shop_id=" + SHOP_ID;
    }

    /**
     * The page a shared shop link opens.
     */
    public static String getShareUrl() {
        // Unlike getShopUrl, this URL has no UTM and no token, so a shared link never carries the
        // user's shop login.
        return PAGES + "index/index?shop_id=" + SHOP_ID;
    }

    /**
     * Logs the current user into the shop: the user's session goes to ShopLogin.json, whose reply
     * holds the shop token, kept for later pages. The listener gets the reply as it came.
     */
    public static void login(final Response.Listener<String> listener, Response.ErrorListener errorListener) {
        BMSession session = AccountManager.getInstance().getCurrentUser();
        Map<String, String> params = new HashMap<>();
        // With no logged-in user an empty sessionId is still sent, and the server's reply decides
        // the outcome.
        params.put("sessionId", session == null ? "" : session.getId());
        params.put("shopId", SHOP_ID);
        RequestManager.getInstance().post(ServerConfig.getInstance().getShopContentUrl() + "ShopLogin.json", params,
                String.class, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The token is saved only when the reply parses as a JSON object with a
                        // "token" field. The listener gets the raw reply in every case, after the
                        // save, so a syncCookies call inside it already sees the new token.
                        JsonObject json = JsonUtil.fromJson(response, JsonObject.class);
                        if (json != null && json.has("token")) {
                            saveToken(json.get("token").getAsString());
                        }
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }
                }, errorListener);
    }

    /**
     * Writes the shop token into the WebView cookies of the shop host (or removes it when there is
     * no shop login); callback gets whether the cookie was set.
     */
    public static void syncCookies(ValueCallback<Boolean> callback) {
        String token = getToken();
        // With no stored token the cookie is sent with an empty value, which replaces any earlier
        // token in the WebView. Example: token "abc" gives "shop_token=abc; path=/".
        String cookie = KEY_TOKEN + "=" + (token == null ? "" : token) + "; path=/";
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // The cookie manager must accept cookies, or setCookie would store nothing.
            cookieManager.setAcceptCookie(true);
            // setCookie runs asynchronously, and the callback is told later whether the cookie was
            // set.
            cookieManager.setCookie(SHOP_HOST, cookie, callback);
            cookieManager.flush();
        } catch (RuntimeException e) {
            // no WebView on this device: there is no shop page to carry the cookie
            if (callback != null) {
                // The callback is still answered, so a caller waiting on it to load the page is
                // not left waiting.
                callback.onReceiveValue(false);
            }
        }
    }

    /**
     * What the shop page asks the app for ({"key": name}): the shop token or the shop id. Other
     * names answer an empty string.
     */
    public static String getNavCache(String jsonStr) {
        JsonObject json = JsonUtil.fromJson(jsonStr, JsonObject.class);
        // A reply that does not parse, or has no "key", counts as an unknown name and answers "".
        String key = json != null && json.has("key") ? json.get("key").getAsString() : "";
        if (KEY_TOKEN.equals(key) || "token".equals(key)) {
            String token = getToken();
            // A missing token answers "" rather than null, so the page always gets a string.
            return token == null ? "" : token;
        }
        if ("shop_id".equals(key)) {
            return SHOP_ID;
        }
        return "";
    }

    private static String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    private static void saveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    private static SharedPreferences prefs() {
        // Every call opens the same private preferences file, so all the token readers and writers
        // share one store.
        return AppUtils.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
