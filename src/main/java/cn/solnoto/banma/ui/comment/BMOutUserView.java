/*
 * Builds in code, and fills, a white rounded card for one game participant: an avatar, a nickname,
 * a one-line status and an edit icon, plus the same corner badge for the current user. The
 * constructor lays out the views and listens only for taps on the avatar. renderData stores the
 * player, game and team and writes the status text. onClick uses that stored state to open the
 * player detail screen.
 */
package cn.solnoto.banma.ui.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMGameUserState;
import cn.solnoto.banma.util.BMRouter;

import app.net.ServerConfig;

import app.util.ImageLoader2;
import app.util.AnalyticsTracker;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

class BMOutUserView extends RelativeLayout implements View.OnClickListener {

    private ImageView mAvatar;
    private TextView mNickName;
    private TextView mMe;
    private ImageView mMeTip;
    private TextView mDesc;
    private ImageView mEdit;

    private BMGameUserState mData;
    private String mGameId;
    private String mTeamId;

    /**
     * setupView has to create mAvatar before initListener attaches the click listener to it.
     */
    public BMOutUserView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        mAvatar.setOnClickListener(this);
    }

    private void setupView() {
        int mRadius = DensityUtil.dp2px(4);
        int mImageLength = DensityUtil.dp2px(60);

        Drawable bg = DrawableFactory.createRoundedPressDrawable(
                0xffffffff,
                mRadius
        );
        setBackground(bg);

        mAvatar = new ImageView(getContext());
        mAvatar.setId(View.generateViewId());
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAvatar.setBackground(DrawableFactory.createRoundedPressDrawable(0xffffffff, mRadius));
        mAvatar.setPadding(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10));
        LayoutParams avatarLp = new LayoutParams(mImageLength, mImageLength);
        addView(mAvatar, avatarLp);


        // The nickname gets an id because mDesc aligns its left edge to it.
        mNickName = new TextView(getContext());
        mNickName.setId(View.generateViewId());
        mNickName.setTextColor(0xff3d3d3d);
        mNickName.getPaint().setFakeBoldText(true);
        mNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        LayoutParams nickLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        nickLp.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
        nickLp.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        nickLp.leftMargin = DensityUtil.dp2px(5);
        nickLp.topMargin = DensityUtil.dp2px(10);
        addView(mNickName, nickLp);

        // As with mMe below, no layout rules are given, so this image sits at the card's top-left
        // corner. Its visibility is switched in renderData.
        mMeTip = new ImageView(getContext());
        mMeTip.setImageResource(R.drawable.bm_ping_tip);
        addView(mMeTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


        // This placeholder never shows after a render, because each path in renderData replaces
        // it.
        mDesc = new TextView(getContext());
        mDesc.setText("这是描述");
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mDesc.setTextColor(0xff999999);

        LayoutParams descLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descLp.addRule(RelativeLayout.ALIGN_LEFT, mNickName.getId());
        descLp.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());
        descLp.bottomMargin = DensityUtil.dp2px(10);
        addView(mDesc, descLp);

        mMe = new TextView(getContext());
        mMe.setText("自己");
        mMe.setTextColor(0xffffffff);
        mMe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mMe.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mMe.setPadding(0, 0, 0, DensityUtil.dp2px(1));
        mMe.setTranslationX(-DensityUtil.dp2px(22));
        mMe.setTranslationY(-DensityUtil.dp2px(17));
        mMe.setRotation(-45);
        LayoutParams ll = new LayoutParams(DensityUtil.dp2px(50), DensityUtil.dp2px(40));
        addView(mMe, ll);

        // The edit icon is centred vertically at the right edge, 15 dp in. It has no click
        // listener here.
        mEdit = new ImageView(getContext());
        mEdit.setImageResource(R.drawable.bm_gu_edit);
        mEdit.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams editLp = new LayoutParams(DensityUtil.dp2px(40), DensityUtil.dp2px(40));
        editLp.addRule(RelativeLayout.CENTER_VERTICAL);
        editLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        editLp.rightMargin = DensityUtil.dp2px(15);
        addView(mEdit, editLp);
    }

    @Override
    public void onClick(View v) {
        // This reads mData.userId, which renderData must already have set.
        if (v == mAvatar) {
            AnalyticsTracker.onEvent("Page-event-Click", "Review_detail");
            BMRouter.BMGameUserDetailActivity(mGameId, mTeamId, mData.userId);
        }
    }

    public final void renderData(BMGameUserState data, String gameId, String teamId) {
        mData = data;
        mGameId = gameId;
        mTeamId = teamId;
        ImageLoader2.displayImage(getContext(),
                ServerConfig.getSizedImageUrlMode1(data.avatar, 4), mAvatar, 1000);
        mNickName.setText(data.name);

        mMe.setVisibility(data.isMe > 0 ? VISIBLE : GONE);
        mMeTip.setVisibility(data.isMe > 0 ? VISIBLE : GONE);
        // A non-empty statusLabel is shown as it is and overrides gameUserStatus. Only when the
        // label is empty is the text chosen from the numeric status.
        if (StringUtils.isEmpty(data.statusLabel)) {
            // Status 0 shows '请假', 1 shows '报名，未到场', and 2 shows '报名，临时请假'. Any other value, such
            // as 3 or -1, falls through to '未回应'.
            if (data.gameUserStatus == 0) {
                mDesc.setText("请假");
            } else if (data.gameUserStatus == 1) {
                mDesc.setText("报名，未到场");
            } else if (data.gameUserStatus == 2) {
                mDesc.setText("报名，临时请假");
            } else {
                mDesc.setText("未回应");
            }
        } else {
            mDesc.setText(data.statusLabel);
        }
    }

}
