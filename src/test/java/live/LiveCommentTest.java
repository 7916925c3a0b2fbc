/*
 * Robolectric tests of a game's live page that cover posting comments and liking teams. Each test
 * opens fresh activities for game g3 against the backend that LiveTestSupport starts with a
 * signed-in user. open() waits only for the seeded comment, so a test that needs anything else on
 * the page polls for it again. Server-side state is checked through LiveRoutes, which the tests
 * both read and write directly, and by opening a second activity that must load that state back.
 */
package live;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;
import cn.solnoto.banma.activity.live.BMGameliveActivity2;
import backend.LiveRoutes;
import cn.solnoto.banma.activity.live.widget.BMGameCommentPage2;
import cn.solnoto.banma.activity.live.widget.BMGameTeamLikeView;

import static org.junit.Assert.assertTrue;

/**
 * The live page of a game: a comment is kept by the server and shown on top; liking a team counts
 * the user among its fans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class LiveCommentTest {

    @Before
    public void setUp() {
        LiveTestSupport.startSignedIn();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Uses the router's matchlive route without an index video extra, and returns once the seeded
     * comment shows.
     */
    private static BMGameliveActivity2 open() {
        // as BMBaseRouter.BMGameliveActivity2ForResult opens banmabang://matchlive
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://matchlive"));
        intent.setClass(RuntimeEnvironment.getApplication(), BMGameliveActivity2.class);
        intent.putExtra("gameId", "g3");
        BMGameliveActivity2 activity = Robolectric.buildActivity(BMGameliveActivity2.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        LiveTestSupport.waitFor(() -> LiveTestSupport.texts(root).contains("精彩比赛，加油！"));
        return activity;
    }

    /**
     * Depth-first search that returns the first view of the given class, the root included, or
     * null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void likingATeamCountsTheUser() {
        BMGameliveActivity2 activity = open();
        BMGameTeamLikeView like = find(activity.getWindow().getDecorView(), BMGameTeamLikeView.class);
        // the teams' likes come in their own reply: their counts show then
        LiveTestSupport.waitFor(() -> LiveTestSupport.texts(like).matches(".*\\d.*"));
        // the like buttons: home on the left, away on the right
        View home = ((ViewGroup) like.getChildAt(0)).getChildAt(0);
        home.performClick();
        // Clicking home is recorded on the server once u1 appears among the likers kept for game
        // g3 under team id "3".
        LiveTestSupport.waitFor(() -> LiveRoutes.likersOf("g3", "3").contains("u1"));
        assertTrue(LiveRoutes.likersOf("g3", "3").contains("u1"));
        // The button must also show as selected in the page that made the click.
        assertTrue(home.isSelected());

        // A fresh activity must read the like back from the server. Clicking again withdraws it
        // and leaves team "3" with no likers.
        BMGameliveActivity2 again = open();
        BMGameTeamLikeView shown = find(again.getWindow().getDecorView(), BMGameTeamLikeView.class);
        View homeAgain = ((ViewGroup) shown.getChildAt(0)).getChildAt(0);
        // the likes come in their own reply, which may land after the comments
        LiveTestSupport.waitFor(homeAgain::isSelected);
        assertTrue(homeAgain.isSelected());
        homeAgain.performClick();
        LiveTestSupport.waitFor(() -> LiveRoutes.likersOf("g3", "3").isEmpty());
        assertTrue(LiveRoutes.likersOf("g3", "3").isEmpty());
    }

    @Test
    public void aTeamWithAHundredAndFiftyThousandLikesShowsFifteenWan() {
        // A first page is opened before the likers are added, and only the page opened afterwards
        // is checked.
        open();
        // 150000 fans like the home team: its count reads 15万
        for (int i = 0; i < 150000; i++) {
            // Adds 150000 distinct ids, fan0 to fan149999, to the collection LiveRoutes returns.
            // At ten thousand per 万, 150000 / 10000 = 15, which gives 15万.
            LiveRoutes.likersOf("g3", "3").add("fan" + i);
        }
        BMGameliveActivity2 activity = open();
        BMGameTeamLikeView like = find(activity.getWindow().getDecorView(), BMGameTeamLikeView.class);
        LiveTestSupport.waitFor(() -> LiveTestSupport.texts(like).matches(".*\\d.*"));
        assertTrue(LiveTestSupport.texts(like), LiveTestSupport.texts(like).contains("15万"));
    }

    private static BMGameCommentPage2 page(View view) {
        if (view instanceof BMGameCommentPage2) {
            return (BMGameCommentPage2) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BMGameCommentPage2 found = page(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void postedCommentIsShownAndKept() {
        BMGameliveActivity2 activity = open();
        View root = activity.getWindow().getDecorView();
        // the comment input dialog hands its text to the page
        page(root).onCommit("好球！", null);
        LiveTestSupport.waitFor(() -> LiveTestSupport.texts(root).contains("好球！"));
        assertTrue(LiveTestSupport.texts(root), LiveTestSupport.texts(root).contains("好球！"));

        BMGameliveActivity2 again = open();
        // This check comes straight after open(), which waits only for the seeded comment, so the
        // posted comment must arrive in that same load.
        assertTrue(LiveTestSupport.texts(again.getWindow().getDecorView()).contains("好球！"));
    }

    @Test
    public void emptyCommentIsRefused() {
        BMGameliveActivity2 activity = open();
        // A comment of a single space must be refused like an empty one and shown as a toast.
        page(activity.getWindow().getDecorView()).onCommit(" ", null);
        assertTrue(LiveTestSupport.toastShown("评论内容不能为空"));
    }
}
