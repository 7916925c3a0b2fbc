/*
 * Holds a city's team ranking and its publish date: the full list plus a second myTeamList of the
 * same row type.
 */
package cn.solnoto.banma.model;

import java.util.List;

public class GetBMHotTeamV2Model {

    public String city; // 北京市
    public String publishDate; // 榜单日期

    public List<BMRankTeam> list;
    public List<BMRankTeam> myTeamList;

}
