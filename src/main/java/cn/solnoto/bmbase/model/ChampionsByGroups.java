/*
 * Read-only model with one getter per field. id is the value to match against
 * ShootersByGroups.getId when a group's champion and top scorer are shown together.
 */
package cn.solnoto.bmbase.model;

/**
 * The champion of one group of a match, shown with the group's name when a match has several groups.
 */
public class ChampionsByGroups {
    // id of the group, the key that pairs a group's champion with its top scorer
    private String id;
    private String groupName;
    private Champion champion;

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public Champion getChampion() {
        return champion;
    }
}
