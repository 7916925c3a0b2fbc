/*
 * Adds three baseball widgets to the sport panel with frame layout params. A team picker sits on
 * the left, base buttons on the right, and a full-size highlight picker starts hidden over both.
 * The score button credits one run to the current attacking team, and the highlight button only
 * reveals the picker. After binding and on every refresh, refreshAttack pushes the live info into
 * the picker and the base buttons, but only once baseball data exists.
 */
package app.core.live.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.common.DensityUtil;
import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;
import cn.solnoto.qiniu.widget.BMBaseballBasesBtnsView;
import cn.solnoto.qiniu.widget.BMBaseballTeamSelectView;
import cn.solnoto.qiniu.widget.BMBaseballWonderSelectView;

/**
 * Baseball: the attacking team (chosen once, then swapped after three outs), the three bases,
 * runs for the attacking team, and highlights for attack or defense.
 */
public class BaseballSportPanel extends SportPanel {
    private BMBaseballTeamSelectView teamSelectView;
    private BMBaseballBasesBtnsView basesView;
    private BMBaseballWonderSelectView wonderView;

    public BaseballSportPanel(Context context, BMFinalAVStreamingActivity host) {
        super(context, host);
        teamSelectView = new BMBaseballTeamSelectView(context);
        // The team picker has a fixed 160 by 140dp size and is vertically centered on the left
        // edge.
        FrameLayout.LayoutParams teamParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(160), DensityUtil.dp2px(140));
        teamParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(teamSelectView, teamParams);
        basesView = new BMBaseballBasesBtnsView(context);
        FrameLayout.LayoutParams basesParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(150), DensityUtil.dp2px(150));
        basesParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        addView(basesView, basesParams);
        wonderView = new BMBaseballWonderSelectView(context);
        wonderView.setVisibility(GONE);
        // Added last and filling the parent, so when visible it covers the other two widgets.
        addView(wonderView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void addSportButtons() {
        // With no baseball data yet, the team id passed is null.
        button("得分", v -> host.onGoal(1, liveInfo.baseBall == null ? null : liveInfo.baseBall.attackTeamId));
        button("精彩", v -> wonderView.setVisibility(VISIBLE));
    }

    @Override
    public void bindLiveInfo(BMGameLiveInfo liveInfo) {
        super.bindLiveInfo(liveInfo);
        refreshAttack();
    }

    /** Redraws the attacking team, the outs and the bases from the live info. */
    public void refreshAttack() {
        // Both widgets are skipped until the live info carries baseball data, so binding a game
        // without it leaves them as built.
        if (liveInfo == null || liveInfo.baseBall == null) {
            return;
        }
        teamSelectView.bindGame(liveInfo);
        basesView.updateBaseStatus(liveInfo);
    }

    @Override
    public void refresh() {
        // The parent refreshes first, then the baseball widgets, so both follow the same live
        // info.
        super.refresh();
        refreshAttack();
    }
}
