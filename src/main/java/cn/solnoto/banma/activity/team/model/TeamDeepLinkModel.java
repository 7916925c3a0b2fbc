package cn.solnoto.banma.activity.team.model;

import java.util.List;

/**
 * Plain holder for a list of item strings plus icon, content, bg and deeplink strings. Setters
 * store references as given and getters return them unchanged, so getItems hands back the stored
 * list itself, and any field never set is null.
 */
public class TeamDeepLinkModel {

    private List<String> items;
    private String icon;
    private String content;
    private String bg;
    private String deeplink;

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

}
