package cn.solnoto.banma.activity.home.model;

/**
 * One row of the combined search result list: the row's view type and the item it shows (a match,
 * a live game or a team, depending on the type).
 */
public class SearchAllModel {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
