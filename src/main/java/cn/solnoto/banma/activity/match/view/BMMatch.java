/*
 * Carries one match's identity, names, kind, sport and dates as plain strings between Android
 * components as a Parcelable. writeToParcel writes the eight fields, and the Parcel constructor
 * reads them back in the same order. CREATOR is the hook Android uses to rebuild an instance from
 * a Parcel. There are no setters, and the no-argument constructor leaves every field null.
 */
package cn.solnoto.banma.activity.match.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The match (event) a player card, roll call or stats record belongs to: id, Chinese name, icon,
 * kind ("league" or cup), rule type, sport and dates.
 */
public class BMMatch implements Parcelable {

    private String id;
    private String chineseName;
    private String icon;
    private String type;
    private String ruleType;
    private String sportType;
    private String beginDate;
    private String endDate;

    public BMMatch() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method but not the other shifts every later value into the wrong field.
     */
    protected BMMatch(Parcel in) {
        this.id = in.readString();
        this.chineseName = in.readString();
        this.icon = in.readString();
        this.type = in.readString();
        this.ruleType = in.readString();
        this.sportType = in.readString();
        this.beginDate = in.readString();
        this.endDate = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * @return "league" for a league, anything else for a cup
     */
    public String getType() {
        return type;
    }

    public String getRuleType() {
        return ruleType;
    }

    public String getSportType() {
        return sportType;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.chineseName);
        dest.writeString(this.icon);
        dest.writeString(this.type);
        dest.writeString(this.ruleType);
        dest.writeString(this.sportType);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
    }

    /**
     * Android finds this public static field named CREATOR when unparcelling, so renaming or
     * removing it makes unmarshalling fail at runtime.
     */
    public static final Creator<BMMatch> CREATOR = new Creator<BMMatch>() {
        @Override
        public BMMatch createFromParcel(Parcel source) {
            return new BMMatch(source);
        }

        @Override
        public BMMatch[] newArray(int size) {
            // Parcel uses this to allocate a typed array when reading an array of BMMatch.
            return new BMMatch[size];
        }
    };
}
