/*
 * Holds one set of game statistics as a Parcelable: twenty-two int counters and nine strings such
 * as ids and names, so that it can travel inside BMPlayerStatsModel's stats list. Values come in
 * only through the setters or the Parcel constructor, and no method computes, checks or links one
 * field to another. writeToParcel and the Parcel constructor must keep the same 31-step order,
 * because a Parcel stores values by position, not by name.
 */
package cn.solnoto.banma.activity.game.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used as the element type of BMPlayerStatsModel.stats, whose readList call relies on the CREATOR
 * below to rebuild each entry.
 */
public class BMStatsModel implements Parcelable{
    /**
     * Counters default to 0 and strings to null until a setter or the Parcel constructor fills
     * them; setters accept any int, negatives included.
     */
    private int steal;
    private int freeThrowGoal;
    private String gameId;
    /**
     * score is kept on its own; nothing here derives it from the two-point, three-point or
     * free-throw goal counts.
     */
    private int score;
    private int assist;
    private int interception;
    private int block;
    private int yellow;
    private String userAvatar;
    private String teamId;
    /**
     * updateDate is kept as a plain string; this class neither parses nor formats it.
     */
    private String updateDate;
    private String userNumber;
    private int freeThrowAttempt;
    private int twoPointGoal;
    private int backRebound;
    private int red;
    private int twoPointAttempt;
    private int frontRebound;
    private String playerId;
    private int turnover;
    /**
     * rebound is not computed from frontRebound and backRebound here, so each of the three must be
     * set separately; for example, front 2 and back 3 still leave rebound at 0 until setRebound(5)
     * is called.
     */
    private int rebound;
    private String userId;
    private int threePointGoal;
    private String userName;
    private int threePointAttempt;
    private int foul;
    private int receivingTD;
    private int rushingTD;
    private int flagPulling;
    private int passingTD;
    private String updateUser;

