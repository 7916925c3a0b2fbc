package cn.solnoto.banma.model;

/**
 * A team's aggregate results. winRate is sent as text.
 */
public class BMTeamGameStats {

    public int total; // 已完赛场次
    public int win;// 胜场
    public int tie; // 平场
    public int lose; // 负场
    public String winRate; // 胜率

    public String activityRate; // 活跃度
    public int totalGame; // 球队总赛事数量

}
