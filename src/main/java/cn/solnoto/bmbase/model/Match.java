/*
 * Carries one match's data as a large mutable bean: each private field has a getter that returns
 * it as stored and a setter that replaces it, with no validation and no rules between fields. The
 * values are strings, ints, two Area objects, a list of BMTeamVideoModel, a BMLiveStatusModel and
 * a raw Gson JsonArray, and callers read each one on its own. Some fields are declared further
 * down next to their accessors, but where a field sits in the class does not change how it
 * behaves. Unset ints read as 0, unset booleans do not occur, and every unset object field reads
 * as null.
 */
package cn.solnoto.bmbase.model;

import com.google.gson.JsonArray;

import java.util.List;

public class Match {

    /**
     * id and code are strings, so callers compare them with equals; == checks whether two
     * references are the same object, not whether their text matches.
     */
    private String id;
    private String code;

    /**
     * getList returns this list object itself, not a copy, so adding or removing entries through
     * the returned list changes this Match; it is null until setList runs.
     */
    private List<BMTeamVideoModel> list;
    private String contactPerson;
    private String contactNumber;
    private String sportType;
    private String scope;
    private String remarkDisplayName;
    private String gameType;
    /**
     * city and district share the type Area and stay null until set, so callers check them for
     * null before reading their members.
     */
    private Area city;
    private String createDate;
    private String createUser;
    private String subMatchId;
    /**
     * Held as an int rather than a boolean, like allowTeamSignup, officalLive and rollCall below;
     * the setter accepts any int, and an unset value reads as 0.
     */
    private int isBangSaiShi;
    private String backgroundImage;
    private String backgroundImage2;
    /**
     * An int with no unit fixed in this class, 0 by default; whatever reads it decides how to
     * interpret the number.
     */
    private int duration;
    private int titleType;
    private String updateDate;
    private String updateUser;
    private String unionMatchId;
    private int allowTeamSignup;
    /**
     * subMatchCount, archivedGameCount and fieldCount all start at 0, which looks the same as a
     * real count of zero, so a zero here does not show whether the value was ever set.
     */
    private int subMatchCount;
    private int archivedGameCount;
    private int fieldCount;
    private String areaId;
    private String icon;
    private String stateDesc;
    private String fieldName;
    private String ruleType;
    private Area district;
    private String remarkDisplayName1;
    private String remarkDisplayName2;
    /**
     * Null until setLiveStatus runs.
     */
    private BMLiveStatusModel liveStatus;
    /**
     * status and the later state field are separate ints, so setting one leaves the other
     * unchanged, and each must be read on its own.
     */
    private int status;
    private int term;
    private String chineseName;
    private String englishName;
    private String venueId;
    private String type;
    private String matchType;
    /**
     * assignedLiveGameCount, liveGameCount and the later announcedLiveGameCount are each set on
     * their own, and this class enforces no relation between them.
     */
    private int assignedLiveGameCount;
    private int liveGameCount;
    /**
     * A single string; any splitting of it into separate entries is up to callers.
     */
    private String signupFields;

    private int teamMemberLimitCount;

    /**
     * Kept as a Gson JsonArray rather than a typed list, so each element is a JsonElement that
     * callers convert themselves; for example ["A","B"] gives two elements, each read with
     * getAsString.
     */
    private JsonArray groupNames;

    private String name;
    private String title;
    private int seq;
    private String chineseFullName;
    private String englishFullName;
    private String group;

    /**
     * The dates are strings with no format fixed here, and sorting them as text gives date order
     * only if all of them share one fixed-width layout such as yyyy-MM-dd.
     */
    private String beginDate;
    private String endDate;
    private String regEndDate;
    private String location;
    private int state;

    /**
     * riseCount and reduceCount are two independent ints, not a signed difference: values of 3 and
     * 1 are stored as they are, and any net value, 2 in that case, is worked out by callers.
     */
    private int riseCount;
    private int reduceCount;

