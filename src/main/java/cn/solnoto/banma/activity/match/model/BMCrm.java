/*
 * Carries a record of id, name, logo and location strings plus several int counts, and can travel
 * between Android components as a Parcelable. writeToParcel, the Parcel constructor and
 * readFromParcel all handle the same eight values in the same order: seven strings, then
 * isOrgManager. managerCount, teamCount, videoCount and matchCount are not among them, so an
 * instance rebuilt from a parcel holds 0 for each. CREATOR passes parcel input to the Parcel
 * constructor.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMCrm implements Parcelable {
    /**
     * These four counts stay outside the parcel, so only the original object keeps their values.
     */
    public int managerCount;
    public int teamCount;
    public int videoCount;
    public int matchCount;
    public int isOrgManager;
    public String id;
    public String name;
    public String logo;
    public String city;
    public String province;
    public String cityId;
    public String provinceId;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.city);
        dest.writeString(this.province);
        dest.writeString(this.cityId);
        dest.writeString(this.provinceId);
        dest.writeInt(this.isOrgManager);
    }

    /**
     * Refills an existing instance in the same order as the Parcel constructor. The count fields
     * keep whatever they held before.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.logo = source.readString();
        this.city = source.readString();
        this.province = source.readString();
        this.cityId = source.readString();
        this.provinceId = source.readString();
        this.isOrgManager = source.readInt();
    }

    public BMCrm() {
    }

    public BMCrm(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.logo = in.readString();
        this.city = in.readString();
        this.province = in.readString();
        this.cityId = in.readString();
        this.provinceId = in.readString();
        this.isOrgManager = in.readInt();
    }

    /**
     * Android rebuilds instances through createFromParcel. newArray only allocates, so every slot
     * starts null.
     */
    public static final Parcelable.Creator<BMCrm> CREATOR = new Parcelable.Creator<BMCrm>() {
        @Override
        public BMCrm createFromParcel(Parcel source) {
            return new BMCrm(source);
        }

        @Override
        public BMCrm[] newArray(int size) {
            return new BMCrm[size];
        }
    };
}
