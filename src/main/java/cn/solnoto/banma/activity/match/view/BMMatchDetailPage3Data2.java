/*
 * Extends the base team-score payload with tied-score groups and a rules text; the team-score
 * request in BMMatchDetailPage3 parses its response into this type.
 */
package cn.solnoto.banma.activity.match.view;

import cn.solnoto.banma.activity.match.model.BMMatchDetailPage3Data;
import cn.solnoto.banma.activity.match.model.BMMatchSameScoreGroup;

import java.util.List;

import model.ListItemModel;

class BMMatchDetailPage3Data2 extends BMMatchDetailPage3Data implements ListItemModel {
    /**
     * Searched by groupId when a tied-score detail is clicked; the matching entry is passed on
     * together with rules.
     */
    private List<BMMatchSameScoreGroup> sameScoreGroups;
    private String rules;

    public BMMatchDetailPage3Data2() {
    }

    public String getRules() {
        return rules;
    }

    public List<BMMatchSameScoreGroup> getSameScoreGroups() {
        return sameScoreGroups;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public void setSameScoreGroups(List<BMMatchSameScoreGroup> sameScoreGroups) {
        this.sameScoreGroups = sameScoreGroups;
    }
}
