/*
 * Holds one page of bills for a single user within a team account. It carries the same bill list
 * and paging fields as BMTeamAccountBookModel, has no balance, and adds a player of type
 * BMSponsor. It has no logic, so every field is exactly what a setter last stored or the default.
 */
package cn.solnoto.banma.activity.team.model;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.bmbase.model.BMSponsor;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import java.util.List;

public class BMTeamAccountUserDetailModel {
    private List<BMTeamBillModel> billDetailList;
    private int count;
    private int pageNum;
    private int pageSize;
    /**
     * player and user are separate references of different types, each set by its own setter, and
     * nothing here ties one to the other.
     */
    private BMSponsor player;
    private BMTeamInfoModel team;
    private BMPlayerInfoModel user;

    public List<BMTeamBillModel> getBillDetailList() {
        return this.billDetailList;
    }

    public int getCount() {
        return this.count;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public BMSponsor getPlayer() {
        return this.player;
    }

    public BMTeamInfoModel getTeam() {
        return this.team;
    }

    public BMPlayerInfoModel getUser() {
        return this.user;
    }

    public void setBillDetailList(List<BMTeamBillModel> billDetailList) {
        this.billDetailList = billDetailList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPlayer(BMSponsor player) {
        this.player = player;
    }

    public void setTeam(BMTeamInfoModel team) {
        this.team = team;
    }

    public void setUser(BMPlayerInfoModel user) {
        this.user = user;
    }
}
