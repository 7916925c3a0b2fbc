/*
 * A mutable holder for one player's ranking row: avatar, team, id, name and a set of per-stat
 * counts. Every value is only stored and returned; nothing is computed, so avgCount does not
 * follow from the other counts and has to be set on its own. Fields that are never set keep Java
 * defaults: 0 for the counts, 0f for avgCount and null for the references.
 */
package cn.solnoto.banma.activity.match.view;

import cn.solnoto.bmbase.model.BMTeam;

public class BMMatchRankPlayer {

    /**
     * The rank is a public field, read and written directly, with no getter or setter.
     */
    public int rank;

    private String avatar;
    private BMTeam team;
    private String playerId;
    private String playerName;
    private int stealCount;
    private int gameCount;
    private int goalCount;
    private int yellowCount;
    private int assistCount;
    private int foulCount;
    private int reboundCount;
    private int turnoverCount;
    private int penaltyCount;
    private int blockCount;
    /**
     * This is the only fractional statistic; it holds whatever the caller supplies.
     */
    private float avgCount;
    private int redCardCount;

    /**
     * Setters only store the value, so they can be called in any order; calling one again
     * overwrites the earlier value.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTeam(BMTeam team) {
        this.team = team;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String name) {
        this.playerName = name;
    }

    public void setStealCount(int stealCount) {
        this.stealCount = stealCount;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public void setGoalCount(int goalCount) {
        this.goalCount = goalCount;
    }

    public void setAssistCount(int assistCount) {
        this.assistCount = assistCount;
    }

    public void setYellowCount(int yellowCount) {
        this.yellowCount = yellowCount;
    }

    public void setFoulCount(int foulCount) {
        this.foulCount = foulCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public BMTeam getTeam() {
        return team;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getStealCount() {
        return stealCount;
    }

    public int getGameCount() {
        return gameCount;
    }

    public int getGoalCount() {
        return goalCount;
    }

    public int getAssistCount() {
        return assistCount;
    }

    public int getYellowCount() {
        return yellowCount;
    }

    public int getFoulCount() {
        return foulCount;
    }

    public int getReboundCount() {
        return reboundCount;
    }

    public void setReboundCount(int reboundCount) {
        this.reboundCount = reboundCount;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public int getTurnoverCount() {
        return turnoverCount;
    }

    public void setTurnoverCount(int turnoverCount) {
        this.turnoverCount = turnoverCount;
    }

    public int getPenaltyCount() {
        return penaltyCount;
    }

    public void setPenaltyCount(int penaltyCount) {
        this.penaltyCount = penaltyCount;
    }

    public float getAvgCount() {
        return avgCount;
    }

    public void setAvgCount(float avgCount) {
        this.avgCount = avgCount;
    }

    public int getRedCardCount() {
        return redCardCount;
    }

    public void setRedCardCount(int redCardCount) {
        this.redCardCount = redCardCount;
    }
}
