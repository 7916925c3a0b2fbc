/*
 * Hosts one child header for a game detail screen and lays a native express ad from the com.qq.e
 * SDK over it. renderData picks the child: a BMGameVideoHeadView when the live status carries a
 * stream list, otherwise a normal or activity head. It then requests one ad. Playback calls are
 * forwarded only when the child is a video head, and return 0, null or false otherwise.
 * setMP4Video and setM3U8Video swap the live streams in the shared model for a single clip and
 * back, so renderData must run first to set mData. Ad clicks, closes, failures and video
 * completion all end in setAdFinished, which hides the ad layer and shows the action bar again.
 */
package cn.solnoto.banma.activity.live.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.solnoto.banma.activity.live.model.BMBKGameDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMLiveStatusModel;
import cn.solnoto.bmbase.model.BMStreamModel;
import cn.solnoto.bmbase.model.BMVideoModel;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.norvaria.skybase.widget.SkyActionBar;

import broadcast.LocalBroadcastHelper;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMGameLiveHeadView extends FrameLayout implements NativeExpressAD.NativeExpressADListener {

    /**
     * Kept hidden by setActionBar until setAdFinished shows it again, so it stays out of view
     * while the ad covers the header.
     */
    private View mActionBar;
    /**
     * The current header child; renderData reuses it when its type still fits, so the same video
     * head instance survives refreshes.
     */
    private View mChild;
    private BMBKGameDetailModel mData;
    private NativeExpressAD mGDTAd;
    private ImageView mGDTAdBack;
    private FrameLayout mGDTAdBgView;
    private NativeExpressADView mGDTAdView;
    /**
     * Live status, stream list, stream index and page-view count saved by setMP4Video before it
     * swaps in a clip; a non-null mOldStreams marks that a clip is showing and that setM3U8Video
     * has live values to restore.
     */
    private int mLiveStatus;
    private List<BMStreamModel> mOldStreams;
    private int mOldStreamIndex;
    private int mOldPvCount;

    public BMGameLiveHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public BMGameLiveHeadView(Context context) {
        this(context, null);
    }

    /**
     * Chooses the header for games without streams: type "activity" gets the activity layout, and
     * any other type, including null, gets the game layout.
     */
    private View getNormalHead(BMBKGameDetailModel data) {
        if ("activity".equals(data.getGame().getType())) {
            return new BMActivityNormalHeadView(getContext());
        } else {
            return new BMGameNormalHeadView(getContext());
        }
    }

    private void setupView() {
        // The ad slot spans the screen width at a 16:9 ratio: a 1080 px wide screen asks for 1080
        // x 607, because the int cast truncates 607.5.
        mGDTAd = new NativeExpressAD(getContext(), new ADSize(DensityUtil.getScreenWidth(), (int) (DensityUtil.getScreenWidth() * 0.5625f)), "YOUR_GDT_POS_ID", this);
    }

    /**
     * Returns the video head's position, or 0 when the child is a normal head or when no child
     * exists yet.
     */
    public final int getCurrentPosition() {
        if (this.mChild instanceof BMGameVideoHeadView) {
            return ((BMGameVideoHeadView) this.mChild).getCurrentPosition();
        }
        return 0;
    }

    public final BMStreamModel getCurrentStream() {
        if (this.mChild instanceof BMGameVideoHeadView) {
            return ((BMGameVideoHeadView) this.mChild).getCurrentStream();
        }
        return null;
    }

    public final String getVideoUrl() {
        if (this.mChild instanceof BMGameVideoHeadView) {
            return ((BMGameVideoHeadView) this.mChild).getVideoUrl();
        }
        return null;
    }

    public final boolean isFull() {
        if (this.mChild instanceof BMGameVideoHeadView) {
            return ((BMGameVideoHeadView) this.mChild).isFull();
        }
        return false;
    }

    public final boolean isPlaying() {
        if (this.mChild instanceof BMGameVideoHeadView) {
            return ((BMGameVideoHeadView) this.mChild).isPlaying();
        }
        return false;
    }

    /**
     * Clicking the ad ends it the same way closing it does: the ad layer is hidden and the action
     * bar returns.
     */
    @Override
    public void onADClicked(NativeExpressADView adView) {
        setAdFinished();
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        setAdFinished();
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Only the first returned ad is shown; a null or empty list leaves the ad layer unbuilt,
        // so nothing covers the header.
        if (adList != null && adList.size() > 0) {
            mGDTAdView = adList.get(0);
            mGDTAdView.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoCached(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                    // Finishing, failing or closing the ad video each end the ad the same way
                    // onADClosed does.
                    ToastUtil.show("视频结束!");
                    setAdFinished();
                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                    setAdFinished();
                }

                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                    setAdFinished();
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

                }

                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView) {

                }
            });
            // The gray frame is added after the child, which renderData always re-adds first, so
            // in this FrameLayout it draws on top of the header and fills it until setAdFinished
            // hides it.
            mGDTAdBgView = new FrameLayout(getContext());
            mGDTAdBgView.setBackgroundColor(0xfff2f2f2);
            mGDTAdBgView.addView(mGDTAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(mGDTAdBgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Rendering reports back through onRenderSuccess or onRenderFail, and a failure ends
            // the ad.
            mGDTAdView.render();
            mGDTAdBack = new ImageView(getContext());
            int iconPadding = DensityUtil.dp2px(10.0F);
            mGDTAdBack.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            mGDTAdBack.setImageResource(R.drawable.bm_ad_back);
            mGDTAdBack.setBackground(DrawableFactory.createTransparentPressState());
            mGDTAdBgView.addView(mGDTAdBack, new FrameLayout.LayoutParams(DensityUtil.dp2px(50.0F), DensityUtil.dp2px(50.0F)));
            // The back button assumes the view lives in an Activity; the cast fails for any other
            // Context.
            mGDTAdBack.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
        }
    }

    /**
     * Releases the ad view and drops the loader, so later renderData calls no longer request ads.
     */
    public final void onDestroy() {
        if (mGDTAdView != null) {
            mGDTAdView.destroy();
        }
        mGDTAd = null;
    }

    @Override
    public void onNoAD(AdError adError) {
        setAdFinished();
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        ToastUtil.show("显示失败!");
        setAdFinished();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

    }

    public final void pause() {
        if (this.mChild instanceof BMGameVideoHeadView) {
            ((BMGameVideoHeadView) this.mChild).pause();
        }
    }

    /**
     * Rebuilds the header for new data. streamIndex is the stream index handed to the video head; normal
     * heads ignore it.
     */
    public final void renderData(BMBKGameDetailModel bKGameDetailModel, int streamIndex) {
        mData = bKGameDetailModel;
        // Detaches everything, including any previous ad layer, so a reused child must be added
        // back below and a fresh ad is loaded at the end.
        removeAllViews();
        if (bKGameDetailModel.getLiveInfo().getLiveStatus() != null) {
            // Unless the status is -4, a stream list that StringUtils reports as empty is replaced
            // by a new empty list, so the non-null check below picks the video head; with status
            // -4 a null list stays null and a normal head is chosen.
            if (StringUtils.isEmpty(bKGameDetailModel.getLiveInfo().getLiveStatus().getStreams()) && bKGameDetailModel.getLiveInfo().getLiveStatus().getStatus() != -4) {
                bKGameDetailModel.getLiveInfo().getLiveStatus().setStreams(new ArrayList<BMStreamModel>() {
                });
            }
            if (bKGameDetailModel.getLiveInfo().getLiveStatus().getStreams() != null) {
                // An existing video head is reused, and only a missing or non-video child is
                // replaced.
                if (this.mChild == null || !(this.mChild instanceof BMGameVideoHeadView)) {
                    this.mChild = new BMGameVideoHeadView(getContext());
                    addView(this.mChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            } else {
                if (this.mChild == null || !(this.mChild instanceof BMGameNormalHeadView)) {
                    this.mChild = getNormalHead(bKGameDetailModel);
                    addView(this.mChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            if (this.mChild == null || !(this.mChild instanceof BMGameNormalHeadView)) {
                this.mChild = getNormalHead(bKGameDetailModel);
                addView(this.mChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // A reused child was detached by removeAllViews above, so it is added again here; a newly
        // built child already has this view as parent and is skipped.
        if (this.mChild.getParent() == null) {
            addView(this.mChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Normal heads render the model directly; the video head first receives streamIndex and
        // then renders.
        if (this.mChild instanceof BMGameNormalHeadView) {
            ((BMGameNormalHeadView) this.mChild).renderData(bKGameDetailModel);
        } else if (this.mChild instanceof BMActivityNormalHeadView) {
            ((BMActivityNormalHeadView) this.mChild).renderData(bKGameDetailModel);
        } else {
            ((BMGameVideoHeadView) this.mChild).setStreamIndex(streamIndex, false);
            ((BMGameVideoHeadView) this.mChild).renderData(bKGameDetailModel);
        }
        // Asks for one ad on every render unless onDestroy has run.
        if (mGDTAd != null) {
            mGDTAd.loadAD(1);
        }
    }

    public final void requireFull(boolean full) {
        if (this.mChild instanceof BMGameVideoHeadView) {
            ((BMGameVideoHeadView) this.mChild).requireFull(full);
        }
    }

    public final void resume() {
        if (this.mChild instanceof BMGameVideoHeadView) {
            ((BMGameVideoHeadView) this.mChild).resume();
        }
    }

    /**
     * Hides the bar until the ad ends; the bar reaches the video head only if renderData has
     * already installed one, so this call belongs after renderData.
     */
    public final void setActionBar(SkyActionBar sdActionBar) {
        mActionBar = sdActionBar;
        mActionBar.setVisibility(View.GONE);
        if (this.mChild instanceof BMGameVideoHeadView) {
            ((BMGameVideoHeadView) this.mChild).setActionBar(sdActionBar);
        }
    }

    /**
     * Sends the finish broadcast on every call, even when no ad was shown; each view is
     * null-checked because the ad may never have loaded.
     */
    public final void setAdFinished() {
        LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(new Intent("cn.solnoto.banma.LIVE_AD_FINISHIED"));
        if (mActionBar != null) {
            mActionBar.setVisibility(View.VISIBLE);
        }
        if (mGDTAdBgView != null) {
            mGDTAdBgView.setVisibility(View.GONE);
        }
        if (mGDTAdView != null) {
            mGDTAdView.setVisibility(GONE);
        }
    }

    /**
     * Restores the live streams saved by setMP4Video, if there are any, then re-renders and starts
     * playback; with nothing saved it just re-renders the current data. Needs renderData to have
     * set mData first.
     */
    public final void setM3U8Video() {
        if (this.mChild instanceof BMGameVideoHeadView) {
            if (isPlaying()) {
                stop();
            }
            BMGameVideoHeadView headView = (BMGameVideoHeadView) this.mChild;
            BMLiveStatusModel status = mData.getLiveInfo().getLiveStatus();
            if (mOldStreams != null) {
                // The one-item clip list is emptied before the saved list replaces it; the saved
                // list is a different object and stays intact.
                status.getStreams().clear();
                status.setStreams(mOldStreams);
                status.setStatus(mLiveStatus);
                headView.setStreamIndex(mOldStreamIndex, false);
                mData.getLiveInfo().setPvCount(mOldPvCount);
                // Clearing the marker lets the next setMP4Video save fresh live values.
                mOldStreams = null;
            }
            headView.renderData(this.mData);
            start();
        }
    }

    public final void setMP4Video(BMVideoModel video) {
        if (this.mChild instanceof BMGameVideoHeadView) {
            // Playback is stopped before the model changes underneath the player.
            if (isPlaying()) {
                stop();
            }
            BMGameVideoHeadView headView = (BMGameVideoHeadView) this.mChild;
            BMLiveStatusModel status = mData.getLiveInfo().getLiveStatus();
            // Live values are saved only on the first switch. After a switch from clip A to clip
            // B, setM3U8Video still returns to the live stream and index that were showing before
            // A.
            if (mOldStreams == null) {
                mLiveStatus = status.getStatus();
                mOldStreams = status.getStreams();
                mOldStreamIndex = headView.getStreamIndex();
                mOldPvCount = mData.getLiveInfo().getPvCount();
            }
            // The clip is shown as status 2 with one stream of status 1 that holds the MP4 URL and
            // poster, so the video head renders it as the only stream, at index 0.
            status.setStatus(2);
            BMStreamModel bMStreamModel = new BMStreamModel();
            bMStreamModel.setStreamUrlMp4(video.getUrl());
            bMStreamModel.setPoster(video.getPoster());
            bMStreamModel.setStreamStatus(1);
            // The clip's page-view count replaces the live one until setM3U8Video puts it back.
            mData.getLiveInfo().setPvCount(video.getPvCount());
            List<BMStreamModel> list = new ArrayList<>(1);
            list.add(bMStreamModel);
            status.setStreams(list);
            headView.setStreamIndex(0, false);
            headView.renderData(this.mData);
            start();
        }
    }

    public final void showFull(boolean show) {
        if (this.mChild instanceof BMGameVideoHeadView) {
            ((BMGameVideoHeadView) this.mChild).showFull(show);
        }
    }

    public final void start() {
        if (this.mChild instanceof BMGameVideoHeadView) {
            ((BMGameVideoHeadView) this.mChild).start();
        }
    }

    public final void stop() {
        if (this.mChild instanceof BMGameVideoHeadView) {
            ((BMGameVideoHeadView) this.mChild).stop();
        }
    }
}
