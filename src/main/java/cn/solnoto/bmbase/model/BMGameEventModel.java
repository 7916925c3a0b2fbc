/*
 * Holds one event or player statistics record as plain fields and lets Android pass it between
 * components inside a Parcel. Values enter through setters or the Parcel constructor and leave
 * through getters or writeToParcel. writeToParcel and the Parcel constructor share one fixed
 * sequence of fields, each written and read with the matching int or String method. The framework
 * calls CREATOR.createFromParcel, which runs that constructor, to rebuild a copy on the receiving
 * side. No method checks, converts or derives a value, so related counts, totals and rates stay
 * exactly as the caller set them.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The class keeps no invariants between its fields: each one can be set on its own. Its only
 * contract is the shared write and read order used for parceling, which depends on statement
 * order, not on field names.
 */
public class BMGameEventModel implements Parcelable {
    /**
     * String fields start as null until set. writeString and readString carry null through the
     * parcel as null, so an unset value arrives as null on the other side, never as an empty
     * string.
     */
    private String otherName;

    private String location;

    /**
     * Int fields start at 0, so after parceling an unset value and a real zero cannot be told
     * apart.
     */
    private int status;

    private String gameId;

    private String otherUserId;

    private String type;

    /**
     * time is an int with no unit or range check; any value, including a negative one, is stored
     * and parceled as given.
     */
    private int time;

    private String teamId;

    /**
     * Date fields such as updateDate and createDate are kept as raw Strings; nothing here parses
     * or formats them, so their format is whatever the caller supplied.
     */
    private String updateDate;

    private String id;

    private String eventId;

    private String createUser;

    private int goalCount;

    private String color;

    private String userId;

    private String userName;

    private String createDate;

    private String updateUser;

    private String userNumber;

    private String otherNumber;

    private String userAvatar;

    private String avatar;

    private String otherPlayerId;

    /**
     * group is an int, and the public String groupName is a separate field; setting one never
     * updates the other. They also sit far apart in the parcel.
     */
    private int group;

    private String action;

    private int yellowCount;

    private int redCount;

    private String playerId;

    private int assistCount;

    private int interceptionCount;

    private String number;

    private String trueName;

    private int yellowCardCount;

    private int redCardCount;

    private String matchId;

    private String mobile;

    /**
     * isParticipate is an int, not a boolean, and accepts any value; code that reads it decides
     * which numbers count as true.
     */
    private int isParticipate;

    private String nickName;

    private String position;

    private int weight;

    /**
     * The capitalised field name yields the accessors getIDCardNumber and setIDCardNumber.
     * Renaming the field alone leaves the parcel format unchanged, because the parcel relies on
     * position, not names.
     */
    private String IDCardNumber;

    private String concatNumber;

    private String remark;

    private String bmBirthday;

    private String score;

    private String block;

    private String remark1;

    private String remark2;

    private String IDCardPhotoB;

    private String IDCardPhotoA;

    private String rebound;

    private String gender;

    private String steal;

    private String photo;

    private String clothesSize;

    private int high;

    private String bmEmail;

    private int shootCount;

    private int leave10Count;

    private int leave5Count;

    private int leave2Count;

    private int penaltyCount;

    private String teamName;

    /**
     * threePointCount is a String while threePointTotal is an int, so callers must parse it
     * themselves. Its writeString and readString calls must stay paired; changing the type means
     * changing both writer and reader together.
     */
    private String threePointCount;

    private String blockCount;

    private int twoPointTotal;

    /**
     * twoPointRate is stored exactly as given. No method computes it from twoPointCount and
     * twoPointAttemptCount, so updating those counts leaves the rate unchanged until a caller sets
     * it too.
     */
    private String twoPointRate;

    private int reboundCount;

    private String freeThrowAttemptCount;

    private String foulCount;

    private String twoPointAttemptCount;

    /**
     * This field is public and is written and read near the end of the parcel, after
     * threePointRate.
     */
    public String groupName;

