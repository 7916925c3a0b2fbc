// Backend stand-in: the endpoints of part P03 (home shell: settings logout, push detach, shop login)
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static backend.Store.m;

/**
 * logout.do ends the session of the passport; clearPush.do detaches the device from the user's
 * push messages; ShopLogin.json hands a logged-in user a token of the web shop.
 */
public class PartRoutes03 {
    // user id -> device type detached from push
    private static final Map<String, String> pushCleared = new LinkedHashMap<>();
    // shop token -> user id
    private static final Map<String, String> shopTokens = new LinkedHashMap<>();

    public static Object route(String name, Map<String, String> p, Store store) {
        switch (name) {
            case "logout.do":
                return logout(p, store);
            case "clearPush.do":
                pushCleared.put((String) Backend.user(p).get("id"), p.get("deviceType"));
                return m("ok", true);
            case "ShopLogin.json":
                return shopLogin(p);
            default:
                return null;
        }
    }

    private static Object logout(Map<String, String> p, Store store) {
        String passport = p.get("passport");
        if (passport == null || store.sessions.remove(passport) == null) {
            throw new Backend.ApiError(401, "请先登录");
        }
        return m("ok", true);
    }

    private static Object shopLogin(Map<String, String> p) {
        if (p.get("sessionId") != null && !p.containsKey("passport")) {
            p.put("passport", p.get("sessionId"));
        }
        String userId = (String) Backend.user(p).get("id");
        String token = UUID.randomUUID().toString().replace("-", "");
        shopTokens.put(token, userId);
        return m("token", token, "shopId", p.get("shopId"));
    }
}
