/*
 * Public fields with no logic: a regBeginDate string, six BMGameUser lists and two int fields,
 * each list staying null until it is assigned.
 */
package cn.solnoto.banma.activity.game.model;

import java.util.List;

public class GetBMGameUserList2Model {
    public String regBeginDate;
    public List<BMGameUser> signs;
    public List<BMGameUser> undetermins;
    public List<BMGameUser> absents;
    public List<BMGameUser> others;
    public List<BMGameUser> outs;
    public List<BMGameUser> signSeqs;

    public int limitAttendCount;    // 报名人数上限，超过后需要排队
    public int relationTeam;        // 我的队伍是否已参加本次比赛
}
