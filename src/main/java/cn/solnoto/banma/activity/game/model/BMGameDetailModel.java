package cn.solnoto.banma.activity.game.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.model.BMVideoModel;
import cn.solnoto.bmbase.model.BMWeather;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Full game detail: teams, player lists by attendance state, events, lives, weather and invite
 * text. Only part of this state is parceled; see writeToParcel.
 */
public class BMGameDetailModel implements Parcelable {

    private BMGameInfoModel game;
    private ArrayList<BMPlayerInfoModel> absentPlayers;
    private ArrayList<BMPlayerInfoModel> attendPlayers;
    private List<BMPlayerInfoModel> queuePlayers;
    private List<BMPlayerInfoModel> undeterminedPlayers;
    private ArrayList<BMPlayerInfoModel> paticipatePlayers;
    private List<BMVideoModel> lives;
    private BMWeather weather;
    private String inviteTip;
    private String inviteIcon;

    private int relationTeam;
    private int livesCount;

    private List<BMPlayerStatsModel> playerStats;

    private List<BMGameEventModel> awayTeamEvents;
    private List<BMGameEventModel> homeTeamEvents;
    private BMTeamInfoModel awayTeam;
    private BMTeamInfoModel homeTeam;

    /**
     * relationHomeTeam, relationAwayTeam, rosterOperationAuthInfo, focus, userCount, ad and
     * rugbyGameStats are not parceled. After a parcel round trip they come back as 0 or null.
     */
    private int relationHomeTeam;
    private int relationAwayTeam;
    private BMRosterOperationAuthInfo rosterOperationAuthInfo;

    private int focus;
    private int userCount;//看球人数

    /**
     * Kept as a raw Gson JsonObject, so its contents are not checked here. It is also not written
     * to the parcel.
     */
    private JsonObject ad;

    /**
     * Typed as Object, so callers must cast it themselves. It is not written to the parcel.
     */
    private Object rugbyGameStats;

