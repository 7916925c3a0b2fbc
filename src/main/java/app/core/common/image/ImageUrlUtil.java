/*
 * Builds image urls that the image server sizes, passing the size mode through to ServerConfig
 * unchanged.
 */
package app.core.common.image;

import app.net.ServerConfig;

/**
 * Image urls with the image server's size processing, for icons and badges of the live screens.
 * The size mode is the one of ServerConfig.getSizedImageUrlMode1 (e.g. 4 for 250x250 badges).
 */
public class ImageUrlUtil {

    public static String getSizedUrl(String url, int sizeMode) {
        return ServerConfig.getSizedImageUrlMode1(url, sizeMode);
    }

    /**
     * Thumbnails use the same sized url as getSizedUrl; there is no separate thumbnail mode.
     */
    public static String getThumbnailUrl(String url, int sizeMode) {
        return getSizedUrl(url, sizeMode);
    }
}
