/*
 * Groups one game's information with its stages, teams and top players into a single holder.
 * Fields are null until set, and the getters hand back the same list objects the setters received.
 */
package cn.solnoto.banma.activity.live.model;

import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMStagesModel;

import java.util.List;

public class BMBktDataModel {
    private BMGameInfoModel game;
    private List<BMStagesModel> stages;
    private List<BMPlayerTeam> teams;
    /**
     * A list of lists: each inner list is a separate group of BMTopPlayer entries, and neither
     * level has a fixed length enforced here.
     */
    private List<List<BMTopPlayer>> topPlayers;

    public BMGameInfoModel getGame() {
        return this.game;
    }

    public List<BMStagesModel> getStages() {
        return this.stages;
    }

    public List<BMPlayerTeam> getTeams() {
        return this.teams;
    }

    public List<List<BMTopPlayer>> getTopPlayers() {
        return this.topPlayers;
    }

    public void setGame(BMGameInfoModel game) {
        this.game = game;
    }

    public void setStages(List<BMStagesModel> stages) {
        this.stages = stages;
    }

    public void setTeams(List<BMPlayerTeam> teams) {
        this.teams = teams;
    }

    public void setTopPlayers(List<List<BMTopPlayer>> topPlayers) {
        this.topPlayers = topPlayers;
    }
}
