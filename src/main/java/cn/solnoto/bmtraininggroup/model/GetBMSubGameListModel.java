/*
 * Wraps a list of sub-games, a list of sub-groups and a relationTeam value so they can pass
 * between Android components through a Parcel. writeToParcel and readFromParcel must use the same
 * field order, and the Parcel constructor simply delegates to readFromParcel.
 */
package cn.solnoto.bmtraininggroup.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.bmbase.model.BMSubGame;
import cn.solnoto.bmbase.model.BMTrainingGroup;

import java.util.List;

public class GetBMSubGameListModel implements Parcelable {
    public List<BMSubGame> subGames;
    public List<BMTrainingGroup> subGroups;
    public int relationTeam;

    public static final Creator<GetBMSubGameListModel> CREATOR = new Creator<GetBMSubGameListModel>() {
        public GetBMSubGameListModel createFromParcel(Parcel parcel) {
            return new GetBMSubGameListModel(parcel);
        }

        public GetBMSubGameListModel[] newArray(int i) {
            return new GetBMSubGameListModel[i];
        }
    };

    public GetBMSubGameListModel() {

    }

    public GetBMSubGameListModel(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is two typed lists, then one int; readFromParcel reads them back in exactly
        // that order. A null list survives as null.
        dest.writeTypedList(subGames);
        dest.writeTypedList(subGroups);
        dest.writeInt(relationTeam);
    }

    public void readFromParcel(Parcel source) {
        // Each list is rebuilt with its element type's CREATOR. If the two lists were read in the
        // wrong order, the sub-game bytes would be decoded as groups.
        subGames = source.createTypedArrayList(BMSubGame.CREATOR);
        subGroups = source.createTypedArrayList(BMTrainingGroup.CREATOR);
        relationTeam = source.readInt();
    }
}
