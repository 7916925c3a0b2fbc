/*
 * Holds the detail of one tech item: titles, poster images, a creation date, the subject it
 * belongs to and its video, set and read through plain accessors with no logic. Several values
 * appear twice, once as an object and once as an id or image string, and the class keeps each pair
 * separately.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.BMVideoModel;

public class BMTechDetailModel {

    private String createDate;
    private String poster;
    private String subTitle;
    /**
     * Stored apart from subjectId; setting one never updates the other, so a caller replacing the
     * subject should set both to keep them in agreement.
     */
    private BMMarketItemModel subject;
    private String subjectId;
    private String title;
    /**
     * Independent of videoObjId and videoPoster; neither is read from this object, and all three
     * may disagree or be null.
     */
    private BMVideoModel video;
    private String videoObjId;
    /**
     * Separate from poster; the getter returns null when only poster was set, with no fallback.
     */
    private String videoPoster;

    public String getCreateDate() {
        return createDate;
    }

    public String getPoster() {
        return poster;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public BMMarketItemModel getSubject() {
        return subject;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTitle() {
        return title;
    }

    public BMVideoModel getVideo() {
        return video;
    }

    public String getVideoObjId() {
        return videoObjId;
    }

    public String getVideoPoster() {
        return videoPoster;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubject(BMMarketItemModel subject) {
        this.subject = subject;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(BMVideoModel video) {
        this.video = video;
    }

    public void setVideoObjId(String videoObjId) {
        this.videoObjId = videoObjId;
    }

    public void setVideoPoster(String videoPoster) {
        this.videoPoster = videoPoster;
    }

    public static class VideoBean {
    }
}
