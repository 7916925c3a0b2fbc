/*
 * Holds lists of province and city Area entries plus a count, set and read through plain
 * accessors; count is stored separately and is not derived from either list's size.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.Area;

import java.util.List;

public class BMMatchCityModel {
    private List<Area> cityList;

    private int count;

    private List<Area> provinceList;

    public List<Area> getCityList() {
        return cityList;
    }

    public int getCount() {
        return count;
    }

    public List<Area> getProvinceList() {
        return provinceList;
    }

    public void setCityList(List<Area> cityList) {
        this.cityList = cityList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProvinceList(List<Area> provinceList) {
        this.provinceList = provinceList;
    }
}
