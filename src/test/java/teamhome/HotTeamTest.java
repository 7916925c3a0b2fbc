/*
 * Opens the hot-team ranking screen against the test backend's seeded teams and checks the names
 * it shows. Football teams must appear and the basketball team must not, both when the sport and
 * city come as extras and when the screen is opened from a bare link. A last test opens the
 * ranking explanation dialog from its label.
 */
package teamhome;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.ui.BMHotTeamActivity2;

import android.app.Dialog;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The hot-team ranking lists the teams of the chosen sport. */
@RunWith(RobolectricTestRunner.class)
public class HotTeamTest {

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
    public void ranksTheTeamsOfOneSport() throws Exception {
        Intent intent = new Intent().putExtra("sportType", "足球").putExtra("cityId", "110100");
        BMHotTeamActivity2 activity = Robolectric.buildActivity(BMHotTeamActivity2.class, intent).setup().get();
        // The wait is on one football team's name; the assertions after it then read the loaded
        // list.
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("雷霆足球俱乐部"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("雷霆足球俱乐部"));
        // 蓝鲸篮球队 is a basketball team, so its absence shows the list is filtered by sport.
        assertFalse(texts.toString(), texts.contains("蓝鲸篮球队"));
    }

    @Test
    public void opensFromALinkWithoutParameters() throws Exception {
        // banmabang://hotteam alone, as a link opens it: the football ranking of the default city
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://hotteam"));
        BMHotTeamActivity2 activity = Robolectric.buildActivity(BMHotTeamActivity2.class, intent).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("雷霆足球俱乐部"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertFalse(texts.toString(), texts.contains("蓝鲸篮球队"));
    }

    @Test
    public void explainsTheRankingOnRequest() throws Exception {
        Intent intent = new Intent().putExtra("sportType", "足球").putExtra("cityId", "110100");
        BMHotTeamActivity2 activity = Robolectric.buildActivity(BMHotTeamActivity2.class, intent).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("雷霆足球俱乐部"));

        assertTrue(TeamTestSupport.tap(activity, "同城排行说明"));
        // The dialog opened by the tap is taken as the latest one Robolectric recorded.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The dialog's title reads 同城排名说明, which is worded differently from the 同城排行说明 label that
        // was tapped.
        assertTrue(TeamTestSupport.withText(help.getWindow().getDecorView(), "同城排名说明") != null);
    }
}
