/*
 * Holds one player's name, number, position, images, id, ID card number, starting role and
 * roll-call status, and copies part of this through Android Parcels. writeToParcel, readFromParcel
 * and the Parcel constructor all use seven strings followed by one int. isStarting is not in the
 * parcel, so a copy rebuilt by CREATOR holds 0 for it.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMPlayer implements Parcelable {
    private String trueName;
    private String number;
    private String position;
    private String photo;
    private String avatar;
    private String id;
    /**
     * Kept as a String like the other identity fields; its getter and setter keep the same
     * uppercase spelling IDCardNo.
     */
    private String IDCardNo;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public String getId() {
        return id;
    }

    public int getIsStarting() {
        return isStarting;
    }

    public String getNumber() {
        return number;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPosition() {
        return position;
    }

    public int getRollCallStatus() {
        return rollCallStatus;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsStarting(int isStarting) {
        this.isStarting = isStarting;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRollCallStatus(int rollCallStatus) {
        this.rollCallStatus = rollCallStatus;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    private int isStarting;// 0 没有， 1. 主力， 2. 替补
    /**
     * Plain int with no range check; a new or unset player reads 0.
     */
    private int rollCallStatus;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trueName);
        dest.writeString(number);
        dest.writeString(position);
        dest.writeString(photo);
        dest.writeString(avatar);
        dest.writeString(id);
        dest.writeString(IDCardNo);
        dest.writeInt(rollCallStatus);

    }

    /**
     * Overwrites this object's fields from a parcel in the same order, so an existing instance can
     * be refilled instead of a new one being built through CREATOR.
     */
    public void readFromParcel(Parcel source) {
        trueName = source.readString();
        number = source.readString();
        position = source.readString();
        photo = source.readString();
        avatar = source.readString();
        id = source.readString();
        IDCardNo = source.readString();
        rollCallStatus = source.readInt();
    }

    public static final Creator<BMPlayer> CREATOR = new Creator<BMPlayer>() {
        public BMPlayer createFromParcel(Parcel in) {
            return new BMPlayer(in);
        }

        public BMPlayer[] newArray(int size) {
            return new BMPlayer[size];
        }
    };

    public BMPlayer(Parcel source) {
        trueName = source.readString();
        number = source.readString();
        position = source.readString();
        photo = source.readString();
        avatar = source.readString();
        id = source.readString();
        IDCardNo = source.readString();
        rollCallStatus = source.readInt();
    }

    /**
     * Leaves strings null and ints 0, for callers that fill values through setters.
     */
    public BMPlayer() {

    }
}
