/*
 * Carries price, discount and tag for an ad item and parcels them as a double followed by two
 * strings, read back in that same order.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMV5AdSku implements Parcelable {

    /**
     * A primitive double, so it defaults to 0.0 and cannot be null, unlike discount and tag, which
     * may be null.
     */
    public double price;
    public String discount;
    public String tag;

    public BMV5AdSku() {
    }

    public BMV5AdSku(Parcel in) {
        price = in.readDouble();
        discount = in.readString();
        tag = in.readString();
    }

    public static final Creator<BMV5AdSku> CREATOR = new Creator<BMV5AdSku>() {
        @Override
        public BMV5AdSku createFromParcel(Parcel in) {
            return new BMV5AdSku(in);
        }

        @Override
        public BMV5AdSku[] newArray(int size) {
            return new BMV5AdSku[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(price);
        dest.writeString(discount);
        dest.writeString(tag);
    }
}
