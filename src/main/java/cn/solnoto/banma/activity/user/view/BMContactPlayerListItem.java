/*
 * List row that shows one player from the contacts list: an avatar or letter badge, a name, a team
 * or phone line, and an invite button. setPlayer fills every view from a BMPlayerInfoModel and
 * remembers the row index. Tapping the button hands that index to the registered
 * OnActionClickListener and logs an analytics event. The button's label, color and enabled state
 * come from the player's relation-team value.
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
import app.util.AnalyticsTracker;

import app.common.StringUtils;

public class BMContactPlayerListItem extends RelativeLayout implements View.OnClickListener {
    OnActionClickListener actionClickListener;
    private TextView mActionBtn;
    private TextView mDesc;
    private TextView mLogo;
    private ImageView mPlayerAvatar;
    private TextView mPlayerName;
    /**
     * Index from the most recent setPlayer call, passed back on click so the owner can locate the
     * player; it is 0 before any bind.
     */
    private int position = 0;

    public BMContactPlayerListItem(Context context) {
        this(context, null);
    }

    public BMContactPlayerListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.contact_player_list_item, this);
        findViews();
    }

    private void findViews() {
        mPlayerAvatar = (ImageView) findViewById(R.id.player_avatar);
        mPlayerName = (TextView) findViewById(R.id.player_name);
        mDesc = (TextView) findViewById(R.id.desc);
        mActionBtn = (TextView) findViewById(R.id.action_btn);
        mLogo = (TextView) findViewById(R.id.logo);
        mActionBtn.setOnClickListener(this);
    }

    /**
     * Cycles four circle backgrounds by index. For example, index 5 gives 5 % 4 = 1 and gets the
     * second drawable. A negative index yields a negative remainder and falls through to the
     * default drawable.
     */
    private int getLogoByIndex(int index) {
        switch (index % 4) {
            case 0:
                return R.drawable.circle_lightblue_bg;
            case 1:
                return R.drawable.circle_light_red_bg;
            case 2:
                return R.drawable.circle_blue_bg;
            default:
                return R.drawable.circle_orange_bg;
        }
    }

    @Override
    public void onClick(View v) {
        // The analytics event is sent only when a listener is registered, and only after that
        // listener has run.
        if (this.actionClickListener != null) {
            this.actionClickListener.onActionClick(this.position);
            AnalyticsTracker.trackEvent("invite_to_team");
        }
    }

    public final void setOnActionClickListener(OnActionClickListener listener) {
        this.actionClickListener = listener;
    }

    /**
     * Every branch below sets both the visibility and the content of the views it touches, so
     * binding a different player leaves nothing visible from the earlier one.
     */
    public void setPlayer(BMPlayerInfoModel player, int index) {
        this.position = index;
        // Without an avatar, the first character of the nickname, or else of the name, is drawn on
        // a colored circle; an empty name leaves the badge blank. The substring calls run only on
        // strings checked as non-empty.
        if(StringUtils.isEmpty(player.getAvatar())) {
            this.mLogo.setBackgroundResource(getLogoByIndex(index));
            if(!StringUtils.isEmpty(player.getNickName())) {
                this.mLogo.setText(player.getNickName().substring(0, 1));
            } else {
                this.mLogo.setText(StringUtils.isEmpty(player.getName()) ? "" : player.getName().substring(0,1));
            }

            this.mPlayerAvatar.setVisibility(View.INVISIBLE);
            this.mLogo.setVisibility(View.VISIBLE);
        } else {
            // The avatar URL is resized through ServerConfig before loading. The badge goes GONE
            // here, while in the other branch the avatar view goes only INVISIBLE and keeps its
            // space.
            String avatarUrl = ServerConfig.getSizedImageUrlMode1(player.getAvatar(), 2);
            ImageLoader2.load(getContext(), avatarUrl, mPlayerAvatar, 45);
            this.mLogo.setVisibility(View.GONE);
            this.mPlayerAvatar.setVisibility(View.VISIBLE);
        }

        // With a nickname, the shown name is the remark-name lookup for the player's id, and the
        // description lists a team name and the team count. Without one, the plain name and the
        // mobile number are shown.
        if(!StringUtils.isEmpty(player.getNickName())) {
            this.mPlayerName.setText(AccountManager.getInstance().getRemarkName(player.getId(), player.getNickName()));
            if(player.getTeamCount() > 0) {
                this.mDesc.setText("所属" + player.getTeamName() + "等" + player.getTeamCount() + "支球队");
            } else {
                this.mDesc.setText("暂无球队");
            }
        } else {
            this.mPlayerName.setText(player.getName());
            this.mDesc.setText(player.getMobile());
        }



        // A value above 50 disables the button with one gray label, and 21 or 1 disables it with
        // another. Any other value, such as 50 or 0, enables it in red with the invite label.
        if (player.getRelationTeam() > 50) {
            this.mActionBtn.setText("已入队");
            this.mActionBtn.setTextColor(this.getResources().getColor(R.color.text_color_gray));
            this.mActionBtn.setEnabled(false);
        } else if (player.getRelationTeam() == 21 || player.getRelationTeam() == 1) {
            this.mActionBtn.setText("验证中");
            this.mActionBtn.setTextColor(this.getResources().getColor(R.color.text_color_gray));
            this.mActionBtn.setEnabled(false);
        } else {
            this.mActionBtn.setText("邀请入队");
            this.mActionBtn.setTextColor(this.getResources().getColor(R.color.text_color_red));
            this.mActionBtn.setEnabled(true);
        }
    }

    /**
     * Receives the row index stored by setPlayer when the action button is tapped.
     */
    public interface OnActionClickListener {
        void onActionClick(int i);
    }
}
