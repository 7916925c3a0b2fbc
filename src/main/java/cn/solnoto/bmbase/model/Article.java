/*
 * Plain data holder for an article: identifiers, authorship and timestamps, publishing state,
 * counters, and text and link fields. Every field has a matching getter and setter with no checks
 * or conversion. An unset string reads as null and an unset number as 0.
 */
package cn.solnoto.bmbase.model;

public class Article {

    private String id;
    private String createUser;
    /**
     * Creation, publish and update dates are kept as strings exactly as given; no parsing or
     * format check happens here.
     */
    private String createDate;
    private String leagueId;
    private String playerId;
    private String source;
    private String sourceUrl;
    private String publishUser;
    private String publishDate;
    private String updateUser;
    private String updateDate;
    /**
     * Status, seq and the counters are ints that start at 0 on a new object, so an unset value
     * cannot be told from a real 0.
     */
    private int status;
    private int seq;
    private int viewCount;
    private int likeCount;
    private int topicCount;
    private String title;
    private String summary;
    private String content;
    private String poster;
    /**
     * Stored apart from sourceUrl and fromUrl; nothing here keeps these link fields consistent
     * with one another.
     */
    private String externalUrl;
    private String subTitle;
    /**
     * Set independently of source and sourceUrl, so both origin pairs can hold different values.
     */
    private String fromSite;
    private String fromUrl;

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

    public String getLeagueId() {
        return leagueId;
    }

    public int getLikeCount() {
        return likeCount;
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

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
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

    /**
     * Stores any int without range checks; the meaning of each value is left to callers.
     */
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
     * Counters are overwritten, not incremented, so callers must pass the full new total.
     */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
