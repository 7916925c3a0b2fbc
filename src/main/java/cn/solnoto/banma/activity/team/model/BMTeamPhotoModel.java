/*
 * Photo model that several screens can pass to each other in a Parcel. writeToParcel writes id,
 * url, width, height, index and createUser, and the protected constructor reads them back in that
 * order. Only id, url and index have setters, so code that builds grid cells can fill those.
 * width, height and createUser come only from how the object was built or unparcelled.
 */
package cn.solnoto.banma.activity.team.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of a team album, feed, comment or market post: its id, url and pixel size. index is
 * the photo's place in the grid it is shown in (-1 for a blank cell); the server doesn't send it.
 */
public class BMTeamPhotoModel implements Parcelable {

    private String id;
    private String url;
    private int width;
    private int height;
    /**
     * A new instance starts at 0, so a blank cell must set -1 explicitly. index is parcelled too,
     * so the grid place survives being passed to another screen.
     */
    private int index;
    private String createUser;

    public BMTeamPhotoModel() {
    }

    /**
     * The order must mirror writeToParcel. The ints width, height and index sit between strings,
     * so a misplaced read shifts all later fields and mixes int and string slots.
     */
    protected BMTeamPhotoModel(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.index = in.readInt();
        this.createUser = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** Id of the user who uploaded the photo. */
    public String getCreateUser() {
        return createUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.index);
        dest.writeString(this.createUser);
    }

    public static final Creator<BMTeamPhotoModel> CREATOR = new Creator<BMTeamPhotoModel>() {
        @Override
        public BMTeamPhotoModel createFromParcel(Parcel source) {
            return new BMTeamPhotoModel(source);
        }

        @Override
        public BMTeamPhotoModel[] newArray(int size) {
            return new BMTeamPhotoModel[size];
        }
    };
}
