/*
 * Read-only model with one getter per field. id is the value to match against
 * ChampionsByGroups.getId when a group's top scorer and champion are shown together.
 */
package cn.solnoto.bmbase.model;

/**
 * The top scorer of one group of a match, shown with the group's name when a match has several groups.
 */
public class ShootersByGroups {
    // id of the group, the key that pairs a group's champion with its top scorer
    private String id;
    private String groupName;
    private Shooter shooter;

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public Shooter getShooter() {
        return shooter;
    }
}
