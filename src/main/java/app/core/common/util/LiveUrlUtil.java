/*
 * Builds the web page url of a live broadcast from the H5 main page base url.
 */
package app.core.common.util;

import app.net.ServerConfig;

/**
 * Web page of a live broadcast.
 */
public class LiveUrlUtil {

    /**
     * @param liveId  id of the live broadcast
     * @param videoId recorded video to open on the page; null or empty opens the live itself
     */
    public static String getLiveUrl(String liveId, String videoId) {
        String url = ServerConfig.getInstance().getBkH5MainPageUrl() + "#/live/" + liveId;
        // Example: live 7 with video 3 gives the base url followed by "#/live/7?videoId=3".
        if (videoId != null && videoId.length() > 0) {
            url += "?videoId=" + videoId;
        }
        return url;
    }
}
