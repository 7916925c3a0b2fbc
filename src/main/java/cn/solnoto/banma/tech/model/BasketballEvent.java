/*
 * Carries one basketball game event as a settable bean: the team and player it concerns, a
 * description and type, the home and away score, a stage, and the game clock in seconds. It is
 * Parcelable and writes ten of its thirteen fields in a fixed order, which the Parcel constructor
 * reads back in the same order. Stage, homeScore and awayScore are not written, so a copy rebuilt
 * from a Parcel has them at 0.
 */
package cn.solnoto.banma.tech.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BasketballEvent implements Parcelable{
	private String teamName;
	private String desc;
	private int eventId;
	private String name;
	private String number;
	private String eventType;
	private String createDate;
	private String teamId;
	private String playerId;
	private int stage;
	private int homeScore;
	private int awayScore;
	/**
	 * Stored as a whole number of seconds; this class does no clock formatting or conversion.
	 */
	private int gameClockSeconds;
	public BasketballEvent(){}

	/**
	 * Android uses createFromParcel to rebuild an event through the Parcel constructor, and
	 * newArray for typed arrays.
	 */
	public static final Creator<BasketballEvent> CREATOR = new Creator<BasketballEvent>(){

		@Override
		public BasketballEvent createFromParcel(Parcel parcel) {
			return new BasketballEvent(parcel);
		}

		@Override
		public BasketballEvent[] newArray(int i) {
			return new BasketballEvent[i];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public int getAwayScore() {
		return awayScore;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDesc() {
		return desc;
	}

	public int getEventId() {
		return eventId;
	}

	public String getEventType() {
		return eventType;
	}

	public int getGameClockSeconds() {
		return gameClockSeconds;
	}

	public int getHomeScore() {
		return homeScore;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getPlayerId() {
		return playerId;
	}

	public int getStage() {
		return stage;
	}

	public String getTeamId() {
		return teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setAwayScore(int awayScore) {
		this.awayScore = awayScore;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public void setGameClockSeconds(int gameClockSeconds) {
		this.gameClockSeconds = gameClockSeconds;
	}

	public void setHomeScore(int homeScore) {
		this.homeScore = homeScore;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Strings and ints are interleaved here (teamName, desc, eventId, ...). The constructor
		// must use the matching readString or readInt at each position, or every value after the
		// first mismatch comes back wrong.
		parcel.writeString(teamName);
		parcel.writeString(desc);
		parcel.writeInt(eventId);
		parcel.writeString(name);
		parcel.writeString(number);
 		parcel.writeString(eventType);
 		parcel.writeString(createDate);
 		parcel.writeString(teamId);
 		parcel.writeString(playerId);
 		parcel.writeInt(gameClockSeconds);

	}

	/**
	 * Reads exactly the ten values writeToParcel wrote, in the same order; stage and both scores
	 * keep their default 0.
	 */
	public BasketballEvent(Parcel parcel){
		this.teamName = parcel.readString();
		this.desc = parcel.readString();
		this.eventId = parcel.readInt();
		this.name = parcel.readString();
		this.number = parcel.readString();
		this.eventType = parcel.readString();
		this.createDate = parcel.readString();
		this.teamId = parcel.readString();
		this.playerId = parcel.readString();
		this.gameClockSeconds = parcel.readInt();
	}

}
