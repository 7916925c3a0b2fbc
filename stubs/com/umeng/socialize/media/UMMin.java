// Stand-in for the Umeng share WeChat mini-program media (com.umeng.socialize.media.UMMin); Umeng share is not served by Maven.
package com.umeng.socialize.media;

public class UMMin {

    /**
     * All fields are stored and never read in this stub.
     */
    private final String webpageUrl;
    private String path;
    private String userName;
    private String title;
    private String description;
    private UMImage thumb;

    public UMMin(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
