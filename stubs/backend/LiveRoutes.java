// Backend stand-in: the endpoints of the live games of the signed-in user
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Store.mapOf;

/**
 * "My lives": the games of the teams the signed-in user plays in, newest first, in the shape of
 * BMLiveModel (games, count, pageNum, pageSize).
 * Live rooms of games (BMGameLiveInfo): a room opens 1 hour before the game begins and closes 3
 * hours after it ends; going live costs one of the match's live sessions (10 per match), which
 * ChargeBMGameLive.json takes once per game.
 */
public class LiveRoutes {
    public static final int LIVE_SESSIONS_PER_MATCH = 10;
    public static final int TECH_SESSIONS_PER_MATCH = 3;
    private static Store seeded;
    // matchId -> live sessions used
    private static final Map<String, Integer> usedSessions = new HashMap<>();
    // games whose live session is paid
    private static final Set<String> chargedGames = new HashSet<>();
    // games announced before they start
    private static final Set<String> previewedGames = new HashSet<>();
    // games whose streaming screen was opened
    private static final Set<String> openedGames = new HashSet<>();
    // gameId -> live room state (BMGameLiveInfo) once streaming events arrived
    private static final Map<String, Map<String, Object>> rooms = new HashMap<>();
    // "objType/objId" -> comments, newest first
    private static final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    private static int nextCommentId = 1;
    // gameId -> the events posted by the streaming console, in order
    private static final Map<String, List<Map<String, String>>> events = new HashMap<>();
    // Basketball technical statistics: practice games (gameId -> game), recorded tags of a game in order,
    // score adjustments (gameId -> {home, away}) and players added to a team (teamId -> roster rows)
    private static final Map<String, Map<String, Object>> bktGames = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> bktTags = new HashMap<>();
    private static final Map<String, int[]> bktAdjust = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> bktPlayers = new HashMap<>();
    private static int nextTagId = 1;
    // "gameId/teamId" -> users who like that team on the game's live page
    private static final Map<String, Set<Object>> teamLikes = new HashMap<>();
    private static int nextPracticeId = 1;

    public static Object route(String name, Map<String, String> p, Store store) {
        seed(store);
        switch (name) {
            case "BKLikeGameTeam.json": {
                Object userId = Backend.user(p).get("id");
                game(p.get("gameId"), store);
                Set<Object> fans = likersOf(p.get("gameId"), p.get("teamId"));
                if ("1".equals(p.get("like"))) {
                    fans.add(userId);
                } else {
                    fans.remove(userId);
                }
                return mapOf("ok", true, "likeCount", fans.size());
            }
            case "GetMyLiveGames.json":
                return myLiveGames(p, store);
            case "GetBMGameLiveInfo.json":
                Backend.user(p);
                return room(p.get("gameId"), store);
            case "SendBMGameLiveEvent.json":
                return event(p, store);
            case "GetBMGameLiveDetail.json":
                return liveDetail(p, store);
            case "GetBMGameLivePlaybackInfo.json":
                return playbackInfo(game(p.get("gameId"), store), store);
            case "GetCommentList.json":
                return mapOf("commentList", Backend.page(commentsOf(p.get("objType"), p.get("objId")), p));
            case "AddComment.json":
                return addComment(p, store);
            case "GetBMMatchLiveAccount.json":
                Backend.user(p);
                return mapOf("balance", balance(p.get("matchId")));
            case "ChargeBMGameLive.json":
                return charge(p, store);
            case "PreviewBMGameLive.json":
                Backend.user(p);
                game(p.get("gameId"), store);
                previewedGames.add(p.get("gameId"));
                return mapOf("ok", true);
            case "GetBMMatchPracticeGameInfo.json":
                return practiceGame(p, store);
            case "GetBMGameBktPlaybackInfo.json":
                return bktPlayback(p.get("gameId"), store, null);
            case "GetBMGameRoster.json":
                return mapOf("rosters", rosters(p.get("teamId"), store));
            case "AddBMGameBktLiveTag.json":
                return addTag(p, store);
            case "DeleteBMGameBktLiveTag.json":
                return deleteTag(p, store);
            case "GetBMGameBktLiveTagList.json":
                return mapOf("events", tagsOf(p.get("gameId"), store));
            case "UpdateBMGameBktLiveScore.json":
                return adjustScore(p, store);
            case "GetBMGameBktData.json":
                return bktData(p.get("gameId"), store);
            case "BatchImportMatchTeamPlayer.json":
                return importPlayers(p, store);
            case "GetBMMatchStatsEnabled.json":
                return mapOf("statsEnabled", 0);
            case "OpenBMGameLive.json":
                Backend.user(p);
                game(p.get("gameId"), store);
                openedGames.add(p.get("gameId"));
                return mapOf("ok", true);
            default:
                return null;
        }
    }

