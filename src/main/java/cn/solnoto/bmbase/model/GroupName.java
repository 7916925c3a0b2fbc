/*
 * Mutable wrapper around one string, which is null until it is set or filled.
 */
package cn.solnoto.bmbase.model;

/**
 * Name of one group of a match.
 */
public class GroupName {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
