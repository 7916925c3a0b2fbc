/*
 * Read-only: with no setters, id and nickName keep whatever values the object was built with.
 */
package cn.solnoto.banma.activity.team.model;

/**
 * The member who last changed a team account bill: user id and nick name.
 */
public class BMTeamAccountUpdateUserModel {
    private String id;
    private String nickName;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }
}
