/*
 * Pairs a player's game state with separate event counters and two int relation flags.
 */
package cn.solnoto.banma.model;

public class GetBMGameUserStatsModel {

    public int isMe;
    public int teamUserRelation;
    public BMGameUserState info;
    public BMGameUserState.BMEventStats eventStats;

}
