/*
 * A small match summary that can be passed as an Android Parcelable. Only id, icon, chineseName
 * and matchName go through the Parcel: writeToParcel writes those four Strings in that order, and
 * the Parcel constructor reads them in the same order. The other fields, including the ints
 * matchRelation and rollCall, are set only through their setters, so on an instance rebuilt from a
 * Parcel they are null or 0.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RelateMatch implements Parcelable {
    private String id;
    private String icon;
    private String chineseName;
    private String matchName;
    private String gw;
    private String location;
    private String beginDate;
    private String endDate;
    /**
     * matchRelation and rollCall are ints with no range check; a value that was never set reads as
     * 0.
     */
    private int matchRelation;
    private int rollCall;

    /**
     * CREATOR is the public static factory that the Parcelable contract requires; newArray returns
     * an array of nulls of the given size.
     */
    public static final Creator<RelateMatch> CREATOR = new Creator<RelateMatch>() {
        @Override
        public RelateMatch createFromParcel(Parcel source) {
            return new RelateMatch(source);
        }

        @Override
        public RelateMatch[] newArray(int size) {
            return new RelateMatch[size];
        }
    };

    public String getBeginDate() {
        return beginDate;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGw() {
        return gw;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getMatchName() {
        return matchName;
    }

    public int getMatchRelation() {
        return matchRelation;
    }

    public int getRollCall() {
        return rollCall;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setGw(String gw) {
        this.gw = gw;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public void setMatchRelation(int matchRelation) {
        this.matchRelation = matchRelation;
    }

    public void setRollCall(int rollCall) {
        this.rollCall = rollCall;
    }

    public RelateMatch(){

    }

    /**
     * The reading order must mirror writeToParcel exactly, since the Parcel holds values without
     * names; a fifth field added on one side needs the same position on the other side.
     */
    public RelateMatch(Parcel in){
        id = in.readString();
        icon = in.readString();
        chineseName = in.readString();
        matchName = in.readString();
    }
    @Override
    public int describeContents() {
        // Returns 0 because the written data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(icon);
        dest.writeString(chineseName);
        dest.writeString(matchName);
    }
}
