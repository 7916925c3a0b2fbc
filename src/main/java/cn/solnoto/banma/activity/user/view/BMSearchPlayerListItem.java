/*
 * Row view for a player search result: it inflates a fixed layout and fills avatar, display name
 * and one line of location-style text from a player model. It also manages a follow button.
 * setPlayer must be called before setFavorShow, because the button's label is chosen from the
 * stored player's followed flag. The button's tag carries the player id, followed flag and list
 * position, so one click listener passed through setFavorClick can tell which row and state were
 * tapped.
 */
package cn.solnoto.banma.activity.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMSearchPlayerListItem extends RelativeLayout {

    ImageView playerAvatar;
    TextView playerName;
    TextView playerCity;
    private TextView tvFavor;
    /**
     * Set by setPlayer and null until then.
     */
    private BMPlayerInfoModel player;

    public BMSearchPlayerListItem(Context context) {
        this(context, null);
    }

    public BMSearchPlayerListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.search_player_list_item, this);
        findViews();
    }

    private void findViews() {
        playerAvatar = (ImageView) findViewById(R.id.player_avatar);
        playerName = (TextView) findViewById(R.id.player_name);
        playerCity = (TextView) findViewById(R.id.player_city);

        tvFavor = (TextView) findViewById(R.id.tv_favor);
    }

    public void setFavorClick(OnClickListener listener) {
        tvFavor.setOnClickListener(listener);
    }

    public void setFavorShow(boolean show) {
        if (show) {
            tvFavor.setVisibility(VISIBLE);
            // Only the exact string "1" counts as followed; any other value, including null, shows
            // the follow label.
            if ("1".equals(player.getFollowed())) {
                tvFavor.setText("取消关注");
            } else {
                tvFavor.setText("关注");
            }
        } else {
            tvFavor.setVisibility(GONE);
        }
    }

    public void setFavorText(String text) {
        tvFavor.setText(text);
    }

    public void setPlayer(final BMPlayerInfoModel player, int position) {
        this.player = player;
        String avatarUrl = ServerConfig.getSizedImageUrlMode1(player.getAvatar(), 2);
        ImageLoader2.load(this.getContext(), avatarUrl, playerAvatar, 45);
        // The display name comes from AccountManager, given the player's id and nickname.
        playerName.setText(AccountManager.getInstance().getRemarkName(player.getId(), player.getNickName()));
        // The first non-empty value of location, city and sport age is shown. Location pipes
        // become " · " while city pipes become a single space, so "Beijing|Chaoyang" shows as
        // "Beijing · Chaoyang" from location but "Beijing Chaoyang" from city.
        if (!StringUtils.isEmpty(player.getLocation())) {
            playerCity.setText(player.getLocation().replace("|", " · "));
            playerCity.setVisibility(VISIBLE);
        } else if (!StringUtils.isEmpty(player.getCity())) {
            playerCity.setText(player.getCity().replace("|", " "));
            playerCity.setVisibility(VISIBLE);
        } else if (!StringUtils.isEmpty(player.getSportAge())) {
            playerCity.setText(player.getSportAge());
            playerCity.setVisibility(VISIBLE);
        } else {
            playerCity.setVisibility(GONE);
        }
        // The tag format is id|followed|position; for example, "123|1|4" means player 123,
        // followed, at row 4.
        tvFavor.setTag(player.getId() + "|" + player.getFollowed() + "|" + position);
    }
}
