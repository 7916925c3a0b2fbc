/*
 * Holds a list of BMRoster entries as its single field; the list is null until setRosters is
 * called.
 */
package cn.solnoto.banma.activity.match.model;

import java.util.List;

public class BMRostersList {

    private List<BMRoster> rosters;

    public List<BMRoster> getRosters() {
        return rosters;
    }

    public void setRosters(List<BMRoster> rosters) {
        this.rosters = rosters;
    }
}
