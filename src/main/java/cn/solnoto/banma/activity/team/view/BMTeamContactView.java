/*
 * One row of the team contact list: avatar, a display name with a role suffix on a second line, a
 * phone number shown only for the post's creator, and a chat button. setPlayer fills the row and
 * stores the player that the click handler later dials. Rows are reused for other players, so
 * setPlayer rewrites the name and avatar and hides the number before deciding whether to show it.
 */
package cn.solnoto.banma.activity.team.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMTeamContactView extends RelativeLayout implements View.OnClickListener {

    TextView mobile;
    TextView playerName;
    ImageView playerProfile;
    TextView talkBtn;
    BMPlayerInfoModel mPlayer;


    public BMTeamContactView(Context context) {
        this(context, null);
    }

    public BMTeamContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.team_contact_item, this);

        findViews();
        checkHXSDK();
    }

    /**
     * The chat button is hidden as soon as the row is built; its click handler only toasts that
     * instant chat is offline.
     */
    private void checkHXSDK() {
       talkBtn.setVisibility(View.GONE);
    }

    private void findViews() {

        playerName = (TextView) findViewById(R.id.player_name);
        playerProfile = (ImageView) findViewById(R.id.player_profile);
        talkBtn = (TextView) findViewById(R.id.talk_btn);
        mobile = (TextView) findViewById(R.id.mobile);


        talkBtn.setOnClickListener(this);
        mobile.setOnClickListener(this);
    }

    /**
     * Tapping the number asks for confirmation, then opens the dialer prefilled with tel:<mobile>;
     * ACTION_DIAL fills in the number but does not place the call. The number is only visible
     * after setPlayer, so mPlayer is set by then. The chat branch casts the context, so the view
     * must be hosted by a BMBaseActivity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mobile) {
            //拨打电话
            Dialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle("拨打电话")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + mPlayer.getMobile());
                            intent.setData(data);
                            getContext().startActivity(intent);
                        }

                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (id == R.id.talk_btn) {
            ((BMBaseActivity) getContext()).showToast("即时聊天功能已下线");
        }
    }


    /**
     * The signed-in user sees their own team nickname, falling back to their nickname; for other
     * players a remark name wins, then the team nickname, then the nickname.
     */
    public void setPlayer(BMPlayerInfoModel player) {
        mPlayer = player;

        String profileUrl = ServerConfig.getSizedImageUrlMode1(player.getAvatar(), 2);
        ImageLoader2.loadAvatar(getContext(), profileUrl, playerProfile, 40);
        String name = "";
        if (AccountManager.getInstance().getUserValue().getId().equals(player.getId())) {
            if (StringUtils.isEmpty(player.getTeamUserNickName())) {
                name = player.getNickName();


            } else {
                name = player.getTeamUserNickName();

            }
        } else {
            if (StringUtils.isEmpty(player.getRemarkName())) {
                if (StringUtils.isEmpty(player.getTeamUserNickName())) {
                    name = player.getNickName();

                } else {
                    name = player.getTeamUserNickName();

                }
            } else {
                name = player.getRemarkName();
            }
        }
        // Hidden first so a recycled row never keeps a previous player's number; only the post
        // creator's row shows it again, and only when the mobile is non-empty.
        mobile.setVisibility(View.GONE);
        // The post-creator suffix takes precedence over any role; otherwise relation 91 is
        // labelled captain, 82 vice captain and 81 team leader, and any other value shows just the
        // name.
        if (mPlayer.isSubjectCreateUser()) {
            playerName.setText(name + "\n(发帖人)");

            if (mPlayer.isSubjectCreateUser() && !StringUtils.isEmpty(mPlayer.getMobile())) {
                mobile.setText(mPlayer.getMobile());
                mobile.setVisibility(View.VISIBLE);
            }
        } else if (player.getRelationTeam() == 91) {
            playerName.setText(name + "\n(队长)");
        } else if (player.getRelationTeam() == 82) {
            playerName.setText(name + "\n(副队)");
        } else if (player.getRelationTeam() == 81) {
            playerName.setText(name + "\n(领队)");
        } else {
            playerName.setText(name);
        }
    }


    public interface setOnButtonClickListener {
        void onClick(BMPlayerInfoModel player, int type);
    }
}
