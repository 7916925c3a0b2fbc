/*
 * Holds one page of related matches: the RelateMatch list plus count, page number and page size
 * integers, all stored as given through plain accessors.
 */
package cn.solnoto.banma.activity.match.model;

import cn.solnoto.bmbase.model.RelateMatch;

import java.util.List;

public class BMMatchRelateModel {

    /**
     * count is kept separately from matches.size() and the class does not compare them; all three
     * integers start at 0.
     */
    private int count;
    private int pageNum;
    private List<RelateMatch> matches;
    private int pageSize;

    public int getCount() {
        return count;
    }

    public List<RelateMatch> getMatches() {
        return matches;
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

    public void setMatches(List<RelateMatch> matches) {
        this.matches = matches;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
