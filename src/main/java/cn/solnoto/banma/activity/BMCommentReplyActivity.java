/*
 * Shows one comment (a topic) on an article with its paged replies, and lets the user reply, like,
 * copy, report or delete. findViews reads the topic id from the intent, init builds the header and
 * list and starts getReplyData, whose first page fills the header from the returned topic and
 * article while later pages only append replies. onGlobalLayout treats a large gap between root
 * and content height as an open keyboard: openEditText then expands the box over a screenshot, and
 * on close the draft is saved per user, article and topic. The reply target fields must be set by
 * showSoftInput before the send button posts them.
 */
package cn.solnoto.banma.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnoto.banma.activity.home.model.BMReplyList;
import cn.solnoto.banma.activity.home.view.BMCommentReplyView;
import cn.solnoto.banma.activity.home.view.BMImageView;
import cn.solnoto.banma.activity.match.view.BMMatchDetailGridView;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Article;
import cn.solnoto.bmbase.model.Topic;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;
import cn.solnoto.bmbase.widget.LoadMoreFooter;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AppConfig;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import app.util.ScreenshotUtils;
import app.common.DensityUtil;
import app.common.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论回复列表页面
 */

public class BMCommentReplyActivity extends BMRefreshListActivity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Last toast shown by toast(); it is cancelled before the next one so quick messages replace
     * each other instead of queueing.
     */
    private Toast toast;
    /**
     * flContentView is watched for layout changes to detect the keyboard; rlContentView is moved
     * by the title animation.
     */
    private View flContentView, rlContentView;
    private LoadMoreFooter footview;
    private EditText comment;
    private RelativeLayout commentLayout;
    private ImageView blurLayout;
    /**
     * Whether the expanded title panel is shown; the title bar click flips it and the animation
     * listeners read it to pick a direction.
     */
    private boolean showTitle;
    private LinearLayout headView;
    private LinearLayout llZan, llTopic;
    private ImageView ivAvatar, ivZan;
    private TextView nickName, tvContent, tvLikeCount, tvDate, title, commentBtn, tvCollect;
    private BMMatchDetailGridView gridView;
    private MyPhotoAdapter gridAdapter;
    private String passport;
    private ApiRequest mRequest;
    private MyAdapter adapter;
    /**
     * Replies gathered across pages; cleared only by a refresh response, and adapter positions
     * index it after the header count is subtracted.
     */
    List<Topic> topicList = new ArrayList<>();
    /**
     * topic is the parent comment from the first page, topicData the last row bound in getView,
     * deleteTopic the reply picked by a long press for confirmDeleteClick.
     */
    private Topic topic, topicData, deleteTopic;

    private View.OnClickListener onClickActionListener, onTitleBarListener;
    private View.OnLongClickListener onContentLongListener;

    /**
     * Page to request next; starts at 1, goes up after each successful response, and is reset to 1
     * only when no request is in flight.
     */
    private int nextPageNum = 1;
    /**
     * Total reply count from the first page's response, 100 until then; used by the footer check
     * and by loadMorePage.
     */
    private int pageDataCount = 100;
    private boolean hasMore;
    private boolean isEmpty;
    /**
     * Set from the server's topic; becomes true after a successful like so the shown count is
     * raised only once.
     */
    private boolean alreadyLike;
    /**
     * Article id, set in fillTopicData and sent as targetId when publishing.
     */
    private String targetId;
    private Article article;
    /**
     * Saved draft restored into the box; it keeps its previous value when openEditText cannot
     * build the draft key.
     */
    private String myComment;
    /**
     * Pixel sizes computed once in onCreate and used as margins and offsets by hideOrShowTopTitle.
     */
    private int dp70;
    private int dp55;
    /**
     * finalParentId keeps the topic id from the intent for every list request; topTitle holds the
     * article title for the title bar.
     */
    private String finalParentId, topTitle;
    /**
     * parentId starts as the intent id but showSoftInput overwrites it with the reply being
     * answered; userId is the topic author, passed to each row and compared in openEditText.
     */
    private String parentId, userId;
    /**
     * True when the box was opened to answer a specific reply, false for a plain comment on the
     * topic; chooses the hint and the parentId sent by publish.
     */
    private boolean itemClick;
    private String replyNickName;
    /**
     * Topic image URLs; replaced by the topic's list on the first page and read directly by
     * MyPhotoAdapter.
     */
    private List<String> imageLists = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * The same images wrapped as BMTeamPhotoModel, built in step with imageLists and handed to the
     * gallery.
     */
    ArrayList<BMTeamPhotoModel> photoList = new ArrayList<>();
    /**
     * Built on first use and reused for every toggle.
     */
    private ValueAnimator topTitleAnim;

    private int deletePosition;
    /**
     * User id of the reply being answered; openEditText compares it with userId to choose the
     * anonymous-author hint.
     */
    private String clickUserID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_reply);
        // Converted before findViews and init so the animation sizes are ready before any title
        // toggle.
        dp70 = DensityUtil.dip2px(70);
        dp55 = DensityUtil.dip2px(55);
        // Must run before init: getReplyData in init reads finalParentId, and init registers
        // listeners on the views found here.
        findViews();
        init();
    }

    private void findViews() {
        flContentView = findViewById(R.id.fl_content_view);
        rlContentView = findViewById(R.id.rl_content_view);
        comment = (EditText) findViewById(R.id.comment);
        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        blurLayout = (ImageView) findViewById(R.id.blur_layout);
        commentBtn = (TextView) findViewById(R.id.comment_btn);
        title = (TextView) findViewById(R.id.title);

        comment.setOnClickListener(this);
        title.setOnClickListener(this);

        // Without extras both ids stay null, and StringBuilder would then append the text "null"
        // as topicId.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            parentId = bundle.getString("parentId");
            finalParentId = parentId;
        }
    }

    @Override
    public void init() {
        // listView, mInflater and contentView are fields of the base class, assigned here rather
        // than by the parent.
        setTitle("");
        listView = (ListView) findViewById(R.id.list_view);
        mInflater = getLayoutInflater();
        contentView = (FrameLayout) findViewById(R.id.content_view);
        addRightView();
        listView.setBackgroundDrawable(null);
        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setClipToPadding(false);
        // The header is added before setAdapter, so list position 0 is the header and reply
        // positions are offset by getHeaderViewsCount.
        addHeadView();
        findHeadViews();
        // Created once but only attached in getReplyData, after each page's size check.
        footview = new LoadMoreFooter(this);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        showLoadingView();
        // First load: not a refresh and not after publishing, so nothing is cleared and there is
        // no scroll.
        getReplyData(false, false);
        // From here every layout pass runs onGlobalLayout, which opens or collapses the comment
        // box.
        flContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Tapping the screenshot overlay only hides the keyboard; onGlobalLayout then sees the
        // height change and collapses the box.
        blurLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(blurLayout.getWindowToken(), 0);
            }
        });
        commentBtn.setOnClickListener(this);
        // When logged out, tapping the box does not focus it, so no keyboard opens; afterLogin
        // turns focus back on.
        if (!isUserLogin()) {
            comment.setFocusableInTouchMode(false);
        }
        // Row tags decide the action: text before "ivAvatar" is a user id; for "tvParentContent",
        // parts split on "|" hold the user id at 0, nickname at 1 and reply id at 3; otherwise
        // part 1 is the index into topicList.
        onClickActionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                if (isUserLogin()) {
                    if (tag.contains("ivAvatar")) {
                        // For a tag "123ivAvatar" the split yields "123", the profile to open.
                        String id = tag.split("ivAvatar")[0];
                        BMBaseRouter.BMPersonalCenterActivity(id, null, false);
                    } else if (tag.contains("tvParentContent")) {
                        String[] labelSplit = tag.split("\\|");
                        clickUserID = labelSplit[0];
                        // Answers the quoted parent reply, taking its nickname and id from the tag
                        // rather than from topicList.
                        showSoftInput(labelSplit[1], labelSplit[3]);
                    } else {
                        String[] labelSplit = tag.split("\\|");
                        int position = Integer.parseInt(labelSplit[1]);
                        // Records whose reply is answered before the keyboard opens, so
                        // openEditText can check it against the topic author.
                        clickUserID = topicList.get(position).getUserId();
                        if (topicList.size() > 0 && position < topicList.size()) {
                            if (isUserLogin()) {
                                showSoftInput(topicList.get(position).getUserInfo().getNickName(), topicList.get(position).getId());
                            } else {
                                //没有登陆的话跳转到登陆界面
                                gotoLogin();
                            }
                        }
                    }
                } else {
                    gotoLogin();
                }
            }
        };
        // Content tags split on "|" give the author id at 0 and nickname at 1; only someone else's
        // text can be copied, and the "nickname: " prefix is stripped first.
        onContentLongListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String tag = (String) v.getTag();
                String[] strings = tag.split("\\|");
                if (isUserLogin()) {
                    if (!AccountManager.getInstance().getUserValue().getId().equals(strings[0])) {
                        final ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        String needCopy = strings[1] + ": ";
                        // For nickname "Tom" and text "Tom: hi", needCopy is "Tom: " and "hi" is
                        // what goes to the clipboard.
                        final String whichCopyed = ((TextView) v).getText().toString().replace(needCopy, "");
                        Dialog dialog = new AlertDialog.Builder(BMCommentReplyActivity.this).setTitle
                                ("确认复制").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cmb.setText(whichCopyed);
                                showToast("已复制到粘贴板");
                            }
                        }).setNegativeButton("取消", null).create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        return true;
                    }
                } else {
                    gotoLogin();
                }
                // Returning false for your own content or when logged out leaves the long press
                // unhandled by this listener.
                return false;
            }
        };
        // Toggles the expanded title panel: arrow_up while shown, arrow when hidden, and
        // hideOrShowTopTitle animates in the direction set by showTitle.
        onTitleBarListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showTitle) {
                    setTitleWithImg(topTitle, R.drawable.arrow);
                    showTitle = false;
                    hideOrShowTopTitle();
                } else {
                    title.setVisibility(View.VISIBLE);
                    title.setBackgroundResource(R.color.very_light_dark);
                    setTitleWithImg(topTitle, R.drawable.arrow_up);
                    showTitle = true;
                    hideOrShowTopTitle();
                }
            }
        };
    }

    /**
     * Expands the comment box; reached from onGlobalLayout when the keyboard appears and directly
     * from showSoftInput.
     */
    private void openEditText() {
        if (isUserLogin()) {
            if (itemClick) {
                // Answering the topic's own author on an anonymous topic shows an anonymous-author
                // hint instead of the real nickname.
                if (clickUserID.equals(userId) && topic.getAnonymous().equals("1")) {
                    comment.setHint(" 回复 匿名用户（作者）");
                } else {
                    comment.setHint(" 回复 " + replyNickName);
                }
            } else {
                comment.setHint(" 评论 ");
            }
            commentBtn.setVisibility(View.VISIBLE);
            comment.setGravity(Gravity.TOP | Gravity.LEFT);
            comment.setMinLines(3);
            comment.setMaxLines(3);
            // Draft key is user id, article id and topic id joined as text, the same key
            // onGlobalLayout writes to.
            if (topic != null && !StringUtils.isEmpty(topic.getNickName())) {
                myComment = AppConfig.getInstance().getString(AccountManager.getInstance().getUserValue().getId() + article.getId() + topic.getId());
            }
            if (!StringUtils.isEmpty(myComment)) {
                comment.setText(myComment);
                comment.setSelection(myComment.length());
            }
            // Overlay height is the content height less 50dp, leaving the bottom strip for the
            // box; the screenshot becomes its background.
            int top = flContentView.getHeight() - DensityUtil.dip2px(50);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, top);
            blurLayout.setLayoutParams(layoutParams);
            // A non-null overlay background is the flag onGlobalLayout checks to know the box is
            // already expanded.
            blurLayout.setBackgroundDrawable(new BitmapDrawable(ScreenshotUtils.captureActivity(this, 0.125f, top, 2, false)));
            blurLayout.setVisibility(View.VISIBLE);
            TalkingDataSDK.onEvent(this, "topicdetail_commentdetail_comment", null);
        } else {
            gotoLogin();
        }
    }

    @Override
    public void afterLogin() {
        comment.setFocusableInTouchMode(true);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Publish: empty text sends nothing. The reply goes under the answered reply when
        // itemClick is set, else directly under the topic.
        if (id == R.id.comment_btn) {
            if (!StringUtils.isEmpty(comment.getText().toString())) {
                String url = ServerConfig.getInstance(this).getContentUrl() + "PublishPostTopic.json?";
                Map<String, String> params = new HashMap<>();
                params.put("passport", AccountManager.getInstance().getSessionValue().getId());
                params.put("content", comment.getText().toString());
                params.put("targetId", targetId);
                if (itemClick) {
                    params.put("parentId", parentId);
                } else {
                    params.put("parentId", topic.getId());
                }
                // groupId is the topic id in both cases, grouping every reply under the same
                // thread.
                params.put("groupId", topic.getId());
                params.put("contentType", "article");
                RequestManager.getInstance().post(url, params, Object.class, new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        // Resets to page 1 only when no load is running; if one is, getReplyData
                        // below returns at once and no refresh happens.
                        if (mRequest == null) {
                            nextPageNum = 1;
                        }
                        // Refresh and scroll, so the list is rebuilt from page 1 and moved to the
                        // first reply.
                        getReplyData(true, true);
                        dismissDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                        dismissDialog();
                    }
                });
                // The box is cleared before the keyboard is hidden, so the draft saved by
                // onGlobalLayout is empty and the sent text is not restored later.
                comment.setText("");
                InputMethodManager im = (InputMethodManager) comment.getContext().getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(comment.getWindowToken(), 0);
            }
        } else if (id == R.id.ll_zan) {
            if (isUserLogin()) {
                String url = ServerConfig.getInstance(this).getContentUrl() + "LikePost.json?";
                Map<String, String> params = new HashMap<>();
                params.put("passport", AccountManager.getInstance().getSessionValue().getId());
                params.put("contentType", "topic");
                // targetId is set together with topic in fillTopicData, so this check stands for
                // "first page loaded"; the topic id is what gets liked.
                if (targetId != null) {
                    params.put("targetId", topic.getId());
                }
                RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        ivZan.setImageResource(R.drawable.content_bar_icon_like_red);
                        // The count shown is topic's original count plus one; topic itself is not
                        // updated, so a repeat like does not raise it again.
                        if (!alreadyLike) {
                            alreadyLike = true;
                            tvLikeCount.setText((topic.getLikeCount() + 1) + "");
                            toast("点赞成功~");
                        } else {
                            toast("已经赞过了~");
                        }
                        dismissDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                        dismissDialog();
                    }
                });
                TalkingDataSDK.onEvent(this, "topicdetail_commentdetai_like", null);
            } else {
                gotoLogin();
            }
        } else if (id == R.id.iv_avatar) {
            if (isUserLogin()) {
                // Anonymous topics ("1") open no profile.
                if (topic.getAnonymous().equals("0")) {
                    BMBaseRouter.BMPersonalCenterActivity(topic.getUserId(), null, false);
                }
            } else {
                gotoLogin();
            }
        } else if (id == R.id.comment) {
            if (!isUserLogin()) {
                gotoLogin();
            }
            // Tapping the box directly means a plain comment on the topic, not a reply.
            itemClick = false;
        } else if (id == R.id.title) {
            // Opens the article's web page, which needs article from the first page to be loaded.
            String h5Url = ServerConfig.getInstance(this).getBMH5MainPageUrl() + "#/article-detail?articleId=" + article.getId();
            Bundle bundle = new Bundle();
            bundle.putString("url", h5Url);
            HashMap hashMap = new HashMap();
            hashMap.put("articleId", article.getId());
            bundle.putSerializable("exParam", hashMap);
            BMBaseRouter.BMWebViewDetailActivity(null, null, bundle);
            TalkingDataSDK.onEvent(this, "topicdetail_commentdetail_title", null);
        }
    }

    /**
     * Only one list request at a time: while mRequest is set, a call just dismisses the dialog and
     * returns.
     */
    private void getReplyData(final boolean isRefresh, final boolean publishTopic) {
        if (mRequest != null) {
            dismissDialog();
            return;
        }
        // With no session, or a session without an id, passport is sent as an empty value.
        if (AccountManager.getInstance().getSessionValue() == null) {
            passport = "";
        } else {
            if (AccountManager.getInstance().getSessionValue().getId() != null) {
                passport = AccountManager.getInstance().getSessionValue().getId();
            } else {
                passport = "";
            }
        }
        // With nextPageNum 2 the query ends in "&pageSize=20&pageNum=2"; page size is fixed at 20.
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "GetBMTopicReplyList.json?");
        builder.append("&passport=").append(passport).append("&topicId=").append(finalParentId)
                .append("&pageSize=20").append("&pageNum=").append(nextPageNum);
        mRequest = RequestManager.getInstance().get(builder.toString(), BMReplyList.class,
                new Response.Listener<BMReplyList>() {
                    @Override
                    public void onResponse(BMReplyList response) {
                        dismissLoadingView();
                        comment.setVisibility(View.VISIBLE);
                        // Refresh responses drop the old replies and images before this page is
                        // added.
                        if (isRefresh) {
                            topicList.clear();
                            imageLists.clear();
                            photoList.clear();
                        }
                        // Only page 1 refreshes the header, title, images and total count; later
                        // pages only append replies.
                        if (nextPageNum == 1) {
                            topic = response.getTopic();
                            topTitle = response.getArticle().getTitle();
                            setTitleWithImg(topTitle, R.drawable.arrow);
                            title.setText(topTitle);
                            getTitleBar().setTitleClickListener(onTitleBarListener);
                            // The list is replaced by the topic's own, then the grid is told to
                            // redraw and photoList is rebuilt from it.
                            imageLists = topic.getImages();
                            alreadyLike = topic.isAlreadyLike();
                            if (imageLists.size() > 0) {
                                gridView.setVisibility(View.VISIBLE);
                                gridAdapter.notifyDataSetChanged();
                                for (int k = 0; k < imageLists.size(); k++) {
                                    BMTeamPhotoModel model = new BMTeamPhotoModel();
                                    model.setUrl(imageLists.get(k));
                                    photoList.add(model);
                                }
                            } else {
                                gridView.setVisibility(View.GONE);
                            }
                            article = response.getArticle();
                            fillTopicData(topic, article);
                            pageDataCount = response.getCount();
                        }
                        topicList.addAll(response.getReplayList());
                        // The footer is removed each time and added back only when the list holds
                        // at least 20 replies and at least pageDataCount.
                        listView.removeFooterView(footview);
                        if (topicList.size() >= 20 && topicList.size() >= pageDataCount) {
                            listView.addFooterView(footview);
                        }
                        // After publishing, waits 250ms for the list to redraw, then selects
                        // position 1, the first row after the header.
                        if (publishTopic) {
                            listView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (topicList.size() > 0) {
                                        listView.setSelection(1);
                                    }
                                }
                            }, 250);
                        }
                        stopRefresh();
                        isEmpty = topicList.size() == 0;
                        // hasMore compares loaded replies with the server total; MyAdapter adds a
                        // loading row while it is true.
                        hasMore = topicList.size() < response.getCount();
                        // Goes up after refreshes too, so after a refresh of page 1 the next load
                        // asks for page 2.
                        nextPageNum++;
                        adapter.notifyDataSetChanged();
                        // Clearing the guard last lets the next loadMorePage or refresh start.
                        mRequest = null;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingView();
                showToast(error.getMessage());
                mRequest = null;
                stopRefresh();
            }
        });
    }

    private void fillTopicData(final Topic topic, final Article article) {
        llTopic.setVisibility(View.VISIBLE);
        targetId = article.getId();
        commentLayout.setVisibility(View.VISIBLE);
        userId = topic.getUserId();
        // "0" shows the real name (or the user's remark for it) and avatar; any other value shows
        // the anonymous name and default photo.
        if (topic.getAnonymous().equals("0")) {
            nickName.setText(AccountManager.getInstance().getRemarkName(topic.getUserId(), topic.getNickName()));
            ImageLoader2.loadImage(this, ServerConfig.getSizedImageUrlMode1(topic.getAvatar(), 1), ivAvatar, 90);
        } else {
            nickName.setText("匿名用户");
            ivAvatar.setImageResource(R.drawable.default_photo);
        }
        tvContent.setText(topic.getContent());
        // Relative time with an "MM/dd" pattern, then slashes become dashes; a null date shows
        // nothing.
        tvDate.setText(topic.getCreateDate() == null ? "" : DateUtils2.formatRelativeTime(topic.getCreateDate(), "MM/dd").replace("/", "-"));
        tvLikeCount.setText(topic.getLikeCount() + "");
        alreadyLike = topic.isAlreadyLike();
        if (!alreadyLike) {
            ivZan.setImageResource(R.drawable.content_bar_icon_like);
        } else {
            ivZan.setImageResource(R.drawable.content_bar_icon_like_red);
        }
        comment.setHint(" 评论 ");
    }

    private void addHeadView() {
        // Removing any earlier header first keeps a second call from stacking headers.
        listView.removeHeaderView(headView);
        headView = (LinearLayout) mInflater.inflate(R.layout.comment_reply_head_view, null);
        listView.addHeaderView(headView);
    }

    private void findHeadViews() {
        ivAvatar = (ImageView) headView.findViewById(R.id.iv_avatar);
        nickName = (TextView) headView.findViewById(R.id.nick_name);
        tvContent = (TextView) headView.findViewById(R.id.tv_content);
        tvLikeCount = (TextView) headView.findViewById(R.id.tv_likeCount);
        tvDate = (TextView) headView.findViewById(R.id.tv_date);
        llZan = (LinearLayout) headView.findViewById(R.id.ll_zan);
        ivZan = (ImageView) headView.findViewById(R.id.iv_zan);
        gridView = (BMMatchDetailGridView) headView.findViewById(R.id.grid_view);
        llTopic = (LinearLayout) headView.findViewById(R.id.ll_topic);
        ivAvatar.setOnClickListener(this);
        gridAdapter = new MyPhotoAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        llZan.setOnClickListener(this);
    }

    /**
     * Grid of topic images. getCount equals imageLists.size(), so getItem is only asked for
     * in-range positions and returns a URL string.
     */
    public class MyPhotoAdapter extends PlaceholderBaseAdapter {

        @Override
        public int getCount() {
            return imageLists.size();
        }

        @Override
        public Object getItem(int position) {
            if (position < imageLists.size()) {
                return imageLists.get(position);
            }
            return PlaceholderBaseAdapter.LOADING;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItem(position) instanceof String) {
                BMImageView view = null;
                if (convertView instanceof BMImageView) {
                    view = (BMImageView) convertView;
                }
                if (view == null) {
                    view = new BMImageView(BMCommentReplyActivity.this);
                }
                view.setupView(imageLists.get(position));
                // The "photo" tag is how onItemClick tells a grid tap from a reply row.
                view.setTag("photo");
                return view;
            }
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Handles both the reply list and the image grid; rows without a tag are ignored.
        String tag = (String) view.getTag();
        if (StringUtils.isEmpty(tag)) {
            return;
        }

        if (tag.equals("comment")) {
            // Position 0 is the header, not a reply.
            if (position == 0) {
                return;
            }
            // Header count is subtracted; with one header, list position 3 maps to topicList index
            // 2.
            int realPosition = position - listView.getHeaderViewsCount();
            clickUserID = topicList.get(realPosition).getUserId();
            if (topicList.size() > 0 && realPosition < topicList.size()) {
                if (isUserLogin()) {
                    showSoftInput(topicList.get(realPosition).getUserInfo().getNickName(), topicList.get(realPosition).getId());
                } else {
                    //判断没有登陆的話跳转到登陆界面
                    gotoLogin();
                }
            }
        } else {
            // In the grid the position is the photo index, so the gallery opens at the tapped
            // image.
            BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList<>(photoList), null, null,
                    null, position, false, false, false, true, 0);
            overridePendingTransition(R.anim.fade_in, R.anim.hold);
        }
    }

    @Override
    public void onGlobalLayout() {
        // If the root is 1920px and the content 1100px, deltaH is 820; beyond 150dp the keyboard
        // is taken as open.
        int deltaH = flContentView.getRootView().getHeight() - flContentView.getHeight();
        if (deltaH > DensityUtil.dip2px(150)) {
            // Only the first layout after the keyboard opens expands the box; later passes see the
            // background already set.
            if (blurLayout.getBackground() == null) {
                openEditText();
            }
        } else {
            // Collapse runs once per close: saves the draft under the shared key, shrinks the box
            // to one line and clears the overlay, hint and text.
            if (blurLayout.getBackground() != null) {
                AppConfig.getInstance().putString(AccountManager.getInstance().getUserValue().getId() + article.getId() + topic.getId(), comment.getText().toString());
                commentBtn.setVisibility(View.GONE);
                comment.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                comment.setMinLines(1);
                // Max lines is set to the current line count, taken before the text is cleared.
                comment.setMaxLines(comment.getLineCount());
                blurLayout.setVisibility(View.GONE);
                blurLayout.setBackgroundDrawable(null);
                comment.setHint(" 评论 ");
                comment.setText("");
            }
        }
    }

    @Override
    public void refresh() {
        // The page is reset only when idle; otherwise getReplyData returns at once and this
        // refresh is dropped.
        if (mRequest == null) {
            nextPageNum = 1;
        }
        getReplyData(true, false);
    }

    /**
     * The popup is built on first use with collect hidden and only report active; reporting needs
     * login.
     */
    private void showCollectReportView() {
        if (popupWindow == null) {
            View moreView = getLayoutInflater().inflate(R.layout.collect_report_popup_view, null);
            popupWindow = new PopupWindow(moreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            tvCollect = (TextView) moreView.findViewById(R.id.tv_collect);
            tvCollect.setVisibility(View.GONE);
            TextView reportTextView = (TextView) moreView.findViewById(R.id.tv_report);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopupWindowBackground(popupWindow, null, 1f);
                }
            });
            reportTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUserLogin()) {
                        BMBaseRouter.BMReportTypeActivity(topic.getId(), "topic");
                        popupWindow.dismiss();
                    } else {
                        popupWindow.dismiss();
                        gotoLogin();
                    }
                }
            });
        }
        // Called with 0.4 here and with 1f on dismiss, which restores the dimmed state.
        setPopupWindowBackground(popupWindow, new ColorDrawable(Color.TRANSPARENT), 0.4f);
    }

    private void addRightView() {
        getTitleBar().addMenuButton("1001", R.drawable.title_icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCollectReportView();
                // The popup is anchored under the title bar, 100dp in from its right edge and 6dp
                // down.
                popupWindow.showAsDropDown(getTitleBar(), getTitleBar().getWidth() - DensityUtil.dip2px(100), DensityUtil.dip2px(6));
            }
        });
    }

    /**
     * Opens the keyboard to answer one reply: the layout listener is taken off while the keyboard
     * is toggled and the reply target set, and openEditText is called directly.
     */
    private void showSoftInput(final String parentUserName, final String parentId) {
        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        comment.requestFocus();
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        replyNickName = parentUserName;
        // Overwrites the field that publish sends as parentId while itemClick is true.
        this.parentId = parentId;
        itemClick = true;
        openEditText();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Deletes the reply chosen by onItemLongClick, then reloads from page 1 on success; errors
     * show a toast.
     */
    @Override
    public void confirmDeleteClick() {
        String deleteUrl = ServerConfig.getInstance(this).getContentUrl() + "DeleteTopic.json?";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("topicId", deleteTopic.getId());
        RequestManager.getInstance().post(deleteUrl, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                dismissDialog();
                refresh();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
                dismissDialog();
            }
        });
        // The dialog is dismissed right after posting as well as in both callbacks.
        dismissDialog();
    }

    /**
     * Reply rows. With 20 replies and hasMore, getCount is 21 and the last row is LOADING; with no
     * replies it is one EMPTY row.
     */
    public final class MyAdapter extends PlaceholderBaseAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            if (isEmpty) {
                return 1;
            } else {
                return hasMore ? topicList.size() + 1 : topicList.size();
            }
        }

        @Override
        public Object getItem(final int position) {
            if (isEmpty) {
                return PlaceholderBaseAdapter.EMPTY;
            }
            if (position < topicList.size()) {
                return topicList.get(position);
            }
            return PlaceholderBaseAdapter.LOADING;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            if (item instanceof Topic) {
                // Written on every bind, so it holds whichever row was drawn last, not a selected
                // one.
                topicData = (Topic) item;
                BMCommentReplyView view = null;
                if (convertView instanceof BMCommentReplyView) {
                    view = (BMCommentReplyView) convertView;
                }
                if (view == null) {
                    view = new BMCommentReplyView(BMCommentReplyActivity.this);
                }
                // userId lets the row compare each reply with the topic author.
                view.setUpView(topicData, position, userId);
                view.setActionListener(onClickActionListener);
                view.setContentLongClickListener(onContentLongListener);
                view.setTag("comment");
                return view;
            }
            // Drawing the loading row is what asks for the next page.
            if (item == PlaceholderBaseAdapter.LOADING) {
                loadMorePage();
                return getLoadingView(parent, convertView);
            }
            if (item == PlaceholderBaseAdapter.EMPTY) {
                return new Space(BMCommentReplyActivity.this);
            }
            return null;
        }
    }

    /**
     * Animates 0 to 70dp over 500ms. Hiding moves margin from 55dp to -15dp and lifts the view up
     * to -70dp; showing moves margin from -15dp to 55dp and translation from -70dp to 0.
     */
    private void hideOrShowTopTitle() {
        if (topTitleAnim == null) {
            topTitleAnim = ValueAnimator.ofInt(0, dp70);
            topTitleAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end listener sets the final margin (-15dp hidden, 55dp shown), matching
                    // the last frame of the update listener.
                    FrameLayout.MarginLayoutParams params = (FrameLayout.MarginLayoutParams) rlContentView.getLayoutParams();
                    if (!showTitle) {
                        params.setMargins(0, 0, 0, -DensityUtil.dip2px(15));
                    } else {
                        params.setMargins(0, 0, 0, dp55);
                    }
                    rlContentView.setLayoutParams(params);
                    super.onAnimationEnd(animation);
                }
            });
            topTitleAnim.setDuration(500).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int deltaHeight = (int) animation.getAnimatedValue();

                    FrameLayout.MarginLayoutParams params = (FrameLayout.MarginLayoutParams) rlContentView.getLayoutParams();
                    if (!showTitle) {
                        params.setMargins(0, 0, 0, dp55 - deltaHeight);
                        rlContentView.setTranslationY(-deltaHeight);
                    } else {
                        params.setMargins(0, 0, 0, (deltaHeight - DensityUtil.dip2px(15)));
                        rlContentView.setTranslationY((deltaHeight - dp70));
                    }
                    rlContentView.setLayoutParams(params);
                }
            });
            topTitleAnim.setTarget(rlContentView);
        }
        // Cancelling first restarts the animation from 0 when toggled mid-run.
        topTitleAnim.cancel();
        topTitleAnim.start();
    }

    private void toast(String string) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
        // Shown near the top, 135dp down, below the header's like button.
        toast.setGravity(Gravity.TOP, 0, DensityUtil.dip2px(115 + 20));
        toast.show();
    }

    private void loadMorePage() {
        // With pageDataCount 100, page 6 passes (120-100=20<40) and page 7 does not (140-100=40).
        if (hasMore && mRequest == null && (nextPageNum * 20 - pageDataCount < 40)) {
            getReplyData(false, false);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the author of a reply, matched against its creator id, gets the delete dialog; the
        // header and loading rows fall outside the index range.
        if (topicList.size() > 0) {
            int realPosition = position - listView.getHeaderViewsCount();
            // Saved so confirmDeleteClick, run from the dialog, knows which reply to delete.
            deletePosition = realPosition;
            if (realPosition < 0 || realPosition >= topicList.size()) {
                return false;
            }
            deleteTopic = topicList.get(deletePosition);
            if (AccountManager.getInstance().getUserValue() != null && AccountManager.getInstance().getUserValue().getId()
                    .equals(deleteTopic.getCreateUser())) {
                //删除操作
                showDeleteDialog();
                return true;
            }
        }
        return false;
    }

}
