/*
 * Carries one training group (its name, id, selection flag, players list and the isMyGroup int)
 * and flattens it into an Android Parcel. writeToParcel and both readers must use the same field
 * order, because values are read back by position. The readers are the Parcel constructor behind
 * CREATOR and readFromParcel, which refills an existing object.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BMTrainingGroup implements Parcelable {
    public String name;
    public int id;
    public boolean selected;
    public List<BMGroupPlayer> players;
    public int isMyGroup;

    public BMTrainingGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel parcel) {
        this.name = parcel.readString();
        this.id = parcel.readInt();
        // Written as 1 or 0, and any nonzero byte reads back as true.
        this.selected = parcel.readByte() != 0;
        // A null players list written by writeTypedList comes back here as null, not as an empty
        // list.
        this.players = parcel.createTypedArrayList(BMGroupPlayer.CREATOR);
        this.isMyGroup = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeInt(this.id);
        parcel.writeByte((byte) (this.selected ? 1 : 0));
        parcel.writeTypedList(this.players);
        parcel.writeInt(this.isMyGroup);
    }

    public static final Creator<BMTrainingGroup> CREATOR = new Creator<BMTrainingGroup>() {
        @Override
        public BMTrainingGroup createFromParcel(Parcel parcel) {
            return new BMTrainingGroup(parcel);
        }

        @Override
        public BMTrainingGroup[] newArray(int i) {
            return new BMTrainingGroup[i];
        }
    };

    public BMTrainingGroup(Parcel parcel) {
        this.name = parcel.readString();
        this.id = parcel.readInt();
        this.selected = parcel.readByte() != 0;
        this.players = parcel.createTypedArrayList(BMGroupPlayer.CREATOR);
        this.isMyGroup = parcel.readInt();
    }
}
