package cn.solnoto.banma.activity.game.model;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;

import java.util.List;

/**
 * Holds a single player record and a list of records of the same type. No code here ensures that
 * the single record also appears in the list.
 */
public class BMMVPModel {
    private BMPlayerInfoModel my;//当前用户
    private List<BMPlayerInfoModel> users;//选手列表

    public BMPlayerInfoModel getMy() {
        return my;
    }

    public void setMy(BMPlayerInfoModel my) {
        this.my = my;
    }

    public List<BMPlayerInfoModel> getUsers() {
        return users;
    }

    public void setUsers(List<BMPlayerInfoModel> users) {
        this.users = users;
    }
}
