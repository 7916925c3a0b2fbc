package cn.solnoto.banma.activity.game.model;

import cn.solnoto.bmbase.model.Area;

import java.util.List;

/**
 * Holder for a city list response. The count is stored as given and is never computed from either
 * list, so it can differ from their sizes.
 */
public class BMCitiesData {
    private List<Area> allCitys;

    /**
     * Set independently of allCitys; nothing keeps the two in step.
     */
    private int count;

    private List<Area> recommendCitys;

    /**
     * @return the allCitys
     */
    public List<Area> getAllCitys() {
        return allCitys;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @return the recommendCitys
     */
    public List<Area> getRecommendCitys() {
        return recommendCitys;
    }

    /**
     * @param allCitys the allCitys to set
     */
    public void setAllCitys(List<Area> allCitys) {
        this.allCitys = allCitys;
    }

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @param recommendCitys the recommendCitys to set
     */
    public void setRecommendCitys(List<Area> recommendCitys) {
        this.recommendCitys = recommendCitys;
    }


}
