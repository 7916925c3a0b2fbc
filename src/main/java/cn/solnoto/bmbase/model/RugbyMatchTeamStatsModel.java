/*
 * Holds per-team match statistics for a home and an away side, each with identity fields and a
 * nested Stats block, all read and written directly through public fields.
 */
package cn.solnoto.bmbase.model;

public class RugbyMatchTeamStatsModel {
    public TeamStats awayTeam;
    public TeamStats homeTeam;

    /**
     * Every figure, score included, is a String, so numeric use needs parsing and a guard against
     * null.
     */
    public static class Stats{
        public String flagPulling;
        public String interception;
        public String passingTD;
        public String passingYds;
        public String rushingTD;
        public String rushingYds;
        public String sacks;
        public String score;
    }
    public static class TeamStats{
        public String badge;
        public String id;
        public String name;
        public Stats stats;
    }
}
