/*
 * Shows one video's detail page: a player at the top, a list header with title, stats, like
 * avatars, related videos and an ad image, and a paged comment list with a comment bar at the
 * bottom. The presenter does the loading and calls back through the view methods here (addVideos,
 * addLoadVideoZanAvatar, addVideoComments and the status and failure callbacks). Those callbacks
 * update shared fields such as videoId, objType, objId, url, mVideo, commentList and
 * relativeVideoList. Switching to a related or next video only rewrites those identifier fields
 * and url and then calls refresh, so every request and the player follow whatever the fields hold
 * at that moment. A global layout listener detects the soft keyboard and swaps the bar into a
 * multi-line editor over a screenshot overlay, and a native express ad is placed over the player
 * and hidden once its callbacks report an end.
 */
package cn.solnoto.banma.activity.home;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.game.util.BMGameUtil;
import cn.solnoto.banma.activity.home.BMpresenter.VideoPresenter;
import cn.solnoto.banma.activity.home.BMpresenter.VideoPresenterIml;
import cn.solnoto.banma.activity.home.BMview.VVideoView;
import cn.solnoto.banma.activity.home.adaptor.MyRelateVideoAdapter;
import cn.solnoto.banma.activity.home.model.BMVideoDetailModel;
import cn.solnoto.banma.activity.home.view.BMCommentReplyView;
import cn.solnoto.banma.activity.home.view.VideoPlayerView;
import cn.solnoto.banma.activity.match.view.BMMatchDetailGridView;
import cn.solnoto.banma.bmdownload.model.BMDownloadVideo;
import cn.solnoto.banma.bmdownload.util.BMDownloadHelper;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMAdsModel;
import cn.solnoto.bmbase.model.BMHomeArticleModel;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.BMVideoModel;
import cn.solnoto.bmbase.widget.CircleImageView;
import cn.solnoto.bmbase.widget.LoadMoreFooter;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.RequestManager;
import app.net.ServerConfig;
import common.DimenUtil;
import app.common.DrawableFactory;
import common.EmptyUtil;
import app.common.StoragePaths;
import app.util.AccountManager;
import app.util.AppConfig;
import app.util.BMBaseRouter;
import app.util.ClickHelper;
import app.util.DateUtils2;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;
import app.util.ImageUploadUtil;
import app.util.MatchShareUrlUtil;
import app.util.PermissionHelper;
import app.util.ScreenshotUtils;
import util.ToastUtil;

import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One object plays several roles: the presenter's view (VVideoView), the click and long-click
 * handler for the list and header, the keyboard-detecting layout listener, the player's completion
 * listener and the ad SDK listener. All of these callbacks read and write the same fields declared
 * below.
 */
public class BMVideoDetailActivity extends BMRefreshListActivity implements VVideoView, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ViewTreeObserver.OnGlobalLayoutListener, VideoPlayerView.CompletionListener, NativeExpressAD.NativeExpressADListener {
    /**
     * Request code for the title-edit screen opened from edit_match_name; onActivityResult checks
     * it before applying the returned title to the header, the model and the server.
     */
    private static final int NICKNAME_REQUEST_CODE = 1;
    /**
     * Related videos from the last detail load. The header grid shows them, and after playback
     * ends the autoplay countdown and playNextVideo always take element 0.
     */
    List<BMVideoModel> relativeVideoList = new ArrayList();
    /**
     * Comments loaded so far across pages. Refresh loads clear it and page loads append to it; the
     * adapter, the item click and long-click handlers and the comment view's tag handler all index
     * into it.
     */
    List<BMHomeArticleModel> commentList = new ArrayList();
    /**
     * Set by a long press on the user's own comment and read later by confirmDeleteClick, so that
     * call depends on a long press having happened first.
     */
    private BMHomeArticleModel deleteComment;
    private VideoPresenter mVideoPesenter;
    private String objType;
    private String objId;
    /**
     * Set when the share broadcast arrives and reset in onResume; while true, onGlobalLayout does
     * not open the comment editor even if a height change looks like the keyboard.
     */
    private boolean shareWeiboClick;

    private TextView tvTitle;
    private ImageView ivVideoClock;
    private TextView tvVideoTime;
    private LinearLayout llShareCollect;
    private TextView tvZanCount;
    private TextView tvCollect;
    private LinearLayout llZanCount;
    private LinearLayout llAvatar;
    private TextView tvSubtitle;
    private BMMatchDetailGridView gridView;
    private LinearLayout llRelateVideo;
    private View headViewLine;
    private TextView tvCommentCount;
    private LinearLayout llAllComment;
    private TextView tvPvCount;
    private TextView tvAuthor;
    private MyRelateVideoAdapter relateVideoAdapter;
    private ImageView adImage;
    private TextView tvDownload;
    private TextView tvDelete;
    private View adLayout;

    private String videoId;
    private LinearLayout videoHeadView;
    private ImageView blurLayout;
    private EditText comment;
    private TextView commentBtn;
    /**
     * True while the user is replying to a specific comment: openEditText shows a reply hint and
     * the publish request adds parentId. A plain tap on the comment box sets it back to false.
     */
    private boolean itemClick;
    private int deletePosition;
    private VideoDetailAdapter adapter;

    private LocalBroadcastHelper localBroadcastManager;
    private BMShareUtil shareUtil;
    /**
     * Registered in initBundle and unregistered in onDestroy. On the file-insert action it opens
     * the download list only when the broadcast URL contains the current video's URL.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("cn.solnoto.banma.SHARE_WEIBO")) {
                shareWeiboClick = true;
            } else if (action.equals("SKY_ACTION_FILE_INSERT")) {
                String url = intent.getStringExtra("url");
                // Relies on mVideo having been set by addVideos; the check skips empty URLs from
                // the broadcast.
                if (!EmptyUtil.isEmpty(url) && url.contains(mVideo.getUrl())) {
                    BMBaseRouter.BMVideoDownloadActivity();
                }
            }
        }
    };
    /**
     * Number of like avatars that fit in llAvatar, computed in onWindowFocusChanged; it stays 0
     * until that first runs, in which case no avatars are drawn.
     */
    private int avatarShowCount;
    private TextView tvOne;
    private TextView tvLikeCount;
    private RelativeLayout rlPlayOver;
    private TextView tvReplay;

    /**
     * Sized play URL of the current video. fillData derives it from the loaded model only while it
     * is empty, so code that switches videos sets it before refresh, otherwise the previous URL
     * would keep playing.
     */
    private String url;
    private LinearLayout llZan;
    private ImageView ivZan;
    private String teamId;
    private boolean alreadyLike;
    private boolean alreadyBookmarked;
    private CountDownTimer countDownTimer;
    private BMVideoModel mVideo;
    private TextView tvSharePlay;
    private String liveVideo;
    private BMDownloadVideo mDownloadVideo;
    private int relationTeam;
    private String curItemGetType;
    private String curItemGetTypeId;
    /**
     * Total comment count reported by the server; it starts at 100 before the first page arrives
     * and feeds hasMore, the footer, the header count and loadMorePage.
     */
    private int pageDataCount = 100;
    /**
     * One-based page number of the next comment request; refresh paths reset it to 1 and each
     * successful page load moves it forward.
     */
    private int nextPageNum = 1;
    /**
     * hasMore and isEmpty together decide how many rows the adapter reports and whether a loading
     * or placeholder row appears.
     */
    private boolean hasMore;
    private boolean homePress;
    private boolean isEmpty;
    private RelativeLayout commentLayout;
    private VideoPlayerView mPlayerView;
    private String replyNickName;
    private String parentId;
    private TextView tvNextVideoInfo;
    /**
     * When 1, the share title is built from the linked game's team names and score instead of the
     * video's own title.
     */
    private int showDownload = 0;
    private TextView editMatchName;

