/*
 * Holds one market entry together with paging values and lists of team and player info. Each value
 * is a plain field with a getter and setter, and no setter checks its input or derives state.
 */
package cn.solnoto.banma.activity.square.market.model;

import cn.solnoto.banma.activity.home.model.BMMarketItemModel;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import java.util.List;

public class BMMarketDetailModel {
    /**
     * Stored exactly as given; nothing here ties it to the sizes of teamArray or userArray.
     */
    private int count;
    private BMMarketItemModel market;
    private int pageNum;
    private int pageSize;
    private int relationTeam;
    private List<BMTeamInfoModel> teamArray;
    private List<BMPlayerInfoModel> userArray;

    public int getCount() {
        return count;
    }

    public BMMarketItemModel getMarket() {
        return market;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRelationTeam() {
        return relationTeam;
    }

    public List<BMTeamInfoModel> getTeamArray() {
        return teamArray;
    }

    public List<BMPlayerInfoModel> getUserArray() {
        return userArray;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMarket(BMMarketItemModel market) {
        this.market = market;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRelationTeam(int relationTeam) {
        this.relationTeam = relationTeam;
    }

    /**
     * The setter stores the caller's list reference and the getter returns that same list, so
     * edits made through either are shared.
     */
    public void setTeamArray(List<BMTeamInfoModel> teamArray) {
        this.teamArray = teamArray;
    }

    public void setUserArray(List<BMPlayerInfoModel> userArray) {
        this.userArray = userArray;
    }
}
