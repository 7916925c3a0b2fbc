// Backend stand-in: the endpoints of part P12 (user profile, follow, blacklist, remark names, team invites, chat)
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Store.m;

/**
 * Another user's profile as the signed-in user sees it (bmteam/getUserInfo), following and
 * unfollowing, the blacklist, remark names, inviting a user into one's team, and one-to-one chat.
 * The relations live here, per store (a new store on each Backend.start starts them empty).
 */
public class PartRoutes12 {
    private static Store owner;
    // user id -> ids of the users they follow
    private static final Map<String, Set<String>> follows = new LinkedHashMap<>();
    // user id -> ids of the users they blacklisted
    private static final Map<String, Set<String>> blacks = new LinkedHashMap<>();
    // "viewer/target" -> remark name
    private static final Map<String, String> remarks = new LinkedHashMap<>();
    // "teamId/userId" -> invitation of the user into the team (status 1 = pending)
    private static final Map<String, Map<String, Object>> invites = new LinkedHashMap<>();
    // chat messages, oldest first
    private static final List<Map<String, Object>> chats = new ArrayList<>();
    private static int nextChatId = 1;

    public static Object route(String name, Map<String, String> p, Store store) {
        if (owner != store) {
            owner = store;
            follows.clear();
            blacks.clear();
            remarks.clear();
            invites.clear();
            chats.clear();
            nextChatId = 1;
        }
        switch (name) {
            case "getUserInfo":
                return profile(p, store);
            case "AddMyFollowedUsers.json":
                return follow(p, store, true);
            case "CancelMyFollowedUsers.json":
                return follow(p, store, false);
            case "UpdateUserRemarkName.json":
                return remark(p, store);
            case "AddMyBlackUser.json":
                return black(p, store);
            case "BMTeamInviteBMUser.json":
                return invite(p, store);
            case "BMTeamCancelUserInvite.json":
                return cancelInvite(p, store);
            case "chatList":
                return chatList(p, store);
            case "chat":
                return send(p, store);
            case "deleteChat":
                return deleteChat(p, store);
            case "GetBMTeamsByUserId.json":
                return teamsOfUser(p, store);
            case "BMUserLeaveBMTeam.json":
                return leaveTeam(p, store);
            case "GetBroadcastMessageList.json":
                return systemMessages(p, store);
            case "ReadBroadcastMessage.json":
                return readSystemMessage(p, store, false);
            case "DeleteBroadcastMessage.json":
                return readSystemMessage(p, store, true);
            case "ClearBroadcastMessage.json":
                return clearSystemMessages(p, store);
            case "SearchBMPlayer.json":
                return searchPlayers(p, store);
            default:
                return null;
        }
    }

    private static Map<String, Object> target(Store store, String id) {
        Map<String, Object> user = id == null ? null : store.users.get(id);
        if (user == null) {
            throw new Backend.ApiError(404, "用户不存在");
        }
        return user;
    }

    private static Set<String> of(Map<String, Set<String>> relation, String userId) {
        Set<String> set = relation.get(userId);
        if (set == null) {
            set = new HashSet<>();
            relation.put(userId, set);
        }
        return set;
    }

    private static Map<String, Object> ok(Object data) {
        return m("code", 200, "ok", true, "messages", m("data", data));
    }

    private static Map<String, Object> profile(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        Map<String, Object> user = target(store, p.get("id"));
        String id = (String) user.get("id");
        List<Object> inviteTeams = new ArrayList<>();
        List<Object> invited = new ArrayList<>();
        List<Object> applies = new ArrayList<>();
        for (Map<String, Object> team : store.teamsOf(me)) {
            if (!me.equals(team.get("teamLeaderId"))) {
                continue;
            }
            Map<String, Object> item = m("id", team.get("id"), "name", team.get("name"), "badge", team.get("badge"), "status", 0);
            if (store.members.get(team.get("id")).contains(id)) {
                item.put("status", 50);
                inviteTeams.add(item);
            } else if (invites.containsKey(team.get("id") + "/" + id)) {
                item.put("status", 1);
                invited.add(item);
            } else {
                inviteTeams.add(item);
            }
        }
        int games = 0;
        for (Map<String, Object> team : store.teamsOf(id)) {
            for (Map<String, Object> game : store.games.values()) {
                if (team.get("id").equals(game.get("homeTeamId")) || team.get("id").equals(game.get("awayTeamId"))) {
                    games++;
                }
            }
        }
        int unread = 0;
        for (Map<String, Object> chat : chats) {
            if (id.equals(chat.get("createUser")) && me.equals(chat.get("to"))) {
                unread++;
            }
        }
        return ok(m("black", of(blacks, me).contains(id) ? -1 : 0,
                "focus", of(follows, me).contains(id) ? 1 : 0,
                "follow", of(follows, id).contains(me) ? 1 : 0,
                "gameCount", games, "matchCount", 0, "newMsg", unread, "ratingCount", 0,
                "teamCount", store.teamsOf(id).size(),
                "applies", applies, "invites", invited, "inviteTeams", inviteTeams,
                "remarkName", remarks.get(me + "/" + id),
                "user", m("id", id, "nickName", user.get("nickName"), "avatar", user.get("avatar"),
                        "gender", user.get("gender"), "location", user.get("location"), "createDate", iso((String) user.get("createDate")))));
    }

