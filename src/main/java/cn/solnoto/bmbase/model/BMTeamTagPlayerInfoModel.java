/*
 * Holds a player's details as public fields, mostly strings plus two ints, and inherits the
 * selected flag from BMTeamTagSelectable. It has no methods and does no parceling.
 */
package cn.solnoto.bmbase.model;

public class BMTeamTagPlayerInfoModel extends BMTeamTagSelectable {

    public String id;
    public String avatar;
    public String bmTrueName;
    public String contactNumber;
    public String mobile;
    public String nickName;
    public String number;
    public String remarkName;
    public String position;
    public String relationTeam;
    public String role;
    public String teamUser;

    public int status;

    public int appDownloaded;
}
