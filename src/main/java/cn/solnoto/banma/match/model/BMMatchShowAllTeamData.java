package cn.solnoto.banma.match.model;

import java.util.List;

import cn.solnoto.bmbase.model.MatchItem;

/**
 * All teams of a match, by group, together with the match and its sign-up settings.
 */
public class BMMatchShowAllTeamData {
    private MatchItem match;
    private List<BMGroup> groups;

    public MatchItem getMatch() {
        return match;
    }

    public List<BMGroup> getGroups() {
        return groups;
    }
}
