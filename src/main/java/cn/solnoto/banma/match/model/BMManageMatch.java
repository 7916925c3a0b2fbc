package cn.solnoto.banma.match.model;

import cn.solnoto.bmbase.model.Match;

/**
 * One match (or one group of a union match) in the organizer's match list: a {@link Match} (id,
 * name, group, state 0 not started / 1 running / 2 finished / 3 taking sign-ups, state text) plus
 * how many items wait for the organizer and the user's relation to it.
 */
public class BMManageMatch extends Match {
    private int totalCount;
    private int liveable;
    private int relationMatch;

    public int getTotalCount() {
        return totalCount;
    }

    public int getLiveable() {
        return liveable;
    }

    public int getRelationMatch() {
        return relationMatch;
    }
}
