/*
 * Stores one basketball team's data and moves it between Android components as a Parcelable. The
 * data covers identity, leader and contact text, win, loss and rank counts, shooting and other
 * game statistics, SMS counters, visibility switches, a player list and UI markers. Callers fill
 * an instance through the no-argument constructor and setters, or through the public dot flags,
 * message and search or view types. writeToParcel flattens the parcelled fields in one fixed
 * sequence. The Parcel constructor, reached through CREATOR, reads them back in that same sequence
 * and with the same types, so those two methods must always change together. The nested players
 * list and SMS rule travel through their own Parcelable implementations.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A mutable holder with no validation. Every setter stores its argument as given, including null,
 * and every getter returns the stored value without copying. Only the fields listed in
 * writeToParcel survive a trip through a Parcel.
 */
public class BMTeamInfoModel implements Parcelable {
    /**
     * Text fields, all parcelled as strings. A field that was never set stays null, and
     * writeString and readString carry that null across unchanged.
     */
    private String id, teamLeaderId, location, areaId, badge, catalog, signature, favorArea, needStrengthenPosition
            , teamLeaderPhone,summary, name, contactPerson, createUser, createUserName, contactNumber, teamLeaderName, createDate, huanxinGroupId,clothColorPostion;
    // 对比属性
    private int count, threePointTotal, establishedDate,freeThrowTotal,relationTeam;
    /**
     * Rates are kept as strings, so the model stores whatever text it is given and does no
     * arithmetic. A caller that wants numbers must parse them and handle null or non-numeric text
     * itself.
     */
    private String threePointRate;
    //两分、罚球命中率等技术统计
    private String twoPointRate, freeThrowRate, blockCount,backReboundCount,frontReboundCount,assistCount,stealCount,turnoverCount,foulCount,threePointCount,threePointAttemptCount,twoPointCount,twoPointAttemptCount,freeThrowCount,freeThrowAttemptCount
            ,establishedDateTime,groupName,groupId,teamAlias,teamLeaderAvatar;
    /**
     * These int totals default to 0 when never set. All five are parcelled, but not side by side:
     * for example, score is read right after freeThrowTotal.
     */
    private int score, reboundCount, tourCount,leaderCount,twoPointTotal;
    /**
     * The city-rank id and catalog belong with cityRank and lastCityRank below. The shop discount
     * is text, not a number, and is parcelled right after teamShopUrl.
     */
    private String  cityRankCityId, cityRankCatalog,teamShopUrl,teamShopDiscount;


    // 城市排名
    private int cityRank, lastCityRank;

    /**
     * Stored and parcelled as free text; this class attaches no meaning to its values.
     */
    private String type;

    /**
     * An int rather than a boolean. It is written last in writeToParcel and read last in the
     * Parcel constructor, so any new parcelled field must be appended after it in both places.
     */
    private int createGameEver;//是否创建比赛

    public int getCreateGameEver() {
        return createGameEver;
    }

    public void setCreateGameEver(int createGameEver) {
        this.createGameEver = createGameEver;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }


    public String getTeamShopUrl() {
        return teamShopUrl;
    }

    public void setTeamShopUrl(String teamShopUrl) {
        this.teamShopUrl = teamShopUrl;
    }

    public String getTeamShopDiscount() {
        return teamShopDiscount;
    }

    public void setTeamShopDiscount(String teamShopDiscount) {
        this.teamShopDiscount = teamShopDiscount;
    }

    public int getLeaderCount() {
        return leaderCount;
    }

    public void setLeaderCount(int leaderCount) {
        this.leaderCount = leaderCount;
    }

    public String getClothColorPostion() {
        return clothColorPostion;
    }

    public void setClothColorPostion(String clothColorPostion) {
        this.clothColorPostion = clothColorPostion;
    }

    public int getTwoPointTotal() {
        return twoPointTotal;
    }

    public void setTwoPointTotal(int twoPointTotal) {
        this.twoPointTotal = twoPointTotal;
    }

