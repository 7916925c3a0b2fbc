/*
 * Holds an icon, a deeplink and a track code for one new-activity entry, and can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor, reached through
 * CREATOR, move the three strings in one fixed order.
 */
package cn.solnoto.banma.activity.team.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMNewActivity implements Parcelable {
    public static final Creator<BMNewActivity> CREATOR = new Creator<BMNewActivity>() {
        public BMNewActivity createFromParcel(Parcel source) {
            return new BMNewActivity(source);
        }

        public BMNewActivity[] newArray(int size) {
            return new BMNewActivity[size];
        }
    };
    private String deeplink;
    private String icon;
    private String trackCode;

    public BMNewActivity() {
    }

    /**
     * Reads icon, then deeplink, then trackCode, the same order writeToParcel writes them.
     * Swapping two of these reads would silently swap the values of those fields, because all
     * three are strings.
     */
    public BMNewActivity(Parcel in) {
        this.icon = in.readString();
        this.deeplink = in.readString();
        this.trackCode = in.readString();
    }

    public String getDeeplink() {
        return this.deeplink;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getTrackCode() {
        return this.trackCode;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTrackCode(String trackCode) {
        this.trackCode = trackCode;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.deeplink);
        dest.writeString(this.trackCode);
    }
}
