/*
 * Holds one team's roster data as three separate player lists alongside the team itself, a
 * headline text with its URL, a remaining-count integer and a sponsor-task progress object whose
 * display is governed by a separate boolean. Every member is a plain getter or setter with no
 * validation, copying or derived value, so whatever a caller or deserializer stores is exactly
 * what later callers read, and unset references stay null.
 */
package cn.solnoto.banma.activity.team.model;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import java.util.ArrayList;

public class BMTeamPlayerListModel {
    /**
     * The three lists are independent: nothing here keeps a player out of more than one of them or
     * orders them, and each stays null until its setter runs.
     */
    private ArrayList<BMPlayerInfoModel> players;
    private ArrayList<BMPlayerInfoModel> temporaries;
    private ArrayList<BMPlayerInfoModel> applyPlayers;
    private String headlineNotification;
    private String headlineNotificationURL;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a stored zero.
     */
    private int memberOver;//大名单剩余

    private BMTeamInfoModel team;

    /**
     * Stored separately from showTeamSponsorTaskProgress, so the flag can be true while this
     * reference is still null.
     */
    private BMTeamSponsorTaskProgress teamSponsorTaskProgress;

    private boolean showTeamSponsorTaskProgress;

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this model's
     * state too; the same holds for getPlayers and getTemporaries.
     */
    public ArrayList<BMPlayerInfoModel> getApplyPlayers() {
        return applyPlayers;
    }

    public String getHeadlineNotification() {
        return headlineNotification;
    }

    public String getHeadlineNotificationURL() {
        return headlineNotificationURL;
    }

    public int getMemberOver() {
        return memberOver;
    }

    public ArrayList<BMPlayerInfoModel> getPlayers() {
        return players;
    }

    public BMTeamInfoModel getTeam() {
        return team;
    }

    public BMTeamSponsorTaskProgress getTeamSponsorTaskProgress() {
        return teamSponsorTaskProgress;
    }

    public ArrayList<BMPlayerInfoModel> getTemporaries() {
        return temporaries;
    }

    public boolean isShowTeamSponsorTaskProgress() {
        return showTeamSponsorTaskProgress;
    }

    public void setApplyPlayers(ArrayList<BMPlayerInfoModel> applyPlayers) {
        this.applyPlayers = applyPlayers;
    }

    public void setHeadlineNotification(String headlineNotification) {
        this.headlineNotification = headlineNotification;
    }

    public void setHeadlineNotificationURL(String headlineNotificationURL) {
        this.headlineNotificationURL = headlineNotificationURL;
    }

    public void setMemberOver(int memberOver) {
        this.memberOver = memberOver;
    }

    public void setPlayers(ArrayList<BMPlayerInfoModel> players) {
        this.players = players;
    }

    public void setShowTeamSponsorTaskProgress(boolean showTeamSponsorTaskProgress) {
        this.showTeamSponsorTaskProgress = showTeamSponsorTaskProgress;
    }

    public void setTeam(BMTeamInfoModel team) {
        this.team = team;
    }

    public void setTeamSponsorTaskProgress(BMTeamSponsorTaskProgress teamSponsorTaskProgress) {
        this.teamSponsorTaskProgress = teamSponsorTaskProgress;
    }

    public void setTemporaries(ArrayList<BMPlayerInfoModel> temporaries) {
        this.temporaries = temporaries;
    }
}
