/*
 * Drives the video detail screen under Robolectric against a local backend that is started before
 * each test and stopped after it, so each test begins from the seeded server state. Every test
 * reaches the screen through open(), which routes the video's deep link and builds the activity
 * from the intent that routing starts. Tests then act on views found by view() and inHead(), or by
 * plain id, and check both the screen and the backend store: likes, bookmarks, topics, videos and
 * download records. The network is switched through the run's Wi-Fi helper and Robolectric's
 * connectivity shadow, and the main looper is advanced by hand wherever the screen posts delayed
 * work.
 */
package content;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.common.DensityUtil;
import app.download.db.DownloadDbHelper;
import app.download.db.DownloadManager;
import app.net.ServerConfig;
import app.util.DeepLinkRouter;
import backend.Backend;
import backend.ContentRoutes;
import backend.UserRoutes;
import cn.solnoto.banma.activity.home.BMVideoDetailActivity;
import cn.solnoto.banma.home.R;
import p.norvaria.skydownload.SkyDownloadService;
import p.norvaria.skydownload.model.SkyFileInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video detail: the video with its comments; like, collect, comment and delete reach the server; on Wi-Fi a download fetches the video. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    // As a video of the 视频 list opens it: its deep link through DeepLinkRouter and the manifest;
    // waits until the video and its comments are shown
    private BMVideoDetailActivity open(String videoId) {
        // A plain Activity acts as the caller, so its shadow records whatever DeepLinkRouter
        // starts and hands it back through getNextStartedActivity.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The suffix is joined with "&", so every stored deepLink is expected to carry a query
        // already; currentPosition=0 asks the detail to start from the beginning.
        DeepLinkRouter.open(list, Backend.store().videos.get(videoId).get("deepLink") + "&currentPosition=0");
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Resolving through the package manager checks the manifest's intent filter rather than
        // trusting the intent alone, so the test fails if the link stops mapping to
        // BMVideoDetailActivity.
        assertEquals(BMVideoDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // The activity is built from the exact intent the router produced, which keeps the link's
        // extras and data intact.
        BMVideoDetailActivity activity = Robolectric.buildActivity(BMVideoDetailActivity.class, intent).setup().get();
        // the screen loads 200 ms after it is created
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // open waits for a comment count of exactly "2", so every video opened here must have two
        // comments in the seeded store; the non-empty title shows that the video itself has
        // arrived too.
        ContentTestSupport.waitFor(() -> "2".equals(text(activity, R.id.tv_comment_count)) && text(activity, R.id.tv_title).length() > 0);
        return activity;
    }

    // A view of the screen, the head of the comment list (title, counts, collect, delete) first;
    // the head's own view, not one of the related videos in its grid, which carry ids such as
    // tv_comment_count too
    private static View view(BMVideoDetailActivity activity, int id) {
        ListView list = activity.findViewById(R.id.list_view);
        // The adapter's view for row 0 is searched first, and the activity-wide lookup is used
        // only when nothing in that row carries the id.
        View own = inHead(list.getAdapter().getView(0, null, list), id);
        // The fallback findViewById returns the first match in the whole window, which may sit
        // inside the related-video grid.
        return own != null ? own : activity.findViewById(id);
    }

    /**
     * Searches depth-first, visiting children in order, and returns the first view whose id
     * matches.
     */
    private static View inHead(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        // AdapterView subtrees are skipped, so rows of the grid that reuse the head's ids are
        // never matched.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = inHead(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // A null result here tells view() to fall back to the activity-wide search.
        return null;
    }

    private static String text(BMVideoDetailActivity activity, int id) {
        // Casts to TextView, so an id that names a non-text view throws ClassCastException.
        return ((TextView) view(activity, id)).getText().toString();
    }

    @Test
    public void theVideoIsShownWithItsComments() {
        BMVideoDetailActivity activity = open("v1");
        assertEquals("晨星足球队 精彩进球集锦", text(activity, R.id.tv_title));
        assertEquals("周六友谊赛", text(activity, R.id.tv_subtitle_name));
        // A like count of "0" is the starting state that likeAndCollectAreRecorded later raises to
        // "1".
        assertEquals("0", text(activity, R.id.tv_likeCount));
        // the creator of the game's video may delete it
        assertEquals(View.VISIBLE, view(activity, R.id.tv_delete).getVisibility());
    }

    @Test
    public void thePlayerTakesTheShapeOfTheVideo() {
        // a 4:3 video, as the phone reads it from the video's own header; the player starts at 16:9
        String url = ServerConfig.getSizedImageUrlMode1("video-v1.mp4", 6);
        // Robolectric serves metadata only for the exact data-source string it was added under, so
        // url has to equal the address the screen hands to its retriever.
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        BMVideoDetailActivity activity = open("v1");
        View player = activity.findViewById(R.id.video_play_view);
        // Example: on a 1080 px wide screen the expected height is 1080 * 3 / 4 = 810. Integer
        // division applies, so a width of 1081 also gives 810 rather than 810.75.
        ContentTestSupport.waitFor(() -> player.getLayoutParams().height == DensityUtil.getScreenWidth() * 3 / 4);
    }

    @Test
    public void anotherTeamsVideoCannotBeDeleted() {
        BMVideoDetailActivity activity = open("v3");
        // Only GONE passes this check; a button that was merely INVISIBLE would fail it.
        assertEquals(View.GONE, view(activity, R.id.tv_delete).getVisibility());
    }

    @Test
    public void likeAndCollectAreRecorded() {
        BMVideoDetailActivity activity = open("v1");
        activity.findViewById(R.id.ll_zan).performClick();
        ContentTestSupport.waitFor(() -> "1".equals(text(activity, R.id.tv_likeCount)));
        // The server keeps the users who liked each id, and u1 must be among those for v1.
        assertTrue(Backend.store().likes.get("v1").contains("u1"));
        // Collect is found through view(), so the head's own button is tapped and not one
        // belonging to a related video.
        view(activity, R.id.tv_collect).performClick();
        // A bookmark is checked by user, content type "video" and id.
        ContentTestSupport.waitFor(() -> UserRoutes.bookmarked(Backend.store(), "u1", "video", "v1"));
    }

    @Test
    public void aCommentIsPublishedAndListed() {
        BMVideoDetailActivity activity = open("v1");
        ((EditText) activity.findViewById(R.id.comment)).setText("这个球进得好");
        activity.findViewById(R.id.comment_btn).performClick();
        // v1 starts with two topics, so a size of 3 means exactly one new topic, appended at index
        // 2, which the assertions below read.
        ContentTestSupport.waitFor(() -> ContentRoutes.videoTopics("v1").size() == 3);
        // The count on screen changes only after the screen reloads its comments, so it is waited
        // for apart from the store.
        ContentTestSupport.waitFor(() -> "3".equals(text(activity, R.id.tv_comment_count)));
        assertEquals("这个球进得好", ContentRoutes.videoTopics("v1").get(2).get("content"));
        assertEquals("u1", ContentRoutes.videoTopics("v1").get(2).get("createUser"));
    }

    @Test
    public void aTappedCommentIsAnsweredInItsThread() {
        BMVideoDetailActivity activity = open("v1");
        ListView list = activity.findViewById(R.id.list_view);
        // the newest comment is the first row under the head
        int row = list.getHeaderViewsCount();
        // Waits until the adapter holds at least one row beyond the headers before that row is
        // tapped.
        ContentTestSupport.waitFor(() -> list.getAdapter().getCount() > row);
        // The tap passes the row's view, its position and its id, as a user's tap would, and this
        // is what puts the input into reply mode.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
        EditText comment = activity.findViewById(R.id.comment);
        // A hint containing "回复" and a visible send button show that the reply target was taken
        // up.
        assertTrue(comment.getHint().toString().contains("回复"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_btn).getVisibility());
        comment.setText("谢谢，下周再来");
        activity.findViewById(R.id.comment_btn).performClick();
        ContentTestSupport.waitFor(() -> ContentRoutes.videoTopics("v1").size() == 3);
        // The reply's parentId must equal the id of topic 1, the comment that was tapped; the
        // newest comment, shown first, is therefore stored at index 1, after the older one at 0.
        assertEquals(ContentRoutes.videoTopics("v1").get(1).get("id"), ContentRoutes.videoTopics("v1").get(2).get("parentId"));
    }

    @Test
    public void aConfirmedDeleteRemovesTheVideo() {
        BMVideoDetailActivity activity = open("v1");
        view(activity, R.id.tv_delete).performClick();
        // The latest dialog is the delete confirmation, and its positive button confirms the
        // delete.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ContentTestSupport.waitFor(activity::isFinishing);
        // Finishing alone proves nothing about the server, so the store is checked for the removal
        // of v1.
        assertFalse(Backend.store().videos.containsKey("v1"));
    }

    @Test
    public void leavingTheVideoCancelsThePlayersPendingHide() {
        // Wi-Fi is joined before the screen opens, so the screen sees that network from the start.
        run.AppRun.joinWifi(RuntimeEnvironment.getApplication());
        BMVideoDetailActivity activity = open("v1");
        View playPause = activity.findViewById(R.id.ll_play_pause);
        // The first click starts playback and the second, below, pauses it.
        playPause.performClick();
        // pausing shows the control bar and hides it again after 5 s
        playPause.performClick();
        View bar = activity.findViewById(R.id.video_player_ll_bottom);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Leaving the screen comes before the 5 s hide delay runs out, and idling 6 s then passes
        // that delay; a bar still VISIBLE shows the pending hide never ran.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void continuingOnMobileDataResumesWherePlaybackStopped() {
        run.AppRun.joinWifi(RuntimeEnvironment.getApplication());
        BMVideoDetailActivity activity = open("v1");
        VideoView video = activity.findViewById(R.id.video_view);
        // A 60 s duration leaves room for the 20 s seek below.
        shadowOf(video).setDuration(60000);
        // A one-element array lets the anonymous subclass hand the registered listener out to the
        // test.
        MediaPlayer.OnBufferingUpdateListener[] buffering = new MediaPlayer.OnBufferingUpdateListener[1];
        // This player only records the buffering listener the screen registers on it, so the test
        // can fire buffering updates by hand.
        MediaPlayer player = new MediaPlayer() {
            @Override
            public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
                buffering[0] = listener;
            }
        };
        // Calling the screen's onPrepared with this player is what makes the screen register its
        // buffering listener.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        activity.findViewById(R.id.ll_play_pause).performClick();
        video.seekTo(20000);
        // the phone moves to mobile data while half of the video is buffered; playback stops at 20 s
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(mobile).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Only the capabilities of the current active network change, so that network now reports
        // cellular with internet access.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), mobile);
        // Playback is expected to have stopped only after a buffering update at 50 % arrives on
        // the cellular network.
        buffering[0].onBufferingUpdate(player, 50);
        assertFalse(video.isPlaying());

        activity.findViewById(R.id.tv_continue_play).performClick();
        assertTrue(video.isPlaying());
        // Resuming keeps position 20000, the point where playback stopped.
        assertEquals(20000, video.getCurrentPosition());
    }

    @Test
    public void onTheWifiTheVideoIsDownloaded() {
        // the phone's network, as the start command has it; the download records live in this run's database
        run.AppRun.joinWifi(RuntimeEnvironment.getApplication());
        // Clearing both static instances makes getInstance build new ones for this test; otherwise
        // instances left by an earlier test in the same JVM would be reused.
        DownloadManager.instance = null;
        DownloadDbHelper.instance = null;
        // The permission is granted up front so that storage writes are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the storage folders, as the app sets them once the user agreed to the terms
        app.common.StoragePaths.initPaths();
        BMVideoDetailActivity activity = open("v1");
        view(activity, R.id.tv_download).performClick();
        // Idling runs the work the tap posted to the main thread before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The label reads "已下载" straight after the tap, before the service has fetched a single
        // byte.
        assertEquals("已下载", text(activity, R.id.tv_download));
        // the download service runs the start the app sent, as the phone runs it
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric records started services without running them, so the recorded intent is run
        // by hand, with flags 0 and start id 1.
        Robolectric.buildService(SkyDownloadService.class, start).create().startCommand(0, 1);
        ContentTestSupport.waitFor(() -> {
            List<SkyFileInfo> files = DownloadManager.getInstance(activity).getAllFileInfos();
            // A length above 0 is required as well, so a record with 0 finished of 0 bytes cannot
            // pass as complete.
            return files.size() == 1 && files.get(0).length > 0 && files.get(0).finished == files.get(0).length;
        });
        SkyFileInfo file = DownloadManager.getInstance(activity).getAllFileInfos().get(0);
        assertTrue(file.url.endsWith("video-v1.mp4"));
        // The file on disk must be exactly as long as the recorded length.
        assertEquals(file.length, new File(file.outputPath).length());
    }
}
