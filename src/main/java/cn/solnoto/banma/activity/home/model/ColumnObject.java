/*
 * Groups a list of SelectionItem entries under an id and a title. Each accessor reads or writes
 * its field, and the list is held by reference.
 */
package cn.solnoto.banma.activity.home.model;

import java.util.List;

public class ColumnObject {
    private List<SelectionItem> list;

    private String id;

    private String title;

    public List<SelectionItem> getList() {
        return list;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setList(List<SelectionItem> list) {
        this.list = list;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
