/*
 * Detects screenshots for one page at a time. getInstance keeps a single observer tied to the
 * current activity, and register listens to the external images table. isNewScreenshot checks each
 * change before the callback asks the page for its link. The page then calls share, which draws
 * its window into a bitmap with a strip of link text and hands it to BMShareUtil. unregister must
 * be called when the page leaves, because it drops the callback and the static instance that holds
 * the activity.
 */
package app.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import cn.solnoto.banma.bmshare.util.BMShareUtil;

import java.util.Locale;

/**
 * Watches the media store for a new screenshot while a page is shown (register/unregister) and
 * then calls the page's {@link ScreenshotCallback}; the page answers with {@link #share(String)},
 * which shares a capture of the current screen with the page link under it.
 * The share panel's "screen capture" button calls {@link #onChange(boolean)} directly.
 */
public class ScreenshotObserver extends ContentObserver {

    // a media store row counts as the screenshot just taken when it is at most this old
    private static final long MAX_AGE_SECONDS = 10;
    /**
     * Matched anywhere in the lower-cased path or name, so "Screenshot_123.png" and
     * ".../Screenshots/a.png" both count.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screencapture",
            "screen_capture", "截屏", "截图"};

    private static ScreenshotObserver sInstance;

    private final Activity mActivity;
    private ScreenshotCallback mCallback;
    private boolean mRegistered = false;
    /**
     * Path or name of the last screenshot reported, so repeated change notices for the same file
     * call back only once.
     */
    private String mLastPath;

    private ScreenshotObserver(Activity activity) {
        // The main-looper handler makes onChange run on the UI thread, where share draws views.
        super(new Handler(Looper.getMainLooper()));
        mActivity = activity;
    }

    // Observer of the given page; a new one is made when the page changes
    public static synchronized ScreenshotObserver getInstance(Activity activity) {
        // A different page replaces the old observer after unregistering it, so only the newest
        // page listens.
        if (sInstance == null || sInstance.mActivity != activity) {
            if (sInstance != null) {
                sInstance.unregister();
            }
            sInstance = new ScreenshotObserver(activity);
        }
        return sInstance;
    }

    public void setCallback(ScreenshotCallback callback) {
        mCallback = callback;
    }

    public void register() {
        if (!mRegistered) {
            mActivity.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
            mRegistered = true;
        }
    }

    public void unregister() {
        if (mRegistered) {
            mActivity.getContentResolver().unregisterContentObserver(this);
            mRegistered = false;
        }
        mCallback = null;
        // Uses the class lock that the static synchronized getInstance also holds, so clearing the
        // field cannot interleave with it.
        synchronized (ScreenshotObserver.class) {
            // The field is cleared only while it still points here; getInstance calls this on the
            // old observer before assigning the new one.
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    // A screenshot was taken: the page is asked for its link
    @Override
    public void onChange(boolean selfChange) {
        // Without a callback, as after unregister, the event is dropped.
        if (mCallback != null) {
            mCallback.setUrl();
        }
    }

    // Media store change: only a new screenshot image triggers the callback
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (isNewScreenshot()) {
            onChange(selfChange);
        }
    }

    private boolean isNewScreenshot() {
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            String path = cursor.getString(0);
            String name = cursor.getString(1);
            long added = cursor.getLong(2);
            // When DATA is null, the display name is used as the key.
            String key = path != null ? path : name;
            if (key == null || key.equals(mLastPath)) {
                return false;
            }
            // DATE_ADDED is in seconds: an image added 12 s ago fails the 10 s limit, so older
            // images that change again are not taken for new screenshots.
            if (System.currentTimeMillis() / 1000 - added > MAX_AGE_SECONDS) {
                return false;
            }
            String lower = key.toLowerCase(Locale.ROOT);
            for (String keyword : KEYWORDS) {
                if (lower.contains(keyword)) {
                    // Remembered only on a match, so a non-screenshot image does not block a later
                    // screenshot.
                    mLastPath = key;
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            // no read permission for the media store
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Shares a capture of the current page with its link written in a strip under it.
     */
    public void share(String url) {
        // A finishing page is not captured.
        if (mActivity.isFinishing()) {
            return;
        }
        View root = mActivity.getWindow().getDecorView();
        int width = root.getWidth();
        int height = root.getHeight();
        // Before layout the window has no size, so there is nothing to capture.
        if (width <= 0 || height <= 0) {
            return;
        }
        // The strip is 32 dp (96 px at density 3) when there is a link; otherwise it is 0 and the
        // bitmap is the window's size.
        int stripHeight = TextUtils.isEmpty(url) ? 0 : (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 32, mActivity.getResources().getDisplayMetrics());
        Bitmap bitmap = Bitmap.createBitmap(width, height + stripHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill shows through transparent parts of the window and forms the strip's
        // background.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (stripHeight > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.GRAY);
            // Text is 40% of the strip height with 30% side padding and is cut with an ellipsis at
            // the end to fit the width; the baseline sits 65% down the strip. At 96 px that gives
            // 38.4 px text and 28.8 px padding.
            paint.setTextSize(stripHeight * 0.4f);
            float padding = stripHeight * 0.3f;
            String text = TextUtils.ellipsize(url, new android.text.TextPaint(paint), width - 2 * padding,
                    TextUtils.TruncateAt.END).toString();
            canvas.drawText(text, padding, height + stripHeight * 0.65f, paint);
        }
        new BMShareUtil(mActivity).shareScreenShotWithWeibo(bitmap);
    }

    /**
     * Page side of a screenshot: asks the page to call {@link #share(String)} with its link.
     */
    public interface ScreenshotCallback {
        void setUrl();
    }
}
