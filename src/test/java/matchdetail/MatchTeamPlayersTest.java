/*
 * Robolectric tests of a team's entry roster for a match, run against the local backend. The
 * roster activity is opened with matchId and teamId extras, and the test waits on the adapter
 * count or the error toast. It then lays the list out tall enough to read every row's texts,
 * hidden ones included. A team that has not entered the match must leave the list empty and show
 * the server's error.
 */
package matchdetail;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.match.BMMatchTeamPlayerListActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A team's entry roster for a match. */
@RunWith(RobolectricTestRunner.class)
public class MatchTeamPlayersTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private RecyclerView open(String matchId, String teamId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMMatchTeamPlayerListActivity.class)
                .putExtra("matchId", matchId).putExtra("teamId", teamId);
        // The test keeps only the RecyclerView, since every check goes through its adapter and
        // rows.
        return Robolectric.buildActivity(BMMatchTeamPlayerListActivity.class, intent).setup().get().findViewById(R.id.recyclerview);
    }

    @Test
    public void showsTheTeamAndItsPlayers() {
        RecyclerView list = open("m1", "1");
        // The test waits until the adapter reports exactly four items, so a partial or repeated
        // load would time out.
        MatchTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The 4000 px height lets all four items get views, because a RecyclerView only creates
        // the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The shared collector includes hidden views, so texts inside rows that are not visible
        // still count here.
        List<String> shown = MatchTestSupport.texts(list, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("晨星足球队"));
        assertTrue(shown.toString(), shown.contains("张伟"));
        assertTrue(shown.toString(), shown.contains("9号"));
        assertTrue(shown.toString(), shown.contains("陈静"));
    }

    @Test
    public void aTeamNotEnteredShowsNothingButTheError() {
        // Team 2 has not entered m1, so the request fails on the server.
        RecyclerView list = open("m1", "2");
        MatchTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该球队未报名此赛事", ShadowToast.getTextOfLatestToast());
        // After the error, nothing may have been bound to the list.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
