/*
 * Robolectric tests of creating a team vote and voting in it. The first test fills a title and two
 * options, submits, and waits for the create screen to finish. It then opens the detail screen for
 * the new vote and checks an option, then waits for the count text to show one vote. The second
 * test submits incomplete forms and reads the latest toast to see which check refused them.
 */
package teamhome;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.team.BMCreateVoteActivity;
import cn.solnoto.banma.activity.team.BMVoteDetailActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A member starts a team vote; the vote detail lists its options and takes a vote. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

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
    public void startsAVoteAndVotesInIt() throws Exception {
        BMCreateVoteActivity create = Robolectric.buildActivity(BMCreateVoteActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        ((EditText) create.findViewById(R.id.title)).setText("周末聚餐去哪");
        // Option rows are taken by child index: the two options go into children 1 and 2 of
        // option_layout.
        ViewGroup options = create.findViewById(R.id.option_layout);
        ((EditText) options.getChildAt(1).findViewById(R.id.content)).setText("烧烤");
        ((EditText) options.getChildAt(2).findViewById(R.id.content)).setText("火锅");
        // With the title and two options filled, the tap submits, and waitFor returns once the
        // create screen is finishing.
        assertTrue(TeamTestSupport.tap(create, "完成"));
        TeamTestSupport.waitFor(create::isFinishing);
        assertTrue(create.isFinishing());

        // Opened by id v1, the id the test expects the freshly started backend to give its first
        // vote.
        BMVoteDetailActivity detail = Robolectric.buildActivity(BMVoteDetailActivity.class,
                new Intent().putExtra("voteId", "v1")).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(detail).contains("火锅"));
        List<String> texts = TeamTestSupport.texts(detail);
        assertTrue(texts.toString(), texts.contains("周末聚餐去哪"));
        assertTrue(texts.toString(), texts.contains("烧烤"));

        // Checking the box in row 2 casts a vote. The test then waits until a count text of one
        // person appears.
        ViewGroup rows = detail.findViewById(R.id.option_layout);
        ((CheckBox) rows.getChildAt(2).findViewById(R.id.checkbox)).setChecked(true);
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(detail).contains("1人"));
        assertTrue(TeamTestSupport.texts(detail).toString(), TeamTestSupport.texts(detail).contains("1人"));
    }

    @Test
    public void refusesAVoteWithoutOptionsOrTitle() {
        BMCreateVoteActivity create = Robolectric.buildActivity(BMCreateVoteActivity.class,
                new Intent().putExtra("teamId", "1")).setup().get();
        // The tap result is not asserted; only the latest toast is checked. With nothing filled
        // the option message comes first, so options are validated before the title.
        TeamTestSupport.tap(create, "完成");
        assertEquals("请设置选项", ShadowToast.getTextOfLatestToast());

        ViewGroup options = create.findViewById(R.id.option_layout);
        ((EditText) options.getChildAt(1).findViewById(R.id.content)).setText("烧烤");
        // With one option filled the title message follows, so a single option is enough to pass
        // the option check.
        TeamTestSupport.tap(create, "完成");
        assertEquals("请设置标题", ShadowToast.getTextOfLatestToast());
    }
}
