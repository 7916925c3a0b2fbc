/*
 * Checks three routes into the message centre against the local backend, signed in as u1. Two of
 * the tests first create data by calling UserRoutes.route directly with another user's session,
 * then open a screen with Robolectric and wait for its texts. withText and tap find a label, climb
 * to its nearest clickable ancestor, click it and return the intent that the click started. The
 * read check asks the route for the join messages itself instead of reading the screen.
 */
package usersocial;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.UserRoutes;
import cn.solnoto.banma.activity.message.activity.BMMainMessageActivity;
import cn.solnoto.banma.activity.message.activity.BMMarketMessageActivity;
import cn.solnoto.banma.activity.message.activity.BMMyUserMessageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message lists of the message centre: 与我相关 lists who followed the user and a message opens the fans list;
 * the join messages (球员市场) list a team's invitation and 一键已读 marks it read.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMessageTest {

    @Before
    public void setUp() {
        UserTestSupport.startBackend();
        UserTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; partial
     * matches don't count. Hidden views are searched too, unlike UserTestSupport.texts.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent tap(android.app.Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        // Labels are often not clickable themselves, so the walk climbs to the row that is. When
        // withText finds nothing, view is null and the loop throws NullPointerException, which
        // fails the test.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The started intent is taken off Robolectric's queue, so a later call returns the next
        // one, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsNewFansAndOpensThem() throws Exception {
        // 李娜 (u2) follows 张伟 on her phone
        Backend.store().sessions.put("s2", "u2");
        // The session entry lets the route call below act as u2. The call goes straight to the
        // store before any screen exists, so the follow is already recorded when the centre loads.
        Map<String, String> p = new HashMap<>();
        p.put("passport", "s2");
        p.put("userIds", "u1|");
        UserRoutes.route("AddMyFollowedUsers.json", p, Backend.store());

        BMMainMessageActivity centre = UserTestSupport.tracked(Robolectric.buildActivity(BMMainMessageActivity.class).setup().get());
        UserTestSupport.waitFor(() -> UserTestSupport.texts(centre).contains("与我相关"));
        // The centre's tile for the user's own messages must start the myusermessage link, and the
        // next screen is built from that same intent.
        Intent open = tap(centre, "与我相关");
        assertNotNull(open);
        assertEquals("banmabang://myusermessage", open.getDataString());

        BMMyUserMessageActivity activity = UserTestSupport.tracked(Robolectric.buildActivity(BMMyUserMessageActivity.class, open).setup().get());
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("李娜"));
        List<String> texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("李娜"));
        assertTrue(texts.toString(), texts.contains("关注了你"));

        // Tapping the follower's name must open the fans list link rather than the follower's
        // profile.
        Intent fans = tap(activity, "李娜");
        assertNotNull(fans);
        assertEquals("banmabang://userfavor", fans.getDataString());
    }

    @Test
    public void aTeamsInvitationIsListedAndMarkedRead() throws Exception {
        // 李娜 (u2), who leads 蓝鲸篮球队, invites 张伟 into it
        Backend.store().sessions.put("s2", "u2");
        // The invitation into team 2, from u2 to u1, is created through the route without the app,
        // just as the follow is in the test above.
        Map<String, String> p = new HashMap<>();
        p.put("passport", "s2");
        p.put("teamId", "2");
        p.put("playerUserId", "u1");
        p.put("status", "1");
        UserRoutes.route("BMTeamInviteBMUser.json", p, Backend.store());

        BMMarketMessageActivity activity = UserTestSupport.tracked(Robolectric.buildActivity(BMMarketMessageActivity.class).setup().get());
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("蓝鲸篮球队邀请你加入球队"));
        assertTrue(UserTestSupport.texts(activity).toString(), UserTestSupport.texts(activity).contains("入队邀请"));

        // The read check uses u1's passport s1, so it sees the backend's state rather than what
        // the screen shows.
        Map<String, String> mine = new HashMap<>();
        mine.put("passport", "s1");
        tap(activity, "一键已读");
        // Waits until the first join message carries alreadyRead, which requires the tap's request
        // to have reached the backend.
        UserTestSupport.waitFor(() -> Boolean.TRUE.equals(first(mine).get("alreadyRead")));
        assertEquals(Boolean.TRUE, first(mine).get("alreadyRead"));
    }

    @Test
    public void joinMessagesOpenTheJoinMessagesList() throws Exception {
        BMMainMessageActivity centre = UserTestSupport.tracked(Robolectric.buildActivity(BMMainMessageActivity.class).setup().get());
        UserTestSupport.waitFor(() -> UserTestSupport.texts(centre).contains("入队消息"));
        Intent open = tap(centre, "入队消息");
        assertEquals("banmabang://joinmessage", open.getDataString());
        // the manifest sends the link to the join messages list
        assertEquals(BMMarketMessageActivity.class.getName(),
                centre.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> first(Map<String, String> p) {
        // Asks the join message route directly. get(0) on an empty msgList throws
        // IndexOutOfBoundsException, so the invitation must come first in the list.
        Map<String, Object> answer = (Map<String, Object>) UserRoutes.route("GetBMJoinTeamMessage.json", p, Backend.store());
        return ((List<Map<String, Object>>) answer.get("msgList")).get(0);
    }
}
