/*
 * Plain holder for a page of BMFeedModel entries with its count, page number and page size. No
 * logic links them, so count is not checked against the size of feeds, and feeds stays null until
 * set.
 */
package cn.solnoto.banma.activity.team.model;

import java.util.List;

public class BMTeamFeedListData {
    private int count;
    private List<BMFeedModel> feeds;
    private int pageNum;
    private int pageSize;

    public int getCount() {
        return count;
    }

    public List<BMFeedModel> getFeeds() {
        return feeds;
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

    public void setFeeds(List<BMFeedModel> feeds) {
        this.feeds = feeds;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
