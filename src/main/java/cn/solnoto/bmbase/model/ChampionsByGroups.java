package cn.solnoto.bmbase.model;

/**
 * The champion of one group of a match, shown with the group's name when a match has several groups.
 */
public class ChampionsByGroups {
    private String groupName;
    private Champion champion;

    public String getGroupName() {
        return groupName;
    }

    public Champion getChampion() {
        return champion;
    }
}
