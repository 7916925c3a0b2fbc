/*
 * Describes one game and makes it Parcelable: its type, dates, ids, team names, badges and jersey
 * colors, scores and penalty counts, duration, status, round and live-tag mode, plus nested home
 * and away BMTeamInfo objects. Three methods share one wire layout: writeToParcel produces it, and
 * both the Parcel constructor used by CREATOR and readFromParcel consume it field by field in the
 * same order. A Parcel carries no field names, so any field added, removed or retyped must change
 * in all three places at the same position. BMGameBktPlaybackInfo embeds this object through
 * writeParcelable.
 */
package cn.solnoto.banma.tech.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 比赛信息
 */

public class BMGameInfo implements Parcelable {
    private String gameType;    //比赛或练习
    private String beginDate;   //开始时间
    private String endDate;   //结束时间
    private String id;          //比赛id
    private String catalog;
    private String awayClothesColor;    //客队球衣颜色
    private String homeClothesColor;    //主队球衣颜色
    private String type;            //是否是练习赛
    private String sportType;       //比赛类型
    /**
     * Scores and penalty counts are plain ints set from outside; nothing here computes them or
     * checks that they are non-negative.
     */
    private int homeScore;
    private int homePenalty;
    private int duration;           //全场比赛时间
    private int awayScore;
    private int awayPenalty;
    private String matchId;
    /**
     * status and liveTagMode are raw int codes; this class neither names nor checks their values.
     */
    private int status;
    private String name;            //比赛阶段
    private String awayTeamName;
    private String homeTeamName;
    /**
     * The team ids and names are stored as separate strings next to the homeTeam and awayTeam
     * objects; setting one does not update the other, so callers must keep them in step.
     */
    private String awayTeamId;
    private String homeTeamId;
    private int round;
    private int liveTagMode;
    /**
     * homeTeam and awayTeam may be null; writeParcelable accepts a null object, and it is read
     * back as null.
     */
    private BMTeamInfo homeTeam;
    private BMTeamInfo awayTeam;
    private String awayTeamBadge;
    private String homeTeamBadge;


    public String getAwayClothesColor() {
        return awayClothesColor;
    }

