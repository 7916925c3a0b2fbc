/*
 * Read-only holder of a tactics board's listing fields; createDate stays text, so any parsing or
 * formatting of the date is left to the code that shows it.
 */
package cn.solnoto.banma.activity.team.model;

/**
 * A saved tactics board of a team: its title, who made it and when (ISO text).
 */
public class BMTacticalBoardModel {

    private String title;
    private String createUser;
    private String createDate;

    public String getTitle() {
        return title;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateDate() {
        return createDate;
    }
}
