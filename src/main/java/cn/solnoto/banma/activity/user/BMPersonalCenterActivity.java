/*
 * Decides once, on first creation, which personal-center fragment to host by comparing the
 * "userId" extra with the signed-in account. After a recreation the fragment manager restores
 * whatever fragment was already there, so the choice is not made again.
 */
package cn.solnoto.banma.activity.user;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.util.AccountManager;
import cn.solnoto.bmbase.ui.BMBaseActivity;

/**
 * Personal center of a user: the user's own page (BMMyPersonalCenterFragment) when the "userId"
 * extra is the signed-in user, otherwise the public page of that user
 * (BMOtherPersonalCenterFragment). The fragments read "userId", "teamId" and "showInvite" from
 * this activity's intent.
 */
public class BMPersonalCenterActivity extends BMBaseActivity {

    /**
     * A fixed tag lets the restored fragment be found again by this name in the fragment manager.
     */
    private static final String FRAGMENT_TAG = "personal_center";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人主页");
        // The fragment goes straight into the content frame, whose id stays the same when the
        // activity is recreated, so a restored fragment finds its container again.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // A missing extras bundle gives a null id, which isSelf treats as someone else's page.
            String userId = extras == null ? null : extras.getString("userId");
            Fragment fragment = isSelf(userId) ? new BMMyPersonalCenterFragment() : new BMOtherPersonalCenterFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    /**
     * Counts as self only when an account is logged in and its id equals userId exactly
     * (String.equals, case-sensitive). A null id or a logged-out state both select the public
     * page.
     */
    private static boolean isSelf(String userId) {
        // The login check comes first, so getUserValue().getId() is reached only while an account
        // is signed in.
        if (userId == null || !AccountManager.getInstance().isLoggedIn()) {
            return false;
        }
        return userId.equals(AccountManager.getInstance().getUserValue().getId());
    }
}
