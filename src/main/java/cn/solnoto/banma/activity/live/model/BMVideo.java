/*
 * Carries a video's metadata and counters and serializes them with Android's Parcel so videos can
 * be passed between components. writeToParcel and the Parcel constructor walk the twelve fields in
 * one fixed order. Subclasses append their own fields after calling super, so this order is the
 * base of every subclass layout. Unset strings stay null and ints stay 0.
 */
package cn.solnoto.banma.activity.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMVideo implements Parcelable {
    private String id;
    private int pvCount;
    private String title;
    private String poster;
    private String url;
    private int likeCount;
    private int commentCount;
    private int bookmarkCount;
    /**
     * width, height and duration are plain ints with no unit or range enforced here. A zero height
     * is passed on unchanged, so any caller dividing width by height must handle it.
     */
    private int width;
    private int height;
    private int duration;
    /**
     * liked is an int flag rather than a boolean and is written with writeInt like the counters.
     */
    private int liked;

    public String getId() {
        return id;
    }

    public int getPvCount() {
        return pvCount;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public String getUrl() {
        return url;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getBookmarkCount() {
        return bookmarkCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }

    public int getLiked() {
        return liked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setBookmarkCount(int bookmarkCount) {
        this.bookmarkCount = bookmarkCount;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    /**
     * The no-argument constructor leaves every field at its default, for code that fills values
     * through setters.
     */
    public BMVideo() {
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns that null again, so unset strings
        // survive the round trip as null.
        dest.writeString(this.id);
        dest.writeInt(this.pvCount);
        dest.writeString(this.title);
        dest.writeString(this.poster);
        dest.writeString(this.url);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.bookmarkCount);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.duration);
        dest.writeInt(this.liked);
    }

    /**
     * Reads must mirror writeToParcel exactly. If pvCount and title were swapped here, readInt
     * would consume part of a string's encoding and every later field would be misread.
     */
    public BMVideo(Parcel in) {
        this.id = in.readString();
        this.pvCount = in.readInt();
        this.title = in.readString();
        this.poster = in.readString();
        this.url = in.readString();
        this.likeCount = in.readInt();
        this.commentCount = in.readInt();
        this.bookmarkCount = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readInt();
        this.liked = in.readInt();
    }

    /**
     * CREATOR rebuilds a plain BMVideo through the Parcel constructor. newArray supplies the typed
     * array Android needs when reading arrays of videos.
     */
    public static final Parcelable.Creator<BMVideo> CREATOR = new Parcelable.Creator<BMVideo>() {
        @Override
        public BMVideo createFromParcel(Parcel source) {
            return new BMVideo(source);
        }

        @Override
        public BMVideo[] newArray(int size) {
            return new BMVideo[size];
        }
    };
}
