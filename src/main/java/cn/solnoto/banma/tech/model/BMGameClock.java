/*
 * Records the state of a game clock (status, current section, section-end, overtime and
 * penalty-shootout flags, and two second counts) and lets it travel inside a Parcel. writeToParcel
 * and the Parcel constructor handle the seven fields in the same order and with the same types,
 * and CREATOR rebuilds instances from that stream.
 */
package cn.solnoto.banma.tech.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMGameClock implements Parcelable {
    /**
     * Both second counts are longs written with writeLong; reading either one with readInt would
     * shift every field after it.
     */
    private long lastActivateUtcSeconds;
    private int isPenaltyShootout; // 状态中, 是否点球(0否, 1是)
    private String status;
    private int isOverTime; // 0否, 1是
    private long enclosedSeconds;
    private int currentSection;
    /**
     * isSectionEnd is an int flag like isOverTime, but nothing here limits any of these flags to 0
     * or 1.
     */
    private int isSectionEnd;

    public BMGameClock() {
    }

    public int getCurrentSection() {
        return currentSection;
    }

    public long getEnclosedSeconds() {
        return enclosedSeconds;
    }

    public int getIsOverTime() {
        return isOverTime;
    }

    public int getIsPenaltyShootout() {
        return isPenaltyShootout;
    }

    public int getIsSectionEnd() {
        return isSectionEnd;
    }

    public long getLastActivateUtcSeconds() {
        return lastActivateUtcSeconds;
    }

    public String getStatus() {
        return status;
    }

    public void setCurrentSection(int currentSection) {
        this.currentSection = currentSection;
    }

    public void setEnclosedSeconds(long enclosedSeconds) {
        this.enclosedSeconds = enclosedSeconds;
    }

    public void setIsOverTime(int isOverTime) {
        this.isOverTime = isOverTime;
    }

    public void setIsPenaltyShootout(int isPenaltyShootout) {
        this.isPenaltyShootout = isPenaltyShootout;
    }

    public void setIsSectionEnd(int isSectionEnd) {
        this.isSectionEnd = isSectionEnd;
    }

    public void setLastActivateUtcSeconds(long lastActivateUtcSeconds) {
        this.lastActivateUtcSeconds = lastActivateUtcSeconds;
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
        dest.writeLong(this.lastActivateUtcSeconds);
        dest.writeInt(this.isPenaltyShootout);
        // writeString accepts a null status, and readString in the constructor returns it as null
        // again.
        dest.writeString(this.status);
        dest.writeInt(this.isOverTime);
        dest.writeLong(this.enclosedSeconds);
        dest.writeInt(this.currentSection);
        dest.writeInt(this.isSectionEnd);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; a new field must be added at
     * the same position in both methods.
     */
    public BMGameClock(Parcel in) {
        this.lastActivateUtcSeconds = in.readLong();
        this.isPenaltyShootout = in.readInt();
        this.status = in.readString();
        this.isOverTime = in.readInt();
        this.enclosedSeconds = in.readLong();
        this.currentSection = in.readInt();
        this.isSectionEnd = in.readInt();
    }

    public static final Creator<BMGameClock> CREATOR = new Creator<BMGameClock>() {
        @Override
        public BMGameClock createFromParcel(Parcel source) {
            return new BMGameClock(source);
        }

        @Override
        public BMGameClock[] newArray(int size) {
            return new BMGameClock[size];
        }
    };
}
