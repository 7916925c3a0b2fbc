/*
 * Creates and versions the SQLite database that holds download records: a file_info table of
 * downloads and a thread_info table of per-thread rows that point back to a file through fileId.
 * getInstance hands out one shared helper. The framework calls onCreate when the database is first
 * opened, and onUpgrade when the stored version is older than DATABASE_VERSION.
 */
package app.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

    public static int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "SkyDownload.db";

    public static final String CREATE_FILE_TABLE = "create table file_info("
            + "id integer primary key autoincrement," + "url text,"
            + "outputPath text," + "json text," + "length integer,"
            + "finished integer," + "mime integer" + ")";
    /**
     * The end column is quoted with backticks because END is an SQL keyword, and every statement
     * that names it must quote it the same way.
     */
    public static final String CREATE_THREAD_TABLE = "create table thread_info("
            + "id integer primary key autoincrement,"
            + "thread_id integer,"
            + "url text,"
            + "start integer,"
            + "`end` integer," + "finished integer," + "fileId integer);";

    public static final String DROP_FILE_TABLE = "drop table if exists file_info;";
    public static final String DROP_THREAD_TABLE = "drop table if exists thread_info;";

    public static DownloadDbHelper instance = null;

    /**
     * Builds the helper lazily, once per process. It is synchronized so two first callers cannot
     * create two helpers, and the first caller's Context is the one kept.
     */
    public static synchronized DownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDbHelper(context);
        }
        return instance;
    }

    public DownloadDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FILE_TABLE);
        db.execSQL(CREATE_THREAD_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades discard all stored download records
        db.execSQL(DROP_THREAD_TABLE);
        db.execSQL(DROP_FILE_TABLE);
        // The tables are recreated in the same order as in onCreate, so a fresh install and an
        // upgraded one end with identical schemas.
        db.execSQL(CREATE_FILE_TABLE);
        db.execSQL(CREATE_THREAD_TABLE);
    }
}
