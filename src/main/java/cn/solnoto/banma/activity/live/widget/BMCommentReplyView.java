/*
 * Builds one reply row in code. The row shows a nickname with a 回复 button beside it, then the
 * text, an optional 80dp image, the time and a right-aligned 删除 button, stacked with
 * RelativeLayout rules keyed on generated view ids. renderData fills the row from a BMComment and
 * must run before any tap, because the click and long-press handlers read mData. Delete and reply
 * taps go to listeners the owner sets. An image tap opens the gallery with that one picture. A
 * long press shows a report popup that is created once and then rebound by renderData whenever the
 * row is reused.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.model.BMComment;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.CornerRadiusTransform;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.norvaria.skybase.widget.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class BMCommentReplyView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    private TextView mNickName, mDelete, mReply, mContent, mTime;
    private ImageView mImg;
    private BMComment mData;
    /**
     * Created lazily on the first long press and null until then, which is why renderData checks
     * it before rebinding.
     */
    private BMCommentReportView mReportView;
    /**
     * Both listeners are optional; when one is null, the matching tap does nothing.
     */
    private BMGameCommenttItemView.OnDeleteCommentListener mDeleteListener;
    private BMGameCommenttItemView.OnAddCommentReplyListener mAddCommentReplyListener;

    public BMCommentReplyView(Context context) {
        this(context, null);
    }

    /**
     * setupView must run before initListener, because the listeners are attached to the child
     * views that setupView creates.
     */
    public BMCommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    private void initListener() {
        mDelete.setOnClickListener(this);
        mReply.setOnClickListener(this);
        mImg.setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * Each view that another view anchors to gets a generated id before it is added; mTime and
     * mDelete are never anchors and get none. The 10dp padding insets the row on the left, and
     * half of it (5dp) pads the text rows vertically.
     */
    private void setupView() {
        int padding = DensityUtil.dp2px(10);
        this.setBackground(DrawableFactory.createRoundRectDrawable(DensityUtil.dp2px(2), getResources().getColor(R.color.bkt_gray_95), 0, 0));
        this.setPadding(padding, 0, 0, 0);

        mNickName = new TextView(getContext());
        mNickName.setId(View.generateViewId());
        mNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mNickName.setTextColor(getResources().getColor(R.color.bkt_blue_1));
        mNickName.setPadding(0, padding / 2, 0, padding / 2);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(mNickName, lp);

        mReply = new TextView(getContext());
        mReply.setId(View.generateViewId());
        mReply.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mReply.setText("回复");
        mReply.setPadding(padding, padding / 2, padding, padding / 2);
        mReply.setBackground(DrawableFactory.createTransparentPressState());
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the reply button directly after the nickname on the first line, so its position
        // follows the width of the nickname.
        lp.addRule(RelativeLayout.RIGHT_OF, mNickName.getId());
        this.addView(mReply, lp);

        mContent = new TextView(getContext());
        mContent.setId(View.generateViewId());
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mContent.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, mNickName.getId());
        this.addView(mContent, lp);


        mImg = new ImageView(getContext());
        mImg.setId(View.generateViewId());
        mImg.setPadding(0, padding / 2, 0, 0);
        // A fixed 80dp square slot; renderData collapses its height to 0 when the comment has no
        // image.
        lp = new LayoutParams(DensityUtil.dp2px(80), DensityUtil.dp2px(80));
        lp.addRule(RelativeLayout.BELOW, mContent.getId());
        this.addView(mImg, lp);

        mTime = new TextView(getContext());
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTime.setTextColor(getResources().getColor(R.color.bkt_gray_65));
        mTime.setPadding(0, padding / 2, 0, padding);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, mImg.getId());
        this.addView(mTime, lp);

        mDelete = new TextView(getContext());
        mDelete.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mDelete.setTextColor(Color.BLACK);
        mDelete.setPadding(padding, padding / 2, padding, padding);
        mDelete.setBackground(DrawableFactory.createTransparentPressState());
        mDelete.setText("删除");
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The time and delete sit under the image on the same line, time on the left and delete
        // aligned right.
        lp.addRule(RelativeLayout.BELOW, mImg.getId());
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(mDelete, lp);
    }

    /**
     * Each branch also needs its listener, or an activity context, and the tap is ignored without
     * it. mData is read here, so renderData must have run first.
     */
    @Override
    public void onClick(View view) {
        if (view == mDelete && mDeleteListener != null) {
            mDeleteListener.onDeleteComment(mData.getId());
        } else if (view == mReply && mAddCommentReplyListener != null) {
            mAddCommentReplyListener.onAddCommentReply(mData);
        } else if (view == mImg && getContext() instanceof BMNavigationActivity) {
            // The gallery route takes a list of photo models, so the single content image is
            // wrapped in a one-element list.
            List<BMTeamPhotoModel> photos = new ArrayList<>();
            BMTeamPhotoModel photo = new BMTeamPhotoModel();
            photo.setUrl(mData.getContentImg());
            photos.add(photo);
            BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList<>(photos), null, null, null, 0, false, false, false, true, 0);
        }
    }

    /**
     * The popup is bound to the comment when it is first created; later rebinding happens in
     * renderData. It is shown inside this row at the row's current height, centered, and returning
     * true consumes the long press.
     */
    @Override
    public boolean onLongClick(View view) {
        if (mReportView == null) {
            mReportView = new BMCommentReportView(getContext());
            mReportView.setReportInfo(String.valueOf(mData.getId()), "comment", mData.getContentTxt());
        }
        mReportView.show(BMCommentReplyView.this, this.getHeight(), Gravity.CENTER);
        return true;
    }

    /**
     * preNickName is the nickname of the comment this reply belongs under, and the text gets a 回复
     * prefix only when the reply targets someone else. For example, preNickName "A" with
     * replyToUserNickName "B" shows "回复 B: text". If replyTo were "A", or preNickName were empty,
     * only the text would show.
     */
    public final void renderData(BMComment data, String preNickName) {
        mData = data;
        // Hides a popup left open for the previous comment in this reused row and rebinds it, so
        // copy and report act on the new comment.
        if (mReportView != null) {
            mReportView.hide();
            mReportView.setReportInfo(String.valueOf(mData.getId()), "comment", mData.getContentTxt());
        }
        // With an author, the name gets a trailing colon; without one, the logged-in user's
        // nickname is shown with no colon.
        if (mData.getAuthor() != null) {
            mNickName.setText(String.format("%s:", mData.getAuthor().getNickName()));
        } else {
            mNickName.setText(AccountManager.getInstance().getUserValue().getNickName());
        }
        mTime.setText(DateUtil.formatDate(data.getCreateDate(), null, "yyyy-MM-dd HH:mm"));
        if (StringUtils.isEmpty(mData.getContentTxt())) {
            // Height 0 collapses the text row so the image moves up. Renders that have text
            // restore WRAP_CONTENT, which matters when the row is reused.
            mContent.getLayoutParams().height = 0;
        } else {
            if (!StringUtils.isEmpty(preNickName) && !preNickName.equals(data.getReplyToUserNickName())) {
                mContent.setText(String.format("回复 %s: %s", data.getReplyToUserNickName(), data.getContentTxt()));
            } else {
                mContent.setText(data.getContentTxt());
            }
            mContent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (StringUtils.isEmpty(mData.getContentImg())) {
            mImg.getLayoutParams().height = 0;
        } else {
            mImg.getLayoutParams().height = DensityUtil.dp2px(80);
            // Requests a sized variant of the image URL and loads it with rounded corners.
            String url = ServerConfig.getSizedImageUrlMode1(mData.getContentImg(), 1);
            GlideHelper.getRequestManagerForContext(getContext())
                    .load(url)
                    .transform(new CornerRadiusTransform(getContext(), 2))
                    .into(mImg);
        }
        // Delete starts hidden on every render. It appears only for a logged-in user who is the
        // author, or when the comment has no author; that is the same case in which the nickname
        // above falls back to the current user.
        mDelete.setVisibility(View.GONE);
        if (AccountManager.getInstance().isLoggedIn()) {
            if (mData.getAuthor() != null) {
                if (mData.getAuthor().getId().equals(AccountManager.getInstance().getUserValue().getId())) {
                    mDelete.setVisibility(View.VISIBLE);
                }
            } else {
                mDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces any earlier listener; null makes reply taps do nothing.
     */
    public final void setOnAddCommentReplyListener(BMGameCommenttItemView.OnAddCommentReplyListener addCommentReplyListener) {
        this.mAddCommentReplyListener = addCommentReplyListener;
    }

    /**
     * Replaces any earlier listener; null makes delete taps do nothing.
     */
    public final void setOnDeleteCommentListener(BMGameCommenttItemView.OnDeleteCommentListener deleteCommentListener) {
        this.mDeleteListener = deleteCommentListener;
    }
}
