/*
 * Holds one team's message summary: the team's id, name and badge, a single BMSysMsgModel message
 * and an unread count. Fields are stored and returned unchanged, so the unread count is whatever
 * the source supplied and is not derived from the message held here.
 */
package cn.solnoto.bmbase.model;

public class BMTeamMessageModel {
  private String badge;
  private String id;
  private BMSysMsgModel message;
  private String name;
  private int unReadMsgCount;

  public String getBadge() {
    return badge;
  }

  public String getId() {
    return id;
  }

  public BMSysMsgModel getMessage() {
    return message;
  }

  public String getName() {
    return name;
  }

  public int getUnReadMsgCount() {
    return unReadMsgCount;
  }

  public void setBadge(String badge) {
    this.badge = badge;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setMessage(BMSysMsgModel message) {
    this.message = message;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setUnReadMsgCount(int unReadMsgCount) {
    this.unReadMsgCount = unReadMsgCount;
  }
}
