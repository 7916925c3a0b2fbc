/*
 * Holds a flat set of match settings: mostly ints, plus a few Strings and one list of SpikesModel.
 * Each field sits behind a getter and setter that store and return the value unchanged, with no
 * checks or conversion, and no field is derived from another. Instances cross Android component
 * boundaries through Parcel. writeToParcel flattens every field in one fixed sequence, and the
 * Parcel constructor (reached through CREATOR) and readFromParcel read them back in exactly that
 * sequence. That sequence differs from the declaration order, and it is the only order that
 * matters when a field is added, removed or retyped.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Implements Parcelable so it can be carried inside an Intent or Bundle. The static CREATOR at the
 * end is what Android uses to rebuild it, and the spikeOptions list relies on SpikesModel.CREATOR
 * in turn.
 */
public class BMMatchRuleModel implements Parcelable {

    /**
     * These ten ints are declared first but are parcelled last, in a different order: lingdui,
     * duiyi, jiaolian, xinwenguan, then publicSignUp, sections, pauseLimit, pauseTime, foulsLimit,
     * overTime, sectionTime.
     */
    private int foulsLimit;
    private int overTime;
    private int pauseLimit;
    private int pauseTime;
    private int sectionTime;
    private int sections;
    private int duiyi;
    private int jiaolian;
    private int lingdui;
    private int xinwenguan;

    /**
     * This and every accessor below is a bare field read or write with no range or null check. Any
     * int, negative or zero included, is stored and parcelled exactly as given.
     */
    public int getFoulsLimit() {
        return foulsLimit;
    }

    public void setFoulsLimit(int foulsLimit) {
        this.foulsLimit = foulsLimit;
    }

