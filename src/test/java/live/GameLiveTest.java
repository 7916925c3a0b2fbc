/*
 * Robolectric tests of a game's live page and two of its widgets, each run against a backend that
 * setUp starts and tearDown stops. The first test opens the page with the router's VIEW intent and
 * polls the main looper until the seeded comment and the score are both on screen. The other two
 * tests build a widget directly, feed it models from the small factory helpers, and read back the
 * text of every TextView. setUp puts a signed-in user in AccountManager and initialises the image
 * loader before any view is built.
 */
package live;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.net.ServerConfig;
import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.banma.activity.live.BMGameliveActivity2;
import cn.solnoto.banma.activity.live.model.BMTopPlayer;
import cn.solnoto.banma.activity.live.widget.BMGameBestPlayersView;
import cn.solnoto.banma.activity.live.widget.BMGameVideosView;
import cn.solnoto.banma.activity.match.model.BMPlayer;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.BMVideoModel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live page of a finished game: score line, match, state of the broadcast and the comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class GameLiveTest {

    @Before
    public void setUp() {
        Backend.start(0);
        ServerConfig.getInstance().pointAtServer();
        // The image loader is a process-wide singleton, so it is initialised only when no earlier
        // test in the run has done so.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        BMUser user = new BMUser();
        user.setId("u1");
        AccountManager.getInstance().setUserValue(user);
        AccountManager.getInstance().setSessionId("s1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Polls up to 100 rounds. Each round advances the main looper's clock 50 ms, running whatever
     * falls due, then sleeps 30 ms of real time so work on other threads can progress. It returns
     * without failing after about 3 s of sleep, and the caller's asserts then report the timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheGameAndItsComments() throws Exception {
        // as BMBaseRouter.BMGameliveActivity2ForResult opens banmabang://matchlive
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://matchlive"));
        intent.setClass(RuntimeEnvironment.getApplication(), BMGameliveActivity2.class);
        intent.putExtra("gameId", "g3");
        // The cast selects the String overload of putExtra, since a bare null matches several
        // overloads. The key is then present with a null value.
        intent.putExtra("indexVideoId", (String) null);
        BMGameliveActivity2 activity = Robolectric.buildActivity(BMGameliveActivity2.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // contains on the list's toString matches text inside any one TextView, and both the
        // comment and the score are required because they may arrive separately.
        waitFor(() -> texts(root).toString().contains("精彩比赛，加油！") && texts(root).toString().contains("3:1"));

        String shown = texts(root).toString();
        // The expected text has no comma, so it cannot span the ", " separator of the list's
        // toString and must sit inside one TextView.
        assertTrue(shown, shown.contains("雷霆足球俱乐部 3:1 晨星足球队"));
        assertTrue(shown, shown.contains("城市足球联赛"));
        assertTrue(shown, shown.contains("已结束"));
        assertTrue(shown, shown.contains("精彩比赛，加油！"));
    }

    private static BMTopPlayer top(String type, String name, int value) {
        BMPlayer player = new BMPlayer();
        player.setTrueName(name);
        BMTopPlayer top = new BMTopPlayer();
        top.setPlayer(player);
        top.setType(type);
        top.setTop(value);
        return top;
    }

    @Test
    public void bestPlayersRenderedAgainDropAMissingSide() {
        BMGameBestPlayersView best = new BMGameBestPlayersView(RuntimeEnvironment.getApplication());
        // One entry per side is rendered first, so the second call has stale views to clear.
        best.renderData(Collections.singletonList(top("得分", "李雷", 30)), Collections.singletonList(top("得分", "韩梅", 25)));
        // the same game's data again, now without an away top scorer
        best.renderData(Collections.singletonList(top("得分", "李雷", 32)), Collections.<BMTopPlayer>emptyList());

        String shown = texts(best).toString();
        assertTrue(shown, shown.contains("李雷") && shown.contains("32"));
        // The old away name and its 25 must be gone from every view. The new value 32 does not
        // contain "25", so it cannot satisfy this check by accident.
        assertFalse(shown, shown.contains("韩梅"));
        assertFalse(shown, shown.contains("25"));
    }

    private static BMVideoModel clip(String id, String title) {
        BMVideoModel video = new BMVideoModel();
        video.setVideoId(id);
        video.setTitle(title);
        video.setDuration("00:10");
        return video;
    }

    @Test
    public void goalTabShowsOnlyGoals() {
        BMGameVideosView videos = new BMGameVideosView(RuntimeEnvironment.getApplication());
        // Three clips go in with 1 as the second argument, and only the first clip's title may be
        // shown afterwards.
        videos.renderData(Arrays.asList(clip("v1", "第12分钟 进球"), clip("v2", "开场"), clip("v3", "精彩扑救")), 1, null);

        String shown = LiveTestSupport.texts(videos);
        assertTrue(shown, shown.contains("第12分钟 进球"));
        assertFalse(shown, shown.contains("开场"));
        assertFalse(shown, shown.contains("精彩扑救"));
    }

    /**
     * Collects the text of every TextView under root, root included, in depth-first pre-order.
     * Hidden views are not skipped.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
