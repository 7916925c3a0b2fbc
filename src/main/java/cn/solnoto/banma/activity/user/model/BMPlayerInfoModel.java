/*
 * A plain data holder for one player or user record: identity and name strings, team and match
 * details, many integer statistics counters, two money-like doubles and a few boolean flags. It
 * implements Android's Parcelable so an instance can be flattened into a Parcel and rebuilt
 * elsewhere, for example inside an Intent or a Bundle. Callers fill it through the no-arg
 * constructor and setters and read it through getters. To move it, writeToParcel writes the fields
 * one after another, and the Parcel constructor, reached through CREATOR, reads them back. Those
 * two methods must visit the same fields in the same order with matching types, or every later
 * value is misread.
 */
package cn.solnoto.banma.activity.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solnoto.bmbase.model.Team;

import java.util.List;

/**
 * Every field is private and is reached only through the accessors below or the Parcel path. No
 * setter checks or normalizes its argument, so a model holds whatever the caller or the parcel
 * supplied, including null strings and negative counts.
 */
public class BMPlayerInfoModel implements Parcelable {

    /**
     * The fields from here down to redCount are the first ones writeToParcel flattens. The Parcel
     * constructor depends on that write order, not on the order the fields are declared in.
     */
    private String otherName;
    private String gameId;
    private String otherUserId;
    private String type;
    /**
     * Held as a plain int and parcelled with writeInt. Nothing here enforces a unit or a range.
     */
    private int time;
    private String updateDate;
    private String eventId;
    private String createUser;
    private String color;
    private String userName;
    private String createDate;
    private String updateUser;
    private String userNumber; //用户球衣号码
    private String otherNumber; //另一边的球衣号码
    private String userAvatar;
    private String otherPlayerId;
    /**
     * Like the other int counters, this defaults to 0 when the model comes from the no-arg
     * constructor, so a stored 0 cannot be told apart from a value that was never set.
     */
    private int group;
    private String action;
    /**
     * This pair is separate from yellowCardCount and redCardCount further down. Each pair is
     * stored and parcelled on its own, so setting one never changes the other.
     */
    private int yellowCount;
    private int redCount;

    private String playerId;
    private String id;
    private String userId;
    private String position;
    private String nickName;
    private String trueName;
    private String originalNickName;
    private String avatar;
    private String profile;
    private String teamUser;
    private String city;
    /**
     * Independent of userNumber and otherNumber above: the three number strings are separate
     * fields, and setting one leaves the others untouched.
     */
    private String number;
    /**
     * Kept as text, like weight and sportAge, so any numeric parsing or unit handling is up to
     * callers.
     */
    private String high;
    private String gender;
    private String mobile;
    private int relationTeam;
    private String remark;
    private String location;
    private String sportAge;
    private String tag;
    private String followed;
    private String remarkName;
    private String teamUserNickName;
    private String role;
    /**
     * Booleans in this class go into the parcel as a single byte, 1 for true and 0 for false, and
     * are read back as true for any non-zero byte.
     */
    private boolean subjectCreateUser;
    private int attackerCount;
    private int defenderCount;
    private String bestAttacker;
    private String bestDefender;
    private String heavyFoot;
    private int gameCount;
    private int shootCount;
    private int assistCount;
    private String name;
    private String teamName;
    private int teamCount;
    private String sortLetters;

    /**
     * May be null. writeTypedList records a null list as a length of -1, and createTypedArrayList
     * turns that back into null, so a missing list survives the round trip as null rather than as
     * an empty list.
     */
    private List<Team> teams;

    private String targetName;
    private String temporaryId;

    /**
     * These per-kind counters and count below are all independent ints. getCount returns whatever
     * was stored in count; it is not a sum of game, activity, training and match.
     */
    private int game;
    private int activity;
    private int training;

    private int match;
    private int count;

    private int oldUser;

    private int goalCount;
    private int yellowCardCount;
    private int redCardCount;

    private String teamId;

    private int status;
    /**
     * Both values are parcelled with writeDouble, so their exact binary value crosses the parcel
     * unchanged. Nothing rounds them to a fixed number of decimals, and any formatting for display
     * is left to callers.
     */
    private double amount;
    private double inCome;
    private int billStatus;
    private String bmTrueName;
    private String searchNickName;
    private String teamRemarkName;
    private String tempName;

