/*
 * Four-string record that crosses Android components through a Parcel. writeToParcel writes
 * nickName, avatar, updateDate and updateUser in that sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back the same way.
 */
package cn.solnoto.banma.activity.team.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMTeamInviter implements Parcelable {

    public String nickName;
    public String avatar;
    public String updateDate;
    public String updateUser;

    public BMTeamInviter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeString(this.updateDate);
        dest.writeString(this.updateUser);
    }

    /**
     * All four values are strings, so reordering one side would not fail but would put each value
     * into the wrong field; null strings come back as null.
     */
    public BMTeamInviter(Parcel in) {
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.updateDate = in.readString();
        this.updateUser = in.readString();
    }

    public static final Creator<BMTeamInviter> CREATOR = new Creator<BMTeamInviter>() {
        @Override
        public BMTeamInviter createFromParcel(Parcel source) {
            return new BMTeamInviter(source);
        }

        @Override
        public BMTeamInviter[] newArray(int size) {
            return new BMTeamInviter[size];
        }
    };
}
