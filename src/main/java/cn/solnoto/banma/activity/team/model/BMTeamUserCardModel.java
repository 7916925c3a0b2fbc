/*
 * Carries one team member's card record: ids linking it to a team, a match and a user, audit
 * fields, descriptive strings, three counters, a status code, an embedded BMUser and a tag list.
 * Every member is a direct getter or setter with no conversion, so dates and the number stay the
 * strings they were stored as and the counters stay the ints they were given. Unset references are
 * null and unset ints are 0.
 */
package cn.solnoto.banma.activity.team.model;

import cn.solnoto.bmbase.model.BMTeamTag;
import cn.solnoto.bmbase.model.BMUser;

import java.util.List;

public class BMTeamUserCardModel {
    /**
     * Dates are kept as raw strings; nothing here parses or compares them, so any format check
     * belongs to the code that reads them.
     */
    private String createDate;
    private String createUser;
    private String id;
    private String matchId;
    private String message;
    /**
     * A String rather than an int, so values with leading zeros or non-digit characters pass
     * through unchanged.
     */
    private String number;
    private String fromPage;
    private String fromPageId;
    private String position;
    private String remark;
    private String role;
    private String teamId;
    private String updateDate;
    private String updateUser;
    /**
     * userId and userInfo are stored independently; nothing checks that the embedded BMUser
     * belongs to this id.
     */
    private String userId;
    private String remarkName;
    private BMUser userInfo;

    /**
     * Kept apart from userInfo and remarkName; this class does not choose a display name among
     * them.
     */
    private String teamUserNickName;

    /**
     * The counters default to 0 when never set, which cannot be told apart from a stored zero, and
     * nothing here keeps them non-negative.
     */
    private int assistCount;
    private int participateCount;
    private int shootCount;
    /**
     * status and syncedHuanxin are raw ints; no values are defined or checked in this class.
     */
    private int status;
    private int syncedHuanxin;

    /**
     * Null until setTags runs, so callers that iterate it must handle that case.
     */
    private List<BMTeamTag> tags;

    public int getAssistCount() {
        return assistCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getFromPage() {
        return fromPage;
    }

    public String getFromPageId() {
        return fromPageId;
    }

    public String getId() {
        return id;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMessage() {
        return message;
    }

    public String getNumber() {
        return number;
    }

    public int getParticipateCount() {
        return participateCount;
    }

    public String getPosition() {
        return position;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getRole() {
        return role;
    }

    public int getShootCount() {
        return shootCount;
    }

    public int getStatus() {
        return status;
    }

    public int getSyncedHuanxin() {
        return syncedHuanxin;
    }

    /**
     * Returns the stored list itself, so adding or removing tags through it changes this card.
     */
    public List<BMTeamTag> getTags() {
        return tags;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamUserNickName() {
        return teamUserNickName;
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

    /**
     * Returns the same BMUser instance that was set; changes made to it are visible through this
     * card.
     */
    public BMUser getUserInfo() {
        return userInfo;
    }

    public void setAssistCount(int assistCount) {
        this.assistCount = assistCount;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setFromPageId(String fromPageId) {
        this.fromPageId = fromPageId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setParticipateCount(int participateCount) {
        this.participateCount = participateCount;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setShootCount(int shootCount) {
        this.shootCount = shootCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSyncedHuanxin(int syncedHuanxin) {
        this.syncedHuanxin = syncedHuanxin;
    }

    public void setTags(List<BMTeamTag> tags) {
        this.tags = tags;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamUserNickName(String teamUserNickName) {
        this.teamUserNickName = teamUserNickName;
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

    public void setUserInfo(BMUser userInfo) {
        this.userInfo = userInfo;
    }
}
