/*
 * Links a player to a ranking entry, a numeric top value and a type string, all stored as given
 * with no checks on range or content.
 */
package cn.solnoto.banma.activity.live.model;

import cn.solnoto.banma.activity.match.model.BMPlayer;

public class BMTopPlayer {
    private BMPlayer player;
    /**
     * top defaults to 0 when unset, so a zero value cannot be told apart from a missing one here.
     */
    private int top;
    private String type;

    public BMPlayer getPlayer() {
        return this.player;
    }

    public int getTop() {
        return this.top;
    }

    public String getType() {
        return this.type;
    }

    public void setPlayer(BMPlayer player) {
        this.player = player;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setType(String type) {
        this.type = type;
    }
}
