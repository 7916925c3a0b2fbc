/*
 * Goal and game statistics in two groups: one for a single match team and one for the system-wide
 * matches. Each group has a game count, a goal count and a float average.
 */
package cn.solnoto.banma.activity.match.model;

public class Data1 {
    /**
     * Supplied from outside and not computed from matchTeamGoalCount and matchTeamGameCount. For
     * example, 12 goals over 4 games does not set this to 3.0 unless the caller does.
     */
    private float avgMatchTeamGoalCount;
    /**
     * Also set independently of the sysMatch counts, so the two can disagree.
     */
    private float avgSysMatchGoalCount;
    private int matchTeamGameCount;
    private int matchTeamGoalCount;
    private int sysMatchGameCount;
    private int sysMatchGoalCount;

    public float getAvgMatchTeamGoalCount() {
        return this.avgMatchTeamGoalCount;
    }

    public float getAvgSysMatchGoalCount() {
        return this.avgSysMatchGoalCount;
    }

    public int getMatchTeamGameCount() {
        return this.matchTeamGameCount;
    }

    public int getMatchTeamGoalCount() {
        return this.matchTeamGoalCount;
    }

    public int getSysMatchGameCount() {
        return this.sysMatchGameCount;
    }

    public int getSysMatchGoalCount() {
        return this.sysMatchGoalCount;
    }

    public void setAvgMatchTeamGoalCount(float avgMatchTeamGoalCount) {
        this.avgMatchTeamGoalCount = avgMatchTeamGoalCount;
    }

    public void setAvgSysMatchGoalCount(float avgSysMatchGoalCount) {
        this.avgSysMatchGoalCount = avgSysMatchGoalCount;
    }

    public void setMatchTeamGameCount(int matchTeamGameCount) {
        this.matchTeamGameCount = matchTeamGameCount;
    }

    public void setMatchTeamGoalCount(int matchTeamGoalCount) {
        this.matchTeamGoalCount = matchTeamGoalCount;
    }

    public void setSysMatchGameCount(int sysMatchGameCount) {
        this.sysMatchGameCount = sysMatchGameCount;
    }

    public void setSysMatchGoalCount(int sysMatchGoalCount) {
        this.sysMatchGoalCount = sysMatchGoalCount;
    }
}
