// Backend stand-in: the match-organising endpoints (P10): match info read and edit (name, intro, dates, area)
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.m;

public class PartRoutes10 {
    // The fields of a match its organiser may change with UpdateBMMatch.json
    private static final List<String> EDITABLE = Arrays.asList("chineseName", "description", "icon", "backgroundImage",
            "year", "term", "beginDate", "endDate", "areaId", "location");
    // match id -> id of the user who organises it
    private static final Map<String, String> organisers = new LinkedHashMap<>();
    private static Store seeded;

    public static Object route(String name, Map<String, String> p, Store store) {
        seed(store);
        switch (name) {
            case "GetBMMatchInfo.json":
                return matchInfo(p, store);
            case "UpdateBMMatch.json":
                return updateMatch(p, store);
            default:
                return null;
        }
    }

    private static void seed(Store store) {
        if (seeded == store) {
            return;
        }
        seeded = store;
        organisers.clear();
        organisers.put("m1", "u1");
        organisers.put("m2", "u2");
        for (Map<String, Object> match : store.matches.values()) {
            if (!match.containsKey("description")) {
                match.put("description", match.get("chineseName") + "，欢迎各队报名参赛。");
            }
        }
    }

    private static Map<String, Object> match(String id, Store store) {
        Map<String, Object> match = id == null ? null : store.matches.get(id);
        if (match == null) {
            throw new Backend.ApiError(404, "赛事不存在");
        }
        return match;
    }

    // matchRelation: 100 for the organiser, 0 for anyone else
    private static Map<String, Object> matchInfo(Map<String, String> p, Store store) {
        String matchId = p.get("matchId");
        Map<String, Object> match = match(matchId, store);
        String userId = Backend.userId(p);
        int relation = userId != null && userId.equals(organisers.get(matchId)) ? 100 : 0;
        return m("match", new LinkedHashMap<>(match), "matchRelation", relation, "teamGoUrl", "",
                "activities", new ArrayList<Object>(), "matchMessage", new ArrayList<Object>());
    }

    private static Map<String, Object> updateMatch(Map<String, String> p, Store store) {
        String userId = (String) Backend.user(p).get("id");
        String matchId = p.get("matchId");
        Map<String, Object> match = match(matchId, store);
        if (!userId.equals(organisers.get(matchId))) {
            throw new Backend.ApiError(403, "只有赛事管理员可以修改赛事信息");
        }
        if (p.containsKey("chineseName") && p.get("chineseName").trim().isEmpty()) {
            throw new Backend.ApiError(400, "请输入赛事名称");
        }
        for (String field : EDITABLE) {
            if (p.containsKey(field)) {
                // The app sends "|" for a value it clears
                String value = "|".equals(p.get(field)) ? "" : p.get(field);
                match.put(field, value);
                if ("chineseName".equals(field)) {
                    match.put("name", value);
                    match.put("title", value);
                }
            }
        }
        return m("id", matchId);
    }
}
