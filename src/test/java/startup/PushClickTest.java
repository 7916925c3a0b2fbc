/*
 * Delivers fake notification-click results to MessageReceiver and checks which activity it starts.
 * appRunning makes the ActivityManager shadow report a task with the home screen on top, so the
 * receiver treats the app as running. In that case the link is opened directly as a view intent,
 * with its query parameters turned into extras and a fromPush flag. With no running task the
 * splash screen is started with the link, on a cleared task. A payload without a deeplink, or a
 * delete action, starts nothing.
 */
package startup;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushClickedResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.solnoto.banma.bmpush.receiver.MessageReceiver;
import cn.solnoto.banma.ui.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tapping a push notification opens the deep link it carries. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reports one task whose top and base activity are BMHomeMainActivity in this package.
     */
    private void appRunning() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app.getPackageName(), "cn.solnoto.banma.activity.home.BMHomeMainActivity");
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Wraps the given custom-content JSON in a clicked-type result and passes it to a new
     * receiver.
     */
    private void click(String customContent) {
        new MessageReceiver().onNotificationClickedResult(app,
                new XGPushClickedResult(NotificationAction.clicked.getType(), customContent));
    }

    @Test
    public void clickWhileTheAppRunsOpensTheLink() {
        appRunning();

        click("{\"deeplink\":\"banmabang://teamdetail?teamId=1&fromShare=true\"}");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The query is moved out of the data into extras: teamId stays a string, fromShare becomes
        // a boolean, and fromPush is added.
        assertEquals("banmabang://teamdetail", next.getDataString());
        assertEquals("1", next.getStringExtra("teamId"));
        assertTrue(next.getBooleanExtra("fromShare", false));
        assertTrue(next.getBooleanExtra("fromPush", false));
    }

    @Test
    public void clickWithTheAppClosedStartsItWithTheLink() {
        // No task is set up here, so the app counts as closed.
        click("{\"deeplink\":\"banmabang://teamdetail?teamId=1\"}");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("banmabang://teamdetail?teamId=1", next.getStringExtra("deeplink"));
        assertEquals("1", next.getStringExtra("teamId"));
        // The splash is started with FLAG_ACTIVITY_CLEAR_TASK and receives both the full link and
        // its teamId extra.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void notificationWithoutLinkOrClearedOpensNothing() {
        appRunning();
        click("{\"messageId\":\"m1\"}");
        // A delete action carrying a valid link must not open anything either.
        new MessageReceiver().onNotificationClickedResult(app,
                new XGPushClickedResult(NotificationAction.delete.getType(), "{\"deeplink\":\"banmabang://main\"}"));

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
