/*
 * A read-only row that shows a tag user's rounded avatar and nickname, with a thin inset divider
 * along its top. renderData sets the name and loads the avatar through ImageLoader2, from a URL
 * that ServerConfig sizes.
 */
package cn.solnoto.banma.bmteamtag;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMTeamTagUser;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DensityUtil;

final class TagUserView extends RelativeLayout {
    private ImageView mAvatar;
    private TextView mName;

    public TagUserView(Context context) {
        super(context);

        setupView();
    }

    private void setupView() {
        ViewGroup.LayoutParams fip = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row sets its own layout params to full width and content height, for a parent that
        // adds it without params.
        this.setLayoutParams(fip);
        this.setBackgroundColor(0xffffffff);
        int dp1 = DensityUtil.dp(1);

        View seperator = new View(getContext());
        seperator.setBackgroundColor(0xffeeeeee);
        LayoutParams rllp = new LayoutParams(LayoutParams.MATCH_PARENT, dp1 >> 1);
        // The divider is inset sixteen units from each side and is half a dp1 unit high.
        rllp.leftMargin = rllp.rightMargin = dp1 << 4;
        rllp.addRule(ALIGN_PARENT_TOP);
        this.addView(seperator, rllp);

        mAvatar = new ImageView(getContext());
        mAvatar.setId(View.generateViewId());
        rllp = new LayoutParams(dp1 * 24, dp1 * 24);
        rllp.leftMargin = dp1 << 4;
        // The 24-unit avatar with twelve units above and below gives the row a height of 48 units.
        rllp.topMargin = rllp.bottomMargin = dp1 * 12;
        rllp.rightMargin = dp1 * 10;
        this.addView(mAvatar, rllp);

        mName = new TextView(getContext());
        mName.setTextSize(13);
        mName.setTextColor(0xff333333);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        rllp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rllp.addRule(RIGHT_OF, mAvatar.getId());
        // Aligning the name to both the avatar's top and bottom, with vertical centre gravity,
        // centres it against the avatar.
        rllp.addRule(ALIGN_TOP, mAvatar.getId());
        rllp.addRule(ALIGN_BOTTOM, mAvatar.getId());
        this.addView(mName, rllp);
    }

    public void renderData(BMTeamTagUser teamTagUser) {
        mName.setText(teamTagUser.nickName);
        ImageLoader2.displayRoundedPhoto(getContext(),
                ServerConfig.getSizedImageUrlMode1(teamTagUser.avatar, 4),
                mAvatar, 1000);
    }
}
