// Backend stand-in (match detail): the match detail pages, entry rosters and match news
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.mapOf;

/**
 * Endpoints of the match screens. The match itself comes from Store.matches; its entered teams,
 * rosters, news and page views are kept here (entries: match id -> team ids).
 */
public class MatchRoutes {
    private static Store seeded;
    private static final Map<String, List<String>> entries = new LinkedHashMap<>();
    private static final Map<String, List<Map<String, Object>>> news = new LinkedHashMap<>();
    private static final Map<String, Integer> views = new LinkedHashMap<>();
    // match id -> its sponsors (BMSponsor)
    private static final Map<String, List<Object>> sponsors = new LinkedHashMap<>();
    private static final Map<String, Integer> rankingViews = new LinkedHashMap<>();
    // "matchId/teamId" -> ids of the users who asked to join that entered team
    private static final Map<String, List<String>> joins = new LinkedHashMap<>();
    // Cups played in stages (BMStageModel: a group stage, then a knockout stage), kept here with
    // their stage games and result: the union match lists carry them as unions (unionMatches)
    private static final Map<String, Map<String, Object>> cups = new LinkedHashMap<>();
    private static final Map<String, List<Object>> stages = new LinkedHashMap<>();
    private static final Map<String, List<Map<String, Object>>> stageGames = new LinkedHashMap<>();
    // "matchId/teamId" -> the team's roster for the match: its members, then the players the organiser adds
    private static final Map<String, List<Map<String, Object>>> rosters = new LinkedHashMap<>();
    // match id -> its result once over (Result: champion and best shooter)
    private static final Map<String, Object> results = new LinkedHashMap<>();

    public static Object route(String name, Map<String, String> p, Store store) {
        seed(store);
        switch (name) {
            case "GetBMMatchDetail2.json":
                return detail(p, store);
            case "ViewBMMatch.json":
                match(p.get("matchId"), store);
                views.merge(p.get("matchId"), 1, Integer::sum);
                return mapOf("ok", true);
            case "ViewBMMatchPlayerRanking.json":
                match(p.get("matchId"), store);
                rankingViews.merge(p.get("matchId"), 1, Integer::sum);
                return mapOf("ok", true);
            case "GetBMMatchStageGameList":
                return stageRounds(p, store);
            case "GetBMStageGamesByBMMatchId.json":
            case "GetBMGamesByBMMatchId.json":
            case "GetBMGamesByBMMatchId2.json":
                return games(p, store);
            case "GetBMMatchTeamList2.json":
                return mapOf("match", matchItem(match(p.get("matchId"), store)), "groups", groups(p.get("matchId"), store));
            case "GetBMShooterScores.json":
                return ranking(p, store, "goalCount", "shooterScores");
            case "GetBMAssisterScores.json":
                return ranking(p, store, "assistCount", "assisterScores");
            case "GetRedOrYellowCardByBMMatchId.json":
                return bookings(p.get("matchId"), store);
            case "GetBMTeamScores.json":
                return mapOf("sameScoreGroups", new ArrayList<Object>(), "rules", "胜3分，平1分，负0分；积分相同比较净胜球",
                        "match", matchItem(match(p.get("matchId"), store)), "teamScores", teamScores(p.get("matchId"), store),
                        "groups", bareGroups(p.get("matchId"), store));
            case "GetBMMatchNewsList.json":
                return newsList(p, store);
            case "DeleteBMMatchNews.json":
                return deleteNews(p, store);
            case "GetBMPlayerList.json":
                return players(p, store);
            case "ApplyJoinBMMatchTeam.json":
                return applyJoin(p, store);
            case "GetBMMatchGameTeamStartingList.json":
                return gameRoster(p, store);
            case "BMMatchOrganizationAddBMPlayer.json":
            case "UpdateBMPlayer.json":
            case "DeleteBMPlayer.json":
                return editRoster(name, p, store);
            default:
                return null;
        }
    }

