// Backend stand-in: the game detail endpoints - detail, sign-up/leave, attendance, score, insurance, leave reasons
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.mapOf;

/**
 * A game of Store.games is sent as BMGameDetailModel: {game, attendPlayers, absentPlayers, undeterminedPlayers,
 * queuePlayers, paticipatePlayers, relationTeam, homeTeam, awayTeam}. What a user answers for a game (1 attend,
 * 0 leave with a reason, 2 undecided) is kept here per game, as are the leave reasons each user gave before and
 * the games whose insurance offer a user skipped.
 */
public class GameDetailRoutes {
    // game id -> user id -> status (1 attend, 0 leave, 2 undecided)
    private static final Map<Store, Map<String, Map<String, Integer>>> STATUS = new java.util.WeakHashMap<>();
    // game id -> user id -> leave reason
    private static final Map<Store, Map<String, Map<String, String>>> REASONS = new java.util.WeakHashMap<>();
    // user id -> reasons given before, latest first
    private static final Map<Store, Map<String, List<String>>> HISTORY = new java.util.WeakHashMap<>();
    // user id -> game ids whose insurance offer was skipped ("month": all offers of the coming month)
    private static final Map<Store, Map<String, List<String>>> SKIPPED = new java.util.WeakHashMap<>();
    // game id -> rated user id -> rater user id -> {score, tags (tag ids), review}
    private static final Map<Store, Map<String, Map<String, Map<String, Map<String, Object>>>>> RATINGS = new java.util.WeakHashMap<>();
    // game id -> user id -> event counts (BMEventStats)
    private static final Map<Store, Map<String, Map<String, Map<String, Object>>>> STATS = new java.util.WeakHashMap<>();
    // user id -> insurance orders placed
    private static final Map<Store, Map<String, List<Map<String, Object>>>> ORDERS = new java.util.WeakHashMap<>();

    public static Object route(String name, Map<String, String> p, Store store) {
        switch (name) {
            case "GetBMGameDetail.json":
                return detail(store, p);
            case "GetBMGameDetail2.json":
                return detail2Both(store, p);
            case "GetBMGameUserList3.json":
                return ratingUsers(store, p);
            case "GetBMGameUserRatingTagList.json":
                return mapOf("list", ratingTags());
            case "GetBMGameUserStats.json":
                return userStats(store, p);
            case "UpdateBMGameUserStats.json":
                return updateUserStats(store, p);
            case "ViewBMGame.json":
                game(store, p);
                return mapOf("result", "ok");
            case "UpdateBMGameUserStatus.json":
                return dual(updateStatus(store, p));
            case "UpdateBMGameUserParticipation.json":
                return updateParticipation(store, p);
            case "RescueBMGameInvite.json":
                return rescueInvite(store, p);
            case "UpdateBMGameInviteStatus.json":
                return dual(inviteStatus(store, p));
            case "UpdateBMGameScore.json":
                return updateScore(store, p);
            case "GetBMGameUserList.json":
                // The member picker sends its user id as passport; MemberRoutes answers it
                return store.sessions.containsKey(p.get("passport")) ? gameUsers(store, p) : null;
            case "GetUserHistoryReasonList":
                return mapOf("list", history(store, Backend.user(p).get("id").toString()));
            case "getUserGameInsurance":
                return dual(insurance(store, p));
            case "skipInsurance":
                return dual(skipInsurance(store, p));
            case "getProducts":
                return products();
            case "simpleTrial":
                return trial(p);
            case "simpleCpsInsure":
                return insure(store, p);
            case "GetWechatApiAccessToken.json":
                // The poster's mini-program code: the access token comes from WeChat, which the stand-in cannot reach
                throw new Backend.ApiError(503, "微信服务暂不可用");
            default:
                return null;
        }
    }

    /** What the rater gave the rated user for a game ({score, tags, review}), or null. */
    public static synchronized Map<String, Object> ratingOf(Store store, String gameId, String ratedId, String raterId) {
        return ratings(store, gameId, ratedId).get(raterId);
    }