    public int getFreeThrowTotal() {
        return freeThrowTotal;
    }

    public void setFreeThrowTotal(int freeThrowTotal) {
        this.freeThrowTotal = freeThrowTotal;
    }

    public String getTwoPointRate() {
        return twoPointRate;
    }

    public void setTwoPointRate(String twoPointRate) {
        this.twoPointRate = twoPointRate;
    }

    public String getFreeThrowRate() {
        return freeThrowRate;
    }

    public void setFreeThrowRate(String freeThrowRate) {
        this.freeThrowRate = freeThrowRate;
    }

    public String getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(String blockCount) {
        this.blockCount = blockCount;
    }

    public String getBackReboundCount() {
        return backReboundCount;
    }

    public void setBackReboundCount(String backReboundCount) {
        this.backReboundCount = backReboundCount;
    }

    public String getFrontReboundCount() {
        return frontReboundCount;
    }

    public void setFrontReboundCount(String frontReboundCount) {
        this.frontReboundCount = frontReboundCount;
    }

    public String getAssistCount() {
        return assistCount;
    }

    public void setAssistCount(String assistCount) {
        this.assistCount = assistCount;
    }

    public String getStealCount() {
        return stealCount;
    }

    public void setStealCount(String stealCount) {
        this.stealCount = stealCount;
    }

    public String getTurnoverCount() {
        return turnoverCount;
    }

    public void setTurnoverCount(String turnoverCount) {
        this.turnoverCount = turnoverCount;
    }

    public String getFoulCount() {
        return foulCount;
    }

    public void setFoulCount(String foulCount) {
        this.foulCount = foulCount;
    }

    public String getThreePointCount() {
        return threePointCount;
    }

    public void setThreePointCount(String threePointCount) {
        this.threePointCount = threePointCount;
    }

    public String getThreePointAttemptCount() {
        return threePointAttemptCount;
    }

    public void setThreePointAttemptCount(String threePointAttemptCount) {
        this.threePointAttemptCount = threePointAttemptCount;
    }

    public String getTwoPointCount() {
        return twoPointCount;
    }

    public void setTwoPointCount(String twoPointCount) {
        this.twoPointCount = twoPointCount;
    }

    public String getTwoPointAttemptCount() {
        return twoPointAttemptCount;
    }

    public void setTwoPointAttemptCount(String twoPointAttemptCount) {
        this.twoPointAttemptCount = twoPointAttemptCount;
    }

    public String getFreeThrowCount() {
        return freeThrowCount;
    }

    public void setFreeThrowCount(String freeThrowCount) {
        this.freeThrowCount = freeThrowCount;
    }

    public String getFreeThrowAttemptCount() {
        return freeThrowAttemptCount;
    }

    public void setFreeThrowAttemptCount(String freeThrowAttemptCount) {
        this.freeThrowAttemptCount = freeThrowAttemptCount;
    }

    /**
     * This boolean is parcelled as a single byte, 1 for true and 0 for false. It is read back as
     * true for any non-zero byte.
     */
    private boolean showStatus;