    /**
     * name is declared after groupName, but it travels in the parcel between twoPointAttemptCount
     * and stealCount. Declaration order never decides parcel order; only the statement order in
     * writeToParcel and the constructor does.
     */
    private String name;

    private String stealCount;

    private String twoPointCount;

    private String frontReboundCount;

    private String freeThrowCount;

    private String freeThrowRate;

    /**
     * freeThrowTotal is an int beside the String fields freeThrowCount and freeThrowRate. Mixing
     * types in one group means each must keep its own readInt or readString pairing.
     */
    private int freeThrowTotal;

    private String turnoverCount;

    private String threePointAttemptCount;

    private String backReboundCount;

    private int threePointTotal;

    private String threePointRate;

    /**
     * From here to the end of the field list, values are written to and read from the parcel
     * after groupName.
     */
    private int interceptCount;

    private int ownGoalCount;

    private int goalAgainstCount;

    private int penaltyGoal;

    private int rescueCount;

    private int saveCount;

    /**
     * assist1stCount and assist2ndCount are separate ints with no link to assistCount; setting one
     * never changes the others.
     */
    private int assist1stCount;

    private int assist2ndCount;

    /**
     * Leaves every String null and every int 0, for building a record through setters. It is kept
     * separate from the Parcel constructor, which needs a source parcel.
     */
    public BMGameEventModel() {
        super();
    }

