/*
 * Pairs a list of game records with a count and a redirect URL string; count is stored separately,
 * so it need not equal games.size(), and games stays null until set.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.BMGameInfoModel;

import java.util.List;

public class BMLiveModel {
    private String blankRedirectUrl;
    private int count;
    private List<BMGameInfoModel> games;

    public String getBlankRedirectUrl() {
        return blankRedirectUrl;
    }

    public int getCount() {
        return count;
    }

    public List<BMGameInfoModel> getGames() {
        return games;
    }

    public void setBlankRedirectUrl(String blankRedirectUrl) {
        this.blankRedirectUrl = blankRedirectUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGames(List<BMGameInfoModel> games) {
        this.games = games;
    }
}
