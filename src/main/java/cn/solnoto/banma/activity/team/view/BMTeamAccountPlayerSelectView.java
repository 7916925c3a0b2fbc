/*
 * Renders one selectable row for a team account, either a sponsor entry or a player. Each row
 * shows an avatar, a name, a two-decimal balance in red when negative, an optional checkbox and a
 * clear button. The three-argument setSponsor and setPlayer overloads first set checkbox
 * visibility and the balance text's layout rule, then delegate to the single-argument setters that
 * fill the content. The player overload also stores the model and listener, so a tap on the clear
 * button, routed through onClick, reports that stored player back to the caller.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSponsor;

/**
 * 球员选择的itemview
 */
public class BMTeamAccountPlayerSelectView extends RelativeLayout implements View.OnClickListener {

    private TextView playerBalance;
    private TextView playerName;
    private ImageView playerProfile;
    private CheckBox box;
    private TextView clear;
    /**
     * Player bound by the listener-taking setPlayer and handed to the clear listener on click;
     * stays null if only the sponsor setters or the one-argument setPlayer have run.
     */
    private BMPlayerInfoModel mModel;

    /**
     * Only assigned in the listener-taking setPlayer when the relation value is below 49; the
     * other branch leaves any earlier value unchanged.
     */
    private OnClearClickListener clearClickListener;


    public BMTeamAccountPlayerSelectView(Context context) {
        this(context, null);
    }

    public BMTeamAccountPlayerSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the item layout into this view itself, so findViews must run after it or every
        // lookup would return null.
        View.inflate(context, R.layout.team_account_player_select_item, this);
        this.findViews();
    }

    private void findViews() {
        playerBalance = (TextView) findViewById(R.id.account_player_balance);
        playerName = (TextView) findViewById(R.id.player_name);
        playerProfile = (ImageView) findViewById(R.id.player_profile);
        box = (CheckBox) findViewById(R.id.checkbox);
        clear = (TextView) findViewById(R.id.clear);
        // Only the clear button is wired to this view's onClick, so any call to onClick comes from
        // a clear tap.
        clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until the listener-taking setPlayer has stored a listener.
        if (null != this.clearClickListener) {
            clearClickListener.onClearClick(this.mModel);
        }
    }

    public void setSponsor(BMSponsor sponsor) {
        this.box.setChecked(sponsor.isChecked());
        // Type 0 gets one icon and any other type the alternative icon.
        if (sponsor.getType() == 0) {
            this.playerProfile.setImageResource(R.drawable.zang);
        } else {
            this.playerProfile.setImageResource(R.drawable.qt);
        }
        this.playerName.setText(sponsor.getName());
        // Negative amounts show in red, and zero and positive ones in the dark colour; for example
        // -12.5 displays as -12.50 in red.
        if (sponsor.getAmount() < 0) {
            playerBalance.setTextColor(getResources().getColor(R.color.text_color_red));
            playerBalance.setText(String.format("%.2f", sponsor.getAmount()));
        } else {
            playerBalance.setTextColor(getResources().getColor(R.color.text_color_dark));
            playerBalance.setText(String.format("%.2f", sponsor.getAmount()));
        }
    }

    public void setSponsor(BMSponsor sponsor, boolean showCheckBox, boolean other) {
        // Mutates the balance text's existing layout params in place; the new rule applies on the
        // next layout pass.
        RelativeLayout.LayoutParams params = (LayoutParams) playerBalance.getLayoutParams();
        if (showCheckBox) {
            box.setVisibility(VISIBLE);
            params.addRule(RelativeLayout.LEFT_OF, R.id.checkbox);
        } else {
            box.setVisibility(GONE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        // When other is true, setOther is used, which forces the alternative icon whatever the
        // sponsor type.
        if (other) {
            setOther(sponsor);
        } else
            setSponsor(sponsor);
    }

    public void setOther(BMSponsor sponsor) {
        this.box.setChecked(sponsor.isChecked());
        // Unlike setSponsor, the icon here does not depend on the sponsor type.
        this.playerProfile.setImageResource(R.drawable.qt);
        this.playerName.setText(sponsor.getName());
        if (sponsor.getAmount() < 0) {
            playerBalance.setTextColor(getResources().getColor(R.color.text_color_red));
            playerBalance.setText(String.format("%.2f", sponsor.getAmount()));
        } else {
            playerBalance.setTextColor(getResources().getColor(R.color.text_color_dark));
            playerBalance.setText(String.format("%.2f", sponsor.getAmount()));
        }
    }

    public void setPlayer(BMPlayerInfoModel player) {
        this.box.setChecked(player.isChecked());
        // Players flagged as existing get the highlight background, and others have any previous
        // background removed.
        if (player.isExistPlayer()) {
            this.setBackgroundColor(getResources().getColor(R.color.item_high_light));
        } else {
            this.setBackgroundDrawable(null);
        }
        // An empty avatar falls back to the placeholder drawable; otherwise a sized URL is built
        // from the avatar and loaded as a rounded photo.
        if (StringUtils.isEmpty(player.getAvatar())) {
            this.playerProfile.setImageDrawable(getResources().getDrawable(R.drawable.message_playerlist_icon_null));
        } else {
            String url = ServerConfig.getSizedImageUrlMode1(player.getAvatar(), 2);
            ImageLoader2.displayRoundedPhoto(getContext(), url, playerProfile, 40);
        }

        // The name comes from AccountManager's remark lookup for the id and nickname. The '(已离队)'
        // suffix is appended when the relation value is below 49, the same threshold that shows
        // the clear button.
        this.playerName.setText(AccountManager.getInstance().getRemarkName(player.getId(), player.getNickName()) + (player.getRelationTeam() < 49 ? "(已离队)" : ""));
        if (player.getAmount() < 0) {
            playerBalance.setTextColor(getResources().getColor(R.color.text_color_red));
            playerBalance.setText(String.format("%.2f", player.getAmount()));
        } else {
            playerBalance.setTextColor(getResources().getColor(R.color.text_color_dark));
            playerBalance.setText(String.format("%.2f", player.getAmount()));
        }

    }

    public void setPlayer(BMPlayerInfoModel player, boolean showCheckBox, OnClearClickListener listener) {
        // Stored first so a later clear tap reports this player.
        this.mModel = player;
        RelativeLayout.LayoutParams params = (LayoutParams) playerBalance.getLayoutParams();
        if (showCheckBox) {
            box.setVisibility(VISIBLE);
            params.addRule(RelativeLayout.LEFT_OF, R.id.checkbox);
        } else {
            box.setVisibility(GONE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        // Content filling is shared with the one-argument overload.
        setPlayer(player);
        // the clear button is only offered for players who have left the team
        if (player.getRelationTeam() < 49) {
            clear.setVisibility(VISIBLE);
            this.clearClickListener = listener;
        } else {
            clear.setVisibility(GONE);
        }

    }

    /**
     * Callback for the clear button; receives the model stored by the listener-taking setPlayer.
     */
    public interface OnClearClickListener {
        void onClearClick(BMPlayerInfoModel model);
    }
}
