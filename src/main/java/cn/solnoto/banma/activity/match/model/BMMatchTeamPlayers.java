/*
 * Pairs one team's BMTeamInfo with the list of its players; players has package access, so code in
 * this package can also set it without the setter.
 */
package cn.solnoto.banma.activity.match.model;

import cn.solnoto.banma.tech.model.BMTeamInfo;

import java.util.List;

public class BMMatchTeamPlayers {

    private BMTeamInfo team;
    List<BMPlayer> players;

    public List<BMPlayer> getPlayers() {
        return players;
    }

    public BMTeamInfo getTeam() {
        return team;
    }

    public void setPlayers(List<BMPlayer> players) {
        this.players = players;
    }

    public void setTeam(BMTeamInfo team) {
        this.team = team;
    }
}
