package usersocial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.AppUtils;
import app.util.AccountManager;
import cn.solnoto.bmbase.model.BMSession;
import cn.solnoto.bmbase.model.BMUser;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the Compose profile and chat screens share: the stand-in backend on one port
 * for the whole run, a signed-in seed user, the intent a router call starts, and reading and
 * clicking what a Compose screen shows.
 */
final class ComposeScreens {
    private ComposeScreens() {
    }

    /**
     * Starts the stand-in on the port of the first start in this run: the Retrofit services of the
     * Compose screens keep the server address they were built with.
     */
    static void startBackend() {
        // On the first start of a run the property is unset, so 0 is passed. The returned port is
        // then stored in the property, and every later start asks for that same port.
        int port = backend.Backend.start(Integer.getInteger("backend.test.port", 0));
        System.setProperty("backend.test.port", String.valueOf(port));
        app.net.ServerConfig.getInstance().pointAtServer();
        // The image loader is set up only once per run, with the default configuration for the
        // application.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    static void signIn(String sessionId, String userId) {
        backend.Backend.store().sessions.put(sessionId, userId);
        BMSession session = new BMSession();
        session.setId(sessionId);
        AccountManager.getInstance().setSessionValue(session);
        BMUser user = new BMUser();
        user.setId(userId);
        user.setNickName((String) backend.Backend.store().users.get(userId).get("nickName"));
        AccountManager.getInstance().setUserValue(user);
    }

    /** The intent a router call starts from the activity in front. */
    static Intent routed(Runnable router) {
        // A blank activity is made the top activity, so whatever the router starts is recorded on
        // it and read back.
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.setTopActivity(front);
        router.run();
        return shadowOf(front).getNextStartedActivity();
    }

