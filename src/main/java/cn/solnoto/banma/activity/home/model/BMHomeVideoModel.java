/*
 * Carries one video entry: its id and type, long, short and sub titles, view, comment and like
 * counts, a nested video object with separate id strings, a poster, tags, a creation date, a deep
 * link, an ordering number and an alreadyLike flag. Every field is private, and each getter or
 * setter reads or assigns one field directly, so unset strings stay null and unset numbers stay 0.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.BMVideoModel;

public class BMHomeVideoModel {

    private String id;
    private String type;
    private String subTitle;
    private String titleShort;
    private String title;
    /**
     * pvCount, commentCount and likeCount are plain ints; nothing here changes likeCount when
     * alreadyLike changes, so a caller toggling a like must update both values itself.
     */
    private int pvCount;
    private int commentCount;
    private int likeCount;
    /**
     * videoId, videoObjId and the nested video object are set independently; this class does not
     * check that they describe the same item.
     */
    private String videoId;
    private BMVideoModel video;
    private String videoPoster;
    /**
     * tags is one String rather than a list; any splitting into separate tags happens outside this
     * class.
     */
    private String tags;
    private String subjectId;
    private String createDate;
    private String deepLink;
    /**
     * seq defaults to 0 when never set, so entries missing it all tie at the front if sorted
     * ascending by seq.
     */
    private int seq;
    private String videoObjId;
    private boolean alreadyLike;

    /**
     * adIcon and url are declared apart from the other fields but, like them, are only stored and
     * returned.
     */
    private String adIcon;
    private String url;

    public String getAdIcon() {
        return adIcon;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getPvCount() {
        return pvCount;
    }

    public int getSeq() {
        return seq;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleShort() {
        return titleShort;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public BMVideoModel getVideo() {
        return video;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoObjId() {
        return videoObjId;
    }

    public String getVideoPoster() {
        return videoPoster;
    }

    public boolean isAlreadyLike() {
        return alreadyLike;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public void setAlreadyLike(boolean alreadyLike) {
        this.alreadyLike = alreadyLike;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleShort(String titleShort) {
        this.titleShort = titleShort;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(BMVideoModel video) {
        this.video = video;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoObjId(String videoObjId) {
        this.videoObjId = videoObjId;
    }

    public void setVideoPoster(String videoPoster) {
        this.videoPoster = videoPoster;
    }
}
