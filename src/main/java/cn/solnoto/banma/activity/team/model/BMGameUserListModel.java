/*
 * Holds the people of one game as player info lists for signed players, unsigned players and
 * temporaries, along with the list of groups. It mirrors BMGamePlayerListModel, but its player
 * lists hold BMPlayerInfoModel rather than event entries.
 */
package cn.solnoto.banma.activity.team.model;

import cn.solnoto.banma.activity.user.model.BMGroup;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;

import java.util.List;

public class BMGameUserListModel {
    /**
     * Like the three player lists, this field is package-private and null until set, and nothing
     * here links the groups to the players in the other lists.
     */
    List<BMGroup> groups;
    List<BMPlayerInfoModel> signPlayers;
    List<BMPlayerInfoModel> temporaries;
    List<BMPlayerInfoModel> unsignPlayers;

    public List<BMGroup> getGroups() {
        return this.groups;
    }

    public List<BMPlayerInfoModel> getSignPlayers() {
        return this.signPlayers;
    }

    public List<BMPlayerInfoModel> getTemporaries() {
        return this.temporaries;
    }

    public List<BMPlayerInfoModel> getUnsignPlayers() {
        return this.unsignPlayers;
    }

    public void setGroups(List<BMGroup> groups) {
        this.groups = groups;
    }

    public void setSignPlayers(List<BMPlayerInfoModel> signPlayers) {
        this.signPlayers = signPlayers;
    }

    public void setTemporaries(List<BMPlayerInfoModel> temporaries) {
        this.temporaries = temporaries;
    }

    public void setUnsignPlayers(List<BMPlayerInfoModel> unsignPlayers) {
        this.unsignPlayers = unsignPlayers;
    }
}