    /** Starts the screen with the intent a caller built (action, route and extras kept). */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The caller's intent is copied and given this class explicitly. Action, data and extras
        // are kept, the target is fixed, and the caller's intent object is left unchanged.
        T activity = Robolectric.buildActivity(type, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), type))
                .setup().get();
        settle(activity);
        return activity;
    }

    /** Lets the main looper run while the stand-in answers, drawing the window as the display does. */
    static void settle(Activity activity) {
        // 40 rounds, each 50 ms of looper time, a draw and a 20 ms real sleep. That gives about 2
        // s of looper time and at least 0.8 s of real time for backend replies, with no early
        // exit.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            draw(activity);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final idle and draw, so work posted by the last reply is run and laid out before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        draw(activity);
    }

    /** Compose measures, places and fills lazy lists when the window is drawn. */
    private static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Before the first layout the decor has zero size and nothing is drawn. Otherwise a bitmap
        // of the full window size is drawn into, and the idle afterwards runs work the draw
        // posted.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts and content descriptions the screen shows, in tree order. */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        // A node with several texts or descriptions adds all of them, so a label shown twice
        // appears twice in the list.
        for (SemanticsNode n : nodes(activity)) {
            out.addAll(labels(n));
        }
        return out;
    }

    /** The node showing the text or described so, or null. */
    static SemanticsNode find(Activity activity, String label) {
        for (SemanticsNode n : nodes(activity)) {
            // The first node in tree order whose labels contain the exact trimmed text wins.
            if (labels(n).contains(label)) {
                return n;
            }
        }
        return null;
    }

    /** Clicks the node or, when it takes no click itself, the nearest clickable node around it. */
    static void click(Activity activity, String label) {
        SemanticsNode n = find(activity, label);
        if (n == null) {
            throw new AssertionError("not shown: " + label + " in " + texts(activity));
        }
        // Climbs from the found node through its parents to the first with an onClick action, so a
        // text inside a clickable card clicks the card.
        for (SemanticsNode at = n; at != null; at = at.getParent()) {
            AccessibilityAction<Function0<Boolean>> onClick =
                    SemanticsConfigurationKt.getOrNull(at.getConfig(), SemanticsActions.INSTANCE.getOnClick());
            if (onClick != null && onClick.getAction() != null) {
                onClick.getAction().invoke();
                settle(activity);
                return;
            }
        }
        throw new AssertionError("not clickable: " + label);
    }

    /** Clicks the k-th (from 0, in tree order) clickable node with no text or description in it: an icon button. */
    static void clickUnlabelled(Activity activity, int k) {
        for (SemanticsNode n : nodes(activity)) {
            AccessibilityAction<Function0<Boolean>> onClick =
                    SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsActions.INSTANCE.getOnClick());
            // walk adds n itself, so a node's own text or description also counts as a label.
            List<SemanticsNode> inside = new ArrayList<>();
            walk(n, inside);
            boolean labelled = false;
            for (SemanticsNode in : inside) {
                labelled |= !labels(in).isEmpty();
            }
            // The && chain stops early, so k is decremented only for clickable unlabelled nodes.
            // With k = 1, the first such node turns k to 0 and is skipped, and the second is
            // clicked.
            if (onClick != null && onClick.getAction() != null && !labelled && k-- == 0) {
                onClick.getAction().invoke();
                settle(activity);
                return;
            }
        }
        throw new AssertionError("no such icon button in " + texts(activity));
    }

    /** Long-presses the nearest node around the one showing the text that takes a long press. */
    static void longClick(Activity activity, String label) {
        SemanticsNode n = find(activity, label);
        if (n == null) {
            throw new AssertionError("not shown: " + label + " in " + texts(activity));
        }
        // The same climb as in click, but looking for the onLongClick action.
        for (SemanticsNode at = n; at != null; at = at.getParent()) {
            AccessibilityAction<Function0<Boolean>> onLongClick =
                    SemanticsConfigurationKt.getOrNull(at.getConfig(), SemanticsActions.INSTANCE.getOnLongClick());
            if (onLongClick != null && onLongClick.getAction() != null) {
                onLongClick.getAction().invoke();
                settle(activity);
                return;
            }
        }
        throw new AssertionError("takes no long press: " + label);
    }

    /** Types the text into the first text field of the screen. */
    static void type(Activity activity, String text) {
        for (SemanticsNode n : nodes(activity)) {
            AccessibilityAction<Function1<AnnotatedString, Boolean>> setText =
                    SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsActions.INSTANCE.getSetText());
            if (setText != null && setText.getAction() != null) {
                // The text replaces the field's content through the setText action, with no span
                // styles. Only the first node in tree order with that action is used.
                setText.getAction().invoke(new AnnotatedString(text, Collections.emptyList()));
                settle(activity);
                return;
            }
        }
        throw new AssertionError("no text field in " + texts(activity));
    }

    private static List<String> labels(SemanticsNode n) {
        List<String> out = new ArrayList<>();
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (text != null) {
            for (AnnotatedString s : text) {
                // Texts are trimmed, so a label with surrounding spaces matches its bare form;
                // content descriptions are kept as they are.
                out.add(s.getText().trim());
            }
        }
        List<String> described = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getContentDescription());
        if (described != null) {
            out.addAll(described);
        }
        return out;
    }

    /** The nodes of the activity's window and of the windows it shows over itself (same window token). */
    private static List<SemanticsNode> nodes(Activity activity) {
        List<SemanticsNode> out = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        collect(decor, out);
        for (View root : windows()) {
            // Another root view counts as part of this screen only when its window token equals
            // the decor's. That is how windows the screen shows over itself are told apart from
            // other windows in the process.
            if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && decor.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).token
                    == ((WindowManager.LayoutParams) decor.getLayoutParams()).token) {
                collect(root, out);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            // WindowManagerGlobal's private mViews list of root views is read by reflection and
            // copied, so later window changes do not alter the list being walked. A missing class
            // or field fails the test.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void collect(View v, List<SemanticsNode> out) {
        // A view that is not visible drops its whole subtree, so semantics of a hidden Compose
        // view are never read.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof RootForTest) {
            // The unmerged tree is walked so texts merged into a clickable parent still appear as
            // nodes of their own, which click then climbs from.
            walk(((RootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void walk(SemanticsNode n, List<SemanticsNode> out) {
        // Preorder, parent before children, gives the tree order that find, texts and
        // clickUnlabelled rely on.
        out.add(n);
        for (SemanticsNode c : n.getChildren()) {
            walk(c, out);
        }
    }
}
