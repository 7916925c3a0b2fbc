/*
 * Puts a simpler API over ProgressSeekBar. setOnSkySeekListener wraps a one-argument listener so
 * it hears only the final position, while setStyle and setProgressAndBuffer pass straight through
 * to setColors and update under other names.
 */
package app.player.ui;

import android.content.Context;

import widget.ProgressSeekBar;

/**
 * Seek bar of the plain video player: a {@link ProgressSeekBar} that reports only the position
 * where the finger lifts.
 */
public class ProgressSeekBar2 extends ProgressSeekBar {

    public interface SeekListener {
        /**
         * @param percent chosen position, from 0 to 1
         */
        void onSkySeek(float percent);
    }

    public ProgressSeekBar2(Context context) {
        super(context);
    }

    public void setOnSkySeekListener(final SeekListener listener) {
        // A null listener clears the base listener rather than installing a wrapper.
        setOnSkySeekListener(listener == null ? null : new OnSkySeekListener() {
            @Override
            public void onSkySeek(float progress, boolean isUpward) {
                // Positions reported while the finger is still down (isUpward false) are dropped;
                // only the lift reaches the listener.
                if (isUpward) {
                    listener.onSkySeek(progress);
                }
            }
        });
    }

    /**
     * @see ProgressSeekBar#setColors(int, int, int, int)
     */
    public void setStyle(int progressColor, int bufferColor, int trackColor, int barHeight) {
        setColors(progressColor, bufferColor, trackColor, barHeight);
    }

    /**
     * @see ProgressSeekBar#update(float, float, boolean)
     */
    public void setProgressAndBuffer(float progress, float buffer, boolean notify) {
        update(progress, buffer, notify);
    }
}
