/*
 * Opens GameUserSelectActivity for team 1 and game g1, exactly as the detail passes its extras,
 * and waits until the first player's name is shown. It checks that player and submits, then reads
 * the backend store to confirm that only u1 got a status. setUp and tearDown start and stop the
 * in-process backend around the test, with u1 signed in.
 */
package gamedetail;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.GameDetailRoutes;
import cn.solnoto.banma.ui.gamedetail.GameUserSelectActivity;

import static org.junit.Assert.assertEquals;

/** Picking who plays a game (GameUserSelectActivity, extras teamId, gameId, max as the detail passes them). */
@RunWith(RobolectricTestRunner.class)
public class PickParticipantsTest {

    /**
     * Null until open runs; tearDown skips destroying the activity in that case.
     */
    private ActivityController<GameUserSelectActivity> controller;

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
        GameTestSupport.initSdks();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        GameTestSupport.waitFor(() -> false);
        Backend.stop();
    }

    private GameUserSelectActivity open() throws Exception {
        controller = Robolectric.buildActivity(GameUserSelectActivity.class, new Intent()
                .putExtra("teamId", "1").putExtra("gameId", "g1").putExtra("max", 1)).setup();
        GameUserSelectActivity activity = controller.get();
        // The player name appearing shows that the team list has loaded and can be tapped.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("张伟"));
        return activity;
    }

    @Test
    public void theCheckedPlayersAreSaved() throws Exception {
        GameUserSelectActivity activity = open();

        // nobody of t1 has signed up yet: check the first player, 张伟 (u1)
        GameTestSupport.tap(activity, "张伟");
        GameTestSupport.tap(activity, "提交");
        // Submitting is asynchronous, so the wait is on u1's status appearing in the store.
        GameTestSupport.waitFor(() -> GameDetailRoutes.statusOf(Backend.store(), "g1", "u1") != null);

        assertEquals(Integer.valueOf(1), GameDetailRoutes.statusOf(Backend.store(), "g1", "u1"));
        // u3 of team 1 was not checked, so it must have no status at all.
        assertEquals(null, GameDetailRoutes.statusOf(Backend.store(), "g1", "u3"));
    }
}
