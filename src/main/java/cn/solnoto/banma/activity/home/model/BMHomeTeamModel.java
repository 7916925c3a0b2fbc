/*
 * Holds one team's profile as a mutable bean: identity, naming and location strings, team leader
 * details, a win/draw/lose tally beside a total game count, several integer flags, an owed amount,
 * a selection flag and two nested objects for the next game and a tip. All fields are private and
 * reached through getter and setter pairs, except vipEndDate and vipId, which have only getters.
 * Nothing is computed, so every value read back is exactly what was last stored, or the Java
 * default (null, 0, 0.0 or false) if nothing was.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.BMGameInfoModel;

public class BMHomeTeamModel {

    private String badge;
    private String catalog;
    private int cityRank;
    /**
     * createDate is kept as text and never parsed here, so its format is whatever the supplier of
     * the data used; comparing two dates as strings only orders them correctly if that format
     * sorts lexically.
     */
    private String createDate;
    private String createUser;
    private int currentVirtualRank;
    /**
     * drawCount, gameCount, loseCount and winCount are stored independently; nothing here makes
     * the three results add up to gameCount, so code that shows a record should read each value
     * instead of deriving one from the others.
     */
    private int drawCount;
    private int gameCount;
    /**
     * hasApply and the isAlbumPublic, isCircleFeedPublic, isFeedPublic and isTopicPublic fields
     * are yes/no style values held as int rather than boolean; this class defines no meaning for
     * particular numbers, and an unset one reads as 0.
     */
    private int hasApply;
    private int homeMainType;
    /**
     * huanxinGroupId is a plain string and syncedHuanxin an int beside it; nothing in this class
     * keeps the two consistent with each other.
     */
    private String huanxinGroupId;
    private String id;
    private int isAlbumPublic;
    private int isCircleFeedPublic;
    private int isFeedPublic;
    private int isTopicPublic;
    private String location;
    private int loseCount;
    private String message;
    private String name;
    private int newFeed;
    private int newMedia;
    /**
     * Stays null until setNextGame is called, so callers must check it before reading the game's
     * members.
     */
    private BMGameInfoModel nextGame;
    /**
     * A binary floating-point amount, so a decimal value such as 0.1 is held only approximately;
     * format it to the needed number of places before display.
     */
    private double oweMoney;
    private int relationTeam;
    /**
     * The only boolean field; its getter follows the JavaBeans boolean form isSelect rather than
     * getSelect.
     */
    private boolean select;
    private String sportType;
    private int status;
    private int syncedHuanxin;
    private String teamLeaderAvatar;
    private String teamLeaderId;
    private String teamLeaderName;
    /**
     * BMTip is not imported, so it resolves from this same package; the field stays null until
     * setTip is called.
     */
    private BMTip tip;
    private String vipEndDate;
    private String vipId;
    private int winCount;

    public String getBadge() {
        return badge;
    }

    public String getCatalog() {
        return catalog;
    }

    public int getCityRank() {
        return cityRank;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public int getCurrentVirtualRank() {
        return currentVirtualRank;
    }

    public int getDrawCount() {
        return drawCount;
    }

    public int getGameCount() {
        return gameCount;
    }

    public int getHasApply() {
        return hasApply;
    }

    public int getHomeMainType() {
        return homeMainType;
    }

    public String getHuanxinGroupId() {
        return huanxinGroupId;
    }

    public String getId() {
        return id;
    }

    public int getIsAlbumPublic() {
        return isAlbumPublic;
    }

    public int getIsCircleFeedPublic() {
        return isCircleFeedPublic;
    }

    public int getIsFeedPublic() {
        return isFeedPublic;
    }

    public int getIsTopicPublic() {
        return isTopicPublic;
    }

    public String getLocation() {
        return location;
    }

    public int getLoseCount() {
        return loseCount;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getNewFeed() {
        return newFeed;
    }

    public int getNewMedia() {
        return newMedia;
    }

    public BMGameInfoModel getNextGame() {
        return nextGame;
    }

    public double getOweMoney() {
        return oweMoney;
    }

    public int getRelationTeam() {
        return relationTeam;
    }

    public String getSportType() {
        return sportType;
    }

    public int getStatus() {
        return status;
    }

    public int getSyncedHuanxin() {
        return syncedHuanxin;
    }

    public String getTeamLeaderAvatar() {
        return teamLeaderAvatar;
    }

    public String getTeamLeaderId() {
        return teamLeaderId;
    }

    public String getTeamLeaderName() {
        return teamLeaderName;
    }

    public BMTip getTip() {
        return tip;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public String getVipId() {
        return vipId;
    }

    public int getWinCount() {
        return winCount;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Every setter stores its argument as given, null included, with no validation; object
     * arguments such as nextGame and tip are kept by reference, so later changes made to those
     * objects show through this model.
     */
    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setCityRank(int cityRank) {
        this.cityRank = cityRank;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCurrentVirtualRank(int currentVirtualRank) {
        this.currentVirtualRank = currentVirtualRank;
    }

    public void setDrawCount(int drawCount) {
        this.drawCount = drawCount;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public void setHasApply(int hasApply) {
        this.hasApply = hasApply;
    }

    public void setHomeMainType(int homeMainType) {
        this.homeMainType = homeMainType;
    }

    public void setHuanxinGroupId(String huanxinGroupId) {
        this.huanxinGroupId = huanxinGroupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAlbumPublic(int isAlbumPublic) {
        this.isAlbumPublic = isAlbumPublic;
    }

    public void setIsCircleFeedPublic(int isCircleFeedPublic) {
        this.isCircleFeedPublic = isCircleFeedPublic;
    }

    public void setIsFeedPublic(int isFeedPublic) {
        this.isFeedPublic = isFeedPublic;
    }

    public void setIsTopicPublic(int isTopicPublic) {
        this.isTopicPublic = isTopicPublic;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLoseCount(int loseCount) {
        this.loseCount = loseCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewFeed(int newFeed) {
        this.newFeed = newFeed;
    }

    public void setNewMedia(int newMedia) {
        this.newMedia = newMedia;
    }

    public void setNextGame(BMGameInfoModel nextGame) {
        this.nextGame = nextGame;
    }

    public void setOweMoney(double oweMoney) {
        this.oweMoney = oweMoney;
    }

    public void setRelationTeam(int relationTeam) {
        this.relationTeam = relationTeam;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSyncedHuanxin(int syncedHuanxin) {
        this.syncedHuanxin = syncedHuanxin;
    }

    public void setTeamLeaderAvatar(String teamLeaderAvatar) {
        this.teamLeaderAvatar = teamLeaderAvatar;
    }

    public void setTeamLeaderId(String teamLeaderId) {
        this.teamLeaderId = teamLeaderId;
    }

    public void setTeamLeaderName(String teamLeaderName) {
        this.teamLeaderName = teamLeaderName;
    }

    public void setTip(BMTip tip) {
        this.tip = tip;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }
}
