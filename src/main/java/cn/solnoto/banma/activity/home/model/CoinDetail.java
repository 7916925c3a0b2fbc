/*
 * Holds one page of coin records: a list of CoinExpend entries, a total count, the page number and
 * size, and a BMUser. Getters return the stored references. count, pageNum and pageSize start at
 * 0, and detail and user start at null until set.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.BMUser;

import java.util.List;

/**
 * Description : 金币明细model
 */

public class CoinDetail {

    private List<CoinExpend> detail;

    /**
     * count is stored apart from detail, and nothing here makes it equal detail.size().
     */
    private int count;

    private int pageNum;

    private int pageSize;

    private BMUser user;

    public int getCount() {
        return count;
    }

    public List<CoinExpend> getDetail() {
        return detail;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public BMUser getUser() {
        return user;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDetail(List<CoinExpend> detail) {
        this.detail = detail;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUser(BMUser user) {
        this.user = user;
    }
}
