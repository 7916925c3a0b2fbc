/*
 * Holds a file key, a mime type and integer timing values (show interval, runs count and fade-in,
 * normal and fade-out seconds), and passes them through an Android Parcel. writeToParcel and the
 * Parcel constructor follow the order of the field declarations and must stay in step with each
 * other.
 */
package cn.solnoto.qiniu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMMatchIcon3Model implements Parcelable {


    /**
     * Leaves both strings null and every count 0.
     */
    public BMMatchIcon3Model() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two strings sit at positions two and four, between ints; the constructor must mirror
        // this exact sequence.
        dest.writeInt(this.showIntervalSeconds);
        dest.writeString(this.fileKey);
        dest.writeInt(this.runsToShow);
        dest.writeString(this.mimeType);
        dest.writeInt(this.fadeInSeconds);
        dest.writeInt(this.normalSeconds);
        dest.writeInt(this.fadeOutSeconds);
    }

    public BMMatchIcon3Model(Parcel in) {
        this.showIntervalSeconds = in.readInt();
        this.fileKey = in.readString();
        this.runsToShow = in.readInt();
        this.mimeType = in.readString();
        this.fadeInSeconds = in.readInt();
        this.normalSeconds = in.readInt();
        this.fadeOutSeconds = in.readInt();
    }

    /**
     * CREATOR appears before the instance fields in the source. This works because it only builds
     * instances when called, which happens after class setup.
     */
    public static final Creator<BMMatchIcon3Model> CREATOR = new Creator<BMMatchIcon3Model>() {
        @Override
        public BMMatchIcon3Model createFromParcel(Parcel source) {
            return new BMMatchIcon3Model(source);
        }

        @Override
        public BMMatchIcon3Model[] newArray(int size) {
            return new BMMatchIcon3Model[size];
        }
    };

    private int showIntervalSeconds;
    private String fileKey;
    private int runsToShow;
    private String mimeType;
    /**
     * The three phase lengths are independent ints; nothing here checks their sign or relates them
     * to showIntervalSeconds.
     */
    private int fadeInSeconds;
    private int normalSeconds;
    private int fadeOutSeconds;

    public int getFadeInSeconds() {
        return fadeInSeconds;
    }

    public int getFadeOutSeconds() {
        return fadeOutSeconds;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getNormalSeconds() {
        return normalSeconds;
    }

    public int getRunsToShow() {
        return runsToShow;
    }

    public int getShowIntervalSeconds() {
        return showIntervalSeconds;
    }

    public void setFadeInSeconds(int fadeInSeconds) {
        this.fadeInSeconds = fadeInSeconds;
    }

    public void setFadeOutSeconds(int fadeOutSeconds) {
        this.fadeOutSeconds = fadeOutSeconds;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setNormalSeconds(int normalSeconds) {
        this.normalSeconds = normalSeconds;
    }

    public void setRunsToShow(int runsToShow) {
        this.runsToShow = runsToShow;
    }

    public void setShowIntervalSeconds(int showIntervalSeconds) {
        this.showIntervalSeconds = showIntervalSeconds;
    }
}
