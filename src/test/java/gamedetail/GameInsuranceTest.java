/*
 * Robolectric tests of the insurance offer on the game detail for g1, which u1 is signed up for
 * through a direct route call in setUp before any screen opens. Helpers move down the flow one
 * step at a time: openReminder builds the activity and finds the reminder dialog, openPlans taps
 * buy there and waits for the plans dialog, openForm taps buy in the plans and waits for the form
 * among its child fragments. Tests then type into the form or the plan switcher and check the
 * prices shown, the toasts, or the orders and insurance record the backend keeps for u1. Every
 * helper waits rather than asserts at once, as all data comes through backend replies.
 */
package gamedetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.GameDetailRoutes;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.BMGameDetailActivity2;
import cn.solnoto.banma.ui.insurance.InsuranceInformationDialog;
import cn.solnoto.banma.ui.insurance.RecommendInsuranceDialog;
import cn.solnoto.banma.ui.insurance.SwitchPlanDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The insurance offer of the game detail (BMGameDetailActivity2): once signed up for a coming game, the
 * player is reminded to insure it and may buy a plan (RecommendInsuranceDialog, SwitchPlanDialog,
 * InsuranceInformationDialog) or skip the offers.
 */
@RunWith(RobolectricTestRunner.class)
public class GameInsuranceTest {

