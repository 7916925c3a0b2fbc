/*
 * Paged response for a match's live video screen: the match, its games, a list of videos and
 * paging values. All are stored as given.
 */
package cn.solnoto.banma.activity.match.model;

import cn.solnoto.banma.activity.home.model.BMMatchesModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMVideoModel;

import java.util.List;

public class MatchLiveVideoModel {
    /**
     * Set independently of the list sizes, so it may be larger than games.size() or jijins.size().
     */
    private int count;
    private List<BMGameInfoModel> games;
    private List<BMVideoModel> jijins;
    private BMMatchesModel match;
    /**
     * The paging values are kept as given. This class does not check them or compute any offset
     * from them.
     */
    private int pageNum;
    private int pageSize;

    public int getCount() {
        return this.count;
    }

    public List<BMGameInfoModel> getGames() {
        return this.games;
    }

    public List<BMVideoModel> getJijins() {
        return this.jijins;
    }

    public BMMatchesModel getMatch() {
        return this.match;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGames(List<BMGameInfoModel> games) {
        this.games = games;
    }

    /**
     * Stores the reference as given. A null list stays null.
     */
    public void setJijins(List<BMVideoModel> jijins) {
        this.jijins = jijins;
    }

    public void setMatch(BMMatchesModel match) {
        this.match = match;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
