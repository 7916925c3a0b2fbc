/*
 * Shows the app-update dialog and, on confirm, downloads and installs the new APK. The constructor
 * stores the BMUpdate and builds the view at once, filling in the version text and loading the
 * poster image. The confirm button starts a BMSystemDownloadTask into the app's external "apks"
 * directory and closes the dialog. When the download succeeds, installApk hands the file to the
 * system package installer. The cancel button records the declined version code as a stats event
 * before dismissing.
 */
package cn.solnoto.banma.update.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.solnoto.banma.bmdownload.util.BMSystemDownloadTask;
import cn.solnoto.banma.update.R;
import cn.solnoto.banma.update.model.BMUpdate;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import java.io.File;

import app.norvaria.skybase.widget.PositionDialog;

import app.AppContext;

import app.common.EventStats;
import app.common.DensityUtil;

public class BMUpdateDialog extends PositionDialog {

    private BMUpdate mBMUpdate;
    private TextView mUpdateContent;
    private TextView mUpdateIdOk;
    private TextView mUpdateIdCancel;

    private ImageView updatePoster;

    /**
     * The BMUpdate must be set before setupView runs, because setupView reads it straight away.
     */
    public BMUpdateDialog(Context context, BMUpdate bmUpdate) {
        super(context);
        this.mBMUpdate = bmUpdate;
        setupView();
    }


    /**
     * Static so the download callback can call it after the dialog is gone. FLAG_ACTIVITY_NEW_TASK
     * lets it start from a non-activity context.
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider",
                    file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private void setupView() {
        View contentView = View.inflate(getContext(), R.layout.app_update_dialog_layout, null);
        // Fixes the dialog width at 280dp and lets its height follow the content.
        setContentView(contentView, new ViewGroup.LayoutParams(DensityUtil.dp2px(280.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        updatePoster = (ImageView) findViewById(R.id.update_poster);
        mUpdateContent = (TextView) findViewById(R.id.jjdxm_update_content);
        mUpdateIdOk = (TextView) findViewById(R.id.jjdxm_update_id_ok);
        mUpdateIdCancel = (TextView) findViewById(R.id.jjdxm_update_id_cancel);

        setPosition(6, 0, 0);
        StringBuilder sb = new StringBuilder();
        // Builds two labelled blocks: the version name, then the update notes, each followed by a
        // newline.
        sb.append("最新版本: ").append(mBMUpdate.getVersionName()).append("\n")
                .append("更新内容\n").append(mBMUpdate.getUpdateContent())
                .append("\n");

        mUpdateIdOk.setText("立即更新");
        mUpdateContent.setText(sb.toString());
        ImageLoader2.display(ServerConfig.getInstance().getSizedImageUrlMode1(mBMUpdate.getPoster(), 8), DensityUtil.dp2px(4.0F), 3, R.drawable.bg_update_poster, updatePoster);

        mUpdateIdOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the app-specific external files directory, creating it if it is missing.
                File apks = AppContext.instance.getExternalFilesDir("apks");
                if (!apks.exists()) {
                    apks.mkdirs();
                }
                // Always uses the same file name, so each new download targets the same path as
                // the previous one.
                File apkFile = new File(apks, "bmbapk.apk");
                BMSystemDownloadTask apkTask = new BMSystemDownloadTask(getContext(), mBMUpdate.getUpdateUrl(), apkFile.getAbsolutePath(), 0, new BMSystemDownloadTask.DownloadListener() {


                    @Override
                    public void onSuccess(String filePath) {
                        installApk(getContext(), new File(filePath));
                    }

                    @Override
                    public void onFail(String message) {

                    }
                });
                apkTask.start();
                // Dismisses at once; the download carries on, and its success callback still
                // reaches installApk.
                dismiss();
            }
        });
        mUpdateIdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs which version the user declined before closing.
                EventStats.track("update", "versionCode", mBMUpdate.getVersionCode());
                dismiss();
            }
        });
    }

}
