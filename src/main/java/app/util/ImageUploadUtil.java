/*
 * Collects images from the camera, the gallery, the system cropper or a multi-image picker and
 * uploads them with QiniuUploader, reporting progress and results to an UploadCallback. Image
 * sources are started from the current Activity through dialogs, permission requests and
 * startActivityForResult, and their results come back through the handle* methods, which resolve a
 * file path from the returned Intent or from fixed paths in StoragePaths. Every upload path checks
 * the age of the static upload token: after 30 seconds a new token is requested from the server
 * and stored with its fetch time before the upload continues; otherwise the stored token is
 * reused. Files go through compressAndUploadFile (decode, optional shrink, re-encode) or, for the
 * simple path, are sent unchanged, while Bitmaps go through compressAndUploadBitmap.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import app.AppContext;
import app.common.AppUtils;
import app.common.FileUtil;
import app.common.ImageUtil;
import app.common.Logger;
import app.common.StoragePaths;
import app.common.StringUtils;
import app.http.UploadResponse;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.upload.QiniuUploader;
import app.upload.UploadConfig;
import app.upload.UploadProgressListener;
import app.upload.UploadResultListener;
import cn.solnoto.bmbase.widget.HintDialog;

/**
 * 图片库上传工具
 */
public class ImageUploadUtil {

    /**
     * Log tag used for the directory-creation errors in createImageDirs.
     */
    public static final String TAG = "UploadUtil";

    /**
     * Request codes passed to startActivityForResult or the router; the handle* methods compare
     * the returned requestCode against REQUEST_PICK_IMAGE and REQUEST_PICK_LOGO to decide how to
     * read the result Intent.
     */
    public static final int REQUEST_CAMERA = 3001;
    public static final int REQUEST_PICK_IMAGE = 3002;
    public static final int REQUEST_CROP = 3003;
    public static final int REQUEST_PICK_LOGO = 3005;
    public static final int REQUEST_MULTI_SELECT = 3005;
    public static final int REQUEST_PERMISSION = 0x89;

    /**
     * Last upload token fetched from the server, shared by every upload path; it is written
     * together with tokenFetchTime in the token response handlers.
     */
    public static String uploadToken = "";
    /**
     * Wall-clock milliseconds of the last token fetch. It starts at 0, so the first upload in a
     * process always fetches a token; every path treats a token older than 30 000 ms as stale.
     */
    public static long tokenFetchTime;

    /**
     * No-op callback for callers that want an upload to run but ignore its progress and result.
     */
    public static class EmptyUploadCallback implements UploadCallback {
        @Override
        public void onProgress(double progress) {
        }

        @Override
        public void onSuccess(String imgUrl) {
        }

        @Override
        public void onFailure(String reason) {
        }

    }

    /**
     * Receives upload events. onProgress gets the uploader's percent value unchanged, and
     * onSuccess gets the "key" field of the server's response JSON (an empty string when that
     * field is absent), not a full URL.
     */
    public interface UploadCallback {
        void onProgress(double progress);

        void onSuccess(String imgUrl);

        void onFailure(String reason);
    }

