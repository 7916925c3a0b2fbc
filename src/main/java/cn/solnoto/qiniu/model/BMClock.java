/*
 * Stores a game clock state behind getters and setters and serializes it to an Android Parcel. The
 * write order differs from the declaration order: prepareDone, status, enclosedSeconds,
 * isOverTime, lastActivateUtcSeconds, isPenaltyShootout, currentSection. The Parcel constructor
 * must read in that same order.
 */
package cn.solnoto.qiniu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMClock implements Parcelable {

    private int prepareDone;

    private String status;

    /** 最后一次开始时的UTC秒数 **/
    private long lastActivateUtcSeconds;

    private int enclosedSeconds;

    private int isOverTime;

    /** 是否点球大战 **/
    private int isPenaltyShootout;


    /** 第几节 **/
    private int currentSection;

    /**
     * Leaves status null and every number 0.
     */
    public BMClock() {
    }

    /**
     * Returns the one static CREATOR the framework uses; no new creator is built per call.
     */
    public static Creator<BMClock> getCREATOR() {
        return CREATOR;
    }

    public int getCurrentSection() {
        return currentSection;
    }

    public int getEnclosedSeconds() {
        return enclosedSeconds;
    }

    public int getIsOverTime() {
        return isOverTime;
    }

    public int getIsPenaltyShootout() {
        return isPenaltyShootout;
    }

    public long getLastActivateUtcSeconds() {
        return lastActivateUtcSeconds;
    }

    public int getPrepareDone() {
        return prepareDone;
    }

    public String getStatus() {
        return status;
    }

    public void setCurrentSection(int currentSection) {
        this.currentSection = currentSection;
    }

    public void setEnclosedSeconds(int enclosedSeconds) {
        this.enclosedSeconds = enclosedSeconds;
    }

    public void setIsOverTime(int isOverTime) {
        this.isOverTime = isOverTime;
    }

    public void setIsPenaltyShootout(int isPenaltyShootout) {
        this.isPenaltyShootout = isPenaltyShootout;
    }

    public void setLastActivateUtcSeconds(long lastActivateUtcSeconds) {
        this.lastActivateUtcSeconds = lastActivateUtcSeconds;
    }

    public void setPrepareDone(int prepareDone) {
        this.prepareDone = prepareDone;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each read in the Parcel constructor mirrors one write here. Swapping two int writes
        // would silently swap their values, and moving status relative to an int would misread the
        // rest of the stream.
        dest.writeInt(this.prepareDone);
        dest.writeString(this.status);
        dest.writeInt(this.enclosedSeconds);
        dest.writeInt(this.isOverTime);
        // writeLong must pair with readLong; reading an int here would leave 4 bytes behind and
        // misread isPenaltyShootout and currentSection.
        dest.writeLong(this.lastActivateUtcSeconds);
        dest.writeInt(this.isPenaltyShootout);
        dest.writeInt(this.currentSection);
    }

    public BMClock(Parcel in) {
        this.prepareDone = in.readInt();
        this.status = in.readString();
        this.enclosedSeconds = in.readInt();
        this.isOverTime = in.readInt();
        this.lastActivateUtcSeconds = in.readLong();
        this.isPenaltyShootout = in.readInt();
        this.currentSection = in.readInt();
    }

    public static final Parcelable.Creator<BMClock> CREATOR = new Parcelable.Creator<BMClock>() {
        @Override
        public BMClock createFromParcel(Parcel source) {
            return new BMClock(source);
        }

        @Override
        public BMClock[] newArray(int size) {
            return new BMClock[size];
        }
    };
}
