/*
 * startTrim makes one pass. A MediaExtractor reads src, a MediaMuxer writes dst, and trackMap
 * links each selected extractor track to its muxer track. All audio and video tracks are added
 * before muxer.start. Samples are then copied in file order until one passes endMs, with their
 * times shifted so the first copied sample is at zero. Framework state and argument errors are
 * rethrown as IOException, and the extractor and muxer are released on every path.
 */
package cn.solnoto.banma.bmvideoselector.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Cuts a time range out of an mp4 video without re-encoding: the samples of every audio and video
 * track between start and end are copied into a new mp4 file. The cut starts at the sync frame
 * at or before the start time.
 */
public class VideoClipUtil {

    private static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * @param src     source video
     * @param dst     output file, replaced if present
     * @param startMs start of the range, in milliseconds
     * @param endMs   end of the range, in milliseconds
     */
    public void startTrim(File src, File dst, long startMs, long endMs) throws IOException {
        // An equal or reversed range is rejected before any file is touched, e.g. 5000 to 5000.
        if (endMs <= startMs) {
            throw new IOException("empty range " + startMs + " - " + endMs);
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src.getAbsolutePath());
            // An existing output is removed first; if that fails, the method stops before the
            // muxer opens the file.
            if (dst.exists() && !dst.delete()) {
                throw new IOException("can't replace " + dst);
            }
            File parent = dst.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            muxer = new MediaMuxer(dst.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            int trackCount = extractor.getTrackCount();
            // Tracks that are neither audio nor video stay at -1, so the copy loop skips their
            // samples.
            int[] trackMap = new int[trackCount];
            int maxInputSize = BUFFER_SIZE;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                trackMap[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackMap[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        // The buffer must hold the largest sample of any selected track; it starts
                        // at 1 MiB and only grows, e.g. a track declaring 2,000,000 bytes gives a
                        // 2,000,000-byte buffer.
                        maxInputSize = Math.max(maxInputSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }

            // Milliseconds become microseconds, e.g. 1500 ms becomes 1,500,000 µs.
            long startUs = startMs * 1000;
            long endUs = endMs * 1000;
            // Seeking back to a sync sample can start the output before startMs, e.g. with sync
            // frames every 2 s and a start of 3000 ms, copying begins at 2000 ms.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();

            ByteBuffer buffer = ByteBuffer.allocate(maxInputSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstSampleUs = -1;
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                // A negative size means there is no more sample data.
                if (info.size < 0) {
                    break;
                }
                long sampleTime = extractor.getSampleTime();
                // The copy stops at the first sample past endUs in file order, so later samples of
                // other tracks are dropped as well.
                if (sampleTime > endUs) {
                    break;
                }
                int track = trackMap[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    // The zero point is the first copied sample of any track, e.g. a first sample
                    // at 2,000,000 µs and a later one at 2,040,000 µs is written at 40,000 µs.
                    if (firstSampleUs < 0) {
                        firstSampleUs = sampleTime;
                    }
                    info.presentationTimeUs = sampleTime - firstSampleUs;
                    // Only the sync flag is carried over, mapped to the codec's key-frame flag.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
        } catch (IllegalStateException | IllegalArgumentException e) {
            throw new IOException("trim failed: " + e.getMessage(), e);
        } finally {
            extractor.release();
            if (muxer != null) {
                // release can throw after a failed stop; that is ignored so the earlier exception,
                // if any, is the one that surfaces.
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
