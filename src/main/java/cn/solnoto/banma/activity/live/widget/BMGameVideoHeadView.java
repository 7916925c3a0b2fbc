/*
 * Heads a game page with its live video: the inflated layout holds a video player, a page-view
 * count badge and a stream-switch button. renderData gives the player the game's poster, ad info
 * and the URL of the current stream, reports the view to the server, and shows the switch button
 * only when the game has several streams. The button opens a stream dialog, and its visibility
 * then follows the player's controller bar through onVisibility. The remaining public methods pass
 * playback and full-screen requests straight to the video view.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.model.BMBKGameDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMStreamModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net.ServerConfig;
import app.net.RequestManager;

import java.util.List;

import app.norvaria.skybase.widget.SkyActionBar;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import util.NumberFormatUtil;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMGameVideoHeadView extends FrameLayout implements View.OnClickListener, BMAdVideoControllBar.OnVisibilityListener {
    private TextView mPv;
    private BMAdControllerActionBarVideoView mVideoView;

    private ImageView mChangeStream;
    private BMStreamDialog mStreamDialog;
    /**
     * Last game passed to renderData; showStreamDialog and setStreamIndex read it, so both need
     * renderData to have run first.
     */
    private BMBKGameDetailModel mData;

    public BMGameVideoHeadView(Context context) {
        this(context, null);
    }

    public BMGameVideoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.bm_game_video_head_view, this);
        findView();
        setupView();
        initListener();
    }

    private void findView() {
        mPv = (TextView) findViewById(R.id.pv);
        mVideoView = (BMAdControllerActionBarVideoView) findViewById(R.id.videoView);
        mChangeStream = (ImageView) findViewById(R.id.changeStream);
    }

    private void initListener() {
        mChangeStream.setOnClickListener(this);
        mVideoView.setControllerVisibilityListener(this);
    }

    private void setupView() {
        mPv.setBackground(DrawableFactory.createRoundDrawable(1000, ColorUtil.applyAlpha(Color.BLACK, 0.2f), 0, 0));
        // The height is the screen width times 0.5625, a 16:9 frame: a 1080px-wide screen gives
        // 607px once the int cast drops the .5.
        mVideoView.getLayoutParams().height = (int) (DensityUtil.getScreenWidth() * 0.5625f);
    }

    /**
     * Sends a one-off request to ViewBMGameLive.json with the game id and appId 0. Both the
     * response and any error are ignored, so the result has no effect on this view.
     */
    public void ViewBMGameLive(String gameId) {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("ViewBMGameLive.json")
                .append("?gameId=").append(gameId)
                .append("&appId=0");
        RequestManager.getInstance().request(url.toString(), Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mChangeStream) {
            showStreamDialog();
        }
    }

    private void showStreamDialog() {
        // The dialog is created on first use and reused afterwards. Each show passes this view,
        // the current game data and the index of the stream now playing.
        if (mStreamDialog == null){
            mStreamDialog = new BMStreamDialog(getContext());
        }
        mStreamDialog.show(this, mData, mVideoView.getStreamIndex());
    }

    /**
     * The switch button follows the controller bar. When the bar is visible, the button is shown
     * through showChangeStreamBtn, which keeps it hidden for single-stream games; when the bar is
     * not visible, the button is hidden.
     */
    @Override
    public void onVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            showChangeStreamBtn(true);
        } else {
            mChangeStream.setVisibility(View.GONE);
        }
    }

    public final void renderData(BMBKGameDetailModel data) {
        mData = data;
        if (data.getMatch() != null) {
            mVideoView.setPoster(data.getMatch().getPoster());
        }
        mVideoView.updateAdInfo(data.getGame().getId(), data.getLiveInfo(), true);
        // The button's selected flag records whether there is more than one stream, and
        // showChangeStreamBtn checks that flag before changing the button's visibility.
        if (!StringUtils.isEmptyList(data.getLiveInfo().getLiveStatus().getStreams())) {
            if (data.getLiveInfo().getLiveStatus().getStreams().size() > 1) {
                mChangeStream.setVisibility(View.VISIBLE);
                mChangeStream.setSelected(true);
            } else {
                mChangeStream.setVisibility(View.GONE);
                mChangeStream.setSelected(false);
            }
            BMStreamModel stream = data.getLiveInfo().getLiveStatus().getStreams().get(mVideoView.getStreamIndex());
            // The HLS URL is preferred, and the MP4 URL is used only when HLS is empty. With
            // neither, the cover view is shown and no view is reported.
            String url = StringUtils.isEmpty(stream.getStreamUrlHls()) ? stream.getStreamUrlMp4() : stream.getStreamUrlHls();
            if (!StringUtils.isEmpty(url)) {
                mVideoView.setVideoPath(url);
                ViewBMGameLive(data.getGame().getId());
            } else {
                mVideoView.showCoverView(false);
            }
        } else {
            mVideoView.showCoverView(false);
        }
        mPv.setText(NumberFormatUtil.formatCount(data.getLiveInfo().getPvCount()));
    }

    /**
     * With update false, only the index changes. With update true, the player also gets
     * markProgress, setFirst(true) and fresh ad info, passing false where renderData passes true.
     */
    public final void setStreamIndex(int streamIndex, boolean update) {
        mVideoView.setStreamIndex(streamIndex);
        if (update) {
            mVideoView.markProgress();
            mVideoView.setFirst(true);
            mVideoView.updateAdInfo(mData.getGame().getId(), mData.getLiveInfo(), false);
        }
    }

    public final void start() {
        mVideoView.start();
    }

    public final void resume() {
        mVideoView.resume();
    }

    public final void pause() {
        mVideoView.pause();
    }

    public final void stop() {
        mVideoView.stop();
    }

    public final void requireFull(boolean full) {
        mVideoView.requireFullScreen(full);
    }

    public final void setActionBar(SkyActionBar actionBar) {
        mVideoView.setActionBar(actionBar);
    }

    public final BMStreamModel getCurrentStream() {
        return mVideoView.getCurrentStream();
    }

    /**
     * Full-screen mode hides the page-view badge.
     */
    public final void showFull(boolean show) {
        mPv.setVisibility(show ? GONE : View.VISIBLE);
    }

    public final boolean isFull() {
        return mVideoView.isFull();
    }

    /**
     * Both showing and hiding are skipped unless renderData marked the button selected because the
     * game has several streams.
     */
    public final void showChangeStreamBtn(boolean show) {
        if (mChangeStream.isSelected()) {
            mChangeStream.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public final int getStreamIndex() {
        return mVideoView.getStreamIndex();
    }

    public final List<BMStreamModel> getStreams() {
        return mVideoView.getStreams();
    }

    public final String getVideoUrl() {
        return mVideoView.getVideoUrl();
    }

    public final boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }
}
