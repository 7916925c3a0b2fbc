/*
 * Holds one page of a player list response with plain accessors and no logic. It has three player
 * slots (the contacts and users lists plus a single player), a total count, and the page number
 * and size.
 */
package cn.solnoto.banma.activity.user.model;

import java.util.List;

/**
 * 球员列表
 */
public class BMPlayerListModel {
    private List<BMPlayerInfoModel> contacts;
    /**
     * The total is reported alongside the page and is independent of how many items the lists
     * hold; nothing here checks that the two agree.
     */
    private int count;
    private int pageNum;
    private int pageSize;
    private BMPlayerInfoModel player;
    private List<BMPlayerInfoModel> users;

    public List<BMPlayerInfoModel> getContacts() {
        return contacts;
    }

    public int getCount() {
        return count;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public BMPlayerInfoModel getPlayer() {
        return player;
    }

    public List<BMPlayerInfoModel> getUsers() {
        return users;
    }

    public void setContacts(List<BMPlayerInfoModel> contacts) {
        this.contacts = contacts;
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

    public void setPlayer(BMPlayerInfoModel player) {
        this.player = player;
    }

    public void setUsers(List<BMPlayerInfoModel> users) {
        this.users = users;
    }
}
