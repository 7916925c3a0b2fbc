/*
 * Plain mutable bean for one team's standing in a competition. It holds identifiers linking it to
 * a match, season, group, level and team, the team's name, alias and badge, round tallies, goal
 * counts, scores and ranks, and creation and update audit fields. It has only getters and setters,
 * implements no interface, and derives no value from another.
 */
package cn.solnoto.bmbase.model;

/**
 * 冠军
 */
public class Champion {

    /**
     * Scores and counts are primitive ints, so a value never set stays 0 and cannot be told apart
     * from a genuine zero.
     */
    private int attackScore;
    /**
     * auditStatus and status are raw int codes; no constant or check in this class limits their
     * values.
     */
    private int auditStatus;
    /**
     * badge is stored as a plain string with no check on its content.
     */
    private String badge;
    private int concededCount;
    private String createDate;
    private String createUser;
    private int defenseScore;
    /**
     * finalRank and rank are separate fields, and setting one never changes the other.
     */
    private int finalRank;
    private int goalCount;
    /**
     * All identifiers here, groupId, id, levelId, matchId, seasonId and teamId, are strings with
     * no format enforced.
     */
    private String groupId;
    private String groupName;
    private String id;
    private String levelId;
    /**
     * winRound, tieRound and loseRound are stored independently of totalRound. Nothing here checks
     * that, say, 5 wins, 2 ties and 3 losses add up to a totalRound of 10.
     */
    private int loseRound;
    private String matchId;
    private String name;
    private int rank;
    private String seasonId;
    private int status;
    private String teamAlias;
    private String teamId;
    private int tieRound;
    private int totalRound;
    /**
     * totalScore is not computed from attackScore or defenseScore. Whatever the setter receives is
     * what the getter returns.
     */
    private int totalScore;
    /**
     * Dates are kept as strings exactly as given, so sorting or comparing them depends on their
     * text format.
     */
    private String updateDate;
    private String updateUser;
    private int winRound;

    public int getAttackScore() {
        return attackScore;
    }

    public void setAttackScore(int attackScore) {
        this.attackScore = attackScore;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getConcededCount() {
        return concededCount;
    }

    public void setConcededCount(int concededCount) {
        this.concededCount = concededCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public int getDefenseScore() {
        return defenseScore;
    }

    public void setDefenseScore(int defenseScore) {
        this.defenseScore = defenseScore;
    }

    public int getFinalRank() {
        return finalRank;
    }

    public void setFinalRank(int finalRank) {
        this.finalRank = finalRank;
    }

    public int getGoalCount() {
        return goalCount;
    }

    public void setGoalCount(int goalCount) {
        this.goalCount = goalCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public int getLoseRound() {
        return loseRound;
    }

    public void setLoseRound(int loseRound) {
        this.loseRound = loseRound;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTeamAlias() {
        return teamAlias;
    }

    public void setTeamAlias(String teamAlias) {
        this.teamAlias = teamAlias;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getTieRound() {
        return tieRound;
    }

    public void setTieRound(int tieRound) {
        this.tieRound = tieRound;
    }

    public int getTotalRound() {
        return totalRound;
    }

    public void setTotalRound(int totalRound) {
        this.totalRound = totalRound;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public int getWinRound() {
        return winRound;
    }

    public void setWinRound(int winRound) {
        // Like every setter in this class, it stores the argument as given, with no range check.
        this.winRound = winRound;
    }
}
