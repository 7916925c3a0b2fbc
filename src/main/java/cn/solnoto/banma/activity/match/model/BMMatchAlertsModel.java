/*
 * Collects alert data for a match: a list of BMAlertsModel entries, several int counts and boolean
 * status flags, each reached through its own getter and setter. No method derives one value from
 * another. A count and its boolean partner can therefore disagree unless whoever fills the object
 * sets both. Examples are UnscoredGameCount with hasUnscoredGameCount, and matchOrganizerApply
 * with hasMatchOrganizerApply. getAlerts returns the stored list itself, so changes made through
 * it show up in this model.
 */
package cn.solnoto.banma.activity.match.model;

import java.util.List;

public class BMMatchAlertsModel {
    private List<BMAlertsModel> alerts;
    private int bulletin;
    private int inApplyTeamCount;
    private int matchOrganizerApply;
    private int suspendCount;
    /**
     * Unlike its siblings, this field name starts with a capital letter. The accessors are still
     * named getUnscoredGameCount and setUnscoredGameCount, so anything that maps by field name
     * sees UnscoredGameCount.
     */
    private int UnscoredGameCount;

    /**
     * Booleans default to false and ints to 0, so a flag that is never set reads as no alert.
     */
    private boolean gameScheduleNotPublished;
    private boolean hasMatchOrganizerApply;
    private boolean hasUnscoredGameCount;
    private boolean matchBaseInfoIncomplete;
    private boolean matchInfoIncomplete;
    private boolean matchNeedMoreTeam;
    private boolean matchRuleIncomplete;

    public List<BMAlertsModel> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<BMAlertsModel> alerts) {
        this.alerts = alerts;
    }

    public int getBulletin() {
        return bulletin;
    }

    public void setBulletin(int bulletin) {
        this.bulletin = bulletin;
    }

    public int getInApplyTeamCount() {
        return inApplyTeamCount;
    }

    public void setInApplyTeamCount(int inApplyTeamCount) {
        this.inApplyTeamCount = inApplyTeamCount;
    }

    public int getMatchOrganizerApply() {
        return matchOrganizerApply;
    }

    public void setMatchOrganizerApply(int matchOrganizerApply) {
        this.matchOrganizerApply = matchOrganizerApply;
    }

    public int getSuspendCount() {
        return suspendCount;
    }

    public void setSuspendCount(int suspendCount) {
        this.suspendCount = suspendCount;
    }

    public boolean isGameScheduleNotPublished() {
        return gameScheduleNotPublished;
    }

    public void setGameScheduleNotPublished(boolean gameScheduleNotPublished) {
        this.gameScheduleNotPublished = gameScheduleNotPublished;
    }

    public boolean isHasMatchOrganizerApply() {
        return hasMatchOrganizerApply;
    }

    public void setHasMatchOrganizerApply(boolean hasMatchOrganizerApply) {
        this.hasMatchOrganizerApply = hasMatchOrganizerApply;
    }

    public boolean isMatchBaseInfoIncomplete() {
        return matchBaseInfoIncomplete;
    }

    public void setMatchBaseInfoIncomplete(boolean matchBaseInfoIncomplete) {
        this.matchBaseInfoIncomplete = matchBaseInfoIncomplete;
    }

    public boolean isMatchInfoIncomplete() {
        return matchInfoIncomplete;
    }

    public void setMatchInfoIncomplete(boolean matchInfoIncomplete) {
        this.matchInfoIncomplete = matchInfoIncomplete;
    }

    public boolean isMatchNeedMoreTeam() {
        return matchNeedMoreTeam;
    }

    public void setMatchNeedMoreTeam(boolean matchNeedMoreTeam) {
        this.matchNeedMoreTeam = matchNeedMoreTeam;
    }

    public boolean isMatchRuleIncomplete() {
        return matchRuleIncomplete;
    }

    public void setMatchRuleIncomplete(boolean matchRuleIncomplete) {
        this.matchRuleIncomplete = matchRuleIncomplete;
    }

    public int getUnscoredGameCount() {
        return UnscoredGameCount;
    }

    public void setUnscoredGameCount(int unscoredGameCount) {
        // No this prefix is needed, because the capitalised field name does not clash with the
        // lowercase parameter.
        UnscoredGameCount = unscoredGameCount;
    }

    public boolean isHasUnscoredGameCount() {
        return hasUnscoredGameCount;
    }

    public void setHasUnscoredGameCount(boolean hasUnscoredGameCount) {
        // Sets only the flag. The UnscoredGameCount value is left unchanged.
        this.hasUnscoredGameCount = hasUnscoredGameCount;
    }
}
