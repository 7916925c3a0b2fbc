/*
 * Public-field holder for one home tab's id, title, icon strings, int text colours, seq and
 * trackCode, with no behaviour.
 */
package cn.solnoto.bmbase.model;

public class HomeTabInfoModel {
    public String id;
    public int seq;
    public String title;
    public String iconNormal;
    public String iconSelected;
    public String tipsIcon;
    public int normalTextColor;
    public int pressTextColor;
    public String preIcon;
    public String trackCode;
}
