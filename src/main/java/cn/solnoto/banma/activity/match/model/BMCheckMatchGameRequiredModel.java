/*
 * Plain holder of public short flags and a rule type string, with no behavior of its own.
 */
package cn.solnoto.banma.activity.match.model;

public class BMCheckMatchGameRequiredModel {
    public short groupComplete;
    public short matchInfoComplete;
    public short matchRuleComplete;
    public String ruleType;
    public short skip;
    public short teamComplete;
}
