/*
 * Extends BMPlayer with per-player statistics: points, rebounds, assists, steals, blocks,
 * turnovers, fouls and shot counts. Each is an independent int defaulting to 0. The class computes
 * nothing from these values, so score is not derived from the one-, two- and three-point counts.
 * If a source sets them inconsistently, they will disagree.
 */
package cn.solnoto.banma.activity.live.model;

import cn.solnoto.banma.activity.match.model.BMPlayer;

public class BMDataPlayer extends BMPlayer {
    private int assistCount;
    private int blockCount;
    private int foulCount;
    /**
     * freeThrowCount and onePointCount are stored separately; nothing here relates one to the
     * other.
     */
    private int freeThrowCount;
    private int onePointCount;
    private int reboundCount;
    /**
     * score is set directly and is never recomputed here. For example, onePointCount 2,
     * twoPointCount 3 and threePointCount 1 would sum to 2 + 6 + 3 = 11 points, but only if a
     * caller does that sum itself.
     */
    private int score;
    private int stealCount;
    private int threePointCount;
    private int turnoverCount;
    private int twoPointCount;

    public int getAssistCount() {
        return this.assistCount;
    }

    public int getBlockCount() {
        return this.blockCount;
    }

    public int getFoulCount() {
        return this.foulCount;
    }

    public int getFreeThrowCount() {
        return this.freeThrowCount;
    }

    public int getOnePointCount() {
        return this.onePointCount;
    }

    public int getReboundCount() {
        return this.reboundCount;
    }

    public int getScore() {
        return this.score;
    }

    public int getStealCount() {
        return this.stealCount;
    }

    public int getThreePointCount() {
        return this.threePointCount;
    }

    public int getTurnoverCount() {
        return this.turnoverCount;
    }

    public int getTwoPointCount() {
        return this.twoPointCount;
    }

    public void setAssistCount(int assistCount) {
        this.assistCount = assistCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public void setFoulCount(int foulCount) {
        this.foulCount = foulCount;
    }

    public void setFreeThrowCount(int freeThrowCount) {
        this.freeThrowCount = freeThrowCount;
    }

    public void setOnePointCount(int onePointCount) {
        this.onePointCount = onePointCount;
    }

    public void setReboundCount(int reboundCount) {
        this.reboundCount = reboundCount;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStealCount(int stealCount) {
        this.stealCount = stealCount;
    }

    public void setThreePointCount(int threePointCount) {
        this.threePointCount = threePointCount;
    }

    public void setTurnoverCount(int turnoverCount) {
        this.turnoverCount = turnoverCount;
    }

    public void setTwoPointCount(int twoPointCount) {
        this.twoPointCount = twoPointCount;
    }
}
