/*
 * Describes one subject entry with text fields (id, title, category, summary), media paths,
 * counters, a creation date, a nested BMUser and an image list. Every accessor only reads or
 * writes its field with no checks. The counters start at 0, the objects and strings start at null,
 * and the list is shared with whoever set it.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.BMUser;

import java.util.List;

public class ColumnSubject {
    private String id;

    private String title;

    /**
     * createUser is a string stored separately from userInfo, and the class does not keep the two
     * in step.
     */
    private String createUser;

    private String forumCategoryId;

    private String forumCategory;

    private String summary;

    private String videoPoster;

    /**
     * videoPath's getter and setter sit at the end of the class, after the image accessors.
     */
    private String videoPath;

    /**
     * pvCount, likeCount and commentCount are plain ints that change only through their setters;
     * this class never increments them.
     */
    private int pvCount;

    private int likeCount;

    private int commentCount;

    /**
     * The date is kept as an unparsed string.
     */
    private String createDate;

    /**
     * Null until setUserInfo is called.
     */
    private BMUser userInfo;

    private List<ImageModel> image; //返回的是图片数组

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getForumCategoryId() {
        return forumCategoryId;
    }

    public String getForumCategory() {
        return forumCategory;
    }

    public String getSummary() {
        return summary;
    }

    public String getVideoPoster() {
        return videoPoster;
    }

    public int getPvCount() {
        return pvCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public BMUser getUserInfo() {
        return userInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setForumCategoryId(String forumCategoryId) {
        this.forumCategoryId = forumCategoryId;
    }

    public void setForumCategory(String forumCategory) {
        this.forumCategory = forumCategory;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setVideoPoster(String videoPoster) {
        this.videoPoster = videoPoster;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setUserInfo(BMUser userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the same list that was set, so adding or removing images through it changes this
     * object.
     */
    public List<ImageModel> getImage() {
        return image;
    }

    public void setImage(List<ImageModel> image) {
        this.image = image;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