    public BMGameDetailModel() {
        //Empty
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return the absentPlayers
     */
    public ArrayList<BMPlayerInfoModel> getAbsentPlayers() {
        return absentPlayers;
    }

    /**
     * @return the ad
     */
    public JsonObject getAd() {
        return ad;
    }

    /**
     * @return the attendPlayers
     */
    public ArrayList<BMPlayerInfoModel> getAttendPlayers() {
        return attendPlayers;
    }

    /**
     * @return the awayTeam
     */
    public BMTeamInfoModel getAwayTeam() {
        return awayTeam;
    }

    /**
     * @return the awayTeamEvents
     */
    public List<BMGameEventModel> getAwayTeamEvents() {
        return awayTeamEvents;
    }

    /**
     * @return the focus
     */
    public int getFocus() {
        return focus;
    }

    /**
     * @return the game
     */
    public BMGameInfoModel getGame() {
        return game;
    }

    /**
     * @return the homeTeam
     */
    public BMTeamInfoModel getHomeTeam() {
        return homeTeam;
    }

    /**
     * @return the homeTeamEvents
     */
    public List<BMGameEventModel> getHomeTeamEvents() {
        return homeTeamEvents;
    }

    /**
     * @return the inviteIcon
     */
    public String getInviteIcon() {
        return inviteIcon;
    }

    /**
     * @return the inviteTip
     */
    public String getInviteTip() {
        return inviteTip;
    }

    /**
     * @return the lives
     */
    public List<BMVideoModel> getLives() {
        return lives;
    }


    /**
     * @return the livesCount
     */
    public int getLivesCount() {
        return livesCount;
    }

    /**
     * @return the paticipatePlayers
     */
    public ArrayList<BMPlayerInfoModel> getPaticipatePlayers() {
        return paticipatePlayers;
    }

    /**
     * @return the playerStats
     */
    public List<BMPlayerStatsModel> getPlayerStats() {
        return playerStats;
    }


    /**
     * @return the queuePlayers
     */
    public List<BMPlayerInfoModel> getQueuePlayers() {
        return queuePlayers;
    }


    /**
     * @return the relationAwayTeam
     */
    public int getRelationAwayTeam() {
        return relationAwayTeam;
    }


    /**
     * @return the relationHomeTeam
     */
    public int getRelationHomeTeam() {
        return relationHomeTeam;
    }


    /**
     * @return the relationTeam
     */
    public int getRelationTeam() {
        return relationTeam;
    }


    /**
     * @return the rosterOperationAuthInfo
     */
    public BMRosterOperationAuthInfo getRosterOperationAuthInfo() {
        return rosterOperationAuthInfo;
    }

    public Object getRugbyGameStats() {
        return rugbyGameStats;
    }

    /**
     * @return the undeterminedPlayers
     */
    public List<BMPlayerInfoModel> getUndeterminedPlayers() {
        return undeterminedPlayers;
    }

    /**
     * @return the userCount
     */
    public int getUserCount() {
        return userCount;
    }

    /**
     * @return the weather
     */
    public BMWeather getWeather() {
        return weather;
    }

    /**
     * @param absentPlayers the absentPlayers to set
     */
    public void setAbsentPlayers(ArrayList<BMPlayerInfoModel> absentPlayers) {
        this.absentPlayers = absentPlayers;
    }

    /**
     * @param ad the ad to set
     */
    public void setAd(JsonObject ad) {
        this.ad = ad;
    }

    /**
     * @param attendPlayers the attendPlayers to set
     */
    public void setAttendPlayers(ArrayList<BMPlayerInfoModel> attendPlayers) {
        this.attendPlayers = attendPlayers;
    }

    /**
     * @param awayTeam the awayTeam to set
     */
    public void setAwayTeam(BMTeamInfoModel awayTeam) {
        this.awayTeam = awayTeam;
    }

    /**
     * @param awayTeamEvents the awayTeamEvents to set
     */
    public void setAwayTeamEvents(List<BMGameEventModel> awayTeamEvents) {
        this.awayTeamEvents = awayTeamEvents;
    }

    /**
     * @param focus the focus to set
     */
    public void setFocus(int focus) {
        this.focus = focus;
    }

    /**
     * @param game the game to set
     */
    public void setGame(BMGameInfoModel game) {
        this.game = game;
    }

    /**
     * @param homeTeam the homeTeam to set
     */
    public void setHomeTeam(BMTeamInfoModel homeTeam) {
        this.homeTeam = homeTeam;
    }

    /**
     * @param homeTeamEvents the homeTeamEvents to set
     */
    public void setHomeTeamEvents(List<BMGameEventModel> homeTeamEvents) {
        this.homeTeamEvents = homeTeamEvents;
    }

    /**
     * @param inviteIcon the inviteIcon to set
     */
    public void setInviteIcon(String inviteIcon) {
        this.inviteIcon = inviteIcon;
    }

    /**
     * @param inviteTip the inviteTip to set
     */
    public void setInviteTip(String inviteTip) {
        this.inviteTip = inviteTip;
    }

    /**
     * @param lives the lives to set
     */
    public void setLives(List<BMVideoModel> lives) {
        this.lives = lives;
    }

    /**
     * @param livesCount the livesCount to set
     */
    public void setLivesCount(int livesCount) {
        this.livesCount = livesCount;
    }

    /**
     * @param paticipatePlayers the paticipatePlayers to set
     */
    public void setPaticipatePlayers(ArrayList<BMPlayerInfoModel> paticipatePlayers) {
        this.paticipatePlayers = paticipatePlayers;
    }

    /**
     * @param playerStats the playerStats to set
     */
    public void setPlayerStats(List<BMPlayerStatsModel> playerStats) {
        this.playerStats = playerStats;
    }

    /**
     * @param queuePlayers the queuePlayers to set
     */
    public void setQueuePlayers(List<BMPlayerInfoModel> queuePlayers) {
        this.queuePlayers = queuePlayers;
    }

    /**
     * @param relationAwayTeam the relationAwayTeam to set
     */
    public void setRelationAwayTeam(int relationAwayTeam) {
        this.relationAwayTeam = relationAwayTeam;
    }

    /**
     * @param relationHomeTeam the relationHomeTeam to set
     */
    public void setRelationHomeTeam(int relationHomeTeam) {
        this.relationHomeTeam = relationHomeTeam;
    }

    /**
     * @param relationTeam the relationTeam to set
     */
    public void setRelationTeam(int relationTeam) {
        this.relationTeam = relationTeam;
    }

    /**
     * @param rosterOperationAuthInfo the rosterOperationAuthInfo to set
     */
    public void setRosterOperationAuthInfo(BMRosterOperationAuthInfo rosterOperationAuthInfo) {
        this.rosterOperationAuthInfo = rosterOperationAuthInfo;
    }

    public void setRugbyGameStats(Object rugbyGameStats) {
        this.rugbyGameStats = rugbyGameStats;
    }

    /**
     * @param undeterminedPlayers the undeterminedPlayers to set
     */
    public void setUndeterminedPlayers(List<BMPlayerInfoModel> undeterminedPlayers) {
        this.undeterminedPlayers = undeterminedPlayers;
    }

    /**
     * @param userCount the userCount to set
     */
    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * @param weather the weather to set
     */
    public void setWeather(BMWeather weather) {
        this.weather = weather;
    }

    /**
     * Writes only the fields listed here, in this exact order. The home and away event lists are
     * written home first, unlike their declaration order, and BMGameDetailModel(Parcel) reads them
     * home first as well. Any change must be made identically in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.game, flags);
        dest.writeTypedList(this.absentPlayers);
        dest.writeTypedList(this.attendPlayers);
        dest.writeTypedList(this.queuePlayers);
        dest.writeTypedList(this.undeterminedPlayers);
        dest.writeTypedList(this.paticipatePlayers);
        dest.writeTypedList(this.lives);
        // weather is a single Parcelable written with writeParcelable; readParcelable on the other
        // side restores a null as null.
        dest.writeParcelable(this.weather, flags);
        dest.writeString(this.inviteTip);
        dest.writeString(this.inviteIcon);
        dest.writeInt(this.relationTeam);
        dest.writeInt(this.livesCount);
        dest.writeTypedList(this.playerStats);
        dest.writeParcelable(this.awayTeam, flags);
        dest.writeParcelable(this.homeTeam, flags);
        dest.writeTypedList(this.homeTeamEvents);
        dest.writeTypedList(this.awayTeamEvents);
    }

    public static final Creator<BMGameDetailModel> CREATOR = new Creator<BMGameDetailModel>() {
        @Override
        public BMGameDetailModel createFromParcel(Parcel in) {
            return new BMGameDetailModel(in);
        }

        @Override
        public BMGameDetailModel[] newArray(int size) {
            return new BMGameDetailModel[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes. Fields not written there keep their default
     * values of 0 or null.
     */
    public BMGameDetailModel(Parcel in) {
        this.game = in.readParcelable(BMGameInfoModel.class.getClassLoader());
        this.absentPlayers = in.createTypedArrayList(BMPlayerInfoModel.CREATOR);
        this.attendPlayers = in.createTypedArrayList(BMPlayerInfoModel.CREATOR);
        this.queuePlayers = in.createTypedArrayList(BMPlayerInfoModel.CREATOR);
        this.undeterminedPlayers = in.createTypedArrayList(BMPlayerInfoModel.CREATOR);
        this.paticipatePlayers = in.createTypedArrayList(BMPlayerInfoModel.CREATOR);
        this.lives = in.createTypedArrayList(BMVideoModel.CREATOR);
        this.weather = in.readParcelable(BMWeather.class.getClassLoader());
        this.inviteTip = in.readString();
        this.inviteIcon = in.readString();
        this.relationTeam = in.readInt();
        this.livesCount = in.readInt();
        this.playerStats = in.createTypedArrayList(BMPlayerStatsModel.CREATOR);
        this.awayTeam = in.readParcelable(BMTeamInfoModel.class.getClassLoader());
        this.homeTeam = in.readParcelable(BMTeamInfoModel.class.getClassLoader());
        // homeTeamEvents is read before awayTeamEvents to match the write order. Swapping these
        // two lines silently exchanges the teams' events.
        this.homeTeamEvents = in.createTypedArrayList(BMGameEventModel.CREATOR);
        this.awayTeamEvents = in.createTypedArrayList(BMGameEventModel.CREATOR);
    }
}
