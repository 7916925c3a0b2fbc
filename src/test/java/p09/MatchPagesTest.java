package p09;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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

import backend.Backend;
import cn.solnoto.banma.activity.match.BMMatchDetailActivity;
import cn.solnoto.banma.activity.match.view.BMMatchDetailPage0;
import cn.solnoto.banma.activity.match.view.BMMatchDetailPage1;
import cn.solnoto.banma.activity.match.view.BMMatchDetailPage2;
import cn.solnoto.banma.activity.match.view.BMMatchDetailPage3;
import cn.solnoto.banma.activity.match.view.BMMatchDetailPage4;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tabs of a match: the home page (sponsors, related matches), the entered teams, the schedule,
 * the standings and the player rankings.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchPagesTest {

    @Before
    public void setUp() {
        MatchTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The texts of the match's tab once they hold the text, the tab laid out as on a phone. */
    private static List<String> tab(String matchId, int index, Class<? extends View> page, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMMatchDetailActivity.class).putExtra("matchId", matchId);
        BMMatchDetailActivity activity = Robolectric.buildActivity(BMMatchDetailActivity.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(index, false);
        List<List<String>> shown = new ArrayList<>();
        MatchTestSupport.waitFor(() -> {
            // the pages post their rendering with delays
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (page.isInstance(child)) {
                    child.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
                    child.layout(0, 0, 1080, 3000);
                    shown.add(0, texts(child, new ArrayList<String>()));
                    return shown.get(0).contains(text);
                }
            }
            return false;
        });
        return shown.get(0);
    }

    @Test
    public void homePageShowsSponsorsAndRelatedMatches() {
        List<String> texts = tab("m1", 0, BMMatchDetailPage0.class, "赞助商");
        assertTrue(texts.toString(), texts.contains("晨光体育"));
        assertTrue(texts.toString(), texts.contains("相关赛事"));
        assertTrue(texts.toString(), texts.contains("春季篮球杯"));
    }

    @Test
    public void homePageShowsTheVideosOfTheMatchGames() {
        List<String> texts = tab("m1", 0, BMMatchDetailPage0.class, "赛事集锦");
        assertTrue(texts.toString(), texts.contains("晨星足球队 精彩进球集锦"));
        assertTrue(texts.toString(), texts.contains("春季对抗赛 全场回放"));
        // a training video of another team is no match video
        assertFalse(texts.toString(), texts.contains("篮球基本功：运球训练"));
    }

    @Test
    public void teamsTabListsTheEnteredTeams() {
        List<String> texts = tab("m1", 1, BMMatchDetailPage1.class, "参赛球队");
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("雷霆足球俱乐部"));
        assertFalse(texts.toString(), texts.contains("蓝鲸篮球队"));
    }

    @Test
    public void scheduleShowsTheRoundsGames() {
        List<String> texts = tab("m1", 2, BMMatchDetailPage2.class, "雷霆足球俱乐部");
        assertTrue(texts.toString(), texts.contains("第1轮"));
        // the game played (3 - 1) and the one to come
        assertTrue(texts.toString(), texts.contains("3 - 1"));
        assertTrue(texts.toString(), texts.contains("VS"));
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
    }

    @Test
    public void standingsRankTheTeamsByPoints() {
        List<String> texts = tab("m1", 3, BMMatchDetailPage3.class, "积分");
        // 晨星 12 wins (36 points) above 雷霆 10 wins (30 points)
        int first = texts.indexOf("晨星足球队");
        int second = texts.indexOf("雷霆足球俱乐部");
        assertTrue(texts.toString(), first >= 0 && first < second);
        assertTrue(texts.toString(), texts.contains("36"));
        assertTrue(texts.toString(), texts.contains("30"));
    }

    @Test
    public void basketballStandingsShowPointsPerGame() {
        List<String> texts = tab("m2", 3, BMMatchDetailPage3.class, "积分");
        assertTrue(texts.toString(), texts.contains("场均得/失"));
        assertTrue(texts.toString(), texts.contains("蓝鲸篮球队"));
    }

    @Test
    public void rankingsOfferTheSportsStatsAndListNoOneWithoutGoals() {
        List<String> texts = tab("m1", 4, BMMatchDetailPage4.class, "得分");
        assertTrue(texts.toString(), texts.contains("助攻"));
        assertTrue(texts.toString(), texts.contains("没有更多了"));
        assertFalse(texts.toString(), texts.contains("张伟"));
    }
}