    /**
     * Accessors pass values straight through with no validation or conversion. A setter accepts
     * null, negative numbers or non-numeric text alike.
     */
    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String value) {
        this.otherName = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String value) {
        this.gameId = value;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(String value) {
        this.otherUserId = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int value) {
        this.time = value;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String value) {
        this.teamId = value;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String value) {
        this.updateDate = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String value) {
        this.eventId = value;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String value) {
        this.createUser = value;
    }

    public int getGoalCount() {
        return goalCount;
    }

    public void setGoalCount(int value) {
        this.goalCount = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String value) {
        this.color = value;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String value) {
        this.createDate = value;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String value) {
        this.updateUser = value;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String value) {
        this.userNumber = value;
    }

    public String getOtherNumber() {
        return otherNumber;
    }

    public void setOtherNumber(String value) {
        this.otherNumber = value;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String value) {
        this.userAvatar = value;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String value) {
        this.avatar = value;
    }

    public String getOtherPlayerId() {
        return otherPlayerId;
    }

    public void setOtherPlayerId(String value) {
        this.otherPlayerId = value;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int value) {
        this.group = value;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String value) {
        this.action = value;
    }

    public int getYellowCount() {
        return yellowCount;
    }

    public void setYellowCount(int value) {
        this.yellowCount = value;
    }

    public int getRedCount() {
        return redCount;
    }

    public void setRedCount(int value) {
        this.redCount = value;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String value) {
        this.playerId = value;
    }

    public int getAssistCount() {
        return assistCount;
    }

    public void setAssistCount(int value) {
        this.assistCount = value;
    }

    public int getInterceptionCount() {
        return interceptionCount;
    }

    public void setInterceptionCount(int value) {
        this.interceptionCount = value;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String value) {
        this.number = value;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String value) {
        this.trueName = value;
    }

    public int getYellowCardCount() {
        return yellowCardCount;
    }

    public void setYellowCardCount(int value) {
        this.yellowCardCount = value;
    }

    public int getRedCardCount() {
        return redCardCount;
    }

    public void setRedCardCount(int value) {
        this.redCardCount = value;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String value) {
        this.matchId = value;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String value) {
        this.mobile = value;
    }

    public int getIsParticipate() {
        return isParticipate;
    }

    public void setIsParticipate(int value) {
        this.isParticipate = value;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String value) {
        this.nickName = value;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String value) {
        this.position = value;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int value) {
        this.weight = value;
    }

    public String getIDCardNumber() {
        return IDCardNumber;
    }

    public void setIDCardNumber(String value) {
        this.IDCardNumber = value;
    }

    public String getConcatNumber() {
        return concatNumber;
    }

    public void setConcatNumber(String value) {
        this.concatNumber = value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String value) {
        this.remark = value;
    }

    public String getBmBirthday() {
        return bmBirthday;
    }

    public void setBmBirthday(String value) {
        this.bmBirthday = value;
    }

    public String getScore() {
        return score;
    }

    /**
     * score is free text here; nothing checks that it holds a number or a particular format.
     */
    public void setScore(String value) {
        this.score = value;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String value) {
        this.block = value;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String value) {
        this.remark1 = value;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String value) {
        this.remark2 = value;
    }

    public String getIDCardPhotoB() {
        return IDCardPhotoB;
    }

    public void setIDCardPhotoB(String value) {
        this.IDCardPhotoB = value;
    }

    public String getIDCardPhotoA() {
        return IDCardPhotoA;
    }

    public void setIDCardPhotoA(String value) {
        this.IDCardPhotoA = value;
    }

    public String getRebound() {
        return rebound;
    }

    public void setRebound(String value) {
        this.rebound = value;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String value) {
        this.gender = value;
    }

    public String getSteal() {
        return steal;
    }

    public void setSteal(String value) {
        this.steal = value;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String value) {
        this.photo = value;
    }

    public String getClothesSize() {
        return clothesSize;
    }

    public void setClothesSize(String value) {
        this.clothesSize = value;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int value) {
        this.high = value;
    }

    public String getBmEmail() {
        return bmEmail;
    }

    public void setBmEmail(String value) {
        this.bmEmail = value;
    }

    public int getShootCount() {
        return shootCount;
    }

    public void setShootCount(int value) {
        this.shootCount = value;
    }

    public int getLeave10Count() {
        return leave10Count;
    }

    public void setLeave10Count(int value) {
        this.leave10Count = value;
    }

    public int getLeave5Count() {
        return leave5Count;
    }

    public void setLeave5Count(int value) {
        this.leave5Count = value;
    }

    public int getLeave2Count() {
        return leave2Count;
    }

    public void setLeave2Count(int value) {
        this.leave2Count = value;
    }

    public int getPenaltyCount() {
        return penaltyCount;
    }

    public void setPenaltyCount(int value) {
        this.penaltyCount = value;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String value) {
        this.teamName = value;
    }

    /**
     * Returns the raw String, which may be null. A caller that parses it with Integer.parseInt
     * must handle both null and non-numeric text.
     */
    public String getThreePointCount() {
        return threePointCount;
    }

    public void setThreePointCount(String value) {
        this.threePointCount = value;
    }

    public String getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(String value) {
        this.blockCount = value;
    }

    public int getTwoPointTotal() {
        return twoPointTotal;
    }

    public void setTwoPointTotal(int value) {
        this.twoPointTotal = value;
    }

    public String getTwoPointRate() {
        return twoPointRate;
    }

    public void setTwoPointRate(String value) {
        this.twoPointRate = value;
    }

    public int getReboundCount() {
        return reboundCount;
    }

    public void setReboundCount(int value) {
        this.reboundCount = value;
    }

    public String getFreeThrowAttemptCount() {
        return freeThrowAttemptCount;
    }

    public void setFreeThrowAttemptCount(String value) {
        this.freeThrowAttemptCount = value;
    }

    public String getFoulCount() {
        return foulCount;
    }

    public void setFoulCount(String value) {
        this.foulCount = value;
    }

    public String getTwoPointAttemptCount() {
        return twoPointAttemptCount;
    }

    public void setTwoPointAttemptCount(String value) {
        this.twoPointAttemptCount = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getStealCount() {
        return stealCount;
    }

    public void setStealCount(String value) {
        this.stealCount = value;
    }

    public String getTwoPointCount() {
        return twoPointCount;
    }

    public void setTwoPointCount(String value) {
        this.twoPointCount = value;
    }

    public String getFrontReboundCount() {
        return frontReboundCount;
    }

    public void setFrontReboundCount(String value) {
        this.frontReboundCount = value;
    }

    public String getFreeThrowCount() {
        return freeThrowCount;
    }

    public void setFreeThrowCount(String value) {
        this.freeThrowCount = value;
    }

    public String getFreeThrowRate() {
        return freeThrowRate;
    }

    public void setFreeThrowRate(String value) {
        this.freeThrowRate = value;
    }

    public int getFreeThrowTotal() {
        return freeThrowTotal;
    }

    public void setFreeThrowTotal(int value) {
        this.freeThrowTotal = value;
    }

    public String getTurnoverCount() {
        return turnoverCount;
    }

    public void setTurnoverCount(String value) {
        this.turnoverCount = value;
    }

    public String getThreePointAttemptCount() {
        return threePointAttemptCount;
    }

    public void setThreePointAttemptCount(String value) {
        this.threePointAttemptCount = value;
    }

    public String getBackReboundCount() {
        return backReboundCount;
    }

    public void setBackReboundCount(String value) {
        this.backReboundCount = value;
    }

    public int getThreePointTotal() {
        return threePointTotal;
    }

    public void setThreePointTotal(int value) {
        this.threePointTotal = value;
    }

    public String getThreePointRate() {
        return threePointRate;
    }

    public void setThreePointRate(String value) {
        this.threePointRate = value;
    }

    public int getInterceptCount() {
        return interceptCount;
    }

    public void setInterceptCount(int value) {
        this.interceptCount = value;
    }

    /**
     * The accessors from here down cover the trailing fields that the parcel carries last. A new
     * field added there needs accessors plus one write appended to writeToParcel and one matching
     * read at the end of the constructor.
     */
    public int getOwnGoalCount() {
        return ownGoalCount;
    }

    public void setOwnGoalCount(int value) {
        this.ownGoalCount = value;
    }

    public int getGoalAgainstCount() {
        return goalAgainstCount;
    }

    public void setGoalAgainstCount(int value) {
        this.goalAgainstCount = value;
    }

    public int getPenaltyGoal() {
        return penaltyGoal;
    }

    public void setPenaltyGoal(int value) {
        this.penaltyGoal = value;
    }

    public int getRescueCount() {
        return rescueCount;
    }

    public void setRescueCount(int value) {
        this.rescueCount = value;
    }

    public int getSaveCount() {
        return saveCount;
    }

    public void setSaveCount(int value) {
        this.saveCount = value;
    }

    public int getAssist1stCount() {
        return assist1stCount;
    }

    public void setAssist1stCount(int value) {
        this.assist1stCount = value;
    }

    public int getAssist2ndCount() {
        return assist2ndCount;
    }

    public void setAssist2ndCount(int value) {
        this.assist2ndCount = value;
    }

    /**
     * Returns 0 because no field holds a file descriptor; the Parcelable contract uses this bit
     * mask to flag special contents.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in a fixed order, using writeString for String fields and writeInt for int
     * fields; the flags argument is not consulted. The order must match the Parcel constructor
     * statement for statement. For example, the parcel starts with two Strings (otherName,
     * location) and then the int status, so the constructor's third read must be readInt. Any
     * mismatch shifts that value and every value after it.
     */
    public void writeToParcel(Parcel pc, int parm) {
        pc.writeString(otherName);
        pc.writeString(location);
        // status is the first int in the stream. It must stay matched with status = pc.readInt()
        // in the constructor.
        pc.writeInt(status);
        pc.writeString(gameId);
        pc.writeString(otherUserId);
        pc.writeString(type);
        pc.writeInt(time);
        pc.writeString(teamId);
        pc.writeString(updateDate);
        pc.writeString(id);
        pc.writeString(eventId);
        pc.writeString(createUser);
        pc.writeInt(goalCount);
        pc.writeString(color);
        pc.writeString(userId);
        pc.writeString(userName);
        pc.writeString(createDate);
        pc.writeString(updateUser);
        pc.writeString(userNumber);
        pc.writeString(otherNumber);
        pc.writeString(userAvatar);
        pc.writeString(avatar);
        pc.writeString(otherPlayerId);
        pc.writeInt(group);
        pc.writeString(action);
        pc.writeInt(yellowCount);
        pc.writeInt(redCount);
        pc.writeString(playerId);
        pc.writeInt(assistCount);
        pc.writeInt(interceptionCount);
        pc.writeString(number);
        pc.writeString(trueName);
        pc.writeInt(yellowCardCount);
        pc.writeInt(redCardCount);
        pc.writeString(matchId);
        pc.writeString(mobile);
        pc.writeInt(isParticipate);
        pc.writeString(nickName);
        pc.writeString(position);
        pc.writeInt(weight);
        pc.writeString(IDCardNumber);
        pc.writeString(concatNumber);
        pc.writeString(remark);
        pc.writeString(bmBirthday);
        pc.writeString(score);
        pc.writeString(block);
        pc.writeString(remark1);
        pc.writeString(remark2);
        pc.writeString(IDCardPhotoB);
        pc.writeString(IDCardPhotoA);
        pc.writeString(rebound);
        pc.writeString(gender);
        pc.writeString(steal);
        pc.writeString(photo);
        pc.writeString(clothesSize);
        pc.writeInt(high);
        pc.writeString(bmEmail);
        pc.writeInt(shootCount);
        pc.writeInt(leave10Count);
        pc.writeInt(leave5Count);
        pc.writeInt(leave2Count);
        pc.writeInt(penaltyCount);
        pc.writeString(teamName);
        pc.writeString(threePointCount);
        // blockCount is written as a String even though a nearby count, reboundCount, is written
        // as an int; each follows its own field type.
        pc.writeString(blockCount);
        pc.writeInt(twoPointTotal);
        pc.writeString(twoPointRate);
        pc.writeInt(reboundCount);
        pc.writeString(freeThrowAttemptCount);
        pc.writeString(foulCount);
        pc.writeString(twoPointAttemptCount);
        // name is written here, before stealCount, even though its field is declared after
        // groupName.
        pc.writeString(name);
        pc.writeString(stealCount);
        pc.writeString(twoPointCount);
        pc.writeString(frontReboundCount);
        pc.writeString(freeThrowCount);
        pc.writeString(freeThrowRate);
        pc.writeInt(freeThrowTotal);
        pc.writeString(turnoverCount);
        pc.writeString(threePointAttemptCount);
        pc.writeString(backReboundCount);
        pc.writeInt(threePointTotal);
        // The fields declared after threePointRate follow it: groupName, interceptCount,
        // ownGoalCount, goalAgainstCount, penaltyGoal, rescueCount, saveCount, assist1stCount and
        // assist2ndCount. The constructor reads them back in the same order.
        pc.writeString(threePointRate);
        // groupName is written after threePointRate, matching the read order in the constructor.
        pc.writeString(groupName);
        pc.writeInt(interceptCount);
        pc.writeInt(ownGoalCount);
        pc.writeInt(goalAgainstCount);
        pc.writeInt(penaltyGoal);
        pc.writeInt(rescueCount);
        pc.writeInt(saveCount);
        pc.writeInt(assist1stCount);
        pc.writeInt(assist2ndCount);
    }

    /**
     * Android looks up this public static field named CREATOR to unmarshal the class, for example
     * when the object is read back from an Intent or a Bundle. Without it, reading the object back
     * throws.
     */
    public static final Creator<BMGameEventModel> CREATOR = new Creator<BMGameEventModel>() {
        // Delegates to the Parcel constructor, so the parcel must be positioned at the first value
        // writeToParcel wrote for this object.
        public BMGameEventModel createFromParcel(Parcel pc) {
            return new BMGameEventModel(pc);
        }

        // Returns an array of the requested size with every slot null; the framework fills it when
        // it unmarshals arrays of this type.
        public BMGameEventModel[] newArray(int size) {
            return new BMGameEventModel[size];
        }
    };

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. It
     * reads from the parcel's current position and stops after the last int, so data written after
     * this object can be read next.
     */
    public BMGameEventModel(Parcel pc) {
        otherName = pc.readString();
        location = pc.readString();
        // readInt pairs with writeInt(status). Reading it as a String instead would misread its
        // bytes and misalign every field after it.
        status = pc.readInt();
        gameId = pc.readString();
        otherUserId = pc.readString();
        type = pc.readString();
        time = pc.readInt();
        teamId = pc.readString();
        updateDate = pc.readString();
        id = pc.readString();
        eventId = pc.readString();
        createUser = pc.readString();
        goalCount = pc.readInt();
        color = pc.readString();
        userId = pc.readString();
        userName = pc.readString();
        createDate = pc.readString();
        updateUser = pc.readString();
        userNumber = pc.readString();
        otherNumber = pc.readString();
        userAvatar = pc.readString();
        avatar = pc.readString();
        otherPlayerId = pc.readString();
        // group is read as an int here because it is written with writeInt; groupName is read much
        // later, after threePointRate.
        group = pc.readInt();
        action = pc.readString();
        yellowCount = pc.readInt();
        redCount = pc.readInt();
        playerId = pc.readString();
        assistCount = pc.readInt();
        interceptionCount = pc.readInt();
        number = pc.readString();
        trueName = pc.readString();
        yellowCardCount = pc.readInt();
        redCardCount = pc.readInt();
        matchId = pc.readString();
        mobile = pc.readString();
        isParticipate = pc.readInt();
        nickName = pc.readString();
        position = pc.readString();
        weight = pc.readInt();
        IDCardNumber = pc.readString();
        concatNumber = pc.readString();
        remark = pc.readString();
        bmBirthday = pc.readString();
        score = pc.readString();
        block = pc.readString();
        remark1 = pc.readString();
        remark2 = pc.readString();
        IDCardPhotoB = pc.readString();
        IDCardPhotoA = pc.readString();
        rebound = pc.readString();
        gender = pc.readString();
        steal = pc.readString();
        photo = pc.readString();
        clothesSize = pc.readString();
        high = pc.readInt();
        bmEmail = pc.readString();
        shootCount = pc.readInt();
        leave10Count = pc.readInt();
        leave5Count = pc.readInt();
        leave2Count = pc.readInt();
        penaltyCount = pc.readInt();
        teamName = pc.readString();
        threePointCount = pc.readString();
        blockCount = pc.readString();
        // twoPointTotal is read with readInt among String reads, mirroring writeInt(twoPointTotal)
        // in the writer.
        twoPointTotal = pc.readInt();
        twoPointRate = pc.readString();
        reboundCount = pc.readInt();
        freeThrowAttemptCount = pc.readString();
        foulCount = pc.readString();
        twoPointAttemptCount = pc.readString();
        // name is read between twoPointAttemptCount and stealCount, matching its write position
        // rather than its declaration.
        name = pc.readString();
        stealCount = pc.readString();
        twoPointCount = pc.readString();
        frontReboundCount = pc.readString();
        freeThrowCount = pc.readString();
        freeThrowRate = pc.readString();
        freeThrowTotal = pc.readInt();
        turnoverCount = pc.readString();
        threePointAttemptCount = pc.readString();
        backReboundCount = pc.readString();
        threePointTotal = pc.readInt();
        // Reads the trailing fields in the same order writeToParcel appends them. If a value is
        // appended to the writer, it also needs a read here, at the end.
        threePointRate = pc.readString();
        groupName = pc.readString();
        interceptCount = pc.readInt();
        ownGoalCount = pc.readInt();
        goalAgainstCount = pc.readInt();
        penaltyGoal = pc.readInt();
        rescueCount = pc.readInt();
        saveCount = pc.readInt();
        assist1stCount = pc.readInt();
        // The last read; after it the parcel position sits just past this object's data.
        assist2ndCount = pc.readInt();
    }
}
