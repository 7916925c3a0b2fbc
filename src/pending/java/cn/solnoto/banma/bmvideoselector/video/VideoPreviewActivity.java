/*
 * Preview screen that lets the user confirm or edit one of the videos paged by the base class,
 * then returns the chosen file path to the caller. Each page change updates the shared current
 * position and, through setEditPosition, enables the confirm button only for videos shorter than
 * two minutes. Confirming trims the current video from its start to its full duration into a fixed
 * output path on a background thread, then sets RESULT_OK with that path. The edit buttons instead
 * open VideoEditActivity, whose "path" result is forwarded the same way. Single taps toggle the
 * bars and full-screen mode.
 */
package cn.solnoto.banma.bmvideoselector.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.common.StoragePaths;
import cn.solnoto.banma.bmvideoselector.R;
import cn.solnoto.banma.bmvideoselector.bean.ImageVideo;
import cn.solnoto.banma.bmvideoselector.utils.VideoClipUtil;
import cn.solnoto.banma.bmvideoselector.videoedit.VideoEditActivity;

import java.io.File;
import java.io.IOException;

public class VideoPreviewActivity extends VideoPreviewBaseActivity implements View.OnClickListener {
    private View bottomBar;
    private TextView tvLeftEdit;
    private RelativeLayout rlBottomEdit;
    private boolean isOrigin;
    private Button mBtnOk;
    /**
     * Request code matched in onActivityResult to recognize results from the edit screen.
     */
    private static final int REQUEST_EDIT_VIDEO = 1;
    public static final String ISORIGIN = "isOrigin";

    private VideoClipUtil videoClipUtil;

    /**
     * Fixed output file for trimmed videos; every confirm writes to this same path.
     */
    private String cutVideoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoClipUtil = new VideoClipUtil();
        cutVideoPath = StoragePaths.videoFilePath;

        // Checks only the page the preview opened on; finish() does not return from this method,
        // so the remaining setup still runs.
        if (new File(mVideoItems.get(mCurrentPosition).path).exists() == false) {
            showToast("视频文件不存在");
            finish();
        }

        isOrigin = getIntent().getBooleanExtra(ISORIGIN, false);

        mBtnOk = (Button) topBar.findViewById(R.id.btn_ok);
        topBar.findViewById(R.id.btn_back).setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mBtnOk.setText(getString(R.string.complete));
        mBtnOk.setEnabled(false);

        tvLeftEdit = findViewById(R.id.tv_left_edit);
        rlBottomEdit = findViewById(R.id.rl_bottom_edit);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.VISIBLE);
        tvLeftEdit.setOnClickListener(this);
        findViewById(R.id.tv_right_edit).setOnClickListener(this);

        // Applies the button and bar state for the opening page, because the page listener below
        // is added after the pager already shows that page.
        setEditPosition(mCurrentPosition);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                setEditPosition(position);
            }
        });

    }

    private void setEditPosition(int position) {
        ImageVideo video = mVideoItems.get(position);
        mTitleCount.setText(getString(R.string.preview_image_count, position + 1
                , mVideoItems.size()));
        // The duration is parsed as milliseconds against 2 * 60 * 1000 = 120000. A clip of "90000"
        // can be confirmed directly, while "150000" disables confirming and shows the bottom edit
        // bar, so the user has to edit first.
        if (Integer.valueOf(video.duration) < 2 * 60 * 1000) {
            mBtnOk.setEnabled(true);
            tvLeftEdit.setVisibility(View.VISIBLE);
            rlBottomEdit.setVisibility(View.GONE);
        } else {
            mBtnOk.setEnabled(false);
            tvLeftEdit.setVisibility(View.GONE);
            rlBottomEdit.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit result is forwarded; a cancelled edit leaves this preview open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_EDIT_VIDEO) {
            Intent intent = new Intent();
            intent.putExtra("path", data.getStringExtra("path"));
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onVideoSingleTap() {
        // The top bar's visibility decides which way to toggle, and both bars switch together, so
        // they stay in step.
        if (topBar.getVisibility() == View.VISIBLE) {
            Animation topOutAnimation = AnimationUtils.loadAnimation(this, R.anim.top_out);
            Animation bottomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            topBar.setAnimation(topOutAnimation);
            bottomBar.setAnimation(bottomOutAnimation);
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            tintManager.setStatusBarTintResource(R.color.transparent);

            // Hides the status bar while the bars are hidden; the else branch restores
            // layout-fullscreen so content still draws under the translucent status bar.
            content.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            Animation topInAnimation = AnimationUtils.loadAnimation(this, R.anim.top_in);
            Animation bottomInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            topBar.setAnimation(topInAnimation);
            bottomBar.setAnimation(bottomInAnimation);
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            tintManager.setStatusBarTintResource(R.color.status_bar);

            content.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(ISORIGIN, isOrigin);
        finish();
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            showProgressDialog("请稍后...");
            // The trim runs off the main thread so the UI stays responsive. Results are posted
            // back with runOnUiThread because dialogs, toasts and finish() must run on the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // The clip runs from 0 to the current item's duration, read on the worker
                        // thread.
                        videoClipUtil.startTrim(new File(mVideoItems.get(mCurrentPosition).path),
                                new File(cutVideoPath), 0, Long.valueOf(mVideoItems.get(mCurrentPosition).duration));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                Intent intent = new Intent();
                                intent.putExtra("path", cutVideoPath);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                // On failure the dialog is dismissed and the screen stays open, so
                                // the user can try again.
                                showToast("视频处理失败");
                            }
                        });
                    }
                }
            }).start();

        } else if (id == R.id.btn_back) {
            finish();

        } else if (id == R.id.tv_left_edit || id == R.id.tv_right_edit) {
            // Both edit buttons open the same editor for the current video; its result arrives in
            // onActivityResult.
            Intent intent = new Intent(this, VideoEditActivity.class);
            intent.putExtra("path", mVideoItems.get(mCurrentPosition).path);
            startActivityForResult(intent, REQUEST_EDIT_VIDEO);
        }
    }

}
