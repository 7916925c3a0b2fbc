// Backend stand-in: the user endpoints (user profile, follow, blacklist, remark names, team invites, chat)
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

import static backend.Store.mapOf;

/**
 * Another user's profile as the signed-in user sees it (bmteam/getUserInfo), following and
 * unfollowing, the blacklist, remark names, inviting a user into one's team, and one-to-one chat.
 * The relations live here, per store (a new store on each Backend.start starts them empty).
 */
public class UserRoutes {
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
    // user id -> password; a seeded user without an entry has the password 123456
    private static final Map<String, String> passwords = new LinkedHashMap<>();
    // mobile -> the last SMS code sent to it (readable with smsCode, standing in for the phone)
    private static final Map<String, String> codes = new LinkedHashMap<>();
    private static int nextSession = 1;
    // user id -> bookmarks (contentId, contentType), newest last
    private static final Map<String, List<Map<String, Object>>> bookmarks = new LinkedHashMap<>();
    // user id -> the user's own photos (BMTeamPhotoModel shape), newest first
    private static final Map<String, List<Map<String, Object>>> userPhotos = new LinkedHashMap<>();
    private static int nextPhotoId = 1;
    // "follower/followed" -> when the follow was made (the fans message of 与我相关)
    private static final Map<String, String> followDates = new LinkedHashMap<>();
    // "user/message id" of the related-to-me and join messages read or deleted
    private static final Set<String> readUserMessages = new HashSet<>();
    private static final Set<String> deletedUserMessages = new HashSet<>();

