/*
 * Holds one player's entry in a team list, with starter, on-court and selection flags and a foul
 * count. It is Parcelable, so lists of entries can be written with writeTypedList and rebuilt
 * through CREATOR. writeToParcel and the Parcel constructor use the same seven-value order.
 */
package cn.solnoto.banma.tech.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 名单model
 */
public class BMRoster implements Parcelable {
    private String teamId;
    private String id;
    /**
     * 1先发，
     * 0不是先发
     */
    private int flag;
    private String name;
    private String number;
    /**
     * 1上场状态，
     * 0在场下
     */
    private int status;
    /**
     * 犯规数
     */
    private int foulCount;
    /**
     * 0未选中，
     * 1选中
     */
    private int select;


    /**
     * Leaves the ints at 0 and the strings null; by the field comments, 0 means not a starter, off
     * court and not selected.
     */
    public BMRoster() {
    }

    public int getFlag() {
        return flag;
    }

    public int getFoulCount() {
        return foulCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getSelect() {
        return select;
    }

    public int getStatus() {
        return status;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFoulCount(int foulCount) {
        this.foulCount = foulCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, flag, name, number, status, foulCount, select; the constructor reads in
        // this same order, so a new field must be added at matching positions in both.
        dest.writeString(this.id);
        dest.writeInt(this.flag);
        dest.writeString(this.name);
        dest.writeString(this.number);
        dest.writeInt(this.status);
        dest.writeInt(this.foulCount);
        dest.writeInt(this.select);
    }

    public BMRoster(Parcel in) {
        this.id = in.readString();
        this.flag = in.readInt();
        this.name = in.readString();
        this.number = in.readString();
        this.status = in.readInt();
        this.foulCount = in.readInt();
        this.select = in.readInt();
    }

    public static final Creator<BMRoster> CREATOR = new Creator<BMRoster>() {
        @Override
        public BMRoster createFromParcel(Parcel source) {
            return new BMRoster(source);
        }

        // Returns an array of the given size whose slots are all null.
        @Override
        public BMRoster[] newArray(int size) {
            return new BMRoster[size];
        }
    };
}
