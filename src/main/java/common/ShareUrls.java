/*
 * Builds share links on the H5 base url that ServerConfig provides.
 */
package common;

import app.net.ServerConfig;

/**
 * Links put into share messages.
 */
public class ShareUrls {

    /**
     * Web page of a game, opened on the given video when videoId is set.
     */
    public static String gameShareUrl(String gameId, String videoId) {
        // A null videoId leaves the parameter present but empty, ending in "?videoId=".
        return String.format("%s#/game1/%s?videoId=%s", ServerConfig.getInstance().getBkH5MainPageUrl(), gameId,
                videoId == null ? "" : videoId);
    }
}
