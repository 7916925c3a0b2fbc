/*
 * Header view for one account holder, filled either from a sponsor or from a player. A sponsor
 * supplies its name, amount and type-based icon; a player supplies a remark name with a left-team
 * suffix, a loaded avatar and an amount coloured by sign. The constructor looks views up once, and
 * both setup methods overwrite the same name, amount and avatar views, so the last call wins.
 * setupSponsor sets no colour, so an amount colour from an earlier setupUser remains after it.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSponsor;

public class BMTeamAccountUserHeadView extends FrameLayout {
    private TextView mNickName;
    private TextView mAmount;
    private ImageView mAvatar;
    private TextView tvDetail;

    public BMTeamAccountUserHeadView(Context context) {
        this(context, null);
    }

    public BMTeamAccountUserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this FrameLayout before the lookups, which depend on it.
        inflate(context, R.layout.team_account_user_head_view, this);
        mNickName = (TextView) findViewById(R.id.nick_name);
        mAmount = (TextView) findViewById(R.id.amount);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        mAvatar = (ImageView) findViewById(R.id.avatar);
    }

    public void setDetailText(boolean show) {
        if (show) {
            tvDetail.setVisibility(VISIBLE);
        } else {
            tvDetail.setText("");
        }

    }

    public final void setupSponsor(BMSponsor sponsor) {
        mNickName.setText(sponsor.getName());
        // The amount always shows two decimals, for example 3 becomes 3.00.
        mAmount.setText(String.format("%.2f", sponsor.getAmount()));
        // Type 0 gets one icon and any other type the alternative icon, matching the player select
        // row.
        if (sponsor.getType() == 0) {
            this.mAvatar.setImageResource(R.drawable.zang);
        } else {
            this.mAvatar.setImageResource(R.drawable.qt);
        }
    }

    public final void setupUser(BMPlayerInfoModel user) {
        // Uses getUserId for the remark lookup, whereas the player select row uses getId.
        String name = AccountManager.getInstance().getRemarkName(user.getUserId(), user.getNickName());
        // Relation values below 49 add the '(已离队)' suffix to the name.
        if (user.getRelationTeam() < 49) {
            mNickName.setText(name + "(已离队)");
        } else {
            mNickName.setText(name);
        }
        // An empty avatar falls back to the placeholder drawable; otherwise a sized URL is loaded
        // as a rounded photo.
        if (StringUtils.isEmpty(user.getAvatar())) {
            mAvatar.setImageResource(R.drawable.message_playerlist_icon_null);
        } else {
            String url = ServerConfig.getSizedImageUrlMode1(user.getAvatar(), 4);
            ImageLoader2.displayRoundedPhoto(getContext(), url, mAvatar, 100);
        }
        mAmount.setText(String.format("%.2f", user.getAmount()));
        // Only strictly negative amounts turn red; zero stays dark.
        if (user.getAmount() < 0.0) {
            mAmount.setTextColor(getResources().getColor(R.color.text_color_red));
        } else {
            mAmount.setTextColor(getResources().getColor(R.color.text_color_dark));
        }
    }
}
