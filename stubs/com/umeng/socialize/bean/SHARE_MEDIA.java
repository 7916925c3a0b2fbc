// Stand-in for the Umeng share platform list (com.umeng.socialize.bean.SHARE_MEDIA); Umeng share is not served by Maven.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * The real enum lists many more platforms.
     */
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    QQ("QQ"),
    SINA("新浪微博");

    final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /** Name shown for this platform on the share board. */
    public String getShowWord() {
        return showWord;
    }
}
