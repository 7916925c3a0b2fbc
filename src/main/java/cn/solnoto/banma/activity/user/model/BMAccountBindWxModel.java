/*
 * Carries the account data returned after a WeChat bind: avatar, mobile and nickname strings, two
 * integer counts, and lists of matched accounts and teams, each set and read through plain
 * accessors with no logic.
 */
package cn.solnoto.banma.activity.user.model;

import java.util.List;

/**
 * 绑定微信返回的账号信息
 */
public class BMAccountBindWxModel {
    private String avatar;
    /**
     * Stays null until setMatches is called, so readers must check it before iterating.
     */
    private List<BMAccountBindWxMatch> matches;
    private String mobile;
    /**
     * A primitive count, so it reads as 0 when never set instead of null, unlike the String and
     * List fields.
     */
    private int mobileCount;
    private String nickName;
    private List<BMAccountBindWxTeams> teams;
    private int wxCount;

    public String getAvatar() {
        return avatar;
    }

    public List<BMAccountBindWxMatch> getMatches() {
        return matches;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMobileCount() {
        return mobileCount;
    }

    public String getNickName() {
        return nickName;
    }

    public List<BMAccountBindWxTeams> getTeams() {
        return teams;
    }

    public int getWxCount() {
        return wxCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMatches(List<BMAccountBindWxMatch> matches) {
        this.matches = matches;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileCount(int mobileCount) {
        this.mobileCount = mobileCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTeams(List<BMAccountBindWxTeams> teams) {
        this.teams = teams;
    }

    public void setWxCount(int wxCount) {
        this.wxCount = wxCount;
    }
}
