/*
 * Checks a player's stats screen and share card for u1 in team 1. The refusal for an unknown
 * player and the rating row's tag handling are checked as well. setUp enters 2 goals and 1 assist
 * for g3 over a real HTTP request to Backend.url(), so every test starts with that data in the
 * store. The screens are judged by the texts of their visible views, and a rating row is built and
 * bound by reflection.
 */
package usersocial;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.solnoto.banma.model.BMGameOtherUserRate;
import cn.solnoto.banma.ui.BMGameUserDetailActivity;
import cn.solnoto.banma.ui.BMGameUserShareActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A player's stats in a team (games played, goals and assists, the games) and the share card of them. */
@RunWith(RobolectricTestRunner.class)
public class PlayerStatsTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.login("s1", "u1");
        // the captain enters 2 goals and 1 assist for 张伟 in the finished game 春季对抗赛 (雷霆 3:1 晨星)
        HttpURLConnection events = (HttpURLConnection) new URL(Backend.url()
                + "UpdateBMGameEvents.json?passport=s1&gameId=g3&teamId=1&userId=u1&goal=2&assist=1").openConnection();
        // getResponseCode sends the request and blocks until the answer arrives. A 200 here means
        // the events are stored before any screen opens.
        assertEquals(200, events.getResponseCode());
        events.disconnect();
    }

    @After
    public void tearDown() {
        // The backend stops without settling first.
        Backend.stop();
    }

    @Test
    public void showsTheGamesPlayedTheDataAndTheRatings() throws Exception {
        // the captain marks 张伟 as there and rates him 8, a teammate rates him 6 (the game detail's rating)
        Backend.store().sessions.put("s4", "u4");
        // One rating is sent per passport: s1 is u1's session and s4 was just mapped to u4. The
        // screen therefore sees two raters.
        for (String rating : new String[]{"passport=s1&score=8", "passport=s4&score=6"}) {
            HttpURLConnection rate = (HttpURLConnection) new URL(Backend.url()
                    + "UpdateBMGameUserStats.json?gameId=g3&teamId=1&userId=u1&isParticipate=1&" + rating).openConnection();
            assertEquals(200, rate.getResponseCode());
            rate.disconnect();
        }
        BMGameUserDetailActivity activity = Robolectric.buildActivity(BMGameUserDetailActivity.class,
                new Intent().putExtra("gameId", "").putExtra("teamId", "1").putExtra("userId", "u1")).setup().get();
        // The stats are taken as loaded once the goals label shows.
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("进球"));
        List<String> texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("张伟"));
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        // The "7.0" checked next is (8 + 6) / 2 = 7, shown with one decimal.
        assertTrue(texts.toString(), texts.contains("助攻"));

        // the mean of the two ratings
        assertTrue(texts.toString(), texts.contains("7.0"));
    }

    @Test
    public void shareCardShowsTheDataAndGamesOfTheRange() throws Exception {
        BMGameUserShareActivity activity = Robolectric.buildActivity(BMGameUserShareActivity.class,
                new Intent().putExtra("teamId", "1").putExtra("userId", "u1").putExtra("range", "全部")).setup().get();
        // the games and the user's data come in answers of their own
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).containsAll(java.util.Arrays.asList("雷霆足球俱乐部", "张伟")));
        List<String> texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("张伟"));
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("进球"));

        // a year without games: no game on the card, no data
        BMGameUserShareActivity old = Robolectric.buildActivity(BMGameUserShareActivity.class,
                new Intent().putExtra("teamId", "1").putExtra("userId", "u1").putExtra("range", "2015年度")).setup().get();
        UserTestSupport.waitFor(() -> UserTestSupport.texts(old).contains("张伟"));
        // Absence cannot be waited for, so waitFor runs all 100 rounds. This lets any late answer
        // for the old range land before the texts are read.
        UserTestSupport.waitFor(() -> false);
        texts = UserTestSupport.texts(old);
        assertFalse(texts.toString(), texts.contains("雷霆足球俱乐部"));
        // Both the opponent's name and the goals label must be missing for a range with no games.
        assertFalse(texts.toString(), texts.contains("进球"));
    }

    @Test
    public void anUnknownPlayerShowsTheRefusal() throws Exception {
        // u99 has no entry in the store.
        Robolectric.buildActivity(BMGameUserDetailActivity.class,
                new Intent().putExtra("teamId", "1").putExtra("userId", "u99")).setup();
        UserTestSupport.waitFor(() -> ShadowToast.showedToast("用户不存在"));
        assertTrue(ShadowToast.showedToast("用户不存在"));
    }

    /** The texts a view and its shown children show. */
    private static String shownTexts(View v) {
        // collect skips views that are not visible, along with their children, so hidden leftovers
        // do not count as shown.
        List<String> out = new ArrayList<>();
        UserTestSupport.collect(v, out);
        return out.toString();
    }

    @Test
    public void aRatingRowBoundAgainToARatingWithoutTagsShowsNoTagsOfTheOneBefore() throws Exception {
        // the rating row of the player's ratings (package-private, as its list builds it)
        Constructor<?> make = Class.forName("cn.solnoto.banma.ui.BMTeamUserScoreItemView")
                .getDeclaredConstructor(Context.class);
        // The class is package-private, so its constructor and methods must be made accessible
        // before calling them from this package.
        make.setAccessible(true);
        View row = (View) make.newInstance(RuntimeEnvironment.getApplication());
        Method render = row.getClass().getMethod("renderData", BMGameOtherUserRate.class, boolean.class);
        // getMethod finds renderData, but invoking a method of a non-public class from another
        // package still needs accessibility turned on.
        render.setAccessible(true);
        BMGameOtherUserRate tagged = new BMGameOtherUserRate();
        tagged.createUserName = "陈静";
        tagged.createUserAvatar = "u4.png";
        tagged.score = 8;
        tagged.review = "跑得多";
        tagged.tags = "积极跑位,传球精准";
        render.invoke(row, tagged, true);
        // The first binding shows its tags, which sets up the state the second binding must clear.
        assertTrue(shownTexts(row), shownTexts(row).contains("传球精准"));

        BMGameOtherUserRate plain = new BMGameOtherUserRate();
        plain.createUserName = "王强";
        plain.createUserAvatar = "u3.png";
        plain.score = 6;
        plain.review = "还行";
        plain.tags = "";
        // The same row object is bound again, as a recycled list row would be, this time to a
        // rating without tags.
        render.invoke(row, plain, true);
        assertTrue(shownTexts(row), shownTexts(row).contains("王强"));
        // No tag of the earlier rating may stay visible once the row shows the second rating.
        assertFalse(shownTexts(row), shownTexts(row).contains("传球精准"));
    }
}
