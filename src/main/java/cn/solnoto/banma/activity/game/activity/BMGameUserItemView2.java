/*
 * Draws a simpler participant row in code: an avatar with a number badge, the nickname centered
 * beside it, an action button for managers and a divider under the avatar. renderData binds a
 * BMGameUser, and for managers the button always reads 移入报名. A click always asks
 * BMGameUserListActivity2.updateBMGameUserStatus to set status 1 for the bound user, whatever that
 * user's current status is.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameUser;
import cn.solnoto.banma.home.R;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

import app.net.ServerConfig;

import app.util.ImageLoader2;

/**
 * 赛程人员列表项
 */
class BMGameUserItemView2 extends RelativeLayout implements View.OnClickListener {

    private ImageView mAvatar;
    private TextView mNumber;
    private TextView mNickName;
    private TextView mBtn;

    /**
     * Set by renderData and sent on click, so a reused row reports the user it was last bound to.
     */
    private BMGameUser mData;
    /**
     * Assigned inside the mInBg expression in setupView.
     */
    private int mBlue;
    private Drawable mInBg;

    public BMGameUserItemView2(Context context) {
        super(context);

        setupView();
        initListener();
    }

    private void initListener() {
        mBtn.setOnClickListener(this);
    }

    private void setupView() {
        Context context = getContext();

        int avatarSize = DensityUtil.dp2px(36);
        int gap = (int) DensityUtil.dp2px(15);
        // If gap is 45 px, margin is 45/3*2 = 30, which sets the badge size, the avatar's bottom
        // margin and the button's top offset.
        int margin = gap / 3 * 2;

        mAvatar = new ImageView(context);
        int avatarId = View.generateViewId();
        mAvatar.setId(avatarId);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        p.rightMargin = gap;
        p.topMargin = gap;
        p.leftMargin = gap;
        // The divider is laid out below the avatar, so this bottom margin is the space between the
        // avatar and the divider.
        p.bottomMargin = margin;
        addView(mAvatar, p);

        mNumber = new TextView(context);
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        mNumber.setTextColor(0xffffffff);
        mNumber.setGravity(Gravity.CENTER);
        mNumber.setBackgroundResource(R.drawable.bm_game_user_qy);
        p = new LayoutParams(margin << 1, margin << 1);
        p.addRule(ALIGN_BOTTOM, avatarId);
        p.addRule(ALIGN_RIGHT, avatarId);
        // Computed as (-margin)>>1, so with margin 30 the 60 px badge extends 15 px past the
        // avatar's right edge.
        p.rightMargin = -margin >> 1;
        addView(mNumber, p);

        mNickName = new TextView(context);
        mNickName.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        mNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        mNickName.setEllipsize(TextUtils.TruncateAt.END);
        mNickName.setSingleLine();
        mNickName.setGravity(Gravity.CENTER_VERTICAL);
        p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.addRule(ALIGN_TOP, avatarId);
        // Aligning both top and bottom to the avatar and centering vertically puts the single-line
        // name level with the avatar's middle.
        p.addRule(ALIGN_BOTTOM, avatarId);
        p.addRule(RIGHT_OF, avatarId);
        addView(mNickName, p);

        mBtn = new TextView(context);
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        mBtn.setPadding(avatarSize >> 2, gap >> 1, avatarSize >> 2, gap >> 1);
        p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.rightMargin = gap;
        p.topMargin = margin / 5;
        p.addRule(ALIGN_TOP, avatarId);
        p.addRule(ALIGN_PARENT_RIGHT);
        addView(mBtn, p);

        // The radius is avatarSize/9, for example 12 px for a 108 px avatar.
        mInBg = DrawableFactory.createRoundedPressDrawable(mBlue = context.getResources().getColor(R.color.bkt_blue_3), avatarSize / 9);

        View line = new View(context);
        line.setBackgroundColor(getResources().getColor(R.color.background_line_gray));
        p = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        p.rightMargin = gap;
        p.leftMargin = gap;
        p.addRule(BELOW, avatarId);
        addView(line, p);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // Outside a BMGameUserListActivity2 context the click does nothing; inside it the status
        // sent is always 1.
        if (context instanceof BMGameUserListActivity2) {
            ((BMGameUserListActivity2) context).updateBMGameUserStatus(mData, 1);
        }
    }

    public final void renderData(BMGameUser data, boolean isManager) {
        mData = data;

        String url = ServerConfig.getSizedImageUrlMode1(data.avatar, 4);
        ImageLoader2.loadImage(getContext(), url, mAvatar, 1000);

        // Managers always get the filled 移入报名 button, and the user's status is never checked.
        if (isManager) {
            mBtn.setBackground(mInBg);
            mBtn.setText("移入报名");
            mBtn.setTextColor(0xffffffff);
            mBtn.setVisibility(VISIBLE);
        } else
            mBtn.setVisibility(GONE);

        mNickName.setText(data.nickName);

        // Rows are reused, so an empty number hides the badge explicitly instead of leaving an
        // earlier user's number visible.
        if (!StringUtils.isEmpty(data.number)) {
            mNumber.setText(data.number);
            mNumber.setVisibility(VISIBLE);
        } else {
            mNumber.setVisibility(GONE);
        }
    }
}
