package run;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README, "Start the app"): runs the app under Robolectric from its Application and launcher
 * activity, with the backend stand-in running, and follows a plain-text script of user steps given by -Dscript
 * (a file path, or a path under src/test/resources; default run/start.txt). One step a line:
 * <pre>
 *   tap &lt;text&gt;          tap the visible view whose text (or content description) is that
 *   tap @idName          tap the view with that resource id (Compose: that test tag)
 *   type @idName &lt;text&gt; type the text into that field
 *   back                 press the back key
 *   wait &lt;ms&gt;            let the app run that long (network replies land)
 *   # comment
 * </pre>
 * After each step it prints the foreground activity and the texts on screen, and saves target/run/step-NN.png.
 * Not part of the normal test run (excluded in pom.xml); run with -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {
    static final String LAUNCHER = "cn.solnoto.banma.ui.SplashActivity";
    static final long STEP_MS = 500;
    static final long SLICE_MS = 20;

    static final int CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;

    /** One activity on the back stack, with the intent that started it (to hand a result back). */
    static class Entry {
        ActivityController<? extends Activity> controller;
        Intent started;
        int requestCode;
        int state;

        Activity activity() {
            return controller.get();
        }
    }

    final List<Entry> stack = new ArrayList<>();
    /** Any activity the run has made: its shadow reads the starts the app made, with their request codes. */
    Activity anyActivity;
    Application app;
    File outDir = new File("target/run");
    PrintWriter log;
    int stepNo;
    int toastsSeen;

    @Test
    public void run() throws Exception {
        outDir.mkdirs();
        for (File old : outDir.listFiles()) {
            if (old.getName().startsWith("step-")) old.delete();
        }
        log = new PrintWriter(Files.newBufferedWriter(new File(outDir, "log.txt").toPath(), StandardCharsets.UTF_8), true);
        String scriptName = System.getProperty("script", "run/start.txt");
        List<String> script = readScript(scriptName);
        Class<?> backend = startBackend();
        String failure = null;
        try {
            // The application is created lazily, here, so that it starts with the backend setting in place.
            app = RuntimeEnvironment.getApplication();
            nameProcess();
            say("application: " + app.getClass().getName() + " (script " + scriptName + ")");
            header("start");
            launch();
            settle(STEP_MS);
            report();
            for (String raw : script) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (stack.isEmpty()) {
                    failure = "the app has no activity left; not run: " + line;
                    break;
                }
                header(line);
                try {
                    step(line);
                } catch (StepFailed e) {
                    failure = line + ": " + e.getMessage();
                    say("FAILED: " + e.getMessage());
                    report();
                    break;
                }
                report();
            }
        } catch (Throwable t) {
            StringWriter trace = new StringWriter();
            t.printStackTrace(new PrintWriter(trace));
            say("app crashed:\n" + trace);
            try {
                if (app != null && !stack.isEmpty()) report();
            } catch (Throwable again) {
                say("no report after the crash: " + again);
            }
            throw t;
        } finally {
            stopBackend(backend);
            log.close();
        }
        if (failure != null) throw new AssertionError(failure);
    }

    /**
     * On a phone the app runs in the process its manifest names (android:process), which is how the app tells its
     * main process; Robolectric reports the package name instead, so the process list is set as the phone has it.
     */
    void nameProcess() {
        String name = app.getApplicationInfo().processName;
        if (name == null || name.isEmpty()) return;
        android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.RunningAppProcessInfo info =
                new android.app.ActivityManager.RunningAppProcessInfo(name, android.os.Process.myPid(), null);
        shadowOf(am).setProcesses(java.util.Collections.singletonList(info));
        say("process: " + name);
    }

    static class StepFailed extends Exception {
        StepFailed(String message) {
            super(message);
        }
    }

    // ---- script ----

    List<String> readScript(String name) throws Exception {
        for (File f : new File[] {new File(name), new File("src/test/resources", name)}) {
            if (f.isFile()) return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        }
        try (InputStream in = AppRun.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IllegalArgumentException("no script " + name);
            return Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n"));
        }
    }

    void step(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1].trim() : "";
        switch (parts[0]) {
            case "tap":
                tap(arg);
                settle(STEP_MS);
                break;
            case "type": {
                String[] p = arg.split("\\s+", 2);
                type(p[0], p.length > 1 ? p[1] : "");
                settle(STEP_MS);
                break;
            }
            case "back":
                back();
                settle(STEP_MS);
                break;
            case "wait":
                if (!arg.matches("\\d+")) throw new StepFailed("wait takes a number of milliseconds");
                settle(Long.parseLong(arg));
                break;
            default:
                throw new StepFailed("unknown step (tap, type, back, wait)");
        }
    }

    // ---- backend stand-in ----

    Class<?> startBackend() {
        try {
            Class<?> backend = Class.forName("backend.Backend");
            Object server = backend.getMethod("start", int.class).invoke(null, 0);
            say("backend stand-in: port " + server + ", banma.server=" + System.getProperty("banma.server"));
            return backend;
        } catch (ClassNotFoundException e) {
            say("backend stand-in: backend.Backend is not in the build; running without it");
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    void stopBackend(Class<?> backend) {
        if (backend == null) return;
        try {
            backend.getMethod("stop").invoke(null);
        } catch (ReflectiveOperationException e) {
            say("backend stand-in did not stop: " + e);
        }
    }

    // ---- activities ----

    void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        String name = found.isEmpty() ? LAUNCHER : activityClass(found.get(0).activityInfo);
        say("launcher: " + name + (found.isEmpty() ? " (not declared in the manifest; default)" : " (from the manifest)"));
        main.setPackage(null);
        main.setComponent(new ComponentName(app.getPackageName(), name));
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        open(main, -1);
        follow();
    }

    /** The class behind a declared activity, or behind an activity-alias. */
    static String activityClass(ActivityInfo info) {
        return info.targetActivity != null ? info.targetActivity : info.name;
    }

    Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Takes the activities the app started and the ones it finished, until nothing changes. */
    void follow() throws Exception {
        boolean changed = true;
        while (changed) {
            changed = false;
            ShadowActivity.IntentForResult next;
            while (anyActivity != null && (next = shadowOf(anyActivity).getNextStartedActivityForResult()) != null) {
                open(next.intent, next.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).activity();
                if (a.isFinishing() || a.isDestroyed()) {
                    close(i);
                    changed = true;
                }
            }
        }
    }

    void open(Intent intent, int requestCode) throws Exception {
        PackageManager pm = app.getPackageManager();
        ComponentName component = intent.getComponent();
        String name = null;
        if (component != null) {
            name = component.getClassName();
        } else {
            // as on a phone, an implicit start only reaches filters with category DEFAULT
            ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (ri != null && ri.activityInfo != null) name = activityClass(ri.activityInfo);
        }
        if (name == null) {
            ResolveInfo near = pm.resolveActivity(intent, 0);
            say("started: " + intent + " -> no activity handles it"
                    + (near == null ? "" : " (" + near.activityInfo.name + " would, with category DEFAULT in its filter)"));
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(name, false, AppRun.class.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            say("started: " + intent + " -> " + name + " is not in the build");
            return;
        }
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = pm.getActivityInfo(new ComponentName(app.getPackageName(), name), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            // not declared: standard launch mode
        }
        say("started: " + intent + " -> " + name);
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.size() - 1, false);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            int at = -1;
            for (int i = stack.size() - 1; i >= 0 && at < 0; i--) {
                if (stack.get(i).activity().getClass() == type) at = i;
            }
            if (at >= 0) {
                while (stack.size() > at + 1) close(stack.size() - 1, false);
                boolean reuse = launchMode != ActivityInfo.LAUNCH_MULTIPLE || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
                if (reuse) {
                    newIntent(top(), intent);
                    return;
                }
                close(at, false);
            }
        } else if (((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)
                && top() != null && top().activity().getClass() == type) {
            newIntent(top(), intent);
            return;
        }
        Entry below = top();
        if (below != null && below.state == RESUMED) {
            below.controller.pause();
            below.state = STARTED;
        }
        Entry e = new Entry();
        e.started = intent;
        e.requestCode = requestCode;
        Intent explicit = new Intent(intent);
        explicit.setComponent(new ComponentName(app.getPackageName(), name));
        e.controller = Robolectric.buildActivity(type, explicit);
        anyActivity = e.activity();
        stack.add(e);
        // as on a phone, an activity that finishes in onCreate is not started or resumed
        e.controller.create();
        e.state = CREATED;
        if (!e.activity().isFinishing()) {
            e.controller.start().postCreate(null);
            e.state = STARTED;
        }
        if (!e.activity().isFinishing()) {
            e.controller.resume().visible().topActivityResumed(true);
            e.state = RESUMED;
        }
        if (below != null && below.state == STARTED && !below.activity().isFinishing()) {
            below.controller.stop();
            below.state = CREATED;
        }
    }

    void newIntent(Entry e, Intent intent) {
        say("  (delivered to the running " + e.activity().getClass().getName() + ")");
        if (e.state == CREATED) e.controller.restart();
        if (e.state == RESUMED) e.controller.pause();
        e.controller.newIntent(intent);
        e.controller.resume();
        e.state = RESUMED;
    }

    void close(int i) {
        close(i, true);
    }

    /** Ends the activity at i; when it was on top, the one below gets its result and comes back. */
    void close(int i, boolean resumeBelow) {
        boolean wasTop = i == stack.size() - 1;
        Entry e = stack.remove(i);
        Activity a = e.activity();
        say("finished: " + a.getClass().getName());
        if (!a.isDestroyed()) {
            if (e.state == RESUMED) e.controller.pause();
            if (e.state >= STARTED) e.controller.stop();
            e.controller.destroy();
        }
        if (!wasTop || stack.isEmpty()) return;
        Entry below = top();
        if (e.requestCode >= 0) {
            shadowOf(below.activity()).receiveResult(e.started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        }
        if (!resumeBelow) return;
        if (below.state == CREATED) below.controller.restart();
        if (below.state != RESUMED) below.controller.resume();
        below.state = RESUMED;
    }

    // ---- time ----

    /** Lets the app run for ms: the main looper idles in small slices, with a short real sleep so background replies land. */
    void settle(long ms) throws Exception {
        long done = 0;
        do {
            runLooper(SLICE_MS);
            follow();
            Thread.sleep(SLICE_MS / 2);
            runLooper(0);
            follow();
            done += SLICE_MS;
        } while (done < ms);
    }

    /**
     * Runs the main looper's tasks due within ms and moves the clock to that point. On a phone the clock moves while
     * tasks run; here it stands still while they do, so a task that posts itself for "now" until its animation ends
     * (ultra-ptr's ScrollChecker on autoRefresh) would run for ever: after 100 tasks at one moment the clock moves 1 ms.
     */
    static void runLooper(long ms) {
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        int atOnce = 0;
        while (SystemClock.uptimeMillis() <= end) {
            long next = main.getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > end) break;
            if (next <= SystemClock.uptimeMillis() && ++atOnce > 100) {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                atOnce = 0;
            }
            main.runOneTask();
        }
        long now = SystemClock.uptimeMillis();
        if (now < end) org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(end - now));
    }

    // ---- the foreground window ----

    Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Activity owner = d.getOwnerActivity();
            if (owner != null && (owner.isFinishing() || owner.isDestroyed())) continue;
            if (d.isShowing() && d.getWindow() != null && d.getWindow().getDecorView().isAttachedToWindow()) return d;
        }
        return null;
    }

    PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView() != null ? p : null;
    }

    View window() {
        Dialog d = dialog();
        if (d != null) return d.getWindow().getDecorView();
        PopupWindow p = popup();
        if (p != null) return p.getContentView().getRootView();
        Entry e = top();
        return e == null ? null : e.activity().getWindow().getDecorView();
    }

    /** Views in drawing order that are shown and not scrolled off to the side (pages of a pager). */
    void walk(View v, int width, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        if (width > 0 && v.getWidth() > 0 && (at[0] >= width || at[0] + v.getWidth() <= 0)) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), width, out);
        }
    }

    List<View> views() {
        List<View> out = new ArrayList<>();
        View root = window();
        if (root != null) walk(root, app.getResources().getDisplayMetrics().widthPixels, out);
        return out;
    }

    static String text(CharSequence s) {
        return s == null ? "" : s.toString().trim();
    }

    /** The texts of the foreground window in reading order (top to bottom, then left to right). */
    List<String> texts() {
        List<Object[]> found = new ArrayList<>();
        for (View v : views()) {
            List<String> out = new ArrayList<>();
            if (v instanceof EditText) {
                EditText t = (EditText) v;
                String s = text(t.getText());
                out.add(s.isEmpty() ? "[hint: " + text(t.getHint()) + "]" : "[" + s + "]");
            } else if (v instanceof TextView) {
                String s = text(((TextView) v).getText());
                if (!s.isEmpty()) out.add(s);
            } else if (v instanceof RootForTest) {
                composeTexts(((RootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
            } else if (v instanceof WebView) {
                // the host draws no web page; the page it shows is named instead
                out.add("<web page " + shadowOf((WebView) v).getLastLoadedUrl() + ">");
            } else if (!text(v.getContentDescription()).isEmpty()) {
                out.add("(" + text(v.getContentDescription()) + ")");
            }
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            for (String s : out) found.add(new Object[] {at[1], at[0], s});
        }
        found.sort(Comparator.comparingInt((Object[] f) -> (Integer) f[0]).thenComparingInt(f -> (Integer) f[1]));
        List<String> texts = new ArrayList<>();
        for (Object[] f : found) texts.add((String) f[2]);
        return texts;
    }

    // ---- Compose screens: their texts and clicks come from the semantics tree ----

    static <T> T prop(SemanticsNode n, androidx.compose.ui.semantics.SemanticsPropertyKey<T> key) {
        SemanticsConfiguration c = n.getConfig();
        return SemanticsConfigurationKt.getOrNull(c, key);
    }

    static String composeText(SemanticsNode n) {
        AnnotatedString edit = prop(n, SemanticsProperties.INSTANCE.getEditableText());
        if (edit != null) return "[" + edit.getText() + "]";
        List<AnnotatedString> text = prop(n, SemanticsProperties.INSTANCE.getText());
        if (text != null && !text.isEmpty()) {
            StringBuilder b = new StringBuilder();
            for (AnnotatedString s : text) b.append(s.getText());
            return b.toString().trim();
        }
        List<String> desc = prop(n, SemanticsProperties.INSTANCE.getContentDescription());
        if (desc != null && !desc.isEmpty()) return "(" + String.join(" ", desc) + ")";
        return "";
    }

    static void composeTexts(SemanticsNode n, List<String> out) {
        String s = composeText(n);
        if (!s.isEmpty()) out.add(s);
        for (SemanticsNode c : n.getChildren()) composeTexts(c, out);
    }

    static SemanticsNode composeFind(SemanticsNode n, String wanted, boolean byTag) {
        boolean hit;
        if (byTag) {
            hit = wanted.equals(prop(n, SemanticsProperties.INSTANCE.getTestTag()));
        } else {
            String s = composeText(n);
            hit = s.equals(wanted) || s.equals("(" + wanted + ")");
        }
        if (hit) return n;
        for (SemanticsNode c : n.getChildren()) {
            SemanticsNode f = composeFind(c, wanted, byTag);
            if (f != null) return f;
        }
        return null;
    }

    SemanticsNode composeFind(String wanted, boolean byTag) {
        for (View v : views()) {
            if (v instanceof RootForTest) {
                SemanticsNode n = composeFind(((RootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), wanted, byTag);
                if (n != null) return n;
            }
        }
        return null;
    }

    static boolean composeClick(SemanticsNode n) {
        for (SemanticsNode at = n; at != null; at = at.getParent()) {
            AccessibilityAction<Function0<Boolean>> click = prop(at, SemanticsActions.INSTANCE.getOnClick());
            if (click != null && click.getAction() != null) {
                click.getAction().invoke();
                return true;
            }
        }
        return false;
    }

    // ---- steps ----

    View findById(String idName) throws StepFailed {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        if (id != 0) {
            for (View v : views()) {
                if (v.getId() == id) return v;
            }
        }
        return null;
    }

    void tap(String what) throws Exception {
        View target = null;
        if (what.startsWith("@")) {
            target = findById(what.substring(1));
            if (target == null) {
                SemanticsNode n = composeFind(what.substring(1), true);
                if (n != null && composeClick(n)) return;
                throw new StepFailed("no view with id " + what + " on screen");
            }
        } else {
            // the exact text first, then the text as shown in capitals or not
            for (int pass = 0; pass < 2 && target == null; pass++) {
                for (View v : views()) {
                    String s = v instanceof TextView ? text(((TextView) v).getText()) : "";
                    String desc = text(v.getContentDescription());
                    if (pass == 0 ? s.equals(what) || desc.equals(what) : s.equalsIgnoreCase(what) || desc.equalsIgnoreCase(what)) {
                        target = v;
                        break;
                    }
                }
            }
            if (target == null) {
                SemanticsNode n = composeFind(what, false);
                if (n != null) {
                    if (!composeClick(n)) throw new StepFailed("\"" + what + "\" is not clickable");
                    return;
                }
                throw new StepFailed("no view with text \"" + what + "\" on screen");
            }
        }
        click(target);
    }

    /** A tap lands on the nearest clickable view around the target, or on the list row it is in. */
    void click(View target) throws StepFailed {
        for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                if (!v.isEnabled()) throw new StepFailed("the view is disabled");
                v.performClick();
                return;
            }
        }
        target.performClick();
    }

    void type(String field, String value) throws Exception {
        if (!field.startsWith("@")) throw new StepFailed("type takes @idName then the text");
        View v = findById(field.substring(1));
        if (v == null) {
            SemanticsNode n = composeFind(field.substring(1), true);
            AccessibilityAction<Function1<AnnotatedString, Boolean>> set =
                    n == null ? null : prop(n, SemanticsActions.INSTANCE.getSetText());
            if (set == null) throw new StepFailed("no field with id " + field + " on screen");
            set.getAction().invoke(new AnnotatedString(value, java.util.Collections.emptyList()));
            return;
        }
        if (!(v instanceof TextView)) throw new StepFailed(field + " is not a text field");
        TextView t = (TextView) v;
        t.requestFocus();
        t.setText(value);
        if (t instanceof EditText) ((EditText) t).setSelection(t.getText().length());
    }

    void back() {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
        Dialog d = dialog();
        PopupWindow p = popup();
        if (d != null) {
            d.dispatchKeyEvent(down);
            d.dispatchKeyEvent(up);
        } else if (p != null) {
            p.dismiss();
        } else {
            Activity a = top().activity();
            a.dispatchKeyEvent(down);
            a.dispatchKeyEvent(up);
        }
    }

    // ---- report ----

    void say(String s) {
        System.out.println(s);
        log.println(s);
    }

    void header(String step) {
        stepNo++;
        say(String.format("== step %02d: %s", stepNo, step));
    }

    void report() throws Exception {
        StringBuilder b = new StringBuilder();
        Entry e = top();
        b.append("activity: ").append(e == null ? "(none)" : e.activity().getClass().getName());
        Dialog d = dialog();
        PopupWindow p = popup();
        if (d != null) b.append("   dialog: ").append(d.getClass().getName());
        else if (p != null) b.append("   popup: ").append(p.getContentView().getClass().getName());
        b.append(String.format("%n"));
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen) {
            b.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append(String.format("%n"));
            toastsSeen = toasts;
        }
        if (e != null) {
            for (String t : texts()) b.append("  ").append(t.replace("\n", " / ")).append(String.format("%n"));
            File png = new File(outDir, String.format("step-%02d.png", stepNo));
            screenshot(e.activity(), d, p, png);
            b.append("screenshot: ").append(png.getPath());
        }
        say(b.toString());
    }

    /** The activity's window, dimmed under a dialog when one shows, with the dialog or popup drawn where it sits. */
    void screenshot(Activity a, Dialog d, PopupWindow p, File png) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
        int h = root.getHeight() > 0 ? root.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (d != null) {
            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(255 * lp.dimAmount), 0, 0, 0));
            }
            View top = d.getWindow().getDecorView();
            Rect place = new Rect();
            int gravity = lp.gravity == 0 ? Gravity.CENTER : lp.gravity;
            Gravity.apply(gravity, top.getWidth(), top.getHeight(), new Rect(0, 0, w, h),
                    lp.x, lp.y, place);
            drawAt(canvas, top, place.left, place.top);
        } else if (p != null) {
            View top = p.getContentView().getRootView();
            int[] at = new int[2];
            top.getLocationOnScreen(at);
            drawAt(canvas, top, at[0], at[1]);
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void drawAt(Canvas canvas, View v, int x, int y) {
        int save = canvas.save();
        canvas.translate(x, y);
        v.draw(canvas);
        canvas.restoreToCount(save);
    }
}
