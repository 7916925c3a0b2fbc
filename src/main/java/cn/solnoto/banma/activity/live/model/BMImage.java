package cn.solnoto.banma.activity.live.model;

/**
 * One photo of an album: its id and image url.
 */
public class BMImage {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
