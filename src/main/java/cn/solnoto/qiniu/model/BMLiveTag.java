/*
 * Plain bean for one live tag event: string ids, team and score text, two long second counts, two
 * boolean flags and an int isHome. Each has a getter and a setter, with no logic or validation.
 * Unlike the models beside it, it is not Parcelable.
 */
package cn.solnoto.qiniu.model;

public class BMLiveTag {

    /**
     * goalScore and localDatetime are kept as strings, so no parsing or format check happens here.
     */
    private String eventId,eventType,teamId,teamName,clothesColor,goalScore,localDatetime;
    private long gameClockSeconds,utcSeconds;

    private boolean isNewSection,isPenaltyShootout;

    /**
     * isHome is an int, not a boolean, and the class puts no limit on its values.
     */
    private int isHome;

    public String getClothesColor() {
        return clothesColor;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public long getGameClockSeconds() {
        return gameClockSeconds;
    }

    public String getGoalScore() {
        return goalScore;
    }

    public int getIsHome() {
        return isHome;
    }

    public String getLocalDatetime() {
        return localDatetime;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public long getUtcSeconds() {
        return utcSeconds;
    }

    /**
     * These boolean accessors follow the JavaBeans is/set pattern. Bean tools therefore see
     * properties named newSection and penaltyShootout, while the fields keep the is prefix, so
     * binding by field and binding by accessor use different names.
     */
    public boolean isNewSection() {
        return isNewSection;
    }

    public boolean isPenaltyShootout() {
        return isPenaltyShootout;
    }

    public void setClothesColor(String clothesColor) {
        this.clothesColor = clothesColor;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setGameClockSeconds(long gameClockSeconds) {
        this.gameClockSeconds = gameClockSeconds;
    }

    public void setGoalScore(String goalScore) {
        this.goalScore = goalScore;
    }

    public void setIsHome(int isHome) {
        this.isHome = isHome;
    }

    public void setLocalDatetime(String localDatetime) {
        this.localDatetime = localDatetime;
    }

    public void setNewSection(boolean newSection) {
        isNewSection = newSection;
    }

    public void setPenaltyShootout(boolean penaltyShootout) {
        isPenaltyShootout = penaltyShootout;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setUtcSeconds(long utcSeconds) {
        this.utcSeconds = utcSeconds;
    }
}
