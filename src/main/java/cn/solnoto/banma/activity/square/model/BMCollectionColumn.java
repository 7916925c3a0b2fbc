/*
 * Holds one titled column of recommendation items: an id, a title and a list of BMRecommendModel
 * entries, filled through plain setters and read back through getters.
 */
package cn.solnoto.banma.activity.square.model;

import java.util.List;

public class BMCollectionColumn {
    private String id;
    private List<BMRecommendModel> list;
    private String title;

    public String getId() {
        return id;
    }

    public List<BMRecommendModel> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(List<BMRecommendModel> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
