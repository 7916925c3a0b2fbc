/*
 * Each page is built in code by instantiateItem: a black FrameLayout holding a centred VideoView
 * with a play label on top. The page view itself is the key object, which isViewFromObject relies
 * on, and the VideoView is stored in the page's tag so destroyItem can stop it. Playback state
 * lives only in the views: the label hides on play and shows again on pause or completion. The
 * videos list is stored by reference and read by index, so whoever changes it must call
 * notifyDataSetChanged.
 */
package cn.solnoto.banma.bmvideoselector.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import cn.solnoto.banma.bmvideoselector.bean.ImageVideo;

/**
 * Pages of picked videos. Each page shows its video paused on the first frame with a play button;
 * the button plays and pauses it, a tap anywhere else goes to the click listener.
 */
public class VideoPageAdapter extends PagerAdapter {

    /**
     * Called on every tap on a page outside the play label.
     */
    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view);
    }

    private final Activity activity;
    private final ArrayList<ImageVideo> videos;
    private PhotoViewClickListener listener;

    public VideoPageAdapter(Activity activity, ArrayList<ImageVideo> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(activity);
        page.setBackgroundColor(Color.BLACK);

        final VideoView videoView = new VideoView(activity);
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The wrapped height with centre gravity letterboxes the video against the black
        // background.
        page.addView(videoView, videoParams);
        videoView.setVideoPath(videos.get(position).path);
        // Shows the first frame without playing.
        videoView.seekTo(1);

        final TextView playButton = new TextView(activity);
        playButton.setText("\u25B6");
        playButton.setTextColor(Color.WHITE);
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        playButton.setGravity(Gravity.CENTER);
        page.addView(playButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start plays from the current position, and the label hides while playing.
                videoView.start();
                playButton.setVisibility(View.GONE);
            }
        });
        // The label comes back when playback reaches the end.
        videoView.setOnCompletionListener(mp -> playButton.setVisibility(View.VISIBLE));

        // A tap on the page pauses a playing video and still reaches the listener; taps on the
        // label are handled by the label's own click listener.
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.OnPhotoTapListener(v);
                }
            }
        });
        // The tag is how destroyItem finds this page's VideoView.
        page.setTag(videoView);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View page = (View) object;
        // The instanceof check skips pages without a VideoView tag; stopPlayback ends playback
        // before the page leaves the pager.
        if (page.getTag() instanceof VideoView) {
            ((VideoView) page.getTag()).stopPlayback();
        }
        container.removeView(page);
    }
}
