/*
 * Keeps the status code, request id and error text of a Qiniu upload ResponseInfo in final fields,
 * copied when the object is built.
 */
package app.http;

import com.qiniu.android.http.ResponseInfo;

/**
 * Outcome of one upload request to the storage service.
 */
public class UploadResponse {

    public final int statusCode;
    public final String reqId;
    public final String error;

    public UploadResponse(ResponseInfo info) {
        this.statusCode = info.statusCode;
        this.reqId = info.reqId;
        this.error = info.error;
    }

    /**
     * True for HTTP 200 without an error text.
     */
    public boolean isOK() {
        // A 200 with any error text still counts as failure.
        return statusCode == 200 && error == null;
    }
}
