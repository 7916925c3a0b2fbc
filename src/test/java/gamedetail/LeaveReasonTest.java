/*
 * Robolectric tests of LeaveDialogFragment hosted in a CreateGameActivity, with chosen collecting
 * every Option the dialog hands to its listener. setUp shows the dialog for g1 and team 1 and
 * waits until it is on screen. Each test taps texts inside the dialog's window and checks the
 * toast, the dialog and chosen.
 */
package gamedetail;

import android.app.Dialog;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.solnoto.banma.ui.askleavedialog.Option;
import cn.solnoto.banma.ui.gamedetail.CreateGameActivity;
import cn.solnoto.banma.ui.gamedetail.LeaveDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Asking for leave: the reason is required; a picked topic becomes the reason handed to the screen. */
@RunWith(RobolectricTestRunner.class)
public class LeaveReasonTest {

    /**
     * Filled by the listener; it stays empty while the dialog refuses a reason.
     */
    private final List<Option> chosen = new ArrayList<>();
    private LeaveDialogFragment dialog;

    @Before
    public void setUp() throws Exception {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
        CreateGameActivity host = Robolectric.buildActivity(CreateGameActivity.class).setup().get();
        dialog = new LeaveDialogFragment.Builder().setGameId("g1").setTeamId("1")
                .setListener(chosen::add).show(host.getSupportFragmentManager(), "leave");
        // show commits the fragment asynchronously, so the dialog exists only after the looper has
        // run.
        GameTestSupport.waitFor(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private void tap(String text) {
        // A text that is not found yields null, and the click then fails with a
        // NullPointerException.
        View view = find(dialog.getDialog().getWindow().getDecorView(), text);
        view.performClick();
    }

    private static View find(View view, String text) {
        // Unlike the find in GameTestSupport, this one does not skip views that are not visible
        // and returns at the first match.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void emptyReasonIsRefused() {
        tap("确定");
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
        // Refused input never reaches the listener and leaves the dialog showing.
        assertTrue(chosen.isEmpty());
        Dialog shown = dialog.getDialog();
        assertTrue(shown != null && shown.isShowing());
    }

    @Test
    public void pickedTopicIsTheReason() throws Exception {
        tap("工作原因");
        tap("确定");
        // The listener is called only after the looper runs, so the test waits for chosen to fill.
        GameTestSupport.waitFor(() -> !chosen.isEmpty());
        assertEquals(1, chosen.size());
        // The picked topic's own text becomes the Option's absent reason.
        assertEquals("工作原因", chosen.get(0).getAbsentReason());
    }
}
