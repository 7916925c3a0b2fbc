/*
 * Downloads one file in parallel by splitting it into byte ranges, each fetched by an inner thread
 * with an HTTP Range request and written into the same output file at its own offset.
 * startDownload resolves or inserts the file record, then restores saved per-range progress or
 * creates fresh ranges, and starts the threads. Each thread streams into a RandomAccessFile,
 * calling reportProgress and saving its finished count about once a second. The shared stopped
 * flag ends every thread's loop; it is set from outside to pause, and by any thread that fails. A
 * thread that drains its stream calls checkCompletion, which finalizes the task once all started
 * threads are done.
 */
package download.task;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import p.norvaria.skydownload.model.SkyFileInfo;
import p.norvaria.skydownload.model.SkyThreadInfo;

import broadcast.LocalBroadcastHelper;
import app.download.db.DownloadManager;
import app.common.FileOpener;
import app.common.Logger;

public class DownloadTask {

    public static final String TAG = "SkyDownloadTask";

    /**
     * Read by every DownloadThread after each buffer write. A thread that gets a non-206 response
     * or an I/O error also sets it, which halts the other threads.
     */
    public boolean stopped;

    /**
     * Holds only the threads started in this run. Ranges that startDownload skips as already
     * finished are absent here and are counted only through skippedFinished.
     */
    public List<DownloadThread> threads = new ArrayList<>(5);

    /**
     * Shared by all threads, so reportProgress broadcasts at most about once per second for the
     * whole task rather than once per thread.
     */
    public long lastNotifyTime = System.currentTimeMillis();

    /**
     * Bytes of ranges that were already complete at resume. They are added to the thread totals so
     * reported progress covers the whole file.
     */
    private long skippedFinished;

    public Context context;
    public SkyFileInfo fileInfo;
    public DownloadManager database;
    public LocalBroadcastHelper broadcastSender;

    public DownloadTask(Context context, SkyFileInfo fileInfo) {
        this.context = context;
        this.fileInfo = fileInfo;
        database = DownloadManager.getInstance(context);
        broadcastSender = LocalBroadcastHelper.getInstance(this.context);
    }

    /**
     * Each finishing thread calls this, and the lock keeps the check and the finalizing steps from
     * interleaving. With three threads, the first two calls find an incomplete thread and do
     * nothing, and the third finalizes. Deleting the range records makes a later download of the
     * same url start from scratch.
     */
    public final void checkCompletion() {
        synchronized (this) {
            boolean completed = true;
            for (DownloadThread thread : threads) {
                if (!thread.completed) {
                    completed = false;
                    break;
                }
            }
            if (completed) {
                Logger.logInfo(TAG, "下载完成, 删除不需要的记录信息， 下次下载 重新来");
                database.deleteThreads(fileInfo.url, fileInfo.id);
                Logger.logInfo(TAG, "id " + fileInfo.id + "  " + fileInfo.length);
                database.updateFileFinished(fileInfo.id, fileInfo.length);
                Logger.logInfo(TAG, "一个任务完成");
                Intent intent2 = new Intent("SKY_ACTION_COMPLETE");
                intent2.putExtra("url", fileInfo.url);
                broadcastSender.sendBroadcast(intent2);

                // Only mime value 1 hands the output path to FileOpener.
                if (fileInfo.mime == 2) {
                    Logger.logInfo(TAG, "添加到相册");
                    File file = new File(fileInfo.outputPath);
                } else if (fileInfo.mime == 1) {
                    Logger.logInfo(TAG, "添加到相册");
                    FileOpener.openFile(context, fileInfo.outputPath);
                }
            }
        }
    }

