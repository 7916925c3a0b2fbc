/*
 * Groups the data for one basketball game: the game record, its list of stages and its list of
 * teams. Plain getters and setters store and return each of them by reference, with no null
 * checks.
 */
package cn.solnoto.banma.tech.model;

import cn.solnoto.bmbase.model.BMStagesModel;

import java.util.List;

/**
 * 篮球类比赛数据model
 *
 */

public class BMGameBktModel {
    private BMGameInfo game;
    private List<BMStagesModel> stages;
    private List<BMTeamInfo> teams;

    public BMGameInfo getGame() {
        return game;
    }

    public List<BMStagesModel> getStages() {
        return stages;
    }

    public List<BMTeamInfo> getTeams() {
        return teams;
    }

    public void setGame(BMGameInfo game) {
        this.game = game;
    }

    public void setStages(List<BMStagesModel> stages) {
        this.stages = stages;
    }

    public void setTeams(List<BMTeamInfo> teams) {
        this.teams = teams;
    }
}
