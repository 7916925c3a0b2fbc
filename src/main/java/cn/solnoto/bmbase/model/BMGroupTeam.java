/*
 * Pairs a team name with an integer score, both as public fields.
 */
package cn.solnoto.bmbase.model;

/**
 * 分组模块队伍简单信息
 */
public class BMGroupTeam {
    public String name;
    public int score;
}
