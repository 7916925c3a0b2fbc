/*
 * Parcelable bundle of a match, a player and a team, so one user's card can be passed between
 * Android components. writeToParcel, the Parcel constructor and readFromParcel must all use the
 * same entry order: match, player, team. The games list has no accessors and is not part of the
 * parcel format.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.banma.activity.match.view.BMMatch;
import cn.solnoto.bmbase.model.BMTeam;

import java.util.List;

public class BMUserCard implements Parcelable {
    /**
     * Used by the Android framework to rebuild cards from a parcel. It delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BMUserCard> CREATOR = new Parcelable.Creator<BMUserCard>() {
        public BMUserCard createFromParcel(Parcel parcel) {
            return new BMUserCard(parcel);
        }

        public BMUserCard[] newArray(int size) {
            return new BMUserCard[size];
        }
    };
    public List<BMRollCallGameInfo> games;
    public BMMatch match;
    public BMPlayer player;
    public BMTeam team;

    public BMUserCard() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Fills an existing instance from a parcel. It must read in the order writeToParcel wrote, or
     * the casts will meet the wrong type.
     */
    public void readFromParcel(Parcel parcel) {
        // Uses the class loader of each field's own type, so that readParcelable can find that
        // type's CREATOR.
        this.match = (BMMatch) parcel.readParcelable(BMMatch.class.getClassLoader());
        this.player = (BMPlayer) parcel.readParcelable(BMPlayer.class.getClassLoader());
        this.team = (BMTeam) parcel.readParcelable(BMTeam.class.getClassLoader());
    }

    /**
     * A null field is written as a null marker by writeParcelable, and readParcelable gives it
     * back as null.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.match, flags);
        parcel.writeParcelable(this.player, flags);
        parcel.writeParcelable(this.team, flags);
    }

    /**
     * Same reads as readFromParcel, done at construction time for CREATOR.
     */
    public BMUserCard(Parcel parcel) {
        this.match = (BMMatch) parcel.readParcelable(BMMatch.class.getClassLoader());
        this.player = (BMPlayer) parcel.readParcelable(BMPlayer.class.getClassLoader());
        this.team = (BMTeam) parcel.readParcelable(BMTeam.class.getClassLoader());
    }
}
