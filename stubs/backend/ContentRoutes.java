// Backend stand-in (content and community): coin mall, reports, campaigns, areas, the player market, the PK square
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.mapOf;

/**
 * Endpoints of the content and community screens. The coin mall goods, each user's coin balance
 * and orders, the filed reports, the campaigns, the area tree, the player market posts and the PK challenges
 * with their applications are kept here.
 */
public class ContentRoutes {
    private static Store seeded;
    private static final Map<String, Map<String, Object>> goods = new LinkedHashMap<>();
    // user id -> M-coin balance
    private static final Map<String, Integer> coins = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    // user id -> M-coin entries (CoinExpend shape plus "type" income/expend), oldest first
    private static final Map<String, List<Map<String, Object>>> coinLog = new LinkedHashMap<>();
    // lottery ticket -> {userId, skuId, used}
    private static final Map<String, Map<String, Object>> tickets = new LinkedHashMap<>();
    private static final List<Map<String, Object>> reports = new ArrayList<>();
    private static final List<Map<String, Object>> campaigns = new ArrayList<>();
    private static final List<Map<String, Object>> areas = new ArrayList<>();
    private static final Map<String, Map<String, Object>> pkSubjects = new LinkedHashMap<>();
    // apply id -> an application of a team to a PK challenge (BMApplyPKModel shape)
    private static final Map<String, Map<String, Object>> pkApplies = new LinkedHashMap<>();
    // market id -> a player market post, "team recruits" (bm_team) or "player seeks team" (bm_user)
    private static final Map<String, Map<String, Object>> markets = new LinkedHashMap<>();
    // video id -> its comments (BMHomeArticleModel shape), oldest first
    private static final Map<String, List<Map<String, Object>>> videoTopics = new LinkedHashMap<>();

