/*
 * A VideoControlBar whose only addition is hideControls, which sets the whole bar to GONE, so it
 * also gives up its space in the layout.
 */
package app.player.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Control bar of {@link SimpleVideoView}: the common video controls, which the player can hide,
 * e.g. when the video has ended.
 */
public class PlaybackControlBar extends VideoControlBar {

    public PlaybackControlBar(Context context) {
        super(context);
    }

    public PlaybackControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideControls() {
        setVisibility(GONE);
    }
}
