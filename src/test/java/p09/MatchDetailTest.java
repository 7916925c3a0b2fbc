package p09;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.solnoto.banma.activity.match.BMMatchDetailActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;

/** Match detail: the header shows the match and the page view is counted. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsTheMatchAndCountsTheView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMMatchDetailActivity.class).putExtra("matchId", "m1");
        BMMatchDetailActivity activity = Robolectric.buildActivity(BMMatchDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        MatchTestSupport.waitFor(() -> shows(root, "城市足球联赛"));
        MatchTestSupport.waitFor(() -> backend.PartRoutes09.views("m1") == 1);
        assertEquals("收藏", ((TextView) activity.findViewById(R.id.mark)).getText().toString());
    }
}
