/*
 * Wrapper around a list of background music entries, stored as given with no copying.
 */
package cn.solnoto.banma.activity.match.model;

import java.util.List;

public class BackgroundMusicList {
    private List<BackgroundMusic> bgms;

    public List<BackgroundMusic> getBgms() {
        return this.bgms;
    }

    public void setBgms(List<BackgroundMusic> bgms) {
        this.bgms = bgms;
    }
}
