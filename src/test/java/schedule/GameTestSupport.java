package schedule;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.EventStats;
import app.net.ServerConfig;
import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.bmbase.model.BMUser;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;
import static run.AppRun.runLooper;

/** What the schedule tests share: the stand-in backend, a signed-in user and waiting for replies. */
final class GameTestSupport {

    private GameTestSupport() {
    }

    static void startBackend() {
        Backend.start(0);
        ServerConfig.getInstance().pointAtServer();
    }

    /** Lets the replies still under way land in this test (not in the next one), then stops the backend. */
    static void stopBackend() throws InterruptedException {
        settle();
        Backend.stop();
    }

    /** A signed-in user who has agreed to the terms, so the app has set up its SDKs (image loading among them). */
    static void login(String session, String userId) {
        BMUser user = new BMUser();
        user.setId(userId);
        AccountManager.getInstance().setUserValue(user);
        AccountManager.getInstance().setSessionId(session);
        EventStats.putBoolean("scheme", "agree", true);
        // The app sets up its SDKs only in its main process, named after the application id
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                cn.solnoto.banma.BuildConfig.APPLICATION_ID, android.os.Process.myPid(), null)));
        BMApplication.getInstance().initThirdSDK();
    }

    /** Lets the main looper run, with short real pauses so replies from the backend land. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            runLooper(50);
            Thread.sleep(30);
        }
        runLooper(0);
    }

    /** Clicks the visible text view that shows exactly this text. */
    static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        if (view == null) {
            throw new AssertionError("no view shows " + text + ": " + texts(activity));
        }
        // a label inside a clickable row or button: the click goes to the view that listens
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first visible text field of the screen. */
    static EditText findEditText(Activity activity) {
        return (EditText) find(activity.getWindow().getDecorView(), v -> v instanceof EditText);
    }

    /** The first visible view of that class on the screen. */
    static <T extends View> T find(Activity activity, Class<T> type) {
        return type.cast(find(activity.getWindow().getDecorView(), type::isInstance));
    }

    /** Picks an item of the list in the dialog shown last. */
    static void clickDialogItem(String text) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** The first visible view under the view that passes the test, or null. */
    static View find(View view, java.util.function.Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets replies that change nothing visible land (about a second). */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            runLooper(50);
            Thread.sleep(30);
        }
        runLooper(0);
    }

    /** The texts of the visible text views of the screen. */
    static List<String> texts(Activity activity) {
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
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
