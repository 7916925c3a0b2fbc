/*
 * Carries one sub-game's scores, names and ids for two sides, a and b, plus a sequence number and
 * its own ids, and parcels them. writeToParcel, readFromParcel and the Parcel constructor all use
 * the same nine-value order, so a change must touch all three together. Only the string and int
 * fields travel; away and home are not written, so on the receiving side they stay null.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMSubGame implements Parcelable {

    public String gameId;
    public String bName;
    public int aScore;
    public String aName;
    public int bScore;

    public String id;
    public int bId;
    public int aId;
    public int seq;

    public BMGroupTeam away;
    public BMGroupTeam home;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(gameId);
        dest.writeString(bName);
        dest.writeInt(aScore);
        dest.writeString(aName);
        dest.writeInt(bScore);
        dest.writeString(id);
        dest.writeInt(bId);
        dest.writeInt(aId);
        dest.writeInt(seq);
    }

    /**
     * Refills an existing instance from a parcel, whereas the Parcel constructor creates a new one
     * with the same reads.
     */
    public void readFromParcel(Parcel reply) {
        gameId = reply.readString();
        bName = reply.readString();
        aScore = reply.readInt();
        aName = reply.readString();
        bScore = reply.readInt();
        id = reply.readString();
        bId = reply.readInt();
        aId = reply.readInt();
        seq = reply.readInt();
    }


    /**
     * CREATOR builds through the Parcel constructor, not through readFromParcel.
     */
    public static final Creator<BMSubGame> CREATOR = new Creator<BMSubGame>() {
        public BMSubGame createFromParcel(Parcel source) {
            return new BMSubGame(source);
        }

        public BMSubGame[] newArray(int size) {
            return new BMSubGame[size];
        }
    };

    public BMSubGame() {
    }

    public BMSubGame(Parcel source) {
        android.os.Parcel reply = source;
        gameId = reply.readString();
        bName = reply.readString();
        aScore = reply.readInt();
        aName = reply.readString();
        bScore = reply.readInt();
        id = reply.readString();
        bId = reply.readInt();
        aId = reply.readInt();
        seq = reply.readInt();
    }
}
