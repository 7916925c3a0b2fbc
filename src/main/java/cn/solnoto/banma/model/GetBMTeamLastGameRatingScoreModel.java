/*
 * Holds a team's rating summary, its event counters and one entry for the last game.
 */
package cn.solnoto.banma.model;

public class GetBMTeamLastGameRatingScoreModel {

    public String sportType;

    public int ratio; // 数字显示比率
    public int participateCount; // 出场人数
    public int ratingQuantity;
    public String ratingScore; // 历史平均评分

    public BMGameUserState.BMEventStats eventStats;

    public LastGame lastGame;

    /**
     * Because LastGame is a non-static inner class, creating one needs an enclosing
     * GetBMTeamLastGameRatingScoreModel instance.
     */
    public class LastGame {
        public String gameUserId;
        public String id;
        public int isParticipate;
        public String ratingScore;
    }

}
