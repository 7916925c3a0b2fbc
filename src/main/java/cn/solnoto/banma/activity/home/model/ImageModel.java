package cn.solnoto.banma.activity.home.model;

/**
 * One image of a post or selection item: its url and pixel size.
 */
public class ImageModel {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
