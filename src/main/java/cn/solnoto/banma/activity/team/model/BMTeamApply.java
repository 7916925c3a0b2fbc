/*
 * Plain record with public, freely mutable fields; nothing here interprets status or read.
 */
package cn.solnoto.banma.activity.team.model;

public class BMTeamApply {
    public String id;
    public String teamId;
    public String avatar;
    public String updateDate;
    public String nickName;
    public int status;
    public int read;
    public String remark;
}
