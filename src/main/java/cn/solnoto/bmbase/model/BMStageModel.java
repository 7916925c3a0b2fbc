/*
 * Public-field holder for a stage's id, name, scoring type, round count.
 */
package cn.solnoto.bmbase.model;

public class BMStageModel {

    public String id;
    public String stageName;//阶段名
    public String ruleType;//积分类型
    public int roundCount;//轮数


}
