// Backend stand-in (game schedule): the schedule lists, creating games/trainings/activities,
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

import static backend.Store.mapOf;

public class ScheduleRoutes {

    private static final String[] CITIES = {"110100", "北京", "B", Store.AREA_ID, Store.AREA_NAME, "S", "440100", "广州", "G",
            "440300", "深圳", "S", "330100", "杭州", "H", "510100", "成都", "C"};

    private static int nextId = 1;

    public static Object route(String name, Map<String, String> p, Store store) {
        switch (name) {
            case "GetBMGameListByTeamId.json":
                return gameList(store, teamGames(store, required(p, "teamId", "缺少球队")), p);
            case "GetBMGameListByTeamId3.json":
                return teamSchedule(store, p);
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
            case "UpdateBMGame.json":
                return update(store, p);
            case "CreateBMTraining.json":
                return create(store, p, p.get("teamId"), "training");
            case "CancelBMGame.json":
                return cancel(store, p);
            case "GetCityList.json":
                return cities();
            case "GetBMGameUserList4.json":
                return gameUsers(store, p);
            case "UpdateBMGameUserStatus2.json":
                return moveGameUser(store, p);
            case "GetBMGameUsers.json":
                return teamAnswers(store, p);
            case "UpdateBMGameEvents.json":
                return updateEvents(store, p);
            case "GetBMTeamLastGameRatingScore.json":
                return lastGameRating(store, p);
            case "GetBMTeamUniform.json":
                return mapOf("uniform", uniform(store, required(p, "teamId", "缺少球队")));
            case "UpdateBMTeamUniform.json":
                return updateUniform(store, p);
            case "GetBMGameMVPList.json":
                return mvpList(store, p);
            case "UpdateBMGameMVP.json":
                return voteMvp(store, p);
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
                // a cancelled game is left out, but not a refused invite (the schedule shows it 被拒绝)
                if ((!Integer.valueOf(-1).equals(game.get("status")) || Integer.valueOf(-1).equals(game.get("PKStatus")))
                        && !Integer.valueOf(-2).equals(game.get("status"))) {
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
            Map<String, Object> item = view(store, game, Backend.userId(p));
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
        return mapOf("count", up.size() + down.size(), "upCount", up.size(), "downCount", down.size(),
                "pageNum", pageNum(p), "pageSize", 20, "games", page);
    }

    /**
     * The team schedule (BMTeamGameListPage): filterType is the kind ("" for all); dateOrder 0 pages around
     * currentDate as gameList does, dateOrder 1 sends every game newest first as "down" pages.
     */
    private static Map<String, Object> teamSchedule(Store store, Map<String, String> p) {
        List<Map<String, Object>> games = teamGames(store, required(p, "teamId", "缺少球队"));
        Map<String, String> q = new LinkedHashMap<>(p);
        q.put("type", p.get("filterType"));
        if (!"1".equals(p.get("dateOrder"))) {
            return gameList(store, games, q);
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> game : games) {
            Map<String, Object> item = view(store, game, Backend.userId(p));
            if (q.get("type") == null || q.get("type").isEmpty() || q.get("type").equals(item.get("type"))) {
                all.add(0, item);
            }
        }
        List<Map<String, Object>> page = "up".equals(p.get("direction")) ? new ArrayList<Map<String, Object>>() : Backend.page(all, p);
        return mapOf("count", all.size(), "upCount", 0, "downCount", all.size(),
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
                // newest first: the calendar turns the list round to find a day's games in date order
                list.add(0, view(store, game, Backend.userId(p)));
            }
        }
        return mapOf("count", list.size(), "pageNum", pageNum(p), "pageSize", 20, "games", Backend.page(list, p));
    }

    // A game as the app reads it wherever it is sent: the app's type names, the two teams and its sign-ups (as the game detail counts them)
    static Map<String, Object> view(Store store, Map<String, Object> game) {
        return view(store, game, null);
    }

    // ... with the viewer's own answer as relationGame: -100 none, 0 leave, 1 signed up, 2 undecided
    static Map<String, Object> view(Store store, Map<String, Object> game, String userId) {
        Map<String, Object> item = new LinkedHashMap<>(game);
        Integer mine = userId == null ? null : GameDetailRoutes.statusOf(store, (String) game.get("id"), userId);
        item.put("relationGame", mine == null ? -100 : mine);
        item.put("attendCount", GameDetailRoutes.attendCount(store, (String) game.get("id")));
        Object type = game.get("type");
        item.put("type", "比赛".equals(type) ? "game" : "训练".equals(type) ? "training" : type);
        Map<String, Object> home = store.teams.get(game.get("homeTeamId"));
        if (home != null) {
            item.put("homeTeam", home);
        }
        Map<String, Object> away = store.teams.get(game.get("awayTeamId"));
        if (away != null) {
            item.put("awayTeam", away);
        } else if ("game".equals(item.get("type"))) {
            // a game created without an opponent still names its away side (the calendar reads its badge)
            item.put("awayTeam", mapOf("id", "", "name", game.get("awayTeamName") == null ? "" : game.get("awayTeamName"), "badge", ""));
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
        Map<String, Object> game = mapOf("id", id, "type", type, "gameType", p.get("gameType"),
                "name", p.get("catalog") != null ? p.get("catalog") : p.get("gameType"), "catalog", p.get("catalog"),
                "sportType", p.get("sportType") != null ? p.get("sportType") : home.get("sportType"),
                "teamId", teamId, "homeTeamId", teamId, "homeTeamName", home.get("name"), "homeTeamBadge", home.get("badge"),
                "location", p.get("location"), "venueName", venue, "venueId", p.get("venueId"), "areaId", Store.AREA_ID,
                "beginDate", format(begin), "endDate", format(begin + duration * 60000L), "duration", duration,
                "remark", p.get("remark"), "publicReg", number(p.get("publicReg"), 0), "pending", number(p.get("pending"), 0),
                "limitAttendCount", number(p.get("limitAttendCount"), 0), "record", number(p.get("record"), 0),
                "matchId", p.get("matchId"), "status", 0, "isGameOver", false, "isGameStart", false,
                "homeScore", -1, "awayScore", -1, "homePenalty", -1, "awayPenalty", -1, "needScore", 1, "attendCount", 0,
                "createUser", user.get("id"), "createDate", format(System.currentTimeMillis()));
        String awayId = p.get("awayTeamId");
        if (awayId != null && store.teams.containsKey(awayId)) {
            Map<String, Object> away = store.teams.get(awayId);
            game.put("awayTeamId", awayId);
            game.put("awayTeamName", away.get("name"));
            game.put("awayTeamBadge", away.get("badge"));
            if (!awayId.equals(teamId) && number(p.get("record"), 0) != 1) {
                // a game to come against another team of the app invites it (a PK) until its leader answers
                game.put("isPK", 1);
                game.put("PKStatus", 0);
            }
        } else if (p.get("awayTeamName") != null) {
            game.put("awayTeamName", p.get("awayTeamName"));
            game.put("awayTeamBadge", p.get("awayTeamBadge"));
        }
        store.games.put(id, game);
        return mapOf("gameId", id);
    }

    // 修改比赛 (UpdateBMGame): the creator or a leader of either side changes what the form sends
    private static Map<String, Object> update(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> game = game(store, p);
        Map<String, Object> home = store.teams.get(game.get("homeTeamId"));
        Map<String, Object> away = store.teams.get(game.get("awayTeamId"));
        if (!user.get("id").equals(game.get("createUser")) && (home == null || !user.get("id").equals(home.get("teamLeaderId")))
                && (away == null || !user.get("id").equals(away.get("teamLeaderId")))) {
            throw new Backend.ApiError(403, "只有管理员可以修改");
        }
        for (String key : new String[]{"gameType", "sportType", "remark", "costDesc", "regEndDate", "regBeginDate",
                "homeClothesColor", "awayClothesColor", "location", "venueId"}) {
            if (p.get(key) != null) {
                game.put(key, p.get(key));
            }
        }
        if (p.get("venueName") != null || p.get("location") != null) {
            game.put("venueName", p.get("venueName") != null ? p.get("venueName") : p.get("location"));
        }
        game.put("publicReg", number(p.get("publicReg"), number(String.valueOf(game.get("publicReg")), 0)));
        game.put("pending", number(p.get("pending"), number(String.valueOf(game.get("pending")), 0)));
        game.put("limitAttendCount", number(p.get("limitAttendCount"), 0));
        if (p.get("beginDate") != null && !p.get("beginDate").isEmpty()) {
            long begin = time(p.get("beginDate"));
            int duration = number(p.get("duration"), number(String.valueOf(game.get("duration")), 120));
            game.put("beginDate", format(begin));
            game.put("endDate", format(begin + duration * 60000L));
            game.put("duration", duration);
        }
        String awayId = p.get("awayTeamId");
        if (awayId != null && store.teams.containsKey(awayId)) {
            if (!awayId.equals(game.get("awayTeamId")) && !awayId.equals(game.get("homeTeamId"))) {
                // another team of the app is invited anew
                game.put("isPK", 1);
                game.put("PKStatus", 0);
            }
            game.put("awayTeamId", awayId);
            game.put("awayTeamName", store.teams.get(awayId).get("name"));
            game.put("awayTeamBadge", store.teams.get(awayId).get("badge"));
        } else if (p.get("awayTeamName") != null && (awayId == null || "-1".equals(awayId))) {
            game.remove("awayTeamId");
            game.remove("isPK");
            game.remove("PKStatus");
            game.put("awayTeamName", p.get("awayTeamName"));
            game.put("awayTeamBadge", p.get("awayTeamBadge"));
        }
        return mapOf("gameId", game.get("id"));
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
        // status -2 deletes the game, otherwise it is cancelled
        game.put("status", "-2".equals(p.get("status")) ? -2 : -1);
        return mapOf("gameId", game.get("id"));
    }

    // Groups of the attendance list, as the manager moves players (BMRemoveDialog codes)
    private static final String[] GROUPS = {"请假", "报名", "待定", "未回应", "鸽子", "移出报名", "出勤"};
    // store -> game id -> user id -> group code set by a manager
    private static final Map<Store, Map<String, Map<String, Integer>>> MOVES = new java.util.WeakHashMap<>();

    private static synchronized Map<String, Integer> moves(Store store, String gameId) {
        return MOVES.computeIfAbsent(store, k -> new LinkedHashMap<>()).computeIfAbsent(gameId, k -> new LinkedHashMap<>());
    }

    private static Map<String, Object> game(Store store, Map<String, String> p) {
        Map<String, Object> game = store.games.get(required(p, "gameId", "缺少比赛"));
        if (game == null) {
            throw new Backend.ApiError(404, "比赛不存在");
        }
        return game;
    }

    // The team of the request (the home team without one); it must play in the game
    private static String gameTeam(Map<String, Object> game, Map<String, String> p) {
        String teamId = p.get("teamId");
        if (teamId == null || teamId.isEmpty() || "null".equals(teamId)) {
            return (String) game.get("homeTeamId");
        }
        if (!teamId.equals(game.get("homeTeamId")) && !teamId.equals(game.get("awayTeamId"))) {
            throw new Backend.ApiError(400, "球队未参加该比赛");
        }
        return teamId;
    }

    /**
     * GetBMGameUserList4Model: the team's players of a game by group. A player's group is the one a manager
     * moved them to, else their own answer on the game page (GameDetailRoutes: 1 sign-up, 0 leave, 2 undecided),
     * else "no reply". Sign-ups beyond limitAttendCount queue (signSeqs).
     */
    private static Map<String, Object> gameUsers(Store store, Map<String, String> p) {
        Object viewer = Backend.user(p).get("id");
        Map<String, Object> game = game(store, p);
        String gameId = (String) game.get("id");
        String teamId = gameTeam(game, p);
        Map<String, Integer> moved = moves(store, gameId);
        List<String> ids = new ArrayList<>(store.members.get(teamId));
        for (String id : moved.keySet()) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        Map<String, Map<String, Object>> temps = temporaries(store, teamId);
        List<List<Object>> groups = new ArrayList<>();
        for (int i = 0; i < GROUPS.length; i++) {
            groups.add(new ArrayList<>());
        }
        for (String id : ids) {
            int code = group(store, gameId, id);
            Map<String, Object> user = store.users.containsKey(id) ? store.users.get(id) : temps.get(id);
            if (user == null) {
                continue;
            }
            String reason = GameDetailRoutes.reasonOf(store, gameId, id);
            groups.get(code).add(mapOf("id", id, "nickName", user.get("nickName"), "avatar", user.get("avatar"),
                    "number", user.get("number"), "mobile", user.get("mobile"), "relationTeam", MemberRoutes.relation(store, teamId, id), "status", code,
                    "absentReason", reason == null ? "" : reason, "reason", reason == null ? "" : reason,
                    "updateDate", format(System.currentTimeMillis())));
        }
        int limit = number(String.valueOf(game.get("limitAttendCount")), 0);
        List<Object> signs = groups.get(1);
        List<Object> queue = new ArrayList<>();
        while (limit > 0 && signs.size() > limit) {
            queue.add(0, signs.remove(signs.size() - 1));
        }
        return mapOf("beginDate", game.get("beginDate"), "regBeginDate", game.get("regBeginDate"),
                "pending", number(String.valueOf(game.get("pending")), 0), "limitAttendCount", limit, "relationTeam", MemberRoutes.relation(store, teamId, viewer),
                "signs", signs, "signSeqs", queue, "absents", groups.get(0), "undetermins", groups.get(2),
                "others", groups.get(3), "gezis", groups.get(4), "outs", groups.get(5), "participates", groups.get(6));
    }

    /**
     * The team's players who played in a game (user or temporary player records): those a manager moved to 出勤
     * and those signed up and not moved elsewhere, as the attendance list shows them.
     */
    static List<Map<String, Object>> attended(Store store, String gameId, String teamId) {
        Map<String, Map<String, Object>> temps = temporaries(store, teamId);
        List<String> ids = new ArrayList<>(store.members.get(teamId));
        ids.addAll(temps.keySet());
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            int code = group(store, gameId, id);
            if (code == 1 || code == 6) {
                list.add(store.users.containsKey(id) ? store.users.get(id) : temps.get(id));
            }
        }
        return list;
    }

    // A manager marks whether a player came: into 出勤, or 鸽子 (did not come); null drops the mark
    static synchronized void markAttended(Store store, String gameId, String userId, Boolean came) {
        if (came == null) {
            moves(store, gameId).remove(userId);
        } else {
            moves(store, gameId).put(userId, came ? 6 : 4);
        }
    }

    // A player's group: where a manager moved them, else their answer on the game page, else 3 (no reply)
    private static int group(Store store, String gameId, String userId) {
        Integer code = moves(store, gameId).get(userId);
        if (code == null) {
            code = GameDetailRoutes.statusOf(store, gameId, userId);
        }
        return code == null ? 3 : code;
    }

    // BMGameDetailModel of one team's players in a game (the opponent's sign-ups): signed up, on leave, queued, played
    private static Map<String, Object> teamAnswers(Store store, Map<String, String> p) {
        Backend.user(p);
        Map<String, Object> game = game(store, p);
        String gameId = (String) game.get("id");
        List<List<Object>> groups = new ArrayList<>();
        for (int i = 0; i < GROUPS.length; i++) {
            groups.add(new ArrayList<>());
        }
        for (String id : store.members.get(gameTeam(game, p))) {
            Map<String, Object> user = store.users.get(id);
            groups.get(group(store, gameId, id)).add(mapOf("id", id, "userId", id, "nickName", user.get("nickName"),
                    "avatar", user.get("avatar"), "number", user.get("number"), "position", user.get("position")));
        }
        int limit = number(String.valueOf(game.get("limitAttendCount")), 0);
        List<Object> attend = groups.get(1);
        List<Object> queue = new ArrayList<>();
        while (limit > 0 && attend.size() > limit) {
            queue.add(0, attend.remove(attend.size() - 1));
        }
        return mapOf("attendPlayers", attend, "absentPlayers", groups.get(0), "undeterminedPlayers", groups.get(2),
                "queuePlayers", queue, "paticipatePlayers", groups.get(6));
    }

    // The per-player counts of UpdateBMGameEvents: request key -> key of the game's event row (BMGameEventModel)
    private static final String[][] EVENT_KEYS = {{"goal", "goalCount"}, {"assist", "assistCount"},
            {"yellow", "yellowCardCount"}, {"red", "redCardCount"}};

    /**
     * A manager of the team sets a player's counts (goal, assist, yellow, red; as parameters or in the "stats"
     * JSON) in a game. The rows are kept on the game as gamePlayers, which the game detail sends; all counts 0
     * removes the player's row.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> updateEvents(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> game = game(store, p);
        String teamId = gameTeam(game, p);
        if (!user.get("id").equals(store.teams.get(teamId).get("teamLeaderId")) && !user.get("id").equals(game.get("createUser"))) {
            throw new Backend.ApiError(403, "只有队长和管理员可以录入数据");
        }
        String userId = required(p, "userId", "请选择球员");
        Map<String, Object> player = store.users.containsKey(userId) ? store.users.get(userId) : temporaries(store, teamId).get(userId);
        if (player == null) {
            throw new Backend.ApiError(404, "球员不存在");
        }
        Map<String, String> values = new LinkedHashMap<>(p);
        if (p.get("stats") != null) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : com.google.gson.JsonParser.parseString(p.get("stats")).getAsJsonObject().entrySet()) {
                values.put(e.getKey(), e.getValue().getAsString());
            }
        }
        Map<String, Object> row = mapOf("id", userId, "userId", userId, "playerId", userId, "teamId", teamId,
                "gameId", game.get("id"), "group", number(p.get("group"), 0), "nickName", player.get("nickName"), "trueName", player.get("nickName"),
                "number", player.get("number"), "avatar", player.get("avatar"), "isParticipate", 1);
        int total = 0;
        for (String[] key : EVENT_KEYS) {
            int count = Math.max(0, number(values.get(key[0]), 0));
            row.put(key[1], count);
            total += count;
        }
        synchronized (ScheduleRoutes.class) {
            List<Object> rows = (List<Object>) game.get("gamePlayers");
            if (rows == null) {
                rows = new ArrayList<>();
                game.put("gamePlayers", rows);
            }
            int at = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                if (userId.equals(((Map<String, Object>) rows.get(i)).get("id"))) {
                    at = i;
                }
            }
            if (at < rows.size()) {
                rows.remove(at);
            }
            if (total > 0) {
                rows.add(Math.min(at, rows.size()), row);
            }
        }
        return mapOf("result", "ok");
    }

    /**
     * GetBMTeamLastGameRatingScoreModel for the viewer after signing up for latestGameId: the team's games
     * they played, their goals and assists there, the team's latest finished game before this one, and the
     * average of the ratings they got in all their games.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> lastGameRating(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        String teamId = required(p, "teamId", "缺少球队");
        if (!store.teams.containsKey(teamId)) {
            throw new Backend.ApiError(404, "球队不存在");
        }
        String userId = (String) user.get("id");
        int played = 0;
        int goals = 0;
        int assists = 0;
        Map<String, Object> last = null;
        for (Map<String, Object> game : teamGames(store, teamId)) {
            if (!Boolean.TRUE.equals(game.get("isGameOver")) || game.get("id").equals(p.get("latestGameId"))) {
                continue;
            }
            last = game;
            int code = group(store, (String) game.get("id"), userId);
            boolean counted = code == 1 || code == 6;
            if (game.get("gamePlayers") != null) {
                for (Object row : (List<Object>) game.get("gamePlayers")) {
                    Map<String, Object> event = (Map<String, Object>) row;
                    if (userId.equals(event.get("id"))) {
                        counted = true;
                        goals += ((Number) event.get("goalCount")).intValue();
                        assists += ((Number) event.get("assistCount")).intValue();
                    }
                }
            }
            played += counted ? 1 : 0;
        }
        Map<String, Object> lastGame = null;
        if (last != null) {
            int code = group(store, (String) last.get("id"), userId);
            lastGame = mapOf("id", last.get("id"), "gameUserId", userId, "isParticipate", code == 1 || code == 6 ? 1 : 0, "ratingScore", "");
        }
        // the historical average: the ratings the viewer got in all their games (2 to 10, one decimal)
        int total = 0;
        int count = 0;
        for (String gameId : store.games.keySet()) {
            for (Map<String, Object> rating : GameDetailRoutes.ratingsOf(store, gameId, userId)) {
                total += (Integer) rating.get("score");
                count++;
            }
        }
        return mapOf("sportType", store.teams.get(teamId).get("sportType"), "participateCount", played, "ratio", 0,
                "ratingQuantity", count, "ratingScore", count == 0 ? "0.0" : String.format("%.1f", total / (double) count),
                "eventStats", mapOf("goalCount", goals, "assistCount", assists), "lastGame", lastGame);
    }

    // A team's usual shirt colours, "|"-joined ("" without any)
    private static String uniform(Store store, String teamId) {
        Map<String, Object> team = store.teams.get(teamId);
        if (team == null) {
            throw new Backend.ApiError(404, "球队不存在");
        }
        return team.get("uniform") == null ? "" : (String) team.get("uniform");
    }

    // A member saves the team's usual colours (no "uniform" clears them)
    private static Map<String, Object> updateUniform(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        String teamId = required(p, "teamId", "缺少球队");
        uniform(store, teamId);
        if (!store.members.get(teamId).contains(user.get("id"))) {
            throw new Backend.ApiError(403, "你不是该球队成员");
        }
        synchronized (ScheduleRoutes.class) {
            store.teams.get(teamId).put("uniform", p.get("uniform") == null ? "" : p.get("uniform"));
        }
        return mapOf("uniform", store.teams.get(teamId).get("uniform"));
    }

    // store -> game id -> voter id -> {best attacker id, best defender id}
    private static final Map<Store, Map<String, Map<String, String[]>>> VOTES = new java.util.WeakHashMap<>();

    private static synchronized Map<String, String[]> votes(Store store, String gameId) {
        return VOTES.computeIfAbsent(store, k -> new LinkedHashMap<>()).computeIfAbsent(gameId, k -> new LinkedHashMap<>());
    }

    /**
     * BMMVPModel: the candidates are the team's players who played (attendance, or signed up), each with the
     * votes for best attacker and best defender; "my" holds the viewer's own picks.
     */
    private static Map<String, Object> mvpList(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> game = game(store, p);
        String gameId = (String) game.get("id");
        Map<String, String[]> votes = votes(store, gameId);
        List<Object> users = new ArrayList<>();
        for (String id : store.members.get(gameTeam(game, p))) {
            int code = group(store, gameId, id);
            if (code != 1 && code != 6) {
                continue;
            }
            int attacker = 0;
            int defender = 0;
            for (String[] vote : votes.values()) {
                attacker += id.equals(vote[0]) ? 1 : 0;
                defender += id.equals(vote[1]) ? 1 : 0;
            }
            Map<String, Object> player = store.users.get(id);
            users.add(mapOf("id", id, "userId", id, "nickName", player.get("nickName"), "avatar", player.get("avatar"),
                    "number", player.get("number"), "attackerCount", attacker, "defenderCount", defender));
        }
        String[] mine = votes.containsKey(user.get("id")) ? votes.get(user.get("id")) : new String[]{"", ""};
        return mapOf("my", mapOf("id", user.get("id"), "bestAttacker", mine[0], "bestDefender", mine[1]), "users", users);
    }

    // The viewer's picks; a pick must be one of the game's candidates (or empty)
    private static Map<String, Object> voteMvp(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> game = game(store, p);
        String gameId = (String) game.get("id");
        String[] vote = {p.get("bestAttacker"), p.get("bestDefender")};
        for (int i = 0; i < 2; i++) {
            if (vote[i] == null || "null".equals(vote[i])) {
                vote[i] = "";
            }
            int code = vote[i].isEmpty() ? 1 : group(store, gameId, vote[i]);
            if (code != 1 && code != 6) {
                throw new Backend.ApiError(400, "只有出勤的队员才能成为最佳球员");
            }
        }
        synchronized (ScheduleRoutes.class) {
            votes(store, gameId).put((String) user.get("id"), vote);
        }
        return mapOf("result", "ok");
    }

    // The team's temporary players (MemberRoutes keeps them), by id
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> temporaries(Store store, String teamId) {
        Map<String, Map<String, Object>> temps = new LinkedHashMap<>();
        Map<String, Object> answer = (Map<String, Object>) MemberRoutes.route("getBMTeamUserList", params("teamId", teamId), store);
        Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) answer.get("messages")).get("data");
        for (Object temp : (List<Object>) data.get("temporaries")) {
            temps.put((String) ((Map<String, Object>) temp).get("id"), (Map<String, Object>) temp);
        }
        return temps;
    }

    // One of the team's temporary players, or null
    static Map<String, Object> temporary(Store store, String teamId, String id) {
        return temporaries(store, teamId).get(id);
    }

    private static Map<String, String> params(String key, String value) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    // A manager of the team (its leader, or the game's creator) moves a player (targetId) into a group
    private static Map<String, Object> moveGameUser(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> game = game(store, p);
        String teamId = gameTeam(game, p);
        if (!user.get("id").equals(store.teams.get(teamId).get("teamLeaderId")) && !user.get("id").equals(game.get("createUser"))) {
            throw new Backend.ApiError(403, "只有队长和管理员可以操作");
        }
        int code = number(p.get("status"), -1);
        if (code < 0 || code >= GROUPS.length) {
            throw new Backend.ApiError(400, "报名状态不正确");
        }
        String target = required(p, "targetId", "缺少球员");
        synchronized (ScheduleRoutes.class) {
            moves(store, (String) game.get("id")).put(target, code);
        }
        return mapOf("result", "ok");
    }

    private static Map<String, Object> cities() {
        List<Object> all = new ArrayList<>();
        for (int i = 0; i < CITIES.length; i += 3) {
            all.add(mapOf("id", CITIES[i], "name", CITIES[i + 1], "fullName", CITIES[i + 1] + "市", "code", CITIES[i],
                    "sortLetters", CITIES[i + 2], "level", 2, "available", 1, "valid", 1));
        }
        return mapOf("count", all.size(), "allCitys", all, "recommendCitys", new ArrayList<>(all.subList(0, 4)));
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
        return mapOf("count", list.size(), "pageNum", pageNum(p), "pageSize", 20, "teams", Backend.page(list, p));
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
    static long time(Object value) {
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
