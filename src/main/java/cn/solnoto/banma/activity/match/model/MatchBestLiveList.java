/*
 * Material lists for a match highlight video: best clips, background music and head clips, plus
 * one tail item. All use the same model type.
 */
package cn.solnoto.banma.activity.match.model;

import java.util.List;

public class MatchBestLiveList {
    private List<MatchMaterialModel> bests;
    private List<MatchMaterialModel> bgms;
    private List<MatchMaterialModel> heads;
    /**
     * A single item, unlike the three lists. It can be null when no tail is set.
     */
    private MatchMaterialModel tail;

    public List<MatchMaterialModel> getBests() {
        return this.bests;
    }

    public List<MatchMaterialModel> getBgms() {
        return this.bgms;
    }

    public List<MatchMaterialModel> getHeads() {
        return this.heads;
    }

    public MatchMaterialModel getTail() {
        return this.tail;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getBests.
     */
    public void setBests(List<MatchMaterialModel> bests) {
        this.bests = bests;
    }

    public void setBgms(List<MatchMaterialModel> bgms) {
        this.bgms = bgms;
    }

    public void setHeads(List<MatchMaterialModel> heads) {
        this.heads = heads;
    }

    public void setTail(MatchMaterialModel tail) {
        this.tail = tail;
    }
}
