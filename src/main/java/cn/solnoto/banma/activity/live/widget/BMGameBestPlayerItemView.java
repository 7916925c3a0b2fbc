/*
 * Lays out one stat row of a two-sided table. The title is fixed at the center, and each side's
 * score hugs it. Each avatar sits at the outer edge, and the player name fills the space between
 * avatar and score. All positions come from RelativeLayout rules keyed on generated ids. The title
 * is added first, and the scores, then the names, are anchored to it step by step. renderData
 * fills each side independently from a nullable player.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.model.BMTopPlayer;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMGameBestPlayerItemView extends RelativeLayout {
    private TextView mTitle, mHomeScore, mAwayScore, mHomePlayerName, mAwayPlayerName;
    private ImageView mHomePlayerAvatar, mAwayPlayerAvatar;

    public BMGameBestPlayerItemView(Context context) {
        this(context, null);
    }

    public BMGameBestPlayerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        int avatarSize = DensityUtil.dp2px(27);
        int padding = DensityUtil.dp2px(10);
        this.setBackground(DrawableFactory.createBorderDrawable(0, 0, 0,
                DensityUtil.dp2px(1), getResources().getColor(R.color.bkt_gray_9), Color.WHITE));

        mTitle = new TextView(getContext());
        mTitle.setId(View.generateViewId());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTitle.setTextColor(getResources().getColor(R.color.bkt_gray_65));
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_HORIZONTAL);
        // Margins are 3 * (padding / 2), with the integer division done first. With padding 20px
        // that gives 30px per side, but with 25px it gives 3 * 12 = 36px, not 37.5.
        lp.leftMargin = lp.rightMargin = 3 * (padding / 2);
        addView(mTitle, lp);

        mHomeScore = new TextView(getContext());
        mHomeScore.setId(View.generateViewId());
        mHomeScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mHomeScore.setTextColor(Color.BLACK);
        mHomeScore.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The home score sits left of the title and the away score right of it, so both stay next
        // to the centered title whatever its width.
        lp.addRule(RelativeLayout.LEFT_OF, mTitle.getId());
        addView(mHomeScore, lp);

        mAwayScore = new TextView(getContext());
        mAwayScore.setId(View.generateViewId());
        mAwayScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mAwayScore.setTextColor(Color.BLACK);
        mAwayScore.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.RIGHT_OF, mTitle.getId());
        addView(mAwayScore, lp);

        mHomePlayerAvatar = new ImageView(getContext());
        mHomePlayerAvatar.setId(View.generateViewId());
        lp = new LayoutParams(avatarSize, avatarSize);
        // No horizontal rule is set, so the home avatar sits at the left edge plus 10dp, centered
        // vertically.
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = padding;
        addView(mHomePlayerAvatar, lp);

        mHomePlayerName = new TextView(getContext());
        mHomePlayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mHomePlayerName.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        mHomePlayerName.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.RIGHT_OF, mHomePlayerAvatar.getId());
        // Bounded by the avatar on one side and the score on the other, so the name takes only the
        // width left between them.
        lp.addRule(RelativeLayout.LEFT_OF, mHomeScore.getId());
        lp.leftMargin = padding / 2;
        addView(mHomePlayerName, lp);

        mAwayPlayerAvatar = new ImageView(getContext());
        mAwayPlayerAvatar.setId(View.generateViewId());
        lp = new LayoutParams(avatarSize, avatarSize);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = padding;
        addView(mAwayPlayerAvatar, lp);

        mAwayPlayerName = new TextView(getContext());
        mAwayPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mAwayPlayerName.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        // Right-aligned so the away name ends next to its avatar, mirroring the home side.
        mAwayPlayerName.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.LEFT_OF, mAwayPlayerAvatar.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, mAwayScore.getId());
        lp.rightMargin = padding / 2;
        addView(mAwayPlayerName, lp);
    }

    /**
     * Either player may be null and clears that side, so a reused row shows no player from an
     * earlier render.
     */
    public final void renderData(String title, BMTopPlayer homePlayer, BMTopPlayer awayPlayer) {
        mTitle.setText(title);
        if (homePlayer != null) {
            // getPlayer is dereferenced for a non-null top player, so it must return a player.
            mHomeScore.setText(String.valueOf(homePlayer.getTop()));
            mHomePlayerName.setText(homePlayer.getPlayer().getTrueName());
            String homeAvatar = ServerConfig.getSizedImageUrlMode1(homePlayer.getPlayer().getAvatar(), 4);
            // The placeholder shows until the sized avatar loads.
            ImageLoader2.loadImageWithPlaceholder(getContext(), homeAvatar, mHomePlayerAvatar, R.drawable.bm_match_team_avatar_round, 1000);
        } else {
            mHomeScore.setText("");
            mHomePlayerName.setText("");
            mHomePlayerAvatar.setImageDrawable(null);
        }
        if (awayPlayer != null) {
            mAwayScore.setText(String.valueOf(awayPlayer.getTop()));
            mAwayPlayerName.setText(awayPlayer.getPlayer().getTrueName());
            String awayAvatar = ServerConfig.getSizedImageUrlMode1(awayPlayer.getPlayer().getAvatar(), 4);
            ImageLoader2.loadImageWithPlaceholder(getContext(), awayAvatar, mAwayPlayerAvatar, R.drawable.bm_match_team_avatar_round, 1000);
        } else {
            mAwayScore.setText("");
            mAwayPlayerName.setText("");
            mAwayPlayerAvatar.setImageDrawable(null);
        }
    }
}
