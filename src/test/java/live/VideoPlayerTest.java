/*
 * Robolectric tests of VideoPlayerView that work through the ShadowVideoView of its inner video
 * view. Nothing plays media here, so each test fires the player's own prepared and completion
 * listeners by hand and then reads the control bar and badge. Each test builds its own activity
 * and player, so the tests share no state.
 */
package live;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import app.player.ui.VideoPlayerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The generic video player: plays once the video is ready, with its length shown; the play button pauses; the end rewinds. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void playsWhenReadyAndPausesOnTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The player is placed as the activity's content so its views are attached before the path
        // is set and the listeners are fired.
        VideoPlayerView player = new VideoPlayerView(activity);
        activity.setContentView(player);
        player.setVideoPath("http://127.0.0.1/video-g3.mp4");
        // The shadow records the path passed to the inner view and keeps the listeners the player
        // registered, so the test can read both back.
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals("http://127.0.0.1/video-g3.mp4", video.getVideoPath());
        // The duration must be set before preparation fires, because that is when the player reads
        // it. 125000 ms is 125 s, which is 2 min 5 s and so shows as 02:05.
        video.setDuration(125000);

        // A null MediaPlayer stands in for readiness, so this only passes if the player's prepared
        // handling never touches its argument.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(player.controlBar.isPlaying());
        assertEquals(View.GONE, player.badgeView.getVisibility());
        assertEquals("02:05", player.controlBar.durationText.getText().toString());

        // The same play button that started playback now toggles it to paused.
        player.controlBar.playButton.performClick();
        assertFalse(player.controlBar.isPlaying());
    }

    @Test
    public void endOfVideoStopsPlaying() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerView player = new VideoPlayerView(activity);
        activity.setContentView(player);
        player.setVideoPath("http://127.0.0.1/video-g3.mp4");
        ShadowVideoView video = shadowOf(player.videoView);
        // Preparation is fired first so that playback is running when the completion arrives.
        video.getOnPreparedListener().onPrepared(null);

        // Completion should leave the control bar no longer playing, which is the state a rewind
        // leaves behind.
        video.getOnCompletionListener().onCompletion(null);
        assertFalse(player.controlBar.isPlaying());
    }
}