    public int getOverTime() {
        return overTime;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    public int getPauseLimit() {
        return pauseLimit;
    }

    public void setPauseLimit(int pauseLimit) {
        this.pauseLimit = pauseLimit;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }

    public int getSectionTime() {
        return sectionTime;
    }

    public void setSectionTime(int sectionTime) {
        this.sectionTime = sectionTime;
    }

    public int getSections() {
        return sections;
    }

    public void setSections(int sections) {
        this.sections = sections;
    }

    public int getDuiyi() {
        return duiyi;
    }

    public void setDuiyi(int duiyi) {
        this.duiyi = duiyi;
    }

    public int getJiaolian() {
        return jiaolian;
    }

    public void setJiaolian(int jiaolian) {
        this.jiaolian = jiaolian;
    }

    public int getLingdui() {
        return lingdui;
    }

    public void setLingdui(int lingdui) {
        this.lingdui = lingdui;
    }

    public int getXinwenguan() {
        return xinwenguan;
    }

    public void setXinwenguan(int xinwenguan) {
        this.xinwenguan = xinwenguan;
    }

    /**
     * The disableFreePlayerData field is declared further down, next to publicSignUp. Java lets
     * members refer to fields declared later, so where accessors and fields sit has no effect on
     * behaviour or on the parcel layout.
     */
    public int getDisableFreePlayerData() {
        return disableFreePlayerData;
    }

    public void setDisableFreePlayerData(int disableFreePlayerData) {
        this.disableFreePlayerData = disableFreePlayerData;
    }

    /**
     * Although declared together, these three are not parcelled together: id and hasGame take the
     * first two slots, while type comes eighth, after heightRequired.
     */
    private String id ;
    private int hasGame ;
    private String type ;

    /**
     * Returns null on a fresh instance, since String fields default to null. A null id survives a
     * parcel round trip as null, because writeString and readString encode null explicitly.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getHasGame() {
        return hasGame;
    }

    public void setHasGame(int hasGame) {
        this.hasGame = hasGame;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSemiDuration() {
        return semiDuration;
    }

    public void setSemiDuration(int semiDuration) {
        this.semiDuration = semiDuration;
    }

    public int getSubstitutionRuleEnabled() {
        return substitutionRuleEnabled;
    }

    public void setSubstitutionRuleEnabled(int substitutionRuleEnabled) {
        this.substitutionRuleEnabled = substitutionRuleEnabled;
    }

    /**
     * gameType, ruleType and sportType are free Strings. No set of allowed values is enforced, and
     * null is kept and parcelled as null.
     */
    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public int getHasThirdPlaceContest() {
        return hasThirdPlaceContest;
    }

    public void setHasThirdPlaceContest(int hasThirdPlaceContest) {
        this.hasThirdPlaceContest = hasThirdPlaceContest;
    }

    public int getHeightRequired() {
        return heightRequired;
    }

    public void setHeightRequired(int heightRequired) {
        this.heightRequired = heightRequired;
    }

    public int getHalfTimeDuration() {
        return halfTimeDuration;
    }

    public void setHalfTimeDuration(int halfTimeDuration) {
        this.halfTimeDuration = halfTimeDuration;
    }

    public int getTrueNameRequired() {
        return trueNameRequired;
    }

    public void setTrueNameRequired(int trueNameRequired) {
        this.trueNameRequired = trueNameRequired;
    }

    public int getPositionRequired() {
        return positionRequired;
    }

    public void setPositionRequired(int positionRequired) {
        this.positionRequired = positionRequired;
    }

    /**
     * The lowercase e after get mirrors the field name eMailRequired, so callers must use this
     * exact spelling of the getter and setter.
     */
    public int geteMailRequired() {
        return eMailRequired;
    }

    public void seteMailRequired(int eMailRequired) {
        this.eMailRequired = eMailRequired;
    }

    public int getBirthdayRequired() {
        return birthdayRequired;
    }

    public void setBirthdayRequired(int birthdayRequired) {
        this.birthdayRequired = birthdayRequired;
    }

    /**
     * roundRobinTeamCount, roundRobinGroupCount and roundRobinRoundCount are independent ints.
     * Nothing here checks that they agree with each other or with teamCount; for example, 8 teams
     * with 3 groups is stored as is.
     */
    public int getRoundRobinTeamCount() {
        return roundRobinTeamCount;
    }

    public void setRoundRobinTeamCount(int roundRobinTeamCount) {
        this.roundRobinTeamCount = roundRobinTeamCount;
    }

    public int getGenderRequired() {
        return genderRequired;
    }

    public void setGenderRequired(int genderRequired) {
        this.genderRequired = genderRequired;
    }

    public int getSpikeRuleEnabled() {
        return spikeRuleEnabled;
    }

    public void setSpikeRuleEnabled(int spikeRuleEnabled) {
        this.spikeRuleEnabled = spikeRuleEnabled;
    }

    public int getHasKnockout() {
        return hasKnockout;
    }

    public void setHasKnockout(int hasKnockout) {
        this.hasKnockout = hasKnockout;
    }

    public int getContactNumberRequired() {
        return contactNumberRequired;
    }

    public void setContactNumberRequired(int contactNumberRequired) {
        this.contactNumberRequired = contactNumberRequired;
    }

    /**
     * knockoutTeamCount and knockoutRoundCount are likewise unrelated to each other and to
     * hasKnockout. A nonzero count is kept even while hasKnockout is 0.
     */
    public int getKnockoutTeamCount() {
        return knockoutTeamCount;
    }

    public void setKnockoutTeamCount(int knockoutTeamCount) {
        this.knockoutTeamCount = knockoutTeamCount;
    }

    public int getLegGuardRequired() {
        return legGuardRequired;
    }

    public void setLegGuardRequired(int legGuardRequired) {
        this.legGuardRequired = legGuardRequired;
    }

    public int getRoundRobinGroupCount() {
        return roundRobinGroupCount;
    }

    public void setRoundRobinGroupCount(int roundRobinGroupCount) {
        this.roundRobinGroupCount = roundRobinGroupCount;
    }

    /**
     * getAllowTeamSignup and getAllowTeamSignUp further down differ only in the case of one
     * letter, yet they read two separate fields. Each field has its own parcel slot (22nd and
     * 41st), so setting one leaves the other unchanged.
     */
    public int getAllowTeamSignup() {
        return allowTeamSignup;
    }

    public void setAllowTeamSignup(int allowTeamSignup) {
        this.allowTeamSignup = allowTeamSignup;
    }

    public int getWeightRequired() {
        return weightRequired;
    }

    public void setWeightRequired(int weightRequired) {
        this.weightRequired = weightRequired;
    }

    public int getIdCardNumberRequired() {
        return idCardNumberRequired;
    }

    public void setIdCardNumberRequired(int idCardNumberRequired) {
        this.idCardNumberRequired = idCardNumberRequired;
    }

    public int getHasRoundRobin() {
        return hasRoundRobin;
    }

    public void setHasRoundRobin(int hasRoundRobin) {
        this.hasRoundRobin = hasRoundRobin;
    }

    public int getTeamScoreOrderRule() {
        return teamScoreOrderRule;
    }

    public void setTeamScoreOrderRule(int teamScoreOrderRule) {
        this.teamScoreOrderRule = teamScoreOrderRule;
    }

    public int getTeamCount() {
        return teamCount;
    }

    public void setTeamCount(int teamCount) {
        this.teamCount = teamCount;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public int getMetalWearAllowed() {
        return metalWearAllowed;
    }

    public void setMetalWearAllowed(int metalWearAllowed) {
        this.metalWearAllowed = metalWearAllowed;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIdCardPhotoRequired() {
        return idCardPhotoRequired;
    }

    public void setIdCardPhotoRequired(int idCardPhotoRequired) {
        this.idCardPhotoRequired = idCardPhotoRequired;
    }

    public int getFacePhotoRequired() {
        return facePhotoRequired;
    }

    public void setFacePhotoRequired(int facePhotoRequired) {
        this.facePhotoRequired = facePhotoRequired;
    }

    /**
     * Returns the stored list reference itself, not a copy, so changes a caller makes to it show
     * up in this model and in the next writeToParcel. It is null until set, or after reading a
     * parcel that carried a null list.
     */
    public List<SpikesModel> getSpikeOptions() {
        return spikeOptions;
    }

    /**
     * Keeps the caller's list by reference. Elements must be SpikesModel instances, because
     * writeTypedList later flattens each one with its own writeToParcel.
     */
    public void setSpikeOptions(List<SpikesModel> spikeOptions) {
        this.spikeOptions = spikeOptions;
    }

    public int getRoundRobinRoundCount() {
        return roundRobinRoundCount;
    }

    public void setRoundRobinRoundCount(int roundRobinRoundCount) {
        this.roundRobinRoundCount = roundRobinRoundCount;
    }

    public int getKnockoutRoundCount() {
        return knockoutRoundCount;
    }

    public void setKnockoutRoundCount(int knockoutRoundCount) {
        this.knockoutRoundCount = knockoutRoundCount;
    }

    public int getTeamMemberLimitCount() {
        return teamMemberLimitCount;
    }

    public void setTeamMemberLimitCount(int teamMemberLimitCount) {
        this.teamMemberLimitCount = teamMemberLimitCount;
    }

    /**
     * Kept as the raw String it was given; nothing in this class parses or validates it as a date.
     */
    public String getRegEndDate() {
        return regEndDate;
    }

    public void setRegEndDate(String regEndDate) {
        this.regEndDate = regEndDate;
    }

    /**
     * entryFee and deposit are plain ints with no unit attached or conversion applied; the class
     * neither formats nor checks them.
     */
    public int getEntryFee() {
        return entryFee;
    }

    public void setEntryFee(int entryFee) {
        this.entryFee = entryFee;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    /**
     * This is the second of the two near-identically named sign-up fields; see getAllowTeamSignup
     * above.
     */
    public int getAllowTeamSignUp() {
        return allowTeamSignUp;
    }

    public void setAllowTeamSignUp(int allowTeamSignUp) {
        this.allowTeamSignUp = allowTeamSignUp;
    }

    public int getPlayerNumberRequired() {
        return playerNumberRequired;
    }

    public void setPlayerNumberRequired(int playerNumberRequired) {
        this.playerNumberRequired = playerNumberRequired;
    }

    /**
     * Each substitution limit has a separate Enabled int beside it. The model stores both without
     * linking them, so a limit of 5 may be held while its Enabled value is 0.
     */
    public int getSubstitutionPlayerCountLimit() {
        return substitutionPlayerCountLimit;
    }

    public void setSubstitutionPlayerCountLimit(int substitutionPlayerCountLimit) {
        this.substitutionPlayerCountLimit = substitutionPlayerCountLimit;
    }

    public int getSubstitutionPlayerCountLimitEnabled() {
        return substitutionPlayerCountLimitEnabled;
    }

    public void setSubstitutionPlayerCountLimitEnabled(int substitutionPlayerCountLimitEnabled) {
        this.substitutionPlayerCountLimitEnabled = substitutionPlayerCountLimitEnabled;
    }

    public int getSubstitutionTotalCountLimitEnabled() {
        return substitutionTotalCountLimitEnabled;
    }

    public void setSubstitutionTotalCountLimitEnabled(int substitutionTotalCountLimitEnabled) {
        this.substitutionTotalCountLimitEnabled = substitutionTotalCountLimitEnabled;
    }

    public int getSubstitutionTotalCountLimit() {
        return substitutionTotalCountLimit;
    }

    public void setSubstitutionTotalCountLimit(int substitutionTotalCountLimit) {
        this.substitutionTotalCountLimit = substitutionTotalCountLimit;
    }

    public String getSportType() {
        return sportType;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    /**
     * This block is parcelled in declaration order, taking slots 3 to 46. It is preceded by id and
     * hasGame, and type is inserted as slot 8, between heightRequired and halfTimeDuration.
     */
    private int semiDuration ;
    private int substitutionRuleEnabled ;
    private String gameType ;
    private int hasThirdPlaceContest ;
    private int heightRequired ;
    private int halfTimeDuration ;
    private int trueNameRequired ;
    private int positionRequired ;
    private int eMailRequired ;
    private int birthdayRequired ;
    private int roundRobinTeamCount ;
    private int genderRequired ;
    private int spikeRuleEnabled ;
    private int hasKnockout ;
    private int contactNumberRequired ;
    private int knockoutTeamCount ;
    private int legGuardRequired ;
    private int roundRobinGroupCount ;
    private int allowTeamSignup ;
    private int weightRequired ;
    private int idCardNumberRequired ;
    private int hasRoundRobin ;
    private int teamScoreOrderRule ;
    private int teamCount ;
    private String ruleType ;
    private int metalWearAllowed ;
    private int duration ;
    private int idCardPhotoRequired ;
    private int facePhotoRequired ;
    private List<SpikesModel> spikeOptions ;
    private int roundRobinRoundCount ;
    private int knockoutRoundCount ;
    private int teamMemberLimitCount ;
    private String regEndDate ;
    private int entryFee ;
    private int deposit ;
    private int allowTeamSignUp ;
    private int playerNumberRequired ;
    private int substitutionPlayerCountLimit ;
    private int substitutionPlayerCountLimitEnabled ;
    private int substitutionTotalCountLimitEnabled ;
    private int substitutionTotalCountLimit ;
    private String sportType ;

    /**
     * Parcelled as slot 47, right after sportType and before lingdui.
     */
    private int disableFreePlayerData;

    public int getPublicSignUp() {
        return publicSignUp;
    }

    public void setPublicSignUp(int publicSignUp) {
        this.publicSignUp = publicSignUp;
    }

    /**
     * Parcelled as slot 52, between xinwenguan and sections.
     */
    private int publicSignUp;


    /**
     * Returns 0 because writeToParcel writes no file descriptors. A nonzero bitmask here would
     * tell Android that the parcel carries such special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed sequence, with no field names or tags, so a reader can tell
     * fields apart only by position; flags is ignored. Inserting, removing or reordering a write
     * here without the identical change in both the Parcel constructor and readFromParcel shifts
     * every later value into the wrong field. It can also make a String read land on an int slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString records null with a marker of its own, so a null here comes back as null
        // rather than as an empty string.
        dest.writeString(this.id);
        dest.writeInt(this.hasGame);
        dest.writeInt(this.semiDuration);
        dest.writeInt(this.substitutionRuleEnabled);
        dest.writeString(this.gameType);
        dest.writeInt(this.hasThirdPlaceContest);
        dest.writeInt(this.heightRequired);
        dest.writeString(this.type);
        dest.writeInt(this.halfTimeDuration);
        dest.writeInt(this.trueNameRequired);
        dest.writeInt(this.positionRequired);
        dest.writeInt(this.eMailRequired);
        dest.writeInt(this.birthdayRequired);
        dest.writeInt(this.roundRobinTeamCount);
        dest.writeInt(this.genderRequired);
        dest.writeInt(this.spikeRuleEnabled);
        dest.writeInt(this.hasKnockout);
        dest.writeInt(this.contactNumberRequired);
        dest.writeInt(this.knockoutTeamCount);
        dest.writeInt(this.legGuardRequired);
        dest.writeInt(this.roundRobinGroupCount);
        dest.writeInt(this.allowTeamSignup);
        dest.writeInt(this.weightRequired);
        dest.writeInt(this.idCardNumberRequired);
        dest.writeInt(this.hasRoundRobin);
        dest.writeInt(this.teamScoreOrderRule);
        dest.writeInt(this.teamCount);
        dest.writeString(this.ruleType);
        dest.writeInt(this.metalWearAllowed);
        dest.writeInt(this.duration);
        dest.writeInt(this.idCardPhotoRequired);
        dest.writeInt(this.facePhotoRequired);
        // A null list is written as a count of -1 and comes back as null from
        // createTypedArrayList. Otherwise the count is followed by each SpikesModel's own
        // parcelled data, so that class's writer and CREATOR must agree with each other.
        dest.writeTypedList(this.spikeOptions);
        dest.writeInt(this.roundRobinRoundCount);
        dest.writeInt(this.knockoutRoundCount);
        dest.writeInt(this.teamMemberLimitCount);
        dest.writeString(this.regEndDate);
        dest.writeInt(this.entryFee);
        dest.writeInt(this.deposit);
        dest.writeInt(this.allowTeamSignUp);
        dest.writeInt(this.playerNumberRequired);
        dest.writeInt(this.substitutionPlayerCountLimit);
        dest.writeInt(this.substitutionPlayerCountLimitEnabled);
        dest.writeInt(this.substitutionTotalCountLimitEnabled);
        dest.writeInt(this.substitutionTotalCountLimit);
        dest.writeString(this.sportType);
        dest.writeInt(this.disableFreePlayerData);
        // These last eleven ints follow an order different from their declarations at the top of
        // the class. Keep both readers aligned with this order, not with the declarations.
        dest.writeInt(this.lingdui);
        dest.writeInt(this.duiyi);
        dest.writeInt(this.jiaolian);
        dest.writeInt(this.xinwenguan);
        dest.writeInt(this.publicSignUp);
        dest.writeInt(this.sections);
        dest.writeInt(this.pauseLimit);
        dest.writeInt(this.pauseTime);
        dest.writeInt(this.foulsLimit);
        dest.writeInt(this.overTime);
        dest.writeInt(this.sectionTime);
    }

    /**
     * Overwrites every field of an existing instance from a parcel laid out by writeToParcel,
     * using the same read sequence as the Parcel constructor. CREATOR never calls it, so it runs
     * only through direct calls on an object already built. A parcel from a different writer, or
     * one read from the wrong start position, puts values into the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.hasGame = source.readInt();
        this.semiDuration = source.readInt();
        this.substitutionRuleEnabled = source.readInt();
        this.gameType = source.readString();
        this.hasThirdPlaceContest = source.readInt();
        this.heightRequired = source.readInt();
        this.type = source.readString();
        this.halfTimeDuration = source.readInt();
        this.trueNameRequired = source.readInt();
        this.positionRequired = source.readInt();
        this.eMailRequired = source.readInt();
        this.birthdayRequired = source.readInt();
        this.roundRobinTeamCount = source.readInt();
        this.genderRequired = source.readInt();
        this.spikeRuleEnabled = source.readInt();
        this.hasKnockout = source.readInt();
        this.contactNumberRequired = source.readInt();
        this.knockoutTeamCount = source.readInt();
        this.legGuardRequired = source.readInt();
        this.roundRobinGroupCount = source.readInt();
        this.allowTeamSignup = source.readInt();
        this.weightRequired = source.readInt();
        this.idCardNumberRequired = source.readInt();
        this.hasRoundRobin = source.readInt();
        this.teamScoreOrderRule = source.readInt();
        this.teamCount = source.readInt();
        this.ruleType = source.readString();
        this.metalWearAllowed = source.readInt();
        this.duration = source.readInt();
        this.idCardPhotoRequired = source.readInt();
        this.facePhotoRequired = source.readInt();
        // Rebuilds the list through SpikesModel.CREATOR. A -1 count, written for a null list,
        // gives null here, and a count of 0 gives an empty list.
        this.spikeOptions = source.createTypedArrayList(SpikesModel.CREATOR);
        this.roundRobinRoundCount = source.readInt();
        this.knockoutRoundCount = source.readInt();
        this.teamMemberLimitCount = source.readInt();
        this.regEndDate = source.readString();
        this.entryFee = source.readInt();
        this.deposit = source.readInt();
        this.allowTeamSignUp = source.readInt();
        this.playerNumberRequired = source.readInt();
        this.substitutionPlayerCountLimit = source.readInt();
        this.substitutionPlayerCountLimitEnabled = source.readInt();
        this.substitutionTotalCountLimitEnabled = source.readInt();
        this.substitutionTotalCountLimit = source.readInt();
        this.sportType = source.readString();
        this.disableFreePlayerData = source.readInt();
        this.lingdui = source.readInt();
        this.duiyi = source.readInt();
        this.jiaolian = source.readInt();
        this.xinwenguan = source.readInt();
        this.publicSignUp = source.readInt();
        this.sections = source.readInt();
        this.pauseLimit = source.readInt();
        this.pauseTime = source.readInt();
        this.foulsLimit = source.readInt();
        this.overTime = source.readInt();
        this.sectionTime = source.readInt();
    }

    /**
     * Leaves every int at 0 and every String and the list at null. A default 0 cannot be told
     * apart from a 0 that was set explicitly, either here or after parcelling.
     */
    public BMMatchRuleModel() {
    }

    /**
     * Called by CREATOR.createFromParcel. It reads in the writeToParcel sequence, which is why it
     * repeats readFromParcel line for line, and any change to the layout must be made in both
     * places.
     */
    public BMMatchRuleModel(Parcel in) {
        this.id = in.readString();
        this.hasGame = in.readInt();
        this.semiDuration = in.readInt();
        this.substitutionRuleEnabled = in.readInt();
        this.gameType = in.readString();
        this.hasThirdPlaceContest = in.readInt();
        this.heightRequired = in.readInt();
        this.type = in.readString();
        this.halfTimeDuration = in.readInt();
        this.trueNameRequired = in.readInt();
        this.positionRequired = in.readInt();
        this.eMailRequired = in.readInt();
        this.birthdayRequired = in.readInt();
        this.roundRobinTeamCount = in.readInt();
        this.genderRequired = in.readInt();
        this.spikeRuleEnabled = in.readInt();
        this.hasKnockout = in.readInt();
        this.contactNumberRequired = in.readInt();
        this.knockoutTeamCount = in.readInt();
        this.legGuardRequired = in.readInt();
        this.roundRobinGroupCount = in.readInt();
        this.allowTeamSignup = in.readInt();
        this.weightRequired = in.readInt();
        this.idCardNumberRequired = in.readInt();
        this.hasRoundRobin = in.readInt();
        this.teamScoreOrderRule = in.readInt();
        this.teamCount = in.readInt();
        this.ruleType = in.readString();
        this.metalWearAllowed = in.readInt();
        this.duration = in.readInt();
        this.idCardPhotoRequired = in.readInt();
        this.facePhotoRequired = in.readInt();
        this.spikeOptions = in.createTypedArrayList(SpikesModel.CREATOR);
        this.roundRobinRoundCount = in.readInt();
        this.knockoutRoundCount = in.readInt();
        this.teamMemberLimitCount = in.readInt();
        this.regEndDate = in.readString();
        this.entryFee = in.readInt();
        this.deposit = in.readInt();
        this.allowTeamSignUp = in.readInt();
        this.playerNumberRequired = in.readInt();
        this.substitutionPlayerCountLimit = in.readInt();
        this.substitutionPlayerCountLimitEnabled = in.readInt();
        this.substitutionTotalCountLimitEnabled = in.readInt();
        this.substitutionTotalCountLimit = in.readInt();
        this.sportType = in.readString();
        this.disableFreePlayerData = in.readInt();
        this.lingdui = in.readInt();
        this.duiyi = in.readInt();
        this.jiaolian = in.readInt();
        this.xinwenguan = in.readInt();
        this.publicSignUp = in.readInt();
        this.sections = in.readInt();
        this.pauseLimit = in.readInt();
        this.pauseTime = in.readInt();
        this.foulsLimit = in.readInt();
        this.overTime = in.readInt();
        this.sectionTime = in.readInt();
    }

    /**
     * Android finds this public static field by name when it unparcels the class, including inside
     * typed lists and Bundles. newArray returns an array of the requested size with every slot
     * null.
     */
    public static final Creator<BMMatchRuleModel> CREATOR = new Creator<BMMatchRuleModel>() {
        @Override
        public BMMatchRuleModel createFromParcel(Parcel source) {
            return new BMMatchRuleModel(source);
        }

        @Override
        public BMMatchRuleModel[] newArray(int size) {
            return new BMMatchRuleModel[size];
        }
    };
}
