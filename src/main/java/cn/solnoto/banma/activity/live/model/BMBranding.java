/*
 * Holds four strings for a branding slot: a deeplink, a forward URL, an image and a video. None is
 * parsed or checked here, so empty strings and nulls reach callers exactly as given.
 */
package cn.solnoto.banma.activity.live.model;

public class BMBranding {
    private String deeplink;
    private String forwardUrl;
    private String img;
    private String video;

    public String getDeeplink() {
        return this.deeplink;
    }

    public String getForwardUrl() {
        return this.forwardUrl;
    }

    public String getImg() {
        return this.img;
    }

    public String getVideo() {
        return this.video;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
