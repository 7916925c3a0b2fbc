/*
 * Organization list response: the current entry, the full list, and separately supplied totals.
 */
package cn.solnoto.banma.activity.match.model;

import java.util.List;

public class GetMyMatchOrganizationSimpleListModel {
    public BMCrm current;
    public List<BMCrm> list;
    /**
     * None of the totals is derived from list.size().
     */
    public int totalManagerCount;
    public int totalMatchCount;
    public int totalOrgCount;
    public int totalTeamCount;
    public int totalVideoCount;
}
