package api;

import app.net.ServerConfig;

/**
 * Builds image CDN urls with the size processing parameters of {@link ServerConfig}.
 */
public class ImageUrls {

    private ImageUrls() {
    }

    // Url of the image with the given ServerConfig.IMAGE_SIZE_* processing applied
    public static String imageUrl(String url, int size) {
        return ServerConfig.getSizedImageUrl(url, size);
    }

    public static String sizedUrl(String url, int size) {
        return imageUrl(url, size);
    }
}
