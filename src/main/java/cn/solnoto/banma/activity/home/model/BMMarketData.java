/*
 * Holds one page of market results: the item list, a list of areas, the current city id, a count,
 * and the page number and size. Getters and setters read and assign fields directly; both lists
 * are kept by reference and may be null.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.Area;

import java.util.ArrayList;

public class BMMarketData {
    private ArrayList<Area> areas;
    private ArrayList<BMMarketItemModel> bmMarketList;
    /**
     * count, pageNum and pageSize are only stored; this class does no paging arithmetic and sets
     * no defaults, so all three read 0 until assigned.
     */
    private int count;
    private String currentCityId;
    private int pageNum;
    private int pageSize;

    public ArrayList<Area> getAreas() {
        return areas;
    }

    public ArrayList<BMMarketItemModel> getBmMarketList() {
        return bmMarketList;
    }

    public int getCount() {
        return count;
    }

    public String getCurrentCityId() {
        return currentCityId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setAreas(ArrayList<Area> areas) {
        this.areas = areas;
    }

    public void setBmMarketList(ArrayList<BMMarketItemModel> bmMarketList) {
        this.bmMarketList = bmMarketList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentCityId(String currentCityId) {
        this.currentCityId = currentCityId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
