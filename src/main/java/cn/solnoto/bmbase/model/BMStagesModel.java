/*
 * Holds a record that ties a gameId to a home and an away score, a sequence number, a status and
 * create/update user and date strings, as a mutable bean Android can pass as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in one shared order, because a
 * Parcel stores values by position; CREATOR hands that constructor to the framework. Dates stay as
 * strings with no parsing here, and a no-arg instance starts with null strings and zero ints.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMStagesModel implements Parcelable {

    private int awayScore;
    private String createDate;
    private String createUser;
    private String gameId;
    private int homeScore;
    private int id;
    private int seq;
    private int status;
    private String updateDate;
    private String updateUser;

    public BMStagesModel() {}

    public int getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is id, createUser, homeScore, status, gameId, seq, createDate, updateDate,
        // awayScore, updateUser, which differs from the declaration order, so the Parcel
        // constructor must mirror this list rather than the field list.
        dest.writeInt(this.id);
        dest.writeString(this.createUser);
        dest.writeInt(this.homeScore);
        dest.writeInt(this.status);
        dest.writeString(this.gameId);
        dest.writeInt(this.seq);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeInt(this.awayScore);
        dest.writeString(this.updateUser);
    }

    /**
     * Reads back in the exact write order; an extra, missing or swapped read misaligns every value
     * after it, for example putting the home score into status.
     */
    public BMStagesModel(Parcel in) {
        this.id = in.readInt();
        this.createUser = in.readString();
        this.homeScore = in.readInt();
        this.status = in.readInt();
        this.gameId = in.readString();
        this.seq = in.readInt();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.awayScore = in.readInt();
        this.updateUser = in.readString();
    }

    /**
     * Static factory the Parcelable framework looks up to rebuild single BMStagesModel objects and
     * arrays of them.
     */
    public static final Parcelable.Creator<BMStagesModel> CREATOR = new Parcelable.Creator<BMStagesModel>() {
        @Override
        public BMStagesModel createFromParcel(Parcel source) {
            return new BMStagesModel(source);
        }

        @Override
        public BMStagesModel[] newArray(int size) {
            return new BMStagesModel[size];
        }
    };
}
