// Backend stand-in: the team members and finance endpoints: the team account book,
// member groups and team tags, with their own in-memory data on top of the shared seed teams/users.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.mapOf;

public class MemberRoutes {
    // Team role -> the relation value the screens compare relationTeam with: above 80 runs the team,
    // above 90 is the captain, 72 keeps the books
    private static final String[][] ROLES = {{"队长", "91"}, {"领队", "81"}, {"副队", "82"}, {"财务", "72"}};
    // Roles shown in the coach/staff group of the member list
    private static final List<String> STAFF = Arrays.asList("领队", "教练", "摄影师", "啦啦队", "家长");

    // Data of these endpoints, kept per Store so a fresh server starts from the same seed
    private static Store seeded;
    private static final Map<String, Map<String, Object>> bills = new LinkedHashMap<>();
    // bill id -> the members the bill was split over / paid by: userId -> amount
    private static final Map<String, Map<String, Double>> billUsers = new LinkedHashMap<>();
    // team id -> userId -> amount written off (ClearBMTeamAccountUser)
    private static final Map<String, Map<String, Double>> cleared = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> tags = new LinkedHashMap<>();
    // team id -> user id -> the member's card in the team (role, remarkName, number, position, createDate)
    private static final Map<String, Map<String, Map<String, Object>>> cards = new LinkedHashMap<>();
    // team id -> temporary players / players asking to join
    private static final Map<String, Map<String, Map<String, Object>>> temporaries = new LinkedHashMap<>();
    private static final Map<String, List<String>> applies = new LinkedHashMap<>();
    // the long links shortened for invitation texts; a short link's last segment is its index here, in base 36
    private static final List<String> shortened = new ArrayList<>();
    // game id -> the game's training groups (id, name, selected, userIds)
    private static final Map<String, List<Map<String, Object>>> subGroups = new LinkedHashMap<>();
    private static int nextId = 100;

    public static Object route(String name, Map<String, String> p, Store store) {
        seed(store);
        switch (name) {
            case "GetBMTeamAccountBook.json":
                return accountBook(p, store);
            case "GetBMAccountDetail.json":
                return accountDetail(p, store);
            case "DeleteBMTeamAccount.json":
                return deleteBill(p, store);
            case "GetBMTeamAccountUser.json":
                return accountUsers(p, store);
            case "GetBMTeamAccountUserDetail.json":
                return accountUserDetail(p, store);
            case "ClearBMTeamAccountUser.json":
                return clearUser(p, store);
            case "GetBMTeamGroup.json":
            case "GetBMTeamGroupV2.json":
                return teamGroups(p, store);
            case "CreateBMTeamGroup.json":
            case "UpdateBMTeamGroup.json":
                return saveGroup(name, p, store);
            case "DeleteBMTeamGroup.json":
                return deleteGroup(p, store);
            case "GetBMTeamTags.json":
                return teamTags(p, store);
            case "CreateBMTeamTag.json":
                return createTag(p, store);
            case "UpdateBMTeamTag.json":
                return updateTag(p, store);
            case "DeleteBMTeamTags.json":
                return deleteTags(p, store);
            case "getBMTeamUserList":
                return teamUserList(p, store);
            case "GetBMTeamUserList.json":
                return tagUserList(p, store);
            case "GetBMGameUserList.json":
                return gameUsers(p, store);
            case "GetSKUListBySPU.json":
                return smsPackages(p);
            case "GetBMTeamUserCheckIn.json":
                return checkIn(p, store);
            case "getTeamUserCard":
                return teamUserCard(p, store);
            case "UpdateBMTeamUserCard.json":
                return updateCard(p, store, false);
            case "UpdateMyBMTeamCard.json":
                return updateCard(p, store, true);
            case "BMTeamDeleteBMUser.json":
                return deleteMember(p, store);
            case "AddBMTeamTemporary.json":
                return addTemporary(p, store);
            case "DeleteBMTeamTemporary.json":
                return deleteTemporary(p, store);
            case "UpdateBMTeamTemporary.json":
                return updateTemporary(p, store);
            case "BMUserApplyJoinBMTeam.json":
                return apply(p, store);
            case "GetShortUrl.json":
                return shortUrl(p);
            case "BMTeamAcceptBMUserApply.json":
            case "BMTeamRejectUserApply.json":
                return answerApply(name.startsWith("BMTeamAccept"), p, store);
            case "GetBMGameSubGroupList.json":
                return subGroupList(p, store);
            case "UpdateBMGamePlayerSubGroup.json":
                return updatePlayerSubGroup(p, store);
            default:
                return null;
        }
    }

    private static void seed(Store store) {
        if (seeded == store) {
            return;
        }
        seeded = store;
        bills.clear();
        billUsers.clear();
        cleared.clear();
        groups.clear();
        tags.clear();
        cards.clear();
        temporaries.clear();
        applies.clear();
        shortened.clear();
        subGroups.clear();
        nextId = 100;
        for (Map.Entry<String, List<String>> e : store.members.entrySet()) {
            Object leader = store.teams.get(e.getKey()).get("teamLeaderId");
            for (String userId : e.getValue()) {
                Map<String, Object> user = store.users.get(userId);
                card(e.getKey(), userId).putAll(mapOf("role", userId.equals(leader) ? "队长" : "队员",
                        "number", user.get("number"), "position", user.get("position"), "createDate", Store.date(-100)));
            }
        }
        card("1", "u4").put("role", "财务");
        temporaries.put("1", new LinkedHashMap<String, Map<String, Object>>());
        temporaries.get("1").put("tmp1", mapOf("id", "tmp1", "nickName", "赵磊", "mobile", "13900000011", "number", "23",
                "position", "后卫", "role", "临时队员"));
        applies.put("1", new ArrayList<>(Arrays.asList("u2")));
        // t1 (members u1, u3, u4): dues from the players, a sponsor payment, then a pitch fee split AA
        bill("b1", "1", 1, 0, "队费", "三月队费", -20, "u1", users("u1", 200.0, "u3", 200.0, "u4", 200.0));
        bill("b2", "1", 1, 1, "赞助", "晨光体育赞助", -15, "u1", users());
        bills.get("b2").put("amount", 500.0);
        bills.get("b2").put("sponsorId", "sp1");
        bills.get("b2").put("temp", "晨光体育");
        bill("b3", "1", 0, 0, "场地费", "朝阳体育公园5号场", -7, "u1", users("u1", 150.0, "u3", 150.0, "u4", 300.0));
        group("gr1", "1", "进攻组", "u1", "u4");
        group("gr2", "1", "防守组", "u3");
        // g1 of t1 is played in two training groups; a third one is not chosen for it
        subGroups.put("g1", new ArrayList<>(Arrays.asList(
                mapOf("id", 1, "name", "红队", "selected", true, "userIds", new ArrayList<String>()),
                mapOf("id", 2, "name", "蓝队", "selected", true, "userIds", new ArrayList<String>()),
                mapOf("id", 3, "name", "黄队", "selected", false, "userIds", new ArrayList<String>()))));
        tag("tg1", "1", "主力", "u1", "u3");
        tag("tg2", "1", "替补", "u4");
    }