    /**
     * The no-argument constructor leaves every field at its default, 0 or null.
     */
    public BMStatsModel(){

    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getAssist() {
        return assist;
    }

    public int getBackRebound() {
        return backRebound;
    }

    public int getBlock() {
        return block;
    }

    public int getFlagPulling() {
        return flagPulling;
    }

    public int getFoul() {
        return foul;
    }

    public int getFreeThrowAttempt() {
        return freeThrowAttempt;
    }

    public int getFreeThrowGoal() {
        return freeThrowGoal;
    }

    public int getFrontRebound() {
        return frontRebound;
    }

    public String getGameId() {
        return gameId;
    }

    public int getInterception() {
        return interception;
    }

    public int getPassingTD() {
        return passingTD;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getRebound() {
        return rebound;
    }

    public int getReceivingTD() {
        return receivingTD;
    }

    public int getRed() {
        return red;
    }

    public int getRushingTD() {
        return rushingTD;
    }

    public int getScore() {
        return score;
    }

    public int getSteal() {
        return steal;
    }

    public String getTeamId() {
        return teamId;
    }

    public int getThreePointAttempt() {
        return threePointAttempt;
    }

    public int getThreePointGoal() {
        return threePointGoal;
    }

    public int getTurnover() {
        return turnover;
    }

    public int getTwoPointAttempt() {
        return twoPointAttempt;
    }

    public int getTwoPointGoal() {
        return twoPointGoal;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public int getYellow() {
        return yellow;
    }

    /**
     * Setters store the value as given with no range check, so goals above attempts or negative
     * counts are kept unchanged.
     */
    public void setAssist(int assist) {
        this.assist = assist;
    }

    public void setBackRebound(int backRebound) {
        this.backRebound = backRebound;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public void setFlagPulling(int flagPulling) {
        this.flagPulling = flagPulling;
    }

    public void setFoul(int foul) {
        this.foul = foul;
    }

    public void setFreeThrowAttempt(int freeThrowAttempt) {
        this.freeThrowAttempt = freeThrowAttempt;
    }

    public void setFreeThrowGoal(int freeThrowGoal) {
        this.freeThrowGoal = freeThrowGoal;
    }

    public void setFrontRebound(int frontRebound) {
        this.frontRebound = frontRebound;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setInterception(int interception) {
        this.interception = interception;
    }

    public void setPassingTD(int passingTD) {
        this.passingTD = passingTD;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setRebound(int rebound) {
        this.rebound = rebound;
    }

    public void setReceivingTD(int receivingTD) {
        this.receivingTD = receivingTD;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setRushingTD(int rushingTD) {
        this.rushingTD = rushingTD;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSteal(int steal) {
        this.steal = steal;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setThreePointAttempt(int threePointAttempt) {
        this.threePointAttempt = threePointAttempt;
    }

    public void setThreePointGoal(int threePointGoal) {
        this.threePointGoal = threePointGoal;
    }

    public void setTurnover(int turnover) {
        this.turnover = turnover;
    }

    public void setTwoPointAttempt(int twoPointAttempt) {
        this.twoPointAttempt = twoPointAttempt;
    }

    public void setTwoPointGoal(int twoPointGoal) {
        this.twoPointGoal = twoPointGoal;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setYellow(int yellow) {
        this.yellow = yellow;
    }

    /**
     * Writes all 31 fields in a fixed sequence that the Parcel constructor replays exactly; the
     * flags argument is unused. Swapping two int writes, such as score and assist, would silently
     * swap those values on the other side, while moving a string past an int would misread every
     * later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(steal);
        parcel.writeInt(freeThrowGoal);
        // writeString accepts null and readString returns it as null, so unset strings survive the
        // round trip.
        parcel.writeString(gameId);
        parcel.writeInt(score);
        parcel.writeInt(assist);
        parcel.writeInt(interception);
        parcel.writeInt(block);
        parcel.writeInt(yellow);
        parcel.writeString(userAvatar);
        parcel.writeString(teamId);
        parcel.writeString(updateDate);
        parcel.writeString(userNumber);
        parcel.writeInt(freeThrowAttempt);
        parcel.writeInt(twoPointGoal);
        parcel.writeInt(backRebound);
        parcel.writeInt(red);
        parcel.writeInt(twoPointAttempt);
        parcel.writeInt(frontRebound);
        parcel.writeString(playerId);
        parcel.writeInt(turnover);
        parcel.writeInt(rebound);
        parcel.writeString(userId);
        parcel.writeInt(threePointGoal);
        parcel.writeString(userName);
        parcel.writeInt(threePointAttempt);
        parcel.writeInt(foul);
        parcel.writeInt(receivingTD);
        parcel.writeInt(rushingTD);
        parcel.writeInt(flagPulling);
        parcel.writeInt(passingTD);
        parcel.writeString(updateUser);
    }

    /**
     * Reads back in the order writeToParcel wrote: steal first, then freeThrowGoal, then the
     * gameId string, and so on to updateUser last.
     */
    public BMStatsModel(Parcel parcel){
        this.steal = parcel.readInt();
        this.freeThrowGoal = parcel.readInt();
        this.gameId = parcel.readString();
        this.score = parcel.readInt();
        this.assist = parcel.readInt();
        this.interception = parcel.readInt();
        this.block = parcel.readInt();
        this.yellow = parcel.readInt();
        this.userAvatar = parcel.readString();
        this.teamId = parcel.readString();
        this.updateDate = parcel.readString();
        this.userNumber = parcel.readString();
        this.freeThrowAttempt = parcel.readInt();
        this.twoPointGoal = parcel.readInt();
        this.backRebound = parcel.readInt();
        this.red = parcel.readInt();
        this.twoPointAttempt = parcel.readInt();
        this.frontRebound = parcel.readInt();
        this.playerId = parcel.readString();
        this.turnover = parcel.readInt();
        this.rebound = parcel.readInt();
        this.userId = parcel.readString();
        this.threePointGoal = parcel.readInt();
        this.userName = parcel.readString();
        this.threePointAttempt = parcel.readInt();
        this.foul = parcel.readInt();
        this.receivingTD = parcel.readInt();
        this.rushingTD = parcel.readInt();
        this.flagPulling = parcel.readInt();
        this.passingTD = parcel.readInt();
        // This must stay the last read, matching the final writeString; any field added to one
        // method needs the same position in the other.
        this.updateUser = parcel.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances, including
     * the list entries read by BMPlayerStatsModel.
     */
    public static final Parcelable.Creator<BMStatsModel> CREATOR = new Parcelable.Creator<BMStatsModel>() {
        // The parameter is named Parcel, the same as its type; inside this method that name refers
        // to the argument.
        public BMStatsModel createFromParcel(Parcel Parcel) {
            return new BMStatsModel(Parcel);
        }

        // Returns an array of the given size with every slot null.
        public BMStatsModel[] newArray(int size) {
            return new BMStatsModel[size];
        }
    };
}
