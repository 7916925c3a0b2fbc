package p07;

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

/** Typing a team name in the search bar lists the teams whose name holds it. */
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
        EditText search = activity.findViewById(R.id.search_edit);
        search.setText("雷霆");
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("雷霆足球俱乐部"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("雷霆足球俱乐部"));
        assertFalse(texts.toString(), texts.contains("晨星足球队"));
    }
}
