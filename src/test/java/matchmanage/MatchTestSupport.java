package matchmanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.net.ServerConfig;
import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.bmbase.model.BMUser;
import static run.AppRun.runLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the match management tests share: the stand-in backend, a signed-in user and waiting for replies. */
final class MatchTestSupport {

    private MatchTestSupport() {
    }

    static void startBackend() {
        Backend.start(0);
        ServerConfig.getInstance().pointAtServer();
        // The app sets up its image loader once the user agreed to the privacy terms; a test starts
        // without that consent, so the loader is set up here.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    static void login(String session, String userId) {
        BMUser user = new BMUser();
        user.setId(userId);
        AccountManager.getInstance().setUserValue(user);
        AccountManager.getInstance().setSessionId(session);
    }

    /** Lets the main looper run, with short real pauses so replies from the backend land. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            runLooper(50);
            Thread.sleep(30);
        }
        runLooper(0);
    }

    /**
     * Makes the screen the one the router starts screens from. The app tracks it with activity
     * callbacks it registers once the user agreed to the privacy terms; a test starts without that
     * consent.
     */
    static <T extends Activity> T tracked(T activity) {
        app.common.AppUtils.setTopActivity(activity);
        return activity;
    }

    /**
     * The screen the activity started last, as the manifest routes its intent (a link of the app, or a
     * screen's class), started with that intent and made the one the router starts screens from.
     */
    static <T extends Activity> ActivityController<T> routed(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        tracked(controller.get());
        return controller;
    }

    /** Taps the view that shows the text (a label inside a row or button: the view that listens). */
    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            List<String> shown = new ArrayList<>();
            collect(root, shown);
            throw new AssertionError("no view shows " + text + ": " + shown);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views of the screen. */
    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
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
