/*
 * Holds one team's identity and game statistics as a mutable bean that callers fill through its
 * setters and read through its getters. Shooting figures come in groups: an int total plus String
 * made, attempted and rate values. Rebounds pair an int total with String front and back counts.
 * None of these values is computed from another here. It implements Parcelable so a team can
 * travel in an Intent or Bundle, but the Parcel form carries only id, name and badge, so a copy
 * rebuilt from a Parcel has every other field at its default.
 */
package cn.solnoto.banma.tech.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BMTeamInfo implements Parcelable{
	private String id;
	private String name;	//球队名称
	private String badge;	//球队标志
	private String teamAlias;

	/**
	 * Score, likeCount and liked are plain ints, so an unset value reads as 0 rather than null.
	 */
	private int score;	//得分
	private int likeCount;
	private int liked;

	/**
	 * Not written to a Parcel; after createFromParcel this list is null.
	 */
	private List<BMBktPlayer> players;	//球员列表

	/**
	 * Each shooting group keeps its total as an int but made, attempted and rate as Strings, so
	 * callers must parse them before doing arithmetic and should expect null when a value was
	 * never set.
	 */
	private int twoPointTotal;	//二分球总计
	private String twoPointCount;//二分球命中
	private String twoPointAttemptCount;//二分球出手
	private String twoPointRate;//二分球命中率

	private int threePointTotal;	//三分球总计
	private String threePointCount;//三分球命中
	private String threePointAttemptCount;//三分球出手
	private String threePointRate;	//三分球命中率

	private int freeThrowTotal;	//罚球总计
	private String freeThrowCount;//罚球命中
	private String freeThrowAttemptCount;//罚球出手
	private String freeThrowRate;//罚球命中率

	private int reboundCount;	//篮板总计
	private String frontReboundCount;	//前场篮板
	private String backReboundCount;	//后场篮板
	private String assistCount;	//助攻
	private String stealCount;	//抢断
	private String blockCount;	//盖帽
	private String foulCount;	//犯规
	private String turnoverCount;	//失误

	private String location;

	public BMTeamInfo(){}

	/**
	 * Required by Parcelable: Android calls createFromParcel to rebuild an instance through the
	 * Parcel constructor below, and newArray to size arrays of this type.
	 */
	public static final Creator<BMTeamInfo> CREATOR = new Creator<BMTeamInfo>(){

		@Override
		public BMTeamInfo createFromParcel(Parcel parcel) {
			return new BMTeamInfo(parcel);
		}

		@Override
		public BMTeamInfo[] newArray(int i) {
			return new BMTeamInfo[i];
		}
	};

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getAssistCount() {
		return assistCount;
	}

	public String getBackReboundCount() {
		return backReboundCount;
	}

	public String getBadge() {
		return badge;
	}

	public String getBlockCount() {
		return blockCount;
	}

	public String getFoulCount() {
		return foulCount;
	}

	public String getFreeThrowAttemptCount() {
		return freeThrowAttemptCount;
	}

	public String getFreeThrowCount() {
		return freeThrowCount;
	}

	public String getFreeThrowRate() {
		return freeThrowRate;
	}

	public int getFreeThrowTotal() {
		return freeThrowTotal;
	}

	public String getFrontReboundCount() {
		return frontReboundCount;
	}

	public String getId() {
		return id;
	}

	public int getLikeCount() {
		return likeCount;
	}

	/**
	 * Returns the raw int as stored; this class gives its values no meaning.
	 */
	public int getLiked() {
		return liked;
	}

	public String getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<BMBktPlayer> getPlayers() {
		return players;
	}

	public int getReboundCount() {
		return reboundCount;
	}

	public int getScore() {
		return score;
	}

	public String getStealCount() {
		return stealCount;
	}

	public String getTeamAlias() {
		return teamAlias;
	}

	public String getThreePointAttemptCount() {
		return threePointAttemptCount;
	}

	public String getThreePointCount() {
		return threePointCount;
	}

	public String getThreePointRate() {
		return threePointRate;
	}

	public int getThreePointTotal() {
		return threePointTotal;
	}

	public String getTurnoverCount() {
		return turnoverCount;
	}

	public String getTwoPointAttemptCount() {
		return twoPointAttemptCount;
	}

	public String getTwoPointCount() {
		return twoPointCount;
	}

	public String getTwoPointRate() {
		return twoPointRate;
	}

	public int getTwoPointTotal() {
		return twoPointTotal;
	}

	public void setAssistCount(String assistCount) {
		this.assistCount = assistCount;
	}

	public void setBackReboundCount(String backReboundCount) {
		this.backReboundCount = backReboundCount;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public void setBlockCount(String blockCount) {
		this.blockCount = blockCount;
	}

	public void setFoulCount(String foulCount) {
		this.foulCount = foulCount;
	}

	public void setFreeThrowAttemptCount(String freeThrowAttemptCount) {
		this.freeThrowAttemptCount = freeThrowAttemptCount;
	}

	public void setFreeThrowCount(String freeThrowCount) {
		this.freeThrowCount = freeThrowCount;
	}

	public void setFreeThrowRate(String freeThrowRate) {
		this.freeThrowRate = freeThrowRate;
	}

	public void setFreeThrowTotal(int freeThrowTotal) {
		this.freeThrowTotal = freeThrowTotal;
	}

	public void setFrontReboundCount(String frontReboundCount) {
		this.frontReboundCount = frontReboundCount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Keeps the caller's list reference rather than copying it.
	 */
	public void setPlayers(List<BMBktPlayer> players) {
		this.players = players;
	}

	public void setReboundCount(int reboundCount) {
		this.reboundCount = reboundCount;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setStealCount(String stealCount) {
		this.stealCount = stealCount;
	}

	public void setTeamAlias(String teamAlias) {
		this.teamAlias = teamAlias;
	}

	public void setThreePointAttemptCount(String threePointAttemptCount) {
		this.threePointAttemptCount = threePointAttemptCount;
	}

	public void setThreePointCount(String threePointCount) {
		this.threePointCount = threePointCount;
	}

	public void setThreePointRate(String threePointRate) {
		this.threePointRate = threePointRate;
	}

	public void setThreePointTotal(int threePointTotal) {
		this.threePointTotal = threePointTotal;
	}

	public void setTurnoverCount(String turnoverCount) {
		this.turnoverCount = turnoverCount;
	}

	public void setTwoPointAttemptCount(String twoPointAttemptCount) {
		this.twoPointAttemptCount = twoPointAttemptCount;
	}

	public void setTwoPointCount(String twoPointCount) {
		this.twoPointCount = twoPointCount;
	}

	public void setTwoPointRate(String twoPointRate) {
		this.twoPointRate = twoPointRate;
	}

	public void setTwoPointTotal(int twoPointTotal) {
		this.twoPointTotal = twoPointTotal;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Writes three strings in the order id, name, badge. The Parcel constructor reads them
		// back in that same order, so a new field must go at the same position in both places, or
		// every later read shifts.
		parcel.writeString(id);
		parcel.writeString(name);
		parcel.writeString(badge);
	}

	/**
	 * Rebuilds only id, name and badge; scores, statistics, players and location stay null or 0 in
	 * the copy.
	 */
	public BMTeamInfo(Parcel parcel){
		this.id = parcel.readString();
		this.name = parcel.readString();
		this.badge = parcel.readString();
	}
}
