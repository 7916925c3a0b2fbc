/*
 * Holds one team's tallies: round counts, goal and score totals, per-game averages, cards, hit and
 * error counts, group data and rank. Part of this data is copied through Android Parcels.
 * writeToParcel and the Parcel constructor, which CREATOR calls, use the same fourteen-field
 * order, so a round trip keeps those fields. The averages, group fields, sameScoreGroupId and rank
 * are not written, so a rebuilt copy holds 0, 0.0 or null for them. Fields are declared in two
 * blocks, split around the accessors.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMMatchTeamScoreModel implements Parcelable {
    private int concededCount;
    private int loseRound;
    private int tieRound;
    private int winRound;
    private int goalCount;
    private String teamId;
    private int totalRound;
    private String badge;
    public char spos;
    /**
     * The three averages are floats set only through their setters. No code here derives them from
     * the round and score counts, so they need not agree with totalRound or totalScore.
     */
    private float avgConcededScorePerGame;
    private float avgNetWinScorePerGame;
    private float avgWinScorePerGame;
    private int tdCount;
    private int totalScore;

    private int hitCount;
    private int errorCount;

    /**
     * Returns 0 because no file descriptors are written, the usual value for a plain Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getYellowCard() {
        return yellowCard;
    }

    public void setYellowCard(int yellowCard) {
        this.yellowCard = yellowCard;
    }

    /**
     * Declared among the accessors; it is one of the three strings written to the parcel, after
     * badge and before teamId.
     */
    private String name;

    public float getAvgConcededScorePerGame() {
        return avgConcededScorePerGame;
    }

    public float getAvgNetWinScorePerGame() {
        return avgNetWinScorePerGame;
    }

    public float getAvgWinScorePerGame() {
        return avgWinScorePerGame;
    }

    public String getBadge() {
        return badge;
    }

    public int getConcededCount() {
        return concededCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getGoalCount() {
        return goalCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getHitCount() {
        return hitCount;
    }

    public int getLoseRound() {
        return loseRound;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public int getRedCard() {
        return redCard;
    }

    public Integer getSameScoreGroupId() {
        return sameScoreGroupId;
    }

    public int getTdCount() {
        return tdCount;
    }

    public String getTeamId() {
        return teamId;
    }

    public int getTieRound() {
        return tieRound;
    }

    public int getTotalRound() {
        return totalRound;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getWinRound() {
        return winRound;
    }

    public void setAvgConcededScorePerGame(float avgConcededScorePerGame) {
        this.avgConcededScorePerGame = avgConcededScorePerGame;
    }

    public void setAvgNetWinScorePerGame(float avgNetWinScorePerGame) {
        this.avgNetWinScorePerGame = avgNetWinScorePerGame;
    }

    public void setAvgWinScorePerGame(float avgWinScorePerGame) {
        this.avgWinScorePerGame = avgWinScorePerGame;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setConcededCount(int concededCount) {
        this.concededCount = concededCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setGoalCount(int goalCount) {
        this.goalCount = goalCount;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public void setLoseRound(int loseRound) {
        this.loseRound = loseRound;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRedCard(int redCard) {
        this.redCard = redCard;
    }

    public void setSameScoreGroupId(Integer sameScoreGroupId) {
        this.sameScoreGroupId = sameScoreGroupId;
    }

    public void setTdCount(int tdCount) {
        this.tdCount = tdCount;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTieRound(int tieRound) {
        this.tieRound = tieRound;
    }

    public void setTotalRound(int totalRound) {
        this.totalRound = totalRound;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setWinRound(int winRound) {
        this.winRound = winRound;
    }

    /**
     * Second block of fields: yellowCard and redCard go into the parcel, while groupId, groupName,
     * sameScoreGroupId and rank do not, so those four do not survive a Parcel copy.
     */
    private int yellowCard;
    private int redCard;
    private String groupId;
    private String groupName;
    /**
     * An Integer rather than an int, so getSameScoreGroupId can return null; unboxing that null
     * into an int throws NullPointerException.
     */
    private Integer sameScoreGroupId;
    private int rank;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(concededCount);
        dest.writeInt(loseRound);
        dest.writeInt(totalRound);
        dest.writeInt(winRound);
        dest.writeInt(tieRound);
        dest.writeInt(goalCount);
        dest.writeInt(totalScore);
        dest.writeString(badge);
        dest.writeString(name);
        dest.writeString(teamId);
        dest.writeInt(yellowCard);
        dest.writeInt(redCard);
        dest.writeInt(hitCount);
        dest.writeInt(errorCount);

    }

    public void readFromParcel(Parcel source) {
        concededCount = source.readInt();
        loseRound = source.readInt();
        totalRound = source.readInt();
        winRound = source.readInt();
        tieRound = source.readInt();
        goalCount = source.readInt();
        totalScore = source.readInt();
        badge = source.readString();
        name = source.readString();
        avgWinScorePerGame = source.readFloat();
        avgConcededScorePerGame = source.readFloat();
        avgNetWinScorePerGame = source.readFloat();
    }

    /**
     * Android uses this to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray allocates an array of the given size filled with nulls.
     */
    public static final Creator<BMMatchTeamScoreModel> CREATOR = new Creator<BMMatchTeamScoreModel>() {
        public BMMatchTeamScoreModel createFromParcel(Parcel in) {
            return new BMMatchTeamScoreModel(in);
        }

        public BMMatchTeamScoreModel[] newArray(int size) {
            return new BMMatchTeamScoreModel[size];
        }
    };

    /**
     * Reads back exactly what writeToParcel wrote, read for read. Adding a parceled field means
     * adding it at the same position in both methods.
     */
    public BMMatchTeamScoreModel(Parcel source) {
        concededCount = source.readInt();
        loseRound = source.readInt();
        totalRound = source.readInt();
        winRound = source.readInt();
        tieRound = source.readInt();
        goalCount = source.readInt();
        totalScore = source.readInt();
        badge = source.readString();
        name = source.readString();
        teamId = source.readString();
        yellowCard = source.readInt();
        redCard = source.readInt();
        hitCount = source.readInt();
        errorCount = source.readInt();
    }

    /**
     * Leaves every field at its default, for callers that fill values through setters.
     */
    public BMMatchTeamScoreModel() {
    }
}
