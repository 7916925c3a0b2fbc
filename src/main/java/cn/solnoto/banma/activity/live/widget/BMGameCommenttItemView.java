/*
 * Shows one comment as a white row with the author's name, reply button, text, an optional 80dp
 * image, its time, a like toggle, a delete button shown only to the author, and a stacked list of
 * replies underneath. The constructor builds the view tree in code and wires click handling;
 * renderData then fills that tree from a BMComment and can be called again to reuse the row for
 * another comment. Taps on like, delete, image and reply are sorted out in one onClick. Delete and
 * reply go out through the two listener interfaces, which are also passed to each reply row. A
 * long press opens a report popup that is created on first use.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.norvaria.skybase.widget.GlideHelper;
import app.norvaria.skybase.widget.SkyTextCenterImgButton;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.CornerRadiusTransform;

import cn.solnoto.banma.activity.live.model.BMComment;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import app.net.ServerConfig;

import java.util.ArrayList;
import java.util.List;

public class BMGameCommenttItemView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Called with this row's comment when its reply button is tapped; reply rows get the same
     * listener when they are created.
     */
    public interface OnAddCommentReplyListener {
        void onAddCommentReply(BMComment parent);
    }

    /**
     * Called with the comment's id when the delete button is tapped; reply rows get the same
     * listener when they are created.
     */
    public interface OnDeleteCommentListener {
        void onDeleteComment(int commentId);
    }

    /**
     * Set by renderData; onClick and onLongClick read it, so renderData must run before the row
     * can be tapped or long-pressed.
     */
    private BMComment mData;
    private TextView mNickName;
    private TextView mReply;
    private TextView mContent;
    private ImageView mImg;
    private TextView mTime;
    private LinearLayout mReplyLayout;
    private TextView mDelete;
    private TextView mLike;
    private OnDeleteCommentListener mDeleteListener;
    private OnAddCommentReplyListener mAddCommentReplyListener;

    /**
     * Report popup, null until the first long press; renderData refreshes it when the row is
     * rebound to another comment.
     */
    private BMCommentReportView mReportView;

    public BMGameCommenttItemView(Context context) {
        this(context, null);
    }

    public BMGameCommenttItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    /**
     * Reply views cached by position so rebinding reuses them. The list only grows, up to the
     * largest reply count this row has shown.
     */
    private List<BMCommentReplyView> mReplys = new ArrayList<BMCommentReplyView>(1);

    /**
     * Returns the cached reply view at this position, or creates, configures and caches a new one.
     * Views are created in index order because renderData asks for 0, 1, 2, and so on; a request
     * past the end appends one view.
     */
    private BMCommentReplyView getItemView(int position) {
        if (position < mReplys.size()) {
            return mReplys.get(position);
        }
        BMCommentReplyView item = new BMCommentReplyView(getContext());
        // Listeners are copied only at creation, so a listener set after a reply view exists never
        // reaches that view; set both listeners before the first renderData.
        item.setOnDeleteCommentListener(mDeleteListener);
        item.setOnAddCommentReplyListener(mAddCommentReplyListener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dpToPx(5);
        item.setLayoutParams(layoutParams);
        mReplys.add(item);
        return item;
    }

    private void initListener() {
        mLike.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mImg.setOnClickListener(this);
        mReply.setOnClickListener(this);
        // Goes through super because this class overrides setOnLongClickListener to ignore every
        // caller, including itself.
        super.setOnLongClickListener(this);
    }

    // Long clicks are handled by this view itself; outside listeners are ignored.
    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {

    }

    /**
     * Builds a RelativeLayout inside 15dp side padding. The name sits top-left with the reply
     * button to its right. Below them come the text, then the image, then the time, with delete on
     * the right of the time row and the like button pinned top-right. The reply list goes under
     * the time. padding is 10dp in pixels, and the shifts take half (>>1), a quarter (>>2) or four
     * times (<<2) of it. For example, 30px gives 15, 7 and 120.
     */
    private void setupView() {
        int padding = DensityUtil.dpToPx(10);
        setPadding(DensityUtil.dpToPx(15), 0, DensityUtil.dpToPx(15), 0);
        RelativeLayout bgLayout = new RelativeLayout(getContext());
        bgLayout.setPadding(padding, 0, 0, 0);
        setBackgroundColor(Color.WHITE);
        mNickName = new TextView(getContext());
        mNickName.setId(View.generateViewId());
        mNickName.setTextColor(getResources().getColor(R.color.bkt_blue_1));
        mNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams nickParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nickParams.topMargin = padding;
        bgLayout.addView(mNickName, nickParams);

        mReply = new TextView(getContext());
        mReply.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mReply.setText("回复");
        mReply.setPadding(padding, padding, padding, padding);
        mReply.setBackground(DrawableFactory.createTransparentPressState());
        RelativeLayout.LayoutParams replyParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        replyParams.addRule(RelativeLayout.RIGHT_OF, mNickName.getId());
        bgLayout.addView(mReply, replyParams);

        mContent = new TextView(getContext());
        mContent.setId(View.generateViewId());
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mContent.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        // The pressed background of the content text gives feedback on touch, but no click
        // listener is set on it here.
        mContent.setPadding(0, padding >> 1, padding, 0);
        mContent.setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, padding >> 2));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.BELOW, mNickName.getId());
        bgLayout.addView(mContent, textParams);

        mImg = new ImageView(getContext());
        mImg.setId(View.generateViewId());
        mImg.setPadding(0, padding >> 1, 0, 0);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(80), DensityUtil.dpToPx(80));
        imgParams.addRule(RelativeLayout.BELOW, mContent.getId());
        bgLayout.addView(mImg, imgParams);

        mTime = new TextView(getContext());
        mTime.setId(View.generateViewId());
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTime.setTextColor(getResources().getColor(R.color.bkt_gray_65));
        mTime.setPadding(0, padding >> 1, 0, padding);
        RelativeLayout.LayoutParams timeLayout = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        timeLayout.addRule(RelativeLayout.BELOW, mImg.getId());
        bgLayout.addView(mTime, timeLayout);

        mDelete = new TextView(getContext());
        mDelete.setTextColor(Color.BLACK);
        mDelete.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mDelete.setPadding(padding, padding >> 1, padding, padding);
        mDelete.setText("删除");
        mDelete.setBackground(DrawableFactory.createTransparentPressState());
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        deleteParams.addRule(RelativeLayout.BELOW, mImg.getId());
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bgLayout.addView(mDelete, deleteParams);

        Drawable likeDrawable = getResources().getDrawable(R.drawable.bm_like_s);
        Drawable likeSelectedDrawable = getResources().getDrawable(R.drawable.bm_like_s_h);

        mLike = new SkyTextCenterImgButton(getContext());
        // The like icon sits at the right of the text. It switches to the highlighted drawable
        // through the state list when mLike.setSelected(true) is called in renderData or onClick.
        mLike.setCompoundDrawablesWithIntrinsicBounds(null, null,
                DrawableFactory.createStateListDrawable(likeDrawable,
                        likeSelectedDrawable, likeSelectedDrawable, null), null);
        mLike.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mLike.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        mLike.setGravity(Gravity.CENTER_VERTICAL);
        mLike.setCompoundDrawablePadding(padding >> 2);
        RelativeLayout.LayoutParams likeParams = new RelativeLayout.LayoutParams(
                padding << 2, padding << 2);
        likeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bgLayout.addView(mLike, likeParams);

        // Vertical container for reply rows; renderData refills it each time and hides it when
        // empty.
        mReplyLayout = new LinearLayout(getContext());
        mReplyLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams replyLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        replyLayoutParams.bottomMargin = padding;
        replyLayoutParams.rightMargin = padding;
        replyLayoutParams.addRule(RelativeLayout.BELOW, mTime.getId());
        bgLayout.addView(mReplyLayout, replyLayoutParams);

        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(bgLayout, mainParams);
    }

    @Override
    public void onClick(View v) {
        if (v == mLike) {
            // A logged-out user is sent to login when the host is a BMNavigationActivity;
            // otherwise the tap does nothing.
            if (AccountManager.getInstance().isLoggedIn()) {
                // The selected state, model and count change at once, before the request is sent.
                // For example, an unliked count of 3 becomes selected with 4 and LikeComment is
                // called; a second tap returns it to 3 and calls UnlikeComment.
                if (mLike.isSelected()) {
                    mLike.setSelected(false);
                    mData.setiLiked(0);
                    mData.setLikeCount(mData.getLikeCount() - 1);
                    mLike.setText(String.valueOf(mData.getLikeCount()));
                    BMHomeService.UnlikeComment(getContext(), mData.getId());
                } else {
                    mLike.setSelected(true);
                    mData.setiLiked(1);
                    mData.setLikeCount(mData.getLikeCount() + 1);
                    mLike.setText(String.valueOf(mData.getLikeCount()));
                    BMHomeService.LikeComment(getContext(), mData.getId());
                }
            } else {
                if (getContext() instanceof BMNavigationActivity) {
                    ((BMNavigationActivity) getContext()).gotoLogin();
                }
            }
        } else if (v == mDelete) {
            if (mDeleteListener != null) {
                mDeleteListener.onDeleteComment(mData.getId());
            }
        } else if (v == mImg) {
            // Opens the photo gallery with a one-item list built from the comment's image URL.
            if (getContext() instanceof BMNavigationActivity) {
                ArrayList<BMTeamPhotoModel> models = new ArrayList<>();
                BMTeamPhotoModel model = new BMTeamPhotoModel();
                model.setUrl(mData.getContentImg());
                models.add(model);
                BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList(models), null, null,
                        null, 0, false, false, false, true, 0);
            }
        } else if (v == mReply) {
            if (mAddCommentReplyListener != null) {
                mAddCommentReplyListener.onAddCommentReply(mData);
            }
        }
    }

    /**
     * Binds every child view to the given comment. Each visible part is reset on each call, so a
     * reused row keeps nothing from the previous comment.
     */
    public final void renderData(BMComment node) {
        mData = node;
        // When a popup already exists it is hidden and pointed at the new comment, so a reused row
        // cannot report the old one.
        if (null != mReportView) {
            mReportView.hide();
            mReportView.setReportInfo(String.valueOf(mData.getId()), "comment", mData.getContentTxt());
        }
        mNickName.setText(String.format("%s:", node.getAuthor().getNickName()));
        if (StringUtils.isEmpty(node.getContentTxt())) {
            // The text and image collapse to height 0 instead of being removed, so the BELOW rules
            // that chain text, image and time still have their anchors.
            mContent.getLayoutParams().height = 0;
        } else {
            mContent.setText(node.getContentTxt());
            mContent.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }

        mTime.setText(DateUtil.formatDate(node.getCreateDate(), null, "yyyy-MM-dd HH:mm"));

        if (StringUtils.isEmpty(node.getContentImg())) {
            mImg.getLayoutParams().height = 0;
        } else {
            mImg.getLayoutParams().height = DensityUtil.dpToPx(80);
            // The image is loaded from a sized variant of the content URL with rounded corners.
            String url = ServerConfig.getSizedImageUrlMode1(node.getContentImg(), 1);
            GlideHelper.getRequestManagerForContext(getContext())
                    .load(url)
                .transform(new CornerRadiusTransform(getContext(), 2)).into(mImg);
        }

        mLike.setSelected(node.getiLiked() > 0);
        mLike.setText(String.valueOf(node.getLikeCount()));

        // Reset to GONE on each bind; it is made visible only when a user is logged in and the
        // comment author's id equals the current user's id.
        mDelete.setVisibility(GONE);
        if (AccountManager.getInstance().isLoggedIn()
                && node.getAuthor().getId().equals(AccountManager.getInstance().getUserValue().getId())) {
            mDelete.setVisibility(VISIBLE);
        }

        // The user's own replies come first, then hot replies. For example, 1 own and 2 hot
        // replies give three rows, using cached reply views 0, 1 and 2.
        List<BMComment> comments = new ArrayList<>(5);
        if (!StringUtils.isEmptyCollection(node.getMyReply())) {
            comments.addAll(node.getMyReply());
        }
        if (!StringUtils.isEmptyCollection(node.getHotReply())) {
            comments.addAll(node.getHotReply());
        }

        // Cached reply views may still be attached from the last bind, so they are detached before
        // being added again in the new order.
        mReplyLayout.removeAllViews();
        if (!StringUtils.isEmptyCollection(comments)) {
            BMComment subReply;
            BMCommentReplyView item;
            for (int i = 0, j = comments.size(); i < j; ++i) {
                subReply = comments.get(i);
                item = getItemView(i);
                // Each reply row also gets this comment author's nickname.
                item.renderData(subReply, mData.getAuthor().getNickName());
                mReplyLayout.addView(item);
            }
        }
        // The container is hidden when no reply row was added.
        mReplyLayout.setVisibility(mReplyLayout.getChildCount() <= 0 ? GONE : VISIBLE);
    }

    public final void setOnAddCommentReplyListener(OnAddCommentReplyListener l) {
        mAddCommentReplyListener = l;
    }

    public final void setOnDeleteCommentListener(OnDeleteCommentListener l) {
        mDeleteListener = l;
    }

    @Override
    public boolean onLongClick(View v) {
        // The popup is created on the first long press only, and its report info is set once here.
        if (null == mReportView) {
            mReportView = new BMCommentReportView(getContext());
            mReportView.setReportInfo(String.valueOf(mData.getId()), "comment", mData.getContentTxt());
        }
        // The long press is consumed by returning true, so no click follows it.
        mReportView.show(this, getHeight(), Gravity.TOP);
        return true;
    }
}
