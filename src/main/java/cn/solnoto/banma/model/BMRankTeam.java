/*
 * Plain holder for one ranked team with its city rank, previous city rank and trend value.
 */
package cn.solnoto.banma.model;

public class BMRankTeam {

    public String id;
    public String name;
    public String badge;

    public String county; // 区县

    public int isVip;
    public int cityRank; // 同城排名
    public int lastCityRank;
    public int rankTrend;

}
