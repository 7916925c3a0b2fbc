/*
 * Groups three message lists with per-category unread counts in public fields; the counts start at
 * 0 and the lists at null until assigned.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

public class GetAllMessage2Model {
    public List<BMDeeplinkMsg> list;
    public List<BMMatchMessageModel> matchList;
    public List<BMTeamMessageModel> teamList;
    public int unReadCount;
    public int matchUnReadMsgCount;
    public int joinUnReadMsgCount;
    public int sysUnReadMsgCount;
    public int teamUnReadMsgCount;
    public int marketUnReadMsgCount;
    public int userUnReadMsgCount;
}
