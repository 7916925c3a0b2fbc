/*
 * Plain holder for a paged team listing with two separate BMTeamInfoModel lists, myTeams and
 * teams, plus count, page number and page size. The getters return the stored ArrayList objects
 * themselves, so changes a caller makes to a returned list show up in this model, and either list
 * stays null until its setter is called.
 */
package cn.solnoto.banma.activity.team.model;

import cn.solnoto.bmbase.model.BMTeamInfoModel;

import java.util.ArrayList;

public class BMTeamListModel {
    private int count;
    private ArrayList<BMTeamInfoModel> myTeams;
    private int pageNum;
    private int pageSize;
    private ArrayList<BMTeamInfoModel> teams;

    public int getCount() {
        return count;
    }

    public ArrayList<BMTeamInfoModel> getMyTeams() {
        return myTeams;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ArrayList<BMTeamInfoModel> getTeams() {
        return teams;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMyTeams(ArrayList<BMTeamInfoModel> myTeams) {
        this.myTeams = myTeams;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTeams(ArrayList<BMTeamInfoModel> teams) {
        this.teams = teams;
    }
}
