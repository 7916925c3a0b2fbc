/*
 * Supplies a mutable selected flag, false by default, that BMTeamTag, BMTeamTagUser and
 * BMTeamTagPlayerInfoModel inherit.
 */
package cn.solnoto.bmbase.model;

public class BMTeamTagSelectable {
    public boolean selected = false;
}
