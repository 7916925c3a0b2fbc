/*
 * Shows the help dialog for a newly created match over an organisation list screen acting as its
 * host, then clicks 赛事管理. Each test checks what the host starts, what result it sets and whether
 * it finishes. The first constructor argument selects the back mode. The argument to myShow
 * chooses between the organiser console (null) and an organisation's page (an id).
 */
package matchmanage;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.solnoto.banma.match.ui.BMCrmListActivity;
import cn.solnoto.banma.match.widget.BMMatchApplySuccessHelpDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The help shown once a match is created: "赛事管理" leads to the organiser's match console (or the
 * organisation's page), and the screen under it closes with the organisation picked.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchApplySuccessHelpTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
        MatchTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static BMCrmListActivity host() {
        return MatchTestSupport.tracked(Robolectric.buildActivity(BMCrmListActivity.class).setup().get());
    }

    @Test
    public void matchManagementOpensTheMatchConsole() {
        BMCrmListActivity host = host();
        // Passing false selects the normal mode, in which the dialog starts another screen and
        // also closes its host.
        BMMatchApplySuccessHelpDialog dialog = new BMMatchApplySuccessHelpDialog(false, host);
        dialog.myShow(null);
        assertTrue(dialog.isShowing());
        MatchTestSupport.clickText(dialog.getWindow().getDecorView(), "赛事管理");

        // Without an organisation id, the click opens the organizing link, dismisses the dialog
        // and finishes the host with RESULT_OK.
        assertEquals("banmabang://organizing", shadowOf(host).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
    }

    @Test
    public void anOrganisationsMatchOpensItsPageAndTheBackModeOnlyReturnsIt() {
        BMCrmListActivity host = host();
        BMMatchApplySuccessHelpDialog dialog = new BMMatchApplySuccessHelpDialog(false, host);
        dialog.myShow("o1");
        MatchTestSupport.clickText(dialog.getWindow().getDecorView(), "赛事管理");
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals("banmabang://web", page.getDataString());
        // The web page's URL must end with the manage route of o1, and the host's result must
        // still carry orgId o1.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("#/user-org/organization/manage/o1"));
        assertEquals("o1", shadowOf(host).getResultIntent().getStringExtra("orgId"));

        // opened to go back: the organisation goes back to the caller, nothing else opens
        BMCrmListActivity caller = host();
        // Passing true selects the back mode; a second host keeps its intents apart from those of
        // the first.
        BMMatchApplySuccessHelpDialog back = new BMMatchApplySuccessHelpDialog(true, caller);
        back.myShow("o1");
        MatchTestSupport.clickText(back.getWindow().getDecorView(), "赛事管理");
        // In the back mode nothing is started; only the orgId result is set and the host finishes.
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertEquals("o1", shadowOf(caller).getResultIntent().getStringExtra("orgId"));
        assertTrue(caller.isFinishing());
    }
}