    // Fresh data for every new Store (each Backend.start makes one)
    private static void seed(Store store) {
        if (seeded == store) {
            return;
        }
        seeded = store;
        entries.clear();
        news.clear();
        views.clear();
        sponsors.clear();
        rankingViews.clear();
        joins.clear();
        rosters.clear();
        seedCup(store);
        Map<String, Map<String, Object>> all = new LinkedHashMap<>(store.matches);
        all.putAll(cups);
        for (Map.Entry<String, Map<String, Object>> e : all.entrySet()) {
            List<String> teamIds = new ArrayList<>();
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> team : store.teams.values()) {
                if (team.get("sportType").equals(e.getValue().get("sportType"))) {
                    teamIds.add((String) team.get("id"));
                }
            }
            entries.put(e.getKey(), teamIds);
            String matchName = (String) e.getValue().get("chineseName");
            items.add(mapOf("id", e.getKey() + "-n1", "title", matchName + "赛程公布", "source", "赛事组委会",
                    "matchId", e.getKey(), "publishDate", Store.date(-2), "poster", "news-1.png"));
            items.add(mapOf("id", e.getKey() + "-n2", "title", matchName + "开幕式精彩回顾", "source", "斑马邦",
                    "matchId", e.getKey(), "publishDate", Store.date(-1), "poster", "news-2.png"));
            news.put(e.getKey(), items);
            sponsors.put(e.getKey(), new ArrayList<Object>());
        }
        sponsors.get("m1").add(mapOf("id", "m1-s1", "sponsorId", "sp1", "title", "晨光体育", "name", "晨光体育",
                "content", "城市足球联赛官方赞助商", "logoImg", "sponsor-sp1.png", "seq", 1, "type", 1));
    }

    // m3, 城市足球杯: a cup of the football teams, over; 晨星 won the group stage and the final
    private static void seedCup(Store store) {
        cups.clear();
        stages.clear();
        stageGames.clear();
        results.clear();
        Map<String, Object> cup = new LinkedHashMap<>(store.matches.get("m1"));
        cup.putAll(mapOf("id", "m3", "unionMatchId", "m3", "chineseName", "城市足球杯", "name", "城市足球杯", "title", "城市足球杯",
                "icon", "match-m3.png", "type", "cup", "matchType", "杯赛", "isBangSaiShi", 1, "state", 2, "status", 2,
                "beginDate", Store.date(-60), "endDate", Store.date(-30), "createDate", Store.date(-90)));
        cups.put("m3", cup);
        stages.put("m3", new ArrayList<Object>(java.util.Arrays.asList(
                mapOf("id", "m3-s1", "stageName", "小组赛", "ruleType", "积分赛", "roundCount", 1),
                mapOf("id", "m3-s2", "stageName", "淘汰赛", "ruleType", "淘汰赛", "roundCount", 1))));
        List<Map<String, Object>> games = new ArrayList<>();
        games.add(cupGame("m3-g1", "m3-s1", "小组赛 第1轮", 0, -50, 2, 2, store));
        games.add(cupGame("m3-g2", "m3-s2", "决赛", 1, -31, 3, 1, store));
        stageGames.put("m3", games);
        Map<String, Object> t1 = store.teams.get("1");
        results.put("m3", mapOf("champion", mapOf("id", "1", "teamId", "1", "matchId", "m3", "name", t1.get("name"), "badge", t1.get("badge"),
                        "winRound", 1, "tieRound", 1, "loseRound", 0, "totalRound", 2, "goalCount", 5, "concededCount", 3, "finalRank", 1),
                "shooter", mapOf("id", "u1", "trueName", store.users.get("u1").get("nickName"), "teamId", "1", "name", t1.get("name"),
                        "badge", t1.get("badge"), "goalCount", 3)));
    }

    // A game of the cup between 晨星 (home) and 雷霆, played
    private static Map<String, Object> cupGame(String id, String stageId, String description, int championGame, int days,
                                               int homeScore, int awayScore, Store store) {
        Map<String, Object> home = store.teams.get("1");
        Map<String, Object> away = store.teams.get("3");
        return mapOf("id", id, "matchId", "m3", "stageId", stageId, "round", 1, "type", "game", "sportType", "足球",
                "gameType", "11人制", "name", description, "roundDescription", description, "isChampionGame", championGame,
                "isGroupGame", championGame == 0 ? 1 : 0, "beginDate", Store.date(days), "endDate", Store.date(days),
                "location", "奥体中心足球场", "isGameOver", true, "isGameStart", true, "status", 2,
                "homeTeamId", "1", "homeTeamName", home.get("name"), "homeTeamBadge", home.get("badge"),
                "awayTeamId", "3", "awayTeamName", away.get("name"), "awayTeamBadge", away.get("badge"),
                "homeTeam", mapOf("id", "1", "name", home.get("name"), "badge", home.get("badge")),
                "awayTeam", mapOf("id", "3", "name", away.get("name"), "badge", away.get("badge")),
                "homeScore", homeScore, "awayScore", awayScore, "homePenalty", -1, "awayPenalty", -1,
                "homeClothesColor", "0", "awayClothesColor", "0");
    }

    // The games of a cup stage, asked for by stageId (empty: the latest stage) and round
    private static List<Map<String, Object>> stageGamesOf(String matchId, String stageId, String round) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> game : stageGames.get(matchId)) {
            if (game.get("stageId").equals(stageId) && (round == null || round.equals(String.valueOf(game.get("round"))))) {
                list.add(game);
            }
        }
        return list;
    }

    private static String stageId(String matchId, Map<String, String> p) {
        String stageId = p.get("stageId");
        if (stageId == null || stageId.isEmpty()) {
            List<Object> list = stages.get(matchId);
            stageId = (String) ((Map<?, ?>) list.get(list.size() - 1)).get("id");
        }
        return stageId;
    }

    // GetBMMatchStageGameListModel: the rounds of a knockout stage with their games
    private static Map<String, Object> stageRounds(Map<String, String> p, Store store) {
        String matchId = p.get("matchId");
        match(matchId, store);
        if (!stages.containsKey(matchId)) {
            throw new Backend.ApiError(404, "赛事未分阶段");
        }
        List<Map<String, Object>> games = stageGamesOf(matchId, stageId(matchId, p), "1");
        List<Object> rounds = new ArrayList<>();
        rounds.add(mapOf("round", 1, "roundDescription", games.isEmpty() ? "" : games.get(0).get("roundDescription"),
                "gameCount", games.size(), "games", games));
        return mapOf("rounds", rounds);
    }

    private static Map<String, Object> match(String matchId, Store store) {
        Map<String, Object> match = matchId == null ? null : store.matches.getOrDefault(matchId, cups.get(matchId));
        if (match == null) {
            throw new Backend.ApiError(404, "赛事不存在");
        }
        return match;
    }

    // The match in the MatchItem shape, with its view count
    private static Map<String, Object> matchItem(Map<String, Object> match) {
        Map<String, Object> item = new LinkedHashMap<>(match);
        Integer pv = views.get(match.get("id"));
        item.put("totalPV", pv == null ? 0 : pv);
        item.put("teamCount", entries.get(match.get("id")).size());
        item.put("organizer", match.get("chineseName") + "组委会");
        // a league of one round
        item.put("roundCount", 1);
        return item;
    }

    private static Map<String, Object> detail(Map<String, String> p, Store store) {
        String matchId = p.get("id") != null ? p.get("id") : p.get("matchId");
        Map<String, Object> match = match(matchId, store);
        // the signed-in user's relation to the match: its organiser manages it and calls the roll (100)
        String userId = Backend.userId(p);
        int relation = userId != null && MatchManageRoutes.organises(userId, matchId, store) ? 100 : 0;
        // the goals of the match's played games (-1: no score yet)
        int goals = 0;
        List<Map<String, Object>> games = gamesOf(matchId, store);
        games.removeIf(game -> !Boolean.TRUE.equals(game.get("isGameOver")));
        for (Map<String, Object> game : games) {
            goals += Math.max(0, ((Number) game.get("homeScore")).intValue()) + Math.max(0, ((Number) game.get("awayScore")).intValue());
        }
        return mapOf("match", matchItem(match), "news", news.get(matchId),
                "data", mapOf("matchTeamGameCount", games.size(), "matchTeamGoalCount", goals,
                        "avgMatchTeamGoalCount", games.isEmpty() ? 0f : (float) goals / games.size(), "sysMatchGameCount", 0, "sysMatchGoalCount", 0),
                "topPlayers", new ArrayList<Object>(), "matches", relative(matchId, store), "sponsors", sponsors.get(matchId),
                "videos", videos(matchId, store), "result", results.get(matchId), "userRelation", 0, "matchRelation", relation, "inviteTeamCount", 0,
                "alreadyBookmarked", 0);
    }

    // The videos of the match's games (BMTeamVideoModel)
    private static List<Object> videos(String matchId, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> game : gamesOf(matchId, store)) {
            for (Map<String, Object> item : store.videos.values()) {
                if (game.get("id").equals(item.get("videoObjId"))) {
                    list.add(item.get("video"));
                }
            }
        }
        return list;
    }

    // The other matches held in the same area (RelateMatch)
    private static List<Object> relative(String matchId, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> other : store.matches.values()) {
            if (!other.get("id").equals(matchId) && other.get("areaId").equals(match(matchId, store).get("areaId"))) {
                list.add(mapOf("id", other.get("id"), "icon", other.get("icon"), "chineseName", other.get("chineseName"),
                        "matchName", other.get("name"), "location", other.get("location"),
                        "beginDate", other.get("beginDate"), "endDate", other.get("endDate")));
            }
        }
        return list;
    }

    private static List<Map<String, Object>> gamesOf(String matchId, Store store) {
        if (stageGames.containsKey(matchId)) {
            return new ArrayList<>(stageGames.get(matchId));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> game : store.games.values()) {
            if (matchId.equals(game.get("matchId"))) {
                Map<String, Object> g = new LinkedHashMap<>(game);
                // a match's list tells its games ("game") from activities
                g.put("type", "game");
                // kit colour codes: 0, none chosen
                g.put("homeClothesColor", "0");
                g.put("awayClothesColor", "0");
                g.put("roundDescription", "第1轮");
                // the sides as the schedule's rows read them, as a cup's games carry them
                for (String side : new String[]{"home", "away"}) {
                    Map<String, Object> team = store.teams.get(game.get(side + "TeamId"));
                    g.put(side + "Team", mapOf("id", team.get("id"), "name", team.get("name"), "badge", team.get("badge")));
                }
                if (!Boolean.TRUE.equals(game.get("isGameOver")) && ScheduleRoutes.time(game.get("beginDate")) > System.currentTimeMillis()
                        && Integer.valueOf(0).equals(game.get("homeScore")) && Integer.valueOf(0).equals(game.get("awayScore"))) {
                    // -1: no score yet, as the game's detail tells it (a game yet to begin without a goal; a live stream may score one early)
                    g.put("homeScore", -1);
                    g.put("awayScore", -1);
                }
                list.add(g);
            }
        }
        return list;
    }

    // BMMatchGameListModel: the match's games, one round, no stages
    private static Map<String, Object> games(Map<String, String> p, Store store) {
        String matchId = p.get("matchId");
        Map<String, Object> match = matchItem(match(matchId, store));
        List<Map<String, Object>> games = gamesOf(matchId, store);
        if (stages.containsKey(matchId)) {
            // a cup in stages: the games of the asked (else the latest) stage and round
            String stageId = stageId(matchId, p);
            return mapOf("match", match, "games", stageGamesOf(matchId, stageId, p.getOrDefault("round", "1")),
                    "activities", new ArrayList<Object>(), "stages", stages.get(matchId), "stageId", stageId,
                    "round", 1, "maxRound", 1, "isGroupRound", 0, "liveInfo", LiveRoutes.liveAccount(matchId, store));
        }
        return mapOf("match", match, "games", games, "liveInfo", LiveRoutes.liveAccount(matchId, store), "activities", new ArrayList<Object>(), "stages", new ArrayList<Object>(),
                "round", 1, "maxRound", 1, "isGroupRound", 0, "roundDescription", "第1轮",
                "liveTechInfo", "1".equals(p.get("techInfo")) ? LiveRoutes.techAccount(matchId, store) : null);
    }

    // One group holding every entered team, with its standing
    private static List<Object> groups(String matchId, Store store) {
        List<Object> teams = new ArrayList<>();
        List<Map<String, Object>> scores = new ArrayList<>();
        for (String teamId : entries.get(matchId)) {
            Map<String, Object> team = store.teams.get(teamId);
            teams.add(mapOf("id", teamId, "teamId", teamId, "name", team.get("name"), "badge", team.get("badge"),
                    "location", team.get("location"), "sportType", team.get("sportType"), "groupId", "g-" + matchId));
            int win = 0;
            int lose = 0;
            int tie = 0;
            int goals = 0;
            int conceded = 0;
            // the team's played games of the match: a cup's group, those of its group stage; a league, its own
            for (Map<String, Object> game : stageGames.containsKey(matchId)
                    ? stageGamesOf(matchId, (String) ((Map<?, ?>) stages.get(matchId).get(0)).get("id"), null) : gamesOf(matchId, store)) {
                if (Boolean.TRUE.equals(game.get("isGameOver")) && (teamId.equals(game.get("homeTeamId")) || teamId.equals(game.get("awayTeamId")))) {
                    int own = ((Number) game.get(teamId.equals(game.get("homeTeamId")) ? "homeScore" : "awayScore")).intValue();
                    int other = ((Number) game.get(teamId.equals(game.get("homeTeamId")) ? "awayScore" : "homeScore")).intValue();
                    win += own > other ? 1 : 0;
                    lose += own < other ? 1 : 0;
                    tie += own == other ? 1 : 0;
                    goals += own;
                    conceded += other;
                }
            }
            scores.add(mapOf("teamId", teamId, "name", team.get("name"), "badge", team.get("badge"), "groupId", "g-" + matchId,
                    "groupName", "A组", "winRound", win, "loseRound", lose, "tieRound", tie, "totalRound", win + lose + tie,
                    "totalScore", win * 3 + tie, "goalCount", goals, "concededCount", conceded));
        }
        // ranked by points, then goal difference, then goals scored
        scores.sort(java.util.Comparator.comparingInt((Map<String, Object> row) -> -(Integer) row.get("totalScore"))
                .thenComparingInt(row -> (Integer) row.get("concededCount") - (Integer) row.get("goalCount"))
                .thenComparingInt(row -> -(Integer) row.get("goalCount")));
        for (int i = 0; i < scores.size(); i++) {
            scores.get(i).put("rank", i + 1);
        }
        List<Object> groups = new ArrayList<>();
        groups.add(mapOf("id", "g-" + matchId, "name", "A组", "list", teams, "teamScores", scores));
        return groups;
    }

    // The groups as the standings list them: the app files the scores into them itself
    private static List<Object> bareGroups(String matchId, Store store) {
        List<Object> list = new ArrayList<>();
        for (Object group : groups(matchId, store)) {
            Map<String, Object> bare = new LinkedHashMap<>((Map<String, Object>) group);
            bare.remove("teamScores");
            list.add(bare);
        }
        return list;
    }

    // The standing of every entered team, as the one group lists them (BMMatchTeamScoreModel)
    private static List<Object> teamScores(String matchId, Store store) {
        List<Object> scores = new ArrayList<>();
        for (Object group : groups(matchId, store)) {
            scores.addAll((List<?>) ((Map<?, ?>) group).get("teamScores"));
        }
        return scores;
    }

    // The players' figures over the match's games (BMMatchRankPlayer rows by player id): a game's timeline
    // (goal or penalty, its other player assisting; yellow, red), or its player rows where the game is kept
    // in player statistics mode (eventMode 1) or has no timeline
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> tally(String matchId, Store store) {
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Map<String, Object> game : gamesOf(matchId, store)) {
            List<Map<String, Object>> events = (List<Map<String, Object>>) game.get("gameEvent");
            List<Map<String, Object>> players = (List<Map<String, Object>>) game.get("gamePlayers");
            if (Integer.valueOf(1).equals(game.get("eventMode")) || events == null || events.isEmpty()) {
                for (Map<String, Object> row : players == null ? new ArrayList<Map<String, Object>>() : players) {
                    Map<String, Object> player = rankRow(rows, row.get("id"), row.get("trueName"), row.get("avatar"), row.get("teamId"), store);
                    add(player, "goalCount", row.get("goalCount"));
                    add(player, "assistCount", row.get("assistCount"));
                    add(player, "yellowCount", row.get("yellowCardCount"));
                    add(player, "redCardCount", row.get("redCardCount"));
                }
                continue;
            }
            for (Map<String, Object> event : events) {
                Object type = event.get("type");
                String figure = "goal".equals(type) || "penalty".equals(type) ? "goalCount"
                        : "yellow".equals(type) ? "yellowCount" : "red".equals(type) ? "redCardCount" : null;
                if (figure == null) {
                    continue;
                }
                Map<String, Object> player = rankRow(rows, event.get("playerId"), event.get("userName"), event.get("userAvatar"), event.get("teamId"), store);
                add(player, figure, 1);
                add(player, "penaltyCount", "penalty".equals(type) ? 1 : 0);
                if ("goal".equals(type) && event.get("otherPlayerId") != null) {
                    add(rankRow(rows, event.get("otherPlayerId"), event.get("otherName"), null, event.get("teamId"), store), "assistCount", 1);
                }
            }
        }
        return rows;
    }

    private static Map<String, Object> rankRow(Map<String, Map<String, Object>> rows, Object playerId, Object name, Object avatar,
                                               Object teamId, Store store) {
        return rows.computeIfAbsent(String.valueOf(playerId), id -> {
            Map<String, Object> team = store.teams.getOrDefault(teamId, mapOf());
            return mapOf("playerId", id, "playerName", name, "avatar", avatar, "team", mapOf("id", teamId, "name", team.get("name"), "badge", team.get("badge")),
                    "goalCount", 0, "penaltyCount", 0, "assistCount", 0, "yellowCount", 0, "redCardCount", 0);
        });
    }

    private static void add(Map<String, Object> row, String figure, Object count) {
        row.put(figure, (Integer) row.get(figure) + (count instanceof Number ? ((Number) count).intValue() : 0));
    }

    // The match's players ranked by one figure (goals, assists), highest first, one page
    private static Map<String, Object> ranking(Map<String, String> p, Store store, String figure, String key) {
        String matchId = p.get("matchId");
        Map<String, Object> match = match(matchId, store);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : tally(matchId, store).values()) {
            if ((Integer) row.get(figure) > 0) {
                list.add(row);
            }
        }
        list.sort((a, b) -> (Integer) b.get(figure) - (Integer) a.get(figure));
        return mapOf("match", matchItem(match), "playerCount", list.size(), key, Backend.page(list, p));
    }

    // 红黄: the players booked in the match's games, and each of their teams with its totals (BMRYTeam)
    @SuppressWarnings("unchecked")
    private static Map<String, Object> bookings(String matchId, Store store) {
        Map<String, Object> match = match(matchId, store);
        List<Object> players = new ArrayList<>();
        Map<String, Map<String, Object>> teams = new LinkedHashMap<>();
        for (Map<String, Object> row : tally(matchId, store).values()) {
            int yellow = (Integer) row.get("yellowCount");
            int red = (Integer) row.get("redCardCount");
            if (yellow + red > 0) {
                players.add(row);
                Map<String, Object> team = (Map<String, Object>) row.get("team");
                Map<String, Object> total = teams.computeIfAbsent(String.valueOf(team.get("id")), id -> mapOf("teamId", id, "name", team.get("name"),
                        "teamAlias", team.get("name"), "badge", team.get("badge"), "yellowCount", 0, "redCount", 0));
                add(total, "yellowCount", yellow);
                add(total, "redCount", red);
            }
        }
        return mapOf("match", matchItem(match), "playerCount", players.size(), "teams", new ArrayList<>(teams.values()), "players", players);
    }

    // The union matches, oldest first: each cup in stages (created before the Store's matches) as a union
    // holding its match, which its row opens, then the Store's
    static List<Map<String, Object>> unionMatches(Store store) {
        seed(store);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> cup : cups.values()) {
            Map<String, Object> union = mapOf("matches", java.util.Arrays.asList(mapOf("id", cup.get("id"), "chineseName", cup.get("chineseName"),
                    "name", cup.get("name"), "group", cup.get("matchType"), "state", cup.get("state"), "status", cup.get("status"))));
            for (String key : new String[]{"id", "chineseName", "icon", "sportType", "gameType", "matchType", "location", "areaId",
                    "beginDate", "endDate", "createDate", "state", "status", "officialLive"}) {
                union.put(key, cup.get(key));
            }
            list.add(union);
        }
        list.addAll(store.matches.values());
        return list;
    }

    // The signed-in user's player cards (BMUserCard): one for each match (or the one asked for) and entered
    // team whose roster holds the user
    static Map<String, Object> playerCards(Map<String, String> p, Store store) {
        seed(store);
        String userId = (String) Backend.user(p).get("id");
        List<Object> list = new ArrayList<>();
        synchronized (rosters) {
            for (Map.Entry<String, List<String>> e : entries.entrySet()) {
                if (p.get("matchId") != null && !p.get("matchId").equals(e.getKey())) {
                    continue;
                }
                for (String teamId : e.getValue()) {
                    for (Map<String, Object> player : roster(e.getKey(), teamId, store)) {
                        if (userId.equals(player.get("id"))) {
                            Map<String, Object> team = store.teams.get(teamId);
                            list.add(mapOf("match", match(e.getKey(), store), "player", new LinkedHashMap<>(player),
                                    "team", mapOf("id", teamId, "name", team.get("name"), "badge", team.get("badge")), "games", new ArrayList<Object>()));
                        }
                    }
                }
            }
        }
        return mapOf("list", Backend.page(list, p));
    }

    // The teams entered in a match, and its games (for the organiser's screens)
    static List<String> entered(String matchId, Store store) {
        seed(store);
        return entries.get(matchId);
    }

    static List<Map<String, Object>> matchGames(String matchId, Store store) {
        seed(store);
        return gamesOf(matchId, store);
    }

    // NewsData: the match's news, newest first, one page
    private static Map<String, Object> newsList(Map<String, String> p, Store store) {
        match(p.get("matchId"), store);
        List<Map<String, Object>> all = new ArrayList<>(news.get(p.get("matchId")));
        java.util.Collections.reverse(all);
        return mapOf("news", Backend.page(all, p), "count", all.size(),
                "pageNum", p.getOrDefault("pageNum", "1"), "pageSize", p.getOrDefault("pageSize", "20"));
    }

    // Only the match organiser (the user who created the match, else the first entered team's
    // leader) may delete a news item
    private static Map<String, Object> deleteNews(Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        String matchId = p.get("matchId");
        match(matchId, store);
        List<String> teamIds = entries.get(matchId);
        Object organiser = teamIds.isEmpty() ? null : store.teams.get(teamIds.get(0)).get("teamLeaderId");
        if (!user.get("id").equals(organiser)) {
            throw new Backend.ApiError(403, "只有赛事管理员可以删除公告");
        }
        List<Map<String, Object>> items = news.get(matchId);
        for (Map<String, Object> item : items) {
            if (item.get("id").equals(p.get("newsId"))) {
                items.remove(item);
                return mapOf("ok", true);
            }
        }
        throw new Backend.ApiError(404, "公告不存在");
    }

    // BMMatchTeamPlayers: the entered team and its members as players
    private static Map<String, Object> players(Map<String, String> p, Store store) {
        String teamId = p.get("teamId");
        match(p.get("matchId"), store);
        if (teamId == null || !entries.get(p.get("matchId")).contains(teamId)) {
            throw new Backend.ApiError(404, "该球队未报名此赛事");
        }
        Map<String, Object> team = store.teams.get(teamId);
        List<Object> players = new ArrayList<>();
        synchronized (rosters) {
            for (Map<String, Object> player : roster(p.get("matchId"), teamId, store)) {
                players.add(new LinkedHashMap<>(player));
            }
        }
        return mapOf("team", mapOf("id", teamId, "name", team.get("name"), "badge", team.get("badge"), "location", team.get("location"),
                "teamAlias", team.get("name")), "players", players, "sportType", team.get("sportType"));
    }

    // A team's roster for one of its games (BMPlayer): who signed up for the game plays (isStarting 0),
    // the others are listed apart (-1); no one is checked in yet (rollCallStatus 0)
    private static Map<String, Object> gameRoster(Map<String, String> p, Store store) {
        Backend.user(p);
        String matchId = p.get("matchId");
        match(matchId, store);
        String teamId = p.get("teamId");
        Map<String, Object> game = p.get("gameId") == null ? null : store.games.get(p.get("gameId"));
        if (game == null) {
            throw new Backend.ApiError(404, "比赛不存在");
        }
        if (teamId == null || !entries.get(matchId).contains(teamId)
                || !teamId.equals(game.get("homeTeamId")) && !teamId.equals(game.get("awayTeamId"))) {
            throw new Backend.ApiError(404, "该球队不在本场比赛");
        }
        List<Object> list = new ArrayList<>();
        synchronized (rosters) {
            for (Map<String, Object> player : roster(matchId, teamId, store)) {
                Map<String, Object> row = new LinkedHashMap<>(player);
                Integer status = GameDetailRoutes.statusOf(store, (String) game.get("id"), (String) player.get("id"));
                row.put("isStarting", status != null && status == 1 ? 0 : -1);
                row.put("rollCallStatus", 0);
                list.add(row);
            }
        }
        return mapOf("list", list);
    }

    // The roster of an entered team, first asked for: its members
    private static List<Map<String, Object>> roster(String matchId, String teamId, Store store) {
        return rosters.computeIfAbsent(matchId + "/" + teamId, k -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String userId : store.members.get(teamId)) {
                Map<String, Object> u = store.users.get(userId);
                list.add(mapOf("id", userId, "trueName", u.get("nickName"), "number", u.get("number"), "position", u.get("position"),
                        "mobile", u.get("mobile"), "photo", u.get("avatar"), "avatar", u.get("avatar")));
            }
            return list;
        });
    }

    // The match organiser adds a player (name and shirt number, a mobile if known) to an entered team's
    // roster, corrects one or takes one off
    private static Map<String, Object> editRoster(String name, Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        String matchId = p.get("matchId");
        match(matchId, store);
        if (!MatchManageRoutes.organises((String) user.get("id"), matchId, store)) {
            throw new Backend.ApiError(403, "只有赛事管理员可以编辑参赛名单");
        }
        String trueName = p.getOrDefault("trueName", "").trim();
        String number = p.getOrDefault("number", "").trim();
        if (!name.startsWith("Delete") && (trueName.isEmpty() || number.isEmpty())) {
            throw new Backend.ApiError(400, "请填写球员姓名和号码");
        }
        if (p.get("mobile") != null && !p.get("mobile").matches("1\\d{10}")) {
            throw new Backend.ApiError(400, "请输入11位手机号");
        }
        synchronized (rosters) {
            if (name.startsWith("BMMatchOrganizationAdd")) {
                String teamId = p.get("teamId");
                if (teamId == null || !entries.get(matchId).contains(teamId)) {
                    throw new Backend.ApiError(404, "该球队未报名此赛事");
                }
                Map<String, Object> player = mapOf("id", "pl" + System.nanoTime(), "trueName", trueName, "number", number,
                        "mobile", p.get("mobile"), "teamId", teamId);
                roster(matchId, teamId, store).add(player);
                return mapOf("ok", true, "id", player.get("id"));
            }
            for (String teamId : entries.get(matchId)) {
                List<Map<String, Object>> list = roster(matchId, teamId, store);
                for (Map<String, Object> player : list) {
                    if (player.get("id").equals(p.get("playerId"))) {
                        if (name.startsWith("Delete")) {
                            list.remove(player);
                        } else {
                            player.put("trueName", trueName);
                            player.put("number", number);
                            player.put("mobile", p.get("mobile"));
                        }
                        return mapOf("ok", true);
                    }
                }
            }
        }
        throw new Backend.ApiError(404, "球员不存在");
    }

    // The roster of an entered team in a match (for tests and later screens)
    public static List<Map<String, Object>> rosterOf(String matchId, String teamId) {
        seed(Backend.store());
        synchronized (rosters) {
            return new ArrayList<>(roster(matchId, teamId, Backend.store()));
        }
    }

    // A signed-in user asks to join an entered team's roster; asking twice is refused
    private static Map<String, Object> applyJoin(Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        String matchId = p.get("matchId");
        match(matchId, store);
        String teamId = p.get("teamId");
        if (teamId == null || !entries.get(matchId).contains(teamId)) {
            throw new Backend.ApiError(404, "该球队未报名此赛事");
        }
        List<String> list = joins.computeIfAbsent(matchId + "/" + teamId, k -> new ArrayList<>());
        if (list.contains(user.get("id"))) {
            throw new Backend.ApiError(409, "已提交过申请");
        }
        list.add((String) user.get("id"));
        return mapOf("ok", true);
    }

    // The users who asked to join a team of a match (for tests and later screens)
    public static List<String> joinRequests(String matchId, String teamId) {
        seed(Backend.store());
        List<String> list = joins.get(matchId + "/" + teamId);
        return list == null ? new ArrayList<String>() : list;
    }

    public static List<Map<String, Object>> newsOf(String matchId) {
        seed(Backend.store());
        return news.get(matchId);
    }

    public static int views(String matchId) {
        seed(Backend.store());
        Integer pv = views.get(matchId);
        return pv == null ? 0 : pv;
    }
}