    private int penaltyCount;
    private int penaltyGoal;
    private int ownGoalCount;

    private int interceptCount;
    private int rescueCount;

    private int leave2Count;
    private int leave5Count;
    private int leave10Count;

    private int goalAgainstCount;
    private int saveCount;

    private int foulCount;
    private int assist2ndCount;
    private int assist1stCount;

    /**
     * Parcelled as a byte near the end of the stream, after the foul and assist counters and
     * before isInfoComplete.
     */
    private boolean existPlayer;
    private int isInfoComplete; //是否信息完整

    private String matchId; //比赛id
    private int otherSignup; //是否属于另一边
    private String weight;

    private int isParticipate; //是否参加下一场比赛
    private boolean hideable; //是否屏蔽监护人信息
    private String bmBirthday;

    /**
     * This is the last field written and read. A selection state set before the model is sent
     * therefore arrives intact on the other side, as long as nothing is appended to the stream
     * after it.
     */
    private boolean isChecked;
    /**
     * Leaves every String and the teams list null, every number 0 and every boolean false. Code
     * that reads a freshly built model must handle null from the String getters and from getTeams.
     */
    public BMPlayerInfoModel() {
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * This setter and setIsChecked both assign the same isChecked field, so either name can be
     * used and whichever call runs last wins.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Same effect as setChecked: both names write the single isChecked field.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    /**
     * Returns the raw double as stored or as read from the parcel. For a model built without a
     * parcel it is 0.0 until set.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getAssist1stCount() {
        return assist1stCount;
    }

    public void setAssist1stCount(int assist1stCount) {
        this.assist1stCount = assist1stCount;
    }

    public int getAssist2ndCount() {
        return assist2ndCount;
    }

    public void setAssist2ndCount(int assist2ndCount) {
        this.assist2ndCount = assist2ndCount;
    }

    public int getAssistCount() {
        return assistCount;
    }

    public void setAssistCount(int assistCount) {
        this.assistCount = assistCount;
    }

    public int getAttackerCount() {
        return attackerCount;
    }

    public void setAttackerCount(int attackerCount) {
        this.attackerCount = attackerCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBestAttacker() {
        return bestAttacker;
    }

    public void setBestAttacker(String bestAttacker) {
        this.bestAttacker = bestAttacker;
    }

    public String getBestDefender() {
        return bestDefender;
    }

    public void setBestDefender(String bestDefender) {
        this.bestDefender = bestDefender;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public String getBmTrueName() {
        return bmTrueName;
    }

    public void setBmTrueName(String bmTrueName) {
        this.bmTrueName = bmTrueName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Returns the stored count unchanged, independent of the game, activity, training and match
     * counters.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public int getDefenderCount() {
        return defenderCount;
    }

    public void setDefenderCount(int defenderCount) {
        this.defenderCount = defenderCount;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public int getFoulCount() {
        return foulCount;
    }

    public void setFoulCount(int foulCount) {
        this.foulCount = foulCount;
    }

    public int getGame() {
        return game;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public int getGameCount() {
        return gameCount;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getGoalAgainstCount() {
        return goalAgainstCount;
    }

    public void setGoalAgainstCount(int goalAgainstCount) {
        this.goalAgainstCount = goalAgainstCount;
    }

    /**
     * Independent of penaltyGoal and ownGoalCount. Nothing here adds them together, so totals must
     * be computed by the caller.
     */
    public int getGoalCount() {
        return goalCount;
    }

    public void setGoalCount(int goalCount) {
        this.goalCount = goalCount;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getHeavyFoot() {
        return heavyFoot;
    }

    public void setHeavyFoot(String heavyFoot) {
        this.heavyFoot = heavyFoot;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getInCome() {
        return inCome;
    }

    public void setInCome(double inCome) {
        this.inCome = inCome;
    }

    public int getInterceptCount() {
        return interceptCount;
    }

    public void setInterceptCount(int interceptCount) {
        this.interceptCount = interceptCount;
    }

    /**
     * Returns the raw int flag. The class has no boolean form of it, so callers compare the number
     * themselves, and 0 is also what an unset model returns.
     */
    public int getIsInfoComplete() {
        return isInfoComplete;
    }

    public void setIsInfoComplete(int isInfoComplete) {
        this.isInfoComplete = isInfoComplete;
    }

    public int getLeave10Count() {
        return leave10Count;
    }

    public void setLeave10Count(int leave10Count) {
        this.leave10Count = leave10Count;
    }

    public int getLeave2Count() {
        return leave2Count;
    }

    public void setLeave2Count(int leave2Count) {
        this.leave2Count = leave2Count;
    }

    public int getLeave5Count() {
        return leave5Count;
    }

    public void setLeave5Count(int leave5Count) {
        this.leave5Count = leave5Count;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getMatch() {
        return match;
    }

    public void setMatch(int match) {
        this.match = match;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns this field only. The jersey numbers described on userNumber and otherNumber are
     * fetched through their own getters.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getOldUser() {
        return oldUser;
    }

    public void setOldUser(int oldUser) {
        this.oldUser = oldUser;
    }

    public String getOriginalNickName() {
        return originalNickName;
    }

    public void setOriginalNickName(String originalNickName) {
        this.originalNickName = originalNickName;
    }

    public int getOwnGoalCount() {
        return ownGoalCount;
    }

    public void setOwnGoalCount(int ownGoalCount) {
        this.ownGoalCount = ownGoalCount;
    }

    public int getPenaltyCount() {
        return penaltyCount;
    }

    public void setPenaltyCount(int penaltyCount) {
        this.penaltyCount = penaltyCount;
    }

    public int getPenaltyGoal() {
        return penaltyGoal;
    }

    public void setPenaltyGoal(int penaltyGoal) {
        this.penaltyGoal = penaltyGoal;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public int getRedCardCount() {
        return redCardCount;
    }

    public void setRedCardCount(int redCardCount) {
        this.redCardCount = redCardCount;
    }

    public int getRedCount() {
        return redCount;
    }

    public void setRedCount(int redCount) {
        this.redCount = redCount;
    }

    public int getRelationTeam() {
        return relationTeam;
    }

    public void setRelationTeam(int relationTeam) {
        this.relationTeam = relationTeam;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public int getRescueCount() {
        return rescueCount;
    }

    public void setRescueCount(int rescueCount) {
        this.rescueCount = rescueCount;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getSaveCount() {
        return saveCount;
    }

    public void setSaveCount(int saveCount) {
        this.saveCount = saveCount;
    }

    public String getSearchNickName() {
        return searchNickName;
    }

    public void setSearchNickName(String searchNickName) {
        this.searchNickName = searchNickName;
    }

    public int getShootCount() {
        return shootCount;
    }

    public void setShootCount(int shootCount) {
        this.shootCount = shootCount;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getSportAge() {
        return sportAge;
    }

    public void setSportAge(String sportAge) {
        this.sportAge = sportAge;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSubjectCreateUser() {
        return subjectCreateUser;
    }

    public void setSubjectCreateUser(boolean subjectCreateUser) {
        this.subjectCreateUser = subjectCreateUser;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public int getTeamCount() {
        return teamCount;
    }

    public void setTeamCount(int teamCount) {
        this.teamCount = teamCount;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamRemarkName() {
        return teamRemarkName;
    }

    public void setTeamRemarkName(String teamRemarkName) {
        this.teamRemarkName = teamRemarkName;
    }

    public String getTeamUser() {
        return teamUser;
    }

    public void setTeamUser(String teamUser) {
        this.teamUser = teamUser;
    }

    public String getTeamUserNickName() {
        return teamUserNickName;
    }

    public void setTeamUserNickName(String teamUserNickName) {
        this.teamUserNickName = teamUserNickName;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from the result changes
     * this model's teams and what a later writeToParcel sends.
     */
    public List<Team> getTeams() {
        return teams;
    }

    /**
     * Keeps the caller's reference. Later changes the caller makes to that list show through
     * getTeams, and null is accepted and parcelled as null.
     */
    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public String getTemporaryId() {
        return temporaryId;
    }

    public void setTemporaryId(String temporaryId) {
        this.temporaryId = temporaryId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTraining() {
        return training;
    }

    public void setTraining(int training) {
        this.training = training;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getYellowCardCount() {
        return yellowCardCount;
    }

    public void setYellowCardCount(int yellowCardCount) {
        this.yellowCardCount = yellowCardCount;
    }

    public int getYellowCount() {
        return yellowCount;
    }

    public void setYellowCount(int yellowCount) {
        this.yellowCount = yellowCount;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public String getOtherPlayerId() {
        return otherPlayerId;
    }

    public void setOtherPlayerId(String otherPlayerId) {
        this.otherPlayerId = otherPlayerId;
    }

    public String getOtherNumber() {
        return otherNumber;
    }

    public void setOtherNumber(String otherNumber) {
        this.otherNumber = otherNumber;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * Returns the raw int the field comment describes. The class does no mapping of its values, so
     * callers interpret the number.
     */
    public int getOtherSignup() {
        return otherSignup;
    }

    public void setOtherSignup(int otherSignup) {
        this.otherSignup = otherSignup;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Like otherSignup and isInfoComplete, this flag is an int rather than a boolean, so it is
     * parcelled with writeInt and defaults to 0.
     */
    public int getIsParticipate() {
        return isParticipate;
    }

    public void setIsParticipate(int isParticipate) {
        this.isParticipate = isParticipate;
    }

    /**
     * Unlike isParticipate, this flag is a real boolean and travels through the parcel as a single
     * byte.
     */
    public boolean isHideable() {
        return hideable;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public boolean isExistPlayer() {
        return existPlayer;
    }

    public void setExistPlayer(boolean existPlayer) {
        this.existPlayer = existPlayer;
    }

    public String getBmBirthday() {
        return bmBirthday;
    }

    public void setBmBirthday(String bmBirthday) {
        this.bmBirthday = bmBirthday;
    }

    /**
     * Returning 0 tells the framework that the flattened form holds no file descriptors. That
     * holds here because only strings, numbers, bytes and the Team list are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not consulted, so the same bytes are written whether or not the parcel
     * carries a return value. The exact sequence of writes is the wire format the Parcel
     * constructor reads, so any added, removed or reordered field must be changed identically in
     * both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so an unset String field
        // stays null after the round trip instead of becoming an empty string.
        dest.writeString(this.otherName);
        dest.writeString(this.gameId);
        dest.writeString(this.otherUserId);
        dest.writeString(this.type);
        // Here an int sits between strings. Suppose a new String were written just before this
        // line but not read in the constructor: readInt would then consume part of that string's
        // data for time, and every read after it would be shifted.
        dest.writeInt(this.time);
        dest.writeString(this.updateDate);
        dest.writeString(this.eventId);
        dest.writeString(this.createUser);
        dest.writeString(this.color);
        dest.writeString(this.userName);
        dest.writeString(this.createDate);
        dest.writeString(this.updateUser);
        dest.writeString(this.userNumber);
        dest.writeString(this.otherNumber);
        dest.writeString(this.userAvatar);
        dest.writeString(this.otherPlayerId);
        dest.writeInt(this.group);
        dest.writeString(this.action);
        dest.writeInt(this.yellowCount);
        dest.writeInt(this.redCount);
        dest.writeString(this.playerId);
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.position);
        dest.writeString(this.nickName);
        dest.writeString(this.trueName);
        dest.writeString(this.originalNickName);
        dest.writeString(this.avatar);
        dest.writeString(this.profile);
        dest.writeString(this.teamUser);
        dest.writeString(this.city);
        dest.writeString(this.number);
        dest.writeString(this.high);
        dest.writeString(this.gender);
        dest.writeString(this.mobile);
        dest.writeInt(this.relationTeam);
        dest.writeString(this.remark);
        dest.writeString(this.location);
        dest.writeString(this.sportAge);
        dest.writeString(this.tag);
        dest.writeString(this.followed);
        dest.writeString(this.remarkName);
        dest.writeString(this.teamUserNickName);
        dest.writeString(this.role);
        // Booleans have no direct write call used here, so each is encoded as one byte, 1 or 0,
        // mirrored by the readByte() != 0 test in the constructor.
        dest.writeByte(this.subjectCreateUser ? (byte) 1 : (byte) 0);
        dest.writeInt(this.attackerCount);
        dest.writeInt(this.defenderCount);
        dest.writeString(this.bestAttacker);
        dest.writeString(this.bestDefender);
        dest.writeString(this.heavyFoot);
        dest.writeInt(this.gameCount);
        dest.writeInt(this.shootCount);
        dest.writeInt(this.assistCount);
        dest.writeString(this.name);
        dest.writeString(this.teamName);
        dest.writeInt(this.teamCount);
        dest.writeString(this.sortLetters);
        // Writes the list length, or -1 for null, followed by each Team written through its own
        // Parcelable code, so Team's read and write must also stay in step for this model to
        // decode.
        dest.writeTypedList(this.teams);
        dest.writeString(this.targetName);
        dest.writeString(this.temporaryId);
        dest.writeInt(this.game);
        dest.writeInt(this.activity);
        dest.writeInt(this.training);
        dest.writeInt(this.match);
        dest.writeInt(this.count);
        dest.writeInt(this.oldUser);
        dest.writeInt(this.goalCount);
        dest.writeInt(this.yellowCardCount);
        dest.writeInt(this.redCardCount);
        dest.writeString(this.teamId);
        dest.writeInt(this.status);
        // Written as two 8-byte doubles in a row. The constructor must read amount and then inCome
        // in this same order, or the two values end up swapped.
        dest.writeDouble(this.amount);
        dest.writeDouble(this.inCome);
        dest.writeInt(this.billStatus);
        dest.writeString(this.bmTrueName);
        dest.writeString(this.searchNickName);
        dest.writeString(this.teamRemarkName);
        dest.writeString(this.tempName);
        dest.writeInt(this.penaltyCount);
        dest.writeInt(this.penaltyGoal);
        dest.writeInt(this.ownGoalCount);
        dest.writeInt(this.interceptCount);
        dest.writeInt(this.rescueCount);
        dest.writeInt(this.leave2Count);
        dest.writeInt(this.leave5Count);
        dest.writeInt(this.leave10Count);
        dest.writeInt(this.goalAgainstCount);
        dest.writeInt(this.saveCount);
        dest.writeInt(this.foulCount);
        dest.writeInt(this.assist2ndCount);
        dest.writeInt(this.assist1stCount);
        // The second of four booleans in the stream, after subjectCreateUser and before hideable
        // and isChecked.
        dest.writeByte(this.existPlayer ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isInfoComplete);
        dest.writeString(this.matchId);
        dest.writeInt(this.otherSignup);
        dest.writeString(this.weight);
        dest.writeInt(this.isParticipate);
        dest.writeByte(this.hideable ? (byte) 1 : (byte) 0);
        dest.writeString(this.bmBirthday);
        // The final write. Anything appended after this must also be appended at the end of the
        // Parcel constructor.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a model from a parcel produced by writeToParcel by reading the fields back in
     * exactly the same order. It is public so CREATOR can call it. Feeding it a parcel written by
     * a different field order gives wrong values rather than an error.
     */
    public BMPlayerInfoModel(Parcel in) {
        // Reads start at the parcel's current position, which the framework sets to where
        // writeToParcel began, so no seek or header check happens here.
        this.otherName = in.readString();
        this.gameId = in.readString();
        this.otherUserId = in.readString();
        this.type = in.readString();
        this.time = in.readInt();
        this.updateDate = in.readString();
        this.eventId = in.readString();
        this.createUser = in.readString();
        this.color = in.readString();
        this.userName = in.readString();
        this.createDate = in.readString();
        this.updateUser = in.readString();
        this.userNumber = in.readString();
        this.otherNumber = in.readString();
        this.userAvatar = in.readString();
        this.otherPlayerId = in.readString();
        this.group = in.readInt();
        this.action = in.readString();
        this.yellowCount = in.readInt();
        this.redCount = in.readInt();
        this.playerId = in.readString();
        this.id = in.readString();
        this.userId = in.readString();
        this.position = in.readString();
        this.nickName = in.readString();
        this.trueName = in.readString();
        this.originalNickName = in.readString();
        this.avatar = in.readString();
        this.profile = in.readString();
        this.teamUser = in.readString();
        this.city = in.readString();
        this.number = in.readString();
        this.high = in.readString();
        this.gender = in.readString();
        this.mobile = in.readString();
        this.relationTeam = in.readInt();
        this.remark = in.readString();
        this.location = in.readString();
        this.sportAge = in.readString();
        this.tag = in.readString();
        this.followed = in.readString();
        this.remarkName = in.readString();
        this.teamUserNickName = in.readString();
        this.role = in.readString();
        // Any non-zero byte counts as true, so the 1 written for true and the 0 written for false
        // decode back to the original flags.
        this.subjectCreateUser = in.readByte() != 0;
        this.attackerCount = in.readInt();
        this.defenderCount = in.readInt();
        this.bestAttacker = in.readString();
        this.bestDefender = in.readString();
        this.heavyFoot = in.readString();
        this.gameCount = in.readInt();
        this.shootCount = in.readInt();
        this.assistCount = in.readInt();
        this.name = in.readString();
        this.teamName = in.readString();
        this.teamCount = in.readInt();
        this.sortLetters = in.readString();
        // Team.CREATOR rebuilds each element. A length of -1 yields null, and otherwise a new
        // ArrayList is created, so the rebuilt model never shares list objects with the sender.
        this.teams = in.createTypedArrayList(Team.CREATOR);
        this.targetName = in.readString();
        this.temporaryId = in.readString();
        this.game = in.readInt();
        this.activity = in.readInt();
        this.training = in.readInt();
        this.match = in.readInt();
        this.count = in.readInt();
        this.oldUser = in.readInt();
        this.goalCount = in.readInt();
        this.yellowCardCount = in.readInt();
        this.redCardCount = in.readInt();
        this.teamId = in.readString();
        this.status = in.readInt();
        // Read in the same order the doubles were written, amount first and then inCome.
        this.amount = in.readDouble();
        this.inCome = in.readDouble();
        this.billStatus = in.readInt();
        this.bmTrueName = in.readString();
        this.searchNickName = in.readString();
        this.teamRemarkName = in.readString();
        this.tempName = in.readString();
        this.penaltyCount = in.readInt();
        this.penaltyGoal = in.readInt();
        this.ownGoalCount = in.readInt();
        this.interceptCount = in.readInt();
        this.rescueCount = in.readInt();
        this.leave2Count = in.readInt();
        this.leave5Count = in.readInt();
        this.leave10Count = in.readInt();
        this.goalAgainstCount = in.readInt();
        this.saveCount = in.readInt();
        this.foulCount = in.readInt();
        this.assist2ndCount = in.readInt();
        this.assist1stCount = in.readInt();
        this.existPlayer = in.readByte() != 0;
        this.isInfoComplete = in.readInt();
        this.matchId = in.readString();
        this.otherSignup = in.readInt();
        this.weight = in.readString();
        this.isParticipate = in.readInt();
        this.hideable = in.readByte() != 0;
        this.bmBirthday = in.readString();
        // The last read matches the last write in writeToParcel. If the parcel has fewer bytes
        // than expected, the reads near the end come back as default values rather than failing.
        this.isChecked = in.readByte() != 0;
    }

    /**
     * Android finds this through reflection by its exact name CREATOR when unparcelling, for
     * example from an Intent extra. It must stay public, static and final with that name, or
     * reading the model back fails at runtime.
     */
    public static final Parcelable.Creator<BMPlayerInfoModel> CREATOR = new Parcelable.Creator<BMPlayerInfoModel>() {
        @Override
        public BMPlayerInfoModel createFromParcel(Parcel source) {
            // Each call builds a new, independent instance. It delegates all field decoding to the
            // Parcel constructor, so the read order is maintained in one place.
            return new BMPlayerInfoModel(source);
        }

        @Override
        public BMPlayerInfoModel[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null. The framework fills
            // it when it unparcels arrays of this type.
            return new BMPlayerInfoModel[size];
        }
    };
}
