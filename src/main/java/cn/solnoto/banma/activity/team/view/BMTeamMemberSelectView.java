/*
 * A selectable member row with avatar, name and checkbox, used when picking team members. The row
 * can be bound three ways: setupView for a plain list, setupViewBySearch, which can also show the
 * name the search matched, and setPlayer for a direct bind. Every checkbox change, whether from a
 * tap or from setChecked, is written back into the bound player model by onCheckedChanged. So
 * mPlayer must be set before the box changes. Callers can add their own click listener to the
 * checkbox and switch its visibility with setSelectMode.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMTeamMemberSelectView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
    private ImageView playerProfile;
    private TextView playerName;
    private CheckBox checkBox;
    private TextView searchNameTv;

    /**
     * The model the checkbox writes into; onCheckedChanged dereferences it, so it must be bound
     * before the box state changes.
     */
    private BMPlayerInfoModel mPlayer;

    public BMTeamMemberSelectView(Context context) {
        this(context, null);
    }

    public BMTeamMemberSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.team_member_select_item, this);
        findViews();
        init();
    }

    private void findViews() {

        searchNameTv = (TextView) this.findViewById(R.id.player_search_name);
        playerName = (TextView) this.findViewById(R.id.player_name);
        playerProfile = (ImageView) this.findViewById(R.id.player_profile);
        checkBox = (CheckBox) this.findViewById(R.id.checkbox);
    }

    private View.OnClickListener clickListener;

    public void setOnCheckBoxClickListener(View.OnClickListener listener) {
        // Set on the checkbox itself, beside the checked-change listener; it fires only on taps,
        // not on programmatic setChecked.
        this.checkBox.setOnClickListener(listener);
    }

    private void init() {
        checkBox.setOnCheckedChangeListener(this);
    }

    public final boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Runs on taps and on any setChecked that changes the state, and keeps the checked flag
        // and participate flag (1 or 0) in step.
        mPlayer.setIsChecked(checked);
        mPlayer.setIsParticipate(checked ? 1 : 0);
    }

    public final void onShowCancelSelect() {
        playerProfile.setImageDrawable(getResources().getDrawable(R.drawable.icon_assist));
    }

    public final void setChecked(boolean isChecked) {
        this.checkBox.setChecked(isChecked);
    }

    public void setupView(BMPlayerInfoModel player, boolean canCheck, String leaderMobile) {
        // Rows with no user id, or marked hideable, hide the name's parent layout and leave
        // mPlayer and the texts from any earlier bind.
        if (StringUtils.isEmpty(player.getUserId()) || player.isHideable()) {
            ((View) playerName.getParent()).setVisibility(GONE);
        } else {
            View itemLayout = (View) playerName.getParent();
            // The row is highlighted when the player's mobile equals the leader's; an empty leader
            // mobile never highlights.
            if (StringUtils.isEmpty(leaderMobile) || !leaderMobile.equals(player.getMobile())) {
                // The background is cleared explicitly, so a reused row does not keep an earlier
                // highlight.
                itemLayout.setBackgroundDrawable(null);
            } else {
                itemLayout.setBackgroundColor(getResources().getColor(R.color.item_high_light));
            }
            itemLayout.setVisibility(VISIBLE);

            // Assigned before the setChecked below, so the change listener writes into this player
            // and not the previous one.
            mPlayer = player;
            String avatarUrl = ServerConfig.getSizedImageUrlMode1(player.getAvatar(), 2);
            ImageLoader2.loadImage(getContext(), avatarUrl, playerProfile, 40);

            String nickName = player.getNickName();
            String finalName;
            finalName = AccountManager.getInstance().getRemarkName(player.getId(), nickName);
            playerName.setText(finalName);
            // Any participate value above 0 checks the box; if the state changes, the listener
            // rewrites it, so 2 becomes 1.
            checkBox.setChecked(player.getIsParticipate() > 0);
        }
        // Applied even to hidden rows.
        checkBox.setEnabled(canCheck);
    }

    public void setupViewBySearch(BMPlayerInfoModel player, boolean canCheck, String leaderMobile) {

        String realName = "";
        // For hidden rows the displayed name stays empty, so any non-empty search name counts as
        // different below.
        if (StringUtils.isEmpty(player.getUserId()) || player.isHideable()) {
            ((View) playerName.getParent()).setVisibility(GONE);
        } else {
            View itemLayout = (View) playerName.getParent();
            if (StringUtils.isEmpty(leaderMobile) || !leaderMobile.equals(player.getMobile())) {
                itemLayout.setBackgroundDrawable(null);
            } else {
                itemLayout.setBackgroundColor(getResources().getColor(R.color.item_high_light));
            }
            itemLayout.setVisibility(VISIBLE);

            mPlayer = player;
            String avatarUrl = ServerConfig.getSizedImageUrlMode1(player.getAvatar(), 2);
            ImageLoader2.loadImage(getContext(), avatarUrl, playerProfile, 40);

            String nickName = player.getNickName();
            realName = AccountManager.getInstance().getRemarkName(player.getId(), nickName);
            playerName.setText(realName);
            checkBox.setChecked(player.getIsParticipate() > 0);
        }
        checkBox.setEnabled(canCheck);

        // The search name appears only when it differs from the displayed name. Otherwise it is
        // hidden, so a recycled row does not keep an earlier one.
        if (!StringUtils.isEmpty(player.getTempName()) && !player.getTempName().equals(realName)) {
            searchNameTv.setVisibility(VISIBLE);
            searchNameTv.setText(player.getTempName());
        } else {
            searchNameTv.setVisibility(GONE);
        }
    }

    public void setPlayer(BMPlayerInfoModel player) {
        mPlayer = player;
        String avatarUrl = ServerConfig.getSizedImageUrlMode1(player.getAvatar(), 2);
        ImageLoader2.loadImage(getContext(), avatarUrl, playerProfile, 40);

        // The current user's own row prefers their team nickname and falls back to the plain
        // nickname; other players get the remark name.
        String myId = AccountManager.getInstance().getUserValue().getId();
        String finalName;
        if (myId.equals(player.getId())) {
            if (StringUtils.isEmpty(player.getTeamUserNickName())) {
                finalName = player.getNickName();
            } else {
                finalName = player.getTeamUserNickName();
            }
        } else {
            finalName = AccountManager.getInstance().getRemarkName(player.getId(), player.getNickName());
        }
        playerName.setText(finalName);
        // Reads the checked flag, whereas setupView derives the box from the participate value.
        checkBox.setChecked(player.isChecked());

    }

    public final void setSelectMode(int state) {
        // Only 0 hides the box; 1 and every other value show it.
        if (state == 0) {
            checkBox.setVisibility(GONE);
        } else if (state == 1) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(VISIBLE);
        }
    }
}