    /**
     * Resolves the image path from an Activity result and uploads it. A null Intent is read as the
     * crop result, because cropImageWithAspect sets return-data to false and writes its output to
     * StoragePaths.tailoredImagePath; a non-null Intent is read according to requestCode.
     */
    public static void handlePickedImage(int requestCode, final Intent data,
            final boolean fastMode, final UploadCallback callback, final Bitmap.CompressFormat format) {
        if (data == null) {
            // If the crop output file is missing, the callback gets a failure and nothing is
            // uploaded.
            if (new File(StoragePaths.tailoredImagePath).exists()) {
                final String filePath = StoragePaths.tailoredImagePath;
                final Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                        filePath)));
                // The file is announced to the media scanner, and the upload is posted one second
                // later on the top Activity's decor view, so it runs on the UI thread; a top
                // Activity must exist at this point.
                AppContext.instance.sendBroadcast(intent);
                AppUtils.getTopActivity().getWindow().getDecorView().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        uploadImagePath(filePath, callback, fastMode, format);
                    }
                }, 1000);
            } else {
                callback.onFailure("找不到图片");
            }
        } else {
            String path = null;
            Uri uri = null;
            // The logo chooser returns the chosen image's path in the Intent's action string
            // rather than as data.
            if (requestCode == REQUEST_PICK_LOGO) {
                path = data.getAction();
            } else {
                // Only REQUEST_PICK_IMAGE sets uri; for any other code with a non-null Intent, uri
                // and path stay null and the extension check below reports failure.
                if (requestCode == REQUEST_PICK_IMAGE) {
                    uri = data.getData();
                    if (uri == null) {
                        ToastUtil.show("选择图片文件出错");
                        return;
                    }
                }

                if (uri != null && uri.getScheme().startsWith("file")) {
                    path = uri.getPath();
                } else if (uri != null) {
                    String[] cursorCols = {MediaStore.Images.Media.DATA};
                    Cursor c = ActivityHolder.getInstance().getCurrentActivity().getContentResolver().query(uri, cursorCols, null, null, null);
                    // An empty cursor or a missing column leaves path null.
                    path = readPath(c, cursorCols[0]);

                }
            }

            // Only these exact suffixes pass, so a mixed-case name like "a.Jpg" or any other type
            // is reported as missing; webp is accepted on this path.
            if (StringUtils.isEmpty(path) || !(path.endsWith(".png") || path.endsWith(".PNG")
                    || path.endsWith(".jpg") || path.endsWith(".JPG") || path.endsWith(".jpeg")
                    || path.endsWith(".JPEG") || path.endsWith(".webp") || path.endsWith(".WEBP"))) {
                callback.onFailure("找不到图片");
                return;
            }

            // token 超过30秒则重新获取
            if (System.currentTimeMillis() - tokenFetchTime > 30 * 1000) {
                fetchTokenAndUpload(callback, path, false, fastMode, format);
            } else {
                compressAndUploadFile(uploadToken, path, fastMode, callback, format);
            }
        }
    }

    /**
     * Passes a null format, which compressAndUploadFile turns into JPEG.
     */
    public static void handleActivityImage(int requestCode, final Intent data,
            final boolean fastMode, final UploadCallback callback) {
        handlePickedImage(requestCode, data, fastMode, callback, null);
    }

    /**
     * Same as handlePathImageWithFormat with a null format, so the re-encoded output is JPEG.
     */
    public static void handlePathImage(int requestCode, String filePath, final Intent data,
            final boolean fastMode, final UploadCallback callback) {
        handlePathImageWithFormat(requestCode, filePath, data, fastMode, callback, null);
    }

    /**
     * Path-based variant: with no Intent, the caller's filePath (for example the camera output) is
     * used. Unlike handlePickedImage it neither scans nor delays, reads content uris through the
     * application's resolver, and accepts only png, jpg and jpeg.
     */
    public static void handlePathImageWithFormat(int requestCode, String filePath, final Intent data,
            final boolean fastMode, final UploadCallback callback, final Bitmap.CompressFormat format) {
        String path = null;
        if (data == null) {
            // 没有返回数据时使用传入的文件路径
            if (!new File(filePath).exists()) {
                ToastUtil.show("未找到图片");
                filePath = null;
            }
            path = filePath;
        } else if (requestCode == REQUEST_PICK_LOGO) {
            path = data.getAction();
        } else {
            Uri uri = null;
            // As in handlePickedImage, only REQUEST_PICK_IMAGE yields a uri; other codes leave
            // path null and end in onFailure.
            if (requestCode == REQUEST_PICK_IMAGE) {
                uri = data.getData();
                if (uri == null) {
                    ToastUtil.show("选择图片文件出错");
                    return;
                }
            }

            if (uri != null && uri.getScheme().startsWith("file")) {
                path = uri.getPath();
            } else if (uri != null) {
                String[] cursorCols = {MediaStore.Images.Media.DATA};
                Cursor c = AppContext.instance.getContentResolver().query(uri, cursorCols, null, null, null);
                path = readPath(c, cursorCols[0]);
            }
        }

        // webp is not in this list, so webp files fail on this path.
        if (StringUtils.isEmpty(path) || !(path.endsWith(".png") || path.endsWith(".PNG")
                || path.endsWith(".jpg") || path.endsWith(".JPG") || path.endsWith(".jpeg")
                || path.endsWith(".JPEG"))) {
            callback.onFailure("找不到图片");
            return;
        }

        // token 超过30秒则重新获取
        if (System.currentTimeMillis() - tokenFetchTime > 30 * 1000) {
            fetchTokenAndUpload(callback, path, false, fastMode, format);
        } else {
            compressAndUploadFile(uploadToken, path, fastMode, callback, format);
        }
    }

    /**
     * Uploads the file unchanged, without decoding or re-encoding; with a stale token,
     * fetchTokenAndUpload is told isSimpleUpload=true so it also ends in a plain file upload.
     */
    public static void uploadImageFile(String path, final UploadCallback callback) {
        // token 超过30秒则重新获取
        if (System.currentTimeMillis() - tokenFetchTime > 30 * 1000) {
            fetchTokenAndUpload(callback, path, true, true, null);
        } else {
            uploadFile(uploadToken, path, callback);
        }
    }

    /**
     * Uploads the file with the given token. When the file is missing or empty, nothing is
     * uploaded and no callback method runs; temporary images are not deleted on this path.
     */
    public static void uploadFile(String token, String path, final UploadCallback callback) {
        File f = new File(path);
        if (f.exists() && f.length() > 0) {
            QiniuUploader qiuniuUploader = new QiniuUploader();
            qiuniuUploader.uploadFile(f, null, token, new UploadResultListener() {
                        @Override
                        public void onComplete(String key, UploadResponse respInfo, JSONObject response) {
                            // A null response JSON counts as failure; otherwise the response's
                            // "key" field is reported.
                            if (response != null) {
                                callback.onSuccess(response.optString("key"));
                            } else {
                                callback.onFailure("上传失败");
                            }
                        }
                    }, new UploadConfig(null, null, false, new UploadProgressListener() {

                        @Override
                        public void onProgress(String key, double percent) {
                            // Progress is forwarded as the uploader's percent value for the key
                            // being uploaded.
                            callback.onProgress(percent);
                        }
                    }, null)
            );
        }
    }

    public static String getUploadToken() {
        return uploadToken;
    }

    /**
     * Returns the assigned value; used by the token handlers to cache a freshly fetched token.
     */
    public static String setUploadToken(String token) {
        return uploadToken = token;
    }

    /**
     * Stores the fetch time that the 30-second freshness checks compare against.
     */
    public static long setTokenFetchTime(long time) {
        return tokenFetchTime = time;
    }

    /**
     * Plain alias of uploadFile, used when a token has just been fetched.
     */
    public static void uploadFileTo(String token, String path, final UploadCallback callback) {
        uploadFile(token, path, callback);
    }

    /**
     * Ensures the app files directory and the camera directory exist; a failed mkdirs is only
     * logged, so later writes into those directories can still fail.
     */
    public static void createImageDirs() {
        File destDir = new File(StoragePaths.appFilesDir);
        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                Logger.logError(TAG, "创建主文件失败!!!");
            }
        }
        File imageDir = new File(StoragePaths.cameraDir);
        if (!imageDir.exists()) {
            if (!imageDir.mkdirs()) {
                Logger.logError(TAG, "创建下载目录失败!!!");
            }
        }
    }

    /**
     * Removes the camera capture and the cropped output; compressAndUploadFile calls this after
     * each successful upload.
     */
    public static void deleteTempImages() {
        //删除拍摄的未编辑图片
        File cameraImage = new File(StoragePaths.cameraImagePath);
        if (cameraImage.exists()) {
            cameraImage.delete();
        }

        //删除编辑后的图片
        File tailorImage = new File(StoragePaths.tailoredImagePath);
        if (tailorImage.exists()) {
            tailorImage.delete();
        }
    }

    /**
     * Crops with the default settings: square aspect and 250x250 output.
     */
    public static void cropImage(final Intent data) {
        cropImageWithAspect(data, -1, -1);
    }

    /**
     * Starts the system crop Activity with REQUEST_CROP. With an Intent, its data uri is cropped;
     * without one, the camera output at StoragePaths.cameraImagePath (set by takePhoto) is scanned
     * and converted to a content uri. With no current Activity nothing happens.
     */
    public static void cropImageWithAspect(final Intent data, final int aspectX, final int aspectY) {

        Activity activity = ActivityHolder.getInstance().getCurrentActivity();

        if (activity != null) {

            Uri uri = null;

            if (data != null) {
                uri = data.getData();
            } else {
                AppContext.instance.sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(StoragePaths.cameraImagePath))));
                uri = fileToUri(new File(StoragePaths.cameraImagePath));
            }

            if (uri != null) {
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                // The read grant lets the crop Activity open the content uri owned by this app.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("crop", "true");
                // A positive aspectX uses the caller's ratio (aspectY taken as given) with no
                // fixed output size; otherwise the crop is 1:1 scaled to 250x250, as cropImage
                // requests with -1, -1.
                if (aspectX > 0) {
                    intent.putExtra("aspectX", aspectX);
                    intent.putExtra("aspectY", aspectY);
                } else {
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 250);
                    intent.putExtra("outputY", 250);
                }
                intent.putExtra("scale", true);
                // Output goes to tailoredImagePath and no bitmap is returned in the result, which
                // is why handlePickedImage reads that file when the result Intent is null.
                Uri newUri = Uri.fromFile(new File(StoragePaths.tailoredImagePath));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
                intent.putExtra("return-data", false);
                intent.putExtra("noFaceDetection", true);
                activity.startActivityForResult(intent, REQUEST_CROP);
            } else {
                ToastUtil.show("未找到图片");
            }
        }
    }

    /**
     * 将文件转成content uri
     */
    public static Uri fileToUri(File file) {

        // 获取文件路径
        String filePath = file.getAbsolutePath();
        return FileUtil.getImageContentUri(filePath);
    }

    /**
     * Checks the suffix (webp included) and uploads with the 30-second token rule;
     * handlePickedImage calls it from the delayed crop-result branch.
     */
    public static void uploadImagePath(String path, final UploadCallback callback, final boolean fastMode, final Bitmap.CompressFormat format) {

        if (StringUtils.isEmpty(path) || !(path.endsWith(".png") || path.endsWith(".PNG")
                || path.endsWith(".jpg") || path.endsWith(".JPG") || path.endsWith(".jpeg")
                || path.endsWith(".JPEG") || path.endsWith(".webp") || path.endsWith(".WEBP"))) {
            callback.onFailure("找不到图片");
            return;
        }

        // token 超过30秒则重新获取
        if (System.currentTimeMillis() - tokenFetchTime > 30 * 1000) {
            fetchTokenAndUpload(callback, path, false, fastMode, format);
        } else {
            compressAndUploadFile(uploadToken, path, fastMode, callback, format);
        }
    }

    /**
     * Requests a token from the content server's GetQiniuUploadToken.json, caches it with the
     * current time, then continues: isSimpleUpload true uploads the file unchanged through
     * uploadFileTo, false goes through compressAndUploadFile with fastMode and format.
     */
    public static void fetchTokenAndUpload(final UploadCallback callback, final String path,
            final boolean isSimpleUpload,
            final boolean fastMode, final Bitmap.CompressFormat format) {
        StringBuilder params = new StringBuilder();
        String url = ServerConfig.getInstance().getContentUrl() + "GetQiniuUploadToken.json?";
        url += params.toString();

        RequestManager.getInstance().get(
                url,
                JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject result) {
                        // The response must carry the token as a string field named "token".
                        String token = result.get("token").getAsString();
                        setUploadToken(token);
                        setTokenFetchTime(System.currentTimeMillis());
                        if (isSimpleUpload) {
                            uploadFileTo(token, path, callback);
                        } else {
                            compressAndUploadFile(token, path, fastMode, callback, format);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors pass the VolleyError message, which can be null, to
                        // onFailure.
                        callback.onFailure(error.getMessage());
                    }
                }
        );
    }

    /**
     * Shows a HintDialog with msg while asking for read-storage permission. On grant, the dialog
     * is dismissed and the gallery picker starts with REQUEST_PICK_IMAGE, whose result the handle*
     * methods read from the Intent's data uri.
     */
    public static void pickFromAlbum(final String msg) {
        final Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        final HintDialog dialog = new HintDialog(activity, 0, msg);
        dialog.show();
        PermissionHelper.getInstance().requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void agreePermission() {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                if (activity != null) {
                    // If the picker cannot be started, only a toast is shown.
                    try {
                        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
                    } catch (Exception e) {
                        ToastUtil.show("请到设置里打开相机权限");
                    }
                }
            }

            @Override
            public void disagreePermission() {
                // On denial, a hint pointing to the app's permission settings is shown.
                PermissionHelper.getInstance().showPermissionTip("\n在设置>应用>示例应用>权限中开启，以正常使用该功能。");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void chooseTeamLogo() {
        // The logo chooser's result carries the chosen path in the Intent action, which the
        // handle* methods read for REQUEST_PICK_LOGO.
        BMBaseRouter.BMChooseDefaultTeamLogoActivityForResult(REQUEST_PICK_LOGO);
    }

    public static void pickAlbumImages(int currentCount) {
        // The count passed to the picker is 9 - currentCount, e.g. 4 images already present allows
        // up to 5 more; an analytics event is then recorded.
        BMBaseRouter.MultiImageSelectorActivityForResult(null, 1, true, 9 - currentCount,
                REQUEST_MULTI_SELECT);
        TalkingDataSDK.onEvent(AppUtils.getTopActivity(), "teamdetail_album_add_album", null, null);
    }

    public static void pickAlbumImagesInRange(int currentCount, int max) {
        // Same as pickAlbumImages with a caller-given total, e.g. max 6 and currentCount 2 gives
        // 4.
        BMBaseRouter.MultiImageSelectorActivityForResult(null, 1, true, max - currentCount,
                REQUEST_MULTI_SELECT);
        TalkingDataSDK.onEvent(AppUtils.getTopActivity(), "teamdetail_album_add_album", null, null);
    }

    public static void pickSingleAlbumImage() {
        // Uses the same request code as the multi picker.
        BMBaseRouter.MultiImageSelectorActivityForResult(null, 0, true, 0,
                REQUEST_MULTI_SELECT);
    }

    /**
     * Requests camera and storage permissions behind a HintDialog. On grant, the directories are
     * ensured, external storage must be mounted, and a new image file is created whose content uri
     * becomes the camera's EXTRA_OUTPUT.
     */
    public static void takePhoto(String msg) {

        final Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        final HintDialog dialog = new HintDialog(activity, 0, msg);
        dialog.show();

        PermissionHelper.getInstance().requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void agreePermission() {
                dialog.dismiss();
                createImageDirs();
                String state = Environment.getExternalStorageState();
                // Without mounted external storage, the camera is not started and a toast asks for
                // an SD card.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The assignment inside the argument updates the shared
                    // StoragePaths.cameraImagePath, which cropImageWithAspect and deleteTempImages
                    // later use.
                    Uri uri = FileUtil.getImageContentUri(StoragePaths.cameraImagePath = FileUtil.createImageFile());
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    activity.startActivityForResult(getImageByCamera, REQUEST_CAMERA);
                } else {
                    ToastUtil.show("请确认已经插入SD卡");
                }
            }

            @Override
            public void disagreePermission() {
                PermissionHelper.getInstance().showPermissionTip("\n在设置>应用>示例应用>权限中开启，以正常使用该功能。");
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    /**
     * Item index 0 starts takePhoto and 1 starts pickFromAlbum; msg is forwarded for their
     * permission hint dialog, and a touch outside cancels.
     */
    public static void showImageSourceDialog(final String msg) {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        Dialog dlg = new AlertDialog.Builder(activity)
                .setItems(new String[]{
                        "拍照", "上传本地相册"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                takePhoto(msg);
                                break;
                            case 1:
                                pickFromAlbum(msg);
                                break;
                        }
                    }
                })
                .create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    /**
     * Adds a third item named label, which calls the listener with a null View, so the listener
     * must not rely on its argument.
     */
    public static void showImageSourceDialogWithExtra(final String label, final String msg, final View.OnClickListener listener) {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        AlertDialog.Builder build = new AlertDialog.Builder(activity);
        Dialog dlg = build.setTitle("")
                .setItems(new String[]{
                        "拍照",
                        "上传本地相册",
                        label
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                takePhoto(msg);
                                break;
                            case 1:
                                pickFromAlbum(msg);
                                break;
                            case 2:
                                // The View argument is null here.
                                listener.onClick(null);
                                break;
                        }
                    }
                })
                .create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    /**
     * Offers the recommended logo chooser first (index 0), then camera and album at indexes 1 and
     * 2.
     */
    public static void showImageSourceDialogWithRecommend(final String msg) {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        AlertDialog.Builder build = new AlertDialog.Builder(activity);
        Dialog dlg = build
                .setItems(new String[]{
                        "选择推荐",
                        "拍照",
                        "上传本地相册"
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                chooseTeamLogo();
                                break;
                            case 1:
                                takePhoto(msg);
                                break;
                            case 2:
                                pickFromAlbum(msg);
                                break;
                        }
                    }
                })
                .create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    /**
     * Bitmap counterpart of uploadImagePath; the token request is made inline here, and a fresh
     * token leads to uploadBitmapTo, which uploads the bitmap through compressAndUploadBitmap.
     */
    public static void uploadBitmap(final Bitmap bitmap, final UploadCallback callback) {
        if (System.currentTimeMillis() - tokenFetchTime > 30 * 1000) {
            StringBuilder params = new StringBuilder();
            String url = ServerConfig.getInstance().getContentUrl() + "GetQiniuUploadToken.json?";
            url += params.toString();
            final UploadCallback fCallback = callback;
            final Bitmap fBitmap = bitmap;

            RequestManager.getInstance().get(
                    url,
                    JsonObject.class,
                    new Response.Listener<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject result) {
                            String token = result.get("token").getAsString();
                            setUploadToken(token);
                            setTokenFetchTime(System.currentTimeMillis());
                            // Reads the token back through getUploadToken, which holds the value
                            // just stored.
                            uploadBitmapTo(getUploadToken(), fBitmap, fCallback);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            fCallback.onFailure(error.getMessage());

                        }
                    }
            );
        } else {
            compressAndUploadBitmap(uploadToken, bitmap, callback);
        }
    }

    public static void uploadBitmapTo(final String token, final Bitmap bitmap,
            final UploadCallback callback) {
        compressAndUploadBitmap(token, bitmap, callback);
    }

    /**
     * Encodes the bitmap as JPEG and uploads the bytes. The bitmap is not resized or recycled
     * here, so the caller keeps ownership; any exception while encoding or starting the upload is
     * reported as a failure, and the stream is closed in finally.
     */
    public static void compressAndUploadBitmap(final String token, final Bitmap bitmap,
            final UploadCallback callback) {
        ByteArrayOutputStream baos = null;
        try {
            float imgQuality = 100;
            // Larger images only lower the JPEG quality, to the smaller of the two ratios:
            // 1080x740 gives 540/1080 = 0.5 versus 740/740 = 1.0, so quality 50; 2160x1480 gives
            // 0.25 versus 0.5, so quality 25.
            if (bitmap.getWidth() > 540 || bitmap.getHeight() > 740) {
                if (540 / (float) bitmap.getWidth() >
                        740 / (float) bitmap.getHeight()) {
                    imgQuality = 100 * (740 / (float) bitmap.getHeight());
                } else {
                    imgQuality = 100 * (540 / (float) bitmap.getWidth());
                }
            }
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, (int) imgQuality, baos);
            // An empty encoding is reported as a missing image.
            if (baos.size() > 0) {

                QiniuUploader qiniuUploader = new QiniuUploader();
                qiniuUploader.uploadBytes(baos.toByteArray(), null, token, new UploadResultListener() {
                            @Override
                            public void onComplete(String key, UploadResponse respInfo, JSONObject response) {
                                if (response != null) {
                                    callback.onSuccess(response.optString("key"));
                                } else {
                                    callback.onFailure("上传失败");
                                }
                            }
                        }, new UploadConfig(null, null, false, new UploadProgressListener() {

                            @Override
                            public void onProgress(String key, double percent) {
                                callback.onProgress(percent);
                            }
                        }, null)
                );
            } else {
                callback.onFailure("没有找到图片");
            }
        } catch (Exception e) {
            callback.onFailure("没有找到图片");
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex) {
                    // Ignore.
                }
            }
        }
    }

    /**
     * Decodes the file, shrinks it unless fastMode so that its longer side is at most 2048,
     * re-encodes it at quality 100 in format (JPEG when null), then uploads either those bytes or
     * the original file. A successful upload deletes the temporary camera and crop images; a
     * failed decode leaves no stream and ends in onFailure.
     */
    public static void compressAndUploadFile(final String token, final String path,
            final boolean fastMode, final UploadCallback callback, final Bitmap.CompressFormat format) {
        // 先檢測文件是否存在
        File src = new File(path);
        if (!src.exists() || src.isDirectory()) {
            callback.onFailure("没有找到图片");
            return;
        }
        // 根據原始文件開始壓縮圖片並且完成上傳
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 has no alpha channel, so transparency in a PNG is not kept in the re-encoded
        // bytes.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        ImageUtil.mimeToExtension(opts.outMimeType);
        /*
		 * 压缩到宽或高 最大2048
		 */
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        Bitmap.CompressFormat output = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                // The scale comes from the longer side: 4096x3072 uses 2048/4096 = 0.5, and
                // 3000x5000 uses 2048/5000 = 0.4096, which is passed to ImageUtil.scaleBitmap.
                if (!fastMode && (bitmap.getWidth() > 2048 || bitmap.getHeight() > 2048)) {
                    float wScale = 2048.0f / bitmap.getHeight();
                    float hScale = 2048.0f / bitmap.getWidth();
                    float scale = bitmap.getWidth() > bitmap.getHeight() ? hScale : wScale;
                    if (scale < 1.0f) {
                        Bitmap resizeBitmap = ImageUtil.scaleBitmap(bitmap, scale);
                        // The original bitmap is recycled as soon as the scaled copy replaces it,
                        // so only one full-size bitmap is held.
                        bitmap.recycle();
                        bitmap = resizeBitmap;
                    }
                }

                output = format == null ? Bitmap.CompressFormat.JPEG : format;
                baos = new ByteArrayOutputStream();
                bitmap.compress(output, 100, baos);
                // The bitmap is recycled right after encoding and must not be used afterwards.
                bitmap.recycle();
            }

            if (baos != null && baos.size() > 0) {
                byte[] bytes = baos.toByteArray();
                // The smaller payload is sent: an 800 KB re-encoding of a 1.2 MB file uploads the
                // bytes, while a re-encoding larger than the source uploads the original file
                // unchanged.
                if (bytes.length < src.length()) {
                    QiniuUploader qiniuUploader = new QiniuUploader();
                    qiniuUploader.uploadBytes(bytes, null, token, new UploadResultListener() {
                                @Override
                                public void onComplete(String key, UploadResponse respInfo, JSONObject response) {

                                    if (response != null) {
                                        callback.onSuccess(response.optString("key"));
                                        // Temporary images are deleted only after a successful
                                        // upload, so a failed upload leaves them in place.
                                        deleteTempImages();
                                    } else {

                                        callback.onFailure("上传失败");
                                    }
                                }
                            }, new UploadConfig(null, null, false, new UploadProgressListener() {

                                @Override
                                public void onProgress(String key, double percent) {
                                    callback.onProgress(percent);
                                }
                            }, null)
                    );
                } else {
                    QiniuUploader qiniuUploader = new QiniuUploader();
                    qiniuUploader.uploadFile(src, null, token, new UploadResultListener() {
                                @Override
                                public void onComplete(String key, UploadResponse respInfo, JSONObject response) {

                                    if (response != null) {
                                        callback.onSuccess(response.optString("key"));
                                        deleteTempImages();
                                    } else {

                                        callback.onFailure("上传失败");
                                    }
                                }
                            }, new UploadConfig(null, null, false, new UploadProgressListener() {

                                @Override
                                public void onProgress(String key, double percent) {
                                    callback.onProgress(percent);
                                }
                            }, null)
                    );
                }
            } else {
                callback.onFailure("没有找到图片");
            }
        } catch (Exception e) {
            callback.onFailure("没有找到图片");
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex) {
                    // Ignore.
                }
            }
        }
    }

    /**
     * Alias of handlePathImage, so the output format is JPEG.
     */
    public static void handleCapturedImage(int requestCode, String filePath, final Intent data,
            final boolean fastMode, final UploadCallback callback) {
        handlePathImage(requestCode, filePath, data, fastMode, callback);
    }

    /**
     * Alias of handleActivityImage, so the output format is JPEG.
     */
    public static void uploadImage(int requestCode, final Intent data,
            final boolean fastMode, final UploadCallback callback) {
        handleActivityImage(requestCode, data, fastMode, callback);
    }

    /**
     * Creates the image directories that the camera and crop steps write into.
     */
    public static void prepare() {
        createImageDirs();
    }

    /** The column's value in the cursor's first row, or null (no cursor, no row or no column); closes the cursor. */
    private static String readPath(Cursor c, String column) {
        if (c == null) {
            return null;
        }
        try {
            int idx = c.getColumnIndex(column);
            return c.moveToFirst() && idx >= 0 ? c.getString(idx) : null;
        } finally {
            c.close();
        }
    }
}
