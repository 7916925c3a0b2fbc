// Backend stand-in: the match-organising endpoints: the management page and its services, match info read and edit (name, intro, dates, area), publishing
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.mapOf;

public class MatchManageRoutes {
    // The fields of a match its organiser may change with UpdateBMMatch.json
    private static final List<String> EDITABLE = Arrays.asList("chineseName", "description", "icon", "backgroundImage",
            "year", "term", "beginDate", "endDate", "areaId", "location");
    // match id -> id of the user who organises it
    private static final Map<String, String> organisers = new LinkedHashMap<>();
    private static Store seeded;
    // The names of the match states 0..3, as the app numbers them (BMUnionMatchItemView)
    private static final String[] STATES = {"待开赛", "进行中", "已结束", "报名中"};
    // match id -> sign-up rule (BMMatchRuleModel shape)
    private static final Map<String, Map<String, Object>> rules = new LinkedHashMap<>();
    // The sign-up rule fields UpdateBMMatchSignUpRule.json sets
    private static final List<String> SIGN_UP_FIELDS = Arrays.asList("trueNameRequired", "genderRequired",
            "heightRequired", "weightRequired", "birthdayRequired", "facePhotoRequired", "contactNumberRequired",
            "eMailRequired", "playerNumberRequired", "positionRequired", "idCardPhotoRequired", "idCardNumberRequired",
            "entryFee", "deposit", "regEndDate", "teamMemberLimitCount", "allowTeamSignup", "publicSignUp",
            "disableFreePlayerData", "lingdui", "duiyi", "jiaolian", "xinwenguan");
    // organisation id -> organisation (BMCrm shape plus "owner" and the ids of its "matchIds")
    private static final Map<String, Map<String, Object>> orgs = new LinkedHashMap<>();

    public static Object route(String name, Map<String, String> p, Store store) {
        seed(store);
        switch (name) {
            case "GetBMMatchInfo.json":
                return matchInfo(p, store);
            case "UpdateBMMatch.json":
                return updateMatch(p, store);
            case "UpdateBMMatchRollCall.json":
                return updateRollCall(p, store);
            case "SearchVenue.json":
                return searchVenues(p, store);
            case "GetBMMatchRule.json":
                return rule(p.get("matchId"), store);
            case "UpdateBMMatchSignUpRule.json":
                return updateSignUpRule(p, store);
            case "GetMyMatchOrganizationList.json":
            case "GetMyMatchOrganizationSimpleList.json":
                return myOrganizations(p, store);
            case "GetUnionManageMatchList.json":
                return manageMatches(p, store);
            case "UpdateBMGameEventMode.json":
                organisedGame(p, store).put("eventMode", "1".equals(p.get("eventMode")) ? 1 : 0);
                return mapOf("ok", true);
            case "BMMatchOrganizationUpdateBMGameEvents.json":
                return updatePlayerStats(p, store);
            case "BMMatchOrganizationAddBMGameEvent.json":
                return addGameEvent(p, store);
            case "BMMatchOrganizationUpdateBMGameEvent.json":
            case "BMMatchOrganizationDeleteBMGameEvent.json":
                return changeGameEvent(name.contains("Delete"), p, store);
            case "GetBMMatchManageUI2.json":
                return manageUI(p, store);
            case "CheckBMMatchGameRequired.json":
                return required(p.get("matchId"), store);
            case "PublishBMMatch.json":
                return publish(p, store);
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
        rules.clear();
        orgs.clear();
        orgs.put("o1", mapOf("id", "o1", "name", "城市体育协会", "logo", "org-o1.png", "city", Store.AREA_NAME,
                "cityId", Store.AREA_ID, "owner", "u1", "matchIds", new ArrayList<>(Arrays.asList("m1"))));
        orgs.put("o2", mapOf("id", "o2", "name", "篮球推广中心", "logo", "org-o2.png", "city", Store.AREA_NAME,
                "cityId", Store.AREA_ID, "owner", "u2", "matchIds", new ArrayList<>(Arrays.asList("m2"))));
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
        Map<String, Object> info = new LinkedHashMap<>(match);
        // the season, poster and city the edit screen shows (set when the match was created)
        info.putIfAbsent("year", String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)));
        info.putIfAbsent("term", 1);
        info.putIfAbsent("backgroundImage2", "poster-" + matchId + ".jpg");
        info.put("city", mapOf("id", match.get("areaId"), "name", match.get("location")));
        return mapOf("match", info, "matchRelation", relation, "teamGoUrl", "",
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
        return mapOf("id", matchId);
    }

