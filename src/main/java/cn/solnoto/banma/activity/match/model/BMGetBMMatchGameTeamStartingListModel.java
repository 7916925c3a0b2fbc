/*
 * Wraps one public list of BMPlayer entries, which stays null until assigned.
 */
package cn.solnoto.banma.activity.match.model;

import java.util.List;

public class BMGetBMMatchGameTeamStartingListModel {
    public List<BMPlayer> list;
}
