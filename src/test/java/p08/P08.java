package p08;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.AccountManager;
import cn.solnoto.bmbase.model.BMSession;
import cn.solnoto.bmbase.model.BMUser;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the P08 tests share: signing in as a user of the backend stand-in's seed data, starting a
 * screen with its extras, letting replies land, and reading the texts a screen shows (views and
 * Compose).
 */
final class P08 {
    private P08() {
    }

    private static int port;

    /**
     * Starts the stand-in, on the same port in every test: the app keeps the server address it
     * read first (ServerConfig, the Retrofit services) for the whole run.
     */
    static void startBackend() {
        port = backend.Backend.start(port);
        app.net.ServerConfig.getInstance().pointAtServer();
        // The list rows load pictures; the app sets the loader up once the user has agreed to its terms
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                    com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    /** Signs in with a session the stand-in knows (s1 is u1, the captain of t1). */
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

    static <T extends Activity> T start(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    static Bundle extras(Object... kv) {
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
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the activity's window shows, in tree order. */
    static List<String> texts(Activity activity) {
        draw(activity);
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Draws the window as the display does each frame: Compose measures and places its layout (and
     * composes the rows of lazy lists) when drawn, which the host's frames alone never do.
     */
    static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (s != null && s.length() > 0) {
                out.add(s.toString().trim());
            }
        } else if (v instanceof RootForTest) {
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
