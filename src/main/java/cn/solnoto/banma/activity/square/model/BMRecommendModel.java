/*
 * Carries one recommendation entry as a plain data holder: each field is set and read only through
 * its own setter and getter, with no checks, defaults or derived values. Several optional payloads
 * sit side by side: an Article, a BMVideoModel and two BMMarketItemModel references. Which of them
 * is filled is left to whoever populates the object. The list field nests further entries of the
 * same type, so one entry can hold a tree of entries.
 */
package cn.solnoto.banma.activity.square.model;

import cn.solnoto.banma.activity.home.model.BMMarketItemModel;
import cn.solnoto.bmbase.model.Article;
import cn.solnoto.bmbase.model.BMVideoModel;

import java.util.List;

/**
 * 推荐集合类，可能是文章，也可能包含推荐项列表，也可能是交易商品
 */

public class BMRecommendModel {
    /**
     * One of two fields of type BMMarketItemModel; recruit and subject are stored and returned
     * independently, so setting one leaves the other unchanged.
     */
    private BMMarketItemModel recruit;

    private Article article;

    /**
     * Dates are kept as raw strings, exactly as set; nothing here parses or compares them, so any
     * format passes through.
     */
    private String createDate;
    private String createUser;
    private String subTitle;
    private String title;
    private String updateDate;
    private BMVideoModel video;
    /**
     * type and subType are free strings; this class attaches no meaning to their values and does
     * not tie them to which payload field is filled.
     */
    private String type;
    private String forumCategoryId;
    private String updateUser;
    private String beginDate;
    private String id;
    private String linkId;
    /**
     * poster and videoPoster are separate strings; setting one never fills in the other.
     */
    private String poster;
    private String videoPoster;
    /**
     * The int fields seq, displayType, pvCount and status read as 0 when never set, since they are
     * primitives; the object fields read as null.
     */
    private int seq;
    private String url;
    private String subType;
    private String icon;
    private String deviceType;
    private int displayType;
    private BMMarketItemModel subject;
    private int pvCount;
    private String endDate;
    private int status;
    /**
     * This list is self-referential. getList returns the same list reference that was stored, so
     * changes made through it show up in this object, and it is null until setList is called.
     */
    private List<BMRecommendModel> list;

    public Article getArticle() {
        return article;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getForumCategoryId() {
        return forumCategoryId;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getLinkId() {
        return linkId;
    }

    public List<BMRecommendModel> getList() {
        return list;
    }

    public String getPoster() {
        return poster;
    }

    public int getPvCount() {
        return pvCount;
    }

    public BMMarketItemModel getRecruit() {
        return recruit;
    }

    public int getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubType() {
        return subType;
    }

    public BMMarketItemModel getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getUrl() {
        return url;
    }

    public BMVideoModel getVideo() {
        return video;
    }

    public String getVideoPoster() {
        return videoPoster;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setForumCategoryId(String forumCategoryId) {
        this.forumCategoryId = forumCategoryId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    /**
     * Stores the given reference as is, including null.
     */
    public void setList(List<BMRecommendModel> list) {
        this.list = list;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }

    public void setRecruit(BMMarketItemModel recruit) {
        this.recruit = recruit;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setSubject(BMMarketItemModel subject) {
        this.subject = subject;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(BMVideoModel video) {
        this.video = video;
    }

    public void setVideoPoster(String videoPoster) {
        this.videoPoster = videoPoster;
    }
}
