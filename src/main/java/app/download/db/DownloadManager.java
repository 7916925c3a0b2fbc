/*
 * Stores and reads download progress in the two tables that DownloadDbHelper defines. File rows
 * are keyed by a generated id and matched by url and output path. Thread rows are matched by url,
 * thread_id and fileId, and each file query also counts a file's thread rows into threadCount.
 * Every method is synchronized on the one shared instance, and each method that queries opens a
 * database from the helper and closes it before returning. saveFileInfo writes the generated id
 * back into its argument, and thread rows carry that id as fileId.
 */
package app.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.skydownload.model.SkyFileInfo;
import p.norvaria.skydownload.model.SkyThreadInfo;

public class DownloadManager {
    public static DownloadManager instance = null;

    /**
     * Lazily creates the shared manager. Synchronizing on the class keeps two first callers from
     * building separate managers.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public DownloadManager(Context context) {
        // Uses the helper singleton, so every manager reads and writes the same database file.
        dbHelper = DownloadDbHelper.getInstance(context);
    }

    public DownloadDbHelper dbHelper;

    /**
     * Removes every file row for the url, whatever its output path. The thread rows of those files
     * stay in thread_info.
     */
    public synchronized void deleteFileInfosByUrl(String url) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL("delete from file_info where url = ?",
                new Object[] { url });
        database.close();
    }

    /**
     * Deletes the thread rows stored under this url for the given file id.
     */
    public synchronized void deleteThreadInfos(String url, int fileId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL(
                "delete from thread_info where url = ? and (fileId = null or fileId = ?)",
                new Object[] { url, fileId });
        database.close();
    }

    /**
     * Lists every file row, newest id first. Each file's threadCount is the number of thread rows
     * with the same url and fileId; a file with id 7 and three such rows gets threadCount 3.
     */
    public synchronized List<SkyFileInfo> getAllFileInfos() {
        List<SkyFileInfo> list = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(
                "select * from file_info order by id desc;", new String[] {});
        while (cursor.moveToNext()) {
            SkyFileInfo info = new SkyFileInfo();
            info.id = cursor.getInt(cursor.getColumnIndex("id"));
            info.url = cursor.getString(cursor.getColumnIndex("url"));
            info.outputPath = cursor.getString(cursor
                    .getColumnIndex("outputPath"));
            info.length = cursor.getLong(cursor.getColumnIndex("length"));
            info.finished = cursor.getLong(cursor.getColumnIndex("finished"));
            info.mime = cursor.getInt(cursor.getColumnIndex("mime"));
            info.json = cursor.getString(cursor.getColumnIndex("json"));
            // The count goes through the already open database rather than getThreadInfos, because
            // getThreadInfos closes the database it opens while this loop is still reading from
            // its cursor.
            info.threadCount = countThreadInfos(database, info.url, info.id);
            list.add(info);
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * Uses the same row mapping as getAllFileInfos, limited to one url. Thread counts use the url
     * argument, which equals each row's url.
     */
    public synchronized List<SkyFileInfo> getFileInfosByUrl(String url) {
        List<SkyFileInfo> list = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(
                "select * from file_info where url = ? order by id desc;",
                new String[] { url });
        while (cursor.moveToNext()) {
            SkyFileInfo info = new SkyFileInfo();
            info.id = cursor.getInt(cursor.getColumnIndex("id"));
            info.url = cursor.getString(cursor.getColumnIndex("url"));
            info.outputPath = cursor.getString(cursor
                    .getColumnIndex("outputPath"));
            info.length = cursor.getLong(cursor.getColumnIndex("length"));
            info.finished = cursor.getLong(cursor.getColumnIndex("finished"));
            info.mime = cursor.getInt(cursor.getColumnIndex("mime"));
            info.json = cursor.getString(cursor.getColumnIndex("json"));
            info.threadCount = countThreadInfos(database, url, info.id);
            list.add(info);
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * Uses the same row mapping for one url and output path pair. saveFileInfo deletes any row for
     * that pair before inserting, so its rows normally yield a list of zero or one entry.
     */
    public synchronized List<SkyFileInfo> getFileInfosByUrlAndPath(String url,
            String outputPath) {
        List<SkyFileInfo> list = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(
                "select * from file_info where url = ? and outputPath = ?"
                        + " order by id desc;",
                new String[] { url, outputPath });
        while (cursor.moveToNext()) {
            SkyFileInfo info = new SkyFileInfo();
            info.id = cursor.getInt(cursor.getColumnIndex("id"));
            info.url = cursor.getString(cursor.getColumnIndex("url"));
            info.outputPath = cursor.getString(cursor
                    .getColumnIndex("outputPath"));
            info.length = cursor.getLong(cursor.getColumnIndex("length"));
            info.finished = cursor.getLong(cursor.getColumnIndex("finished"));
            info.mime = cursor.getInt(cursor.getColumnIndex("mime"));
            info.json = cursor.getString(cursor.getColumnIndex("json"));
            info.threadCount = getThreadInfos(url, info.id).size();
            list.add(info);
        }
        cursor.close();
        database.close();
        return list;
    }

    /** Counts a file's thread rows on the caller's open database, which stays open. */
    private static int countThreadInfos(SQLiteDatabase database, String url, int fileId) {
        Cursor threadCursor = database.rawQuery(
                "select * from thread_info where url = ? and fileId = ?;",
                new String[] { url, fileId + "" });
        int count = threadCursor.getCount();
        threadCursor.close();
        return count;
    }

    /**
     * Maps the thread rows of one file. Note that info.id takes the thread_id column, not the
     * row's autoincrement id.
     */
    public synchronized List<SkyThreadInfo> getThreadInfos(String url,
            int fileId) {
        List<SkyThreadInfo> list = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database
                .rawQuery("select * from thread_info where url = ? and fileId = ?;",
                        new String[] { url, fileId + "" });
        while (cursor.moveToNext()) {
            SkyThreadInfo info = new SkyThreadInfo();
            info.id = cursor.getInt(cursor.getColumnIndex("thread_id"));
            info.url = cursor.getString(cursor.getColumnIndex("url"));
            info.start = cursor.getLong(cursor.getColumnIndex("start"));
            // The cursor takes the column by its plain name; the backticks are needed only in SQL
            // text.
            info.end = cursor.getLong(cursor.getColumnIndex("end"));
            info.finished = cursor.getLong(cursor.getColumnIndex("finished"));
            info.fileId = cursor.getInt(cursor.getColumnIndex("fileId"));
            list.add(info);
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * Same mapping as getAllFileInfos, keeping only rows whose mime column equals 1, newest first.
     */
    public synchronized List<SkyFileInfo> getMimeOneFileInfos() {
        List<SkyFileInfo> list = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database
                .rawQuery(
                        "select * from file_info where mime = 1 order by id desc;",
                        new String[] {});
        while (cursor.moveToNext()) {
            SkyFileInfo info = new SkyFileInfo();
            info.id = cursor.getInt(cursor.getColumnIndex("id"));
            info.url = cursor.getString(cursor.getColumnIndex("url"));
            info.outputPath = cursor.getString(cursor
                    .getColumnIndex("outputPath"));
            info.length = cursor.getLong(cursor.getColumnIndex("length"));
            info.finished = cursor.getLong(cursor.getColumnIndex("finished"));
            info.mime = cursor.getInt(cursor.getColumnIndex("mime"));
            info.json = cursor.getString(cursor.getColumnIndex("json"));
            info.threadCount = countThreadInfos(database, info.url, info.id);
            list.add(info);
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * Replaces any record with the same url and output path, then reads the
     * generated id back into the given object.
     */
    public synchronized void saveFileInfo(SkyFileInfo skyFile) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Deleting first makes a restarted download of the same url and path replace its old
        // record instead of adding a second one.
        database.execSQL(
                "delete from file_info where url = ? and outputPath = ?;",
                new Object[] { skyFile.url, skyFile.outputPath });
        // The finished column is not in this insert, so it stays empty until updateFileFinished
        // sets it.
        database.execSQL(
                "insert into file_info(url,outputPath,length,json,mime) values(?,?,?,?,?);",
                new Object[] { skyFile.url, skyFile.outputPath, skyFile.length,
                        skyFile.json, skyFile.mime });

        // The new id is found again by url, path and length; for example, url u, path /a and
        // length 1000 match the row just inserted. If nothing matches, skyFile.id keeps whatever
        // value it had.
        Cursor cursor = database
                .rawQuery(
                        "select * from file_info where url = ? and outputPath = ? and length = ? limit 1;",
                        new String[] { skyFile.url, skyFile.outputPath,
                                String.valueOf(skyFile.length) });
        if (cursor.moveToNext()) {
            skyFile.id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        database.close();
    }

    /**
     * Appends a row without checking for an existing one; a caller can use hasThreadInfo first to
     * avoid two rows for the same url, thread_id and fileId.
     */
    public synchronized void saveThreadInfo(SkyThreadInfo skyThread) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL(
                "insert into thread_info(thread_id,url,start,`end`,finished,fileId) values(?,?,?,?,?,?);",
                new Object[] { skyThread.id, skyThread.url, skyThread.start,
                        skyThread.end, skyThread.finished, skyThread.fileId });
        database.close();
    }

    /**
     * Returns true when at least one thread row matches all three keys. The limit 1 stops the
     * query at the first match.
     */
    public synchronized boolean hasThreadInfo(String url, int threadId,
            int fileId) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database
                .rawQuery(
                        "select * from thread_info where url = ? and thread_id = ? and fileId = ? limit 1;",
                        new String[] { url, threadId + "", fileId + "" });
        boolean flag = cursor.moveToNext();
        cursor.close();
        database.close();
        return flag;
    }

    /**
     * Overwrites the stored finished value of the file row with this id. An unknown id changes no
     * row and raises no error.
     */
    public synchronized void updateFileFinished(int fileId, long finished) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL("update file_info set finished = ? where id = ?;",
                new Object[] { finished, fileId });
        database.close();
    }

    public synchronized void updateThreadFinished(String url, int threadId,
            long finished, int fileId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // A thread row is identified by url, thread_id and fileId together, the same three keys
        // hasThreadInfo checks.
        database.execSQL(
                "update thread_info set finished = ? where url = ? and thread_id = ? and fileId = ?;",
                new Object[] { finished, url, threadId, fileId });
        database.close();
    }

    /**
     * These wrappers only delegate. Java monitors are reentrant, so calling another synchronized
     * method of this instance while holding its lock does not deadlock.
     */
    public synchronized void deleteThreads(String url, int fileId) {
        deleteThreadInfos(url, fileId);
    }

    public synchronized void updateThread(String url, int threadId, long finished, int fileId) {
        updateThreadFinished(url, threadId, finished, fileId);
    }

    public synchronized List<SkyFileInfo> queryFiles(String url) {
        return getFileInfosByUrl(url);
    }

    public synchronized void insertFile(SkyFileInfo skyFile) {
        saveFileInfo(skyFile);
    }

    public synchronized List<SkyThreadInfo> queryThreads(String url, int fileId) {
        return getThreadInfos(url, fileId);
    }

    public synchronized void insertThread(SkyThreadInfo skyThread) {
        saveThreadInfo(skyThread);
    }

    /**
     * The downloaded videos (mime 1), newest first.
     */
    public synchronized List<SkyFileInfo> getDownloadedFiles() {
        // Same result as getMimeOneFileInfos, including the threadCount of each file.
        return getMimeOneFileInfos();
    }
}
