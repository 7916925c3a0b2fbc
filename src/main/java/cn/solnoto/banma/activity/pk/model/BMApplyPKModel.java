/*
 * Mutable bean for one team's application to answer a challenge subject. pkSubjectId ties it to
 * that subject, and the away-team fields carry the applying team's id, embedded team info, contact
 * mobile, attendance limit, remark and kit color. The remaining fields carry match status and
 * audit data. Every field is reached only through a plain getter and setter with no checks or
 * conversion, so int fields read 0 and object fields read null until set, and dates stay as
 * unparsed strings.
 */
package cn.solnoto.banma.activity.pk.model;

import cn.solnoto.bmbase.model.BMTeamInfoModel;

public class BMApplyPKModel {
    private String id;
    private String pkSubjectId; // 约战主题ID
    private String awayTeamId; // 客队（应战球队）ID
    /**
     * Kept beside awayTeamId, and nothing here keeps the two in step, so a caller that changes one
     * must update the other itself.
     */
    private BMTeamInfoModel awayTeam; // 应战球队信息
    private String awayTeamMobile; // 应战球队联系人手机
    private String awayTeamRegEndDate;
    /**
     * The setter accepts any int, including zero and negatives; an unset count reads as 0.
     */
    private int awayTeamLimitAttendCount; // 可出场人数
    private String awayTeamRemark; // 留言
    private String awayClothesColor; // 客队队服颜色

    /**
     * The field name starts with a capital and its accessors are getPKStatus and setPKStatus; the
     * separate status field below is not linked to it by any code here.
     */
    private int PKStatus; // 约战状态
    private String createDate; // 报名时间
    private String createUser; // 创建人（谁报的名）
    private String updateDate;
    private String updateUser;
    private int status;

    public String getId() {
        return id;
    }

    public String getPkSubjectId() {
        return pkSubjectId;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public BMTeamInfoModel getAwayTeam() {
        return awayTeam;
    }

    public String getAwayTeamMobile() {
        return awayTeamMobile;
    }

    public String getAwayTeamRegEndDate() {
        return awayTeamRegEndDate;
    }

    public int getAwayTeamLimitAttendCount() {
        return awayTeamLimitAttendCount;
    }

    public String getAwayTeamRemark() {
        return awayTeamRemark;
    }

    public String getAwayClothesColor() {
        return awayClothesColor;
    }

    public int getPKStatus() {
        return PKStatus;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public int getStatus() {
        return status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPkSubjectId(String pkSubjectId) {
        this.pkSubjectId = pkSubjectId;
    }

    public void setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public void setAwayTeam(BMTeamInfoModel awayTeam) {
        this.awayTeam = awayTeam;
    }

    public void setAwayTeamMobile(String awayTeamMobile) {
        this.awayTeamMobile = awayTeamMobile;
    }

    public void setAwayTeamRegEndDate(String awayTeamRegEndDate) {
        this.awayTeamRegEndDate = awayTeamRegEndDate;
    }

    public void setAwayTeamLimitAttendCount(int awayTeamLimitAttendCount) {
        this.awayTeamLimitAttendCount = awayTeamLimitAttendCount;
    }

    public void setAwayTeamRemark(String awayTeamRemark) {
        this.awayTeamRemark = awayTeamRemark;
    }

    public void setAwayClothesColor(String awayClothesColor) {
        this.awayClothesColor = awayClothesColor;
    }

    public void setPKStatus(int PKStatus) {
        this.PKStatus = PKStatus;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
