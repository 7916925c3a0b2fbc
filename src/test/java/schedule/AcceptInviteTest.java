/*
 * Tests the screen where an invited team answers a PK invitation, run against the in-process test
 * backend. setUp starts the backend, logs u1 in with passport s1, and stores an invitation pk1.
 * That invitation is built from game g1 with its teams, date and PK fields overridden. Each test
 * opens the screen for one team, taps submit, waits for the asynchronous reply, and then reads the
 * stored invitation and teams. tearDown stops the backend after every test.
 */
package schedule;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import backend.Store;
import cn.solnoto.banma.activity.game.activity.BMCompleteAcceptInviteActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A team invited to a game (PK) accepts the invitation. */
@RunWith(RobolectricTestRunner.class)
public class AcceptInviteTest {

    /**
     * The test keeps this reference after putting the map in the store. The PKStatus assertions
     * read it here, so they depend on the backend changing this same map rather than replacing it.
     */
    private Map<String, Object> invite;

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
        // 雷霆足球俱乐部 (t3) invites 晨星足球队 (t1) to a game in four days
        invite = new LinkedHashMap<>(Backend.store().games.get("g1"));
        invite.put("id", "pk1");
        invite.put("homeTeamId", "3");
        invite.put("homeTeamName", "雷霆足球俱乐部");
        invite.put("awayTeamId", "1");
        invite.put("awayTeamName", "晨星足球队");
        invite.put("beginDate", Store.date(4));
        // isPK 1 marks the game as an invitation. PKStatus 0 is the unanswered state: the tests
        // expect it to become 1 when the invitation is accepted and to stay 0 when it is refused.
        invite.put("isPK", 1);
        invite.put("PKStatus", 0);
        Backend.store().games.put("pk1", invite);
    }

    @After
    public void tearDown() throws Exception {
        GameTestSupport.stopBackend();
    }

    /**
     * Opens the acceptance screen for the team answering, given as teamId. The other extras mirror
     * pk1's home team, game id and date, so the screen and the stored invitation describe the same
     * game.
     */
    private static BMCompleteAcceptInviteActivity open(String teamId, String teamName) {
        return Robolectric.buildActivity(BMCompleteAcceptInviteActivity.class, new Intent()
                .putExtra("teamId", teamId).putExtra("gameId", "pk1").putExtra("awayTeamName", teamName)
                .putExtra("homeTeamId", "3").putExtra("beginDate", Store.date(4))).setup().get();
    }

    @Test
    public void invitedTeamAcceptsTheGame() throws Exception {
        BMCompleteAcceptInviteActivity activity = open("1", "晨星足球队");
        assertTrue(GameTestSupport.texts(activity).contains("晨星足球队"));

        activity.findViewById(R.id.btn_submit).performClick();
        // the acceptance, and the team's usual colours saved along with it
        GameTestSupport.waitFor(() -> activity.isFinishing() && Backend.store().teams.get("1").containsKey("uniform"));

        assertTrue(activity.isFinishing());
        assertEquals(1, invite.get("PKStatus"));
        assertTrue(Backend.store().teams.get("1").containsKey("uniform"));
    }

    @Test
    public void teamThatWasNotInvitedIsRefused() throws Exception {
        // Team 2 is neither side of pk1, so the backend is expected to refuse its acceptance.
        BMCompleteAcceptInviteActivity activity = open("2", "蓝鲸篮球队");

        activity.findViewById(R.id.btn_submit).performClick();
        // both the acceptance and the colours of a team u1 is no member of are refused
        GameTestSupport.waitFor(() -> ShadowToast.showedToast("只有受邀球队可以应战") && ShadowToast.showedToast("你不是该球队成员"));

        // A refusal must leave both the stored PKStatus and the open form untouched.
        assertTrue(ShadowToast.showedToast("只有受邀球队可以应战"));
        assertEquals(0, invite.get("PKStatus"));
        assertFalse(activity.isFinishing());
    }
}