    public static Object route(String name, Map<String, String> p, Store store) {
        seed(store);
        Object square = squareRoute(name, p, store);
        if (square != null) {
            return square;
        }
        switch (name) {
            case "GetSKUByGroup.json":
                return skuList(p);
            case "GetSKUPage.json":
                return mapOf("skuInfo", sku(p.get("skuId")), "descriptionMeta", new ArrayList<Object>());
            case "CreateOrder.json":
                return createOrder(p);
            case "GetOrderInfo.json":
                return orderInfo(p);
            case "DrawLottery.json":
                return drawLottery(p);
            case "GetCoinDetail.json":
                return coinDetail(p);
            case "CreateUserIssueReport.json":
                return report(p);
            case "GetBMCampaignList2.json":
                return mapOf("activities", Backend.page(campaigns, p));
            case "GetAreaList.do":
                return mapOf("area", areasOf(p.get("parentId")));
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
                return mapOf("ok", true);
            case "GetBMShortVideoList.json":
                return shortVideos(p);
            case "GetBMMarketList.json":
                return marketList(p);
            case "GetBMMarketDetail.json":
                return marketDetail(p);
            case "BMTeamHiringBMPlayer.json":
            case "UpdateBMTeamHiringBMPlayer.json":
                return teamHiring(p);
            case "BMPlayerSendResume.json":
            case "UpdateBMPlayerResume.json":
                return playerResume(p);
            case "GetBMPKSubjectDetail.json":
                return pkDetail(p);
            case "CreateBMPKSubject.json":
            case "UpdateBMPKSubject.json":
                return savePk(p);
            case "UpdateBMPKAcceptStatus.json":
                return pkAccept(p);
            case "CheckBMPKTeamApply.json":
                return mapOf("count", teamApplies(pk(p.get("subjectId")), p.get("teamId")));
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
        coinLog.clear();
        tickets.clear();
        reports.clear();
        campaigns.clear();
        areas.clear();
        pkSubjects.clear();
        pkApplies.clear();
        markets.clear();
        videoTopics.clear();
        good("sku1", "斑马邦定制足球", 300, 20);
        good("sku2", "运动速干T恤", 200, 0);
        good("sku3", "篮球护膝", 150, 5);
        good("sku4", "幸运抽奖：斑马邦球包", 50, 1);
        goods.get("sku4").put("isLottery", true);
        for (String userId : store.users.keySet()) {
            coins.put(userId, 500);
            coinLog.put(userId, new ArrayList<Map<String, Object>>());
            coinEntry(userId, "income", "新用户奖励", "注册赠送M币", 500, null);
        }
        campaigns.add(mapOf("title", "夏季城市五人制足球赛报名", "subTitle", "报名截止前组队参加", "poster", "campaign-1.png",
                "fromSite", "斑马邦", "beginDate", Store.date(3), "deepLink", "banmabang://matchdetail?matchId=m1"));
        campaigns.add(mapOf("title", "篮球训练营开营", "subTitle", "专业教练带队训练", "poster", "campaign-2.png",
                "fromSite", "斑马邦", "beginDate", Store.date(10), "deepLink", "banmabang://matchdetail?matchId=m2"));
        area("11", "1", "北京市");
        area("110100", "11", "北京");
        area("110105", "110100", "朝阳区");
        area("110108", "110100", "海淀区");
        area("110102", "110100", "西城区");
        area("31", "1", "上海市");
        area(Store.AREA_ID, "31", Store.AREA_NAME);
        area("310115", Store.AREA_ID, "浦东新区");
        area("310104", Store.AREA_ID, "徐汇区");
        area("310106", Store.AREA_ID, "静安区");
        for (String videoId : store.videos.keySet()) {
            videoTopics.put(videoId, new ArrayList<Map<String, Object>>());
            topic(videoId, "u2", "进球太漂亮了！", null);
            topic(videoId, "u3", "下次一起踢", null);
        }
        pk("pk1", "1", "周末友谊赛约战", Store.date(4), "朝阳体育公园");
        pk("pk2", "3", "雷霆足球俱乐部寻找对手", Store.date(6), "奥体中心足球场");
        // 晨星足球队 (t1) answers the challenge of 雷霆足球俱乐部
        pkApplies.put("pka1", mapOf("id", "pka1", "pkSubjectId", "pk2", "awayTeamId", "1", "awayTeam", store.teams.get("1"),
                "awayTeamMobile", store.users.get("u1").get("mobile"), "awayTeamRemark", "周末见", "PKStatus", 0, "status", 1,
                "createUser", "u1", "createDate", Store.date(0)));
        pkSubjects.get("pk2").put("applyCount", 1);
        market("bm_team", "u3", mapOf("teamId", "3", "teamInfo", store.teams.get("3"), "title", "雷霆足球俱乐部招前锋",
                "description", "每周六下午训练，欢迎加入", "favorArea", "浦东新区", "needStrengthenPosition", "前锋|中场",
                "sportType", "足球"));
        market("bm_user", "u4", mapOf("title", "中场球员找球队", "description", "踢球五年，周末有空", "favorArea", "徐汇区",
                "position", "中场", "tag", "传球准|跑动积极", "sportAge", "3~5年", "contactNumber", store.users.get("u4").get("mobile"),
                "sportType", "足球"));
    }

    // A new market post of the user with the given fields, in the stand-in's city
    private static Map<String, Object> market(String type, String userId, Map<String, Object> fields) {
        String id = "mk" + (markets.size() + 1);
        Map<String, Object> item = mapOf("id", id, "type", type, "favorCity", Store.AREA_ID + "|", "userId", userId,
                "userInfo", seeded.users.get(userId), "createUser", userId, "createDate", Store.date(0), "status", 1,
                "likeCount", 0, "commentCount", 0, "image", new ArrayList<Object>(), "needStrengthenPosition", "", "position", "");
        item.putAll(fields);
        markets.put(id, item);
        return item;
    }

    private static void good(String skuId, String name, int points, int inventory) {
        goods.put(skuId, mapOf("id", skuId, "skuId", skuId, "skuName", name, "skuDescription", name + "，限量兑换",
                "skuIcon", "sku-" + skuId + ".png", "loyaltyPoints", points, "inventory", inventory, "status", 1,
                "marketPrice", points / 10.0, "shopPrice", 0, "isVirtual", false, "isLottery", false,
                "scrollImgs", new ArrayList<Object>()));
    }

    private static void area(String id, String parentId, String name) {
        areas.add(mapOf("id", id, "parentId", parentId, "name", name, "fullName", name));
    }

    private static void pk(String id, String teamId, String title, String beginDate, String location) {
        Map<String, Object> team = seeded.teams.get(teamId);
        pkSubjects.put(id, mapOf("id", id, "title", title, "homeTeamId", teamId, "homeTeam", team, "homeTeamName", team.get("name"),
                "createUser", team.get("teamLeaderId"), "venueName", location, "duration", 120, "costDesc", "AA制",
                "homeTeamBadge", team.get("badge"), "sportType", team.get("sportType"), "gameType", "11人制",
                "beginDate", beginDate, "location", location, "areaId", Store.AREA_ID, "status", 0,
                "applyCount", 0, "createDate", Store.date(-1)));
    }

    private static Map<String, Object> topic(String videoId, String userId, String content, Map<String, Object> parent) {
        Map<String, Object> topic = mapOf("id", videoId + "-c" + (topicCount++), "content", content, "createUser", userId,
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

    // The user's relation to the video's team in the app's numbers (MemberRoutes.relation)
    private static int relationTeam(Map<String, Object> video, String userId) {
        return MemberRoutes.relation(seeded, video.get("teamId"), userId);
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
        return mapOf("video", video, "relativeVideos", relative, "topics", new ArrayList<Object>(), "ads", new ArrayList<Object>(),
                "relationTeam", relationTeam(video, userId), "alreadyLike", userId != null && seeded.likes.get(p.get("videoId")).contains(userId),
                "alreadyBookmarked", userId != null && UserRoutes.bookmarked(seeded, userId, "video", p.get("videoId")), "updateNameFlag", 0);
    }

    // The comments, newest first
    private static Map<String, Object> videoTopics(Map<String, String> p) {
        video(p.get("videoId"), null);
        List<Map<String, Object>> list = new ArrayList<>(videoTopics.get(p.get("videoId")));
        java.util.Collections.reverse(list);
        return mapOf("topics", Backend.page(list, p), "count", list.size(), "pageNum", Integer.parseInt(p.getOrDefault("pageNum", "1")));
    }

    private static Map<String, Object> videoLikes(Map<String, String> p) {
        video(p.get("videoId"), null);
        List<Object> users = new ArrayList<>();
        for (String userId : seeded.likes.get(p.get("videoId"))) {
            users.add(seeded.users.get(userId));
        }
        return mapOf("users", users, "count", users.size());
    }

    // The headlines of a city (objType=area, objId = the city's area id), newest first
    private static Map<String, Object> cityNews(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] news = {{"cn1", "城市足球联赛本周末开赛", "8支球队争夺冠军"}, {"cn2", "朝阳体育公园新球场开放", "预约即可免费使用"}};
        for (int i = 0; i < news.length; i++) {
            Map<String, Object> item = mapOf("id", news[i][0], "title", news[i][1], "summary", news[i][2], "poster", "news-" + news[i][0] + ".png",
                    "fromSite", "斑马邦", "createUser", "u3", "status", 1, "auditStatus", 1, "objType", "area", "objId", Store.AREA_ID,
                    "publishDate", Store.date(-i), "createDate", Store.date(-i));
            if ((blank(p.get("objId")) || p.get("objId").equals(item.get("objId")))
                    && (blank(p.get("createUser")) || p.get("createUser").equals(item.get("createUser")))) {
                list.add(item);
            }
        }
        return mapOf("news", Backend.page(list, p), "count", list.size());
    }

    // The editorial articles (topics), newest first
    private static Map<String, Object> articles(Map<String, String> p) {
        List<Map<String, Object>> list = articleList();
        return mapOf("articles", Backend.page(list, p), "count", list.size(), "pageNum", Integer.parseInt(p.getOrDefault("pageNum", "1")));
    }

    // The articles, newest first (the article list, and the 精选 feed's column of them)
    static List<Map<String, Object>> articleList() {
        seed(Backend.store());
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(mapOf("id", "a1", "title", "五人制足球的三种基本阵型", "summary", "从2-2到1-2-1，讲清楚各自的攻守特点",
                "poster", "article-a1.png", "createUser", "u1", "userInfo", seeded.users.get("u1"), "viewCount", 120,
                "createDate", Store.date(-1), "publishDate", Store.date(-1)));
        list.add(mapOf("id", "a2", "title", "业余篮球赛前热身指南", "summary", "十分钟热身，减少拉伤",
                "poster", "article-a2.png", "createUser", "u2", "userInfo", seeded.users.get("u2"), "viewCount", 80,
                "createDate", Store.date(-2), "publishDate", Store.date(-2)));
        return list;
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
        return mapOf("ok", true);
    }

    // The ten-second clips: the first ten seconds of each video (a clip file of its own), newest first
    @SuppressWarnings("unchecked")
    private static Map<String, Object> shortVideos(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : seeded.videos.values()) {
            Map<String, Object> clip = new LinkedHashMap<>(item);
            Map<String, Object> video = new LinkedHashMap<>((Map<String, Object>) item.get("video"));
            if ("bm_team".equals(video.get("objType"))) {
                continue;
            }
            video.put("url", "clip10-" + item.get("id") + ".mp4");
            video.put("duration", "10");
            clip.put("video", video);
            list.add(0, clip);
        }
        return mapOf("videoList", Backend.page(list, p));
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
                    return mapOf("ok", true);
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
        return mapOf("ok", true);
    }

    private static Map<String, Object> sku(String skuId) {
        // The shop also sells the SMS packages a team buys (spu 2), which MemberRoutes lists
        Map<String, Object> sku = skuId == null ? null : goods.containsKey(skuId) ? goods.get(skuId) : MemberRoutes.smsPackage(skuId);
        if (sku == null) {
            throw new Backend.ApiError(404, "商品不存在");
        }
        return sku;
    }

    private static Map<String, Object> skuList(Map<String, String> p) {
        List<Map<String, Object>> all = new ArrayList<>(goods.values());
        return mapOf("skuList", Backend.page(all, p), "count", all.size(), "pageNum", Integer.parseInt(p.getOrDefault("pageNum", "1")));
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
        String userId = (String) user.get("id");
        boolean ticket = !blank(p.get("lotteryTicket"));
        Map<String, Object> won = tickets.get(p.get("lotteryTicket"));
        if (ticket && (won == null || !userId.equals(won.get("userId")) || !sku.get("skuId").equals(won.get("skuId")) || won.get("used") != null)) {
            throw new Backend.ApiError(400, "奖券无效");
        }
        int inventory = ((Number) sku.get("inventory")).intValue();
        // a won prize was taken from the stock at the draw
        if (!ticket && inventory < quantity) {
            throw new Backend.ApiError(409, "商品已兑完");
        }
        if (((Number) sku.get("shopPrice")).doubleValue() > 0) {
            // Goods sold for money: the order (status 0) waits for its payment (GetWPUnifiedOrder)
            String orderId = "o" + (orders.size() + 1);
            orders.put(orderId, mapOf("orderId", orderId, "id", orderId, "userId", userId, "skuId", sku.get("skuId"),
                    "skuName", sku.get("skuName"), "quantity", quantity, "teamId", p.get("teamId"),
                    "payment", ((Number) sku.get("shopPrice")).doubleValue() * quantity, "status", 0, "createDate", Store.date(0)));
            return mapOf("orderId", orderId);
        }
        int cost = ((Number) sku.get("loyaltyPoints")).intValue() * quantity;
        if (!ticket && coins.get(userId) < cost) {
            throw new Backend.ApiError(402, "M币不足");
        }
        String orderId = "o" + (orders.size() + 1);
        if (ticket) {
            won.put("used", orderId);
        } else {
            coins.put(userId, coins.get(userId) - cost);
            sku.put("inventory", inventory - quantity);
            coinEntry(userId, "expend", "兑换商品", (String) sku.get("skuName"), -cost, orderId);
        }
        orders.put(orderId, mapOf("orderId", orderId, "id", orderId, "userId", userId, "skuId", sku.get("skuId"),
                "skuName", sku.get("skuName"), "skuIcon", sku.get("skuIcon"), "quantity", quantity,
                "loyaltyPoints", ticket ? 0 : cost, "consigneeName", p.get("consigneeName"),
                "consigneePhone", p.get("consigneePhone"), "consigneeAddress", p.get("consigneeAddress"),
                "remark", p.get("remarkA"), "status", 1, "createDate", Store.date(0)));
        return mapOf("orderId", orderId);
    }

    // An order is shown to its owner only, as CoinItemDetail {orderInfo, skuList}
    private static Map<String, Object> orderInfo(Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        Map<String, Object> order = orders.get(p.get("orderId"));
        if (order == null || !order.get("userId").equals(user.get("id"))) {
            throw new Backend.ApiError(404, "订单不存在");
        }
        Map<String, Object> sku = sku((String) order.get("skuId"));
        List<Object> skuList = new ArrayList<>();
        skuList.add(mapOf("quantity", String.valueOf(order.get("quantity")), "shopPrice", String.valueOf(sku.get("shopPrice")),
                "skuIcon", sku.get("skuIcon"), "skuName", sku.get("skuName"), "isVirtual", sku.get("isVirtual")));
        return mapOf("orderInfo", mapOf("orderId", order.get("orderId"), "userId", order.get("userId"), "name", order.get("consigneeName"),
                "phone", order.get("consigneePhone"), "address", order.get("consigneeAddress"), "remarkA", order.get("remark"),
                "loyaltyPointsPayment", order.get("loyaltyPoints"), "orderStatus", order.get("status"), "shipment", "待发货",
                "createDate", order.get("createDate")), "skuList", skuList);
    }

    /**
     * A draw of a lottery good costs its M-coins; it wins a ticket (for a free order of the good)
     * while prizes are left in stock, else it loses.
     */
    private static Map<String, Object> drawLottery(Map<String, String> p) {
        String userId = (String) Backend.user(p).get("id");
        Map<String, Object> sku = sku(p.get("skuId"));
        if (!Boolean.TRUE.equals(sku.get("isLottery"))) {
            throw new Backend.ApiError(400, "该商品不能抽奖");
        }
        int cost = ((Number) sku.get("loyaltyPoints")).intValue();
        if (coins.get(userId) < cost) {
            throw new Backend.ApiError(402, "M币不足");
        }
        coins.put(userId, coins.get(userId) - cost);
        coinEntry(userId, "expend", "抽奖", (String) sku.get("skuName"), -cost, null);
        int inventory = ((Number) sku.get("inventory")).intValue();
        if (inventory <= 0) {
            return mapOf("win", false, "loyaltyPoints", coins.get(userId));
        }
        sku.put("inventory", inventory - 1);
        String ticket = "lt" + (tickets.size() + 1);
        tickets.put(ticket, mapOf("userId", userId, "skuId", sku.get("skuId")));
        return mapOf("win", true, "ticket", ticket, "loyaltyPoints", coins.get(userId));
    }

    private static void coinEntry(String userId, String type, String action, String remarks, int amount, String orderId) {
        coinLog.get(userId).add(mapOf("type", type, "actionName", action, "remarks", remarks, "amount", amount,
                "createDate", Store.date(0), "orderId", orderId, "clickable", orderId == null ? 0 : 1));
    }

    // The user's income or spending entries (type), newest first
    private static Map<String, Object> coinDetail(Map<String, String> p) {
        String userId = (String) Backend.user(p).get("id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> entry : coinLog.get(userId)) {
            if (entry.get("type").equals(p.get("type"))) {
                list.add(0, entry);
            }
        }
        return mapOf("detail", Backend.page(list, p), "count", list.size(), "pageNum", Integer.parseInt(p.getOrDefault("pageNum", "1")));
    }

    private static Map<String, Object> report(Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        if (blank(p.get("issueType"))) {
            throw new Backend.ApiError(400, "请选择举报类型");
        }
        reports.add(mapOf("userId", user.get("id"), "objId", p.get("objId"), "objType", p.get("objType"),
                "issueType", p.get("issueType"), "content", p.get("content"), "createDate", Store.date(0)));
        return mapOf("ok", true);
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
                s.put("endDate", endDate(s.get("beginDate"), s.get("duration")));
                list.add(s);
            }
        }
        return mapOf("subjects", Backend.page(list, p), "count", list.size(), "pageNum", Integer.parseInt(p.getOrDefault("pageNum", "1")));
    }

    // A challenge ends its duration (minutes) after it begins; the end takes the form of the begin (seeded or from the app)
    private static String endDate(Object begin, Object minutes) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ssZ"}) {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern);
            java.util.Date date = format.parse(String.valueOf(begin), new java.text.ParsePosition(0));
            if (date != null) {
                return format.format(new java.util.Date(date.getTime() + ((Number) minutes).longValue() * 60000L));
            }
        }
        return null;
    }

    // A market post seen by the user: relationTeam is the user's role in the recruiting team
    private static Map<String, Object> marketFor(Map<String, Object> item, String userId) {
        Map<String, Object> copy = new LinkedHashMap<>(item);
        copy.put("relationTeam", item.get("teamId") == null ? 0 : relationTeam(item, userId));
        return copy;
    }

    // "a|b|" holds the value as one of its parts
    private static boolean holds(Object joined, String value) {
        return joined != null && java.util.Arrays.asList(String.valueOf(joined).split("\\|")).contains(value);
    }

    // The posts of one kind (type) in a city, newest first, with the city's districts to filter by
    private static Map<String, Object> marketList(Map<String, String> p) {
        String userId = Backend.userId(p);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : markets.values()) {
            if ((blank(p.get("type")) || p.get("type").equals(item.get("type")))
                    && (blank(p.get("cityId")) || holds(item.get("favorCity"), p.get("cityId")))
                    && (blank(p.get("sportType")) || p.get("sportType").equals(item.get("sportType")))
                    && (blank(p.get("area")) || holds(item.get("favorArea"), p.get("area")))
                    && (blank(p.get("position")) || holds(item.get("position"), p.get("position")))
                    && (blank(p.get("needStrengthenPosition")) || holds(item.get("needStrengthenPosition"), p.get("needStrengthenPosition")))) {
                list.add(0, marketFor(item, userId));
            }
        }
        return mapOf("bmMarketList", Backend.page(list, p), "areas", areasOf(p.get("cityId")), "count", list.size(),
                "currentCityId", p.get("cityId"), "pageNum", Integer.parseInt(p.getOrDefault("pageNum", "1")),
                "pageSize", Integer.parseInt(p.getOrDefault("pageSize", "20")));
    }

    private static Map<String, Object> market(String id) {
        Map<String, Object> item = id == null ? null : markets.get(id);
        if (item == null) {
            throw new Backend.ApiError(404, "信息不存在");
        }
        return item;
    }

    private static Map<String, Object> marketDetail(Map<String, String> p) {
        Map<String, Object> item = marketFor(market(p.get("id")), Backend.userId(p));
        return mapOf("market", item, "relationTeam", item.get("relationTeam"), "teamArray", new ArrayList<Object>(),
                "userArray", new ArrayList<Object>(), "count", 0, "pageNum", 1, "pageSize", 20);
    }

    // The uploaded photos ("a|b|") as BMTeamPhotoModel items
    private static List<Object> photos(String images) {
        List<Object> list = new ArrayList<>();
        for (String url : String.valueOf(images).split("\\|")) {
            if (!blank(url) && !"null".equals(url)) {
                list.add(mapOf("id", url, "url", url));
            }
        }
        return list;
    }

    // The fields every post takes; a post needs a title
    private static Map<String, Object> postFields(Map<String, String> p) {
        if (blank(p.get("title"))) {
            throw new Backend.ApiError(400, "请输入主题");
        }
        return mapOf("title", p.get("title"), "description", p.get("description"), "summary", p.get("description"),
                "favorArea", p.get("favorArea"), "favorCity", p.get("favorCity"), "image", photos(p.get("images")),
                "updateDate", Store.date(0));
    }

    // A team's manager recruits for it (with marketId: the post's creator or the team's manager edits it)
    private static Map<String, Object> teamHiring(Map<String, String> p) {
        String userId = (String) Backend.user(p).get("id");
        Map<String, Object> team = p.get("teamId") == null ? null : seeded.teams.get(p.get("teamId"));
        if (team == null) {
            throw new Backend.ApiError(404, "球队不存在");
        }
        if (relationTeam(mapOf("teamId", team.get("id")), userId) <= 80) {
            throw new Backend.ApiError(403, "只有球队管理员可以发布招人");
        }
        Map<String, Object> fields = postFields(p);
        fields.put("teamId", team.get("id"));
        fields.put("teamInfo", team);
        fields.put("sportType", team.get("catalog"));
        fields.put("needStrengthenPosition", p.get("needStrengthenPosition") == null ? "" : p.get("needStrengthenPosition"));
        if (p.get("marketId") == null) {
            return mapOf("id", market("bm_team", userId, fields).get("id"));
        }
        Map<String, Object> item = market(p.get("marketId"));
        if (!userId.equals(item.get("createUser")) && relationTeam(item, userId) <= 80) {
            throw new Backend.ApiError(403, "没有修改权限");
        }
        item.putAll(fields);
        return mapOf("id", item.get("id"));
    }

    // A player looks for a team (with marketId: edits the own post)
    private static Map<String, Object> playerResume(Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        String userId = (String) user.get("id");
        Map<String, Object> fields = postFields(p);
        fields.put("position", p.get("position"));
        fields.put("tag", p.get("tag"));
        fields.put("sportAge", p.get("sportAge"));
        fields.put("contactNumber", p.get("contactNumber"));
        fields.put("sportType", blank(p.get("sportType")) ? user.get("sportType") : p.get("sportType"));
        if (p.get("marketId") == null) {
            return mapOf("id", market("bm_user", userId, fields).get("id"));
        }
        Map<String, Object> item = market(p.get("marketId"));
        if (!userId.equals(item.get("createUser"))) {
            throw new Backend.ApiError(403, "没有修改权限");
        }
        item.putAll(fields);
        return mapOf("id", item.get("id"));
    }

    private static Map<String, Object> pk(String subjectId) {
        Map<String, Object> subject = subjectId == null ? null : pkSubjects.get(subjectId);
        if (subject == null) {
            throw new Backend.ApiError(404, "约战不存在");
        }
        return subject;
    }

    // A challenge, with applyId one application to it
    private static Map<String, Object> pkDetail(Map<String, String> p) {
        Map<String, Object> subject = pk(p.get("subjectId"));
        Map<String, Object> apply = p.get("applyId") == null ? null : pkApplies.get(p.get("applyId"));
        if (apply == null && !blank(p.get("applyId")) && !"null".equals(p.get("applyId"))) {
            throw new Backend.ApiError(404, "申请不存在");
        }
        return mapOf("subject", subject, "apply", apply);
    }

    /**
     * The home team's manager publishes a challenge (with subjectId: its creator edits it while no
     * team has applied); it needs a title and a start time.
     */
    private static Map<String, Object> savePk(Map<String, String> p) {
        String userId = (String) Backend.user(p).get("id");
        Map<String, Object> team = p.get("homeTeamId") == null ? null : seeded.teams.get(p.get("homeTeamId"));
        if (team == null) {
            throw new Backend.ApiError(404, "球队不存在");
        }
        if (relationTeam(mapOf("teamId", team.get("id")), userId) <= 80) {
            throw new Backend.ApiError(403, "只有球队管理员可以发起约战");
        }
        if (blank(p.get("title")) || blank(p.get("beginDate"))) {
            throw new Backend.ApiError(400, "请填写标题和时间");
        }
        Map<String, Object> subject;
        if (p.get("subjectId") == null) {
            String id = "pk" + (pkSubjects.size() + 1);
            subject = mapOf("id", id, "createUser", userId, "status", 0, "PKStatus", 0, "applyCount", 0, "createDate", Store.date(0));
            pkSubjects.put(id, subject);
        } else {
            subject = pk(p.get("subjectId"));
            if (!userId.equals(subject.get("createUser"))) {
                throw new Backend.ApiError(403, "没有修改权限");
            }
            if (((Number) subject.get("applyCount")).intValue() > 0) {
                throw new Backend.ApiError(409, "已有球队应战，不能修改");
            }
        }
        String[] keys = {"title", "beginDate", "sportType", "gameType", "costDesc", "homeTeamRemark", "homeTeamRegEndDate",
                "homeClothesColor", "venueId", "venueName", "location", "areaId"};
        for (String key : keys) {
            subject.put(key, p.get(key));
        }
        subject.put("homeTeamId", team.get("id"));
        subject.put("homeTeam", team);
        subject.put("homeTeamName", team.get("name"));
        subject.put("homeTeamBadge", team.get("badge"));
        subject.put("duration", Integer.parseInt(p.getOrDefault("duration", "0")));
        subject.put("homeTeamLimitAttendCount", Integer.parseInt(p.getOrDefault("homeTeamLimitAttendCount", "0")));
        if (p.get("latitude") != null) {
            subject.put("latitude", Float.parseFloat(p.get("latitude")));
            subject.put("longitude", Float.parseFloat(p.getOrDefault("longitude", "0")));
        }
        return mapOf("subjectId", subject.get("id"));
    }

    /**
     * Without applyId a team applies to the challenge (apply); with it the challenge's creator
     * accepts (1) or rejects (-1) that application; once one is accepted the challenge is decided
     * and no further application is accepted.
     */
    private static Map<String, Object> pkAccept(Map<String, String> p) {
        String userId = (String) Backend.user(p).get("id");
        Map<String, Object> subject = pk(p.get("subjectId"));
        if (blank(p.get("applyId"))) {
            return apply(p, userId, subject);
        }
        Map<String, Object> apply = pkApplies.get(p.get("applyId"));
        if (apply == null || !subject.get("id").equals(apply.get("pkSubjectId"))) {
            throw new Backend.ApiError(404, "申请不存在");
        }
        if (!userId.equals(subject.get("createUser"))) {
            throw new Backend.ApiError(403, "只有发起人可以处理应战申请");
        }
        int status = Integer.parseInt(p.getOrDefault("PKStatus", "0"));
        if (status == 1 && ((Number) subject.getOrDefault("PKStatus", 0)).intValue() == 1) {
            throw new Backend.ApiError(409, "已同意其他球队的应战");
        }
        apply.put("PKStatus", status);
        if (status == 1) {
            subject.put("PKStatus", 1);
            subject.put("awayTeamId", apply.get("awayTeamId"));
            subject.put("awayTeam", apply.get("awayTeam"));
        }
        return mapOf("ok", true);
    }

    // The applications of the team to the challenge
    private static int teamApplies(Map<String, Object> subject, String teamId) {
        int count = 0;
        for (Map<String, Object> apply : pkApplies.values()) {
            if (subject.get("id").equals(apply.get("pkSubjectId")) && String.valueOf(apply.get("awayTeamId")).equals(teamId)) {
                count++;
            }
        }
        return count;
    }

    /**
     * A manager of the away team applies with its details (mobile, limit, deadline, cloth colour,
     * remark); the application waits (PKStatus 0) for the challenge's creator, who gets a system
     * message that opens it (the app's 应战申请 screen).
     */
    private static Map<String, Object> apply(Map<String, String> p, String userId, Map<String, Object> subject) {
        Map<String, Object> team = p.get("awayTeamId") == null ? null : seeded.teams.get(p.get("awayTeamId"));
        if (team == null) {
            throw new Backend.ApiError(404, "球队不存在");
        }
        if (team.get("id").equals(subject.get("homeTeamId"))) {
            throw new Backend.ApiError(400, "主客队重复");
        }
        if (relationTeam(mapOf("teamId", team.get("id")), userId) <= 80) {
            throw new Backend.ApiError(403, "只有球队管理员可以应战");
        }
        if (((Number) subject.getOrDefault("PKStatus", 0)).intValue() == 1) {
            throw new Backend.ApiError(409, "约战已有应战球队");
        }
        if (teamApplies(subject, (String) team.get("id")) > 0) {
            throw new Backend.ApiError(409, "该球队已申请应战");
        }
        String id = "pka" + (pkApplies.size() + 1);
        pkApplies.put(id, mapOf("id", id, "pkSubjectId", subject.get("id"), "awayTeamId", team.get("id"), "awayTeam", team,
                "awayTeamMobile", p.get("awayTeamMobile"), "awayTeamRemark", p.get("awayTeamRemark"),
                "awayTeamLimitAttendCount", blank(p.get("awayTeamLimitAttendCount")) ? 0 : Integer.parseInt(p.get("awayTeamLimitAttendCount").trim()),
                "awayTeamRegEndDate", p.get("awayTeamRegEndDate"), "awayClothesColor", p.get("awayClothesColor"),
                "PKStatus", 0, "status", 1, "createUser", userId, "createDate", Store.date(0)));
        subject.put("applyCount", ((Number) subject.get("applyCount")).intValue() + 1);
        String owner = (String) subject.get("createUser");
        seeded.messages.computeIfAbsent(owner, k -> new ArrayList<Map<String, Object>>()).add(0, mapOf("id", "n-" + id,
                "title", "应战申请", "desc", team.get("name") + " 申请应战 " + subject.get("title"),
                "deeplink", "banmabang://pkstatusdetail?subjectId=" + subject.get("id") + "&applyId=" + id, "icon", "",
                "status", 0, "unReadMsgCount", 1, "beginDate", Store.date(0)));
        return mapOf("applyId", id);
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

    public static Map<String, Map<String, Object>> markets() {
        seed(Backend.store());
        return markets;
    }

    public static Map<String, Map<String, Object>> pkSubjects() {
        seed(Backend.store());
        return pkSubjects;
    }

    public static Map<String, Map<String, Object>> pkApplies() {
        seed(Backend.store());
        return pkApplies;
    }

    public static int coins(String userId) {
        seed(Backend.store());
        return coins.get(userId);
    }

    // Square (ball circle) posts, their topics and the comment threads of articles
    private static Store squareSeeded;
    private static final List<Map<String, Object>> topicGroups = new ArrayList<>();
    // comments on articles and their replies (Topic shape); groupId = the comment a reply belongs to
    private static final List<Map<String, Object>> articleTopics = new ArrayList<>();
    private static int squareCount;

    private static Object squareRoute(String name, Map<String, String> p, Store store) {
        if (squareSeeded != store) {
            squareSeeded = store;
            topicGroups.clear();
            articleTopics.clear();
            signedCodes.clear();
            squareCount = 0;
            topicGroup("tg1", "#周末约球#", 12);
            topicGroup("tg2", "#训练打卡#", 8);
            topicGroup("tg3", "#我的球衣#", 3);
            Map<String, Object> comment = articleTopic("a1", "u2", "阵型讲得很清楚，收藏了", null);
            articleTopic("a1", "u3", "1-2-1 最适合我们队", comment);
        }
        switch (name) {
            case "CreateBMMarketSubject.json":
                return saveSubject(p, null);
            case "UpdateBMMarketSubject.json":
                return saveSubject(p, p.get("subjectId"));
            case "GetBMMarketSubjectDetail.json":
                return mapOf("subject", squareSubject(p.get("subjectId")));
            case "SearchBMTopicGroup.json":
                return searchTopicGroups(p);
            case "GetBMTopicReplyList.json":
                return topicReplies(p);
            case "PublishPostTopic.json":
                return publishArticleTopic(p);
            case "DeleteTopic.json":
                return deleteArticleTopic(p);
            case "GetBMColumnList.json":
                return mapOf("columns", new ArrayList<>(columns().values()));
            case "GetBMColumnSubjectList.json":
                return columnSubjects(p);
            case "GetBMTechCategoryList.json":
                return mapOf("techList", list(mapOf("id", "tc1", "name", "射门"), mapOf("id", "tc2", "name", "运球"), mapOf("id", "tc3", "name", "守门")),
                        "videoList", new ArrayList<Object>());
            case "GetBMTechList.json":
                return techList(p);
            case "Sign2dCode.json":
                return signCode(p);
            default:
                return null;
        }
    }

    private static void topicGroup(String id, String name, int subjectCount) {
        topicGroups.add(mapOf("topicGroupId", id, "name", name, "subjectCount", subjectCount, "createDate", Store.date(-30)));
    }

    private static Map<String, Object> squareSubject(String subjectId) {
        Map<String, Object> subject = subjectId == null ? null : squareSeeded.subjects.get(subjectId);
        if (subject == null) {
            throw new Backend.ApiError(404, "动态不存在");
        }
        Map<String, Object> item = new LinkedHashMap<>(subject);
        item.put("userInfo", squareSeeded.users.get(subject.get("userId")));
        return item;
    }

    /**
     * A new post (subjectId null) by the signed-in user, or its author's edit of one. It needs a text, a
     * picture or a video; images come as "url|url|".
     */
    private static Map<String, Object> saveSubject(Map<String, String> p, String subjectId) {
        String userId = (String) Backend.user(p).get("id");
        List<Object> images = new ArrayList<>();
        for (String url : String.valueOf(p.getOrDefault("images", "")).split("\\|")) {
            if (!blank(url)) {
                images.add(mapOf("id", url, "url", url));
            }
        }
        if (blank(p.get("content")) && images.isEmpty() && blank(p.get("videoPath"))) {
            throw new Backend.ApiError(400, "请输入内容");
        }
        Map<String, Object> subject;
        if (subjectId == null) {
            subjectId = "sq" + (++squareCount);
            subject = mapOf("id", subjectId, "subjectId", subjectId, "userId", userId, "createUser", userId,
                    "forumCategoryId", blank(p.get("forumCategoryId")) ? "3" : p.get("forumCategoryId"), "objType", "subject",
                    "likeCount", 0, "commentCount", 0, "pvCount", 0, "status", 1, "createDate", Store.date(0));
            squareSeeded.likes.put(subjectId, new java.util.HashSet<String>());
            squareSeeded.subjects.put(subjectId, subject);
        } else {
            subject = squareSeeded.subjects.get(subjectId);
            if (subject == null) {
                throw new Backend.ApiError(404, "动态不存在");
            }
            if (!userId.equals(subject.get("userId"))) {
                throw new Backend.ApiError(403, "只能编辑自己的动态");
            }
            subject.put("updateDate", Store.date(0));
        }
        String content = p.getOrDefault("content", "");
        subject.put("content", content);
        subject.put("summary", content);
        subject.put("title", content.length() > 20 ? content.substring(0, 20) : content);
        subject.put("image", images);
        subject.put("videoPath", p.get("videoPath"));
        subject.put("videoPoster", p.get("videoPoster"));
        subject.put("gameId", p.get("gameId"));
        subject.put("public", blank(p.get("public")) ? 1 : Integer.parseInt(p.get("public")));
        return mapOf("id", subjectId);
    }

    // Topics of the square: the hot ones, the ones in the user's own posts, and with a keyword the matching ones
    private static Map<String, Object> searchTopicGroups(Map<String, String> p) {
        String userId = Backend.userId(p);
        List<Map<String, Object>> history = new ArrayList<>();
        if (userId != null) {
            for (Map<String, Object> subject : squareSeeded.subjects.values()) {
                for (Map<String, Object> group : topicGroups) {
                    if (userId.equals(subject.get("userId")) && String.valueOf(subject.get("content")).contains((String) group.get("name"))
                            && !history.contains(group)) {
                        history.add(group);
                    }
                }
            }
        }
        Map<String, Object> result = mapOf("historyGroups", history, "hotGroups", new ArrayList<>(topicGroups));
        if (!blank(p.get("keyword"))) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> group : topicGroups) {
                if (((String) group.get("name")).contains(p.get("keyword"))) {
                    found.add(group);
                }
            }
            result.put("topicGroups", Backend.page(found, p));
        }
        return result;
    }

    private static Map<String, Object> articleTopic(String articleId, String userId, String content, Map<String, Object> parent) {
        Map<String, Object> user = squareSeeded.users.get(userId);
        Map<String, Object> topic = mapOf("id", "at" + (++squareCount), "objId", articleId, "objType", "article", "content", content,
                "userId", userId, "createUser", userId, "nickName", user.get("nickName"), "avatar", user.get("avatar"),
                "userInfo", user, "anonymous", "0", "images", new ArrayList<Object>(), "likeCount", 0, "createDate", Store.date(0));
        if (parent != null) {
            Object groupId = parent.get("groupId") == null ? parent.get("id") : parent.get("groupId");
            topic.put("parentId", parent.get("id"));
            topic.put("groupId", groupId);
            // a reply to a reply quotes it
            if (!groupId.equals(parent.get("id"))) {
                topic.put("parentTopic", parent);
            }
        }
        articleTopics.add(topic);
        return topic;
    }

    private static Map<String, Object> articleTopicById(String id) {
        for (Map<String, Object> topic : articleTopics) {
            if (topic.get("id").equals(id)) {
                return topic;
            }
        }
        return null;
    }

    // A comment on an article with its replies, oldest first
    @SuppressWarnings("unchecked")
    private static Map<String, Object> topicReplies(Map<String, String> p) {
        Map<String, Object> topic = articleTopicById(p.get("topicId"));
        if (topic == null) {
            throw new Backend.ApiError(404, "评论不存在");
        }
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> reply : articleTopics) {
            if (topic.get("id").equals(reply.get("groupId"))) {
                replies.add(reply);
            }
        }
        Map<String, Object> article = null;
        for (Object item : (List<?>) articles(new LinkedHashMap<String, String>()).get("articles")) {
            if (((Map<?, ?>) item).get("id").equals(topic.get("objId"))) {
                article = (Map<String, Object>) item;
            }
        }
        return mapOf("topic", topic, "article", article, "replayList", Backend.page(replies, p), "count", replies.size());
    }

    // A comment on an article (targetId), or a reply to one of its comments (parentId)
    private static Map<String, Object> publishArticleTopic(Map<String, String> p) {
        String userId = (String) Backend.user(p).get("id");
        if (blank(p.get("content"))) {
            throw new Backend.ApiError(400, "请输入评论内容");
        }
        Map<String, Object> parent = articleTopicById(p.get("parentId"));
        return articleTopic(p.get("targetId"), userId, p.get("content"), parent);
    }

    // Only its author deletes a comment or reply of an article; other ids are left to the video comments
    private static Map<String, Object> deleteArticleTopic(Map<String, String> p) {
        Map<String, Object> topic = articleTopicById(p.get("topicId"));
        if (topic == null) {
            return null;
        }
        if (!topic.get("userId").equals(Backend.user(p).get("id"))) {
            throw new Backend.ApiError(403, "只能删除自己的评论");
        }
        articleTopics.remove(topic);
        return mapOf("ok", true);
    }

    public static List<Map<String, Object>> articleTopics() {
        seed(Backend.store());
        squareRoute("", new LinkedHashMap<String, String>(), Backend.store());
        return articleTopics;
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<>(java.util.Arrays.asList(items));
    }

    // The editorial columns, each with the ids of its posts and videos
    private static Map<String, Map<String, Object>> columns() {
        Map<String, Map<String, Object>> columns = new LinkedHashMap<>();
        columns.put("c1", mapOf("id", "c1", "title", "战术课堂", "subTitle", "每周一课，读懂阵型与跑位", "background", "column-c1.png",
                "items", list("p2", "v2")));
        columns.put("c2", mapOf("id", "c2", "title", "球队故事", "subTitle", "业余球队的坚持与热爱", "background", "column-c2.png",
                "items", list("p3")));
        return columns;
    }

    // A post (BMMarketItemModel) or a video (BMVideoModel) as a column or teaching list shows it
    @SuppressWarnings("unchecked")
    private static Map<String, Object> contentItem(String id) {
        Map<String, Object> video = squareSeeded.videos.get(id);
        if (video != null) {
            Map<String, Object> inner = (Map<String, Object>) video.get("video");
            return mapOf("type", "video", "title", inner.get("title"), "subTitle", inner.get("subTitle"), "poster", inner.get("poster"),
                    "videoPoster", inner.get("poster"), "videoObjId", inner.get("objId"), "createDate", inner.get("createDate"), "video", inner);
        }
        Map<String, Object> subject = squareSubject(id);
        return mapOf("type", "subject", "title", subject.get("title"), "subTitle", subject.get("summary"), "subjectId", id,
                "createDate", subject.get("createDate"), "subject", subject);
    }

    @SuppressWarnings("unchecked")
    // The PC editor's QR code (codeId) signed by the user, with the news the editor opens (objType, params)
    private static final List<Map<String, Object>> signedCodes = new ArrayList<>();

    private static Map<String, Object> signCode(Map<String, String> p) {
        Map<String, Object> user = Backend.user(p);
        if (blank(p.get("codeId")) || blank(p.get("objType"))) {
            throw new Backend.ApiError(400, "二维码无效");
        }
        signedCodes.add(mapOf("codeId", p.get("codeId"), "userId", user.get("id"), "objType", p.get("objType"), "params", p.get("params")));
        return mapOf("ok", true);
    }

    public static List<Map<String, Object>> signedCodes() {
        squareRoute("", new LinkedHashMap<String, String>(), Backend.store());
        return signedCodes;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> columnSubjects(Map<String, String> p) {
        Map<String, Object> column = p.get("columnId") == null ? null : columns().get(p.get("columnId"));
        if (column == null) {
            throw new Backend.ApiError(404, "专栏不存在");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object id : (List<Object>) column.get("items")) {
            if (squareSeeded.videos.containsKey(id) || squareSeeded.subjects.containsKey(id)) {
                items.add(contentItem((String) id));
            }
        }
        Map<String, Object> head = new LinkedHashMap<>(column);
        head.remove("items");
        return mapOf("column", head, "subjectList", Backend.page(items, p));
    }

    // The teaching posts and videos of a category
    private static Map<String, Object> techList(Map<String, String> p) {
        Map<String, List<String>> categories = new LinkedHashMap<>();
        categories.put("tc1", java.util.Arrays.asList("v1", "p2"));
        categories.put("tc2", java.util.Arrays.asList("v2"));
        categories.put("tc3", java.util.Arrays.asList("v3", "p2"));
        if (p.get("categoryId") == null || !categories.containsKey(p.get("categoryId"))) {
            throw new Backend.ApiError(404, "分类不存在");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (String id : categories.get(p.get("categoryId"))) {
            if (squareSeeded.videos.containsKey(id) || squareSeeded.subjects.containsKey(id)) {
                Map<String, Object> item = contentItem(id);
                // a teaching post or video carries only its own object
                item.remove("type");
                items.add(item);
            }
        }
        return mapOf("list", Backend.page(items, p), "count", items.size());
    }
}
