/*
 * Holds a notification string, a count and a list of player entries as public fields with no
 * logic.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

public class BMTeamTagUserListModel {

    public String headlineNotification;
    public int count;
    public List<BMTeamTagPlayerInfoModel> players;
}
