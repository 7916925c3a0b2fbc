/*
 * Carries one game's live-broadcast data: ids, team names and badges, scores and penalty counts,
 * stream keys, status ints, icons, dates and venue. It also holds nested BMClock, BMGameStage,
 * BMMatchIcon3Model and BMBaseball objects and serializes the whole tree to an Android Parcel.
 * writeToParcel fixes the field order, and the Parcel constructor and readFromParcel both replay
 * it, so all three must change together. Nested objects go through writeParcelable, which hands
 * each child to its own writeToParcel, so a change in a child's layout stays inside that child's
 * class.
 */
package cn.solnoto.qiniu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMGameLiveInfo implements Parcelable {

    public int emergencyStatus;
    public String emergencyStreamKey;
    public String id;
    /**
     * Several ints share one declaration; declaration order has no effect on the parcel layout,
     * which only writeToParcel sets.
     */
    public int liveStatus, homePenalty, awayPenalty;

    public String awayTeamId;
    public int homeScore;
    public String homeTeamId;
    public int liveRoomStatus, liveRoomChargeStatus, liveStreamStatus;

    public String matchId;
    public String awayTeamName;
    public String streamKey;
    public String homeTeamName;
    public String officalIcon;
    public int awayScore, gameFinish;

    /**
     * Nested values may be null: writeParcelable records a null marker and readParcelable returns
     * null for it, so a missing clock stays missing after a round trip.
     */
    public BMClock clock;

    public String awayLiveClothesColor;
    public String homeLiveClothesColor;
    public String matchIcon, matchName;
    public String sportType, type, catalog;


    public BMGameStage gameStage;

    public String matchIcon2;
    public String matchIcon4;
    public BMMatchIcon3Model matchIcon3;//大赛logo动画
    /**
     * Stored in the parcel as one byte, 1 for true and 0 for false.
     */
    public boolean liveBrandingEnabled;

    public String matchIcon3Type;

    public String homeTeamBadge, awayTeamBadge, name;

    public String beginDate;
    public String endDate;
    public String location;
    public String venueName;

    public BMBaseball baseBall;


    /**
     * Leaves every field null, 0 or false until assigned.
     */
    public BMGameLiveInfo() {
    }

    /**
     * Refills this existing instance from a parcel in the same sequence as the Parcel constructor.
     * All 41 fields are overwritten, so no value from an earlier read survives. The parcel must be
     * positioned at the start of a record written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.liveStatus = source.readInt();
        this.awayTeamId = source.readString();
        this.homeScore = source.readInt();
        this.homeTeamId = source.readString();
        this.liveRoomStatus = source.readInt();
        this.matchId = source.readString();
        this.liveRoomChargeStatus = source.readInt();
        this.awayTeamName = source.readString();
        this.streamKey = source.readString();
        this.homeTeamName = source.readString();
        this.officalIcon = source.readString();
        this.liveStreamStatus = source.readInt();
        this.awayScore = source.readInt();
        // readParcelable needs a class loader that can resolve the nested class; the class's own
        // loader serves for BMClock.
        this.clock = source.readParcelable(BMClock.class.getClassLoader());
        this.awayLiveClothesColor = source.readString();
        this.homeLiveClothesColor = source.readString();
        this.gameFinish = source.readInt();
        this.matchIcon = source.readString();
        this.matchName = source.readString();
        // type, catalog and sportType are written in this order, not in declaration order. All
        // three are strings, so a mismatch would not fail; it would swap their values.
        this.type = source.readString();
        this.catalog = source.readString();
        this.sportType = source.readString();
        this.gameStage = source.readParcelable(BMGameStage.class.getClassLoader());
        this.matchIcon2 = source.readString();
        this.matchIcon4 = source.readString();
        this.matchIcon3 = source.readParcelable(BMMatchIcon3Model.class.getClassLoader());
        // Any nonzero byte reads as true.
        this.liveBrandingEnabled = source.readByte() != 0;
        this.matchIcon3Type = source.readString();
        this.homeTeamBadge = source.readString();
        this.awayTeamBadge = source.readString();
        this.name = source.readString();
        this.beginDate = source.readString();
        this.endDate = source.readString();
        this.location = source.readString();
        this.venueName = source.readString();
        // The emergency fields and penalty counts come near the end of the record even though they
        // are declared first; reading them earlier would misalign every later field.
        this.emergencyStreamKey = source.readString();
        this.emergencyStatus = source.readInt();
        this.homePenalty = source.readInt();
        this.awayPenalty = source.readInt();
        baseBall = source.readParcelable(BMMatchIcon3Model.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the record layout: 26 strings, 10 ints, one byte and 4 nested parcelables,
        // interleaved. Both readers must consume the same 41 values in this order.
        dest.writeString(this.id);
        dest.writeInt(this.liveStatus);
        dest.writeString(this.awayTeamId);
        dest.writeInt(this.homeScore);
        dest.writeString(this.homeTeamId);
        dest.writeInt(this.liveRoomStatus);
        dest.writeString(this.matchId);
        dest.writeInt(this.liveRoomChargeStatus);
        dest.writeString(this.awayTeamName);
        dest.writeString(this.streamKey);
        dest.writeString(this.homeTeamName);
        dest.writeString(this.officalIcon);
        dest.writeInt(this.liveStreamStatus);
        dest.writeInt(this.awayScore);
        // The incoming flags are passed on so each child is written with the same flags.
        dest.writeParcelable(this.clock, flags);
        dest.writeString(this.awayLiveClothesColor);
        dest.writeString(this.homeLiveClothesColor);
        dest.writeInt(this.gameFinish);
        dest.writeString(this.matchIcon);
        dest.writeString(this.matchName);
        dest.writeString(this.type);
        dest.writeString(this.catalog);
        dest.writeString(this.sportType);
        dest.writeParcelable(this.gameStage, flags);
        dest.writeString(this.matchIcon2);
        dest.writeString(this.matchIcon4);
        dest.writeParcelable(this.matchIcon3, flags);
        dest.writeByte(this.liveBrandingEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.matchIcon3Type);
        dest.writeString(this.homeTeamBadge);
        dest.writeString(this.awayTeamBadge);
        dest.writeString(this.name);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.location);
        dest.writeString(this.venueName);
        dest.writeString(this.emergencyStreamKey);
        dest.writeInt(this.emergencyStatus);
        dest.writeInt(this.homePenalty);
        dest.writeInt(this.awayPenalty);
        // New fields belong after this last write and at the same tail in both readers, which
        // keeps the existing prefix readable.
        dest.writeParcelable(this.baseBall, flags);
    }

    /**
     * Used by CREATOR to build a fresh instance in one step; it must match readFromParcel read for
     * read.
     */
    public BMGameLiveInfo(Parcel in) {
        this.id = in.readString();
        this.liveStatus = in.readInt();
        this.awayTeamId = in.readString();
        this.homeScore = in.readInt();
        this.homeTeamId = in.readString();
        this.liveRoomStatus = in.readInt();
        this.matchId = in.readString();
        this.liveRoomChargeStatus = in.readInt();
        this.awayTeamName = in.readString();
        this.streamKey = in.readString();
        this.homeTeamName = in.readString();
        this.officalIcon = in.readString();
        this.liveStreamStatus = in.readInt();
        this.awayScore = in.readInt();
        this.clock = in.readParcelable(BMClock.class.getClassLoader());
        this.awayLiveClothesColor = in.readString();
        this.homeLiveClothesColor = in.readString();
        this.gameFinish = in.readInt();
        this.matchIcon = in.readString();
        this.matchName = in.readString();
        this.type = in.readString();
        this.catalog = in.readString();
        this.sportType = in.readString();
        this.gameStage = in.readParcelable(BMGameStage.class.getClassLoader());
        this.matchIcon2 = in.readString();
        this.matchIcon4 = in.readString();
        this.matchIcon3 = in.readParcelable(BMMatchIcon3Model.class.getClassLoader());
        this.liveBrandingEnabled = in.readByte() != 0;
        this.matchIcon3Type = in.readString();
        this.homeTeamBadge = in.readString();
        this.awayTeamBadge = in.readString();
        this.name = in.readString();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.location = in.readString();
        this.venueName = in.readString();
        this.emergencyStreamKey = in.readString();
        this.emergencyStatus = in.readInt();
        this.homePenalty = in.readInt();
        this.awayPenalty = in.readInt();
        baseBall = in.readParcelable(BMMatchIcon3Model.class.getClassLoader());
    }

    /**
     * The framework calls this to rebuild instances and typed arrays from a parcel.
     */
    public static final Creator<BMGameLiveInfo> CREATOR = new Creator<BMGameLiveInfo>() {
        @Override
        public BMGameLiveInfo createFromParcel(Parcel source) {
            return new BMGameLiveInfo(source);
        }

        @Override
        public BMGameLiveInfo[] newArray(int size) {
            return new BMGameLiveInfo[size];
        }
    };
}
