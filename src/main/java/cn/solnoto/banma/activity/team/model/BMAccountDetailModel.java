/*
 * Holds the data for one team account bill detail: the bill itself, its line items, the users on
 * the bill, the team, the user who last updated it, and two integer relation codes. The class is a
 * plain holder with no logic, so callers fill it through the setters and read it back through the
 * getters.
 */
package cn.solnoto.banma.activity.team.model;

import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.model.BMUser;

import java.util.List;

public class BMAccountDetailModel {
    private BMTeamBillModel bill;
    private List<BMAccountBillDetailItemModel> billItemList;
    private List<BMUser> billUserList;
    private int createUserRelationTeam;
    /**
     * This one field sits behind two getter/setter pairs, isCreateUser/setCreateUser and
     * isIsCreateUser/setIsCreateUser, so a value written through either setter is returned by both
     * getters.
     */
    private boolean isCreateUser;
    private int relationTeam;
    private BMTeamInfoModel team;
    private BMTeamAccountUpdateUserModel updateUser;

    public BMTeamBillModel getBill() {
        return this.bill;
    }

    public List<BMAccountBillDetailItemModel> getBillItemList() {
        return this.billItemList;
    }

    public List<BMUser> getBillUserList() {
        return this.billUserList;
    }

    public int getCreateUserRelationTeam() {
        return this.createUserRelationTeam;
    }

    public int getRelationTeam() {
        return this.relationTeam;
    }

    public BMTeamInfoModel getTeam() {
        return this.team;
    }

    public BMTeamAccountUpdateUserModel getUpdateUser() {
        return this.updateUser;
    }

    public boolean isCreateUser() {
        return this.isCreateUser;
    }

    /**
     * Returns the same field as isCreateUser(); the two getters can never disagree.
     */
    public boolean isIsCreateUser() {
        return this.isCreateUser;
    }

    public void setBill(BMTeamBillModel bill) {
        this.bill = bill;
    }

    public void setBillItemList(List<BMAccountBillDetailItemModel> billItemList) {
        this.billItemList = billItemList;
    }

    public void setBillUserList(List<BMUser> billUserList) {
        this.billUserList = billUserList;
    }

    public void setCreateUser(boolean isCreateUser) {
        this.isCreateUser = isCreateUser;
    }

    public void setCreateUserRelationTeam(int createUserRelationTeam) {
        this.createUserRelationTeam = createUserRelationTeam;
    }

    /**
     * Writes the same field as setCreateUser(boolean); whichever of the two runs last wins.
     */
    public void setIsCreateUser(boolean isCreateUser) {
        this.isCreateUser = isCreateUser;
    }

    public void setRelationTeam(int relationTeam) {
        this.relationTeam = relationTeam;
    }

    public void setTeam(BMTeamInfoModel team) {
        this.team = team;
    }

    public void setUpdateUser(BMTeamAccountUpdateUserModel updateUser) {
        this.updateUser = updateUser;
    }
}
