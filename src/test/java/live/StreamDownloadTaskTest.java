/*
 * Runs the stream download task against a local HTTP server. The server serves a finished HLS
 * playlist of six 10-second segments, each segment's body being its number in brackets, so the
 * written file shows exactly which segments were fetched. run attaches a listener that records the
 * first outcome as "ok:path" or "error:message", then polls the main looper until one arrives.
 */
package live;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import download.StreamDownloadTask;
import listener.DownloadListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cutting from a live recording: the download starts at the HLS segment that holds the play
 * position, and the position's offset inside the written file is where the clip is cut.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamDownloadTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back after start for the base
        // URL; backlog 0 leaves the queue length to the system.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The playlist covers 6 × 10 s = 60 s and is closed with EXT-X-ENDLIST.
        serve("/live/g1.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\ns1.ts\n#EXTINF:10.0,\ns2.ts\n"
                + "#EXTINF:10.0,\ns3.ts\n#EXTINF:10.0,\ns4.ts\n#EXTINF:10.0,\ns5.ts\n#EXTINF:10.0,\ns6.ts\n#EXT-X-ENDLIST\n");
        for (int i = 1; i <= 6; i++) {
            serve("/live/s" + i + ".ts", "[" + i + "]");
        }
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Each context answers any request on its path with status 200, a fixed length and the UTF-8
     * bytes of the body. Contexts are created before server.start.
     */
    private void serve(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private String run(StreamDownloadTask task) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        task.setListener(new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long fraction) {
            }

            @Override
            public void onDownloading(long speed, int current, int total) {
            }

            @Override
            public void onSuccess(String path) {
                result.set("ok:" + path);
            }

            @Override
            public void onError(Throwable e) {
                result.set("error:" + e.getMessage());
            }
        }).start();
        // Polls at most 200 rounds of 20 ms looper time plus a 10 ms sleep. If neither callback
        // fired, null is returned and the caller's assertion fails.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void startsAtTheSegmentOfThePosition() throws Exception {
        File out = new File(folder.getRoot(), "matchvideo/1.ts");
        // The start position is in milliseconds, so 15000 is 15 s.
        StreamDownloadTask task = new StreamDownloadTask().setOutputPath(out.getPath())
                .setStartPosition(15000).setVideoUrl(base + "/live/g1.m3u8");

        assertEquals("ok:" + out.getPath(), run(task));
        // 15 s lies 5 s into the second segment; 30 s from there need segments 2 to 5
        assertEquals(5000, task.duration);
        assertEquals("[2][3][4][5]", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void positionBeyondTheRecordingFails() throws Exception {
        // 90000 ms is 90 s, past the 60 s the playlist holds, so no segment contains the position
        // and the task reports onError.
        StreamDownloadTask task = new StreamDownloadTask().setOutputPath(new File(folder.getRoot(), "2.ts").getPath())
                .setStartPosition(90000).setVideoUrl(base + "/live/g1.m3u8");

        String result = run(task);
        assertTrue(result, result.startsWith("error:"));
    }
}
