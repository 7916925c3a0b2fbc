/*
 * Mutable bean of per-city counts held in boxed Integer fields, so each count can be null as
 * distinct from 0. Code that unboxes one into an int has to check for null first or get a
 * NullPointerException.
 */
package cn.solnoto.bmbase.model;

public class CityStats {

    /**
     * circleUser and circleUsers, like pkTeam and pkTeams, are separate fields of different types.
     * Setting one leaves the other unchanged.
     */
    private Integer circleUser;
    private String circleUsers;
    private Integer pkTeam;
    private String pkTeams;
    private Integer playerFindTeam;
    private Integer teamFindPlayer;
    private Integer teamPk;
    /**
     * teams and users are strings with no paired numeric field.
     */
    private String teams;
    private String users;

    public Integer getCircleUser() {
        return circleUser;
    }

    public void setCircleUser(Integer circleUser) {
        this.circleUser = circleUser;
    }

    public String getCircleUsers() {
        return circleUsers;
    }

    public void setCircleUsers(String circleUsers) {
        this.circleUsers = circleUsers;
    }

    public Integer getPkTeam() {
        return pkTeam;
    }

    public void setPkTeam(Integer pkTeam) {
        this.pkTeam = pkTeam;
    }

    public String getPkTeams() {
        return pkTeams;
    }

    public void setPkTeams(String pkTeams) {
        this.pkTeams = pkTeams;
    }

    public Integer getPlayerFindTeam() {
        return playerFindTeam;
    }

    public void setPlayerFindTeam(Integer playerFindTeam) {
        this.playerFindTeam = playerFindTeam;
    }

    public Integer getTeamFindPlayer() {
        return teamFindPlayer;
    }

    public void setTeamFindPlayer(Integer teamFindPlayer) {
        this.teamFindPlayer = teamFindPlayer;
    }

    public Integer getTeamPk() {
        return teamPk;
    }

    public void setTeamPk(Integer teamPk) {
        this.teamPk = teamPk;
    }

    public String getTeams() {
        return teams;
    }

    public void setTeams(String teams) {
        this.teams = teams;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }
}
