package cn.solnoto.bmbase.model;

/**
 * The top scorer of one group of a match, shown with the group's name when a match has several groups.
 */
public class ShootersByGroups {
    private String groupName;
    private Shooter shooter;

    public String getGroupName() {
        return groupName;
    }

    public Shooter getShooter() {
        return shooter;
    }
}
