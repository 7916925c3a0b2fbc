// Backend stand-in: the team-home endpoints (P07): team search, create team, hot-team ranking, team history
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.m;

public class PartRoutes07 {
    // history id -> record (BMTeamHistoryModel shape, plus the team it belongs to)
    private static final Map<String, Map<String, Object>> histories = new LinkedHashMap<>();
    private static Store seeded;
    private static int nextId = 1;

    public static Object route(String name, Map<String, String> p, Store store) {
        seed(store);
        switch (name) {
            case "SearchBMTeam.json":
                return search(p, store);
            case "CreateBMTeam.json":
                return createTeam(p, store);
            case "GetBMHotTeamV2.json":
                return hotTeams(p, store);
            case "GetBMTeamDetailV2.json":
                return teamDetail(p, store);
            case "GetBMTeamInfo.json":
                return teamInfo(p, store);
            case "GetBmTeamUserCard.json":
                return userCard(p, store);
            case "UpdateBMTeam.json":
                return updateTeam(p, store);
            case "GetBMTeamHistoryList.json":
                return historyList(p, store);
            case "GetBMTeamHistoryDetail.json":
                return m("history", history(p.get("historyId"), Backend.userId(p), store));
            case "CreateBMTeamHistory.json":
                return saveHistory(p, store, null);
            case "UpdateBMTeamHistory.json":
                return saveHistory(p, store, history(p.get("historyId"), Backend.userId(p), store));
            case "DeleteBMTeamHistory.json":
                return deleteHistory(p, store);
            default:
                return null;
        }
    }

    // The seed history lives as long as the store it was made for; a new server starts it again
    private static void seed(Store store) {
        if (seeded == store) {
            return;
        }
        seeded = store;
        histories.clear();
        nextId = 1;
        addHistory("t1", "u1", "城市足球联赛", "冠军", "北京 朝阳", Store.date(-90));
        addHistory("t1", "u1", "春季友谊杯", "亚军", "北京 海淀", Store.date(-30));
    }

    private static Map<String, Object> addHistory(String teamId, String userId, String title, String result, String location, String recordDate) {
        String id = "h" + nextId++;
        Map<String, Object> h = m("id", id, "teamId", teamId, "type", "match", "objId", "", "title", title,
                "result", result, "location", location, "recordDate", recordDate, "matchIcon", "",
                "createUser", userId, "editor", userId, "editorRole", "队长", "editDate", Store.date(0));
        histories.put(id, h);
        return h;
    }

    // A team record with the fields the team lists read (establishedDate is a year)
    private static Map<String, Object> team(Map<String, Object> team) {
        Map<String, Object> t = new LinkedHashMap<>(team);
        if (!t.containsKey("establishedDate")) {
            t.put("establishedDate", 2020);
        }
        if (t.get("type") == null) {
            t.put("type", "成人");
        }
        if (t.get("color") == null) {
            t.put("color", "1|2");
        }
        if (!t.containsKey("establishedDateTime")) {
            t.put("establishedDateTime", t.get("establishedDate") + "-03-01 00:00:00");
        }
        return t;
    }

