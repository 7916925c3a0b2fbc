/*
 * Passes page-URL requests on to MatchShareUrlUtil, through a class that cannot be instantiated.
 */
package app.util;

/**
 * H5 page urls opened in the web view or shared.
 */
public class UrlBuilder {

    private UrlBuilder() {
    }

    // Page of a league (union match) on the league site: the game detail's help link opens it
    // for a league game.
    public static String buildUrl(String unionMatchId) {
        return MatchShareUrlUtil.newMatchDetailUrl(unionMatchId);
    }

    // Share page of a game's video; a null videoId shares the whole recording
    public static String buildGameVideoUrl(String gameId, String videoId) {
        return MatchShareUrlUtil.gameVideoUrl(gameId, videoId);
    }
}
