/*
 * Video helpers that choose a target encoding bitrate from frame size and gather a file's metadata
 * into a string map. They also ask the media scanner to index a file and hand a file to an
 * external viewer. extractVideoMetadata first reads basic fields with MediaMetadataRetriever, then
 * walks the tracks with MediaExtractor, whose values can overwrite earlier entries. The methods
 * share no state; openFile and open only forward to scanMediaFile and openVideo.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频工具类
 */
public class FileOpener {

    /**
     * Log tag used when track extraction fails.
     */
    public static final String TAG = "SkyVideoUtil";


    public static int getVideoBitrate(int height, int width) {
       // Normalizes to landscape so width holds the larger side, swapping through the sum instead
       // of a temporary copy. Example: 720x1280 gives temp 2000, then width 1280 and height 720.
       if(width<height){
          int   temp = width+height;
            width=  temp-width;
            height=temp-width;
        }

        // Tiers are checked largest first, and the first tier whose width and height are both met
        // wins; results are kbps times 1024. Example: 1280x800 fails the 1920x1080 and 1440x1080
        // tiers but meets 1280x720, giving 2300*1024 = 2355200.
        if (width >= 1920 && height >= 1080) {
            //1920像素宽度 1080像素高度 3600kbps
            return 3600 * 1024;
        }else if (width >= 1440 && height >= 1080) {
            //1440像素宽度 1080像素高度 2800kbps
            return 2800 * 1024;
        } else if (width >= 1280 && height >= 720) {
            //1280像素宽度 720像素高度 2300kbps
            return 2300 * 1024;
        } else if (width >= 1024 && height >= 576) {
            //1024像素宽度 576像素高度 1800kbps
            return 1800 * 1024;
        } else if (width >= 960 && height >= 720) {
            //960像素宽度 720像素高度 1800kbps
            return 1800 * 1024;
        } else if (width >= 848 && height >= 480) {
            //848*480像素 1400kbps
            return 1400 * 1024;
        } else if (width >= 768 && height >= 576) {
            //768*576像素 1400kbps
            return 1400 * 1024;
        } else if (width >= 768 && height >= 432) {
            //768*432像素 830kbps
            return 830 * 1024;
        } else if (width >= 640 && height >= 480) {
            //640*480像素 730kbps
            return 730 * 1024;
        } else if (width >= 640 && height >= 360) {
            //640*360像素 730kbps
            return 730 * 1024;
        } else if (width >= 480 && height >= 360) {
            //480*360像素 620kbps
            return 620 * 1024;
        } else {
            //其它 520kbps
            return 520 * 1024;
        }
    }
    /**
     * 获取一些其他数据
     *
     * @param videoPath
     */
    public static Map<String, String> extractVideoMetadata(String videoPath) {
        // Keys are added only for non-blank values, so callers must expect height, width,
        // duration, bitrate, framerate and iframeinterval to be absent; only audioCount is always
        // present.
        Map<String, String> metadata = new HashMap<String, String>();


        MediaMetadataRetriever retriever = new MediaMetadataRetriever();


        // setDataSource throws IllegalArgumentException for a path it cannot open, and nothing
        // here catches it.
        retriever.setDataSource(videoPath);


        String sHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);


        String sWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);


        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);


        String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);


        try {

            // An IOException from release() is rethrown unchecked, which ends the method before
            // any entry is stored.
            retriever.release();

        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        if (!StringUtils.isEmpty(sHeight)) metadata.put("height", sHeight);

        if (!StringUtils.isEmpty(sWidth)) metadata.put("width", sWidth);


        if (!StringUtils.isEmpty(duration)) metadata.put("duration", duration);


        if (!StringUtils.isEmpty(bitrate)) metadata.put("bitrate", bitrate);

        // A second pass with MediaExtractor reads per-track formats, which supply the frame rate
        // and I-frame interval.
        MediaExtractor extractor = new MediaExtractor();

        int audioCount = 0;
        try {
            extractor.setDataSource(videoPath);
            int numTracks = extractor.getTrackCount();


            // 遍历所有轨道
            for (int i = 0; i < numTracks; ++i) {

                MediaFormat format = extractor.getTrackFormat(i);

                String mime = format.getString(MediaFormat.KEY_MIME);
                //视频
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE))
                        metadata.put("framerate", String.valueOf(format.getInteger(MediaFormat.KEY_FRAME_RATE)));
                    if (format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL))
                        metadata.put("iframeinterval", String.valueOf(format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL)));
                    // Track duration is in microseconds; dividing by 1000 gives milliseconds and
                    // replaces the retriever's duration entry. Example: 5000000 becomes "5000".
                    if (format.containsKey(MediaFormat.KEY_DURATION))
                        metadata.put("duration", String.valueOf(format.getLong(MediaFormat.KEY_DURATION) / 1000));
                    //获取音频
                } else if (mime.startsWith("audio/")) {
                    // Audio tracks are only counted, not described.
                    ++audioCount;
                }
            }
            extractor.release();
        } catch (IOException e) {
        Logger.logError(TAG,"搞基， 这都能出问题:"+e.getMessage());
        }
        // Stored even when extraction failed, in which case it is "0".
        metadata.put("audioCount", String.valueOf(audioCount));
        new StringBuilder().append("视频的参数:").append(JsonUtil.toJson(metadata));
        return metadata;

    }


    /**
     * 扫描媒体文件
     */
    public static void scanMediaFile(Context context, String filepath) {
        // On devices that isHuaweiDevice accepts, the path is also passed to
        // MediaScannerConnection with a fixed video/mp4 type; every device gets the scan
        // broadcast.
        if (isHuaweiDevice()) {
            MediaScannerConnection.scanFile(context, new String[]{filepath}, new String[]{"video/mp4"}, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filepath))));
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filepath))));
        }

    }

    /*
     * 判断当前设备是否为华为的设备
     */
    public static boolean isHuaweiDevice() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        // Manufacturer and brand are each compared, ignoring case, against one fixed name, and a
        // match on either field returns true.
        return "HONOR".equalsIgnoreCase(manufacturer) || "Huawei".equalsIgnoreCase(brand);
    }

    public static void openVideo(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Read and write grants let the receiving app open the content URI built for path.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(FileUtil.getImageContentUri(path), "video/*");

        // The viewer is started from whatever AppUtils.getTopActivity returns, so the caller
        // passes no Context.
        AppUtils.getTopActivity().startActivity(intent);

    }

    public static void openFile(Context context, String filepath) {
        // Only triggers a media scan; nothing is opened.
        scanMediaFile(context, filepath);
    }

    public static void open(String path) {
        openVideo(path);
    }
}
