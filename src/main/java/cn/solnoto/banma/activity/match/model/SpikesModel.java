/*
 * Parcelable option with an id, a short name, a description and an int selected state. The parcel
 * order is id, selected, description, shortName, written by writeToParcel and read back by the
 * Parcel constructor, and the two must stay in step. The getters and setters do not change the
 * values.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpikesModel implements Parcelable {
    public static final Parcelable.Creator<SpikesModel> CREATOR = new Parcelable.Creator<SpikesModel>() {
        public SpikesModel createFromParcel(Parcel parcel) {
            return new SpikesModel(parcel);
        }

        public SpikesModel[] newArray(int size) {
            return new SpikesModel[size];
        }
    };
    private String description;
    private int id;
    private String shortName;
    /**
     * An int flag, not a boolean. Any value set here goes through the parcel unchanged.
     */
    private int selected;

    public SpikesModel() {
    }

    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return this.description;
    }

    public int getId() {
        return this.id;
    }

    public int getSelected() {
        return this.selected;
    }

    public String getShortName() {
        return this.shortName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * The two ints come first, then the two strings. A null string goes through writeString and
     * readString and comes back as null.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.selected);
        parcel.writeString(this.description);
        parcel.writeString(this.shortName);
    }

    /**
     * Reads in the same order the values were written. Reordering either side would put the
     * description in shortName and break the ints.
     */
    public SpikesModel(Parcel parcel) {
        this.id = parcel.readInt();
        this.selected = parcel.readInt();
        this.description = parcel.readString();
        this.shortName = parcel.readString();
    }
}
