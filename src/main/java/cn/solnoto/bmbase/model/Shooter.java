/*
 * Describes one scorer, with their identity, the team they belong to and how many goals they have,
 * exposed through plain getters and setters with no checks.
 */
package cn.solnoto.bmbase.model;

public class Shooter {

    private String badge;
    /**
     * Primitive int, so an unset count reads as 0 rather than null, and the setter accepts any
     * value, negatives included.
     */
    private int goalCount;
    private String id;
    private String name;
    private String teamAlias;
    private String teamId;
    /**
     * Kept beside name as a separate field; neither is derived from the other here.
     */
    private String trueName;



    public String getBadge() {
        return badge;
    }

    public int getGoalCount() {
        return goalCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTeamAlias() {
        return teamAlias;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setGoalCount(int goalCount) {
        this.goalCount = goalCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTeamAlias(String teamAlias) {
        this.teamAlias = teamAlias;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }


}
