/*
 * A public-field record of a ranked player: identity, avatar and team, plus a nested Stats with
 * one value, a game count and a rank.
 */
package cn.solnoto.banma.activity.match.view;

import cn.solnoto.bmbase.model.BMTeam;

public class BMMatchRankPlayer2 {

    public String id;
    public String playerName;
    public String avatar;
    public BMTeam team;
    public Stats stats;

    public static class Stats {

        public int value;
        public int gameCount;
        public int rank;
    }
}
