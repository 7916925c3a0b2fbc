/*
 * Bundles the scores, penalty counts, game stage and tag list of a live update behind getters and
 * setters, with no logic.
 */
package cn.solnoto.qiniu.model;

import java.util.List;

public class BMLiveTagModel {
    private int awayScore;
    private BMGameStage gameStage;
    private int homeScore;
    /**
     * The list and the BMGameStage are stored by reference: the setters keep the caller's objects
     * and the getters hand them back, so later changes on either side are shared.
     */
    private List<BMLiveTag> tags;
    private int awayPenalty, homePenalty;

    public int getAwayPenalty() {
        return awayPenalty;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public BMGameStage getGameStage() {
        return gameStage;
    }

    public int getHomePenalty() {
        return homePenalty;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public List<BMLiveTag> getTags() {
        return tags;
    }

    public void setAwayPenalty(int awayPenalty) {
        this.awayPenalty = awayPenalty;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public void setGameStage(BMGameStage gameStage) {
        this.gameStage = gameStage;
    }

    public void setHomePenalty(int homePenalty) {
        this.homePenalty = homePenalty;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public void setTags(List<BMLiveTag> tags) {
        this.tags = tags;
    }


}