    private int announcedLiveGameCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getSportType() {
        return sportType;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getRemarkDisplayName() {
        return remarkDisplayName;
    }

    public void setRemarkDisplayName(String remarkDisplayName) {
        this.remarkDisplayName = remarkDisplayName;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public Area getCity() {
        return city;
    }

    public void setCity(Area city) {
        this.city = city;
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

    public String getSubMatchId() {
        return subMatchId;
    }

    public void setSubMatchId(String subMatchId) {
        this.subMatchId = subMatchId;
    }

    /**
     * The getter keeps the field name as it stands, so the bean property is isBangSaiShi rather
     * than bangSaiShi.
     */
    public int getIsBangSaiShi() {
        return isBangSaiShi;
    }

    public void setIsBangSaiShi(int isBangSaiShi) {
        this.isBangSaiShi = isBangSaiShi;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBackgroundImage2() {
        return backgroundImage2;
    }

    public void setBackgroundImage2(String backgroundImage2) {
        this.backgroundImage2 = backgroundImage2;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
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

    public String getUnionMatchId() {
        return unionMatchId;
    }

    public void setUnionMatchId(String unionMatchId) {
        this.unionMatchId = unionMatchId;
    }

    public int getAllowTeamSignup() {
        return allowTeamSignup;
    }

    public void setAllowTeamSignup(int allowTeamSignup) {
        this.allowTeamSignup = allowTeamSignup;
    }

    public int getSubMatchCount() {
        return subMatchCount;
    }

    public void setSubMatchCount(int subMatchCount) {
        this.subMatchCount = subMatchCount;
    }

    public int getArchivedGameCount() {
        return archivedGameCount;
    }

    public void setArchivedGameCount(int archivedGameCount) {
        this.archivedGameCount = archivedGameCount;
    }

    public int getFieldCount() {
        return fieldCount;
    }

    public void setFieldCount(int fieldCount) {
        this.fieldCount = fieldCount;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public Area getDistrict() {
        return district;
    }

    public void setDistrict(Area district) {
        this.district = district;
    }

    public String getRemarkDisplayName1() {
        return remarkDisplayName1;
    }

    public void setRemarkDisplayName1(String remarkDisplayName1) {
        this.remarkDisplayName1 = remarkDisplayName1;
    }

    public String getRemarkDisplayName2() {
        return remarkDisplayName2;
    }

    public void setRemarkDisplayName2(String remarkDisplayName2) {
        this.remarkDisplayName2 = remarkDisplayName2;
    }

    public BMLiveStatusModel getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(BMLiveStatusModel liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public int getAssignedLiveGameCount() {
        return assignedLiveGameCount;
    }

    public void setAssignedLiveGameCount(int assignedLiveGameCount) {
        this.assignedLiveGameCount = assignedLiveGameCount;
    }

    public int getLiveGameCount() {
        return liveGameCount;
    }

    public void setLiveGameCount(int liveGameCount) {
        this.liveGameCount = liveGameCount;
    }

    public String getSignupFields() {
        return signupFields;
    }

    public void setSignupFields(String signupFields) {
        this.signupFields = signupFields;
    }

    /**
     * Returns the stored reference, which may be null; see the field note on sharing.
     */
    public List<BMTeamVideoModel> getList() {
        return list;
    }

    public void setList(List<BMTeamVideoModel> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getChineseFullName() {
        return chineseFullName;
    }

    public void setChineseFullName(String chineseFullName) {
        this.chineseFullName = chineseFullName;
    }

    public String getEnglishFullName() {
        return englishFullName;
    }

    public void setEnglishFullName(String englishFullName) {
        this.englishFullName = englishFullName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRegEndDate() {
        return regEndDate;
    }

    public void setRegEndDate(String regEndDate) {
        this.regEndDate = regEndDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getRiseCount() {
        return riseCount;
    }

    public void setRiseCount(int riseCount) {
        this.riseCount = riseCount;
    }

    public int getReduceCount() {
        return reduceCount;
    }

    public void setReduceCount(int reduceCount) {
        this.reduceCount = reduceCount;
    }

    public int getAnnouncedLiveGameCount() {
        return announcedLiveGameCount;
    }

    public void setAnnouncedLiveGameCount(int announcedLiveGameCount) {
        this.announcedLiveGameCount = announcedLiveGameCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Declared here between the methods, but it is an ordinary instance field like the rest and
     * starts as null.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored array itself, so changes made through it appear on this Match.
     */
    public JsonArray getGroupNames() {
        return groupNames;
    }

    public void setGroupNames(JsonArray groupNames) {
        this.groupNames = groupNames;
    }

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private int officalLive;

    public int getOfficalLive() {
        return officalLive;
    }

    public void setOfficalLive(int officalLive) {
        this.officalLive = officalLive;
    }

    /**
     * teamLimitCount is an int while teamCount below is a String, so comparing the two needs
     * teamCount parsed first; for example "8" must become 8 before it can be checked against this
     * value.
     */
    private int teamLimitCount;

    public int getTeamLimitCount() {
        return teamLimitCount;
    }

    public void setTeamLimitCount(int teamLimitCount) {
        this.teamLimitCount = teamLimitCount;
    }

    private int rollCall;

    public int getRollCall() {
        return rollCall;
    }

    public void setRollCall(int rollCall) {
        this.rollCall = rollCall;
    }

    /**
     * Stored as text, so non-numeric content or null reaches callers unchanged and parsing
     * failures are theirs to handle.
     */
    private String teamCount;

    public String getTeamCount() {
        return teamCount;
    }

    public void setTeamCount(String teamCount) {
        this.teamCount = teamCount;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * A separate field from teamLimitCount; setting one does not affect the other.
     */
    public int getTeamMemberLimitCount() {
        return teamMemberLimitCount;
    }

    /**
     * Accepts any int, zero and negatives included; no bound is checked.
     */
    public void setTeamMemberLimitCount(int teamMemberLimitCount) {
        this.teamMemberLimitCount = teamMemberLimitCount;
    }
}
