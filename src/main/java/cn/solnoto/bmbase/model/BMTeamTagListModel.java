/*
 * Wraps a list of team tags in a single public field, with no logic of its own.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

public class BMTeamTagListModel {

    public List<BMTeamTag> list;

}
