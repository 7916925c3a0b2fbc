/*
 * Holds a status color as an int and three status strings as public fields, with no logic.
 */
package cn.solnoto.banma.activity.game.model;

public final class GetUserInsurant2Model {
    public int statusColor;
    public String statusTitle;
    public String statusDesc;
    public String statusContent;
}
