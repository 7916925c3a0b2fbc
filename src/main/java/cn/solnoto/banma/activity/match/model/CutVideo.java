/*
 * Parcelable record of one cut video clip: a preview bitmap, file path, timing, volume, labels and
 * the ids of its team and game. The fields are ordinary getters and setters. Only writeToParcel
 * and the Parcel constructor hold logic, and they must agree exactly on field order and types.
 */
package cn.solnoto.banma.activity.match.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class CutVideo implements Parcelable {
    /**
     * Lets the framework rebuild clips from a parcel, and creates typed arrays for Parcelable
     * array handling.
     */
    public static final Parcelable.Creator<CutVideo> CREATOR = new Parcelable.Creator<CutVideo>() {
        public CutVideo createFromParcel(Parcel parcel) {
            return new CutVideo(parcel);
        }

        public CutVideo[] newArray(int size) {
            return new CutVideo[size];
        }
    };
    private Bitmap bitmap;
    /**
     * Stored as a long, unlike duration, which is an int. The parcel format keeps this split, so
     * changing either type means changing both parcel methods.
     */
    private long cutMoment;
    private String cutTag;
    private int defaultAudioVolume;
    private int duration;
    private String gameId;
    private String path;
    private String streamLabel;
    private String subTitle;
    private String teamId;

    public CutVideo() {
    }

    /**
     * A method that returns void, not a constructor, despite sharing the class name. It has an
     * empty body.
     */
    public void CutVideo() {
    }

    public int describeContents() {
        return 0;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public long getCutMoment() {
        return this.cutMoment;
    }

    public String getCutTag() {
        return this.cutTag;
    }

    public int getDefaultAudioVolume() {
        return this.defaultAudioVolume;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getGameId() {
        return this.gameId;
    }

    public String getPath() {
        return this.path;
    }

    public String getStreamLabel() {
        return this.streamLabel;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTeamId() {
        return this.teamId;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCutMoment(long cutMoment) {
        this.cutMoment = cutMoment;
    }

    public void setCutTag(String cutTag) {
        this.cutTag = cutTag;
    }

    public void setDefaultAudioVolume(int defaultAudioVolume) {
        this.defaultAudioVolume = defaultAudioVolume;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStreamLabel(String streamLabel) {
        this.streamLabel = streamLabel;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    /**
     * The order is duration, bitmap, cutMoment, cutTag, teamId, gameId, subTitle, path,
     * defaultAudioVolume, streamLabel. Any new field must be added at the same position here and
     * in the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.duration);
        // The bitmap is written with its pixel data, so the parcel grows with the image size. A
        // null bitmap is written as a null marker.
        parcel.writeParcelable(this.bitmap, flags);
        parcel.writeLong(this.cutMoment);
        parcel.writeString(this.cutTag);
        parcel.writeString(this.teamId);
        parcel.writeString(this.gameId);
        parcel.writeString(this.subTitle);
        parcel.writeString(this.path);
        parcel.writeInt(this.defaultAudioVolume);
        parcel.writeString(this.streamLabel);
    }

    /**
     * Reads in the exact order used by writeToParcel. Each readString gives back null for a string
     * that was null when written.
     */
    public CutVideo(Parcel parcel) {
        this.duration = parcel.readInt();
        // Bitmap's class loader lets readParcelable find the Bitmap CREATOR.
        this.bitmap = (Bitmap) parcel.readParcelable(Bitmap.class.getClassLoader());
        this.cutMoment = parcel.readLong();
        this.cutTag = parcel.readString();
        this.teamId = parcel.readString();
        this.gameId = parcel.readString();
        this.subTitle = parcel.readString();
        this.path = parcel.readString();
        this.defaultAudioVolume = parcel.readInt();
        this.streamLabel = parcel.readString();
    }
}
