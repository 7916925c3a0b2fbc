/*
 * Top-level holder for a list of BMMatchGroupItemModel groups, each carrying its own title, tip
 * and items.
 */
package cn.solnoto.banma.activity.match.model;

import java.util.List;

public class BMMatchManageUIModel {

    private List<BMMatchGroupItemModel> group;

    public List<BMMatchGroupItemModel> getGroup() {
        return group;
    }

    public void setGroup(List<BMMatchGroupItemModel> group) {
        this.group = group;
    }
}
