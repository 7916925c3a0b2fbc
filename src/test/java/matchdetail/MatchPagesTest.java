/*
 * Robolectric tests of the five tabs of the match detail screen, each of which is a page inside a
 * ViewPager. A test opens a match, jumps the pager to a tab index, and polls until that page,
 * found by its class, shows an expected text. It then asserts on the flat list of visible texts in
 * tree order. Many assertions read a value at a fixed offset after a team or player name, so they
 * depend on the order of views within a row. The cup tabs of m3 also need the pager's private
 * mIsStage flag to be set first, and it is read by reflection.
 */
package matchdetail;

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
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.match.BMMatchDetailActivity;
import cn.solnoto.banma.activity.match.view.BMMatchDetailPage0;
import cn.solnoto.banma.activity.match.view.BMMatchDetailPage1;
import cn.solnoto.banma.activity.match.view.BMMatchDetailPage2;
import cn.solnoto.banma.activity.match.view.BMMatchDetailPage3;
import cn.solnoto.banma.activity.match.view.BMMatchDetailPage4;
import cn.solnoto.banma.activity.match.view.BMMatchDetailPage2Stage;
import cn.solnoto.banma.activity.match.view.BMMatchDetailPage3Stage;
import cn.solnoto.banma.activity.match.view.BMMatchScrollViewPager;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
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

    /**
     * Pre-order walk that collects visible text only. A view that is not VISIBLE is skipped
     * together with its whole subtree, unlike MatchTestSupport.texts, and a TextView's own
     * children are never searched.
     */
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

    private static BMMatchDetailActivity open(String matchId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMMatchDetailActivity.class).putExtra("matchId", matchId);
        // visible() makes the activity's window visible on top of setup(), so the pages lay out
        // and post their work as they would on screen.
        return Robolectric.buildActivity(BMMatchDetailActivity.class, intent).setup().visible().get();
    }

    /** The texts of the match's tab once they hold the text, the tab laid out as on a phone. */
    private static List<String> tab(String matchId, int index, Class<? extends View> page, String text) {
        return tab(open(matchId), index, page, text);
    }

    /** The tab of a cup played in stages, opened once the screen knows the stages (as a user would, later). */
    private static List<String> cupTab(int index, Class<? extends View> page, String text) {
        return tab(openCup(), index, page, text);
    }

    private static BMMatchDetailActivity openCup() {
        // m3 is the cup played in stages. Until the pager's mIsStage flag turns true, the stage
        // page classes are not the ones in the pager.
        BMMatchDetailActivity activity = open("m3");
        MatchTestSupport.waitFor(() -> {
            try {
                // The field is private, so it is read reflectively. A missing or renamed field
                // fails at once as an AssertionError instead of timing out.
                java.lang.reflect.Field stage = BMMatchScrollViewPager.class.getDeclaredField("mIsStage");
                stage.setAccessible(true);
                return stage.getBoolean(activity.findViewById(R.id.viewPager));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        return activity;
    }

    private static List<String> tab(BMMatchDetailActivity activity, int index, Class<? extends View> page, String text) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Passing smoothScroll false jumps straight to the tab, so the page is created without
        // waiting out an animation.
        pager.setCurrentItem(index, false);
        // A lambda cannot assign a local variable, so snapshots go into this list. Each poll
        // inserts at index 0, which means get(0) is always the latest snapshot, the one that
        // contained the text.
        List<List<String>> shown = new ArrayList<>();
        MatchTestSupport.waitFor(() -> {
            // the pages post their rendering with delays
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The page is found by class rather than by position, because a ViewPager's children
            // are not kept in tab order.
            View child = page(pager, page);
            if (child != null) {
                // The 3000 px height lets long pages lay out their lower rows; anything below that
                // height is not created or read.
                child.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
                child.layout(0, 0, 1080, 3000);
                shown.add(0, texts(child, new ArrayList<String>()));
                return shown.get(0).contains(text);
            }
            return false;
        });
        return shown.get(0);
    }

    // The innermost tappable view that shows the text
    private static View tappable(View view, String text) {
        // Children are searched before the view itself, so the deepest clickable view wins over an
        // ancestor that contains the same text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // A match needs both a click listener and the text somewhere among its own visible texts,
        // its descendants included.
        return view.hasOnClickListeners() && texts(view, new ArrayList<String>()).contains(text) ? view : null;
    }

    private static <T extends View> T page(ViewGroup pager, Class<T> page) {
        // Only direct children are checked, and the first instance of the class is returned, or
        // null if there is none.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (page.isInstance(pager.getChildAt(i))) {
                return page.cast(pager.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void homePageShowsSponsorsAndRelatedMatches() {
        // The test waits for the related match's name, then checks the sponsor and the section
        // heading in that same snapshot.
        List<String> texts = tab("m1", 0, BMMatchDetailPage0.class, "春季篮球杯");
        assertTrue(texts.toString(), texts.contains("晨光体育"));
        assertTrue(texts.toString(), texts.contains("相关赛事"));
        assertTrue(texts.toString(), texts.contains("春季篮球杯"));
        // a league still being played has no champion yet
        assertFalse(texts.toString(), texts.contains("冠军球队"));
    }

    @Test
    public void finishedCupHomePageShowsTheChampionAndTheBestShooter() {
        List<String> texts = cupTab(0, BMMatchDetailPage0.class, "5/3");
        // The champion's name must appear after the champion heading, not merely somewhere on the
        // page.
        int champion = texts.indexOf("冠军球队");
        assertTrue(texts.toString(), champion >= 0 && texts.subList(champion, texts.size()).contains("晨星足球队"));
        // goals scored / conceded of the champion over the cup, and the shooter with his goals
        assertTrue(texts.toString(), texts.contains("5/3"));
        assertTrue(texts.toString(), texts.contains("张伟"));
        assertTrue(texts.toString(), texts.contains("3"));
    }

    @Test
    public void cupScheduleListsTheRoundsOfEveryStageAndOpensOnTheFinal() {
        // The test waits for the final's score 3 - 1, which is what shows when the schedule opens
        // on the final.
        List<String> texts = cupTab(2, BMMatchDetailPage2Stage.class, "3 - 1");
        assertTrue(texts.toString(), texts.contains("小组赛 第1轮"));
        assertTrue(texts.toString(), texts.contains("淘汰赛 第1轮"));
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("雷霆足球俱乐部"));
        // the group game (2 - 2) belongs to the other round
        assertFalse(texts.toString(), texts.contains("2 - 2"));
    }

    @Test
    public void cupStandingsShowTheKnockoutBracketAndTheGroupTable() {
        List<String> bracket = cupTab(3, BMMatchDetailPage3Stage.class, "雷霆足球俱乐部");
        assertTrue(bracket.toString(), bracket.contains("小组赛"));
        assertTrue(bracket.toString(), bracket.contains("淘汰赛"));
        // the final, home 晨星 3, away 雷霆 1
        int home = bracket.indexOf("晨星足球队");
        assertTrue(bracket.toString(), home >= 0 && "3".equals(bracket.get(home + 1)));
        assertTrue(bracket.toString(), "1".equals(bracket.get(bracket.indexOf("雷霆足球俱乐部") + 1)));
    }

    @Test
    public void cupStandingsOfTheGroupStageListTheGroupsTable() {
        BMMatchDetailActivity activity = openCup();
        // This reaches the stage standings page with its data loaded before the inner pager is
        // touched.
        tab(activity, 3, BMMatchDetailPage3Stage.class, "雷霆足球俱乐部");
        // the page renders its current stage once more 300 ms after the data lands; a user turns to A组 later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        BMMatchDetailPage3Stage standings = page((ViewGroup) activity.findViewById(R.id.viewPager), BMMatchDetailPage3Stage.class);
        // The inner pager of the standings page holds one page per stage, and index 0 is the group
        // stage.
        page(standings, ViewPager.class).setCurrentItem(0, false);
        List<String> texts = tab(activity, 3, BMMatchDetailPage3Stage.class, "A组");
        // both teams drew their group game (2 - 2): one point each
        List<String> table = texts.subList(texts.indexOf("A组"), texts.indexOf("第1轮"));
        assertEquals(Arrays.asList("1", "晨星足球队", "1", "0/1/0", "2/2", "1"),
                table.subList(table.indexOf("晨星足球队") - 1, table.indexOf("晨星足球队") + 5));
        assertEquals(Arrays.asList("2", "雷霆足球俱乐部", "1", "0/1/0", "2/2", "1"),
                table.subList(table.indexOf("雷霆足球俱乐部") - 1, table.indexOf("雷霆足球俱乐部") + 5));
    }

    @Test
    public void homePageShowsTheVideosOfTheMatchGames() {
        // the highlights of the league's game played (g4)
        List<String> texts = tab("m1", 0, BMMatchDetailPage0.class, "城市足球联赛 第1轮 精彩集锦");
        assertTrue(texts.toString(), texts.contains("城市足球联赛 第1轮 精彩集锦"));
        // a video of a team's own game, or of another team's training, is no match video
        assertFalse(texts.toString(), texts.contains("春季对抗赛 全场回放"));
        assertFalse(texts.toString(), texts.contains("晨星足球队 精彩进球集锦"));
        assertFalse(texts.toString(), texts.contains("篮球基本功：运球训练"));
    }

    @Test
    public void aMatchVideoOpensThatVideo() {
        BMMatchDetailActivity activity = open("m1");
        tab(activity, 0, BMMatchDetailPage0.class, "城市足球联赛 第1轮 精彩集锦");
        // Tapping the video's row should start an activity, and its intent is read back from the
        // activity's shadow.
        tappable(activity.findViewById(R.id.viewPager), "城市足球联赛 第1轮 精彩集锦").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("banmabang://videodetail", started.getDataString());
        // The intent carries the id of the g4 highlights video.
        assertEquals("v4", started.getStringExtra("videoId"));
    }

    @Test
    public void teamsTabListsTheEnteredTeams() {
        List<String> texts = tab("m1", 1, BMMatchDetailPage1.class, "雷霆足球俱乐部");
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("雷霆足球俱乐部"));
        // A team that has not entered m1 must not be listed.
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
        // The test waits for 1/3, the losing side's goals, so that both rows have been rendered.
        List<String> texts = tab("m1", 3, BMMatchDetailPage3.class, "1/3");
        // the league's game played: 雷霆 beat 晨星 3 - 1 (3 points to 0), not the teams' all-time records
        int first = texts.indexOf("雷霆足球俱乐部");
        int second = texts.indexOf("晨星足球队");
        assertTrue(texts.toString(), first >= 0 && first < second);
        // Counting from a team's name, +2 is W/D/L and +3 is goals for/against. The 3 - 1 win
        // gives the winner 1/0/0 and 3/1, and the loser 1/3.
        assertEquals(texts.toString(), "1/0/0", texts.get(first + 2));
        assertEquals(texts.toString(), "3/1", texts.get(first + 3));
        assertEquals(texts.toString(), "1/3", texts.get(second + 3));
    }

    @Test
    public void basketballStandingsShowPointsPerGame() {
        List<String> texts = tab("m2", 3, BMMatchDetailPage3.class, "蓝鲸篮球队");
        assertTrue(texts.toString(), texts.contains("场均得/失"));
        assertTrue(texts.toString(), texts.contains("蓝鲸篮球队"));
    }

    @Test
    public void rankingsOfferTheSportsStatsAndListNoOneWithoutGoals() {
        // The test waits for the end-of-list text, then checks that no scorer is listed, since m1
        // starts with no recorded goals.
        List<String> texts = tab("m1", 4, BMMatchDetailPage4.class, "没有更多了");
        assertTrue(texts.toString(), texts.contains("助攻"));
        assertTrue(texts.toString(), texts.contains("没有更多了"));
        assertFalse(texts.toString(), texts.contains("张伟"));
    }

    @Test
    public void rankingsCountTheGoalsAssistsAndCardsOfTheMatchGames() {
        // the timeline of the league's game played (g4): 张伟 scores twice (陈静 assisting once, a penalty), 王强 is booked
        java.util.Map<String, Object> game = Backend.store().games.get("g4");
        game.put("gameEvent", new ArrayList<Object>(Arrays.asList(
                backend.Store.mapOf("type", "goal", "time", 10, "teamId", "1", "playerId", "u1", "userName", "张伟", "otherPlayerId", "u4", "otherName", "陈静"),
                backend.Store.mapOf("type", "yellow", "time", 30, "teamId", "3", "playerId", "u3", "userName", "王强"),
                backend.Store.mapOf("type", "penalty", "time", 80, "teamId", "1", "playerId", "u1", "userName", "张伟"))));
        BMMatchDetailActivity activity = open("m1");
        List<String> goals = tab(activity, 4, BMMatchDetailPage4.class, "张伟");
        // Counting from the player's name, +2 is the goals column. The goal at 10 and the penalty
        // at 80 make 2, with 1 of them a penalty, shown as 2(1).
        assertEquals("2(1)", goals.get(goals.indexOf("张伟") + 2));
        // The assist is counted separately, so the assisting player does not appear among the
        // scorers.
        assertFalse(goals.toString(), goals.contains("陈静"));

        // Tapping the stat switch reloads the page, and tab() waits again until the assisting
        // player shows.
        tappable(activity.findViewById(R.id.viewPager), "助攻").performClick();
        List<String> assists = tab(activity, 4, BMMatchDetailPage4.class, "陈静");
        assertFalse(assists.toString(), assists.contains("张伟"));

        // The red and yellow card stat is chosen the same way, through its tappable label.
        tappable(activity.findViewById(R.id.viewPager), "红黄").performClick();
        List<String> cards = tab(activity, 4, BMMatchDetailPage4.class, "王强");
        // no red, one yellow
        assertEquals(Arrays.asList("王强", "0", "1"), cards.subList(cards.indexOf("王强"), cards.indexOf("王强") + 3));
    }
}