    // The organisations the signed-in user manages, with their counts
    @SuppressWarnings("unchecked")
    private static Map<String, Object> myOrganizations(Map<String, String> p, Store store) {
        String userId = (String) Backend.user(p).get("id");
        List<Object> list = new ArrayList<>();
        int matchCount = 0;
        for (Map<String, Object> org : orgs.values()) {
            if (userId.equals(org.get("owner"))) {
                int count = ((List<String>) org.get("matchIds")).size();
                matchCount += count;
                list.add(mapOf("id", org.get("id"), "name", org.get("name"), "logo", org.get("logo"), "city", org.get("city"),
                        "cityId", org.get("cityId"), "isOrgManager", 1, "matchCount", count, "managerCount", 1,
                        "teamCount", 0, "videoCount", 0));
            }
        }
        return mapOf("list", list, "totalOrgCount", list.size(), "totalMatchCount", matchCount, "totalManagerCount", list.size(),
                "totalTeamCount", 0, "totalVideoCount", 0);
    }

    // The union matches the signed-in user organises, of one organisation or of all (orgId empty/"null")
    @SuppressWarnings("unchecked")
    private static Map<String, Object> manageMatches(Map<String, String> p, Store store) {
        String userId = (String) Backend.user(p).get("id");
        String orgId = p.get("orgId");
        boolean all = orgId == null || orgId.isEmpty() || "null".equals(orgId);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> org : orgs.values()) {
            if (!userId.equals(org.get("owner")) || !all && !org.get("id").equals(orgId)) {
                continue;
            }
            for (String matchId : (List<String>) org.get("matchIds")) {
                Map<String, Object> match = store.matches.get(matchId);
                if (match == null) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>(match);
                item.put("organizationName", org.get("name"));
                item.put("deleteable", 1);
                Object state = match.get("state");
                item.put("matches", Arrays.asList(mapOf("id", matchId, "name", match.get("chineseName"), "group", "赛事管理",
                        "state", state, "status", state, "stateDesc", STATES[(Integer) state],
                        "relationMatch", 100)));
                list.add(item);
            }
        }
        return mapOf("list", Backend.page(list, p));
    }

    /** The sign-up rule of a match as the stand-in holds it. */
    public static Map<String, Object> signUpRule(String matchId) {
        synchronized (Backend.class) {
            return rule(matchId, Backend.store());
        }
    }

    // A match starts with no required fields, no fee or deposit (-1) and at most 20 players a team
    private static Map<String, Object> rule(String matchId, Store store) {
        seed(store);
        Map<String, Object> match = match(matchId, store);
        Map<String, Object> rule = rules.get(matchId);
        if (rule == null) {
            rule = mapOf("id", matchId, "sportType", match.get("sportType"), "gameType", match.get("gameType"), "entryFee", -1, "deposit", -1,
                    "teamMemberLimitCount", 20, "allowTeamSignup", 1, "publicSignUp", 1, "regEndDate", match.get("beginDate"));
            for (String field : SIGN_UP_FIELDS) {
                if (!rule.containsKey(field)) {
                    rule.put(field, 0);
                }
            }
            rules.put(matchId, rule);
        }
        return rule;
    }

    private static Map<String, Object> updateSignUpRule(Map<String, String> p, Store store) {
        String userId = (String) Backend.user(p).get("id");
        String matchId = p.get("matchId");
        Map<String, Object> rule = rule(matchId, store);
        if (!userId.equals(organisers.get(matchId))) {
            throw new Backend.ApiError(403, "只有赛事管理员可以修改报名规则");
        }
        for (String field : SIGN_UP_FIELDS) {
            String value = p.get(field);
            if (value != null) {
                rule.put(field, field.equals("regEndDate") ? value : (Object) Integer.valueOf(value));
            }
        }
        return mapOf("id", matchId);
    }

    // Turns the roll call (rollCall) and the starting list (rollCallSF) of a match on (1) or off (0)
    private static Map<String, Object> updateRollCall(Map<String, String> p, Store store) {
        String userId = (String) Backend.user(p).get("id");
        String matchId = p.get("matchId");
        Map<String, Object> match = match(matchId, store);
        if (!userId.equals(organisers.get(matchId))) {
            throw new Backend.ApiError(403, "只有赛事管理员可以修改检录设置");
        }
        match.put("rollCall", "1".equals(p.get("rollCall")) ? 1 : 0);
        match.put("rollCallSF", "1".equals(p.get("rollCallSF")) ? 1 : 0);
        return mapOf("id", matchId);
    }

    // The match's management page (GetBMMatchManageUI2Model): the user's relation (100 for the organiser) and
    // the services, each opening its screen by the app's own link with the match; roll call, the schedule
    // and the player cards ask for a relation of 50, the others for 100
    private static Map<String, Object> manageUI(Map<String, String> p, Store store) {
        String userId = (String) Backend.user(p).get("id");
        String matchId = p.get("matchId");
        Map<String, Object> match = match(matchId, store);
        String link = "?matchId=" + matchId;
        // the games still to come (to call the roll of), and the latest game begun (whose result to enter)
        int toCome = 0;
        Map<String, Object> played = null;
        for (Map<String, Object> game : MatchRoutes.matchGames(matchId, store)) {
            toCome += Boolean.TRUE.equals(game.get("isGameOver")) ? 0 : 1;
            if (Boolean.TRUE.equals(game.get("isGameStart"))
                    && (played == null || ((String) game.get("beginDate")).compareTo((String) played.get("beginDate")) > 0)) {
                played = game;
            }
        }
        List<Object> services = new ArrayList<>();
        services.add(service("赛事信息", "editmatchinfo" + link, 100));
        services.add(service("赛事简介", "matchintro" + link, 100));
        services.add(service("赛事规则", "matchrule_1" + link, 100));
        services.add(service("检录设置", "rollcallsetting" + link + "&chineseName=" + encode(match.get("chineseName"))
                + "&rollCalling=" + toCome + "&rollCall=" + match.getOrDefault("rollCall", 0) + "&rollCallSF=" + match.getOrDefault("rollCallSF", 0), 50));
        services.add(service("赛程管理", "matchschedule" + link, 50));
        services.add(service("参赛球队", "matchteamselect" + link, 100));
        List<String> teams = MatchRoutes.entered(matchId, store);
        if (!teams.isEmpty()) {
            // the roster of the first entered team; the others are reached from the match's team list
            Map<String, Object> team = store.teams.get(teams.get(0));
            services.add(service("球员名单", "matchplayerlist" + link + "&teamId=" + team.get("id") + "&teamName=" + encode(team.get("name"))
                    + "&teamBadge=" + team.get("badge") + "&sportType=" + encode(match.get("sportType")), 100));
        }
        services.add(service("参赛证", "userplayercardlist" + link, 50));
        if (played != null) {
            services.add(service("成绩录入", "recordgame" + link + "&gameId=" + played.get("id"), 100));
        }
        Map<String, Object> live = service("赛事直播", "matchliveschedule" + link, 100);
        live.put("desc", "直播本赛事的比赛");
        return mapOf("matchRelation", userId.equals(organisers.get(matchId)) ? 100 : 0, "services", services,
                "vips", new ArrayList<Object>(Arrays.asList(live)));
    }

    private static Map<String, Object> service(String title, String link, int relation) {
        return mapOf("title", title, "icon", "service-" + link.substring(0, link.indexOf('?')) + ".png",
                "deeplink", "banmabang://" + link, "matchRelation", relation, "el", title);
    }

    private static String encode(Object value) {
        return java.net.URLEncoder.encode(String.valueOf(value), java.nio.charset.StandardCharsets.UTF_8);
    }

    // What a match still needs before its games are arranged (BMCheckMatchGameRequiredModel): its name,
    // dates and place, its game type (the rule), at least two entered teams, and their groups (the one group)
    private static Map<String, Object> required(String matchId, Store store) {
        Map<String, Object> match = match(matchId, store);
        boolean info = true;
        for (String field : new String[]{"chineseName", "beginDate", "endDate", "location"}) {
            info &= match.get(field) != null && !String.valueOf(match.get(field)).isEmpty();
        }
        int teams = MatchRoutes.entered(matchId, store).size();
        return mapOf("matchInfoComplete", info ? 1 : 0, "matchRuleComplete", match.get("gameType") != null ? 1 : 0,
                "teamComplete", teams >= 2 ? 1 : 0, "groupComplete", teams > 0 ? 1 : 0, "ruleType", match.get("ruleType"), "skip", 0);
    }

    // The organiser publishes the match (status 1; it needs all its information first) or takes it offline
    // (-1); the match keeps whether it is published
    private static Map<String, Object> publish(Map<String, String> p, Store store) {
        String userId = (String) Backend.user(p).get("id");
        String matchId = p.get("id");
        Map<String, Object> match = match(matchId, store);
        if (!userId.equals(organisers.get(matchId))) {
            throw new Backend.ApiError(403, "只有赛事管理员可以发布赛事");
        }
        boolean publish = "1".equals(p.get("status"));
        if (publish && !Integer.valueOf(1).equals(required(matchId, store).get("matchInfoComplete"))) {
            throw new Backend.ApiError(400, "请先完善赛事信息");
        }
        match.put("published", publish ? 1 : 0);
        return mapOf("id", matchId);
    }

    // Whether the user organises the match
    public static boolean organises(String userId, String matchId, Store store) {
        seed(store);
        return userId.equals(organisers.get(matchId));
    }

    // A game of a match the signed-in user organises (the match of the game's sport, as the schedule lists it)
    private static Map<String, Object> organisedGame(Map<String, String> p, Store store) {
        String userId = (String) Backend.user(p).get("id");
        Map<String, Object> game = p.get("gameId") == null ? null : store.games.get(p.get("gameId"));
        if (game == null) {
            throw new Backend.ApiError(404, "比赛不存在");
        }
        for (Map<String, Object> match : store.matches.values()) {
            if (match.get("sportType").equals(game.get("sportType")) && userId.equals(organisers.get(match.get("id")))
                    && game.get("awayTeamId") != null) {
                return game;
            }
        }
        throw new Backend.ApiError(403, "只有赛事管理员可以录入比赛数据");
    }

    // The player of a team of the game: a member of the home or away team
    private static Map<String, Object> gamePlayer(Map<String, Object> game, String teamId, String userId, Store store) {
        if (teamId == null || !teamId.equals(game.get("homeTeamId")) && !teamId.equals(game.get("awayTeamId"))) {
            throw new Backend.ApiError(400, "请选择球队");
        }
        if (userId == null || userId.isEmpty()) {
            throw new Backend.ApiError(400, "请选择队员");
        }
        if (!store.members.get(teamId).contains(userId)) {
            throw new Backend.ApiError(404, "球员不在该球队");
        }
        return store.users.get(userId);
    }

    // Player statistics mode: the player's counts (the "stats" JSON: goal, assist, yellow, red) become
    // his row of the game's gamePlayers; all zero removes the row
    @SuppressWarnings("unchecked")
    private static Map<String, Object> updatePlayerStats(Map<String, String> p, Store store) {
        Map<String, Object> game = organisedGame(p, store);
        String userId = p.get("playerId") != null ? p.get("playerId") : p.get("userId");
        Map<String, Object> player = gamePlayer(game, p.get("teamId"), userId, store);
        Map<String, Object> row = mapOf("id", userId, "userId", userId, "playerId", userId, "teamId", p.get("teamId"),
                "gameId", game.get("id"), "nickName", player.get("nickName"), "trueName", player.get("nickName"),
                "number", player.get("number"), "avatar", player.get("avatar"), "isParticipate", 1);
        com.google.gson.JsonObject stats = com.google.gson.JsonParser.parseString(p.getOrDefault("stats", "{}")).getAsJsonObject();
        int total = 0;
        for (String[] key : new String[][]{{"goal", "goalCount"}, {"assist", "assistCount"}, {"yellow", "yellowCardCount"}, {"red", "redCardCount"}}) {
            int count = stats.has(key[0]) && !stats.get(key[0]).getAsString().isEmpty() ? Math.max(0, stats.get(key[0]).getAsInt()) : 0;
            row.put(key[1], count);
            total += count;
        }
        synchronized (Backend.class) {
            List<Object> rows = (List<Object>) game.computeIfAbsent("gamePlayers", k -> new ArrayList<Object>());
            rows.removeIf(r -> userId.equals(((Map<String, Object>) r).get("id")));
            if (total > 0) {
                rows.add(row);
            }
        }
        return mapOf("ok", true);
    }

    // Timeline mode: one event (goal, penalty, ownGoal, yellow, red, change_up...) at a minute, kept in the
    // game's gameEvent list in time order
    @SuppressWarnings("unchecked")
    private static Map<String, Object> addGameEvent(Map<String, String> p, Store store) {
        return addGameEvent(p, store, "e" + System.nanoTime());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> addGameEvent(Map<String, String> p, Store store, String id) {
        Map<String, Object> game = organisedGame(p, store);
        if (p.get("type") == null || p.get("type").isEmpty()) {
            throw new Backend.ApiError(400, "请选择事件类型");
        }
        Map<String, Object> player = gamePlayer(game, p.get("teamId"), p.get("playerId"), store);
        int time = p.get("time") == null || p.get("time").isEmpty() ? 0 : Integer.parseInt(p.get("time"));
        Map<String, Object> event = mapOf("id", id, "gameId", game.get("id"), "teamId", p.get("teamId"),
                "type", p.get("type"), "time", time, "playerId", p.get("playerId"), "userId", p.get("playerId"),
                "userName", player.get("nickName"), "userNumber", player.get("number"), "userAvatar", player.get("avatar"));
        Map<String, Object> other = p.get("otherPlayerId") == null ? null : store.users.get(p.get("otherPlayerId"));
        if (other != null) {
            event.put("otherPlayerId", other.get("id"));
            event.put("otherUserId", other.get("id"));
            event.put("otherName", other.get("nickName"));
            event.put("otherNumber", other.get("number"));
        }
        synchronized (Backend.class) {
            List<Object> events = (List<Object>) game.computeIfAbsent("gameEvent", k -> new ArrayList<Object>());
            int at = 0;
            while (at < events.size() && ((Number) ((Map<String, Object>) events.get(at)).get("time")).intValue() <= time) {
                at++;
            }
            events.add(at, event);
        }
        return mapOf("ok", true, "id", event.get("id"));
    }

    // Corrects (type, minute, players) or removes a timeline event, found by gameEventId in the games of
    // the matches the user organises
    @SuppressWarnings("unchecked")
    private static Map<String, Object> changeGameEvent(boolean delete, Map<String, String> p, Store store) {
        String eventId = p.get("gameEventId");
        synchronized (Backend.class) {
            for (Map<String, Object> game : store.games.values()) {
                List<Object> events = (List<Object>) game.get("gameEvent");
                Map<String, Object> event = null;
                for (Object e : events == null ? new ArrayList<Object>() : events) {
                    if (((Map<String, Object>) e).get("id").equals(eventId)) {
                        event = (Map<String, Object>) e;
                    }
                }
                if (event == null) {
                    continue;
                }
                Map<String, String> args = new LinkedHashMap<>(p);
                args.put("gameId", (String) game.get("id"));
                organisedGame(args, store);
                events.remove(event);
                if (!delete) {
                    try {
                        // the corrected event keeps its id
                        addGameEvent(args, store, eventId);
                    } catch (Backend.ApiError e) {
                        events.add(event);
                        throw e;
                    }
                }
                return mapOf("ok", true);
            }
        }
        throw new Backend.ApiError(404, "事件不存在");
    }

    // The venues of a city whose name or address holds the keyword: the places the games are played at
    private static Map<String, Object> searchVenues(Map<String, String> p, Store store) {
        String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
        List<Object> venues = new ArrayList<>();
        List<Object> names = new ArrayList<>();
        // The team's venue history: the venues of its own games in the area
        List<Object> common = new ArrayList<>();
        String teamId = p.get("teamId");
        for (Map<String, Object> game : store.games.values()) {
            Object location = game.get("location");
            if (teamId != null && String.valueOf(game.get("areaId")).equals(p.get("areaId"))
                    && (teamId.equals(game.get("homeTeamId")) || teamId.equals(game.get("awayTeamId")))) {
                common.add(mapOf("uid", "venue-" + game.get("id"), "name", location, "address", Store.AREA_NAME + location,
                        "city", Store.AREA_NAME));
            }
            if (!String.valueOf(game.get("areaId")).equals(p.get("areaId")) || names.contains(location)
                    || !keyword.isEmpty() && !String.valueOf(location).contains(keyword)) {
                continue;
            }
            names.add(location);
            venues.add(mapOf("uid", "venue-" + game.get("id"), "name", location, "address", Store.AREA_NAME + location,
                    "city", Store.AREA_NAME, "latitude", 39.9 + names.size() / 100.0, "longitude", 116.4 + names.size() / 100.0));
        }
        return mapOf("venues", venues, "commonVenues", common);
    }
}
