package app.upload;

/**
 * Progress of an upload.
 */
public interface UploadProgressListener {

    /**
     * @param key     key of the uploaded object (null when the server names it)
     * @param percent part sent so far, from 0.0 to 1.0
     */
    void onProgress(String key, double percent);
}
