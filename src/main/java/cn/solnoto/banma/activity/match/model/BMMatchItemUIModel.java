/*
 * Describes one entry in a match list: display text and icons, a page URL and a deep link, an
 * integer relation and flag, contact and area strings, a tracking code and an error string. Every
 * field except totalCount is private and is reached through a plain getter and setter that store
 * the value as given.
 */
package cn.solnoto.banma.activity.match.model;

public class BMMatchItemUIModel {

    /**
     * id：当前的ID
     * title：标题
     * icon：地址
     * url：页面跳转地址
     * trackCode：统计的唯一编码。
     * tipIcon:右上角小标志的链接
     */

    private String id;
    private String title;
    private String icon;
    private String url;
    /**
     * Kept separately from url; the class itself never chooses between the two.
     */
    private String deepLink;
    private int matchRelation;
    /**
     * Unlike the other fields, totalCount is public and has no getter or setter, so callers read
     * and write it directly; it starts at 0.
     */
    public int totalCount;
    private String areaId;
    private String manager;
    private String mobile;
    private String trackCode;
    private String error;
    private String tipIcon;
    /**
     * Integer flag, 0 until set; the class attaches no meaning to its values.
     */
    private int flag;

    public String getAreaId() {
        return areaId;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getError() {
        return error;
    }

    public int getFlag() {
        return flag;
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

    public int getMatchRelation() {
        return matchRelation;
    }

    public String getMobile() {
        return mobile;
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

    public String getUrl() {
        return url;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFlag(int flag) {
        this.flag = flag;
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

    public void setMatchRelation(int matchRelation) {
        this.matchRelation = matchRelation;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public void setUrl(String url) {
        this.url = url;
    }
}
