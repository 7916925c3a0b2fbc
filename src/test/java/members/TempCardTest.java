/*
 * Tests the temporary player's card for tmp1 of team "1". open starts the card with the player's
 * mobile, number and nickname as extras, plus a relation value: the tests pass 91 where editing
 * and deleting work and 71 where they do not. A field is edited in two steps: the test clicks the
 * field, which starts an input screen for a result, and then answer takes that pending request
 * from Robolectric and returns a "message" extra with RESULT_OK. Each check then reads the stored
 * temporary player from the backend and the card's fields.
 */
package members;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.team.BMTempUserCardActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The temporary player's card (banmabang://tempusercard), as the member list opens it for 赵磊
 * (tmp1) of t1: his name, mobile and number, which the captain edits, and deleting him.
 */
@RunWith(RobolectricTestRunner.class)
public class TempCardTest {

    @Before
    public void setUp() {
        MemberTestSupport.startBackend();
        MemberTestSupport.signIn("s1", "u1");
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    private static BMTempUserCardActivity open(int relation) {
        BMTempUserCardActivity activity = MemberTestSupport.start(BMTempUserCardActivity.class, MemberTestSupport.extras("teamId", "1", "userId", "tmp1",
                "mobile", "13900000011", "number", "23", "nickName", "赵磊", "relation", relation, "teamIconUrl", ""));
        // the screen in front, which the app's router starts the input screen from
        app.common.AppUtils.setTopActivity(activity);
        return activity;
    }

    /** Hands the screen the value the input screen would return for the request. */
    private static void answer(BMTempUserCardActivity activity, String value) {
        // Takes the oldest pending request off the record. If none is pending, .intent throws, so
        // each answer needs exactly one click before it that starts the input screen.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result is tied to the request by passing back the same intent that was started.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("message", value));
        MemberTestSupport.settle();
    }

    @Test
    public void captainSeesAndEditsTheTemporaryPlayersCard() {
        BMTempUserCardActivity activity = open(91);
        List<String> texts = MemberTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("赵磊"));
        BMTitleDescView number = activity.findViewById(R.id.cloth_number);
        assertEquals("23", number.getDesc());
        assertEquals("13900000011", ((BMTitleDescView) activity.findViewById(R.id.mobile)).getDesc());
        // a temporary player plays no ranked games
        assertTrue(texts.contains("未入榜"));
        number.performClick();
        answer(activity, "8");
        // The backend stores the new number as the string "8", and the card shows it at once.
        assertEquals("8", backend.MemberRoutes.temporary("1", "tmp1").get("number"));
        assertEquals("8", ((BMTitleDescView) activity.findViewById(R.id.cloth_number)).getDesc());

        // 短信 invites him by a text that carries the invitation's link, shortened
        cn.solnoto.bmbase.model.BMTeamInfoModel team = new cn.solnoto.bmbase.model.BMTeamInfoModel();
        team.setId("1");
        team.setName("晨星足球队");
        // The team's name is set before the tap because the SMS body quotes it in brackets.
        app.util.AccountManager.getInstance().setTeamInfo(team);
        activity.findViewById(R.id.tv_sms).performClick();
        MemberTestSupport.settle();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // The SMS is addressed with an smsto: URI to the card's mobile.
        assertEquals("smsto:13900000011", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        // The body must start with the invitation text and contain a short link under the
        // backend's base URL followed by "s/".
        assertTrue(body, body.startsWith("张伟邀请你加入[晨星足球队]") && body.contains(backend.Backend.url() + "s/"));
    }

    @Test
    public void aMobileThatIsNoMobileIsRefused() {
        BMTempUserCardActivity activity = open(91);
        activity.findViewById(R.id.mobile).performClick();
        // A five-digit value is refused with a toast, and the stored mobile keeps its old value.
        answer(activity, "12345");
        assertTrue(ShadowToast.showedToast("请填写姓名和11位手机号"));
        assertEquals("13900000011", backend.MemberRoutes.temporary("1", "tmp1").get("mobile"));
    }

    @Test
    public void captainDeletesTheTemporaryPlayer() {
        BMTempUserCardActivity activity = open(91);
        // The view tagged "1001" opens a confirmation alert, and its positive button performs the
        // delete.
        activity.getWindow().getDecorView().findViewWithTag("1001").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MemberTestSupport.settle();
        // temporary returns null once the player is removed, and the card closes itself.
        assertNull(backend.MemberRoutes.temporary("1", "tmp1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPlainMemberOnlyReadsTheCard() {
        BMTempUserCardActivity activity = open(71);
        // With relation 71 the delete view is absent, and tapping the number starts no input
        // screen.
        assertNull(activity.getWindow().getDecorView().findViewWithTag("1001"));
        activity.findViewById(R.id.cloth_number).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
