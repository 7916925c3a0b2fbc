/*
 * Extends BMGameInfo with a roll-call status, a default flag, a progress string and suspension
 * data. Writing, reading and the Parcel constructor each handle the superclass first and then
 * three fields of their own, so both sides must keep that layering. suspension is not written, so
 * it is null after a parcel round trip.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;

import cn.solnoto.banma.tech.model.BMGameInfo;

public class BMRollCallGameInfo extends BMGameInfo {

    private String progress;

    public int getIsDefault() {
        return isDefault;
    }

    public String getProgress() {
        return progress;
    }

    public int getRollCallStatus() {
        return rollCallStatus;
    }

    public BMSuspension getSuspension() {
        return suspension;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setRollCallStatus(int rollCallStatus) {
        this.rollCallStatus = rollCallStatus;
    }

    public void setSuspension(BMSuspension suspension) {
        this.suspension = suspension;
    }

    private int rollCallStatus;
    private int isDefault;
    private BMSuspension suspension;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields as int, int, then string; readFromParcel and the Parcel
        // constructor read the same three in the same order.
        dest.writeInt(rollCallStatus);
        dest.writeInt(this.isDefault);
        dest.writeString(progress);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        rollCallStatus = source.readInt();
        this.isDefault = source.readInt();
        this.progress = source.readString();
    }

    /**
     * The subclass needs its own CREATOR so that unparceling yields a BMRollCallGameInfo rather
     * than the base type.
     */
    public static final Creator<BMRollCallGameInfo> CREATOR = new Creator<BMRollCallGameInfo>() {
        public BMRollCallGameInfo createFromParcel(Parcel in) {
            return new BMRollCallGameInfo(in);
        }

        public BMRollCallGameInfo[] newArray(int size) {
            return new BMRollCallGameInfo[size];
        }
    };

    public BMRollCallGameInfo(Parcel source) {
        // super(source) consumes the base fields first, which leaves the parcel positioned at
        // rollCallStatus for the reads below.
        super(source);
        rollCallStatus = source.readInt();
        this.isDefault = source.readInt();
        this.progress = source.readString();
    }

    public BMRollCallGameInfo() {
    }

}
