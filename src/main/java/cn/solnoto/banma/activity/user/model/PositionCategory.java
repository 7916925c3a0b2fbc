/*
 * Describes one position option as a tree node: label, pre, sub and value strings, plus a category
 * list of child nodes of the same type. BMPositionItemView shows pre and sub, or label when pre is
 * empty, and returns value through getValue.
 */
package cn.solnoto.banma.activity.user.model;

import java.util.List;

public class PositionCategory {
    private List<PositionCategory> category;
    private String label;
    private String pre;
    private String sub;
    private String value;

    public List<PositionCategory> getCategory() {
        return category;
    }

    public String getLabel() {
        return label;
    }

    public String getPre() {
        return pre;
    }

    public String getSub() {
        return sub;
    }

    public String getValue() {
        return value;
    }

    public void setCategory(List<PositionCategory> category) {
        this.category = category;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
