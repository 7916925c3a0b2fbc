// Backend stand-in (part P05, game schedule): the schedule lists, creating games/trainings/activities,
// cancelling a game, the city list and the opponent team lists.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.m;

public class PartRoutes05 {

    private static final String[] CITIES = {"110100", "北京", "B", "310100", "上海", "S", "440100", "广州", "G",
            "440300", "深圳", "S", "330100", "杭州", "H", "510100", "成都", "C"};

    private static int nextId = 1;

    public static Object route(String name, Map<String, String> p, Store store) {
        switch (name) {
            case "GetBMGameListByTeamId.json":
                return gameList(store, teamGames(store, required(p, "teamId", "缺少球队")), p);
            case "GetBMGameListByUserId.json": {
                List<Map<String, Object>> games = new ArrayList<>();
                for (Map<String, Object> team : store.teamsOf(Backend.userId(p))) {
                    for (Map<String, Object> game : teamGames(store, (String) team.get("id"))) {
                        if (!games.contains(game)) {
                            games.add(game);
                        }
                    }
                }
                return gameList(store, games, p);
            }
            case "GetBMGameListByDate.json":
                return gamesByDate(store, p);
            case "CreateBMGame.json":
                return create(store, p, p.get("homeTeamId"), p.containsKey("type") ? p.get("type") : "game");
            case "CreateBMTraining.json":
                return create(store, p, p.get("teamId"), "training");
            case "CancelBMGame.json":
                return cancel(store, p);
            case "GetCityList.json":
                return cities();
            case "GetAwayBMTeam.json":
                return teams(store, p, null);
            case "SearchBMTeam.json":
                return teams(store, p, p.get("keyword") == null ? "" : p.get("keyword"));
            default:
                return null;
        }
    }

