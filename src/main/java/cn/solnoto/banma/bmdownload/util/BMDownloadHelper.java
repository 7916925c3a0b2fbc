/*
 * Builds SkyFileInfo records from video objects and sends them as the "fileInfo" extra of start
 * and stop intents to SkyDownloadService, while status checks and deletions go straight to the
 * DownloadManager database. A BMCheckDownloadVideo row carries its record id, byte counts and
 * saved JSON, so restarting, pausing or deleting refers to that record. A plain BMDownloadVideo is
 * sent with only url, path and freshly built JSON.
 */
package cn.solnoto.banma.bmdownload.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import app.common.AppUtils;
import app.download.db.DownloadManager;
import cn.solnoto.banma.bmdownload.model.BMCheckDownloadVideo;
import cn.solnoto.banma.bmdownload.model.BMDownloadVideo;
import p.norvaria.skydownload.SkyDownloadService;
import p.norvaria.skydownload.model.SkyFileInfo;

/**
 * Starts, pauses, checks and deletes video downloads run by SkyDownloadService; the records are
 * kept by DownloadManager.
 */
public class BMDownloadHelper {

    /** No record for the url. */
    public static final int TASK_NONE = 0;
    /** A record exists but its file is gone. */
    public static final int TASK_FILE_MISSING = 1;
    /** A record exists and the file is not complete. */
    public static final int TASK_UNFINISHED = 2;
    /** A record exists and the file is complete. */
    public static final int TASK_FINISHED = 3;

    /** Video downloads are stored with mime 1. */
    public static final int MIME_VIDEO = 1;

    private static Context context() {
        return AppUtils.getAppContext();
    }

    /**
     * Queues the video with the download service. The title, poster, video id and duration are
     * saved as JSON with the record so the download list can show them.
     */
    public static void addDownload(BMDownloadVideo video) {
        if (video == null || TextUtils.isEmpty(video.url)) {
            return;
        }
        SkyFileInfo info = new SkyFileInfo();
        info.url = video.url;
        info.outputPath = video.outputPath;
        info.mime = MIME_VIDEO;
        // For an existing row the record id, byte counts and saved JSON go along; a plain video
        // leaves them at SkyFileInfo's defaults.
        if (video instanceof BMCheckDownloadVideo) {
            BMCheckDownloadVideo row = (BMCheckDownloadVideo) video;
            info.id = row.id;
            info.length = row.length;
            info.finished = row.finished;
            info.json = row.json;
        }
        // JSON is built from the display fields only when the row brought none, so a restart keeps
        // the details stored when the download was first queued.
        if (info.json == null) {
            info.json = toJson(video);
        }
        // Creates any missing folders of the output path before the service receives it.
        File parent = new File(video.outputPath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Context context = context();
        Intent intent = new Intent(context, SkyDownloadService.class);
        intent.setAction(SkyDownloadService.ACTION_START);
        intent.putExtra("fileInfo", info);
        context.startService(intent);
    }

    /**
     * Asks the download service to stop the download of this video; the service answers with a
     * SKY_ACTION_STOP broadcast.
     */
    public static void pauseDownload(BMCheckDownloadVideo video) {
        if (video == null) {
            return;
        }
        // Only id, url, path, mime and json are sent; length and finished stay at SkyFileInfo's
        // defaults.
        SkyFileInfo info = new SkyFileInfo();
        info.id = video.id;
        info.url = video.url;
        info.outputPath = video.outputPath;
        info.mime = MIME_VIDEO;
        info.json = video.json;
        Context context = context();
        Intent intent = new Intent(context, SkyDownloadService.class);
        intent.setAction(SkyDownloadService.ACTION_STOP);
        intent.putExtra("fileInfo", info);
        context.startService(intent);
    }

    /**
     * Returns TASK_NONE (0) when the video is not in the download list, otherwise
     * TASK_FILE_MISSING, TASK_UNFINISHED or TASK_FINISHED.
     */
    public static int checkDownloadTask(BMDownloadVideo video) {
        if (video == null || TextUtils.isEmpty(video.url)) {
            return TASK_NONE;
        }
        // Only the first record for the url is looked at, even if the database holds several.
        List<SkyFileInfo> infos = DownloadManager.getInstance(context()).getFileInfosByUrl(video.url);
        if (infos == null || infos.isEmpty()) {
            return TASK_NONE;
        }
        SkyFileInfo info = infos.get(0);
        // A record whose path is empty, or whose file is gone, counts as missing whatever its
        // progress.
        if (TextUtils.isEmpty(info.outputPath) || !new File(info.outputPath).exists()) {
            return TASK_FILE_MISSING;
        }
        // Complete means a known length was reached: length 100 and finished 100 gives
        // TASK_FINISHED, while length 0 gives TASK_UNFINISHED even with a file on disk.
        if (info.length > 0 && info.finished >= info.length) {
            return TASK_FINISHED;
        }
        return TASK_UNFINISHED;
    }

    /**
     * Stops the download if it runs, removes its file and segment records and, when deleteFile is
     * set, the downloaded file.
     */
    public static void deleteVideo(BMCheckDownloadVideo video, boolean deleteFile) {
        if (video == null) {
            return;
        }
        // A row with finished below length gets a stop request before its records go: 40 of 100
        // bytes sends the stop, 100 of 100 skips it.
        if (video.finished < video.length) {
            pauseDownload(video);
        }
        DownloadManager manager = DownloadManager.getInstance(context());
        // Segment records are removed by url and record id, then every file record with that url.
        manager.deleteThreadInfos(video.url, video.id);
        manager.deleteFileInfosByUrl(video.url);
        // Without deleteFile the file stays on disk but no record points at it any more, so
        // checkDownloadTask then returns TASK_NONE.
        if (deleteFile && !TextUtils.isEmpty(video.outputPath)) {
            File file = new File(video.outputPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * File name for a download: the cleaned title with the given extension, e.g. ("集锦", "mp4")
     * gives "集锦.mp4".
     */
    public static String getFileNameByUrl(String title, String extension) {
        String name = getGoodVideoFileTitle(title);
        if (TextUtils.isEmpty(extension)) {
            return name;
        }
        return name + "." + extension;
    }

    /**
     * Makes a title usable as a file name: characters not allowed in file names and whitespace
     * become "_". An empty title gives a name from the current time.
     */
    public static String getGoodVideoFileTitle(String title) {
        if (title == null || title.trim().isEmpty()) {
            return "video_" + System.currentTimeMillis();
        }
        // Each run of forbidden characters or whitespace becomes one underscore: " a b/:c " is
        // trimmed to "a b/:c" and gives "a_b_c". Longer results are cut to 80 characters.
        String name = title.trim().replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
        if (name.length() > 80) {
            name = name.substring(0, 80);
        }
        return name;
    }

    /**
     * Null display fields are stored as empty strings, so all four keys are always present in the
     * JSON.
     */
    private static String toJson(BMDownloadVideo video) {
        JsonObject object = new JsonObject();
        object.addProperty("title", video.title == null ? "" : video.title);
        object.addProperty("poster", video.poster == null ? "" : video.poster);
        object.addProperty("videoId", video.videoId == null ? "" : video.videoId);
        object.addProperty("duration", video.duration == null ? "" : video.duration);
        return object.toString();
    }
}
