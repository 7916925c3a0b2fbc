/*
 * Describes one ad entry, six strings and an optional BMV5AdSku, and moves it through a Parcel.
 * Fields are written and read in the same fixed order, so the Parcel constructor and writeToParcel
 * must change together or later fields get misread.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMV5AdItem implements Parcelable {
    public String poster;
    public String title;
    public String subtitle;
    public String url;
    public String objId;
    public String adId;

    public BMV5AdSku skuInfo;

    public BMV5AdItem() {
    }

    public BMV5AdItem(Parcel in) {
        poster = in.readString();
        title = in.readString();
        subtitle = in.readString();
        url = in.readString();
        objId = in.readString();
        adId = in.readString();
        // skuInfo comes last and may be null; readParcelable uses the BMV5AdSku class loader to
        // find its CREATOR.
        skuInfo = in.readParcelable(BMV5AdSku.class.getClassLoader());
    }

    public static final Creator<BMV5AdItem> CREATOR = new Creator<BMV5AdItem>() {
        @Override
        public BMV5AdItem createFromParcel(Parcel in) {
            return new BMV5AdItem(in);
        }

        @Override
        public BMV5AdItem[] newArray(int size) {
            return new BMV5AdItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poster);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(url);
        dest.writeString(objId);
        dest.writeString(adId);
        dest.writeParcelable(skuInfo, flags);
    }
}
