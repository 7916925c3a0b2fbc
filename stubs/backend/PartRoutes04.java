// Backend stand-in, part P04 (content and community): coin mall, reports, campaigns, areas, match news of the PK square
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.m;

/**
 * Endpoints of the content and community screens. The coin mall goods, each user's coin balance
 * and orders, the filed reports, the campaigns, the area tree and the PK challenges are kept here.
 */
public class PartRoutes04 {
    private static Store seeded;
    private static final Map<String, Map<String, Object>> goods = new LinkedHashMap<>();
    // user id -> M-coin balance
    private static final Map<String, Integer> coins = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private static final List<Map<String, Object>> reports = new ArrayList<>();
    private static final List<Map<String, Object>> campaigns = new ArrayList<>();
    private static final List<Map<String, Object>> areas = new ArrayList<>();
    private static final Map<String, Map<String, Object>> pkSubjects = new LinkedHashMap<>();
    // video id -> its comments (BMHomeArticleModel shape), oldest first
    private static final Map<String, List<Map<String, Object>>> videoTopics = new LinkedHashMap<>();

    public static Object route(String name, Map<String, String> p, Store store) {
        seed(store);
        switch (name) {
            case "GetSKUByGroup.json":
                return skuList(p);
            case "GetSKUPage.json":
                return m("skuInfo", sku(p.get("skuId")), "descriptionMeta", new ArrayList<Object>());
            case "CreateOrder.json":
                return createOrder(p);
            case "GetOrderInfo.json":
                return orderInfo(p);
            case "CreateUserIssueReport.json":
                return report(p);
            case "GetBMCampaignList2.json":
                return m("activities", Backend.page(campaigns, p));
            case "GetAreaList.do":
                return m("area", areasOf(p.get("parentId")));
            case "GetBMPKSubjectList.json":
                return pkList(p);
            case "GetBMVideoDetail.json":
                return videoDetail(p);
            case "GetBMVideoTopicList.json":
                return videoTopics(p);
            case "GetVideoLikeList.json":
                return videoLikes(p);
            case "PublishBMVideoTopic.json":
                return publishVideoTopic(p);
            case "DeleteTopic.json":
                return deleteTopic(p);
            case "DeleteBMVideo.json":
                return deleteVideo(p);
            case "GetNewsList.json":
                return cityNews(p);
            case "GetArticleList.json":
                return articles(p);
            case "ViewVideoDetail.json":
                return viewVideo(p);
            case "AddVideoDownloadLog.json":
                return m("ok", true);
            default:
                return null;
        }
    }

    private static void seed(Store store) {
        if (seeded == store) {
            return;
        }
        seeded = store;
        goods.clear();
        coins.clear();
        orders.clear();
        reports.clear();
        campaigns.clear();
        areas.clear();
        pkSubjects.clear();
        videoTopics.clear();
        good("sku1", "斑马邦定制足球", 300, 20);
        good("sku2", "运动速干T恤", 200, 0);
        good("sku3", "篮球护膝", 150, 5);
        for (String userId : store.users.keySet()) {
            coins.put(userId, 500);
        }
        campaigns.add(m("title", "夏季城市五人制足球赛报名", "subTitle", "报名截止前组队参加", "poster", "campaign-1.png",
                "fromSite", "斑马邦", "beginDate", Store.date(3), "deepLink", "banmabang://matchdetail?matchId=m1"));
        campaigns.add(m("title", "篮球训练营开营", "subTitle", "专业教练带队训练", "poster", "campaign-2.png",
                "fromSite", "斑马邦", "beginDate", Store.date(10), "deepLink", "banmabang://matchdetail?matchId=m2"));
        area("11", "1", "北京市");
        area(Store.AREA_ID, "11", Store.AREA_NAME);
        area("110105", Store.AREA_ID, "朝阳区");
        area("110108", Store.AREA_ID, "海淀区");
        area("31", "1", "上海市");
        area("310100", "31", "上海");
        area("310115", "310100", "浦东新区");
        for (String videoId : store.videos.keySet()) {
            videoTopics.put(videoId, new ArrayList<Map<String, Object>>());
            topic(videoId, "u2", "进球太漂亮了！", null);
            topic(videoId, "u3", "下次一起踢", null);
        }
        pk("pk1", "t1", "周末友谊赛约战", Store.date(4), "朝阳体育公园");
        pk("pk2", "t3", "雷霆足球俱乐部寻找对手", Store.date(6), "奥体中心足球场");
    }

