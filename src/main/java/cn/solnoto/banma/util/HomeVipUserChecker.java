/*
 * Holds a mutable data object behind the VipUserInfo interface. It carries the VIP id, team id,
 * dates, display content, a deeplink and a list of item strings. Setters store values exactly as
 * given, and getters return them unchanged, null until set.
 */
package cn.solnoto.banma.util;

import app.util.VipUserInfo;

import java.util.List;

public class HomeVipUserChecker implements VipUserInfo{
    private String mVipId;
    private String mTeamId;
    /**
     * The dates are stored as raw strings and are never parsed or checked here.
     */
    private String mVipEndDate;
    private String mCreateDate;

    private String content;
    private String deeplink;
    private List<String> items;

    @Override
    public String getVipId() {
        return mVipId;
    }

    @Override
    public String getTeamId() {
        return mTeamId;
    }

    @Override
    public String getVipEndDate() {
        return mVipEndDate;
    }

    @Override
    public String getCreateDate() {
        return mCreateDate;
    }

    public void setVipId(String vipId) {
        this.mVipId = vipId;
    }

    public void setTeamId(String teamId) {
        this.mTeamId = teamId;
    }

    public void setVipEndDate(String vipEndDate) {
        this.mVipEndDate = vipEndDate;
    }

    public void setCreateDate(String createDate) {
        this.mCreateDate = createDate;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getDeeplink() {
        return deeplink;
    }

    /**
     * Returns the same list reference that was set, so changes made by a caller are seen by every
     * other holder of that reference.
     */
    @Override
    public List<String> getItems() {
        return items;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