    /**
     * 汇总各线程的下载进度并广播
     */
    public final void reportProgress(Intent defaultIntent) {
        synchronized (this) {
            // Example: skipped 400 plus threads at 100 and 250 gives 750, so a 1000-byte file
            // reports 75.0. The database is written on every call, even when the broadcast is
            // throttled.
            long finished = skippedFinished;
            for (DownloadThread thread : threads) {
                finished += thread.threadInfo.finished;
            }
            database.updateFileFinished(fileInfo.id, finished);
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastNotifyTime > 1000) {
                lastNotifyTime = currentTime;
                defaultIntent.putExtra("progress", finished * 100.0f / fileInfo.length);
                defaultIntent.putExtra("finished", finished);
                defaultIntent.putExtra("url", fileInfo.url);
                broadcastSender.sendBroadcast(defaultIntent);
            }
        }
    }

    /**
     * Runs its database work synchronously on the caller's thread before starting the download
     * threads. Exactly one stored row for the url supplies the id; zero or several rows leave the
     * given id unchanged.
     */
    public void startDownload() {

        List<SkyFileInfo> savedInfos = database.queryFiles(fileInfo.url);
        if (savedInfos.size() == 1) {
            fileInfo.id = savedInfos.get(0).id;
            Logger.logInfo(TAG, "找到以前的文件记录 " + fileInfo.id);
        }
        // A new download inserts the file record, calls deleteThreads for the url with -1, and
        // announces the insert before the range records are queried below.
        if (fileInfo.firstTime || fileInfo.id < 0) {
            Logger.logInfo(TAG, "第一次下载， 去清空下 数据库的旧信息");
            database.insertFile(fileInfo);
            database.deleteThreads(fileInfo.url, -1);
            Intent intent = new Intent("SKY_ACTION_FILE_INSERT");
            intent.putExtra("url", fileInfo.url);
            broadcastSender.sendBroadcast(intent);
        }

        Logger.logInfo(TAG, "file id : " + fileInfo.id);
        List<SkyThreadInfo> threadInfos = database.queryThreads(fileInfo.url, fileInfo.id);
        if (threadInfos.size() == 0) {
            // Example: length 1000 with 3 threads gives a step of 333, so the ranges are 0–332,
            // 333–665 and 666–1000. The last range takes the remainder.
            long length = fileInfo.length / fileInfo.threadCount;
            for (int i = 0; i < fileInfo.threadCount; i++) {
                SkyThreadInfo sktInfo = new SkyThreadInfo();
                sktInfo.id = i;
                sktInfo.url = fileInfo.url;
                sktInfo.start = i * length;
                sktInfo.fileId = fileInfo.id;
                if (i < fileInfo.threadCount - 1) {
                    sktInfo.end = (i + 1) * length - 1;
                } else {
                    sktInfo.end = fileInfo.length;
                }
                sktInfo.finished = 0;

                database.insertThread(sktInfo);
                Logger.logInfo(TAG, "第一次下载 添加下载记录 start:" + sktInfo.start + "   end:" + sktInfo.end);

                DownloadThread thread = new DownloadThread(sktInfo);
                threads.add(thread);
            }
        } else {
            for (int i = 0; i < threadInfos.size(); i++) {
                SkyThreadInfo sktInfo = threadInfos.get(i);
                // A range counts as done once its next byte is past both its end and the last file
                // byte. Example: start 666, end 1000, length 1000 is done at finished 334, since
                // 1000 > 999.
                if (sktInfo.start + sktInfo.finished > Math.min(sktInfo.end, fileInfo.length - 1)) {
                    Logger.logError(TAG, "这波不需要下载");
                    skippedFinished += sktInfo.finished;
                    continue;
                }
                Logger.logInfo(TAG, "继续下载:" + sktInfo.start + "   " + sktInfo.finished + "    " + sktInfo.end);
                DownloadThread thread = new DownloadThread(sktInfo);
                threads.add(thread);
            }
        }
        // With nothing left to fetch, completion is broadcast directly and checkCompletion is not
        // called.
        if (threads.size() > 0) {
            for (DownloadThread thread : threads) {
                thread.start();
            }
        } else {
            Logger.logError(TAG, "已经下载过了");
            Intent intent2 = new Intent("SKY_ACTION_COMPLETE");
            intent2.putExtra("url", fileInfo.url);
            broadcastSender.sendBroadcast(intent2);
        }

    }

    /**
     * Fetches one range. completed becomes true only when the response stream reaches its end.
     */
    public final class DownloadThread extends Thread {
        public boolean completed = false;
        public SkyThreadInfo threadInfo;

        public DownloadThread(SkyThreadInfo threadInfo) {
            this.threadInfo = threadInfo;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            RandomAccessFile raf = null;
            Intent defaultIntent = new Intent("SKY_ACTION_UPDATE");
            try {
                URL url = new URL(threadInfo.url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(3 * 1000);
                conn.setRequestMethod("GET");
                // Resumes after the bytes already saved for this range. The Range header's end is
                // inclusive.
                long startPos = threadInfo.start + threadInfo.finished;
                Logger.logInfo(TAG, "开始位置:" + startPos);
                conn.setRequestProperty("Range", "bytes=" + (startPos) + "-" + threadInfo.end);
                Logger.logInfo(TAG, "Range: bytes=" + (startPos) + "-" + threadInfo.end);
                File file = new File(fileInfo.outputPath);
                // "rwd" writes file content synchronously to storage. Each thread opens its own
                // handle and seeks to its own offset, so the ranges land in place.
                raf = new RandomAccessFile(file, "rwd");
                raf.seek(startPos);
                // Only 206 Partial Content is accepted. A plain 200, which a server sends when it
                // ignores Range, goes to the error branch.
                if (conn.getResponseCode() == 206) {
                    inputStream = conn.getInputStream();
                    byte[] buffer = new byte[10 * 1024];
                    int length;
                    long lastTime = System.currentTimeMillis();
                    while ((length = inputStream.read(buffer)) != -1) {
                        raf.write(buffer, 0, length);
                        threadInfo.finished += length;
                        long timeNow = System.currentTimeMillis();
                        // This per-thread throttle governs saving the range row. reportProgress
                        // also throttles broadcasts across all threads.
                        if (timeNow - lastTime > 1000) {
                            lastTime = timeNow;
                            reportProgress(defaultIntent);
                            database.updateThread(threadInfo.url, threadInfo.id, threadInfo.finished, threadInfo.fileId);
                        }
                        // Checked after the write, so the bytes just written are already counted
                        // in finished before the loop exits.
                        if (stopped) {
                            break;
                        }
                    }
                    // 流未读完就退出循环，说明是被暂停
                    if (length != -1) {
                        reportProgress(defaultIntent);
                        database.updateThread(threadInfo.url, threadInfo.id, threadInfo.finished, threadInfo.fileId);
                        Logger.logInfo(TAG, "下载暂停 finished " + threadInfo.finished + " id " + threadInfo.id + " fieldId " + threadInfo.fileId);
                    } else {
                        // Marked before checkCompletion so that this thread counts as done in the
                        // check.
                        completed = true;
                        checkCompletion();
                    }
                } else {
                    Logger.logError(TAG, "连接有问题 " + conn.getResponseCode() + "其它线程也得 停下");
                    // The other threads see the flag and leave their loops after their next
                    // buffer.
                    stopped = true;
                    Intent intent1 = new Intent("SKY_ACTION_ERROR");
                    intent1.putExtra("url", fileInfo.url);
                    intent1.putExtra("msg", "连接有问题: " + conn.getResponseCode());
                    broadcastSender.sendBroadcast(intent1);
                }
            } catch (MalformedURLException e) {
                // A bad URL is only printed. No error is broadcast and completed stays false.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // Progress is saved first, so a later resume restarts at the last byte written
                // before the failure.
                database.updateThread(threadInfo.url, threadInfo.id, threadInfo.finished, threadInfo.fileId);
                reportProgress(defaultIntent);
                stopped = true;
                Intent intent1 = new Intent("SKY_ACTION_ERROR");
                intent1.putExtra("url", fileInfo.url);
                intent1.putExtra("msg", "下载出错: " + e.getMessage());
                broadcastSender.sendBroadcast(intent1);
            } finally {
                // Runs on every path, releasing the connection, the stream and the file handle.
                if (conn != null) {
                    conn.disconnect();
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                Logger.logInfo(TAG, "一个线程完成, 释放东西");
            }
        }
    }

}
