/*
 * Checks the ten-second video list. The first test waits for four clips, lays them out and taps
 * the newest row, so its clip plays in the row's play area and the backend's view count for v3
 * reaches 101. It then taps the row's bottom bar and reads the videoId of the started screen. The
 * second test passes a videoPath, so that clip is listed first and starts on its own after a
 * delay. pvCount reads the store and player finds a row's VideoView for these checks.
 */
package content;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.Backend;
import cn.solnoto.banma.activity.home.activity.BMTenSecondVideoListActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ten-second videos: a tapped clip plays in its row and counts a view; its bottom bar opens the full video. */
@RunWith(RobolectricTestRunner.class)
public class TenSecondVideoTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static int pvCount(String videoId) {
        // Reads store.videos[videoId].video.pvCount as an int, going through Number so that any
        // numeric type the store holds is accepted.
        return ((Number) ((Map<?, ?>) Backend.store().videos.get(videoId).get("video")).get("pvCount")).intValue();
    }

    /**
     * Depth-first search for the first VideoView under a view, or null. Callers start from one
     * row's layout_play_area, so only that row's player can be found.
     */
    private static VideoView player(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = player(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aClipPlaysInItsRowAndOpensItsVideo() {
        BMTenSecondVideoListActivity activity = Robolectric.buildActivity(BMTenSecondVideoListActivity.class).setup().get();
        app.common.AppUtils.setTopActivity(activity);
        RecyclerView list = ContentTestSupport.recycler(activity.getWindow().getDecorView());
        ContentTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Laying the list out 6000 px tall binds all four rows, so position 0 has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // newest first
        assertEquals("春季对抗赛 全场回放", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        row.performClick();
        VideoView video = player(row.findViewById(R.id.layout_play_area));
        // The tap plays the clip inside the row, and shadowOf(video) reports the URI it was given,
        // v3's clip10 file.
        assertTrue(video.isPlaying());
        assertEquals("clip10-v3.mp4", shadowOf(video).getVideoURIString());
        // The view is counted on the server after the tap, so the test waits for the count rather
        // than reading it once.
        ContentTestSupport.waitFor(() -> pvCount("v3") == 101);

        row.findViewById(R.id.rl_bottom).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("v3", next.getStringExtra("videoId"));
    }

    @Test
    public void theClipAskedForComesFirstAndPlays() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BMTenSecondVideoListActivity.class)
                .putExtra("videoPath", "clip10-v1.mp4");
        BMTenSecondVideoListActivity activity = Robolectric.buildActivity(BMTenSecondVideoListActivity.class, intent).setup().get();
        RecyclerView list = ContentTestSupport.recycler(activity.getWindow().getDecorView());
        ContentTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The requested clip, v1's, comes before v3, which is otherwise first as the newest.
        assertEquals("晨星足球队 精彩进球集锦", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // it starts half a second after the list arrived
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        VideoView video = player(row.findViewById(R.id.layout_play_area));
        assertTrue(video.isPlaying());
        assertEquals("clip10-v1.mp4", shadowOf(video).getVideoURIString());
    }
}
