/*
 * Robolectric tests of the player screen, opened through open() with the "path" and "readOnly"
 * extras. Playback is checked by moving the paused main looper's clock one second forward. The
 * delete button is looked up in the title bar by the tag "1002", and its absence is the read-only
 * case.
 */
package content;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.solnoto.banma.activity.BMVideoPlayActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A local video plays after a second; its delete button hands the choice back, unless it is read-only. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    /**
     * This path is never read from disk. It only reaches the VideoView as a URI string and is
     * compared as text.
     */
    private static final String PATH = "/sdcard/DCIM/clip.mp4";

    private static BMVideoPlayActivity open(String path, boolean readOnly) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMVideoPlayActivity.class)
                .putExtra("path", path).putExtra("readOnly", readOnly);
        return Robolectric.buildActivity(BMVideoPlayActivity.class, intent).setup().get();
    }

    @Test
    public void theVideoPlaysAndTheDeleteButtonHandsItBack() {
        BMVideoPlayActivity activity = open(PATH, false);
        VideoView video = activity.findViewById(R.id.video_view);
        assertEquals(PATH, shadowOf(video).getVideoURIString());
        assertFalse(video.isPlaying());
        // Before this the video is not playing. Advancing the clock one second runs the delayed
        // start, which also hides the play button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.play_btn).getVisibility());

        // Tag "1002" is the delete button. Pressing it ends the screen with RESULT_OK, so the
        // caller decides what to do with the file.
        activity.getTitleBar().findViewWithTag("1002").performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aReadOnlyVideoHasNoDeleteButton() {
        BMVideoPlayActivity activity = open(PATH, true);
        assertNull(activity.getTitleBar().findViewWithTag("1002"));
    }

    @Test
    public void withoutAVideoTheScreenCloses() {
        // A null path makes the screen show "未找到视频" and close at once.
        BMVideoPlayActivity activity = open(null, false);
        assertTrue(ShadowToast.showedToast("未找到视频"));
        assertTrue(activity.isFinishing());
    }
}
