/*
 * Robolectric tests of the download screen. Each test starts with two download records: a complete
 * one, v1 at 4096 of 4096 bytes, and a partial one, v2 at 2048 of 8192. setUp starts the backend
 * and clears both download singletons before writing those records, so the screen reads only this
 * run's data. The helpers then force a layout of the list so its rows exist as view holders. The
 * tests check the tap on each kind of row, and the long-press delete against both the database and
 * the disk.
 */
package content;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.download.db.DownloadDbHelper;
import app.download.db.DownloadManager;
import backend.Backend;
import cn.solnoto.banma.activity.home.BMVideoDownloadActivity;
import cn.solnoto.banma.home.R;
import p.norvaria.skydownload.SkyDownloadService;
import p.norvaria.skydownload.model.SkyFileInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download manager lists the downloaded videos; an unfinished one resumes on a tap, a finished one plays, a long press deletes one. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {

    /**
     * File of the complete record v1. The delete test expects it to be gone afterwards.
     */
    private File done;
    /**
     * File of the partial record v2. Its path must come back as the outputPath of the resume
     * request.
     */
    private File partial;

    @Before
    public void setUp() throws IOException {
        ContentTestSupport.startBackend();
        // the download records live in this run's database
        DownloadManager.instance = null;
        DownloadDbHelper.instance = null;
        // The video URI asserted later maps this external "video" directory to
        // external_files/video, so the records have to sit here.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("video");
        // The record order matters: v2 is saved last and the list shows it at position 0.
        done = record(dir, "v1", "周末友谊赛 精彩进球", 4096, 4096);
        partial = record(dir, "v2", "训练赛 全场回放", 8192, 2048);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    // A download record as the download task leaves it: the video's details as json, bytes done so far
    private static File record(File dir, String videoId, String title, int length, int finished) throws IOException {
        // The file name is the video id plus ".mp4", which is the last segment the content URI is
        // checked against.
        File file = new File(dir, videoId + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes `finished` zero bytes, so the file on disk is exactly as long as the recorded
            // progress.
            out.write(new byte[finished]);
        }
        SkyFileInfo info = new SkyFileInfo();
        info.url = "http://127.0.0.1/video/" + videoId + ".mp4";
        info.outputPath = file.getPath();
        info.length = length;
        info.mime = 1;
        // The json is built by plain concatenation with no escaping. That works only because the
        // titles and ids hold no quotes or backslashes.
        info.json = "{\"title\":\"" + title + "\",\"poster\":\"" + videoId + ".png\",\"videoId\":\"" + videoId + "\",\"duration\":\"01:30\"}";
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        manager.saveFileInfo(info);
        // updateFileFinished is keyed by info.id, which is read only after saveFileInfo has run,
        // so the save must come first.
        manager.updateFileFinished(info.id, finished);
        return file;
    }

    private static RecyclerView list(BMVideoDownloadActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Sets an exact size of 1080 by 4000 and lays the list out, so both rows are bound.
        // findViewHolderForAdapterPosition returns null for a row that has no bound holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        // Assumes the row at this position is bound; an unbound position gives a
        // NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theDownloadsAreListedAndAnUnfinishedOneResumes() {
        BMVideoDownloadActivity activity = Robolectric.buildActivity(BMVideoDownloadActivity.class).setup().get();
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        // newest first
        assertEquals("训练赛 全场回放", title(list, 0));
        assertEquals("周末友谊赛 精彩进球", title(list, 1));
        View unfinished = list.findViewHolderForAdapterPosition(0).itemView;
        // Before any tap the partial row shows "暂停", while the finished row hides its status
        // entirely.
        assertEquals("暂停", ((TextView) unfinished.findViewById(R.id.status)).getText().toString());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.status).getVisibility());

        // The tap switches the status to "继续下载" and starts the download service for this record.
        unfinished.performClick();
        assertEquals("继续下载", ((TextView) unfinished.findViewById(R.id.status)).getText().toString());
        // getNextStartedService takes the oldest service intent that has not yet been read from
        // the shadow application.
        Intent start = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SkyDownloadService.ACTION_START, start.getAction());
        // The record travels as the "fileInfo" parcelable, carrying the same url and output path
        // that record() saved.
        SkyFileInfo info = start.getParcelableExtra("fileInfo");
        assertEquals("http://127.0.0.1/video/v2.mp4", info.url);
        assertEquals(partial.getPath(), info.outputPath);

        // a finished one opens in a video player, handed over through the app's file provider
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals("content://cn.solnoto.banma.fileProvider/external_files/video/v1.mp4", view.getData().toString());
    }

    @Test
    public void aLongPressDeletesTheVideoAndItsFile() {
        BMVideoDownloadActivity activity = Robolectric.buildActivity(BMVideoDownloadActivity.class).setup().get();
        RecyclerView list = list(activity);
        // Position 1 is the older, finished v1.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Deleting takes two taps, "delete" and then "ensure", on the same dialog. Skipping the
        // second leaves both the record and the file.
        dialog.findViewById(R.id.delete).performClick();
        dialog.findViewById(R.id.ensure).performClick();
        // Runs the main-looper work posted by the confirm before the dialog and list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, list.getAdapter().getItemCount());
        // The database keeps one record, the one for v2.
        assertEquals(1, DownloadManager.getInstance(activity).getDownloadedFiles().size());
        assertFalse(done.exists());
        // Only the chosen video's file is removed; the partial download stays on disk.
        assertTrue(partial.exists());
    }
}
