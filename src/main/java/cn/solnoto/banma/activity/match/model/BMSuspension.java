/*
 * Holds three public int suspension counts that are read and written directly, with no accessors
 * or logic.
 */
package cn.solnoto.banma.activity.match.model;

public class BMSuspension {
    public int red;// 需要禁赛场次
    public int yellow;// 需要禁赛场次
    public int suspended;// 剩余禁赛场次
}
