/*
 * Holds one titled group of match entries: a title, a tip and a list of BMMatchItemUIModel items,
 * each read and written through plain accessors.
 */
package cn.solnoto.banma.activity.match.model;

import java.util.List;

public class BMMatchGroupItemModel {

    private String title;
    private String tip;
    /**
     * The list reference is kept exactly as passed and stays null until setItems runs.
     */
    private List<BMMatchItemUIModel> items;

    public List<BMMatchItemUIModel> getItems() {
        return items;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<BMMatchItemUIModel> items) {
        this.items = items;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
