/*
 * Models a team record with names, league and match ids, audit fields and status, and carries it
 * across a Parcel through BMBaseData. The Parcel constructor and writeToParcel form a pair:
 * writeToParcel emits sixteen values, fourteen strings and two ints, and the constructor reads
 * them back in exactly that order. The only constructor takes a Parcel, so every instance is
 * created from one and then adjusted through setters.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Team extends BMBaseData {

    /**
     * badge and name are not part of the Parcel layout, so a Team rebuilt from a Parcel has both
     * null until their setters run.
     */
    private String badge;
    private String name;
    /**
     * seq and status are ints written with writeInt, so an unset value travels as 0.
     */
    private int seq;
    private String site;
    private String summary;
    private String chineseName;
    private String id;
    private String leagueId;
    private String englishName;
    private String createUser;
    private String createDate;
    private String updateDate;
    private int status;
    private String icon;
    private String shortName;
    private String homeCourt;
    private String updateUser;
    private String matchId;


    /**
     * Reads in the order writeToParcel writes: site, summary, icon, chineseName, status,
     * updateDate, id, englishName, leagueId, createUser, seq, shortName, createDate, homeCourt,
     * updateUser, matchId. Inserting, removing or swapping a read without the matching write
     * misassigns every later value.
     */
    public Team(Parcel in) {
        this.site = in.readString();
        this.summary = in.readString();
        this.icon = in.readString();
        this.chineseName = in.readString();
        this.status = in.readInt();
        this.updateDate = in.readString();
        this.id = in.readString();
        this.englishName = in.readString();
        this.leagueId = in.readString();
        this.createUser = in.readString();
        this.seq = in.readInt();
        this.shortName = in.readString();
        this.createDate = in.readString();
        this.homeCourt = in.readString();
        this.updateUser = in.readString();
        this.matchId = in.readString();
    }

    /**
     * Defers to BMBaseData rather than declaring its own flags.
     */
    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public String getBadge() {
        return badge;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getHomeCourt() {
        return homeCourt;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getName() {
        return name;
    }

    public int getSeq() {
        return seq;
    }

    public String getShortName() {
        return shortName;
    }

    public String getSite() {
        return site;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setHomeCourt(String homeCourt) {
        this.homeCourt = homeCourt;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * Does not call the superclass writer, so only the sixteen fields listed here are carried.
     * Adding a field means adding its write here and its read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.site);
        dest.writeString(this.summary);
        dest.writeString(this.icon);
        dest.writeString(this.chineseName);
        dest.writeInt(this.status);
        dest.writeString(this.updateDate);
        dest.writeString(this.id);
        dest.writeString(this.englishName);
        dest.writeString(this.leagueId);
        dest.writeString(this.createUser);
        dest.writeInt(this.seq);
        dest.writeString(this.shortName);
        dest.writeString(this.createDate);
        dest.writeString(this.homeCourt);
        dest.writeString(this.updateUser);
        dest.writeString(this.matchId);
    }

    /**
     * Lets the Parcelable mechanism rebuild Team objects through the Parcel constructor and
     * allocate Team arrays of the requested size.
     */
    public static final Parcelable.Creator<Team> CREATOR = new Parcelable.Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel source) {
            return new Team(source);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };
}
