/*
 * Holds the app's working file and directory paths as static strings, which initPaths fills in
 * from the app-specific external files directory and the public DCIM and Pictures directories.
 * Every field stays null until initPaths runs, so it must be called before any of them is read,
 * for example before FileUtil.createImageFile falls back to cameraImagePath.
 */
package app.common;

import android.os.Environment;

import app.AppContext;

public class StoragePaths {
    public static String appFilesDir;
    public static String tmpDir;
    public static String cameraDir;
    public static String tempUploadImagePath;
    public static String tempMagicImagePath;
    public static String tempCutVideoPath;
    public static String tempCaptureVideoCoverPath;
    public static String ffmpegLogPath;
    public static String tempCutVideoDir;
    public static String tempRecordVideoDir;
    public static String tempCutVideoPartPath;
    public static String tempCutMusicPartPath;
    public static String tempMagicVideoCutFrameDir;
    public static String tempMagicVideoCaptureFrameDir;
    public static String tempRecordVideoPath;
    public static String makeVideoDir;
    public static String customNamedDir;
    public static String cameraImagePath;
    public static String tailoredImagePath;
    public static String videoFilePath;
    public static String videoThumbPath;
    public static String m3u8TempDir;

    public static void initPaths() {
        // Every app-private path below derives from this base, which always ends in a slash so
        // that the plain concatenations which follow need no separator.
        appFilesDir = AppContext.instance.getExternalFilesDir(null).getAbsolutePath() + "/";
        m3u8TempDir = appFilesDir + "m3u8temp/";
        makeVideoDir = appFilesDir + "makevideo/";
        customNamedDir = appFilesDir + "示例应用/";

        // The camera and tailored image paths lie in public shared directories rather than under
        // appFilesDir.
        cameraImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + "/Camera/bmbTakeImage.jpg";
        tailoredImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/bmbTailorImage.jpg";
        videoFilePath = appFilesDir
                + "bmbVideo.mp4";
        videoThumbPath = appFilesDir
                + "videoThumb.jpg";

        // The remaining temporary files and directories all sit under tmp/; only the strings are
        // built here, and no directory is created.
        tmpDir = appFilesDir + "tmp/";
        cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/";
        tempUploadImagePath = tmpDir + "tempuploadimage";
        tempMagicImagePath = tmpDir + "tempmagicimage";
        tempMagicVideoCutFrameDir = tmpDir + "tempmagicvideocutframedir/";
        tempMagicVideoCaptureFrameDir = tmpDir + "tempmagicvideocaptureframedir/";
        tempCutVideoDir = tmpDir + "tempcutvideodir/";
        tempRecordVideoDir = tmpDir + "temprecordvideodir/";
        // Both part files are placed inside tempCutVideoDir, so that directory has to exist before
        // either file is written.
        tempCutVideoPartPath = tmpDir + "tempcutvideodir/tempcutvideopart.mp4";
        tempCutMusicPartPath = tmpDir + "tempcutvideodir/tempcutmusicpart.aac";
        tempCutVideoPath = tmpDir + "tempCutVideo.mp4";
        tempCaptureVideoCoverPath = tmpDir + "tempCaptureVideoCover.jpg";
        ffmpegLogPath = tmpDir + "tempffmpeglogpath.txt";
        tempRecordVideoPath = tmpDir + "temprecordvideopath.mp4";
    }
}
