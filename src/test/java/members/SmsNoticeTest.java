/*
 * Drives the team-account SMS reminder screen for team "1" against the local backend, which starts
 * with s1 signed in as u1 before each test and stops after it. Each test selects rows by calling
 * the list's own item-click listener, presses the SMS button, then calls settle so that backend
 * replies are handled before any assertion. The first two tests reach the package dialog. The
 * third presses send with nothing selected. Dialogs are read from Robolectric's record of the
 * latest dialog, and orders from the backend's order store.
 */
package members;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.solnoto.banma.activity.team.BMTeamAccountSMSNoticeActivity;
import cn.solnoto.banma.activity.team.view.BMTeamAccountPlayerSelectView;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * SMS reminders to members who owe the team: with no SMS left this month the screen offers the SMS
 * packages instead of sending; sending to no one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsNoticeTest {

    @Before
    public void setUp() {
        MemberTestSupport.startBackend();
        MemberTestSupport.signIn("s1", "u1");
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    @Test
    public void remindingWithNoSmsLeftOffersThePackages() {
        BMTeamAccountSMSNoticeActivity activity = MemberTestSupport.start(BMTeamAccountSMSNoticeActivity.class, MemberTestSupport.extras("teamId", "1"));
        ListView list = activity.findViewById(R.id.list_view);
        // 陈静 (u4) owes 100; the others are in credit and not offered
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof BMPlayerInfoModel) {
                String userId = ((BMPlayerInfoModel) item).getUserId();
                // Rows that are not BMPlayerInfoModel items are skipped by the instanceof check,
                // and rows for other users leave row unchanged.
                row = "u4".equals(userId) ? i : row;
                // u3 must not appear at all, because only members who owe money are listed.
                assertFalse("u3".equals(userId));
            }
        }
        assertTrue(row >= 0);
        // Passing no convertView gives a fresh row view, so its layout can be measured on its own.
        android.view.View view = list.getAdapter().getView(row, null, list);
        assertTrue(view instanceof BMTeamAccountPlayerSelectView);
        // the balance stands at the right, under 余额(元), just left of the tick box
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 720, view.getMeasuredHeight());
        android.view.View balance = view.findViewById(R.id.account_player_balance);
        assertTrue(balance.getLeft() > view.findViewById(R.id.player_name).getRight() && balance.getRight() <= view.findViewById(R.id.checkbox).getLeft());
        // The row index doubles as the id, and calling the listener directly toggles the row's
        // selection the way a tap would.
        list.getOnItemClickListener().onItemClick(list, view, row, row);
        activity.findViewById(R.id.btn_sms).performClick();
        MemberTestSupport.settle();
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(charge.isShowing());
        // Collects the text of every TextView in the dialog, and texts.toString() prints them all
        // if the check fails.
        List<String> texts = TeamTagScreensTest.ViewTexts.of(charge.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("短信通知100条"));
        // The price is matched exactly, including the currency sign, the space and the single
        // decimal place.
        assertTrue(texts.toString(), texts.contains("￥ 45.0"));
    }

    @Test
    public void payingWithNoPackageChosenOrdersNothing() {
        BMTeamAccountSMSNoticeActivity activity = MemberTestSupport.start(BMTeamAccountSMSNoticeActivity.class, MemberTestSupport.extras("teamId", "1"));
        ListView list = activity.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Selects every member row with a user id, so the selection is not empty and the send
            // goes on to the charge dialog.
            if (list.getAdapter().getItem(i) instanceof BMPlayerInfoModel && ((BMPlayerInfoModel) list.getAdapter().getItem(i)).getUserId() != null) {
                list.getOnItemClickListener().onItemClick(list, list.getAdapter().getView(i, null, list), i, i);
            }
        }
        activity.findViewById(R.id.btn_sms).performClick();
        MemberTestSupport.settle();
        Dialog charge = ShadowDialog.getLatestDialog();
        // The order count is read just before the pay click, so only that click's effect is
        // measured.
        int orders = backend.ContentRoutes.orders().size();
        charge.findViewById(R.id.action_btn).performClick();
        MemberTestSupport.settle();
        // With no package chosen, the dialog stays open and no order is added.
        assertTrue(charge.isShowing());
        assertTrue(orders == backend.ContentRoutes.orders().size());
    }

    @Test
    public void remindingNoOneIsRefused() {
        BMTeamAccountSMSNoticeActivity activity = MemberTestSupport.start(BMTeamAccountSMSNoticeActivity.class, MemberTestSupport.extras("teamId", "1"));
        // The dialog shown before the press, possibly null, is kept so that the identity check
        // below proves no new dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.btn_sms).performClick();
        MemberTestSupport.settle();
        assertTrue(ShadowToast.showedToast("请至少选择一名球员发送短信通知"));
        assertTrue(before == ShadowDialog.getLatestDialog());
    }
}
