/*
 * A key/value pair with getters only, made Parcelable so it can be passed between screens. The
 * Parcel constructor and writeToParcel both handle the key first and then the value.
 */
package cn.solnoto.banma.activity.home.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One key/value line of a goods description, e.g. key "尺码" with value "S/M/L".
 */
public class ValueKeyModel implements Parcelable {
    private String key;
    private String value;

    public ValueKeyModel() {
    }

    /**
     * Mirrors writeToParcel exactly; swapping the order on just one side would swap key and value
     * after a round trip.
     */
    protected ValueKeyModel(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<ValueKeyModel> CREATOR = new Creator<ValueKeyModel>() {
        @Override
        public ValueKeyModel createFromParcel(Parcel in) {
            return new ValueKeyModel(in);
        }

        @Override
        public ValueKeyModel[] newArray(int size) {
            return new ValueKeyModel[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }
}
