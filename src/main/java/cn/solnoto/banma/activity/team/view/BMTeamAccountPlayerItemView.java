/*
 * Renders one member's share of a bill: display name, signed amount and avatar. Rows without a
 * user id stand for sponsors and show a type icon. Rows with a user id load the member's avatar.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ImageLoader2;

import app.common.StringUtils;


public class BMTeamAccountPlayerItemView extends LinearLayout {
    private ImageView playerProfile;
    private TextView name;
    private TextView amount;

    public BMTeamAccountPlayerItemView(Context context) {
        this(context, null);
    }

    public BMTeamAccountPlayerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.team_account_item_select, this);
        findViews();
    }

    private void findViews() {
        playerProfile = (ImageView) findViewById(R.id.player_profile);
        name = (TextView) findViewById(R.id.player_name);
        amount = (TextView) findViewById(R.id.item_amount_account);
    }


    public void setData(BMUser model, int type, Context context) {
        String playerName = AccountManager.getInstance().getRemarkName(model.getId(), model.getNickName());
        // The left-team suffix needs both a user id and a relation value below 49, so sponsor rows
        // never get it.
        if (!StringUtils.isEmpty(model.getUserId()) && model.getRelationTeam() < 49) {
            name.setText(playerName + "(已离队)");
        } else {
            name.setText(playerName);
        }

        // The caller's type picks the sign, not the model. Type 1 is green with a plus, and
        // anything else is dark with a minus.
        if(type==1){
            amount.setTextColor(getResources().getColor(R.color.text_color_green));
            amount.setText(String.format("+%.2f",model.getAmount()));
        }else{
            amount.setTextColor(getResources().getColor(R.color.text_color_dark));
            amount.setText(String.format("-%.2f",model.getAmount()));
        }
        if(StringUtils.isEmpty(model.getUserId())){
            // Sponsor type 0 gets one icon, and any other type gets the second.
            if(model.getSponsorType()==0){
                playerProfile.setImageResource(R.drawable.zang);
            }else{
                playerProfile.setImageResource(R.drawable.qt);
            }
        }else {
            String imageUrl= ServerConfig.getSizedImageUrlMode1(model.getAvatar(),2);
            // Loads the avatar with the context passed in, at size 90.
            ImageLoader2.load(context,imageUrl,playerProfile,90);
        }

    }
}
