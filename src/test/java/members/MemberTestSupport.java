/*
 * Helpers shared by the member tests. startBackend and signIn prepare the test backend and the
 * app's account state. start builds an activity and settles. texts, click, type and scroll read
 * and drive both view-based and Compose screens. Everything that reads Compose calls draw first,
 * and texts and click also look in windows that share the activity's window token, such as
 * dialogs. settle follows every action, so replies from the backend's threads reach the main
 * looper before assertions.
 */
package members;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AccountManager;
import cn.solnoto.bmbase.model.BMSession;
import cn.solnoto.bmbase.model.BMUser;
import kotlin.jvm.functions.Function0;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the member tests share: signing in as a user of the backend stand-in's seed data, starting a
 * screen with its extras, letting replies land, and reading the texts a screen shows (views and
 * Compose).
 */
final class MemberTestSupport {
    private MemberTestSupport() {
    }

    /**
     * Starts the stand-in, on the same port in every test of the run (other packages' tests too): the
     * app keeps the server address it read first (ServerConfig, the Retrofit services).
     */
    static void startBackend() {
        // The port is 0 only before any port has been stored. The port Backend.start returns is
        // then recorded, so later calls in the run ask for the same one.
        int port = backend.Backend.start(Integer.getInteger("backend.test.port", 0));
        System.setProperty("backend.test.port", String.valueOf(port));
        // The app is pointed at the server each time, after the port is known.
        app.net.ServerConfig.getInstance().pointAtServer();
        // The list rows load pictures; the app sets the loader up once the user has agreed to its terms
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                    com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    /** Signs in with a session the stand-in knows (s1 is u1, the captain of t1). */
    static void signIn(String sessionId, String userId) {
        // The session goes into the backend store first so its routes map the passport to this
        // user. The user must already exist in the store's users, or the lookup returns null and
        // this throws.
        backend.Backend.store().sessions.put(sessionId, userId);
        BMSession session = new BMSession();
        session.setId(sessionId);
        // Only the id and nickname are set on the app's user. Its other fields stay at their
        // defaults.
        AccountManager.getInstance().setSessionValue(session);
        BMUser user = new BMUser();
        user.setId(userId);
        user.setNickName((String) backend.Backend.store().users.get(userId).get("nickName"));
        AccountManager.getInstance().setUserValue(user);
    }

    static <T extends Activity> T start(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        // setup drives the activity through create, start and resume and makes it visible. settle
        // then lets its first network replies land before the activity is returned.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    static Bundle extras(Object... kv) {
        // Takes key, value pairs, and the loop condition drops a trailing key that has no value.
        // Integer, ArrayList and Boolean values get typed puts. Any other value is cast to String,
        // so another type fails with ClassCastException. Example: extras("teamId", "1",
        // "relation", 91) stores teamId as a string and relation as an int.
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Integer) {
                bundle.putInt((String) kv[i], (Integer) v);
            } else if (v instanceof ArrayList) {
                bundle.putStringArrayList((String) kv[i], (ArrayList<String>) v);
            } else if (v instanceof Boolean) {
                bundle.putBoolean((String) kv[i], (Boolean) v);
            } else {
                bundle.putString((String) kv[i], (String) v);
            }
        }
        return bundle;
    }

    /** Lets the main looper run while the stand-in answers on other threads. */
    static void settle() {
        // Sixty rounds, each advancing the main looper's clock by 50 ms and sleeping 20 ms of real
        // time. That is about 3 s of looper time and at least 1.2 s of wall time, so work from
        // background threads can post back between rounds.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and carries on with the remaining rounds.
                Thread.currentThread().interrupt();
            }
        }
        // A last idle runs whatever the final sleep let other threads post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the activity's window and the windows over it (dialogs) show, in tree order. */
    static List<String> texts(Activity activity) {
        // Drawn first so Compose content is composed and has semantics nodes to read.
        draw(activity);
        List<String> out = new ArrayList<>();
        for (View root : windows(activity)) {
            collect(root, out);
        }
        return out;
    }

    /** The activity's window first, then the windows it shows over itself (same window token). */
    @SuppressWarnings("unchecked")
    private static List<View> windows(Activity activity) {
        List<View> out = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        out.add(decor);
        try {
            // WindowManagerGlobal is hidden API, so it is reached by reflection. Its mViews field
            // holds the root view of every window added.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            // The list is copied before iterating, so windows added or removed meanwhile do not
            // disturb the loop.
            for (View root : new ArrayList<>((List<View>) views.get(global))) {
                // Both views must have WindowManager.LayoutParams before their tokens are
                // compared. Windows with another token, such as another activity's, are skipped.
                if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams
                        && decor.getLayoutParams() instanceof WindowManager.LayoutParams
                        && ((WindowManager.LayoutParams) root.getLayoutParams()).token
                        == ((WindowManager.LayoutParams) decor.getLayoutParams()).token) {
                    out.add(root);
                }
            }
        } catch (ReflectiveOperationException e) {
            // If those hidden names change, the test fails here instead of silently reading fewer
            // windows.
            throw new AssertionError(e);
        }
        return out;
    }

    /**
     * Draws the window as the display does each frame: Compose measures and places its layout (and
     * composes the rows of lazy lists) when drawn, which the host's frames alone never do.
     */
    static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The window is drawn twice, idling the looper after each draw, so work posted by the
        // first draw is followed by another draw.
        for (int i = 0; i < 2; i++) {
            // Math.max keeps the bitmap size at least 1 by 1 while the root has not been laid out
            // and measures 0 by 0.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The clickable view showing the text (a title-bar button), or null. */
    static View clickable(View v, String text) {
        // On a text match, this climbs parents until one has a click listener, so a label inside a
        // clickable container returns the container. A match with no clickable ancestor yields
        // null from this branch.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.hasOnClickListeners()) {
                    return at;
                }
            }
        }
        // Searches children depth-first and returns the first match in child order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest clickable Compose node around the one showing the text, then settles. */
    static void click(Activity activity, String text) {
        draw(activity);
        SemanticsNode node = null;
        for (View root : windows(activity)) {
            // Keeps the first match across windows, so the activity's own window wins over a
            // dialog showing the same text.
            node = node != null ? node : find(root, text);
        }
        // Climbs from the matched node through its ancestors until one has an OnClick action,
        // since the node with the text may carry no action itself. If no node matched, the loop is
        // skipped and the error below is thrown.
        for (SemanticsNode at = node; at != null; at = at.getParent()) {
            AccessibilityAction<Function0<Boolean>> onClick =
                    SemanticsConfigurationKt.getOrNull(at.getConfig(), SemanticsActions.INSTANCE.getOnClick());
            if (onClick != null && onClick.getAction() != null) {
                onClick.getAction().invoke();
                settle();
                return;
            }
        }
        // Also reached when no node shows the text at all. The message lists what is shown.
        throw new AssertionError("no clickable " + text + " in " + texts(activity));
    }

    /** Types the text into the screen's first Compose text field, then settles. */
    static void type(Activity activity, String text) {
        draw(activity);
        // Only the activity's own window is searched, not dialogs. The first node offering SetText
        // in tree order is used.
        SemanticsNode field = withAction(activity.getWindow().getDecorView(), SemanticsActions.INSTANCE.getSetText());
        if (field == null) {
            throw new AssertionError("no text field in " + texts(activity));
        }
        SemanticsConfigurationKt.getOrNull(field.getConfig(), SemanticsActions.INSTANCE.getSetText()).getAction()
                .invoke(new AnnotatedString(text, Collections.emptyList()));
        settle();
    }

    /** Scrolls the screen's scrolling list down by the given pixels, as a swipe would. */
    static void scroll(Activity activity, float pixels) {
        draw(activity);
        SemanticsNode list = withAction(activity.getWindow().getDecorView(), SemanticsActions.INSTANCE.getScrollBy());
        if (list == null) {
            throw new AssertionError("no scrolling list in " + texts(activity));
        }
        // ScrollBy takes x then y. Here x is 0 and positive pixels move further down the list.
        SemanticsConfigurationKt.getOrNull(list.getConfig(), SemanticsActions.INSTANCE.getScrollBy()).getAction().invoke(0f, pixels);
        settle();
    }

    private static SemanticsNode withAction(View v, SemanticsPropertyKey<?> action) {
        // A Compose host is searched through its unmerged semantics tree, so nodes merged into a
        // parent are still visited on their own. If none qualifies, the host's view children are
        // searched too.
        if (v instanceof RootForTest) {
            SemanticsNode n = withAction(((RootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), action);
            if (n != null) {
                return n;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SemanticsNode n = withAction(((ViewGroup) v).getChildAt(i), action);
                if (n != null) {
                    return n;
                }
            }
        }
        return null;
    }

    private static SemanticsNode withAction(SemanticsNode n, SemanticsPropertyKey<?> action) {
        // Pre-order search: a node that has the action is returned before its children are looked
        // at.
        if (n.getConfig().contains(action)) {
            return n;
        }
        for (SemanticsNode c : n.getChildren()) {
            SemanticsNode found = withAction(c, action);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static SemanticsNode find(View v, String text) {
        if (v instanceof RootForTest) {
            SemanticsNode n = find(((RootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
            if (n != null) {
                return n;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SemanticsNode n = find(((ViewGroup) v).getChildAt(i), text);
                if (n != null) {
                    return n;
                }
            }
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode n, String text) {
        // A node matches when one of its texts, trimmed, equals the given text exactly, or when
        // its content descriptions contain it. A node is checked before its children, so an outer
        // match wins.
        List<AnnotatedString> shown = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (shown != null) {
            for (AnnotatedString s : shown) {
                if (s.getText().trim().equals(text)) {
                    return n;
                }
            }
        }
        List<String> described = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getContentDescription());
        if (described != null && described.contains(text)) {
            return n;
        }
        for (SemanticsNode c : n.getChildren()) {
            SemanticsNode found = find(c, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        // Views that are not visible are skipped together with everything under them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (s != null && s.length() > 0) {
                // Texts are trimmed so leading or trailing spaces do not break the exact contains
                // checks in the tests. Empty texts are left out.
                out.add(s.toString().trim());
            }
        } else if (v instanceof RootForTest) {
            // Unlike views, Compose texts get no visibility check, and empty texts are kept.
            compose(((RootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static void compose(SemanticsNode n, List<String> out) {
        // Only the Text property is listed. Content descriptions, which find does match, are not
        // collected.
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (text != null) {
            for (AnnotatedString s : text) {
                out.add(s.getText().trim());
            }
        }
        for (SemanticsNode c : n.getChildren()) {
            compose(c, out);
        }
    }
}
