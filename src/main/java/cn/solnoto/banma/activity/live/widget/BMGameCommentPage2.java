/*
 * Shows the comment list for one game as a pull-to-refresh, load-more list and sends new comments,
 * replies and deletions to the server. Paging callbacks from the recycler reset or advance a
 * one-based page number and call getData, which fills the shared mList and redraws the adapter.
 * The adapter puts the optional group head at position 0 and the comments after it. A commit from
 * the head's input dialog may upload an image first, then posts a top-level comment or a reply,
 * depending on whether mCommentGroup carries a tag. Successful posts and deletions broadcast a
 * count change of +1 or -1. setHeadView must come before anything that touches mGroupHead, and the
 * host context must be a BMGameliveActivity2 and a SkyBaseActivity, because both are cast to
 * without checks.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.live.BMGameliveActivity2;
import cn.solnoto.banma.activity.live.model.BMComment;
import cn.solnoto.banma.activity.live.model.BMCommentModel;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMVideoModel;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.annotation.NonNull;

import app.util.ImageUploadUtil;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import norvaria.skybase.ui.SkyBaseActivity;
import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;
import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;

import broadcast.LocalBroadcastHelper;

import app.common.JsonUtil;
import app.common.Logger;
import common.EmptyUtil;
import common.DimenUtil;
import app.common.ViewUtils;

/**
 * Item views report deletes and reply taps back through the two item listeners, and the head
 * view's input dialog reports through onCommit, so all edits to mList happen in this class.
 */
