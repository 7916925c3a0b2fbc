/*
 * Plain holder that combines a team, a page of BMTeamHistoryModel entries with its page number and
 * size, and game, match and goal counters along with count. It has no logic: nothing computes the
 * counters from historyList or checks that they agree, and every field keeps what its setter last
 * received.
 */
package cn.solnoto.banma.activity.team.model;

import cn.solnoto.bmbase.model.BMTeamInfoModel;

import java.util.List;

public class BMTeamHistoryData {
    /**
     * Has no access modifier, so unlike the other fields it can also be read and written directly
     * by any class in this package, without going through setTeam.
     */
    BMTeamInfoModel team;
    private int pageNum;
    private int gameCount;
    private int count;
    private List<BMTeamHistoryModel> historyList;
    private int pageSize;
    private int matchCount;
    private int goalCount;

    public int getCount() {
        return count;
    }

    public int getGameCount() {
        return gameCount;
    }

    public int getGoalCount() {
        return goalCount;
    }

    public List<BMTeamHistoryModel> getHistoryList() {
        return historyList;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public BMTeamInfoModel getTeam() {
        return team;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public void setGoalCount(int goalCount) {
        this.goalCount = goalCount;
    }

    public void setHistoryList(List<BMTeamHistoryModel> historyList) {
        this.historyList = historyList;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTeam(BMTeamInfoModel team) {
        this.team = team;
    }


}
