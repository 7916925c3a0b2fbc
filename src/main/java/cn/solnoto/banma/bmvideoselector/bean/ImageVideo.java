/*
 * Parcelable holder for two strings. The parcel constructor reads path and then duration, the same
 * order in which writeToParcel writes them, so both must change together or the fields would swap.
 * CREATOR is the static the platform uses to rebuild instances, singly or as arrays.
 */
package cn.solnoto.banma.bmvideoselector.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video picked from the media store: its file path and its duration in milliseconds (as the
 * media store string). Passed to the preview screens in the "extra_video_items" list.
 */
public class ImageVideo implements Parcelable {

    public String path;
    public String duration;

    public ImageVideo() {
    }

    protected ImageVideo(Parcel in) {
        path = in.readString();
        duration = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageVideo> CREATOR = new Creator<ImageVideo>() {
        @Override
        public ImageVideo createFromParcel(Parcel in) {
            return new ImageVideo(in);
        }

        @Override
        public ImageVideo[] newArray(int size) {
            return new ImageVideo[size];
        }
    };
}
