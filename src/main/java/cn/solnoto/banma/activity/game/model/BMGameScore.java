/*
 * Groups the score-related data of one game: the game info, both teams, each team's events,
 * per-player stats and the participating players. All fields are private with paired accessors,
 * and nothing here links the lists to each other or to the teams.
 */
package cn.solnoto.banma.activity.game.model;

import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import java.util.List;

public class BMGameScore {
    private BMGameInfoModel game;
    private BMTeamInfoModel homeTeam;
    private BMTeamInfoModel awayTeam;
    /**
     * homeTeamEvents, awayTeamEvents and paticipatePlayers all use BMGameEventModel as their
     * element type, even though one list holds participants rather than events.
     */
    private List<BMGameEventModel> homeTeamEvents;
    private List<BMGameEventModel> awayTeamEvents;
    /**
     * playerStats uses BMPlayerStatsModel from this same package rather than a shared base model.
     */
    private List<BMPlayerStatsModel> playerStats;
    private List<BMGameEventModel> paticipatePlayers;


    /**
     * The accessor names follow the field spelling paticipatePlayers, so callers must use exactly
     * these names.
     */
    public List<BMGameEventModel> getPaticipatePlayers() {
        return paticipatePlayers;
    }

    public void setPaticipatePlayers(List<BMGameEventModel> paticipatePlayers) {
        this.paticipatePlayers = paticipatePlayers;
    }

    public BMGameInfoModel getGame() {
        return game;
    }

    public void setGame(BMGameInfoModel game) {
        this.game = game;
    }

    public BMTeamInfoModel getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(BMTeamInfoModel homeTeam) {
        this.homeTeam = homeTeam;
    }

    public BMTeamInfoModel getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(BMTeamInfoModel awayTeam) {
        this.awayTeam = awayTeam;
    }

    public List<BMGameEventModel> getHomeTeamEvents() {
        return homeTeamEvents;
    }

    public void setHomeTeamEvents(List<BMGameEventModel> homeTeamEvents) {
        this.homeTeamEvents = homeTeamEvents;
    }

    public List<BMGameEventModel> getAwayTeamEvents() {
        return awayTeamEvents;
    }

    public void setAwayTeamEvents(List<BMGameEventModel> awayTeamEvents) {
        this.awayTeamEvents = awayTeamEvents;
    }

    public List<BMPlayerStatsModel> getPlayerStats() {
        return playerStats;
    }

    public void setPlayerStats(List<BMPlayerStatsModel> playerStats) {
        this.playerStats = playerStats;
    }
}
