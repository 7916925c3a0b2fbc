/*
 * Groups rugby team statistics for one match: home and away entries, the match itself, and a list
 * of the same per-team entries. All are public fields with no accessors. Every stat, including
 * score, is a String, so no numeric handling happens here.
 */
package cn.solnoto.banma.activity.match.model;

import cn.solnoto.banma.activity.match.view.BMMatch;

import java.util.List;

public class BMRugbyMatchTeamStatsModel {

    public TeamStats awayTeam;
    public TeamStats homeTeam;
    public BMMatch match;
    public List<TeamStats> teamStatsList;

    public static class TeamStats {
        public String badge;
        public String id;
        public String name;
        public Stats stats;
    }

    public static class Stats {
        public String flagPulling;
        public String interception;
        public String passingTD;
        public String passingYds;
        public String rushingTD;
        public String rushingYds;
        public String sacks;
        public String score;
    }
}
