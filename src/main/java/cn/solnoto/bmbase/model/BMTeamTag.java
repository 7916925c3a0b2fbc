/*
 * Represents a tag on a team, with its users and status, and parcels itself; it also inherits a
 * selected flag. getId falls back to tagId when id is null. The static helpers join a list of tags
 * into a comma-separated id string, or into a name string with a chosen divider. The parcel writer
 * and the Parcel constructor share one field order.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BMTeamTag extends BMTeamTagSelectable implements Parcelable {

    public String teamId;
    public String name;
    public String tagId;
    public String id;
    /**
     * Example: with id null and tagId "7", this returns "7"; once id is set, tagId is ignored.
     */
    public String getId() { return id==null ? tagId : id; }

    public List<BMTeamTagUser> users;
    public int status;

    /**
     * Joins getId() of each tag with commas and no spaces, so ids a, b and c give "a,b,c"; a null
     * or empty list yields an empty string, and a tag whose id and tagId are both null adds the
     * text "null".
     */
    public static String getTagIds(List<BMTeamTag> teamTags) {
        StringBuilder tagIdList = new StringBuilder();
        if (teamTags != null) {
            for (int i = 0; i < teamTags.size(); i++) {
                if (i > 0) {
                    tagIdList.append(",");
                }
                tagIdList.append(teamTags.get(i).getId());
            }
        }
        return tagIdList.toString();
    }


    /**
     * Uses " | " as the divider, so tags named A and B give "A | B".
     */
    public static String getTagNames(List<BMTeamTag> teamTags) {
        return getTagNames(teamTags, " | ");
    }

    public static String getTagNames(List<BMTeamTag> teamTags, String divider) {
        StringBuilder ret = new StringBuilder();
        if (teamTags != null) {
            for (int i = 0; i < teamTags.size(); i++) {
                if (i > 0) {
                    ret.append(divider);
                }
                // Joins the raw name field, not getId, and a null name is appended as the text
                // "null".
                ret.append(teamTags.get(i).name);
            }
        }
        return ret.toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public BMTeamTag() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teamId);
        dest.writeString(name);
        dest.writeString(tagId);
        dest.writeString(id);
        // The inherited selected flag is not written, so a parceled tag arrives with selected
        // false.
        dest.writeTypedList(users);
        dest.writeInt(status);
    }

    public BMTeamTag(Parcel in) {
        teamId = in.readString();
        name = in.readString();
        tagId = in.readString();
        id = in.readString();
        // Users come back through BMTeamTagUser.CREATOR as a new list, or as null when null was
        // written.
        users = in.createTypedArrayList(BMTeamTagUser.CREATOR);
        status = in.readInt();
    }

    public static final Creator<BMTeamTag> CREATOR = new Creator<BMTeamTag>() {
        @Override
        public BMTeamTag createFromParcel(Parcel source) {
            return new BMTeamTag(source);
        }

        @Override
        public BMTeamTag[] newArray(int size) {
            return new BMTeamTag[size];
        }
    };

}
