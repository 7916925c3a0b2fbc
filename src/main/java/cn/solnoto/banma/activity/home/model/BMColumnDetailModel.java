package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.BMVideoModel;

/**
 * One entry of a column: type "subject" (a post, in subject) or a video (in video), with the
 * entry's own title, subtitle and posters that override the post's when set.
 */
public class BMColumnDetailModel {
    private String type;
    private String title;
    private String subTitle;
    private String poster;
    private String videoPoster;
    private String createDate;
    private BMMarketItemModel subject;
    private BMVideoModel video;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPoster() {
        return poster;
    }

    public String getVideoPoster() {
        return videoPoster;
    }

    public String getCreateDate() {
        return createDate;
    }

    public BMMarketItemModel getSubject() {
        return subject;
    }

    public BMVideoModel getVideo() {
        return video;
    }
}
