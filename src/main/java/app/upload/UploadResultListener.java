package app.upload;

import org.json.JSONObject;

import app.http.UploadResponse;

/**
 * End of an upload.
 */
public interface UploadResultListener {

    /**
     * @param key      key of the uploaded object as requested
     * @param respInfo status of the request
     * @param response JSON body of the storage service ("key", "hash", ...); null when the upload
     *                 failed
     */
    void onComplete(String key, UploadResponse respInfo, JSONObject response);
}
