/*
 * One selectable member row in an SMS notice picker. It shows the avatar, the display name and a
 * checkbox image from the member's checked flag, plus a no-mobile marker. setupView either fills
 * the row or hides its content, depending on the member's id and hideable flag.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMGroupUser;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMSMSNoticeSelectView extends RelativeLayout {
    private TextView playerName;
    private ImageView playerProfile;
    private ImageView ivCheckBox;
    private View mNoMobile;
    private BMGroupUser mPlayer;
    private View.OnClickListener clickListener;

    public BMSMSNoticeSelectView(Context c) {
        this(c, null);
    }

    public BMSMSNoticeSelectView(Context c, AttributeSet as) {
        super(c, as);
        inflate(c, R.layout.sms_notice_member_select_item, this);
        findViews();
    }

    private void findViews() {
        playerName = (TextView) findViewById(R.id.player_name);
        playerProfile = (ImageView) findViewById(R.id.player_profile);
        ivCheckBox = (ImageView) findViewById(R.id.checkbox);
        mNoMobile = (View) findViewById(R.id.noMobile);
        // The checkbox background is a state list built from three transparent drawables and one
        // solid 0xFFF2F2F2 drawable with 2dp corners.
        ivCheckBox.setBackground(DrawableFactory.createStateListDrawable(
                new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(Color.TRANSPARENT),
                DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(2), 0xFFF2F2F2, 0, 0)
        ));
    }

    public void setupView(BMGroupUser player) {
        // Only members with a non-empty user id who are not hideable are shown. Otherwise the
        // row's content parent and the no-mobile marker are hidden and the stored player stays as
        // before.
        if (!StringUtils.isEmpty(player.getUserId()) && !player.isHideable()) {
            ((View) playerName.getParent()).setVisibility(View.VISIBLE);
            this.mPlayer = player;
            String url = ServerConfig.getSizedImageUrlMode1(player.getAvatar(), 2);
            ImageLoader2.loadWithCorner(getContext(), url, playerProfile, 40);
            // The display name comes from AccountManager, given the member's id and nickname.
            String displayName = AccountManager.getInstance().getRemarkName(player.getId(), player.getNickName());
            playerName.setText(displayName);
            ivCheckBox.setImageResource(player.isChecked() ? R.drawable.checkbox_press : R.drawable.checkbox_normal);
            // A member without a mobile number gets the marker and a disabled checkbox. With a
            // number, the marker is hidden and the checkbox enabled.
            mNoMobile.setVisibility(StringUtils.isEmpty(player.getMobile()) ? View.VISIBLE : View.GONE);
            ivCheckBox.setEnabled(!StringUtils.isEmpty(player.getMobile()));
        } else {
            ((View) playerName.getParent()).setVisibility(View.GONE);
            mNoMobile.setVisibility(View.GONE);
        }
    }
}
