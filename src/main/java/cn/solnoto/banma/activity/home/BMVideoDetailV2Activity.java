/*
 * Shows one video's detail page: a player on top, a list header with title, summary, an ad and a
 * grid of related videos, and below it a paged list of comments. The activity is the view side of
 * VideoPresenterIml. It asks the presenter for the detail, the like avatars and the comment pages,
 * and the presenter answers through the VVideoView callbacks such as addVideos and
 * addVideoComments. The fields videoId, objType and objId name the current video. Picking a
 * related video, or the countdown after playback ends, rewrites them and calls refresh to reload
 * everything. A global-layout check guesses when the soft keyboard appears and then swaps the
 * comment bar into a blurred full-height editor, saving unsent text as a draft per user and item.
 */
package cn.solnoto.banma.activity.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import broadcast.LocalBroadcastHelper;
import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AppConfig;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;
import app.util.ScreenshotUtils;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.game.util.BMGameUtil;
import cn.solnoto.banma.activity.home.BMpresenter.VideoPresenter;
import cn.solnoto.banma.activity.home.BMpresenter.VideoPresenterIml;
import cn.solnoto.banma.activity.home.BMview.VVideoView;
import cn.solnoto.banma.activity.home.adaptor.MyRelateVideoAdapterV2;
import cn.solnoto.banma.activity.home.model.BMVideoDetailModel;
import cn.solnoto.banma.activity.home.view.BMCommentReplyView;
import cn.solnoto.banma.activity.home.view.VideoPlayerView;
import cn.solnoto.banma.activity.match.view.BMMatchDetailGridView;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMAdsModel;
import cn.solnoto.bmbase.model.BMHomeArticleModel;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.BMVideoModel;
import cn.solnoto.bmbase.widget.LoadMoreFooter;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One object serves as the presenter's view, the click listener for the header and comment-bar
 * buttons, the item listener for comment rows, the keyboard-detection layout listener on
 * contentView and the player's completion listener.
 */
public class BMVideoDetailV2Activity extends BMRefreshListActivity implements VVideoView, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ViewTreeObserver.OnGlobalLayoutListener, VideoPlayerView.CompletionListener {
    private VideoPlayerView mPlayerView;
    private VideoPresenter mVideoPesenter;
    /**
     * Related videos of the current video. They feed the grid adapter, and entry 0 is the one
     * played when the end-of-play countdown runs out.
     */
    List<BMVideoModel> relativeVideoList = new ArrayList<>();
    private TextView tvTitle;
    private ImageView tvCollect;
    private BMMatchDetailGridView gridView;
    private MyRelateVideoAdapterV2 relateVideoAdapter;
    private String videoId;
    private String objId;
    private String objType;
    private String teamId;
    private String url;
    /**
     * Flipped locally in setCollectMarkStatus after each successful collect call rather than
     * re-read from the server.
     */
    private boolean alreadyBookmarked;
    /**
     * Start offset from the launch extras. fillData uses it once for seekTo and then resets it to
     * 0, so later videos opened on this screen start from the beginning.
     */
    private int currentPosition;
    /**
     * Next comment page to request. Each load that restarts the list resets it to 1, and each page
     * that arrives raises it by one.
     */
    private int nextPageNum = 1;
    private TextView titleShort;
    private TextView content;
    private ImageView downImage;
    private TextView messageCount;
    private TextView date;
    private RelativeLayout commentLayout;
    private LinearLayout videoHeadView;
    private int relationTeam;
    private LocalBroadcastHelper localBroadcastManager;
    private EditText comment;
    private TextView commentBtn;
    private String parentId;
    /**
     * True while the editor is replying to an existing comment. The hint then reads "回复 nickname"
     * and parentId is sent with the post. Tapping the comment box sets it back to false.
     */
    private boolean itemClick;
    private String replyNickName;
    /**
     * True while the summary is shown collapsed to one line with an ellipsis. The R.id.down button
     * flips it.
     */
    private boolean contentShowAll = true;
    private VideoDetailAdapter adapter;
    List<BMHomeArticleModel> commentList = new ArrayList<>();
    /**
     * Paging state read by VideoDetailAdapter. hasMore adds a trailing loading row, isEmpty
     * replaces the list with one placeholder, and pageDataCount holds the total comment count
     * reported by the server.
     */
    private boolean hasMore;
    private boolean isLoadingMore;
    private int pageDataCount = 100;
    private boolean isEmpty;
    /**
     * Set by a long press on one's own comment and used by confirmDeleteClick when the deletion is
     * confirmed.
     */
    private BMHomeArticleModel deleteComment;
    private int deletePosition;
    /**
     * Overlay shown behind the open comment editor. Its background being non-null is what
     * onGlobalLayout treats as "editor is open".
     */
    private ImageView blurLayout;
    private LinearLayout messageLayout;
    private String liveVideo;
    private LinearLayout llRelateVideo;
    /**
     * When 1, the share title is built from the game's team names and score instead of the video
     * title.
     */
    private int showDownload = 0;
    private boolean isMatchBestVideo;
    private BMVideoModel video;
    private boolean alreadyLike;
    private TextView tvOne;
    private TextView tvLikeCount;
    private TextView tvPvCount;
    private LinearLayout llZan;
    private ImageView ivZan;
    private RelativeLayout rlPlayOver;
    /**
     * Together with the user id, these two extras form the AppConfig key under which an unsent
     * comment draft is stored and restored.
     */
    private String curItemGetType;
    private String curItemGetTypeId;
    /**
     * When true, closeEditText skips saving the draft, and the next tap on the comment box
     * re-requests focus and re-attaches the keyboard listener.
     */
    private boolean homePress;
    private TextView tvSharePlay;
    private TextView tvReplay;
    /**
     * Set by the local share broadcast so that the keyboard check does not open the editor while
     * sharing. onResume clears it.
     */
    private boolean shareWeiboClick;
    /**
     * Latest auto-next countdown. It is cancelled on pause, share, replay and related-video taps
     * so a stale timer cannot switch videos.
     */
    private CountDownTimer countDownTimer;
    private TextView tvNextVideoInfo;
    private BMShareUtil shareUtil;
    private View adLayout;
    private ImageView adImage;
    private ImageView adIcon;
    private boolean isDownload;

