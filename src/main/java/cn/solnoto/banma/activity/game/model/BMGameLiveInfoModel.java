/*
 * Carries the live-stream details of one game (teams, scores, penalties, round data, branding,
 * ads, sponsors and the list of live videos) so they can be passed between Android components as a
 * Parcelable. Apart from the plain accessors, the only logic is the parcel round trip.
 * writeToParcel writes every field in one fixed sequence, and the Parcel constructor and
 * readFromParcel read them back in exactly that sequence. CREATOR calls the Parcel constructor
 * when the framework rebuilds an instance. The writer and both readers share one layout and must
 * be changed together.
 */
package cn.solnoto.banma.activity.game.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.bmbase.model.BMLiveAdsModel;
import cn.solnoto.bmbase.model.BMLiveStatusModel;
import cn.solnoto.bmbase.model.BMSponsor;
import cn.solnoto.bmbase.model.BMVideoModel;

import java.util.List;

/**
 * The parcel stores values by position, not by name. A field added here is lost across a parcel
 * unless it is written in writeToParcel and read at the same position in both the Parcel
 * constructor and readFromParcel.
 */
public class BMGameLiveInfoModel implements Parcelable {
    private String id;
    private BMLiveStatusModel liveStatus;
    /**
     * gameNotBegin and gameEnd are ints, not booleans. Nothing here checks their values, and
     * writeInt/readInt carry any int across unchanged.
     */
    private int gameNotBegin;
    private int gameEnd;
    private int homeScore;
    private String awayTeamBadge;
    private String poster;
    private String awayTeamName;
    private int streamStatusUpdateSeconds;
    private String matchName;
    private String homeTeamBadge;
    private String homeTeamName;
    private int awayScore;
    /**
     * livesCount is stored separately from the lives list. setLives never updates it, so the two
     * can disagree, for example a list of 3 videos with livesCount still 0.
     */
    private int livesCount;
    private String beginDate;
    /**
     * hasEditAuthority and isGroupGame are also plain ints with no range enforced by this class.
     */
    private int hasEditAuthority;
    private String userTeamId;
    private String homeTeamId;
    private String awayTeamId;
    private String roundDescription;
    private String matchIcon;
    private String matchId;
    private int isGroupGame;
    private int round;
    private int knockoutRound;
    private int knockoutRoundCount;
    private String type;
    private String catalog;
    private String location;
    private String sportType;
    private String liveBrandingImg;
    private String liveBrandingVideo;
    /**
     * This is the only boolean field. It travels through the parcel as a single byte (see
     * writeToParcel).
     */
    private boolean liveBrandingEnabled;
    private String liveBrandingImgForwardUrl;

    /**
     * lives and sponsors stay null until they are set or read from a parcel, so callers must
     * handle null as well as empty.
     */
    private List<BMVideoModel> lives;
    private List<BMSponsor> sponsors;
    /**
     * gameClock, liveStatus and ad are nested Parcelables. Each is written with writeParcelable
     * and may be null.
     */
    private BMGameClock gameClock;
    private int homePenalty;
    private int awayPenalty;

    private BMLiveAdsModel ad;

    public int getGameNotBegin() {
        return gameNotBegin;
    }

    public void setGameNotBegin(int gameNotBegin) {
        this.gameNotBegin = gameNotBegin;
    }

    public int getGameEnd() {
        return gameEnd;
    }

    public void setGameEnd(int gameEnd) {
        this.gameEnd = gameEnd;
    }

    public String getLiveBrandingImgForwardUrl() {
        return liveBrandingImgForwardUrl;
    }

    public void setLiveBrandingImgForwardUrl(String liveBrandingImgForwardUrl) {
        this.liveBrandingImgForwardUrl = liveBrandingImgForwardUrl;
    }

    public int getHomePenalty() {
        return homePenalty;
    }

    public void setHomePenalty(int homePenalty) {
        this.homePenalty = homePenalty;
    }

    public int getAwayPenalty() {
        return awayPenalty;
    }

    public void setAwayPenalty(int awayPenalty) {
        this.awayPenalty = awayPenalty;
    }

    public boolean isLiveBrandingEnabled() {
        return liveBrandingEnabled;
    }

    public void setLiveBrandingEnabled(boolean liveBrandingEnabled) {
        this.liveBrandingEnabled = liveBrandingEnabled;
    }

    public String getLiveBrandingImg() {
        return liveBrandingImg;
    }

    public void setLiveBrandingImg(String liveBrandingImg) {
        this.liveBrandingImg = liveBrandingImg;
    }

    public String getLiveBrandingVideo() {
        return liveBrandingVideo;
    }

    public void setLiveBrandingVideo(String liveBrandingVideo) {
        this.liveBrandingVideo = liveBrandingVideo;
    }

