/*
 * Plain result holder with two public fields, a boolean and an int, and no logic.
 */
package cn.solnoto.bmbase.model;

public class BMTeamTagUpdateModel {

    /**
     * 是否成功
     */
    public boolean success;

    public int update;

}
