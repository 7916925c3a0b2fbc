/*
 * Card view for one short video in the ten-second list. It inflates its layout, sizes the play
 * area to a 16:9 strip as wide as the screen, and shows the title, date, view count, cover and a
 * Wi-Fi or mobile-data play badge from the SelectionItem passed to renderData. The play area is
 * exposed so the hosting list can put a video player into it. Tapping the bottom bar opens the
 * video detail screen; tapping share builds an H5 link and hands it to the host activity's share
 * helper. renderData must run before any click, because both click paths read mData.
 */
package cn.solnoto.banma.activity.home.activity;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import common.EmptyUtil;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.ClickHelper;
import app.util.DateUtils2;

import cn.solnoto.banma.activity.home.model.SelectionItem;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.GlideUtils;
import cn.solnoto.bmbase.model.BMVideoModel;

import androidx.annotation.NonNull;

class BMTenSecondItemView extends FrameLayout implements View.OnClickListener {

    private ViewGroup mPlayArea;
    private RelativeLayout mBottom;
    private RelativeLayout mShare;
    private TextView mTitle, mTime, mPvCount;
    private ImageView mCover;
    private ImageView mWifiPlay;
    private TextView mNetflowPlay;

    /**
     * The item last bound by renderData; null until the first bind.
     */
    private SelectionItem mData;

    public BMTenSecondItemView(@NonNull Context context) {
        super(context);
        // Inflates into this FrameLayout itself, so the findViewById calls below search the card's
        // own children.
        inflate(context, R.layout.item_view_ten_second_video, this);
        findView();
        setupView();
        initListener();
    }

    private void findView() {
        mPlayArea = (ViewGroup) findViewById(R.id.layout_play_area);
        mBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        mShare = (RelativeLayout) findViewById(R.id.rl_share);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTime = (TextView) findViewById(R.id.tv_time);
        mPvCount = (TextView) findViewById(R.id.tv_pv_count);
        mCover = (ImageView) findViewById(R.id.img_cover);
        mWifiPlay = (ImageView) findViewById(R.id.iv_wifi_play);
        mNetflowPlay = (TextView) findViewById(R.id.tv_netflow_play);
    }

    private void initListener() {
        mBottom.setOnClickListener(this);
        mShare.setOnClickListener(this);
    }

    private void setupView() {
        int screenWidth = DensityUtil.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = mPlayArea.getLayoutParams();
        // Height is width × 720 / 1280. A 1080-px screen gives 1080 × 720 / 1280 = 607.5, which is
        // truncated to 607. The params object is changed in place, so the view takes the new
        // height at its next layout.
        layoutParams.height = (int) (1.0f * screenWidth * 720 / 1280);
    }

    /**
     * The container the list activity hands to its player when it starts playback in this card.
     */
    public final View getVideoPlayerHolder() {
        return mPlayArea;
    }

    @Override
    public void onClick(View v) {
        if (v == mBottom) {
            BMVideoModel bmVideoModel = mData.getVideo();
            BMBaseRouter.BMVideoDetailActivity(bmVideoModel.getVideoId(), bmVideoModel.getObjType(),
                    bmVideoModel.getObjId(), null);
        } else if (v == mShare) {
            // Sharing works only when the card sits inside the ten-second list activity, which
            // owns the share helper; in any other context the tap does nothing.
            if (getContext() instanceof BMTenSecondVideoListActivity) {
                BMVideoModel bmVideoModel = mData.getVideo();
                String pic = ServerConfig.getSizedImageUrlMode1(bmVideoModel.getPoster(), 1);
                String url;
                // Without a session id the link leaves out passport; otherwise passport is the
                // session id. In both forms videoId comes from the SelectionItem rather than from
                // the nested video model.
                if (AccountManager.getInstance().getSessionValue() == null ||
                        EmptyUtil.isEmpty(AccountManager.getInstance().getSessionValue().getId())) {
                    url = ServerConfig.getInstance().getBMH5BaseUrl() +
                            "/index.html?" +
                            "redirect=video-detail&" +
                            "objType=" + bmVideoModel.getObjType() + "&" +
                            "objId=" + bmVideoModel.getObjId() + "&" +
                            "videoId=" + mData.getVideoId();

                } else {
                    url = ServerConfig.getInstance().getBMH5BaseUrl() +
                            "/index.html?" +
                            "redirect=video-detail&" +
                            "objType=" + bmVideoModel.getObjType() + "&" +
                            "objId=" + bmVideoModel.getObjId() + "&" +
                            "videoId=" + mData.getVideoId() + "&" +
                            "passport=" + AccountManager.getInstance().getSessionValue().getId();
                }
                // sharer is added separately, and only when the user is logged in and has a user
                // record, so a link can carry passport, sharer, both or neither.
                if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getUserValue() != null) {
                    url += "&sharer=" + AccountManager.getInstance().getUserValue().getId();
                }

                ((BMTenSecondVideoListActivity) getContext()).getShareUtil().
                        shareWithWeibo(bmVideoModel.getTitle(),
                                EmptyUtil.isEmpty(bmVideoModel.getSubTitle()) ? "点击查看" : bmVideoModel.getSubTitle(),
                                url, pic, null, false);
                AnalyticsTracker.trackEvent("tenSec_video_share");
            }
        }
    }

    public final void renderData(SelectionItem selectionItem) {
        this.mData = selectionItem;
        mTitle.setText(selectionItem.getVideo().getTitle());
        String createDate = DateUtils2.formatIsoTimeOmitYear(selectionItem.getVideo().getCreateDate(),
                "yyyy-MM-dd");
        mTime.setText(createDate);
        mPvCount.setText(String.valueOf(selectionItem.getVideo().getPvCount()));
        String imgUrl = ServerConfig.getSizedImageUrlMode1(selectionItem.getVideo().getPoster(), 0);
        GlideUtils.loadWideImageViewThumbnail(imgUrl, mCover);
        // The badge is chosen again on every bind from the current connection, so recycled cards
        // show the network state at bind time.
        if (ClickHelper.isWifiConnected(getContext())) {
            mWifiPlay.setVisibility(View.VISIBLE);
            mNetflowPlay.setVisibility(View.GONE);
        } else {
            mWifiPlay.setVisibility(View.GONE);
            mNetflowPlay.setVisibility(View.VISIBLE);
            // When the server sends no file size, the label falls back to a fixed 1M figure.
            if (!EmptyUtil.isEmpty(selectionItem.getVideo().getFileSize())) {
                mNetflowPlay.setText(Html.fromHtml("<font color=#CC3232> " +
                        selectionItem.getVideo().getFileSize() +
                        " </font>流量"));
            } else {
                mNetflowPlay.setText(Html.fromHtml("<font color=#CC3232> 1M </font>流量"));
            }
        }
    }
}
