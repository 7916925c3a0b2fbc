/*
 * A started service that runs file downloads keyed by URL and reports on them through local
 * broadcasts. An ACTION_START command spawns a DownloadThread, which probes the remote file and
 * sizes the local one through prepareDownload, then registers a DownloadTask in downloads and
 * starts it. ACTION_STOP flags the task and drops it from the map. The receiver removes entries on
 * COMPLETE or ERROR broadcasts and stops the service once the map is empty.
 */
package p.norvaria.skydownload;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p.norvaria.skydownload.model.SkyFileInfo;

import broadcast.LocalBroadcastHelper;

import app.common.Logger;

import download.task.DownloadTask;

public class SkyDownloadService extends Service {
    public static final String TAG = "SkyDownloadService";

    /**
     * START and STOP are commands for onStartCommand. ERROR, REPEAT and STOP are broadcast here
     * with a url extra, and the receiver listens for COMPLETE and ERROR.
     */
    public static final String ACTION_START = "SKY_ACTION_START";
    public static final String ACTION_STOP = "SKY_ACTION_STOP";
    public static final String ACTION_UPDATE = "SKY_ACTION_UPDATE";
    public static final String ACTION_FILE_INSERT = "SKY_ACTION_FILE_INSERT";
    public static final String ACTION_COMPLETE = "SKY_ACTION_COMPLETE";
    public static final String ACTION_ERROR = "SKY_ACTION_ERROR";
    public static final String ACTION_REPEAT = "SKY_ACTION_REPEAT";

    public BroadcastReceiver receiver;
    public LocalBroadcastHelper broadcastManager;

    /**
     * Keyed by URL. It is written by download threads, the receiver and onStartCommand.
     */
    public Map<String, DownloadTask> downloads = new ConcurrentHashMap<>(10);

    /**
     * It only calls prepareDownload, so the check also creates or resizes the local file.
     */
    public static boolean checkRemoteFile(SkyFileInfo info) {
        return prepareDownload(info);
    }

    /**
     * Returns true only when the server answered 200 with a positive length and the local file was
     * sized to match. Any exception returns false after the finally block disconnects and closes
     * the file.
     */
    public static boolean prepareDownload(SkyFileInfo fileInfo) {
        HttpURLConnection connection = null;
        RandomAccessFile file = null;
        try {
            URL url = new URL(fileInfo.url);
            connection = (HttpURLConnection) url.openConnection();
            // Identity encoding makes the reported length the size of the file itself rather than
            // of a compressed body.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            //如果请求成功
            long fileLength = 0;
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Logger.v(TAG, "连接成功");
                // getContentLengthLong exists only from Android N and handles lengths over 2 GB.
                // An unknown length gives -1, which the next check rejects.
                fileLength = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? connection.getContentLengthLong() : connection.getContentLength();
            }
            // Also rejects replies other than 200, such as 206 or 404, because fileLength then
            // stays 0.
            if (fileLength <= 0) {
                Logger.e(TAG, "文件长度拿不到");
                return false;
            }
            //在本地创建一个与服务器大小相同的空文件
            File outFile = new File(fileInfo.outputPath);
            if (!outFile.exists()) {
                Logger.v(TAG, "不存在的文件");
                fileInfo.firstTime = true;
            }
            file = new RandomAccessFile(outFile, "rwd");
            //文件分配空间
            file.setLength(fileLength);
            fileInfo.length = fileLength;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            try {
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Runs on its own thread because the network probe cannot run on the main thread.
     */
    public final class DownloadThread extends Thread {
        public SkyFileInfo fileInfo;

        public DownloadThread(SkyFileInfo info) {
            fileInfo = info;
        }

        @Override
        public void run() {
            // This error broadcast also reaches the service's own receiver, which can stop the
            // service when the map is empty.
            if (!checkRemoteFile(fileInfo)) {
                Logger.e(TAG, "拿不到网络文件信息");
                //通知页面下载任务错误
                Intent error = new Intent(ACTION_ERROR);
                error.putExtra("url", fileInfo.url);
                error.putExtra("msg", "拿不到网络文件信息");
                broadcastManager.sendBroadcast(error);

                return;
            }

            // The check and the put run under one lock, so only one thread starting the same URL
            // can pass.
            final DownloadTask task;
            synchronized (downloads) {
                if (downloads.get(fileInfo.url) != null) {
                    Logger.e(TAG, "已经在下载了");

                    Intent repeat = new Intent(ACTION_REPEAT);
                    repeat.putExtra("url", fileInfo.url);
                    repeat.putExtra("msg", "已经在下载了");
                    broadcastManager.sendBroadcast(repeat);
                    return;
                }

                Logger.v(TAG, "拿到网络文件, 开始下载");

                task = new DownloadTask(SkyDownloadService.this, fileInfo);
                downloads.put(fileInfo.url, task);
            }
            // Started after the lock is released, so other threads are not held while the task
            // starts.
            task.startDownload();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.v(TAG, "onBind");
        // Binding is not supported; the service is driven only by start commands.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.v(TAG, "onCreate");
        broadcastManager = LocalBroadcastHelper.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_COMPLETE);
        filter.addAction(ACTION_ERROR);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_COMPLETE.equals(intent.getAction())) {
                    String url = intent.getStringExtra("url");
                    SkyDownloadService.this.downloads.remove(url);
                    Logger.v(TAG, "完成了一个下载:" + SkyDownloadService.this.downloads.size());
                } else if (ACTION_ERROR.equals(intent.getAction())) {
                    String url = intent.getStringExtra("url");
                    SkyDownloadService.this.downloads.remove(url);
                    Logger.v(TAG, "有问题的线程任务");
                }

                //下载完成再关闭自己
                if (SkyDownloadService.this.downloads.size() <= 0) {
                    stopSelf();
                }
            }
        };
        broadcastManager.registerReceiver(receiver, filter);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.v(TAG, "关闭了下载服务");
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.v(TAG, "onStartCommand");
        // A service restarted by the system may receive a null intent; there is nothing to do then.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (ACTION_START.equals(intent.getAction())) {
            // The intent must carry a fileInfo extra, because it is dereferenced without a check.
            SkyFileInfo fileInfo = intent.getParcelableExtra("fileInfo");
            Logger.v(TAG, "开始:" + fileInfo.toString());
            // Each start gets a new thread; duplicate URLs are rejected inside the thread, not
            // here.
            new DownloadThread(fileInfo).start();
        } else if (ACTION_STOP.equals(intent.getAction())) {
            SkyFileInfo fileInfo = intent.getParcelableExtra("fileInfo");
            Logger.v(TAG, "暂停:" + fileInfo.toString());
            DownloadTask task = downloads.get(fileInfo.url);
            if (task != null) {
                // The task is only flagged. Removing it at once lets the same URL be started
                // again.
                task.stopped = true;
                downloads.remove(fileInfo.url);
                Logger.v(TAG, "暂停一个下载:" + downloads.size());

                Intent stop = new Intent(ACTION_STOP);
                stop.putExtra("url", fileInfo.url); //通知主页面下载任务结束
                // ACTION_STOP is not among the receiver's actions, so this broadcast does not
                // trigger stopSelf.
                broadcastManager.sendBroadcast(stop);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
