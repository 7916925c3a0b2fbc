// Backend stand-in: the team-home endpoints: team search, create/edit team, hot-team ranking, team history,
// album and videos, votes, inviter code, VIP log
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.mapOf;

public class TeamRoutes {
    // history id -> record (BMTeamHistoryModel shape, plus the team it belongs to)
    private static final Map<String, Map<String, Object>> histories = new LinkedHashMap<>();
    private static Store seeded;
    private static int nextId = 1;
    // team album: photo id -> photo (BMTeamPhotoModel shape, plus its team); its videos are the store's of objType bm_team
    private static final Map<String, Map<String, Object>> photos = new LinkedHashMap<>();
    // team votes: vote id -> vote (VoteModel shape); vote id -> user id -> the option ids that user chose
    private static final Map<String, Map<String, Object>> votes = new LinkedHashMap<>();
    private static final Map<String, Map<String, List<String>>> ballots = new LinkedHashMap<>();
    // team feed, newest first (BMFeedModel shape)
    private static final List<Map<String, Object>> feeds = new ArrayList<>();
    // team id -> its VIP log, newest first (BMTeamVipOrderModel shape)
    private static final Map<String, List<Map<String, Object>>> vipLogs = new LinkedHashMap<>();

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
            case "GetBMTeamPhotoList.json":
                return photoList(p, store);
            case "DeleteBMTeamPhotos.json":
                return deletePhotos(p, store);
            case "AddBMTeamPhoto.json":
                return addPhotos(p, store);
            case "GetBMVideoList.json":
                return "bm_team".equals(p.get("objType")) ? teamVideos(p, store) : null;
            case "CreateVoteV2.json":
                return createVote(p, store);
            case "GetVoteDetail.json":
                return voteDetail(p.get("voteId"), Backend.userId(p));
            case "StartVote.json":
                return castVote(p);
            case "CheckInviteCode.json":
                return mapOf("inviter", inviterOf(p.get("inviteCode"), store));
            case "AcceptBMTeamInvitationByInviteCode.json":
                return acceptInviter(p, store);
            case "GetBMTeamVipOrderList.json":
                // Billing stand-in: no team has ever paid for VIP; the log holds the trials teams applied for
                return mapOf("list", Backend.page(vipLogs.getOrDefault(teamOf(p, store).get("id"), new ArrayList<>()), p), "vipOn", 0);
            case "DeleteBMTeam.json":
                return deleteTeam(p, store);
            case "CreateBMTeamFeedsSubject.json":
                return saveFeedSubject(p, store, null);
            case "UpdateBMTeamFeedsSubject.json":
                return saveFeedSubject(p, store, feedSubject(p.get("subjectId")));
            case "GetBMTeamFeedDetail.json":
                return mapOf("feed", feedSubject(p.get("objId")));
            case "GetBMTeamStatisticsV2.json":
                return statistics(p, store);
            case "GetBMTeamFeedList.json":
                return feedList(p, store);
            case "GetBMTeamHistoryList.json":
                return historyList(p, store);
            case "GetBMTeamHistoryDetail.json":
                return historyDetail(p, store);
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
        addHistory("1", "u1", "城市足球联赛", "冠军", "北京 朝阳", iso(-90));
        addHistory("1", "u1", "春季友谊杯", "亚军", "北京 海淀", iso(-30));
        photos.clear();
        votes.clear();
        ballots.clear();
        feeds.clear();
        feeds.add(mapOf("id", "f1", "objType", "subject", "objId", "f1", "teamId", "1", "createUser", "u1",
                "userInfo", store.users.get("u1"), "description", "本周六训练改到下午三点，大家准时到场",
                "image", new ArrayList<Object>(), "likeCount", 0, "commentCount", 0, "createDate", Store.date(-1)));
        vipLogs.clear();
        // 雷霆足球俱乐部's captain applied for the VIP trial the team is on (Store)
        Map<String, Object> vipTeam = store.teams.get("3");
        vipLogs.put("3", new ArrayList<>(List.of(mapOf("vipId", vipTeam.get("vipId"), "type", 2, "skuName", "球队VIP试用",
                "createUserName", vipTeam.get("teamLeaderName"), "createDate", Store.date(-10), "beginDate", Store.date(-10),
                "endDate", vipTeam.get("vipEndDate")))));
        for (int i = 1; i <= 3; i++) {
            photos.put("p" + i, mapOf("id", "p" + i, "teamId", "1", "url", "team-photo-" + i + ".jpg", "width", 800,
                    "height", 600, "index", i - 1, "createUser", i == 3 ? "u3" : "u1", "createDate", Store.date(-i)));
        }
    }

    // A time the way the app writes it (ISO 8601 with the zone offset)
    private static String iso(int days) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new java.util.Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static Map<String, Object> addHistory(String teamId, String userId, String title, String result, String location, String recordDate) {
        String id = "h" + nextId++;
        Map<String, Object> h = mapOf("id", id, "teamId", teamId, "type", "match", "objId", "", "title", title,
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
        // the rules of the team's SMS notices, a picture (短信通知's 短信说明)
        t.putIfAbsent("smsRule", mapOf("url", "sms-rule.png"));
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
        return mapOf("count", found.size(), "pageNum", pageNum, "pageSize", 20, "teams", Backend.page(found, p),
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
        String id = String.valueOf(store.teams.size() + 1);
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
        store.teams.put(id, mapOf("id", id, "name", teamName.trim(), "teamName", teamName.trim(), "badge", p.get("badge"),
                "teamBadge", p.get("badge"), "teamId", id, "sportType", catalog, "catalog", catalog, "type", p.get("type"),
                "location", p.get("location"), "areaId", p.get("areaId"), "teamLeaderId", userId,
                "teamLeaderName", user.get("nickName"), "teamLeaderAvatar", user.get("avatar"),
                "memberCount", 1, "userCount", 1, "playerCount", 1, "winCount", 0, "loseCount", 0,
                "cityRank", store.teams.size() + 1, "status", 1, "summary", p.get("summary"), "color", p.get("color"),
                "establishedDate", year, "establishedDateTime", (established == null ? year + "-01-01" : established) + " 00:00:00",
                "createDate", Store.date(0)));
        return mapOf("teamId", id, "groupId", "group-" + id);
    }

    private static Map<String, Object> hotTeams(Map<String, String> p, Store store) {
        String sportType = p.get("sportType");
        List<Map<String, Object>> teams = new ArrayList<>();
        for (Map<String, Object> t : store.teams.values()) {
            if (sportType == null || sportType.isEmpty() || sportType.equals(t.get("catalog"))) {
                teams.add(store.record((String) t.get("id")));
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
            Map<String, Object> rank = mapOf("id", t.get("id"), "name", t.get("name"), "badge", t.get("badge"),
                    "county", t.get("location"), "isVip", 0, "cityRank", i + 1, "lastCityRank", i + 1, "rankTrend", 0);
            list.add(rank);
            if (myTeamIds.contains(t.get("id"))) {
                mine.add(rank);
            }
        }
        return mapOf("city", Store.AREA_NAME, "publishDate", Store.date(0).substring(0, 10), "list", Backend.page(list, p),
                "myTeamList", mine);
    }

    // The team home: the team (with the reader's relation, MemberRoutes.relation), its record, games (not
    // cancelled or deleted) and honours; nextGame is an empty game when the team has none coming
    private static Map<String, Object> teamDetail(Map<String, String> p, Store store) {
        Map<String, Object> team = store.teams.get(p.get("teamId"));
        if (team == null) {
            throw new Backend.ApiError(404, "球队不存在");
        }
        String teamId = (String) team.get("id");
        String userId = Backend.userId(p);
        int relation = relation(team, userId, store);
        store.record(teamId);
        Map<String, Object> info = team(team);
        info.put("relationTeam", relation);
        List<Map<String, Object>> games = new ArrayList<>();
        Map<String, Object> next = mapOf();
        for (Map<String, Object> g : store.games.values()) {
            if ((teamId.equals(g.get("homeTeamId")) || teamId.equals(g.get("awayTeamId"))) && ((Number) g.get("status")).intValue() >= 0) {
                games.add(ScheduleRoutes.view(store, g));
                boolean upcoming = ((Number) g.get("status")).intValue() == 0;
                if (upcoming && (next.isEmpty() || String.valueOf(g.get("beginDate")).compareTo(String.valueOf(next.get("beginDate"))) < 0)) {
                    next = games.get(games.size() - 1);
                }
            }
        }
        List<Map<String, Object>> honours = new ArrayList<>();
        for (Map<String, Object> h : histories.values()) {
            if (teamId.equals(h.get("teamId"))) {
                honours.add(view(h, userId, store));
            }
        }
        Map<String, Object> detail = mapOf("currentTeamInfo", info, "relationTeam", relation, "focus", 0,
                "winCount", team.get("winCount"), "loseCount", team.get("loseCount"), "drawCount", team.get("drawCount"),
                "gameCount", games.size(), "games", games, "historyList", honours,
                "photoList", new ArrayList<Object>(), "photoNVideoCount", 0, "hasMessage", 0, "hasApply", 0,
                "nextGame", next);
        if (!next.isEmpty()) {
            // the seed games ask for no player tags, so the reader meets them (as the game detail says)
            next.putIfAbsent("gameTagValid", true);
        }
        return detail;
    }

    // The reader's relation to a team in the app's numbers: above 90 the captain, above 50 a member, 0 other
    private static int relation(Map<String, Object> team, String userId, Store store) {
        return MemberRoutes.relation(store, team.get("id"), userId);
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
        info.remove("inviter");
        Map<String, Object> answer = mapOf("team", info);
        if (team.get("inviter") != null) {
            answer.put("inviter", team.get("inviter"));
        }
        return answer;
    }

    // The reader's card in the team (nick name, role, number, position)
    private static Map<String, Object> userCard(Map<String, String> p, Store store) {
        Map<String, Object> team = teamOf(p, store);
        // a temporary player of the team (the temporary card, MemberRoutes keeps them)
        Map<String, Object> temp = MemberRoutes.temporary((String) team.get("id"), p.get("userId"));
        if (temp != null) {
            return mapOf("userCard", mapOf("teamId", team.get("id"), "userId", temp.get("id"), "teamUserNickName", temp.get("nickName"),
                    "role", temp.get("role"), "number", temp.get("number"),
                    "userInfo", mapOf("id", temp.get("id"), "nickName", temp.get("nickName"), "mobile", temp.get("mobile"))));
        }
        // the card of the member asked for (the legacy member card), else the signed-in user's own
        Map<String, Object> user = store.users.containsKey(p.get("userId")) ? store.users.get(p.get("userId")) : Backend.user(p);
        int relation = relation(team, (String) user.get("id"), store);
        return mapOf("userCard", mapOf("teamId", team.get("id"), "userId", user.get("id"), "userInfo", user,
                "teamUserNickName", user.get("nickName"), "role", relation > 90 ? "队长" : "队员",
                "number", String.valueOf(user.get("number")), "position", String.valueOf(user.get("position"))));
    }

    // Only the leader edits the team
    private static Map<String, Object> updateTeam(Map<String, String> p, Store store) {
        Map<String, Object> team = teamOf(p, store);
        if (relation(team, (String) Backend.user(p).get("id"), store) <= 90) {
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
        return mapOf("ok", true);
    }

    // The captain dissolves the team (delete=1): the team, its members and its games go; the captain cannot leave it (delete=0)
    private static Map<String, Object> deleteTeam(Map<String, String> p, Store store) {
        Map<String, Object> team = teamOf(p, store);
        if (relation(team, (String) Backend.user(p).get("id"), store) <= 90) {
            throw new Backend.ApiError(403, "只有队长可以解散球队");
        }
        if (!"1".equals(p.get("delete"))) {
            throw new Backend.ApiError(400, "队长不能退出球队");
        }
        Object id = team.get("id");
        store.teams.remove(id);
        store.members.remove(id);
        store.games.values().removeIf(g -> id.equals(g.get("homeTeamId")) || id.equals(g.get("awayTeamId")));
        return mapOf("ok", true);
    }

    private static Map<String, Object> photoList(Map<String, String> p, Store store) {
        Map<String, Object> team = teamOf(p, store);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> photo : photos.values()) {
            if (team.get("id").equals(photo.get("teamId"))) {
                list.add(photo);
            }
        }
        return mapOf("count", list.size(), "pageNum", Math.max(1, parse(p.get("pageNum"), 1)), "photos", Backend.page(list, p));
    }

    // A member's uploaded photos ("a|b|") go first in the team's album
    private static Map<String, Object> addPhotos(Map<String, String> p, Store store) {
        Map<String, Object> team = teamOf(p, store);
        Map<String, Map<String, Object>> old = new LinkedHashMap<>(photos);
        photos.clear();
        for (String url : String.valueOf(p.get("url")).split("\\|")) {
            if (!url.isEmpty()) {
                String id = "tp" + nextId++;
                photos.put(id, mapOf("id", id, "teamId", team.get("id"), "url", url, "width", 800, "height", 600,
                        "index", 0, "createUser", Backend.user(p).get("id"), "createDate", Store.date(0)));
            }
        }
        photos.putAll(old);
        return mapOf("ok", true);
    }

    // Members delete photos of their team
    private static Map<String, Object> deletePhotos(Map<String, String> p, Store store) {
        Map<String, Object> team = teamOf(p, store);
        if (relation(team, (String) Backend.user(p).get("id"), store) == 0) {
            throw new Backend.ApiError(403, "只有球队成员可以删除照片");
        }
        for (String id : String.valueOf(p.get("photoIds")).split(",")) {
            Map<String, Object> photo = photos.get(id.trim());
            if (photo != null && team.get("id").equals(photo.get("teamId"))) {
                photos.remove(id.trim());
            }
        }
        return mapOf("ok", true);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> teamVideos(Map<String, String> p, Store store) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : store.videos.values()) {
            Map<String, Object> v = (Map<String, Object>) item.get("video");
            if ("bm_team".equals(v.get("objType")) && String.valueOf(p.get("objId")).equals(v.get("objId"))) {
                list.add(v);
            }
        }
        return mapOf("count", list.size(), "pageNum", Math.max(1, parse(p.get("pageNum"), 1)), "videoList", Backend.page(list, p));
    }

    // A team member starts a vote; options come as a JSON array of {id,name,image}
    private static Map<String, Object> createVote(Map<String, String> p, Store store) {
        Map<String, Object> team = teamOf(singleton("teamId", p.get("objId")), store);
        Map<String, Object> user = Backend.user(p);
        if (relation(team, (String) user.get("id"), store) == 0) {
            throw new Backend.ApiError(403, "只有球队成员可以发起投票");
        }
        String name = p.get("name");
        if (name == null || name.trim().isEmpty()) {
            throw new Backend.ApiError(400, "请设置标题");
        }
        String id = "v" + (votes.size() + 1);
        List<Map<String, Object>> options = new ArrayList<>();
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(String.valueOf(p.get("options"))).getAsJsonArray()) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            options.add(mapOf("id", id + "-o" + (options.size() + 1), "name", o.has("name") ? o.get("name").getAsString() : "",
                    "image", o.has("image") && !o.get("image").isJsonNull() ? o.get("image").getAsString() : "", "votedCount", 0,
                    "users", new ArrayList<Object>()));
        }
        if (options.isEmpty()) {
            throw new Backend.ApiError(400, "请设置选项");
        }
        Map<String, Object> vote = mapOf("id", id, "name", name.trim(), "description", p.get("description"), "endTime", p.get("endTime"),
                "allowMultiVote", parse(p.get("allowMultiVote"), 0), "allowAddOption", parse(p.get("allowAddOption"), 0),
                "isRecordVoter", parse(p.get("isRecordVoter"), 0), "objId", team.get("id"), "objType", "bm_team",
                "createUser", user.get("id"), "createDate", Store.date(0), "startTime", Store.date(0), "status", 1,
                "voteOptions", options, "votedCount", 0, "votedPerson", 0);
        votes.put(id, vote);
        ballots.put(id, new LinkedHashMap<String, List<String>>());
        Map<String, Object> feed = mapOf("id", "feed-" + id, "type", "vote", "objId", id, "objType", "vote", "teamId", team.get("id"),
                "name", vote.get("name"), "endDate", vote.get("endTime"), "createUser", user.get("id"), "userInfo", user,
                "image", new ArrayList<Object>(), "createDate", vote.get("createDate"));
        feeds.add(0, feed);
        return mapOf("feed", feed);
    }

    private static Map<String, String> singleton(String key, String value) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static Map<String, Object> vote(String id) {
        Map<String, Object> vote = id == null ? null : votes.get(id);
        if (vote == null) {
            throw new Backend.ApiError(404, "投票不存在");
        }
        return vote;
    }

    // The vote with its counts and voters, and the options the reader chose
    @SuppressWarnings("unchecked")
    private static Map<String, Object> voteDetail(String id, String userId) {
        Map<String, Object> vote = vote(id);
        List<String> mine = ballots.get(id).get(userId);
        List<Map<String, Object>> myOptions = new ArrayList<>();
        for (Map<String, Object> o : (List<Map<String, Object>>) vote.get("voteOptions")) {
            if (mine != null && mine.contains(o.get("id"))) {
                myOptions.add(o);
            }
        }
        return mapOf("vote", vote, "myOptions", myOptions);
    }

    // The reader's choice replaces any earlier one: optionIds "a|b|"; a single-choice vote takes one option
    @SuppressWarnings("unchecked")
    private static Map<String, Object> castVote(Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> vote = vote(p.get("voteId"));
        String end = String.valueOf(vote.get("endTime"));
        if (vote.get("endTime") != null && end.length() >= 16 && end.substring(0, 16).replace('T', ' ').compareTo(Store.date(0).substring(0, 16)) < 0) {
            throw new Backend.ApiError(400, "投票已截止");
        }
        List<String> chosen = new ArrayList<>();
        for (String optionId : String.valueOf(p.get("optionIds")).split("\\|")) {
            if (!optionId.trim().isEmpty() && !"null".equals(optionId)) {
                chosen.add(optionId.trim());
            }
        }
        if (chosen.size() > 1 && ((Number) vote.get("allowMultiVote")).intValue() == 0) {
            throw new Backend.ApiError(400, "只能选择一项");
        }
        Map<String, List<String>> byUser = ballots.get(vote.get("id"));
        byUser.put((String) user.get("id"), chosen);
        int votedCount = 0;
        for (Map<String, Object> o : (List<Map<String, Object>>) vote.get("voteOptions")) {
            List<Object> users = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : byUser.entrySet()) {
                if (e.getValue().contains(o.get("id"))) {
                    users.add(Backend.store().users.get(e.getKey()));
                }
            }
            o.put("votedCount", users.size());
            o.put("users", users);
            votedCount += users.size();
        }
        vote.put("votedCount", votedCount);
        vote.put("votedPerson", byUser.size());
        return mapOf("ok", true);
    }

    // A user's invite code is 7 digits: 1000000 plus the number in the user id (u2 -> 1000002)
    private static Map<String, Object> inviterOf(String code, Store store) {
        for (Map<String, Object> u : store.users.values()) {
            String id = String.valueOf(u.get("id"));
            if (String.valueOf(1000000 + parse(id.substring(1), 0)).equals(code == null ? "" : code.trim())) {
                return mapOf("id", id, "nickName", u.get("nickName"), "avatar", u.get("avatar"));
            }
        }
        throw new Backend.ApiError(404, "邀请码不存在");
    }

    // The leader binds the team's inviter once, within 3 months of the team's creation
    private static Map<String, Object> acceptInviter(Map<String, String> p, Store store) {
        Map<String, Object> team = teamOf(p, store);
        Map<String, Object> user = Backend.user(p);
        if (relation(team, (String) user.get("id"), store) <= 90) {
            throw new Backend.ApiError(403, "只有队长可以绑定邀请人");
        }
        if (team.get("inviter") != null) {
            throw new Backend.ApiError(400, "球队已有邀请人");
        }
        if (String.valueOf(team.get("createDate")).compareTo(Store.date(-90)) < 0) {
            throw new Backend.ApiError(400, "历史球队不可再添加邀请人");
        }
        Map<String, Object> inviter = inviterOf(p.get("inviteCode"), store);
        inviter.put("updateDate", Store.date(0));
        inviter.put("updateUser", user.get("nickName"));
        team.put("inviter", inviter);
        return mapOf("ok", true);
    }

    // The team's record as a data card: games played, win rate; the stand-in keeps no per-player statistics
    private static Map<String, Object> statistics(Map<String, String> p, Store store) {
        Map<String, Object> team = store.record((String) teamOf(p, store).get("id"));
        int win = ((Number) team.get("winCount")).intValue();
        int tie = ((Number) team.get("drawCount")).intValue();
        int lose = ((Number) team.get("loseCount")).intValue();
        int total = win + tie + lose;
        Map<String, Object> gameStats = mapOf("total", total, "win", win, "tie", tie, "lose", lose,
                "winRate", total == 0 ? "N/A" : String.valueOf(Math.round(win * 100.0 / total)),
                "activityRate", "N/A", "totalGame", total);
        List<Object> none = new ArrayList<>();
        return mapOf("gameStats", gameStats, "mvp", none, "absent", none, "participate", none, "shoot", none,
                "assist", none, "participateRate", none, "passingTD", none, "receivingTD", none);
    }

    private static Map<String, Object> feedList(Map<String, String> p, Store store) {
        Map<String, Object> team = teamOf(p, store);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : feeds) {
            if (team.get("id").equals(f.get("teamId"))) {
                list.add(f);
            }
        }
        return mapOf("count", list.size(), "pageNum", Math.max(1, parse(p.get("pageNum"), 1)), "pageSize", 20,
                "feeds", Backend.page(list, p));
    }

    // A member posts text with pictures ("a|b|") or a video to the team feed; its author edits it
    private static Map<String, Object> saveFeedSubject(Map<String, String> p, Store store, Map<String, Object> feed) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> team = teamOf(p, store);
        if (relation(team, (String) user.get("id"), store) == 0 || feed != null && !user.get("id").equals(feed.get("createUser"))) {
            throw new Backend.ApiError(403, "只有球队成员可以发布动态");
        }
        if (feed == null) {
            String id = "s" + nextId++;
            feed = mapOf("id", "feed-" + id, "objType", "subject", "objId", id, "teamId", team.get("id"), "createUser", user.get("id"),
                    "userInfo", user, "likeCount", 0, "commentCount", 0, "createDate", Store.date(0));
            feeds.add(0, feed);
        }
        List<Object> images = new ArrayList<>();
        for (String url : String.valueOf(p.get("images")).split("\\|")) {
            if (!url.isEmpty() && !"null".equals(url)) {
                images.add(mapOf("url", url));
            }
        }
        feed.putAll(mapOf("description", p.get("content"), "image", images, "videoPath", p.get("videoPath"), "videoPoster", p.get("videoPoster"),
                "tag", p.get("tag"), "personal", parse(p.get("personal"), 0), "public", parse(p.get("public"), 0), "album", parse(p.get("album"), 0)));
        // a public post (公开可见) is a post of the circle too (发现 > 球友圈); no longer public, it leaves the circle
        String subjectId = (String) feed.get("objId");
        if (parse(p.get("public"), 0) == 1) {
            if (!store.subjects.containsKey(subjectId)) {
                store.likes.put(subjectId, new java.util.HashSet<String>());
                store.subjects.put(subjectId, mapOf("id", subjectId, "subjectId", subjectId, "userId", user.get("id"),
                        "createUser", user.get("id"), "teamId", team.get("id"), "forumCategoryId", "3", "objType", "subject",
                        "likeCount", 0, "commentCount", 0, "pvCount", 0, "status", 1, "createDate", feed.get("createDate")));
            }
            String content = p.get("content") == null ? "" : p.get("content");
            List<Object> pictures = new ArrayList<>();
            for (Object image : images) {
                pictures.add(mapOf("id", ((Map<?, ?>) image).get("url"), "url", ((Map<?, ?>) image).get("url")));
            }
            store.subjects.get(subjectId).putAll(mapOf("content", content, "summary", content,
                    "title", content.length() > 20 ? content.substring(0, 20) : content, "image", pictures,
                    "videoPath", p.get("videoPath"), "videoPoster", p.get("videoPoster")));
        } else {
            store.subjects.remove(subjectId);
        }
        return mapOf("id", feed.get("objId"), "feed", feed);
    }

    private static Map<String, Object> feedSubject(String objId) {
        for (Map<String, Object> f : feeds) {
            if ("subject".equals(f.get("objType")) && f.get("objId").equals(objId)) {
                return f;
            }
        }
        throw new Backend.ApiError(404, "动态不存在");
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
        return mapOf("team", team(team), "pageNum", Math.max(1, parse(p.get("pageNum"), 1)), "pageSize", 20,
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

    // The edit screen asks for the record without a passport: it is answered as editable, and the
    // update itself checks that the writer is a member
    private static Map<String, Object> historyDetail(Map<String, String> p, Store store) {
        Map<String, Object> h = history(p.get("historyId"), Backend.userId(p), store);
        if (p.get("passport") == null) {
            h.put("editable", 1);
        }
        return mapOf("history", h);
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
        return mapOf("id", h.get("id"));
    }

    private static Map<String, Object> deleteHistory(Map<String, String> p, Store store) {
        String userId = (String) Backend.user(p).get("id");
        Map<String, Object> h = history(p.get("historyId"), userId, store);
        if (((Number) h.get("editable")).intValue() == 0) {
            throw new Backend.ApiError(403, "只有球队成员可以删除队史");
        }
        histories.remove(h.get("id"));
        return mapOf("id", h.get("id"));
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
