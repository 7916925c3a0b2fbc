/*
 * Overlay that names sections "第N节" and marks the attacking team. setAttackState puts an arrow
 * before one team name and shows the attack text in the stage line. It also keeps both values for
 * the getters.
 */
package app.core.live.widget;

import android.content.Context;

/** Rugby overlay: quarters, and which team is on attack with the attack's data. */
public class RugbyLiveView extends LiveOverlayView {
    private boolean homeAttacking;
    private String attackData;

    public RugbyLiveView(Context context, String liveSource) {
        super(context, liveSource);
    }

    @Override
    protected String sectionName(int section) {
        // For example, section 2 gives "第2节".
        return "第" + section + "节";
    }

    public void setAttackState(boolean homeAttacking, String attackData) {
        this.homeAttacking = homeAttacking;
        this.attackData = attackData;
        // The arrow goes on the home name when homeAttacking is true, and on the away name
        // otherwise. Names are blank while liveInfo is unset.
        homeNameView.setText((homeAttacking ? "▶ " : "") + (liveInfo == null ? "" : liveInfo.homeTeamName));
        awayNameView.setText((homeAttacking ? "" : "▶ ") + (liveInfo == null ? "" : liveInfo.awayTeamName));
        stageView.setText(attackData == null ? "" : attackData);
        // A null attack text hides the stage line completely instead of leaving an empty gap.
        stageView.setVisibility(attackData == null ? GONE : VISIBLE);
    }

    public boolean isHomeAttacking() {
        return homeAttacking;
    }

    public String getAttackData() {
        return attackData;
    }
}
