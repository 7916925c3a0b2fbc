/*
 * writeToParcel writes no bytes and the Parcel constructor reads none, so the two stay in step
 * trivially, and CREATOR rebuilds each element as a new empty instance. A field added later must
 * be written and read in both places, in the same order.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recorded segment of a live stream (BMStreamModel.segments). No field of it is read by the app;
 * it is parcelled with its stream, carrying nothing.
 */
public class BMSegmentsModel implements Parcelable {

    public BMSegmentsModel() {
    }

    protected BMSegmentsModel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BMSegmentsModel> CREATOR = new Creator<BMSegmentsModel>() {
        @Override
        public BMSegmentsModel createFromParcel(Parcel in) {
            return new BMSegmentsModel(in);
        }

        @Override
        public BMSegmentsModel[] newArray(int size) {
            return new BMSegmentsModel[size];
        }
    };
}
