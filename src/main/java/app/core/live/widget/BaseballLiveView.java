/*
 * Extends the common overlay with a small bases view appended to the board, and reuses the stage
 * view for the out count. updateScore keeps the parent's score, then draws the three base states
 * and the outs when baseball data is present. updateSection replaces the parent's section label
 * with an inning number and a top or bottom half.
 */
package app.core.live.widget;

import android.content.Context;
import android.widget.LinearLayout;

import app.common.DensityUtil;
import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;
import cn.solnoto.qiniu.widget.BMBaseballBasesView;

/** Baseball overlay: innings (top/bottom by the attacking team), runs, outs and the occupied bases. */
public class BaseballLiveView extends LiveOverlayView {
    private final BMFinalAVStreamingActivity host;
    private final BMBaseballBasesView basesView;

    public BaseballLiveView(Context context, BMFinalAVStreamingActivity host, String liveSource) {
        super(context, liveSource);
        this.host = host;
        basesView = new BMBaseballBasesView(context);
        // Added after all of the parent's views, so the bases sit at the right end of the board.
        board.addView(basesView, new LinearLayout.LayoutParams(DensityUtil.dp2px(28), DensityUtil.dp2px(28)));
    }

    @Override
    public void updateScore(BMGameLiveInfo liveInfo) {
        super.updateScore(liveInfo);
        if (liveInfo.baseBall != null) {
            basesView.setBases(liveInfo.baseBall.baseOneStatus, liveInfo.baseBall.baseTwoStatus, liveInfo.baseBall.baseThreeStatus);
            stageView.setText(liveInfo.baseBall.attackTeamOut + "出局");
            stageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void updateSection(BMGameLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        // The inning comes from the baseball data when it is positive, otherwise from the clock's
        // section floored at 1, and is 1 when there is no clock. For example, a baseball section
        // of 0 and a clock section of 3 give inning 3.
        int inning = liveInfo.baseBall != null && liveInfo.baseBall.section > 0 ? liveInfo.baseBall.section
                : liveInfo.clock == null ? 1 : Math.max(1, liveInfo.clock.getCurrentSection());
        // The half is top whenever the attacking team is unknown or is the away team; only a known
        // other attacker gives bottom. For example, inning 2 with the home team attacking reads
        // "2局下".
        boolean top = liveInfo.baseBall == null || liveInfo.baseBall.attackTeamId == null
                || liveInfo.baseBall.attackTeamId.equals(liveInfo.awayTeamId);
        sectionView.setText(inning + "局" + (top ? "上" : "下"));
    }
}
