/*
 * Shows one video's poster with a play button. Tapping the button replaces both with an inline
 * VideoPlayerView that plays url. The creating adapter sets url and posterUrl directly before any
 * views exist. The views are bound and the poster is loaded in onActivityCreated. When the page is
 * no longer visible to the user, the added player is removed from the layout.
 */
package cn.solnoto.banma.activity.match.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.solnoto.banma.activity.home.view.VideoPlayerView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseFragment;

import androidx.annotation.Nullable;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DensityUtil;

public class MatchVideoPreviewFragment extends BMBaseFragment implements View.OnClickListener {
    private ImageView tvPlay;
    private RelativeLayout videoLayout;
    private ImageView poster;
    public String url;
    public String posterUrl;
    private boolean autoPlay;
    private VideoPlayerView mVideoPlayer;

    private void findViews() {
        View view = getView();
        tvPlay = (ImageView) view.findViewById(R.id.tv_play);
        videoLayout = (RelativeLayout) view.findViewById(R.id.rl_video);
        poster = (ImageView) view.findViewById(R.id.poster);
        int width = DensityUtil.getScreenWidth();
        // Integer division happens before the multiplication, so the height is about half the
        // width. For example, a 1080 px wide screen gives 1080/16 = 67, and 67 * 8 = 536.
        int height = (width / 16) * 8;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        poster.setLayoutParams(layoutParams);
        tvPlay.setOnClickListener(this);
        
    }

    private void init() {
        String posterUrlSe = ServerConfig.getSizedImageUrlMode1(posterUrl, 1);
        ImageLoader2.loadImage(posterUrlSe, poster);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        init();
        
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_play) {
            // A new player is created on each tap and appended after the layout's existing
            // children. setUserVisibleHint removes the child at index 2, expecting the player to
            // be there.
            mVideoPlayer = new VideoPlayerView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mVideoPlayer.setLayoutParams(layoutParams);
            mVideoPlayer.setFullScreenable(false);
            videoLayout.addView(mVideoPlayer);
            mVideoPlayer.init();
            mVideoPlayer.setVideoPath(url);
            mVideoPlayer.start();
            tvPlay.setVisibility(View.GONE);
            poster.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_video_preview, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can run before the views are bound, so a null tvPlay is handled like a
        // hidden page. When the page is hidden, any child past the first two is removed. When it
        // is shown again, only the play button returns and the poster stays hidden.
        if (tvPlay == null || !isVisibleToUser) {
            if (videoLayout != null && videoLayout.getChildCount() > 2) {
                videoLayout.removeViewAt(2);
            }
        } else {
            tvPlay.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Only records the request in autoPlay, so it can be called before the fragment has any views.
     */
    public void startPlay(){
        autoPlay=true;
    }
}
