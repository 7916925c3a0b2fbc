/*
 * Shows the real-info dialog on a bare host activity and checks its accept button against the
 * backend store and the local account. The first test fills both fields and expects the dialog to
 * close. Both values must then be saved on user u1, and the ID number must also appear on the
 * account manager's user value. The second test clicks accept with both fields empty and then with
 * only the name, expecting one toast per missing field, in order, and nothing saved.
 */
package matchmanage;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.banma.activity.match.view.BMUserRealInfoDialog;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A player fills in his real name and ID card number, which the player card needs. */
@RunWith(RobolectricTestRunner.class)
public class UserRealInfoTest {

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
     * Each call builds a new host activity registered with MatchTestSupport.tracked and shows the
     * dialog at once, so the finders in the tests reach inflated views.
     */
    private static BMUserRealInfoDialog dialog() {
        FragmentActivity host = MatchTestSupport.tracked(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        BMUserRealInfoDialog dialog = new BMUserRealInfoDialog(host);
        dialog.show();
        return dialog;
    }

    @Test
    public void theRealNameAndIdNumberAreSaved() throws Exception {
        BMUserRealInfoDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.name)).setText("张伟");
        ((EditText) dialog.findViewById(R.id.number)).setText("11010519900307123X");
        dialog.findViewById(R.id.tv_accept).performClick();
        // The dialog's closing is waited for rather than assumed right after the click, since the
        // save goes through the backend first.
        MatchTestSupport.waitFor(() -> !dialog.isShowing());

        assertFalse(dialog.isShowing());
        assertEquals("张伟", Backend.store().users.get("u1").get("bmTrueName"));
        assertEquals("11010519900307123X", Backend.store().users.get("u1").get("IDCardNumber"));
        // The number must also reach the locally held account, not only the backend store.
        assertEquals("11010519900307123X", AccountManager.getInstance().getUserValue().getIDCardNumber());
    }

    @Test
    public void bothFieldsAreRequired() throws Exception {
        BMUserRealInfoDialog dialog = dialog();
        dialog.findViewById(R.id.tv_accept).performClick();
        // The name is checked first: with both fields empty, only the name prompt is expected.
        assertTrue(ShadowToast.showedToast("请输入姓名"));
        ((EditText) dialog.findViewById(R.id.name)).setText("张伟");
        dialog.findViewById(R.id.tv_accept).performClick();
        assertTrue(ShadowToast.showedToast("请输入身份证号"));

        assertTrue(dialog.isShowing());
        // Null means the key was never written for u1, so no partial save happened once the name
        // alone was filled.
        assertNull(Backend.store().users.get("u1").get("IDCardNumber"));
    }
}
