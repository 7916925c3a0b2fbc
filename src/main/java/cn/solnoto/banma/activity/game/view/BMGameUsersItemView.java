/*
 * One horizontal row for a player: an avatar, a single-line name, a small role badge and a
 * weighted empty Space that takes up the remaining width. setupView builds the children in code
 * once, from the constructor. renderData fills them from a BMPlayerInfoModel and picks the badge
 * colors from the exact role text. It hides the badge when the role is empty.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMGameUsersItemView extends LinearLayout {
    private ImageView mAvatar;
    private TextView mName;
    private TextView mRole;

    public BMGameUsersItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        Resources res = getResources();
        // 头像大小46dp
        int avatarWH = DensityUtil.dpToPx(46);
        // 边距5dp
        int em = DensityUtil.dpToPx(5);
        // 半个边距
        int padding = em >> 1;
        // 姓名颜色
        int nameColor = res.getColor(R.color.text_color_dark);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        android.widget.LinearLayout.LayoutParams params;

        mAvatar = new ImageView(getContext());
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        params = new android.widget.LinearLayout.LayoutParams(avatarWH, avatarWH);
        // The avatar is inset three units (15dp) from the left edge, and the name sits two units
        // (10dp) after the avatar.
        params.leftMargin = em * 3;
        addView(mAvatar, params);

        mName = new TextView(getContext());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mName.setTextColor(nameColor);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        mName.setSingleLine();
        // With a MATCH_PARENT height and vertical center gravity, the name text is centered in the
        // row's height.
        params = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        params.leftMargin = em << 1;
        addView(mName, params);

        mRole = new TextView(getContext());
        mRole.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        mRole.setTextColor(Color.WHITE);
        mRole.setPadding(padding, padding, padding, padding);
        params = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The badge keeps one 5dp unit of space on each side.
        params.rightMargin = em;
        params.leftMargin = em;
        addView(mRole, params);

        // space
        addView(new Space(getContext()), new android.widget.LinearLayout.LayoutParams(0,
                0, 1f));
    }

    /**
     * model must be non-null. The same view can be rendered again, so every branch below sets
     * visibility, background and text color itself and never relies on what an earlier call left.
     */
    public final void renderData(BMPlayerInfoModel model) {
        String url = ServerConfig.getSizedImageUrlMode1(model.getAvatar(), 4);
        ImageLoader2.displayImage(getContext(), url, mAvatar, 10000);
        mName.setText(AccountManager.getInstance().getRemarkName(model.getId(), model.getNickName()));
        // The corner radius in pixels for the badge background.
        int raduis = DensityUtil.dpToPx(2);
        String role = model.getRole();
        if (StringUtils.isEmpty(role)) {
            // GONE rather than INVISIBLE, so the empty badge takes no space in the row.
            mRole.setVisibility(GONE);
        } else {
            mRole.setText(role);
            mRole.setVisibility(VISIBLE);
            // Roles are matched as exact strings. "领队" and "副队" get the same blue fill and "队长" a
            // different blue. Any other text falls through to the last branch.
            if ("领队".equals(role)) {
                mRole.setBackground(DrawableFactory.createRoundRectDrawable(raduis, 0xFF31A5F6, 0, 0));
                mRole.setTextColor(Color.WHITE);
            } else if ("队长".equals(role)) {
                mRole.setBackground(DrawableFactory.createRoundRectDrawable(raduis, 0xFF5261F9, 0, 0));
                mRole.setTextColor(Color.WHITE);
            } else if ("副队".equals(role)) {
                mRole.setBackground(DrawableFactory.createRoundRectDrawable(raduis, 0xFF31A5F6, 0, 0));
                mRole.setTextColor(Color.WHITE);
            } else {
                // The fallback badge passes a zero fill color, with 1 and the gray line color as
                // the outline arguments, and it uses gray text instead of white.
                mRole.setBackground(DrawableFactory.createRoundRectDrawable(raduis, 0, 1,
                        getResources().getColor(R.color.background_line_gray)));
                mRole.setTextColor(getResources().getColor(R.color.text_color_gray));
            }
        }
    }
}