    public String getSportType() {
        return sportType;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public BMGameClock getGameClock() {
        return gameClock;
    }

    public void setGameClock(BMGameClock gameClock) {
        this.gameClock = gameClock;
    }

    public BMLiveAdsModel getAd() {
        return ad;
    }

    public void setAd(BMLiveAdsModel ad) {
        this.ad = ad;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BMLiveStatusModel getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(BMLiveStatusModel liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public String getAwayTeamBadge() {
        return awayTeamBadge;
    }

    public void setAwayTeamBadge(String awayTeamBadge) {
        this.awayTeamBadge = awayTeamBadge;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public int getStreamStatusUpdateSeconds() {
        return streamStatusUpdateSeconds;
    }

    public void setStreamStatusUpdateSeconds(int streamStatusUpdateSeconds) {
        this.streamStatusUpdateSeconds = streamStatusUpdateSeconds;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getHomeTeamBadge() {
        return homeTeamBadge;
    }

    public void setHomeTeamBadge(String homeTeamBadge) {
        this.homeTeamBadge = homeTeamBadge;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this
     * model's contents.
     */
    public List<BMVideoModel> getLives() {
        return lives;
    }

    /**
     * Keeps the caller's list reference as is. Later changes to that list show through getLives
     * and are what writeToParcel will serialize.
     */
    public void setLives(List<BMVideoModel> lives) {
        this.lives = lives;
    }

    public int getLivesCount() {
        return livesCount;
    }

    public void setLivesCount(int livesCount) {
        this.livesCount = livesCount;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public int getHasEditAuthority() {
        return hasEditAuthority;
    }

    public void setHasEditAuthority(int hasEditAuthority) {
        this.hasEditAuthority = hasEditAuthority;
    }

    public String getUserTeamId() {
        return userTeamId;
    }

    public void setUserTeamId(String userTeamId) {
        this.userTeamId = userTeamId;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public void setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public void setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public String getRoundDescription() {
        return roundDescription;
    }

    public void setRoundDescription(String roundDescription) {
        this.roundDescription = roundDescription;
    }

    public String getMatchIcon() {
        return matchIcon;
    }

    public void setMatchIcon(String matchIcon) {
        this.matchIcon = matchIcon;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public int getIsGroupGame() {
        return isGroupGame;
    }

    public void setIsGroupGame(int isGroupGame) {
        this.isGroupGame = isGroupGame;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getKnockoutRound() {
        return knockoutRound;
    }

    public void setKnockoutRound(int knockoutRound) {
        this.knockoutRound = knockoutRound;
    }

    public int getKnockoutRoundCount() {
        return knockoutRoundCount;
    }

    public void setKnockoutRoundCount(int knockoutRoundCount) {
        this.knockoutRoundCount = knockoutRoundCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<BMSponsor> getSponsors() {
        return sponsors;
    }

    public void setSponsors(List<BMSponsor> sponsors) {
        this.sponsors = sponsors;
    }

    /**
     * 0 means the flattened content holds no file descriptors. The nested Parcelables add none at
     * this level either.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // writeParcelable records the class name before the object, or a null marker when
        // liveStatus is null, so a null field comes back as null.
        dest.writeParcelable(this.liveStatus, flags);
        dest.writeInt(this.gameNotBegin);
        dest.writeInt(this.gameEnd);
        dest.writeInt(this.homeScore);
        dest.writeString(this.awayTeamBadge);
        dest.writeString(this.poster);
        dest.writeString(this.awayTeamName);
        dest.writeInt(this.streamStatusUpdateSeconds);
        dest.writeString(this.matchName);
        dest.writeString(this.homeTeamBadge);
        dest.writeString(this.homeTeamName);
        dest.writeInt(this.awayScore);
        // writeTypedList writes a length followed by each element, or -1 for a null list, so null
        // and empty lists stay distinct after the round trip.
        dest.writeTypedList(this.lives);
        dest.writeInt(this.livesCount);
        dest.writeString(this.beginDate);
        dest.writeInt(this.hasEditAuthority);
        dest.writeString(this.userTeamId);
        dest.writeString(this.homeTeamId);
        dest.writeString(this.awayTeamId);
        dest.writeString(this.roundDescription);
        dest.writeString(this.matchIcon);
        dest.writeString(this.matchId);
        dest.writeInt(this.isGroupGame);
        dest.writeInt(this.round);
        dest.writeInt(this.knockoutRound);
        dest.writeInt(this.knockoutRoundCount);
        dest.writeString(this.type);
        dest.writeString(this.catalog);
        dest.writeString(this.location);
        dest.writeTypedList(this.sponsors);
        dest.writeString(this.sportType);
        // flags are passed through unchanged to each nested writeParcelable call.
        dest.writeParcelable(this.gameClock, flags);
        dest.writeString(this.liveBrandingImg);
        dest.writeString(this.liveBrandingVideo);
        // Encodes the boolean as 1 for true and 0 for false. The readers turn it back with != 0.
        dest.writeByte(this.liveBrandingEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.liveBrandingImgForwardUrl);
        dest.writeInt(this.homePenalty);
        dest.writeInt(this.awayPenalty);
        // ad is written last, so it must also be the last read in both readers.
        dest.writeParcelable(this.ad, flags);
    }

    /**
     * Refills an existing instance from a parcel and overwrites every field, including lists and
     * nested objects. Its read order must match writeToParcel and the Parcel constructor step for
     * step.
     */
    public void readFromParcel(Parcel in) {
        this.id = in.readString();
        // The nested type's class loader is supplied so readParcelable can locate that class when
        // recreating it.
        this.liveStatus = in.readParcelable(BMLiveStatusModel.class.getClassLoader());
        this.gameNotBegin = in.readInt();
        this.gameEnd = in.readInt();
        this.homeScore = in.readInt();
        this.awayTeamBadge = in.readString();
        this.poster = in.readString();
        this.awayTeamName = in.readString();
        this.streamStatusUpdateSeconds = in.readInt();
        this.matchName = in.readString();
        this.homeTeamBadge = in.readString();
        this.homeTeamName = in.readString();
        this.awayScore = in.readInt();
        // createTypedArrayList rebuilds each element through BMVideoModel.CREATOR and returns null
        // when the stored length is -1, matching a null list on the writing side.
        this.lives = in.createTypedArrayList(BMVideoModel.CREATOR);
        this.livesCount = in.readInt();
        this.beginDate = in.readString();
        this.hasEditAuthority = in.readInt();
        this.userTeamId = in.readString();
        this.homeTeamId = in.readString();
        this.awayTeamId = in.readString();
        this.roundDescription = in.readString();
        this.matchIcon = in.readString();
        this.matchId = in.readString();
        this.isGroupGame = in.readInt();
        this.round = in.readInt();
        this.knockoutRound = in.readInt();
        this.knockoutRoundCount = in.readInt();
        this.type = in.readString();
        this.catalog = in.readString();
        this.location = in.readString();
        this.sponsors = in.createTypedArrayList(BMSponsor.CREATOR);
        this.sportType = in.readString();
        this.gameClock = in.readParcelable(BMGameClock.class.getClassLoader());
        this.liveBrandingImg = in.readString();
        this.liveBrandingVideo = in.readString();
        // Any nonzero byte reads as true, so 1 becomes true and 0 becomes false.
        this.liveBrandingEnabled = in.readByte() != 0;
        this.liveBrandingImgForwardUrl = in.readString();
        this.homePenalty = in.readInt();
        this.awayPenalty = in.readInt();
        this.ad = in.readParcelable(BMLiveAdsModel.class.getClassLoader());
    }

    /**
     * Leaves all reference fields null, ints 0 and liveBrandingEnabled false until the setters
     * fill them in.
     */
    public BMGameLiveInfoModel() {
    }

    /**
     * Same read sequence as readFromParcel, used when the framework creates a fresh instance
     * through CREATOR.
     */
    public BMGameLiveInfoModel(Parcel in) {
        this.id = in.readString();
        this.liveStatus = in.readParcelable(BMLiveStatusModel.class.getClassLoader());
        this.gameNotBegin = in.readInt();
        this.gameEnd = in.readInt();
        this.homeScore = in.readInt();
        this.awayTeamBadge = in.readString();
        this.poster = in.readString();
        this.awayTeamName = in.readString();
        this.streamStatusUpdateSeconds = in.readInt();
        this.matchName = in.readString();
        this.homeTeamBadge = in.readString();
        this.homeTeamName = in.readString();
        this.awayScore = in.readInt();
        this.lives = in.createTypedArrayList(BMVideoModel.CREATOR);
        this.livesCount = in.readInt();
        this.beginDate = in.readString();
        this.hasEditAuthority = in.readInt();
        this.userTeamId = in.readString();
        this.homeTeamId = in.readString();
        this.awayTeamId = in.readString();
        this.roundDescription = in.readString();
        this.matchIcon = in.readString();
        this.matchId = in.readString();
        this.isGroupGame = in.readInt();
        this.round = in.readInt();
        this.knockoutRound = in.readInt();
        this.knockoutRoundCount = in.readInt();
        this.type = in.readString();
        this.catalog = in.readString();
        this.location = in.readString();
        this.sponsors = in.createTypedArrayList(BMSponsor.CREATOR);
        this.sportType = in.readString();
        this.gameClock = in.readParcelable(BMGameClock.class.getClassLoader());
        this.liveBrandingImg = in.readString();
        this.liveBrandingVideo = in.readString();
        this.liveBrandingEnabled = in.readByte() != 0;
        this.liveBrandingImgForwardUrl = in.readString();
        this.homePenalty = in.readInt();
        this.awayPenalty = in.readInt();
        this.ad = in.readParcelable(BMLiveAdsModel.class.getClassLoader());
    }

    /**
     * Android locates a Parcelable's creator through this public static field named CREATOR.
     * Renaming or removing it prevents instances from being rebuilt from a parcel.
     */
    public static final Creator<BMGameLiveInfoModel> CREATOR = new Creator<BMGameLiveInfoModel>() {
        @Override
        public BMGameLiveInfoModel createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so reading behaves exactly like that
            // constructor.
            return new BMGameLiveInfoModel(source);
        }

        @Override
        public BMGameLiveInfoModel[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null. The framework fills
            // them in.
            return new BMGameLiveInfoModel[size];
        }
    };
}
