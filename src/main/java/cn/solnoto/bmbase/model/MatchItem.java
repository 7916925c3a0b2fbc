/*
 * A mutable bean that holds one match's full record: text fields, City references for province,
 * city and district, a list of GroupName entries, and many int fields used as counts, flags and
 * codes. Every field is private and paired with a plain getter and setter that store and return
 * the value with no check or conversion. There is no declared constructor, so a new instance has
 * null references and zero ints until its setters run.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

/**
 * Match item
 */
public class MatchItem {

    /**
     * The identifier is kept as a String; nothing here parses it or checks it for null or
     * emptiness.
     */
    private String id;

    private String type;

    private String ruleType;

    private String chineseName;

    private String trueName;

    private String organizer;

    private String coorganizer;

    private String sponsor;

    private String partner;

    private String endorser;

    private String supervisor;

    /**
     * Province, city and district all use the City type and are set separately; nothing here
     * checks that they belong together or that any of them is non-null.
     */
    private City province;

    private City city;

    /**
     * An int with no range check; a value that was never set reads back as 0, which cannot be told
     * apart from an explicit zero.
     */
    private int roundCount;

    private City district;

    /**
     * Latitude and longitude are stored as Strings rather than numbers, so any caller that needs
     * coordinates must parse them and handle null or malformed text itself.
     */
    private String location;
    private String latitude;
    private String longitude;

    private String contactor;

    private String awards;

    /**
     * The begin, end and registration end dates are plain Strings; no format is enforced and
     * nothing here checks that they are in order.
     */
    private String beginDate;

    private String endDate;

    private String regEndDate;

    private String icon;

    private String sportType;

    /**
     * Holds whatever list reference it is given and stays null unless setGroupNames is called.
     */
    private List<GroupName> groupNames;

    /**
     * bgWidth and bgHeight sit next to backgroundImage but are independent ints; setting the image
     * does not change them, and they default to 0.
     */
    private String backgroundImage;
    private int bgWidth;
    private int bgHeight;

    private String backgroundImage2;

    /**
     * status and state are two separate ints, and no link between them or to stateDesc is
     * enforced; each defaults to 0.
     */
    private int status;
    private int state;

    /**
     * Both limits accept any int, including zero or negative values, since their setters do no
     * validation.
     */
    private int teamLimitCount;

    private int teamMemberLimitCount;

    /**
     * deposit and entryFee are whole ints, and this class does not define their unit.
     */
    private int deposit;

    private int entryFee;

    private String signupFields;

    /**
     * Like rollCall, isBangSaiShi, allowTeamSignup, flagStatsEnabled, rollCallSF and
     * alreadyBookmarked, this is an int rather than a boolean, so callers compare numbers and an
     * unset field reads as 0.
     */
    private int publicSignUp;

    private int bmbrecord;

    private String liveCode;

    private int rollCall;

    private String areaId;

    private String inviteLiveUser;

    private String gameType;

    private int teamScoreOrderRule;

    /**
     * A text value stored next to the int state field; it is set on its own and is not derived
     * from state here.
     */
    private String stateDesc;

    private String serviceRedirectUrl;

    /**
     * A plain int counter that nothing in this class increments; it changes only through
     * setTotalPV.
     */
    private int totalPV;

    private int knockoutRoundCount;

    private String inviteCodeShareUrl;

    private int isBangSaiShi;

    private int allowTeamSignup;

    private int flagStatsEnabled;

    private int rollCallSF;

    private int alreadyBookmarked;


    /**
     * The getters that follow are in alphabetical order and each returns its field directly; the
     * object-typed ones return null when their field was never set.
     */
    public int getAllowTeamSignup() {
        return allowTeamSignup;
    }

