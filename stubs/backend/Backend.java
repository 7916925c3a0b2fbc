// Backend stand-in: a small HTTP server on loopback that answers the app's own API in place of its *.example hosts
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static backend.Store.mapOf;

/**
 * One server for every API base URL: all of them keep their path and lose their host (see
 * ServerConfig.toServer), so a request is routed by the last segment of its path (VersionCheck.do,
 * GetMyHome4.json, checkSSO.do, CheckUpdateInfo ...). Parameters come from the query and from a form
 * or JSON body. A success answers 200 with the model JSON itself (the body is parsed straight into the
 * caller's model class); a failure answers 4xx with {"error":true,"code":..,"messages":{"error":{..}}}.
 * Paths ending in .png/.jpg/.jpeg/.gif answer a small generated picture, .mp4 a small generated video
 * file (a Range request gets its part, as a download asks for it).
 */
public class Backend {
    // The setting ServerConfig reads: scheme and host every API base URL is pointed at
    public static final String PROPERTY = "banma.server";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static Store store;
    private static int lastPort;

    /**
     * Starts the server on 127.0.0.1 (port 0 = the last run's port, else any free port) with fresh seed data, sets the system
     * property banma.server to its URL and returns the port. A running server is kept and its port
     * returned.
     */
    public static synchronized int start(int port) {
        if (server == null) {
            try {
                store = new Store();
                InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
                // Port 0 takes the port of the last run in this JVM while it is free, so that clients the app
                // builds once with their base URL (Retrofit) reach every later run too
                try {
                    server = HttpServer.create(new InetSocketAddress(loopback, port == 0 ? lastPort : port), 0);
                } catch (BindException e) {
                    if (port != 0 || lastPort == 0) {
                        throw e;
                    }
                    server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
                }
                lastPort = server.getAddress().getPort();
                server.createContext("/", Backend::handle);
                server.start();
            } catch (IOException e) {
                server = null;
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty(PROPERTY, url());
        return port();
    }

    public static void stop() {
        HttpServer running;
        synchronized (Backend.class) {
            running = server;
            server = null;
            System.clearProperty(PROPERTY);
        }
        // Stopped outside the lock: the server waits for a request in hand, which takes the lock to route
        if (running != null) {
            running.stop(0);
        }
    }

    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    // "http://127.0.0.1:PORT/"
    public static String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static synchronized Store store() {
        return store;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] uploaded = store.files.get(name);
            if (uploaded != null) {
                sendRange(exchange, "application/octet-stream", uploaded);
                return;
            }
            if (name.matches("(?i).+\\.(png|jpe?g|gif)")) {
                send(exchange, 200, "image/png", picture(name));
                return;
            }
            if (name.matches("(?i).+\\.mp4")) {
                sendRange(exchange, "video/mp4", video(name));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && type != null && type.contains("json")) {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } else if (body.length > 0 && type != null && type.startsWith("multipart/form-data")) {
                Uploads.parts(body, type, params);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            int status = 200;
            Object result;
            try {
                synchronized (Backend.class) {
                    result = route(name, params);
                }
            } catch (ApiError e) {
                status = e.status;
                result = mapOf("error", true, "ok", false, "code", e.status,
                        "messages", mapOf("error", mapOf("code", e.status, "message", e.getMessage())));
            }
            send(exchange, status, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json; charset=utf-8",
                    GSON.toJson(mapOf("error", true, "code", 500, "messages", mapOf("error", mapOf("code", 500, "message", String.valueOf(e))))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object route(String name, Map<String, String> p) {
        switch (name) {
            case "VersionCheck.do":
                return versionCheck();
            case "GetAppMetadata.json":
                return metadata();
            case "GetQiniuUploadToken.json":
                return Uploads.token();
            case "":
                // the storage stand-in's up host: the SDK's form upload to the server's root
                return Uploads.put(p, store);
            case "checkSSO.do":
                return checkSso(p);
            case "CheckUpdateInfo":
                return store.release;
            case "GetMyHome4.json":
                return home(p);
            case "GetAllMessage2.json":
                return messages(p);
            case "GetBMHotUnionMatchListByAreaId.json":
                return unionMatches(p);
            case "GetForumRecommendListV2.json":
                return recommend(p);
            case "GetBMRecommendVideoList.json":
                return mapOf("sliders", new ArrayList<Object>(), "videos", page(videos(userId(p)), p));
            case "GetForumCategorySubjectList.json":
            case "GetOtherForumCategorySubjectList.json":
                return subjects(p);
            case "LikeSubject.json":
                return like(p, p.get("subjectId"), store.subjects);
            case "LikePost.json":
                // a video of the lists, or a post its web page likes
                return like(p, p.get("targetId"), store.subjects.containsKey(p.get("targetId")) ? store.subjects : store.videos);
            case "GetBMUserMatchManagerInfo.json":
                return matchManagerInfo(p);
            case "GetUserInfo.json":
                return userInfo(p);
            case "GetPlayerDigitalQualificationCardList.json":
                return MatchRoutes.playerCards(p, store);
            case "GetUserInsurant2.json":
                user(p);
                return mapOf("statusColor", 0xFF999999, "statusTitle", "未投保", "statusContent", "暂无保障",
                        "statusDesc", "为比赛和训练添加意外保障");
            default:
                Object result = areaRoute(name, p);
                if (result != null) {
                    return result;
                }
                throw new ApiError(404, "接口不存在: " + name);
        }
    }

    // The classes that serve the endpoints of the app's areas, asked in this order
    private static final Class<?>[] AREA_ROUTES = {StartupRoutes.class, HomeRoutes.class, ContentRoutes.class,
            ScheduleRoutes.class, GameDetailRoutes.class, TeamRoutes.class, MemberRoutes.class, MatchRoutes.class,
            MatchManageRoutes.class, LiveRoutes.class, UserRoutes.class};

    /**
     * The endpoints of each area of the app live in a class of their own (AREA_ROUTES), with a static method
     * {@code Object route(String name, Map<String, String> p, Store store)} that answers null for a name it does not serve.
     */
    private static Object areaRoute(String name, Map<String, String> p) {
        for (Class<?> area : AREA_ROUTES) {
            try {
                Object result = area.getMethod("route", String.class, Map.class, Store.class).invoke(null, name, p, store);
                if (result != null) {
                    return result;
                }
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    // Every base URL points back at this server, with the path of the app's own default URL
    private static Map<String, Object> versionCheck() {
        String b = url();
        String version = (String) store.release.get("versionName");
        return mapOf("contentUrl", b + "api/content/phone/", "matchAdminApiUrl", b + "api/content/phone/",
                "passportProxy", b + "api_passport/", "passportUrl", b + "api_passport/",
                "BMGameMasterUrl", b + "bmmatch/", "BMGameMasterUrl2", b, "uploadUrl", b,
                "imageServerUrl", b + "static", "imageServerQNUrl", b, "imageServerCDNUrl", b,
                "articleUrl", b + "m/articleDetail.html", "gameUrl", b + "m/game3-detail.html", "newsUrl", b + "m/news.html",
                "shareUrl", b + "m/share.html", "invitationUrl", b + "m/invitation.html",
                "BMH5BaseUrl", b + "webapp/", "BMH5MainPageUrl", b + "webapp/main.html",
                "BMH5MainPage2Url", b + "webapplt/index/index.html", "BKH5MainPageUrl", b + "webapp-bmb/index/index.html",
                "BMBangSaiShiUrl", b + "match-h5/index.html", "BMH5ActivityUrl", b + "webapp/activity",
                "BMTacticsBoardBaseUrl", b + "tacticsboard", "BMTacticsBoardMainPageUrl", b + "tacticsboard/index.html",
                "BMAccountBookBaseUrl", b + "accountbook/", "BMAccountBookMainPageUrl", b + "accountbook/index.html",
                "BMGetShopContentUrl", b + "api/", "shopContentUrl", b + "api/", "liveRecordBaseUrl", b + "live/",
                "liveRtmpBaseUrl", "rtmp://127.0.0.1/applive/", "livePushStreamBaseUrl", "rtmp://127.0.0.1/applive/",
                "HW_STORE_VERSION", version, "VV_STORE_VERSION", version, "appMetadataVersion", "1",
                "ShenHe", 0, "showHot", true, "showBill", false, "showAccountBook", false, "enableAppRecommend", false,
                "BMSplashUrl", "", "BMSplashLink", "", "navigationButtons", new ArrayList<Object>());
    }

    // Sports metadata; each value is a JSON string the app parses itself
    private static Map<String, Object> metadata() {
        return mapOf("version", "1",
                "app.sports.soccer.game.playerStats", GSON.toJson(mapOf("sections", list(mapOf("isSection", 1, "label", "个人数据",
                        "properties", list(stat("goal", "进球"), stat("assist", "助攻"), stat("yellow", "黄牌"), stat("red", "红牌")))))),
                "app.sports.basketball.game.playerStats", GSON.toJson(mapOf("sections", list(mapOf("isSection", 1, "label", "个人数据",
                        "properties", list(stat("score", "得分"), stat("rebound", "篮板"), stat("assist", "助攻")))))));
    }

    private static Map<String, Object> stat(String param, String label) {
        return mapOf("param", param, "label", label, "min", 0, "max", 99, "defaultX", 0);
    }

    // A live session answers with the session and its user; an unknown one answers without "session"
    private static Map<String, Object> checkSso(Map<String, String> p) {
        Map<String, Object> user = store.userOf(p.get("passport"));
        if (user == null) {
            return mapOf();
        }
        return mapOf("session", mapOf("id", p.get("passport"), "type", "mobile", "device", "androidphone", "expires", 2592000),
                "user", user);
    }

    private static Map<String, Object> home(Map<String, String> p) {
        Map<String, Object> user = store.userOf(p.get("passport"));
        Map<String, Object> home = mapOf("shenhe", 0, "todayLiveGameCount", 0, "myTeamAttentionCount", 0);
        if (user != null && !store.teamsOf((String) user.get("id")).isEmpty()) {
            Map<String, Object> team = new LinkedHashMap<>(store.record((String) store.teamsOf((String) user.get("id")).get(0).get("id")));
            Map<String, Object> game = nextGame((String) team.get("id"));
            Map<String, Object> next = game == null ? null : ScheduleRoutes.view(store, game);
            team.put("gameCount", gamesOf((String) team.get("id")).size());
            team.put("relationTeam", MemberRoutes.relation(store, team.get("id"), user.get("id")));
            team.put("nextGame", next);
            home.put("team", team);
            home.put("game", next);
        }
        home.put("hotTeams", new ArrayList<>(store.teams.values()));
        home.put("videos", videos(user == null ? null : (String) user.get("id")));
        List<Object> matches = new ArrayList<>();
        for (Map<String, Object> match : store.matches.values()) {
            matches.add(Store.asMatch(match));
        }
        home.put("matches", matches);
        // The links carry what their screens read: the hot teams their sport and city, the live list its kind
        Object sport = user == null || user.get("sportType") == null ? "足球" : user.get("sportType");
        String hotTeams = "banmabang://hotteam?sportType=" + URLEncoder.encode(String.valueOf(sport), StandardCharsets.UTF_8)
                + "&cityId=" + p.getOrDefault("areaId", Store.AREA_ID);
        home.put("sliders", list(mapOf("id", "s1", "title", "城市足球联赛火热报名中", "poster", "slider-1.jpg",
                "icon", "slider-1.jpg", "deepLink", hotTeams, "width", 750, "height", 300)));
        home.put("services", list(
                mapOf("id", "sv1", "title", "热门球队", "icon", "service-1.png", "deepLink", hotTeams),
                mapOf("id", "sv2", "title", "直播", "icon", "service-2.png", "deepLink", "banmabang://livelist?liveType=hotLive"),
                mapOf("id", "sv3", "title", "找赛事", "icon", "service-3.png", "deepLink", "banmabang://searchmatch"),
                mapOf("id", "sv4", "title", "活动", "icon", "service-4.png", "deepLink", "banmabang://campaignlistv2")));
        List<Object> activities = new ArrayList<>();
        int pk = 0;
        for (Map<String, Object> game : store.games.values()) {
            if (Boolean.FALSE.equals(game.get("isGameOver"))) {
                activities.add(mapOf("id", game.get("id"), "title", game.get("name"),
                        "subTitle", game.get("location") + " " + game.get("beginDate"), "beginDate", game.get("beginDate"),
                        "icon", game.get("homeTeamBadge"), "deepLink", "banmabang://gamedetail?gameId=" + game.get("id")));
                if (game.get("awayTeamId") != null) {
                    pk++;
                }
            }
        }
        home.put("activities", activities);
        home.put("spreads", new ArrayList<Object>());
        home.put("card", mapOf("icon", "card-1.png", "url", hotTeams));
        // the teams' clothes orders, each opening its order page, and the tip that opens the custom design page
        List<Object> orders = new ArrayList<>();
        for (Map<String, Object> order : store.clothesOrders) {
            Map<String, Object> item = new LinkedHashMap<>(order);
            item.put("deeplink", "banmabang://web?url=" + java.net.URLEncoder.encode(url() + "webapp-bmb/index/index.html#/MyOrder?v=1&orderId=" + order.get("id"), StandardCharsets.UTF_8));
            orders.add(item);
        }
        home.put("clothesOrders", orders);
        home.put("dingzhiTip", mapOf("icon", "dingzhi-tip.png", "ratio", 1, "tip1", "球衣定制", "tip2", "团购更优惠",
                "deeplink", "banmabang://web?url=" + java.net.URLEncoder.encode(url() + "webapp/index.html#/team-style", StandardCharsets.UTF_8)));
        home.put("cityStats", mapOf("teams", GSON.toJson(store.teams.values()), "users", GSON.toJson(store.users.values()),
                "circleUser", store.subjects.size(), "pkTeam", pk, "teamPk", pk,
                "playerFindTeam", marketCount("bm_user", p), "teamFindPlayer", marketCount("bm_team", p)));
        return home;
    }

    // The number of player market posts of a kind in the home's city, as the market list counts them (ContentRoutes)
    private static Object marketCount(String type, Map<String, String> p) {
        Map<String, String> q = new LinkedHashMap<>();
        q.put("type", type);
        q.put("cityId", p.get("areaId"));
        return ((Map<?, ?>) ContentRoutes.route("GetBMMarketList.json", q, store)).get("count");
    }

    private static Map<String, Object> messages(Map<String, String> p) {
        Map<String, Object> user = user(p);
        List<Map<String, Object>> list = store.messages.get(user.get("id"));
        int unread = 0;
        if (list != null) {
            for (Map<String, Object> message : list) {
                if (Integer.valueOf(0).equals(message.get("status"))) {
                    unread++;
                }
            }
        }
        return mapOf("list", list == null ? new ArrayList<Object>() : list, "unReadCount", unread, "sysUnReadMsgCount", unread,
                "matchUnReadMsgCount", 0, "joinUnReadMsgCount", 0, "teamUnReadMsgCount", 0,
                "marketUnReadMsgCount", 0, "userUnReadMsgCount", 0, "sysMsg", HomeRoutes.latestSystemMessage(list), "matchList", new ArrayList<Object>(), "teamList", new ArrayList<Object>());
    }

    // The names of the match states 0..3, as the app numbers them (BMUnionMatchItemView)
    private static final List<String> STATE_NAMES = java.util.Arrays.asList("待开赛", "进行中", "已结束", "报名中");

    // Union matches, filtered by the optional sportType, state and type, newest first
    private static Map<String, Object> unionMatches(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> match : MatchRoutes.unionMatches(store)) {
            // state: its number, or its name as the filter panel sends it; type: the game type or the match type
            if (matches(p.get("sportType"), match.get("sportType"))
                    && (matches(p.get("state"), match.get("state")) || matches(String.valueOf(STATE_NAMES.indexOf(p.get("state"))), match.get("state")))
                    && (matches(p.get("type"), match.get("gameType")) || matches(p.get("type"), match.get("matchType")))) {
                list.add(0, match);
            }
        }
        return mapOf("list", page(list, p), "count", list.size(), "sliders", new ArrayList<Object>());
    }

    // The "精选" feed: posts and videos, newest first
    private static Map<String, Object> recommend(Map<String, String> p) {
        String userId = userId(p);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> subject : store.subjects.values()) {
            Map<String, Object> item = subject(subject, userId);
            list.add(mapOf("id", "r" + subject.get("id"), "type", "subject", "linkId", subject.get("id"),
                    "title", subject.get("title"), "createUser", subject.get("userId"), "createDate", subject.get("createDate"),
                    "forumCategoryId", subject.get("forumCategoryId"), "subject", item));
        }
        // a column of the articles, whose 全部 opens the article list
        List<Map<String, Object>> articles = new ArrayList<>();
        for (Map<String, Object> article : ContentRoutes.articleList()) {
            articles.add(mapOf("id", "r" + article.get("id"), "type", "article", "linkId", article.get("id"), "title", article.get("title"),
                    "poster", article.get("poster"), "createUser", article.get("createUser"), "createDate", article.get("createDate"),
                    "article", article));
        }
        list.add(mapOf("id", "rc1", "type", "column", "subType", "article", "title", "斑马专栏", "list", articles));
        for (Map<String, Object> video : videos(userId)) {
            list.add(mapOf("id", "r" + video.get("id"), "type", "video_obj", "linkId", video.get("id"), "title", video.get("title"),
                    "videoPoster", video.get("videoPoster"), "createDate", video.get("createDate"), "video", video.get("video")));
        }
        return mapOf("list", page(list, p), "count", list.size());
    }

    // Posts, optionally of one user (userId) or one category (forumCategoryId), newest first
    private static Map<String, Object> subjects(Map<String, String> p) {
        String userId = userId(p);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> subject : store.subjects.values()) {
            if (matches(p.get("userId"), subject.get("userId")) && matches(p.get("forumCategoryId"), subject.get("forumCategoryId"))) {
                list.add(0, subject(subject, userId));
            }
        }
        return mapOf("subjectList", page(list, p), "count", list.size(), "pageNum", number(p.get("pageNum"), 1));
    }

    // A post as a list shows it: its author, like count and whether the asking user liked it
    private static Map<String, Object> subject(Map<String, Object> subject, String userId) {
        Map<String, Object> item = new LinkedHashMap<>(subject);
        item.put("userInfo", store.users.get(subject.get("userId")));
        item.put("likeCount", store.likes.get(subject.get("id")).size());
        item.put("alreadyLike", userId != null && store.likes.get(subject.get("id")).contains(userId));
        return item;
    }

    // Records the user's like of a post or video; a later list shows the count and alreadyLike
    private static Map<String, Object> like(Map<String, String> p, String id, Map<String, Map<String, Object>> items) {
        Map<String, Object> user = user(p);
        if (id == null || !items.containsKey(id)) {
            throw new ApiError(404, "内容不存在");
        }
        store.likes.get(id).add((String) user.get("id"));
        return mapOf("ok", true, "likeCount", store.likes.get(id).size());
    }

    // The videos as the home page and the video tab show them (not those of a team's album), with likes counted for the asking user
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> videos(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> video : store.videos.values()) {
            int count = store.likes.get(video.get("id")).size();
            Map<String, Object> item = new LinkedHashMap<>(video);
            Map<String, Object> inner = new LinkedHashMap<>((Map<String, Object>) video.get("video"));
            if ("bm_team".equals(inner.get("objType"))) {
                continue;
            }
            inner.put("likeCount", count);
            inner.put("alreadyLike", userId != null && store.likes.get(video.get("id")).contains(userId) ? 1 : 0);
            item.put("video", inner);
            item.put("likeCount", count);
            item.put("alreadyLike", userId != null && store.likes.get(video.get("id")).contains(userId));
            list.add(item);
        }
        return list;
    }

    private static Map<String, Object> matchManagerInfo(Map<String, String> p) {
        Map<String, Object> user = user(p);
        int games = 0;
        for (Map<String, Object> team : store.teamsOf((String) user.get("id"))) {
            games += gamesOf((String) team.get("id")).size();
        }
        return mapOf("cardCount", 0, "gameCount", games, "signCount", 0, "totalCount", 0);
    }

    // userIds is a comma-separated list; unknown ids are left out
    private static Map<String, Object> userInfo(Map<String, String> p) {
        List<Object> users = new ArrayList<>();
        for (String id : String.valueOf(p.get("userIds")).split(",")) {
            if (store.users.containsKey(id.trim())) {
                users.add(store.users.get(id.trim()));
            }
        }
        return mapOf("users", users, "vipOn", 0);
    }

    private static List<Map<String, Object>> gamesOf(String teamId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> game : store.games.values()) {
            if (teamId.equals(game.get("homeTeamId")) || teamId.equals(game.get("awayTeamId"))) {
                list.add(game);
            }
        }
        return list;
    }

    // The team's earliest game that is not over (nor cancelled or deleted), or null
    private static Map<String, Object> nextGame(String teamId) {
        Map<String, Object> next = null;
        for (Map<String, Object> game : gamesOf(teamId)) {
            if (Boolean.FALSE.equals(game.get("isGameOver")) && ((Number) game.get("status")).intValue() >= 0
                    && (next == null || ((String) game.get("beginDate")).compareTo((String) next.get("beginDate")) < 0)) {
                next = game;
            }
        }
        return next;
    }

    // The user of the passport parameter; an unknown or missing session is refused
    static Map<String, Object> user(Map<String, String> p) {
        Map<String, Object> user = store.userOf(p.get("passport"));
        if (user == null) {
            throw new ApiError(401, "请先登录");
        }
        return user;
    }

    static String userId(Map<String, String> p) {
        Map<String, Object> user = store.userOf(p.get("passport"));
        return user == null ? null : (String) user.get("id");
    }

    // An empty or missing filter matches everything
    private static boolean matches(String filter, Object value) {
        return filter == null || filter.isEmpty() || "null".equals(filter) || filter.equals(String.valueOf(value));
    }

    // One page (pageNum from 1, pageSize default 20) of a list
    static <T> List<T> page(Collection<T> all, Map<String, String> p) {
        List<T> list = new ArrayList<>(all);
        int size = Math.max(1, number(p.get("pageSize"), 20));
        int from = (Math.max(1, number(p.get("pageNum"), 1)) - 1) * size;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static List<Object> list(Object... items) {
        List<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!key.isEmpty()) {
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    // A 64x64 picture in a colour taken from the name, so each image key looks the same every time
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A short video of the name: an MP4 file (ISO base media) with its file type, a movie header of
     * 90 s and a media data box of 256 KB of bytes made from the name.
     */
    private static byte[] video(String name) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(20 + 116 + 8 + 262144);
        b.putInt(20).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isom".getBytes(StandardCharsets.US_ASCII));
        b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(90000)
                .putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int value : matrix) {
            b.putInt(value);
        }
        b.put(new byte[24]).putInt(1);
        b.putInt(8 + 262144).put("mdat".getBytes(StandardCharsets.US_ASCII));
        java.util.Random random = new java.util.Random(name.hashCode());
        byte[] data = new byte[262144];
        random.nextBytes(data);
        b.put(data);
        return b.array();
    }

    // The body, or with a Range header ("bytes=FROM-TO", a TO past the end meaning the end) its part as 206
    private static void sendRange(HttpExchange exchange, String type, byte[] body) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        java.util.regex.Matcher asked = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (!asked.matches()) {
            send(exchange, 200, type, body);
            return;
        }
        long from = Long.parseLong(asked.group(1));
        long to = asked.group(2).isEmpty() ? body.length - 1 : Math.min(Long.parseLong(asked.group(2)), body.length - 1);
        if (from > to) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        send(exchange, 206, type, java.util.Arrays.copyOfRange(body, (int) from, (int) to + 1));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static class ApiError extends RuntimeException {
        final int status;

        public ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
