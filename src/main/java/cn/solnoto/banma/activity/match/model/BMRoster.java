/*
 * Holds one roster entry (id, flag, name, number, status, foul count, selection and two display
 * booleans) and copies all nine fields through Android Parcels. writeToParcel and the Parcel
 * constructor keep the same order, with the booleans carried as bytes. There is no readFromParcel,
 * so instances come out of a parcel only through CREATOR.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMRoster implements Parcelable {
    private String id;  //球员id
    /**
     * Plain int with no meaning fixed here; it is parceled second, right after id.
     */
    private int flag;
    private String name;
    private String number;

    @Override
    public int describeContents() {
        return 0;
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

    public boolean isNumberWarning() {
        return numberWarning;
    }

    public boolean isShowTag() {
        return showTag;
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

    public void setNumberWarning(boolean numberWarning) {
        this.numberWarning = numberWarning;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int status;//球员上场状态： -3：阵线异常 -2 暂退, -1 下场, 1上场
    private int foulCount;//犯规次数
    private int select;//是否选中上场球员 1 选中, 0 未选中
    /**
     * showTag and numberWarning are set only through setters and are parceled last, with
     * numberWarning before showTag.
     */
    private boolean showTag;
    private boolean numberWarning;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(flag);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeInt(status);
        dest.writeInt(foulCount);
        dest.writeInt(select);
        // Each boolean is stored as one byte, 1 for true and 0 for false. The constructor reads it
        // back with != 0, so any nonzero byte counts as true.
        dest.writeByte((byte) (this.numberWarning ? 1 : 0));
        dest.writeByte((byte) (this.showTag ? 1 : 0));

    }

    public static final Creator<BMRoster> CREATOR = new Creator<BMRoster>() {
        public BMRoster createFromParcel(Parcel in) {
            return new BMRoster(in);
        }

        public BMRoster[] newArray(int size) {
            return new BMRoster[size];
        }
    };

    /**
     * Reads in the exact write order. For example, swapping the two readByte calls would give
     * numberWarning the value of showTag.
     */
    public BMRoster(Parcel source) {
        id = source.readString();
        flag = source.readInt();
        name = source.readString();
        number = source.readString();
        status = source.readInt();
        foulCount = source.readInt();
        select = source.readInt();
        this.numberWarning = source.readByte() != 0;
        this.showTag = source.readByte() != 0;
    }

    /**
     * Leaves strings null, ints 0 and booleans false.
     */
    public BMRoster() {

    }
}
