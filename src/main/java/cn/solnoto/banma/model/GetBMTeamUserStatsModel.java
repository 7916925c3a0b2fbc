/*
 * Combines a player's team profile, event counters and a list of sport type strings.
 */
package cn.solnoto.banma.model;

import java.util.List;

public class GetBMTeamUserStatsModel {

    public List<String> sportTypes;
    public BMTeamUserState info;
    public BMGameUserState.BMEventStats eventStats;

}
