/*
 * Static helpers that open team-tag screens by route strings through BMBaseRouter, always
 * requesting a result with the caller's request code. Bundle keys "teamId", "userId" and "tagIds"
 * are the contract with the opened screens.
 */
package cn.solnoto.banma.bmteamtag.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.util.BMBaseRouter;

import java.util.ArrayList;

public class BMTeamTagRouter {

    /**
     * Fragment overload: same bundle as the overload below, but the fragment is handed to
     * BMBaseRouter's fragment variant.
     */
    public static void BMTeamTagActivity(Fragment fragment, String teamId, String userId, ArrayList<String> ids, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("userId", userId);
        bundle.putStringArrayList("tagIds", ids);
        BMBaseRouter.fragmentGotoActivityForResult(fragment, "banmabang://teamtag/tag", bundle, requestCode);
    }

    public static void BMTeamTagActivity(String teamId, String userId, ArrayList<String> ids,int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        bundle.putString("userId", userId);
        bundle.putStringArrayList("tagIds", ids);
        BMBaseRouter.gotoActivityForResult("banmabang://teamtag/tag", bundle,requestCode);
    }

    /**
     * The detail and user-setting routes take a bundle the caller has already built and pass it
     * through unchanged.
     */
    public static void BMTeamTagDetailActivity(Bundle bundle, int requestCode) {
        BMBaseRouter.gotoActivityForResult("banmabang://teamtag/detail", bundle,requestCode);
    }

    /**
     * Only the team id is passed; TagViewGroup calls this with request code 1.
     */
    public static void BMTeamTagManageActivity(String teamId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        BMBaseRouter.gotoActivityForResult("banmabang://teamtag/manage",bundle, requestCode);
    }

    public static void BMTeamTagUserSettingActivity(Bundle bundle, int requestCode) {
        BMBaseRouter.gotoActivityForResult("banmabang://teamtag/usersetting", bundle,requestCode);
    }
}
