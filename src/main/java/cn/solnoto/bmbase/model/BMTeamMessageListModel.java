/*
 * Holds one page of team messages as BMSysMsgModel entries, with the total count and the page
 * number and size. It is a plain holder: the setters store values unchecked and the getters hand
 * back the same references.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

public class BMTeamMessageListModel {
  private int count;
  private List<BMSysMsgModel> msgList;
  private int pageNum;
  private int pageSize;

  public int getCount() {
    return count;
  }

  public List<BMSysMsgModel> getMsgList() {
    return msgList;
  }

  public int getPageNum() {
    return pageNum;
  }

  public int getPageSize() {
    return pageSize;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setMsgList(List<BMSysMsgModel> msgList) {
    this.msgList = msgList;
  }

  public void setPageNum(int pageNum) {
    this.pageNum = pageNum;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }
}
