/*
 * Holds one player's basketball statistics for a game as plain fields with getters and setters,
 * tied to a game and a team by the string ids gameId and teamId. Nothing is computed or checked
 * here: each setter stores its argument as given, so score, reboundCount and the per-type point
 * counts are independent values that callers must keep consistent themselves. Unlike the other
 * models in this package, it does not implement Parcelable.
 */
package cn.solnoto.banma.tech.model;

/**
 * 篮球类比赛球员统计数据
 *
 */
public class BMBktPlayer {
    /**
     * Every int counter starts at 0 on a new instance and every String field starts as null until
     * a setter is called; no setter rejects negative numbers.
     */
    private int assistCount;
    private int backReboundCount;
    private int blockCount;
    private int foulCount;
    /**
     * freeThrowCount and freeThrowTotal are separate fields with no rule between them, and the
     * same holds for the two-point and three-point pairs; nothing here stops a count from
     * exceeding its total, and any ratio a caller derives must guard against a total of 0.
     */
    private int freeThrowCount;
    private int freeThrowTotal;
    /**
     * frontReboundCount and backReboundCount are not summed into reboundCount; if a caller sets
     * them to 3 and 5, reboundCount still reads 0 until it is separately set to 8.
     */
    private int frontReboundCount;
    private String gameId;
    private String id;
    private String number;
    private int onePointCount;
    private int reboundCount;
    /**
     * score is stored, not calculated from onePointCount, twoPointCount and threePointCount, so
     * updating a point count leaves it unchanged.
     */
    private int score;
    private int stealCount;
    private String teamId;
    private int threePointCount;
    private int threePointTotal;
    private String trueName;
    private int turnoverCount;
    private int twoPointCount;
    private int twoPointTotal;
    /**
     * updateDate is kept as a raw String; this class does no parsing or format check on it.
     */
    private String updateDate;

    public int getAssistCount() {
        return assistCount;
    }

    public int getBackReboundCount() {
        return backReboundCount;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public int getFoulCount() {
        return foulCount;
    }

    public int getFreeThrowCount() {
        return freeThrowCount;
    }

    public int getFreeThrowTotal() {
        return freeThrowTotal;
    }

    public int getFrontReboundCount() {
        return frontReboundCount;
    }

    public String getGameId() {
        return gameId;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public int getOnePointCount() {
        return onePointCount;
    }

    public int getReboundCount() {
        return reboundCount;
    }

    public int getScore() {
        return score;
    }

    public int getStealCount() {
        return stealCount;
    }

    public String getTeamId() {
        return teamId;
    }

    public int getThreePointCount() {
        return threePointCount;
    }

    public int getThreePointTotal() {
        return threePointTotal;
    }

    public String getTrueName() {
        return trueName;
    }

    public int getTurnoverCount() {
        return turnoverCount;
    }

    public int getTwoPointCount() {
        return twoPointCount;
    }

    public int getTwoPointTotal() {
        return twoPointTotal;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setAssistCount(int assistCount) {
        this.assistCount = assistCount;
    }

    public void setBackReboundCount(int backReboundCount) {
        this.backReboundCount = backReboundCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public void setFoulCount(int foulCount) {
        this.foulCount = foulCount;
    }

    public void setFreeThrowCount(int freeThrowCount) {
        this.freeThrowCount = freeThrowCount;
    }

    public void setFreeThrowTotal(int freeThrowTotal) {
        this.freeThrowTotal = freeThrowTotal;
    }

    public void setFrontReboundCount(int frontReboundCount) {
        this.frontReboundCount = frontReboundCount;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOnePointCount(int onePointCount) {
        this.onePointCount = onePointCount;
    }

    public void setReboundCount(int reboundCount) {
        this.reboundCount = reboundCount;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStealCount(int stealCount) {
        this.stealCount = stealCount;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setThreePointCount(int threePointCount) {
        this.threePointCount = threePointCount;
    }

    public void setThreePointTotal(int threePointTotal) {
        this.threePointTotal = threePointTotal;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setTurnoverCount(int turnoverCount) {
        this.turnoverCount = turnoverCount;
    }

    public void setTwoPointCount(int twoPointCount) {
        this.twoPointCount = twoPointCount;
    }

    public void setTwoPointTotal(int twoPointTotal) {
        this.twoPointTotal = twoPointTotal;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
