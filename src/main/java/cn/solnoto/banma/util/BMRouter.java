/*
 * Opens app screens by deep-link URI through the inherited gotoActivity helpers. Each method packs
 * its arguments into a Bundle under fixed string keys, and the target screen reads them by those
 * keys. The deprecated game-detail route also replaces the window transition with a hold animation
 * unless it is called for the lottery case. The second game-detail route sends "game" types to one
 * URI and every other type to the deprecated route.
 */
package cn.solnoto.banma.util;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.solnoto.banma.home.R;

import app.util.BMBaseRouter;

import app.common.AppUtils;

public class BMRouter extends BMBaseRouter {

    @Deprecated
    public static void BMGameDetailActivity(String gameId, String teamId, String type, boolean islottery) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("teamId", teamId);
        bundle.putString("type", type);
        // Launches first, then overrides the transition on the current top activity. The override
        // must follow the launch call to affect it.
        gotoActivity("banmabang://gamedetail2", bundle);
        if (!islottery) {
            Activity activity = AppUtils.getTopActivity();
            // Uses the same hold animation for enter and exit, so the screen change shows no
            // visible slide.
            activity.overridePendingTransition(R.anim.hold, R.anim.hold);
        }
    }

    public static void BMGameDetailActivity2(String gameId, String teamId, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("teamId", teamId);
        bundle.putString("type", type);
        // Comparing on the literal handles a null type without an exception; a null type falls to
        // the else branch.
        if ("game".equals(type)) {
            gotoActivity("banmabang://gamedetail", bundle);
        } else {
            // Passes islottery as true, so this path never overrides the transition.
            BMGameDetailActivity(gameId, teamId, type, true);
        }
    }

    public static void BMGameUserDetailActivity(String gameId, String teamId, String playerId) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("teamId", teamId);
        // The target reads the player under the key "userId".
        bundle.putString("userId", playerId);
        gotoActivity("banmabang://gameuserdetail", bundle);
    }

    public static void BMGameUserShareActivity(String teamId, String playerId, String beginDate) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("userId", playerId);
        // The date goes under "range" here, while the team-share route below uses "beginDate".
        bundle.putString("range", beginDate);
        gotoActivity("banmabang://sharegameuser", bundle);
    }

    public static void BMHumanValidActivityForResult(Fragment fragment, int requestCode) {
        // A non-null fragment gets the result through the fragment-based launcher; otherwise the
        // activity-based one is used. Neither passes a Bundle.
        if (fragment != null) {
            fragmentGotoActivityForResult(fragment, "banmabang://humanvalid", null, requestCode);
        } else {
            gotoActivityForResult("banmabang://humanvalid", null, requestCode);
        }
    }

    public static void BMSearchGameUserActivity(String gameId, String teamId) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://searchgameuser", bundle);
    }

    public static void BMTeamDataShareActivity(String teamId, String beginDate) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("beginDate", beginDate);
        gotoActivity("banmabang://teamdatashare", bundle);
    }

    public static void BMTeamDataShareActivity2(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        gotoActivity("banmabang://teamdatashare2", bundle);
    }

    public static void BMTeamHistoryShareActivity(String teamId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        gotoActivity("banmabang://teamhistoryshare", bundle);
    }
}
