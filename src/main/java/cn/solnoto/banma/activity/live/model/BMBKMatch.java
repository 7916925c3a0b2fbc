/*
 * Extends Match with two string fields, a match name and a poster, each stored and returned
 * unchanged and null until set.
 */
package cn.solnoto.banma.activity.live.model;

import cn.solnoto.bmbase.model.Match;

public class BMBKMatch extends Match {
    private String matchName;
    private String poster;

    public String getMatchName() {
        return this.matchName;
    }

    public String getPoster() {
        return this.poster;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
