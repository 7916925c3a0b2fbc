/*
 * Holds the progress of one task tied to a game id: several counts, a required count, a done flag
 * and a list of valid members. It is a plain holder with no logic.
 */
package cn.solnoto.banma.activity.team.model;

import java.util.List;

public class BMTask {
    private int activityCount;
    private int attendCount;
    private int count;
    private String gameId;
    private int requiredCount;
    /**
     * The done flag is stored as given and is not worked out from attendCount against
     * requiredCount, so the three values can disagree.
     */
    private boolean taskDone;
    /**
     * The list is a raw List, so the compiler checks no element type, and callers of
     * getValidMembers must cast each element themselves.
     */
    private List validMembers;

    public int getActivityCount() {
        return this.activityCount;
    }

    public int getAttendCount() {
        return this.attendCount;
    }

    public int getCount() {
        return this.count;
    }

    public String getGameId() {
        return this.gameId;
    }

    public int getRequiredCount() {
        return this.requiredCount;
    }

    public List getValidMembers() {
        return this.validMembers;
    }

    public boolean isTaskDone() {
        return this.taskDone;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public void setAttendCount(int attendCount) {
        this.attendCount = attendCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRequiredCount(int requiredCount) {
        this.requiredCount = requiredCount;
    }

    public void setTaskDone(boolean taskDone) {
        this.taskDone = taskDone;
    }

    public void setValidMembers(List validMembers) {
        this.validMembers = validMembers;
    }
}
