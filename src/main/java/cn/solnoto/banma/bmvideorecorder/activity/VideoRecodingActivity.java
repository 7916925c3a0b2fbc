/*
 * onCreate starts the system video capture intent once. The result arrives in onActivityResult,
 * which copies the returned content Uri into a local record directory through copyToRecordDir and
 * then either returns the path or starts VideoRecordActivity. Every branch of onActivityResult
 * finishes this activity, and every failure sets RESULT_CANCELED. mForSubject, read in onCreate,
 * is the only state carried over to the result handler.
 */
package cn.solnoto.banma.bmvideorecorder.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.common.StoragePaths;
import util.ToastUtil;

/**
 * Records a video with the phone's camera app and hands the file on: with the "forSubject" extra
 * the path goes back to the caller as the "path" result, otherwise it opens VideoRecordActivity
 * (the upload screen) with the "path" extra.
 */
public class VideoRecodingActivity extends AppCompatActivity {

    private static final int REQUEST_CAPTURE = 1;
    /** Longest recording, in seconds. */
    private static final int MAX_DURATION_SECONDS = 60;

    private boolean mForSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mForSubject = getIntent().getBooleanExtra("forSubject", false);
        // The capture starts only on first creation; after the activity is recreated, the pending
        // capture's result comes back to the new instance instead of a second capture being
        // started.
        if (savedInstanceState == null) {
            Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_DURATION_SECONDS);
            // In MediaStore, a video quality of 1 asks the camera app for high quality.
            capture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // If no app can handle the intent, the activity toasts and finishes instead of letting
            // startActivityForResult throw ActivityNotFoundException.
            if (capture.resolveActivity(getPackageManager()) == null) {
                ToastUtil.show("未发现系统相机");
                finish();
                return;
            }
            startActivityForResult(capture, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A cancelled capture or a reply without a Uri ends with RESULT_CANCELED.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        String path = copyToRecordDir(data.getData());
        if (path == null) {
            ToastUtil.show("视频保存失败");
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        if (mForSubject) {
            Intent result = new Intent();
            result.putExtra("path", path);
            setResult(Activity.RESULT_OK, result);
        } else {
            // This branch sets no result, so a caller waiting for one gets the default
            // RESULT_CANCELED.
            Intent upload = new Intent(this, VideoRecordActivity.class);
            upload.putExtra("path", path);
            startActivity(upload);
        }
        finish();
    }

    /** Copies the recorded video into the app's record directory; null when that fails. */
    private String copyToRecordDir(Uri uri) {
        // StoragePaths.tempRecordVideoDir is used when set, otherwise a record folder under the
        // app's external files directory.
        File dir = new File(StoragePaths.tempRecordVideoDir != null ? StoragePaths.tempRecordVideoDir
                : getExternalFilesDir(null) + "/record/");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name is built from the millisecond clock, so each recording gets its own file.
        File target = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            // openInputStream returning null counts as a failed copy.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            // On any failure the partial copy is deleted so no truncated video remains.
            target.delete();
            return null;
        }
    }
}
