/*
 * Extends the deeplink video with three title strings, an object id and type, and a video id, and
 * carries them through Android parcels. The parcel layout is the BMVideo fields, then deeplink,
 * then the six strings added here. Each level of the hierarchy therefore appends to the bytes
 * written by its parent.
 */
package cn.solnoto.banma.activity.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMHomeMatchVideo extends BMDeeplinkVideo {
    private String titleB;
    private String titleA;
    private String titleC;
    private String objId;
    private String objType;
    private String videoId;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getObjId() {
        return objId;
    }

    public String getObjType() {
        return objType;
    }

    public String getTitleA() {
        return titleA;
    }

    public String getTitleB() {
        return titleB;
    }

    public String getTitleC() {
        return titleC;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public void setTitleA(String titleA) {
        this.titleA = titleA;
    }

    public void setTitleB(String titleB) {
        this.titleB = titleB;
    }

    public void setTitleC(String titleC) {
        this.titleC = titleC;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The write order here is titleB, titleA, titleC, objId, objType, videoId, and the Parcel
        // constructor reads in that same order. Changing one side without the other would, for
        // example, put titleA's text into titleB.
        dest.writeString(this.titleB);
        dest.writeString(this.titleA);
        dest.writeString(this.titleC);
        dest.writeString(this.objId);
        dest.writeString(this.objType);
        dest.writeString(this.videoId);
    }

    public BMHomeMatchVideo() {
    }

    public BMHomeMatchVideo(Parcel in) {
        // super(in) consumes the BMVideo fields and deeplink first, which leaves the read position
        // at titleB.
        super(in);
        this.titleB = in.readString();
        this.titleA = in.readString();
        this.titleC = in.readString();
        this.objId = in.readString();
        this.objType = in.readString();
        this.videoId = in.readString();
    }

    /**
     * This CREATOR hides the inherited BMVideo.CREATOR. Readers asking for
     * BMHomeMatchVideo.CREATOR get full subclass instances, including the six extra strings.
     */
    public static final Parcelable.Creator<BMHomeMatchVideo> CREATOR = new Parcelable.Creator<BMHomeMatchVideo>() {
        @Override
        public BMHomeMatchVideo createFromParcel(Parcel source) {
            return new BMHomeMatchVideo(source);
        }

        @Override
        public BMHomeMatchVideo[] newArray(int size) {
            return new BMHomeMatchVideo[size];
        }
    };
}
