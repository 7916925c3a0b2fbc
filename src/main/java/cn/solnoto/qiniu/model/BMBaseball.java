/*
 * Holds baseball game values as public fields: two strings (gameId, attackTeamId) and eleven ints
 * for runs, errors, hits, outs, section and base statuses. It copies them through an Android
 * Parcel, where writeToParcel and the Parcel constructor walk the fields in declaration order and
 * must stay in step.
 */
package cn.solnoto.qiniu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMBaseball implements Parcelable{

    public String gameId;
    public int homeTeamRun;
    public int homeTeamError;
    public String attackTeamId;
    public int section;

    public int baseThreeStatus;
    public int baseOneStatus;
    public int attackTeamOut;
    public int awayTeamRun;
    public int baseTwoStatus;
    public int awayTeamError;
    public int homeTeamHit;
    public int awayTeamHit;
    /**
     * Leaves both strings null and every int 0.
     */
    public BMBaseball(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two strings sit at positions one and four of the record, so reading an int where a
        // string was written shifts every later value.
        dest.writeString(this.gameId);
        dest.writeInt(this.homeTeamRun);
        dest.writeInt(this.homeTeamError);
        dest.writeString(this.attackTeamId);
        dest.writeInt(this.section);
        dest.writeInt(this.baseThreeStatus);
        dest.writeInt(this.baseOneStatus);
        dest.writeInt(this.attackTeamOut);
        dest.writeInt(this.awayTeamRun);
        dest.writeInt(this.baseTwoStatus);
        dest.writeInt(this.awayTeamError);
        dest.writeInt(this.homeTeamHit);
        dest.writeInt(this.awayTeamHit);
    }

    /**
     * Null strings written by writeString come back as null here.
     */
    public BMBaseball(Parcel in) {
        this.gameId = in.readString();
        this.homeTeamRun = in.readInt();
        this.homeTeamError = in.readInt();
        this.attackTeamId = in.readString();
        this.section = in.readInt();
        this.baseThreeStatus = in.readInt();
        this.baseOneStatus = in.readInt();
        this.attackTeamOut = in.readInt();
        this.awayTeamRun = in.readInt();
        this.baseTwoStatus = in.readInt();
        this.awayTeamError = in.readInt();
        this.homeTeamHit = in.readInt();
        this.awayTeamHit = in.readInt();
    }

    /**
     * The framework calls this to rebuild instances and typed arrays from a parcel.
     */
    public static final Creator<BMBaseball> CREATOR = new Creator<BMBaseball>() {
        @Override
        public BMBaseball createFromParcel(Parcel source) {
            return new BMBaseball(source);
        }

        @Override
        public BMBaseball[] newArray(int size) {
            return new BMBaseball[size];
        }
    };
}
