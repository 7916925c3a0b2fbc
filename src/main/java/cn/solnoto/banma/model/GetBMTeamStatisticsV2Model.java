/*
 * Groups a team's game record with eight ranking lists. Every list uses BMTeamUserStats as its row
 * type, and each list stays null until it is assigned.
 */
package cn.solnoto.banma.model;

import java.util.List;

public class GetBMTeamStatisticsV2Model {

    public BMTeamGameStats gameStats;
    public List<BMTeamUserStats> mvp;
    public List<BMTeamUserStats> absent;
    public List<BMTeamUserStats> participate;
    public List<BMTeamUserStats> shoot;
    public List<BMTeamUserStats> assist;
    public List<BMTeamUserStats> participateRate;

    public List<BMTeamUserStats> passingTD;
    public List<BMTeamUserStats> receivingTD;

}