    /**
     * Listens only for the share action. It is registered in initBundle and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "cn.solnoto.banma.SHARE_WEIBO":
                    shareWeiboClick = true;
                    break;
            }
        }
    };

    /**
     * The no-title feature is requested before super.onCreate and setContentView because the
     * platform rejects window features after content is set. initBundle must run before the loads,
     * and findViews before initListener, which uses the views it finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        shareUtil = new BMShareUtil(this);
        mVideoPesenter = new VideoPresenterIml(this);
        initBundle();
        findViews();
        initListener();

        // The first three loads are posted 200 ms later. They pass needClear false and page
        // nextPageNum, which is still 1 here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoPesenter.loadVideoDetail(videoId, objType, objId, false, isUserLogin());
                mVideoPesenter.loadVideoZanAvatar(videoId, objType, objId);
                mVideoPesenter.loadVideoComments(videoId, objType, objId, false, false, nextPageNum);
            }
        }, 200);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released after the activity's own teardown, and the receiver registered in
        // initBundle is removed so it does not outlive the screen.
        mPlayerView.onDestroy();
        localBroadcastManager.unregisterReceiver(mReceiver);
    }

    private void addHeadView() {
        videoHeadView = (LinearLayout) getLayoutInflater().inflate(R.layout.video_detail_head_view_v2, null);
        findHeadViews();

        listView.addHeaderView(videoHeadView);
    }

    /**
     * Removing before adding keeps the activity registered at most once, since both showSoftInput
     * and the comment-box tap call this repeatedly.
     */
    private void addContentGlobalLayoutListener() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void removeContentGlobalLayoutListener() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Treats a gap of more than 150 dp between the root view and the content view as the keyboard
     * being up. For example, at density 3 the threshold is 450 px, so a root of 2340 px over
     * content of 1500 px gives a gap of 840 px and counts as shown. The editor opens only if it is
     * not already open and no share is in progress, and it closes only if it is open.
     */
    @Override
    public void onGlobalLayout() {
        final int SOFT_KEYBOARD_HEIGHT = 150;
        int yDiff = contentView.getRootView().getHeight() - contentView.getHeight();
        boolean canShowKeyboard = yDiff > DensityUtil.dip2px(SOFT_KEYBOARD_HEIGHT);
        if (canShowKeyboard) {
            if (blurLayout.getBackground() == null && !shareWeiboClick) {
                openEditText();
            }
        } else {
            if (blurLayout.getBackground() != null) {
                closeEditText();
            }
        }

    }

