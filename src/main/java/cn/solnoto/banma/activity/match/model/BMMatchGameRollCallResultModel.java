/*
 * Public holder that pairs a match and its game info with separate home and away BMPlayer lists,
 * each null until assigned.
 */
package cn.solnoto.banma.activity.match.model;

import cn.solnoto.banma.activity.match.view.BMMatch;
import cn.solnoto.banma.tech.model.BMGameInfo;

import java.util.List;

public class BMMatchGameRollCallResultModel {
    public BMMatch match;
    public BMGameInfo game;
    public List<BMPlayer> homeTeamPlayers;
    public List<BMPlayer> awayTeamPlayers;
}