    public int getAwayPenalty() {
        return awayPenalty;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public BMTeamInfo getAwayTeam() {
        return awayTeam;
    }

    public String getAwayTeamBadge() {
        return awayTeamBadge;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getCatalog() {
        return catalog;
    }

    public int getDuration() {
        return duration;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGameType() {
        return gameType;
    }

    public String getHomeClothesColor() {
        return homeClothesColor;
    }

    public int getHomePenalty() {
        return homePenalty;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public BMTeamInfo getHomeTeam() {
        return homeTeam;
    }

    public String getHomeTeamBadge() {
        return homeTeamBadge;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getId() {
        return id;
    }

    public int getLiveTagMode() {
        return liveTagMode;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getName() {
        return name;
    }

    public int getRound() {
        return round;
    }

    public String getSportType() {
        return sportType;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setAwayClothesColor(String awayClothesColor) {
        this.awayClothesColor = awayClothesColor;
    }

    public void setAwayPenalty(int awayPenalty) {
        this.awayPenalty = awayPenalty;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public void setAwayTeam(BMTeamInfo awayTeam) {
        this.awayTeam = awayTeam;
    }

    public void setAwayTeamBadge(String awayTeamBadge) {
        this.awayTeamBadge = awayTeamBadge;
    }

    public void setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setHomeClothesColor(String homeClothesColor) {
        this.homeClothesColor = homeClothesColor;
    }

    public void setHomePenalty(int homePenalty) {
        this.homePenalty = homePenalty;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public void setHomeTeam(BMTeamInfo homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setHomeTeamBadge(String homeTeamBadge) {
        this.homeTeamBadge = homeTeamBadge;
    }

    public void setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveTagMode(int liveTagMode) {
        this.liveTagMode = liveTagMode;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Refills an existing instance from a Parcel, overwriting every field with the next value in
     * the stream. It repeats the constructor's reading sequence line for line, so the Parcel must
     * have been produced by writeToParcel and be positioned at the start of this object's data;
     * reading from any other position misaligns all the values.
     */
    public void readFromParcel(Parcel in) {
        this.gameType = in.readString();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.id = in.readString();
        this.catalog = in.readString();
        this.awayClothesColor = in.readString();
        this.homeClothesColor = in.readString();
        this.type = in.readString();
        this.sportType = in.readString();
        this.homeScore = in.readInt();
        this.homePenalty = in.readInt();
        this.duration = in.readInt();
        this.awayScore = in.readInt();
        this.awayPenalty = in.readInt();
        this.matchId = in.readString();
        this.status = in.readInt();
        this.name = in.readString();
        this.awayTeamName = in.readString();
        this.homeTeamName = in.readString();
        this.awayTeamId = in.readString();
        this.homeTeamId = in.readString();
        this.round = in.readInt();
        this.liveTagMode = in.readInt();
        // The class loader of BMTeamInfo is passed so that the nested object's class, whose name
        // writeParcelable recorded, can be found and rebuilt through its CREATOR.
        this.homeTeam = in.readParcelable(BMTeamInfo.class.getClassLoader());
        this.awayTeam = in.readParcelable(BMTeamInfo.class.getClassLoader());
        this.awayTeamBadge = in.readString();
        this.homeTeamBadge = in.readString();
    }

    /**
     * Leaves every int at 0 and every String and team reference null.
     */
    public BMGameInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine strings, five ints, a string, an int, five strings, two ints, the two teams
        // and then the two badges, in that order. For example, homeScore is the tenth value, so
        // swapping it here with a string field, without the same swap in both readers, would make
        // readString consume an int's bytes.
        dest.writeString(this.gameType);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.id);
        dest.writeString(this.catalog);
        dest.writeString(this.awayClothesColor);
        dest.writeString(this.homeClothesColor);
        dest.writeString(this.type);
        dest.writeString(this.sportType);
        dest.writeInt(this.homeScore);
        dest.writeInt(this.homePenalty);
        dest.writeInt(this.duration);
        dest.writeInt(this.awayScore);
        dest.writeInt(this.awayPenalty);
        dest.writeString(this.matchId);
        dest.writeInt(this.status);
        dest.writeString(this.name);
        dest.writeString(this.awayTeamName);
        dest.writeString(this.homeTeamName);
        dest.writeString(this.awayTeamId);
        dest.writeString(this.homeTeamId);
        dest.writeInt(this.round);
        dest.writeInt(this.liveTagMode);
        dest.writeParcelable(this.homeTeam, flags);
        dest.writeParcelable(this.awayTeam, flags);
        // The away badge is written before the home badge, the reverse of the team objects' order;
        // both readers follow the same reversed order.
        dest.writeString(this.awayTeamBadge);
        dest.writeString(this.homeTeamBadge);
    }

    /**
     * CREATOR calls this constructor; its reading sequence must stay identical to readFromParcel
     * and to writeToParcel.
     */
    public BMGameInfo(Parcel in) {
        this.gameType = in.readString();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.id = in.readString();
        this.catalog = in.readString();
        this.awayClothesColor = in.readString();
        this.homeClothesColor = in.readString();
        this.type = in.readString();
        this.sportType = in.readString();
        this.homeScore = in.readInt();
        this.homePenalty = in.readInt();
        this.duration = in.readInt();
        this.awayScore = in.readInt();
        this.awayPenalty = in.readInt();
        this.matchId = in.readString();
        this.status = in.readInt();
        this.name = in.readString();
        this.awayTeamName = in.readString();
        this.homeTeamName = in.readString();
        this.awayTeamId = in.readString();
        this.homeTeamId = in.readString();
        this.round = in.readInt();
        this.liveTagMode = in.readInt();
        this.homeTeam = in.readParcelable(BMTeamInfo.class.getClassLoader());
        this.awayTeam = in.readParcelable(BMTeamInfo.class.getClassLoader());
        this.awayTeamBadge = in.readString();
        this.homeTeamBadge = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild a BMGameInfo, and newArray to allocate an
     * array of the requested size whose slots are null.
     */
    public static final Creator<BMGameInfo> CREATOR = new Creator<BMGameInfo>() {
        @Override
        public BMGameInfo createFromParcel(Parcel source) {
            return new BMGameInfo(source);
        }

        @Override
        public BMGameInfo[] newArray(int size) {
            return new BMGameInfo[size];
        }
    };
}