    private static Map<String, Object> search(Map<String, String> p, Store store) {
        String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
        String sportType = p.get("sportType");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> t : store.teams.values()) {
            boolean nameOk = keyword.isEmpty() || String.valueOf(t.get("name")).contains(keyword);
            boolean sportOk = sportType == null || sportType.isEmpty() || sportType.equals(t.get("catalog"));
            if (nameOk && sportOk) {
                found.add(team(t));
            }
        }
        int pageNum = Math.max(1, parse(p.get("pageNum"), 1));
        return m("count", found.size(), "pageNum", pageNum, "pageSize", 20, "teams", Backend.page(found, p),
                "myTeams", new ArrayList<Object>());
    }

    private static Map<String, Object> createTeam(Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        String teamName = p.get("name");
        if (teamName == null || teamName.trim().isEmpty()) {
            throw new Backend.ApiError(400, "请输入球队名称");
        }
        for (Map<String, Object> t : store.teams.values()) {
            if (teamName.trim().equals(t.get("name"))) {
                throw new Backend.ApiError(409, "球队名称已存在");
            }
        }
        String id = "t" + (store.teams.size() + 1);
        while (store.teams.containsKey(id)) {
            id = id + "x";
        }
        String userId = (String) user.get("id");
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        store.members.put(id, ids);
        String catalog = p.get("catalog") == null ? "足球" : p.get("catalog");
        String established = p.get("establishedDate");
        int year = established != null && established.length() >= 4 ? parse(established.substring(0, 4), 2020) : 2020;
        store.teams.put(id, m("id", id, "name", teamName.trim(), "teamName", teamName.trim(), "badge", p.get("badge"),
                "teamBadge", p.get("badge"), "teamId", id, "sportType", catalog, "catalog", catalog, "type", p.get("type"),
                "location", p.get("location"), "areaId", p.get("areaId"), "teamLeaderId", userId,
                "teamLeaderName", user.get("nickName"), "teamLeaderAvatar", user.get("avatar"),
                "memberCount", 1, "userCount", 1, "playerCount", 1, "winCount", 0, "loseCount", 0,
                "cityRank", store.teams.size() + 1, "status", 1, "summary", p.get("summary"), "color", p.get("color"),
                "establishedDate", year, "establishedDateTime", (established == null ? year + "-01-01" : established) + " 00:00:00",
                "createDate", Store.date(0)));
        return m("teamId", id, "groupId", "group-" + id);
    }

    private static Map<String, Object> hotTeams(Map<String, String> p, Store store) {
        String sportType = p.get("sportType");
        List<Map<String, Object>> teams = new ArrayList<>();
        for (Map<String, Object> t : store.teams.values()) {
            if (sportType == null || sportType.isEmpty() || sportType.equals(t.get("catalog"))) {
                teams.add(t);
            }
        }
        // Ranked by wins, then by fewer losses
        teams.sort(Comparator.comparingInt((Map<String, Object> t) -> -((Number) t.get("winCount")).intValue())
                .thenComparingInt(t -> ((Number) t.get("loseCount")).intValue()));
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> mine = new ArrayList<>();
        List<String> myTeamIds = new ArrayList<>();
        String userId = Backend.userId(p);
        if (userId != null) {
            for (Map<String, Object> t : store.teamsOf(userId)) {
                myTeamIds.add((String) t.get("id"));
            }
        }
        for (int i = 0; i < teams.size(); i++) {
            Map<String, Object> t = teams.get(i);
            Map<String, Object> rank = m("id", t.get("id"), "name", t.get("name"), "badge", t.get("badge"),
                    "county", t.get("location"), "isVip", 0, "cityRank", i + 1, "lastCityRank", i + 1, "rankTrend", 0);
            list.add(rank);
            if (myTeamIds.contains(t.get("id"))) {
                mine.add(rank);
            }
        }
        return m("city", Store.AREA_NAME, "publishDate", Store.date(0).substring(0, 10), "list", Backend.page(list, p),
                "myTeamList", mine);
    }

    // The team home: the team (with the reader's relation: 100 leader, 20 member, 0 other), its record, games and honours
    private static Map<String, Object> teamDetail(Map<String, String> p, Store store) {
        Map<String, Object> team = store.teams.get(p.get("teamId"));
        if (team == null) {
            throw new Backend.ApiError(404, "球队不存在");
        }
        String teamId = (String) team.get("id");
        String userId = Backend.userId(p);
        List<String> members = store.members.get(teamId);
        int relation = userId == null ? 0 : userId.equals(team.get("teamLeaderId")) ? 100
                : members != null && members.contains(userId) ? 20 : 0;
        Map<String, Object> info = team(team);
        info.put("relationTeam", relation);
        List<Map<String, Object>> games = new ArrayList<>();
        Map<String, Object> next = null;
        for (Map<String, Object> g : store.games.values()) {
            if (teamId.equals(g.get("homeTeamId")) || teamId.equals(g.get("awayTeamId"))) {
                games.add(g);
                boolean upcoming = ((Number) g.get("status")).intValue() == 0;
                if (upcoming && (next == null || String.valueOf(g.get("beginDate")).compareTo(String.valueOf(next.get("beginDate"))) < 0)) {
                    next = g;
                }
            }
        }
        List<Map<String, Object>> honours = new ArrayList<>();
        for (Map<String, Object> h : histories.values()) {
            if (teamId.equals(h.get("teamId"))) {
                honours.add(view(h, userId, store));
            }
        }
        Map<String, Object> detail = m("currentTeamInfo", info, "relationTeam", relation, "focus", 0,
                "winCount", team.get("winCount"), "loseCount", team.get("loseCount"), "drawCount", 0,
                "gameCount", games.size(), "games", games, "historyList", honours,
                "photoList", new ArrayList<Object>(), "photoNVideoCount", 0, "hasMessage", 0, "hasApply", 0);
        if (next != null) {
            detail.put("nextGame", next);
        }
        return detail;
    }

    // The reader's relation to a team: 100 leader, 20 member, 0 other
    private static int relation(Map<String, Object> team, String userId, Store store) {
        List<String> members = store.members.get(team.get("id"));
        return userId == null ? 0 : userId.equals(team.get("teamLeaderId")) ? 100
                : members != null && members.contains(userId) ? 20 : 0;
    }

    private static Map<String, Object> teamOf(Map<String, String> p, Store store) {
        Map<String, Object> team = p.get("teamId") == null ? null : store.teams.get(p.get("teamId"));
        if (team == null) {
            throw new Backend.ApiError(404, "球队不存在");
        }
        return team;
    }

    // The team info page: the team with the leader's phone and the reader's relation, and who brought the reader in
    private static Map<String, Object> teamInfo(Map<String, String> p, Store store) {
        Map<String, Object> team = teamOf(p, store);
        Map<String, Object> info = team(team);
        info.put("relationTeam", relation(team, Backend.userId(p), store));
        Map<String, Object> leader = store.users.get(team.get("teamLeaderId"));
        info.put("teamLeaderPhone", leader == null ? "" : leader.get("mobile"));
        return m("team", info, "inviter", m("nickName", info.get("teamLeaderName"), "avatar", info.get("teamLeaderAvatar")));
    }

    // The reader's card in the team (nick name, role, number, position)
    private static Map<String, Object> userCard(Map<String, String> p, Store store) {
        Map<String, Object> team = teamOf(p, store);
        Map<String, Object> user = Backend.user(p);
        int relation = relation(team, (String) user.get("id"), store);
        return m("userCard", m("teamId", team.get("id"), "userId", user.get("id"), "userInfo", user,
                "teamUserNickName", user.get("nickName"), "role", relation == 100 ? "队长" : "队员",
                "number", String.valueOf(user.get("number")), "position", String.valueOf(user.get("position"))));
    }

    // Only the leader edits the team
    private static Map<String, Object> updateTeam(Map<String, String> p, Store store) {
        Map<String, Object> team = teamOf(p, store);
        if (relation(team, (String) Backend.user(p).get("id"), store) < 100) {
            throw new Backend.ApiError(403, "只有队长可以修改球队信息");
        }
        String name = p.get("name");
        if (name == null || name.trim().isEmpty()) {
            throw new Backend.ApiError(400, "请输入球队名称");
        }
        team.put("name", name.trim());
        team.put("teamName", name.trim());
        for (String key : new String[]{"badge", "location", "areaId", "color", "type", "catalog", "summary"}) {
            if (p.get(key) != null) {
                team.put(key, p.get(key));
            }
        }
        team.put("teamBadge", team.get("badge"));
        team.put("sportType", team.get("catalog"));
        String established = p.get("establishedDate");
        if (established != null && established.length() >= 10) {
            team.put("establishedDate", parse(established.substring(0, 4), 2020));
            team.put("establishedDateTime", established.substring(0, 10) + " 00:00:00");
        }
        return m("ok", true);
    }

    private static Map<String, Object> historyList(Map<String, String> p, Store store) {
        String teamId = p.get("teamId");
        Map<String, Object> team = store.teams.get(teamId);
        if (team == null) {
            throw new Backend.ApiError(404, "球队不存在");
        }
        String userId = Backend.userId(p);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> h : histories.values()) {
            if (teamId.equals(h.get("teamId"))) {
                list.add(view(h, userId, store));
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> h) -> String.valueOf(h.get("recordDate"))).reversed());
        return m("team", team(team), "pageNum", Math.max(1, parse(p.get("pageNum"), 1)), "pageSize", 20,
                "count", list.size(), "matchCount", list.size(), "gameCount", 0, "goalCount", 0,
                "historyList", Backend.page(list, p));
    }

    // A history record as its reader sees it: editable by members of its team
    private static Map<String, Object> view(Map<String, Object> h, String userId, Store store) {
        Map<String, Object> v = new LinkedHashMap<>(h);
        List<String> members = store.members.get(h.get("teamId"));
        v.put("editable", userId != null && members != null && members.contains(userId) ? 1 : 0);
        return v;
    }

    private static Map<String, Object> history(String id, String userId, Store store) {
        Map<String, Object> h = id == null ? null : histories.get(id);
        if (h == null) {
            throw new Backend.ApiError(404, "记录不存在");
        }
        return view(h, userId, store);
    }

    private static Map<String, Object> saveHistory(Map<String, String> p, Store store, Map<String, Object> existing) {
        String userId = (String) Backend.user(p).get("id");
        String teamId = existing == null ? p.get("teamId") : (String) existing.get("teamId");
        List<String> members = store.members.get(teamId);
        if (members == null || !members.contains(userId)) {
            throw new Backend.ApiError(403, "只有球队成员可以编辑队史");
        }
        String title = p.get("title");
        if (title == null || title.trim().isEmpty()) {
            throw new Backend.ApiError(400, "请输入赛事名称");
        }
        Map<String, Object> h = existing == null
                ? addHistory(teamId, userId, title.trim(), p.get("result"), p.get("location"), p.get("recordDate"))
                : histories.get(existing.get("id"));
        h.put("title", title.trim());
        h.put("result", p.get("result"));
        h.put("location", p.get("location"));
        h.put("recordDate", p.get("recordDate"));
        h.put("editor", userId);
        h.put("editDate", Store.date(0));
        return m("id", h.get("id"));
    }

    private static Map<String, Object> deleteHistory(Map<String, String> p, Store store) {
        String userId = (String) Backend.user(p).get("id");
        Map<String, Object> h = history(p.get("historyId"), userId, store);
        if (((Number) h.get("editable")).intValue() == 0) {
            throw new Backend.ApiError(403, "只有球队成员可以删除队史");
        }
        histories.remove(h.get("id"));
        return m("id", h.get("id"));
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
