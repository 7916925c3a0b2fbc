/*
 * Receives one download's events: the start, progress as a percentage and as bytes with speed,
 * then the saved file's path or the error.
 */
package listener;

/**
 * Progress callbacks of a file download.
 */
public interface DownloadListener {

    void onStart();

    /**
     * @param fraction downloaded part, in percent
     */
    void onProgress(long fraction);

    /**
     * @param speed bytes per second
     * @param current bytes downloaded so far
     * @param total total bytes, or -1 when unknown
     */
    void onDownloading(long speed, int current, int total);

    void onSuccess(String path);

    void onError(Throwable e);
}
