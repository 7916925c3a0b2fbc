/*
 * Robolectric tests of the match announcements list, run against the local backend. Each test
 * opens BMMatchNewsActivity for a match, forces layout so the RecyclerView creates its rows, and
 * polls until at least two titled rows exist. Deleting goes through a long press and the confirm
 * dialog's positive button. The result is checked in the backend store through newsCount, or
 * through the refusal toast when the signed-in user u1 is not that match's organiser.
 */
package matchdetail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.solnoto.banma.activity.match.BMMatchNewsActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;

/** Match announcements: the list of a match, and deleting one as the match organiser. */
@RunWith(RobolectricTestRunner.class)
public class MatchNewsTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private BMMatchNewsActivity open(String matchId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMMatchNewsActivity.class).putExtra("matchId", matchId);
        // setup() runs the activity through create, start and resume, which starts the list
        // request.
        ActivityController<BMMatchNewsActivity> controller = Robolectric.buildActivity(BMMatchNewsActivity.class, intent).setup();
        return controller.get();
    }

    // The rows on screen that show a news title, top to bottom
    private static java.util.List<View> rows(RecyclerView list) {
        // A RecyclerView only creates child views during a layout pass, so a 1080x1920 measure and
        // layout is forced on every call. The data arrives asynchronously, so each poll needs a
        // fresh pass to see newly bound rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a title view are skipped, so the indexes count news rows only.
            if (list.getChildAt(i).findViewById(R.id.title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void listsTheMatchNewsNewestFirst() {
        BMMatchNewsActivity activity = open("m1");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        MatchTestSupport.waitFor(() -> rows(list).size() >= 2);
        java.util.List<View> rows = rows(list);
        // Index 0 is the top row, so this title must belong to the newer item.
        assertEquals("城市足球联赛开幕式精彩回顾", title(rows.get(0)));
        assertEquals("城市足球联赛赛程公布", title(rows.get(1)));
    }

    @Test
    public void organiserDeletesAnAnnouncement() {
        BMMatchNewsActivity activity = open("m1");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        MatchTestSupport.waitFor(() -> rows(list).size() >= 2);
        // the committee's announcement (赛事组委会) is the older one, second row
        rows(list).get(1).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count is read from the backend, not the UI, and must drop to 1 once the delete is
        // accepted.
        MatchTestSupport.waitFor(() -> newsCount("m1") == 1);
    }

    @Test
    public void deletingInAnotherOrganisersMatchIsRefused() {
        BMMatchNewsActivity activity = open("m2");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        MatchTestSupport.waitFor(() -> rows(list).size() >= 2);
        // In m2, u1 is not the organiser, so the same steps must be refused by the server.
        rows(list).get(1).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast only appears after the server's reply has arrived, so the test waits for it
        // first.
        MatchTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("只有赛事管理员可以删除公告", ShadowToast.getTextOfLatestToast());
        // Both announcements are still stored, so the refusal left the data untouched.
        assertEquals(2, newsCount("m2"));
    }

    private static int newsCount(String matchId) {
        // This reads the backend's store directly and bypasses the app entirely.
        return backend.MatchRoutes.newsOf(matchId).size();
    }
}
