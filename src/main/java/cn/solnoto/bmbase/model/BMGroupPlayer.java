/*
 * Holds a player's id, number, grouping and position data and makes it Parcelable so it can be
 * passed between Android components. The Parcel constructor, readFromParcel and writeToParcel all
 * walk the same ten fields in the same order, from id through positionValue. A Parcel carries no
 * field names, so adding, removing or reordering a field in one of these three methods without the
 * other two shifts every later value.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分组模块选手列表-选手简单信息
 */
public class BMGroupPlayer implements Parcelable {
    public String id;
    //号码
    public String number;
    //姓名简写
    public String spell;
    //0:非球队成员；1：当前球队成员
    public String isTeamMember;
    public int subGroupId;
    /**
     * Stays -1 only when the no-argument constructor is used; the Parcel constructor and
     * readFromParcel overwrite it with the written value.
     */
    public int tempGroupId=-1;
    public String tempSubGroup;
    public String name;
    public String position;
    public int positionValue;
    /**
     * selected is outside the parcel format, so an instance built from a Parcel always has it
     * false.
     */
    public boolean selected;

    public BMGroupPlayer(Parcel in) {
        id = in.readString();
        number = in.readString();
        spell = in.readString();
        isTeamMember = in.readString();
        subGroupId = in.readInt();
        tempGroupId = in.readInt();
        tempSubGroup = in.readString();
        name = in.readString();
        position = in.readString();
        positionValue = in.readInt();
    }

    public BMGroupPlayer(){

    }

    @Override
    public int describeContents(){
        return 0;
    }

    /**
     * Refills an existing instance in the same order that writeToParcel uses; selected keeps its
     * current value.
     */
    public void readFromParcel(Parcel in) {
        id = in.readString();
        number = in.readString();
        spell = in.readString();
        isTeamMember = in.readString();
        subGroupId = in.readInt();
        tempGroupId = in.readInt();
        tempSubGroup = in.readString();
        name = in.readString();
        position = in.readString();
        positionValue = in.readInt();
    }

    /**
     * The order of writes here sets the order that both readers must follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(number);
        dest.writeString(spell);
        dest.writeString(isTeamMember);
        dest.writeInt(subGroupId);
        dest.writeInt(tempGroupId);
        dest.writeString(tempSubGroup);
        dest.writeString(name);
        dest.writeString(position);
        dest.writeInt(positionValue);
    }

    public static final Creator<BMGroupPlayer> CREATOR = new Creator<BMGroupPlayer>() {
        @Override
        public BMGroupPlayer createFromParcel(Parcel in) {
            return new BMGroupPlayer(in);
        }

        @Override
        public BMGroupPlayer[] newArray(int size) {
            return new BMGroupPlayer[size];
        }
    };

}
