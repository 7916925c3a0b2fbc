/*
 * Plain public fields with no checks; BMDownloadHelper.addDownload ignores a video whose url is
 * empty and saves the four display fields as JSON.
 */
package cn.solnoto.banma.bmdownload.model;

/**
 * A video to download: the remote url, the local output path and the details shown in the
 * download list (title, poster, video id and duration text).
 */
public class BMDownloadVideo {
    public String url;
    public String outputPath;
    public String title;
    public String poster;
    public String videoId;
    public String duration;
}
