/*
 * Sends files or byte arrays to Qiniu through one UploadManager shared by all instances. Both
 * upload methods get the manager from manager(), turn the optional UploadConfig into UploadOptions
 * and wrap the result listener in a completion handler. The manager is built once, on the first
 * upload, from a system property read at that moment.
 */
package app.upload;

import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;

import app.common.StringUtils;
import app.http.UploadResponse;

/**
 * Uploads files and byte arrays to Qiniu storage with an upload token from the app server. The
 * result listener is called on the main thread.
 */
public class QiniuUploader {

    private static UploadManager uploadManager;

    private static synchronized UploadManager manager() {
        // Synchronized, so uploads that start together share one manager. Once it exists, later
        // changes of the property have no effect.
        if (uploadManager == null) {
            // With the system property banma.server set (see ServerConfig.toServer), uploads go to that
            // server as the storage's one up host, over http; unset, the SDK finds the bucket's zone
            String server = System.getProperty("banma.server");
            uploadManager = StringUtils.isEmpty(server) ? new UploadManager() : new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{Uri.parse(server).getEncodedAuthority()})).useHttps(false).build());
        }
        return uploadManager;
    }

    /**
     * @param key   object key, or null to let the server name the object
     * @param token upload token
     */
    public void uploadFile(File file, String key, String token, UploadResultListener listener, UploadConfig config) {
        // Without a config, null options are passed, so there are no progress reports, no extra
        // parameters and no cancellation.
        manager().put(file, key, token, handler(listener), config != null ? config.toOptions() : null);
    }

    public void uploadBytes(byte[] data, String key, String token, UploadResultListener listener, UploadConfig config) {
        manager().put(data, key, token, handler(listener), config != null ? config.toOptions() : null);
    }

    private static UpCompletionHandler handler(final UploadResultListener listener) {
        return new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (listener != null) {
                    // On failure the listener still gets the status through UploadResponse, but
                    // with a null JSON body. With a null listener the result is ignored.
                    listener.onComplete(key, new UploadResponse(info), info.isOK() ? response : null);
                }
            }
        };
    }
}
