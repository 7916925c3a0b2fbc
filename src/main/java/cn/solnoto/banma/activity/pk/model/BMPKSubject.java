/*
 * Mutable bean for one challenge subject posted by a home team. It records what is played (sport,
 * game type, title), where (venue, free-text location, coordinates) and when (begin, end,
 * duration), along with cost, both teams' ids, embedded team info, attendance limits, remarks and
 * kit colors. It also holds match status, area, audit fields and a count of applications. It has
 * no logic: each field is read and written through a plain getter and setter, ints and floats
 * default to 0 and references to null until set, and all dates stay strings.
 * BMPKSubjectListItemView reads the title, home team, sport and game type, venue and location,
 * begin, end and creation dates, cost, PKStatus and homeTeamId from it.
 */
package cn.solnoto.banma.activity.pk.model;

import cn.solnoto.bmbase.model.BMTeamInfoModel;

public class BMPKSubject {
	private String id;
	/**
	 * gameId is an identifier separate from id; no code here derives one from the other.
	 */
	private String gameId;
	private String title; // 约战主题
	private String gameType; // 比赛类型
	private String sportType; // 运动类型
	private String venueId; // 场馆Id
	/**
	 * The list item view treats a null venueName as empty and puts it on a line above location
	 * when both are present.
	 */
	private String venueName; // 场馆
    private String location; // 比赛地点
    /**
     * Coordinates are single-precision floats; an unset pair reads as 0, 0, and nothing here tells
     * that apart from a real position.
     */
    private float longitude; // 经度
    private float latitude;  // 纬度
	private String homeTeamId; // 主队Id
	/**
	 * BMPKSubjectListItemView.setupView dereferences this object for the badge, name, member
	 * count, recent activity count and city rank, so it must be set before a subject is shown
	 * there.
	 */
	private BMTeamInfoModel homeTeam; // 主队信息
	private String homeTeamRegEndDate;
	private int homeTeamLimitAttendCount; // 主队可出场人数
	private String homeTeamRemark; // 主队留言
	private String homeClothesColor; // 主队队服颜色
	private String awayTeamId; // 客队（应战球队）ID
	private BMTeamInfoModel awayTeam; // 应战球队信息
	private String awayTeamRegEndDate;
	private int awayTeamLimitAttendCount; // 客队应战可出场人数
	private String awayTeamRemark; // 留言
	private String awayClothesColor; // 客队队服颜色

	/**
	 * Drives the list item's main button. A value of 0 means open, shown as an enabled contact
	 * button unless beginDate is already past, in which case it shows as expired. Any positive
	 * value shows the matched badge with a disabled button.
	 */
	private int PKStatus; // 约战状态
	private String areaId; // 区域Id
	private String createDate; // 创建时间
	private String createUser; // 创建人
	private String updateDate; // 更新时间
	private String updateUser; // 更新人

    /**
     * Parsed with DateUtils2.parseIsoTime by the list item view for the weekday label, the time
     * range and the expiry check, so it must be in a form that parser reads.
     */
    private String beginDate; // 比赛开始时间
    private String endDate;  // 比赛结束时间
    /**
     * Stored independently; no code here computes it from beginDate and endDate or checks it
     * against them.
     */
    private int duration; // 比赛时长
    private String costDesc; // 费用说明
    private String venueContact;
	private int status; // 状态
    /**
     * A plain counter set by the caller; nothing here increments it when an application is made.
     */
    private int applyCount; // 应战数
	
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getGameType() {
		return gameType;
	}
	public String getSportType() {
		return sportType;
	}
	public String getVenueId() {
		return venueId;
	}
	public String getVenueName() {
		return venueName;
	}
	public String getLocation() {
		return location;
	}
	public float getLongitude() {
		return longitude;
	}
	public float getLatitude() {
		return latitude;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public int getDuration() {
		return duration;
	}
	public String getCostDesc() {
		return costDesc;
	}
	public String getVenueContact() {
		return venueContact;
	}
	public String getHomeTeamId() {
		return homeTeamId;
	}
	public BMTeamInfoModel getHomeTeam() {
		return homeTeam;
	}
	public String getHomeTeamRegEndDate() {
		return homeTeamRegEndDate;
	}
	public int getHomeTeamLimitAttendCount() {
		return homeTeamLimitAttendCount;
	}
	public String getHomeTeamRemark() {
		return homeTeamRemark;
	}
	public String getHomeClothesColor() {
		return homeClothesColor;
	}
	public String getAwayTeamId() {
		return awayTeamId;
	}
	public BMTeamInfoModel getAwayTeam() {
		return awayTeam;
	}
	public String getAwayTeamRegEndDate() {
		return awayTeamRegEndDate;
	}
	public int getAwayTeamLimitAttendCount() {
		return awayTeamLimitAttendCount;
	}
	public String getAwayTeamRemark() {
		return awayTeamRemark;
	}
	public String getAwayClothesColor() {
		return awayClothesColor;
	}
	public int getPKStatus() {
		return PKStatus;
	}
	public String getAreaId() {
		return areaId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getCreateUser() {
		return createUser;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public String getUpdateUser() {
		return updateUser;
	}
	public int getStatus() {
		return status;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setGameType(String gameType) {
		this.gameType = gameType;
	}
	public void setSportType(String sportType) {
		this.sportType = sportType;
	}
	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}
	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setCostDesc(String costDesc) {
		this.costDesc = costDesc;
	}
	public void setVenueContact(String venueContact) {
		this.venueContact = venueContact;
	}
	public void setHomeTeamId(String homeTeamId) {
		this.homeTeamId = homeTeamId;
	}
	public void setHomeTeam(BMTeamInfoModel homeTeam) {
		this.homeTeam = homeTeam;
	}
	public void setHomeTeamRegEndDate(String homeTeamRegEndDate) {
		this.homeTeamRegEndDate = homeTeamRegEndDate;
	}
	public void setHomeTeamLimitAttendCount(int homeTeamLimitAttendCount) {
		this.homeTeamLimitAttendCount = homeTeamLimitAttendCount;
	}
	public void setHomeTeamRemark(String homeTeamRemark) {
		this.homeTeamRemark = homeTeamRemark;
	}
	public void setHomeClothesColor(String homeClothesColor) {
		this.homeClothesColor = homeClothesColor;
	}
	public void setAwayTeamId(String awayTeamId) {
		this.awayTeamId = awayTeamId;
	}
	public void setAwayTeam(BMTeamInfoModel awayTeam) {
		this.awayTeam = awayTeam;
	}
	public void setAwayTeamRegEndDate(String awayTeamRegEndDate) {
		this.awayTeamRegEndDate = awayTeamRegEndDate;
	}
	public void setAwayTeamLimitAttendCount(int awayTeamLimitAttendCount) {
		this.awayTeamLimitAttendCount = awayTeamLimitAttendCount;
	}
	public void setAwayTeamRemark(String awayTeamRemark) {
		this.awayTeamRemark = awayTeamRemark;
	}
	public void setAwayClothesColor(String awayClothesColor) {
		this.awayClothesColor = awayClothesColor;
	}
	/**
	 * The parameter is spelled pKStatus, differing from the field only in case, so the assignment
	 * needs no this qualifier.
	 */
	public void setPKStatus(int pKStatus) {
		PKStatus = pKStatus;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
	public void setStatus(int status) {
		this.status = status;
	}
    public String getGameId() {
        return gameId;
    }
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
    public int getApplyCount() {
        return applyCount;
    }
    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }
	
	
}
