/*
 * Covers the pickers that fill the game create forms: the opponent team, the venue search, the
 * start time and the shirt colour. Each picker is built with the extras its caller would pass and
 * driven by taps or by calling its search callback. Each test is judged by the result intent and
 * by whether the picker finishes. The time and colour pickers also have a refusal case, where a
 * toast shows and the screen stays open.
 */
package schedule;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import backend.Backend;
import backend.Store;
import cn.solnoto.banma.activity.game.activity.BMAwayTeamSelectActivity;
import cn.solnoto.banma.activity.game.activity.BMChooseGameTimeActivity;
import cn.solnoto.banma.activity.game.activity.BMSearchGameFieldActivity;
import cn.solnoto.banma.activity.game.activity.BMSelectTeamColorActivity;
import cn.solnoto.banma.activity.game.model.BMGameFieldModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The choices of the create forms: the opponent, the venue, the time and the shirt colour. */
@RunWith(RobolectricTestRunner.class)
public class ChoicesTest {

    @Before
    public void setUp() {
        GameTestSupport.startBackend();
        GameTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() throws Exception {
        GameTestSupport.stopBackend();
    }

    @Test
    public void opponentPickerHandsBackTheTeam() throws Exception {
        BMAwayTeamSelectActivity activity = Robolectric.buildActivity(BMAwayTeamSelectActivity.class,
                new Intent().putExtra("homeTeamId", "1")).setup().get();
        // The adapter fills asynchronously, so the test waits for team 3's name before reading it.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("雷霆足球俱乐部"));

        ListView list = GameTestSupport.find(activity, ListView.class);
        // Rows are matched by type and id because the adapter may hold rows that are not teams;
        // performItemClick with a null view still runs the list's item listener at position i.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof BMTeamInfoModel && "3".equals(((BMTeamInfoModel) item).getId())) {
                list.performItemClick(null, i, 0);
            }
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries both the id and the name of the picked team.
        assertEquals("3", shadowOf(activity).getResultIntent().getStringExtra("awayTeamId"));
        assertEquals("雷霆足球俱乐部", shadowOf(activity).getResultIntent().getStringExtra("awayTeamName"));
    }

    @Test
    public void venueFoundBySearchIsHandedBack() throws Exception {
        // The city extras come from the store's constants, the same area that the picked venue is
        // expected to report back.
        BMSearchGameFieldActivity activity = Robolectric.buildActivity(BMSearchGameFieldActivity.class, new Intent()
                .putExtra("teamId", "1").putExtra("cityId", Store.AREA_ID).putExtra("cityName", Store.AREA_NAME)).setup().get();

        // what the search bar reports when a keyword is entered
        activity.onSearch("朝阳");
        // Results arrive asynchronously; only the first BMGameFieldModel row is clicked, which
        // skips any other rows the adapter holds.
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("朝阳体育公园5号场"));
        ListView list = GameTestSupport.find(activity, ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof BMGameFieldModel) {
                list.performItemClick(null, i, 0);
                break;
            }
        }

        assertTrue(activity.isFinishing());
        assertEquals("朝阳体育公园5号场", shadowOf(activity).getResultIntent().getStringExtra("name"));
        // The areaId in the result equals the cityId passed in.
        assertEquals(Store.AREA_ID, shadowOf(activity).getResultIntent().getStringExtra("areaId"));
    }

    @Test
    public void venueSearchOpenedWithoutExtrasSearchesTheDefaultCity() throws Exception {
        // With no extras at all the screen still searches in the city it uses by default and finds
        // the same venue.
        BMSearchGameFieldActivity activity = Robolectric.buildActivity(BMSearchGameFieldActivity.class, new Intent()).setup().get();

        activity.onSearch("朝阳");
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("朝阳体育公园5号场"));

        assertTrue(GameTestSupport.texts(activity).contains("朝阳体育公园5号场"));
    }

    @Test
    public void theTeamsVenueHistoryIsListed() throws Exception {
        BMSearchGameFieldActivity activity = Robolectric.buildActivity(BMSearchGameFieldActivity.class, new Intent()
                .putExtra("teamId", "1").putExtra("cityId", Store.AREA_ID).putExtra("cityName", Store.AREA_NAME)).setup().get();

        // t1 played at 朝阳 (g1) and 奥体 (g3); the 海淀 hall is t2's
        GameTestSupport.waitFor(() -> GameTestSupport.texts(activity).contains("奥体中心足球场"));
        assertTrue(GameTestSupport.texts(activity).contains("朝阳体育公园5号场"));
        assertFalse(GameTestSupport.texts(activity).contains("海淀篮球馆"));
    }

    /**
     * selectValue preselects the time; maxValue, when it is not null, is the latest time accepted.
     */
    private static BMChooseGameTimeActivity time(String select, String max) {
        return Robolectric.buildActivity(BMChooseGameTimeActivity.class, new Intent()
                .putExtra("selectValue", select).putExtra("maxValue", max)).setup().get();
    }

    private static String inDays(int days) {
        // The digits and colon in the pattern are not pattern letters, so every result ends in
        // 10:30. The L keeps the sum in long: as int, 25 days would give 2160000000, above
        // 2147483647.
        return new SimpleDateFormat("yyyy-MM-dd 10:30").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    @Test
    public void chosenTimeIsHandedBack() throws Exception {
        BMChooseGameTimeActivity activity = time(inDays(3), null);

        // Pressing done without touching the picker hands back the preselected value exactly.
        GameTestSupport.clickText(activity, "完成");

        assertTrue(activity.isFinishing());
        assertEquals(inDays(3), shadowOf(activity).getResultIntent().getStringExtra("date"));
    }

    @Test
    public void timeAfterTheLimitIsRefused() throws Exception {
        // a registration deadline may not fall after the game's start
        BMChooseGameTimeActivity activity = time(inDays(3), inDays(2));

        GameTestSupport.clickText(activity, "完成");

        // The refusal text embeds the limit as it was passed in, so the expected toast is built
        // from the same inDays(2).
        assertTrue(ShadowToast.showedToast("不能超过开始时间 " + inDays(2)));
        assertFalse(activity.isFinishing());
    }

    private static BMSelectTeamColorActivity colours() {
        // the team's usual colours 1 and 2 are not offered again
        return Robolectric.buildActivity(BMSelectTeamColorActivity.class, new Intent()
                .putExtra("title", "选择队服颜色").putStringArrayListExtra("colorsList", new ArrayList<>(Arrays.asList("1", "2")))
                .putExtra("clothColorCount", 2).putExtra("upDateCommonCloth", true)).setup().get();
    }

    @Test
    public void chosenColourIsHandedBack() throws Exception {
        BMSelectTeamColorActivity activity = colours();
        GridView grid = activity.findViewById(R.id.grid_view);

        // Position 0 of the grid is colour 3 because colours 1 and 2 are left out, as the result
        // below confirms.
        grid.performItemClick(null, 0, 0);
        GameTestSupport.clickText(activity, "完成");

        assertTrue(activity.isFinishing());
        assertEquals("3", shadowOf(activity).getResultIntent().getStringExtra("clothColorPostion"));
        // upDateCommonCloth passed in as true comes back as true.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("upDateCommonCloth", false));
    }

    @Test
    public void colourIsRequired() throws Exception {
        BMSelectTeamColorActivity activity = colours();

        // Pressing done with no colour picked shows a toast and keeps the screen open.
        GameTestSupport.clickText(activity, "完成");

        assertTrue(ShadowToast.showedToast("请选择队服颜色"));
        assertFalse(activity.isFinishing());
    }
}
