/*
 * Wraps one page of market messages: the list plus count, page number and page size, each stored
 * as given with no check that the list length matches pageSize.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

/**
 * 联賽市場信息列表
 */
public class BMMarketMessageListModel {
    private int count;
    private List<BMMarketMessageModel> msgList;
    private int pageNum;
    private int pageSize;

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored list itself, which is null until setMsgList runs.
     */
    public List<BMMarketMessageModel> getMsgList() {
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

    public void setMsgList(List<BMMarketMessageModel> msgList) {
        this.msgList = msgList;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
