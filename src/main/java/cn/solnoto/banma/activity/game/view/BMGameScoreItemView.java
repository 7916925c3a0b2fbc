/*
 * Row for one scoring event in a game timeline, showing the player's avatar, display name, minute
 * and optional assist. onSetupView first checks the event's user id. An event without one shows
 * only the score icon with all text cleared. Otherwise names go through the account manager's
 * remark lookup, and the avatar is loaded through the sized-image helper or falls back to the same
 * score icon.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMGameScoreItemView extends RelativeLayout {

    private ImageView avatar;
    private TextView nickName;
    private TextView remark;
    private TextView time;

    public BMGameScoreItemView(Context context) {
        this(context, null);
    }

    public BMGameScoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.game_score_item_view, this);
        avatar = (ImageView) findViewById(R.id.avatar);
        nickName = (TextView) findViewById(R.id.nick_name);
        remark = (TextView) findViewById(R.id.remark);
        time = (TextView) findViewById(R.id.time);
    }

    public final void onSetupView(BMGameEventModel event) {
        // The event must not be null. Both branches set every text, and both set or load the
        // avatar, so rebinding the row to another event leaves no text from the previous one.
        if (StringUtils.isEmpty(event.getUserId())) {
            nickName.setText("");
            time.setText("");
            remark.setText("");
            avatar.setImageDrawable(getResources().getDrawable(R.drawable.icon_bifen));
        } else {
            nickName.setText(AccountManager.getInstance().getRemarkName(event.getUserId(), event.getUserName()));
            // The minute gets an apostrophe only when positive, e.g. 37 shows as "37'"; zero or a
            // negative value leaves it blank.
            time.setText(event.getTime() > 0 ? event.getTime() + "'" : "");
            // The assist line, "助攻: " plus the other player's resolved name, appears only when the
            // event carries an other-player name.
            if (StringUtils.isEmpty(event.getOtherName())) {
                remark.setText("");
            } else {
                remark.setText("助攻: " + AccountManager.getInstance().getRemarkName(event.getOtherUserId(), event.getOtherName()));
            }
            if (StringUtils.isEmpty(event.getUserAvatar())) {
                avatar.setImageDrawable(getResources().getDrawable(R.drawable.icon_bifen));
            } else {
                String avatarUrl = ServerConfig.getSizedImageUrlMode1(event.getUserAvatar(), 4);
                ImageLoader2.load(getContext(), avatarUrl, avatar, 100);
            }
        }
    }
}