    // The ratings a player got in a game (BMGameOtherUserRate rows), tags by name
    public static synchronized List<Map<String, Object>> ratingsOf(Store store, String gameId, String ratedId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : ratings(store, gameId, ratedId).entrySet()) {
            Map<String, Object> rater = store.users.get(e.getKey());
            list.add(mapOf("id", list.size() + 1, "createUser", e.getKey(), "createUserName", rater == null ? "" : rater.get("nickName"),
                    "createUserAvatar", rater == null ? "" : rater.get("avatar"), "score", e.getValue().get("score"),
                    "review", e.getValue().get("review"), "tags", tagNames(e.getValue().get("tags"))));
        }
        return list;
    }

    /** A player's event counts of a game (goalCount, assistCount, ...). */
    public static synchronized Map<String, Object> statsOf(Store store, String gameId, String userId) {
        return stats(store, gameId, userId);
    }

    /** The insurance orders a user placed, oldest first (the form fields as sent, with orderId). */
    public static synchronized List<Map<String, Object>> ordersOf(Store store, String userId) {
        return orders(store, userId);
    }

    public static synchronized Integer statusOf(Store store, String gameId, String userId) {
        return statuses(store, gameId).get(userId);
    }

    /** How many signed up for a game (the detail's attendPlayers). */
    public static synchronized int attendCount(Store store, String gameId) {
        return (int) statuses(store, gameId).values().stream().filter(s -> s == 1).count();
    }

    public static synchronized String reasonOf(Store store, String gameId, String userId) {
        return reasons(store, gameId).get(userId);
    }

    private static synchronized Map<String, Integer> statuses(Store store, String gameId) {
        Map<String, Map<String, Integer>> all = STATUS.computeIfAbsent(store, k -> new LinkedHashMap<>());
        return all.computeIfAbsent(gameId, k -> new LinkedHashMap<>());
    }

    private static synchronized Map<String, String> reasons(Store store, String gameId) {
        Map<String, Map<String, String>> all = REASONS.computeIfAbsent(store, k -> new LinkedHashMap<>());
        return all.computeIfAbsent(gameId, k -> new LinkedHashMap<>());
    }

    private static synchronized List<String> history(Store store, String userId) {
        Map<String, List<String>> all = HISTORY.computeIfAbsent(store, k -> new LinkedHashMap<>());
        return all.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static synchronized List<String> skipped(Store store, String userId) {
        Map<String, List<String>> all = SKIPPED.computeIfAbsent(store, k -> new LinkedHashMap<>());
        return all.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static synchronized List<Map<String, Object>> orders(Store store, String userId) {
        Map<String, List<Map<String, Object>>> all = ORDERS.computeIfAbsent(store, k -> new LinkedHashMap<>());
        return all.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static Map<String, Object> game(Store store, Map<String, String> p) {
        String gameId = p.get("gameId");
        Map<String, Object> game = gameId == null ? null : store.games.get(gameId);
        if (game == null || Integer.valueOf(-2).equals(game.get("status"))) {
            throw new Backend.ApiError(404, "比赛不存在");
        }
        return game;
    }

    // The app's type names: the seed keeps the Chinese label
    private static String type(Object label) {
        if ("训练".equals(label) || "training".equals(label)) {
            return "training";
        }
        if ("活动".equals(label) || "activity".equals(label)) {
            return "activity";
        }
        return "game";
    }

    private static Map<String, Object> team(Store store, Object teamId) {
        Map<String, Object> team = teamId == null ? null : store.teams.get(teamId);
        return team == null ? null : new LinkedHashMap<>(team);
    }

    private static Map<String, Object> player(Store store, String userId, String teamId, String reason) {
        return player(store.users.get(userId), teamId, reason);
    }

    // A user's or a temporary player's record as a player of the team
    private static Map<String, Object> player(Map<String, Object> user, String teamId, String reason) {
        Object userId = user.get("id");
        return mapOf("id", userId, "userId", userId, "playerId", userId, "teamId", teamId, "nickName", user.get("nickName"),
                "trueName", user.get("nickName"), "avatar", user.get("avatar"), "position", user.get("position"),
                "number", user.get("number"), "userNumber", user.get("number"), "absentReason", reason == null ? "" : reason);
    }

    private static Map<String, Object> detail(Store store, Map<String, String> p) {
        Map<String, Object> source = game(store, p);
        String userId = Backend.userId(p);
        String homeId = (String) source.get("homeTeamId");
        // the side the request names (the home team without one): the viewer's rank, who played and who has not answered are of it
        String teamId = given(p.get("teamId")) && store.members.containsKey(p.get("teamId")) ? p.get("teamId") : homeId;
        Map<String, Integer> statuses = statuses(store, (String) source.get("id"));
        Map<String, String> reasons = reasons(store, (String) source.get("id"));

        List<Object> attend = new ArrayList<>();
        List<Object> absent = new ArrayList<>();
        List<Object> undetermined = new ArrayList<>();
        List<Object> participate = new ArrayList<>();
        for (Map.Entry<String, Integer> e : statuses.entrySet()) {
            Map<String, Object> player = player(store, e.getKey(), homeId, reasons.get(e.getKey()));
            if (e.getValue() == 1) {
                attend.add(player);
            } else if (e.getValue() == 0) {
                absent.add(player);
            } else {
                undetermined.add(player);
            }
        }
        // who played: the attendance a manager keeps (编辑出勤队员), else the sign-ups
        for (Map<String, Object> played : ScheduleRoutes.attended(store, (String) source.get("id"), teamId)) {
            participate.add(player(played, teamId, null));
        }

        Map<String, Object> game = new LinkedHashMap<>(source);
        game.put("type", type(source.get("type")));
        game.put("catalog", source.get("sportType"));
        game.put("homeTeam", team(store, homeId));
        // a game created without an opponent still names its away side (the detail shows both sides of a game)
        Map<String, Object> away = team(store, source.get("awayTeamId"));
        if (away == null && "game".equals(game.get("type"))) {
            away = mapOf("id", "", "name", source.get("awayTeamName") == null ? "" : source.get("awayTeamName"), "badge", "");
        }
        game.put("awayTeam", away);
        if (source.get("awayTeamId") == null) {
            // no opponent of the app: the app reads its away id as a number, -1 for none
            game.put("awayTeamId", "-1");
        }
        if (source.get("duration") == null && source.get("endDate") != null && source.get("beginDate") != null) {
            // a seeded game gives its length in minutes from its begin to its end (the stand-in's 120 when none)
            long minutes = (ScheduleRoutes.time(source.get("endDate")) - ScheduleRoutes.time(source.get("beginDate"))) / 60000;
            game.put("duration", minutes > 0 ? minutes : 120);
        }
        if (ScheduleRoutes.time(source.get("beginDate")) > System.currentTimeMillis()
                && Integer.valueOf(0).equals(source.get("homeScore")) && Integer.valueOf(0).equals(source.get("awayScore"))) {
            // a game yet to begin without a goal (a live stream may score one early) has no score (-1), as the lists tell it
            game.put("homeScore", -1);
            game.put("awayScore", -1);
        }
        Integer mine = userId == null ? null : statuses.get(userId);
        game.put("relationGame", mine == null ? -1 : mine);
        game.put("attendCount", attend.size());
        game.put("absentCount", absent.size());
        int unanswered = 0;
        for (String id : store.members.get(teamId)) {
            unanswered += statuses.containsKey(id) ? 0 : 1;
        }
        game.put("unReadPlayerCount", unanswered);
        if (!game.containsKey("regBeginDate")) {
            game.put("regBeginDate", "");
        }
        // kit colours: "0" when the team set none
        game.putIfAbsent("homeClothesColor", "0");
        game.putIfAbsent("awayClothesColor", "0");
        game.putIfAbsent("remark", "");
        // the seed games ask for no player tags, so every viewer meets them
        game.putIfAbsent("gameTagValid", true);
        // the players' counts of 添加数据 (gamePlayers) show as player statistics (eventMode 1) unless the game says otherwise
        if (source.get("gamePlayers") != null) {
            game.putIfAbsent("eventMode", 1);
        }

        // A team member sees the game as one of theirs; the team leader or the creator may manage it
        int relationTeam = relation(store, teamId, userId);
        // relationHomeTeam/relationAwayTeam on the app's scale (the ratings read them)
        return mapOf("game", game, "attendPlayers", attend, "absentPlayers", absent, "undeterminedPlayers", undetermined,
                "queuePlayers", new ArrayList<Object>(), "paticipatePlayers", participate, "lives", new ArrayList<Object>(),
                "relationTeam", relationTeam, "homeTeam", team(store, homeId), "awayTeam", away,
                "livesCount", 0, "relationHomeTeam", relation(store, homeId, userId),
                "relationAwayTeam", relation(store, (String) source.get("awayTeamId"), userId));
    }

    /*
     * The Kotlin screens (Retrofit, MatchDetailApiResponse) read {code: 200, messages: {data: model}}; the
     * older screens (Volley) read the model itself. envelope gives the first; dual gives both in one object.
     */
    private static Map<String, Object> envelope(Object data) {
        return mapOf("code", 200, "messages", mapOf("data", data));
    }

    @SuppressWarnings("unchecked")
    private static Object dual(Object model) {
        Map<String, Object> answer = model instanceof Map ? new LinkedHashMap<>((Map<String, Object>) model) : new LinkedHashMap<>();
        answer.put("code", 200);
        answer.put("messages", mapOf("data", model));
        return answer;
    }

    private static Map<String, Object> apiTeam(Store store, Object teamId, Object name, Object badge) {
        Map<String, Object> team = teamId == null ? null : store.teams.get(teamId);
        if (team != null) {
            return mapOf("teamId", team.get("id"), "teamName", team.get("name"), "badge", team.get("badge"));
        }
        return mapOf("teamId", teamId == null ? "-1" : teamId, "teamName", name, "badge", badge);
    }

    // A player as MatchDetailData lists them (BMGameUserState): status 1 attend, 0 leave, 2 undecided
    private static Map<String, Object> userState(Store store, String userId, int status, String reason, int relationTeam) {
        return userState(store.users.get(userId), status, reason, relationTeam);
    }

    // ... of a user's or a temporary player's record
    private static Map<String, Object> userState(Map<String, Object> user, int status, String reason, int relationTeam) {
        Object userId = user.get("id");
        String label = status == 1 ? "已报名" : status == 0 ? (reason == null || reason.isEmpty() ? "请假" : "请假：" + reason) : "待定";
        return mapOf("userId", userId, "avatar", user.get("avatar"), "number", String.valueOf(user.get("number")),
                "name", user.get("nickName"), "position", user.get("position"), "gameUserStatus", status,
                "statusLabel", label, "isParticipate", status == 1 ? 1 : 0, "relationTeam", relationTeam);
    }

    /*
     * api/GetBMGameDetail2.json (MatchDetailData): the game with its sides as {teamId, teamName, badge}, the
     * answers of the players by status, the viewer's relation to the team (null without one) and the viewer's
     * own answer as game.relationGame (1 attend, 0 leave, 2 undecided, -1 none).
     */
    private static Map<String, Object> detail2(Store store, Map<String, String> p) {
        Map<String, Object> source;
        try {
            source = game(store, p);
        } catch (Backend.ApiError e) {
            // a game that is gone answers without a game
            return mapOf("game", null);
        }
        String gameId = (String) source.get("id");
        String homeId = (String) source.get("homeTeamId");
        String userId = Backend.userId(p);
        Map<String, Integer> statuses = statuses(store, gameId);
        Map<String, String> reasons = reasons(store, gameId);

        // the viewer's relation to the side they look from (teamId); without one, to the side they play in
        String viewTeam = given(p.get("teamId")) && store.members.containsKey(p.get("teamId")) ? p.get("teamId") : homeId;
        Object awayId = source.get("awayTeamId");
        if (!given(p.get("teamId")) && userId != null && !store.members.get(homeId).contains(userId)
                && store.members.containsKey(awayId) && store.members.get(awayId).contains(userId)) {
            viewTeam = (String) awayId;
        }
        Integer relationTeam = relation(store, viewTeam, userId) == 0 ? null : relation(store, viewTeam, userId);
        List<Object> attend = new ArrayList<>();
        List<Object> absent = new ArrayList<>();
        List<Object> undetermined = new ArrayList<>();
        List<Object> all = new ArrayList<>();
        for (Map.Entry<String, Integer> e : statuses.entrySet()) {
            Map<String, Object> state = userState(store, e.getKey(), e.getValue(), reasons.get(e.getKey()), 0);
            all.add(state);
            (e.getValue() == 1 ? attend : e.getValue() == 0 ? absent : undetermined).add(state);
        }

        Map<String, Object> game = new LinkedHashMap<>(source);
        game.put("type", type(source.get("type")));
        game.put("gameType", "8人制");
        game.put("homeTeam", apiTeam(store, homeId, source.get("homeTeamName"), source.get("homeTeamBadge")));
        game.put("awayTeam", apiTeam(store, source.get("awayTeamId"), source.get("awayTeamName"), source.get("awayTeamBadge")));
        if (source.get("awayTeamId") == null) {
            game.put("awayTeamId", "-1");
        }
        Integer mine = userId == null ? null : statuses.get(userId);
        game.put("relationGame", mine == null ? -1 : mine);
        game.put("attendCount", attend.size());
        game.put("paticipateCount", attend.size());
        if (source.get("PKStatus") != null) {
            game.put("isPK", 1);
            game.put("pkStatus", source.get("PKStatus"));
        }
        game.put("unresponsiveCount", Math.max(0, store.members.get(homeId).size() - statuses.size()));
        game.put("fee", "免费");
        game.put("intro", source.get("name") + "，准时到场");
        game.put("isGameOver", null);
        game.put("isGameStart", null);
        if (Boolean.TRUE.equals(source.get("isGameOver"))) {
            game.put("result", ((Number) source.get("homeScore")).intValue() > ((Number) source.get("awayScore")).intValue() ? "胜" : "负");
        } else {
            game.put("homeScore", -1);
            game.put("awayScore", -1);
        }
        return mapOf("game", game, "ad", null, "ad2", null, "participatedUsers", all, "paticipatePlayers", attend,
                "attendPlayers", attend, "absentPlayers", absent, "undeterminedPlayers", undetermined,
                "queuePlayers", new ArrayList<Object>(), "livesCount", 0, "lives", new ArrayList<Object>(),
                "rosterOperationAuthInfo", null, "relationTeam", relationTeam);
    }

    private static Object updateStatus(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> game = game(store, p);
        if (Boolean.TRUE.equals(game.get("isGameOver"))) {
            throw new Backend.ApiError(400, "比赛已结束，不能再报名或请假");
        }
        int status;
        try {
            status = Integer.parseInt(p.get("status"));
        } catch (RuntimeException e) {
            throw new Backend.ApiError(400, "报名状态不正确");
        }
        if (status != 0 && status != 1 && status != 2) {
            throw new Backend.ApiError(400, "报名状态不正确");
        }
        String userId = (String) user.get("id");
        String reason = p.get("absentReason");
        if (status == 0) {
            if (reason == null || reason.trim().isEmpty() || "null".equals(reason)) {
                throw new Backend.ApiError(400, "请填写请假原因");
            }
            reason = reason.trim();
            synchronized (GameDetailRoutes.class) {
                reasons(store, (String) game.get("id")).put(userId, reason);
                List<String> history = history(store, userId);
                history.remove(reason);
                history.add(0, reason);
            }
        } else {
            synchronized (GameDetailRoutes.class) {
                reasons(store, (String) game.get("id")).remove(userId);
            }
        }
        synchronized (GameDetailRoutes.class) {
            statuses(store, (String) game.get("id")).put(userId, status);
        }
        return mapOf("ad", mapOf());
    }

    // The manager picks who plays: addIds and deleteIds are comma-joined user ids (with a trailing comma)
    private static Object updateParticipation(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> game = game(store, p);
        Map<String, Object> home = store.teams.get(game.get("homeTeamId"));
        if (!user.get("id").equals(home.get("teamLeaderId")) && !user.get("id").equals(game.get("createUser"))) {
            throw new Backend.ApiError(403, "只有队长和创建者可以编辑");
        }
        Map<String, Integer> statuses = statuses(store, (String) game.get("id"));
        synchronized (GameDetailRoutes.class) {
            // deleteIds may list everyone shown (the picker sends all of them), so it goes first
            // a manager's attendance of the player (编辑出勤队员) goes with it; a temporary player is marked as played
            for (String id : ids(p.get("deleteIds"))) {
                statuses.remove(id);
                ScheduleRoutes.markAttended(store, (String) game.get("id"), id, null);
            }
            for (String id : ids(p.get("addIds"))) {
                if (store.users.containsKey(id)) {
                    statuses.put(id, 1);
                } else {
                    ScheduleRoutes.markAttended(store, (String) game.get("id"), id, true);
                }
            }
        }
        return mapOf("result", "ok");
    }

    // The team's players for a game (BMGameUserListModel): signed up (isParticipate 1), the others, no temporaries
    private static Object gameUsers(Store store, Map<String, String> p) {
        Backend.user(p);
        Map<String, Object> game = game(store, p);
        String teamId = given(p.get("teamId")) ? p.get("teamId") : (String) game.get("homeTeamId");
        List<String> members = store.members.get(teamId);
        if (members == null) {
            throw new Backend.ApiError(404, "球队不存在");
        }
        Map<String, Integer> statuses = statuses(store, (String) game.get("id"));
        List<Object> sign = new ArrayList<>();
        List<Object> unsign = new ArrayList<>();
        for (String userId : members) {
            Map<String, Object> player = player(store, userId, teamId, null);
            boolean signed = Integer.valueOf(1).equals(statuses.get(userId));
            player.put("isParticipate", signed ? 1 : 0);
            (signed ? sign : unsign).add(player);
        }
        return mapOf("signPlayers", sign, "unsignPlayers", unsign, "temporaries", new ArrayList<Object>(),
                "groups", new ArrayList<Object>());
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        if (joined != null) {
            for (String id : joined.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static void requireManager(Map<String, Object> user, Map<String, Object> game, Store store, String message) {
        Map<String, Object> home = store.teams.get(game.get("homeTeamId"));
        if (!user.get("id").equals(home.get("teamLeaderId")) && !user.get("id").equals(game.get("createUser"))) {
            throw new Backend.ApiError(403, message);
        }
    }

    private static boolean given(String value) {
        return value != null && !value.trim().isEmpty() && !"null".equals(value);
    }

    /*
     * The home side's answer to an invite the opponent left unanswered: status 1 keeps the game (with the
     * opponent given in awayTeamName/awayTeamId when the opponent is changed), status 0 cancels it.
     */
    private static Object rescueInvite(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> game = game(store, p);
        requireManager(user, game, store, "只有队长和创建者可以修改比赛");
        String status = p.get("status");
        synchronized (GameDetailRoutes.class) {
            if ("0".equals(status)) {
                game.put("status", -1);
            } else if ("1".equals(status)) {
                String awayTeamId = p.get("awayTeamId");
                String awayTeamName = p.get("awayTeamName");
                if (given(awayTeamId) && !"-1".equals(awayTeamId)) {
                    Map<String, Object> away = store.teams.get(awayTeamId);
                    if (away == null) {
                        throw new Backend.ApiError(404, "球队不存在");
                    }
                    if (awayTeamId.equals(game.get("homeTeamId"))) {
                        throw new Backend.ApiError(400, "对手不能是本队");
                    }
                    game.put("awayTeamId", awayTeamId);
                    game.put("awayTeamName", away.get("name"));
                    game.put("awayTeamBadge", away.get("badge"));
                } else if (given(awayTeamName)) {
                    game.put("awayTeamId", "-1");
                    game.put("awayTeamName", awayTeamName.trim());
                    game.put("awayTeamBadge", given(p.get("awayTeamBadge")) ? p.get("awayTeamBadge") : "");
                }
                game.put("PKStatus", 1);
            } else {
                throw new Backend.ApiError(400, "状态不正确");
            }
        }
        return mapOf("error", false, "ok", true, "code", 200, "messages", mapOf("data", mapOf()));
    }

    /*
     * The invited (away) side answers a PK invite: PKStatus 1 accepts, -1 rejects. Only a manager of the
     * invited team may answer.
     */
    private static Object inviteStatus(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> game = game(store, p);
        // without a team, the invited side the user plays in
        String teamId = given(p.get("teamId")) ? p.get("teamId") : (String) game.get("awayTeamId");
        Map<String, Object> team = teamId == null ? null : store.teams.get(teamId);
        if (team == null || !teamId.equals(game.get("awayTeamId"))) {
            throw new Backend.ApiError(400, "只有受邀球队可以应战");
        }
        if (!user.get("id").equals(team.get("teamLeaderId"))) {
            throw new Backend.ApiError(403, "只有管理员可操作约战");
        }
        String status = p.get("PKStatus");
        if (!"1".equals(status) && !"-1".equals(status)) {
            throw new Backend.ApiError(400, "状态不正确");
        }
        synchronized (GameDetailRoutes.class) {
            game.put("PKStatus", Integer.parseInt(status));
            if ("-1".equals(status)) {
                // a refused invite is called off: both sides see it refused (被拒绝 / 已拒绝)
                game.put("status", -1);
            }
        }
        return mapOf("result", "ok");
    }

    // needScore=0 drops the score (the game is then recorded without one); otherwise homeScore/awayScore are set
    private static Object updateScore(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> game = game(store, p);
        Map<String, Object> home = store.teams.get(game.get("homeTeamId"));
        if (!user.get("id").equals(home.get("teamLeaderId")) && !user.get("id").equals(game.get("createUser"))) {
            throw new Backend.ApiError(403, "只有队长和创建者可以录入比分");
        }
        synchronized (GameDetailRoutes.class) {
            if ("0".equals(p.get("needScore"))) {
                game.put("homeScore", -1);
                game.put("awayScore", -1);
            } else {
                try {
                    int homeScore = Integer.parseInt(p.get("homeScore"));
                    int awayScore = Integer.parseInt(p.get("awayScore"));
                    if (homeScore < 0 || awayScore < 0) {
                        throw new NumberFormatException();
                    }
                    game.put("homeScore", homeScore);
                    game.put("awayScore", awayScore);
                } catch (RuntimeException e) {
                    throw new Backend.ApiError(400, "比分不正确");
                }
            }
        }
        return mapOf("result", "ok");
    }

    // statusCode 0: nothing to show; 1: signed up and not insured yet (the offer); 2: offer skipped for this game
    private static Object insurance(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> game = game(store, p);
        String userId = (String) user.get("id");
        Integer status = statusOf(store, (String) game.get("id"), userId);
        boolean skippedGame;
        boolean skippedMonth;
        synchronized (GameDetailRoutes.class) {
            skippedMonth = skipped(store, userId).contains("month");
            skippedGame = skippedMonth || skipped(store, userId).contains(game.get("id"));
        }
        Map<String, Object> answer = mapOf("gameSkip", skippedGame ? "1" : "0", "monthSkip", skippedMonth ? "1" : "0",
                "name", user.get("nickName"), "mobile", user.get("mobile"), "game", game,
                // the insured's document: an ID card ("1"), none saved yet
                "cardType", "1", "cardCode", "", "email", "");
        if (status == null || status != 1 || Boolean.TRUE.equals(game.get("isGameOver"))) {
            answer.put("statusCode", "0");
            answer.put("statusTitle", "");
            answer.put("statusContent", "");
        } else if (skippedGame) {
            answer.put("statusCode", "2");
            answer.put("statusTitle", "未投保");
            answer.put("statusContent", "你已跳过本场比赛的保险");
        } else {
            answer.put("statusCode", "1");
            answer.put("statusTitle", "运动有风险");
            answer.put("statusContent", "为本场比赛投保一份运动意外险");
        }
        return answer;
    }

    private static Object skipInsurance(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> game = game(store, p);
        synchronized (GameDetailRoutes.class) {
            List<String> list = skipped(store, (String) user.get("id"));
            if (!list.contains(game.get("id"))) {
                list.add((String) game.get("id"));
            }
            // skip=1: no more offers for the coming month either
            if ("1".equals(p.get("skip")) && !list.contains("month")) {
                list.add("month");
            }
        }
        return mapOf("result", "ok");
    }

    /*
     * The insurance plans (InsuranceItem): code, insurer, card label, plan name, price with its unit (per day
     * for a single game, per year for the annual cover) and the four covers t1..t4 with value v and unit u.
     */
    private static final String[][] PLANS = {
            // code, insurer, label, plan, price, unit, medical, death/disability, sudden death, allowance
            {"S-PA-1", "平安保险", "单场保障", "高级款", "6.0", "元/天", "5", "50", "30", "100"},
            {"S-PA-2", "平安保险", "单场保障", "标准款", "4.0", "元/天", "3", "30", "20", "80"},
            {"S-PA-3", "平安保险", "单场保障", "基础款", "2.5", "元/天", "1", "10", "10", "50"},
            {"S-TP-1", "太平洋保险", "单场保障", "高级款", "5.5", "元/天", "5", "40", "30", "100"},
            {"S-TP-2", "太平洋保险", "单场保障", "标准款", "3.5", "元/天", "3", "20", "20", "80"},
            {"S-TP-3", "太平洋保险", "单场保障", "基础款", "2.0", "元/天", "1", "10", "5", "50"},
            {"Y-PA-1", "平安保险", "年度保障", "高级款", "199", "元/年", "10", "100", "50", "150"},
            {"Y-PA-2", "平安保险", "年度保障", "标准款", "129", "元/年", "5", "60", "30", "100"},
            {"Y-PA-3", "平安保险", "年度保障", "基础款", "69", "元/年", "2", "20", "10", "50"},
            {"Y-TP-1", "太平洋保险", "年度保障", "高级款", "189", "元/年", "10", "80", "50", "150"},
            {"Y-TP-2", "太平洋保险", "年度保障", "标准款", "119", "元/年", "5", "50", "30", "100"},
            {"Y-TP-3", "太平洋保险", "年度保障", "基础款", "59", "元/年", "2", "20", "10", "50"},
    };

    private static String[] plan(String code) {
        for (String[] plan : PLANS) {
            if (plan[0].equals(code)) {
                return plan;
            }
        }
        return null;
    }

    private static Map<String, Object> item(String[] plan) {
        return mapOf("caseCode", plan[0], "companyName", plan[1], "label", plan[2], "planName", plan[3], "price", plan[4],
                "u", plan[5], "t1", "意外医疗", "t2", "意外身故/伤残", "t3", "猝死", "t4", "住院津贴",
                "v1", plan[6], "u1", "万元", "v2", plan[7], "u2", "万元", "v3", plan[8], "u3", "万元",
                "v4", plan[9], "u4", "元/天", "v5", "24小时", "u5", "救援");
    }

    // One insurer's column: its plans of the card (prefix "S-PA", "Y-TP", ...)
    private static Map<String, Object> column(String prefix, String title) {
        List<Object> list = new ArrayList<>();
        String company = null;
        for (String[] plan : PLANS) {
            if (plan[0].startsWith(prefix + "-")) {
                list.add(item(plan));
                company = plan[1];
            }
        }
        return mapOf("title", title, "companyName", company, "t1", "意外医疗", "t2", "意外身故/伤残", "t3", "猝死",
                "t4", "住院津贴", "t5", "紧急救援", "list", list);
    }

    // bminsurance/getProducts (InsuranceProductModel): the single-game card (left) and the annual card (right)
    private static Object products() {
        return mapOf("left", mapOf("top", item(plan("S-PA-2")), "left", column("S-PA", "平安"), "right", column("S-TP", "太平洋"),
                        "selectIndex", "0-1"),
                "right", mapOf("top", item(plan("Y-PA-2")), "left", column("Y-PA", "平安"), "right", column("Y-TP", "太平洋"),
                        "selectIndex", "0-1"));
    }

    private static boolean annual(String[] plan) {
        return plan[0].startsWith("Y-");
    }

    // bminsurance/simpleTrial (SimpleTrialModel): the price in fen, a day price times the days, or the yearly price
    private static Object trial(Map<String, String> p) {
        String[] plan = plan(p.get("caseCode"));
        if (plan == null) {
            return mapOf("price", 0, "msg", "请选择保险套餐");
        }
        long price = Math.round(Double.parseDouble(plan[4]) * 100);
        if (annual(plan)) {
            return mapOf("price", price);
        }
        int days;
        try {
            days = Integer.parseInt(p.get("days").trim());
        } catch (RuntimeException e) {
            days = 0;
        }
        if (days <= 0) {
            return mapOf("price", 0, "msg", "请输入保障天数");
        }
        return mapOf("price", price * days);
    }

    // bminsurance/simpleCpsInsure (InsuranceModel): records the order and answers the insurer's payment page
    private static Object insure(Store store, Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        String[] plan = plan(p.get("caseCode"));
        if (plan == null) {
            return mapOf("msg", "请选择保险套餐");
        }
        for (String[] field : new String[][]{{"aName", "请填写投保人姓名"}, {"aCardCode", "请填写证件号码"},
                {"aMobile", "请填写手机号码"}, {"startDate", "请选择起保日期"}}) {
            if (!given(p.get(field[0]))) {
                return mapOf("msg", field[1]);
            }
        }
        if (!annual(plan) && !given(p.get("days"))) {
            return mapOf("msg", "请输入保障天数");
        }
        Map<String, Object> order = new LinkedHashMap<>(p);
        order.remove("passport");
        synchronized (GameDetailRoutes.class) {
            List<Map<String, Object>> orders = orders(store, (String) user.get("id"));
            order.put("orderId", "io" + user.get("id") + "-" + (orders.size() + 1));
            orders.add(order);
        }
        String base = System.getProperty(Backend.PROPERTY, "http://127.0.0.1/");
        return mapOf("insurance", mapOf("cpsInsureUrl", base + "insure/pay.html?orderId=" + order.get("orderId")));
    }

    private static synchronized Map<String, Map<String, Object>> ratings(Store store, String gameId, String ratedId) {
        return RATINGS.computeIfAbsent(store, k -> new LinkedHashMap<>()).computeIfAbsent(gameId, k -> new LinkedHashMap<>())
                .computeIfAbsent(ratedId, k -> new LinkedHashMap<>());
    }

    private static synchronized Map<String, Object> stats(Store store, String gameId, String userId) {
        return STATS.computeIfAbsent(store, k -> new LinkedHashMap<>()).computeIfAbsent(gameId, k -> new LinkedHashMap<>())
                .computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /*
     * GetBMGameDetail2.json is read two ways: the Kotlin screens (Retrofit) read {code, messages: {data}}
     * (MatchDetailData), the older pages (Volley, BMGameDetailModel) the model itself. Both go in one answer.
     */
    private static Object detail2Both(Store store, Map<String, String> p) {
        Map<String, Object> answer;
        try {
            answer = detail(store, p);
        } catch (Backend.ApiError e) {
            answer = new LinkedHashMap<>();
        }
        answer.putAll(envelope(detail2(store, p)));
        return answer;
    }

    // A user's relation to a team in the app's numbers (MemberRoutes.relation): above 90 the captain, above 50 a member, 0 none
    private static int relation(Store store, String teamId, String userId) {
        return MemberRoutes.relation(store, teamId, userId);
    }

    // The rating tags (BMGuTag): two for each number of stars
    private static final String[] TAGS = {"状态全无", "拖累全队", "失误较多", "体能不足", "发挥稳定", "积极跑位",
            "传球精准", "防守稳健", "全场最佳", "一锤定音"};

    private static List<Object> ratingTags() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < TAGS.length; i++) {
            list.add(mapOf("id", i + 1, "name", TAGS[i], "rating", i / 2 + 1));
        }
        return list;
    }

    private static String tagNames(Object ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids(ids == null ? null : ids.toString())) {
            try {
                int index = Integer.parseInt(id) - 1;
                if (index >= 0 && index < TAGS.length) {
                    names.append(names.length() == 0 ? "" : ",").append(TAGS[index]);
                }
            } catch (NumberFormatException e) {
                // not a tag
            }
        }
        return names.toString();
    }

    // A team member's (or temporary player's) state for the ratings (BMGameUserState), with the viewer's own rating of them
    private static Map<String, Object> ratingState(Store store, String gameId, String teamId, Map<String, Object> user, String viewerId) {
        String userId = (String) user.get("id");
        Integer status = statuses(store, gameId).get(userId);
        Map<String, Object> state = userState(user, status == null ? 2 : status, reasons(store, gameId).get(userId),
                relation(store, teamId, userId));
        if (status == null) {
            state.put("statusLabel", "未报名");
        }
        // whether they played: the attendance a manager keeps, else the sign-up
        state.put("isParticipate", ScheduleRoutes.attended(store, gameId, teamId).contains(user) ? 1 : 0);
        Map<String, Map<String, Object>> given = ratings(store, gameId, userId);
        int total = 0;
        for (Map<String, Object> rating : given.values()) {
            total += (Integer) rating.get("score");
        }
        state.put("ratingScore", given.isEmpty() ? "0.0" : String.format("%.1f", total / (double) given.size()));
        state.put("ratingQuantity", given.size());
        Map<String, Object> mine = viewerId == null ? null : given.get(viewerId);
        state.put("myRatingScore", mine == null ? 0 : mine.get("score"));
        state.put("tags", mine == null ? "" : tagNames(mine.get("tags")));
        state.put("review", mine == null ? "" : mine.get("review"));
        state.put("isMe", userId.equals(viewerId) ? 1 : 0);
        state.put("eventStats", new LinkedHashMap<>(stats(store, gameId, userId)));
        return state;
    }

    // GetBMGameUserList3.json: the players of the team who attended the game, and the others
    private static Object ratingUsers(Store store, Map<String, String> p) {
        String viewerId = (String) Backend.user(p).get("id");
        Map<String, Object> game = game(store, p);
        String teamId = p.get("teamId");
        if (!given(teamId) || !store.members.containsKey(teamId)) {
            throw new Backend.ApiError(404, "球队不存在");
        }
        List<Object> participated = new ArrayList<>();
        List<Object> absent = new ArrayList<>();
        synchronized (GameDetailRoutes.class) {
            List<Map<String, Object>> players = ScheduleRoutes.attended(store, (String) game.get("id"), teamId);
            for (String userId : store.members.get(teamId)) {
                if (!players.contains(store.users.get(userId))) {
                    absent.add(ratingState(store, (String) game.get("id"), teamId, store.users.get(userId), viewerId));
                }
            }
            for (Map<String, Object> player : players) {
                participated.add(ratingState(store, (String) game.get("id"), teamId, player, viewerId));
            }
        }
        return mapOf("participatedUsers", participated, "absentUsers", absent);
    }

    // GetBMGameUserStats.json (GetBMGameUserStatsModel): one player's state and counts as the viewer sees them
    private static Object userStats(Store store, Map<String, String> p) {
        String viewerId = (String) Backend.user(p).get("id");
        Map<String, Object> game = game(store, p);
        String teamId = p.get("teamId");
        Map<String, Object> player = teamPlayer(store, p.get("teamId"), p.get("userId"));
        if (player == null) {
            throw new Backend.ApiError(404, "队员不存在");
        }
        synchronized (GameDetailRoutes.class) {
            Map<String, Object> info = ratingState(store, (String) game.get("id"), teamId, player, viewerId);
            return mapOf("isMe", info.get("isMe"), "teamUserRelation", relation(store, teamId, viewerId), "info", info,
                    "eventStats", info.get("eventStats"));
        }
    }

    // A member of the team or one of its temporary players, by id (null when neither)
    private static Map<String, Object> teamPlayer(Store store, String teamId, String userId) {
        if (!given(teamId) || !store.members.containsKey(teamId)) {
            return null;
        }
        if (store.members.get(teamId).contains(userId)) {
            return store.users.get(userId);
        }
        return ScheduleRoutes.temporary(store, teamId, userId);
    }

    // The counts the form sends (stats JSON key -> BMEventStats field)
    private static final String[][] STAT_KEYS = {{"goal", "goalCount"}, {"assist", "assistCount"}, {"block", "blockCount"},
            {"save", "saveCount"}, {"ownGoal", "ownGoalCount"}, {"passingTD", "passingTDCount"},
            {"receivingTD", "receivingTDCount"}, {"rushingTD", "rushingTDCount"}, {"flagPulling", "flagPullingCount"},
            {"interception", "interceptionCount"}};

    /*
     * UpdateBMGameUserStats.json: a team member rates a teammate who attended (score 2..10, tag ids, review);
     * a manager (relation above 80) may also change whether the player attended, and a manager or the
     * player themself may record the counts (stats JSON).
     */
    private static Object updateUserStats(Store store, Map<String, String> p) {
        String viewerId = (String) Backend.user(p).get("id");
        Map<String, Object> game = game(store, p);
        String gameId = (String) game.get("id");
        String teamId = p.get("teamId");
        String userId = p.get("userId");
        int viewer = relation(store, teamId, viewerId);
        if (viewer == 0) {
            throw new Backend.ApiError(403, "只有队员可以评价");
        }
        Map<String, Object> player = teamPlayer(store, teamId, userId);
        if (player == null) {
            throw new Backend.ApiError(404, "队员不存在");
        }
        boolean attended = "1".equals(p.get("isParticipate"));
        synchronized (GameDetailRoutes.class) {
            boolean wasThere = ScheduleRoutes.attended(store, gameId, teamId).contains(player);
            if (attended != wasThere) {
                if (viewer <= 80) {
                    throw new Backend.ApiError(403, "队长,领队,副队才能编辑出勤");
                }
                ScheduleRoutes.markAttended(store, gameId, userId, attended);
            }
            if (!attended) {
                return mapOf("result", "ok");
            }
            int score;
            try {
                score = Integer.parseInt(p.get("score"));
            } catch (RuntimeException e) {
                score = 0;
            }
            if (score < 2 || score > 10) {
                throw new Backend.ApiError(400, "请评分");
            }
            ratings(store, gameId, userId).put(viewerId, mapOf("score", score, "tags", p.get("tags") == null ? "" : p.get("tags"),
                    "review", p.get("review") == null ? "" : p.get("review")));
            if (given(p.get("stats")) && (viewer > 80 || userId.equals(viewerId))) {
                com.google.gson.JsonObject sent = com.google.gson.JsonParser.parseString(p.get("stats")).getAsJsonObject();
                Map<String, Object> counts = stats(store, gameId, userId);
                for (String[] key : STAT_KEYS) {
                    if (sent.has(key[0])) {
                        counts.put(key[1], sent.get(key[0]).getAsInt());
                    }
                }
            }
        }
        return mapOf("result", "ok");
    }
}
