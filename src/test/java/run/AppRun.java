package run;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README, "Start the app"): runs the app under Robolectric from its Application and launcher
 * activity, with the backend stand-in running, and follows a plain-text script of user steps given by -Dscript
 * (a file path, or a path under src/test/resources; default run/start.txt). One step a line:
 * <pre>
 *   tap &lt;text&gt;               tap the visible view whose text (or content description) is that
 *   tap @idName               tap the view with that resource id (Compose: that test tag)
 *   tap @tag:&lt;tag&gt;            the visible view whose tag is that (title-bar buttons)
 *   tap @nth:&lt;k&gt;:&lt;text&gt;       the k-th (from 0) visible view with that text
 *   tap @before:&lt;text&gt;        the view just before the one whose text starts with that text (a tick box)
 *   tap @after:&lt;text&gt;         the view just after it (an icon right of a title)
 *   tap @class:&lt;SimpleName&gt;   the first visible view of that class (a lone switch)
 *   tap @nolabel:&lt;k&gt;          the k-th clickable Compose node with no text or description
 *   type @idName &lt;text&gt;       type the text into that field (any form above names a field too)
 *   type @hint:&lt;hint&gt; &lt;text&gt;  the field whose hint (Compose: placeholder or label) is that
 *   type @editable &lt;text&gt;     the first editable field
 *   hold &lt;text&gt;, hold @...    a long press
 *   key &lt;search|done|send|go|next&gt;  the keyboard's action key on the focused field
 *   pull                      pull the refresh view on screen down with a finger
 *   back                      press the back key
 *   wait &lt;ms&gt;                 let the app run that long (network replies land)
 *   # comment
 * </pre>
 * Each form finds what a user finds by looking: visible views and Compose nodes, in reading order (top to bottom, then
 * left to right); one outside the screen in a scrolling list is scrolled into view first. Runtime permission requests
 * are answered as a user who allows them (the permissions the manifest declares); the phone's gallery, crop app and
 * camera answer with a placeholder picture, and a soft keyboard comes up for a focused text field (the window resizes
 * for it, as with adjustResize). After each step it prints the
 * foreground activity and the texts on screen, and saves target/run/step-NN.png.
 * Not part of the normal test run (excluded in pom.xml); run with -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = cn.solnoto.banma.activity.BMApplication.class)
public class AppRun {
    /**
     * Used only when the manifest declares no MAIN/LAUNCHER activity for the package.
     */
    static final String LAUNCHER = "cn.solnoto.banma.ui.SplashActivity";
    /**
     * Every step lets the app run this long afterwards: 500 / SLICE_MS gives 25 rounds of
     * settle().
     */
    static final long STEP_MS = 500;
    /**
     * One settle round moves the looper clock by this much and sleeps for half of it (10 ms) in
     * real time.
     */
    static final long SLICE_MS = 20;

    /**
     * Lifecycle states of an Entry, ordered so that state >= STARTED means started or resumed.
     * close() and newIntent() use them to pick which controller calls are still due.
     */
    static final int CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;

    /** One activity on the back stack, with the intent that started it (to hand a result back). */
    static class Entry {
        /**
         * Drives the activity's lifecycle; its get() is the activity itself.
         */
        ActivityController<? extends Activity> controller;
        /**
         * Kept so close() can hand the result back against the very intent the app passed.
         */
        Intent started;
        /**
         * -1 for the launcher and for anything started without a result; close() hands a result
         * back only when this is 0 or more.
         */
        int requestCode;
        /**
         * One of CREATED, STARTED or RESUMED, updated by whichever method moves the controller.
         */
        int state;

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * Back stack: index 0 is the bottom and the last entry is the foreground activity (see top()).
     */
    final List<Entry> stack = new ArrayList<>();
    /** Any activity the run has made: its shadow reads the starts the app made, with their request codes. */
    Activity anyActivity;
    Application app;
    File outDir = new File("target/run");
    PrintWriter log;
    /**
     * Counts header() calls. The start is step 01, so the first script line is step 02 and its
     * screenshot is step-02.png.
     */
    int stepNo;
    /**
     * The toast count at the last report, so each report names only a toast shown since then.
     */
    int toastsSeen;

