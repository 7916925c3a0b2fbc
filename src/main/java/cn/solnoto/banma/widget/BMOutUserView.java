/*
 * Shows one game participant as a white rounded card, with the avatar on the left, the name and a
 * status line beside it, an edit icon on the right, and a rotated corner label when the row is the
 * current user. The constructor builds every child view in code. renderData then fills those views
 * from a BMGameUserState and stores the game and team ids. Tapping the avatar logs an analytics
 * event and opens the participant detail screen using those stored ids, so renderData has to run
 * before the first tap.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.graphics.Color;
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
import app.common.DensityUtil;

class BMOutUserView extends RelativeLayout implements View.OnClickListener {

    private ImageView mAvatar;
    private TextView mNickName;
    private ImageView mMeTip;
    private TextView mDesc;
    private TextView mMe;
    private ImageView mEdit;

    /**
     * These three are set only by renderData and read only by onClick, so they stay null until the
     * first render.
     */
    private BMGameUserState mData;
    private String mTeamId;
    private String mGameId;

    public BMOutUserView(Context context) {
        super(context);
        // setupView must run first, because initListener attaches the click listener to mAvatar,
        // which setupView creates.
        setupView();
        initListener();
    }

    private void initListener() {
        mAvatar.setOnClickListener(this);
    }

    private void setupView() {
        setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, DensityUtil.dpToPx(4)));

        mAvatar = new ImageView(getContext());
        // The generated id lets the name and description views anchor themselves to the avatar
        // through RelativeLayout rules.
        mAvatar.setId(View.generateViewId());
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAvatar.setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, DensityUtil.dpToPx(4)));
        mAvatar.setPadding(DensityUtil.dpToPx(10), DensityUtil.dpToPx(10), DensityUtil.dpToPx(10), DensityUtil.dpToPx(10));
        LayoutParams avatarLp = new LayoutParams(DensityUtil.dpToPx(60), DensityUtil.dpToPx(60));
        addView(mAvatar, avatarLp);

        mNickName = new TextView(getContext());
        mNickName.setId(View.generateViewId());
        mNickName.setTextColor(0xff3d3d3d);
        mNickName.getPaint().setFakeBoldText(true);
        mNickName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        LayoutParams nameLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameLp.addRule(ALIGN_TOP, mAvatar.getId());
        nameLp.addRule(RIGHT_OF, mAvatar.getId());
        nameLp.leftMargin = DensityUtil.dpToPx(5);
        nameLp.topMargin = DensityUtil.dpToPx(10);
        addView(mNickName, nameLp);

        // With no layout rules the tip sits at the card's top-left corner, underneath the rotated
        // label that is added later.
        mMeTip = new ImageView(getContext());
        mMeTip.setImageResource(R.drawable.bm_ping_tip);
        LayoutParams tipLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mMeTip, tipLp);

        mDesc = new TextView(getContext());
        // This is placeholder text, and renderData always replaces it because every status branch
        // sets text.
        mDesc.setText("这是描述");
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        mDesc.setTextColor(0xff999999);
        LayoutParams descLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descLp.addRule(ALIGN_LEFT, mNickName.getId());
        descLp.addRule(ALIGN_BOTTOM, mAvatar.getId());
        descLp.bottomMargin = DensityUtil.dpToPx(10);
        addView(mDesc, descLp);

        mMe = new TextView(getContext());
        mMe.setText("自己");
        mMe.setTextColor(0xffffffff);
        mMe.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        mMe.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mMe.setPadding(0, 0, 0, DensityUtil.dpToPx(1));
        // The 50x40 dp box is shifted 22 dp left and 17 dp up, then turned 45 degrees
        // counter-clockwise, so its bottom-aligned text runs diagonally across the top-left corner
        // where the tip image is drawn.
        mMe.setTranslationX(-DensityUtil.dpToPx(22));
        mMe.setTranslationY(-DensityUtil.dpToPx(17));
        mMe.setRotation(-45);
        LayoutParams meLp = new LayoutParams(DensityUtil.dpToPx(50), DensityUtil.dpToPx(40));
        addView(mMe, meLp);

        mEdit = new ImageView(getContext());
        mEdit.setImageResource(R.drawable.bm_gu_edit);
        mEdit.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams editLp = new LayoutParams(DensityUtil.dpToPx(40), DensityUtil.dpToPx(40));
        editLp.addRule(CENTER_VERTICAL);
        editLp.addRule(ALIGN_PARENT_RIGHT);
        editLp.rightMargin = DensityUtil.dpToPx(15);
        addView(mEdit, editLp);
    }

    @Override
    public void onClick(View v) {
        if (v == mAvatar) {
            AnalyticsTracker.trackFlag("Page-event-Click", "Review_detail");
            // mData is only assigned in renderData, so this path depends on a prior render to read
            // userId.
            BMRouter.BMGameUserDetailActivity(mGameId, mTeamId, mData.userId);
        }
    }

    public final void renderData(BMGameUserState data, String gameId, String teamId) {
        mData = data;
        mGameId = gameId;
        mTeamId = teamId;
        String avatar = ServerConfig.getSizedImageUrlMode1(data.avatar, 4);
        ImageLoader2.displayRoundedPhoto(getContext(), avatar, mAvatar, 1000);
        mNickName.setText(data.name);
        // Any positive isMe counts as the current user, and zero or a negative value hides both
        // the label and the tip.
        mMe.setVisibility(data.isMe > 0 ? VISIBLE : GONE);
        mMeTip.setVisibility(data.isMe > 0 ? VISIBLE : GONE);
        int status = data.gameUserStatus;
        // 0 shows leave, 1 shows signed up but not present, and 2 shows signed up then took leave
        // at short notice. Any other value, negatives included, shows the no-response text.
        if (status == 0) {
            mDesc.setText("请假");
        } else if (status == 1) {
            mDesc.setText("报名，未到场");
        } else if (status == 2) {
            mDesc.setText("报名，临时请假");
        } else {
            mDesc.setText("未响应");
        }
    }

}
