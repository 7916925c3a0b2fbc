/*
 * Holds the upgrade offer as four fields with getters only, filled either by a parser through the
 * empty constructor or from a Parcel. Implementing Parcelable lets it travel in an Intent or
 * Bundle. The Parcel constructor and writeToParcel must handle the fields in one shared order:
 * versionCode, title, change, topImg.
 */
package cn.solnoto.banma.activity.home.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The newest app version the server offers: its version code, the dialog title, the change notes
 * and the top image of the upgrade dialog.
 */
public class AppUpdateModel implements Parcelable {
    private int versionCode;
    private String title;
    private String change;
    private String topImg;

    public AppUpdateModel() {
    }

    /**
     * Reads one int and then three strings in the order writeToParcel wrote them; if either side's
     * order changes, every later field lands in the wrong slot.
     */
    protected AppUpdateModel(Parcel in) {
        versionCode = in.readInt();
        title = in.readString();
        change = in.readString();
        topImg = in.readString();
    }

    public static final Creator<AppUpdateModel> CREATOR = new Creator<AppUpdateModel>() {
        @Override
        public AppUpdateModel createFromParcel(Parcel in) {
            return new AppUpdateModel(in);
        }

        @Override
        public AppUpdateModel[] newArray(int size) {
            return new AppUpdateModel[size];
        }
    };

    public int getVersionCode() {
        return versionCode;
    }

    public String getTitle() {
        return title;
    }

    public String getChange() {
        return change;
    }

    public String getTopImg() {
        return topImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding or reordering a field here needs the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeString(title);
        dest.writeString(change);
        dest.writeString(topImg);
    }
}
