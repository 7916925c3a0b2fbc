/*
 * Bundles the data for a team's grouping screen: the team info, a list of group entries and a flat
 * list of BMGroupUser members, all held with plain accessors.
 */
package cn.solnoto.banma.activity.user.model;

import cn.solnoto.bmbase.model.BMTeamInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队分组数据
 */
public class BMTeamGroupData {
    /**
     * Typed as ArrayList rather than List, so setGroups accepts only that implementation at
     * compile time.
     */
    private ArrayList<BMGroup> groups;
    private List<BMGroupUser> playerList;
    private BMTeamInfoModel team;

    public ArrayList<BMGroup> getGroups() {
        return groups;
    }

    public List<BMGroupUser> getPlayerList() {
        return playerList;
    }

    public BMTeamInfoModel getTeam() {
        return team;
    }

    public void setGroups(ArrayList<BMGroup> groups) {
        this.groups = groups;
    }

    public void setPlayerList(List<BMGroupUser> playerList) {
        this.playerList = playerList;
    }

    public void setTeam(BMTeamInfoModel team) {
        this.team = team;
    }
}
