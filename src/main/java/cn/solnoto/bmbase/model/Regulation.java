/*
 * A mutable bean that holds the rules and terms of one match: organizing bodies, dates, place,
 * team and player limits, fees, awards and rule types. Many of its field names match those in
 * MatchItem, but it is a separate class with no conversion between the two, and it adds duration
 * and teamCount. Each getter returns its field unchanged and each setter assigns its argument with
 * no check, so references start null and ints start at 0.
 */
package cn.solnoto.bmbase.model;

/**
 * 赛事规程
 */
public class Regulation {
    /**
     * chineseName
     */
    private String chineseName;
    /**
     * 协办单位
     */
    private String coorganizer;
    /**
     * 赞助商
     */
    private String sponsor;
    /**
     * 合作伙伴
     */
    private String partner;
    /**
     * 承办者
     */
    private String endorser;
    /**
     * 指导单位
     */
    private String supervisor;
    /**
     * 联系人
     */
    private String contactor;

    /**
     * 比赛开始时间
     */
    private String beginDate;
    /**
     * 比赛结束时间
     */
    private String endDate;
    /**
     * 报名截止时间
     */
    private String regEndDate;

    /**
     * duration is an int whose unit this class does not define; it is stored and returned as
     * given, including 0 or negative values.
     */
    private int duration;
    /**
     * gameType is a String here, as it is in MatchItem, and no set of allowed values is enforced.
     */
    private String gameType;
    /**
     * 赛事地点
     */
    private String location;
    /**
     * province, city and district are each a City reference, set independently; nothing checks
     * that they nest inside each other or that they are non-null.
     */
    private City province;
    private City city;
    private City district;
    /**
     * 参赛球队数
     */
    private int teamCount;
    /**
     * 参赛球员限制
     */
    private int teamMemberLimitCount;

    /**
     * 报名费用
     */
    private int entryFee;
    /**
     * 押金
     */
    private int deposit;
    /**
     * 奖项
     */
    private String awards;
    /**
     * 比赛性质
     */
    private String type;
    /**
     * 比赛规则
     */
    private String ruleType;

	/**
	 * 所需信息
	 */
	private String signupFields;


    /**
     * The getters below follow alphabetical order and return their fields directly.
     */
    public String getAwards() {
        return awards;
    }

    public String getBeginDate() {
        return beginDate;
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

    /**
     * Returns the stored duration as it is; nothing computes it from beginDate and endDate.
     */
    public int getDuration() {
        return duration;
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

    public String getGameType() {
        return gameType;
    }

    public String getLocation() {
        return location;
    }

    public String getPartner() {
        return partner;
    }

    public City getProvince() {
        return province;
    }

    public String getRegEndDate() {
        return regEndDate;
    }

    public String getRuleType() {
        return ruleType;
    }

    public String getSignupFields() {
        return signupFields;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getSupervisor() {
        return supervisor;
    }

    /**
     * teamCount is only stored; it is not computed from any list of teams here.
     */
    public int getTeamCount() {
        return teamCount;
    }

    public int getTeamMemberLimitCount() {
        return teamMemberLimitCount;
    }

    public String getType() {
        return type;
    }

    /**
     * The setters below also follow alphabetical order and assign without validation, so the
     * begin, end and registration end dates can be set in any order and in any format.
     */
    public void setAwards(String awards) {
        this.awards = awards;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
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

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndorser(String endorser) {
        this.endorser = endorser;
    }

    /**
     * entryFee and deposit are set by separate setters and are never summed or compared in this
     * class.
     */
    public void setEntryFee(int entryFee) {
        this.entryFee = entryFee;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    /**
     * Stores the given City reference itself rather than a copy.
     */
    public void setProvince(City province) {
        this.province = province;
    }

    public void setRegEndDate(String regEndDate) {
        this.regEndDate = regEndDate;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public void setSignupFields(String signupFields) {
        this.signupFields = signupFields;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public void setTeamCount(int teamCount) {
        this.teamCount = teamCount;
    }

    public void setTeamMemberLimitCount(int teamMemberLimitCount) {
        this.teamMemberLimitCount = teamMemberLimitCount;
    }

    /**
     * type and ruleType are separate Strings, and setting one leaves the other unchanged.
     */
    public void setType(String type) {
        this.type = type;
    }
}
