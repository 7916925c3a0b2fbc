/*
 * Types a keyword into the team search field and waits for the results from the test backend.
 * Teams whose names contain 足球 must be listed and the basketball team must not.
 */
package teamhome;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.team.BMSearchTeamActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Searching teams by name lists the teams whose names hold the keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTeamTest {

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
    public void findsTeamsByName() throws Exception {
        BMSearchTeamActivity activity = Robolectric.buildActivity(BMSearchTeamActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_edit)).setText("足球");
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("雷霆足球俱乐部"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("雷霆足球俱乐部"));
        // 蓝鲸篮球队 lacks the keyword, so it must be missing from the results.
        assertFalse(texts.toString(), texts.contains("蓝鲸篮球队"));
    }
}