    /**
     * Set by openReminder, so a test that never opens the detail leaves it null and tearDown skips
     * the destroy.
     */
    private ActivityController<BMGameDetailActivity2> controller;

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
        GameTestSupport.initSdks();
        // u1 has signed up for g1, which begins in two days
        Map<String, String> p = new HashMap<>();
        p.put("passport", "s1");
        p.put("gameId", "g1");
        p.put("status", "1");
        // The route is called directly on the store with the same passport the app uses, so the
        // detail opens with u1 already at status 1 without tapping through the UI.
        GameDetailRoutes.route("UpdateBMGameUserStatus.json", p, Backend.store());
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Drains the looper for the full 100 rounds so replies still pending after destroy are
        // handled while the backend still runs.
        GameTestSupport.waitFor(() -> false);
        Backend.stop();
    }

    /** Opens the detail of g1 and returns the insurance reminder it shows. */
    private AlertDialog openReminder() throws Exception {
        // No tap is made: the reminder is expected to appear on its own once the detail has
        // loaded.
        controller = Robolectric.buildActivity(BMGameDetailActivity2.class, new Intent()
                .putExtra("gameId", "g1").putExtra("teamId", "1").putExtra("type", "game")).setup();
        GameTestSupport.waitFor(() -> reminder() != null);
        AlertDialog reminder = reminder();
        // The message lists the screen's texts, so a missing reminder shows what was on screen
        // instead.
        assertTrue(GameTestSupport.texts(controller.get()).toString(), reminder != null);
        assertTrue(GameTestSupport.texts(controller.get()).contains("运动有风险"));
        return reminder;
    }

    private static AlertDialog reminder() {
        // Only the most recent dialog is looked at; it counts as the reminder when it is an
        // AlertDialog, still showing and holding buy_button, so any other dialog or a closed
        // reminder gives null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() && dialog.findViewById(R.id.buy_button) != null
                ? (AlertDialog) dialog : null;
    }

    /** Taps buy in the reminder and waits for the plans to come in. */
    private RecommendInsuranceDialog openPlans() throws Exception {
        openReminder().findViewById(R.id.buy_button).performClick();
        // The price 4.0 is the sign that the plans' reply has been drawn; until then the dialog
        // may exist with empty fields.
        GameTestSupport.waitFor(() -> plans() != null && "4.0".equals(text(plans().getView(), R.id.single_game_coverage_price)));
        RecommendInsuranceDialog plans = plans();
        assertEquals("单场保障", text(plans.getView(), R.id.single_game_coverage_title));
        assertEquals("年度保障", text(plans.getView(), R.id.annual_coverage_title));
        return plans;
    }

    private RecommendInsuranceDialog plans() {
        // Scans all fragments of the activity and takes the first RecommendInsuranceDialog whose
        // view is created; one without a view yet counts as absent.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof RecommendInsuranceDialog && f.getView() != null) {
                return (RecommendInsuranceDialog) f;
            }
        }
        return null;
    }

    /** Taps buy in the plans and waits for the form, filled with the player's name and phone. */
    private View openForm(RecommendInsuranceDialog plans) throws Exception {
        plans.requireView().findViewById(R.id.buy_btn).performClick();
        // The form lives in the plans dialog's child fragments and counts as ready once the
        // player's name has been filled in from the backend.
        GameTestSupport.waitFor(() -> form(plans) != null && "张伟".equals(text(form(plans), R.id.name_edit_text)));
        // with the player's details in, the form asks its first quote; it comes back before the days are typed
        long quoted = System.currentTimeMillis() + 2000;
        GameTestSupport.waitFor(() -> System.currentTimeMillis() > quoted);
        View form = form(plans);
        assertEquals("13800000001", text(form, R.id.mobile_edit_text));
        return form;
    }

    private static View form(RecommendInsuranceDialog plans) {
        // Returns the form's view, or null while the child fragment is missing or of another type.
        Fragment f = plans.getChildFragmentManager().findFragmentByTag("InsuranceInformationDialog");
        return f instanceof InsuranceInformationDialog ? f.getView() : null;
    }

    @Test
    public void aPlayerBuysTheSingleGameCoverForTwoDays() throws Exception {
        View form = openForm(openPlans());

        ((EditText) form.findViewById(R.id.insurance_duration)).setText("2");
        // Typing the days asks for a new quote; at the 4.0 a day shown by openPlans, 2 days give
        // the 8.00 total on the button.
        GameTestSupport.waitFor(() -> "立即投保 8.00/元".equals(text(form, R.id.insure_now_btn)));
        ((EditText) form.findViewById(R.id.card_code_edit_text)).setText("110105199003071234");
        // The form fills the birth date from the card number as soon as it is typed, before
        // anything is sent.
        assertEquals("1990-03-07", text(form, R.id.birth_date));
        form.findViewById(R.id.insure_now_btn).performClick();
        // the order's reply opens the insurer's payment page
        GameTestSupport.waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);

        // Exactly one order must be stored for u1, and its fields carry the days, price, name,
        // card code and birth date the form sent.
        List<Map<String, Object>> orders = GameDetailRoutes.ordersOf(Backend.store(), "u1");
        assertEquals(1, orders.size());
        Map<String, Object> order = orders.get(0);
        assertEquals("S-PA-2", order.get("caseCode"));
        assertEquals("2", order.get("days"));
        assertEquals("800", order.get("singlePrice"));
        assertEquals("张伟", order.get("aName"));
        assertEquals("110105199003071234", order.get("iCardCode"));
        assertEquals("1990-03-07", order.get("aBirthday"));
        // the insurer's payment page opens
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        // The payment page URL must end with the stored order's own orderId, tying the page to
        // this order.
        assertTrue(String.valueOf(next.getStringExtra("url")), next.getStringExtra("url").endsWith("insure/pay.html?orderId=" + order.get("orderId")));
    }

    @Test
    public void switchingThePlanPricesTheChosenOne() throws Exception {
        RecommendInsuranceDialog plans = openPlans();

        // The switcher opens as a child fragment of the plans dialog, not of the activity.
        plans.requireView().findViewById(R.id.switch_package).performClick();
        GameTestSupport.waitFor(() -> switcher(plans) != null);
        View switcher = switcher(plans).requireView();
        // the standard plan of the first insurer is chosen; the basic one costs 2.5 a day
        assertEquals("2.5 元/天", text(switcher, R.id.third_desc));
        // Choosing basic and confirming hands the choice back to the plans dialog, whose shown
        // price then changes from 4.0 to 2.5.
        switcher.findViewById(R.id.basic_layout).performClick();
        switcher.findViewById(R.id.confirm_switch_text).performClick();
        GameTestSupport.waitFor(() -> "2.5".equals(text(plans.requireView(), R.id.single_game_coverage_price)));
        assertEquals("2.5", text(plans.requireView(), R.id.single_game_coverage_price));

        View form = openForm(plans);
        ((EditText) form.findViewById(R.id.insurance_duration)).setText("2");
        // 2 days at 2.5 give 5.00, proving the form quotes the switched plan rather than the first
        // one.
        GameTestSupport.waitFor(() -> "立即投保 5.00/元".equals(text(form, R.id.insure_now_btn)));
        assertEquals("立即投保 5.00/元", text(form, R.id.insure_now_btn));
    }

    @Test
    public void tappingTheCardAfterSwitchingKeepsTheChosenPlan() throws Exception {
        RecommendInsuranceDialog plans = openPlans();
        plans.requireView().findViewById(R.id.switch_package).performClick();
        GameTestSupport.waitFor(() -> switcher(plans) != null);
        View switcher = switcher(plans).requireView();
        switcher.findViewById(R.id.basic_layout).performClick();
        switcher.findViewById(R.id.confirm_switch_text).performClick();
        GameTestSupport.waitFor(() -> "2.5".equals(text(plans.requireView(), R.id.single_game_coverage_price)));

        // the card still shows the basic plan, and a tap on it picks that plan again
        plans.requireView().findViewById(R.id.left_layout).performClick();
        View form = openForm(plans);
        ((EditText) form.findViewById(R.id.insurance_duration)).setText("2");
        GameTestSupport.waitFor(() -> "立即投保 5.00/元".equals(text(form, R.id.insure_now_btn)));
        assertEquals("立即投保 5.00/元", text(form, R.id.insure_now_btn));
    }

    @Test
    public void aWrongFormIsNotSent() throws Exception {
        View form = openForm(openPlans());
        ((EditText) form.findViewById(R.id.insurance_duration)).setText("1");

        // the birth date part of the number is no date
        ((EditText) form.findViewById(R.id.card_code_edit_text)).setText("110105199013071234");
        // This first tap is refused because of the card number, and the second because the mobile
        // field is empty; each refusal shows its own toast.
        form.findViewById(R.id.insure_now_btn).performClick();
        ((EditText) form.findViewById(R.id.card_code_edit_text)).setText("110105199003071234");
        ((EditText) form.findViewById(R.id.mobile_edit_text)).setText("");
        form.findViewById(R.id.insure_now_btn).performClick();
        // A full pause gives any request the taps might have sent time to reach the store before
        // it is checked for orders.
        GameTestSupport.waitFor(() -> false);

        assertTrue(ShadowToast.showedToast("身份证号码有误"));
        assertTrue(ShadowToast.showedToast("手机号码有误"));
        assertTrue(GameDetailRoutes.ordersOf(Backend.store(), "u1").isEmpty());
    }

    @Test
    public void noMoreRemindersSkipsTheOffers() throws Exception {
        AlertDialog reminder = openReminder();

        ((RadioButton) reminder.findViewById(R.id.radio_button)).setChecked(true);
        reminder.findViewById(R.id.close_button).performClick();
        GameTestSupport.waitFor(() -> "1".equals(insurance().get("monthSkip")));

        assertEquals("1", insurance().get("monthSkip"));
        // statusCode is only compared with the value each test expects: 2 here, and 1 when the
        // reminder is just closed.
        assertEquals("2", insurance().get("statusCode"));
    }

    @Test
    public void closingTheReminderAloneSkipsNothing() throws Exception {
        openReminder().findViewById(R.id.close_button).performClick();
        GameTestSupport.waitFor(() -> false);

        // Closing alone leaves gameSkip at 0.
        assertEquals("0", insurance().get("gameSkip"));
        assertEquals("1", insurance().get("statusCode"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> insurance() {
        Map<String, String> p = new HashMap<>();
        p.put("passport", "s1");
        p.put("gameId", "g1");
        return (Map<String, Object>) GameDetailRoutes.route("getUserGameInsurance", p, Backend.store());
    }

    private static DialogFragment switcher(RecommendInsuranceDialog plans) {
        // The switcher sits under RecommendInsuranceDialog's simple name, so the type check tells
        // it apart, and it counts only once its view exists.
        Fragment f = plans.getChildFragmentManager().findFragmentByTag(RecommendInsuranceDialog.class.getSimpleName());
        return f instanceof SwitchPlanDialog && f.getView() != null ? (DialogFragment) f : null;
    }

    private static String text(View root, int id) {
        // A null root, or a view that is missing or not a TextView, yields null; this is why
        // callers compare with a literal's equals.
        View view = root == null ? null : root.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