    private static void good(String skuId, String name, int points, int inventory) {
        goods.put(skuId, m("id", skuId, "skuId", skuId, "skuName", name, "skuDescription", name + "，限量兑换",
                "skuIcon", "sku-" + skuId + ".png", "loyaltyPoints", points, "inventory", inventory, "status", 1,
                "marketPrice", points / 10.0, "shopPrice", 0, "isVirtual", false, "isLottery", false,
                "scrollImgs", new ArrayList<Object>()));
    }

    private static void area(String id, String parentId, String name) {
        areas.add(m("id", id, "parentId", parentId, "name", name, "fullName", name));
    }

    private static void pk(String id, String teamId, String title, String beginDate, String location) {
        Map<String, Object> team = seeded.teams.get(teamId);
        pkSubjects.put(id, m("id", id, "title", title, "homeTeamId", teamId, "homeTeam", team, "homeTeamName", team.get("name"),
                "createUser", team.get("teamLeaderId"), "venueName", location, "duration", 120, "costDesc", "AA制",
                "homeTeamBadge", team.get("badge"), "sportType", team.get("sportType"), "gameType", "11人制",
                "beginDate", beginDate, "location", location, "areaId", Store.AREA_ID, "status", 0,
                "applyCount", 0, "createDate", Store.date(-1)));
    }

    private static Map<String, Object> topic(String videoId, String userId, String content, Map<String, Object> parent) {
        Map<String, Object> topic = m("id", videoId + "-c" + (topicCount++), "content", content, "createUser", userId,
                "userInfo", seeded.users.get(userId), "parentId", parent == null ? null : parent.get("id"),
                "parentTopic", parent, "createDate", Store.date(0), "likeCount", 0);
        videoTopics.get(videoId).add(topic);
        return topic;
    }

    private static int topicCount;

    // A video of the store with its creator (the creator of its game) and the asking user's like and bookmark
    @SuppressWarnings("unchecked")
    private static Map<String, Object> video(String videoId, String userId) {
        Map<String, Object> item = videoId == null ? null : seeded.videos.get(videoId);
        if (item == null) {
            throw new Backend.ApiError(404, "视频不存在");
        }
        Map<String, Object> video = new LinkedHashMap<>((Map<String, Object>) item.get("video"));
        Map<String, Object> game = seeded.games.get(video.get("objId"));
        if (game != null) {
            video.put("createUser", game.get("createUser"));
            video.put("teamId", game.get("teamId"));
        }
        video.put("likeCount", seeded.likes.get(videoId).size());
        video.put("alreadyLike", userId != null && seeded.likes.get(videoId).contains(userId) ? 1 : 0);
        video.put("commentCount", videoTopics.get(videoId).size());
        return video;
    }

    // 100 for the leader of the video's team, 10 for a member, 0 otherwise
    private static int relationTeam(Map<String, Object> video, String userId) {
        Object teamId = video.get("teamId");
        if (userId == null || teamId == null || !seeded.members.get(teamId).contains(userId)) {
            return 0;
        }
        return userId.equals(seeded.teams.get(teamId).get("teamLeaderId")) ? 100 : 10;
    }

    private static Map<String, Object> videoDetail(Map<String, String> p) {
        String userId = Backend.userId(p);
        Map<String, Object> video = video(p.get("videoId"), userId);
        List<Object> relative = new ArrayList<>();
        for (String id : seeded.videos.keySet()) {
            if (!id.equals(p.get("videoId"))) {
                relative.add(video(id, userId));
            }
        }
        return m("video", video, "relativeVideos", relative, "topics", new ArrayList<Object>(), "ads", new ArrayList<Object>(),
                "relationTeam", relationTeam(video, userId), "alreadyLike", userId != null && seeded.likes.get(p.get("videoId")).contains(userId),
                "alreadyBookmarked", userId != null && PartRoutes12.bookmarked(seeded, userId, "video", p.get("videoId")), "updateNameFlag", 0);
    }

    // The comments, newest first
    private static Map<String, Object> videoTopics(Map<String, String> p) {
        video(p.get("videoId"), null);
        List<Map<String, Object>> list = new ArrayList<>(videoTopics.get(p.get("videoId")));
        java.util.Collections.reverse(list);
        return m("topics", Backend.page(list, p), "count", list.size(), "pageNum", Integer.parseInt(p.getOrDefault("pageNum", "1")));
    }

    private static Map<String, Object> videoLikes(Map<String, String> p) {
        video(p.get("videoId"), null);
        List<Object> users = new ArrayList<>();
        for (String userId : seeded.likes.get(p.get("videoId"))) {
            users.add(seeded.users.get(userId));
        }
        return m("users", users, "count", users.size());
    }

