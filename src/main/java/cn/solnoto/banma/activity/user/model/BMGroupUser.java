/*
 * Describes one member of a team group and lets Android pass it between components as a
 * Parcelable. Its thirteen fields are exposed through plain accessors. writeToParcel flattens them
 * into a Parcel, and the Parcel constructor reads them back in exactly the same sequence. CREATOR
 * is the hook Android uses to call that constructor. A field added to the class has to be appended
 * to both methods at the same position, or every later value is read into the wrong field.
 */
package cn.solnoto.banma.activity.user.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMGroupUser implements Parcelable {
    private String id;
    private String teamUser;
    private String temporaryId;
    private String nickName;
    private String mobile;
    private String number;
    private String avatar;
    /**
     * Stored as an int, not a boolean, and parcelled with writeInt, so any integer value survives
     * a round trip.
     */
    private int isParticipate;
    private boolean checked;
    private String tag;
    private String userId;
    private boolean hideable;
    private String teamUserNickName;

    public void setTeamUserNickName(String teamUserNickName) {
        this.teamUserNickName = teamUserNickName;
    }

    public String getTeamUserNickName() {
        return teamUserNickName;
    }

    /**
     * No-argument constructor for callers that fill the object through setters; unparcelling uses
     * the Parcel constructor instead.
     */
    public BMGroupUser() {
    }

    public String getTeamUser() {
        return teamUser;
    }

    public String getTemporaryId() {
        return temporaryId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNumber() {
        return number;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public int getIsParticipate() {
        return isParticipate;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getTag() {
        return tag;
    }

    public void setTeamUser(String teamUser) {
        this.teamUser = teamUser;
    }

    public void setTemporaryId(String temporaryId) {
        this.temporaryId = temporaryId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsParticipate(int isParticipate) {
        this.isParticipate = isParticipate;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHideable() {
        return hideable;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence differs from the declaration order (id goes out eleventh), and it is
        // the exact contract the Parcel constructor reads against.
        dest.writeString(this.teamUser);
        dest.writeString(this.temporaryId);
        dest.writeString(this.nickName);
        dest.writeString(this.mobile);
        dest.writeString(this.number);
        dest.writeString(this.avatar);
        // A boolean goes out as a single byte, 1 for true and 0 for false; the reader turns any
        // nonzero byte back into true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
        dest.writeString(this.userId);
        dest.writeByte(this.hideable ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeInt(this.isParticipate);
        dest.writeString(this.teamUserNickName);
    }

    /**
     * Reads values in the same order writeToParcel wrote them. Most of them are strings, so
     * swapping two readString calls would silently swap those fields instead of failing.
     */
    public BMGroupUser(Parcel in) {
        this.teamUser = in.readString();
        this.temporaryId = in.readString();
        this.nickName = in.readString();
        this.mobile = in.readString();
        this.number = in.readString();
        this.avatar = in.readString();
        this.checked = in.readByte() != 0;
        this.tag = in.readString();
        this.userId = in.readString();
        this.hideable = in.readByte() != 0;
        this.id = in.readString();
        this.isParticipate = in.readInt();
        this.teamUserNickName = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance, and newArray to size arrays when
     * unparcelling collections of this type.
     */
    public static final Creator<BMGroupUser> CREATOR = new Creator<BMGroupUser>() {
        @Override
        public BMGroupUser createFromParcel(Parcel source) {
            return new BMGroupUser(source);
        }

        @Override
        public BMGroupUser[] newArray(int size) {
            return new BMGroupUser[size];
        }
    };
}