    public boolean isShowStatus() {
        return showStatus;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public void setThreePointTotal(int threePointTotal) {
        this.threePointTotal = threePointTotal;
    }

    public int getThreePointTotal() {
        return threePointTotal;
    }

    public void setThreePointRate(String threePointRate) {
        this.threePointRate = threePointRate;
    }

    public String getThreePointRate() {
        return threePointRate;
    }

    /**
     * change is declared further down with the win and loss counts. Declaration order has no
     * effect on parcelling; only the order of calls in writeToParcel and the constructor matters.
     */
    public int getChange() {
        return change;
    }

    public void setChange(int change) {
        this.change = change;
    }

    /**
     * All five are parcelled, but in a different order from this declaration: loseCount,
     * penaltyCount and winCount come early, currentVirtualRank later, and change only after
     * smsRule and inviteStatus.
     */
    private int winCount, loseCount, change, penaltyCount, currentVirtualRank;


    /**
     * Kept as a string and parcelled right after smsRule; the class does not interpret it.
     */
    private String inviteStatus;


    /**
     * userCount and memberCount are parcelled. recentActivityCount and playerCount are not in
     * writeToParcel, so a copy rebuilt from a Parcel holds 0 for those two, whatever the sender
     * had.
     */
    private int userCount, recentActivityCount, playerCount, memberCount;


    private String matchId;

    /**
     * Parcelled as an int between matchId and searchType. Its values carry no meaning inside this
     * class.
     */
    private int auditStatus;  //审核状态
    /**
     * A generic int parcelled between tempFakeAwayTeamTag and leaderCount; nothing here gives it a
     * meaning.
     */
    private int flag;

    /**
     * Not written by writeToParcel, so an instance recreated through CREATOR always has
     * inviteChannel 0.
     */
    private int inviteChannel;//邀请渠道

    public int getInviteChannel() {
        return inviteChannel;
    }

    public void setInviteChannel(int inviteChannel) {
        this.inviteChannel = inviteChannel;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getNeedStrengthenPosition() {
        return needStrengthenPosition;
    }

    public void setNeedStrengthenPosition(String needStrengthenPosition) {
        this.needStrengthenPosition = needStrengthenPosition;
    }

    public String getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(String inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    /**
     * establishedDate is an int and establishedDateTime is a separate string. Both are parcelled,
     * and neither is derived from the other here.
     */
    public int getEstablishedDate() {
        return establishedDate;
    }

    public void setEstablishedDate(int establishedDate) {
        this.establishedDate = establishedDate;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    /**
     * An int flag about the huanxin group, stored as given. Its field is declared below these
     * accessors and is parcelled right after teamLeaderPhone.
     */
    public int getSyncedHuanxin() {
        return syncedHuanxin;
    }

    public void setSyncedHuanxin(int syncedHuanxin) {
        this.syncedHuanxin = syncedHuanxin;
    }

    /**
     * 是否同步到环信
     */
    private int syncedHuanxin;

    public String getHuanxinGroupId() {
        return huanxinGroupId;
    }

    public void setHuanxinGroupId(String huanxinGroupId) {
        this.huanxinGroupId = huanxinGroupId;
    }

    public String getName() {
        return name;
    }

    public int getRecentActivityCount() {
        return recentActivityCount;
    }

    public void setRecentActivityCount(int recentActivityCount) {
        this.recentActivityCount = recentActivityCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getTourCount() {
        return tourCount;
    }

    public void setTourCount(int tourCount) {
        this.tourCount = tourCount;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * status is declared after its accessors and is parcelled as an int between relationTeam and
     * huanxinGroupId.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int status;

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getFavorArea() {
        return favorArea;
    }

    public void setFavorArea(String favorArea) {
        this.favorArea = favorArea;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * cityRank and lastCityRank are independent ints; nothing in this class computes a rank change
     * from them.
     */
    public int getCityRank() {
        return cityRank;
    }

    public void setCityRank(int cityRank) {
        this.cityRank = cityRank;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCityRankCatalog() {
        return cityRankCatalog;
    }

    public void setCityRankCatalog(String cityRankCatalog) {
        this.cityRankCatalog = cityRankCatalog;
    }

    public String getCityRankCityId() {
        return cityRankCityId;
    }

    public void setCityRankCityId(String cityRankCityId) {
        this.cityRankCityId = cityRankCityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Returns 0, the value Android expects when no special objects such as file descriptors are
     * flattened.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parcelled fields in a fixed order that the Parcel constructor must read back
     * exactly, type for type. Swapping two lines, inserting a write, or changing writeInt to
     * writeString in one method but not the other moves every later read onto the wrong data.
     * flags is passed on to the nested smsRule write. Example: showStatus true goes out as byte 1
     * and comes back as true, and an unset teamAlias goes out as null and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.teamLeaderId);
        dest.writeString(this.summary);
        dest.writeString(this.contactNumber);
        dest.writeString(this.teamLeaderName);
        dest.writeString(this.location);
        dest.writeString(this.areaId);
        dest.writeString(this.createUserName);
        dest.writeString(this.createUser);
        dest.writeString(this.name);
        dest.writeString(this.badge);
        dest.writeString(this.catalog);
        dest.writeString(this.createDate);
        dest.writeString(this.contactPerson);
        dest.writeString(this.signature);
        dest.writeInt(this.establishedDate);
        dest.writeString(this.needStrengthenPosition);
        dest.writeString(this.favorArea);
        dest.writeInt(this.relationTeam);
        dest.writeInt(this.status);
        dest.writeString(this.huanxinGroupId);
        dest.writeString(this.teamLeaderPhone);
        dest.writeInt(this.syncedHuanxin);
        dest.writeInt(this.userCount);
        dest.writeString(this.establishedDateTime);
        dest.writeString(this.groupName);
        dest.writeString(this.groupId);
        // The four visibility ints are written in album, feed, circle-feed, topic order, which
        // differs from their declaration order. The constructor reads them in this same order.
        dest.writeInt(this.isAlbumPublic);
        dest.writeInt(this.isFeedPublic);
        dest.writeInt(this.isCircleFeedPublic);
        dest.writeInt(this.isTopicPublic);
        dest.writeString(this.teamAlias);
        dest.writeString(this.teamLeaderAvatar);
        dest.writeString(this.clothColorPostion);
        dest.writeInt(this.loseCount);
        dest.writeInt(this.penaltyCount);
        dest.writeInt(this.winCount);
        // Booleans go out as byte 1 or 0; this writer uses writeByte for every boolean field.
        dest.writeByte(this.showStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.smsLeft);
        dest.writeInt(this.smsFreeLeft);
        dest.writeInt(this.smsTotal);
        dest.writeInt(this.smsSend);
        dest.writeInt(this.smsChargedLeft);
        dest.writeInt(this.currentVirtualRank);
        dest.writeInt(this.count);
        dest.writeString(this.tempFakeAwayTeamTag);
        dest.writeInt(this.flag);
        dest.writeInt(this.leaderCount);
        dest.writeInt(this.tourCount);
        // The only double in the parcel. It must be matched by readDouble at the same position,
        // since a read of any other type there would misalign all later fields.
        dest.writeDouble(this.balance);
        dest.writeInt(this.oweCount);
        dest.writeInt(this.cityRank);
        dest.writeString(this.cityRankCityId);
        dest.writeString(this.cityRankCatalog);
        dest.writeInt(this.lastCityRank);
        dest.writeString(this.teamShopUrl);
        dest.writeString(this.teamShopDiscount);
        // The nested model is written together with its class name, so it may be null. The reader
        // needs SMSRuleModel's class loader to rebuild it.
        dest.writeParcelable(this.smsRule, flags);
        dest.writeString(this.inviteStatus);
        dest.writeInt(this.change);
        // writeTypedList writes the element count and then each BMGameEventModel's own parcel
        // data. A null list is encoded so that createTypedArrayList yields null again.
        dest.writeTypedList(this.players);
        dest.writeString(this.threePointCount);
        dest.writeString(this.blockCount);
        dest.writeInt(this.twoPointTotal);
        dest.writeString(this.freeThrowRate);
        dest.writeString(this.freeThrowCount);
        dest.writeString(this.twoPointRate);
        dest.writeInt(this.reboundCount);
        dest.writeInt(this.freeThrowTotal);
        dest.writeInt(this.score);
        dest.writeString(this.turnoverCount);
        dest.writeString(this.threePointAttemptCount);
        dest.writeString(this.assistCount);
        dest.writeString(this.freeThrowAttemptCount);
        dest.writeString(this.foulCount);
        dest.writeString(this.twoPointAttemptCount);
        dest.writeString(this.stealCount);
        dest.writeString(this.twoPointCount);
        dest.writeString(this.backReboundCount);
        dest.writeString(this.frontReboundCount);
        dest.writeInt(this.threePointTotal);
        dest.writeString(this.threePointRate);
        // The three public red-dot flags, and checkBoxClick further down, are written as bytes, so
        // the UI state they hold survives the parcel trip as well.
        dest.writeByte(this.showTeamMemberDot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showChatDot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showMoreDot ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeString(this.matchId);
        dest.writeInt(this.auditStatus);
        dest.writeInt(this.searchType);
        dest.writeInt(this.viewType);
        dest.writeString(this.teamName);
        dest.writeString(this.teamBadge);
        dest.writeString(this.teamId);
        dest.writeInt(this.memberCount);
        dest.writeString(this.teamMatchRelation);
        dest.writeByte(this.checkBoxClick ? (byte) 1 : (byte) 0);
        dest.writeString(this.color);
        dest.writeString(this.type);
        dest.writeString(this.vipId);
        dest.writeString(this.vipEndDate);
        // The last value written; it pairs with the final readInt in the Parcel constructor.
        dest.writeInt(this.createGameEver);
    }

    /**
     * The SMS counters and the four visibility ints are parcelled. setTeamAlbumPush uses the
     * visibility ints as 0 or 1, but their plain setters accept any int.
     */
    private int liked, likeCount, smsLeft, smsFreeLeft, smsTotal, smsSend, smsChargedLeft,
            applyChannel, isFeedPublic, isCircleFeedPublic, isTopicPublic, isAlbumPublic;
    /**
     * Android looks this up by name when unparcelling. createFromParcel hands the Parcel to the
     * constructor below, and newArray returns an array of the requested size whose slots are all
     * null.
     */
    public static final Parcelable.Creator<BMTeamInfoModel> CREATOR = new Parcelable.Creator<BMTeamInfoModel>() {
        @Override
        public BMTeamInfoModel createFromParcel(Parcel source) {
            return new BMTeamInfoModel(source);
        }

        @Override
        public BMTeamInfoModel[] newArray(int size) {
            return new BMTeamInfoModel[size];
        }
    };
    /**
     * Free-text colour, parcelled near the end between checkBoxClick and type.
     */
    private String color;

    /**
     * True only when the stored int is exactly 1. After setIsAlbumPublic(2) this returns false,
     * while getIsAlbumPublic still returns 2.
     */
    public boolean isAlbumPublic() {
        return isAlbumPublic == 1;
    }

    public int getIsAlbumPublic() {
        return isAlbumPublic;
    }

    public void setIsAlbumPublic(int isAlbumPublic) {
        this.isAlbumPublic = isAlbumPublic;
    }

    /**
     * Returns the same int as getIsAlbumPublic. There is no separate push field, so this value and
     * album visibility always match.
     */
    public int getTeamAlbumPush() {
        return isAlbumPublic;
    }

    /**
     * Maps the boolean onto the shared int: true stores 1 and false stores 0. So
     * setTeamAlbumPush(true) makes isAlbumPublic() true and getTeamAlbumPush() return 1.
     */
    public void setTeamAlbumPush(boolean albumPublic) {
        if (!albumPublic) {
            this.isAlbumPublic = 0;
        } else {
            this.isAlbumPublic = 1;
        }
    }

    public int getIsCircleFeedPublic() {
        return isCircleFeedPublic;
    }

    public void setIsCircleFeedPublic(int isCircleFeedPublic) {
        this.isCircleFeedPublic = isCircleFeedPublic;
    }

    public int getIsTopicPublic() {
        return isTopicPublic;
    }

    public void setIsTopicPublic(int isTopicPublic) {
        this.isTopicPublic = isTopicPublic;
    }

    public int getIsFeedPublic() {
        return isFeedPublic;
    }

    public void setIsFeedPublic(int isFeedPublic) {
        this.isFeedPublic = isFeedPublic;
    }

    /**
     * Named get rather than is. It reads the field declared just below, which is parcelled as a
     * byte.
     */
    public boolean getCheckBoxClick() {
        return checkBoxClick;
    }

    public void setCheckBoxClick(boolean checkBoxClick) {
        this.checkBoxClick = checkBoxClick;
    }

    /**
     * The explicit false equals the Java default. This field is private behind its accessors,
     * unlike the public dot flags below.
     */
    private boolean checkBoxClick = false;

    /**
     * These three flags, message, searchType and viewType are public and can be read or set
     * directly. writeToParcel still copies them, so direct writes travel with the model.
     */
    public boolean showTeamMemberDot = false; // 是否显示球队成员头像那里的小红点
    public boolean showChatDot = false; // 是否显示聊天图标那里的小红点
    public boolean showMoreDot = false; // 是否显示更多那里的小红点
    /**
     * Also reachable through getMessage and setMessage; direct access and the accessors act on the
     * same field.
     */
    public String message;
    /**
     * Both ints are parcelled after auditStatus, searchType first.
     */
    public int searchType, viewType;

    /**
     * Neither likeCount nor liked is written by writeToParcel, so both read 0 on a copy made from
     * a Parcel.
     */
    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Balance is a double, so fractional amounts are held with binary floating-point rounding.
     */
    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getOweCount() {
        return oweCount;
    }

    public void setOweCount(int oweCount) {
        this.oweCount = oweCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeamLeaderId() {
        return teamLeaderId;
    }

    public void setTeamLeaderId(String teamLeaderId) {
        this.teamLeaderId = teamLeaderId;
    }


    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getTeamLeaderName() {
        return teamLeaderName;
    }

    public void setTeamLeaderName(String teamLeaderName) {
        this.teamLeaderName = teamLeaderName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }


    public int getSmsLeft() {
        return smsLeft;
    }

    public void setSmsLeft(int smsLeft) {
        this.smsLeft = smsLeft;
    }

    public int getSmsFreeLeft() {
        return smsFreeLeft;
    }

    public void setSmsFreeLeft(int smsFreeLeft) {
        this.smsFreeLeft = smsFreeLeft;
    }

    public int getSmsTotal() {
        return smsTotal;
    }

    public void setSmsTotal(int smsTotal) {
        this.smsTotal = smsTotal;
    }

    public int getSmsSend() {
        return smsSend;
    }

    public void setSmsSend(int smsSend) {
        this.smsSend = smsSend;
    }

    public int getSmsChargedLeft() {
        return smsChargedLeft;
    }

    public void setSmsChargedLeft(int smsChargedLeft) {
        this.smsChargedLeft = smsChargedLeft;
    }

    /**
     * Parcelled right after tourCount: balance first with writeDouble, then oweCount with
     * writeInt.
     */
    private int oweCount;
    private double balance;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    private String teamName;
    private String teamBadge;
    private String teamId;
    private String teamMatchRelation;

    /**
     * playerCount is separate from the size of the players list; nothing here keeps the two in
     * step.
     */
    public int getPlayerCount() {
        return playerCount;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getTeamMatchRelation() {
        return teamMatchRelation;
    }

    public void setTeamMatchRelation(String teamMatchRelation) {
        this.teamMatchRelation = teamMatchRelation;
    }

    /**
     * Per-player models, parcelled with writeTypedList and rebuilt through
     * BMGameEventModel.CREATOR. The field may be null.
     */
    private List<BMGameEventModel> players;

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this model's
     * list.
     */
    public List<BMGameEventModel> getPlayers() {
        return players;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up here.
     */
    public void setPlayers(List<BMGameEventModel> players) {
        this.players = players;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamBadge() {
        return teamBadge;
    }

    public void setTeamBadge(String teamBadge) {
        this.teamBadge = teamBadge;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }


    public String getTeamLeaderPhone() {
        return teamLeaderPhone;
    }

    public void setTeamLeaderPhone(String teamLeaderPhone) {
        this.teamLeaderPhone = teamLeaderPhone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEstablishedDateTime() {
        return establishedDateTime;
    }

    public void setEstablishedDateTime(String establishedDateTime) {
        this.establishedDateTime = establishedDateTime;
    }

    public String getTeamLeaderAvatar() {
        return teamLeaderAvatar;
    }

    public void setTeamLeaderAvatar(String teamLeaderAvatar) {
        this.teamLeaderAvatar = teamLeaderAvatar;
    }

    public String getTeamAlias() {
        return teamAlias;
    }

    public void setTeamAlias(String teamAlias) {
        this.teamAlias = teamAlias;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getRelationTeam() {
        return relationTeam;
    }

    public void setRelationTeam(int relationTeam) {
        this.relationTeam = relationTeam;
    }

    /**
     * Not parcelled, so an instance rebuilt from a Parcel has applyChannel 0.
     */
    public int getApplyChannel() {
        return applyChannel;
    }

    public void setApplyChannel(int applyChannel) {
        this.applyChannel = applyChannel;
    }

    /**
     * Free text parcelled between count and flag; the class attaches no meaning to it.
     */
    private String tempFakeAwayTeamTag;

    public String getTempFakeAwayTeamTag() {
        return tempFakeAwayTeamTag;
    }

    public void setTempFakeAwayTeamTag(String tempFakeAwayTeamTag) {
        this.tempFakeAwayTeamTag = tempFakeAwayTeamTag;
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurrentVirtualRank() {
        return currentVirtualRank;
    }

    public void setCurrentVirtualRank(int currentVirtualRank) {
        this.currentVirtualRank = currentVirtualRank;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getLoseCount() {
        return loseCount;
    }

    public void setLoseCount(int loseCount) {
        this.loseCount = loseCount;
    }

    public int getLastCityRank() {
        return lastCityRank;
    }

    public void setLastCityRank(int lastCityRank) {
        this.lastCityRank = lastCityRank;
    }

    public int getPenaltyCount() {
        return penaltyCount;
    }

    public void setPenaltyCount(int penaltyCount) {
        this.penaltyCount = penaltyCount;
    }

    public int getReboundCount() {
        return reboundCount;
    }

    public void setReboundCount(int reboundCount) {
        this.reboundCount = reboundCount;
    }

    public int getWinCount() {
        return winCount;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public SMSRuleModel getSmsRule() {
        return smsRule;
    }

    public void setSmsRule(SMSRuleModel smsRule) {
        this.smsRule = smsRule;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    //会员
    private String vipEndDate, vipId;
    /**
     * A nested SMS rule that may stay null. writeParcelable and readParcelable carry that null
     * across.
     */
    private SMSRuleModel smsRule;

    /**
     * Rebuilds a model from a Parcel written by writeToParcel, reading each value in the identical
     * order and type. Fields that writeToParcel skips (liked, likeCount, applyChannel,
     * recentActivityCount, playerCount and inviteChannel) are left at 0. A Parcel laid out in any
     * other order gives wrong values.
     */
    public BMTeamInfoModel(Parcel in) {
        this.id = in.readString();
        this.teamLeaderId = in.readString();
        this.summary = in.readString();
        this.contactNumber = in.readString();
        this.teamLeaderName = in.readString();
        this.location = in.readString();
        this.areaId = in.readString();
        this.createUserName = in.readString();
        this.createUser = in.readString();
        this.name = in.readString();
        this.badge = in.readString();
        this.catalog = in.readString();
        this.createDate = in.readString();
        this.contactPerson = in.readString();
        this.signature = in.readString();
        this.establishedDate = in.readInt();
        this.needStrengthenPosition = in.readString();
        this.favorArea = in.readString();
        this.relationTeam = in.readInt();
        this.status = in.readInt();
        this.huanxinGroupId = in.readString();
        this.teamLeaderPhone = in.readString();
        this.syncedHuanxin = in.readInt();
        this.userCount = in.readInt();
        this.establishedDateTime = in.readString();
        this.groupName = in.readString();
        this.groupId = in.readString();
        this.isAlbumPublic = in.readInt();
        this.isFeedPublic = in.readInt();
        this.isCircleFeedPublic = in.readInt();
        this.isTopicPublic = in.readInt();
        this.teamAlias = in.readString();
        this.teamLeaderAvatar = in.readString();
        this.clothColorPostion = in.readString();
        this.loseCount = in.readInt();
        this.penaltyCount = in.readInt();
        this.winCount = in.readInt();
        // Any non-zero byte becomes true, which matches the 1 or 0 that writeToParcel writes.
        this.showStatus = in.readByte() != 0;
        this.smsLeft = in.readInt();
        this.smsFreeLeft = in.readInt();
        this.smsTotal = in.readInt();
        this.smsSend = in.readInt();
        this.smsChargedLeft = in.readInt();
        this.currentVirtualRank = in.readInt();
        this.count = in.readInt();
        this.tempFakeAwayTeamTag = in.readString();
        this.flag = in.readInt();
        this.leaderCount = in.readInt();
        this.tourCount = in.readInt();
        // Must stay readDouble at this position to match writeDouble(balance). Reading it as an
        // int would shift oweCount, cityRank and everything after them.
        this.balance = in.readDouble();
        this.oweCount = in.readInt();
        this.cityRank = in.readInt();
        this.cityRankCityId = in.readString();
        this.cityRankCatalog = in.readString();
        this.lastCityRank = in.readInt();
        this.teamShopUrl = in.readString();
        this.teamShopDiscount = in.readString();
        // Uses SMSRuleModel's class loader so the nested class can be found when the Parcel
        // arrives in another context. Returns null when null was written.
        this.smsRule = in.readParcelable(SMSRuleModel.class.getClassLoader());
        this.inviteStatus = in.readString();
        this.change = in.readInt();
        // Calls BMGameEventModel.CREATOR for each element and returns a new list, or null when a
        // null list was written.
        this.players = in.createTypedArrayList(BMGameEventModel.CREATOR);
        this.threePointCount = in.readString();
        this.blockCount = in.readString();
        this.twoPointTotal = in.readInt();
        this.freeThrowRate = in.readString();
        this.freeThrowCount = in.readString();
        this.twoPointRate = in.readString();
        this.reboundCount = in.readInt();
        this.freeThrowTotal = in.readInt();
        this.score = in.readInt();
        this.turnoverCount = in.readString();
        this.threePointAttemptCount = in.readString();
        this.assistCount = in.readString();
        this.freeThrowAttemptCount = in.readString();
        this.foulCount = in.readString();
        this.twoPointAttemptCount = in.readString();
        this.stealCount = in.readString();
        this.twoPointCount = in.readString();
        this.backReboundCount = in.readString();
        this.frontReboundCount = in.readString();
        this.threePointTotal = in.readInt();
        this.threePointRate = in.readString();
        this.showTeamMemberDot = in.readByte() != 0;
        this.showChatDot = in.readByte() != 0;
        this.showMoreDot = in.readByte() != 0;
        this.message = in.readString();
        this.matchId = in.readString();
        this.auditStatus = in.readInt();
        this.searchType = in.readInt();
        this.viewType = in.readInt();
        this.teamName = in.readString();
        this.teamBadge = in.readString();
        this.teamId = in.readString();
        this.memberCount = in.readInt();
        this.teamMatchRelation = in.readString();
        this.checkBoxClick = in.readByte() != 0;
        this.color = in.readString();
        this.type = in.readString();
        this.vipId = in.readString();
        this.vipEndDate = in.readString();
        // The final read. Any field appended to writeToParcel after createGameEver needs its
        // matching read added after this line.
        this.createGameEver = in.readInt();
    }

    /**
     * The no-argument constructor for normal creation. Every field starts at its Java default of
     * 0, false or null; checkBoxClick and the three dot flags are also set to false by their
     * initialisers.
     */
    public BMTeamInfoModel() {
    }

}
