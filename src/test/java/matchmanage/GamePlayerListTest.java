/*
 * Exercises the per-game player list against a local backend. One test signs a player up over HTTP
 * before opening the screen. The other opens the screen with no sign-ups, then opens it again for
 * a team that is not in the game. The screen is built visible and read only after a forced layout,
 * so that views created during layout are found too.
 */
package matchmanage;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.match.BMGamePlayerListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The entry list of a team for one match game: who plays, and the rest of the roster apart. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayerListTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
        MatchTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Builds the screen for match m1 with the given game and team ids; visible() attaches the
     * window so that shown() can measure and lay it out.
     */
    private static BMGamePlayerListActivity open(String gameId, String teamId) {
        Intent intent = new Intent().putExtra("gameId", gameId).putExtra("matchId", "m1").putExtra("teamId", teamId);
        return MatchTestSupport.tracked(Robolectric.buildActivity(BMGamePlayerListActivity.class, intent).setup().visible().get());
    }

    private static List<String> shown(BMGamePlayerListActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Forcing a 1080 by 4000 measure and layout gives the views room to be created, so texts
        // beyond the default screen height are also collected before reading.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return MatchTestSupport.texts(activity);
    }

    @Test
    public void whoSignedUpPlaysAndTheRestIsListedApart() throws Exception {
        // 张伟 signs up for the league's coming game (g5)
        HttpURLConnection signUp = (HttpURLConnection) new URL(Backend.url()
                + "UpdateBMGameUserStatus.json?gameId=g5&status=1&passport=s1").openConnection();
        // The sign-up must succeed before the screen is opened, or the list would be fetched
        // without it.
        assertEquals(200, signUp.getResponseCode());
        signUp.disconnect();

        BMGamePlayerListActivity activity = open("g5", "1");
        MatchTestSupport.waitFor(() -> shown(activity).contains("9 | 张伟"));
        List<String> texts = shown(activity);
        int player = texts.indexOf("9 | 张伟");
        // The play marker must appear at or after the signed-up player's row; searching the tail
        // from that index ties the marker to that row rather than to earlier text.
        assertTrue(texts.toString(), player >= 0 && texts.subList(player, texts.size()).contains("参赛"));
        assertTrue(texts.toString(), texts.contains("1 | 王强"));
        assertTrue(texts.toString(), texts.contains("8 | 陈静"));
        // With one sign-up the empty-entry notice is gone, while the rest of the roster is still
        // listed.
        assertFalse(texts.toString(), texts.contains("本场暂无参赛球员"));
    }

    @Test
    public void withoutSignUpsTheListSaysSoAndATeamNotPlayingIsRefused() throws Exception {
        BMGamePlayerListActivity activity = open("g5", "1");
        MatchTestSupport.waitFor(() -> shown(activity).contains("9 | 张伟"));
        List<String> texts = shown(activity);
        assertTrue(texts.toString(), texts.contains("本场暂无参赛球员"));
        // Without sign-ups the notice shows and no play marker appears anywhere on the screen.
        assertFalse(texts.toString(), texts.contains("参赛"));

        // Team 2 is not in game g5, so the screen reports this with a toast instead of a list; the
        // returned activity is not needed.
        open("g5", "2");
        MatchTestSupport.waitFor(() -> ShadowToast.showedToast("该球队不在本场比赛"));
        assertTrue(ShadowToast.showedToast("该球队不在本场比赛"));
    }
}
