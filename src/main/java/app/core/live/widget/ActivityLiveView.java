/*
 * Turns the common scoreboard overlay into a single-label board for an activity. The constructor
 * hides both color bars, the away name, the score and the section, which leaves the home-name slot
 * and the clock. bindLiveInfo fills that slot and shows the board without the parent's score and
 * section updates, and updateScore only keeps the latest info.
 */
package app.core.live.widget;

import android.content.Context;

import app.common.StringUtils;
import cn.solnoto.qiniu.model.BMGameLiveInfo;

/** Overlay of an activity broadcast: its name and the clock, no teams or score. */
public class ActivityLiveView extends LiveOverlayView {

    public ActivityLiveView(Context context, String liveSource) {
        super(context, liveSource);
        homeColorView.setVisibility(GONE);
        awayColorView.setVisibility(GONE);
        awayNameView.setVisibility(GONE);
        scoreView.setVisibility(GONE);
        sectionView.setVisibility(GONE);
    }

    @Override
    public void bindLiveInfo(BMGameLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        // An empty name falls back to the catalog, so the slot still shows a label.
        homeNameView.setText(StringUtils.isEmpty(liveInfo.name) ? liveInfo.catalog : liveInfo.name);
        setVisibility(VISIBLE);
    }

    @Override
    public void updateScore(BMGameLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }
}
