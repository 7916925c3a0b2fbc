/*
 * A paged list of Match objects with pageNum and pageSize; unlike MatchesData it carries no total
 * count, and each accessor reads or writes its field directly, so matches stays null until it is
 * set.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

/**
 * 我关注的赛事
 */
public class MyFocusMatchList {
    /**
     * 页号
     */
    private int pageNum;
    /**
     * 页大小
     */
    private int pageSize;
    /**
     * 赛事信息
     */
    private List<Match> matches;

    public List<Match> getMatches() {
        return matches;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
