/*
 * Holds one post or reply as received for display: its text, images, author details, counters,
 * flags and an optional parent. All fields are private and change only through setters, with no
 * validation or derived values, so counts and flags stay whatever was last set.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

public class Topic {
    /**
     * A String rather than a boolean, so its meaning depends on whatever text is stored.
     */
    private String anonymous;
    private String avatar;
    /**
     * commentCount, likeCount and replyCount are ints that start at 0 and accept any value from
     * their setters, including negatives.
     */
    private int commentCount;
    private String content;
    /**
     * Kept separate from content; nothing in this class fills one from the other.
     */
    private String contentReplaced;
    private String createDate;
    private String createUser;
    private String id;
    /**
     * Null until setImages is called; the setter keeps the caller's list reference, so later
     * changes to that list show through getImages.
     */
    private List<String> images;
    /**
     * For isFavor, isHot and isTop the getter drops the is prefix while the setter keeps it, for
     * example isFavor() paired with setIsFavor(boolean), so a getter and its setter do not share
     * one property name.
     */
    private boolean isFavor;
    private boolean isHot;
    private boolean isTop;
    private int likeCount;
    private String nickName;
    private String objId;
    private String objType;
    /**
     * parentId and parentTopic are set independently; no check keeps parentTopic matching
     * parentId, and either may be null.
     */
    private String parentId;
    private BMHomeArticleModel parentTopic;
    private String publishUser;
    private int replyCount;
    private int status;
    private String title;
    private boolean alreadyLike;
    /**
     * alreadyLike is a separate flag from likeCount, and toggling it does not change the count.
     */
    private String updateDate;
    private String userId;
    /**
     * Author details can come from nickName, avatar and userId here as well as from userInfo, and
     * none of them is copied from another.
     */
    private BMUser userInfo;


    public boolean isAlreadyLike() {
        return alreadyLike;
    }

    public void setAlreadyLike(boolean alreadyLike) {
        this.alreadyLike = alreadyLike;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public String getContentReplaced() {
        return contentReplaced;
    }

    public void setContentReplaced(String contentReplaced) {
        this.contentReplaced = contentReplaced;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public boolean isFavor() {
        return isFavor;
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isTop() {
        return isTop;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getObjId() {
        return objId;
    }

    public String getObjType() {
        return objType;
    }

    public String getParentId() {
        return parentId;
    }

    public BMHomeArticleModel getParentTopic() {
        return parentTopic;
    }

    public String getPublishUser() {
        return publishUser;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public BMUser getUserInfo() {
        return userInfo;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIsFavor(boolean isFavor) {
        this.isFavor = isFavor;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentTopic(BMHomeArticleModel parentTopic) {
        this.parentTopic = parentTopic;
    }

    public void setPublishUser(String publishUser) {
        this.publishUser = publishUser;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(BMUser userInfo) {
        this.userInfo = userInfo;
    }


}
