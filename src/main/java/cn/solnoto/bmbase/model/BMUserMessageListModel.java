/*
 * Holds one page of user messages together with count, pageNum and pageSize, as plain getters and
 * setters with no checks.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

public class BMUserMessageListModel {
    /**
     * Stored independently of msgList; nothing here keeps it equal to the list's size.
     */
    private int count;
    private List<BMUserMsgModel> msgList;
    private int pageNum;
    private int pageSize;

    public int getCount() {
        return count;
    }

    public List<BMUserMsgModel> getMsgList() {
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

    public void setMsgList(List<BMUserMsgModel> msgList) {
        this.msgList = msgList;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
