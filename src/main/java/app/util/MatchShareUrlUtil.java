/*
 * Builds the web URLs the app opens or shares for matches, games, videos, standings, schedules and
 * static pages. Most base addresses come from ServerConfig, read on every call. Ids and names are
 * inserted as given, with no encoding. The get and build methods near the end only delegate to the
 * builders above them.
 */
package app.util;

import app.net.ServerConfig;
import app.common.StringUtils;

public class MatchShareUrlUtil {

    public static String aboutUsUrl(String versionName) {
        // Uses a fixed host rather than ServerConfig and appends the version name as passed.
        return "http://www.teamclub.example/m/aboutUs.html?version=" + versionName;
    }

    public static String newsDetailUrl(String newsId) {
        // The news id goes after the hash fragment of the main H5 page, so the web page reads it,
        // not the server.
        return ServerConfig.getInstance().getBMH5MainPageUrl() + "#/news-detail?newsId=" + newsId;
    }

    public static String tosUrl() {
        return "http://www.teamclub.example/m/tos.html";
    }

    public static String newMatchDetailUrlWithParam(String matchId, String urlName) {
        // only the second argument goes into the URL
        return String.format("%s#/new-match-detail/%s/home" , ServerConfig.getInstance().getBMBangSaiShiUrl(), urlName);
    }

    public static String newMatchDetailUrl(String matchId) {
        // Produces the same pattern as newMatchDetailUrlWithParam, filled with the match id
        // instead.
        return String.format("%s#/new-match-detail/%s/home" , ServerConfig.getInstance().getBMBangSaiShiUrl(), matchId);
    }

    public static String gameVideoUrl(String gameId, String videoId) {
        // If StringUtils.isEmpty reports the videoId empty, the URL ends in "videoId=" with no
        // value.
        return String.format("%s#/game1/%s?videoId=%s", ServerConfig.getInstance().getBKH5MainPageUrl(), gameId, StringUtils.isEmpty(videoId) ? "" : videoId);
    }

    public static String gameSummaryUrl(String gameId) {
        return String.format("%s#/game/%s/summary", ServerConfig.getInstance().getBKH5MainPageUrl(), gameId);
    }

    public static String matchDetailRedirectUrl(String matchId) {
        // Uses the H5 base URL, not the main page URL, and asks index.html to redirect to match
        // detail.
        return ServerConfig.getInstance().getBMH5BaseUrl() + "/index.html?redirect=match-detail&matchId=" + matchId;
    }

    public static String standingsUrl(String matchId) {
        return ServerConfig.getInstance().getBMH5MainPageUrl() + "#/standings?matchId=" + matchId;
    }

    public static String standingsWebUrl(String matchId) {
        // Builds the same string as standingsUrl. The playerList and schedule pairs below likewise
        // return identical URLs.
        return ServerConfig.getInstance().getBMH5MainPageUrl() + "#/standings?matchId=" + matchId;
    }

    public static String playerListUrl(String matchId) {
        return ServerConfig.getInstance().getBMH5MainPageUrl() + "#/player-list?matchId=" + matchId;
    }

    public static String playerListWebUrl(String matchId) {
        return ServerConfig.getInstance().getBMH5MainPageUrl() + "#/player-list?matchId=" + matchId;
    }

    public static String scheduleUrl(String matchId) {
        return ServerConfig.getInstance().getBMH5MainPageUrl() + "#/schedule?matchId=" + matchId;
    }

    public static String scheduleWebUrl(String matchId) {
        return ServerConfig.getInstance().getBMH5MainPageUrl() + "#/schedule?matchId=" + matchId;
    }

    public static String highlightsUrl(String videoId, String matchId) {
        // The object type is fixed to "bm_game", and the match id fills objId.
        return String.format("%s#/videoHighlights/%s?objType=%s&objId=%s", ServerConfig.getInstance().getBKH5MainPageUrl(), videoId, "bm_game", matchId);
    }

    public static String aggregationUrl(String matchId) {
        // The whole "aggregation?v=2" text is placed in the redirect value, followed by the match
        // id as unionId.
        return String.format("%s/index.html?redirect=aggregation?v=2&unionId=%s", ServerConfig.getInstance().getBMH5BaseUrl(), matchId);
    }

    public static String highlightsWithAppUrl(String videoId, String objType, String objId) {
        // Unlike highlightsUrl, the caller supplies objType, and "app=0" is appended.
        return String.format("%s#/videoHighlights/%s?objType=%s&objId=%s&app=0", ServerConfig.getInstance().getBKH5MainPageUrl(), videoId, objType, objId);
    }

    public static String cooperationUrl() {
        return String.format("%s#/adService/cooperation", ServerConfig.getInstance().getBKH5MainPageUrl());
    }

    public static String getMatchUrl(String matchId) {
        return newMatchDetailUrl(matchId);
    }

    /**
     * This overload places urlName, not matchId, in the path.
     */
    public static String getMatchUrl(String matchId, String urlName) {
        return newMatchDetailUrlWithParam(matchId, urlName);
    }

    public static String getGameShareUrl(String gameId, String videoId) {
        return gameVideoUrl(gameId, videoId);
    }

    public static String buildTopVideoShareUrl(String videoId, String matchId) {
        return highlightsUrl(videoId, matchId);
    }

    public static String buildVideoShareUrl(String videoId, String objType, String objId) {
        return highlightsWithAppUrl(videoId, objType, objId);
    }

    public static String getScheduleUrl(String matchId) {
        return scheduleUrl(matchId);
    }

    /**
     * The screenshot variants return the same URL as their non-screenshot partners.
     */
    public static String getScheduleScreenshotUrl(String matchId) {
        return scheduleWebUrl(matchId);
    }

    public static String getStandingsUrl(String matchId) {
        return standingsUrl(matchId);
    }

    public static String getStandingsScreenshotUrl(String matchId) {
        return standingsWebUrl(matchId);
    }

    public static String getPlayerRankUrl(String matchId) {
        return playerListUrl(matchId);
    }

    public static String getPlayerRankScreenshotUrl(String matchId) {
        return playerListWebUrl(matchId);
    }

    public static String getBangSaiShiMatchUrl(String matchId) {
        return newMatchDetailUrl(matchId);
    }

    /**
     * Returns the same match detail URL as getBangSaiShiMatchUrl, while getUnionMatchUrl builds
     * the aggregation URL instead.
     */
    public static String getBangSaiShiUnionUrl(String matchId) {
        return newMatchDetailUrl(matchId);
    }

    public static String getUnionMatchUrl(String matchId) {
        return aggregationUrl(matchId);
    }

    /**
     * Returns exactly what getGameShareUrl returns for the same arguments.
     */
    public static String buildShareUrl(String gameId, String videoId) {
        return gameVideoUrl(gameId, videoId);
    }
}
