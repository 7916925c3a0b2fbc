/*
 * Adds a deeplink string to BMVideo and extends its parcel format by one trailing string.
 */
package cn.solnoto.banma.activity.live.model;

import android.os.Parcel;

public class BMDeeplinkVideo extends BMVideo {
    private String deeplink;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must be written first, because the Parcel constructor reads them
        // first through super(in) and only then reads deeplink.
        super.writeToParcel(dest, flags);
        dest.writeString(this.deeplink);
    }

    public BMDeeplinkVideo() {
    }

    public BMDeeplinkVideo(Parcel in) {
        super(in);
        this.deeplink = in.readString();
    }
}
