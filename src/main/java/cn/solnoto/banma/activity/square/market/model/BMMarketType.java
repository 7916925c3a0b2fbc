/*
 * Two string constants, bm_user and bm_team, that mark the kind of a market entry.
 */
package cn.solnoto.banma.activity.square.market.model;

public interface BMMarketType {
    public static final String BM_USER = "bm_user";
    public static final String BM_TEAM = "bm_team";
}
