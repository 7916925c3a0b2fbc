/*
 * Wraps one string, teamTab, behind a plain getter and setter.
 */
package cn.solnoto.banma.activity.home.model;

public class BMMatchTipIconsModel {

    private String teamTab;

    public String getTeamTab() {
        return teamTab;
    }

    public void setTeamTab(String teamTab) {
        this.teamTab = teamTab;
    }
}
