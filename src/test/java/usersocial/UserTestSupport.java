package usersocial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.net.ServerConfig;
import app.util.AccountManager;
import backend.Backend;
import cn.solnoto.banma.humanvalid.BMHumanValidActivity;
import cn.solnoto.bmbase.model.BMUser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static run.AppRun.runLooper;

/** What the user and social tests share: the stand-in backend, a signed-in user and waiting for replies. */
final class UserTestSupport {

    private UserTestSupport() {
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
     * Passes the human check the screen opened last: the screen the manifest opens for its link
     * (the check's stand-in) is tapped through, and its answer goes back to the screen.
     */
    static void passHumanCheck(Activity activity) throws InterruptedException {
        android.content.Intent check = shadowOf(activity).getNextStartedActivity();
        if (check == null) {
            throw new AssertionError("no human check opened");
        }
        assertEquals(BMHumanValidActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(check, 0).activityInfo.name);
        BMHumanValidActivity human = Robolectric.buildActivity(BMHumanValidActivity.class, new android.content.Intent(check)).setup().get();
        find(human.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(activity).receiveResult(check, shadowOf(human).getResultCode(), shadowOf(human).getResultIntent());
        waitFor(() -> false);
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

    /** The texts of the visible text views of the screen. */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The first view of the type in the tree, or null. */
    static <T extends View> T find(View view, Class<T> type) {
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

    /** Adds the texts of the visible text views under the view, in layout order. */
    static void collect(View view, List<String> out) {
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
