/*
 * Plain holder for one player's state in a game. Flags such as isParticipate, isMe and
 * relationTeam are ints, not booleans, and ratingScore is a string while myRatingScore is an int.
 */
package cn.solnoto.banma.model;

public class BMGameUserState {

    public String userId;
    public String avatar;
    public String number;
    public String name;
    public String tags;
    public String position;
    public String ratingScore;
    public int ratingQuantity;
    public int gameUserStatus;
    public String statusLabel;
    public int isParticipate;
    public int myRatingScore;
    public String review;
    public int relationTeam;
    public int isMe;
    public BMEventStats eventStats;

    /**
     * Per-player event counters, reused by the game-user, team-user and last-game stats models;
     * each count is 0 until assigned.
     */
    public static class BMEventStats {
        public int goalCount;
        public int ownGoalCount;

        public int penaltyCount;
        public int saveCount;

        public int assistCount;

        public int yellowCardCount;
        public int redCardCount;

        public int blockCount;
        public int interceptionCount;
        public int rushingTDCount;
        public int passingTDCount;
        public int receivingTDCount;
        public int flagPullingCount;
    }
}
