/*
 * Gathers several message categories in one object: single system, user, market and join entries
 * plus lists of match and team messages. Every field is stored and returned by reference, with no
 * filtering or merging.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

/**
 * 消息分类信息
 */
public class BMMainMessageModel {
    private BMSystemMessageModel sysMsg;
    private BMUserMsgModel userMsg;
    /**
     * Both lists are returned as stored, so they are null, not empty, until set.
     */
    private List<BMMatchMessageModel> matchList;
    private List<BMTeamMessageModel> teamList;
    /**
     * marketMsg and joinMsg share the BMSysMsgModel type, so the same reading code can handle
     * either.
     */
    private BMSysMsgModel marketMsg;
    private BMSysMsgModel joinMsg;

    public BMSysMsgModel getJoinMsg() {
        return joinMsg;
    }

    public BMSysMsgModel getMarketMsg() {
        return marketMsg;
    }

    public List<BMMatchMessageModel> getMatchList() {
        return matchList;
    }

    public BMSystemMessageModel getSysMsg() {
        return sysMsg;
    }

    public List<BMTeamMessageModel> getTeamList() {
        return teamList;
    }

    public BMUserMsgModel getUserMsg() {
        return userMsg;
    }

    public void setJoinMsg(BMSysMsgModel joinMsg) {
        this.joinMsg = joinMsg;
    }

    public void setMarketMsg(BMSysMsgModel marketMsg) {
        this.marketMsg = marketMsg;
    }

    public void setMatchList(List<BMMatchMessageModel> matchList) {
        this.matchList = matchList;
    }

    public void setSysMsg(BMSystemMessageModel sysMsg) {
        this.sysMsg = sysMsg;
    }

    public void setTeamList(List<BMTeamMessageModel> teamList) {
        this.teamList = teamList;
    }

    public void setUserMsg(BMUserMsgModel userMsg) {
        this.userMsg = userMsg;
    }
}
