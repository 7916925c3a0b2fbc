/*
 * Robolectric tests of the match detail screen and a team row on it, run against the local backend
 * that MatchTestSupport starts before each test and Backend.stop ends after it. Each test opens
 * BMMatchDetailActivity with a matchId extra and polls with waitFor until the network replies have
 * been rendered. Views are located by their shown text with find. Server-side effects such as the
 * view counter or join requests are checked directly in the backend store rather than through the
 * UI.
 */
package matchdetail;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.banma.activity.match.BMMatchDetailActivity;
import cn.solnoto.banma.activity.match.view.BMMatchTeamListItemView2;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Match detail: the header shows the match and the page view is counted. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Depth-first search, in child index order, for the first TextView whose text equals the given
     * string exactly. It returns null when nothing matches, and contentEquals compares the
     * CharSequence as it is, spans included.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheMatchAndCountsTheView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMMatchDetailActivity.class).putExtra("matchId", "m1");
        BMMatchDetailActivity activity = Robolectric.buildActivity(BMMatchDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The header title only appears once the detail reply has arrived, so the test waits for
        // it before checking the counter.
        MatchTestSupport.waitFor(() -> find(root, "城市足球联赛") != null);
        // The counter must be exactly 1. A screen that registered the view twice would never
        // satisfy the check and would time out.
        MatchTestSupport.waitFor(() -> backend.MatchRoutes.views("m1") == 1);
        // This is read only after the header has loaded, so the mark label reflects the loaded
        // match.
        assertEquals("收藏", ((TextView) activity.findViewById(R.id.mark)).getText().toString());
    }

    @Test
    public void joinsAnEnteredTeamAsAPlayerWithItsCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMMatchDetailActivity.class).putExtra("matchId", "m1");
        BMMatchDetailActivity activity = Robolectric.buildActivity(BMMatchDetailActivity.class, intent).setup().get();
        // The team is built locally instead of fetched, so the row's state depends only on what
        // renderData is given.
        BMTeamInfoModel team = new BMTeamInfoModel();
        team.setId("3");
        team.setName("雷霆足球俱乐部");
        team.setLocation("北京");
        BMMatchTeamListItemView2 row = new BMMatchTeamListItemView2(activity);
        row.renderData(team, "m1", false);

        // Tapping the join button opens a dialog, which ShadowDialog hands back as the latest one
        // shown.
        find(row, "入队").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_invite_number)).setText("8888");
        // The invite code is entered first, then the role is picked, then the choice is confirmed,
        // in that order.
        find(dialog.getWindow().getDecorView(), "球员").performClick();
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        // The backend files the request under match m1 and team 3 for u1, the user signed in by
        // startBackend.
        MatchTestSupport.waitFor(() -> backend.MatchRoutes.joinRequests("m1", "3").contains("u1"));
        // The row writes the new relation back into the same model object it was given, which is
        // why it can be read from team here.
        assertEquals(71, team.getRelationTeam());
        // Once the request has been sent, the join button must no longer be visible.
        assertTrue(find(row, "入队").getVisibility() != View.VISIBLE);
    }

    @Test
    public void aUserWithoutNicknameAsksToManageTheMatch() {
        // 王强 (u3) organises nothing and has set no nickname
        Backend.store().sessions.put("s3", "u3");
        // This replaces the s1 session that startBackend set, and it must happen before the
        // activity opens and makes its first request.
        AccountManager.getInstance().setSessionId("s3");
        BMUser user = new BMUser();
        user.setId("u3");
        AccountManager.getInstance().setUserValue(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMMatchDetailActivity.class).putExtra("matchId", "m1");
        BMMatchDetailActivity activity = Robolectric.buildActivity(BMMatchDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The test waits for the header so the manage button acts on loaded match data.
        MatchTestSupport.waitFor(() -> find(root, "城市足球联赛") != null);
        activity.findViewById(R.id.manage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("申请管理员", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // With no nickname set on u3, the name field starts out empty.
        assertEquals("", ((EditText) dialog.findViewById(R.id.name)).getText().toString());
    }
}
