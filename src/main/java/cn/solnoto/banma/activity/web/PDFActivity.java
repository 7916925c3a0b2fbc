/*
 * Downloads a PDF named by the "url" intent extra, or reuses one saved earlier, then opens it in
 * an app chosen by the user. initView derives a local file name and shows a progress dialog that
 * cannot be cancelled. prepareDownload does the file check and the download on a background
 * thread, then posts the result to handler, which runs on the thread that built the activity and
 * either launches a viewer chooser or shows an error toast. onDestroy drops messages that have not
 * been delivered yet.
 */
package cn.solnoto.banma.activity.web;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import cn.solnoto.bmbase.ui.BMBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFActivity extends BMBaseActivity {
	public static final int DOWNLOAD_SUCCESS = 1;
	public static final int DOWNLOAD_ERROR = 2;
	private ProgressDialog mProgressDialog;
	private File file; // 本地保存的路径
	private String fileUrl; // 下载路径


	// 下载文件
	public static File downLoad(String url1, String filePath, ProgressDialog mProgressDialog) {
		try {
			URL url = new URL(url1);
			// 使用Get方式进行请求
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				mProgressDialog.setMax(conn.getContentLength());
				int count = 0;
				int len = 0;
				byte[] buffer = new byte[1024];
				InputStream is = conn.getInputStream();
				File tmpFile = new File(filePath + ".tmp");
				FileOutputStream fos = new FileOutputStream(tmpFile);
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					count += len;
					mProgressDialog.setProgress(count);
				}
				fos.flush();
				fos.close();
				is.close();
				File file = new File(filePath);
				if (!tmpFile.renameTo(file)) {
					return null;
				}
				return file;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 获取文件名
	public static String getFileName(String pathandname) {
		int start = pathandname.lastIndexOf("/");
		return pathandname.substring(start + 1);
	}

	private void initView() {
		Intent intent = getIntent();
		fileUrl = intent.getStringExtra("url");
		mProgressDialog = new ProgressDialog(PDFActivity.this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		//本地路径
		String name = Integer.toHexString(fileUrl.hashCode()) + ".pdf";  //截取文件名称
		file = new File(Environment.getExternalStorageDirectory(), getFileName(name));
		prepareDownload();
	}

	private void prepareDownload() {
		new Thread() {
			@Override
			public void run() {
				File localFile = new File(file.getAbsolutePath());
				// An existing file is reused without downloading it again; it only appears once
				// a download has completed.
				if (localFile.exists()) {
					//派发成功消息
					Message msg = Message.obtain();
					msg.obj = localFile;
					msg.what = DOWNLOAD_SUCCESS;
					handler.sendMessage(msg);
					mProgressDialog.dismiss();
				} else {
					File file = downLoad(fileUrl, PDFActivity.this.file.getAbsolutePath(), mProgressDialog);
					//派发下载结果消息
					Message msg = Message.obtain();
					if (file != null) {
						msg.obj = file;
						msg.what = DOWNLOAD_SUCCESS;
					} else {
						msg.what = DOWNLOAD_ERROR;
					}
					handler.sendMessage(msg);
					mProgressDialog.dismiss();
				}
			}
		}.start();
	}

	/**
	 * On API 24 and above the file is shared through a FileProvider with the package name plus
	 * ".fileProvider" as the authority, together with a read grant; older versions use a plain
	 * file URI. Any exception while opening leads to the "no PDF reader" toast, and the activity
	 * finishes only after the chooser starts.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case DOWNLOAD_SUCCESS:
					try {
						File file = (File) msg.obj;
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri uri = null;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							uri = FileProvider.getUriForFile(PDFActivity.this, getApplicationContext().getPackageName() + ".fileProvider", file);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						} else {
							uri = Uri.fromFile(file);
						}
						intent.setDataAndType(uri, "application/pdf");
						startActivity(Intent.createChooser(intent, "选择"));
						finish();
					}catch (Exception e) {
						showToast("您没有安装pdf阅读器");
					}
					break;

				case DOWNLOAD_ERROR:
					showToast("文件加载失败");
					break;
			}
		}
	};




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("保险须知");
		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes messages still waiting so the download thread's result is not handled after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
	}
}
