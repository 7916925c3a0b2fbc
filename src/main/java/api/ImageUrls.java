/*
 * Passes an image url and a size mode straight to ServerConfig.getSizedImageUrlMode1; both methods
 * give the same result.
 */
package api;

import app.net.ServerConfig;

/**
 * Image urls with the image server's size processing; the size mode is the one of
 * ServerConfig.getSizedImageUrlMode1 (e.g. 4 for 250x250 icons).
 */
public class ImageUrls {

    public static String sizedUrl(String url, int sizeMode) {
        return ServerConfig.getSizedImageUrlMode1(url, sizeMode);
    }

    public static String imageUrl(String url, int sizeMode) {
        return sizedUrl(url, sizeMode);
    }
}
