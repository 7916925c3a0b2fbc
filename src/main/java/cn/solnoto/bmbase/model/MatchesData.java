/*
 * A paging container for lists of Match plus a list of BMDeepLinkModel sliders; every accessor
 * reads or writes its field directly, so each list stays null until it is set and the ints start
 * at 0.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

/**
 * 赛事数据
 */
public class MatchesData {
    /**
     * 满足条件的赛事总数
     */
    private int count;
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

    /**
     * myAttendMatch and otherMatchList are lists separate from matches; nothing here splits or
     * merges them, so the code that fills this object decides which list a match goes into.
     */
    private List<Match> myAttendMatch ;
    private List<Match> otherMatchList ;

    /**
     * Stays null until setSliders is called; getSliders returns the stored reference.
     */
    private List<BMDeepLinkModel> sliders;

    public int getCount() {
        return count;
    }

    public List<Match> getMatches() {
        return matches;
    }

    public List<Match> getMyAttendMatch() {
        return myAttendMatch;
    }

    public List<Match> getOtherMatchList() {
        return otherMatchList;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<BMDeepLinkModel> getSliders(){
        return sliders;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }

    public void setMyAttendMatch(List<Match> myAttendMatch) {
        this.myAttendMatch = myAttendMatch;
    }

    public void setOtherMatchList(List<Match> otherMatchList) {
        this.otherMatchList = otherMatchList;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSliders(List<BMDeepLinkModel> sliders){
        this.sliders = sliders;
    }
}
