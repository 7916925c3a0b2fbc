/*
 * Opens the rules page for match m1 as signed-in user u1 and waits until the sign-up text view
 * shows a headcount of 20. It then checks that the fields without values are shown with a "--"
 * placeholder. The backend is started before the test and stopped after it.
 */
package matchmanage;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.solnoto.banma.activity.match.BMMatchRuleHomeActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertTrue;

/** The rules page of a match shows its sign-up rules as the server holds them. */
@RunWith(RobolectricTestRunner.class)
public class MatchRuleHomeTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
        MatchTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void showsTheSignUpRules() throws Exception {
        BMMatchRuleHomeActivity activity = Robolectric.buildActivity(BMMatchRuleHomeActivity.class,
                new Intent().putExtra("matchId", "m1")).setup().get();
        // The view is looked up once and its text is polled, because the page updates that same
        // view when the reply arrives.
        TextView signUp = activity.findViewById(R.id.signup);
        MatchTestSupport.waitFor(() -> signUp.getText().toString().contains("报名人数: 20"));

        String text = signUp.getText().toString();
        // The condition is asserted again because waitFor returns silently when its rounds run
        // out. The text is the message, so a failure prints what the view held.
        assertTrue(text, text.contains("报名人数: 20"));
        assertTrue(text, text.contains("报名资料: --"));
        assertTrue(text, text.contains("报名费用: --"));
    }
}
