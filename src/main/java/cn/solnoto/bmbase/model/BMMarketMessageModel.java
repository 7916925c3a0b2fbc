/*
 * Holds one market message with the same fields as a join message plus an unread count; every
 * accessor stores or returns its field unchanged.
 */
package cn.solnoto.bmbase.model;

/**
 * 联賽市場信息--解析成实体类
 */
public class BMMarketMessageModel {
    /**
     * beginDate and sendBeginDate are raw strings; no parsing or ordering happens here.
     */
    private String beginDate;
    private String content;
    private String custom;
    private String id;
    private String sendBeginDate;
    /**
     * team and teamId are independent; setting one leaves the other as it was.
     */
    private BMTeamInfoModel team;
    private String teamId;
    private String title;
    private String type;
    /**
     * unReadMsgCount is not tied to alreadyRead: calling setAlreadyRead(true) on a message whose
     * count is 3 leaves the count at 3, so callers must update both.
     */
    private int unReadMsgCount;

    /**
     * alreadyRead starts false and cannot be null.
     */
    private boolean alreadyRead;
    public boolean isAlreadyRead() {
        return alreadyRead;
    }

    public void setAlreadyRead(boolean alreadyRead) {
        this.alreadyRead = alreadyRead;
    }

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

    public int getUnReadMsgCount() {
        return unReadMsgCount;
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

    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }
}
