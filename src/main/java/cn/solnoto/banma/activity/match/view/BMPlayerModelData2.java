/*
 * Holds a match, a String index and a list of player statistics rows, as a list item through
 * BMPlayerModelDataBase. It performs no logic beyond storing and returning these values.
 */
package cn.solnoto.banma.activity.match.view;

import java.util.List;

class BMPlayerModelData2 extends BMPlayerModelDataBase {

    private String index;
    private List<BMMatchRankPlayer2> playerStatsList;
    private BMMatch match;

    public String getIndex() {
        return index;
    }

    public BMMatch getMatch() {
        return match;
    }

    public List<BMMatchRankPlayer2> getPlayerStatsList() {
        return playerStatsList;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setMatch(BMMatch match) {
        this.match = match;
    }

    public void setPlayerStatsList(List<BMMatchRankPlayer2> playerStatsList) {
        this.playerStatsList = playerStatsList;
    }
}
