/*
 * Draws one row of a game's participant list, built entirely in code on a RelativeLayout. The row
 * holds an avatar with a number badge on its lower right corner, the nickname and update date
 * beside it, an optional absence reason, an action button and a divider. renderData binds a
 * BMGameUser and, for managers, picks the button's label and style from the user's status. onClick
 * turns that label back into a status and hands the bound user to
 * BMGameUserListActivity2.updateBMGameUserStatus, so renderData must run before any click.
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
class BMGameUserItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView mAvatar;
    private TextView mNumber;
    private TextView mNickName;
    private TextView mUpdateDate;
    private TextView mDesc;
    private TextView mBtn;

    /**
     * Set by renderData and passed on click, so a row reused for another user reports the user it
     * was last bound to.
     */
    private BMGameUser mData;
    private int mBlue;
    /**
     * Filled style for 移入报名, built once in setupView and reused on every bind.
     */
    private Drawable mInBg;
    /**
     * Outlined style for 移出报名, built once in setupView alongside mInBg.
     */
    private Drawable mOutBg;

    public BMGameUserItemView(Context context) {
        super(context);

        setupView();
        initListener();
    }

    private void initListener() {
        mBtn.setOnClickListener(this);
    }

    private void setupView() {
        Context context = getContext();

        // Sizes are pixels from DensityUtil.dp2px, and margin drops the remainder first: a gap of
        // 45 px gives margin 45/3*2 = 30, while 44 px gives 14*2 = 28.
        int avatarSize = DensityUtil.dp2px(36);
        int gap = (int) DensityUtil.dp2px(15);
        int margin = gap / 3 * 2;

        mAvatar = new ImageView(context);
        // Generated ids let the other children position themselves against the avatar with
        // RelativeLayout rules.
        int avatarId = View.generateViewId();
        mAvatar.setId(avatarId);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        p.rightMargin = gap;
        p.topMargin = gap;
        p.leftMargin = gap;
        p.bottomMargin = gap >> 1;
        addView(mAvatar, p);

        mNumber = new TextView(context);
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        mNumber.setTextColor(0xffffffff);
        mNumber.setGravity(Gravity.CENTER);
        mNumber.setBackgroundResource(R.drawable.bm_game_user_qy);
        // The badge is margin*2 square, and its right margin is (-margin)>>1 because unary minus
        // binds tighter than the shift; with margin 30 the badge is 60 px and sticks out 15 px
        // past the avatar's right edge.
        p = new LayoutParams(margin << 1, margin << 1);
        p.addRule(ALIGN_BOTTOM, avatarId);
        p.addRule(ALIGN_RIGHT, avatarId);
        p.rightMargin = -margin >> 1;
        addView(mNumber, p);

        mNickName = new TextView(context);
        mNickName.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        mNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        mNickName.setEllipsize(TextUtils.TruncateAt.END);
        mNickName.setSingleLine();
        p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.addRule(ALIGN_TOP, avatarId);
        p.addRule(RIGHT_OF, avatarId);
        addView(mNickName, p);

        mUpdateDate = new TextView(context);
        mUpdateDate.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        mUpdateDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.addRule(ALIGN_BOTTOM, avatarId);
        p.addRule(RIGHT_OF, avatarId);
        addView(mUpdateDate, p);

        mDesc = new TextView(context);
        // The description carries its own id because the divider is placed below it; renderData
        // sets its height to 0 when there is no absence reason, which pulls the divider up.
        int descId = View.generateViewId();
        mDesc.setId(descId);
        mDesc.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.bottomMargin = margin;
        p.addRule(BELOW, avatarId);
        p.addRule(RIGHT_OF, avatarId);
        addView(mDesc, p);

        mBtn = new TextView(context);
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        // Example: a 108 px avatar and a 45 px gap give 27 px of side padding and 22 px top and
        // bottom.
        mBtn.setPadding(avatarSize >> 2, gap >> 1, avatarSize >> 2, gap >> 1);
        p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.rightMargin = gap;
        p.topMargin = margin / 5;
        p.addRule(ALIGN_TOP, avatarId);
        p.addRule(ALIGN_PARENT_RIGHT);
        addView(mBtn, p);

        mBlue = context.getResources().getColor(R.color.bkt_blue_3);
        int radius = avatarSize / 9;
        mInBg = DrawableFactory.createRoundedPressDrawable(mBlue, radius);
        // The outlined background pairs a normal and a pressed drawable, both rounded with the
        // same radius and mBlue; the first is built on white, the second on the color of
        // DrawableFactory.translucentDrawable.
        mOutBg = DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(radius, 0xffffffff, 1, mBlue), DrawableFactory.createRoundedSolidDrawable(radius, DrawableFactory.translucentDrawable.getColor(), 1, mBlue));

        View line = new View(context);
        line.setBackgroundColor(getResources().getColor(R.color.background_line_gray));
        p = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        p.rightMargin = gap;
        p.leftMargin = gap;
        p.addRule(BELOW, descId);
        addView(line, p);
    }

    @Override
    public void onClick(View v) {
        int status = 1;// -100 表示移出， 1 表示移入
        // The status is read back from the label renderData set, so changing the 移出 wording there
        // also changes which status is sent.
        if (mBtn.getText().toString().startsWith("移出")) status = -100;
        Context context = getContext();
        // If the view's context is not BMGameUserListActivity2, the click does nothing.
        if (context instanceof BMGameUserListActivity2) {
            ((BMGameUserListActivity2) context).updateBMGameUserStatus(mData, status);
        }
    }

    public final void renderData(BMGameUser data, boolean isManager) {
        mData = data;

        String url = ServerConfig.getSizedImageUrlMode1(data.avatar, 4);
        ImageLoader2.loadImage(getContext(), url, mAvatar, 1000);

        // Status 1 shows the outlined 移出报名 button with blue text, any other status shows the
        // filled 移入报名 button with white text, and non-managers get no button at all.
        if (isManager) {
            if (data.status == 1) {
                mBtn.setBackground(mOutBg);
                mBtn.setText("移出报名");
                mBtn.setTextColor(mBlue);
            } else {
                mBtn.setBackground(mInBg);
                mBtn.setText("移入报名");
                mBtn.setTextColor(0xffffffff);
            }
            mBtn.setVisibility(VISIBLE);
        } else
            mBtn.setVisibility(GONE);

        mNickName.setText(data.nickName);

        if (!StringUtils.isEmpty(data.number)) {
            mNumber.setText(data.number);
            mNumber.setVisibility(VISIBLE);
        } else {
            mNumber.setVisibility(GONE);
        }

        // The date view is made visible in both branches, and its text is set again from
        // data.updateDate right after.
        if (StringUtils.isEmpty(data.updateDate)) {
            mUpdateDate.setVisibility(VISIBLE);
        } else {
            mUpdateDate.setText(data.updateDate);
            mUpdateDate.setVisibility(VISIBLE);
        }
        mUpdateDate.setText(data.updateDate);

        // Height is changed on the existing layout params instead of visibility, so a reused row
        // switches between collapsed and wrapped on each bind.
        if (!StringUtils.isEmpty(data.absentReason)) {
            mDesc.setText(data.absentReason);
            mDesc.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        } else {
            mDesc.getLayoutParams().height = 0;
        }
    }
}
