/*
 * A list row for a single group member, showing an avatar, a nickname and a checkbox. setupView
 * stores the user and fills the row, using a built-in placeholder image when the user has no
 * avatar. A tap on the box, or a call to toggleBoxCheck, writes the box state into that user and
 * then tells the listener. The two-argument setupView can also remove the box.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMGroupUser;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMTeamGroupUserItemView extends FrameLayout implements View.OnClickListener {
    /**
     * Set by setupView; onClick ignores taps while this is null.
     */
    BMGroupUser mUser;
    ImageView logo;
    TextView name;
    CheckBox box;

    public BMTeamGroupUserItemView(Context context) {
        this(context, null);
    }

    public BMTeamGroupUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.team_group_user_item_view, this);
        this.logo = (ImageView) findViewById(R.id.logo);
        this.name = (TextView) findViewById(R.id.name);
        this.box = (CheckBox) findViewById(R.id.checkbox);
        this.box.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mUser != null) {
            // Only this user's flag changes, and onClick reads the box after the tap has already
            // toggled it.
            mUser.setChecked(this.box.isChecked());
            if (this.checkChangeListener != null) {
                this.checkChangeListener.OnCheckChange(this.box.isChecked());
            }
        }
    }

    public final void setupView(BMGroupUser user) {
        this.mUser = user;
        // An empty or missing avatar uses a bundled drawable and skips the network load.
        if (StringUtils.isEmpty(mUser.getAvatar())) {
            this.logo.setImageDrawable(getResources().getDrawable(R.drawable.message_playerlist_icon_null));
        } else {
            String avatarUrl = ServerConfig.getSizedImageUrlMode1(mUser.getAvatar(), 4);
            ImageLoader2.loadImage(getContext(), avatarUrl, logo, 100);
        }
        this.name.setText(mUser.getNickName());
        // A programmatic setChecked does not call onClick, so binding never fires the listener.
        this.box.setChecked(mUser.isChecked());
    }

    public final void setupView(BMGroupUser user, boolean isShowBox) {
        setupView(user);
        // GONE rather than INVISIBLE, so a hidden box takes no space in the row.
        this.box.setVisibility(isShowBox ? View.VISIBLE : View.GONE);
    }

    OnCheckChangeListener checkChangeListener;

    public final void setOnCheckChageListener(OnCheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    public interface OnCheckChangeListener {
        void OnCheckChange(boolean isChecked);
    }

    public final void toggleBoxCheck() {
        // The box is flipped first so onClick writes the new state, the same as after a real tap.
        this.box.setChecked(!this.box.isChecked());
        this.onClick(this.box);
    }
}
