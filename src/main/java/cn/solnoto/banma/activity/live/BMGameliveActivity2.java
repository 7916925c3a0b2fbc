/*
 * Shows one game's page: a top player, a two-tab strip for highlights and comments, a group header
 * of part and highlight videos, and a clip workflow. onCreate reads the game id, builds the views
 * and starts two Volley requests: one fills mVideoData, sorts its streams and renders header and
 * list, the other fills mCutInfo and the live banner. Video picks in the group header come back
 * through the two listener callbacks, which swap the player source and the comment page's video. A
 * clip goes from cutVideoMethod through a permission check, a label dialog, a stream download and
 * an FFmpeg cut to the next activity. A local broadcast receiver, registered in initListener and
 * unregistered in onDestroy, refreshes data after a cut and keeps the comment count in step.
 */
package cn.solnoto.banma.activity.live;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameLiveInfoModel;
import cn.solnoto.banma.activity.live.model.BMBKGameDetailModel;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.live.widget.BMCutInfoDialog;
import cn.solnoto.banma.activity.live.widget.BMGameCommentPage2;
import cn.solnoto.banma.activity.live.widget.BMGameLiveGroupHeadView;
import cn.solnoto.banma.activity.live.widget.BMGameLiveHeadView;
import cn.solnoto.banma.activity.live.widget.BMGameLivePartSelectView;
import cn.solnoto.banma.activity.live.widget.BMGameVideosView;
import cn.solnoto.banma.activity.live.widget.BMLiveCutHelpView;
import cn.solnoto.banma.activity.match.model.CutVideo;
import cn.solnoto.banma.bmshare.widget.BMShareDialog;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.banma.util.VideoMarkUtil;
import cn.solnoto.banma.widget.BMCommonNavigator;
import cn.solnoto.banma.widget.BMLinePagerIndicator;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMStreamModel;
import cn.solnoto.bmbase.model.BMVideoModel;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.LoadingDialog;
import cn.solnoto.bmbase.widget.ScaleTitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.socialize.UMShareAPI;

import androidx.annotation.Nullable;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.FileUtil;
import app.common.Logger;
import app.common.StoragePaths;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.ImageUploadUtil;
import app.util.PermissionHelper;
import util.ToastUtil;
import app.util.UrlBuilder;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.apache.commons.io.FileUtils;

import p.norvaria.ffmpegvideo.ffmpegutil.FFmpegBridge;
import app.norvaria.skybase.widget.SkyActionBar;

import broadcast.LocalBroadcastHelper;

import download.StreamDownloadTask;

import listener.DownloadListener;

/**
 * Implements both group-header selection listeners so that picking a part video or a highlight
 * lands in onPartVideoSelect or onVideoSelected.
 */
public class BMGameliveActivity2 extends BMNavigationActivity implements View.OnClickListener, BMGameLivePartSelectView.OnPartVideoSelectListener, BMGameVideosView.OnVideoSelectListener {
    private BMGameLiveHeadView mHead;


    private BMCutInfoDialog mCutDialog;

    /**
     * Optional id from the extras, null when absent; renderDataList passes it to renderParts and
     * renderVideos so a given video can be preselected.
     */
    private String mIndexVideoId;
    private MagicIndicator mMagicIndicator;
    /**
     * mHistoryTip is not in the layout; it is created in setHistoryTip when the navigator builds
     * the second tab, and both renderDataList and the receiver write the comment count into it.
     */
    private TextView mTitle, mHistoryTip, mMatch, mGame;

    private View mMatchInfo, mMatchFlag;

    /**
     * Comment page that also holds the current video info, the cut button and the chosen comment
     * image path.
     */
    private BMGameCommentPage2 mPage0;

    /**
     * Latest detail response, null until the first getData reply; onClick, the receiver,
     * renderDataList and showShareDialog all read it.
     */
    private BMBKGameDetailModel mVideoData;

    private String mGameId;

    private ImageView mMarkBtn;

    private BMGameLiveGroupHeadView mGroupHead;

    /**
     * Tab titles by index: 0 is highlights, 1 is comments (padded with full-width spaces); index 1
     * is the one that gets the comment-count badge.
     */
    private String[] mTitles = new String[]{"精彩集锦", "　评论　"};

    private BMShareDialog mShareDialog;


    /**
     * Length in seconds of the clip: saveVideo cuts from the start offset to start plus this
     * value.
     */
    private static final int CUT_VIDEO_DURATION = 20;

