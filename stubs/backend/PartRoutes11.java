// Backend stand-in: the endpoints of part P11 (live games of the signed-in user)
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Store.m;

/**
 * "My lives": the games of the teams the signed-in user plays in, newest first, in the shape of
 * BMLiveModel (games, count, pageNum, pageSize).
 * Live rooms of games (BMGameLiveInfo): a room opens 1 hour before the game begins and closes 3
 * hours after it ends; going live costs one of the match's live sessions (10 per match), which
 * ChargeBMGameLive.json takes once per game.
 */
public class PartRoutes11 {
    public static final int LIVE_SESSIONS_PER_MATCH = 10;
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

    public static Object route(String name, Map<String, String> p, Store store) {
        seed(store);
        switch (name) {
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
                return m("commentList", Backend.page(commentsOf(p.get("objType"), p.get("objId")), p));
            case "AddComment.json":
                return addComment(p, store);
            case "GetBMMatchLiveAccount.json":
                Backend.user(p);
                return m("balance", balance(p.get("matchId")));
            case "ChargeBMGameLive.json":
                return charge(p, store);
            case "PreviewBMGameLive.json":
                Backend.user(p);
                game(p.get("gameId"), store);
                previewedGames.add(p.get("gameId"));
                return m("ok", true);
            case "OpenBMGameLive.json":
                Backend.user(p);
                game(p.get("gameId"), store);
                openedGames.add(p.get("gameId"));
                return m("ok", true);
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
        return m("games", Backend.page(games, p), "count", games.size(),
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
        return m("id", nextCommentId++, "author", m("id", user.get("id"), "nickName", user.get("nickName"), "avatar", user.get("avatar")),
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
        return m("ok", true, "comment", comment);
    }

    private static Map<String, Object> team(String teamId, Store store) {
        Map<String, Object> team = teamId == null ? null : store.teams.get(teamId);
        return team == null ? null : m("id", teamId, "name", team.get("name"), "badge", team.get("badge"));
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
        streams.add(m("seq", 2, "defaultStream", 0, "streamLabel", "副机位", "streamStatus", status == 2 ? 1 : 0,
                "streamUrlHls", "live/" + id + "-2.m3u8", "streamUrlMp4", "video-" + id + "-2.mp4", "poster", "poster-" + id + ".jpg", "defaultAudioVolume", 15));
        streams.add(m("seq", 1, "defaultStream", 1, "streamLabel", "主机位", "streamStatus", status == 2 ? 1 : 0,
                "streamUrlHls", "live/" + id + ".m3u8", "streamUrlMp4", "video-" + id + ".mp4", "poster", "poster-" + id + ".jpg", "defaultAudioVolume", 15));
        return m("status", status, "statusLabel", status == 1 ? "未开始" : status == 2 ? "直播中" : "已结束", "streams", streams);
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
        g.put("homeTeam", team((String) game.get("homeTeamId"), store));
        g.put("awayTeam", team((String) game.get("awayTeamId"), store));
        g.put("commentCount", commentsOf("game", id).size());
        g.put("bookmarked", 0);
        List<Map<String, Object>> lives = videosOf(id, store);
        Map<String, Object> whole = m("id", id + "-whole", "videoId", id + "-whole", "title", game.get("name") + " 全场回放",
                "url", "video-" + id + ".mp4", "poster", "poster-" + id + ".jpg", "objType", "game", "objId", id, "duration", "5400");
        return m("game", g, "match", match == null ? null : m("id", match.get("id"), "matchName", match.get("chineseName"), "poster", match.get("icon")),
                "liveInfo", m("liveStatus", liveStatus(game), "pvCount", 100, "gameClock", gameClock(game)),
                "lives", lives, "cols", new ArrayList<Object>(), "whole", whole, "relationTeam", 0);
    }

    private static Map<String, Object> gameClock(Map<String, Object> game) {
        int status = roomStatus(game);
        return m("status", status == 1 ? "prepare" : status == 2 ? "running" : "end", "currentSection", status == 1 ? 0 : 2,
                "enclosedSeconds", status == 3 ? 5400 : 0, "lastActivateUtcSeconds", 0, "isOverTime", 0, "isPenaltyShootout", 0, "isSectionEnd", status == 3 ? 1 : 0);
    }

    /** What a clip cut from the game's recording is labelled with (BMGameLiveInfoModel). */
    private static Map<String, Object> playbackInfo(Map<String, Object> game, Store store) {
        Map<String, Object> match = matchOf(game, store);
        return m("id", game.get("id"), "type", "比赛".equals(game.get("type")) ? "game" : "activity", "catalog", game.get("type"),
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
                room.put("gameStage", m("id", 1, "seq", 1, "homeScore", 0, "awayScore", 0, "status", 1));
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
                    room.put("gameStage", m("id", seq, "seq", seq, "homeScore", 0, "awayScore", 0, "status", 1));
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
                Map<String, Object> baseball = (Map<String, Object>) room.computeIfAbsent("baseBall", k -> m("gameId", gameId, "section", 1));
                baseball.put("attackTeamId", teamId);
                baseball.put("attackTeamOut", 0);
                baseball.put("baseOneStatus", 0);
                baseball.put("baseTwoStatus", 0);
                baseball.put("baseThreeStatus", 0);
                break;
            }
            case "base": {
                Map<String, Object> baseball = (Map<String, Object>) room.computeIfAbsent("baseBall", k -> m("gameId", gameId, "section", 1));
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
        return m("totalAmount", LIVE_SESSIONS_PER_MATCH, "usedAmount", used, "leftAmount", LIVE_SESSIONS_PER_MATCH - used,
                "totalMatchAmount", LIVE_SESSIONS_PER_MATCH, "usedMatchAmount", used);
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
        return m("id", id, "type", "比赛".equals(game.get("type")) ? "game" : "activity", "name", game.get("name"),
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
                "clock", m("currentSection", 1, "enclosedSeconds", 0, "lastActivateUtcSeconds", 0, "status", "prepare",
                        "isOverTime", 0, "isPenaltyShootout", 0, "prepareDone", 0));
    }

    private static Map<String, Object> charge(Map<String, String> p, Store store) {
        Backend.user(p);
        Map<String, Object> game = game(p.get("gameId"), store);
        String gameId = (String) game.get("id");
        if (chargedGames.contains(gameId)) {
            return m("ok", true, "balance", balance((String) matchOf(game, store).get("id")));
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
        return m("ok", true, "balance", balance(matchId));
    }
}
