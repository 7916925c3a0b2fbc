/*
 * Holds one rated game for a user: each team's id, name, badge and score, plus the user's rating
 * summary.
 */
package cn.solnoto.banma.model;

import java.util.List;

public class BMUserGameRate {

    public String id;
    public String homeTeamId;
    public String homeTeamName;
    public String homeTeamBadge;
    public int homeScore;
    public String awayTeamId;
    public String awayTeamName;
    public String awayTeamBadge;
    public int awayScore;
    public String matchId;
    public String beginDate;
    public String ratingScore;
    public int ratingQuantity;
    // 其他球员对该用户的评分
    public List<BMGameOtherUserRate> others;

}
