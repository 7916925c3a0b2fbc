/*
 * Carries a snapshot of a game in progress so it can be passed between Android components as a
 * Parcel: the clock, the game record, home, away and combined rosters, the current and previous
 * events, and the score, foul and pause counters for each side. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types, and the framework
 * uses CREATOR to rebuild an instance from that stream. Nested objects are written through their
 * own Parcelable implementations, so BMGameClock, BMGameInfo, BMRoster and BasketballEvent must
 * all stay Parcelable.
 */
package cn.solnoto.banma.tech.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 比赛直播数据
 */
public class BMGameBktPlaybackInfo implements Parcelable {
    private int awayPlayerScore;
    private int awayFoulCount;
    private int awayPauseCount;
    /**
     * homePlayerScore and homeScore are independent fields, as are the away pair; no code here
     * derives one from the other.
     */
    private int homePlayerScore;
    private int homeFoulCount;
    private int homePauseCount;
    private BMGameClock gameClock;
    private BMGameInfo game;
    private List<BMRoster> homeRosters;
    private List<BMRoster> awayRosters;
    /**
     * rosters is a third list alongside homeRosters and awayRosters; it is not built from them,
     * and each of the three is parceled separately.
     */
    private List<BMRoster> rosters;
    private BasketballEvent lastEvent;
    private BasketballEvent event;
    private int homeScore;
    private int awayScore;

    /**
     * Leaves every int at 0 and every reference null; callers fill the instance through the
     * setters.
     */
    public BMGameBktPlaybackInfo() {
    }

    public int getAwayFoulCount() {
        return awayFoulCount;
    }

    public int getAwayPauseCount() {
        return awayPauseCount;
    }

    public int getAwayPlayerScore() {
        return awayPlayerScore;
    }

    public List<BMRoster> getAwayRosters() {
        return awayRosters;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public BasketballEvent getEvent() {
        return event;
    }

    public BMGameInfo getGame() {
        return game;
    }

    public BMGameClock getGameClock() {
        return gameClock;
    }

    public int getHomeFoulCount() {
        return homeFoulCount;
    }

    public int getHomePauseCount() {
        return homePauseCount;
    }

    public int getHomePlayerScore() {
        return homePlayerScore;
    }

    public List<BMRoster> getHomeRosters() {
        return homeRosters;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public BasketballEvent getLastEvent() {
        return lastEvent;
    }

    public List<BMRoster> getRosters() {
        return rosters;
    }

    public void setAwayFoulCount(int awayFoulCount) {
        this.awayFoulCount = awayFoulCount;
    }

    public void setAwayPauseCount(int awayPauseCount) {
        this.awayPauseCount = awayPauseCount;
    }

    public void setAwayPlayerScore(int awayPlayerScore) {
        this.awayPlayerScore = awayPlayerScore;
    }

    public void setAwayRosters(List<BMRoster> awayRosters) {
        this.awayRosters = awayRosters;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public void setEvent(BasketballEvent event) {
        this.event = event;
    }

    public void setGame(BMGameInfo game) {
        this.game = game;
    }

    public void setGameClock(BMGameClock gameClock) {
        this.gameClock = gameClock;
    }

    public void setHomeFoulCount(int homeFoulCount) {
        this.homeFoulCount = homeFoulCount;
    }

    public void setHomePauseCount(int homePauseCount) {
        this.homePauseCount = homePauseCount;
    }

    public void setHomePlayerScore(int homePlayerScore) {
        this.homePlayerScore = homePlayerScore;
    }

    public void setHomeRosters(List<BMRoster> homeRosters) {
        this.homeRosters = homeRosters;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public void setLastEvent(BasketballEvent lastEvent) {
        this.lastEvent = lastEvent;
    }

    public void setRosters(List<BMRoster> rosters) {
        this.rosters = rosters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is gameClock, the three away counters, homePlayerScore, homeFoulCount,
        // game, homePauseCount, then the lists, the events and the totals, which differs from the
        // field declaration order; the Parcel constructor must mirror this exact order, or every
        // later value is read from the wrong position.
        dest.writeParcelable(this.gameClock, flags);
        dest.writeInt(this.awayPlayerScore);
        dest.writeInt(this.awayFoulCount);
        dest.writeInt(this.awayPauseCount);
        dest.writeInt(this.homePlayerScore);
        dest.writeInt(this.homeFoulCount);
        dest.writeParcelable(this.game, flags);
        dest.writeInt(this.homePauseCount);
        // writeTypedList stores a length before the items, and a null list is written as a marker
        // that createTypedArrayList reads back as null, so an absent roster comes back as null
        // rather than as an empty list.
        dest.writeTypedList(this.homeRosters);
        dest.writeTypedList(this.awayRosters);
        dest.writeTypedList(this.rosters);
        dest.writeParcelable(this.lastEvent, flags);
        dest.writeParcelable(this.event, flags);
        dest.writeInt(this.homeScore);
        dest.writeInt(this.awayScore);
    }

    public BMGameBktPlaybackInfo(Parcel in) {
        // readParcelable returns null when the writer stored a null object, so gameClock, game,
        // lastEvent and event may all be null after unparceling.
        this.gameClock = in.readParcelable(BMGameClock.class.getClassLoader());
        this.awayPlayerScore = in.readInt();
        this.awayFoulCount = in.readInt();
        this.awayPauseCount = in.readInt();
        this.homePlayerScore = in.readInt();
        this.homeFoulCount = in.readInt();
        this.game = in.readParcelable(BMGameInfo.class.getClassLoader());
        this.homePauseCount = in.readInt();
        this.homeRosters = in.createTypedArrayList(BMRoster.CREATOR);
        this.awayRosters = in.createTypedArrayList(BMRoster.CREATOR);
        this.rosters = in.createTypedArrayList(BMRoster.CREATOR);
        this.lastEvent = in.readParcelable(BasketballEvent.class.getClassLoader());
        this.event = in.readParcelable(BasketballEvent.class.getClassLoader());
        this.homeScore = in.readInt();
        this.awayScore = in.readInt();
    }

    public static final Creator<BMGameBktPlaybackInfo> CREATOR = new Creator<BMGameBktPlaybackInfo>() {
        @Override
        public BMGameBktPlaybackInfo createFromParcel(Parcel source) {
            return new BMGameBktPlaybackInfo(source);
        }

        @Override
        public BMGameBktPlaybackInfo[] newArray(int size) {
            return new BMGameBktPlaybackInfo[size];
        }
    };
}