    public static Object route(String name, Map<String, String> p, Store store) {
        if (owner != store) {
            owner = store;
            follows.clear();
            blacks.clear();
            remarks.clear();
            invites.clear();
            chats.clear();
            nextChatId = 1;
            passwords.clear();
            codes.clear();
            nextSession = 1;
            bookmarks.clear();
            userPhotos.clear();
            nextPhotoId = 1;
            followDates.clear();
            readUserMessages.clear();
            deletedUserMessages.clear();
        }
        switch (name) {
            case "login.do":
                return login(p, store);
            case "registerMobile.do":
                return registerMobile(p, store);
            case "unRegister.do":
                return unRegister(p);
            case "forgotPassword.do":
                return forgotPassword(p, store);
            case "resetPassword.do":
                return resetPassword(p, store);
            case "updateProfile.do":
                return updateProfile(p, store);
            case "GetMyVipClubOrderList.json":
                // the user's VIP club orders: the stand-in sells nothing (purchases answer unpaid), so none
                Backend.user(p);
                return mapOf("list", new ArrayList<Object>());
            case "GetBMUserMatchList.json":
                return attendedMatches(p, store);
            case "GetMyBookmarkedMatchList.json":
                return bookmarkedMatches(p, store);
            case "GetBookmarkList.json":
                return bookmarkList(p, store);
            case "ToggleContentBookmark.json":
                return toggleBookmark(p, store);
            case "getUserInfo":
                return profile(p, store);
            case "AddMyFollowedUsers.json":
                return follow(p, store, true);
            case "CancelMyFollowedUsers.json":
                return follow(p, store, false);
            case "GetUserFollowed.json":
                return favorList(p, store, false);
            case "GetUserFans.json":
                return favorList(p, store, true);
            case "GetMyPhotoList.json":
                return photoList(p, store);
            case "AddMyPhotos.json":
                return addPhotos(p, store);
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
            case "GetUnionUserMessageList.json":
                return userMessages(p, store);
            case "ReadUserMessage.json":
                return markMessage(p, userMessagesOf(Backend.userId(p), store), readUserMessages);
            case "DeleteUserMessage.json":
                return markMessage(p, userMessagesOf(Backend.userId(p), store), deletedUserMessages);
            case "ClearBMUnionUserMsg.json":
                return clearMessages(p, userMessagesOf(Backend.userId(p), store));
            case "GetBMJoinTeamMessage.json":
                return joinMessages(p, store);
            case "ReadSystemMessage.json":
                return markMessage(p, joinMessagesOf(Backend.userId(p), store), readUserMessages);
            case "DeleteSystemMessage.json":
                return markMessage(p, joinMessagesOf(Backend.userId(p), store), deletedUserMessages);
            case "ClearBMJoinTeamMsg.json":
                return clearMessages(p, joinMessagesOf(Backend.userId(p), store));
            case "CheckMailList.json":
                return checkMailList(p, store);
            case "SearchBMPlayer.json":
                return searchPlayers(p, store);
            case "GetBMMarketListByUserId.json":
                return marketsOf(p);
            case "DeleteBMMarket.json":
                return deleteOwn(p, ContentRoutes.markets(), p.get("id"), "信息不存在");
            case "DeleteBMPKSubject.json":
                return deleteOwn(p, ContentRoutes.pkSubjects(), p.get("subjectId"), "约战不存在");
            case "GetBMTeamUserStats.json":
                return playerStats(p, store);
            case "GetBMRatedUserGameList.json":
                return mapOf("list", Backend.page(playedGames(p, store), p));
            case "GetBMGameUserRatingList.json":
                // the ratings others gave the player in a game (recorded by GameDetailRoutes)
                return mapOf("list", GameDetailRoutes.ratingsOf(store, p.get("gameId"), (String) target(store, p.get("userId")).get("id")));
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
        return mapOf("code", 200, "ok", true, "messages", mapOf("data", data));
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
            Map<String, Object> item = mapOf("id", team.get("id"), "name", team.get("name"), "badge", team.get("badge"), "status", 0);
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
        return ok(mapOf("black", of(blacks, me).contains(id) ? -1 : 0,
                "focus", of(follows, me).contains(id) ? 1 : 0,
                "follow", of(follows, id).contains(me) ? 1 : 0,
                "gameCount", games, "matchCount", 0, "newMsg", unread, "ratingCount", 0,
                "teamCount", store.teamsOf(id).size(),
                "applies", applies, "invites", invited, "inviteTeams", inviteTeams,
                "remarkName", remarks.get(me + "/" + id),
                "user", mapOf("id", id, "nickName", user.get("nickName"), "avatar", user.get("avatar"),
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
        for (String id : ids.split("[,|]")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            String userId = (String) target(store, id.trim()).get("id");
            if (userId.equals(me)) {
                throw new Backend.ApiError(400, "不能关注自己");
            }
            if (add) {
                of(follows, me).add(userId);
                followDates.put(me + "/" + userId, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()));
            } else {
                of(follows, me).remove(userId);
            }
        }
        return ok(mapOf("success", true));
    }

    // The users a user follows, or their fans; followed = "1" where the signed-in user follows the row's user
    private static Map<String, Object> favorList(Map<String, String> p, Store store, boolean fans) {
        String me = Backend.userId(p);
        String id = (String) target(store, p.get("userId")).get("id");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> user : store.users.values()) {
            String other = (String) user.get("id");
            if (fans ? of(follows, other).contains(id) : of(follows, id).contains(other)) {
                Map<String, Object> row = new LinkedHashMap<>(user);
                row.put("followed", me != null && of(follows, me).contains(other) ? "1" : "0");
                list.add(row);
            }
        }
        int pageNum = p.get("pageNum") == null ? 1 : Integer.parseInt(p.get("pageNum"));
        return mapOf(fans ? "fans" : "followed", Backend.page(list, p), "count", list.size(), "pageNum", pageNum);
    }

    private static List<Map<String, Object>> photosOf(String userId) {
        List<Map<String, Object>> list = userPhotos.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            userPhotos.put(userId, list);
        }
        return list;
    }

    // A user's photo album, paged
    private static Map<String, Object> photoList(Map<String, String> p, Store store) {
        String id = (String) target(store, p.get("userId")).get("id");
        List<Map<String, Object>> list = photosOf(id);
        int pageNum = p.get("pageNum") == null ? 1 : Integer.parseInt(p.get("pageNum"));
        return mapOf("count", list.size(), "pageNum", pageNum, "photos", Backend.page(list, p));
    }

    // The signed-in user adds uploaded photos; url holds the image urls, each followed by '|'
    private static Map<String, Object> addPhotos(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        String urls = p.get("url") == null ? "" : p.get("url");
        int added = 0;
        for (String url : urls.split("\\|")) {
            if (!url.trim().isEmpty()) {
                String id = "up" + nextPhotoId++;
                photosOf(me).add(0, mapOf("id", id, "url", url.trim(), "width", 800, "height", 600,
                        "createUser", me, "createDate", Store.date(0)));
                added++;
            }
        }
        if (added == 0) {
            throw new Backend.ApiError(400, "缺少图片");
        }
        return ok(mapOf("success", true));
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
        return ok(mapOf("success", true));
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
        return mapOf("code", 200, "ok", true);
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
            // a refusal as the invite sheet reads one (BMBaseResponse not ok), not a failed request
            return mapOf("error", true, "ok", false, "code", 400, "messages", mapOf("error", mapOf("code", 400, "message", "该用户已是球队成员")));
        }
        invites.put(team.get("id") + "/" + id, mapOf("teamId", team.get("id"), "userId", id, "inviter", me, "status", 1,
                "date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date())));
        return mapOf("code", 200, "ok", true);
    }

    private static Map<String, Object> cancelInvite(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        String id = (String) target(store, p.get("playerUserId")).get("id");
        Map<String, Object> team = leaderTeam(p, store, me);
        if (invites.remove(team.get("id") + "/" + id) == null) {
            throw new Backend.ApiError(404, "邀请不存在");
        }
        return mapOf("code", 200, "ok", true);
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
                list.add(0, mapOf("id", chat.get("id"), "content", chat.get("content"), "createUser", chat.get("createUser"),
                        "createDate", chat.get("createDate")));
            }
        }
        return ok(mapOf("list", list,
                "me", mapOf("id", me.get("id"), "nickName", me.get("nickName"), "avatar", me.get("avatar")),
                "other", mapOf("id", other.get("id"), "nickName", other.get("nickName"), "avatar", other.get("avatar")),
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
        chats.add(mapOf("id", nextChatId++, "content", content, "createUser", me, "to", to,
                "createDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date())));
        return mapOf("code", 200, "message", "发送成功");
    }

    private static Map<String, Object> deleteChat(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        for (Map<String, Object> chat : chats) {
            if (String.valueOf(chat.get("id")).equals(p.get("id"))) {
                if (!me.equals(chat.get("createUser"))) {
                    throw new Backend.ApiError(403, "只能删除自己的消息");
                }
                chats.remove(chat);
                return mapOf("code", 200, "message", "已删除");
            }
        }
        throw new Backend.ApiError(404, "消息不存在");
    }
    private static Map<String, Object> teamsOfUser(Map<String, String> p, Store store) {
        String id = (String) target(store, p.get("userId")).get("id");
        // the team pickers ask without a session for the user's own teams: then the relation is the listed user's
        String me = p.get("passport") == null ? id : Backend.userId(p);
        List<Object> teams = new ArrayList<>();
        for (Map<String, Object> team : store.teamsOf(id)) {
            Map<String, Object> item = new LinkedHashMap<>(team);
            // the viewer's relation to the team in the app's numbers (MemberRoutes.relation)
            item.put("relationTeam", MemberRoutes.relation(store, team.get("id"), me));
            teams.add(item);
        }
        return mapOf("teams", Backend.page(teams, p), "count", teams.size(), "pageNum", 1, "pageSize", teams.size());
    }

    private static Map<String, Object> leaveTeam(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        Map<String, Object> team = leaderTeam(p, store, me);
        if (me.equals(team.get("teamLeaderId"))) {
            throw new Backend.ApiError(400, "队长不能退出球队");
        }
        store.members.get(team.get("id")).remove(me);
        return mapOf("code", 200, "ok", true);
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
            list.add(mapOf("id", message.get("id"), "title", message.get("title"), "summary", message.get("desc"),
                    "type", "system", "url", message.get("deeplink"), "createDate", message.get("beginDate"),
                    "alreadyRead", read, "unReadMsgCount", read ? 0 : 1));
        }
        int pageNum = 1;
        try {
            pageNum = Math.max(1, Integer.parseInt(p.get("pageNum")));
        } catch (RuntimeException e) {
        }
        return mapOf("msgList", Backend.page(list, p), "count", list.size(), "pageNum", pageNum, "pageSize", 20);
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
                return mapOf("code", 200, "ok", true);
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
        return mapOf("code", 200, "ok", true);
    }

    // 与我相关: a "fans" message for each user who follows the signed-in user (BMUserMsgModel shape), newest first
    private static List<Map<String, Object>> userMessagesOf(String me, Store store) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> user : store.users.values()) {
            String other = (String) user.get("id");
            String id = "fans_" + other;
            if (of(follows, other).contains(me) && !deletedUserMessages.contains(me + "/" + id)) {
                list.add(0, mapOf("id", id, "type", "fans", "objType", "fans", "userId", other,
                        "userInfo", mapOf("id", other, "nickName", user.get("nickName"), "profileThumb", user.get("avatar")),
                        "topicContent", "关注了你", "createDate", followDates.get(other + "/" + me),
                        "alreadyRead", readUserMessages.contains(me + "/" + id)));
            }
        }
        return list;
    }

    private static Map<String, Object> userMessages(Map<String, String> p, Store store) {
        List<Map<String, Object>> list = userMessagesOf(Backend.userId(p), store);
        int pageNum = p.get("pageNum") == null ? 1 : Integer.parseInt(p.get("pageNum"));
        return mapOf("msgList", Backend.page(list, p), "count", list.size(), "pageNum", pageNum);
    }

    // 入队消息 (球员市场): an invitation into a team (BMTeamInviteBMUser) for the signed-in user (BMMarketMessageModel shape), newest first
    private static List<Map<String, Object>> joinMessagesOf(String me, Store store) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> invite : invites.values()) {
            String id = "invite_" + invite.get("teamId");
            if (invite.get("userId").equals(me) && !deletedUserMessages.contains(me + "/" + id)) {
                Map<String, Object> team = store.teams.get(invite.get("teamId"));
                list.add(0, mapOf("id", id, "type", "team_invite", "teamId", team.get("id"), "title", "入队邀请",
                        "content", team.get("name") + "邀请你加入球队", "beginDate", invite.get("date"),
                        "team", mapOf("id", team.get("id"), "name", team.get("name"), "badge", team.get("badge")),
                        "custom", "banmabang://teamdetail?teamId=" + team.get("id"),
                        "alreadyRead", readUserMessages.contains(me + "/" + id)));
            }
        }
        return list;
    }

    private static Map<String, Object> joinMessages(Map<String, String> p, Store store) {
        List<Map<String, Object>> list = joinMessagesOf(Backend.userId(p), store);
        int pageNum = p.get("pageNum") == null ? 1 : Integer.parseInt(p.get("pageNum"));
        return mapOf("msgList", Backend.page(list, p), "count", list.size(), "pageNum", pageNum);
    }

    // Marks the message of the list named by messageIds read or deleted
    private static Map<String, Object> markMessage(Map<String, String> p, List<Map<String, Object>> list, Set<String> marked) {
        for (Map<String, Object> message : list) {
            if (message.get("id").equals(p.get("messageIds"))) {
                marked.add(Backend.userId(p) + "/" + message.get("id"));
                return mapOf("code", 200, "ok", true);
            }
        }
        throw new Backend.ApiError(404, "消息不存在");
    }

    private static Map<String, Object> clearMessages(Map<String, String> p, List<Map<String, Object>> list) {
        for (Map<String, Object> message : list) {
            ("1".equals(p.get("delete")) ? deletedUserMessages : readUserMessages).add(Backend.userId(p) + "/" + message.get("id"));
        }
        return mapOf("code", 200, "ok", true);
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
        return mapOf("users", Backend.page(users, p), "count", users.size(), "pageNum", pageNum, "pageSize", 20);
    }

    // Which of the posted phone contacts already use the app (with their relation to the team: a member's
    // (MemberRoutes.relation), 1 invited, 0 none); the others come back as contacts
    private static Map<String, Object> checkMailList(Map<String, String> p, Store store) {
        String posted = p.get("users") == null ? "" : p.get("users");
        String teamId = p.get("teamId");
        List<Object> users = new ArrayList<>();
        for (Map<String, Object> user : store.users.values()) {
            if (user.get("mobile") != null && posted.contains(String.valueOf(user.get("mobile")))) {
                Map<String, Object> item = new LinkedHashMap<>(user);
                List<String> members = store.members.get(teamId);
                item.put("relationTeam", members != null && members.contains(user.get("id")) ? MemberRoutes.relation(store, teamId, user.get("id"))
                        : invites.containsKey(teamId + "/" + user.get("id")) ? 1 : 0);
                users.add(item);
            }
        }
        return mapOf("users", users, "contacts", new ArrayList<Object>(), "count", users.size());
    }

    /** The last SMS code the stand-in "sent" to a mobile number, or null. */
    public static String smsCode(String mobile) {
        synchronized (Backend.class) {
            return codes.get(mobile);
        }
    }

    // The user with a mobile login of that number
    private static Map<String, Object> byMobile(Store store, String mobile) {
        for (Map<String, Object> user : store.users.values()) {
            for (Object login : (List<?>) user.getOrDefault("logins", List.of())) {
                if (mobile != null && mobile.equals(((Map<?, ?>) login).get("loginName")) && "mobile".equals(((Map<?, ?>) login).get("type"))) {
                    return user;
                }
            }
        }
        return null;
    }

    // Password login (loginName + password) or SMS code login (loginName + sendCode); a code login of an
    // unknown mobile registers a new user
    private static Map<String, Object> login(Map<String, String> p, Store store) {
        String mobile = p.get("loginName");
        Map<String, Object> user = byMobile(store, mobile);
        boolean newUser = false;
        if (p.get("password") != null) {
            String password = user == null ? null : passwords.containsKey(user.get("id")) ? passwords.get(user.get("id")) : "123456";
            if (user == null || !password.equals(p.get("password"))) {
                throw new Backend.ApiError(400, "手机号或密码错误");
            }
        } else {
            String code = p.get("sendCode");
            if (code == null || !code.equals(codes.get(mobile))) {
                throw new Backend.ApiError(400, "验证码错误");
            }
            codes.remove(mobile);
            if (user == null) {
                String id = "u" + (store.users.size() + 1);
                user = mapOf("id", id, "userId", id, "nickName", "用户" + mobile.substring(mobile.length() - 4), "avatar", "",
                        "gender", "", "mobile", mobile, "location", Store.AREA_NAME, "city", Store.AREA_NAME, "status", 1,
                        "createDate", Store.date(0), "logins", new ArrayList<>(List.of(mapOf("type", "mobile", "loginId", mobile, "loginName", mobile))));
                store.users.put(id, user);
                newUser = true;
            }
        }
        String session = "login" + nextSession++;
        store.sessions.put(session, (String) user.get("id"));
        return mapOf("session", mapOf("id", session, "type", "mobile", "device", "androidphone", "expires", 2592000),
                "user", user, "newUser", newUser);
    }

    /** The password of a user (a seeded user without one of their own has 123456). */
    public static String password(String userId) {
        synchronized (Backend.class) {
            return passwords.containsKey(userId) ? passwords.get(userId) : "123456";
        }
    }

    private static void sendCode(String mobile, String captcha) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Backend.ApiError(400, "手机号格式不正确");
        }
        if (captcha == null || captcha.isEmpty()) {
            throw new Backend.ApiError(400, "请先完成验证");
        }
        // The code is only kept in memory for smsCode to read back; no text message is actually
        // sent to the mobile number.
        codes.put(mobile, String.format("%06d", new java.util.Random().nextInt(1000000)));
    }

    private static boolean codeMatches(String mobile, String code) {
        return code != null && code.equals(codes.get(mobile));
    }

    // action sendFastLoginCode / sendFastBindCode: sends an SMS code to "mobile" after the human check;
    // validateSendCode: whether "sendCode" is the code of "loginName"; no action: binds the mobile
    // "loginName" (with its code) and a password to the signed-in user; with "link" true the new login
    // joins the user's others (unRegister.do then drops the old one)
    private static Map<String, Object> registerMobile(Map<String, String> p, Store store) {
        String action = p.get("action");
        if ("validateSendCode".equals(action)) {
            return mapOf("validate", codeMatches(p.get("loginName"), p.get("sendCode")));
        }
        if (action != null) {
            sendCode(p.get("mobile"), p.get("captchaVerifyParam"));
            return mapOf("code", 200, "ok", true);
        }
        Map<String, Object> me = Backend.user(p);
        String mobile = p.get("loginName");
        if (!codeMatches(mobile, p.get("sendCode"))) {
            throw new Backend.ApiError(400, "验证码错误");
        }
        Map<String, Object> other = byMobile(store, mobile);
        if (other != null && other != me) {
            throw new Backend.ApiError(400, "该手机号已绑定其他账号");
        }
        codes.remove(mobile);
        me.put("mobile", mobile);
        List<Object> logins = "true".equals(p.get("link")) && me.get("logins") != null ? (List<Object>) me.get("logins") : new ArrayList<>();
        logins.removeIf(login -> mobile.equals(((Map<?, ?>) login).get("loginName")));
        logins.add(mapOf("type", "mobile", "loginId", mobile, "loginName", mobile));
        me.put("logins", logins);
        if (p.get("contactNumber") != null) {
            me.put("contactNumber", p.get("contactNumber"));
        }
        if (p.get("password") != null) {
            passwords.put((String) me.get("id"), p.get("password"));
        }
        return mapOf("code", 200, "ok", true);
    }

    // Drops the login "loginType"/"loginName" of the signed-in user "id"; the user's mobile is that of a
    // mobile login left
    private static Map<String, Object> unRegister(Map<String, String> p) {
        Map<String, Object> me = Backend.user(p);
        List<?> logins = (List<?>) me.get("logins");
        if (!me.get("id").equals(p.get("id")) || logins == null || !logins.removeIf(login -> ((Map<?, ?>) login).get("type").equals(p.get("loginType"))
                && ((Map<?, ?>) login).get("loginName").equals(p.get("loginName")))) {
            throw new Backend.ApiError(404, "登录方式不存在");
        }
        me.remove("mobile");
        for (Object login : logins) {
            if ("mobile".equals(((Map<?, ?>) login).get("type"))) {
                me.put("mobile", ((Map<?, ?>) login).get("loginName"));
            }
        }
        return mapOf("code", 200, "ok", true);
    }

    // Sends a password reset code to the mobile of a registered user
    private static Map<String, Object> forgotPassword(Map<String, String> p, Store store) {
        if (byMobile(store, p.get("loginName")) == null) {
            throw new Backend.ApiError(404, "该手机号未注册");
        }
        sendCode(p.get("loginName"), p.get("captchaVerifyParam"));
        return mapOf("code", 200, "ok", true);
    }

    // action validateToken: whether resetToken is the code sent; otherwise sets the new password
    private static Map<String, Object> resetPassword(Map<String, String> p, Store store) {
        String mobile = p.get("loginName");
        if ("validateToken".equals(p.get("action"))) {
            return mapOf("validate", codeMatches(mobile, p.get("resetToken")));
        }
        Map<String, Object> user = byMobile(store, mobile);
        if (user == null || !codeMatches(mobile, p.get("resetToken"))) {
            throw new Backend.ApiError(400, "验证码错误");
        }
        String password = p.get("password");
        if (password == null || password.length() < 6 || password.length() > 32 || !password.equals(p.get("password1"))) {
            throw new Backend.ApiError(400, "密码格式有误");
        }
        codes.remove(mobile);
        passwords.put((String) user.get("id"), password);
        return mapOf("code", 200, "ok", true);
    }

    // Saves the profile fields the signed-in user sent (BMUser names); id and mobile stay
    private static Map<String, Object> updateProfile(Map<String, String> p, Store store) {
        Map<String, Object> me = Backend.user(p);
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("passport") && !e.getKey().equals("id") && !e.getKey().equals("userId")
                    && !e.getKey().equals("mobile")) {
                me.put(e.getKey(), e.getValue());
            }
        }
        return mapOf("code", 200, "ok", true);
    }

    // The matches the signed-in user takes part in: those a team of theirs is entered in (a match
    // enters the teams of its sport, as MatchRoutes seeds the entries)
    private static Map<String, Object> attendedMatches(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> match : store.matches.values()) {
            for (Map<String, Object> team : store.teamsOf(me)) {
                if (team.get("sportType").equals(match.get("sportType"))) {
                    list.add(Store.asMatch(match));
                    break;
                }
            }
        }
        return mapOf("myAttendMatch", Backend.page(list, p), "count", list.size());
    }

    private static List<Map<String, Object>> bookmarksOf(String userId) {
        List<Map<String, Object>> list = bookmarks.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            bookmarks.put(userId, list);
        }
        return list;
    }

    // Everything the signed-in user bookmarked (BMMyCollectModel rows), newest first; content gone is marked deleted
    private static Map<String, Object> bookmarkList(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> bookmark : bookmarksOf(me)) {
            String type = (String) bookmark.get("contentType");
            Map<String, Object> content = "video".equals(type) ? store.videos.get(bookmark.get("contentId"))
                    : "subject".equals(type) ? store.subjects.get(bookmark.get("contentId"))
                    : "bm_match".equals(type) ? store.matches.get(bookmark.get("contentId")) : null;
            Map<String, Object> row = new LinkedHashMap<>(bookmark);
            row.put("id", bookmark.get("contentId"));
            row.put("deleted", content == null);
            if (content != null) {
                row.put("title", content.get("title"));
                row.put("summary", content.containsKey("summary") ? content.get("summary") : content.get("subTitle"));
                row.put("poster", content.containsKey("videoPoster") ? content.get("videoPoster") : content.get("icon"));
                row.put("createDate", content.get("createDate") != null ? content.get("createDate") : content.get("beginDate"));
            }
            list.add(0, row);
        }
        return mapOf("bookmarkList", Backend.page(list, p), "count", list.size());
    }

    // The matches the signed-in user follows (bookmarks of type bm_match), newest first
    private static Map<String, Object> bookmarkedMatches(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> bookmark : bookmarksOf(me)) {
            Map<String, Object> match = store.matches.get(bookmark.get("contentId"));
            if ("bm_match".equals(bookmark.get("contentType")) && match != null) {
                list.add(0, Store.asMatch(match));
            }
        }
        return mapOf("matches", Backend.page(list, p), "pageNum", 1, "pageSize", 20);
    }

    // Adds the bookmark of a content, or takes it away when it is there (forceDelete=1 only takes away)
    private static Map<String, Object> toggleBookmark(Map<String, String> p, Store store) {
        String me = (String) Backend.user(p).get("id");
        String id = p.get("contentId");
        String type = p.get("contentType");
        if (id == null || id.isEmpty() || type == null || type.isEmpty()) {
            throw new Backend.ApiError(400, "缺少收藏内容");
        }
        List<Map<String, Object>> list = bookmarksOf(me);
        for (Map<String, Object> bookmark : list) {
            if (id.equals(bookmark.get("contentId")) && type.equals(bookmark.get("contentType"))) {
                list.remove(bookmark);
                return mapOf("code", 200, "ok", true, "bookmarked", false);
            }
        }
        if (!"1".equals(p.get("forceDelete"))) {
            list.add(mapOf("contentId", id, "contentType", type, "objType", p.get("objType"), "objId", p.get("objId"),
                    "bookmarkDate", Store.date(0)));
        }
        return mapOf("code", 200, "ok", true, "bookmarked", !"1".equals(p.get("forceDelete")));
    }

    // Whether the user bookmarked the content (read by the other detail pages)
    public static boolean bookmarked(Store store, String userId, String type, String id) {
        if (owner != store) {
            return false;
        }
        for (Map<String, Object> bookmark : bookmarksOf(userId)) {
            if (id.equals(bookmark.get("contentId")) && type.equals(bookmark.get("contentType"))) {
                return true;
            }
        }
        return false;
    }

    // The teams a player's stats cover: the team asked for, or all the player's teams ("" / "null" / none)
    private static List<Map<String, Object>> statTeams(Map<String, String> p, Store store, String userId) {
        String teamId = p.get("teamId");
        if (teamId == null || teamId.isEmpty() || "null".equals(teamId)) {
            return store.teamsOf(userId);
        }
        Map<String, Object> team = store.teams.get(teamId);
        if (team == null) {
            throw new Backend.ApiError(404, "球队不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(team);
        return list;
    }

    // The finished games of those teams in the sport and dates asked for (beginDate inclusive, endDate exclusive)
    private static List<Map<String, Object>> statGames(Map<String, String> p, Store store, String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        String sport = p.get("sportType");
        String begin = p.get("beginDate");
        String end = p.get("endDate");
        for (Map<String, Object> game : store.games.values()) {
            String date = String.valueOf(game.get("beginDate"));
            if (!Boolean.TRUE.equals(game.get("isGameOver")) || list.contains(game)
                    || sport != null && !sport.isEmpty() && !sport.equals(game.get("sportType"))
                    || begin != null && date.compareTo(begin) < 0 || end != null && date.compareTo(end) >= 0) {
                continue;
            }
            for (Map<String, Object> team : statTeams(p, store, userId)) {
                if (team.get("id").equals(game.get("homeTeamId")) || team.get("id").equals(game.get("awayTeamId"))) {
                    list.add(game);
                    break;
                }
            }
        }
        return list;
    }

    // The player's data row of a game (goals, assists, as ScheduleRoutes records them), or null
    @SuppressWarnings("unchecked")
    private static Map<String, Object> eventRow(Map<String, Object> game, String userId) {
        if (game.get("gamePlayers") != null) {
            for (Object row : (List<Object>) game.get("gamePlayers")) {
                if (userId.equals(((Map<String, Object>) row).get("id"))) {
                    return (Map<String, Object>) row;
                }
            }
        }
        return null;
    }

    // A player played in a game with data recorded for them, or signed up for it
    private static boolean played(Store store, Map<String, Object> game, String userId) {
        Integer status = GameDetailRoutes.statusOf(store, (String) game.get("id"), userId);
        return eventRow(game, userId) != null || status != null && (status == 1 || status == 6);
    }

    // The games the player played (BMUserGameRate rows), newest first, each with the ratings the player got there
    private static List<Object> playedGames(Map<String, String> p, Store store) {
        String userId = (String) target(store, p.get("userId")).get("id");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> game : statGames(p, store, userId)) {
            if (played(store, game, userId)) {
                List<Map<String, Object>> ratings = GameDetailRoutes.ratingsOf(store, (String) game.get("id"), userId);
                list.add(0, mapOf("id", game.get("id"), "homeTeamId", game.get("homeTeamId"), "homeTeamName", game.get("homeTeamName"),
                        "homeTeamBadge", game.get("homeTeamBadge"), "homeScore", game.get("homeScore"),
                        "awayTeamId", game.get("awayTeamId"), "awayTeamName", game.get("awayTeamName"),
                        "awayTeamBadge", game.get("awayTeamBadge"), "awayScore", game.get("awayScore"),
                        "beginDate", game.get("beginDate"), "ratingScore", average(ratings), "ratingQuantity", ratings.size()));
            }
        }
        return list;
    }

    // The mean score of ratings (2 to 10), one decimal
    private static String average(List<Map<String, Object>> ratings) {
        int total = 0;
        for (Map<String, Object> rating : ratings) {
            total += (Integer) rating.get("score");
        }
        return ratings.isEmpty() ? "0.0" : String.format("%.1f", total / (double) ratings.size());
    }

    // GetBMTeamUserStatsModel: the player in the team (or all their teams), games played of the team's
    // finished games, summed data and the sports of their teams
    @SuppressWarnings("unchecked")
    private static Map<String, Object> playerStats(Map<String, String> p, Store store) {
        Map<String, Object> user = target(store, p.get("userId"));
        String userId = (String) user.get("id");
        List<Map<String, Object>> teams = statTeams(p, store, userId);
        List<Map<String, Object>> games = statGames(p, store, userId);
        int played = 0;
        Map<String, Object> events = mapOf("goalCount", 0, "assistCount", 0, "yellowCardCount", 0, "redCardCount", 0);
        List<Map<String, Object>> ratings = new ArrayList<>();
        int[] stars = new int[6];
        for (Map<String, Object> game : games) {
            played += played(store, game, userId) ? 1 : 0;
            for (Map<String, Object> rating : GameDetailRoutes.ratingsOf(store, (String) game.get("id"), userId)) {
                ratings.add(rating);
                stars[(Integer) rating.get("score") / 2]++;
            }
            Map<String, Object> row = eventRow(game, userId);
            for (String key : new ArrayList<>(events.keySet())) {
                if (row != null && row.get(key) instanceof Number) {
                    events.put(key, (Integer) events.get(key) + ((Number) row.get(key)).intValue());
                }
            }
        }
        List<Object> sports = new ArrayList<>();
        for (Map<String, Object> team : store.teamsOf(userId)) {
            if (!sports.contains(team.get("sportType"))) {
                sports.add(team.get("sportType"));
            }
        }
        Map<String, Object> team = teams.size() == 1 && !(p.get("teamId") == null || p.get("teamId").isEmpty()
                || "null".equals(p.get("teamId"))) ? teams.get(0) : null;
        String viewer = Backend.userId(p);
        return mapOf("sportTypes", sports, "eventStats", events,
                "info", mapOf("userId", userId, "avatar", user.get("avatar"), "name", user.get("nickName"),
                        "number", user.get("number"), "position", user.get("position"),
                        "participateCount", played, "gameCount", games.size(), "ratingScore", average(ratings), "ratingQuantity", ratings.size(),
                        "teamId", team == null ? "" : team.get("id"), "teamName", team == null ? "" : team.get("name"),
                        "teamBadge", team == null ? "" : team.get("badge"),
                        "relationTeam", team == null ? 0 : MemberRoutes.relation(store, team.get("id"), viewer),
                        "rating1Count", stars[1], "rating2Count", stars[2], "rating3Count", stars[3], "rating4Count", stars[4], "rating5Count", stars[5],
                        "ratingTagList", new ArrayList<Object>()));
    }

    // The market posts (ContentRoutes's) a user published, newest first (BMMarketData)
    private static Map<String, Object> marketsOf(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : ContentRoutes.markets().values()) {
            if (String.valueOf(item.get("createUser")).equals(p.get("userId"))) {
                list.add(0, item);
            }
        }
        int pageNum = 1;
        try {
            pageNum = Math.max(1, Integer.parseInt(p.get("pageNum")));
        } catch (RuntimeException e) {
        }
        return mapOf("bmMarketList", Backend.page(list, p), "count", list.size(), "pageNum", pageNum, "pageSize", 20);
    }

    // The signed-in user takes away a post of their own (a market post or a PK challenge, ContentRoutes's)
    private static Map<String, Object> deleteOwn(Map<String, String> p, Map<String, Map<String, Object>> items, String id, String missing) {
        String me = (String) Backend.user(p).get("id");
        Map<String, Object> item = id == null ? null : items.get(id);
        if (item == null) {
            throw new Backend.ApiError(404, missing);
        }
        if (!me.equals(item.get("createUser"))) {
            throw new Backend.ApiError(403, "只能删除自己发布的内容");
        }
        items.remove(id);
        return mapOf("code", 200, "ok", true);
    }
}