    public int getAlreadyBookmarked() {
        return alreadyBookmarked;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAwards() {
        return awards;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getBackgroundImage2() {
        return backgroundImage2;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public int getBgHeight() {
        return bgHeight;
    }

    public int getBgWidth() {
        return bgWidth;
    }

    public int getBmbrecord() {
        return bmbrecord;
    }

    public String getChineseName() {
        return chineseName;
    }

    public City getCity() {
        return city;
    }

    public String getContactor() {
        return contactor;
    }

    public String getCoorganizer() {
        return coorganizer;
    }

    public int getDeposit() {
        return deposit;
    }

    public City getDistrict() {
        return district;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndorser() {
        return endorser;
    }

    public int getEntryFee() {
        return entryFee;
    }

    public int getFlagStatsEnabled() {
        return flagStatsEnabled;
    }

    public String getGameType() {
        return gameType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result affect this
     * object.
     */
    public List<GroupName> getGroupNames() {
        return groupNames;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getInviteCodeShareUrl() {
        return inviteCodeShareUrl;
    }

    public String getInviteLiveUser() {
        return inviteLiveUser;
    }

    public int getIsBangSaiShi() {
        return isBangSaiShi;
    }

    public int getKnockoutRoundCount() {
        return knockoutRoundCount;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLiveCode() {
        return liveCode;
    }

    public String getLocation() {
        return location;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOrganizer() {
        return organizer;
    }

    public String getPartner() {
        return partner;
    }

    public City getProvince() {
        return province;
    }

    public int getPublicSignUp() {
        return publicSignUp;
    }

    public String getRegEndDate() {
        return regEndDate;
    }

    public int getRollCall() {
        return rollCall;
    }

    public int getRollCallSF() {
        return rollCallSF;
    }

    public int getRoundCount() {
        return roundCount;
    }

    public String getRuleType() {
        return ruleType;
    }

    public String getServiceRedirectUrl() {
        return serviceRedirectUrl;
    }

    public String getSignupFields() {
        return signupFields;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getSportType() {
        return sportType;
    }

    public int getState() {
        return state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public int getStatus() {
        return status;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public int getTeamLimitCount() {
        return teamLimitCount;
    }

    public int getTeamMemberLimitCount() {
        return teamMemberLimitCount;
    }

    public int getTeamScoreOrderRule() {
        return teamScoreOrderRule;
    }

    public int getTotalPV() {
        return totalPV;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getType() {
        return type;
    }

    /**
     * The setters that follow, also in alphabetical order, assign their argument straight to the
     * field with no validation, null check or side effect.
     */
    public void setAllowTeamSignup(int allowTeamSignup) {
        this.allowTeamSignup = allowTeamSignup;
    }

    public void setAlreadyBookmarked(int alreadyBookmarked) {
        this.alreadyBookmarked = alreadyBookmarked;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setBackgroundImage2(String backgroundImage2) {
        this.backgroundImage2 = backgroundImage2;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBgHeight(int bgHeight) {
        this.bgHeight = bgHeight;
    }

    public void setBgWidth(int bgWidth) {
        this.bgWidth = bgWidth;
    }

    public void setBmbrecord(int bmbrecord) {
        this.bmbrecord = bmbrecord;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setContactor(String contactor) {
        this.contactor = contactor;
    }

    public void setCoorganizer(String coorganizer) {
        this.coorganizer = coorganizer;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setDistrict(City district) {
        this.district = district;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndorser(String endorser) {
        this.endorser = endorser;
    }

    public void setEntryFee(int entryFee) {
        this.entryFee = entryFee;
    }

    public void setFlagStatsEnabled(int flagStatsEnabled) {
        this.flagStatsEnabled = flagStatsEnabled;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getGroupNames.
     */
    public void setGroupNames(List<GroupName> groupNames) {
        this.groupNames = groupNames;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInviteCodeShareUrl(String inviteCodeShareUrl) {
        this.inviteCodeShareUrl = inviteCodeShareUrl;
    }

    public void setInviteLiveUser(String inviteLiveUser) {
        this.inviteLiveUser = inviteLiveUser;
    }

    public void setKnockoutRoundCount(int knockoutRoundCount) {
        this.knockoutRoundCount = knockoutRoundCount;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLiveCode(String liveCode) {
        this.liveCode = liveCode;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setProvince(City province) {
        this.province = province;
    }

    public void setPublicSignUp(int publicSignUp) {
        this.publicSignUp = publicSignUp;
    }

    public void setRegEndDate(String regEndDate) {
        this.regEndDate = regEndDate;
    }

    public void setRollCall(int rollCall) {
        this.rollCall = rollCall;
    }

    public void setRollCallSF(int rollCallSF) {
        this.rollCallSF = rollCallSF;
    }

    public void setRoundCount(int roundCount) {
        this.roundCount = roundCount;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public void setServiceRedirectUrl(String serviceRedirectUrl) {
        this.serviceRedirectUrl = serviceRedirectUrl;
    }

    public void setSignupFields(String signupFields) {
        this.signupFields = signupFields;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    /**
     * setState and setStatus write different fields; changing one leaves the other, and stateDesc,
     * as they were.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public void setTeamLimitCount(int teamLimitCount) {
        this.teamLimitCount = teamLimitCount;
    }

    public void setTeamMemberLimitCount(int teamMemberLimitCount) {
        this.teamMemberLimitCount = teamMemberLimitCount;
    }

    public void setTeamScoreOrderRule(int teamScoreOrderRule) {
        this.teamScoreOrderRule = teamScoreOrderRule;
    }

    public void setTotalPV(int totalPV) {
        this.totalPV = totalPV;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    /**
     * type, ruleType, gameType and sportType are four separate Strings, and setting one does not
     * affect the others.
     */
    public void setType(String type) {
        this.type = type;
    }
}
