/*
 * Pairs one match's display name, icon and id with a nested message and an unread count; each
 * accessor stores or returns its field unchanged.
 */
package cn.solnoto.bmbase.model;

/**
 * 联賽信息--带有赛事ID分隔的消息分类信息解析为Model
 * 包括：【chineseName、icon、matchId、message、unReadMsgCount】
 */
public class BMMatchMessageModel {
    private String chineseName;
    private String icon;
    private String matchId;
    /**
     * message is held by reference and may be null until set.
     */
    private BMSysMsgModel message;
    /**
     * unReadMsgCount is stored as given and is not computed from message, so the two must be
     * updated together.
     */
    private int unReadMsgCount;

    public String getChineseName() {
        return chineseName;
    }

    public String getIcon() {
        return icon;
    }

    public String getMatchId() {
        return matchId;
    }

    public BMSysMsgModel getMessage() {
        return message;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMessage(BMSysMsgModel message) {
        this.message = message;
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }
}
