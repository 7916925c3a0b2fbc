/*
 * Row in a team player picker, showing a player's avatar, nickname and optional jersey number,
 * bound through setPlayer.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMSelectTeamPlayerView extends RelativeLayout {
    private TextView playerName;
    private ImageView playerProfile;
    private TextView tvNumber;
    private BMPlayerInfoModel mPlayer;
    private View.OnClickListener clickListener;

    public BMSelectTeamPlayerView(Context c) {
        this(c, null);
    }

    public BMSelectTeamPlayerView(Context c, AttributeSet as) {
        super(c, as);
        inflate(c, R.layout.select_team_player_item, this);
        findViews();
    }

    private void findViews() {
        playerName = (TextView) findViewById(R.id.player_name);
        playerProfile = (ImageView) findViewById(R.id.player_profile);
        tvNumber = (TextView) findViewById(R.id.tv_number);
    }

    public void setPlayer(BMPlayerInfoModel player) {
        this.mPlayer = player;
        String url = ServerConfig.getSizedImageUrlMode1(player.getAvatar(), 2);
        // The avatar uses ServerConfig's size mode 2 with corner value 40.
        ImageLoader2.loadWithCorner(getContext(), url, playerProfile, 40);
        playerName.setText(player.getNickName());
        // An empty number uses INVISIBLE rather than GONE, so the number's space stays reserved
        // and rows stay aligned.
        if (StringUtils.isEmpty(player.getNumber())) {
            tvNumber.setVisibility(INVISIBLE);
        } else {
            tvNumber.setVisibility(VISIBLE);
            tvNumber.setText(player.getNumber());
        }
    }
}
