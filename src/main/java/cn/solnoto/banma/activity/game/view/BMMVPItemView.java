package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;

/**
 * Row of the MVP vote page: a player (avatar, number and name) with two vote buttons, best
 * attacker and best defender, each showing the player's vote count. The user's own picks are kept
 * in the shared "my" model: a tap moves the pick to this player (or takes it back), updates the
 * counts of this player and tells the listener which player lost the pick (empty id when none).
 */
public class BMMVPItemView extends LinearLayout implements View.OnClickListener {

    private static final int TYPE_ATTACKER = 0;
    private static final int TYPE_DEFENDER = 1;

    private final ImageView mAvatar;
    private final TextView mName;
    private final TextView mAttacker;
    private final TextView mDefender;
    private BMPlayerInfoModel mPlayer;
    private BMPlayerInfoModel mMy;
    private OnMVPClickListener mListener;

    public BMMVPItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dp2px(15);
        setPadding(padding, DensityUtil.dp2px(10), padding, DensityUtil.dp2px(10));

        mAvatar = new ImageView(context);
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = DensityUtil.dp2px(40);
        addView(mAvatar, new LayoutParams(size, size));

        mName = new TextView(context);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mName.setTextColor(0xFF333333);
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        nameParams.leftMargin = DensityUtil.dp2px(10);
        addView(mName, nameParams);

        mAttacker = createVoteButton(context);
        addView(mAttacker);
        mDefender = createVoteButton(context);
        LayoutParams defenderParams = (LayoutParams) mDefender.getLayoutParams();
        defenderParams.leftMargin = DensityUtil.dp2px(8);
        addView(mDefender);
    }

    private TextView createVoteButton(Context context) {
        TextView button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        button.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(8);
        button.setPadding(padding, 0, padding, 0);
        button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(28)));
        button.setOnClickListener(this);
        return button;
    }

    public final void setOnMVPClickListener(OnMVPClickListener listener) {
        mListener = listener;
    }

    public final void setupView(BMPlayerInfoModel player, BMPlayerInfoModel my) {
        mPlayer = player;
        mMy = my;
        ImageLoader2.displayRoundedPhoto(getContext(),
                ServerConfig.getSizedImageUrlMode1(player.getAvatar(), 2), mAvatar, 20);
        String name = player.getNickName() == null ? "" : player.getNickName();
        mName.setText(TextUtils.isEmpty(player.getNumber()) ? name : player.getNumber() + "号 " + name);
        boolean attacker = my != null && player.getId() != null && player.getId().equals(my.getBestAttacker());
        boolean defender = my != null && player.getId() != null && player.getId().equals(my.getBestDefender());
        renderButton(mAttacker, "最佳进攻 " + player.getAttackerCount(), attacker);
        renderButton(mDefender, "最佳防守 " + player.getDefenderCount(), defender);
    }

    private void renderButton(TextView button, String text, boolean picked) {
        int red = 0xFFE05C50;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(1000);
        if (picked) {
            background.setColor(red);
            button.setTextColor(Color.WHITE);
        } else {
            background.setStroke(DensityUtil.dp2px(1), red);
            button.setTextColor(red);
        }
        button.setBackground(background);
        button.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (mPlayer == null || mMy == null) {
            return;
        }
        String playerId = mPlayer.getId();
        String lost;
        int type;
        if (v == mAttacker) {
            type = TYPE_ATTACKER;
            String old = mMy.getBestAttacker();
            if (playerId != null && playerId.equals(old)) {
                mMy.setBestAttacker("");
                mPlayer.setAttackerCount(mPlayer.getAttackerCount() - 1);
                lost = "";
            } else {
                mMy.setBestAttacker(playerId);
                mPlayer.setAttackerCount(mPlayer.getAttackerCount() + 1);
                lost = old == null ? "" : old;
            }
        } else if (v == mDefender) {
            type = TYPE_DEFENDER;
            String old = mMy.getBestDefender();
            if (playerId != null && playerId.equals(old)) {
                mMy.setBestDefender("");
                mPlayer.setDefenderCount(mPlayer.getDefenderCount() - 1);
                lost = "";
            } else {
                mMy.setBestDefender(playerId);
                mPlayer.setDefenderCount(mPlayer.getDefenderCount() + 1);
                lost = old == null ? "" : old;
            }
        } else {
            return;
        }
        if (mListener != null) {
            mListener.onMVPClick(lost, type);
        }
    }

    public interface OnMVPClickListener {
        /**
         * userId: the player who lost the user's pick (his count is to be lowered), or "" when
         * only a redraw is needed. type: 0 best attacker, 1 best defender.
         */
        void onMVPClick(String userId, int type);
    }
}
