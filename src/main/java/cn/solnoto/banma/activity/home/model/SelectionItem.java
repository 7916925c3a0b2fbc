/*
 * Describes one selection entry that can stand for several kinds of content. It has ids and links,
 * type strings, titles, video fields and a nested BMVideoModel, a nested ColumnSubject, counters,
 * date strings, a poster and an image list. Every accessor only reads or writes its field with no
 * checks or conversions. Which fields are filled depends on what was set, so each unset string or
 * object reads as null and each int as 0.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.BMVideoModel;

import java.util.List;

public class SelectionItem {
    private String createDate;

    private String forumCategory;

    private String forumCategoryId;

    private String summary;

    private String id;

    /**
     * seq is a plain int with no range check; any ordering by it happens outside this class.
     */
    private int seq;

    private String linkId;

    private String gameId;

    private String background;

    /**
     * type and objType are free strings; this class does not check them against any set of values.
     */
    private String type;

    private String objType;

    private String title;

    private String subTitle;

    /**
     * videoId, videoPath, videoPoster and videoObjId are separate strings beside the video object,
     * and nothing here keeps them consistent with it.
     */
    private String videoId;

    private String videoPath;

    private String videoPoster;

    /**
     * pvCount, likeCount, commentCount and subjectCount change only through their setters.
     */
    private int pvCount;

    private String videoObjId;

    /**
     * subject and subjectId are stored independently, so subjectId need not match subject's own
     * id.
     */
    private ColumnSubject subject;

    private String subjectId;

    private int likeCount;

    private int commentCount;

    private int subjectCount;

    private String topicGroupId;

    private BMVideoModel video;

    /**
     * createDate, updateDate and beginDate are kept as unparsed strings.
     */
    private String updateDate;

    /**
     * poster is separate from both videoPoster and background; each image string is set and read
     * on its own.
     */
    private String poster;

    private String createUser;

    private String beginDate;

    /**
     * name and title are separate fields, and the class never falls back from one to the other.
     */
    private String name;

    private List<ImageModel> image; //返回的是图片数组

    //region get方法
    public String getCreateDate() {
        return createDate;
    }

    public String getForumCategory() {
        return forumCategory;
    }

    public String getForumCategoryId() {
        return forumCategoryId;
    }

    public String getSummary() {
        return summary;
    }

    public String getId() {
        return id;
    }

    public int getSeq() {
        return seq;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getBackground() {
        return background;
    }

    public String getType() {
        return type;
    }

    public String getObjType() {
        return objType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoPoster() {
        return videoPoster;
    }

    public int getPvCount() {
        return pvCount;
    }

    public String getVideoObjId() {
        return videoObjId;
    }

    /**
     * Null unless setSubject was called; reading subject fields through it needs a null check.
     */
    public ColumnSubject getSubject() {
        return subject;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public String getTopicGroupId() {
        return topicGroupId;
    }

    /**
     * Null unless setVideo was called, even when videoId or videoPath are set.
     */
    public BMVideoModel getVideo() {
        return video;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getPoster() {
        return poster;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getName() {
        return name;
    }

    //endregion

    //region set方法
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setForumCategory(String forumCategory) {
        this.forumCategory = forumCategory;
    }

    public void setForumCategoryId(String forumCategoryId) {
        this.forumCategoryId = forumCategoryId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores any int, including negative values.
     */
    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoPoster(String videoPoster) {
        this.videoPoster = videoPoster;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }

    public void setVideoObjId(String videoObjId) {
        this.videoObjId = videoObjId;
    }


    public void setSubject(ColumnSubject subject) {
        this.subject = subject;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    public void setTopicGroupId(String topicGroupId) {
        this.topicGroupId = topicGroupId;
    }

    public void setVideo(BMVideoModel video) {
        this.video = video;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setName(String name) {
        this.name = name;
    }


    //endregion

    public List<ImageModel> getImage() {
        // Returns the same list that was set, so callers that change it change this item.
        return image;
    }

    public void setImage(List<ImageModel> image) {
        this.image = image;
    }
}
