/*
 * Mutable holder that groups a match, a team, a user and an integer team relation for a roster
 * update. Each field has its own getter and setter, and no call order is required.
 */
package cn.solnoto.banma.activity.match.model;

import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.Match;

public class BMUpdateMatchRosterModel {
    private Match match;
    /**
     * Stored as given, with no range check. Defaults to 0 until setRelationTeam is called.
     */
    private int relationTeam;
    private BMTeamInfoModel team;
    private BMUser user;

    public Match getMatch() {
        return this.match;
    }

    public int getRelationTeam() {
        return this.relationTeam;
    }

    public BMTeamInfoModel getTeam() {
        return this.team;
    }

    public BMUser getUser() {
        return this.user;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public void setRelationTeam(int relationTeam) {
        this.relationTeam = relationTeam;
    }

    public void setTeam(BMTeamInfoModel team) {
        this.team = team;
    }

    public void setUser(BMUser user) {
        this.user = user;
    }
}
