/*
 * Holds one page of a team account book: the team, the user, the balance, the bills on this page,
 * and the paging values count, pageNum and pageSize. Nothing here works out pages or checks the
 * balance against the bills; each value is kept exactly as it was set.
 */
package cn.solnoto.banma.activity.team.model;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import java.util.List;

public class BMTeamAccountBookModel {
    /**
     * The balance is a binary double, so decimal amounts such as 0.1 are stored approximately.
     * Sums or comparisons of amounts should take the rounding into account.
     */
    private double balance;
    private List<BMTeamBillModel> billDetailList;
    /**
     * count, pageNum and pageSize are independent fields, and nothing here checks that
     * billDetailList.size() fits within pageSize.
     */
    private int count;
    private int pageNum;
    private int pageSize;
    private BMTeamInfoModel team;
    private BMPlayerInfoModel user;

    public double getBalance() {
        return this.balance;
    }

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

    public BMTeamInfoModel getTeam() {
        return this.team;
    }

    public BMPlayerInfoModel getUser() {
        return this.user;
    }

    public void setBalance(double balance) {
        this.balance = balance;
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

    public void setTeam(BMTeamInfoModel team) {
        this.team = team;
    }

    public void setUser(BMPlayerInfoModel user) {
        this.user = user;
    }
}
