/*
 * Bundles the live-view extras for a game: branding, a game clock, a live status object and a
 * page-view count. Object fields are null until set and pvCount defaults to 0; none of them is
 * validated or copied here.
 */
package cn.solnoto.banma.activity.live.model;

import cn.solnoto.banma.tech.model.BMGameClock;
import cn.solnoto.bmbase.model.BMLiveStatusModel;

public class BMLiveInfo {
    private BMBranding branding;
    private BMGameClock gameClock;
    private BMLiveStatusModel liveStatus;
    /**
     * pvCount is an int, so counts beyond Integer.MAX_VALUE cannot be held.
     */
    private int pvCount;

    public BMBranding getBranding() {
        return this.branding;
    }

    public BMGameClock getGameClock() {
        return this.gameClock;
    }

    public BMLiveStatusModel getLiveStatus() {
        return this.liveStatus;
    }

    public int getPvCount() {
        return this.pvCount;
    }

    public void setBranding(BMBranding branding) {
        this.branding = branding;
    }

    public void setGameClock(BMGameClock gameClock) {
        this.gameClock = gameClock;
    }

    public void setLiveStatus(BMLiveStatusModel liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }
}
