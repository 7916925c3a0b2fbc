/*
 * Holds the two string ids returned when a team is created, a team id and a group id, both null
 * until set.
 */
package cn.solnoto.banma.activity.team.model;

public class BMCreateTeamResultModel {
    private String groupId;
    private String teamId;

    public String getGroupId() {
        return this.groupId;
    }

    public String getTeamId() {
        return this.teamId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
