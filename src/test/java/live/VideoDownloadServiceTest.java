/*
 * Runs the download service under Robolectric against a local HTTP server and listens for its
 * local broadcasts. setUp fills a 5000-byte video and serves it whole or by byte range. It also
 * serves a copy whose first range breaks off and a path that answers 404. It then registers a
 * receiver that records every completion or error broadcast in order. download starts the service
 * with a two-thread file info and waits for the first broadcast. The tests then check its action
 * and, through the download database, what was recorded.
 */
package live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import broadcast.LocalBroadcastHelper;
import app.download.db.DownloadManager;
import p.norvaria.skydownload.SkyDownloadService;
import p.norvaria.skydownload.model.SkyFileInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The video download service: a file fetched in byte ranges and recorded as finished, a missing one reported. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String base;
    private final byte[] video = new byte[5000];
    private final List<Intent> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < video.length; i++) {
            // Byte i holds i mod 256 as a signed byte, so each offset has a predictable value
            // (byte 300 holds 44). A misplaced range therefore shows up in the array comparison.
            video[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers a range request with that part (206), a plain request with the whole video
        server.createContext("/video/v1.mp4", this::answer);
        // the same video, but the connection drops halfway through the first byte range
        server.createContext("/video/broken.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Only a range starting at byte 0 breaks; any other range, or a plain request, gets
            // the normal answer.
            if (range == null || !range.startsWith("bytes=0-")) {
                answer(exchange);
                return;
            }
            // Length 0 makes the response chunked, so the client gets no length telling it that
            // only 1000 bytes arrive before the exchange fails.
            exchange.sendResponseHeaders(206, 0);
            OutputStream out = exchange.getResponseBody();
            out.write(video, 0, 1000);
            out.flush();
            // Throwing from the handler ends the exchange after the partial write.
            throw new IOException("connection dropped");
        });
        server.createContext("/video/missing.mp4", exchange -> {
            // Length -1 means the 404 carries no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        IntentFilter filter = new IntentFilter(SkyDownloadService.ACTION_COMPLETE);
        filter.addAction(SkyDownloadService.ACTION_ERROR);
        // One receiver takes both actions, so received holds completions and errors in arrival
        // order.
        LocalBroadcastHelper.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);
    }

    /**
     * Parses a "bytes=from-to" header. For example, "bytes=2500-9999" gives from 2500 and to
     * min(4999, 9999) = 4999, so 2500 bytes are sent with status 206.
     */
    private void answer(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = video.length - 1;
        int status = 200;
        if (range != null) {
            String[] bounds = range.substring("bytes=".length()).split("-");
            from = Integer.parseInt(bounds[0]);
            to = Math.min(to, Integer.parseInt(bounds[1]));
            status = 206;
        }
        // The declared length, to − from + 1, always equals the number of bytes written below.
        exchange.sendResponseHeaders(status, to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(video, from, to - from + 1);
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Intent download(String path, File out) {
        SkyFileInfo info = new SkyFileInfo();
        info.url = base + path;
        info.outputPath = out.getPath();
        info.threadCount = 2;
        Intent start = new Intent(SkyDownloadService.ACTION_START);
        start.putExtra("fileInfo", info);
        // startCommand(0, 1) passes flags 0 and start id 1 to the service's onStartCommand after
        // create.
        Robolectric.buildService(SkyDownloadService.class, start).create().startCommand(0, 1);
        LiveTestSupport.waitFor(() -> !received.isEmpty());
        // Exactly one broadcast is expected, so a download must end in either completion or an
        // error, never both.
        assertEquals(1, received.size());
        return received.get(0);
    }

    @Test
    public void downloadsTheVideoAndRecordsIt() throws Exception {
        File out = new File(folder.getRoot(), "v1.mp4");
        Intent done = download("/video/v1.mp4", out);

        assertEquals(SkyDownloadService.ACTION_COMPLETE, done.getAction());
        assertArrayEquals(video, Files.readAllBytes(out.toPath()));
        // The database record is looked up by the download URL; its length and its finished byte
        // count must both equal the full 5000 bytes.
        SkyFileInfo saved = DownloadManager.getInstance(RuntimeEnvironment.getApplication()).queryFiles(base + "/video/v1.mp4").get(0);
        assertEquals(video.length, saved.length);
        assertEquals(video.length, saved.finished);
    }

    @Test
    public void droppedConnectionIsReported() {
        Intent error = download("/video/broken.mp4", new File(folder.getRoot(), "broken.mp4"));
        assertEquals(SkyDownloadService.ACTION_ERROR, error.getAction());
    }

    @Test
    public void missingVideoIsReported() {
        Intent error = download("/video/missing.mp4", new File(folder.getRoot(), "missing.mp4"));
        assertEquals(SkyDownloadService.ACTION_ERROR, error.getAction());
        assertEquals("拿不到网络文件信息", error.getStringExtra("msg"));
        // A file whose information could not be fetched leaves no record under its URL.
        assertTrue(DownloadManager.getInstance(RuntimeEnvironment.getApplication()).queryFiles(base + "/video/missing.mp4").isEmpty());
    }
}