    @Override
    public void onResume() {
        // Returning to the screen drops the keyboard, re-enables editor opening after a share, and
        // hides the end-of-play panel.
        hideSoftInput();
        shareWeiboClick = false;
        super.onResume();
        mPlayerView.onResume();
        rlPlayOver.setVisibility(View.GONE);
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayerView.onPause();
        TalkingDataSDK.onPause(this);

        // Stops the auto-next countdown so it cannot switch videos while the screen is paused.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * Some views are looked up in the inflated header and the rest through the activity. The
     * header is not yet attached to listView at this point, so the activity-level lookups resolve
     * against the activity's own layout.
     */
    private void findHeadViews() {
        tvTitle = (TextView) videoHeadView.findViewById(R.id.tv_title);
        tvCollect = (ImageView) findViewById(R.id.tv_collect);
        gridView = (BMMatchDetailGridView) videoHeadView.findViewById(R.id.grid_view);
        llRelateVideo = (LinearLayout) videoHeadView.findViewById(R.id.ll_relate_video);
        tvPvCount = (TextView) findViewById(R.id.tv_pv_count);
        adImage = (ImageView) videoHeadView.findViewById(R.id.ad_image);
        adLayout = videoHeadView.findViewById(R.id.ad_layout);
        adIcon = (ImageView) findViewById(R.id.ad_icon);
        titleShort = (TextView) findViewById(R.id.name);
        messageCount = (TextView) findViewById(R.id.tv_message);
        content = (TextView) videoHeadView.findViewById(R.id.tv_content);
        date = (TextView) findViewById(R.id.date);
        downImage = (ImageView) videoHeadView.findViewById(R.id.down);
        messageLayout = (LinearLayout) findViewById(R.id.ll_message);

        findViewById(R.id.tv_share).setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        downImage.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
    }


    /**
     * Reads the launch extras that identify the video and control sharing, title size and start
     * position. The share receiver is registered whether or not extras exist.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoId = bundle.getString("videoId");
            objType = bundle.getString("objType");
            objId = bundle.getString("objId");
            curItemGetType = bundle.getString("curItemGetType");
            curItemGetTypeId = bundle.getString("curItemGetTypeId");
            relationTeam = bundle.getInt("relationTeam");
            teamId = bundle.getString("teamId");
            liveVideo = bundle.getString("livevideo");
            showDownload = bundle.getInt("showDownload", 0);
            isMatchBestVideo = bundle.getBoolean("isMatchBestVideo", false);

            // The start position arrives as a string. Values above 1000 are reduced by 1000, so
            // "1500" becomes 500 and "800" stays 800.
            currentPosition = Integer.parseInt(bundle.getString("currentPosition"));
            if (currentPosition > 1000) {
                currentPosition = currentPosition - 1000;
            }
        }

        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("cn.solnoto.banma.SHARE_WEIBO");
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Looks up the player, the comment bar, the like button and the end-of-play panel from the
     * activity layout. Header views are found separately in findHeadViews.
     */
    private void findViews() {
        super.initWithoutRefresh();

        blurLayout = (ImageView) findViewById(R.id.blur_layout);
        mPlayerView = (VideoPlayerView) findViewById(R.id.video_play_view);
        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        comment = (EditText) findViewById(R.id.comment);
        commentBtn = (TextView) findViewById(R.id.comment_btn);
        tvOne = (TextView) findViewById(R.id.tv_one);
        tvLikeCount = (TextView) findViewById(R.id.tv_likeCount);
        llZan = (LinearLayout) findViewById(R.id.ll_zan);
        ivZan = (ImageView) findViewById(R.id.iv_zan);
        rlPlayOver = (RelativeLayout) findViewById(R.id.rl_play_over);
        tvReplay = (TextView) findViewById(R.id.tv_replay);
        tvSharePlay = (TextView) findViewById(R.id.tv_share_play);
        tvNextVideoInfo = (TextView) findViewById(R.id.tv_next_video_info);

    }

    /**
     * Styles the list, adds the header before the adapter is set (ListView requires headers first
     * on older platforms), wires the listeners and prepares the player.
     */
    private void initListener() {
        llZan.setOnClickListener(this);
        comment.setOnClickListener(this);


        listView.setBackgroundDrawable(null);
        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setClipToPadding(false);
        listView.setBackgroundResource(android.R.color.white);
        addHeadView();
        footview = new LoadMoreFooter(this);
        if (adapter == null) {
            adapter = new VideoDetailAdapter();
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        blurLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
        commentBtn.setOnClickListener(this);
        rlPlayOver.setOnClickListener(this);

        // While logged out, the comment box cannot take focus on touch, so a tap reaches onClick
        // and leads to login. afterLogin makes it focusable again.
        if (!isUserLogin()) {
            comment.setFocusableInTouchMode(false);
        }

        addContentGlobalLayoutListener();

        // A tap on a related video replaces the current ids and URL and then reloads the whole
        // page through refresh. refresh also runs when the guard fails, which reloads the current
        // video.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position <= relativeVideoList.size() && relativeVideoList.size() > 0) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    BMVideoModel relateVideo = relativeVideoList.get(position);
                    videoId = relateVideo.getVideoId();
                    objType = relateVideo.getObjType();
                    objId = relateVideo.getObjId();
                    url = relateVideo.getUrl();
                    url = ServerConfig.getSizedImageUrlMode1(url, 6);
                }
                refresh();
                TalkingDataSDK.onEvent(BMVideoDetailV2Activity.this, "videodetail_relation", null);
            }
        });

        // The player gets this activity as its completion listener, so playCompletion runs when a
        // video ends.
        mPlayerView.init().setCompletionListener(this).enableOrientation();
        if (!StringUtils.isEmpty(url)) {
            url = ServerConfig.getSizedImageUrlMode1(url, 6);
            mPlayerView.setVideoPath(url);
            mPlayerView.preparePlayVideo();
        }
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    /**
     * On a failed detail load the player is still prepared, and if the model came back it replaces
     * the related list with the model's related videos.
     */
    @Override
    public void showLoadVideoFailMsg(BMVideoDetailModel bmVideoDetailModel, boolean b) {
        stopRefresh();
        mPlayerView.preparePlayVideo();
        if (b) {
            relativeVideoList.clear();
        }
        if (bmVideoDetailModel != null) {
            relativeVideoList.clear();
            relativeVideoList.addAll(bmVideoDetailModel.getRelativeVideos());
        }
        showToast("加载数据失败");
    }

    @Override
    public void addVideos(BMVideoDetailModel bmVideoDetailModel, boolean b) {
        stopRefresh();
        setRelateVideoData(b, bmVideoDetailModel);
        video = bmVideoDetailModel.getVideo();
        teamId = video.getTeamId();
        alreadyBookmarked = bmVideoDetailModel.isAlreadyBookmarked();
        relationTeam = bmVideoDetailModel.getRelationTeam();
        alreadyLike = bmVideoDetailModel.isAlreadyLike();
        fillData(video, bmVideoDetailModel.getAds());


    }

    /**
     * Called after a like request succeeds. The first time, it reloads the avatars and shows the
     * model's count plus one (12 becomes 13) without changing the model. The "+1" label fades in
     * for 600 ms, holds for 200 ms and fades out for 600 ms while rising 40 px over 1400 ms, and
     * it is hidden once those 1400 ms have passed.
     */
    @Override
    public void setZanStatus() {
        dismissDialog();
        ivZan.setImageResource(R.drawable.content_bar_icon_like_red);
        if (!alreadyLike) {
            mVideoPesenter.loadVideoZanAvatar(videoId, objType, objId);
            alreadyLike = true;
            if (video != null) {
                tvLikeCount.setText(String.valueOf(video.getLikeCount() + 1));
            }
            tvOne.setVisibility(View.VISIBLE);
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(tvOne, "alpha", 0.1f, 1.0f);
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(tvOne, "alpha", 1.0f, 1.0f);
            ObjectAnimator oa3 = ObjectAnimator.ofFloat(tvOne, "alpha", 1.0f, 0.1f);
            ObjectAnimator oa4 = ObjectAnimator.ofFloat(tvOne, "translationY", 0f, -40f);
            oa1.setDuration(600);
            oa2.setDuration(200);
            oa3.setDuration(600);
            oa4.setDuration(1400);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(oa1, oa2, oa3);
            animatorSet.playTogether(oa1, oa4);
            animatorSet.start();
            oa4.start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvOne.setVisibility(View.INVISIBLE);
                }
            }, 1400);
            showToast("点赞成功~");
        } else {
            showToast("已经赞过了~");

        }
    }

    /**
     * Appends a page of comments. hasMore compares the list size with the server total, so with 45
     * total and 40 loaded the adapter still shows a loading row. Over-scroll is disabled only when
     * there are neither comments nor related videos.
     */
    @Override
    public void addVideoComments(BMVideoDetailModel bmVideoDetailModel, boolean needClear, boolean needScrollEnd) {
        isLoadingMore = false;

        if (needClear) {
            commentList.clear();
        }
        commentList.addAll(bmVideoDetailModel.getTopics());
        if (commentList.size() == 0 && relativeVideoList.size() == 0) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
            listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }
        pageDataCount = bmVideoDetailModel.getCount();
        setFootView(commentList, pageDataCount);
        hasMore = commentList.size() < pageDataCount;
        nextPageNum++;
        isEmpty = commentList.size() == 0;
        adapter.notifyDataSetChanged();

        // Position 1 is the first comment, because position 0 is the header. The 250 ms delay
        // gives the list time to lay out the new rows first.
        if (needScrollEnd) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (commentList.size() > 0) {
                        listView.setSelection(1);
                    }
                }
            }, 250);
        }

    }

    /**
     * On failure any comments in the returned model are still kept, and the next page is derived
     * from the model's page number, so page 2 leads to requesting page 3 next.
     */
    @Override
    public void showLoadCommentsFailMsg(BMVideoDetailModel bmVideoDetailModel, boolean b) {
        stopRefresh();
        isLoadingMore = false;

        if (b) {
            commentList.clear();
        }
        if (bmVideoDetailModel != null) {

            commentList.addAll(bmVideoDetailModel.getTopics());
            hasMore = commentList.size() < bmVideoDetailModel.getCount();
            nextPageNum = bmVideoDetailModel.getPageNum() + 1;
            isEmpty = commentList.size() == 0;
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void addLoadVideoZanAvatar(BMVideoDetailModel bmVideoDetailModel) {

    }

    /**
     * Called after a comment is published. It restarts at page 1, clears the list and scrolls to
     * the first comment so the new one can be seen.
     */
    @Override
    public void reLoadVideoComments() {
        nextPageNum = 1;
        mVideoPesenter.loadVideoComments(videoId, objType, objId, true, true, 1);
        dismissDialog();
    }

    /**
     * The local flag is inverted instead of re-read, and a local broadcast lets other screens
     * update their collection lists.
     */
    @Override
    public void setCollectMarkStatus() {
        dismissDialog();
        alreadyBookmarked = !alreadyBookmarked;
        showCollectStatusDrawable(alreadyBookmarked);
        localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma,MY_COLLECT_UPDATE"));

        if (alreadyBookmarked) {
            showToast("收藏成功~");
        } else {
            showToast("已取消收藏~");
        }
    }

    /**
     * After deleting one's own comment, the list restarts from page 1 and is cleared without
     * scrolling.
     */
    @Override
    public void setDeleteMyComment() {
        dismissDialog();
        nextPageNum = 1;
        mVideoPesenter.loadVideoComments(videoId, objType, objId, true, false, 1);
    }

    @Override
    public void confirmDeleteClick() {
        mVideoPesenter.deleteMyComment(deleteComment.getId());
    }

    @Override
    public void publishCommentErrorMsg(VolleyError volleyError) {
        onGetCacheFromError(volleyError);
        dismissDialog();
    }

    @Override
    public void afterLogin() {
        comment.setFocusableInTouchMode(true);
    }

    /**
     * Rows are either a single empty placeholder when isEmpty is set, or the comments plus one
     * trailing loading row while hasMore is set. For example, 20 comments with more to come give
     * 21 rows, and row 20 is LOADING.
     */
    public class VideoDetailAdapter extends PlaceholderBaseAdapter {
        private VideoDetailAdapter() {
        }

        @Override
        public int getCount() {
            if (isEmpty) {
                return 1;
            }
            return hasMore ? commentList.size() + 1 : commentList.size();
        }

        @Override
        public Object getItem(int i) {
            if (isEmpty) {
                return EMPTY;
            }
            if (i < commentList.size()) {
                return commentList.get(i);
            }
            return LOADING;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Comment rows reuse a recycled BMCommentReplyView when one is passed in. Binding the
         * loading row starts the next page fetch, so scrolling to the bottom pages in more
         * comments.
         */
        @Override
        public View getView(int i, View view, final ViewGroup viewGroup) {
            final View convertView = view;
            Object item = getItem(i);
            if (item instanceof BMHomeArticleModel) {
                BMCommentReplyView commentView = null;
                if (convertView instanceof BMCommentReplyView) {
                    commentView = (BMCommentReplyView) convertView;
                }
                if (commentView == null) {
                    commentView = new BMCommentReplyView(BMVideoDetailV2Activity.this);
                }
                // Each row gets its index and the server total alongside the comment model.
                commentView.setonUpView((BMHomeArticleModel) item, i, pageDataCount);
                commentView.setActionListener(onClickActionListener);
                commentView.setContentLongClickListener(onContentLongListener);
                return commentView;
            } else if (item == LOADING) {
                loadMorePage();
                return getLoadingView(viewGroup, convertView);
            } else if (item == EMPTY) {
                return new Space(BMVideoDetailV2Activity.this);
            }
            return null;
        }
    }

    /**
     * Each row's tag is a string that tells which part was tapped. Text before "ivAvatar" is
     * passed to the personal-center route. A "tvParentContent" tag is split on '|' and fields 1
     * and 3 become the reply nickname and parent id. Any other tag holds the comment index in
     * field 1. Any tap while logged out leads to login and pauses the player.
     */
    private View.OnClickListener onClickActionListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String data = (String) v.getTag();
            if (StringUtils.isEmpty(data)) {
                return;
            }
            if (isUserLogin()) {
                if (data.contains("ivAvatar")) {
                    data = data.split("ivAvatar")[0];
                    BMBaseRouter.BMPersonalCenterActivity(data, null, false);
                } else if (data.contains("tvParentContent")) {

                    String str[] = data.split("\\|");
                    showSoftInput(str[1], str[3]);

                } else {
                    String str[] = data.split("\\|");
                    int position = Integer.parseInt(str[1]);
                    if (commentList.size() > 0) {
                        if (position < commentList.size()) {
                            if (isUserLogin()) {
                                BMUser user = commentList.get(position).getUserInfo();
                                showSoftInput(AccountManager.getInstance().getRemarkName(user.getId(), user.getNickName()),
                                        commentList.get(position).getId());
                            } else {
                                gotoLogin();
                            }
                        }
                    }
                }
            } else {
                gotoLogin();
                mPlayerView.switchToPauseStatus();
            }
        }
    };

    // 长按他人评论内容时复制（去掉"昵称: "前缀）
    private View.OnLongClickListener onContentLongListener = new View.OnLongClickListener() {

        // The tag holds the author id in field 0 and the nickname in field 1. Only comments by
        // other users offer copying, and the "nickname: " prefix is stripped from the copied text.
        // It returns true only when the dialog is shown, so other long presses fall through.
        @Override
        public boolean onLongClick(View v) {
            String str[] = ((String) v.getTag()).split("\\|");
            if (isUserLogin()) {
                if (!AccountManager.getInstance().getUserValue().getId().equals(str[0])) {
                    final ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    String prefix = str[1] + ": ";
                    final String text = ((TextView) v).getText().toString().replace(prefix, "");
                    Dialog dialog = new AlertDialog.Builder(BMVideoDetailV2Activity.this).setTitle("确认复制")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cmb.setText(text);
                                    showToast("已复制到粘贴板");
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    return true;
                }
            } else {
                gotoLogin();
            }
            return false;
        }
    };

    /**
     * On confirmation it starts the delete request and at once broadcasts three update actions,
     * before the request has finished, so that team and video lists elsewhere refresh.
     */
    private void showDeleteVideoDialog() {
        Dialog dialog = new AlertDialog.Builder(this).setTitle("确认删除")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteBmVideo();
                        localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                        localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.LIVE_VIDEO_LIST_ADD"));
                        localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_VIDEO_LIST_UPDATE"));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sends a GET request with the session id and the three video ids. On success it returns
     * RESULT_OK to the caller and closes the screen, and on error it shows the error message.
     */
    private void deleteBmVideo() {
        showProgressDialog("删除中...");
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "DeleteBMVideo.json?");
        builder.append("passport=").append(AccountManager.getInstance().getSessionValue().getId());
        builder.append("&videoId=").append(videoId);
        builder.append("&objType=").append(objType);
        builder.append("&objId=").append(objId);

        RequestManager.getInstance().get(builder.toString(), Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dismissDialog();
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Team-video deletion, keyed by teamId and videoId. Unlike deleteBmVideo, it closes the screen
     * without setting a result.
     */
    private void deleteVideo() {
        showProgressDialog("删除中...");
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "DeleteBMTeamVideo.json?");
        builder.append("passport=").append(AccountManager.getInstance().getSessionValue().getId());
        builder.append("&teamId=").append(teamId);
        builder.append("&videoId=").append(videoId);
        RequestManager.getInstance().get(builder.toString(), Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dismissDialog();
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Posts the title currently shown in tvTitle for this video. Success needs no handling, and
     * only errors are shown.
     */
    private void updateBMVideo() {
        String updateUrl = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMVideo.json?";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("videoId", videoId);
        params.put("objType", objType);
        params.put("objId", objId);
        params.put("title", tvTitle.getText().toString());
        RequestManager.getInstance().post(updateUrl, params, Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Fetches only when more exist and no fetch is running. It stops once nextPageNum × 20 exceeds
     * the total by 40 or more. For example, with a total of 45, page 3 gives 60 − 45 = 15 and
     * loads, while page 5 gives 100 − 45 = 55 and does not.
     */
    private void loadMorePage() {
        if (hasMore && !isLoadingMore) {
            if ((nextPageNum * 20 - pageDataCount) < 40) {
                isLoadingMore = true;
                mVideoPesenter.loadVideoComments(videoId, objType, objId, false, false, nextPageNum);
            }
        }
    }

    /**
     * List positions include the header, so with one header a tap at position 3 means comment
     * index 2, and a tap on the header itself is ignored. A tapped comment opens a reply to its
     * author.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int clickPosition = position - listView.getHeaderViewsCount();
        if (clickPosition < 0) {
            return;
        }
        if (commentList.size() > 0) {
            if (clickPosition < commentList.size()) {
                if (isUserLogin()) {
                    BMUser user = commentList.get(clickPosition).getUserInfo();
                    showSoftInput(AccountManager.getInstance().getRemarkName(user.getId(), user.getNickName()),
                            commentList.get(clickPosition).getId());
                } else {
                    gotoLogin();
                    mPlayerView.switchToPauseStatus();
                }
            }
        }
    }

    /**
     * The long press is consumed for any comment row, but only the author of the comment gets the
     * delete dialog. deleteComment and deletePosition are kept for confirmDeleteClick.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (commentList.size() > 0) {
            deletePosition = position - listView.getHeaderViewsCount();
            if (deletePosition < 0 || deletePosition >= commentList.size()) {
                return false;
            }
            deleteComment = commentList.get(deletePosition);
            if (AccountManager.getInstance().getUserValue() != null && AccountManager.getInstance().getUserValue().getId().equals(deleteComment.getCreateUser())) {
                showDeleteDialog();
            }
            return true;
        }
        return false;
    }

    /**
     * The share link points to the H5 video page with the three ids and, when logged in, a sharer
     * id. With showDownload set to 1, the title becomes "title   Home vs Away", and if both scores
     * are non-negative "vs" is replaced with the score, for example "A 2:1 B". The subtitle is the
     * match name plus its round, or a fixed text when there is no match id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share || id == R.id.tv_share_play) {
            if (video == null) {
                return;
            }
            TalkingDataSDK.onEvent(BMVideoDetailV2Activity.this, "videodetail_share", null);
            String subTitle;
            String title;
            String imageUrl = ServerConfig.getSizedImageUrlMode1(video.getPoster(), 8);
            String path = "/index.html?redirect=video-detail&objType=" + objType + "&objId=" + objId + "&videoId=" + videoId;
            String url = ServerConfig.getInstance(this).getBMH5BaseUrl() + path;
            if (isUserLogin() && AccountManager.getInstance().getUserValue() != null) {
                url = url + "&sharer=" + AccountManager.getInstance().getUserValue().getId();
            }
            if (showDownload == 1) {
                title = tvTitle.getText() + "   " + video.getGame().getHomeTeamName() + " vs " + video.getGame().getAwayTeamName();
                if (video.getGame().getHomeScore() >= 0 && video.getGame().getAwayScore() >= 0) {
                    title = title.replace("vs", video.getGame().getHomeScore() + ":" + video.getGame().getAwayScore());
                }
                if (StringUtils.isEmpty(video.getGame().getMatchId())) {
                    subTitle = "比赛战况，点击查看";
                } else {
                    String round = BMGameUtil.getInstance().getMatchRound(video.getGame().getIsGroupGame(), video.getGame().getRound(), video.getGame().getKnockoutRoundCount(), video.getGame().getKnockoutRound());
                    subTitle = video.getGame().getMatchName() + round;
                }
            } else {
                title = video.getTitle();
                subTitle = StringUtils.isEmpty(video.getSubTitle()) ? "点击查看" : video.getSubTitle();
            }
            shareUtil.shareWithWeibo(title, subTitle, url, imageUrl, null, false, "match_short_video");
            // Sharing from the end-of-play panel stops the auto-next countdown and hides its text.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                tvNextVideoInfo.setVisibility(View.GONE);
            }
        } else if (id == R.id.tv_replay) {
            // Replay hides the panel, restarts the same video and cancels the pending auto-next.
            rlPlayOver.setVisibility(View.GONE);
            mPlayerView.start();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } else if (id == R.id.tv_collect) {
            TalkingDataSDK.onEvent(this, "videodetail_collect", null);
            if (isUserLogin()) {
                mVideoPesenter.loadCollect(videoId, objType, objId);
            } else {
                gotoLogin();
                mPlayerView.switchToPauseStatus();
            }
        } else if (id == R.id.comment_btn) {
            if (!StringUtils.isEmpty(comment.getText().toString())) {
                String url2 = ServerConfig.getInstance(this).getContentUrl() + "PublishBMVideoTopic.json?";
                Map<String, String> params2 = new HashMap<>();
                params2.put("passport", AccountManager.getInstance().getSessionValue().getId());
                params2.put("videoId", videoId);
                params2.put("objType", objType);
                params2.put("objId", objId);
                params2.put("content", comment.getText().toString());
                if (itemClick) {
                    params2.put("parentId", parentId);
                }
                mVideoPesenter.publishBMVideoTopic(url2, params2);
                comment.setText("");
                InputMethodManager imm = (InputMethodManager) comment.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
            }
        } else if (id == R.id.ll_message) {
            // Scrolls to the first comment, offset by the comment bar's height.
            listView.setSelectionFromTop(1, commentLayout.getHeight());
        } else if (id == R.id.down) {
            // Expanding removes the single-line limit and the ellipsis, and collapsing restores
            // both.
            if (contentShowAll) {
                downImage.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_black));
                contentShowAll = false;
                content.setSingleLine(false);
                content.setEllipsize(null);
            } else {
                downImage.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_black));
                contentShowAll = true;
                content.setSingleLine(true);
                content.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else if (id == R.id.ll_zan) {
            if (isUserLogin()) {
                mVideoPesenter.clickZan(videoId, objId, objType);
                TalkingDataSDK.onEvent(this, "videodetail_like", null);
            } else {
                gotoLogin();
                mPlayerView.switchToPauseStatus();
            }
        } else if (id == R.id.comment) {
            // A tap on the box while logged out leads to login. In every case, a tap on the box
            // sets the editor back to a plain comment instead of a reply.
            if (!isUserLogin()) {
                gotoLogin();
                mPlayerView.switchToPauseStatus();
            }
            if (homePress) {
                comment.requestFocus();
                addContentGlobalLayoutListener();
                homePress = false;
            }
            itemClick = false;
        } else if (id == R.id.ad_image) {
            DeepLinkRouter.openAd(this, (BMAdsModel) v.getTag());
        }
    }

    /**
     * In portrait, back releases the player and leaves. In landscape, the press goes to the player
     * instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPlayerView.onDestroy();
            super.onBackPressed();
        } else {
            mPlayerView.onBackPressed();
        }
    }

    /**
     * Landscape hides the comment bar and sizes the end-of-play panel to the full screen in
     * pixels. Portrait brings the bar back and sets the panel to 200 dp high. The player is told
     * about the change afterwards.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            commentLayout.setVisibility(View.INVISIBLE);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;         // 屏幕宽（像素）
            int height = dm.heightPixels;       // 屏幕高（像素）
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearParams.width = width;
            linearParams.height = height;
            rlPlayOver.setLayoutParams(linearParams);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            commentLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.height = DensityUtil.dip2px(200);
            rlPlayOver.setLayoutParams(linearParams);
        }

        super.onConfigurationChanged(newConfig);
        mPlayerView.configurationChanged(newConfig);

    }

    /**
     * The layout listener is removed while the keyboard is toggled, so the keyboard check cannot
     * open or close the editor before the reply nickname, parent id and reply flag are set. The
     * editor is then opened directly and the listener is added back.
     */
    private void showSoftInput(String nickName, String parentId) {
        removeContentGlobalLayoutListener();

        comment.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        replyNickName = nickName;
        this.parentId = parentId;
        itemClick = true;
        openEditText();
        addContentGlobalLayoutListener();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(blurLayout.getWindowToken(), 0);
    }

    /**
     * Opens the editor as three fixed lines and restores any draft saved under user id +
     * curItemGetType + curItemGetTypeId, placing the cursor at its end. A blurred screenshot sized
     * to the content height minus 50 dp becomes the overlay background, which also marks the
     * editor as open, and the video is paused.
     */
    private void openEditText() {
        if (isUserLogin()) {
            if (itemClick) {
                comment.setHint(" 回复 " + replyNickName);
            } else {
                comment.setHint(" 评论 ");
            }
            llZan.setVisibility(View.GONE);
            commentBtn.setVisibility(View.VISIBLE);
            comment.setGravity(Gravity.TOP | Gravity.LEFT);
            comment.setMinLines(3);
            comment.setMaxLines(3);
            String str = AppConfig.getInstance().getString(AccountManager.getInstance().getUserValue().getId() + curItemGetType + curItemGetTypeId);
            if (!StringUtils.isEmpty(str)) {
                comment.setText(str);
                comment.setSelection(str.length());
            }
            int height = contentView.getHeight() - DensityUtil.dip2px(50);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            blurLayout.setLayoutParams(layoutParams);
            blurLayout.setVisibility(View.VISIBLE);
            blurLayout.setBackgroundDrawable(new BitmapDrawable(ScreenshotUtils.blurScreenshot(this, 0.125f, height, 2, false)));

            mPlayerView.switchToPauseStatus();
            TalkingDataSDK.onEvent(this, "videodetail_comment", null);
        } else {
            gotoLogin();
            mPlayerView.switchToPauseStatus();
        }
    }

    /**
     * Restores the one-line comment bar. Unless homePress is set, the current text is saved as the
     * draft for this user and item (empty after a send). The overlay background is cleared so the
     * layout check sees the editor as closed.
     */
    private void closeEditText() {
        llZan.setVisibility(View.VISIBLE);
        commentBtn.setVisibility(View.GONE);
        comment.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        if (!homePress) {
            if (AccountManager.getInstance().getUserValue() != null && !StringUtils.isEmpty(AccountManager.getInstance().getUserValue().getId())) {
                AppConfig.getInstance().putString(AccountManager.getInstance().getUserValue().getId() + curItemGetType + curItemGetTypeId, comment.getText().toString());
            }
        }
        comment.setMinLines(1);
        // Limiting the box to its current line count keeps it from growing back to the three lines
        // used while editing.
        comment.setMaxLines(comment.getLineCount());
        blurLayout.setVisibility(View.GONE);
        blurLayout.setBackgroundDrawable(null);

        comment.setHint(" 评论 ");
        comment.setText("");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Restarts everything for the current ids: the end-of-play panel is hidden, the detail and
     * avatars are reloaded, and comments restart at page 1 with the list cleared.
     */
    @Override
    public void refresh() {
        nextPageNum = 1;
        rlPlayOver.setVisibility(View.GONE);
        mVideoPesenter.loadVideoDetail(videoId, objType, objId, true, isUserLogin());
        mVideoPesenter.loadVideoZanAvatar(videoId, objType, objId);
        mVideoPesenter.loadVideoComments(videoId, objType, objId, true, false, nextPageNum);
    }

    private void showCollectStatusDrawable(boolean bookmarked) {
        if (bookmarked) {
            Drawable drawable = getResources().getDrawable(R.drawable.video_collect_press);
            // Bounds are set to the drawable's own minimum size before it is shown in the collect
            // button.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCollect.setImageDrawable(drawable);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.video_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCollect.setImageDrawable(drawable);
        }
    }

    /**
     * Binds the loaded video to the header and the player. The date is shown only for the "short"
     * type, and only the first ad is shown, with the ad model kept as the image's tag for its
     * click.
     */
    private void fillData(final BMVideoModel video, List<BMAdsModel> adsModels) {
        if (!StringUtils.isEmpty(video.getAdIcon())) {
            ImageLoader2.loadSizedImage(this, ServerConfig.getSizedImageUrlMode1(video.getAdIcon(), 7), adIcon, 50);
            adIcon.setVisibility(View.VISIBLE);
        } else {
            adIcon.setVisibility(View.GONE);
        }
        titleShort.setText(video.getTitleShort());
        if (video.getType().equals("short")) {
            date.setVisibility(View.VISIBLE);
        } else {
            date.setVisibility(View.GONE);
        }
        String dateText = DateUtils2.formatDate(DateUtils2.parseIsoTime(video.getCreateDate()), "MM月dd日");
        date.setText(dateText);
        messageCount.setText(video.getCommentCount() + "");

        if (!StringUtils.isEmpty(video.getSummary())) {
            downImage.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            content.setText(video.getSummary());
            // After the summary lays out once, its full single-line text width is compared with
            // the view width to decide whether the expand arrow is needed. For example, text 900
            // px wide in a 600 px view shows the arrow. The listener then removes itself.
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Paint paint = content.getPaint();
                    paint.setTextSize(content.getTextSize());
                    int measuredWidth = (int) paint.measureText(video.getSummary());
                    if (measuredWidth > content.getWidth()) {
                        downImage.setVisibility(View.VISIBLE);
                    } else {
                        downImage.setVisibility(View.GONE);
                    }
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            downImage.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
        }

        if (adsModels.size() > 0) {
            adLayout.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(adsModels.get(0).getPoster(), 0), adImage);
            adImage.setTag(adsModels.get(0));
            adImage.setVisibility(View.VISIBLE);
            adImage.setOnClickListener(this);
        } else {
            adLayout.setVisibility(View.GONE);
            adImage.setVisibility(View.GONE);
        }
        // A URL already set by a related-video switch is kept, and only otherwise is it taken from
        // the model.
        if (StringUtils.isEmpty(url)) {
            url = ServerConfig.getSizedImageUrlMode1(video.getUrl(), 6);
        }
        mPlayerView.setVisibility(View.VISIBLE);


        // The start offset is applied once and then cleared, so refreshes and later videos play
        // from the start.
        mPlayerView.preparePlayVideo();
        mPlayerView.setTitle(video.getTitle()).setVideoPath(url);
        mPlayerView.seekTo(currentPosition);
        currentPosition = 0;

        showCollectStatusDrawable(alreadyBookmarked);
        if (!StringUtils.isEmpty(video.getTitleLong())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(video.getTitleLong());

            if (!StringUtils.isEmpty(liveVideo)) {
                tvTitle.setTextSize(14);
            }
        } else if (!StringUtils.isEmpty(video.getTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(video.getTitle());
            if (!StringUtils.isEmpty(liveVideo)) {
                tvTitle.setTextSize(14);
            }
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        tvLikeCount.setText(String.valueOf(video.getLikeCount()));
        tvPvCount.setVisibility(View.VISIBLE);
        // Counts above 9999 are shown in units of 10,000 with one decimal place. For example,
        // 12345 becomes 1.2345, which rounds to 12 tenths and displays as "1.2万次播放", while 9999
        // shows as "9999次播放".
        if (video.getPvCount() > 9999) {
            tvPvCount.setText((((float) Math.round(video.getPvCount() / 10000.0f * 10.0f)) / 10.0f) + "万次播放");
        } else {
            tvPvCount.setText(video.getPvCount() + "次播放");
        }
        if (relativeVideoList.size() == 0) {
            llRelateVideo.setVisibility(View.GONE);
        } else {
            llRelateVideo.setVisibility(View.VISIBLE);
        }

        comment.setHint("  评论 ");
        if (alreadyLike) {
            ivZan.setImageResource(R.drawable.content_bar_icon_like_red);
        } else {
            ivZan.setImageResource(R.drawable.content_bar_icon_like);
        }
    }

    /**
     * The grid adapter and its styling are created once and then handed the updated list on later
     * loads. The grid is hidden when there are no related videos.
     */
    private void setRelateVideoData(boolean needClear, BMVideoDetailModel bmContentDetailModel) {
        if (needClear) {
            relativeVideoList.clear();
        }
        relativeVideoList.addAll(bmContentDetailModel.getRelativeVideos());
        if (relativeVideoList.size() != 0) {
            gridView.setVisibility(View.VISIBLE);
            if (relateVideoAdapter == null) {
                relateVideoAdapter = new MyRelateVideoAdapterV2();
                gridView.setBackgroundDrawable(null);
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setClipToPadding(false);
                gridView.setBackgroundResource(android.R.color.white);
                gridView.setAdapter(relateVideoAdapter);
            }
            relateVideoAdapter.setRelativeVideoList(relativeVideoList);
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the end-of-play panel with replay and share buttons. When related videos exist, it
     * shows the next-video text and starts the countdown to play the first of them.
     */
    @Override
    public void playCompletion(int url) {
        rlPlayOver.setVisibility(View.VISIBLE);
        tvReplay.setOnClickListener(this);
        tvSharePlay.setOnClickListener(this);
        if (relativeVideoList != null && relativeVideoList.size() > 0) {
            tvNextVideoInfo.setVisibility(View.VISIBLE);
            preparePlayNextVideo();
        } else {
            tvNextVideoInfo.setVisibility(View.GONE);
        }
    }

    private void preparePlayNextVideo() {
        // Runs for 5300 ms with ticks every 1000 ms, and the label shows the whole seconds left,
        // so the first tick reads 5. Each completion creates a new timer, and the field keeps only
        // the latest one for cancelling.
        countDownTimer = new CountDownTimer(5300, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                BMVideoModel nextVideo = relativeVideoList.get(0);
                tvNextVideoInfo.setText(Html.fromHtml("<font color=#CC3232> " + millisUntilFinished / 1000 + "</font>秒后播放 " + nextVideo.getName()));
            }

            @Override
            public void onFinish() {
                rlPlayOver.setVisibility(View.GONE);
                playNextVideo();
            }
        };
        countDownTimer.start();
    }

    /**
     * Switches the current ids and URL to the first related video, if any, and reloads the page,
     * which loads and plays the new video through addVideos and fillData.
     */
    private void playNextVideo() {
        if (relativeVideoList != null && relativeVideoList.size() > 0) {
            BMVideoModel relateVideo = relativeVideoList.get(0);
            videoId = relateVideo.getVideoId();
            objType = relateVideo.getObjType();
            objId = relateVideo.getObjId();
            url = relateVideo.getUrl();
            url = ServerConfig.getSizedImageUrlMode1(url, 6);
            rlPlayOver.setVisibility(View.GONE);
        }
        refresh();
    }
}
