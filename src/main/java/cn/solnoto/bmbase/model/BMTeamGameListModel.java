/*
 * Holds one page of a team's games with the counts that come with it: a total, an up count, a down
 * count, and the page number and size. None of these values are computed or checked here. getGames
 * returns the very ArrayList that was set, so callers share it and can change it.
 */
package cn.solnoto.bmbase.model;

import java.util.ArrayList;

public class BMTeamGameListModel {
  private int count;
  private int downCount;

  private ArrayList<BMGameInfoModel> games;
  private int pageNum;
  private int pageSize;
  private int upCount;

  public int getCount() {
    return count;
  }

  public int getDownCount() {
    return downCount;
  }

  public ArrayList<BMGameInfoModel> getGames() {
    return games;
  }

  public int getPageNum() {
    return pageNum;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getUpCount() {
    return upCount;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setDownCount(int downCount) {
    this.downCount = downCount;
  }

  public void setGames(ArrayList<BMGameInfoModel> games) {
    this.games = games;
  }

  public void setPageNum(int pageNum) {
    this.pageNum = pageNum;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public void setUpCount(int upCount) {
    this.upCount = upCount;
  }
}
