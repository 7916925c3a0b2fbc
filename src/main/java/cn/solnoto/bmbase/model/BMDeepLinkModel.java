/*
 * Holds one deep-link entry as plain data: titles, icon and image references, link strings, site
 * and contact strings, a tracking code, date strings, a flag and a width and height. Every field
 * has a matching getter and setter that store and return the value as given, with no parsing or
 * validation.
 */
package cn.solnoto.bmbase.model;

public class BMDeepLinkModel {
    private String subTitle;
    private String areaId;
    /**
     * width and height are ints, so an unset size reads as 0, not null.
     */
    private int width;
    private String manager;
    private String mobile;
    private String tipIcon;
    private String type;
    /**
     * deepLink and the lower-case deeplink field below are separate fields whose names differ only
     * in case; each has its own getter and setter, and setting one leaves the other unchanged.
     */
    private String deepLink;
    private String fromSite;
    private String deeplink;
    private String poster;
    private int height;
    private String trackCode;
    /**
     * beginDate, endDate and createDate are raw strings; nothing here parses or compares them, so
     * any ordering between them is left to the caller.
     */
    private String beginDate;

    private String background;
    private String endDate;
    private String id;
    private String createDate;
    /**
     * flag reads as 0 when never set, and this class gives it no meaning.
     */
    private int flag;
    private String icon;
    private String title;
    private String url;

    public String getAreaId() {
        return areaId;
    }

    public String getBackground() {
        return background;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Returns the camel-case field only; a value stored through setDeeplink is not seen here.
     */
    public String getDeepLink() {
        return deepLink;
    }

    /**
     * Returns the lower-case field only; a value stored through setDeepLink is not seen here.
     */
    public String getDeeplink() {
        return deeplink;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getFlag() {
        return flag;
    }

    public String getFromSite() {
        return fromSite;
    }

    public int getHeight() {
        return height;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getManager() {
        return manager;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPoster() {
        return poster;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTipIcon() {
        return tipIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackCode() {
        return trackCode;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFromSite(String fromSite) {
        this.fromSite = fromSite;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTipIcon(String tipIcon) {
        this.tipIcon = tipIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackCode(String trackCode) {
        this.trackCode = trackCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
