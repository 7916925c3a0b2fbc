/*
 * Extends BMTeam with a list of players carrying statistics and a string team id.
 */
package cn.solnoto.banma.activity.live.model;

import cn.solnoto.bmbase.model.BMTeam;

import java.util.List;

public class BMPlayerTeam extends BMTeam {
    private List<BMDataPlayer> players;
    /**
     * teamId is stored as a String in this subclass and is set independently of any state
     * inherited from BMTeam.
     */
    private String teamId;

    public List<BMDataPlayer> getPlayers() {
        return this.players;
    }

    public String getTeamId() {
        return this.teamId;
    }

    public void setPlayers(List<BMDataPlayer> players) {
        this.players = players;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
