/*
 * Team history entry that can cross Android component boundaries as a Parcel. writeToParcel writes
 * its twelve strings and then the editable int, and the protected constructor reads them back in
 * that same order. CREATOR rebuilds one entry or an array of them. Outside code can only read the
 * fields, because the class has no setters.
 */
package cn.solnoto.banma.activity.team.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a team's history (e.g. founding, a match result, an honour): what it is (type:
 * "establish", "match", ...), its title, result, place and date, the object it refers to (objId,
 * e.g. the match), and who last edited it. editable > 0 lets the current user edit it.
 */
public class BMTeamHistoryModel implements Parcelable {

    private String id;
    private String type;
    private String objId;
    private String title;
    private String result;
    private String location;
    /**
     * Kept as text, like editDate; this class never parses or checks either date.
     */
    private String recordDate;
    private String matchIcon;
    private String createUser;
    private String editor;
    private String editorRole;
    private String editDate;
    /**
     * Stored and parcelled as an int (writeInt/readInt), so an edit-rights test should compare it
     * with 0 and not expect exactly 1; both 0 and negative values mean read-only.
     */
    private int editable;

    public BMTeamHistoryModel() {
    }

    /**
     * Each read must match writeToParcel's order: the twelve strings come first and editable last.
     * A field inserted in only one of the two methods shifts every value after it, for example
     * title would then receive objId's text.
     */
    protected BMTeamHistoryModel(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.objId = in.readString();
        this.title = in.readString();
        this.result = in.readString();
        this.location = in.readString();
        this.recordDate = in.readString();
        this.matchIcon = in.readString();
        this.createUser = in.readString();
        this.editor = in.readString();
        this.editorRole = in.readString();
        this.editDate = in.readString();
        this.editable = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getObjId() {
        return objId;
    }

    public String getTitle() {
        return title;
    }

    public String getResult() {
        return result;
    }

    public String getLocation() {
        return location;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getMatchIcon() {
        return matchIcon;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getEditor() {
        return editor;
    }

    public String getEditorRole() {
        return editorRole;
    }

    public String getEditDate() {
        return editDate;
    }

    public int getEditable() {
        return editable;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and one int are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.objId);
        dest.writeString(this.title);
        dest.writeString(this.result);
        dest.writeString(this.location);
        dest.writeString(this.recordDate);
        dest.writeString(this.matchIcon);
        dest.writeString(this.createUser);
        dest.writeString(this.editor);
        dest.writeString(this.editorRole);
        dest.writeString(this.editDate);
        dest.writeInt(this.editable);
    }

    /**
     * Must stay public, static and named CREATOR, because Android looks the field up by that name
     * to rebuild the object from a Parcel.
     */
    public static final Creator<BMTeamHistoryModel> CREATOR = new Creator<BMTeamHistoryModel>() {
        @Override
        public BMTeamHistoryModel createFromParcel(Parcel source) {
            return new BMTeamHistoryModel(source);
        }

        @Override
        public BMTeamHistoryModel[] newArray(int size) {
            return new BMTeamHistoryModel[size];
        }
    };
}
