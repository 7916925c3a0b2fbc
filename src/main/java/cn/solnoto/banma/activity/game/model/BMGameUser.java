package cn.solnoto.banma.activity.game.model;

/**
 * Holds one user's entry for a game as public mutable fields with no accessors. tags starts as an
 * empty string, while every other String starts null.
 */
public final class BMGameUser {
    public String id;
    public String number;
    public String nickName;
    public int relationTeam;
    public String avatar;
    public int sortNumber;
    public String sortLetters;
    public int seq;
    public int signSeq;
    public String mobile;
    public String reason;
    public int status;
    public String updateDate;
    public String absentReason;
    public String tags = "";
}
