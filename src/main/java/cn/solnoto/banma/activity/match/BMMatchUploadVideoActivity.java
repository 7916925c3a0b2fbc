/*
 * Uploads a locally recorded video as a team video. onCreate reads the video path and ids from the
 * launch intent and shows a frame of the video as the poster, saved to a local file. The user may
 * pick another poster, which is uploaded at once and its URL kept in mPhotoUrl. The right action
 * button runs a chain: upload the poster if none is uploaded yet, then upload the video, then
 * register it with BMHomeService.AddBMVideo. On success it opens the share screen, sends a local
 * broadcast and finishes.
 */
package cn.solnoto.banma.activity.match;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.net.ServerConfig;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;
import app.util.ImageUploadUtil;
import app.util.PermissionHelper;
import util.ToastUtil;

import cn.solnoto.banma.activity.game.model.BMGameLiveInfoModel;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.match.model.BMMatchVideoUploadSuccessModel;
import cn.solnoto.banma.bmmultiimageselector.util.ImageUtils;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMVideoModel;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.LoadingDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kyleduo.switchbutton.SwitchButton;

import androidx.annotation.Nullable;

import broadcast.LocalBroadcastHelper;

import app.common.StoragePaths;
import app.common.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class BMMatchUploadVideoActivity extends BMNavigationActivity {
    private EditText mTitle;
    private ImageView mPoster;
    private SwitchButton mPublic;
    private String mVideoPath;
    /**
     * Local file where the extracted frame is saved; uploadMedia uploads it only when no picked
     * poster URL exists.
     */
    private String mPhotoPath;
    private String mTag;
    private String mTeamId;
    private String mGameId;
    private BMGameLiveInfoModel mLiveInfo;
    /**
     * Remote URL of a poster the user picked and uploaded. While it is empty, uploadMedia falls
     * back to the extracted frame at mPhotoPath.
     */
    private String mPhotoUrl;
    private RelativeLayout mChangePoster;

    private void addTeamVideo(String poster, String url) {

        // Registers the already uploaded files under the tag, game and team ids, along with the
        // typed title and the state of the public switch.
        BMHomeService.AddBMVideo(this, mTag, mGameId, mTeamId, url, poster,
                mTitle.getText().toString(), null, mPublic.isChecked(),
                new Response.Listener<BMMatchVideoUploadSuccessModel>() {
                    @Override
                    public void onResponse(BMMatchVideoUploadSuccessModel obj) {
                        // The returned model gets the URLs that were just uploaded, so the share
                        // screen receives those exact poster and video URLs.
                        obj.getVideoModel().setUrl(url);
                        obj.getVideoModel().setPoster(poster);
                        gotoShareActivity(obj.getVideoModel());
                        ToastUtil.show("视频上传成功");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // The error path hides the progress dialog and tells the user it failed.
                        hideProgressDialog();
                        ToastUtil.show("上传失败");
                    }
                });
    }

    private void findView() {
        mPoster = findViewById(R.id.iv_poster);
        mPublic = findViewById(R.id.sb_bf_circle);
        mTitle = findViewById(R.id.et_video_title);
        mChangePoster = findViewById(R.id.rl_change_poster);
    }

    private void getLocalVideoPoster() {
        if (!StringUtils.isEmpty(mVideoPath)) {
            // The poster path is appFilesDir followed by "poster/videoPoster.jpg", a fixed name
            // used on every run.
            String imgPath = StoragePaths.appFilesDir + "poster" + File.separator;
            mPhotoPath = imgPath + "videoPoster.jpg";

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(mVideoPath);
            // With no time argument, getFrameAtTime picks a representative frame on its own.
            final Bitmap bitmap = mmr.getFrameAtTime();
            // The frame is shown at once, then set again in the save callback once the file has
            // been written.
            mPoster.setImageBitmap(bitmap);
            ImageUtils.asyncSaveToFile(mPhotoPath, bitmap, s -> mPoster.setImageBitmap(bitmap));
        }
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mVideoPath = bundle.getString("videoPath");
            mTeamId = bundle.getString("teamId");
            mGameId = bundle.getString("gameId");
            mTag = bundle.getString("tag");
            mLiveInfo = bundle.getParcelable("liveInfo");
        }
    }

    private void initListener() {
        mChangePoster.setOnClickListener(v -> selectImageVideo());
    }

    private void selectImageVideo() {
        // The album picker opens only after READ_EXTERNAL_STORAGE is granted; on denial a tip is
        // shown. onActivityResult handles the chosen image under request code 3005.
        PermissionHelper.getInstance().requestPermission(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void agreePermission() {
                ImageUploadUtil.pickSingleAlbumImage();
            }

            @Override
            public void disagreePermission() {
                PermissionHelper.getInstance().showDeniedTip("\n在设置>应用>示例应用>权限中开启，以正常使用该功能。");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void uploadMedia() {
        LoadingDialog.showDialog(this, "上传中...", false);
        // If a picked poster was already uploaded, the chain goes straight to the video upload.
        // Otherwise the extracted frame file goes through the same 3005 image handler that picked
        // images use.
        if (StringUtils.isEmpty(mPhotoUrl)) {
            // The file path is passed as the Intent's action string, the same way onActivityResult
            // wraps the selected image path.
            ImageUploadUtil.handleActivityImage(3005, new Intent(mPhotoPath), false, new ImageUploadUtil.UploadCallback() {
                @Override
                public void onFailure(String message) {
                    LoadingDialog.hideLoading();
                    ToastUtil.show("上传失败");
                }

                @Override
                public void onProgress(double progress) {
                    // Dialog updates are posted to the UI thread. For example, a progress of 0.456
                    // formats through %2.0f as "46", so the message reads 46%.
                    runOnUiThread(() ->
                            LoadingDialog.updateMessage(String.format("上传中...(%2.0f%%/封面)", progress * 100)));
                }

                @Override
                public void onSuccess(String imageUrl) {
                    // Poster success does not hide the dialog; it carries the poster URL on to the
                    // video upload.
                    uploadVideo(imageUrl);
                }
            });
        } else {
            uploadVideo(mPhotoUrl);
        }
    }

    private void uploadVideo(String poster) {
        // The video file goes through the same uploader used for images, with its own failure and
        // progress handling.
        ImageUploadUtil.uploadImageFile(mVideoPath, new ImageUploadUtil.UploadCallback() {
            @Override
            public void onFailure(String message) {
                LoadingDialog.hideLoading();
                ToastUtil.show("上传失败");
            }

            @Override
            public void onProgress(double progress) {
                runOnUiThread(() ->
                        LoadingDialog.updateMessage(String.format("上传中...(%2.0f%%/视频)", progress * 100)));
            }

            @Override
            public void onSuccess(String url) {
                // The dialog is hidden before registration. If registration fails, addTeamVideo's
                // error listener shows the failure.
                LoadingDialog.hideLoading();
                addTeamVideo(poster, url);
            }
        });
    }

    public void gotoShareActivity(BMVideoModel videoModel) {
        // The share screen gets the title as it reads in the field now, plus the live info and ids
        // from the launch intent.
        BMBaseRouter.BMMatchVideoShareActivity(videoModel.getUrl(), mTitle.getText().toString(), videoModel.getPoster(), videoModel, videoModel.getSubTitle(), mLiveInfo, mTeamId, mGameId, mTag);

        // Other screens listening for this local action learn that the work is done. Then this
        // screen closes.
        LocalBroadcastHelper.getInstance(this).sendBroadcast(new Intent("cn.solnoto.banma.ACTION_CUT_WORK_FINISH"));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 3005 are handled here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3005) {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                // An empty selection leaves the poster unchanged.
                if (images.size() > 0) {
                    Intent intent = new Intent(images.get(0));
                    showProgressDialog("上传中...", false);
                    // A picked image is uploaded straight away instead of waiting for the done
                    // button.
                    ImageUploadUtil.handleActivityImage(requestCode, intent, false, new ImageUploadUtil.UploadCallback() {
                        @Override
                        public void onFailure(String message) {
                            hideProgressDialog();
                            ToastUtil.show(message);
                        }

                        @Override
                        public void onProgress(double progress) {
                            runOnUiThread(() ->
                                    updateProgressDialog(String.format("上传中...(%2.0f%%)", progress * 100)));
                        }

                        @Override
                        public void onSuccess(String imageUrl) {
                            hideProgressDialog();
                            // Storing the URL makes a later uploadMedia skip the poster upload.
                            showLocalPhoto(imageUrl);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmmatch_upload_video);
        // initBundle runs before setupView because getLocalVideoPoster reads mVideoPath; findView
        // must also come first so the views exist.
        initBundle();
        findView();
        setupView();
        initListener();
    }

    public void setupView() {
        setTitle("上传");
        mActionBar.setRightText("完成", getResources().getColor(R.color.text_color_red), v -> {
            uploadMedia();
        }, false);
        // New uploads start with the public switch on.
        mPublic.setChecked(true);
        getLocalVideoPoster();
    }

    public void showLocalPhoto(String url) {
        mPhotoUrl = url;
        // The poster view shows the sized form of the uploaded URL, built with mode argument 0.
        ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(url, 0), mPoster);
    }
}
