/*
 * Groups SelectionTopicItemModel entries under a title, storing and returning the list by
 * reference with no other logic.
 */
package cn.solnoto.banma.activity.home.model;

import java.util.List;

/**
 * Description : 主题课题
 */

public class ColumnTopic {
    private List<SelectionTopicItemModel> list;
    private String title;

    public List<SelectionTopicItemModel> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setList(List<SelectionTopicItemModel> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
