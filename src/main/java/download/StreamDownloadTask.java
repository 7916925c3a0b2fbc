/*
 * Runs one download on its own thread. start copies the url, path and position; download picks HLS
 * or a plain copy from the url's path; and copy does every HTTP fetch. duration is written by the
 * worker thread before onSuccess is posted. onStart runs on the thread that calls start, while
 * onSuccess and onError are posted to the main looper. The listener field is read when each posted
 * callback runs, so a listener set later still receives it.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import listener.DownloadListener;

/**
 * Downloads a piece of a video stream from a play position into one file, so that a clip can be
 * cut from it. For an HLS playlist (.m3u8) the segments from the one holding the start position
 * on are joined until {@link #SPAN_SECONDS} seconds are covered; any other url is downloaded whole.
 * {@link #duration} is then the start position's offset in milliseconds inside the written file.
 * Callbacks come on the main thread.
 */
public class StreamDownloadTask {
    /** Seconds of video fetched after the start position. */
    public static final int SPAN_SECONDS = 30;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public String outputPath;
    public String videoUrl;
    /** Play position in milliseconds. */
    public int startPosition;
    /** Offset of the start position inside the downloaded file, in milliseconds. */
    public long duration;
    private DownloadListener listener;

    public StreamDownloadTask setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    public StreamDownloadTask setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public StreamDownloadTask setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public StreamDownloadTask setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // Copied into locals so that setter calls after start don't affect the running download.
        final String url = videoUrl;
        final String output = outputPath;
        final int position = startPosition;
        if (listener != null) {
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, output, position);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(output);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Any exception ends up in onError, including a NumberFormatException from a
                    // bad #EXTINF value.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        }, "StreamDownloadTask").start();
    }

    private void download(String url, String output, int position) throws IOException {
        if (url == null || url.length() == 0) {
            throw new IOException("no video url");
        }
        File file = new File(output);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If the folder can't be made, the FileOutputStream below throws and onError reports
            // it.
            dir.mkdirs();
        }
        // The query is dropped only for the extension check, e.g. "a/index.m3u8?t=1" is still a
        // playlist; the full url is what gets fetched.
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        OutputStream out = new FileOutputStream(file);
        try {
            if (path.endsWith(".m3u8")) {
                downloadSegments(url, position, out);
            } else {
                // A whole file starts at zero, so the start position is its own offset.
                duration = position;
                copy(url, out);
            }
        } finally {
            // Closed on failure too; the file keeps whatever was written before the error.
            out.close();
        }
    }

    /** Picks the segments covering [position, position + SPAN_SECONDS) and writes them in order. */
    private void downloadSegments(String playlistUrl, int position, OutputStream out) throws IOException {
        List<String> uris = new ArrayList<>();
        List<Float> lengths = new ArrayList<>();
        String[] lines = readText(playlistUrl).split("\n");
        // -1 means no #EXTINF length is pending; -2 means a variant line of a master playlist
        // comes next.
        float pending = -1;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                pending = -2;
            } else if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                // The length is the text before the first comma, e.g. "#EXTINF:9.8,title" gives
                // 9.8 seconds.
                pending = Float.parseFloat(comma >= 0 ? value.substring(0, comma) : value);
            } else if (line.length() > 0 && !line.startsWith("#")) {
                if (pending == -2) {
                    // a master playlist: follow its first variant
                    downloadSegments(resolve(playlistUrl, line), position, out);
                    // Only the first variant is followed; any segments collected so far are
                    // dropped.
                    return;
                }
                uris.add(resolve(playlistUrl, line));
                // A segment without a length counts as 0 seconds; it is written only if it lies
                // strictly after the start and before the end.
                lengths.add(pending < 0 ? 0f : pending);
                pending = -1;
            }
        }
        if (uris.isEmpty()) {
            throw new IOException("empty playlist");
        }
        // Window trace: position 45000 with 10-second segments gives start 45 and end 75. Segments
        // 40–50, 50–60, 60–70 and 70–80 overlap it, so 40 seconds are written and duration is
        // 5000.
        float start = position / 1000f;
        float end = start + SPAN_SECONDS;
        float time = 0;
        boolean first = true;
        for (int i = 0; i < uris.size(); i++) {
            float segmentEnd = time + lengths.get(i);
            // A segment ending exactly at the start is skipped: with start 10, the 0–10 segment
            // fails and 10–20 is the first one written, with duration 0.
            if (segmentEnd > start && time < end) {
                if (first) {
                    duration = (long) ((start - time) * 1000);
                    first = false;
                }
                copy(uris.get(i), out);
            }
            time = segmentEnd;
        }
        if (first) {
            // No segment overlapped the window, which includes a position past the last segment's
            // end; the opened file is left empty.
            throw new IOException("position beyond the stream");
        }
    }

    private static String resolve(String base, String uri) {
        // Absolute links are kept; others resolve against the playlist url, so a bare file name
        // lands in the playlist's folder.
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            return uri;
        }
        try {
            return new URL(new URL(base), uri).toString();
        } catch (IOException e) {
            return uri;
        }
    }

    private static String readText(String url) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        copy(url, bytes);
        return bytes.toString("UTF-8");
    }

    private static void copy(String url, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect and 15 s between reads; a timeout raises an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            // A code of 400 or above fails the whole task, even when it comes for a single
            // segment.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
        } finally {
            connection.disconnect();
        }
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
