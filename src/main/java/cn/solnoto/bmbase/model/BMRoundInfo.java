package cn.solnoto.bmbase.model;

/**
 * 轮次信息
 */
public class BMRoundInfo {
    public String name;//轮次名（32强）
    /**
     * short holds the round number; the field comment gives values from 1 up to 32.
     */
    public short round;//轮次（1,2,3,4...32）
    public short roundType;//0是小组赛,1是淘汰赛
}
