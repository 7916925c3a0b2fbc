/*
 * Exercises the team form's picker screens one by one: built-in logo, team type with sport, and
 * cloth colours. Each picker is built directly, or from the intent the form started. The tests
 * check its refusals shown as toasts, and the result it sets before finishing. The backend and
 * login are prepared as in the other team tests.
 */
package teamhome;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.solnoto.banma.activity.team.BMChooseDefaultTeamLogoActivity;
import cn.solnoto.banma.activity.team.BMTeamClothColorActivity;
import cn.solnoto.banma.activity.team.BMTeamTypeActivity;
import cn.solnoto.banma.activity.team.CreateTeamActivity;
import cn.solnoto.banma.home.R;

import static teamhome.TeamTestSupport.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pickers of the team form: default logo, team type and sport, cloth colours (opened from the form). */
@RunWith(RobolectricTestRunner.class)
public class TeamFormPickersTest {

    @Before
    public void setUp() {
        TeamTestSupport.startBackend();
        TeamTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aDefaultLogoReturnsItsIndex() {
        BMChooseDefaultTeamLogoActivity activity = Robolectric.buildActivity(BMChooseDefaultTeamLogoActivity.class).setup().get();
        // Logo index is zero-based: the third tile, logo_3, returns 2.
        activity.findViewById(R.id.logo_3).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("index", -1));
    }

    @Test
    public void theTypePickerNeedsATeamTypeAndReturnsTypeAndSport() {
        // Empty type and sport mean nothing is preselected; with `hideSportType` false the sport
        // list is on screen.
        Intent intent = new Intent().putExtra("teamType", "").putExtra("gameType", "").putExtra("hideSportType", false);
        BMTeamTypeActivity activity = Robolectric.buildActivity(BMTeamTypeActivity.class, intent).setup().get();
        ListView list = first(activity.getWindow().getDecorView(), ListView.class);
        // Clicking list position 2 picks the sport; this is where the 篮球 in the result comes from.
        list.performItemClick(null, 2, 0);
        TeamTestSupport.tap(activity, "完成");
        assertEquals("请选择球队属性", ShadowToast.getTextOfLatestToast());
        // Without a team type the picker refuses to finish.
        assertFalse(activity.isFinishing());

        // The tile div_02 is the one that gives team type 企业.
        activity.findViewById(R.id.div_02).performClick();
        TeamTestSupport.tap(activity, "完成");
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("企业", result.getStringExtra("teamType"));
        assertEquals("篮球", result.getStringExtra("gameType"));
    }

    @Test
    public void theFormOpensTheColourPickerWhichReturnsTheColours() {
        CreateTeamActivity form = Robolectric.buildActivity(CreateTeamActivity.class).setup().get();
        form.findViewById(R.id.cloth).performClick();
        // Before a team type is chosen, the colour button only shows a toast and starts nothing.
        assertEquals("请先选择类型", ShadowToast.getTextOfLatestToast());
        form.onActivityResult(CreateTeamActivity.INPUT_TEAM_TYPE_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("teamType", "业余").putExtra("gameType", "足球"));
        form.findViewById(R.id.cloth).performClick();
        Intent open = shadowOf(form).getNextStartedActivity();
        // The started intent is resolved through the package manager to prove it reaches the
        // colour picker.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
        assertEquals(BMTeamClothColorActivity.class.getName(), target.activityInfo.name);

        BMTeamClothColorActivity picker = Robolectric.buildActivity(BMTeamClothColorActivity.class, open).setup().get();
        TeamTestSupport.tap(picker, "完成");
        // Finishing with no colour picked is refused with a toast.
        assertEquals("至少选择一种颜色", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.div_03).performClick();
        picker.findViewById(R.id.div_01).performClick();
        TeamTestSupport.tap(picker, "完成");
        assertTrue(picker.isFinishing());
        // The tiles were tapped as 3 then 1, yet the result is "1|3|", so codes come back in
        // ascending order, not tap order.
        assertEquals("1|3|", shadowOf(picker).getResultIntent().getStringExtra("color"));
    }

}
