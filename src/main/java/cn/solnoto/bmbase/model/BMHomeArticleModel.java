/*
 * Carries one home-feed article: text fields, dates and authors as strings, counters and flags as
 * ints, plus a nested parent article and a BMUser. Every field is private and reached only through
 * a matching getter and setter that store or return the value unchanged, with no validation,
 * defaults or derived fields. No call order is required, and anything not yet set reads as null or
 * 0.
 */
package cn.solnoto.bmbase.model;

/**
 * 首页动态
 */
public class BMHomeArticleModel {

    /**
     * Content, title, summary and subtitle are independent strings; none is derived from another,
     * so each must be set on its own.
     */
    private String content;
    /**
     * Dates are kept as raw strings, so sorting or comparing them needs parsing by the caller.
     */
    private String createDate;
    private String createUser;
    private String externalUrl;
    private String fromSite;
    private String fromUrl;
    private String id;
    /**
     * isRecommend and status are raw integers; nothing here limits them to a fixed set of values.
     */
    private int isRecommend;
    private String leagueId;
    /**
     * likeCount and viewCount have no increment method; a change means reading the value,
     * adjusting it and calling the setter.
     */
    private int likeCount;
    private String parentId;
    private String playerId;
    private String poster;
    private String publishDate;
    private String publishUser;
    private int seq;
    private String source;
    private String sourceUrl;
    private int status;
    private String subTitle;
    private String summary;
    private String title;
    private String updateDate;
    private String updateUser;
    private int viewCount;

    /**
     * parentTopic has the same type as this class, so articles can nest; nothing here bounds the
     * depth or stops an article from referring to itself, so code walking the chain needs its own
     * stop rule.
     */
    private BMHomeArticleModel parentTopic;
    private BMUser userInfo;

    /**
     * topicCount is stored as given and is not computed from parentTopic or any list.
     */
    private int topicCount;

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getFromSite() {
        return fromSite;
    }

    public String getFromUrl() {
        return fromUrl;
    }

    public String getId() {
        return id;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up on this article.
     */
    public BMHomeArticleModel getParentTopic() {
        return parentTopic;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPoster() {
        return poster;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getPublishUser() {
        return publishUser;
    }

    public int getSeq() {
        return seq;
    }

    public String getSource() {
        return source;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public BMUser getUserInfo() {
        return userInfo;
    }

    public int getViewCount() {
        return viewCount;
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

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public void setFromSite(String fromSite) {
        this.fromSite = fromSite;
    }

    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Stores the given article by reference, so later changes to that object are seen here.
     */
    public void setParentTopic(BMHomeArticleModel parentTopic) {
        this.parentTopic = parentTopic;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setPublishUser(String publishUser) {
        this.publishUser = publishUser;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * Stores the user by reference, without copying it.
     */
    public void setUserInfo(BMUser userInfo) {
        this.userInfo = userInfo;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
