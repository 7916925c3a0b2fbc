/*
 * Abstract Parcelable root that adds nothing to a parcel, so a subclass's bytes are only its own
 * fields. A subclass must keep its read and write orders matching and declare its own CREATOR,
 * since none is declared here.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the parcelable data models. It holds no fields of its own, so its part of a parcel is
 * empty; subclasses write and read their fields after calling the super methods.
 */
public abstract class BMBaseData implements Parcelable {

    public BMBaseData() {
    }

    /**
     * Subclass constructors read their own fields after this; the base part is empty, so nothing
     * is read here (calling the overridable readFromParcel would read a subclass's fields twice).
     */
    public BMBaseData(Parcel parcel) {
    }

    /**
     * Reads this class's part of the parcel, in the order writeToParcel wrote it.
     */
    public void readFromParcel(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
