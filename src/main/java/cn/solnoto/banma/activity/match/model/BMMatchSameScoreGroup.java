/*
 * Bundles a list of team score entries, a group number and a list of related games in public
 * fields, and carries them across Parcel in the order teams, groupId, relatedGames.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.banma.tech.model.BMGameInfo;

import java.util.List;

public class BMMatchSameScoreGroup implements Parcelable {

    public List<BMMatchTeamScoreModel> teams;
    public int groupId;
    public List<BMGameInfo> relatedGames;

    public BMMatchSameScoreGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both lists go through writeTypedList, so a null list round-trips as null and each
        // element is flattened by its own writeToParcel. Both readers must keep this exact order.
        dest.writeTypedList(this.teams);
        dest.writeInt(this.groupId);
        dest.writeTypedList(this.relatedGames);
    }

    /**
     * Overwrites an existing instance; CREATOR does not call it and uses the Parcel constructor
     * instead.
     */
    public void readFromParcel(Parcel source) {
        this.teams = source.createTypedArrayList(BMMatchTeamScoreModel.CREATOR);
        this.groupId = source.readInt();
        this.relatedGames = source.createTypedArrayList(BMGameInfo.CREATOR);
    }

    public BMMatchSameScoreGroup(Parcel in) {
        this.teams = in.createTypedArrayList(BMMatchTeamScoreModel.CREATOR);
        this.groupId = in.readInt();
        this.relatedGames = in.createTypedArrayList(BMGameInfo.CREATOR);
    }

    public static final Creator<BMMatchSameScoreGroup> CREATOR = new Creator<BMMatchSameScoreGroup>() {
        @Override
        public BMMatchSameScoreGroup createFromParcel(Parcel source) {
            return new BMMatchSameScoreGroup(source);
        }

        @Override
        public BMMatchSameScoreGroup[] newArray(int size) {
            // The returned array has every slot null until filled.
            return new BMMatchSameScoreGroup[size];
        }
    };
}
