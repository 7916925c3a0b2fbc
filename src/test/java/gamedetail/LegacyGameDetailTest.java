/*
 * Robolectric tests for the older game detail screen, each run against an in-process backend whose
 * store the tests seed and then inspect. setUp registers session s2 for user u2, signs that pair
 * in and initialises the SDKs before any screen is built. Most tests open the activity by intent
 * extras or by a deep link and wait for the seeded venue text, which shows the detail has loaded.
 * They then act through views, dialogs or the title-bar popup and check the backend store, a toast
 * or the intent the screen started. Two tests bind the card views directly on a plain Activity,
 * with no backend call.
 */
package gamedetail;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.Backend;
import backend.GameDetailRoutes;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.activity.game.activity.BMGameDetailActivity;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.view.BMGameInfoView;
import cn.solnoto.banma.activity.game.view.BMGameSponsorInfoView;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMSponsor;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older detail (BMGameDetailActivity) that banmabang://gamedetail2 opens for trainings and activities. */
@RunWith(RobolectricTestRunner.class)
public class LegacyGameDetailTest {

    /**
     * Set only by tests that build the detail activity, so tearDown knows which screen to take
     * down; the two card tests leave it null.
     */
    private ActivityController<BMGameDetailActivity> controller;

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        // The session is put in the store before the client signs in with the same pair, so
        // requests carrying s2 are answered for u2.
        Backend.store().sessions.put("s2", "u2");
        GameTestSupport.login("s2", "u2");
        GameTestSupport.initSdks();
    }

    @After
    public void tearDown() throws Exception {
        // Null when the test only built standalone cards.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The condition never holds, so this returns only when waitFor gives up, which lets the
        // closing screen's last requests finish before the server stops.
        GameTestSupport.waitFor(() -> false);
        Backend.stop();
    }

    /**
     * setup() runs create, start and resume, but the detail arrives asynchronously, so the method
     * waits for the venue text before returning the activity.
     */
    private BMGameDetailActivity open(String gameId, String teamId, String type) throws Exception {
        controller = Robolectric.buildActivity(BMGameDetailActivity.class, new Intent()
                .putExtra("gameId", gameId).putExtra("teamId", teamId).putExtra("type", type)).setup();
        BMGameDetailActivity activity = controller.get();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("海淀篮球馆"));
        return activity;
    }

    @Test
    public void aLinkWithTheIdsOpensTheTraining() throws Exception {
        // Same screen as open(), but the ids come from the query of a VIEW intent's URI instead of
        // from extras.
        controller = Robolectric.buildActivity(BMGameDetailActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("banmabang://gamedetail2?gameId=g2&teamId=2&type=training"))).setup();
        BMGameDetailActivity activity = controller.get();
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("海淀篮球馆"));

        assertTrue(GameTestSupport.texts(activity).contains("海淀篮球馆"));
    }

    @Test
    public void theVenuesNumberOpensTheDialler() throws Exception {
        // g2's venue: a place on the map and a phone number
        Backend.store().games.get("g2").put("latitude", 39.99);
        // Coordinates and a contact number are written into g2 before the screen loads, so the
        // loaded detail carries them.
        Backend.store().games.get("g2").put("longitude", 116.31);
        Backend.store().games.get("g2").put("venueContact", "01062345678");
        BMGameDetailActivity activity = open("g2", "2", "training");

        activity.findViewById(R.id.location).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        // Robolectric records the started intent rather than launching it, so the dial intent and
        // its tel: URI can be read back here.
        Intent dial = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01062345678", dial.getDataString());
    }

    @Test
    public void theSponsorCardFilledAgainShowsEachSponsorOnce() throws Exception {
        BMSponsor sponsor = new BMSponsor();
        sponsor.setTitle("体育用品店");
        BMGameInfoModel game = new BMGameInfoModel();
        game.setSponsors(new java.util.ArrayList<>(java.util.Collections.singletonList(sponsor)));
        BMGameDetailModel detail = new BMGameDetailModel();
        detail.setGame(game);
        // The card only needs a context, so a bare Activity is enough and no request is made.
        BMGameSponsorInfoView card = new BMGameSponsorInfoView(Robolectric.buildActivity(android.app.Activity.class).setup().get());

        // the detail refreshed: the same game again
        card.setData(detail);
        // Binding the same detail twice must leave one row; a count of 2 would mean the second
        // bind appended to the list instead of replacing it.
        card.setData(detail);

        assertEquals(1, ((RecyclerView) card.findViewById(R.id.sponsor_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void theGameCardBoundAgainToAGameWithoutScoreShowsNoScore() throws Exception {
        BMGameInfoView card = new BMGameInfoView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        BMGameInfoModel game = new BMGameInfoModel();
        game.setId("g1");
        game.setHomeTeam(new BMTeamInfoModel());
        game.setAwayTeam(new BMTeamInfoModel());
        game.setHomeScore(3);
        game.setAwayScore(1);
        card.setGameDetail(game);

        // the card shows the next game, not played yet
        game.setId("g5");
        // The same model object is rebound with -1 scores, and both score views must then read
        // empty, so -1 is shown as blank and the earlier 3 and 1 are cleared.
        game.setHomeScore(-1);
        game.setAwayScore(-1);
        card.setGameDetail(game);

        assertEquals("", ((TextView) card.findViewById(R.id.detail_home_score)).getText().toString());
        assertEquals("", ((TextView) card.findViewById(R.id.detail_away_score)).getText().toString());
    }

    @Test
    public void aPlayerSignsUpForTheTraining() throws Exception {
        BMGameDetailActivity activity = open("g2", "2", "training");
        assertTrue(GameTestSupport.texts(activity).contains("训练详情"));

        GameTestSupport.tap(activity, "报名");
        // waitFor only returns once the backend has recorded a status for u2 on g2; the value 1 is
        // then checked.
        GameTestSupport.waitFor(() -> GameDetailRoutes.statusOf(Backend.store(), "g2", "u2") != null);

        assertEquals(Integer.valueOf(1), GameDetailRoutes.statusOf(Backend.store(), "g2", "u2"));
    }

    @Test
    public void theCaptainCancelsTheTraining() throws Exception {
        BMGameDetailActivity activity = open("g2", "2", "training");

        menu(activity, "取消训练").performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // equals on Integer.valueOf(-1) stays false, rather than failing, while the stored status
        // is missing or still another value.
        GameTestSupport.waitFor(() -> Integer.valueOf(-1).equals(Backend.store().games.get("g2").get("status")));

        assertEquals(-1, Backend.store().games.get("g2").get("status"));
    }

    @Test
    public void aPlainMemberMayNotCancel() throws Exception {
        // u4 plays in t2 but leads nothing
        Backend.store().sessions.put("s4", "u4");
        // Signing in as u4 replaces the u2 login from setUp before the screen opens.
        GameTestSupport.login("s4", "u4");
        BMGameDetailActivity activity = open("g2", "2", "training");

        menu(activity, "取消训练").performClick();

        assertTrue(ShadowToast.showedToast("只有队长和创建者可以取消"));
        // A refused cancel must leave g2's status at 0.
        assertEquals(0, Backend.store().games.get("g2").get("status"));
    }

    /** Opens the "more" menu of the title bar and returns its entry showing this text. */
    private static View menu(BMGameDetailActivity activity, String text) throws Exception {
        // Clicking the title-bar view tagged "1001" shows the popup whose content view is read
        // below.
        activity.getWindow().getDecorView().findViewWithTag("1001").performClick();
        // The popup is only held in this private field, so reflection is needed to reach its
        // entries.
        Field field = BMGameDetailActivity.class.getDeclaredField("mPopupWindow");
        field.setAccessible(true);
        View content = ((PopupWindow) field.get(activity)).getContentView();
        for (int id : new int[]{R.id.btn_change, R.id.btn_cancel, R.id.btn_unscore, R.id.btn_addscore,
                R.id.btn_delete_game, R.id.btn_copy_game}) {
            TextView item = content.findViewById(id);
            // contentEquals compares with the CharSequence that getText returns, which
            // String.equals would not match.
            if (text.contentEquals(item.getText())) {
                return item;
            }
        }
        // Fails the test when none of the six entries shows this label.
        throw new AssertionError("no menu entry " + text);
    }
}
