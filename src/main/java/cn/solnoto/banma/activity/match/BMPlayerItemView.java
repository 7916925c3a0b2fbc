/*
 * Renders one player row for the roll-call list: a round avatar, the player's real name, a hidden
 * "not passed" badge, and the number pushed to the right edge by a weighted Space. renderData
 * fills the row from a BMPlayer and records the photo URL. A tap on the avatar later opens that
 * URL in the photo gallery.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.match.model.BMPlayer;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;

import java.util.ArrayList;

class BMPlayerItemView extends LinearLayout implements View.OnClickListener {
    private ImageView mAvatar;
    /**
     * Set by renderData to the photo URL, or to the avatar when there is no photo. onClick reads
     * it, and a null or empty value makes the tap do nothing.
     */
    private String mPhotoUrl;
    private TextView mName;
    private TextView mNumber;
    /**
     * Badge for a player who did not pass roll call. It stays hidden until renderData sees status
     * 2.
     */
    private TextView mRet;

    public BMPlayerItemView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        mAvatar.setOnClickListener(this);
    }

    private void setupView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackground(DrawableFactory.createTransparentPressState());
        int avatarSize = DensityUtil.dpToPx(25);
        int padding = DensityUtil.dpToPx(15);
        int cornerRadius = DensityUtil.dpToPx(2);
        int strokeColor = getResources().getColor(R.color.background_red);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        mAvatar = new ImageView(this.getContext());
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mAvatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));

        mName = new TextView(this.getContext());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mName.setTextColor(this.getResources().getColor(R.color.bkt_gray_3));
        mName.setEllipsize(TextUtils.TruncateAt.END);
        mName.setSingleLine();
        // Half the row padding on each side separates the name from the avatar and the badge, e.g.
        // 22 px each when dpToPx(15) is 45.
        mName.setPadding(padding >> 1, 0, padding >> 1, 0);
        addView(mName, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mRet = new TextView(this.getContext());
        mRet.setVisibility(View.GONE);
        mRet.setText("不通过");
        mRet.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        mRet.setTextColor(strokeColor);
        mRet.setBackground(DrawableFactory.createRoundedSolidDrawable(cornerRadius, Color.WHITE, 2, strokeColor));
        // Reuses the 2 dp corner radius as the badge's inner padding.
        mRet.setPadding(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        addView(mRet, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        View space = new Space(this.getContext());
        // Zero size with weight 1 takes all leftover width, which pushes mNumber to the right end
        // of the row.
        addView(space, new LinearLayout.LayoutParams(0, 0, 1));

        mNumber = new TextView(this.getContext());
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mNumber.setTextColor(this.getResources().getColor(R.color.bkt_gray_63));
        addView(mNumber, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }


    @Override
    public void onClick(View v) {
        if (!StringUtils.isEmpty(mPhotoUrl)) {
            ArrayList<BMTeamPhotoModel> models = new ArrayList<>();
            BMTeamPhotoModel model = new BMTeamPhotoModel();
            model.setUrl(mPhotoUrl);
            models.add(model);
            // Wraps the single URL in a one-element Parcelable list for the gallery router. The
            // other arguments are fixed values.
            BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList<android.os.Parcelable>(models), null, null, null, 0, false, false, false, true, 0);
        }
    }

    public final void renderData(BMPlayer player) {
        mPhotoUrl = player.getPhoto();
        // 没有照片时用头像
        if (StringUtils.isEmpty(mPhotoUrl)) {
            mPhotoUrl = player.getAvatar();
        }
        // The chosen URL is sized by the server helper before loading. It may still be empty if
        // the player has neither a photo nor an avatar.
        String avatarUrl = ServerConfig.getSizedImageUrlMode1(mPhotoUrl, 4);
        ImageLoader2.loadRoundImage(getContext(), avatarUrl, mAvatar, R.drawable.bm_match_team_avatar_round,
                1000);
        mName.setText(player.getTrueName());
        mNumber.setText(player.getNumber());

        // 检录状态，只有 2 显示“不通过”标记。
        if (0 == player.getRollCallStatus()) {
            mRet.setVisibility(View.GONE);
        } else if (1 == player.getRollCallStatus()) {
            mRet.setVisibility(View.GONE);
        } else if (2 == player.getRollCallStatus()) {
            mRet.setVisibility(View.VISIBLE);
        }

    }


}
