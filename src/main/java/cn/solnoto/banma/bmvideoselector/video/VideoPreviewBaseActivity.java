/*
 * Base screen for paging through a list of videos passed in the launching intent. onCreate
 * inflates the preview layout, makes the status bar translucent and tinted, reads the starting
 * position and the video list, and builds a ViewPager over a VideoPageAdapter. Single taps on a
 * page go to the abstract onVideoSingleTap. Subclasses rely on the protected fields set here, so
 * their onCreate must call super.onCreate before using them.
 */
package cn.solnoto.banma.bmvideoselector.video;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import cn.solnoto.banma.bmvideoselector.R;
import cn.solnoto.banma.bmvideoselector.adapter.VideoPageAdapter;
import cn.solnoto.banma.bmvideoselector.bean.ImageVideo;
import cn.solnoto.banma.bmvideoselector.view.SystemBarTintManager;
import cn.solnoto.banma.bmvideoselector.view.ViewPagerFixed;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import java.util.ArrayList;

public abstract class VideoPreviewBaseActivity extends BMBaseActivity {
    /**
     * Index of the page shown; it starts from the intent extra and subclasses may keep it in step
     * with the pager.
     */
    protected int mCurrentPosition = 0;
    protected TextView mTitleCount;
    protected View topBar;
    protected ArrayList<ImageVideo> mVideoItems;
    protected ViewPagerFixed mViewPager;
    protected VideoPageAdapter mAdapter;
    /**
     * Called from the adapter's tap listener for each tap on a page.
     */
    public abstract void onVideoSingleTap();
    protected View content;
    protected SystemBarTintManager tintManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_preview);
        setTranslucentStatus(true);

        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar);


        mCurrentPosition = getIntent().getIntExtra("selected_video_position", 0);
        mVideoItems = getIntent().getParcelableArrayListExtra("extra_video_items");
        content = findViewById(R.id.content);
        topBar = findViewById(R.id.top_bar);
        // With the status bar translucent, the window lays out beneath it, so the top bar gets a
        // top margin equal to the status bar height to stay visible below it.
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) this.topBar
                .getLayoutParams();
        localLayoutParams.topMargin = DensityUtil.getStatusBarHeight(0);
        this.topBar.setLayoutParams(localLayoutParams);


        mTitleCount = (TextView) findViewById(R.id.tv_des);
        mViewPager = (ViewPagerFixed) findViewById(R.id.viewpager);
        mAdapter = new VideoPageAdapter(this, mVideoItems);
        mAdapter.setPhotoViewClickListener(new VideoPageAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view) {
                onVideoSingleTap();
            }
        });
        mViewPager.setAdapter(mAdapter);
        // Passing false jumps straight to the requested page without a scroll animation.
        mViewPager.setCurrentItem(mCurrentPosition, false);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean isOn) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the window's other flags as
        // they are.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (isOn) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


}
