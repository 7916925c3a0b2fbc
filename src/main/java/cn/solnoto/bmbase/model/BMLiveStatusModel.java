/*
 * Carries a numeric status, its label and a list of BMStreamModel entries, and makes them
 * Parcelable. writeToParcel writes the status, then the label, then the list, and the Parcel
 * constructor reads them back in that order; changing one side without the other misreads every
 * later value.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BMLiveStatusModel implements Parcelable {
    private int status;
    private String statusLabel;
    private List<BMStreamModel> streams;

    public int getStatus() {
        return status;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public List<BMStreamModel> getStreams() {
        return streams;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
    }

    public void setStreams(List<BMStreamModel> streams) {
        this.streams = streams;
    }

    public BMLiveStatusModel(Parcel in) {
        status = in.readInt();
        statusLabel = in.readString();
        // Builds a fresh list through BMStreamModel.CREATOR; a list written as null comes back as
        // null rather than empty.
        streams = in.createTypedArrayList(BMStreamModel.CREATOR);
    }

    public BMLiveStatusModel(){

    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(statusLabel);
        // Writes each element through its own writeToParcel, so BMStreamModel has to stay
        // Parcelable for this to compile.
        dest.writeTypedList(streams);
    }

    public static final Creator<BMLiveStatusModel> CREATOR = new Creator<BMLiveStatusModel>() {
        @Override
        public BMLiveStatusModel createFromParcel(Parcel in) {
            return new BMLiveStatusModel(in);
        }

        @Override
        public BMLiveStatusModel[] newArray(int size) {
            return new BMLiveStatusModel[size];
        }
    };

}
