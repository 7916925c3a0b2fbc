/*
 * Wraps one player's score record with a type string and a numeric top value, and lets the whole
 * bundle travel through Android Parcels. writeToParcel writes player, type and top in that order,
 * and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMMatchPlayerScoreInfoModel implements Parcelable {

    private BMMatchPlayerScoreModel player;
    private String type;
    private double top;

    public BMMatchPlayerScoreModel getPlayer() {
        return player;
    }

    public double getTop() {
        return top;
    }

    public String getType() {
        return type;
    }

    public void setPlayer(BMMatchPlayerScoreModel player) {
        this.player = player;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BMMatchPlayerScoreInfoModel() {
    }

    public BMMatchPlayerScoreInfoModel(Parcel in) {
        // The class loader of BMMatchPlayerScoreModel is passed so the nested record can be
        // rebuilt through its own CREATOR.
        this.player = in.readParcelable(BMMatchPlayerScoreModel.class.getClassLoader());
        this.type = in.readString();
        this.top = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reordering these three writes without matching the constructor would make each read pick
        // up the wrong value.
        dest.writeParcelable(this.player, flags);
        dest.writeString(this.type);
        dest.writeDouble(this.top);
    }

    public static final Creator<BMMatchPlayerScoreInfoModel> CREATOR = new Creator<BMMatchPlayerScoreInfoModel>() {
        @Override
        public BMMatchPlayerScoreInfoModel createFromParcel(Parcel source) {
            return new BMMatchPlayerScoreInfoModel(source);
        }

        @Override
        public BMMatchPlayerScoreInfoModel[] newArray(int size) {
            return new BMMatchPlayerScoreInfoModel[size];
        }
    };
}
