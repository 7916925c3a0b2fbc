/*
 * Holds a team's badge, name, alias, id, red count and yellow count, all as strings. The counts
 * are stored exactly as set; nothing here parses, validates or totals them, so any conversion is
 * left to the code that reads them.
 */
package cn.solnoto.banma.activity.match.view;

class BMRYTeam {

    private String badge;
    private String name;
    private String redCount;
    private String teamAlias;
    private String teamId;
    private String yellowCount;

    public String getBadge() {
        return badge;
    }

    public String getName() {
        return name;
    }

    public String getRedCount() {
        return redCount;
    }

    public String getTeamAlias() {
        return teamAlias;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getYellowCount() {
        return yellowCount;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedCount(String redCount) {
        this.redCount = redCount;
    }

    public void setTeamAlias(String teamAlias) {
        this.teamAlias = teamAlias;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setYellowCount(String yellowCount) {
        this.yellowCount = yellowCount;
    }
}
