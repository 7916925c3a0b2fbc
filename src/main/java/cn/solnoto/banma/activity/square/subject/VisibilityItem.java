/*
 * Holds one visibility option: its label, whether to show a team name, and that name. The
 * two-argument constructor sets the name to an empty string.
 */
package cn.solnoto.banma.activity.square.subject;

class VisibilityItem {

    String visibilityText;

    // 是否显示球队名称
    boolean showTeam;

    // 球队名称
    String teamName;

    public VisibilityItem(String visibilityText, boolean showTeam) {
        this.visibilityText = visibilityText;
        this.showTeam = showTeam;
        this.teamName = "";
    }

    public VisibilityItem(String visibilityText, boolean showTeam, String teamName) {
        this.visibilityText = visibilityText;
        this.showTeam = showTeam;
        this.teamName = teamName;
    }
}
