/*
 * Holds a match clock's state and moves it between Android components as a Parcelable. The state
 * is the current section, the elapsed seconds, the last activation time in UTC seconds, a status
 * string and int flags for overtime, shootout and section end. writeToParcel and the Parcel
 * constructor handle the seven fields in one fixed order, and CREATOR calls that constructor. A
 * field added on one side must be added on the other at the same position.
 */
package cn.solnoto.banma.activity.game.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMGameClock implements Parcelable {
    /**
     * {"isPenaltyShootout":1,"lastActivateUtcSeconds":1445513025,"status":"stopped","isOverTime":1,"enclosedSeconds":0,"currentSection":1,"isSectionEnd":1}
     */

    private long lastActivateUtcSeconds;
    /**
     * The is-prefixed flags are ints, not booleans, as in the numeric sample above; nothing here
     * limits them to 0 or 1.
     */
    private int isPenaltyShootout;
    private String status;
    private int isOverTime;
    /**
     * Both second counts are longs, so they must be written with writeLong and read with readLong
     * to keep later fields aligned.
     */
    private long enclosedSeconds;
    private int currentSection;
    private int isSectionEnd;

    /**
     * Until the setters run, numbers stay 0 and status stays null.
     */
    public BMGameClock() {

    }


    /**
     * @return currentSection 第几节
     */
    public int getCurrentSection() {
        return currentSection;
    }

    /**
     * @return enclosedSeconds 已经经过的时间
     */
    public long getEnclosedSeconds() {
        return enclosedSeconds;
    }

    /**
     * @return isOverTime 是否加时赛
     */
    public int getIsOverTime() {

        return isOverTime;
    }

    /**
     * @return 是否点球赛
     */
    public int getIsPenaltyShootout() {
        return isPenaltyShootout;
    }

    /**
     * @return 是否结束
     */
    public int getIsSectionEnd() {
        return isSectionEnd;
    }

    /**
     * @return 最后调用 utc 时间 （秒数
     */
    public long getLastActivateUtcSeconds() {
        return lastActivateUtcSeconds;
    }

    /**
     * @return 比赛状态：已开始，已暂停，已结束，未计时
     */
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
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire layout is long, int, String, int, long, int, int.
        dest.writeLong(this.lastActivateUtcSeconds);
        dest.writeInt(this.isPenaltyShootout);
        dest.writeString(this.status);
        dest.writeInt(this.isOverTime);
        dest.writeLong(this.enclosedSeconds);
        dest.writeInt(this.currentSection);
        dest.writeInt(this.isSectionEnd);
    }

    public BMGameClock(Parcel in) {
        this.lastActivateUtcSeconds = in.readLong();
        this.isPenaltyShootout = in.readInt();
        // readString gives null when null was written, so a missing status survives the round
        // trip.
        this.status = in.readString();
        this.isOverTime = in.readInt();
        this.enclosedSeconds = in.readLong();
        this.currentSection = in.readInt();
        this.isSectionEnd = in.readInt();
    }

    /**
     * CREATOR is looked up by name when the clock is rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<BMGameClock> CREATOR = new Parcelable.Creator<BMGameClock>() {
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
