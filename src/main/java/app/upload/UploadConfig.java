/*
 * Carries the options of one upload. The package-private toOptions, called by QiniuUploader,
 * converts them into the SDK's UploadOptions and adapts the progress listener into an
 * UpProgressHandler.
 */
package app.upload;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.util.Map;

/**
 * Options of one upload: extra form parameters, mime type, CRC check, progress listener and a
 * cancellation signal (each may be null / false).
 */
public class UploadConfig {

    private final Map<String, String> params;
    private final String mimeType;
    private final boolean checkCrc;
    private final UploadProgressListener progressListener;
    private final UpCancellationSignal cancellationSignal;

    public UploadConfig(Map<String, String> params, String mimeType, boolean checkCrc,
                        UploadProgressListener progressListener, UpCancellationSignal cancellationSignal) {
        // The map is kept, not copied, so changes made to it before the upload starts reach the
        // request.
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressListener = progressListener;
        this.cancellationSignal = cancellationSignal;
    }

    UploadOptions toOptions() {
        UpProgressHandler progressHandler = null;
        // Without a listener no handler is made, and progress is not reported.
        if (progressListener != null) {
            // Each call builds a new handler that forwards the SDK's key and fraction unchanged to
            // the same listener.
            progressHandler = new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    progressListener.onProgress(key, percent);
                }
            };
        }
        // the SDK (7.5.2) reads the parameters without a null check: none is an empty map
        return new UploadOptions(params != null ? params : new java.util.HashMap<String, String>(), mimeType, checkCrc,
                progressHandler, cancellationSignal);
    }
}
