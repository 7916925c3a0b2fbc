/*
 * Shows a game's two MVP slots, best attacker and best defender, each with avatar, display name
 * and vote count. setupView fills each slot independently. A slot with no user, an empty id or a
 * count of zero or less gets the placeholder "待评选" in grey, the default avatar and a zero count.
 * Otherwise it loads the user's avatar, resolves the display name through the account manager and
 * renders the vote count in a red span via Html.fromHtml.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMGameMVPView extends FrameLayout {

    public static final int VOTE_UPDATE_REQUEST_CODE = 0x9D;
    private ImageView ivBestAttack;
    private ImageView ivBestDefend;
    private TextView tvBestAttack;
    private TextView tvAttackVote;
    private TextView tvBestDefend;
    private TextView tvDefendVote;


    public BMGameMVPView(Context context) {
        this(context, null);
    }

    public BMGameMVPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.game_mvp_view, this);
        findViews();
    }

    private void findViews() {
        ivBestDefend = (ImageView) findViewById(R.id.iv_best_defend);
        tvBestDefend = (TextView) findViewById(R.id.tv_best_defend);
        tvDefendVote = (TextView) findViewById(R.id.tv_defend_vote);
        ivBestAttack = (ImageView) findViewById(R.id.iv_best_attack);
        tvBestAttack = (TextView) findViewById(R.id.tv_best_attack);
        tvAttackVote = (TextView) findViewById(R.id.tv_attack_vote);
    }

    /**
     * A user with an id but a count of 0 still gets the placeholder, so only users with votes are
     * shown. Example: count 5 yields the markup "已获<font color=#CC3232> 5 </font>票", which shows
     * the number in red with a space on each side.
     */
    public final void setupView(BMUser attackMVPUser, BMUser defendMVPUser, final String evtId, final String teamId, int gameType, final boolean isCaptain) {

        if (attackMVPUser == null || StringUtils.isEmpty(attackMVPUser.getId()) || attackMVPUser.getCount() <= 0) {
            tvBestAttack.setText("待评选");
            tvBestAttack.setTextColor(getResources().getColor(R.color.text_color_gray));
            tvAttackVote.setText(Html.fromHtml("已获<font color=#CC3232> 0 </font>票"));
            ivBestAttack.setImageDrawable(getResources().getDrawable(R.drawable.icon_avatar));
        } else {
            String attackProfile = ServerConfig.getSizedImageUrlMode1(attackMVPUser.getProfile(), 4);
            // Avatars are requested with size mode 4 and loader argument 100, the same pair
            // BMGameScoreItemView uses for avatars.
            ImageLoader2.load(getContext(), attackProfile, ivBestAttack, 100);
            // The name comes from AccountManager.getRemarkName, given the user's id and nickname,
            // rather than from the nickname directly.
            tvBestAttack.setText(AccountManager.getInstance().getRemarkName(attackMVPUser.getId(), attackMVPUser.getNickName()));
            tvBestAttack.setTextColor(getResources().getColor(R.color.text_color_dark));
            tvAttackVote.setText(Html.fromHtml("已获<font color=#CC3232> " + String.valueOf(attackMVPUser.getCount()) + " </font>票"));
        }
        if (defendMVPUser == null || StringUtils.isEmpty(defendMVPUser.getId()) || defendMVPUser.getCount() <= 0) {
            tvBestDefend.setText("待评选");
            tvBestDefend.setTextColor(getResources().getColor(R.color.text_color_gray));
            tvDefendVote.setText(Html.fromHtml("已获<font color=#CC3232> 0 </font>票"));
            ivBestDefend.setImageDrawable(getResources().getDrawable(R.drawable.icon_avatar));
        } else {
            String defendProfile = ServerConfig.getSizedImageUrlMode1(defendMVPUser.getProfile(), 4);
            ImageLoader2.load(getContext(), defendProfile, ivBestDefend, 100);
            tvBestDefend.setText(AccountManager.getInstance().getRemarkName(defendMVPUser.getId(), defendMVPUser.getNickName()));
            tvBestDefend.setTextColor(getResources().getColor(R.color.text_color_dark));
            tvDefendVote.setText(Html.fromHtml("已获<font color=#CC3232> " + String.valueOf(defendMVPUser.getCount()) + " </font>票"));
            // Only the defend vote line is made visible here; the attack vote line keeps the
            // visibility the layout gives it.
            tvDefendVote.setVisibility(View.VISIBLE);
        }
    }
}
