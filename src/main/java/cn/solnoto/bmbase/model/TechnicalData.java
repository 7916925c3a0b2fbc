/*
 * A row's two counts survive parcelling even when null, because writeValue and readValue store a
 * type tag with each value; a missing home count comes back as null, not 0. The getters then turn
 * null into 0, so callers always get a number: with away missing, getAway() returns 0.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a game's technical statistics: its title, the home and away values and the type,
 * "number" for counts or "percent" for rates.
 */
public class TechnicalData implements Parcelable {
    private String title;
    private String type;
    private Integer home;
    private Integer away;

    public TechnicalData() {
    }

    /**
     * The read order (title, type, home, away) must match writeToParcel exactly.
     */
    protected TechnicalData(Parcel in) {
        title = in.readString();
        type = in.readString();
        home = (Integer) in.readValue(Integer.class.getClassLoader());
        away = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<TechnicalData> CREATOR = new Creator<TechnicalData>() {
        @Override
        public TechnicalData createFromParcel(Parcel in) {
            return new TechnicalData(in);
        }

        @Override
        public TechnicalData[] newArray(int size) {
            return new TechnicalData[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Integer getHome() {
        return home == null ? 0 : home;
    }

    public Integer getAway() {
        return away == null ? 0 : away;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
        dest.writeValue(home);
        dest.writeValue(away);
    }
}
