/*
 * Gathers what a match's game list needs in one object: game and activity lists, stages, the match
 * itself, two live account records and round data. Fields are stored and returned by reference,
 * with nothing derived from anything else.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

/**
 * 联赛比赛列表
 * 此数据结构中 含有：
 * stages Model
 * game Model
 * match Model
 */
public class BMMatchGameListModel {
    /**
     * activities and games share the BMGameInfoModel type but are separate lists; nothing moves
     * items between them.
     */
    private List<BMGameInfoModel> activities;
    private List<BMGameInfoModel> games;
    /**
     * stages and stageId have getters but no setters here, so code outside this class cannot
     * assign them through a method.
     */
    private List<BMStageModel> stages;
    private MatchItem match;
    /**
     * liveInfo and liveTechInfo are two independent BMLiveAccount objects of the same shape.
     */
    private BMLiveAccount liveInfo;
    private BMLiveAccount liveTechInfo;
    private String gw;
    /**
     * isGroupRound is an int flag with no constants or checks on its values.
     */
    private int isGroupRound;
    /**
     * round is not checked against maxRound, so a round of 5 with a maxRound of 3 is stored as
     * given.
     */
    private int maxRound;
    private int round;
    private String roundDescription;
    private String stageId;

    public List<BMGameInfoModel> getActivities() {
        return activities;
    }

    public List<BMGameInfoModel> getGames() {
        return games;
    }

    public String getGw() {
        return gw;
    }

    public int getIsGroupRound() {
        return isGroupRound;
    }

    public BMLiveAccount getLiveInfo() {
        return liveInfo;
    }

    public BMLiveAccount getLiveTechInfo() {
        return liveTechInfo;
    }

    public MatchItem getMatch() {
        return match;
    }

    public int getMaxRound() {
        return maxRound;
    }

    public int getRound() {
        return round;
    }

    public String getRoundDescription() {
        return roundDescription;
    }

    public String getStageId() {
        return stageId;
    }

    public List<BMStageModel> getStages() {
        return stages;
    }

    public void setActivities(List<BMGameInfoModel> activities) {
        this.activities = activities;
    }

    public void setGames(List<BMGameInfoModel> games) {
        this.games = games;
    }

    public void setGw(String gw) {
        this.gw = gw;
    }

    public void setIsGroupRound(int isGroupRound) {
        this.isGroupRound = isGroupRound;
    }

    public void setLiveInfo(BMLiveAccount liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setLiveTechInfo(BMLiveAccount liveTechInfo) {
        this.liveTechInfo = liveTechInfo;
    }

    public void setMatch(MatchItem match) {
        this.match = match;
    }

    public void setMaxRound(int maxRound) {
        this.maxRound = maxRound;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setRoundDescription(String roundDescription) {
        this.roundDescription = roundDescription;
    }
}
