/*
 * Opens the live list in its "myLive" mode as user u2 and scans the visible texts of its window.
 * It checks that one team's game is listed and another team's is not. setUp registers session s2
 * for u2 in the backend store and in the account singleton, so the list request is answered for
 * u2. tearDown stops the backend.
 */
package live;

import android.content.Intent;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.net.ServerConfig;
import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.banma.activity.home.activity.BMLiveListActivity;
import cn.solnoto.bmbase.model.BMUser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "My lives" lists the games of the signed-in user's teams, and not the games of other teams. */
@RunWith(RobolectricTestRunner.class)
public class MyLiveListTest {

    @Before
    public void setUp() {
        Backend.start(0);
        ServerConfig.getInstance().pointAtServer();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        BMUser user = new BMUser();
        user.setId("u2");
        AccountManager.getInstance().setUserValue(user);
        // The store maps session id s2 to user u2; without this entry the passport the app sends
        // would not resolve to u2.
        Backend.store().sessions.put("s2", "u2");
        AccountManager.getInstance().setSessionId("s2");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void listsTheGamesOfMyTeams() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMLiveListActivity.class);
        intent.putExtra("liveType", "myLive");
        BMLiveListActivity activity = Robolectric.buildActivity(BMLiveListActivity.class, intent).setup().get();
        // The list loads asynchronously, so this polls up to 100 rounds of 50 ms looper time plus
        // a 30 ms sleep until the expected team appears. On timeout, the assertTrue below fails
        // and shows the texts.
        for (int i = 0; i < 100 && !texts(activity).toString().contains("蓝鲸篮球队"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }

        String shown = texts(activity).toString();
        assertTrue(shown, shown.contains("蓝鲸篮球队"));
        // The absence check means something only after the wait above, once the list has actually
        // loaded.
        assertFalse(shown, shown.contains("雷霆足球俱乐部"));
    }

    private static List<String> texts(android.app.Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
