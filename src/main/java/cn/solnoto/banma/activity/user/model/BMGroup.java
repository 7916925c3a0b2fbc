/*
 * Carries a group's id, name and member list between screens as a Parcelable. writeToParcel writes
 * the three values in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package cn.solnoto.banma.activity.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One group of a team's members (e.g. "A组"): its id, name and members. Parcelable so the group
 * can be passed to and back from the group editor.
 */
public class BMGroup implements Parcelable {

    private String id;
    private String name;
    private ArrayList<BMGroupUser> users;

    public BMGroup() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing one side without
     * the other scrambles the values.
     */
    protected BMGroup(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.users = in.createTypedArrayList(BMGroupUser.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<BMGroupUser> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<BMGroupUser> users) {
        this.users = users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // writeTypedList writes a null list as a marker, so a group whose users is null comes back
        // with users null, not an empty list.
        dest.writeTypedList(this.users);
    }

    public static final Creator<BMGroup> CREATOR = new Creator<BMGroup>() {
        @Override
        public BMGroup createFromParcel(Parcel source) {
            return new BMGroup(source);
        }

        @Override
        public BMGroup[] newArray(int size) {
            return new BMGroup[size];
        }
    };
}
