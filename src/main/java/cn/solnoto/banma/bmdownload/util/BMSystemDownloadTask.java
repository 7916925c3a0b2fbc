/*
 * Each task is created with a url, target path and listener; start() registers a completion
 * receiver and enqueues one request. The receiver matches the broadcast by download id, queries
 * the status and calls the listener once. mDownloadId doubles as the busy flag: -1 means idle, so
 * start() can run again after completion or release(). The caller should call release() when it
 * goes away, since that unregisters the receiver and drops the listener.
 */
package cn.solnoto.banma.bmdownload.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * Downloads one file to a local path with the system DownloadManager and reports the result to a
 * listener on the main thread. The notification visibility is one of the
 * DownloadManager.Request.VISIBILITY_* values; without it the download runs without notification.
 */
public class BMSystemDownloadTask {

    public interface DownloadListener {
        /** The file is complete; filePath is the local path it was saved to. */
        void onSuccess(String filePath);

        void onFail(String message);
    }

    private final Context mContext;
    private final String mUrl;
    private final String mPath;
    private final int mNotificationVisibility;
    private DownloadListener mListener;
    private DownloadManager mManager;
    private long mDownloadId = -1;
    private BroadcastReceiver mReceiver;

    public BMSystemDownloadTask(Context context, String url, String path, DownloadListener listener) {
        this(context, url, path, DownloadManager.Request.VISIBILITY_HIDDEN, listener);
    }

    public BMSystemDownloadTask(Context context, String url, String path, int notificationVisibility,
                                DownloadListener listener) {
        // The application context outlives the caller, so the receiver registered on it does not
        // hold on to an Activity.
        mContext = context.getApplicationContext();
        mUrl = url;
        mPath = path;
        mNotificationVisibility = notificationVisibility;
        mListener = listener;
    }

    public void start() {
        // Returns while a request is queued, so one task never enqueues twice.
        if (mDownloadId >= 0) {
            return;
        }
        mManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // A missing manager, url or path fails at once through the listener, before any receiver
        // is registered.
        if (mManager == null || mUrl == null || mPath == null) {
            notifyFail("下载失败");
            return;
        }
        File file = new File(mPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // A leftover file of an earlier attempt would make the download manager pick another name.
        if (file.exists()) {
            file.delete();
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
            request.setDestinationUri(Uri.fromFile(file));
            request.setNotificationVisibility(mNotificationVisibility);
            // The receiver hears every completion broadcast and reacts only to the id this task
            // got back from enqueue.
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (id == mDownloadId) {
                        onDownloadComplete();
                    }
                }
            };
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // From API 33, registerReceiver takes an export flag; the completion broadcast is sent
            // by the system download manager.
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, filter);
            }
            // The receiver is registered before enqueue; if registration or enqueue throws, the
            // catch unregisters the receiver and reports the exception message.
            mDownloadId = mManager.enqueue(request);
        } catch (Exception e) {
            unregister();
            notifyFail("下载失败：" + e.getMessage());
        }
    }

    private void onDownloadComplete() {
        boolean success = false;
        int reason = 0;
        // A null or empty cursor leaves success false and reason 0, so the listener gets
        // "下载失败(0)".
        Cursor cursor = mManager.query(new DownloadManager.Query().setFilterById(mDownloadId));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                success = status == DownloadManager.STATUS_SUCCESSFUL;
                // COLUMN_REASON holds the error code of a failed download and is put into the
                // failure message.
                reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));
            }
            cursor.close();
        }
        // Unregistering and resetting the id before the listener runs lets the listener start this
        // task again.
        unregister();
        mDownloadId = -1;
        if (mListener == null) {
            return;
        }
        if (success) {
            mListener.onSuccess(mPath);
        } else {
            mListener.onFail("下载失败(" + reason + ")");
        }
    }

    /**
     * Stops listening and cancels a download that has not finished; the listener is not called
     * afterwards.
     */
    public void release() {
        unregister();
        if (mManager != null && mDownloadId >= 0) {
            // remove() cancels a queued or running download and deletes its partial file.
            mManager.remove(mDownloadId);
        }
        mDownloadId = -1;
        mListener = null;
    }

    private void unregister() {
        if (mReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // it is ignored, so release() after completion does nothing more.
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            mReceiver = null;
        }
    }

    private void notifyFail(String message) {
        if (mListener != null) {
            mListener.onFail(message);
        }
    }
}