    private static Map<String, Object> myLiveGames(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        List<Map<String, Object>> games = new ArrayList<>();
        for (Map<String, Object> team : store.teamsOf(me)) {
            for (Map<String, Object> game : store.games.values()) {
                boolean ofTeam = team.get("id").equals(game.get("homeTeamId")) || team.get("id").equals(game.get("awayTeamId"));
                if (ofTeam && !games.contains(game)) {
                    games.add(0, game);
                }
            }
        }
        return mapOf("games", Backend.page(games, p), "count", games.size(),
                "pageNum", p.getOrDefault("pageNum", "1"), "pageSize", p.getOrDefault("pageSize", "20"));
    }

    private static void seed(Store store) {
        if (seeded == store) {
            return;
        }
        seeded = store;
        usedSessions.clear();
        chargedGames.clear();
        previewedGames.clear();
        openedGames.clear();
        rooms.clear();
        events.clear();
        comments.clear();
        nextCommentId = 1;
        bktGames.clear();
        bktTags.clear();
        bktAdjust.clear();
        bktPlayers.clear();
        teamLikes.clear();
        nextTagId = 1;
        nextPracticeId = 1;
        for (Map<String, Object> game : store.games.values()) {
            if ("比赛".equals(game.get("type"))) {
                String awayId = (String) game.get("awayTeamId");
                String userId = store.members.get(awayId).get(0);
                commentsOf("game", (String) game.get("id")).add(comment(store.users.get(userId), "精彩比赛，加油！", Store.date(-1)));
            }
        }
    }

    private static List<Map<String, Object>> commentsOf(String objType, String objId) {
        return comments.computeIfAbsent(objType + "/" + objId, k -> new ArrayList<>());
    }

    private static Map<String, Object> comment(Map<String, Object> user, String text, String date) {
        return mapOf("id", nextCommentId++, "author", mapOf("id", user.get("id"), "nickName", user.get("nickName"), "avatar", user.get("avatar")),
                "contentTxt", text, "createDate", date, "likeCount", 0, "reply", 0, "replyCount", 0,
                "hotReply", new ArrayList<Object>(), "myReply", new ArrayList<Object>(), "sysComment", false, "iLiked", 0);
    }

    private static Map<String, Object> addComment(Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        String text = p.get("contentTxt");
        if ((text == null || text.trim().isEmpty()) && p.get("contentImg") == null) {
            throw new Backend.ApiError(400, "评论内容不能为空");
        }
        Map<String, Object> comment = comment(user, text, Store.date(0));
        if (p.get("contentImg") != null) {
            comment.put("contentImg", p.get("contentImg"));
        }
        commentsOf(p.get("objType"), p.get("objId")).add(0, comment);
        return mapOf("ok", true, "comment", comment);
    }

    /** The users who like a team in a game. */
    public static Set<Object> likersOf(String gameId, String teamId) {
        return teamLikes.computeIfAbsent(gameId + "/" + teamId, k -> new HashSet<>());
    }

    // A team of a game's live page with its likes and whether the viewer likes it
    private static Map<String, Object> liked(Map<String, Object> team, String gameId, String viewerId) {
        if (team != null) {
            Set<Object> fans = likersOf(gameId, (String) team.get("id"));
            team.put("likeCount", fans.size());
            team.put("liked", viewerId != null && fans.contains(viewerId) ? 1 : 0);
        }
        return team;
    }

    private static Map<String, Object> team(String teamId, Store store) {
        Map<String, Object> team = teamId == null ? null : store.teams.get(teamId);
        return team == null ? null : mapOf("id", teamId, "name", team.get("name"), "badge", team.get("badge"));
    }

