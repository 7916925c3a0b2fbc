/*
 * Plain holder for one join message, with strings for dates, text, ids and type, a nested team
 * object and a read flag; every accessor stores or returns its field unchanged.
 */
package cn.solnoto.bmbase.model;

/**
 * 联赛处理球队入联信息
 * 在 BMJoinMessageListModel 中是 List中的单个对象
 */
public class BMJoinMessageModel {
    /**
     * beginDate and sendBeginDate are raw strings kept side by side; neither is derived from the
     * other.
     */
    private String beginDate;
    private String content;
    private String custom;
    private String id;
    private String sendBeginDate;
    /**
     * team and teamId are separate fields; setting one never updates the other, so both must be
     * set if both are read.
     */
    private BMTeamInfoModel team;
    private String teamId;
    private String title;
    private String type;
    /**
     * alreadyRead starts as false and, unlike the string fields, can never be null.
     */
    private boolean alreadyRead;

    public String getBeginDate() {
        return beginDate;
    }

    public String getContent() {
        return content;
    }

    public String getCustom() {
        return custom;
    }

    public String getId() {
        return id;
    }

    public String getSendBeginDate() {
        return sendBeginDate;
    }

    public BMTeamInfoModel getTeam() {
        return team;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isAlreadyRead() {
        return alreadyRead;
    }

    /**
     * Only changes this object; nothing else is told about the new read state.
     */
    public void setAlreadyRead(boolean alreadyRead) {
        this.alreadyRead = alreadyRead;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSendBeginDate(String sendBeginDate) {
        this.sendBeginDate = sendBeginDate;
    }

    public void setTeam(BMTeamInfoModel team) {
        this.team = team;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
