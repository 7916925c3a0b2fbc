/*
 * Holds one user message record as a plain mutable bean: each private field has a getter and a
 * setter that read or store it directly, with no validation and no derived values. Until a setter
 * runs, object fields stay null, numbers stay 0 and flags stay false, so callers must handle those
 * defaults.
 */
package cn.solnoto.bmbase.model;

public class BMUserMsgModel {
    /**
     * Date kept as a string, separate from the numeric createTime below; nothing here keeps the
     * two in step.
     */
    private String createDate;

    /**
     * Stored as a plain int with no range check, so any value passed to setAnonymous is kept.
     */
    private int anonymous;
    /**
     * setCreateTime does not touch createDate, so when one changes the other must be updated by
     * the caller.
     */
    private long createTime;
    private String createUser;
    private int status;
    private String teamId;
    private String type;
    /**
     * Read through isFeed() and written through setIsFeed(), so the getter and setter names differ
     * in form.
     */
    private boolean isFeed;
    private String objType;
    private String objContent;
    private String objId;
    private String userId;
    private String videoUrl;
    private String updateUser;
    private String id;
    /**
     * Nested user object held by reference: the getter returns the same instance, so changes made
     * through it show up in this model.
     */
    private BMUser userInfo;
    /**
     * Stays false until setAlreadyRead(true) is called; nothing in this class changes it on its
     * own.
     */
    private boolean alreadyRead;
    private String topicId;
    private String videoId;
    /** 是否话题类消息  */
    private int isTopic;
    /** 话题内容  */
    private String topicContent;
    /**
     * Stored as given; no check keeps it non-negative or ties it to alreadyRead.
     */
    private int unReadMsgCount;
    private String objDate;
    private String updateDate;
    /**
     * Held apart from topicId; no code here derives one from the other.
     */
    private String realTopicId;
    private String marketType;
    private String forumCategoryId;
    private int sxCount;

    public int getAnonymous() {
        return anonymous;
    }

    public String getCreateDate() {
        return createDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getForumCategoryId() {
        return forumCategoryId;
    }

    public String getId() {
        return id;
    }

    public int getIsTopic() {
        return isTopic;
    }

    public String getMarketType() {
        return marketType;
    }

    public String getObjContent() {
        return objContent;
    }

    public String getObjDate() {
        return objDate;
    }

    public String getObjId() {
        return objId;
    }

    public String getObjType() {
        return objType;
    }

    public String getRealTopicId() {
        return realTopicId;
    }

    public int getStatus() {
        return status;
    }

    public int getSxCount() {
        return sxCount;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getType() {
        return type;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getUserId() {
        return userId;
    }

    public BMUser getUserInfo() {
        return userInfo;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isAlreadyRead() {
        return alreadyRead;
    }

    public boolean isFeed() {
        return isFeed;
    }

    public void setAlreadyRead(boolean alreadyRead) {
        this.alreadyRead = alreadyRead;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Any long is accepted, including 0 or negative values.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setForumCategoryId(String forumCategoryId) {
        this.forumCategoryId = forumCategoryId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFeed(boolean isFeed) {
        this.isFeed = isFeed;
    }

    public void setIsTopic(int isTopic) {
        this.isTopic = isTopic;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public void setObjContent(String objContent) {
        this.objContent = objContent;
    }

    public void setObjDate(String objDate) {
        this.objDate = objDate;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public void setRealTopicId(String realTopicId) {
        this.realTopicId = realTopicId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSxCount(int sxCount) {
        this.sxCount = sxCount;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the reference itself, not a copy; passing null clears the nested user.
     */
    public void setUserInfo(BMUser userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