    // The Compose profile reads dates as ISO text with the zone offset ("2024-01-01T08:00:00+0800")
    private static String iso(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    private static Map<String, Object> follow(Map<String, String> p, Store store, boolean add) {
        String me = (String) Backend.user(p).get("id");
        String ids = p.get("userIds");
        if (ids == null || ids.trim().isEmpty()) {
            throw new Backend.ApiError(400, "缺少用户");
        }
        for (String id : ids.split(",")) {
            String userId = (String) target(store, id.trim()).get("id");
            if (userId.equals(me)) {
                throw new Backend.ApiError(400, "不能关注自己");
            }
            if (add) {
                of(follows, me).add(userId);
            } else {
                of(follows, me).remove(userId);
            }
        }
        return ok(m("success", true));
    }

    private static Map<String, Object> remark(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        String id = (String) target(store, p.get("userId")).get("id");
        String remarkName = p.get("remarkName") == null ? "" : p.get("remarkName").trim();
        if (remarkName.isEmpty()) {
            remarks.remove(me + "/" + id);
        } else {
            remarks.put(me + "/" + id, remarkName);
        }
        return ok(m("success", true));
    }

    private static Map<String, Object> black(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        String id = (String) target(store, p.get("userId")).get("id");
        // relate -1 puts the user on the blacklist, 0 takes them off
        if ("-1".equals(p.get("relate"))) {
            of(blacks, me).add(id);
            of(follows, me).remove(id);
        } else {
            of(blacks, me).remove(id);
        }
        return m("code", 200, "ok", true);
    }

    private static Map<String, Object> leaderTeam(Map<String, String> p, Store store, String me) {
        Map<String, Object> team = store.teams.get(p.get("teamId"));
        if (team == null) {
            throw new Backend.ApiError(404, "球队不存在");
        }
        if (!store.members.get(team.get("id")).contains(me)) {
            throw new Backend.ApiError(403, "你不是该球队成员");
        }
        return team;
    }

    private static Map<String, Object> invite(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        String id = (String) target(store, p.get("playerUserId")).get("id");
        Map<String, Object> team = leaderTeam(p, store, me);
        if (store.members.get(team.get("id")).contains(id)) {
            throw new Backend.ApiError(400, "该用户已是球队成员");
        }
        invites.put(team.get("id") + "/" + id, m("teamId", team.get("id"), "userId", id, "inviter", me, "status", 1));
        return m("code", 200, "ok", true);
    }

    private static Map<String, Object> cancelInvite(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        String id = (String) target(store, p.get("playerUserId")).get("id");
        Map<String, Object> team = leaderTeam(p, store, me);
        if (invites.remove(team.get("id") + "/" + id) == null) {
            throw new Backend.ApiError(404, "邀请不存在");
        }
        return m("code", 200, "ok", true);
    }

    private static Map<String, Object> chatList(Map<String, String> p, Store store) {
        Map<String, Object> me = Backend.user(p);
        Map<String, Object> other = target(store, p.get("to"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> chat : chats) {
            boolean mine = me.get("id").equals(chat.get("createUser")) && other.get("id").equals(chat.get("to"));
            boolean theirs = other.get("id").equals(chat.get("createUser")) && me.get("id").equals(chat.get("to"));
            if (mine || theirs) {
                // newest first
                list.add(0, m("id", chat.get("id"), "content", chat.get("content"), "createUser", chat.get("createUser"),
                        "createDate", chat.get("createDate")));
            }
        }
        return ok(m("list", list,
                "me", m("id", me.get("id"), "nickName", me.get("nickName"), "avatar", me.get("avatar")),
                "other", m("id", other.get("id"), "nickName", other.get("nickName"), "avatar", other.get("avatar")),
                "focus", of(follows, (String) me.get("id")).contains(other.get("id")) ? 1 : 0));
    }

    private static Map<String, Object> send(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        String to = (String) target(store, p.get("to")).get("id");
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.isEmpty()) {
            throw new Backend.ApiError(400, "消息不能为空");
        }
        if (of(blacks, to).contains(me)) {
            throw new Backend.ApiError(403, "对方已将你加入黑名单");
        }
        chats.add(m("id", nextChatId++, "content", content, "createUser", me, "to", to,
                "createDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date())));
        return m("code", 200, "message", "发送成功");
    }

    private static Map<String, Object> deleteChat(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        for (Map<String, Object> chat : chats) {
            if (String.valueOf(chat.get("id")).equals(p.get("id"))) {
                if (!me.equals(chat.get("createUser"))) {
                    throw new Backend.ApiError(403, "只能删除自己的消息");
                }
                chats.remove(chat);
                return m("code", 200, "message", "已删除");
            }
        }
        throw new Backend.ApiError(404, "消息不存在");
    }
    private static Map<String, Object> teamsOfUser(Map<String, String> p, Store store) {
        String id = (String) target(store, p.get("userId")).get("id");
        String me = Backend.userId(p);
        List<Object> teams = new ArrayList<>();
        for (Map<String, Object> team : store.teamsOf(id)) {
            Map<String, Object> item = new LinkedHashMap<>(team);
            // the viewer's relation to the team: 100 leader, 50 member, 0 none
            item.put("relationTeam", me == null || !store.members.get(team.get("id")).contains(me) ? 0
                    : me.equals(team.get("teamLeaderId")) ? 100 : 50);
            teams.add(item);
        }
        return m("teams", Backend.page(teams, p), "count", teams.size(), "pageNum", 1, "pageSize", teams.size());
    }

    private static Map<String, Object> leaveTeam(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        Map<String, Object> team = leaderTeam(p, store, me);
        if (me.equals(team.get("teamLeaderId"))) {
            throw new Backend.ApiError(400, "队长不能退出球队");
        }
        store.members.get(team.get("id")).remove(me);
        return m("code", 200, "ok", true);
    }

    private static List<Map<String, Object>> messagesOf(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        List<Map<String, Object>> list = store.messages.get(me);
        if (list == null) {
            list = new ArrayList<>();
            store.messages.put(me, list);
        }
        return list;
    }

    private static Map<String, Object> systemMessages(Map<String, String> p, Store store) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> message : messagesOf(p, store)) {
            boolean read = !Integer.valueOf(0).equals(message.get("status"));
            list.add(m("id", message.get("id"), "title", message.get("title"), "summary", message.get("desc"),
                    "type", "system", "url", message.get("deeplink"), "createDate", message.get("beginDate"),
                    "alreadyRead", read, "unReadMsgCount", read ? 0 : 1));
        }
        int pageNum = 1;
        try {
            pageNum = Math.max(1, Integer.parseInt(p.get("pageNum")));
        } catch (RuntimeException e) {
        }
        return m("msgList", Backend.page(list, p), "count", list.size(), "pageNum", pageNum, "pageSize", 20);
    }

    private static Map<String, Object> readSystemMessage(Map<String, String> p, Store store, boolean delete) {
        List<Map<String, Object>> list = messagesOf(p, store);
        for (Map<String, Object> message : list) {
            if (message.get("id").equals(p.get("messageId"))) {
                if (delete) {
                    list.remove(message);
                } else {
                    message.put("status", 1);
                    message.put("unReadMsgCount", 0);
                }
                return m("code", 200, "ok", true);
            }
        }
        throw new Backend.ApiError(404, "消息不存在");
    }

    private static Map<String, Object> clearSystemMessages(Map<String, String> p, Store store) {
        List<Map<String, Object>> list = messagesOf(p, store);
        if ("1".equals(p.get("delete"))) {
            list.clear();
        } else {
            for (Map<String, Object> message : list) {
                message.put("status", 1);
                message.put("unReadMsgCount", 0);
            }
        }
        return m("code", 200, "ok", true);
    }

    private static Map<String, Object> searchPlayers(Map<String, String> p, Store store) {
        String me = Backend.userId(p);
        String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
        List<Object> users = new ArrayList<>();
        for (Map<String, Object> user : store.users.values()) {
            if (user.get("id").equals(me)) {
                continue;
            }
            if (keyword.isEmpty() || String.valueOf(user.get("nickName")).contains(keyword)
                    || String.valueOf(user.get("mobile")).equals(keyword)) {
                Map<String, Object> item = new LinkedHashMap<>(user);
                item.put("relationTeam", 0);
                users.add(item);
            }
        }
        int pageNum = 1;
        try {
            pageNum = Math.max(1, Integer.parseInt(p.get("pageNum")));
        } catch (RuntimeException e) {
        }
        return m("users", Backend.page(users, p), "count", users.size(), "pageNum", pageNum, "pageSize", 20);
    }
}
