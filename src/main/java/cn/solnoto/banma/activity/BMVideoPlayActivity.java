/*
 * Plays a single video whose path comes from the intent extras. When not read-only, it also adds a
 * delete menu item that returns RESULT_OK and closes. onCreate reads the extras in findViews, then
 * init checks the path, wires the touch and completion listeners, sets the URI and starts playback
 * after one second. Touch, completion and pauseVideo all share postPosition, so resuming seeks
 * back to where playback stopped.
 */
package cn.solnoto.banma.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.StringUtils;

public class BMVideoPlayActivity extends BMBaseActivity {

	public static final int PLAY_VIDEO_REQUEST_CODE = 0x21b;

	VideoView mVideoView;
	String videoPath;
	boolean readOnly;

	/*
	 * is the video being touched by someone
	 */
	private boolean bVideoIsBeingTouched = false;

    /**
     * Playback position in milliseconds, saved whenever playback is paused or stopped and reset to
     * 0 when the video completes.
     */
    private int postPosition = 0;

	private void findViews() {
		mVideoView = (VideoView) findViewById(R.id.video_view);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			videoPath = data.getString("path");
			readOnly = data.getBoolean("readOnly", false);
		}
	}

	public void init() {
		// A missing or empty path, including the case where there are no extras at all, closes the
		// activity at once.
		if (StringUtils.isEmpty(videoPath)) {
			showToast("未找到视频");
			finish();
			return;
		}
		if (!readOnly) {
			getTitleBar().addMenuItem("1002", R.drawable.photo_icon_delete, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//只有可删的时候添加删除按钮
					pauseVideo();
					// Delete only reports RESULT_OK; acting on it is left to the caller.
					setResult(RESULT_OK);
					finish();
				}
			});
		}
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Toggles only on the first event of a gesture. The flag is set on ACTION_DOWN and
				// cleared on ACTION_UP, so moves within one touch do not toggle again.
				if (!bVideoIsBeingTouched) {
					if (mVideoView.isPlaying()) {
                        postPosition = mVideoView.getCurrentPosition();
						mVideoView.pause();
						findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.play_btn).setVisibility(View.GONE);
                        mVideoView.seekTo(postPosition);
						mVideoView.start();
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bVideoIsBeingTouched = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bVideoIsBeingTouched = false;
				}
				// Consuming every event keeps the rest of the gesture, including ACTION_UP, coming
				// to this listener.
				return true;
			}

		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
                postPosition = 0;
				findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
			}
		});
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoURI(Uri.parse(videoPath));
		mVideoView.setMediaController(null);
		// Starts after 1000 ms. The isFinishing check skips the start if the activity was closed
		// during that delay.
		mVideoView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				findViewById(R.id.play_btn).setVisibility(View.GONE);
				mVideoView.start();
				mVideoView.requestFocus();
			}
		}, 1000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		setTitle("视频播放");
		findViews();
		init();
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseVideo();
		TalkingDataSDK.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		TalkingDataSDK.onResume(this);
	}

	/**
	 * Uses stopPlayback rather than pause, so the position is saved first and the play button
	 * shown. The next touch can then seek back to that position.
	 */
	public final void pauseVideo() {
		if (mVideoView != null && mVideoView.isPlaying()) {
            findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
            postPosition = mVideoView.getCurrentPosition();
			mVideoView.stopPlayback();
		}
	}
}
