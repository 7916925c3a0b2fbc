package cn.solnoto.banma.match.model;

import java.util.List;

import cn.solnoto.banma.activity.match.model.BMMatchTeamScoreModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

/**
 * One group of a match stage (e.g. "A组"): its teams (list) and, once the standings are sorted
 * into the groups on the client, the team scores of the group (teamScores).
 */
public class BMGroup {

    private String id;
    private String name;
    private List<BMTeamInfoModel> list;
    private List<BMMatchTeamScoreModel> teamScores;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<BMTeamInfoModel> getList() {
        return list;
    }

    public List<BMMatchTeamScoreModel> getTeamScores() {
        return teamScores;
    }

    public void setTeamScores(List<BMMatchTeamScoreModel> teamScores) {
        this.teamScores = teamScores;
    }
}
