/*
 * Renders one comment reply row, with an optional quoted parent comment, from either a Topic
 * (setUpView) or a BMHomeArticleModel (setonUpView). The constructors inflate the layout and cache
 * the child views. Callers then attach listeners and call a bind method for each row. Both bind
 * methods write fixed-format strings into the tags of the avatar, the content and the quoted
 * parent. A single shared click listener receives whichever of these views was tapped and can tell
 * the element and the comment apart only through those tags, so the tag formats have to stay in
 * step with that listener.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMHomeArticleModel;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.Topic;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMCommentReplyView extends LinearLayout {
    private View divideView;
    private ImageView ivAvatar;
    private LinearLayout llAllComment;
    private LinearLayout llParentContent;
    private TextView nickName;
    private TextView tvCommentCount;
    private TextView tvContent;
    private TextView tvDate;
    private TextView tvParentContent;

    public BMCommentReplyView(Context context) {
        this(context, null);
    }

    public BMCommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.comment_reply_item_view, this);
        findViews();
    }

    private void findViews() {
        this.ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        this.nickName = (TextView) findViewById(R.id.nick_name);
        this.tvContent = (TextView) findViewById(R.id.tv_content);
        this.tvDate = (TextView) findViewById(R.id.tv_date);
        this.tvParentContent = (TextView) findViewById(R.id.tv_parentcontent);
        this.llParentContent = (LinearLayout) findViewById(R.id.ll_parent_content);
        this.divideView = findViewById(R.id.divide_view);
        this.llAllComment = (LinearLayout) findViewById(R.id.ll_all_comment);
        this.tvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
    }

    /**
     * Attaches the listener only once. If the avatar already has any listener, all three views are
     * assumed to have one, and a later call with a different listener is ignored. One listener
     * serves the avatar, the content and the quote, which differ only by their tags.
     */
    public void setActionListener(OnClickListener onClickListener) {
        if (!this.ivAvatar.hasOnClickListeners()) {
            this.ivAvatar.setOnClickListener(onClickListener);
            this.tvContent.setOnClickListener(onClickListener);
            this.tvParentContent.setOnClickListener(onClickListener);
        }
    }

    /**
     * Unlike setActionListener, this replaces the long-click listener on both text views on every
     * call.
     */
    public void setContentLongClickListener(OnLongClickListener onLongClickListener) {
        this.tvContent.setOnLongClickListener(onLongClickListener);
        this.tvParentContent.setOnLongClickListener(onLongClickListener);
    }

    public void setUpView(Topic topic, int position, String authorId) {
        // Only the first row (position 0) shows the divider. Every other position hides it
        // explicitly, so a reused row does not keep it.
        if (position == 0) {
            this.divideView.setVisibility(View.VISIBLE);
        } else {
            this.divideView.setVisibility(View.GONE);
        }
        // The quote block is hidden both when there is no parent and when the parent's content is
        // empty, so an empty quote box never shows.
        if (topic.getParentTopic() == null || StringUtils.isEmpty(topic.getParentTopic().getContent())) {
            this.llParentContent.setVisibility(View.GONE);
        } else {
            this.llParentContent.setVisibility(View.VISIBLE);
            BMUser user = topic.getParentTopic().getUserInfo();
            // With no parent user, the quote is the bare content with no name prefix.
            if (user == null) {
                this.tvParentContent.setText(topic.getParentTopic().getContent());
            } else if (user.getId().equals(authorId) && "1".equals(topic.getAnonymous())) {
                this.tvParentContent.setText("匿名用户(作者)" + " : " + topic.getParentTopic().getContent());
            } else {
                // Otherwise, the displayed name comes from AccountManager, which is given the user
                // id and the nickname.
                String showName = AccountManager.getInstance().getRemarkName(user.getId(), user.getNickName());
                this.tvParentContent.setText(showName + ": " + topic.getParentTopic().getContent());
            }
        }
        // An author posting anonymously gets the fixed label and the default photo. The avatar is
        // also disabled, so a tap on it does not call the click listener.
        if (authorId.equals(topic.getUserId()) && "1".equals(topic.getAnonymous())) {
            this.nickName.setText("匿名用户(作者)");
            this.ivAvatar.setImageResource(R.drawable.default_photo);
            this.ivAvatar.setEnabled(false);
        } else {
            // The avatar is re-enabled on every other bind, because an earlier bind of the same
            // view may have disabled it.
            this.ivAvatar.setEnabled(true);
            String imageUrl = ServerConfig.getSizedImageUrlMode1(topic.getAvatar(), 1);
            ImageLoader2.loadWithSize(getContext(), imageUrl, this.ivAvatar, 90);
            this.nickName.setText(topic.getNickName());
        }
        this.tvContent.setText(topic.getContent());
        this.tvDate.setText(DateUtils2.formatIsoTimeOmitYear(topic.getCreateDate(), "yyyy-MM-dd"));
        // Example: user id "42" at position 3 gives the avatar tag "42ivAvatar" and the content
        // tag "42|3". The listener can split the content tag on "|" to recover the user and the
        // row.
        this.ivAvatar.setTag(topic.getUserId() + "ivAvatar");
        this.tvContent.setTag(topic.getUserId() + "|" + position);
        // The parent tag has four "|"-separated parts: the parent user's id, the display name, the
        // fixed marker "tvParentContent" and the parent topic id. It is only written when a parent
        // user exists.
        if (!(topic.getParentTopic() == null || topic.getParentTopic().getUserInfo() == null)) {
            BMUser bmUser = topic.getParentTopic().getUserInfo();
            String showName = AccountManager.getInstance().getRemarkName(bmUser.getId(), bmUser.getNickName());
            this.tvParentContent.setTag(bmUser.getId() + "|" + showName + "|tvParentContent|" + topic.getParentTopic().getId());
        }
    }

    /**
     * Binds an article-style comment. getUserInfo() must be non-null, because the avatar, the name
     * and both tags read it without a check. This method has no anonymous-author handling, and it
     * leaves the divider and the avatar's enabled state as they were.
     */
    public void setonUpView(BMHomeArticleModel bmHomeArticleModel, int position, int size) {
        String imageUrl = ServerConfig.getSizedImageUrlMode1(bmHomeArticleModel.getUserInfo().getProfileThumb(), 1);
        ImageLoader2.loadWithSize(getContext(), imageUrl, this.ivAvatar, 90);
        if (bmHomeArticleModel.getParentTopic() == null || StringUtils.isEmpty(bmHomeArticleModel.getParentTopic().getContent())) {
            this.llParentContent.setVisibility(View.GONE);
        } else {
            this.llParentContent.setVisibility(View.VISIBLE);
            BMUser user = bmHomeArticleModel.getParentTopic().getUserInfo();
            // With no parent user, the prefix is empty and only the parent content shows.
            // Otherwise the prefix is the name resolved through AccountManager followed by ": ".
            this.tvParentContent.setText((user == null ? "" : AccountManager.getInstance().getRemarkName(user.getId(), user.getNickName()) + ": ") + bmHomeArticleModel.getParentTopic().getContent());
        }
        this.nickName.setText(bmHomeArticleModel.getUserInfo().getNickName());
        this.tvContent.setText(bmHomeArticleModel.getContent());
        this.tvDate.setText(DateUtils2.formatIsoTimeOmitYear(bmHomeArticleModel.getCreateDate(), "yyyy-MM-dd"));
        this.tvContent.setTag(bmHomeArticleModel.getUserInfo().getId() + "|" + position);
        this.ivAvatar.setTag(bmHomeArticleModel.getUserInfo().getId() + "ivAvatar");
        if (!(bmHomeArticleModel.getParentTopic() == null || bmHomeArticleModel.getParentTopic().getUserInfo() == null)) {
            BMUser bmUser = bmHomeArticleModel.getParentTopic().getUserInfo();
            String showName = AccountManager.getInstance().getRemarkName(bmUser.getId(), bmUser.getNickName());
            this.tvParentContent.setTag(bmUser.getId() + "|" + showName + "|tvParentContent|" + bmHomeArticleModel.getParentTopic().getId());
        }
    }
}
