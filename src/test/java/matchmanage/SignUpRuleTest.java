/*
 * Checks the sign-up rule screen of match m1 against the backend, which setUp starts and tearDown
 * stops. pickAndSubmit walks the whole path: it opens the screen with an empty rule model, waits
 * for the fee field, answers the field picker with a made-up result, checks the summary, submits,
 * and waits for a finish or a toast. The tests then read what the backend stored through
 * MatchManageRoutes, once as u1 and once as a user who is refused. A last test checks the
 * member-limit plus button.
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
import org.robolectric.shadows.ShadowToast;

import app.norvaria.skybase.widget.SkyItemDescEditView2;
import cn.solnoto.banma.match.widget.BMMatchNumTextBtnView;
import backend.Backend;
import backend.MatchManageRoutes;
import cn.solnoto.banma.activity.match.BMMatchRegisterSystemActivity;
import cn.solnoto.banma.activity.match.model.BMMatchRuleModel;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The organiser picks the registration fields a player must fill in, and saves the sign-up rules. */
@RunWith(RobolectricTestRunner.class)
public class SignUpRuleTest {

    @Before
    public void setUp() {
        // Backend.start here and Backend.stop in tearDown bracket every test, so no test runs
        // without a server to answer.
        MatchTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Opens the rules of m1, picks name and contact number as required, and submits. */
    private BMMatchRegisterSystemActivity pickAndSubmit() throws Exception {
        Intent intent = new Intent().putExtra("matchId", "m1").putExtra("matchRule", new BMMatchRuleModel());
        // tracked makes this screen the one the router starts screens from, which the field picker
        // below needs; setup() brings the screen to resumed.
        BMMatchRegisterSystemActivity activity = MatchTestSupport.tracked(Robolectric.buildActivity(BMMatchRegisterSystemActivity.class, intent).setup().get());
        SkyItemDescEditView2 fee = activity.findViewById(R.id.entryFee);
        // The fee field turning empty is taken as the sign that the screen has loaded the match's
        // rule, so the picker is used only after loading.
        MatchTestSupport.waitFor(() -> "".equals(fee.getDescText()));

        activity.findViewById(R.id.signdata).performClick();
        // The picker itself never runs: its started intent is captured and answered through
        // receiveResult, with 1 for the name and contact number flags.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull(picker);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("TrueNameRequired", 1).putExtra("ContactNumberRequired", 1));
        // The two flags set to 1 appear as a comma-joined summary in this order.
        assertEquals("姓名,联系电话", ((SkyItemDescEditView2) activity.findViewById(R.id.signdata)).getDescText());

        activity.findViewById(R.id.submit).performClick();
        // Either outcome ends the wait: a save finishes the screen and a refusal shows a toast.
        MatchTestSupport.waitFor(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void organiserSavesRequiredFields() throws Exception {
        MatchTestSupport.login("s1", "u1");
        BMMatchRegisterSystemActivity activity = pickAndSubmit();

        assertTrue(activity.isFinishing());
        // Fields that were picked are stored as 1, and a field that was not picked, such as
        // gender, stays 0.
        assertEquals(1, MatchManageRoutes.signUpRule("m1").get("trueNameRequired"));
        assertEquals(1, MatchManageRoutes.signUpRule("m1").get("contactNumberRequired"));
        assertEquals(0, MatchManageRoutes.signUpRule("m1").get("genderRequired"));
    }

    @Test
    public void someoneElseIsRefused() throws Exception {
        // Gives session s2 to u2 in the backend, so the request is signed in but comes from a user
        // who is not allowed to edit m1's rules.
        Backend.store().sessions.put("s2", "u2");
        MatchTestSupport.login("s2", "u2");
        BMMatchRegisterSystemActivity activity = pickAndSubmit();

        // On refusal the screen stays open, shows the backend's message, and the stored flag keeps
        // its 0.
        assertFalse(activity.isFinishing());
        assertEquals("只有赛事管理员可以修改报名规则", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MatchManageRoutes.signUpRule("m1").get("trueNameRequired"));
    }

    @Test
    public void plusOnANumberTooLongKeepsIt() throws Exception {
        MatchTestSupport.login("s1", "u1");
        Intent intent = new Intent().putExtra("matchId", "m1").putExtra("matchRule", new BMMatchRuleModel());
        BMMatchRegisterSystemActivity activity = MatchTestSupport.tracked(Robolectric.buildActivity(BMMatchRegisterSystemActivity.class, intent).setup().get());
        SkyItemDescEditView2 fee = activity.findViewById(R.id.entryFee);
        MatchTestSupport.waitFor(() -> "".equals(fee.getDescText()));
        BMMatchNumTextBtnView limit = activity.findViewById(R.id.teamMemberLimitCount);
        // Eleven nines exceed Integer.MAX_VALUE (2147483647), so the text cannot be read as an
        // int; the check expects plus to leave the text exactly as it was.
        limit.getDescView().setText("99999999999");

        // the plus button is the view's second child, right of the number
        limit.getChildAt(1).performClick();

        assertEquals("99999999999", limit.getDescText());
    }
}