    // The headlines of a city (objType=area, objId = the city's area id), newest first
    private static Map<String, Object> cityNews(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] news = {{"cn1", "城市足球联赛本周末开赛", "8支球队争夺冠军"}, {"cn2", "朝阳体育公园新球场开放", "预约即可免费使用"}};
        for (int i = 0; i < news.length; i++) {
            Map<String, Object> item = m("id", news[i][0], "title", news[i][1], "summary", news[i][2], "poster", "news-" + news[i][0] + ".png",
                    "fromSite", "斑马邦", "createUser", "u3", "status", 1, "auditStatus", 1, "objType", "area", "objId", Store.AREA_ID,
                    "publishDate", Store.date(-i), "createDate", Store.date(-i));
            if ((blank(p.get("objId")) || p.get("objId").equals(item.get("objId")))
                    && (blank(p.get("createUser")) || p.get("createUser").equals(item.get("createUser")))) {
                list.add(item);
            }
        }
        return m("news", Backend.page(list, p), "count", list.size());
    }

    // The editorial articles (topics), newest first
    private static Map<String, Object> articles(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(m("id", "a1", "title", "五人制足球的三种基本阵型", "summary", "从2-2到1-2-1，讲清楚各自的攻守特点",
                "poster", "article-a1.png", "createUser", "u1", "userInfo", seeded.users.get("u1"), "viewCount", 120,
                "createDate", Store.date(-1), "publishDate", Store.date(-1)));
        list.add(m("id", "a2", "title", "业余篮球赛前热身指南", "summary", "十分钟热身，减少拉伤",
                "poster", "article-a2.png", "createUser", "u2", "userInfo", seeded.users.get("u2"), "viewCount", 80,
                "createDate", Store.date(-2), "publishDate", Store.date(-2)));
        return m("articles", Backend.page(list, p), "count", list.size(), "pageNum", Integer.parseInt(p.getOrDefault("pageNum", "1")));
    }

    // A view of a video (id "videoId&objType&objId" or the video id) counts one more play
    @SuppressWarnings("unchecked")
    private static Map<String, Object> viewVideo(Map<String, String> p) {
        String id = String.valueOf(p.get("id")).split("&")[0];
        Map<String, Object> item = seeded.videos.get(id);
        if (item != null) {
            Map<String, Object> video = (Map<String, Object>) item.get("video");
            video.put("pvCount", ((Number) video.get("pvCount")).intValue() + 1);
            item.put("pvCount", video.get("pvCount"));
        }
        return m("ok", true);
    }

    // A comment, or with parentId a reply to one, by the signed-in user
    private static Map<String, Object> publishVideoTopic(Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        video(p.get("videoId"), null);
        if (blank(p.get("content"))) {
            throw new Backend.ApiError(400, "请输入评论内容");
        }
        Map<String, Object> parent = null;
        for (Map<String, Object> topic : videoTopics.get(p.get("videoId"))) {
            if (topic.get("id").equals(p.get("parentId"))) {
                parent = topic;
            }
        }
        return topic(p.get("videoId"), (String) user.get("id"), p.get("content"), parent);
    }

    // Only its author deletes a comment
    private static Map<String, Object> deleteTopic(Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        for (List<Map<String, Object>> topics : videoTopics.values()) {
            for (Map<String, Object> topic : topics) {
                if (topic.get("id").equals(p.get("topicId"))) {
                    if (!topic.get("createUser").equals(user.get("id"))) {
                        throw new Backend.ApiError(403, "只能删除自己的评论");
                    }
                    topics.remove(topic);
                    return m("ok", true);
                }
            }
        }
        throw new Backend.ApiError(404, "评论不存在");
    }

    // The video's creator or a manager of its team deletes it
    private static Map<String, Object> deleteVideo(Map<String, String> p) {
        String userId = (String) Backend.user(p).get("id");
        Map<String, Object> video = video(p.get("videoId"), userId);
        if (!userId.equals(video.get("createUser")) && relationTeam(video, userId) <= 80) {
            throw new Backend.ApiError(403, "没有删除权限");
        }
        seeded.videos.remove(p.get("videoId"));
        return m("ok", true);
    }

    private static Map<String, Object> sku(String skuId) {
        Map<String, Object> sku = skuId == null ? null : goods.get(skuId);
        if (sku == null) {
            throw new Backend.ApiError(404, "商品不存在");
        }
        return sku;
    }

    private static Map<String, Object> skuList(Map<String, String> p) {
        List<Map<String, Object>> all = new ArrayList<>(goods.values());
        return m("skuList", Backend.page(all, p), "count", all.size(), "pageNum", Integer.parseInt(p.getOrDefault("pageNum", "1")));
    }

    /**
     * Cart "skuId,quantity". An order needs a consignee name, phone and address for real goods,
     * goods in stock and enough M-coins; the coins are taken and the stock lowered.
     */
    private static Map<String, Object> createOrder(Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        String cart = p.get("cart");
        if (cart == null || !cart.contains(",")) {
            throw new Backend.ApiError(400, "购物车为空");
        }
        Map<String, Object> sku = sku(cart.substring(0, cart.indexOf(',')));
        int quantity = Integer.parseInt(cart.substring(cart.indexOf(',') + 1).trim());
        boolean virtual = Boolean.TRUE.equals(sku.get("isVirtual"));
        if (!virtual && (blank(p.get("consigneeName")) || blank(p.get("consigneePhone")) || blank(p.get("consigneeAddress")))) {
            throw new Backend.ApiError(400, "请填写收货信息");
        }
        int inventory = ((Number) sku.get("inventory")).intValue();
        if (inventory < quantity) {
            throw new Backend.ApiError(409, "商品已兑完");
        }
        String userId = (String) user.get("id");
        int cost = ((Number) sku.get("loyaltyPoints")).intValue() * quantity;
        boolean ticket = !blank(p.get("lotteryTicket"));
        if (!ticket && coins.get(userId) < cost) {
            throw new Backend.ApiError(402, "M币不足");
        }
        if (!ticket) {
            coins.put(userId, coins.get(userId) - cost);
        }
        sku.put("inventory", inventory - quantity);
        String orderId = "o" + (orders.size() + 1);
        orders.put(orderId, m("orderId", orderId, "id", orderId, "userId", userId, "skuId", sku.get("skuId"),
                "skuName", sku.get("skuName"), "skuIcon", sku.get("skuIcon"), "quantity", quantity,
                "loyaltyPoints", ticket ? 0 : cost, "consigneeName", p.get("consigneeName"),
                "consigneePhone", p.get("consigneePhone"), "consigneeAddress", p.get("consigneeAddress"),
                "remark", p.get("remarkA"), "status", 1, "createDate", Store.date(0)));
        return m("orderId", orderId);
    }

    // An order is shown to its owner only
    private static Map<String, Object> orderInfo(Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> order = orders.get(p.get("orderId"));
        if (order == null || !order.get("userId").equals(user.get("id"))) {
            throw new Backend.ApiError(404, "订单不存在");
        }
        return m("order", order, "sku", goods.get(order.get("skuId")));
    }

    private static Map<String, Object> report(Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        if (blank(p.get("issueType"))) {
            throw new Backend.ApiError(400, "请选择举报类型");
        }
        reports.add(m("userId", user.get("id"), "objId", p.get("objId"), "objType", p.get("objType"),
                "issueType", p.get("issueType"), "content", p.get("content"), "createDate", Store.date(0)));
        return m("ok", true);
    }

    private static List<Map<String, Object>> areasOf(String parentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        // "1" is the root: AreaActivity asks parentId=1 for the provinces
        String parent = blank(parentId) ? "1" : parentId;
        for (Map<String, Object> area : areas) {
            if (area.get("parentId").equals(parent)) {
                list.add(area);
            }
        }
        return list;
    }

    private static Map<String, Object> pkList(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : pkSubjects.values()) {
            if ((blank(p.get("sportType")) || p.get("sportType").equals(s.get("sportType")))
                    && (blank(p.get("cityId")) || p.get("cityId").equals(s.get("areaId")))
                    && (blank(p.get("userId")) || p.get("userId").equals(s.get("createUser")))) {
                list.add(s);
            }
        }
        return m("subjects", Backend.page(list, p), "count", list.size(), "pageNum", Integer.parseInt(p.getOrDefault("pageNum", "1")));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // What the tests and other screens read back
    public static List<Map<String, Object>> reports() {
        seed(Backend.store());
        return reports;
    }

    public static Map<String, Map<String, Object>> orders() {
        seed(Backend.store());
        return orders;
    }

    public static List<Map<String, Object>> videoTopics(String videoId) {
        seed(Backend.store());
        return videoTopics.get(videoId);
    }

    public static int coins(String userId) {
        seed(Backend.store());
        return coins.get(userId);
    }
}
