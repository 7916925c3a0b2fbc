/*
 * Moves a picked place between screens as a Parcelable. writeToParcel and the Parcel constructor
 * handle the six fields in the same order, with the coordinates as boxed Doubles.
 */
package cn.solnoto.banma.bmmap.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place picked from a venue search or the place-picker mini program: its id (uid), name,
 * address, city and coordinates. The coordinates may be missing (null).
 */
public class BMPoiInfo implements Parcelable {
    public String uid;
    public String name;
    public String address;
    public String city;
    /**
     * Boxed so that a place without coordinates can be told apart from one at 0,0.
     */
    public Double latitude;
    public Double longitude;

    public BMPoiInfo() {
    }

    protected BMPoiInfo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        address = in.readString();
        city = in.readString();
        // readValue pairs with writeValue, which records a type tag, so a null coordinate comes
        // back as null instead of 0.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<BMPoiInfo> CREATOR = new Creator<BMPoiInfo>() {
        @Override
        public BMPoiInfo createFromParcel(Parcel in) {
            return new BMPoiInfo(in);
        }

        @Override
        public BMPoiInfo[] newArray(int size) {
            return new BMPoiInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        // Must stay in the order the Parcel constructor reads.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
    }
}
