/*
 * Plain holder for one player's team-level profile and rating summary; every int field is 0 until
 * assigned.
 */
package cn.solnoto.banma.model;

import java.util.List;

public class BMTeamUserState {
    public String userId;
    public String avatar;
    public String name;
    public String number;
    public String position;
    public int participateCount;
    public int gameCount;
    public String ratingScore;
    public int ratingQuantity;
    public String teamId;
    public String teamName;
    public String teamBadge;
    public int relationTeam; // 判断当前球员是否为本队球员

    /**
     * There are five separate counters, and no code ties their sum to ratingQuantity.
     */
    public int rating1Count;
    public int rating2Count;
    public int rating3Count;
    public int rating4Count;
    public int rating5Count;

    public List<TagModel> ratingTagList; // 评价 tag 集合
}
