/*
 * Carries one set of training-group data between Android components through a Parcel: the groups,
 * the counts of grouped and ungrouped players, the caller's group index, the ungrouped players, a
 * team id and a relationTeam value. writeToParcel and readFromParcel must handle the fields in the
 * same order, because a Parcel holds no field names and is read back strictly in sequence. The
 * Parcel constructor reads through readFromParcel, so CREATOR and any direct caller share that
 * single read path.
 */
package cn.solnoto.bmtraininggroup.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.bmbase.model.BMGroupPlayer;
import cn.solnoto.bmbase.model.BMTrainingGroup;

import java.util.List;

public class GetBMGameSubGroupListModel implements Parcelable {
    public List<BMTrainingGroup> list;
    public int groupPlayerCount; // 总分组运动员
    public int noGroupPlayerCount; // 未分组运动员
    public int myGroupIndex; // 我所在的组
    public List<BMGroupPlayer> noGroupPlayers; // 未分组的运动员
    public String teamId;
    public int relationTeam;

    public static final Creator<GetBMGameSubGroupListModel> CREATOR = new Creator<GetBMGameSubGroupListModel>() {
        public GetBMGameSubGroupListModel createFromParcel(Parcel parcel) {
            return new GetBMGameSubGroupListModel(parcel);
        }

        public GetBMGameSubGroupListModel[] newArray(int i) {
            return new GetBMGameSubGroupListModel[i];
        }
    };

    public GetBMGameSubGroupListModel() {

    }

    /**
     * Used by CREATOR; reading through readFromParcel keeps one read order for every path.
     */
    public GetBMGameSubGroupListModel(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is three ints, two typed lists, one string, then one int, and readFromParcel
        // must mirror it exactly; adding a field means adding it at the same place in both
        // methods.
        dest.writeInt(groupPlayerCount);
        dest.writeInt(noGroupPlayerCount);
        dest.writeInt(myGroupIndex);
        // A null list is written as a -1 length marker and read back as null, so null does not
        // turn into an empty list after the round trip.
        dest.writeTypedList(list);
        dest.writeTypedList(noGroupPlayers);
        dest.writeString(teamId);
        dest.writeInt(relationTeam);
    }

    public void readFromParcel(Parcel source) {
        groupPlayerCount = source.readInt();
        noGroupPlayerCount = source.readInt();
        myGroupIndex = source.readInt();
        // createTypedArrayList builds each element with BMTrainingGroup.CREATOR and returns a new
        // list, which replaces whatever list the object held before.
        list = source.createTypedArrayList(BMTrainingGroup.CREATOR);
        noGroupPlayers = source.createTypedArrayList(BMGroupPlayer.CREATOR);
        teamId = source.readString();
        relationTeam = source.readInt();
    }
}