public class BMGameCommentPage2 extends FrameLayout implements SkyRefreshLoadRecyclerTan.RefreshLoadListener,
        BMCommentImageInputDialog.OnCommitListener, BMGameCommenttItemView.OnDeleteCommentListener, BMGameCommenttItemView.OnAddCommentReplyListener {

    private static final String TAG = "BMGameCommentPage2";
    private SkyRefreshLoadRecyclerTan mRecyclerView;
    /**
     * Holds top-level comments in display order. A newly posted comment goes in at index 0, and
     * replies live inside each comment's hot and my reply lists rather than in this list.
     */
    private List<BMComment> mList = new ArrayList<>(10);
    /**
     * One-based page number. It is reset to 1 by refresh, advanced by load-more and rolled back
     * when a load-more request fails.
     */
    private int mPageNum = 1;
    private String mGameId;
    private MyAdapter mAdapter;
    /**
     * Stays null until setHeadView. While it is null the adapter has no header row and list
     * positions equal mList indices.
     */
    private BMGameLiveGroupHeadView mGroupHead;
    /**
     * Its tag holds the comment being answered. onCommit reads it to choose a reply over a new
     * top-level comment, and null means a new top-level comment.
     */
    private BMCommendGroupView mCommentGroup;

    public BMGameCommentPage2(@NonNull Context context) {
        this(context, null);
    }

    public BMGameCommentPage2(Context context, AttributeSet attrs) {
        // The layout must be inflated before findView, and findView must run before setupView and
        // initListener, because both use mRecyclerView.
        super(context, attrs);
        View.inflate(context, R.layout.bm_game_comment_page2, this);
        findView();
        setupView();
        initListener();
    }

    private void initListener() {
        mRecyclerView.setRefreshLoadListener(this);
        mRecyclerView.setScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItemPosition = mRecyclerView.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition >= 0) {
                    // Any first visible position above 0 means the head row has scrolled off, so
                    // the activity is told true. At position 0 the head view itself decides
                    // whether the comment heading has been reached.
                    if (firstVisibleItemPosition > 0) {
                        ((BMGameliveActivity2) getContext()).onBottomScrollChange(true);
                    } else {
                        // findViewByPosition may return null. That fails the instanceof test, so
                        // no change is reported.
                        View view = mRecyclerView.getLayoutManager().findViewByPosition(firstVisibleItemPosition);
                        if (view instanceof BMGameLiveGroupHeadView) {
                            ((BMGameliveActivity2) getContext()).onBottomScrollChange(((BMGameLiveGroupHeadView) view).isGotoCommentHead());
                        }
                    }
                }
            }
        });
    }

    private void setupView() {
        RefreshHeader header = new RefreshHeader(getContext());
        // The header is measured first so that its measured height can be passed as the pull
        // distance for the refresh indicator.
        ViewUtils.measureView(header);
        mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.bkt_gray_87), DimenUtil.dp2px(1.0F), true));
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
        mRecyclerView.setDownShower(new DownShower(getContext()), DimenUtil.dp2px(45.0F));
        View emptyView = new BMEmptyView(getContext(), R.drawable.bm_empty_game_comment, "暂无评论");
        emptyView.setPadding(0, DimenUtil.dp2px(45.0F), 0, 0);
        mRecyclerView.setEmptyView(emptyView);
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void findView() {
        mRecyclerView = (SkyRefreshLoadRecyclerTan) findViewById(R.id.recyclerView);
        mCommentGroup = (BMCommendGroupView) findViewById(R.id.commentGroup);
    }

    /**
     * Fetches the current page without clearing, so the response is appended to whatever mList
     * already holds.
     */
    public final void setGameId(String gameId) {
        mGameId = gameId;
        getData(false);
    }

    public final BMVideoModel getVideo() {
        return mCommentGroup.getVideo();
    }

    public final void setHeadView(BMGameLiveGroupHeadView headView) {
        mGroupHead = headView;
        mGroupHead.setOnCommitListener(this);
    }

    public final void setVideoInfo(BMVideoModel video) {
        mCommentGroup.setVideoInfo(video);
    }

    /**
     * Requires setHeadView to have been called, since mGroupHead is dereferenced directly.
     */
    public final void setCommentImagePath(String path) {
        mGroupHead.setImagePath(path);
    }

    public final void showCutBtn(boolean show) {
        mCommentGroup.showCutBtn(show);
    }

    @Override
    public void onLoading() {
        // The page number is advanced before the request, so the response is for the next page. It
        // is rolled back if the request fails.
        ++mPageNum;
        getData(false);
    }

    @Override
    public void onRefresh() {
        // The list is cleared only when the response arrives, so old comments stay on screen
        // during the refresh and stay unchanged if it fails.
        mPageNum = 1;
        getData(true);

    }

    private void getData(final boolean isRefresh) {
        // Both indicators are stopped after every outcome because either refresh or load-more may
        // be the one running.
        BMHomeService.GetCommentList(getContext(), mGameId, "game", mPageNum,
                new Response.Listener<BMCommentModel>() {
                    @Override
                    public void onResponse(final BMCommentModel response) {
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(response.getCommentList());
                        // More pages are assumed while a page is non-empty. For example, if page 3
                        // comes back with no comments, load-more turns off, after one extra
                        // request.
                        mRecyclerView.setHasMore(response.getCommentList().size() > 0);
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        mRecyclerView.stopReflash();
                        mRecyclerView.stopLoading();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only load-more rolls back. If loading page 3 fails, mPageNum returns to
                        // 2, so the next load-more asks for page 3 again. A failed refresh leaves
                        // it at 1.
                        if (!isRefresh && mPageNum > 1) {
                            --mPageNum;
                        }
                        ToastUtil.showToast(error.getMessage());
                        mRecyclerView.stopReflash();
                        mRecyclerView.stopLoading();
                    }
                });
    }

    @Override
    public void onCommit(final String text, String imagePath) {
        // With an image, the upload runs first and the comment is posted only on upload success. A
        // failed upload hides the dialog and posts nothing.
        if (!EmptyUtil.isEmptyString(imagePath)) {
            ((SkyBaseActivity) getContext()).showProgressDialog(String.format(getResources().getString(R.string.bm_uploading), 0f), true);
            ImageUploadUtil.handleCapturedImage(100, imagePath, null, false, new ImageUploadUtil.UploadCallback() {
                @Override
                public void onFailure(String errorMsg) {
                    ((SkyBaseActivity) getContext()).hideProgressDialog();
                    ToastUtil.showToast(errorMsg);
                }

                @Override
                public void onProgress(final double progress) {
                    // post queues the dialog update on the view's UI thread. The fraction is
                    // scaled to a percentage, so 0.42 is shown as 42.0.
                    post(() -> ((SkyBaseActivity) getContext()).updateProgressDialog(String.format(getResources().getString(R.string.bm_uploading), progress * 100)));
                }

                @Override
                public void onSuccess(final String imagePath) {
                    // The dialog is hidden 200 ms later, while the comment request starts at once.
                    mCommentGroup.postDelayed(() -> ((SkyBaseActivity) getContext()).hideProgressDialog(), 200);
                    // The reply target is read when the upload finishes, not when commit was
                    // pressed, and the uploaded path from this callback replaces the local file
                    // path.
                    BMComment tag = (BMComment) mCommentGroup.getTag();
                    if (tag != null) {
                        addCommentReply(tag, text, imagePath);
                    } else {
                        addComment(text, imagePath);
                    }
                }
            });
        } else {
            BMComment tag = (BMComment) mCommentGroup.getTag();
            if (tag != null) {
                addCommentReply(tag, text, null);
            } else {
                addComment(text, null);
            }
        }
    }

    @Override
    public void onAddCommentReply(BMComment item) {
        // Opens the head's input dialog for this item. The entered text comes back through
        // onCommit.
        mGroupHead.showInputDialog(item);
    }

    private void addCommentReply(final BMComment comment, String content, String imagePath) {
        // The new reply is read from the response's "reply" field and attached to the top-level
        // comment that owns the target, found by getReplyParent.
        BMHomeService.AddCommentReply(getContext(), comment.getId(), content, imagePath, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                JsonElement reply = response.get("reply");
                final BMComment replyComment = JsonUtil.fromJsonElement(reply, BMComment.class);

                BMComment replyParent = getReplyParent(comment);
                if (replyParent != null) {

                    // An empty reply list is replaced with a fresh one so the add below always has
                    // a list to go into.
                    if (EmptyUtil.isEmptyList(replyParent.getMyReply())) {
                        replyParent.setMyReply(new ArrayList<BMComment>());
                    }
                    // Goes in at index 0 so the user's newest reply is listed first. The reply
                    // count is raised by one to match.
                    replyParent.getMyReply().add(0, replyComment);
                    replyParent.setReplyCount(replyParent.getReplyCount() + 1);
                    // Names the target's author, falling back to the reply's own author when the
                    // target has no author object.
                    replyComment.setReplyToUserNickName((comment.getAuthor() == null ? replyComment.getAuthor() : comment.getAuthor()).getNickName());
                    mRecyclerView.getAdapter().notifyDataSetChanged();

                    //通知更新评论总数
                    Intent i = new Intent("cn.solnoto.banma.COMMENT_UPDATE");
                    i.putExtra("change", 1);
                    LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(i);
                } else {
                    // Reached when the target is no longer in mList, for example after a refresh
                    // replaced the list. Nothing is redrawn and no count change is broadcast.
                    Logger.d(TAG, "找不到 目标 评论");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(error.getMessage());
            }
        });
    }

    private void addComment(String content, String imagePath) {
        // The new comment is read from the response's "comment" field.
        BMHomeService.AddComment(getContext(), mGameId, "game", content, imagePath, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                JsonElement comment = response.get("comment");
                BMComment copmment = JsonUtil.fromJsonElement(comment, BMComment.class);
                // Index 0 in mList is display position 1 when the head row is present.
                mList.add(0, copmment);
                mRecyclerView.getAdapter().notifyDataSetChanged();

                //通知更新评论总数
                Intent i = new Intent("cn.solnoto.banma.COMMENT_UPDATE");
                i.putExtra("change", 1);
                LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(i);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(error.getMessage());
            }
        });
    }

    @Override
    public void onDeleteComment(int id) {
        BMHomeService.DeleteComment(getContext(), id, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                //通知更新评论总数
                Intent i = new Intent("cn.solnoto.banma.COMMENT_UPDATE");
                // The -1 change is broadcast before the local search, so listeners lower the total
                // even if the comment is not found among the visible rows.
                i.putExtra("change", -1);
                LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(i);

                BMComment comment = null;
                boolean isDel = false;
                int firstVisibleItemPosition = mRecyclerView.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = mRecyclerView.findLastVisibleItemPosition();
                // Only the visible rows are searched, because the delete came from one of them.
                // With a head, position 0 gives a null item and is skipped.
                for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
                    BMComment item = mAdapter.getItem(position);
                    if (item != null) {
                        if (item.getId() == id) {
                            comment = item;
                            isDel = true;
                        } else {
                            // For a non-matching comment, its hot replies are searched first, then
                            // its my replies. The loop stops at the first deletion.
                            isDel = removeReply(item.getHotReply(), id);
                            if (!isDel) {
                                isDel = removeReply(item.getMyReply(), id);
                            }
                        }
                    }
                    if (isDel) {
                        break;
                    }
                }
                if (comment != null) {
                    // A top-level match is only recorded inside the loop. It is removed from mList
                    // afterwards, while a matching reply has already been removed from its list in
                    // place.
                    mList.remove(comment);
                }
                if (isDel) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(error.getMessage());
            }
        });
    }

    /**
     * Checks each comment in mList against the target's id, first at top level, then in hot
     * replies, then in my replies. It returns the top-level comment in every case, so replies to
     * replies are attached one level deep.
     */
    private BMComment getReplyParent(BMComment replyComment) {
        for (BMComment bmComment : mList) {
            if (bmComment.getId() == replyComment.getId()) {
                return bmComment;
            }
            if (!EmptyUtil.isEmptyList(bmComment.getHotReply())) {
                for (BMComment comment : bmComment.getHotReply()) {
                    if (comment.getId() == replyComment.getId()) {
                        return bmComment;
                    }
                }
            }
            if (!EmptyUtil.isEmptyList(bmComment.getMyReply())) {
                for (BMComment comment : bmComment.getMyReply()) {
                    if (comment.getId() == replyComment.getId()) {
                        return bmComment;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The match is removed after the loop ends, so the list is not changed while it is being
     * iterated, which would throw ConcurrentModificationException. Returns true only if something
     * was removed.
     */
    private boolean removeReply(List<BMComment> replyList, int id) {
        if (!EmptyUtil.isEmptyList(replyList)) {
            BMComment deltatet = null;
            for (BMComment reply : replyList) {
                if (reply.getId() == id) {
                    deltatet = reply;
                    break;
                }
            }
            if (deltatet != null) {
                replyList.remove(deltatet);
                return true;
            }
        }
        return false;
    }

    /**
     * Has three row types: the head, ordinary comments and system comments shown as event rows.
     */
    public final class MyAdapter extends RecyclerView.Adapter {

        private static final int EVENT = 0;
        private static final int COMMENT = 1;
        private static final int HEAD = 2;

        private MyAdapter() {}

        // with a header set, position 0 is the header and has no comment
        public final BMComment getItem(int position) {
            if (mGroupHead != null) {
                if (position > 0) {
                    return mList.get(position - 1);
                } else {
                    return null;
                }
            } else {
                return mList.get(position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == EVENT) {
                ((BMEventCommentListItemView) holder.itemView).renderData(getItem(position));
            } else if (holder.getItemViewType() == COMMENT) {
                ((BMGameCommenttItemView) holder.itemView).renderData(getItem(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == EVENT) {
                BMEventCommentListItemView eventCommentListItemView = new BMEventCommentListItemView(getContext());
                eventCommentListItemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(eventCommentListItemView);
            } else if (viewType == COMMENT) {
                BMGameCommenttItemView gameCommenttItemView = new BMGameCommenttItemView(getContext());
                gameCommenttItemView.setOnDeleteCommentListener(BMGameCommentPage2.this);
                gameCommenttItemView.setOnAddCommentReplyListener(BMGameCommentPage2.this);
                gameCommenttItemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(gameCommenttItemView);
            } else {
                // Any other view type is the head. The single mGroupHead instance is used, since
                // there is only one head row.
                return new ItemViewHolder(mGroupHead);
            }
        }

        @Override
        public int getItemCount() {
            // Adds one row for the head when it is set.
            return mGroupHead == null ? mList.size() : mList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (mGroupHead != null) {
                if (position == 0) {
                    return HEAD;
                } else {
                    // System comments get the event row, and all others get the comment row.
                    return !getItem(position).isSysComment() ? COMMENT : EVENT;
                }
            } else {
                return !getItem(position).isSysComment() ? COMMENT : EVENT;
            }
        }
    }

    public final void scrollToComment(boolean needOffset) {
        // With an offset, position 0 is moved up past the comment heading. For a heading Y of 300
        // the offset is -310, which puts the heading about 10 px above the top. Without an offset
        // the list shows its very top. needOffset true requires setHeadView first.
        mRecyclerView.getLayoutManager().scrollToPositionWithOffset(0, needOffset ? -((int) (mGroupHead.getCommentHeadY() + 10)) : 0);
    }
}