    private static Map<String, Double> users(Object... kv) {
        Map<String, Double> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], (Double) kv[i + 1]);
        }
        return map;
    }

    private static void bill(String id, String teamId, int type, int catalog, String title, String description, int days,
                             String createUser, Map<String, Double> items) {
        double amount = 0;
        for (double a : items.values()) {
            amount += a;
        }
        bills.put(id, mapOf("id", id, "teamId", teamId, "type", type, "catalog", catalog, "title", title,
                "description", description, "amount", amount, "billDate", Store.date(days), "createDate", Store.date(days),
                "updateDate", Store.date(days), "createUser", createUser, "method", type == 0 ? "AA" : ""));
        billUsers.put(id, items);
    }

    private static void group(String id, String teamId, String name, String... userIds) {
        groups.put(id, mapOf("id", id, "teamId", teamId, "name", name,
                "userIds", new ArrayList<>(Arrays.asList(userIds)), "temporaryIds", new ArrayList<String>()));
    }

    private static void tag(String id, String teamId, String name, String... userIds) {
        tags.put(id, mapOf("id", id, "tagId", id, "teamId", teamId, "name", name, "status", 1,
                "userIds", new ArrayList<>(Arrays.asList(userIds))));
    }

    // The signed-in user: a session id, or (team tag calls) the user id itself
    private static Map<String, Object> me(Map<String, String> p, Store store) {
        Map<String, Object> user = store.users.get(p.get("passport"));
        return user != null ? user : Backend.user(p);
    }

    private static Map<String, Object> team(String teamId, Store store) {
        Map<String, Object> team = teamId == null ? null : store.teams.get(teamId);
        if (team == null) {
            throw new Backend.ApiError(404, "球队不存在");
        }
        return team;
    }

    private static Map<String, Object> card(String teamId, String userId) {
        Map<String, Map<String, Object>> team = cards.get(teamId);
        if (team == null) {
            team = new LinkedHashMap<>();
            cards.put(teamId, team);
        }
        Map<String, Object> card = team.get(userId);
        if (card == null) {
            card = mapOf("role", userId.equals(seeded.teams.get(teamId).get("teamLeaderId")) ? "队长" : "队员", "remarkName", "", "number", "", "position", "", "tagIds", "",
                    "createDate", Store.date(0));
            team.put(userId, card);
        }
        return card;
    }

    // The Compose member card reads dates as ISO text with the zone offset ("2024-01-01T08:00:00+0800")
    private static String iso(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    private static int status(Object role) {
        for (String[] r : ROLES) {
            if (r[0].equals(role)) {
                return Integer.parseInt(r[1]);
            }
        }
        return 71;
    }

    private static int relation(Map<String, Object> team, Object userId, Store store) {
        if (userId == null || !store.members.get(team.get("id")).contains(userId)) {
            return 0;
        }
        return status(card((String) team.get("id"), (String) userId).get("role"));
    }

    /**
     * A user's relation to a team in the app's numbers, the status of their role (91 the captain, 81/82 managers,
     * 72 the treasurer, 71 a player; above 50 a member), 0 outside the team: every route class answers relationTeam with it.
     */
    static int relation(Store store, Object teamId, Object userId) {
        seed(store);
        return teamId == null || !store.teams.containsKey(teamId) ? 0 : relation(store.teams.get(teamId), userId, store);
    }

    private static void requireManager(Map<String, Object> team, Map<String, Object> user, Store store) {
        if (relation(team, user.get("id"), store) <= 80) {
            throw new Backend.ApiError(403, "只有队长和管理员可以操作");
        }
    }

    // The books may also be kept by the team's treasurer (72)
    private static void requireBookKeeper(Map<String, Object> team, Map<String, Object> user, Store store) {
        if (relation(team, user.get("id"), store) != 72) {
            requireManager(team, user, store);
        }
    }

    // ---- account book ----

    private static List<Map<String, Object>> teamBills(String teamId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> bill : bills.values()) {
            if (teamId.equals(bill.get("teamId"))) {
                list.add(bill);
            }
        }
        // Newest first
        Collections.sort(list, (a, b) -> String.valueOf(b.get("billDate")).compareTo(String.valueOf(a.get("billDate"))));
        return list;
    }

    private static double signed(Map<String, Object> bill, double amount) {
        return ((Integer) bill.get("type")) == 1 ? amount : -amount;
    }

    private static double teamBalance(String teamId) {
        double balance = 0;
        for (Map<String, Object> bill : teamBills(teamId)) {
            balance += signed(bill, (Double) bill.get("amount"));
        }
        return balance;
    }

    // A member's balance: what the member paid in, less the member's share of AA expenses, less what was written off
    private static double userBalance(String teamId, String userId) {
        double balance = 0;
        for (Map<String, Object> bill : teamBills(teamId)) {
            Double amount = billUsers.get(bill.get("id")).get(userId);
            if (amount != null) {
                balance += signed(bill, amount);
            }
        }
        Map<String, Double> off = cleared.get(teamId);
        if (off != null && off.containsKey(userId)) {
            balance -= off.get(userId);
        }
        return balance;
    }

    private static int oweCount(String teamId, Store store) {
        int count = 0;
        for (String userId : store.members.get(teamId)) {
            if (userBalance(teamId, userId) < 0) {
                count++;
            }
        }
        return count;
    }

    private static Map<String, Object> teamInfo(Map<String, Object> team, Map<String, Object> user, Store store) {
        String teamId = (String) team.get("id");
        Map<String, Object> info = new LinkedHashMap<>(team);
        info.put("relationTeam", relation(team, user == null ? null : user.get("id"), store));
        info.put("balance", teamBalance(teamId));
        info.put("oweCount", oweCount(teamId, store));
        return info;
    }

    private static Map<String, Object> player(String teamId, String userId, Store store) {
        Map<String, Object> player = new LinkedHashMap<>(store.users.get(userId));
        player.put("userId", userId);
        player.put("teamUser", userId);
        player.put("amount", userBalance(teamId, userId));
        // members still in the team; a former member (below 49) is offered the write-off
        player.put("relationTeam", store.members.get(teamId).contains(userId) ? status(card(teamId, userId).get("role")) : 0);
        return player;
    }

    private static Map<String, Object> billView(Map<String, Object> bill, Store store) {
        Map<String, Object> view = new LinkedHashMap<>(bill);
        Map<String, Object> creator = store.users.get(bill.get("createUser"));
        if (creator != null) {
            view.put("nickName", creator.get("nickName"));
            view.put("avatar", creator.get("avatar"));
        }
        return view;
    }

    private static List<Map<String, Object>> billViews(List<Map<String, Object>> list, Store store) {
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map<String, Object> bill : list) {
            views.add(billView(bill, store));
        }
        return views;
    }

    private static Object accountBook(Map<String, String> p, Store store) {
        Map<String, Object> team = team(p.get("teamId"), store);
        Map<String, Object> user = store.userOf(p.get("passport"));
        String teamId = (String) team.get("id");
        List<Map<String, Object>> all = teamBills(teamId);
        Map<String, Object> me = user == null || relation(team, user.get("id"), store) == 0 ? null
                : player(teamId, (String) user.get("id"), store);
        return mapOf("balance", teamBalance(teamId), "billDetailList", billViews(Backend.page(all, p), store),
                "count", all.size(), "pageNum", number(p.get("pageNum"), 1), "pageSize", number(p.get("pageSize"), 20),
                "team", teamInfo(team, user, store), "user", me);
    }

    private static Map<String, Object> bill(String billId) {
        Map<String, Object> bill = billId == null ? null : bills.get(billId);
        if (bill == null) {
            throw new Backend.ApiError(404, "账单不存在");
        }
        return bill;
    }

    private static Object accountDetail(Map<String, String> p, Store store) {
        Map<String, Object> bill = bill(p.get("billId"));
        Map<String, Object> team = team((String) bill.get("teamId"), store);
        Map<String, Object> user = store.userOf(p.get("passport"));
        List<Map<String, Object>> items = new ArrayList<>();
        List<Map<String, Object>> billUserList = new ArrayList<>();
        for (Map.Entry<String, Double> e : billUsers.get(bill.get("id")).entrySet()) {
            Map<String, Object> member = store.users.get(e.getKey());
            items.add(mapOf("id", e.getKey(), "name", member.get("nickName"), "amount", e.getValue()));
            billUserList.add(mapOf("id", e.getKey(), "userId", e.getKey(), "nickName", member.get("nickName"),
                    "avatar", member.get("avatar"), "amount", e.getValue(), "relationTeam", relation(team, e.getKey(), store)));
        }
        Object userId = user == null ? null : user.get("id");
        Map<String, Object> updater = store.users.get(bill.get("updateUser"));
        return mapOf("bill", billView(bill, store), "billItemList", items, "billUserList", billUserList,
                "createUserRelationTeam", relation(team, bill.get("createUser"), store),
                "isCreateUser", userId != null && userId.equals(bill.get("createUser")),
                "relationTeam", relation(team, userId, store), "team", teamInfo(team, user, store),
                "updateUser", updater == null ? mapOf() : mapOf("id", updater.get("id"), "nickName", updater.get("nickName")));
    }

    private static Object deleteBill(Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> bill = bill(p.get("billId"));
        requireBookKeeper(team((String) bill.get("teamId"), store), user, store);
        bills.remove(bill.get("id"));
        billUsers.remove(bill.get("id"));
        return mapOf("success", true);
    }

    private static Object accountUsers(Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> team = team(p.get("teamId"), store);
        String teamId = (String) team.get("id");
        List<Map<String, Object>> userList = new ArrayList<>();
        if (!"0".equals(p.get("user"))) {
            for (String userId : store.members.get(teamId)) {
                userList.add(player(teamId, userId, store));
            }
        }
        // Sponsors and other income, summed by who paid
        Map<String, Map<String, Object>> sponsors = new LinkedHashMap<>();
        Map<String, Map<String, Object>> others = new LinkedHashMap<>();
        double sponsorAmount = 0;
        double otherAmount = 0;
        for (Map<String, Object> bill : teamBills(teamId)) {
            int catalog = (Integer) bill.get("catalog");
            if (catalog == 0) {
                continue;
            }
            double amount = signed(bill, (Double) bill.get("amount"));
            Map<String, Map<String, Object>> into = catalog == 1 ? sponsors : others;
            String key = String.valueOf(bill.get("sponsorId") != null ? bill.get("sponsorId") : bill.get("title"));
            Map<String, Object> row = into.get(key);
            if (row == null) {
                Object title = bill.get("temp") != null ? bill.get("temp") : bill.get("title");
                row = mapOf("id", key, "sponsorId", key, "name", title, "title", title, "amount", 0.0, "inCome", 0.0,
                        "type", catalog);
                into.put(key, row);
            }
            row.put("amount", (Double) row.get("amount") + amount);
            if (amount > 0) {
                row.put("inCome", (Double) row.get("inCome") + amount);
            }
            if (catalog == 1) {
                sponsorAmount += amount;
            } else {
                otherAmount += amount;
            }
        }
        return mapOf("team", teamInfo(team, user, store), "balance", teamBalance(teamId), "userList", userList,
                "playerList", new ArrayList<Object>(),
                "sponsorList", "1".equals(p.get("sponsor")) ? new ArrayList<>(sponsors.values()) : null,
                "otherList", "1".equals(p.get("other")) ? new ArrayList<>(others.values()) : null,
                "sponsorCount", sponsors.size(), "sponsorAmount", sponsorAmount,
                "otherCount", others.size(), "otherAmount", otherAmount);
    }

    private static Object accountUserDetail(Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> team = team(p.get("teamId"), store);
        String teamId = (String) team.get("id");
        String userId = p.get("userId");
        String sponsorId = p.get("sponsorId");
        List<Map<String, Object>> list = new ArrayList<>();
        double amount = 0;
        for (Map<String, Object> bill : teamBills(teamId)) {
            if (userId != null && !userId.isEmpty()) {
                Double share = billUsers.get(bill.get("id")).get(userId);
                if (share != null) {
                    Map<String, Object> view = billView(bill, store);
                    view.put("amount", share);
                    list.add(view);
                }
            } else if (sponsorId != null && (sponsorId.equals(bill.get("sponsorId")) || sponsorId.equals(bill.get("title")))) {
                list.add(billView(bill, store));
                amount += signed(bill, (Double) bill.get("amount"));
            }
        }
        Map<String, Object> player = userId != null && store.users.containsKey(userId) ? player(teamId, userId, store) : null;
        Map<String, Object> sponsor = player != null ? null : mapOf("id", sponsorId, "sponsorId", sponsorId,
                "name", sponsorId, "amount", amount, "type", p.get("sponsorType"));
        return mapOf("billDetailList", Backend.page(list, p), "count", list.size(), "pageNum", number(p.get("pageNum"), 1),
                "pageSize", number(p.get("pageSize"), 20), "player", sponsor, "team", teamInfo(team, user, store),
                "user", player);
    }

    private static Object clearUser(Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> team = team(p.get("teamId"), store);
        requireBookKeeper(team, user, store);
        String teamId = (String) team.get("id");
        String userId = p.get("userId");
        if (userId == null || userId.isEmpty()) {
            throw new Backend.ApiError(400, "缺少队员");
        }
        double balance = userBalance(teamId, userId);
        Map<String, Double> off = cleared.get(teamId);
        if (off == null) {
            off = new LinkedHashMap<>();
            cleared.put(teamId, off);
        }
        off.put(userId, (off.containsKey(userId) ? off.get(userId) : 0) + balance);
        return mapOf("success", true);
    }

    // ---- member groups ----

    private static Map<String, Object> groupUser(String teamId, String userId, Store store) {
        Map<String, Object> member = store.users.get(userId);
        return mapOf("id", userId, "userId", userId, "teamUser", userId, "nickName", member.get("nickName"),
                "teamUserNickName", member.get("nickName"), "mobile", member.get("mobile"), "number", member.get("number"),
                "avatar", member.get("avatar"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> groupView(Map<String, Object> group, Store store) {
        String teamId = (String) group.get("teamId");
        List<Map<String, Object>> users = new ArrayList<>();
        for (String userId : (List<String>) group.get("userIds")) {
            if (store.users.containsKey(userId)) {
                users.add(groupUser(teamId, userId, store));
            }
        }
        for (String temporaryId : (List<String>) group.get("temporaryIds")) {
            users.add(mapOf("id", temporaryId, "temporaryId", temporaryId, "nickName", temporaryId));
        }
        return mapOf("id", group.get("id"), "name", group.get("name"), "users", users);
    }

    private static Object teamGroups(Map<String, String> p, Store store) {
        String groupId = p.get("groupId");
        List<Map<String, Object>> list = new ArrayList<>();
        String teamId = p.get("teamId");
        if (groupId != null && !groupId.isEmpty()) {
            Map<String, Object> group = groups.get(groupId);
            if (group == null) {
                throw new Backend.ApiError(404, "分组不存在");
            }
            teamId = (String) group.get("teamId");
            list.add(groupView(group, store));
        } else {
            team(teamId, store);
            for (Map<String, Object> group : groups.values()) {
                if (teamId.equals(group.get("teamId"))) {
                    list.add(groupView(group, store));
                }
            }
        }
        Map<String, Object> team = team(teamId, store);
        List<Map<String, Object>> players = new ArrayList<>();
        for (String userId : store.members.get(teamId)) {
            players.add(groupUser(teamId, userId, store));
        }
        return mapOf("groups", list, "playerList", players, "team", teamInfo(team, store.userOf(p.get("passport")), store));
    }

    private static List<String> ids(String value) {
        List<String> list = new ArrayList<>();
        if (value != null) {
            for (String id : value.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    private static Object saveGroup(String name, Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        // A group saved without a name is kept as "未命名", the name the edit screen then shows
        String groupName = p.get("name") == null || p.get("name").trim().isEmpty() ? "未命名" : p.get("name");
        Map<String, Object> group;
        if (name.startsWith("Create")) {
            Map<String, Object> team = team(p.get("teamId"), store);
            requireManager(team, user, store);
            String id = "gr" + (nextId++);
            group(id, (String) team.get("id"), groupName.trim());
            group = groups.get(id);
        } else {
            group = groups.get(p.get("groupId"));
            if (group == null) {
                throw new Backend.ApiError(404, "分组不存在");
            }
            requireManager(team((String) group.get("teamId"), store), user, store);
            group.put("name", groupName.trim());
        }
        group.put("userIds", ids(p.get("teamUserIds")));
        group.put("temporaryIds", ids(p.get("temporaryIds")));
        return mapOf("group", groupView(group, store), "id", group.get("id"));
    }

    private static Object deleteGroup(Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> group = groups.get(p.get("groupId"));
        if (group == null) {
            throw new Backend.ApiError(404, "分组不存在");
        }
        requireManager(team((String) group.get("teamId"), store), user, store);
        groups.remove(group.get("id"));
        return mapOf("success", true);
    }

    // ---- team tags ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> tagView(Map<String, Object> tag, Store store) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String userId : (List<String>) tag.get("userIds")) {
            Map<String, Object> member = store.users.get(userId);
            if (member != null) {
                users.add(mapOf("id", userId, "userId", userId, "tagId", tag.get("id"), "nickName", member.get("nickName"),
                        "avatar", member.get("avatar")));
            }
        }
        return mapOf("id", tag.get("id"), "tagId", tag.get("id"), "teamId", tag.get("teamId"), "name", tag.get("name"),
                "status", tag.get("status"), "users", users);
    }

    private static Object teamTags(Map<String, String> p, Store store) {
        me(p, store);
        String teamId = (String) team(p.get("teamId"), store).get("id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> tag : tags.values()) {
            if (teamId.equals(tag.get("teamId"))) {
                list.add(tagView(tag, store));
            }
        }
        return mapOf("list", list);
    }

    private static Object createTag(Map<String, String> p, Store store) {
        Map<String, Object> user = me(p, store);
        Map<String, Object> team = team(p.get("teamId"), store);
        requireManager(team, user, store);
        String name = p.get("name");
        if (name == null || name.trim().isEmpty()) {
            throw new Backend.ApiError(400, "请输入标签名称");
        }
        for (Map<String, Object> tag : tags.values()) {
            if (team.get("id").equals(tag.get("teamId")) && name.trim().equals(tag.get("name"))) {
                throw new Backend.ApiError(400, "标签已存在");
            }
        }
        String id = "tg" + (nextId++);
        tag(id, (String) team.get("id"), name.trim());
        return mapOf("tag", tagView(tags.get(id), store));
    }

    private static Map<String, Object> ownTag(String id, Map<String, Object> user, Store store) {
        Map<String, Object> tag = id == null ? null : tags.get(id);
        if (tag == null) {
            throw new Backend.ApiError(404, "标签不存在");
        }
        requireManager(team((String) tag.get("teamId"), store), user, store);
        return tag;
    }

    private static Object updateTag(Map<String, String> p, Store store) {
        Map<String, Object> tag = ownTag(p.get("id"), me(p, store), store);
        if (p.containsKey("name")) {
            if (p.get("name").trim().isEmpty()) {
                throw new Backend.ApiError(400, "请输入标签名称");
            }
            tag.put("name", p.get("name").trim());
        }
        if (p.containsKey("userIds")) {
            tag.put("userIds", ids(p.get("userIds")));
        }
        if (p.containsKey("status")) {
            tag.put("status", number(p.get("status"), 1));
        }
        return mapOf("success", true, "update", 1);
    }

    private static Object deleteTags(Map<String, String> p, Store store) {
        Map<String, Object> user = me(p, store);
        List<String> list = ids(p.get("ids"));
        for (String id : list) {
            ownTag(id, user, store);
        }
        int count = 0;
        for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
            if (tags.remove(it.next()) != null) {
                count++;
            }
        }
        return mapOf("success", count > 0, "update", count);
    }

    // ---- members and member cards ----

    // "|" is how the card screens send an empty value
    private static String value(String v) {
        return v == null || "|".equals(v) ? "" : v.trim();
    }

    private static Map<String, Object> memberRow(String teamId, String userId, Store store) {
        Map<String, Object> user = store.users.get(userId);
        Map<String, Object> card = card(teamId, userId);
        String remark = (String) card.get("remarkName");
        return mapOf("id", userId, "nickName", remark != null && !remark.isEmpty() ? remark : user.get("nickName"),
                "relationTeam", status(card.get("role")), "role", card.get("role"), "mobile", user.get("mobile"),
                "avatar", user.get("avatar"), "number", card.get("number"), "position", card.get("position"),
                "remark", remark);
    }

    private static Object teamUserList(Map<String, String> p, Store store) {
        Map<String, Object> team = team(p.get("teamId"), store);
        String teamId = (String) team.get("id");
        List<Map<String, Object>> staffs = new ArrayList<>();
        List<Map<String, Object>> players = new ArrayList<>();
        for (String userId : store.members.get(teamId)) {
            Map<String, Object> row = memberRow(teamId, userId, store);
            (STAFF.contains(row.get("role")) ? staffs : players).add(row);
        }
        List<Map<String, Object>> temps = new ArrayList<>();
        if (temporaries.containsKey(teamId)) {
            temps.addAll(temporaries.get(teamId).values());
        }
        List<Map<String, Object>> applyPlayers = new ArrayList<>();
        Map<String, Object> viewer = store.userOf(p.get("passport"));
        // Only those who run the team see who asks to join
        if (viewer != null && relation(team, viewer.get("id"), store) > 80 && applies.containsKey(teamId)) {
            for (String userId : applies.get(teamId)) {
                Map<String, Object> user = store.users.get(userId);
                applyPlayers.add(mapOf("id", userId, "nickName", user.get("nickName"), "avatar", user.get("avatar"),
                        "mobile", user.get("mobile"), "position", user.get("position"), "relationTeam", 0));
            }
        }
        Map<String, Object> info = mapOf("id", teamId, "name", team.get("name"), "badge", team.get("badge"),
                "type", team.get("type") != null ? team.get("type") : "", "catalog", team.get("catalog"));
        return mapOf("code", 200, "messages", mapOf("data", mapOf("count", staffs.size() + players.size() + temps.size(),
                "team", info, "staffs", staffs, "players", players, "temporaries", temps, "applyPlayers", applyPlayers)));
    }

    private static Object tagUserList(Map<String, String> p, Store store) {
        me(p, store);
        Map<String, Object> team = team(p.get("teamId"), store);
        String teamId = (String) team.get("id");
        List<Map<String, Object>> players = new ArrayList<>();
        for (String userId : store.members.get(teamId)) {
            Map<String, Object> row = memberRow(teamId, userId, store);
            row.put("remarkName", row.get("remark"));
            row.put("teamUser", userId);
            row.put("relationTeam", String.valueOf(row.get("relationTeam")));
            row.put("status", 1);
            row.put("appDownloaded", 1);
            players.add(row);
        }
        // The legacy roster (temporary=1) also lists the temporary players, who asks to join and the team
        Map<String, Object> viewer = store.userOf(p.get("passport"));
        List<Map<String, Object>> temps = new ArrayList<>();
        if ("1".equals(p.get("temporary")) && temporaries.containsKey(teamId)) {
            for (Map<String, Object> temp : temporaries.get(teamId).values()) {
                Map<String, Object> row = new LinkedHashMap<>(temp);
                row.put("temporaryId", temp.get("id"));
                temps.add(row);
            }
        }
        List<Map<String, Object>> applyPlayers = new ArrayList<>();
        if (viewer != null && relation(team, viewer.get("id"), store) > 80 && applies.containsKey(teamId)) {
            for (String userId : applies.get(teamId)) {
                applyPlayers.add(mapOf("id", userId, "nickName", store.users.get(userId).get("nickName"), "relationTeam", 0));
            }
        }
        return mapOf("count", players.size(), "players", Backend.page(players, p), "temporaries", temps,
                "applyPlayers", applyPlayers, "team", mapOf("id", teamId, "name", team.get("name"),
                        "type", team.get("type") != null ? team.get("type") : "", "sportType", team.get("sportType"),
                        "relationTeam", viewer == null ? 0 : relation(team, viewer.get("id"), store)));
    }

    // The team's players for one of its games (the member picker): who signed up first, then the
    // other members, then the temporary players, with the team's groups
    private static Object gameUsers(Map<String, String> p, Store store) {
        me(p, store);
        String teamId = (String) team(p.get("teamId"), store).get("id");
        Map<String, Object> game = store.games.get(p.get("gameId"));
        if (game == null) {
            throw new Backend.ApiError(404, "活动不存在");
        }
        List<Map<String, Object>> signed = new ArrayList<>();
        List<Map<String, Object>> unsigned = new ArrayList<>();
        for (String userId : store.members.get(teamId)) {
            Integer status = GameDetailRoutes.statusOf(store, (String) game.get("id"), userId);
            (Integer.valueOf(1).equals(status) ? signed : unsigned).add(memberRow(teamId, userId, store));
        }
        List<Map<String, Object>> temps = new ArrayList<>();
        if (temporaries.containsKey(teamId)) {
            temps.addAll(temporaries.get(teamId).values());
        }
        List<Map<String, Object>> teamGroups = new ArrayList<>();
        for (Map<String, Object> group : groups.values()) {
            if (teamId.equals(group.get("teamId"))) {
                teamGroups.add(groupView(group, store));
            }
        }
        return mapOf("signPlayers", signed, "unsignPlayers", unsigned, "temporaries", temps, "groups", teamGroups);
    }

    // ---- training groups of a game ----

    private static Map<String, Object> game(String gameId, Store store) {
        Map<String, Object> game = gameId == null ? null : store.games.get(gameId);
        if (game == null) {
            throw new Backend.ApiError(404, "活动不存在");
        }
        return game;
    }

    private static List<Map<String, Object>> gameSubGroups(String gameId) {
        List<Map<String, Object>> list = subGroups.get(gameId);
        if (list == null) {
            list = new ArrayList<>();
            subGroups.put(gameId, list);
        }
        return list;
    }

    // A player of the grouping (BMGroupPlayer): subGroupId -1 while in no group
    private static Map<String, Object> groupPlayer(String teamId, String userId, int subGroupId, Store store) {
        Map<String, Object> user = store.users.get(userId);
        Map<String, Object> card = card(teamId, userId);
        String name = (String) user.get("nickName");
        return mapOf("id", userId, "name", name, "spell", name.substring(0, 1), "number", card.get("number"),
                "position", card.get("position"), "isTeamMember", store.members.get(teamId).contains(userId) ? "1" : "0",
                "subGroupId", subGroupId);
    }

    // The players who signed up for the game, by the groups chosen for it; the rest wait for a group
    @SuppressWarnings("unchecked")
    private static Object subGroupList(Map<String, String> p, Store store) {
        Map<String, Object> viewer = Backend.user(p);
        Map<String, Object> game = game(p.get("gameId"), store);
        String teamId = (String) game.get("homeTeamId");
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> noGroup = new ArrayList<>();
        List<String> grouped = new ArrayList<>();
        int myGroupIndex = -1;
        for (Map<String, Object> group : gameSubGroups((String) game.get("id"))) {
            List<Map<String, Object>> players = new ArrayList<>();
            for (String userId : (List<String>) group.get("userIds")) {
                if (Boolean.TRUE.equals(group.get("selected"))) {
                    players.add(groupPlayer(teamId, userId, (Integer) group.get("id"), store));
                    grouped.add(userId);
                }
            }
            boolean mine = players.size() > 0 && ((List<String>) group.get("userIds")).contains(viewer.get("id"));
            myGroupIndex = mine && Boolean.TRUE.equals(group.get("selected")) ? list.size() : myGroupIndex;
            list.add(mapOf("id", group.get("id"), "name", group.get("name"), "selected", group.get("selected"),
                    "isMyGroup", mine ? 1 : 0, "players", players));
        }
        for (String userId : store.users.keySet()) {
            if (!grouped.contains(userId) && Integer.valueOf(1).equals(GameDetailRoutes.statusOf(store, (String) game.get("id"), userId))) {
                noGroup.add(groupPlayer(teamId, userId, -1, store));
            }
        }
        return mapOf("list", list, "groupPlayerCount", grouped.size(), "noGroupPlayerCount", noGroup.size(),
                "myGroupIndex", myGroupIndex, "noGroupPlayers", noGroup, "teamId", teamId,
                "relationTeam", relation(team(teamId, store), viewer.get("id"), store));
    }

    // The players of one group as the group setting screen saves it (targetGroupId -1: no group)
    @SuppressWarnings("unchecked")
    private static Object updatePlayerSubGroup(Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> game = game(p.get("gameId"), store);
        requireManager(team((String) game.get("homeTeamId"), store), user, store);
        int target = number(p.get("targetGroupId"), -1);
        List<String> userIds = ids(p.get("userIds"));
        Map<String, Object> into = null;
        for (Map<String, Object> group : gameSubGroups((String) game.get("id"))) {
            into = group.get("id").equals(target) ? group : into;
        }
        if (target >= 0 && into == null) {
            throw new Backend.ApiError(404, "分组不存在");
        }
        for (Map<String, Object> group : gameSubGroups((String) game.get("id"))) {
            List<String> members = (List<String>) group.get("userIds");
            if (group == into) {
                members.clear();
                members.addAll(userIds);
            } else {
                members.removeAll(userIds);
            }
        }
        return ok();
    }

    /** The ids of the players in the game's training group of that name. */
    @SuppressWarnings("unchecked")
    public static List<String> subGroupPlayers(String gameId, String name) {
        seed(Backend.store());
        for (Map<String, Object> group : gameSubGroups(gameId)) {
            if (name.equals(group.get("name"))) {
                return (List<String>) group.get("userIds");
            }
        }
        return null;
    }

    // The SMS packages (product family 2) a team buys to send more notices, paid by WeChat Pay
    private static Object smsPackages(Map<String, String> p) {
        if (!"2".equals(p.get("spuId"))) {
            return null;
        }
        return mapOf("skuList", new ArrayList<>(SMS_PACKAGES.values()));
    }

    private static final Map<String, Map<String, Object>> SMS_PACKAGES = new LinkedHashMap<>();

    static {
        SMS_PACKAGES.put("sms100", mapOf("id", "sms100", "skuId", "sms100", "spuId", 2, "skuName", "短信100条", "skuDescription", "短信通知100条",
                "skuAttr1", "当月有效", "shopPrice", 10.0, "marketPrice", 10.0, "status", 1, "inventory", 9999, "isVirtual", true));
        SMS_PACKAGES.put("sms500", mapOf("id", "sms500", "skuId", "sms500", "spuId", 2, "skuName", "短信500条", "skuDescription", "短信通知500条",
                "skuAttr1", "当月有效", "shopPrice", 45.0, "marketPrice", 50.0, "status", 1, "inventory", 9999, "isVirtual", true));
    }

    /** The SMS package of that SKU id, which the shop's CreateOrder sells, or null. */
    public static Map<String, Object> smsPackage(String skuId) {
        return SMS_PACKAGES.get(skuId);
    }

    // The team's ranking of attendances (participate) or absences of its games, most first; the
    // stand-in records no goals, so the goal ranking (shoot) lists no one
    private static Object checkIn(Map<String, String> p, Store store) {
        String teamId = (String) team(p.get("teamId"), store).get("id");
        Integer wanted = "participate".equals(p.get("content")) ? Integer.valueOf(1) : "absent".equals(p.get("content")) ? Integer.valueOf(0) : null;
        List<Map<String, Object>> users = new ArrayList<>();
        for (String userId : store.members.get(teamId)) {
            int count = 0;
            for (Map<String, Object> game : store.games.values()) {
                if (wanted != null && (teamId.equals(game.get("homeTeamId")) || teamId.equals(game.get("awayTeamId")))
                        && wanted.equals(GameDetailRoutes.statusOf(store, (String) game.get("id"), userId))) {
                    count++;
                }
            }
            if (count > 0) {
                users.add(mapOf("id", userId, "nickName", store.users.get(userId).get("nickName"), "count", count));
            }
        }
        users.sort((a, b) -> (Integer) b.get("count") - (Integer) a.get("count"));
        return mapOf("users", users);
    }

    private static void requireMember(String teamId, String userId, Store store) {
        if (userId == null || !store.members.get(teamId).contains(userId)) {
            throw new Backend.ApiError(404, "该队员不在球队中");
        }
    }

    private static Object teamUserCard(Map<String, String> p, Store store) {
        Map<String, Object> team = team(p.get("teamId"), store);
        String teamId = (String) team.get("id");
        String userId = p.get("userId");
        requireMember(teamId, userId, store);
        Map<String, Object> viewer = store.userOf(p.get("passport"));
        Map<String, Object> user = store.users.get(userId);
        Map<String, Object> card = card(teamId, userId);
        List<Map<String, Object>> cardTags = new ArrayList<>();
        for (Map<String, Object> tag : tags.values()) {
            if (teamId.equals(tag.get("teamId")) && ((List<?>) tag.get("userIds")).contains(userId)) {
                cardTags.add(mapOf("id", tag.get("id"), "tagId", tag.get("id"), "teamId", teamId, "name", tag.get("name"),
                        "status", tag.get("status")));
            }
        }
        // the team's games the member played in (attendance, else sign-up)
        int games = 0;
        for (Map<String, Object> game : store.games.values()) {
            if ((teamId.equals(game.get("homeTeamId")) || teamId.equals(game.get("awayTeamId")))
                    && ScheduleRoutes.attended(store, (String) game.get("id"), teamId).contains(user)) {
                games++;
            }
        }
        Map<String, Object> userCard = mapOf("userId", userId, "remarkName", card.get("remarkName"),
                "number", card.get("number"), "role", card.get("role"), "position", card.get("position"),
                "relationTeam", status(card.get("role")), "createDate", iso((String) card.get("createDate")), "tags", cardTags,
                "userInfo", mapOf("id", userId, "nickName", user.get("nickName"), "avatar", user.get("avatar"),
                        "mobile", user.get("mobile")));
        return mapOf("code", 200, "messages", mapOf("data", mapOf(
                "relationTeam", relation(team, viewer == null ? null : viewer.get("id"), store),
                "teamName", team.get("name"), "userCard", userCard,
                "stats", mapOf("gameCount", String.valueOf(games), "goalCount", "0", "assistCount", "0",
                        "checkInCount", String.valueOf(games)))));
    }

    private static Map<String, Object> ok() {
        return mapOf("error", false, "ok", true, "code", 200, "messages", mapOf());
    }

    private static Object updateCard(Map<String, String> p, Store store, boolean own) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> team = team(p.get("teamId"), store);
        String teamId = (String) team.get("id");
        String userId = own ? (String) user.get("id") : p.get("userId");
        requireMember(teamId, userId, store);
        if (!own && !userId.equals(user.get("id"))) {
            requireManager(team, user, store);
        }
        Map<String, Object> card = card(teamId, userId);
        if (p.containsKey("number")) {
            card.put("number", value(p.get("number")));
        }
        if (p.containsKey("position")) {
            card.put("position", value(p.get("position")));
        }
        if (p.containsKey("remarkName")) {
            card.put("remarkName", value(p.get("remarkName")));
        }
        if (p.containsKey("tagIds")) {
            List<String> chosen = ids(value(p.get("tagIds")));
            for (Map<String, Object> tag : tags.values()) {
                if (teamId.equals(tag.get("teamId"))) {
                    @SuppressWarnings("unchecked")
                    List<String> userIds = (List<String>) tag.get("userIds");
                    userIds.remove(userId);
                    if (chosen.contains(tag.get("id"))) {
                        userIds.add(userId);
                    }
                }
            }
        }
        String role = value(p.get("role"));
        if (!own && !role.isEmpty() && !role.equals(card.get("role"))) {
            if ("队长".equals(role)) {
                // Handing the captaincy over: only the captain may, and he becomes a member
                if (relation(team, user.get("id"), store) <= 90) {
                    throw new Backend.ApiError(403, "只有队长可以移交队长");
                }
                card((String) teamId, (String) user.get("id")).put("role", "队员");
                team.put("teamLeaderId", userId);
                team.put("teamLeaderName", store.users.get(userId).get("nickName"));
            } else if ("队长".equals(card.get("role"))) {
                throw new Backend.ApiError(403, "请先移交队长");
            }
            card.put("role", role);
        }
        return ok();
    }

    private static Object deleteMember(Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> team = team(p.get("teamId"), store);
        String teamId = (String) team.get("id");
        String userId = p.get("playerUserId");
        requireMember(teamId, userId, store);
        requireManager(team, user, store);
        if (userId.equals(team.get("teamLeaderId"))) {
            throw new Backend.ApiError(403, "不能删除队长");
        }
        store.members.get(teamId).remove(userId);
        cards.get(teamId).remove(userId);
        return ok();
    }

    // A temporary player the team's managers add by name, mobile and shirt number
    private static Object addTemporary(Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> team = team(p.get("teamId"), store);
        requireManager(team, user, store);
        String name = p.get("nickName") == null ? "" : p.get("nickName").trim();
        String mobile = p.get("mobile") == null ? "" : p.get("mobile").trim();
        if (name.isEmpty() || !mobile.matches("1[3-9]\\d{9}")) {
            throw new Backend.ApiError(400, "请填写姓名和11位手机号");
        }
        // oldUser 1: the mobile belongs to a registered user, who then stands as that user
        String id = "tmp" + nextId++;
        int oldUser = 0;
        for (Map<String, Object> registered : store.users.values()) {
            if (mobile.equals(registered.get("mobile"))) {
                id = (String) registered.get("id");
                oldUser = 1;
                if (store.members.get(team.get("id")).contains(id)) {
                    throw new Backend.ApiError(400, "该手机号已是球队成员");
                }
            }
        }
        Map<String, Object> player = mapOf("id", id, "nickName", name, "mobile", mobile, "number", p.get("number"),
                "position", "", "role", "临时队员", "oldUser", oldUser);
        Map<String, Map<String, Object>> temps = temporaries.get(team.get("id"));
        if (temps == null) {
            temps = new LinkedHashMap<>();
            temporaries.put((String) team.get("id"), temps);
        }
        temps.put(id, player);
        return mapOf("code", 200, "ok", true, "player", player, "count", temps.size());
    }

    private static Object deleteTemporary(Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> team = team(p.get("teamId"), store);
        requireManager(team, user, store);
        Map<String, Map<String, Object>> temps = temporaries.get(team.get("id"));
        if (temps == null || temps.remove(p.get("userId")) == null) {
            throw new Backend.ApiError(404, "临时队员不存在");
        }
        return ok();
    }

    // The temporary player's card, edited by the team's managers: name, mobile and shirt number
    private static Object updateTemporary(Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> team = team(p.get("teamId"), store);
        requireManager(team, user, store);
        Map<String, Object> player = temporary((String) team.get("id"), p.get("userId"));
        if (player == null) {
            throw new Backend.ApiError(404, "临时队员不存在");
        }
        String name = p.get("nickName") == null ? "" : p.get("nickName").trim();
        String mobile = p.get("mobile") == null ? "" : p.get("mobile").trim();
        if (name.isEmpty() || !mobile.matches("1[3-9]\\d{9}")) {
            throw new Backend.ApiError(400, "请填写姓名和11位手机号");
        }
        player.put("nickName", name);
        player.put("mobile", mobile);
        player.put("number", p.get("number") == null ? "" : p.get("number").trim());
        return ok();
    }

    /** The team's temporary player of that id, or null. */
    public static Map<String, Object> temporary(String teamId, String userId) {
        seed(Backend.store());
        Map<String, Map<String, Object>> temps = temporaries.get(teamId);
        return temps == null ? null : temps.get(userId);
    }

    // An invitation's long link as a short one (the same link keeps its short one)
    private static Object shortUrl(Map<String, String> p) {
        String url = p.get("url");
        if (url == null || url.isEmpty()) {
            throw new Backend.ApiError(400, "url 不能为空");
        }
        if (!shortened.contains(url)) {
            shortened.add(url);
        }
        return mapOf("shortUrl", Backend.url() + "s/" + Integer.toString(shortened.indexOf(url), 36));
    }

    // A user asks to join a team: the request waits for its captain or managers (answerApply)
    private static Object apply(Map<String, String> p, Store store) {
        String userId = (String) Backend.user(p).get("id");
        String teamId = (String) team(p.get("teamId"), store).get("id");
        List<String> list = applies.computeIfAbsent(teamId, id -> new ArrayList<>());
        if (!store.members.get(teamId).contains(userId) && !list.contains(userId)) {
            list.add(userId);
        }
        return ok();
    }

    private static Object answerApply(boolean accept, Map<String, String> p, Store store) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> team = team(p.get("teamId"), store);
        String teamId = (String) team.get("id");
        requireManager(team, user, store);
        String userId = p.get("playerUserId");
        List<String> list = applies.get(teamId);
        if (list == null || !list.remove(userId)) {
            throw new Backend.ApiError(404, "申请不存在");
        }
        if (accept && !store.members.get(teamId).contains(userId)) {
            store.members.get(teamId).add(userId);
            card(teamId, userId).put("number", store.users.get(userId).get("number"));
        }
        return ok();
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
