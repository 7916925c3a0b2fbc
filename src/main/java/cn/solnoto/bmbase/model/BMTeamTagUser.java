/*
 * Links a user, identified by ids and shown by nickname and avatar, to a tag, and parcels those
 * five strings. It is the element type of BMTeamTag.users, so BMTeamTag's parceling depends on
 * this class's CREATOR.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMTeamTagUser extends BMTeamTagSelectable implements Parcelable {

    public String id;
    public String avatar;
    public String tagId;
    public String nickName;
    public String userId;

    public BMTeamTagUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order starts with tagId and nickName rather than following the declarations;
        // the Parcel constructor reads in this same order, and the inherited selected flag is not
        // carried.
        dest.writeString(this.tagId);
        dest.writeString(this.nickName);
        dest.writeString(this.id);
        dest.writeString(this.avatar);
        dest.writeString(this.userId);
    }

    public BMTeamTagUser(Parcel in) {
        this.tagId = in.readString();
        this.nickName = in.readString();
        this.id = in.readString();
        this.avatar = in.readString();
        this.userId = in.readString();
    }

    public static final Creator<BMTeamTagUser> CREATOR = new Creator<BMTeamTagUser>() {
        @Override
        public BMTeamTagUser createFromParcel(Parcel source) {
            return new BMTeamTagUser(source);
        }

        @Override
        public BMTeamTagUser[] newArray(int size) {
            return new BMTeamTagUser[size];
        }
    };
}
