/*
 * Wraps a single team tag in one public field, with no behavior of its own.
 */
package cn.solnoto.bmbase.model;

/**
 * 标签model
 */
public class BMTeamTagModel {

    public BMTeamTag tag;


}
