/*
 * Loads the native library once in a static initializer and records whether it loaded. Each
 * runCommand starts its own thread, which posts onStart to the main thread, runs the command under
 * a global lock and then posts onEnd with the code. Commands from several threads queue on the
 * lock and don't overlap. initFFmpeg writes static settings that execute reads when a command
 * runs. cutVideo builds a stream-copy trim command and forwards its callbacks.
 */
package p.norvaria.ffmpegvideo.ffmpegutil;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Runs ffmpeg command lines through the app's native ffmpeg library, one at a time on a worker
 * thread. Callbacks come on the main thread: onStart before the command, onEnd with its exit code
 * (0 means success). Without the native library every command ends with code -1.
 */
public class FFmpegBridge {

    public interface CommandCallback {
        void onStart();

        void onEnd(int code);
    }

    public interface FFmpegCallback {
        void onStart();

        void onEnd(int result);
    }

    /** Exit code reported when the native library is not available. */
    public static final int CODE_UNAVAILABLE = -1;

    /**
     * All callbacks are posted through this main-looper handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Object LOCK = new Object();
    private static final boolean LIBRARY_LOADED;

    private static int sDebug;
    private static String sLogUrl;

    static {
        // A missing library is caught so the class still loads; execute then reports
        // CODE_UNAVAILABLE.
        boolean loaded;
        try {
            System.loadLibrary("ffmpegbridge");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
        }
        LIBRARY_LOADED = loaded;
    }

    private static native int nativeRunCommand(String[] args, int debug, String logUrl);

    /**
     * Sets the log level passed to ffmpeg (0 quiet) and the file it logs to (null for none).
     */
    public static void initFFmpeg(int debug, String logUrl) {
        sDebug = debug;
        sLogUrl = logUrl;
    }

    /** Runs one command given as its arguments, e.g. {"ffmpeg", "-i", in, out}. */
    public static void runCommand(final String[] command, final CommandCallback callback) {
        new Thread(() -> {
            // onStart is posted, not run, so it may arrive after the command has begun; the two
            // posts still reach the main queue in order.
            MAIN.post(() -> {
                if (callback != null) {
                    callback.onStart();
                }
            });
            // Blocks the worker until the lock is free and the command has finished.
            final int code = execute(command);
            MAIN.post(() -> {
                if (callback != null) {
                    callback.onEnd(code);
                }
            });
        }, "FFmpegBridge").start();
    }

    /** Runs one command given as a single line; arguments are separated by blanks. */
    public static void runCommand(String command, CommandCallback callback) {
        // Splits on runs of white space after trimming, so an argument with spaces can't be
        // passed; "  -i a.mp4  b.mp4" gives three arguments, and null becomes an empty array that
        // ends with -1.
        runCommand(command == null ? new String[0] : command.trim().split("\\s+"), callback);
    }

    /**
     * Copies the part of src between startSeconds and endSeconds to dst without re-encoding; an
     * existing dst is overwritten.
     */
    public static void cutVideo(String src, String dst, float startSeconds, float endSeconds,
                                final FFmpegCallback callback) {
        // Times get three decimals in Locale.US, so 2.5 becomes 2.500; -ss and -to come before -i
        // and so apply to the input.
        String[] command = {
                "ffmpeg", "-y",
                "-ss", String.format(Locale.US, "%.3f", startSeconds),
                "-to", String.format(Locale.US, "%.3f", endSeconds),
                "-i", src,
                "-c", "copy",
                dst
        };
        // A null callback is allowed; the wrapper checks it on each call.
        runCommand(command, new CommandCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onEnd(int code) {
                if (callback != null) {
                    callback.onEnd(code);
                }
            }
        });
    }

    private static int execute(String[] command) {
        // A missing library, a null command or an empty command gives -1 without taking the lock.
        if (!LIBRARY_LOADED || command == null || command.length == 0) {
            return CODE_UNAVAILABLE;
        }
        // ffmpeg keeps global state, so commands never run at the same time.
        synchronized (LOCK) {
            try {
                return nativeRunCommand(command, sDebug, sLogUrl);
            } catch (UnsatisfiedLinkError e) {
                return CODE_UNAVAILABLE;
            }
        }
    }
}
