/*
 * Holds the data of one game or training session as an Android Parcelable bean: scores, teams,
 * venue, dates, related match, videos, stages, sponsors and list-paging numbers, all set and read
 * through getters and setters. writeToParcel writes a fixed sequence of fields, and the Parcel
 * constructor, reached through CREATOR, reads them back in exactly that sequence, so the two must
 * always be changed together. A few methods derive answers from the stored fields: isStarted and
 * isFinished compare the current time with beginDate and endDate, while isCanceled, isHomeTeam,
 * isMatchGame and isTrainingPK test one or two fields. canChangeToPK combines several of these
 * checks, including isStarted, into one yes or no answer.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.DateUtils2;

import java.util.Calendar;
import java.util.List;

import app.common.StringUtils;

public class BMGameInfoModel implements Parcelable {

    /**
     * Identifier of the related match. isMatchGame and canChangeToPK both treat a null or empty
     * value as a game with no match attached; any non-empty text counts as having one.
     */
    private String matchId;
    /**
     * Public and not part of the parcel sequence, like gameTagValid and tags below. After a Parcel
     * round trip these come back as null or false, so they only survive within the same process
     * object.
     */
    public List<BMSubGame> groupGames;
    public boolean gameTagValid;
    public List<BMTeamTag> tags;

    private String matchName;
    /**
     * Shares its element type with gameEvent and gamePlayers. All three are written as typed lists
     * one after another and rebuilt with the BMGameEventModel creator, so their relative order in
     * the parcel matters.
     */
    private List<BMGameEventModel> players;

    /**
     * Carried through the parcel as a single byte, 1 for true and 0 for false, together with
     * isGameStart right after it.
     */
    private boolean isGameOver;
    private boolean isGameStart;

    private String personalGoal;//我的进球

    private String personalAssist;//我的助攻

    private String awayTeamBadge;//客队队徽

    private String homeTeamBadge;//主队队徽

    //主队信息
    private BMTeamInfoModel homeTeam;

    //客队信息
    private BMTeamInfoModel awayTeam;

    //场地联系方式
    private String venueContact;

    //比赛事件列表
    private List<BMGameEventModel> gameEvent;

    /**
     * Third list of BMGameEventModel entries, parceled between gameEvent and players; swapping
     * their order on one side only would put each list into the wrong field.
     */
    private List<BMGameEventModel> gamePlayers;

    /**
     * Rebuilt from the parcel with the TechnicalData creator; a null list is written with a null
     * marker and read back as null, not as an empty list.
     */
    private List<TechnicalData> technicalData;

    private int homePoints;                         //主队本场积分
    private int awayPoints;                         //客队本场积分
    private int setPointsManually;                  //是否允许手工输入积分。  1：允许    0：不允许

    /**
     * Written with writeParcelable and read with the RelateMatch class loader, so a null value
     * round-trips as null.
     */
    private RelateMatch match;                      //关联赛事

    private int publicReg;                          //是否公开报名 0：不公开   1：公开

    /**
     * Stored and parceled as a plain int; no range is checked by this class.
     */
    private int pending;
    private List<BMVideoModel> videos;              //关联视频列表
    private List<BMStagesModel> stages;             //比赛阶段数组
    private int count;                              //比赛总数
    private int pageSize;                           //单页数量
    private int pageNum;                            //当前页码
    private BMLiveStatusModel liveStatus;           //视频直播状态

    private BMTeamInfoModel team;                   //本队信息

    private List<BMSponsor> sponsors;               //赞助信息

    /**
     * Parceled as an int right after the two boolean bytes; the class gives no meaning to
     * particular values.
     */
    private int eventMode;
    private int record;
    /**
     * Kept as text and parceled between record and homeItemType.
     */
    private String recordMatchId;
    private int homeItemType;
    private String mlFieldName;

    private String locationId;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public int getEventMode() {
        return eventMode;
    }

    public void setEventMode(int eventMode) {
        this.eventMode = eventMode;
    }

    public boolean isGameOver() {
        return isGameOver;
    }

    /**
     * Writes the same field as setGameOver below, so either name sets the flag and the later call
     * wins.
     */
    public void setIsGameOver(boolean isGameOver) {
        this.isGameOver = isGameOver;
    }

    /**
     * Second setter for the same isGameOver field; both names exist side by side and behave
     * identically.
     */
    public void setGameOver(boolean isGameOver) {
        this.isGameOver = isGameOver;
    }

    public boolean isGameStart() {
        return isGameStart;
    }

    /**
     * Writes the same field as setGameStart below; the flag read by isGameStart comes from
     * whichever was called last.
     */
    public void setIsGameStart(boolean isGameStart) {
        this.isGameStart = isGameStart;
    }

    /**
     * Same effect as setIsGameStart; both assign isGameStart directly.
     */
    public void setGameStart(boolean isGameStart) {
        this.isGameStart = isGameStart;
    }

    public List<BMSponsor> getSponsors() {
        return sponsors;
    }

    public void setSponsors(List<BMSponsor> sponsors) {
        this.sponsors = sponsors;
    }

    public BMTeamInfoModel getTeam() {
        return team;
    }

    public void setTeam(BMTeamInfoModel team) {
        this.team = team;
    }

    public BMLiveStatusModel getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(BMLiveStatusModel liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<BMStagesModel> getStages() {
        return stages;
    }

    public void setStages(List<BMStagesModel> stages) {
        this.stages = stages;
    }

    /**
     * Declared away from the other fields, but its place in the parcel sequence is near the end,
     * written after gameHomeName and before roundReverse.
     */
    private String fieldName;

    public int getPending() {
        return pending;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public String getVenueContact() {
        return venueContact;
    }

    public void setVenueContact(String venueContact) {
        this.venueContact = venueContact;
    }

    public List<BMGameEventModel> getGameEvent() {
        return gameEvent;
    }

    public void setGameEvent(List<BMGameEventModel> gameEvent) {
        this.gameEvent = gameEvent;
    }

    public String getPersonalGoal() {
        return personalGoal;
    }

    public void setPersonalGoal(String personalGoal) {
        this.personalGoal = personalGoal;
    }

    public String getPersonalAssist() {
        return personalAssist;
    }

    public void setPersonalAssist(String personalAssist) {
        this.personalAssist = personalAssist;
    }


    /**
     * Parceled as text after bestDefender and before isPK.
     */
    private String costDesc;
    private String remark;
    /**
     * Written with writeParcelable after bestAttacker, and read in the same order with the BMUser
     * class loader, so a null user survives the round trip as null.
     */
    private BMUser bestDefender;
    private BMUser bestAttacker;
    /**
     * Public and also exposed through getTempIndex and setTempIndex. It starts at 0 and is carried
     * through the parcel like the other ints.
     */
    public int tempIndex = 0;
    /**
     * Not part of the parcel sequence, so an object rebuilt from a Parcel has it null even when
     * the source object had a value.
     */
    private String activityType;
    private String location;
    private String gameType;
    /**
     * Kept as text and parsed by DateUtils2.parseIsoTime each time isStarted runs, including when
     * canChangeToPK reaches its isStarted check.
     */
    private String beginDate;
    /**
     * Parsed the same way by isFinished; it is not compared with beginDate anywhere in this class.
     */
    private String endDate;
    private String areaId;
    private String id;
    private String groupId;
    /**
     * Public and, like groupGames, not written to the parcel, so it is null after a Parcel round
     * trip.
     */
    public List<BMTrainingGroup> groups;


    public List<BMGameEventModel> getGamePlayers() {
        return gamePlayers;
    }

    public void setGamePlayers(List<BMGameEventModel> gamePlayers) {
        this.gamePlayers = gamePlayers;
    }


    private String createUser;
    private String catalog;
    private String awayClothesColor;
    private String homeClothesColor;
    /**
     * Compared with "game" in canChangeToPK and with "training" in isTrainingPK. isTrainingPK
     * calls equals on this field, so it must be non-null there.
     */
    private String type;
    /**
     * Only read by isTrainingPK, and only after type has matched "training".
     */
    private String sportType;
    private int homeScore;
    /**
     * Parceled right after homeScore, mirroring awayPenalty after awayScore.
     */
    private int homePenalty;
    private int attendCount;
    private int duration;
    private int awayScore;
    private int awayPenalty;
    private int relationGame;
    private int signSeq;
    private int signSeqCount;
    private int isGroupGame;
    private int knockoutRound;
    private String roundDescription;
    private int unReadPlayerCount;
    private String matchIcon;
    /**
     * Any negative value makes isCanceled return true; zero and positive values are not treated as
     * cancelled. For example -1 gives true and 0 gives false.
     */
    private int status;
    private int absentCount;
    private int limitAttendCount;
    /**
     * Written with writeFloat and read with readFloat, keeping float precision.
     */
    private float avgPrice;
    /**
     * Written and read as a double with longitude right after it, and mlLongitude is a separate
     * text field parceled much later.
     */
    private double latitude;
    private double longitude;
    private String mlLongitude;
    private String mlAddress;
    private String contactNumber;
    private String name;
    private String venueId;
    public List<TechnicalData> getTechnicalData() {
        return technicalData;
    }

    public void setTechnicalData(List<TechnicalData> technicalData) {
        this.technicalData = technicalData;
    }

    public int getHomePoints() {
        return homePoints;
    }

    public void setHomePoints(int homePoints) {
        this.homePoints = homePoints;
    }

    public int getAwayPoints() {
        return awayPoints;
    }

    public void setAwayPoints(int awayPoints) {
        this.awayPoints = awayPoints;
    }

    public int getSetPointsManually() {
        return setPointsManually;
    }

    public void setSetPointsManually(int setPointsManually) {
        this.setPointsManually = setPointsManually;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    private String venueName;
    private String awayTeamName;
    private String homeTeamName;
    private String awayTeamId;
    /**
     * isHomeTeam calls equals on this field, so it must be set before that call. canChangeToPK
     * instead calls equals on its argument and compares against this field.
     */
    private String homeTeamId;
    private String teamId;

    private String currentGame;
    private int round;
    private String regEndDate;
    private String regBeginDate;
    private String homeTeamAlias;
    private String awayTeamAlias;
    private String result;
    private int applyRecord;

    private int sections;
    private int knockoutRoundCount;
    private int roundCount;

    /**
     * All six conditions must hold and are checked left to right with short-circuiting. Example:
     * argument "A" equals homeTeamId "A", isPK is 0, beginDate lies in the future so isStarted is
     * false, PKStatus is 0, type is "game" and matchId is "m1", giving true. Change type to
     * "training" or set isPK to 1 and the result is false. The argument must be non-null because
     * equals is called on it. beginDate is only parsed when the first two checks pass.
     */
    public final boolean canChangeToPK(String homeTeamId) {
        return homeTeamId.equals(this.homeTeamId) && this.isPK == 0 && !isStarted() && PKStatus == 0
                && "game".equals(this.type) && StringUtils.isNotEmpty(matchId);
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }


    public String getCostDesc() {
        return costDesc;
    }

    public void setCostDesc(String costDesc) {
        this.costDesc = costDesc;
    }

    /**
     * canChangeToPK requires this to be 0; any other value blocks the change.
     */
    private int isPK;
    /**
     * Also required to be 0 by canChangeToPK. It is parceled right after isPK.
     */
    private int PKStatus;

    public int getKnockoutRoundCount() {
        return knockoutRoundCount;
    }

    public void setKnockoutRoundCount(int knockoutRoundCount) {
        this.knockoutRoundCount = knockoutRoundCount;
    }

    public void setPKStatus(int PKStatus) {
        this.PKStatus = PKStatus;
    }

    public int getRoundCount() {
        return roundCount;
    }

    public void setRoundCount(int roundCount) {
        this.roundCount = roundCount;
    }

    /**
     * Returns the raw int; canChangeToPK reads the field directly instead of calling this.
     */
    public int getIsPK() {

        return isPK;
    }

    public void setIsPK(int isPK) {
        this.isPK = isPK;
    }

    public int getPKStatus() {
        return PKStatus;
    }

    /**
     * Same value as the public tempIndex field, which callers may also write directly.
     */
    public int getTempIndex() {
        return tempIndex;
    }

    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    public String getRecordMatchId() {
        return recordMatchId;
    }

    public void setRecordMatchId(String recordMatchId) {
        this.recordMatchId = recordMatchId;
    }

    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field by name to rebuild
     * objects from a Parcel.
     */
    public static final Creator<BMGameInfoModel> CREATOR = new Creator<BMGameInfoModel>() {
        @Override
        public BMGameInfoModel createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new BMGameInfoModel(in);
        }

        @Override
        public BMGameInfoModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new BMGameInfoModel[size];
        }
    };

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getMatchIcon() {
        return matchIcon;
    }

    public void setMatchIcon(String matchIcon) {
        this.matchIcon = matchIcon;
    }

    public List<BMGameEventModel> getPlayers() {
        return players;
    }

    public void setPlayers(List<BMGameEventModel> players) {
        this.players = players;
    }

    public int getHomeItemType() {
        return homeItemType;
    }

    public void setHomeItemType(int homeItemType) {
        this.homeItemType = homeItemType;
    }
    /**
     * Returns the stored RelateMatch reference as is; no copy is made here.
     */
    public RelateMatch getMatch() {

        return match;
    }

    public void setMatch(RelateMatch match) {
        this.match = match;
    }

    public int getPublicReg() {
        return publicReg;
    }

    public void setPublicReg(int publicReg) {
        this.publicReg = publicReg;
    }
    /**
     * Parceled as an int after locationId, followed by streamStatusUpdateSeconds.
     */
    private int inBracketIndex;
    private int gameNotBegin;
    private String gameHomeName;
    private String gameAwayName;

    public int getInBracketIndex() {
        return inBracketIndex;
    }

    public void setInBracketIndex(int inBracketIndex) {
        this.inBracketIndex = inBracketIndex;
    }

    /**
     * Parceled as an int between inBracketIndex and mlLongitude; the class places no limit on it.
     */
    private int streamStatusUpdateSeconds;

    public int getStreamStatusUpdateSeconds() {
        return streamStatusUpdateSeconds;
    }

    public void setStreamStatusUpdateSeconds(int streamStatusUpdateSeconds) {
        this.streamStatusUpdateSeconds = streamStatusUpdateSeconds;
    }

    public String getMlLongitude() {
        return mlLongitude;
    }

    public void setMlLongitude(String mlLongitude) {
        this.mlLongitude = mlLongitude;
    }

    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel has 0 here.
     */
    private int officalLive;

    /**
     * Not part of the parcel sequence either; after a round trip it reads 0.
     */
    private int matchStatsEnabled;

    /**
     * Also left out of the parcel, so it comes back as 0.
     */
    private int needScore;

    /**
     * Unlike the three fields above, this one is parceled, as the second-to-last value.
     */
    private int hotGame;

    private int roundReverse;

    private int index;

    private int gameEnd;

    private int isChampionGame;

    /**
     * Leaves every field at its Java default: null references, 0 for numbers and false for flags,
     * apart from tempIndex, which is also 0. Fields are then filled through setters.
     */
    public BMGameInfoModel() {
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields as one flat sequence with no names or tags, so the reader can only recover
     * them by reading the same types in the same order. Adding a field means appending a write
     * here and the matching read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written with writeString, which accepts null and restores it as null on the
        // read side.
        dest.writeString(this.location);
        dest.writeString(this.gameType);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.areaId);
        dest.writeString(this.id);
        dest.writeString(this.createUser);
        dest.writeString(this.catalog);
        dest.writeString(this.awayClothesColor);
        dest.writeString(this.homeClothesColor);
        dest.writeString(this.type);
        dest.writeString(this.sportType);
        dest.writeInt(this.homeScore);
        dest.writeInt(this.homePenalty);
        dest.writeInt(this.attendCount);
        dest.writeInt(this.duration);
        dest.writeInt(this.awayScore);
        dest.writeInt(this.awayPenalty);
        dest.writeInt(this.relationGame);
        dest.writeInt(this.signSeq);
        dest.writeInt(this.signSeqCount);
        dest.writeInt(this.isGroupGame);
        dest.writeInt(this.knockoutRound);
        dest.writeString(this.roundDescription);
        dest.writeInt(this.unReadPlayerCount);
        dest.writeString(this.matchIcon);
        dest.writeInt(this.status);
        dest.writeInt(this.absentCount);
        dest.writeInt(this.limitAttendCount);
        // The float and the applyRecord int after it break the run of ints and strings; the
        // constructor must read a float and then an int at this point.
        dest.writeFloat(this.avgPrice);
        dest.writeInt(this.applyRecord);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.contactNumber);
        dest.writeString(this.name);
        dest.writeString(this.venueId);
        dest.writeString(this.venueName);
        dest.writeString(this.awayTeamName);
        dest.writeString(this.homeTeamName);
        dest.writeString(this.awayTeamId);
        dest.writeString(this.homeTeamId);
        dest.writeString(this.teamId);
        dest.writeString(this.remark);
        dest.writeString(this.matchId);
        dest.writeString(this.matchName);
        dest.writeInt(this.roundCount);
        dest.writeInt(this.knockoutRoundCount);
        dest.writeString(this.currentGame);
        dest.writeInt(this.round);
        dest.writeInt(this.tempIndex);
        dest.writeString(this.regEndDate);
        dest.writeString(this.regBeginDate);
        dest.writeString(this.homeTeamAlias);
        dest.writeString(this.awayTeamAlias);
        dest.writeString(this.result);
        // writeParcelable stores the class name with the object, or a null marker when the field
        // is null, and readParcelable uses that to rebuild or return null.
        dest.writeParcelable(this.bestAttacker, flags);
        dest.writeParcelable(this.bestDefender, flags);
        dest.writeString(this.costDesc);
        dest.writeInt(this.isPK);
        dest.writeInt(this.PKStatus);
        dest.writeString(this.personalGoal);
        dest.writeString(this.personalAssist);
        // Home team is written before away team here and read in that order below; swapping one
        // side only would exchange the two teams.
        dest.writeParcelable(this.homeTeam, flags);
        dest.writeParcelable(this.awayTeam, flags);
        dest.writeString(this.awayTeamBadge);
        dest.writeString(this.homeTeamBadge);
        dest.writeString(this.venueContact);
        // writeTypedList writes the size followed by each element, or a null marker for a null
        // list, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.gameEvent);
        dest.writeTypedList(this.gamePlayers);
        dest.writeTypedList(this.players);
        dest.writeTypedList(this.technicalData);
        dest.writeInt(this.homePoints);
        dest.writeInt(this.awayPoints);
        dest.writeInt(this.setPointsManually);
        dest.writeParcelable(this.match, flags);
        dest.writeInt(this.publicReg);
        dest.writeInt(this.pending);
        dest.writeTypedList(this.videos);
        dest.writeTypedList(this.stages);
        dest.writeInt(this.count);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNum);
        dest.writeParcelable(this.liveStatus, flags);
        dest.writeParcelable(this.team, flags);
        dest.writeTypedList(this.sponsors);
        // Booleans have no dedicated write in this sequence; each is stored as a byte, 1 for true
        // and 0 for false.
        dest.writeByte(this.isGameOver ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGameStart ? (byte) 1 : (byte) 0);
        dest.writeInt(this.eventMode);
        dest.writeInt(this.record);
        dest.writeString(this.recordMatchId);
        dest.writeInt(this.homeItemType);
        dest.writeString(this.mlFieldName);
        dest.writeString(this.locationId);
        dest.writeInt(this.inBracketIndex);
        dest.writeInt(this.streamStatusUpdateSeconds);
        dest.writeString(this.mlLongitude);
        dest.writeInt(this.gameNotBegin);
        dest.writeString(this.gameHomeName);
        dest.writeString(this.fieldName);
        dest.writeInt(this.roundReverse);
        dest.writeInt(this.index);
        dest.writeInt(this.gameEnd);
        dest.writeString(this.groupId);
        dest.writeString(this.gameAwayName);
        dest.writeInt(this.isChampionGame);
        dest.writeString(this.mlAddress);
        dest.writeInt(this.hotGame);
        // Last value in the sequence; the constructor ends by reading it, so any new field must be
        // written after it and read after it too.
        dest.writeInt(this.sections);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A mismatch in order or type
     * shifts every later value into the wrong field instead of failing at the point of the change.
     */
    public BMGameInfoModel(Parcel in) {
        this.location = in.readString();
        this.gameType = in.readString();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.areaId = in.readString();
        this.id = in.readString();
        this.createUser = in.readString();
        this.catalog = in.readString();
        this.awayClothesColor = in.readString();
        this.homeClothesColor = in.readString();
        this.type = in.readString();
        this.sportType = in.readString();
        this.homeScore = in.readInt();
        this.homePenalty = in.readInt();
        this.attendCount = in.readInt();
        this.duration = in.readInt();
        this.awayScore = in.readInt();
        this.awayPenalty = in.readInt();
        this.relationGame = in.readInt();
        this.signSeq = in.readInt();
        this.signSeqCount = in.readInt();
        this.isGroupGame = in.readInt();
        this.knockoutRound = in.readInt();
        this.roundDescription = in.readString();
        this.unReadPlayerCount = in.readInt();
        this.matchIcon = in.readString();
        this.status = in.readInt();
        this.absentCount = in.readInt();
        this.limitAttendCount = in.readInt();
        // Must stay a readFloat to match the writeFloat of avgPrice; reading an int here would
        // misalign every value after it.
        this.avgPrice = in.readFloat();
        this.applyRecord = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.contactNumber = in.readString();
        this.name = in.readString();
        this.venueId = in.readString();
        this.venueName = in.readString();
        this.awayTeamName = in.readString();
        this.homeTeamName = in.readString();
        this.awayTeamId = in.readString();
        this.homeTeamId = in.readString();
        this.teamId = in.readString();
        this.remark = in.readString();
        this.matchId = in.readString();
        this.matchName = in.readString();
        this.roundCount = in.readInt();
        this.knockoutRoundCount = in.readInt();
        this.currentGame = in.readString();
        this.round = in.readInt();
        this.tempIndex = in.readInt();
        this.regEndDate = in.readString();
        this.regBeginDate = in.readString();
        this.homeTeamAlias = in.readString();
        this.awayTeamAlias = in.readString();
        this.result = in.readString();
        // Each readParcelable passes the class loader of the expected type so the stored class
        // name can be resolved; a null marker gives null.
        this.bestAttacker = in.readParcelable(BMUser.class.getClassLoader());
        this.bestDefender = in.readParcelable(BMUser.class.getClassLoader());
        this.costDesc = in.readString();
        this.isPK = in.readInt();
        this.PKStatus = in.readInt();
        this.personalGoal = in.readString();
        this.personalAssist = in.readString();
        this.homeTeam = in.readParcelable(BMTeamInfoModel.class.getClassLoader());
        this.awayTeam = in.readParcelable(BMTeamInfoModel.class.getClassLoader());
        this.awayTeamBadge = in.readString();
        this.homeTeamBadge = in.readString();
        this.venueContact = in.readString();
        // createTypedArrayList reads the size written by writeTypedList and builds each element
        // through the given creator; a null marker gives a null list.
        this.gameEvent = in.createTypedArrayList(BMGameEventModel.CREATOR);
        this.gamePlayers = in.createTypedArrayList(BMGameEventModel.CREATOR);
        this.players = in.createTypedArrayList(BMGameEventModel.CREATOR);
        this.technicalData = in.createTypedArrayList(TechnicalData.CREATOR);
        this.homePoints = in.readInt();
        this.awayPoints = in.readInt();
        this.setPointsManually = in.readInt();
        this.match = in.readParcelable(RelateMatch.class.getClassLoader());
        this.publicReg = in.readInt();
        this.pending = in.readInt();
        this.videos = in.createTypedArrayList(BMVideoModel.CREATOR);
        this.stages = in.createTypedArrayList(BMStagesModel.CREATOR);
        this.count = in.readInt();
        this.pageSize = in.readInt();
        this.pageNum = in.readInt();
        this.liveStatus = in.readParcelable(BMLiveStatusModel.class.getClassLoader());
        this.team = in.readParcelable(BMTeamInfoModel.class.getClassLoader());
        this.sponsors = in.createTypedArrayList(BMSponsor.CREATOR);
        // Any non-zero byte reads as true, so a byte written as 1 restores true and 0 restores
        // false.
        this.isGameOver = in.readByte() != 0;
        this.isGameStart = in.readByte() != 0;
        this.eventMode = in.readInt();
        this.record = in.readInt();
        this.recordMatchId = in.readString();
        this.homeItemType = in.readInt();
        this.mlFieldName = in.readString();
        this.locationId = in.readString();
        this.inBracketIndex = in.readInt();
        this.streamStatusUpdateSeconds = in.readInt();
        this.mlLongitude = in.readString();
        this.gameNotBegin = in.readInt();
        this.gameHomeName = in.readString();
        this.fieldName = in.readString();
        this.roundReverse = in.readInt();
        this.index = in.readInt();
        this.gameEnd = in.readInt();
        this.groupId = in.readString();
        this.gameAwayName = in.readString();
        this.isChampionGame = in.readInt();
        this.mlAddress = in.readString();
        this.hotGame = in.readInt();
        // Matches the final writeInt of sections; reading past this point would consume data the
        // writer never wrote.
        this.sections = in.readInt();
    }

    public BMUser getBestDefender() {
        return bestDefender;
    }

    public void setBestDefender(BMUser bestDefender) {
        this.bestDefender = bestDefender;
    }

    public BMUser getBestAttacker() {
        return bestAttacker;
    }

    public void setBestAttacker(BMUser bestAttacker) {
        this.bestAttacker = bestAttacker;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getApplyRecord() {
        return applyRecord;
    }

    public void setApplyRecord(int applyRecord) {
        this.applyRecord = applyRecord;
    }

    public int getAbsentCount() {
        return absentCount;
    }

    public void setAbsentCount(int absentCount) {
        this.absentCount = absentCount;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public int getAttendCount() {
        return attendCount;
    }

    public void setAttendCount(int attendCount) {
        this.attendCount = attendCount;
    }

    public float getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(float avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getAwayClothesColor() {
        return awayClothesColor;
    }

    public void setAwayClothesColor(String awayClothesColor) {
        this.awayClothesColor = awayClothesColor;
    }

    public int getAwayPenalty() {
        return awayPenalty;
    }

    public void setAwayPenalty(int awayPenalty) {
        this.awayPenalty = awayPenalty;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public BMTeamInfoModel getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(BMTeamInfoModel awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getAwayTeamAlias() {
        return awayTeamAlias;
    }

    public void setAwayTeamAlias(String awayTeamAlias) {
        this.awayTeamAlias = awayTeamAlias;
    }

    public String getAwayTeamBadge() {
        return awayTeamBadge;
    }

    public void setAwayTeamBadge(String awayTeamBadge) {
        this.awayTeamBadge = awayTeamBadge;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public void setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCurrentGame() {
        return currentGame;
    }

    public void setCurrentGame(String currentGame) {
        this.currentGame = currentGame;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getGameAwayName() {
        return gameAwayName;
    }

    public void setGameAwayName(String gameAwayName) {
        this.gameAwayName = gameAwayName;
    }

    public int getGameEnd() {
        return gameEnd;
    }

    public void setGameEnd(int gameEnd) {
        this.gameEnd = gameEnd;
    }

    public String getGameHomeName() {
        return gameHomeName;
    }

    public void setGameHomeName(String gameHomeName) {
        this.gameHomeName = gameHomeName;
    }

    public int getGameNotBegin() {
        return gameNotBegin;
    }

    public void setGameNotBegin(int gameNotBegin) {
        this.gameNotBegin = gameNotBegin;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getHomeClothesColor() {
        return homeClothesColor;
    }

    public void setHomeClothesColor(String homeClothesColor) {
        this.homeClothesColor = homeClothesColor;
    }

    public int getHomePenalty() {
        return homePenalty;
    }

    public void setHomePenalty(int homePenalty) {
        this.homePenalty = homePenalty;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public BMTeamInfoModel getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(BMTeamInfoModel homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getHomeTeamAlias() {
        return homeTeamAlias;
    }

    public void setHomeTeamAlias(String homeTeamAlias) {
        this.homeTeamAlias = homeTeamAlias;
    }

    public String getHomeTeamBadge() {
        return homeTeamBadge;
    }

    public void setHomeTeamBadge(String homeTeamBadge) {
        this.homeTeamBadge = homeTeamBadge;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public void setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public int getHotGame() {
        return hotGame;
    }

    public void setHotGame(int hotGame) {
        this.hotGame = hotGame;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIsChampionGame() {
        return isChampionGame;
    }

    public void setIsChampionGame(int isChampionGame) {
        this.isChampionGame = isChampionGame;
    }

    public int getIsGroupGame() {
        return isGroupGame;
    }

    public void setIsGroupGame(int isGroupGame) {
        this.isGroupGame = isGroupGame;
    }

    public int getKnockoutRound() {
        return knockoutRound;
    }

    public void setKnockoutRound(int knockoutRound) {
        this.knockoutRound = knockoutRound;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getLimitAttendCount() {
        return limitAttendCount;
    }

    public void setLimitAttendCount(int limitAttendCount) {
        this.limitAttendCount = limitAttendCount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getMatchStatsEnabled() {
        return matchStatsEnabled;
    }

    public void setMatchStatsEnabled(int matchStatsEnabled) {
        this.matchStatsEnabled = matchStatsEnabled;
    }

    public String getMlAddress() {
        return mlAddress;
    }

    public void setMlAddress(String mlAddress) {
        this.mlAddress = mlAddress;
    }

    public String getMlFieldName() {
        return mlFieldName;
    }

    public void setMlFieldName(String mlFieldName) {
        this.mlFieldName = mlFieldName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNeedScore() {
        return needScore;
    }

    public void setNeedScore(int needScore) {
        this.needScore = needScore;
    }

    public int getOfficalLive() {
        return officalLive;
    }

    public void setOfficalLive(int officalLive) {
        this.officalLive = officalLive;
    }

    public String getRegBeginDate() {
        return regBeginDate;
    }

    public void setRegBeginDate(String regBeginDate) {
        this.regBeginDate = regBeginDate;
    }

    public String getRegEndDate() {
        return regEndDate;
    }

    public void setRegEndDate(String regEndDate) {
        this.regEndDate = regEndDate;
    }

    public int getRelationGame() {
        return relationGame;
    }

    public void setRelationGame(int relationGame) {
        this.relationGame = relationGame;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public String getRoundDescription() {
        return roundDescription;
    }

    public void setRoundDescription(String roundDescription) {
        this.roundDescription = roundDescription;
    }

    public int getRoundReverse() {
        return roundReverse;
    }

    public void setRoundReverse(int roundReverse) {
        this.roundReverse = roundReverse;
    }

    public int getSections() {
        return sections;
    }

    public void setSections(int sections) {
        this.sections = sections;
    }

    public int getSignSeq() {
        return signSeq;
    }

    public void setSignSeq(int signSeq) {
        this.signSeq = signSeq;
    }

    public int getSignSeqCount() {
        return signSeqCount;
    }

    public void setSignSeqCount(int signSeqCount) {
        this.signSeqCount = signSeqCount;
    }

    public String getSportType() {
        return sportType;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUnReadPlayerCount() {
        return unReadPlayerCount;
    }

    public void setUnReadPlayerCount(int unReadPlayerCount) {
        this.unReadPlayerCount = unReadPlayerCount;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public List<BMVideoModel> getVideos() {
        return videos;
    }

    public void setVideos(List<BMVideoModel> videos) {
        this.videos = videos;
    }

    /**
     * Parses beginDate and compares it with the current instant. Calendar.after is strict, so a
     * begin time equal to now still counts as not started. Example: a beginDate one hour ahead
     * gives false, one hour behind gives true. Both calendars use the default zone, and the
     * comparison is between instants, so the zone does not change the answer.
     */
    public boolean isStarted() {
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarBegin = Calendar.getInstance();
        calendarBegin.setTime(DateUtils2.parseIsoTime(beginDate));

        return calendarNow.after(calendarBegin);

    }

    /**
     * Same comparison against endDate: true only once now is strictly later than the parsed end.
     * It is independent of isStarted, so after the end both return true.
     */
    public boolean isFinished() {
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarEnd =Calendar.getInstance();
        calendarEnd.setTime(DateUtils2.parseIsoTime(endDate));
        return calendarNow.after(calendarEnd);

    }

    /**
     * Only the sign of status is checked; no other status value is interpreted here.
     */
    public boolean isCanceled() {
        return status < 0;
    }

    /**
     * Calls equals on the stored homeTeamId, so that field must be non-null. A null argument
     * simply returns false, and a match needs the exact same text.
     */
    public boolean isHomeTeam(String teamId) {
        return homeTeamId.equals(teamId);
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both count as not a
     * match game; a string of spaces counts as one.
     */
    public boolean isMatchGame() {
        return !TextUtils.isEmpty(matchId);
    }

    /**
     * Both comparisons are exact and case-sensitive. When type is not "training" the sportType
     * check is skipped; when type is "training", sportType must be non-null for the second equals
     * call.
     */
    public boolean isTrainingPK() {
        return type.equals("training") && sportType.equals("分组对抗");
    }
}