    /** The device has no pictures: one solid placeholder in the public Pictures directory, for the pickers. */
    public static void placePicture() throws Exception {
        // The file name written here is the one follow() and camera() read back, so the three must
        // agree.
        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x3A, 0x7B, 0xD5));
        try (OutputStream out = new FileOutputStream(new File(dir, "placeholder.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The phone's network: Wi-Fi, connected and validated, with internet access (the backend stand-in answers on it);
     * mobile data off. Robolectric's phone is on mobile data without the internet capability.
     */
    public static void joinWifi(android.content.Context context) {
        android.net.ConnectivityManager cm = context.getSystemService(android.net.ConnectivityManager.class);
        org.robolectric.shadows.ShadowConnectivityManager phone = shadowOf(cm);
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        // Mobile data is set disconnected and Wi-Fi is made the active network info.
        phone.setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
                android.net.NetworkInfo.State.DISCONNECTED));
        phone.setActiveNetworkInfo(wifi);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities go on the handle getActiveNetwork() gives after Wi-Fi was made active,
        // so a check of the active network sees Wi-Fi with internet, validated.
        phone.setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void run() throws Exception {
        // Only old step-NN.png files are deleted; the writer below overwrites log.txt, and other
        // files stay.
        outDir.mkdirs();
        for (File old : outDir.listFiles()) {
            if (old.getName().startsWith("step-")) old.delete();
        }
        // Autoflush is on, so the log is complete up to the moment of a crash.
        log = new PrintWriter(Files.newBufferedWriter(new File(outDir, "log.txt").toPath(), StandardCharsets.UTF_8), true);
        String scriptName = System.getProperty("script", "run/start.txt");
        List<String> script = readScript(scriptName);
        // Started before the application exists (it is loaded lazily), and stopped in the finally
        // block whatever happens.
        Class<?> backend = startBackend();
        // A script failure is held here and thrown only after the finally block has stopped the
        // backend and closed the log; a crash is rethrown straight from the catch.
        String failure = null;
        try {
            // The application is created lazily, here, so that it starts with the backend setting in place.
            app = RuntimeEnvironment.getApplication();
            nameProcess();
            // as on a phone, the shared storage is mounted, with its public directories (DCIM, Pictures) in it
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
            // it holds 64 GB, 32 GB of them free (Robolectric's phone otherwise reports a storage of none)
            org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16777216, 8388608, 8388608);
            joinWifi(app);
            say("network: Wi-Fi, connected, reaching the internet (the backend stand-in); mobile data off");
            // Placed after the storage is mounted and its public directory set, so the picture
            // lands where the pickers and camera() look for it.
            placePicture();
            installCamera();
            say("application: " + app.getClass().getName() + " (script " + scriptName + ")");
            header("start");
            // launch() starts the first activity and follows it; settle() then lets it run 500 ms
            // before the first report, which is step 01.
            launch();
            settle(STEP_MS);
            report();
            for (String raw : script) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                // Once the app has finished its last activity there is nothing to act on, so the
                // rest of the script is skipped and the run fails.
                if (stack.isEmpty()) {
                    failure = "the app has no activity left; not run: " + line;
                    break;
                }
                header(line);
                // A StepFailed ends the script after a report of the screen at that point; any
                // other exception is a crash and is caught below.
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
                // The report can itself throw on a broken screen; that is only logged, so the
                // crash rethrown is the original one.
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
        // Nothing is changed when the manifest names no process.
        if (name == null || name.isEmpty()) return;
        android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.RunningAppProcessInfo info =
                new android.app.ActivityManager.RunningAppProcessInfo(name, android.os.Process.myPid(), null);
        shadowOf(am).setProcesses(java.util.Collections.singletonList(info));
        say("process: " + name);
    }

    /**
     * Ends the script: run() catches it, reports the screen and fails the run with its message
     * once cleanup is done.
     */
    static class StepFailed extends Exception {
        StepFailed(String message) {
            super(message);
        }
    }

    // ---- script ----

    List<String> readScript(String name) throws Exception {
        // Tried in order: the path as given, then the path under src/test/resources, then a
        // classpath resource. A name found nowhere fails with IllegalArgumentException.
        for (File f : new File[] {new File(name), new File("src/test/resources", name)}) {
            if (f.isFile()) return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        }
        try (InputStream in = AppRun.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IllegalArgumentException("no script " + name);
            // Lines are split on LF or CRLF, so a script saved either way reads the same.
            return Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n"));
        }
    }

    void step(String line) throws Exception {
        // The verb is the first word; the rest of the line, trimmed, is its argument (empty when
        // there is none).
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1].trim() : "";
        switch (parts[0]) {
            case "tap":
                tap(arg);
                settle(STEP_MS);
                break;
            case "type": {
                // Only the first whitespace splits field from text, so a field name holds no
                // spaces but the text may: "type @name Ann Lee" types "Ann Lee". sms() then
                // replaces an {sms:...} mark in it.
                String[] p = arg.split("\\s+", 2);
                type(p[0], sms(p.length > 1 ? p[1] : ""));
                settle(STEP_MS);
                break;
            }
            case "hold":
                hold(arg);
                settle(STEP_MS);
                break;
            case "key":
                key(arg);
                settle(STEP_MS);
                break;
            case "pull":
                pull();
                settle(STEP_MS);
                break;
            // Not in the class's list: "swipe up <target>" or "swipe down <target>" drags a finger
            // on the target (see swipe(boolean, String)).
            case "swipe": {
                String[] p = arg.split("\\s+", 2);
                if (p.length < 2 || !p[0].matches("up|down")) throw new StepFailed("swipe takes up or down, then what to swipe");
                swipe(p[0].equals("up"), p[1]);
                settle(STEP_MS);
                break;
            }
            case "back":
                back();
                settle(STEP_MS);
                break;
            // Only wait skips the 500 ms settle. "wait 2000" runs settle(2000), which is 100
            // rounds; "wait 0" still runs one round, because settle loops at least once.
            case "wait":
                if (!arg.matches("\\d+")) throw new StepFailed("wait takes a number of milliseconds");
                settle(Long.parseLong(arg));
                break;
            default:
                throw new StepFailed("unknown step (tap, type, hold, key, pull, swipe, back, wait)");
        }
    }

    // ---- backend stand-in ----

    Class<?> startBackend() {
        try {
            // Loaded by name, so the run compiles and works without the backend class. A missing
            // class is only logged; any other reflection failure stops the run.
            Class<?> backend = Class.forName("backend.Backend");
            // start is called with 0, and whatever it returns is logged as the port.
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
        // backend is null when startBackend found no backend class, and then there is nothing to
        // stop.
        if (backend == null) return;
        try {
            backend.getMethod("stop").invoke(null);
        } catch (ReflectiveOperationException e) {
            say("backend stand-in did not stop: " + e);
        }
    }

    // ---- activities ----

    void launch() throws Exception {
        // The launcher is looked up as the system would, by ACTION_MAIN, CATEGORY_LAUNCHER and
        // this package; the first match wins.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        String name = found.isEmpty() ? LAUNCHER : activityClass(found.get(0).activityInfo);
        say("launcher: " + name + (found.isEmpty() ? " (not declared in the manifest; default)" : " (from the manifest)"));
        // The intent is made explicit, so open() takes its class from the component instead of
        // resolving it again.
        main.setPackage(null);
        main.setComponent(new ComponentName(app.getPackageName(), name));
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // -1 means nobody waits for a result from the first activity.
        open(main, -1);
        follow();
    }

    /** The class behind a declared activity, or behind an activity-alias. */
    static String activityClass(ActivityInfo info) {
        // An alias names its target activity, and that class is the one Robolectric must build.
        return info.targetActivity != null ? info.targetActivity : info.name;
    }

    Entry top() {
        // Null when the stack is empty. The step methods rely on run() having checked the stack
        // before each step.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Takes the activities the app started and the ones it finished, until nothing changes. */
    void follow() throws Exception {
        // Each pass handles, in order: activity starts, service starts, services that stopped
        // themselves, unanswered permission requests and finished activities. Any of these can
        // cause more (an answered request may start or finish an activity), so passes repeat until
        // one changes nothing.
        boolean changed = true;
        while (changed) {
            changed = false;
            ShadowActivity.IntentForResult next;
            // Starts are read through the shadow of the activity made last (anyActivity). Each one
            // is either answered in place, as a system screen or an outside app would, or opened
            // as an activity of the app.
            while (anyActivity != null && (next = shadowOf(anyActivity).getNextStartedActivityForResult()) != null) {
                if (ASK_PERMISSIONS.equals(next.intent.getAction())) {
                    // a platform fragment asks through the system's permission screen
                    String[] asked = next.intent.getStringArrayExtra(ASKED);
                    Intent answer = new Intent().putExtra(ASKED, asked).putExtra(ANSWERS, allow(asked));
                    // The answer goes to the foreground activity, carrying the names it was asked
                    // and one result per name from allow().
                    shadowOf(top().activity()).receiveResult(next.intent, Activity.RESULT_OK, answer);
                } else if (Intent.ACTION_PICK.equals(next.intent.getAction())
                        && MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(next.intent.getData())) {
                    // the phone's gallery: the user picks the placeholder picture
                    Uri picked = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "placeholder.png"));
                    say("started: " + next.intent + " -> gallery: picked " + picked);
                    shadowOf(top().activity()).receiveResult(next.intent, Activity.RESULT_OK, new Intent().setData(picked));
                } else if (CROP.equals(next.intent.getAction())) {
                    shadowOf(top().activity()).receiveResult(next.intent, Activity.RESULT_OK, crop(next.intent));
                } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
                    shadowOf(top().activity()).receiveResult(next.intent, Activity.RESULT_OK, camera(next.intent));
                } else {
                    // Everything else is an activity start for open(), which also logs starts that
                    // no activity of the app can serve.
                    open(next.intent, next.requestCode);
                }
                changed = true;
            }
            Intent service;
            // Each service start goes to startService(), which creates the service on its first
            // start.
            while (app != null && (service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
                changed = true;
            }
            for (java.util.Iterator<java.util.Map.Entry<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>>> it =
                    services.entrySet().iterator(); it.hasNext(); ) {
                java.util.Map.Entry<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> c = it.next();
                // An iterator is used so a stopped service can be removed while the map is walked;
                // the service is destroyed before it is forgotten.
                if (shadowOf(c.getValue().get()).isStoppedBySelf()) {
                    say("service stopped itself: " + c.getKey());
                    c.getValue().destroy();
                    it.remove();
                }
            }
            // Walked on a copy, because answering a request can change the stack.
            for (Entry e : new ArrayList<>(stack)) {
                ShadowActivity.PermissionsRequest asked = shadowOf(e.activity()).getLastRequestedPermission();
                // answered compares by identity. A request seen again on a later pass is not
                // answered twice, while a new request (a new object) is.
                if (asked != null && answered.add(asked)) {
                    e.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, allow(asked.requestedPermissions));
                    changed = true;
                }
            }
            // Walked from the top down, so closing index i does not shift the entries still to
            // visit. close(i) also resumes the one below when i was the top.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).activity();
                if (a.isFinishing() || a.isDestroyed()) {
                    close(i);
                    changed = true;
                }
            }
        }
    }

    /**
     * The phone's crop app: the picture scaled to outputX x outputY (as it is without them), written to EXTRA_OUTPUT,
     * as a user who takes the crop box as it comes.
     */
    Intent crop(Intent asked) throws Exception {
        Bitmap picture;
        // The picture is read from the intent's data through the content resolver, so both file
        // and content Uris work.
        try (InputStream in = app.getContentResolver().openInputStream(asked.getData())) {
            picture = BitmapFactory.decodeStream(in);
        }
        int w = asked.getIntExtra("outputX", 0), h = asked.getIntExtra("outputY", 0);
        // Scaled only when outputX and outputY are both positive: 300 and 300 turn the 64x64
        // placeholder into 300x300; otherwise it keeps its size.
        if (w > 0 && h > 0) picture = Bitmap.createScaledBitmap(picture, w, h, true);
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = app.getContentResolver().openOutputStream(out)) {
            // Written as JPEG at quality 90 whatever format was asked for; the result hands back
            // the output Uri as its data.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        say("started: " + asked + " -> crop app: " + picture.getWidth() + "x" + picture.getHeight() + " into " + out);
        return new Intent().setData(out);
    }

    /**
     * The phone's camera, as a user who takes a picture: the placeholder picture written to EXTRA_OUTPUT. A camera
     * that wrote the picture there hands back no data.
     */
    Intent camera(Intent asked) throws Exception {
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = BitmapFactory.decodeFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "placeholder.png").getPath());
        try (OutputStream o = app.getContentResolver().openOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        say("started: " + asked + " -> camera: a picture into " + out);
        // Nothing is handed back. follow() passes this null as the result data with RESULT_OK, so
        // the app reads the picture from its own EXTRA_OUTPUT Uri.
        return null;
    }

    /** The phone has a camera app: an app that asks whether ACTION_IMAGE_CAPTURE resolves finds it (camera() answers). */
    void installCamera() {
        // Only resolution is faked: a start of ACTION_IMAGE_CAPTURE is still caught by follow()
        // and answered by camera(), never through this entry.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Action and extras of the platform's permission screen. follow() answers an intent with
     * ASK_PERMISSIONS by putting the asked names back under ASKED and the grant results under
     * ANSWERS.
     */
    static final String CROP = "com.android.camera.action.CROP";
    static final String ASK_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    static final String ASKED = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    static final String ANSWERS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /** The permission requests answered so far. */
    final java.util.Set<ShadowActivity.PermissionsRequest> answered =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /**
     * A runtime permission request is answered as a user who allows it: the permissions the manifest declares are
     * granted, any other is denied (a phone asks for no undeclared one).
     */
    int[] allow(String[] asked) throws Exception {
        // requestedPermissions is null when the manifest declares none, and then every asked
        // permission is denied.
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        List<String> allowed = new ArrayList<>();
        int[] answers = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // Example: asking for CAMERA and READ_CONTACTS with only CAMERA declared answers
            // {GRANTED, DENIED}, and only CAMERA is granted to the application.
            boolean ok = declared != null && Arrays.asList(declared).contains(asked[i]);
            if (ok) {
                // Granted on the application's shadow, so later checks by the app see the
                // permission as held.
                shadowOf(app).grantPermissions(asked[i]);
                allowed.add(asked[i]);
            }
            answers[i] = ok ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        say("permissions asked: " + String.join(", ", asked) + " -> allowed: " + (allowed.isEmpty() ? "none" : String.join(", ", allowed)));
        return answers;
    }

    /** The services the app runs, by class: created on the first start, ended when they stop themselves. */
    final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services =
            new java.util.HashMap<>();
    /**
     * A start id shared by all services: each start command gets the next one, 1, 2, 3 and so on.
     */
    int serviceStarts;

    /** As a phone does: a service the manifest declares is created once and gets each start command. */
    void startService(Intent intent) throws Exception {
        // resolveService finds the declared service; an intent that reaches none is logged and
        // dropped.
        ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
        if (ri == null || ri.serviceInfo == null) {
            say("service started: " + intent + " -> no service declared for it");
            return;
        }
        String name = ri.serviceInfo.name;
        org.robolectric.android.controller.ServiceController<? extends android.app.Service> c = services.get(name);
        if (c == null) {
            // Created once per class name and kept in services; later starts reuse it and only run
            // onStartCommand with the new intent.
            c = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create();
            services.put(name, c);
        }
        say("service started: " + intent + " -> " + name);
        c.withIntent(intent).startCommand(0, ++serviceStarts);
    }

    /**
     * Resolves the activity class, applies the task flags and launch mode to the stack, then
     * builds the new activity and drives its lifecycle. The activity below is paused first and
     * stopped only after the new one is up.
     */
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
            // The second lookup, without MATCH_DEFAULT_ONLY, only names in the log an activity
            // whose filter lacks DEFAULT.
            ResolveInfo near = pm.resolveActivity(intent, 0);
            say("started: " + intent + " -> no activity handles it"
                    + (near == null ? "" : " (" + near.activityInfo.name + " would, with category DEFAULT in its filter)"));
            return;
        }
        Class<? extends Activity> type;
        try {
            // Loaded without initialising. A class the manifest names but the build lacks is
            // logged and the start dropped.
            type = Class.forName(name, false, AppRun.class.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            say("started: " + intent + " -> " + name + " is not in the build");
            return;
        }
        // Standard mode unless the manifest says otherwise.
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = pm.getActivityInfo(new ComponentName(app.getPackageName(), name), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            // not declared: standard launch mode
        }
        say("started: " + intent + " -> " + name);
        int flags = intent.getFlags();
        // NEW_TASK together with CLEAR_TASK empties the whole stack without resuming anything, so
        // the new activity becomes the only one.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.size() - 1, false);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            // The topmost entry of the same class is found. With stack A, B, C and a CLEAR_TOP
            // start of B, at is 1 and C is closed. B then either gets the intent (SINGLE_TOP flag
            // or a non-standard mode) or is closed too and built anew on top of A.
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
        // The activity below is paused before the new one is created, as on a phone.
        if (below != null && below.state == RESUMED) {
            below.controller.pause();
            below.state = STARTED;
        }
        Entry e = new Entry();
        e.started = intent;
        e.requestCode = requestCode;
        // The built activity gets an explicit copy of the intent, while e.started keeps the one
        // the app passed, for the result.
        Intent explicit = new Intent(intent);
        explicit.setComponent(new ComponentName(app.getPackageName(), name));
        // The orientation is set before the activity is built, so it is created in its manifest
        // orientation.
        turn(name);
        e.controller = Robolectric.buildActivity(type, explicit);
        // The newest activity becomes the one follow() reads starts from.
        anyActivity = e.activity();
        // Pushed before create(), so a start or finish made in onCreate already sees this entry as
        // the top.
        stack.add(e);
        // as on a phone, an activity that finishes in onCreate is not started or resumed
        e.controller.create();
        e.state = CREATED;
        if (!e.activity().isFinishing()) {
            e.controller.start().postCreate(null);
            e.state = STARTED;
        }
        if (!e.activity().isFinishing()) {
            e.controller.resume();
            visible(e.activity());
            e.controller.topActivityResumed(true);
            e.state = RESUMED;
        }
        // The one below is stopped only now, after the new activity has come up as far as it went;
        // one that is already finishing is left for follow() to close.
        if (below != null && below.state == STARTED && !below.activity().isFinishing()) {
            below.controller.stop();
            below.state = CREATED;
        }
    }

    /** The phone is held the way the activity coming to the front is fixed in the manifest: landscape, else upright. */
    void turn(String name) {
        // An activity that has no fixed landscape orientation, or is not declared, is shown
        // upright.
        int fixed = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        try {
            fixed = app.getPackageManager().getActivityInfo(new ComponentName(app.getPackageName(), name), 0).screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            // not declared: upright
        }
        boolean land = fixed == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || fixed == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || fixed == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || fixed == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        // Qualifiers change only when the current orientation differs, so an activity coming to
        // the front in the same orientation causes no configuration change.
        if (land != (app.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)) {
            RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
            say("phone turned " + (land ? "landscape" : "upright"));
        }
    }

    /**
     * What ActivityController.visible() does, without its idle(): that runs the looper until nothing is due while the
     * clock stands still, for ever when a task posts itself for "now" until its animation ends (ultra-ptr's
     * ScrollChecker). Here the looper runs only in bounded steps (runLooper).
     */
    static void visible(Activity a) {
        // The window type is set before makeVisible, which adds the decor to the window manager
        // with these attributes. The mDecor field and makeVisible are reached by reflection.
        a.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        ReflectionHelpers.setField(a, "mDecor", a.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(a, "makeVisible");
    }

    void newIntent(Entry e, Intent intent) {
        say("  (delivered to the running " + e.activity().getClass().getName() + ")");
        // A stopped activity is restarted first and a resumed one is paused. The intent therefore
        // always arrives while the activity is started or paused, and the activity ends up
        // resumed.
        if (e.state == CREATED) e.controller.restart();
        if (e.state == RESUMED) e.controller.pause();
        e.controller.newIntent(intent);
        e.controller.resume();
        e.state = RESUMED;
    }

    void close(int i) {
        // The usual close: when this was the top, the activity below comes back to the front.
        close(i, true);
    }

    /** Ends the activity at i; when it was on top, the one below gets its result and comes back. */
    void close(int i, boolean resumeBelow) {
        // Measured before removal, because afterwards the index no longer tells where the entry
        // was.
        boolean wasTop = i == stack.size() - 1;
        Entry e = stack.remove(i);
        Activity a = e.activity();
        say("finished: " + a.getClass().getName());
        // An activity the app already destroyed only leaves the stack; any other is paused and
        // stopped as far as its state needs, then destroyed.
        if (!a.isDestroyed()) {
            if (e.state == RESUMED) e.controller.pause();
            if (e.state >= STARTED) e.controller.stop();
            e.controller.destroy();
        }
        // Only the end of the top activity uncovers another; closing one lower down touches no
        // other entry.
        if (!wasTop || stack.isEmpty()) return;
        Entry below = top();
        if (e.requestCode >= 0) {
            // The result code and data the closing activity set are read from its shadow and
            // delivered to the one below, against the intent that started it.
            shadowOf(below.activity()).receiveResult(e.started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        }
        if (!resumeBelow) return;
        // The activity coming back may need a different orientation from the one that closed.
        turn(below.activity().getClass().getName());
        if (below.state == CREATED) below.controller.restart();
        if (below.state != RESUMED) below.controller.resume();
        below.state = RESUMED;
    }

    // ---- time ----

    /** Lets the app run for ms: the main looper idles in small slices, with a short real sleep so background replies land. */
    void settle(long ms) throws Exception {
        // Each round runs 20 ms of looper time, a follow() and keyboard() pass, and a 10 ms real
        // sleep for background threads. It then runs tasks those threads posted meanwhile and
        // passes follow() and keyboard() again. settle(500) is 25 rounds: about 250 ms of real
        // time and 500 ms of looper time.
        long done = 0;
        do {
            runLooper(SLICE_MS);
            follow();
            keyboard();
            Thread.sleep(SLICE_MS / 2);
            runLooper(0);
            follow();
            keyboard();
            done += SLICE_MS;
        } while (done < ms);
    }

    /**
     * Runs the main looper's tasks due within ms, one at a time, and moves the clock to that point, as a phone's clock
     * runs. On a phone the clock moves while tasks run; here it stands still while they do, so a task that posts itself
     * for "now" until its animation ends (ultra-ptr's ScrollChecker) would run for ever under idle(): after every 100
     * tasks due at once the clock moves 1 ms and the step runs that much longer, by at most 1 s, so that it ends. The
     * tests' looper helpers (the *Support classes of the test packages) step the looper with it too.
     */
    public static void runLooper(long ms) {
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The window ends ms after the current clock; the busy-loop guard below may push end
        // further.
        long end = SystemClock.uptimeMillis() + ms;
        int atOnce = 0;
        int longer = 0;
        while (true) {
            // a task is due now (one put at the front of the queue has the time 0), else the next one is ahead
            if (main.isIdle()) {
                long next = main.getNextScheduledTaskTime().toMillis();
                long now = SystemClock.uptimeMillis();
                // Nothing is due within the window, so the clock jumps to its end and the loop
                // continues in case the jump made tasks due. Once the clock is at the end, the run
                // is over.
                if (next == 0 || next > end) {
                    if (now >= end) break;
                    // the clock's move can post tasks (a frame): the loop runs those due then
                    org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(end - now));
                    continue;
                }
            } else if (++atOnce > 100) {
                if (++longer > 1000) break;
                org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                end++;
                atOnce = 0;
            }
            // Runs the task due now, or else the next one within the window.
            main.runOneTask();
        }
    }

    // ---- the foreground window ----

    /** Whether a window made on that context shows in front: its activity is the top one (or it has none). */
    boolean onTop(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        // A window whose context has no activity counts as in front.
        return !(c instanceof Activity) || top() != null && c == top().activity();
    }

    Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The latest dialog shown is checked first, so a dialog opened over another wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Activity owner = d.getOwnerActivity();
            // A dialog whose activity is closing, or that belongs to an activity below the top, is
            // passed over even while still marked showing.
            if (owner != null && (owner.isFinishing() || owner.isDestroyed())) continue;
            if (!onTop(owner != null ? owner : d.getContext())) continue;
            // A dialog that is showing but whose decor is not attached is not counted.
            if (d.isShowing() && d.getWindow() != null && d.getWindow().getDecorView().isAttachedToWindow()) return d;
        }
        return null;
    }

    /** The popups seen showing, the latest last: one of an activity beneath stays while the top one's shows. */
    final List<PopupWindow> popups = new ArrayList<>();

    PopupWindow popup() {
        PopupWindow latest = shadowOf(app).getLatestPopupWindow();
        // The latest popup is moved to the end, so popups keeps the order in which they were seen;
        // dismissed popups and ones without content are then dropped.
        if (latest != null) {
            popups.remove(latest);
            popups.add(latest);
        }
        popups.removeIf(p -> !p.isShowing() || p.getContentView() == null);
        // The newest popup whose content belongs to the foreground activity wins.
        for (int i = popups.size() - 1; i >= 0; i--) {
            if (onTop(popups.get(i).getContentView().getContext())) return popups.get(i);
        }
        return null;
    }

    View window() {
        // A dialog covers a popup, which covers the activity, so input and texts go to the
        // frontmost of them.
        Dialog d = dialog();
        if (d != null) return d.getWindow().getDecorView();
        PopupWindow p = popup();
        if (p != null) return p.getContentView().getRootView();
        Entry e = top();
        return e == null ? null : e.activity().getWindow().getDecorView();
    }

    /** Views in drawing order that are shown and not scrolled off to the side (pages of a pager). */
    void walk(View v, int width, List<View> out) {
        // A hidden view hides its whole subtree, which is never walked.
        if (v.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // With width positive, a view of known width lying wholly left or right of the screen is
        // skipped along with its children. On a 720 px screen, a pager page at x 720 or at x -720
        // is left out. Width 0 turns the test off, which resizes() uses.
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
        // 720 px at the configured w360dp and xhdpi (density 2).
        if (root != null) walk(root, app.getResources().getDisplayMetrics().widthPixels, out);
        return out;
    }

    static String text(CharSequence s) {
        return s == null ? "" : s.toString().trim();
    }

    /** The texts of the foreground window in reading order (top to bottom, then left to right). */
    List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Item it : items()) {
            View v = it.view;
            String s;
            if (it.node != null) {
                s = composeText(it.node);
            } else if (v instanceof EditText) {
                EditText t = (EditText) v;
                // An empty field shows its hint, as in "[hint: Name]"; a filled one shows its text
                // in brackets, as in "[Ann]".
                s = text(t.getText()).isEmpty() ? "[hint: " + text(t.getHint()) + "]" : "[" + text(t.getText()) + "]";
            } else if (v instanceof TextView) {
                s = text(((TextView) v).getText());
            } else if (v instanceof WebView) {
                // the host draws no web page; the page it shows is named instead
                s = "<web page " + shadowOf((WebView) v).getLastLoadedUrl() + ">";
            } else {
                // The Compose host itself adds nothing, since its nodes are listed on their own;
                // other views show only a content description, in parentheses.
                s = v instanceof RootForTest || text(v.getContentDescription()).isEmpty() ? "" : "(" + text(v.getContentDescription()) + ")";
            }
            // Items with nothing to read are left out.
            if (!s.isEmpty()) texts.add(s);
        }
        return texts;
    }

    // ---- Compose screens: their texts and clicks come from the semantics tree ----

    static <T> T prop(SemanticsNode n, androidx.compose.ui.semantics.SemanticsPropertyKey<T> key) {
        SemanticsConfiguration c = n.getConfig();
        // Null when the node lacks the property.
        return SemanticsConfigurationKt.getOrNull(c, key);
    }

    static String composeText(SemanticsNode n) {
        // Priority: a field's editable text in brackets; else all its text parts joined and
        // trimmed; else its content descriptions in parentheses, joined by spaces; else an empty
        // string.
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

    static boolean composeClick(SemanticsNode n) {
        // A tap on a node without a click action goes to the nearest ancestor that has one. False
        // means no node up to the root has one, and the caller then touches the screen instead.
        for (SemanticsNode at = n; at != null; at = at.getParent()) {
            AccessibilityAction<Function0<Boolean>> click = prop(at, SemanticsActions.INSTANCE.getOnClick());
            if (click != null && click.getAction() != null) {
                // a disabled node takes the tap and does nothing, as on a phone
                if (prop(at, SemanticsProperties.INSTANCE.getDisabled()) == null) click.getAction().invoke();
                return true;
            }
        }
        return false;
    }

    // ---- what a user sees: views and Compose nodes, in reading order ----

    /** A view, or a node of a Compose screen with the view that shows it; where it is on screen, and whether it shows. */
    static class Item {
        final View view;
        final SemanticsNode node;
        /**
         * The screen rectangle from the view's location and size or, for a node, its bounds offset
         * by the host's position. Reading order and neighbours are judged on it.
         */
        final Rect box;
        /**
         * Whether any part is on screen; find() counts only shown items as matches.
         */
        final boolean shown;

        Item(View view, SemanticsNode node, Rect box, boolean shown) {
            this.view = view;
            this.node = node;
            this.box = box;
            this.shown = shown;
        }
    }

    /** Reading order: top to bottom, then left to right. */
    static final Comparator<Item> READING = Comparator.comparingInt((Item i) -> i.box.top).thenComparingInt(i -> i.box.left);

    /**
     * The views of the foreground window and the nodes of its Compose screens, in reading order. One shows when some of it
     * is on screen, not scrolled or clipped away by the list or scroll view around it.
     */
    List<Item> items() {
        List<Item> out = new ArrayList<>();
        for (View v : views()) {
            Item it = item(v);
            out.add(it);
            int[] at = {it.box.left, it.box.top};
            // Each Compose host adds its unmerged semantics tree. Node boxes are shifted by the
            // host's position, and a node can be shown only when its host is.
            if (v instanceof RootForTest) composeItems(v, at, it.shown, ((RootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        }
        // List.sort is stable, so items at the same top and left keep tree order, with a parent
        // before its children.
        out.sort(READING);
        return out;
    }

    static Item item(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        Rect seen = new Rect();
        // shown needs a non-empty visible rectangle. A row scrolled fully out of its list has
        // none; a row half in view has part of one and counts as shown.
        boolean shown = v.getGlobalVisibleRect(seen) && !seen.isEmpty();
        return new Item(v, null, new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()), shown);
    }

    static void composeItems(View v, int[] at, boolean shown, SemanticsNode n, List<Item> out) {
        androidx.compose.ui.geometry.Rect b = n.getBoundsInRoot();
        // Bounds in the Compose root are rounded to pixels and offset by the host's position: a
        // node at (10.4, 20.6) in a host at (0, 160) gets left 10 and top 181.
        Rect box = new Rect(at[0] + Math.round(b.getLeft()), at[1] + Math.round(b.getTop()),
                at[0] + Math.round(b.getRight()), at[1] + Math.round(b.getBottom()));
        // A zero-size node never counts as shown.
        out.add(new Item(v, n, box, shown && !box.isEmpty()));
        for (SemanticsNode c : n.getChildren()) composeItems(v, at, shown, c, out);
    }

    /** The texts a user reads on an item: a view's text and content description, a Compose node's text, field and description. */
    static List<String> labels(Item it) {
        List<String> out = new ArrayList<>();
        if (it.node != null) {
            AnnotatedString edit = prop(it.node, SemanticsProperties.INSTANCE.getEditableText());
            // A field is known by its typed text only, not by its placeholder or label; @hint
            // reaches those through allText.
            if (edit != null) out.add(text(edit.getText()));
            String s = composeText(it.node);
            // Parentheses from a description are removed, so "tap Back" matches a node described
            // as "Back".
            if (s.startsWith("(") && s.endsWith(")")) s = s.substring(1, s.length() - 1);
            if (edit == null) out.add(s);
        } else {
            if (it.view instanceof TextView) out.add(text(((TextView) it.view).getText()));
            out.add(text(it.view.getContentDescription()));
        }
        // Empty texts are dropped, so an item with no text has no labels and matches no text form.
        out.removeIf(String::isEmpty);
        return out;
    }

    /** All the texts inside a Compose node (its placeholder and label, for a field). */
    static String allText(SemanticsNode n) {
        // The node's own text comes first, then its children's, depth first and with no separator,
        // so @hint: matches a substring of any of them.
        StringBuilder b = new StringBuilder(composeText(n));
        for (SemanticsNode c : n.getChildren()) b.append(allText(c));
        return b.toString();
    }

    /** Whether a user sees something there: a text, a picture, a tick box, a filled shape, something to tap. */
    static boolean seeable(Item it) {
        if (it.node != null) {
            // A Compose node counts when it has text, a click action or a long-click action.
            return !composeText(it.node).isEmpty() || prop(it.node, SemanticsActions.INSTANCE.getOnClick()) != null
                    || prop(it.node, SemanticsActions.INSTANCE.getOnLongClick()) != null;
        }
        View v = it.view;
        if (v instanceof RootForTest) return false;
        // A group with a visible child does not count, since its children do; a group with no
        // visible child falls through to the checks below.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g.getChildAt(i).getVisibility() == View.VISIBLE) return false;
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // A text view counts with a compound drawable, with text, or as any editable field,
            // even without a background.
            for (android.graphics.drawable.Drawable d : t.getCompoundDrawables()) if (d != null) return true;
            if (!text(t.getText()).isEmpty() || t instanceof EditText) return true;
        }
        return v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null
                || v instanceof android.widget.CompoundButton || v.getBackground() != null || v.isClickable();
    }

    /** Where a text view's text itself shows (a wide title centres a short text). */
    static Rect inkBox(Item it) {
        // The layout is null before the first layout pass; then, and for empty text, the whole box
        // is used.
        if (!(it.view instanceof TextView) || ((TextView) it.view).getLayout() == null) return it.box;
        TextView t = (TextView) it.view;
        android.text.Layout l = t.getLayout();
        if (l.getLineCount() == 0 || text(t.getText()).isEmpty()) return it.box;
        // The horizontal extent is the widest span over all lines; left starts at the largest
        // float so the first line sets it.
        float left = Float.MAX_VALUE, right = 0;
        for (int i = 0; i < l.getLineCount(); i++) {
            left = Math.min(left, l.getLineLeft(i));
            right = Math.max(right, l.getLineRight(i));
        }
        // Line positions are relative to the text area, so padding is added and scroll subtracted.
        // A wide title with 16 px left padding, unscrolled, whose one line spans 300 to 420, gives
        // ink from box.left + 316 to box.left + 436.
        int x = it.box.left + t.getTotalPaddingLeft() - t.getScrollX();
        int y = it.box.top + t.getExtendedPaddingTop() - t.getScrollY();
        return new Rect(x + (int) left, y + l.getLineTop(0), x + (int) Math.ceil(right), y + l.getLineBottom(l.getLineCount() - 1));
    }

    static boolean nodeWithin(SemanticsNode n, SemanticsNode outer) {
        // Walks up from n through its parents, comparing semantics ids with outer's.
        for (SemanticsNode at = n; at != null; at = at.getParent()) {
            if (at.getId() == outer.getId()) return true;
        }
        return false;
    }

    // ---- finding the target of a step ----

    static final int SWIPES = 30;

    /**
     * The k-th shown item that matches, in reading order. As a user would, one laid out off screen inside a scrolling
     * list or scroll view is scrolled into view, and when none is there the lists on screen are scrolled, down and
     * then up, looking again after each swipe.
     */
    Item find(java.util.function.Predicate<Item> wanted, int k) throws Exception {
        // down is 1 while lists are swiped down and -1 once nothing can go further down. With 30
        // swipes each way, the loop allows 61 looks.
        int down = 1;
        for (int swipe = 0; swipe <= 2 * SWIPES; swipe++) {
            List<Item> all = items();
            int n = k;
            Item offScreen = null;
            for (Item it : all) {
                if (!wanted.test(it)) continue;
                // n counts down from k over shown matches: for k 2, the third shown match is
                // returned.
                if (it.shown && n-- == 0) return it;
                // Only a view can be scrolled into view by its parent, so the first off-screen
                // view that matches is remembered and Compose nodes are not.
                if (!it.shown && it.node == null && offScreen == null) offScreen = it;
            }
            // When scrolling brought that view on screen, the loop looks again without swiping;
            // otherwise the lists are swiped.
            if (offScreen != null && scrollIntoView(offScreen.view)) continue;
            // When no list can scroll down any further the direction turns to up. When none can
            // scroll up either, the target is not on this screen and null is returned.
            while (!swipe(all, down)) {
                if (down < 0) return null;
                down = -1;
            }
            // Lets the scroll take effect before the next look.
            settle(SLICE_MS);
        }
        return null;
    }

    /** A view inside a scrolling list or scroll view asks it to scroll so that the view shows. */
    boolean scrollIntoView(View v) throws Exception {
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            View parent = (View) p.getParent();
            // The nearest ancestor that can scroll vertically in either direction is the one
            // asked; a view with no such ancestor is not scrolled.
            if (parent.canScrollVertically(1) || parent.canScrollVertically(-1)) {
                // immediate true asks for the scroll without animation; false back means no parent
                // moved.
                if (!v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true)) return false;
                settle(SLICE_MS);
                Rect seen = new Rect();
                // Success only if part of the view is on screen after 20 ms of running.
                return v.getGlobalVisibleRect(seen) && !seen.isEmpty();
            }
        }
        return false;
    }

    /** A swipe on the first list or scroll view on screen that can still scroll that way (down = 1): 3/4 of its height. */
    boolean swipe(List<Item> all, int down) {
        for (Item it : all) {
            if (!it.shown) continue;
            // Example: a list 1000 px tall is swiped by 750 px, negative when going up.
            int by = down * it.box.height() * 3 / 4;
            if (it.node != null) {
                AccessibilityAction<kotlin.jvm.functions.Function2<Float, Float, Boolean>> scroll =
                        prop(it.node, SemanticsActions.INSTANCE.getScrollBy());
                androidx.compose.ui.semantics.ScrollAxisRange range = prop(it.node, SemanticsProperties.INSTANCE.getVerticalScrollAxisRange());
                if (scroll == null || range == null || scroll.getAction() == null) continue;
                float value = range.getValue().invoke(), max = range.getMaxValue().invoke();
                // A Compose scroller moves only while it has room that way: down while value <
                // max, up while value > 0.
                if (down > 0 ? value < max : value > 0) {
                    scroll.getAction().invoke(0f, (float) by);
                    return true;
                }
            } else if (!(it.view instanceof WebView) && it.view.canScrollVertically(down)) {
                if (it.view instanceof android.widget.AbsListView) ((android.widget.AbsListView) it.view).scrollListBy(by);
                else it.view.scrollBy(0, by);
                return true;
            }
        }
        return false;
    }

    static boolean same(String s, String wanted, boolean anyCase) {
        return anyCase ? s.equalsIgnoreCase(wanted) : s.equals(wanted);
    }

    /** The k-th item showing that text (exact first, then in capitals or not). */
    Item byText(String wanted, int k) throws Exception {
        // The exact pass runs first, scrolling included. "OK" matches a label "ok" only when no
        // exact "OK" was found anywhere.
        for (int pass = 0; pass < 2; pass++) {
            boolean anyCase = pass == 1;
            Item it = find(i -> labels(i).stream().anyMatch(s -> same(s, wanted, anyCase)), k);
            if (it != null) return it;
        }
        return null;
    }

    /**
     * The item a step names (README, "Start the app"): a text, or @idName, @hint:, @before:, @after:, @tag:, @nth:k:,
     * @class:, @editable or @nolabel:k.
     */
    Item target(String what) throws Exception {
        if (!what.startsWith("@")) return byText(what, 0);
        // form[0] is the name before the first colon and arg is the rest, which may hold more
        // colons: @nth:2:a:b gives nth and "2:a:b".
        String[] form = what.substring(1).split(":", 2);
        String arg = form.length > 1 ? form[1] : "";
        // Only forms with a colon, and the lone @editable, are special. Any other text after @
        // (@login_button) falls to the default case, and so does an unknown prefix such as
        // @foo:bar.
        switch (form.length > 1 || form[0].equals("editable") ? form[0] : "") {
            case "hint":
                // A view field matches when its hint equals the text exactly; a Compose text field
                // matches when any text inside it contains the text.
                return find(i -> i.view instanceof EditText && i.node == null && text(((EditText) i.view).getHint()).equals(arg)
                        || i.node != null && prop(i.node, SemanticsActions.INSTANCE.getSetText()) != null && allText(i.node).contains(arg), 0);
            case "editable":
                // The first enabled EditText, or any Compose node that accepts text, in reading
                // order.
                return find(i -> i.node == null ? i.view instanceof EditText && i.view.isEnabled()
                        : prop(i.node, SemanticsActions.INSTANCE.getSetText()) != null, 0);
            case "tag":
                // A view's tag is compared as its string form, so any tag object matches by its
                // toString().
                return find(i -> i.node == null ? i.view.getTag() != null && arg.equals(String.valueOf(i.view.getTag()))
                        : arg.equals(prop(i.node, SemanticsProperties.INSTANCE.getTestTag())), 0);
            case "class":
                return find(i -> {
                    // A view matches when its class or any superclass has that simple name, so
                    // @class:CompoundButton finds a Switch. A Compose node is tested as Object
                    // alone.
                    for (Class<?> c = i.node == null ? i.view.getClass() : Object.class; c != null; c = c.getSuperclass()) {
                        if (c.getSimpleName().equals(arg)) return true;
                    }
                    return false;
                }, 0);
            case "nth": {
                String[] p = arg.split(":", 2);
                // k must be digits: "@nth:1:Delete" is the second shown "Delete".
                if (p.length < 2 || !p[0].matches("\\d+")) throw new StepFailed("@nth takes k:text");
                return byText(p[1], Integer.parseInt(p[0]));
            }
            case "nolabel":
                if (!arg.matches("\\d+")) throw new StepFailed("@nolabel takes a number");
                // Clickable nodes whose whole subtree has no text, counted from 0 in reading
                // order.
                return find(i -> i.node != null && prop(i.node, SemanticsActions.INSTANCE.getOnClick()) != null
                        && allText(i.node).isEmpty(), Integer.parseInt(arg));
            case "before":
            case "after":
                return beside(arg, form[0].equals("after"));
            default: {
                String name = what.substring(1);
                // A resource id is tried first, in the app and then in android; when none matches,
                // a Compose test tag of that name is tried.
                View v = findById(name);
                if (v == null) return find(i -> i.node != null && name.equals(prop(i.node, SemanticsProperties.INSTANCE.getTestTag())), 0);
                // An off-screen view is scrolled into view and its item rebuilt, since its
                // position changed; it is returned even if it is still not shown.
                if (!item(v).shown) scrollIntoView(v);
                return item(v);
            }
        }
    }

    /**
     * The item just before (or after) the one whose text starts with that text (or the one another form names), in
     * reading order: on its line the nearest to its left (right), else the last on the lines above (the first below).
     */
    Item beside(String text, boolean after) throws Exception {
        // The anchor is the first shown item with a label starting with the text, or the item
        // another @ form names.
        Item anchor = text.startsWith("@") ? target(text) : find(i -> labels(i).stream().anyMatch(s -> s.startsWith(text)), 0);
        if (anchor == null) return null;
        Rect a = inkBox(anchor);
        Item best = null;
        Item line = null;
        for (Item it : items()) {
            if (!it.shown || it == anchor || !seeable(it)) continue;
            // A node inside the anchor, or around it, is part of the same thing rather than its
            // neighbour.
            if (anchor.node != null && it.node != null && (nodeWithin(it.node, anchor.node) || nodeWithin(anchor.node, it.node))) continue;
            Rect b = inkBox(it);
            // Same line means the ink boxes overlap vertically, and 2 px of overlap at the side is
            // allowed. Example: with anchor ink 60..300 wide and 500..540 tall, a tick box at
            // 20..56 by 502..538 is on its line and to its left; among such items the greatest
            // right edge wins.
            if (b.top < a.bottom && b.bottom > a.top) {
                boolean side = after ? b.left >= a.right - 2 : b.right <= a.left + 2;
                if (side && (line == null || (after ? b.left < inkBox(line).left : b.right > inkBox(line).right))) line = it;
            } else if (after ? b.top >= a.bottom - 2 && best == null : b.bottom <= a.top + 2) {
                best = it;
            }
        }
        if (line == null && !after && anchor.node == null) {
            // nothing to its left on its line: the view just before it in the screen's own order on that line
            // (a title bar's icon, which a screen reader reads before the title)
            Item prev = null;
            for (View v : views()) {
                // Only views before the anchor in drawing order count. An ancestor of the anchor
                // overlaps its line but is not before it, so it is excluded.
                if (v == anchor.view) break;
                Item it = item(v);
                Rect b = it.box;
                if (it.shown && seeable(it) && !isAncestor(v, anchor.view) && b.top < a.bottom && b.bottom > a.top) prev = it;
            }
            if (prev != null) return prev;
        }
        // A neighbour on the same line wins over one on another line; null when there is neither.
        return line != null ? line : best;
    }

    static boolean isAncestor(View v, View of) {
        for (android.view.ViewParent p = of.getParent(); p != null; p = p.getParent()) {
            if (p == v) return true;
        }
        return false;
    }

    View findById(String idName) throws StepFailed {
        // getIdentifier gives 0 for an unknown name; a name unknown in both packages searches no
        // view.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // Framework ids are tried when the app has none by that name, so a script can name an
        // android:id view.
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        if (id != 0) {
            // The first view in drawing order with that id wins, even when several share it (rows
            // of a list).
            for (View v : views()) {
                if (v.getId() == id) return v;
            }
        }
        return null;
    }

    // ---- steps ----

    /** The item a step names; the transcript says which one a form found. */
    Item need(String what) throws Exception {
        Item it = target(what);
        if (it == null) throw new StepFailed("nothing on screen is " + what);
        // Text forms already say what they are; only @ forms get a log line with what they found,
        // its first label and its box.
        if (what.startsWith("@")) {
            String name = it.node != null ? "Compose node" : it.view.getClass().getSimpleName();
            List<String> l = labels(it);
            say("  " + what + " = " + name + (l.isEmpty() ? "" : " \"" + l.get(0).replace("\n", " / ") + "\"")
                    + " at " + it.box.toShortString());
        }
        return it;
    }

    void tap(String what) throws Exception {
        Item it = need(what);
        if (it.node == null) {
            // a finger on a text field gives it the focus, and the keyboard shows for it
            boolean field = it.view.onCheckIsTextEditor() && it.view.isEnabled() && it.view.isFocusableInTouchMode() && it.view.requestFocus();
            click(it.view);
            if (field) showKeyboard(it.view);
        } else if (!composeClick(it.node)) {
            // A node with no click action anywhere up its tree gets a 50 ms finger press at its
            // centre.
            touch(it, 50);
        }
    }

    /** A long press: a view's long click (a list row's), a Compose node's long-click action, else a finger held there. */
    void hold(String what) throws Exception {
        Item it = need(what);
        if (it.node != null) {
            for (SemanticsNode at = it.node; at != null; at = at.getParent()) {
                AccessibilityAction<Function0<Boolean>> longClick = prop(at, SemanticsActions.INSTANCE.getOnLongClick());
                if (longClick != null && longClick.getAction() != null) {
                    longClick.getAction().invoke();
                    return;
                }
            }
        } else {
            // Walks up from the target. A list row with a long-click listener gets onItemLongClick
            // with its position and id; otherwise the first long-clickable view performs its long
            // click.
            for (View v = it.view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemLongClickListener() != null) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                    return;
                }
                if (v.isLongClickable()) {
                    v.performLongClick();
                    return;
                }
            }
        }
        // Nothing took a long click, so a finger is held for 1.5 s while the app runs.
        touch(it, 1500);
    }

    /** A finger down at the item's centre, held for ms (the app runs meanwhile), then up. */
    void touch(Item it, long ms) throws Exception {
        // Coordinates are relative to the view that gets the events: the Compose host for a node,
        // else the foreground window's root. A box centred at (360, 700) in a dialog root at (40,
        // 400) puts the finger at (320, 300).
        View root = it.node != null ? it.view : window();
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        float x = it.box.exactCenterX() - at[0], y = it.box.exactCenterY() - at[1];
        long down = SystemClock.uptimeMillis();
        finger(root, down, MotionEvent.ACTION_DOWN, x, y);
        // The app runs between down and up, so timers and animations that depend on a held finger
        // run meanwhile.
        settle(ms);
        finger(root, down, MotionEvent.ACTION_UP, x, y);
    }

    static void finger(View root, long downTime, int action, float x, float y) {
        // Each event carries the press's down time, with the current clock as its event time; it
        // is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap lands on the nearest clickable view around the target, or on the list row it is in. */
    void click(View target) throws StepFailed {
        for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A view that is a row of an AdapterView is clicked through the list, so the item
            // click listener gets its position and id.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                // A disabled clickable view fails the step instead of being clicked silently.
                if (!v.isEnabled()) throw new StepFailed("the view is disabled");
                v.performClick();
                return;
            }
        }
        // With no clickable view or list row above it, the target performs its own click.
        target.performClick();
    }

    /** The field typed into last: the keyboard's action key acts on it when nothing holds the focus. */
    Item typed;

    void type(String field, String value) throws Exception {
        if (!field.startsWith("@")) throw new StepFailed("type takes a field (@idName, @hint:<hint>, @editable, ...) then the text");
        Item it = need(field);
        typed = it;
        if (it.node != null) {
            AccessibilityAction<Function1<AnnotatedString, Boolean>> set = prop(it.node, SemanticsActions.INSTANCE.getSetText());
            if (set == null || set.getAction() == null) throw new StepFailed(field + " is not a text field");
            // The whole text is replaced through the node's set-text action; no keyboard is shown
            // for Compose fields.
            set.getAction().invoke(new AnnotatedString(value, java.util.Collections.emptyList()));
            return;
        }
        if (!(it.view instanceof TextView)) throw new StepFailed(field + " is not a text field");
        TextView t = (TextView) it.view;
        // Focus and the keyboard come first, so the screen reacts as it would to a finger; the
        // caret is then placed after the text.
        t.requestFocus();
        showKeyboard(t);
        t.setText(value);
        if (t instanceof EditText) ((EditText) t).setSelection(t.getText().length());
    }

    /**
     * "{sms:<mobile>}" in a typed text stands for the code the backend stand-in last sent by SMS to that mobile:
     * what the user reads on the phone (backend.UserRoutes.smsCode).
     */
    String sms(String text) throws Exception {
        // Only the first mark is replaced: "{sms:123} {sms:456}" keeps the second one as typed.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{sms:(\\d+)\\}").matcher(text);
        if (!m.find()) return text;
        // Looked up by reflection, so a run without the backend fails here only when a mark is
        // used.
        Object code = Class.forName("backend.UserRoutes").getMethod("smsCode", String.class).invoke(null, m.group(1));
        // A null code means none went to that number, and the step fails.
        if (code == null) throw new StepFailed("no SMS code was sent to " + m.group(1));
        say("  " + m.group() + " = " + code);
        return m.replaceFirst(code.toString());
    }

    // ---- the soft keyboard ----

    /** A phone's soft keyboard: about two fifths of the screen's height. */
    static final int KEYBOARD_DP = 260;
    /** The window the keyboard shows over (its root view), and the bottom padding its content had before. */
    View keyboardOn;
    int paddingBefore;

    InputMethodManager ime() {
        return (InputMethodManager) app.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
    }

    /** The keyboard shows for a text field that has the focus, as when a finger lands on it. */
    void showKeyboard(View field) {
        // Asks the app's InputMethodManager, whose state keyboard() reads on the next settle
        // round.
        if (field.isFocused() && field.onCheckIsTextEditor()) ime().showSoftInput(field, 0);
    }

    /**
     * The soft keyboard as a phone shows it: it is up while the app's InputMethodManager says so (a tap or typing in a
     * field shows it, the app shows, toggles or hides it) and goes when no text field of the foreground window has the
     * focus. While it is up, a window that resizes for it (adjustResize, or adjustUnspecified with a scrolling view in
     * it, as ViewRootImpl decides) keeps its height and its content shrinks by the keyboard's height. (The window's
     * visible frame stays the display's: Robolectric's View shadow reports the display for it.)
     */
    void keyboard() {
        View root = window();
        View focused = root == null ? null : root.findFocus();
        boolean up = shadowOf(ime()).isSoftInputVisible();
        // The keyboard stays up only over a focused text editor; once focus leaves the field it is
        // hidden, as on a phone.
        if (up && (focused == null || !focused.onCheckIsTextEditor())) {
            ime().hideSoftInputFromWindow(root == null ? null : root.getWindowToken(), 0);
            up = false;
        }
        View on = up ? root : null;
        // Nothing changed since the last call, so keyboardOn already describes the screen.
        if (on == keyboardOn) return;
        // 260 dp at xhdpi (density 2) is 520 px of the display's 1280.
        int height = Math.round(KEYBOARD_DP * app.getResources().getDisplayMetrics().density);
        // The window it was over gets its bottom padding back first. The new window is then padded
        // 520 px more when it resizes, or kept at its own padding when it does not.
        if (keyboardOn != null) keyboardOver(keyboardOn, paddingBefore);
        if (on != null) {
            paddingBefore = on.getPaddingBottom();
            keyboardOver(on, paddingBefore + (resizes(on) ? height : 0));
        }
        // keyboardOn is null while the keyboard is down; report() and screenshot() read it.
        keyboardOn = on;
    }

    /** The window's content padded at the bottom: above the keyboard when it resizes for it. */
    static void keyboardOver(View root, int padding) {
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), padding);
        // Asks for a new layout pass, which the next looper run performs, so the content shrinks
        // or grows then.
        root.requestLayout();
    }

    /** Whether the window resizes for the keyboard: adjustResize, or unspecified with a scrolling view shown in it. */
    boolean resizes(View root) {
        // Only a window's root carries window layout params; any other view does not resize.
        if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams)) return false;
        int adjust = ((WindowManager.LayoutParams) root.getLayoutParams()).softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        // An explicit adjust mode decides alone: adjustResize resizes, while adjustPan and
        // adjustNothing do not.
        if (adjust != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED) return adjust == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        List<View> shown = new ArrayList<>();
        // width 0, so scrolling views off to the side still count.
        walk(root, 0, shown);
        return shown.stream().anyMatch(View::isScrollContainer);
    }

    /** The keyboard's action key on the focused field (or the one typed into last): its editor action runs. */
    void key(String name) throws Exception {
        String[] names = {"search", "done", "send", "go", "next"};
        int[] actions = {EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_SEND,
                EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT};
        // names and actions line up by index: "send" is index 2, IME_ACTION_SEND.
        int i = Arrays.asList(names).indexOf(name);
        if (i < 0) throw new StepFailed("key takes search, done, send, go or next");
        View focused = window() == null ? null : window().findFocus();
        // A focused text view gets the editor action directly.
        if (focused instanceof TextView) {
            ((TextView) focused).onEditorAction(actions[i]);
            return;
        }
        Item field = null;
        for (Item it : items()) {
            // Otherwise the focused Compose node is used, the last in reading order if several say
            // so, and failing that the field typed into last.
            if (it.node != null && Boolean.TRUE.equals(prop(it.node, SemanticsProperties.INSTANCE.getFocused()))) field = it;
        }
        if (field == null) field = typed;
        if (field == null) throw new StepFailed("no field has the focus");
        if (field.node == null) {
            if (!(field.view instanceof TextView)) throw new StepFailed("no field has the focus");
            ((TextView) field.view).onEditorAction(actions[i]);
            return;
        }
        AccessibilityAction<Function0<Boolean>> ime = prop(field.node, SemanticsActions.INSTANCE.getOnImeAction());
        if (ime == null || ime.getAction() == null) throw new StepFailed("the field has no keyboard action");
        ime.getAction().invoke();
    }

    /**
     * A finger pulls down the refresh view on screen (ultra-ptr, SwipeRefreshLayout, XRecyclerView, the app's
     * PullRefreshLayout with its RefreshHeader), from near its top by 40 % of the screen, then lets go.
     */
    void pull() throws Exception {
        Item list = null;
        for (Item i : items()) {
            // The first shown refresh view of one of the four types, in reading order.
            if (list == null && i.shown && (i.view instanceof in.srain.cube.views.ptr.PtrFrameLayout
                    || i.view instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout
                    || i.view instanceof com.example.xrecyclerview.XRecyclerView
                    || i.view instanceof p.norvaria.tan.widget.PullRefreshLayout)) list = i;
        }
        if (list == null) throw new StepFailed("no pull-to-refresh list on screen");
        say("  pull = " + list.view.getClass().getSimpleName() + " at " + list.box.toShortString());
        View root = window();
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        // The finger starts at the view's centre, a tenth of the way down: with the root at 0, a
        // box at top 200 and 1000 px tall gives y 300. The pull is 40 % of the 1280 px display,
        // 512 px.
        float x = list.box.exactCenterX() - at[0], y = list.box.top - at[1] + list.box.height() / 10f;
        float by = app.getResources().getDisplayMetrics().heightPixels * 0.4f;
        long down = SystemClock.uptimeMillis();
        finger(root, down, MotionEvent.ACTION_DOWN, x, y);
        // The drag is 20 moves of 25.6 px each, with 16 ms of looper time before each, so the
        // views see a finger moving for about 320 ms.
        for (int i = 1; i <= 20; i++) {
            runLooper(16);
            finger(root, down, MotionEvent.ACTION_MOVE, x, y + by * i / 20);
        }
        // Another 16 ms pass before the finger lifts at the full distance.
        runLooper(16);
        finger(root, down, MotionEvent.ACTION_UP, x, y + by);
    }

    /** A finger on the item moves slowly up (or down) by a tenth of the screen, rests, then lets go (a wheel turns a step). */
    void swipe(boolean up, String what) throws Exception {
        Item it = need(what);
        View root = window();
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        float x = it.box.exactCenterX() - at[0], y = it.box.exactCenterY() - at[1];
        // A tenth of the 1280 px display is 128 px, negative when going up.
        float by = (up ? -1 : 1) * app.getResources().getDisplayMetrics().heightPixels / 10f;
        long down = SystemClock.uptimeMillis();
        finger(root, down, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of 12.8 px, with 16 ms of looper time before each.
        for (int i = 1; i <= 10; i++) {
            runLooper(16);
            finger(root, down, MotionEvent.ACTION_MOVE, x, y + by * i / 10);
        }
        // The finger rests for 300 ms of looper time at the end before it lifts.
        runLooper(300);
        finger(root, down, MotionEvent.ACTION_UP, x, y + by);
    }

    void back() {
        // Both events carry the same time: a press with no hold.
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
        Dialog d = dialog();
        PopupWindow p = popup();
        // A dialog in front gets the key itself and a popup is dismissed directly. Otherwise the
        // top activity handles back, which may finish it; settle() then closes it through
        // follow().
        if (d != null) {
            d.dispatchKeyEvent(down);
            d.dispatchKeyEvent(up);
        } else if (p != null) {
            p.dismiss();
        } else {
            // top() is not null here, because run() only runs a step while the stack holds an
            // activity.
            Activity a = top().activity();
            a.dispatchKeyEvent(down);
            a.dispatchKeyEvent(up);
        }
    }

    // ---- report ----

    void say(String s) {
        // Every line goes both to the console and to log.txt.
        System.out.println(s);
        log.println(s);
    }

    void header(String step) {
        stepNo++;
        // Two digits, as in "== step 07: back".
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
        if (keyboardOn != null) b.append("   keyboard: up");
        b.append(String.format("%n"));
        // ShadowToast counts every toast, but only the newest one is printed, and only when one
        // has shown since the last report.
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen) {
            b.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append(String.format("%n"));
            toastsSeen = toasts;
        }
        if (e != null) {
            // Line breaks inside a text print as " / ", so each item stays on one line.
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
        // Before the first layout the decor has no size, and the display's 720 x 1280 is used
        // instead.
        int w = root.getWidth() > 0 ? root.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
        int h = root.getHeight() > 0 ? root.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so areas the window does not draw come out white instead of transparent.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (d != null) {
            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // The dim follows the dialog's dimAmount: 0.6 gives black at alpha 153.
                canvas.drawColor(Color.argb(Math.round(255 * lp.dimAmount), 0, 0, 0));
            }
            View top = d.getWindow().getDecorView();
            Rect place = new Rect();
            // No gravity means centred, then shifted by the dialog's x and y: a 600 x 400 dialog
            // on 720 x 1280 is drawn at (60, 440).
            int gravity = lp.gravity == 0 ? Gravity.CENTER : lp.gravity;
            Gravity.apply(gravity, top.getWidth(), top.getHeight(), new Rect(0, 0, w, h),
                    lp.x, lp.y, place);
            drawAt(canvas, top, place.left, place.top);
        } else if (p != null) {
            View top = p.getContentView().getRootView();
            int[] at = new int[2];
            // A popup is drawn where its root sits on screen.
            top.getLocationOnScreen(at);
            drawAt(canvas, top, at[0], at[1]);
        }
        if (keyboardOn != null) {
            // the keyboard: a plain grey panel over the bottom of the screen
            android.graphics.Paint grey = new android.graphics.Paint();
            grey.setColor(Color.rgb(0xD1, 0xD4, 0xDA));
            // The same 520 px height that keyboard() pads the window by.
            canvas.drawRect(0, h - Math.round(KEYBOARD_DP * app.getResources().getDisplayMetrics().density), w, h, grey);
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void drawAt(Canvas canvas, View v, int x, int y) {
        // Saved and restored, so each translated draw leaves the canvas as it was.
        int save = canvas.save();
        canvas.translate(x, y);
        v.draw(canvas);
        canvas.restoreToCount(save);
    }
}
