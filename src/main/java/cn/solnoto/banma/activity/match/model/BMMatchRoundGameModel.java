/*
 * Groups the games of one round: the round number, its text description, a game count and the list
 * of BMGameInfoModel games, each held through plain accessors.
 */
package cn.solnoto.banma.activity.match.model;

import cn.solnoto.bmbase.model.BMGameInfoModel;

import java.util.List;

public class BMMatchRoundGameModel {

    /**
     * gameCount is stored on its own and is not derived from games, so the two may differ if set
     * separately.
     */
    private int gameCount;
    private int round;
    private String roundDescription;
    private List<BMGameInfoModel> games;

    public int getGameCount() {
        return gameCount;
    }

    public List<BMGameInfoModel> getGames() {
        return games;
    }

    public int getRound() {
        return round;
    }

    public String getRoundDescription() {
        return roundDescription;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public void setGames(List<BMGameInfoModel> games) {
        this.games = games;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setRoundDescription(String roundDescription) {
        this.roundDescription = roundDescription;
    }
}
