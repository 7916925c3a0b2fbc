/*
 * Carries one player's box-score line for a match (identity and display strings, per-category
 * counts, shooting-rate strings and a game count) and moves it through Android Parcels. The class
 * stores values only and derives nothing, so score and the rate strings are never computed from
 * the counts. writeToParcel writes all 26 fields in declaration order, 11 as strings and 15 as
 * ints, and the Parcel constructor, invoked by CREATOR, reads them back in exactly that order.
 */
package cn.solnoto.banma.activity.match.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BMMatchPlayerScoreModel implements Parcelable {
    private String teamName;
    private String position;
    private int threePointCount;
    private int blockCount;
    private String trueName;
    /**
     * Shooting rates are kept as strings as received; with twoPointCount 4 and
     * twoPointAttemptCount 10, this field still holds only what setTwoPointRate stored, not a
     * computed 0.4.
     */
    private String twoPointRate;
    /**
     * Score is stored independently of the made-shot counts, and nothing here checks that it
     * matches them.
     */
    private int score;
    private int freeThrowAttemptCount;
    /**
     * The id is a String carried as-is; nothing here enforces uniqueness.
     */
    private String id;
    private int foulCount;
    private int twoPointAttemptCount;
    private int stealCount;
    private String name;
    private int twoPointCount;
    /**
     * Rebounds are split into front and back counts with no total field, so a caller needing a
     * total sums frontReboundCount and backReboundCount.
     */
    private int frontReboundCount;
    private int freeThrowCount;
    private String freeThrowRate;
    /**
     * Unlike the other counts, turnoverCount is a String, so it is written and read with
     * writeString and readString rather than the int calls.
     */
    private String turnoverCount;
    private String number;
    private int threePointAttemptCount;
    private int assistCount;
    private String avatar;
    private int backReboundCount;
    /**
     * Integer with no meaning assigned in this class; 0 until set or read from a Parcel.
     */
    private int first;
    private int gameCount;


    /**
     * Declared apart from the other rates, and likewise written and read last in the Parcel
     * sequence.
     */
    private String threePointRate;

    /**
     * The getters and setters below return and store values unchanged with no range checks, so
     * negative counts are accepted.
     */
    public int getAssistCount() {
        return assistCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBackReboundCount() {
        return backReboundCount;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public int getFirst() {
        return first;
    }

    public int getFoulCount() {
        return foulCount;
    }

    public int getFreeThrowAttemptCount() {
        return freeThrowAttemptCount;
    }

    public int getFreeThrowCount() {
        return freeThrowCount;
    }

    public String getFreeThrowRate() {
        return freeThrowRate;
    }

    public int getFrontReboundCount() {
        return frontReboundCount;
    }

    public int getGameCount() {
        return gameCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPosition() {
        return position;
    }

    public int getScore() {
        return score;
    }

    public int getStealCount() {
        return stealCount;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getThreePointAttemptCount() {
        return threePointAttemptCount;
    }

    public int getThreePointCount() {
        return threePointCount;
    }

    public String getThreePointRate() {
        return threePointRate;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getTurnoverCount() {
        return turnoverCount;
    }

    public int getTwoPointAttemptCount() {
        return twoPointAttemptCount;
    }

    public int getTwoPointCount() {
        return twoPointCount;
    }

    public String getTwoPointRate() {
        return twoPointRate;
    }

    public void setAssistCount(int assistCount) {
        this.assistCount = assistCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackReboundCount(int backReboundCount) {
        this.backReboundCount = backReboundCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setFoulCount(int foulCount) {
        this.foulCount = foulCount;
    }

    public void setFreeThrowAttemptCount(int freeThrowAttemptCount) {
        this.freeThrowAttemptCount = freeThrowAttemptCount;
    }

    public void setFreeThrowCount(int freeThrowCount) {
        this.freeThrowCount = freeThrowCount;
    }

    public void setFreeThrowRate(String freeThrowRate) {
        this.freeThrowRate = freeThrowRate;
    }

    public void setFrontReboundCount(int frontReboundCount) {
        this.frontReboundCount = frontReboundCount;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStealCount(int stealCount) {
        this.stealCount = stealCount;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setThreePointAttemptCount(int threePointAttemptCount) {
        this.threePointAttemptCount = threePointAttemptCount;
    }

    public void setThreePointCount(int threePointCount) {
        this.threePointCount = threePointCount;
    }

    public void setThreePointRate(String threePointRate) {
        this.threePointRate = threePointRate;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setTurnoverCount(String turnoverCount) {
        this.turnoverCount = turnoverCount;
    }

    public void setTwoPointAttemptCount(int twoPointAttemptCount) {
        this.twoPointAttemptCount = twoPointAttemptCount;
    }

    public void setTwoPointCount(int twoPointCount) {
        this.twoPointCount = twoPointCount;
    }

    public void setTwoPointRate(String twoPointRate) {
        this.twoPointRate = twoPointRate;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is positional: each write here must match, in order and in type, the read at
        // the same step of the Parcel constructor. Adding an int between score and
        // freeThrowAttemptCount only here, for example, would make the constructor take it as
        // freeThrowAttemptCount and shift every later value by one slot.
        dest.writeString(this.teamName);
        dest.writeString(this.position);
        dest.writeInt(this.threePointCount);
        dest.writeInt(this.blockCount);
        dest.writeString(this.trueName);
        dest.writeString(this.twoPointRate);
        dest.writeInt(this.score);
        dest.writeInt(this.freeThrowAttemptCount);
        dest.writeString(this.id);
        dest.writeInt(this.foulCount);
        dest.writeInt(this.twoPointAttemptCount);
        dest.writeInt(this.stealCount);
        dest.writeString(this.name);
        dest.writeInt(this.twoPointCount);
        dest.writeInt(this.frontReboundCount);
        dest.writeInt(this.freeThrowCount);
        dest.writeString(this.freeThrowRate);
        dest.writeString(this.turnoverCount);
        dest.writeString(this.number);
        dest.writeInt(this.threePointAttemptCount);
        dest.writeInt(this.assistCount);
        dest.writeString(this.avatar);
        dest.writeInt(this.backReboundCount);
        dest.writeInt(this.first);
        dest.writeInt(this.gameCount);
        dest.writeString(this.threePointRate);
    }

    /**
     * The empty constructor leaves every int at 0 and every String null, for callers that fill the
     * object through setters.
     */
    public BMMatchPlayerScoreModel() {
    }

    public BMMatchPlayerScoreModel(Parcel in) {
        // Reads the 26 values in the same order writeToParcel wrote them; reading a String field
        // with readInt, or the reverse, would desynchronise every read after it.
        this.teamName = in.readString();
        this.position = in.readString();
        this.threePointCount = in.readInt();
        this.blockCount = in.readInt();
        this.trueName = in.readString();
        this.twoPointRate = in.readString();
        this.score = in.readInt();
        this.freeThrowAttemptCount = in.readInt();
        this.id = in.readString();
        this.foulCount = in.readInt();
        this.twoPointAttemptCount = in.readInt();
        this.stealCount = in.readInt();
        this.name = in.readString();
        this.twoPointCount = in.readInt();
        this.frontReboundCount = in.readInt();
        this.freeThrowCount = in.readInt();
        this.freeThrowRate = in.readString();
        this.turnoverCount = in.readString();
        this.number = in.readString();
        this.threePointAttemptCount = in.readInt();
        this.assistCount = in.readInt();
        this.avatar = in.readString();
        this.backReboundCount = in.readInt();
        this.first = in.readInt();
        // gameCount and threePointRate close the sequence, mirroring the last two writes.
        this.gameCount = in.readInt();
        this.threePointRate = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, and BMMatchPlayerScoreInfoModel
     * reaches it through readParcelable; newArray only allocates a null-filled array of the
     * requested size.
     */
    public static final Creator<BMMatchPlayerScoreModel> CREATOR = new Creator<BMMatchPlayerScoreModel>() {
        @Override
        public BMMatchPlayerScoreModel createFromParcel(Parcel source) {
            return new BMMatchPlayerScoreModel(source);
        }

        @Override
        public BMMatchPlayerScoreModel[] newArray(int size) {
            return new BMMatchPlayerScoreModel[size];
        }
    };
}
