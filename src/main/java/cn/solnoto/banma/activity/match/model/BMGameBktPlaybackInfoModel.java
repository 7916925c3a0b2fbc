/*
 * Bundles one moment of game playback: the clock, per-side scores, foul and pause counts, three
 * roster lists, the game info, and the current and previous basketball events. Getters and setters
 * store and return references directly, so a list handed in is shared with the caller, not copied.
 * The object crosses Android component boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor must walk the same fifteen values, gameClock through awayScore, in exactly the same
 * order.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.banma.activity.game.model.BMGameClock;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import java.util.List;

public class BMGameBktPlaybackInfoModel implements Parcelable {
    private BMGameClock gameClock;
    /**
     * There are two score pairs, the PlayerScore fields and homeScore/awayScore. Nothing here
     * links them, so each setter changes only its own value.
     */
    private int awayPlayerScore;
    private int awayFoulCount;
    private int awayPauseCount;
    private int homePlayerScore;
    private int homeFoulCount;
    private BMGameInfoModel game;
    private int homePauseCount;
    /**
     * homeRosters, awayRosters and rosters are independent lists. Filling one does not fill the
     * others, and each is parceled on its own.
     */
    private List<BMRoster> homeRosters;
    private List<BMRoster> awayRosters;
    private List<BMRoster> rosters;
    /**
     * lastEvent and event are separate references. Nothing here moves event into lastEvent when a
     * new event is set, so callers must set both.
     */
    private BasketballEventModel lastEvent;
    private BasketballEventModel event;
    private int homeScore;
    private int awayScore;

    public BMGameClock getGameClock() {
        return gameClock;
    }

    public void setGameClock(BMGameClock gameClock) {
        this.gameClock = gameClock;
    }

    public int getAwayPlayerScore() {
        return awayPlayerScore;
    }

    public void setAwayPlayerScore(int awayPlayerScore) {
        this.awayPlayerScore = awayPlayerScore;
    }

    public int getAwayFoulCount() {
        return awayFoulCount;
    }

    public void setAwayFoulCount(int awayFoulCount) {
        this.awayFoulCount = awayFoulCount;
    }

    public int getAwayPauseCount() {
        return awayPauseCount;
    }

    public void setAwayPauseCount(int awayPauseCount) {
        this.awayPauseCount = awayPauseCount;
    }

    public int getHomePlayerScore() {
        return homePlayerScore;
    }

    public void setHomePlayerScore(int homePlayerScore) {
        this.homePlayerScore = homePlayerScore;
    }

    public int getHomeFoulCount() {
        return homeFoulCount;
    }

    public void setHomeFoulCount(int homeFoulCount) {
        this.homeFoulCount = homeFoulCount;
    }

    public BMGameInfoModel getGame() {
        return game;
    }

    public void setGame(BMGameInfoModel game) {
        this.game = game;
    }

    public int getHomePauseCount() {
        return homePauseCount;
    }

    public void setHomePauseCount(int homePauseCount) {
        this.homePauseCount = homePauseCount;
    }

    public List<BMRoster> getHomeRosters() {
        return homeRosters;
    }

    public void setHomeRosters(List<BMRoster> homeRosters) {
        this.homeRosters = homeRosters;
    }

    public List<BMRoster> getAwayRosters() {
        return awayRosters;
    }

    public void setAwayRosters(List<BMRoster> awayRosters) {
        this.awayRosters = awayRosters;
    }

    public List<BMRoster> getRosters() {
        return rosters;
    }

    public void setRosters(List<BMRoster> rosters) {
        this.rosters = rosters;
    }

    public BasketballEventModel getLastEvent() {
        return lastEvent;
    }

    public void setLastEvent(BasketballEventModel lastEvent) {
        this.lastEvent = lastEvent;
    }

    public BasketballEventModel getEvent() {
        return event;
    }

    public void setEvent(BasketballEventModel event) {
        this.event = event;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.gameClock, flags);
        dest.writeInt(this.awayPlayerScore);
        dest.writeInt(this.awayFoulCount);
        dest.writeInt(this.awayPauseCount);
        dest.writeInt(this.homePlayerScore);
        dest.writeInt(this.homeFoulCount);
        dest.writeParcelable(this.game, flags);
        dest.writeInt(this.homePauseCount);
        // writeTypedList writes a length and then each element. A null list writes -1, for which
        // createTypedArrayList returns null, so a null list comes back null rather than empty.
        dest.writeTypedList(this.homeRosters);
        dest.writeTypedList(this.awayRosters);
        dest.writeTypedList(this.rosters);
        dest.writeParcelable(this.lastEvent, flags);
        dest.writeParcelable(this.event, flags);
        dest.writeInt(this.homeScore);
        dest.writeInt(this.awayScore);
    }

    public BMGameBktPlaybackInfoModel() {
    }

    /**
     * Reads in write order. Each declared type's class loader lets readParcelable locate the
     * CREATOR of the class that was written.
     */
    public BMGameBktPlaybackInfoModel(Parcel in) {
        this.gameClock = in.readParcelable(BMGameClock.class.getClassLoader());
        this.awayPlayerScore = in.readInt();
        this.awayFoulCount = in.readInt();
        this.awayPauseCount = in.readInt();
        this.homePlayerScore = in.readInt();
        this.homeFoulCount = in.readInt();
        this.game = in.readParcelable(BMGameInfoModel.class.getClassLoader());
        this.homePauseCount = in.readInt();
        // BMRoster.CREATOR rebuilds each element into a new ArrayList, a separate object from the
        // list that was written.
        this.homeRosters = in.createTypedArrayList(BMRoster.CREATOR);
        this.awayRosters = in.createTypedArrayList(BMRoster.CREATOR);
        this.rosters = in.createTypedArrayList(BMRoster.CREATOR);
        this.lastEvent = in.readParcelable(BasketballEventModel.class.getClassLoader());
        this.event = in.readParcelable(BasketballEventModel.class.getClassLoader());
        this.homeScore = in.readInt();
        this.awayScore = in.readInt();
    }

    /**
     * Android's entry point for rebuilding instances. newArray returns an array whose slots are
     * all null.
     */
    public static final Creator<BMGameBktPlaybackInfoModel> CREATOR = new Creator<BMGameBktPlaybackInfoModel>() {
        @Override
        public BMGameBktPlaybackInfoModel createFromParcel(Parcel source) {
            return new BMGameBktPlaybackInfoModel(source);
        }

        @Override
        public BMGameBktPlaybackInfoModel[] newArray(int size) {
            return new BMGameBktPlaybackInfoModel[size];
        }
    };
}
