/*
 * Holds one game stage record of five ints (id, seq, homeScore, awayScore, status) behind getters
 * and setters and passes it through an Android Parcel. The ints are written and read in the same
 * order, so a stage with id 7, seq 2, scores 3 and 1 and status 5 becomes the sequence 7, 2, 3, 1,
 * 5 and comes back unchanged.
 */
package cn.solnoto.qiniu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMGameStage implements Parcelable {
    private int id;
    /** 第几节 **/
    private int seq;
    /** 主队得分 **/
    private int homeScore;
    /** 客队得分 **/
    private int awayScore;
    /** 比赛状态 **/
    private int status;

    public int getAwayScore() {
        return awayScore;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public int getId() {
        return id;
    }

    public int getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All five values are ints, so a swapped pair would not fail on read; it would quietly
        // exchange those two values.
        dest.writeInt(this.id);
        dest.writeInt(this.seq);
        dest.writeInt(this.homeScore);
        dest.writeInt(this.awayScore);
        dest.writeInt(this.status);
    }

    /**
     * Leaves all five fields at 0.
     */
    public BMGameStage() {
    }

    public BMGameStage(Parcel in) {
        this.id = in.readInt();
        this.seq = in.readInt();
        this.homeScore = in.readInt();
        this.awayScore = in.readInt();
        this.status = in.readInt();
    }

    public static final Creator<BMGameStage> CREATOR = new Creator<BMGameStage>() {
        @Override
        public BMGameStage createFromParcel(Parcel source) {
            return new BMGameStage(source);
        }

        @Override
        public BMGameStage[] newArray(int size) {
            return new BMGameStage[size];
        }
    };
}
