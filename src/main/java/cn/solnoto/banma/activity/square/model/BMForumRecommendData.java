/*
 * Read-only page holder with no setters: count covers every page, while list holds only the items
 * of this page.
 */
package cn.solnoto.banma.activity.square.model;

import java.util.List;

/**
 * One page of GetForumRecommendListV2.json: the recommended items and the total count over all
 * pages.
 */
public class BMForumRecommendData {

    private int count;
    private List<BMRecommendModel> list;

    public int getCount() {
        return count;
    }

    public List<BMRecommendModel> getList() {
        return list;
    }
}
