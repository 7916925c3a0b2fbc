package cn.solnoto.banma.match.model;

/**
 * One match (or one group of a union match) in the organizer's match list: its state and state
 * text, the group name, how many items wait for the organizer and the user's relation to it.
 */
public class BMManageMatch {
    private String id;
    private String group;
    /** 0 not started, 1 running, 2 finished, 3 taking sign-ups. */
    private int state;
    private String stateDesc;
    private int status;
    private int totalCount;
    private String unionMatchId;
    private int liveable;
    private int relationMatch;

    public String getId() {
        return id;
    }

    public String getGroup() {
        return group;
    }

    public int getState() {
        return state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getUnionMatchId() {
        return unionMatchId;
    }

    public int getLiveable() {
        return liveable;
    }

    public int getRelationMatch() {
        return relationMatch;
    }
}
