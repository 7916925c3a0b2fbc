// Backend stand-in: the home shell endpoints (settings logout, push detach, shop login, global search, message centre)
package backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Store.mapOf;

/**
 * logout.do ends the session of the passport; clearPush.do detaches the device from the user's
 * push messages; ShopLogin.json hands a logged-in user a token of the web shop.
 */
public class HomeRoutes {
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
                return mapOf("ok", true);
            case "ShopLogin.json":
                return shopLogin(p);
            case "ReadAllMessage.json":
                return readAllMessages(p, store);
            case "DeleteBMAccount.json": {
                // the account and every session of it are gone; it can log in no more
                Object userId = Backend.user(p).get("id");
                store.users.remove(userId);
                store.sessions.values().removeIf(userId::equals);
                return mapOf("ok", true);
            }
            case "GetMatchesByKeyword.json": {
                List<Map<String, Object>> found = find(store.matches.values(), p.get("keyword"), "name", "chineseName");
                return page(mapOf("matches", Backend.page(found, p)), found.size(), p);
            }
            case "GetBMLiveGames.json": {
                List<Map<String, Object>> found = find(store.games.values(), p.get("keyword"), "name", "homeTeamName", "awayTeamName");
                return page(mapOf("games", Backend.page(found, p)), found.size(), p);
            }
            case "SearchBMTeam.json": {
                List<Map<String, Object>> found = find(store.teams.values(), p.get("keyword"), "name", "teamName");
                String userId = Backend.userId(p);
                return page(mapOf("teams", Backend.page(found, p),
                        "myTeams", userId == null ? new ArrayList<Object>() : store.teamsOf(userId)), found.size(), p);
            }
            default:
                return null;
        }
    }

    // The items whose given fields contain the keyword; no keyword finds them all
    private static List<Map<String, Object>> find(Collection<Map<String, Object>> items, String keyword, String... fields) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            boolean hit = keyword == null || keyword.trim().isEmpty();
            for (int i = 0; !hit && i < fields.length; i++) {
                Object value = item.get(fields[i]);
                hit = value != null && String.valueOf(value).contains(keyword.trim());
            }
            if (hit) {
                found.add(item);
            }
        }
        return found;
    }

    private static Map<String, Object> page(Map<String, Object> result, int count, Map<String, String> p) {
        result.put("count", count);
        result.put("pageNum", p.getOrDefault("pageNum", "1"));
        result.put("pageSize", p.getOrDefault("pageSize", "20"));
        return result;
    }

    private static Object logout(Map<String, String> p, Store store) {
        String passport = p.get("passport");
        if (passport == null || store.sessions.remove(passport) == null) {
            throw new Backend.ApiError(401, "请先登录");
        }
        return mapOf("ok", true);
    }

    /**
     * The message centre's system row (BMSystemMessageModel): the newest of the user's messages, with the
     * number still unread; null when the user has none.
     */
    static Map<String, Object> latestSystemMessage(List<Map<String, Object>> messages) {
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        Map<String, Object> latest = null;
        int unread = 0;
        for (Map<String, Object> message : messages) {
            if (Integer.valueOf(0).equals(message.get("status"))) {
                unread++;
            }
            if (latest == null || String.valueOf(message.get("beginDate")).compareTo(String.valueOf(latest.get("beginDate"))) >= 0) {
                latest = message;
            }
        }
        return mapOf("id", latest.get("id"), "title", latest.get("title"), "summary", latest.get("desc"), "type", "system",
                "url", latest.get("deeplink"), "createDate", latest.get("beginDate"),
                "alreadyRead", unread == 0, "unReadMsgCount", unread);
    }

    // The message centre's "mark all read": every message of the user is read
    private static Object readAllMessages(Map<String, String> p, Store store) {
        List<Map<String, Object>> list = store.messages.get(Backend.user(p).get("id"));
        if (list != null) {
            for (Map<String, Object> message : list) {
                message.put("status", 1);
                message.put("unReadMsgCount", 0);
            }
        }
        return mapOf("code", 200, "ok", true);
    }

    private static Object shopLogin(Map<String, String> p) {
        if (p.get("sessionId") != null && !p.containsKey("passport")) {
            p.put("passport", p.get("sessionId"));
        }
        String userId = (String) Backend.user(p).get("id");
        String token = UUID.randomUUID().toString().replace("-", "");
        shopTokens.put(token, userId);
        return mapOf("token", token, "shopId", p.get("shopId"));
    }
}