    private boolean isMatchBestVideo;
    private boolean mTopVideo;

    private FrameLayout mGDTAdBgView;
    private ImageView mGDTAdBack;
    private NativeExpressAD mGDTAd;
    private NativeExpressADView mGDTAdView;

    private RelativeLayout videoBottomView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        shareUtil = new BMShareUtil(this);
        mVideoPesenter = new VideoPresenterIml(this);
        // Order matters: the bundle supplies the ids the delayed loads use, findViews fills the
        // fields that initListener attaches listeners to, and initListener also inflates the
        // header that gridView comes from.
        initBundle();
        findViews();
        initListener();
        // First loads wait 200 ms and pass isRefresh false, requesting details, like avatars and
        // comment page 1 with the ids read from the bundle.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoPesenter.loadVideoDetail(videoId, objType, objId, false, isUserLogin());
                mVideoPesenter.loadVideoZanAvatar(videoId, objType, objId);
                mVideoPesenter.loadVideoComments(videoId, objType, objId, false, false, nextPageNum);
            }
        }, 200);
        // The rl_video view is hidden at start; nothing else in this class changes its visibility.
        videoBottomView.setVisibility(View.GONE);
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every id stays null and the requests above are made with null ids.
        if (bundle != null) {
            mTopVideo = bundle.getBoolean("topVideo", false);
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
        }

        // The receiver listens for the share action and the file-insert action; onDestroy undoes
        // this registration.
        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        IntentFilter intentFilters = new IntentFilter("cn.solnoto.banma.SHARE_WEIBO");
        intentFilters.addAction("SKY_ACTION_FILE_INSERT");
        localBroadcastManager.registerReceiver(mReceiver, intentFilters);
    }

    private void findViews() {
        // The base list setup runs before this activity's own views are looked up, and
        // initListener later uses the base class's listView, footview and contentView.
        super.initWithoutRefresh();
        blurLayout = (ImageView) findViewById(R.id.blur_layout);
        videoBottomView = (RelativeLayout) findViewById(R.id.rl_video);
        mPlayerView = (VideoPlayerView) findViewById(R.id.video_play_view);
        rlPlayOver = (RelativeLayout) findViewById(R.id.rl_play_over);
        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        comment = (EditText) findViewById(R.id.comment);
        commentBtn = (TextView) findViewById(R.id.comment_btn);
        tvOne = (TextView) findViewById(R.id.tv_one);
        tvLikeCount = (TextView) findViewById(R.id.tv_likeCount);
        llZan = (LinearLayout) findViewById(R.id.ll_zan);
        ivZan = (ImageView) findViewById(R.id.iv_zan);
        tvReplay = (TextView) findViewById(R.id.tv_replay);
        tvSharePlay = (TextView) findViewById(R.id.tv_share_play);
        tvNextVideoInfo = (TextView) findViewById(R.id.tv_next_video_info);
    }

    private void initListener() {
        llZan.setOnClickListener(this);
        comment.setOnClickListener(this);
        // Plain list look: no divider, a transparent selector, no clipping to padding and a white
        // background.
        listView.setBackgroundDrawable(null);
        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(0));
        listView.setClipToPadding(false);
        listView.setBackgroundResource(android.R.color.white);
        // The header goes in before setAdapter, which older ListView versions require.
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
                onHideSoftKeyBoard(blurLayout);
            }
        });
        commentBtn.setOnClickListener(this);
        rlPlayOver.setOnClickListener(this);
        // Logged-out users cannot focus the comment box by touch, so a tap reaches onClick and
        // goes to login instead; afterLogin makes it focusable again.
        if (!isUserLogin()) {
            comment.setFocusableInTouchMode(false);
        }
        //软键盘监听
        addContentGlobalLayoutListener();
        // Picking a related video rewrites the current ids and url, stops any autoplay countdown
        // and reloads everything through refresh. refresh runs even when the guard fails, in which
        // case the current video is simply reloaded.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position <= relativeVideoList.size() && relativeVideoList.size() > 0) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    BMVideoModel videoModel = relativeVideoList.get(position);
                    videoId = videoModel.getVideoId();
                    objType = videoModel.getObjType();
                    objId = videoModel.getObjId();
                    url = videoModel.getUrl();
                    // Same sizing call with mode 6 used for every play URL, so fillData sees a
                    // non-empty url and keeps it.
                    url = ServerConfig.getSizedImageUrlMode1(url, 6);
                }
                refresh();
                TalkingDataSDK.onEvent(BMVideoDetailActivity.this, "videodetail_relation", null);
            }
        });
        // The player is set up with this activity as completion listener, so playCompletion drives
        // the replay and next-video overlay.
        mPlayerView.init().setCompletionListener(this).enableOrientation();
        // Runs only when url already holds a value at this point.
        if (!EmptyUtil.isEmpty(url)) {
            url = ServerConfig.getSizedImageUrlMode1(url, 6);
            mPlayerView.setVideoPath(url);
            mPlayerView.preparePlayVideo();
        }
        mPlayerView.setNeedCheckAd(true);
        // The ad is sized to screen width at a 0.5625 ratio (9:16): on a 1080 px wide screen it
        // asks for 1080 by 607, since 607.5 is truncated by the int cast. One ad is requested.
        mGDTAd = new NativeExpressAD(this, new ADSize(DimenUtil.getScreenWidth(), (int) (DimenUtil.getScreenWidth() * 0.5625f)), "YOUR_GDT_POS_ID", this);
        mGDTAd.loadAD(1);
    }

    private void addHeadView() {
        videoHeadView = (LinearLayout) getLayoutInflater().inflate(R.layout.video_detail_head_view, null);
        findHeadViews();
        listView.addHeaderView(videoHeadView);
    }

    private void findHeadViews() {
        tvTitle = (TextView) videoHeadView.findViewById(R.id.tv_title);
        ivVideoClock = (ImageView) videoHeadView.findViewById(R.id.iv_video_clock);
        tvVideoTime = (TextView) videoHeadView.findViewById(R.id.tv_video_time);
        llShareCollect = (LinearLayout) videoHeadView.findViewById(R.id.ll_share_collect);
        tvCollect = (TextView) videoHeadView.findViewById(R.id.tv_collect);
        tvSubtitle = (TextView) videoHeadView.findViewById(R.id.tv_subtitle_name);
        gridView = (BMMatchDetailGridView) videoHeadView.findViewById(R.id.grid_view);
        llRelateVideo = (LinearLayout) videoHeadView.findViewById(R.id.ll_relate_video);
        headViewLine = (View) videoHeadView.findViewById(R.id.head_view_line);
        tvCommentCount = (TextView) videoHeadView.findViewById(R.id.tv_comment_count);
        llAllComment = (LinearLayout) videoHeadView.findViewById(R.id.ll_all_comment);
        tvPvCount = (TextView) videoHeadView.findViewById(R.id.tv_pv_count);
        tvAuthor = (TextView) videoHeadView.findViewById(R.id.tv_author);
        adImage = (ImageView) videoHeadView.findViewById(R.id.ad_image);
        adLayout = (View) videoHeadView.findViewById(R.id.ad_layout);
        tvDownload = (TextView) videoHeadView.findViewById(R.id.tv_download);
        tvDelete = (TextView) videoHeadView.findViewById(R.id.tv_delete);
        llAvatar = (LinearLayout) videoHeadView.findViewById(R.id.ll_avatar);
        tvZanCount = (TextView) videoHeadView.findViewById(R.id.tv_zan_count);
        llZanCount = (LinearLayout) videoHeadView.findViewById(R.id.ll_zan_count);
        editMatchName = (TextView) videoHeadView.findViewById(R.id.edit_match_name);
        videoHeadView.findViewById(R.id.tv_share).setOnClickListener(this);
        tvDownload.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        editMatchName.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the current resource configuration rather than newConfig; both describe the new
        // orientation when this callback runs.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            commentLayout.setVisibility(View.INVISIBLE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // In landscape the play-over overlay is sized to the full display in pixels and the
            // comment bar is hidden but keeps its space.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.width = widthPixels;
            layoutParams.height = heightPixels;
            rlPlayOver.setLayoutParams(layoutParams);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            commentLayout.setVisibility(View.VISIBLE);
            // In portrait the overlay goes back to a fixed 200 dp height and the comment bar is
            // shown again.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = DimenUtil.dpToPx(200);
            rlPlayOver.setLayoutParams(layoutParams);
        }
        super.onConfigurationChanged(newConfig);
        // The player is told last, after the overlay has already been resized.
        mPlayerView.configurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // In portrait the player is destroyed and the activity closes; in landscape the back press
        // goes to the player instead, and the activity stays open.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPlayerView.onDestroy();
            super.onBackPressed();
        } else {
            mPlayerView.onBackPressed();
        }
    }

    @Override
    public void refresh() {
        // Resets paging and hides the end-of-play overlay, then reloads details, avatars and
        // comment page 1 with isRefresh true so old lists are cleared when results arrive.
        nextPageNum = 1;
        rlPlayOver.setVisibility(View.GONE);
        mVideoPesenter.loadVideoDetail(videoId, objType, objId, true, isUserLogin());
        mVideoPesenter.loadVideoZanAvatar(videoId, objType, objId);
        mVideoPesenter.loadVideoComments(videoId, objType, objId, true, false, nextPageNum);
    }

    @Override
    public void reLoadVideoComments() {
        nextPageNum = 1;
        mVideoPesenter.loadVideoComments(videoId, objType, objId, true, true, nextPageNum);
        dismissDialog();
    }

    @Override
    public void setDeleteMyComment() {
        dismissDialog();
        nextPageNum = 1;
        mVideoPesenter.loadVideoComments(videoId, objType, objId, true, false, nextPageNum);
    }

    @Override
    public void confirmDeleteClick() {
        // Uses the comment kept by onItemLongClick; that long press is the only place
        // deleteComment is assigned.
        mVideoPesenter.deleteMyComment(deleteComment.getId());
    }

    @Override
    public void setZanStatus() {
        dismissDialog();
        ivZan.setImageResource(R.drawable.content_bar_icon_like_red);
        if (!alreadyLike) {
            mVideoPesenter.loadVideoZanAvatar(videoId, objType, objId);
            alreadyLike = true;
            if (mVideo != null) {
                String likeCount = String.valueOf(mVideo.getLikeCount() + 1);
                tvLikeCount.setText(likeCount);
            }
            tvOne.setVisibility(View.VISIBLE);
            // Fades tvOne in over 600 ms, holds 200 ms and fades out over 600 ms, 1400 ms in all,
            // while it rises 40 px over the same 1400 ms.
            ObjectAnimator anim0 = ObjectAnimator.ofFloat(tvOne, "alpha", 0.1f, 1f);
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(tvOne, "alpha", 1f, 1f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(tvOne, "alpha", 1f, 0.1f);
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(tvOne, "translationY", 0f, -40f);
            anim0.setDuration(600);
            anim1.setDuration(200);
            anim2.setDuration(600);
            anim3.setDuration(1400);
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(anim0, anim1, anim2);
            set.playTogether(anim0, anim3);
            set.start();
            anim3.start();
            // Hides tvOne once the 1400 ms animation has run, so it does not stay over the like
            // button.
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

    @Override
    public void showLoadCommentsFailMsg(BMVideoDetailModel data, boolean isRefresh) {
        stopRefresh();
        if (isRefresh) {
            commentList.clear();
        }
        if (data != null) {
            commentList.addAll(data.getTopics());
            hasMore = commentList.size() < data.getCount();
            nextPageNum = data.getPageNum() + 1;
            isEmpty = commentList.size() == 0;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCollectMarkStatus() {
        dismissDialog();
        // The server call toggles the bookmark, so the local flag flips to match and the icon, the
        // broadcast and the toast follow the new state.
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
     * Puts the pressed or normal collect icon above the text. setCompoundDrawables uses the
     * drawable's bounds as they are, so the bounds are set to the intrinsic minimum size first.
     */
    private void showCollectStatusDrawable(boolean isCollect) {
        if (isCollect) {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.video_collect_press);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvCollect.setCompoundDrawables(null, drawableLeft, null, null);
        } else {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.video_collect);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvCollect.setCompoundDrawables(null, drawableLeft, null, null);
        }
    }

    @Override
    public void showLoadVideoFailMsg(BMVideoDetailModel data, boolean isRefresh) {
        stopRefresh();
        mPlayerView.preparePlayVideo();
        if (isRefresh) {
            relativeVideoList.clear();
        }
        if (data != null) {
            relativeVideoList.clear();
            relativeVideoList.addAll(data.getRelativeVideos());
        }
        showToast("加载数据失败");
    }

    /**
     * A refresh clears the old list before appending. The grid adapter is created and styled only
     * once, and later loads just hand it the same list again.
     */
    private void setRelateVideoData(boolean isRefresh, BMVideoDetailModel data) {
        if (isRefresh) {
            relativeVideoList.clear();
        }
        relativeVideoList.addAll(data.getRelativeVideos());
        // An empty list hides the grid; fillData separately hides the whole related-video section
        // by the same test.
        if (relativeVideoList.size() == 0) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            if (relateVideoAdapter == null) {
                relateVideoAdapter = new MyRelateVideoAdapter();
                gridView.setBackgroundDrawable(null);
                gridView.setSelector(new ColorDrawable(0));
                gridView.setClipToPadding(false);
                gridView.setBackgroundResource(android.R.color.white);
                gridView.setAdapter(relateVideoAdapter);
            }
            relateVideoAdapter.setRelativeVideoList(relativeVideoList);
        }
    }

    /**
     * Sends the current header title to the server after an edit. A successful response is ignored
     * and an error only shows its message.
     */
    private void updateBMVideo() {
        String url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMVideo.json?";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("videoId", videoId);
        params.put("objType", objType);
        params.put("objId", objId);
        params.put("title", tvTitle.getText().toString());
        RequestManager.getInstance().post(url, params, Object.class, new Response.Listener() {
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
     * Ids travel as query parameters of a GET. On success the activity returns RESULT_OK and
     * closes; on failure it stays open and shows the error.
     */
    private void deleteBmVideo() {
        showProgressDialog("删除中...");
        StringBuilder url = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).append("DeleteBMVideo.json?");
        url.append("passport=").append(AccountManager.getInstance().getSessionValue().getId()).append("&videoId=").append(videoId)
                .append("&objType=").append(objType).append("&objId=").append(objId);
        RequestManager.getInstance().get(url.toString(), Object.class, new Response.Listener() {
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
     * Shows only the first ad, keeping the model in the view's tag for the click handler, or hides
     * the ad area when the list is empty.
     */
    private void fillData(BMVideoModel data, List<BMAdsModel> adsModels) {
        if (adsModels.size() > 0) {
            adLayout.setVisibility(View.VISIBLE);
            ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(adsModels.get(0).getPoster(), 0), adImage);
            adImage.setTag(adsModels.get(0));
            adImage.setVisibility(View.VISIBLE);
            adImage.setOnClickListener(this);
        } else {
            adLayout.setVisibility(View.GONE);
            adImage.setVisibility(View.GONE);
        }
        // The URL is derived from the model only when nothing set it earlier, so a video chosen
        // from the grid or by autoplay keeps the URL set before refresh.
        if (EmptyUtil.isEmpty(url)) {
            url = data.getUrl();
            url = ServerConfig.getSizedImageUrlMode1(url, 6);
        }
        if (isUserLogin()) {
            // For a logged-in user, delete shows when relationTeam is above 80 or the user created
            // the video, e.g. 90 shows it and 50 shows it only for the creator. Best-of-match
            // videos always show it. Logged-out users keep the layout default.
            if (relationTeam <= 80 && !AccountManager.getInstance().getUserValue().getId().equals(data.getCreateUser())) {
                tvDelete.setVisibility(View.GONE);
            } else {
                tvDelete.setVisibility(View.VISIBLE);
            }
            if (isMatchBestVideo) {
                tvDelete.setVisibility(View.VISIBLE);
            }
        }
        mPlayerView.setVisibility(View.VISIBLE);
        mPlayerView.preparePlayVideo();
        // The title and path are set right after the player is prepared, always from the url
        // field.
        mPlayerView.setTitle(data.getTitle()).setVideoPath(url);
        showCollectStatusDrawable(alreadyBookmarked);
        if (EmptyUtil.isEmpty(data.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            if (!EmptyUtil.isEmpty(liveVideo)) {
                tvTitle.setTextSize(14);
            }
            tvTitle.setText(data.getTitle());
        }
        tvLikeCount.setText(String.valueOf(data.getLikeCount()));
        String dateTime = data.getCreateDate();
        String formatTime = DateUtils2.formatIsoTimeOmitYear(dateTime, "yyyy-MM-dd");
        tvVideoTime.setText(formatTime);
        // Prefers the summary over the subtitle, and hides the line only when both are empty.
        if (EmptyUtil.isEmpty(data.getSubTitle()) && EmptyUtil.isEmpty(data.getSummary())) {
            tvSubtitle.setVisibility(View.GONE);
        } else {
            tvSubtitle.setVisibility(View.VISIBLE);
            String subtitle = !EmptyUtil.isEmpty(data.getSummary()) ? data.getSummary() : data.getSubTitle();
            tvSubtitle.setText(subtitle);
        }
        if (!EmptyUtil.isEmpty(data.getAuthor())) {
            tvAuthor.setVisibility(View.VISIBLE);
            tvAuthor.setText("by  " + data.getAuthor());
        } else {
            tvAuthor.setVisibility(View.GONE);
        }
        tvPvCount.setVisibility(View.VISIBLE);
        // Counts above 9999 are shown in units of ten thousand with one decimal: 123456 / 10000 =
        // 12.3456, times 10 rounds to 123, divided by 10 gives 12.3 with the 万 suffix.
        if (data.getPvCount() > 9999) {
            float pvCount = ((float) data.getPvCount()) / 10000;
            String finalCount = (float) Math.round(pvCount * 10) / 10 + "万";
            tvPvCount.setText(finalCount);
        } else {
            String pvCount = data.getPvCount() + "";
            tvPvCount.setText(pvCount);
        }
        // relativeVideoList was filled by setRelateVideoData just before this call in addVideos,
        // so the section follows the fresh list.
        if (relativeVideoList.size() == 0) {
            llRelateVideo.setVisibility(View.GONE);
        } else {
            llRelateVideo.setVisibility(View.VISIBLE);
        }
        headViewLine.setVisibility(View.VISIBLE);
        ivVideoClock.setVisibility(View.VISIBLE);
        llShareCollect.setVisibility(View.VISIBLE);
        llAllComment.setVisibility(View.VISIBLE);
        comment.setHint("  评论 ");
        tvCommentCount.setText(String.valueOf(data.getCommentCount()));
        // The like icon follows the alreadyLike flag that addVideos set before calling here.
        if (alreadyLike) {
            ivZan.setImageResource(R.drawable.content_bar_icon_like_red);
        } else {
            ivZan.setImageResource(R.drawable.content_bar_icon_like);
        }
    }

    /**
     * Logs a download for the current video; both the response and any error are ignored. It needs
     * mVideo to be loaded.
     */
    private void addDLog() {
        StringBuilder url = new StringBuilder(ServerConfig.getDefault().getContentUrl());
        url.append("AddVideoDownloadLog.json?")
                .append("videoObjId=")
                .append(mVideo.getId());
        RequestManager.getInstance().get(url.toString(), Object.class, new Response.Listener() {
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
        int id = v.getId();
        // A tap on the comment box sends logged-out users to login and pauses playback; the flow
        // continues either way, and itemClick is cleared so the next post is a top-level comment.
        if (id == R.id.comment) {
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
        } else if (id == R.id.tv_download) {
            // The download log is sent before the permission check, so it is logged even if
            // permission is then refused.
            addDLog();
            PermissionHelper.getInstance().requestPermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void agreePermission() {
                    ImageUploadUtil.createImageDirs();
                    // Any nonzero status is treated as already queued and opens the download list.
                    // mDownloadVideo comes from setDownloadIconShow.
                    int downloadStatus = BMDownloadHelper.checkDownloadTask(mDownloadVideo);
                    if (downloadStatus != 0) {
                        showToast("视频已在下载列表中");
                        gotoDownloadActivity();
                        return;
                    }
                    if (ClickHelper.isNetworkAvailable(BMVideoDetailActivity.this)) {
                        // The button is marked as downloaded as soon as a network is present,
                        // before the mobile-data dialog is answered.
                        tvDownload.setText("已下载");
                        tvDownload.setTextColor(getResources().getColor(R.color.text_color_gray));
                        Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_download_already);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        tvDownload.setCompoundDrawables(null, drawableLeft, null, null);
                        // On Wi-Fi the task is added at once; on other networks a dialog asks
                        // first, and cancelling only closes the dialog.
                        if (ClickHelper.isWifiConnected(BMVideoDetailActivity.this)) {
                            BMDownloadHelper.addDownload(mDownloadVideo);
                            ToastUtil.show("正在创建下载任务");
                        } else {
                            new AlertDialog.Builder(BMVideoDetailActivity.this)
                                    .setTitle("当前为非WIFI状态")
                                    .setMessage("是否继续下载")
                                    .setPositiveButton("继续", (dialog, which) -> {
                                        BMDownloadHelper.addDownload(mDownloadVideo);
                                        ToastUtil.show("正在创建下载任务");
                                    })
                                    .setNegativeButton("取消", (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .create()
                                    .show();
                        }
                    } else {
                        showToast("网络不给力，请检测网络");
                    }
                }

                @Override
                public void disagreePermission() {
                    PermissionHelper.getInstance().showPermissionTip("\n在设置>应用>斑马邦>权限中开启，以正常使用该功能。");
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (id == R.id.tv_share || id == R.id.tv_share_play) {
            TalkingDataSDK.onEvent(this, "videodetail_share", null);
            // Non-game videos share an H5 link carrying the ids, plus the sharer's id when logged
            // in; game videos use the top-video or normal match share link.
            String shareImageUrl = ServerConfig.getSizedImageUrlMode1(mVideo.getPoster(), 8);
            String shareUrl;
            if (!"bm_game".equals(objType)) {
                shareUrl = ServerConfig.getInstance(this).getBMH5BaseUrl() + "/index.html?redirect=video-detail&objType=" + objType + "&objId=" + objId + "&videoId=" + videoId;
                if (isUserLogin()) {
                    shareUrl += "&sharer=" + AccountManager.getInstance().getUserValue().getId();
                }
            } else {
                if (mTopVideo) {
                    shareUrl = MatchShareUrlUtil.buildTopVideoShareUrl(videoId, objId);
                } else {
                    shareUrl = MatchShareUrlUtil.buildVideoShareUrl(videoId, objType, objId);
                }
            }
            String shareTittle;
            String shareSubTittle;
            // With showDownload 1 the title joins the header title with the team names, and the
            // score replaces "vs" when both scores are zero or more, e.g. scores 2 and 1 give
            // "Title   A 2:1 B". The subtitle is the match name plus round when a match id exists.
            if (showDownload == 1) {
                shareTittle = tvTitle.getText() + "   " + mVideo.getGame().getHomeTeamName() + " vs " + mVideo.getGame().getAwayTeamName();
                if (mVideo.getGame().getHomeScore() >= 0 && mVideo.getGame().getAwayScore() >= 0) {
                    shareTittle = shareTittle.replace("vs", mVideo.getGame().getHomeScore() + ":" + mVideo.getGame().getAwayScore());
                }
                if (EmptyUtil.isEmpty(mVideo.getGame().getMatchId())) {
                    shareSubTittle = "比赛战况，点击查看";
                } else {
                    String round = BMGameUtil.getInstance().getMatchRound(mVideo.getGame().getIsGroupGame(),
                            mVideo.getGame().getRound(),
                            mVideo.getGame().getKnockoutRoundCount(),
                            mVideo.getGame().getKnockoutRound());
                    shareSubTittle = mVideo.getGame().getMatchName() + round;
                }
            } else {
                shareTittle = mVideo.getTitle();
                shareSubTittle = EmptyUtil.isEmpty(mVideo.getSubTitle()) ? "点击查看" : mVideo.getSubTitle();
            }
            shareUtil.shareWithWeibo(shareTittle, shareSubTittle, shareUrl, shareImageUrl, null, false, "match_short_video");
            // Sharing from the end-of-play overlay also stops the autoplay countdown and hides its
            // text.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                tvNextVideoInfo.setVisibility(View.GONE);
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
            // Posting needs non-empty text; a reply adds parentId from the comment chosen in
            // showSoftInput.
            if (!EmptyUtil.isEmpty(comment.getText().toString())) {
                String url = ServerConfig.getInstance(this).getContentUrl()
                        + "PublishBMVideoTopic.json?";
                Map<String, String> params = new HashMap<String, String>();
                params.put("passport", AccountManager.getInstance().getSessionValue().getId());
                params.put("videoId", videoId);
                params.put("objType", objType);
                params.put("objId", objId);
                params.put("content", comment.getText().toString());
                if (itemClick) {
                    params.put("parentId", parentId);
                }
                mVideoPesenter.publishBMVideoTopic(url, params);
                // The text is cleared before the keyboard hides, so closeEditText, which runs when
                // the keyboard goes, saves an empty draft and the posted text is not restored
                // later.
                comment.setText("");
                InputMethodManager inputManager = (InputMethodManager) comment.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(comment.getWindowToken(), 0);
            }
        } else if (id == R.id.ll_zan) {
            if (isUserLogin()) {
                mVideoPesenter.clickZan(videoId, objId, objType);
                TalkingDataSDK.onEvent(BMVideoDetailActivity.this, "videodetail_like", null);
            } else {
                gotoLogin();
                mPlayerView.switchToPauseStatus();
            }
        } else if (id == R.id.ad_image) {
            // The tag holds the ad model stored by fillData.
            BMAdsModel adsModels = (BMAdsModel) v.getTag();
            DeepLinkRouter.openAdLink(this, adsModels);
        } else if (id == R.id.tv_delete) {
            showDeleteVideoDialog();
        } else if (id == R.id.tv_replay) {
            // Replays from the overlay and stops the countdown so autoplay does not switch videos
            // afterwards.
            rlPlayOver.setVisibility(View.GONE);
            mPlayerView.start();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } else if (id == R.id.edit_match_name) {
            // Opens the input screen with the current title; the result returns through
            // onActivityResult with NICKNAME_REQUEST_CODE.
            BMBaseRouter.BMInputMessageActivityForResult(null, "修改标题", tvTitle.getText().toString(), null, null, 0, 0, 0, 0, 0, true, false, false, false, NICKNAME_REQUEST_CODE);
        }
    }


    private void showDeleteVideoDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("确认删除")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The update broadcasts go out right after the delete request is sent,
                        // before its response arrives.
                        deleteBmVideo();
                        localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                        localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.LIVE_VIDEO_LIST_ADD"));
                        localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_VIDEO_LIST_UPDATE"));
                    }
                }).setNegativeButton("取消", null).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    public void addVideos(BMVideoDetailModel data, boolean isRefresh) {
        stopRefresh();
        setRelateVideoData(isRefresh, data);
        mVideo = data.getVideo();
        teamId = mVideo.getTeamId();
        alreadyBookmarked = data.isAlreadyBookmarked();
        relationTeam = data.getRelationTeam();
        alreadyLike = data.isAlreadyLike();
        if (data.getUpdateNameFlag() == 1) {
            editMatchName.setVisibility(View.VISIBLE);
        } else {
            editMatchName.setVisibility(View.GONE);
        }
        fillData(mVideo, data.getAds());
        setDownloadIconShow();
    }

    /**
     * Builds a download record for the current video and picks the icon from its status: 0 and 1
     * show the plain "download" label, any other status shows "downloaded". The record is kept for
     * the download click. Nothing happens before mVideo is loaded.
     */
    private void setDownloadIconShow() {
        if (mVideo == null) {
            return;
        }
        BMDownloadVideo video = new BMDownloadVideo();
        video.url = ServerConfig.getSizedImageUrlMode1(mVideo.getUrl(), 6);
        video.title = BMDownloadHelper.getGoodVideoFileTitle(mVideo.getTitle());
        // Output path is the camera directory plus a file name built from the cleaned title with
        // an mp4 extension.
        video.outputPath = StoragePaths.cameraDir + BMDownloadHelper.getFileNameByUrl(video.title, "mp4");
        video.poster = mVideo.getPoster();
        video.videoId = mVideo.getVideoId();
        video.duration = mVideo.getDuration();
        int downloadStatus = BMDownloadHelper.checkDownloadTask(video);
        if (downloadStatus == 1 || downloadStatus == 0) {
            tvDownload.setText("下载");
            tvDownload.setTextColor(getResources().getColor(R.color.text_color_dark));
            Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_download);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvDownload.setCompoundDrawables(null, drawableLeft, null, null);
        } else {
            tvDownload.setText("已下载");
            tvDownload.setTextColor(getResources().getColor(R.color.text_color_gray));
            Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_download_already);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvDownload.setCompoundDrawables(null, drawableLeft, null, null);
        }
        mDownloadVideo = video;
    }

    private void gotoDownloadActivity() {
        BMBaseRouter.BMVideoDownloadActivity();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    @Override
    public void publishCommentErrorMsg(VolleyError error) {
        onGetCacheFromError(error);
        dismissDialog();
    }

    @Override
    public void addLoadVideoZanAvatar(BMVideoDetailModel data) {
        List<BMUser> users = data.getUsers();
        if (users.size() > 0) {
            llZanCount.setVisibility(View.VISIBLE);
            llAvatar.removeAllViews();
            // At most avatarShowCount avatars are drawn, e.g. 7 users with room for 4 show 4,
            // followed by a "more" icon.
            int showCount = users.size() > avatarShowCount ? avatarShowCount : users.size();
            for (int i = 0; i < showCount; i++) {
                CircleImageView userAvatar = new CircleImageView(this);
                BMUser user = users.get(i);
                ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(user.getProfileThumb(), 2),
                        userAvatar);
                // Each avatar is 27 dp wide plus a 5 dp left margin, 32 dp in all, the unit
                // onWindowFocusChanged divides by.
                llAvatar.addView(userAvatar, DimenUtil.dpToPx(27), DimenUtil.dpToPx(27));
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) userAvatar.getLayoutParams();
                layoutParams.setMargins(DimenUtil.dpToPx(5), 0, 0, 0);
                userAvatar.setLayoutParams(layoutParams);
                userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own user, so a tap opens that user's personal
                        // page.
                        BMBaseRouter.BMPersonalCenterActivity(user.getId(), null, false);
                    }
                });
            }
            if (users.size() > avatarShowCount) {
                ImageView more = new ImageView(this);
                more.setImageResource(R.drawable.vertical_icon_more);
                llAvatar.addView(more);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) more.getLayoutParams();
                lp.setMargins(DimenUtil.dpToPx(5), 0, 0, 0);
                more.setLayoutParams(lp);
            }
            // The count shown is the server total, not the number of avatars drawn.
            tvZanCount.setText(data.getCount() + "");
        } else {
            llZanCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void addVideoComments(BMVideoDetailModel data, boolean isRefresh, boolean isRefreshBtn) {
        // A refresh clears the list first; other loads append the page. Overscroll is turned off
        // when both comments and related videos are empty.
        if (isRefresh) {
            commentList.clear();
        }
        commentList.addAll(data.getTopics());
        if (commentList.size() == 0 && relativeVideoList.size() == 0) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
            listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }
        // The server total becomes pageDataCount, which sets the footer, the header count and
        // hasMore, e.g. 20 loaded of 45 keeps hasMore true.
        pageDataCount = data.getCount();
        setFootView(commentList, pageDataCount);
        if (tvCommentCount != null) {
            tvCommentCount.setText(String.valueOf(pageDataCount));
        }
        hasMore = commentList.size() < pageDataCount;
        // Unlike the failure path, the next page is counted locally, from 1 to 2 after the first
        // page.
        nextPageNum++;
        isEmpty = commentList.size() == 0;
        adapter.notifyDataSetChanged();
        if (isRefreshBtn) {
            // After a post-triggered reload, waits 250 ms for the list to update, then selects
            // position 1, just past the first header, when there are comments.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (commentList.size() > 0)
                        listView.setSelection(1);
                }
            }, 250);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows, so subtracting the header count gives the comment
        // index; with one header, position 1 is comment 0. Taps on headers return early.
        int realPosition = position - listView.getHeaderViewsCount();
        if (realPosition < 0)
            return;
        if (commentList.size() > 0 && realPosition < commentList.size()) {
            if (isUserLogin()) {
                BMUser user = commentList.get(realPosition).getUserInfo();
                // The reply hint uses the user's remark name if one exists, and the comment's id
                // becomes parentId.
                showSoftInput(AccountManager.getInstance().getRemarkName(user.getId(), user.getNickName()), commentList.get(realPosition).getId());
            } else {
                gotoLogin();
                mPlayerView.switchToPauseStatus();
            }
        }
    }

    private void showSoftInput(String replyNickName, String parentId) {
        // The layout listener is removed while the reply state is set and the editor opened
        // directly, then added back so later keyboard changes are tracked.
        removeContentGlobalLayoutListener();
        comment.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        this.replyNickName = replyNickName;
        this.parentId = parentId;
        itemClick = true;
        openEditText();
        addContentGlobalLayoutListener();
    }

    /**
     * Removing before adding keeps the listener registered at most once, however often this is
     * called.
     */
    private void addContentGlobalLayoutListener() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void removeContentGlobalLayoutListener() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions that map into commentList count. Any valid comment row consumes the long
        // press, but only the author's own comment opens the delete dialog, and it is stored for
        // confirmDeleteClick.
        if (commentList.size() > 0) {
            deletePosition = position - listView.getHeaderViewsCount();
            if (deletePosition < 0 || deletePosition >= commentList.size())
                return false;
            deleteComment = commentList.get(deletePosition);
            if (AccountManager.getInstance().getUserValue() != null && AccountManager.getInstance().getUserValue().getId().equals(deleteComment.getCreateUser())) {
                showDeleteDialog();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        // Hides the keyboard, re-allows the editor after sharing, resumes the player and rechecks
        // the download status, e.g. after returning from the download list.
        onHideSoftKeyBoard(blurLayout);
        shareWeiboClick = false;
        super.onResume();
        mPlayerView.onResume();
        setDownloadIconShow();
        // Hides any end-of-play overlay left from before the pause; onPause already cancelled its
        // countdown.
        rlPlayOver.setVisibility(View.GONE);
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayerView.onPause();
        TalkingDataSDK.onPause(this);
        // Cancelling here stops autoplay from switching videos while the activity is in the
        // background.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    public void onGlobalLayout() {
        // 根视图与内容视图高度差超过150dp时视为软键盘已弹出
        if (contentView.getRootView().getHeight() - contentView.getHeight() > DimenUtil.dpToPx(150)) {
            // The overlay background doubles as the open flag: a height gap above 150 dp (450 px
            // at density 3) with no background opens the editor, and a smaller gap with a
            // background closes it. This keeps repeated layout passes from reopening or reclosing
            // it.
            if (blurLayout.getBackground() == null) {
                if (!shareWeiboClick)
                    openEditText();
            }
        } else {
            if (blurLayout.getBackground() != null) {
                closeEditText();
            }
        }
    }

    // 打开评论框 替换背景图
    private void openEditText() {
        // Logged in, it turns the bar into a three-line editor, restores the draft saved for this
        // user and item, covers the content with a screenshot overlay and pauses the player.
        // Logged out, it goes to login instead.
        if (isUserLogin()) {
            if (itemClick) {
                comment.setHint(" 回复 " + replyNickName);
            } else {
                comment.setHint(" 评论 ");
            }
            llZan.setVisibility(View.GONE);
            commentBtn.setVisibility(View.VISIBLE);
            comment.setGravity(Gravity.LEFT | Gravity.TOP);
            comment.setMinLines(3);
            comment.setMaxLines(3);
            // Draft key is the user id joined with curItemGetType and curItemGetTypeId, the same
            // key closeEditText writes.
            String comment_content = AppConfig.getInstance().getString(
                    AccountManager.getInstance().getUserValue().getId() + curItemGetType + curItemGetTypeId);
            if (!EmptyUtil.isEmpty(comment_content)) {
                comment.setText(comment_content);
                comment.setSelection(comment_content.length());
            }
            // The overlay is the content height minus 50 dp, e.g. 1800 px minus 150 px at density
            // 3 gives 1650 px; the screenshot is captured at that height and set as its
            // background.
            int blurHeight = contentView.getHeight() - DimenUtil.dpToPx(50);
            RelativeLayout.LayoutParams blurLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    blurHeight);
            blurLayout.setLayoutParams(blurLayoutParams);
            blurLayout.setBackgroundDrawable(
                    new BitmapDrawable(ScreenshotUtils.captureActivity(BMVideoDetailActivity.this, 0.125f, blurHeight, 2, false)));
            blurLayout.setVisibility(View.VISIBLE);

            mPlayerView.switchToPauseStatus();
            TalkingDataSDK.onEvent(this, "videodetail_comment", null);
        } else {
            gotoLogin();
            mPlayerView.switchToPauseStatus();
        }
    }

    // 关闭评论框 背景图变为null
    private void closeEditText() {
        // Restores the one-line bar, saves the current text as the draft unless homePress is set
        // and a user id exists, then clears the overlay background so onGlobalLayout sees the
        // editor as closed.
        llZan.setVisibility(View.VISIBLE);
        commentBtn.setVisibility(View.GONE);
        comment.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (!homePress) {
            if (AccountManager.getInstance().getUserValue() != null
                    && !EmptyUtil.isEmpty(AccountManager.getInstance().getUserValue().getId())) {
                AppConfig.getInstance().putString(
                        AccountManager.getInstance().getUserValue().getId() + curItemGetType + curItemGetTypeId,
                        comment.getText().toString());
            }
        }
        comment.setMinLines(1);
        // Max lines is set from the current line count before the text is cleared below.
        comment.setMaxLines(comment.getLineCount());
        blurLayout.setVisibility(View.GONE);
        blurLayout.setBackgroundDrawable(null);
        comment.setHint(" 评论 ");
        comment.setText("");
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each avatar takes 32 dp, and one slot is left for the "more" icon: a 300 px row at 96 px
        // per slot gives 3 - 1 = 2 avatars.
        avatarShowCount = (llAvatar.getWidth() / DimenUtil.dpToPx(32)) - 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == NICKNAME_REQUEST_CODE) {
            // Only the title-edit result is handled: the header and model take the new title, the
            // caller gets RESULT_OK, and the server is updated.
            String message = data.getStringExtra("message");
            tvTitle.setText(message);
            mVideo.setTitle(message);
            setResult(Activity.RESULT_OK);
            updateBMVideo();
        }

    }

    /**
     * Adapter over commentList whose row count depends on isEmpty and hasMore, with placeholder
     * rows for empty and loading.
     */
    public class VideoDetailAdapter extends PlaceholderBaseAdapter {
        private VideoDetailAdapter() {
        }

        @Override
        public int getCount() {
            // Empty shows one blank row; otherwise one extra loading row is added while more pages
            // exist, e.g. 20 comments with hasMore gives 21 rows.
            if (isEmpty) {
                return 1;
            } else {
                return hasMore ? commentList.size() + 1 : commentList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (isEmpty) {
                return PlaceholderBaseAdapter.EMPTY;
            } else {
                // Positions past the loaded comments map to the loading placeholder.
                if (position < commentList.size()) {
                    return commentList.get(position);
                }
                return PlaceholderBaseAdapter.LOADING;
            }
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object itemObj = getItem(position);
            if (itemObj instanceof BMHomeArticleModel) {
                BMCommentReplyView commentReplyView = null;
                BMHomeArticleModel commentModel = (BMHomeArticleModel) itemObj;
                // Reuses convertView only when it is already a comment view; placeholder rows
                // always get new views.
                if (convertView instanceof BMCommentReplyView) {
                    commentReplyView = (BMCommentReplyView) convertView;
                }
                if (commentReplyView == null) {
                    commentReplyView = new BMCommentReplyView(BMVideoDetailActivity.this);
                }
                // The row gets its position and the server total, and shares the two listeners
                // declared below.
                commentReplyView.setonUpView(commentModel, position, pageDataCount);
                commentReplyView.setActionListener(onClickActionListener);
                commentReplyView.setContentLongClickListener(onContentLongListener);
                return commentReplyView;
            } else if (itemObj == PlaceholderBaseAdapter.LOADING) {
                // Drawing the loading row is what asks for the next page, with loadMorePage
                // limiting how far ahead that goes.
                loadMorePage();
                return getLoadingView(parent, convertView);
            } else if (itemObj == PlaceholderBaseAdapter.EMPTY) {
                return new Space(BMVideoDetailActivity.this);
            }
            return null;
        }

    }

    private void loadMorePage() {
        // Requests the next page only while more exist and nextPageNum times 20 minus the total is
        // under 40: with 45 comments, page 3 gives 60 - 45 = 15 and loads, page 5 gives 100 - 45 =
        // 55 and does not.
        if (hasMore && (nextPageNum * 20 - pageDataCount < 40)) {
            mVideoPesenter.loadVideoComments(videoId, objType, objId, false, false, nextPageNum);
        }

    }

    /**
     * 评论跳转个人中心点击事件
     */
    private View.OnClickListener onClickActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag says which part was tapped: one containing "ivAvatar" opens the profile
            // whose id comes before that marker; "tvParentContent" splits on "|" and replies with
            // field 1 as the name and field 3 as parentId. Any other tag reads field 1 as a
            // comment index and replies to that comment. Logged-out taps go to login.
            String positionInfo = (String) v.getTag();
            if (!EmptyUtil.isEmpty(positionInfo)) {
                if (isUserLogin()) {
                    if (positionInfo.contains("ivAvatar")) {
                        BMBaseRouter.BMPersonalCenterActivity(positionInfo.split("ivAvatar")[0], null, false);
                    } else if (positionInfo.contains("tvParentContent")) {
                        String[] id = positionInfo.split("\\|");
                        showSoftInput(id[1], id[3]);
                    } else {
                        String[] idStr = positionInfo.split("\\|");
                        int id = Integer.parseInt(idStr[1]);
                        if (commentList.size() > 0 && id < commentList.size()) {
                            if (isUserLogin()) {
                                BMUser bmUser = commentList.get(id).getUserInfo();
                                showSoftInput(AccountManager.getInstance().getRemarkName(bmUser.getId(), bmUser.getNickName())
                                        , commentList.get(id).getId());
                            } else {
                                gotoLogin();
                            }
                        }
                    }
                } else {
                    gotoLogin();
                    mPlayerView.switchToPauseStatus();
                }
            }
        }
    };

    /**
     * 评论长按
     */
    private View.OnLongClickListener onContentLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The tag splits on "|" into author id and nickname. For others' comments it offers to
            // copy the text with the "nickname: " prefix removed and consumes the press; the
            // user's own comments fall through to false. Logged-out users go to login.
            String tagStr = (String) v.getTag();
            final String[] tag = tagStr.split("\\|");
            if (isUserLogin()) {
                String userId = AccountManager.getInstance().getUserValue().getId();
                if (!userId.equals(tag[0])) {
                    final ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    String removeNickName = tag[1] + ": ";
                    final String copyText = ((TextView) v).getText().toString().replace(removeNickName, "");
                    AlertDialog alertDialog = new AlertDialog.Builder(BMVideoDetailActivity.this)
                            .setTitle("确认复制")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cmb.setText(copyText);
                                    showToast("已复制到粘贴板");
                                }
                            }).setNegativeButton("取消", null).create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                    return true;
                }
            } else {
                gotoLogin();
            }
            return false;
        }
    };

    @Override
    public void afterLogin() {
        // Makes the comment box focusable by touch again after the logged-out setup in
        // initListener.
        comment.setFocusableInTouchMode(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and the broadcast receiver registered in initBundle, and destroys
        // the ad view if one was loaded.
        mPlayerView.onDestroy();
        localBroadcastManager.unregisterReceiver(mReceiver);
        if (mGDTAdView != null) {
            mGDTAdView.destroy();
        }
        mGDTAd = null;
    }


    @Override
    public void playCompletion(int postion) {
        // Shows the replay and share overlay; with related videos available it also starts the
        // countdown to the first one.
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
        // Total 5300 ms with 1000 ms ticks, so the first tick shows 5300 / 1000 = 5 seconds and
        // later ticks count down. When the timer finishes, the overlay hides and the next video
        // plays.
        countDownTimer = new CountDownTimer(5300, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                BMVideoModel model = relativeVideoList.get(0);
                tvNextVideoInfo.setText(
                        Html.fromHtml("<font color=#CC3232> " + (millisUntilFinished / 1000) + "</font>秒后播放 " + model.getName())
                );
            }

            @Override
            public void onFinish() {
                rlPlayOver.setVisibility(View.GONE);
                playNextVideo();
            }
        }.start();
    }

    private void playNextVideo() {
        // Takes the first related video's ids and sized URL, then refresh reloads everything for
        // it. With no related videos, refresh just reloads the current one.
        if (relativeVideoList != null && relativeVideoList.size() > 0) {
            BMVideoModel model = relativeVideoList.get(0);
            videoId = model.getVideoId();
            objType = model.getObjType();
            objId = model.getObjId();
            url = model.getUrl();
            url = ServerConfig.getSizedImageUrlMode1(url, 6);
            rlPlayOver.setVisibility(View.GONE);
        }
        refresh();
    }

    @Override
    public void onNoAD(AdError adError) {
        setAdFinished();
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Only the first ad view is used, and only when the list is non-empty. Its video
        // completion, error and page-close callbacks all end the ad.
        if (list == null || list.size() <= 0) return;
        mGDTAdView = list.get(0);
        mGDTAdView.setMediaListener(new NativeExpressMediaListener() {
            @Override
            public void onVideoInit(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoLoading(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

            }

            @Override
            public void onVideoStart(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoPause(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                ToastUtil.show("视频结束!");
                setAdFinished();
            }

            @Override
            public void onVideoCached(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                setAdFinished();
            }

            @Override
            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                setAdFinished();
            }
        });
        // The ad sits in a gray frame added to the player's parent at full width, then it is
        // rendered.
        mGDTAdBgView = new FrameLayout(this);
        mGDTAdBgView.setBackgroundColor(0xfff2f2f2);
        mGDTAdBgView.addView(mGDTAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup parentView = (ViewGroup) mPlayerView.getParent();
        parentView.addView(mGDTAdBgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mGDTAdView.render();
        // A 50 dp back button with 10 dp padding sits on the ad's top-left and acts like the
        // system back key.
        mGDTAdBack = new ImageView(this);
        int imageSize = DimenUtil.dpToPx(10);
        mGDTAdBack.setPadding(imageSize, imageSize, imageSize, imageSize);
        mGDTAdBack.setImageResource(R.drawable.bm_ad_back);
        mGDTAdBack.setBackground(DrawableFactory.createTransparentPressState());
        mGDTAdBgView.addView(mGDTAdBack, new FrameLayout.LayoutParams(DimenUtil.dpToPx(50), DimenUtil.dpToPx(50)));
        mGDTAdBack.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        setAdFinished();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        setAdFinished();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        setAdFinished();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Broadcasts that the ad is done and hides the frame and ad view if they exist; several
     * callbacks can call this, and hiding again has no further effect.
     */
    public final void setAdFinished() {
        LocalBroadcastHelper.getInstance(this).sendBroadcast(new Intent("cn.solnoto.banma.LIVE_AD_FINISHIED"));
        if (mGDTAdBgView != null) {
            mGDTAdBgView.setVisibility(View.GONE);
        }
        if (mGDTAdView != null) {
            mGDTAdView.setVisibility(View.GONE);
        }
    }
}
