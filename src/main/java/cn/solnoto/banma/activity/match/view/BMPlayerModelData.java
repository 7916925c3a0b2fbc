/*
 * Holds one match together with its teams, ranked players and the shooter and assister score
 * lists, as a list item through BMPlayerModelDataBase. It only stores and returns these values and
 * computes nothing.
 */
package cn.solnoto.banma.activity.match.view;

import java.util.List;

class BMPlayerModelData extends BMPlayerModelDataBase {

    private BMMatch match;
    private List<BMRYTeam> teams;
    private List<BMMatchRankPlayer> players;
    /**
     * Set on its own and not derived from players, so nothing keeps it equal to that list's size.
     */
    private int playerCount;
    private List<BMMatchRankPlayer> shooterScores;
    private List<BMMatchRankPlayer> assisterScores;

    /**
     * The getters return the stored list references as they are, or null if never set.
     */
    public List<BMMatchRankPlayer> getAssisterScores() {
        return assisterScores;
    }

    public BMMatch getMatch() {
        return match;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public List<BMMatchRankPlayer> getPlayers() {
        return players;
    }

    public List<BMMatchRankPlayer> getShooterScores() {
        return shooterScores;
    }

    public List<BMRYTeam> getTeams() {
        return teams;
    }

    public void setAssisterScores(List<BMMatchRankPlayer> assisterScores) {
        this.assisterScores = assisterScores;
    }

    public void setMatch(BMMatch match) {
        this.match = match;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public void setPlayers(List<BMMatchRankPlayer> players) {
        this.players = players;
    }

    public void setShooterScores(List<BMMatchRankPlayer> shooterScores) {
        this.shooterScores = shooterScores;
    }

    public void setTeams(List<BMRYTeam> teams) {
        this.teams = teams;
    }
}
