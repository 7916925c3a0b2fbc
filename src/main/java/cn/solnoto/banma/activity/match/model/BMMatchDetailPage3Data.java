/*
 * Groups a Match with its BMGroup list and its team score list. The accessors store and return the
 * same references, so lists are shared with callers. Nothing here ties the team scores to the
 * groups.
 */
package cn.solnoto.banma.activity.match.model;

import cn.solnoto.banma.match.model.BMGroup;
import cn.solnoto.bmbase.model.Match;

import java.util.List;

public class BMMatchDetailPage3Data {
    private Match match;
    private List<BMGroup> groups;
    private List<BMMatchTeamScoreModel> teamScores;

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public List<BMGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<BMGroup> groups) {
        this.groups = groups;
    }

    public List<BMMatchTeamScoreModel> getTeamScores() {
        return teamScores;
    }

    public void setTeamScores(List<BMMatchTeamScoreModel> teamScores) {
        this.teamScores = teamScores;
    }
}
