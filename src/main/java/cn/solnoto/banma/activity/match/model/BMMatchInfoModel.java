/*
 * Bundles the data for a single match: the BMMatchesModel itself, an integer relation value, a
 * team URL string, a list of deep-link activities and a list of match messages. Each field is read
 * and written through plain accessors that store and return values as given.
 */
package cn.solnoto.banma.activity.match.model;

import cn.solnoto.banma.activity.home.model.BMMatchesModel;
import cn.solnoto.bmbase.model.BMDeepLinkModel;
import cn.solnoto.bmbase.model.BMMatchMessageModel;

import java.util.List;

public class BMMatchInfoModel {

    private BMMatchesModel match;
    /**
     * Starts at 0 until set; the class attaches no meaning to particular values.
     */
    private int matchRelation;
    private String teamGoUrl;
    private List<BMDeepLinkModel> activities;
    private List<BMMatchMessageModel> matchMessage;

    public List<BMDeepLinkModel> getActivities() {
        return activities;
    }

    public BMMatchesModel getMatch() {
        return match;
    }

    public List<BMMatchMessageModel> getMatchMessage() {
        return matchMessage;
    }

    public int getMatchRelation() {
        return matchRelation;
    }

    /**
     * Second getter over the same match field as getMatch, so both always return the same
     * reference.
     */
    public BMMatchesModel getMatchesModel() {
        return match;
    }

    public String getTeamGoUrl() {
        return teamGoUrl;
    }

    public void setActivities(List<BMDeepLinkModel> activities) {
        this.activities = activities;
    }

    public void setMatch(BMMatchesModel match) {
        this.match = match;
    }

    public void setMatchMessage(List<BMMatchMessageModel> matchMessage) {
        this.matchMessage = matchMessage;
    }

    public void setMatchRelation(int matchRelation) {
        this.matchRelation = matchRelation;
    }

    /**
     * Writes the same field as setMatch, so whichever of the two setters runs last wins.
     */
    public void setMatchesModel(BMMatchesModel match) {
        this.match = match;
    }

    public void setTeamGoUrl(String teamGoUrl) {
        this.teamGoUrl = teamGoUrl;
    }
}
