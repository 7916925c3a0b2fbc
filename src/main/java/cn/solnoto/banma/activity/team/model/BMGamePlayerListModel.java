/*
 * Groups the game event entries for one game into three lists: signed players, unsigned players
 * and temporaries. It has no logic, and any list left unset stays null.
 */
package cn.solnoto.banma.activity.team.model;

import cn.solnoto.bmbase.model.BMGameEventModel;

import java.util.List;

public class BMGamePlayerListModel {
    /**
     * These fields are package-private rather than private, so classes in this package can read or
     * replace them directly without going through the setters.
     */
    List<BMGameEventModel> signPlayers;
    List<BMGameEventModel> temporaries;
    List<BMGameEventModel> unsignPlayers;

    public List<BMGameEventModel> getSignPlayers() {
        return this.signPlayers;
    }

    public List<BMGameEventModel> getTemporaries() {
        return this.temporaries;
    }

    public List<BMGameEventModel> getUnsignPlayers() {
        return this.unsignPlayers;
    }

    public void setSignPlayers(List<BMGameEventModel> signPlayers) {
        this.signPlayers = signPlayers;
    }

    public void setTemporaries(List<BMGameEventModel> temporaries) {
        this.temporaries = temporaries;
    }

    public void setUnsignPlayers(List<BMGameEventModel> unsignPlayers) {
        this.unsignPlayers = unsignPlayers;
    }
}
