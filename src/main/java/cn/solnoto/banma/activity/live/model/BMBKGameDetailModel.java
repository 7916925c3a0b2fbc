/*
 * Plain data holder grouping a game's details: the round game, its match, live information and
 * several video entries. Every getter returns the stored reference as is, and every setter
 * replaces it with no copying or validation. A caller that mutates a returned list therefore
 * changes this model's list too. Fields left unset stay null and relationTeam stays 0, so readers
 * must null-check before use.
 */
package cn.solnoto.banma.activity.live.model;

import cn.solnoto.bmbase.model.BMVideoModel;

import java.util.List;

public class BMBKGameDetailModel {
    /**
     * cols and lives both hold BMVideoModel lists; neither is sorted or deduplicated here, so each
     * keeps the order the setter received.
     */
    private List<BMVideoModel> cols;
    private BMBKRoundGame game;
    private BMLiveInfo liveInfo;
    private List<BMVideoModel> lives;
    private BMBKMatch match;
    private int relationTeam;
    private BMVideoModel whole;

    public List<BMVideoModel> getCols() {
        return this.cols;
    }

    public BMBKRoundGame getGame() {
        return this.game;
    }

    public BMLiveInfo getLiveInfo() {
        return this.liveInfo;
    }

    public List<BMVideoModel> getLives() {
        return this.lives;
    }

    public BMBKMatch getMatch() {
        return this.match;
    }

    public int getRelationTeam() {
        return this.relationTeam;
    }

    public BMVideoModel getWhole() {
        return this.whole;
    }

    public void setCols(List<BMVideoModel> cols) {
        this.cols = cols;
    }

    public void setGame(BMBKRoundGame game) {
        this.game = game;
    }

    public void setLiveInfo(BMLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setLives(List<BMVideoModel> lives) {
        this.lives = lives;
    }

    public void setMatch(BMBKMatch match) {
        this.match = match;
    }

    public void setRelationTeam(int relationTeam) {
        this.relationTeam = relationTeam;
    }

    public void setWhole(BMVideoModel whole) {
        this.whole = whole;
    }
}
