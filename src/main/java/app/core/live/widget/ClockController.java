/*
 * One self-reposting main-thread Runnable drives everything. start posts it once; each run updates
 * the count and the dot, redraws both views and posts itself again; release removes it. setRunning
 * only flips a flag that the next tick reads, so pausing or resuming takes effect within a second.
 * setElapsedSeconds redraws at once.
 */
package app.core.live.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * The game clock of the streaming console. Once started it ticks every second: while the clock
 * runs the elapsed time grows and is written as mm:ss into the panel's state view and the
 * overlay's time view, and the panel's dot blinks; a stopped clock keeps its time and a steady dot.
 */
public class ClockController {
    private final View dotView;
    private final TextView stateView;
    private final TextView timeView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held in whole seconds; changed only on a tick or by setElapsedSeconds.
     */
    private long elapsedSeconds;
    private boolean running;
    /**
     * Guards start so that repeated calls do not post a second tick chain, which would count two
     * seconds per second.
     */
    private boolean started;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                elapsedSeconds++;
                // Toggling on each tick makes the dot blink on a two-second cycle while the clock
                // runs.
                dotView.setVisibility(dotView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            } else {
                dotView.setVisibility(View.VISIBLE);
            }
            show();
            // The Runnable reposts itself, so the loop lasts until release removes the callback.
            handler.postDelayed(this, 1000);
        }
    };

    public ClockController(View dotView, TextView stateView, TextView timeView) {
        this.dotView = dotView;
        this.stateView = stateView;
        this.timeView = timeView;
    }

    public void start() {
        if (!started) {
            started = true;
            show();
            // The first tick comes one second after start, not immediately.
            handler.postDelayed(tick, 1000);
        }
    }

    public void release() {
        // Clearing started lets a later start resume ticking; the elapsed time is kept.
        started = false;
        handler.removeCallbacks(tick);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    public void setElapsedSeconds(long seconds) {
        // Negative values are clamped to 0.
        elapsedSeconds = Math.max(0, seconds);
        show();
    }

    public long getElapsedSeconds() {
        return elapsedSeconds;
    }

    public static String format(long seconds) {
        // Minutes do not wrap into hours: 3725 seconds gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void show() {
        String text = format(elapsedSeconds);
        // Either view may be null and is then skipped.
        if (stateView != null) {
            stateView.setText(text);
        }
        if (timeView != null) {
            timeView.setText(text);
        }
    }
}