    // 视频截取
    private BMLiveCutHelpView mCutHelpView;

    /**
     * Set by getCutInfo; onCutClick only proceeds once it is non-null, and the dialog, banner and
     * next activity read team and match names from it.
     */
    private BMGameLiveInfoModel mCutInfo;
    /**
     * Created lazily on the first cut and reused; saveVideo reads its duration field after a
     * successful download.
     */
    private StreamDownloadTask mDownloadTask;
    private SkyActionBar mMyActionBar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_game2);

        // Portrait uses 1 here and again when onConfigurationChanged returns to portrait;
        // landscape uses 0.
        setFullScreen(1);
        setStatusBarTextColor(false);
        showActionBar(false);

        // Order matters: mGameId must be read before the requests, mMyActionBar must exist before
        // setupView hands it to the head, and mGroupHead must exist before initListener attaches
        // listeners to it.
        initBundle();
        findView();
        initMyActionBar();
        setupView();
        initListener();
        // false means the first reply also renders the header and player, not only the list.
        getData(false);
        getCutInfo();
    }

    private void initBundle() {
        // With no extras, mGameId stays null and is still sent to both requests.
        Bundle params = getIntent().getExtras();
        if (params != null) {
            mGameId = params.getString("gameId");
            mIndexVideoId = params.getString("indexVideoId", null);
        }
    }

    private void findView() {
        mHead = findViewById(R.id.head);

        mPage0 = findViewById(R.id.page0);
        mMagicIndicator = findViewById(R.id.type);
        mGame = findViewById(R.id.game);
        mTitle = findViewById(R.id.title);
        mMatch = findViewById(R.id.match);

        mMatchInfo = findViewById(R.id.matchInfo);

        mMatchFlag = findViewById(R.id.matchFlag);
        // The group header is built in code, not found in the layout; setupView gives it to mPage0
        // as its header view.
        mGroupHead = new BMGameLiveGroupHeadView(this);
    }


    private void getCutInfo() {
        // On success the info is stored and rendered as the banner; on failure only a toast
        // appears and mCutInfo stays null, so onCutClick does nothing.
        BMHomeService.GetBMGameLivePlaybackInfo(this, mGameId, new Response.Listener<BMGameLiveInfoModel>() {
            @Override
            public void onResponse(BMGameLiveInfoModel bmGameLiveInfoModel) {
                mCutInfo = bmGameLiveInfoModel;
                mGroupHead.renderLiveBanner(mCutInfo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(volleyError.getMessage());
            }
        });
    }

    private void initMyActionBar() {
        mMyActionBar = findViewById(R.id.myActionBar);
        ImageView backBtn = newBackBtn(R.drawable.back);
        mMyActionBar.addLeftView(backBtn, true);

        // The like icon serves as the selected image, so toggling setSelected in renderGameLive or
        // onClick switches the icon.
        Drawable markBtnNormal = getResources().getDrawable(R.drawable.title_icon_unlike);
        Drawable markBtnSelected = getResources().getDrawable(R.drawable.title_icon_like);
        mMarkBtn = new ImageView(this);
        // onClick identifies this button by reference, not by this tag.
        mMarkBtn.setTag(R.id.mark);
        mMarkBtn.setImageDrawable(DrawableFactory.createStateListDrawable(markBtnNormal, markBtnSelected, markBtnSelected, null));
        mMarkBtn.setScaleType(ImageView.ScaleType.CENTER);
        mMarkBtn.setOnClickListener(this);
        mMyActionBar.addRightButton(mMarkBtn);
    }


    private void setupView() {
        mHead.setActionBar(mMyActionBar);
        // 16:9 height from the screen width, e.g. width 1080 gives 607.5, cast down to 607.
        mHead.setMinimumHeight((int)(DensityUtil.getScreenWidth() * 0.5625f));
        mMatchInfo.setBackground(DrawableFactory.createTransparentPressState());
        initPageTabs(mMagicIndicator);

        // The comment page gets the game id and the code-built group header before any data
        // arrives.
        mPage0.setGameId(mGameId);
        mPage0.setHeadView(mGroupHead);
    }

    private void initPageTabs(MagicIndicator indicator) {
        BMCommonNavigator navigator = new BMCommonNavigator(this);
        // With adjust mode off, titles keep their own width instead of being spread evenly across
        // the bar.
        navigator.setAdjustMode(false);
        navigator.setLeftPadding(0);
        navigator.setRightPadding(0);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTitleView titleView = new ScaleTitleView(context);
                titleView.setNormalColor(0xff8d8d8d);
                titleView.setSelectedColor(0xff404040);
                titleView.setText(mTitles[index]);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                // The tabs drive no pager: a click tells the navigator the page is selected and
                // snapped at offset 0, scrolls the comment page to the comments (index 1) or back,
                // and colours the badge to match the title colours.
                titleView.setOnClickListener(v -> {
                    mMagicIndicator.getNavigator().onPageSelected(index);
                    mMagicIndicator.getNavigator().onPageScrolled(index, 0f, 0);
                    mPage0.scrollToComment(index == 1);
                    mHistoryTip.setTextColor(index == 1 ? 0xff404040 : 0xff8d8d8d);
                });//点击切换
                // Only the comments tab is wrapped in a badge view that carries the comment count.
                if (index == 1) {
                    return setHistoryTip(titleView);
                }
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BMLinePagerIndicator indicator = new BMLinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(DensityUtil.dp2px(8));
                indicator.setYOffset(DensityUtil.dp2px(10));
                indicator.setXOffset(DensityUtil.dp2px(3));
                return indicator;
            }

        });
        indicator.setNavigator(navigator);
    }

    /**
     * Wraps the title in a badge view whose badge is a FrameLayout holding mHistoryTip, anchored
     * 2dp from the content's top-right; auto-cancel is off so the count stays when the tab is
     * selected.
     */
    private BadgePagerTitleView setHistoryTip(SimplePagerTitleView titleView) {
        BadgePagerTitleView view = new BadgePagerTitleView(BMGameliveActivity2.this);
        view.setInnerPagerTitleView(titleView);
        FrameLayout frameLayout = new FrameLayout(BMGameliveActivity2.this);
        view.setBadgeView(frameLayout);
        view.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, DensityUtil.dp2px(2)));
        view.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, DensityUtil.dp2px(2)));
        view.setAutoCancelBadge(false);
        mHistoryTip = new TextView(BMGameliveActivity2.this);
        mHistoryTip.setTextColor(0xff8d8d8d);
        mHistoryTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dp2px(6);
        frameLayout.addView(mHistoryTip, layoutParams);
        return view;
    }

    private void initListener() {
        mMatchInfo.setOnClickListener(this);
        mGroupHead.setOnPartVideoSelectListener(this);
        mGroupHead.setOnVideoSelectListener(this);

        // All three actions go to mReceiver, which tells them apart by action string.
        IntentFilter filter = new IntentFilter("SKY_ACTION_FILE_INSERT");
        filter.addAction("cn.solnoto.banma.ACTION_CUT_WORK_FINISH");
        filter.addAction("cn.solnoto.banma.COMMENT_UPDATE");
        LocalBroadcastHelper.getInstance(this).registerReceiver(mReceiver, filter);
    }


    /**
     * Returns the index of the first stream with defaultStream 1, else 0. It runs after
     * sortingStreams, so the index is in seq order, e.g. streams with seq 2 (default) and 1 are
     * sorted to [1, 2] and the result is 1.
     */
    private int findDefaultStream(BMBKGameDetailModel model) {
        if (inspectStreamsSize(model)) {
            List<BMStreamModel> streams = model.getLiveInfo().getLiveStatus().getStreams();
            for (int i = 0; i < streams.size(); i++) {
                if (streams.get(i).getDefaultStream() == 1) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * True only when the whole chain is non-null and there are at least two streams; with one
     * stream both sorting and the default search are skipped and index 0 is used.
     */
    private boolean inspectStreamsSize(BMBKGameDetailModel model) {
        return model != null && model.getLiveInfo() != null
                && model.getLiveInfo().getLiveStatus() != null
                && model.getLiveInfo().getLiveStatus().getStreams() != null
                && model.getLiveInfo().getLiveStatus().getStreams().size() > 1;
    }

    private void sortingStreams(BMBKGameDetailModel model) {
        if (inspectStreamsSize(model)) {
            //根据seq值进行排序，升序
            Collections.sort(model.getLiveInfo().getLiveStatus().getStreams(), (lhs, rhs) -> lhs.getSeq() - rhs.getSeq());
        }
    }

    /**
     * cutFinish is true when refreshing after ACTION_CUT_WORK_FINISH: the model and list are
     * refreshed while the title, header and player are left as they are.
     */
    private void getData(final boolean cutFinish) {
        BMHomeService.GetBMGameLiveDetail(this, mGameId, new Response.Listener<BMBKGameDetailModel>() {
            @Override
            public void onResponse(BMBKGameDetailModel model) {
                sortingStreams(model);
                // Stored before renderDataList, which reads mVideoData rather than its argument.
                mVideoData = model;
                if (!cutFinish) {
                    renderGameLive(model);
                }
                renderDataList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(volleyError.getMessage());
            }
        });
    }


    private void renderGameLive(BMBKGameDetailModel model) {
        mVideoData = model;
        // A bookmark count above 0 shows the button as selected.
        mMarkBtn.setSelected(model.getGame().getBookmarked() > 0);

        BMGameInfoModel game = model.getGame();
        mTitle.setText(model.getLiveInfo().getLiveStatus().getStatusLabel());
        if ("game".equals(mVideoData.getGame().getType())) {
            // Negative scores mean no score yet: a home score of 2 and away 1 gives "A 2:1 B",
            // while -1 on either side gives "A VS B".
            if (game.getHomeScore() >= 0 && game.getAwayScore() >= 0) {
                mGame.setText(String.format("%s %d:%d %s", game.getHomeTeam().getName(), game.getHomeScore(), game.getAwayScore(), game.getAwayTeam().getName()));
            } else {
                mGame.setText(String.format("%s VS %s", game.getHomeTeam().getName(), game.getAwayTeam().getName()));
            }

        } else {
            mGame.setText(model.getGame().getCatalog());
        }


        // With no match, the label falls back to a friendly-match text for game types and an event
        // text for the rest.
        if (model.getMatch() != null) {
            mMatch.setText(model.getMatch().getMatchName());
        } else {
            if ("game".equals(game.getType())) {
                mMatch.setText("友谊赛");
            } else {
                mMatch.setText("活动");
            }
        }

        // The match flag shows only for game types with a match whose id is not "-1"; mMatchFlag
        // is also disabled whenever it is hidden.
        if (model.getMatch() == null || "-1".equals(model.getMatch().getId())) {
            mMatchFlag.setVisibility(View.GONE);
            mMatchFlag.setEnabled(false);
        } else {
            if ("game".equals(mVideoData.getGame().getType())) {
                mMatchFlag.setVisibility(View.VISIBLE);
                mMatchFlag.setEnabled(true);
            } else {
                mMatchFlag.setVisibility(View.GONE);
                mMatchFlag.setEnabled(false);
            }
        }
        // The head gets the default stream index from the sorted list, then stop is called on it.
        mHead.renderData(model, findDefaultStream(model));

        mHead.stop();

    }

    /**
     * Picks the first video to show: a part video from renderParts wins, then a highlight from
     * renderVideos over getLives starting at 0, and with neither the whole recording is shown with
     * the cut button on.
     */
    private void renderDataList() {

        mGroupHead.setCommentCount(mVideoData.getGame().getCommentCount());
        // Same count as the group header, written as text into the tab badge.
        mHistoryTip.setText("" + mVideoData.getGame().getCommentCount());

        mGroupHead.renderPk(mVideoData);
        BMVideoModel partVideo = mGroupHead.renderParts(mVideoData, mIndexVideoId);
        BMVideoModel video = mGroupHead.renderVideos(mVideoData.getLives(), 0, mIndexVideoId);

        if (partVideo != null) {
            onPartVideoSelect(partVideo);
        } else if (video != null) {

            onVideoSelected(video);
        } else {
            mPage0.setVideoInfo(mVideoData.getWhole());
            mPage0.showCutBtn(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mHead.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHead.pause();
    }


    @Override
    public void onClick(View v) {
        // The selection flips before the request; changeMark then reads the new state and sends
        // its negation.
        if (v == mMarkBtn) {
            if (AccountManager.getInstance().isLoggedIn()) {
                mMarkBtn.setSelected(!mMarkBtn.isSelected());
                changeMark();
            } else {
                gotoLogin();
            }

        } else if (v == mMatchInfo) {
            // Only game types open the game detail page; other types ignore the click.
            if (mVideoData.getGame() != null && "game".equals(mVideoData.getGame().getType())) {
                BMRouter.BMGameDetailActivity2(mVideoData.getGame().getId(), null, mVideoData.getGame().getType());
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back leaves full screen first; only a second press leaves the activity.
        if (mHead.isFull()) {
            mHead.requireFull(false);
        } else {
            super.onBackPressed();
        }
    }

    private void changeMark() {
        BMHomeService.ToggleContentBookmarkNormal(this, !mMarkBtn.isSelected(), mGameId, "game",
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.show(volleyError.getMessage());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // 3002 takes the image URI from the result and toasts when it is missing; 3001 reads
            // the fixed camera image path instead.
            if (requestCode == 3002) {
                if (data != null && data.getData() != null) {
                    String path = FileUtil.getPathFromUri(data.getData());
                    mPage0.setCommentImagePath(path);
                } else {
                    ToastUtil.show("未找到图片");
                }

            } else if (requestCode == 3001) {
                String path = StoragePaths.cameraImagePath;
                mPage0.setCommentImagePath(path);
            }
        }
        // The share library gets every result, including cancelled ones, so it can finish its own
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onPartVideoSelect(BMVideoModel video) {
        // Stops the other group videos so only one plays. An empty URL stands for the whole
        // recording: the head switches to the M3U8 stream and the cut button shows. Otherwise the
        // MP4 plays, a view is recorded and cutting is hidden.
        mGroupHead.stopAllVideo();

        if(StringUtils.isEmpty(video.getUrl())){
            mHead.setM3U8Video();
            mPage0.setVideoInfo(mVideoData.getWhole());
            mPage0.showCutBtn(true);
        } else {
            VideoMarkUtil.viewViewDetail(video.getId());
            mHead.setMP4Video(video);
            mPage0.setVideoInfo(video);
            mPage0.showCutBtn(false);
        }
        mTitle.setText(video.getTitle());

    }

    @Override
    public void onVideoSelected(BMVideoModel model) {
        // A highlight always plays as MP4: parts are stopped, a view is recorded and the cut
        // button is hidden.
        mGroupHead.stopAllPart();
        VideoMarkUtil.viewViewDetail(model.getId());
        mHead.setMP4Video(model);
        mPage0.setVideoInfo(model);
        mTitle.setText(model.getTitle());
        mPage0.showCutBtn(false);
    }

    public static String testJson = " [\n" +
            "                    {\n" +
            "                        \"streamUrlHls\": \"http://live.stream.example/hls-cam_h3_qwmb_1521352800_1521361800.m3u8\",\n" +
            "                        \"editable\": 1,\n" +
            "                        \"videoId\": 972751981926514688,\n" +
            "                        \"defaultStream\": 1,\n" +
            "                        \"defaultAudioVolume\": 5,\n" +
            "                        \"segments\": [\n" +
            "                            {\n" +
            "                                \"start\": 1520748000,\n" +
            "                                \"end\": 1520757000\n" +
            "                            }\n" +
            "                        ],\n" +
            "                        \"streamKey\": \"cam_h3_qwmb\",\n" +
            "                        \"streamType\": \"archive\",\n" +
            "                        \"streamLabel\": \"战术机位\",\n" +
            "                        \"streamHub\": \"examplehub\",\n" +
            "                        \"streamStatus\": 1,\n" +
            "                        \"poster\": \"default-match-bg-4.png\",\n" +
            "                        \"seq\": 2\n" +
            "                    },\n" +
            "                    {\n" +
            "                        \"streamUrlHls\": \"http://live.stream.example/hls-cam_h3_zxds_1520748000_1520757000.m3u8\",\n" +
            "                        \"editable\": 1,\n" +
            "                        \"videoId\": 972751982408859648,\n" +
            "                        \"defaultStream\": 0,\n" +
            "                        \"defaultAudioVolume\": 5,\n" +
            "                        \"segments\": [\n" +
            "                            {\n" +
            "                                \"start\": 1520748000,\n" +
            "                                \"end\": 1520757000\n" +
            "                            }\n" +
            "                        ],\n" +
            "                        \"streamKey\": \"cam_h3_zxds\",\n" +
            "                        \"streamType\": \"archive\",\n" +
            "                        \"streamLabel\": \"右机位\",\n" +
            "                        \"streamHub\": \"examplehub\",\n" +
            "                        \"streamStatus\": 1,\n" +
            "                        \"poster\": \"default-match-bg-4.png\",\n" +
            "                        \"seq\": 1\n" +
            "                    }\n" +
            "                ]";

    @Override
    public void onDestroy() {
        // The receiver is removed first so no broadcast reaches views that are being torn down.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReceiver);
        mHead.stop();
        mHead.onDestroy();
        super.onDestroy();
    }


    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When a downloaded file's path contains the current page video URL, the download list
            // opens; an empty path is ignored.
            if (intent.getAction().equals("SKY_ACTION_FILE_INSERT")) {
                String path = intent.getStringExtra("url");
                if (!StringUtils.isEmpty(path)) {
                    if (path.contains(mPage0.getVideo().getUrl())) {
                        BMBaseRouter.BMVideoDownloadActivity();
                    }
                }
            } else if ("cn.solnoto.banma.ACTION_CUT_WORK_FINISH".equals(intent.getAction())) {
                // After a cut, the help overlay is hidden and the data reloaded without resetting
                // the player.
                if (mCutHelpView != null) {
                    mCutHelpView.setVisibility(View.GONE);
                }
                getData(true);
            } else if ("cn.solnoto.banma.COMMENT_UPDATE".equals(intent.getAction())) {
                // Applies a delta to the stored count, e.g. 5 with change -1 gives 4; the model is
                // updated so later deltas add up.
                int change = intent.getIntExtra("change", 0);
                int c = mVideoData.getGame().getCommentCount() + change;
                mVideoData.getGame().setCommentCount(c);
                mGroupHead.setCommentCount(mVideoData.getGame().getCommentCount());
                mHistoryTip.setText("" + mVideoData.getGame().getCommentCount());
            }

        }
    };


    private void cutTenSecondVideo() {
        // Download starts at the player's current position into a .ts file named by the current
        // time in milliseconds; on success the file goes to saveVideo, which reuses the same name
        // for the cut output.
        int curPosition = mHead.getCurrentPosition();

        String fileName = String.valueOf(System.currentTimeMillis());

        if (mDownloadTask == null) {
            mDownloadTask = new StreamDownloadTask();
        }

        mDownloadTask.setOutputPath(StoragePaths.appFilesDir + "banmadata" + File.separator + "matchvideo" + File.separator + fileName + ".ts")
                .setStartPosition(curPosition)
                .setVideoUrl(mHead.getVideoUrl())
                .setListener(new DownloadListener() {
                    @Override
                    public void onStart() {
                        // The blocking loading dialog stays up until an error, an FFmpeg failure
                        // or gotoNextActivity hides it.
                        LoadingDialog.showDialog(BMGameliveActivity2.this, "正在下载20秒视频，请稍等", false);
                    }

                    @Override
                    public void onProgress(long fraction) {

                    }

                    @Override
                    public void onDownloading(long speed, int current, int total) {

                    }

                    @Override
                    public void onSuccess(String path) {
                        saveVideo(path, fileName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed download hides the dialog and only logs; no toast is shown.
                        LoadingDialog.hideLoading();
                        Logger.logError("ooxx", "出错了:" + e);
                    }
                })
                .start();

    }

    private void gotoNextActivity(String outputCutFile) {
        // The duration metadata is a millisecond string parsed with Integer.valueOf; the subtitle
        // reads "Home VS Away MatchName" from mCutInfo.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(outputCutFile);
        String metaData = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String title = mCutInfo.getHomeTeamName() + " VS " + mCutInfo.getAwayTeamName() + " " + mCutInfo.getMatchName();

        CutVideo video = new CutVideo();
        video.setPath(outputCutFile);
        video.setTeamId(mCutDialog.getTeamId());
        video.setGameId(mGameId);
        video.setDuration(Integer.valueOf(metaData));
        // The cut moment is read again from the head at this point, not the position used for the
        // download.
        video.setCutMoment(mHead.getCurrentPosition());
        video.setCutTag(mCutDialog.getTag());
        video.setSubTitle(title);

        BMStreamModel currentStream = mHead.getCurrentStream();
        // Audio volume falls back to 15 when the head has no current stream; the label is only set
        // when there is one.
        video.setDefaultAudioVolume(currentStream == null ? 15 : currentStream.getDefaultAudioVolume());
        if (currentStream != null) {
            video.setStreamLabel(currentStream.getStreamLabel());
        }
        LoadingDialog.hideLoading();
        // The clip and mCutInfo go to the next activity with request code 11.
        BMBaseRouter.BMMakeVideoActivityForResult(video, mCutInfo, 11);
    }

    // 切取视频
    private void saveVideo(String url, String fileName) {
        // The whole cutvideo folder is deleted on each cut, so only the newest clip is kept there.
        String cutVideoDir = StoragePaths.appFilesDir + "banmadata" + File.separator + "cutvideo" + File.separator;

        File file = new File(cutVideoDir);
        if (file.exists()) {
            try {
                // A failed delete is ignored; the folder then still exists and mkdirs is skipped.
                FileUtils.deleteDirectory(file);
            } catch (IOException e) {
            }
        }

        if (!file.exists()) {
            file.mkdirs();
        }
        final String outputCutFile = cutVideoDir + fileName + "cut.mp4";
        File targetFile = new File(outputCutFile);
        targetFile.delete();

        // The cut starts at the task's duration divided by 1000 and runs 20 seconds, e.g. 3500
        // gives 3.5 to 23.5.
        long duration = mDownloadTask.duration;
        FFmpegBridge.initFFmpeg(0, null);
        FFmpegBridge.cutVideo(url, outputCutFile, duration / 1000.0f, duration / 1000.0f + CUT_VIDEO_DURATION, new FFmpegBridge.FFmpegCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(int result) {
                // A result of 0 is success; any other value toasts and hides the loading dialog.
                if (result == 0) {
                    //剪辑成功
                    gotoNextActivity(outputCutFile);
                } else {
                    ToastUtil.show("视频截取失败");
                    LoadingDialog.hideLoading();
                }
            }
        });


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides all portrait chrome and removes the cut-help overlay from its parent
        // entirely, so showCutHelp builds a new one later; portrait restores the chrome and shows
        // the cut button.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(0);
            mHead.showFull(true);
            findViewById(R.id.div_1).setVisibility(View.GONE);
            mPage0.showCutBtn(false);
            mTitle.setVisibility(View.GONE);
            mMarkBtn.setVisibility(View.GONE);
            mMatchInfo.setVisibility(View.GONE);
            mPage0.setVisibility(View.GONE);
            if (mCutHelpView != null) {
                ((ViewGroup) mHead.getParent()).removeView(mCutHelpView);
                mCutHelpView = null;
            }
        } else {
            setFullScreen(1);
            mHead.showFull(false);
            findViewById(R.id.div_1).setVisibility(View.VISIBLE);

            mPage0.showCutBtn(true);
            mTitle.setVisibility(View.VISIBLE);
            mMarkBtn.setVisibility(View.VISIBLE);
            mMatchInfo.setVisibility(View.VISIBLE);
            mPage0.setVisibility(View.VISIBLE);
        }
    }

    /*----------------------------------截取----------------------------------*/

    /**
     * 点击按钮截取视频时的处理
     */
    public final void cutVideoMethod() {
        // Gates in order: login, edit authority 1, then live status (1 is live, 0 or -3 not
        // started, any other allows cutting), a current stream, a non-empty URL, and an editable
        // stream whose URL has no ".mp4".
        AnalyticsTracker.onEvent("cut_game_live");
        if (!AccountManager.getInstance().isLoggedIn()) {
            gotoLogin();
            return;
        }

        if (mCutInfo.getHasEditAuthority() == 1) {
            if (mVideoData.getLiveInfo().getLiveStatus().getStatus() == 1) {
                ToastUtil.show("直播进行中，请在直播结束后进行剪辑操作");
            } else if (mVideoData.getLiveInfo().getLiveStatus().getStatus() == 0 || mVideoData.getLiveInfo().getLiveStatus().getStatus() == -3) {
                ToastUtil.show("直播未开始，请在直播结束后进行剪辑操作");
            } else {
                BMStreamModel stream = mHead.getCurrentStream();
                if (stream == null) {
                    return;
                }

                String videoUrl = mHead.getVideoUrl();

                if (StringUtils.isEmpty(videoUrl)) {
                    return;
                }
                // 可编辑且不是MP4视频
                if (stream.getEditable() == 1 && !videoUrl.contains(".mp4")) {
                    // Both storage permissions must be granted before the image dirs are created
                    // and the label dialog is shown.
                    PermissionHelper.getInstance().requestPermissions(this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void agreePermission() {
                            ImageUploadUtil.createImageDirs();
                            showLabelling();
                        }

                        @Override
                        public void disagreePermission() {
                            PermissionHelper.getInstance().showSettingTip("\n在设置>应用>示例应用>权限中开启，以正常使用该功能。");
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    ToastUtil.show("当前赛事的视频暂时不支持视频剪辑功能");
                }
            }
        } else {
            ToastUtil.show("只有对阵双方的球队成员才可以剪辑视频");
        }

    }

    private void showLabelling() {
        // Playback pauses so the dialog is shown over a still frame.
        if(mHead.isPlaying()){
            mHead.pause();
        }

        // The dialog is built once and reused; its runnable starts the download when the user
        // confirms.
        if (mCutDialog == null) {
            // 展示输入dialog
            mCutDialog = new BMCutInfoDialog(BMGameliveActivity2.this, mCutInfo, new Runnable() {
                @Override
                public void run() {
                    // 开始下载视频
                    cutTenSecondVideo();
                }
            });

        }

        mCutDialog.show();
    }

    /**
     * Shows the cut help only after mCutInfo has loaded; logged-out users are sent to login.
     */
    public final void onCutClick() {
        if (AccountManager.getInstance().isLoggedIn()) {
            if (mCutInfo != null) {
                showCutHelp();
            }
        } else {
            gotoLogin();
        }
    }

    private void showCutHelp() {
        // Built once, filling mHead's parent below div_1; the cast assumes that parent is a
        // RelativeLayout for the BELOW rule.
        if (mCutHelpView == null) {
            mCutHelpView = new BMLiveCutHelpView(this);
            RelativeLayout.LayoutParams layoutParams
                    = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.div_1);
            ViewGroup parent = (ViewGroup) mHead.getParent();
            mCutHelpView.setLayoutParams(layoutParams);
            parent.addView(mCutHelpView, layoutParams);
        }


        mCutHelpView.setVisibility(View.VISIBLE);
    }


    public final void onBottomScrollChange(boolean logic) {
        // Syncs the tab with page scrolling: true means the comments tab. It acts only on a
        // change, e.g. index 0 with true selects 1 and darkens the badge; unlike a tab click it
        // does not scroll the page.
        int i = ((BMCommonNavigator) mMagicIndicator.getNavigator()).getCurrentIndex() == 1 ? 1 : 0;
        if (i != (logic ? 1 : 0)) {
            mMagicIndicator.getNavigator().onPageSelected(logic ? 1 : 0);
            mMagicIndicator.getNavigator().onPageScrolled(logic ? 1 : 0, 0f, 0);
            mHistoryTip.setTextColor(logic ? 0xff404040 : 0xff8d8d8d);
        }
    }

    public final void showShareDialog() {
        // The share dialog is built once and reused; its link, image and text are rebuilt each
        // time.
        if (mShareDialog == null) {
            mShareDialog = new BMShareDialog(true, true, true, false, this);
        }


        String url;
        BMVideoModel video = mPage0.getVideo();
        // An identity check: the whole recording or no video shares the game link without a video
        // id.
        if (video != null && video != mVideoData.getWhole()) {
            url = UrlBuilder.buildGameVideoUrl(mGameId, video.getVideoId());
        } else {
            url = UrlBuilder.buildGameVideoUrl(mGameId, null);
        }

        String imgUrl = null;

        // Image order: match icon, then home badge, then away badge, each resized with mode 4;
        // with none, imgUrl stays null.
        if (mVideoData.getMatch() != null && !StringUtils.isEmpty(mVideoData.getMatch().getIcon())) {
            imgUrl = ServerConfig.getSizedImageUrlMode1(mVideoData.getMatch().getIcon(), 4);
        } else if (!StringUtils.isEmpty(mVideoData.getGame().getHomeTeam().getBadge())) {
            imgUrl = ServerConfig.getSizedImageUrlMode1(mVideoData.getGame().getHomeTeam().getBadge(), 4);
        } else if (!StringUtils.isEmpty(mVideoData.getGame().getAwayTeam().getBadge())) {
            imgUrl = ServerConfig.getSizedImageUrlMode1(mVideoData.getGame().getAwayTeam().getBadge(), 4);
        }

        String title = null;
        if ("game".equals(mVideoData.getGame().getType())) {
            title = String.format("%s VS %s", mVideoData.getGame().getHomeTeam().getName(), mVideoData.getGame().getAwayTeam().getName());
        } else {
            title = mVideoData.getGame().getName();
        }

        // Text is the match's Chinese name, falling back to a fixed phrase when there is no match
        // or the name is empty.
        String content = mVideoData.getMatch() == null ? null : mVideoData.getMatch().getChineseName();
        if (StringUtils.isEmpty(content)) {
            content = "精彩视频";
        }

        mShareDialog.setShareUrl(url, title, content, imgUrl, null);

        mShareDialog.show();
    }


}