    private static String required(Map<String, String> p, String key, String message) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty() || "null".equals(value)) {
            throw new Backend.ApiError(400, message);
        }
        return value;
    }

    // The games a team plays in, home or away, in date order
    private static List<Map<String, Object>> teamGames(Store store, String teamId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> game : store.games.values()) {
            if (teamId.equals(game.get("homeTeamId")) || teamId.equals(game.get("awayTeamId"))) {
                if (!Integer.valueOf(-1).equals(game.get("status"))) {
                    list.add(game);
                }
            }
        }
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(time(a.get("beginDate")), time(b.get("beginDate")));
            }
        });
        return list;
    }

    /**
     * "down" pages run forward from currentDate (the first one marked "next"), "up" pages run back
     * from it, nearest first; upCount/downCount are the totals on each side.
     */
    private static Map<String, Object> gameList(Store store, List<Map<String, Object>> games, Map<String, String> p) {
        long now = p.get("currentDate") == null ? System.currentTimeMillis() : time(p.get("currentDate"));
        String type = p.get("type");
        List<Map<String, Object>> up = new ArrayList<>();
        List<Map<String, Object>> down = new ArrayList<>();
        for (Map<String, Object> game : games) {
            Map<String, Object> item = view(store, game);
            if (type != null && !type.isEmpty() && !type.equals(item.get("type"))) {
                continue;
            }
            if (time(game.get("beginDate")) >= now) {
                down.add(item);
            } else {
                up.add(0, item);
            }
        }
        if (!down.isEmpty()) {
            down.get(0).put("currentGame", "next");
        }
        List<Map<String, Object>> page = Backend.page("up".equals(p.get("direction")) ? up : down, p);
        return m("count", up.size() + down.size(), "upCount", up.size(), "downCount", down.size(),
                "pageNum", pageNum(p), "pageSize", 20, "games", page);
    }

    private static Map<String, Object> gamesByDate(Store store, Map<String, String> p) {
        String teamId = required(p, "teamId", "缺少球队");
        long from = p.get("beginDate") == null ? Long.MIN_VALUE : time(p.get("beginDate"));
        long to = p.get("endDate") == null ? Long.MAX_VALUE : time(p.get("endDate"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> game : teamGames(store, teamId)) {
            long t = time(game.get("beginDate"));
            if (t >= from && t <= to) {
                list.add(view(store, game));
            }
        }
        return m("count", list.size(), "pageNum", pageNum(p), "pageSize", 20, "games", Backend.page(list, p));
    }

    // A game as the list rows read it: the app's type names and the two teams
    private static Map<String, Object> view(Store store, Map<String, Object> game) {
        Map<String, Object> item = new LinkedHashMap<>(game);
        Object type = game.get("type");
        item.put("type", "比赛".equals(type) ? "game" : "训练".equals(type) ? "training" : type);
        Map<String, Object> home = store.teams.get(game.get("homeTeamId"));
        if (home != null) {
            item.put("homeTeam", home);
        }
        Map<String, Object> away = store.teams.get(game.get("awayTeamId"));
        if (away != null) {
            item.put("awayTeam", away);
        }
        return item;
    }

    private static Map<String, Object> create(Store store, Map<String, String> p, String teamId, String type) {
        Map<String, Object> user = Backend.user(p);
        if (teamId == null || !store.teams.containsKey(teamId)) {
            throw new Backend.ApiError(400, "球队不存在");
        }
        if (!store.members.get(teamId).contains(user.get("id"))) {
            throw new Backend.ApiError(403, "你不是该球队成员");
        }
        if (p.get("beginDate") == null || p.get("beginDate").isEmpty()) {
            throw new Backend.ApiError(400, "请选择时间");
        }
        Map<String, Object> home = store.teams.get(teamId);
        String id = "p05g" + nextId++;
        String venue = p.get("venueName") != null ? p.get("venueName") : p.get("location");
        long begin = time(p.get("beginDate"));
        int duration = number(p.get("duration"), 120);
        Map<String, Object> game = m("id", id, "type", type, "gameType", p.get("gameType"),
                "name", p.get("catalog") != null ? p.get("catalog") : p.get("gameType"), "catalog", p.get("catalog"),
                "sportType", p.get("sportType") != null ? p.get("sportType") : home.get("sportType"),
                "teamId", teamId, "homeTeamId", teamId, "homeTeamName", home.get("name"), "homeTeamBadge", home.get("badge"),
                "location", p.get("location"), "venueName", venue, "venueId", p.get("venueId"), "areaId", Store.AREA_ID,
                "beginDate", format(begin), "endDate", format(begin + duration * 60000L), "duration", duration,
                "remark", p.get("remark"), "publicReg", number(p.get("publicReg"), 0), "pending", number(p.get("pending"), 0),
                "limitAttendCount", number(p.get("limitAttendCount"), 0), "record", number(p.get("record"), 0),
                "matchId", p.get("matchId"), "status", 0, "isGameOver", false, "isGameStart", false,
                "homeScore", 0, "awayScore", 0, "attendCount", 0, "createUser", user.get("id"), "createDate", format(System.currentTimeMillis()));
        String awayId = p.get("awayTeamId");
        if (awayId != null && store.teams.containsKey(awayId)) {
            Map<String, Object> away = store.teams.get(awayId);
            game.put("awayTeamId", awayId);
            game.put("awayTeamName", away.get("name"));
            game.put("awayTeamBadge", away.get("badge"));
        } else if (p.get("awayTeamName") != null) {
            game.put("awayTeamName", p.get("awayTeamName"));
            game.put("awayTeamBadge", p.get("awayTeamBadge"));
        }
        store.games.put(id, game);
        return m("gameId", id);
    }

    private static Map<String, Object> cancel(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> game = store.games.get(required(p, "gameId", "缺少活动"));
        if (game == null) {
            throw new Backend.ApiError(404, "活动不存在");
        }
        Object teamId = game.get("homeTeamId");
        Map<String, Object> team = store.teams.get(teamId);
        if (!user.get("id").equals(game.get("createUser")) && (team == null || !user.get("id").equals(team.get("teamLeaderId")))) {
            throw new Backend.ApiError(403, "只有管理员可以删除");
        }
        game.put("status", -1);
        return m("gameId", game.get("id"));
    }

    private static Map<String, Object> cities() {
        List<Object> all = new ArrayList<>();
        for (int i = 0; i < CITIES.length; i += 3) {
            all.add(m("id", CITIES[i], "name", CITIES[i + 1], "fullName", CITIES[i + 1] + "市", "code", CITIES[i],
                    "sortLetters", CITIES[i + 2], "level", 2, "available", 1, "valid", 1));
        }
        return m("count", all.size(), "allCitys", all, "recommendCitys", new ArrayList<>(all.subList(0, 4)));
    }

    // Teams of the same sport to play against, without the home team; a keyword filters by name
    private static Map<String, Object> teams(Store store, Map<String, String> p, String keyword) {
        Map<String, Object> home = store.teams.get(p.get("teamId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> team : store.teams.values()) {
            if (team == home) {
                continue;
            }
            if (keyword != null ? team.get("name").toString().contains(keyword)
                    : home == null || home.get("sportType").equals(team.get("sportType"))) {
                list.add(team);
            }
        }
        return m("count", list.size(), "pageNum", pageNum(p), "pageSize", 20, "teams", Backend.page(list, p));
    }

    private static int pageNum(Map<String, String> p) {
        return Math.max(1, number(p.get("pageNum"), 1));
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    // Reads the app's "yyyy-MM-dd'T'HH:mm:ssZ" dates and the store's "yyyy-MM-dd HH:mm:ss" ones
    private static long time(Object value) {
        String s = String.valueOf(value).trim().replace(' ', '+');
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd+HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern).parse(s).getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        throw new Backend.ApiError(400, "日期格式错误: " + value);
    }
}
