/*
 * One row of a team statistics ranking; rate and score are strings, while rank and count are ints.
 */
package cn.solnoto.banma.model;

public class BMTeamUserStats {

    public int rank;
    public String nickName;
    public String avatar;
    public int count;
    public String rate;
    public String score;

}
