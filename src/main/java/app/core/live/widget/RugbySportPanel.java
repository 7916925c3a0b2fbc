/*
 * Rugby panel whose first sport button, "进攻", opens the host's team picker. setAttacking switches
 * its label to "进攻结束" and back.
 */
package app.core.live.widget;

import android.content.Context;

import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/**
 * Rugby is played in attacks: "进攻" starts an attack (team and data) or, during one, records how
 * it ended. Sections and extra time are refused while an attack runs.
 */
public class RugbySportPanel extends SportPanel {
    private boolean attacking;
    /**
     * This field is assigned inside addSportButtons, which the SportPanel constructor calls before
     * this class's field initializers run. Adding an initializer here would overwrite the button
     * and break setAttacking.
     */
    private android.widget.TextView attackButton;

    public RugbySportPanel(Context context, BMFinalAVStreamingActivity host) {
        super(context, host);
    }

    @Override
    protected void addSportButtons() {
        // The tap always goes to host.showTeamPicker. The host decides what to do from
        // isAttacking.
        attackButton = button("进攻", v -> host.showTeamPicker());
        button("集锦", v -> host.onScoreAction(2, null));
        button("下一节", v -> host.showNextSectionDialog());
        button("加时", v -> host.showExtraTimeDialog());
    }

    public boolean isAttacking() {
        return attacking;
    }

    public void setAttacking(boolean attacking) {
        this.attacking = attacking;
        attackButton.setText(attacking ? "进攻结束" : "进攻");
    }
}