    private static List<Map<String, Object>> videosOf(String gameId, Store store) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : store.videos.values()) {
            if (gameId.equals(item.get("videoObjId"))) {
                list.add((Map<String, Object>) item.get("video"));
            }
        }
        return list;
    }

    private static Map<String, Object> liveStatus(Map<String, Object> game) {
        int status = roomStatus(game);
        String id = (String) game.get("id");
        List<Object> streams = new ArrayList<>();
        streams.add(mapOf("seq", 2, "defaultStream", 0, "streamLabel", "副机位", "streamStatus", status == 2 ? 1 : 0,
                "streamUrlHls", "live/" + id + "-2.m3u8", "streamUrlMp4", "video-" + id + "-2.mp4", "poster", "poster-" + id + ".jpg", "defaultAudioVolume", 15));
        streams.add(mapOf("seq", 1, "defaultStream", 1, "streamLabel", "主机位", "streamStatus", status == 2 ? 1 : 0,
                "streamUrlHls", "live/" + id + ".m3u8", "streamUrlMp4", "video-" + id + ".mp4", "poster", "poster-" + id + ".jpg", "defaultAudioVolume", 15));
        return mapOf("status", status, "statusLabel", status == 1 ? "未开始" : status == 2 ? "直播中" : "已结束", "streams", streams);
    }

    /** The live page of a game (BMBKGameDetailModel): game, match, streams, highlights and the whole recording. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> liveDetail(Map<String, String> p, Store store) {
        Map<String, Object> game = game(p.get("gameId"), store);
        String id = (String) game.get("id");
        Map<String, Object> match = "比赛".equals(game.get("type")) ? matchOf(game, store) : null;
        Map<String, Object> g = new java.util.LinkedHashMap<>(game);
        g.put("type", "比赛".equals(game.get("type")) ? "game" : "activity");
        g.put("catalog", game.get("type"));
        g.put("homeTeam", liked(team((String) game.get("homeTeamId"), store), id, Backend.userId(p)));
        g.put("awayTeam", liked(team((String) game.get("awayTeamId"), store), id, Backend.userId(p)));
        g.put("commentCount", commentsOf("game", id).size());
        g.put("bookmarked", 0);
        List<Map<String, Object>> lives = videosOf(id, store);
        Map<String, Object> whole = mapOf("id", id + "-whole", "videoId", id + "-whole", "title", game.get("name") + " 全场回放",
                "url", "video-" + id + ".mp4", "poster", "poster-" + id + ".jpg", "objType", "game", "objId", id, "duration", "5400");
        return mapOf("game", g, "match", match == null ? null : mapOf("id", match.get("id"), "matchName", match.get("chineseName"), "poster", match.get("icon")),
                "liveInfo", mapOf("liveStatus", liveStatus(game), "pvCount", 100, "gameClock", gameClock(game)),
                "lives", lives, "cols", new ArrayList<Object>(), "whole", whole, "relationTeam", 0);
    }

    private static Map<String, Object> gameClock(Map<String, Object> game) {
        int status = roomStatus(game);
        return mapOf("status", status == 1 ? "prepare" : status == 2 ? "running" : "end", "currentSection", status == 1 ? 0 : 2,
                "enclosedSeconds", status == 3 ? 5400 : 0, "lastActivateUtcSeconds", 0, "isOverTime", 0, "isPenaltyShootout", 0, "isSectionEnd", status == 3 ? 1 : 0);
    }

    /** What a clip cut from the game's recording is labelled with (BMGameLiveInfoModel). */
    private static Map<String, Object> playbackInfo(Map<String, Object> game, Store store) {
        Map<String, Object> match = matchOf(game, store);
        return mapOf("id", game.get("id"), "type", "比赛".equals(game.get("type")) ? "game" : "activity", "catalog", game.get("type"),
                "homeTeamId", game.get("homeTeamId"), "homeTeamName", game.get("homeTeamName"), "homeTeamBadge", game.get("homeTeamBadge"),
                "awayTeamId", game.get("awayTeamId"), "awayTeamName", game.get("awayTeamName"), "awayTeamBadge", game.get("awayTeamBadge"),
                "homeScore", game.get("homeScore"), "awayScore", game.get("awayScore"), "beginDate", game.get("beginDate"),
                "location", game.get("location"), "sportType", game.get("sportType"),
                "matchId", match == null ? null : match.get("id"), "matchName", match == null ? null : match.get("chineseName"),
                "liveStatus", liveStatus(game), "lives", videosOf((String) game.get("id"), store));
    }

    public static List<Map<String, String>> events(String gameId) {
        return events.getOrDefault(gameId, new ArrayList<>());
    }

    private static Map<String, Object> room(String gameId, Store store) {
        Map<String, Object> room = rooms.get(gameId);
        if (room == null) {
            room = liveInfo(game(gameId, store), store);
        }
        room.put("liveRoomChargeStatus", chargedGames.contains(gameId) ? 1 : -1);
        room.put("liveStatus", openedGames.contains(gameId) ? 1 : 0);
        return room;
    }

    private static int num(Object value) {
        return value == null ? 0 : ((Number) value).intValue();
    }

    /**
     * One event of the streaming console. Scores: goal/td/pat/safety add value points to the team,
     * penalty adds a shootout goal, score sets the team's total. Clock: begin starts it, pause stops
     * it (and with nextStage closes the set), resume restarts it, with nextSection in the next
     * section and with isOverTime in overtime. Baseball: teamExchange changes the attacking team,
     * base sets a base (code base*10+state). The room's new state is the answer.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> event(Map<String, String> p, Store store) {
        Backend.user(p);
        String gameId = p.get("gameId");
        Map<String, Object> room = room(gameId, store);
        rooms.put(gameId, room);
        events.computeIfAbsent(gameId, k -> new ArrayList<>()).add(new HashMap<>(p));
        String event = p.getOrDefault("event", "");
        String teamId = p.get("teamId");
        boolean home = teamId != null && teamId.equals(room.get("homeTeamId"));
        int value = Integer.parseInt(p.getOrDefault("value", "0"));
        Map<String, Object> clock = (Map<String, Object>) room.get("clock");
        long now = System.currentTimeMillis() / 1000;
        switch (event) {
            case "goal":
            case "td":
            case "pat":
            case "safety":
                if (teamId != null) {
                    String key = home ? "homeScore" : "awayScore";
                    room.put(key, num(room.get(key)) + value);
                    Map<String, Object> stage = (Map<String, Object>) room.get("gameStage");
                    if (stage != null) {
                        String stageKey = home ? "homeScore" : "awayScore";
                        stage.put(stageKey, num(stage.get(stageKey)) + value);
                    }
                }
                break;
            case "penalty":
                room.put(home ? "homePenalty" : "awayPenalty", num(room.get(home ? "homePenalty" : "awayPenalty")) + 1);
                break;
            case "score":
                room.put(home ? "homeScore" : "awayScore", value);
                break;
            case "begin":
                clock.put("lastActivateUtcSeconds", now);
                clock.put("status", "running");
                room.put("gameStage", mapOf("id", 1, "seq", 1, "homeScore", 0, "awayScore", 0, "status", 1));
                break;
            case "pause":
                if (num(clock.get("lastActivateUtcSeconds")) > 0) {
                    clock.put("enclosedSeconds", num(clock.get("enclosedSeconds")) + (int) (now - ((Number) clock.get("lastActivateUtcSeconds")).longValue()));
                }
                clock.put("lastActivateUtcSeconds", 0);
                clock.put("status", "pause");
                if ("1".equals(p.get("nextStage"))) {
                    Map<String, Object> stage = (Map<String, Object>) room.get("gameStage");
                    int seq = stage == null ? 1 : num(stage.get("seq")) + 1;
                    room.put("gameStage", mapOf("id", seq, "seq", seq, "homeScore", 0, "awayScore", 0, "status", 1));
                }
                break;
            case "resume":
                if ("1".equals(p.get("nextSection"))) {
                    clock.put("currentSection", num(clock.get("currentSection")) + 1);
                    clock.put("enclosedSeconds", 0);
                }
                if ("1".equals(p.get("isOverTime"))) {
                    clock.put("isOverTime", 1);
                }
                clock.put("lastActivateUtcSeconds", now);
                clock.put("status", "running");
                break;
            case "teamExchange": {
                Map<String, Object> baseball = (Map<String, Object>) room.computeIfAbsent("baseBall", k -> mapOf("gameId", gameId, "section", 1));
                baseball.put("attackTeamId", teamId);
                baseball.put("attackTeamOut", 0);
                baseball.put("baseOneStatus", 0);
                baseball.put("baseTwoStatus", 0);
                baseball.put("baseThreeStatus", 0);
                break;
            }
            case "base": {
                Map<String, Object> baseball = (Map<String, Object>) room.computeIfAbsent("baseBall", k -> mapOf("gameId", gameId, "section", 1));
                String[] keys = {null, "baseOneStatus", "baseTwoStatus", "baseThreeStatus"};
                if (value / 10 >= 1 && value / 10 <= 3) {
                    baseball.put(keys[value / 10], value % 10);
                }
                break;
            }
            case "emergencyBegin":
                room.put("emergencyStatus", 1);
                break;
            case "emergencyEnd":
                room.put("emergencyStatus", 0);
                break;
            default:
                // highlight, extEnd, deleteEvent: recorded only
                break;
        }
        // the game's score is the room's
        game(gameId, store).put("homeScore", room.get("homeScore"));
        game(gameId, store).put("awayScore", room.get("awayScore"));
        return room;
    }

    public static boolean isCharged(String gameId) {
        return chargedGames.contains(gameId);
    }

    public static boolean isPreviewed(String gameId) {
        return previewedGames.contains(gameId);
    }

    public static boolean isOpened(String gameId) {
        return openedGames.contains(gameId);
    }

    /** The live-session account of a match in the BMLiveAccount shape. */
    public static Map<String, Object> liveAccount(String matchId, Store store) {
        seed(store);
        int used = usedSessions.getOrDefault(matchId, 0);
        return mapOf("totalAmount", LIVE_SESSIONS_PER_MATCH, "usedAmount", used, "leftAmount", LIVE_SESSIONS_PER_MATCH - used,
                "totalMatchAmount", LIVE_SESSIONS_PER_MATCH, "usedMatchAmount", used);
    }

    /** The technical-statistics account of a match (BMLiveAccount): sessions are bought on the web page only. */
    public static Map<String, Object> techAccount(String matchId, Store store) {
        seed(store);
        return mapOf("totalAmount", TECH_SESSIONS_PER_MATCH, "usedAmount", 0, "leftAmount", TECH_SESSIONS_PER_MATCH);
    }

    private static int balance(String matchId) {
        return LIVE_SESSIONS_PER_MATCH - usedSessions.getOrDefault(matchId, 0);
    }

    private static Map<String, Object> game(String gameId, Store store) {
        Map<String, Object> game = gameId == null ? null : store.games.get(gameId);
        if (game == null) {
            throw new Backend.ApiError(404, "比赛不存在");
        }
        return game;
    }

    // The match a game belongs to: the one of the same sport, as the match schedule lists it
    private static Map<String, Object> matchOf(Map<String, Object> game, Store store) {
        for (Map<String, Object> match : store.matches.values()) {
            if (match.get("sportType").equals(game.get("sportType"))) {
                return match;
            }
        }
        return null;
    }

    private static long time(Object date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(date)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    // 1 not started yet, 2 open for streaming, 3 over
    private static int roomStatus(Map<String, Object> game) {
        long now = System.currentTimeMillis();
        if (now < time(game.get("beginDate")) - 3600000L) {
            return 1;
        }
        if (now > time(game.get("endDate")) + 3 * 3600000L) {
            return 3;
        }
        return 2;
    }

    private static Map<String, Object> liveInfo(Map<String, Object> game, Store store) {
        String id = (String) game.get("id");
        Map<String, Object> match = matchOf(game, store);
        int status = roomStatus(game);
        return mapOf("id", id, "type", "比赛".equals(game.get("type")) ? "game" : "activity", "name", game.get("name"),
                "catalog", game.get("type"), "sportType", game.get("sportType"),
                "matchId", match == null ? null : match.get("id"), "matchName", match == null ? null : match.get("chineseName"),
                "matchIcon", match == null ? null : match.get("icon"),
                "homeTeamId", game.get("homeTeamId"), "homeTeamName", game.get("homeTeamName"), "homeTeamBadge", game.get("homeTeamBadge"),
                "awayTeamId", game.get("awayTeamId"), "awayTeamName", game.get("awayTeamName"), "awayTeamBadge", game.get("awayTeamBadge"),
                "homeScore", game.get("homeScore"), "awayScore", game.get("awayScore"),
                "homeLiveClothesColor", "#E53935", "awayLiveClothesColor", "#1E88E5",
                "beginDate", game.get("beginDate"), "endDate", game.get("endDate"), "location", game.get("location"),
                "venueName", game.get("venueName"),
                "liveRoomStatus", status, "liveRoomChargeStatus", chargedGames.contains(id) ? 1 : -1,
                "liveStatus", openedGames.contains(id) ? 1 : 0, "liveStreamStatus", 0, "gameFinish", status == 3 ? 1 : 0,
                "streamKey", "live-" + id, "emergencyStatus", 0,
                "clock", mapOf("currentSection", 1, "enclosedSeconds", 0, "lastActivateUtcSeconds", 0, "status", "prepare",
                        "isOverTime", 0, "isPenaltyShootout", 0, "prepareDone", 0));
    }

    private static Map<String, Object> charge(Map<String, String> p, Store store) {
        Backend.user(p);
        Map<String, Object> game = game(p.get("gameId"), store);
        String gameId = (String) game.get("id");
        if (chargedGames.contains(gameId)) {
            return mapOf("ok", true, "balance", balance((String) matchOf(game, store).get("id")));
        }
        Map<String, Object> match = matchOf(game, store);
        if (match == null) {
            throw new Backend.ApiError(400, "比赛不属于任何赛事");
        }
        String matchId = (String) match.get("id");
        int amount = Integer.parseInt(p.getOrDefault("amount", "1"));
        if (balance(matchId) < amount) {
            throw new Backend.ApiError(400, "直播场次不足");
        }
        usedSessions.merge(matchId, amount, Integer::sum);
        chargedGames.add(gameId);
        return mapOf("ok", true, "balance", balance(matchId));
    }

    // ---- basketball technical statistics ----

    /** A practice game of the statistics tool: two practice teams, the chosen mode ("5人制"/"3人制"). */
    private static Map<String, Object> practiceGame(Map<String, String> p, Store store) {
        Backend.user(p);
        String id = "pg" + nextPracticeId++;
        Map<String, Object> game = mapOf("id", id, "name", "统计练习", "type", "练习", "gameType", p.get("gameType") + "人制",
                "sportType", "篮球", "liveTagMode", Integer.parseInt(p.getOrDefault("liveTagMode", "0")),
                "homeTeamId", id + "-h", "homeTeamName", "主队", "awayTeamId", id + "-a", "awayTeamName", "客队",
                "beginDate", Store.date(0), "endDate", Store.date(0));
        bktGames.put(id, game);
        return mapOf("gameId", id);
    }

    public static Map<String, Object> bktGame(String gameId, Store store) {
        seed(store);
        Map<String, Object> game = bktGames.get(gameId);
        return game != null ? game : game(gameId, store);
    }

    private static Map<String, Object> bktGameInfo(Map<String, Object> game) {
        Map<String, Object> info = new HashMap<>(game);
        info.put("gameType", String.valueOf(game.get("gameType")).matches(".*\\d.*") ? game.get("gameType") : "5人制");
        info.put("homeClothesColor", "#E53935");
        info.put("awayClothesColor", "#1E88E5");
        info.put("homeTeam", mapOf("id", game.get("homeTeamId"), "name", game.get("homeTeamName")));
        info.put("awayTeam", mapOf("id", game.get("awayTeamId"), "name", game.get("awayTeamName")));
        return info;
    }

    public static List<Map<String, Object>> tagsOf(String gameId, Store store) {
        bktGame(gameId, store);
        return bktTags.computeIfAbsent(gameId, k -> new ArrayList<>());
    }

    // The roster of a team: its members, then the players added to it
    public static List<Map<String, Object>> rosters(String teamId, Store store) {
        seed(store);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String userId : store.members.getOrDefault(teamId, new ArrayList<>())) {
            Map<String, Object> user = store.users.get(userId);
            list.add(mapOf("id", userId, "teamId", teamId, "name", user.get("nickName"), "number", user.get("number"),
                    "flag", 0, "status", 0, "foulCount", 0));
        }
        list.addAll(bktPlayers.getOrDefault(teamId, new ArrayList<>()));
        return list;
    }

    private static int points(Object eventType) {
        switch (String.valueOf(eventType)) {
            case "freeThrowGoal":
            case "freeThrowPoint":
            case "onePointGoal":
                return 1;
            case "twoPointGoal":
                return 2;
            case "threePointGoal":
                return 3;
            default:
                return 0;
        }
    }

    // BMGameBktPlaybackInfo: team scores, fouls and pauses counted from the tags, the clock after the last one
    private static Map<String, Object> bktPlayback(String gameId, Store store, Map<String, Object> event) {
        Map<String, Object> game = bktGame(gameId, store);
        Object home = game.get("homeTeamId");
        int[] adjust = bktAdjust.getOrDefault(gameId, new int[2]);
        int homeScore = adjust[0], awayScore = adjust[1], homeFouls = 0, awayFouls = 0, homePauses = 0, awayPauses = 0, section = 1;
        String status = "readyToRun";
        Map<String, Object> last = null;
        for (Map<String, Object> tag : tagsOf(gameId, store)) {
            boolean isHome = home.equals(tag.get("teamId"));
            String type = String.valueOf(tag.get("eventType"));
            if (isHome) {
                homeScore += points(type);
            } else {
                awayScore += points(type);
            }
            if (type.endsWith("foul") || type.endsWith("Foul")) {
                if (isHome) homeFouls++; else awayFouls++;
            }
            if ("pause".equals(type)) {
                if (isHome) homePauses++; else awayPauses++;
                status = "halt";
            } else if ("begin".equals(type) || "resume".equals(type)) {
                status = "running";
            } else if ("end".equals(type)) {
                status = "stop";
            }
            section = Math.max(section, ((Number) tag.get("stage")).intValue());
            last = tag;
        }
        return mapOf("game", bktGameInfo(game), "homePlayerScore", homeScore, "awayPlayerScore", awayScore,
                "homeFoulCount", homeFouls, "awayFoulCount", awayFouls, "homePauseCount", homePauses, "awayPauseCount", awayPauses,
                "homeScore", homeScore, "awayScore", awayScore, "lastEvent", last, "event", event,
                "gameClock", mapOf("status", status, "currentSection", section, "enclosedSeconds", 0, "lastActivateUtcSeconds", 0,
                        "isSectionEnd", 0, "isOverTime", 0, "isPenaltyShootout", 0));
    }

    private static Map<String, Object> addTag(Map<String, String> p, Store store) {
        Backend.user(p);
        String gameId = p.get("gameId");
        Map<String, Object> game = bktGame(gameId, store);
        List<Map<String, Object>> tags = tagsOf(gameId, store);
        int stage = tags.isEmpty() ? 1 : ((Number) tags.get(tags.size() - 1).get("stage")).intValue();
        if ("1".equals(p.get("isNewSection"))) {
            stage++;
        }
        String teamId = p.get("teamId");
        Map<String, Object> tag = mapOf("eventId", nextTagId++, "eventType", p.get("eventType"), "teamId", teamId,
                "teamName", teamId == null ? null : teamId.equals(game.get("homeTeamId")) ? game.get("homeTeamName") : game.get("awayTeamName"),
                "playerId", p.get("playerId"), "stage", stage, "createDate", Store.date(0),
                "gameClockSeconds", Integer.parseInt(p.getOrDefault("gameClockSeconds", "0")));
        for (Map<String, Object> roster : rosters(teamId, store)) {
            if (roster.get("id").equals(p.get("playerId"))) {
                tag.put("name", roster.get("name"));
                tag.put("number", roster.get("number"));
            }
        }
        tags.add(tag);
        Map<String, Object> info = bktPlayback(gameId, store, tag);
        tag.put("homeScore", info.get("homePlayerScore"));
        tag.put("awayScore", info.get("awayPlayerScore"));
        return info;
    }

    private static Map<String, Object> deleteTag(Map<String, String> p, Store store) {
        Backend.user(p);
        String gameId = p.get("gameId");
        if (!tagsOf(gameId, store).removeIf(tag -> String.valueOf(tag.get("eventId")).equals(p.get("eventId")))) {
            throw new Backend.ApiError(404, "事件不存在");
        }
        return bktPlayback(gameId, store, null);
    }

    // A manual score correction: the difference to the counted score is kept for the game
    private static Map<String, Object> adjustScore(Map<String, String> p, Store store) {
        Backend.user(p);
        String gameId = p.get("gameId");
        Map<String, Object> now = bktPlayback(gameId, store, null);
        int[] adjust = bktAdjust.computeIfAbsent(gameId, k -> new int[2]);
        adjust[0] += Integer.parseInt(p.get("homeScore")) - ((Number) now.get("homePlayerScore")).intValue();
        adjust[1] += Integer.parseInt(p.get("awayScore")) - ((Number) now.get("awayPlayerScore")).intValue();
        return bktPlayback(gameId, store, null);
    }

    // BMGameBktModel: the game and, per team, the players' statistics counted from the tags
    private static Map<String, Object> bktData(String gameId, Store store) {
        Map<String, Object> game = bktGame(gameId, store);
        List<Object> teams = new ArrayList<>();
        for (String side : new String[]{"home", "away"}) {
            String teamId = (String) game.get(side + "TeamId");
            List<Object> players = new ArrayList<>();
            int teamScore = 0;
            for (Map<String, Object> roster : rosters(teamId, store)) {
                Map<String, Integer> c = new HashMap<>();
                for (Map<String, Object> tag : tagsOf(gameId, store)) {
                    if (roster.get("id").equals(tag.get("playerId"))) {
                        c.merge(String.valueOf(tag.get("eventType")), 1, Integer::sum);
                        c.merge("score", points(tag.get("eventType")), Integer::sum);
                    }
                }
                int two = c.getOrDefault("twoPointGoal", 0), three = c.getOrDefault("threePointGoal", 0);
                int free = c.getOrDefault("freeThrowGoal", 0) + c.getOrDefault("freeThrowPoint", 0);
                int front = c.getOrDefault("frontRebound", 0), back = c.getOrDefault("backRebound", 0);
                teamScore += c.getOrDefault("score", 0);
                players.add(mapOf("id", roster.get("id"), "teamId", teamId, "gameId", gameId, "trueName", roster.get("name"),
                        "number", roster.get("number"), "score", c.getOrDefault("score", 0),
                        "twoPointCount", two, "twoPointTotal", two + c.getOrDefault("twoPointAttempt", 0),
                        "threePointCount", three, "threePointTotal", three + c.getOrDefault("threePointAttempt", 0),
                        "freeThrowCount", free, "freeThrowTotal", free + c.getOrDefault("freeThrowAttempt", 0),
                        "onePointCount", c.getOrDefault("onePointGoal", 0),
                        "frontReboundCount", front, "backReboundCount", back, "reboundCount", front + back,
                        "assistCount", c.getOrDefault("assist", 0), "stealCount", c.getOrDefault("steal", 0),
                        "blockCount", c.getOrDefault("block", 0), "turnoverCount", c.getOrDefault("turnover", 0),
                        "foulCount", c.getOrDefault("foul", 0) + c.getOrDefault("technicalFoul", 0)
                                + c.getOrDefault("flagrantFoul", 0) + c.getOrDefault("ejectionFoul", 0)));
            }
            teams.add(mapOf("id", teamId, "name", game.get(side + "TeamName"), "score", teamScore, "players", players));
        }
        return mapOf("game", bktGameInfo(game), "teams", teams, "stages", new ArrayList<Object>());
    }

    // Players (a JSON array of trueName and number) joining a team's roster
    private static Map<String, Object> importPlayers(Map<String, String> p, Store store) {
        Backend.user(p);
        String teamId = p.get("teamId");
        if (teamId == null || p.get("players") == null) {
            throw new Backend.ApiError(400, "缺少球员");
        }
        List<Map<String, Object>> added = bktPlayers.computeIfAbsent(teamId, k -> new ArrayList<>());
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(p.get("players")).getAsJsonArray()) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            added.add(mapOf("id", teamId + "-p" + (added.size() + 1), "teamId", teamId, "name", o.get("trueName").getAsString(),
                    "number", o.get("number").getAsString(), "flag", 0, "status", 0, "foulCount", 0));
        }
        return mapOf("ok", true);
    }
}
