/*
 * Shows one player row with a checkbox, avatar, display name, optional role and number badges, and
 * optional position chips. setPlayer binds a BMPlayerInfoModel and keeps it in mPlayer. A tap on
 * the checkbox, or a call to togglePlayerCheck, writes the new checked state back into that model
 * and then reports the player id and state to the CheckBoxClick listener. Rows can be rebound with
 * another player, so setPlayer resets every part it touches, including hiding position chips left
 * from an earlier bind. setPlayer has to run before any checkbox click, because onClick reads
 * mPlayer.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ImageLoader2;

import app.common.StringUtils;
import app.common.DensityUtil;

public class BMTeamPlayerSelectView extends RelativeLayout implements android.view.View.OnClickListener{

	public CheckBoxClick checkBoxClick;
	CheckBox box;
	TextView  number  ;
	TextView playerName;
	TextView playerRole;
	LinearLayout playerPosition;
	ImageView playerProfile;
	BMPlayerInfoModel mPlayer;
	/**
	 * Called once from the constructor after the layout is inflated; the checkbox is the only view
	 * here that gets a click listener.
	 */
	private void findViews(){
		playerPosition = (LinearLayout)findViewById(R.id.player_position);
		playerRole = (TextView)findViewById(R.id.player_role);
		number = (TextView) findViewById(R.id.number);
		playerName = (TextView) findViewById(R.id.player_name);
		playerProfile = (ImageView)findViewById(R.id.player_profile);
		box = (CheckBox)findViewById(R.id.checkbox);
		box.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.checkbox) {
			// The model is updated before the listener is told, so a listener that reads the model
			// sees the new state.
			mPlayer.setChecked(box.isChecked());
			if(checkBoxClick!=null){
				checkBoxClick.checkChange(mPlayer.getId(),box.isChecked());
			}
		}
	}
	public void setCheckBoxClick(CheckBoxClick checkBoxClick) {
		this.checkBoxClick = checkBoxClick;
	}

	/**
	 * Receives the player id and the checkbox state after every checkbox click.
	 */
	public interface CheckBoxClick {
		void checkChange(String pid,boolean isChecked);
	}
	
	
	public BMTeamPlayerSelectView(Context context) {
		this(context, null);
	}
	
	public BMTeamPlayerSelectView(Context context,AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.team_player_select_item,this);
		findViews();
	}

	public void setPlayer(BMPlayerInfoModel player,boolean hasPosition) {
		// The checkbox takes its state from the model before mPlayer is replaced. setChecked does
		// not run onClick, so binding sends no callback.
		box.setChecked(player.isChecked());
		mPlayer = player;
		if(player.isExistPlayer()){
			this.setBackgroundColor(getResources().getColor(R.color.item_high_light));
		}else{
			this.setBackgroundColor(Color.TRANSPARENT);
		}
		if(StringUtils.isEmpty(player.getAvatar())){
			playerProfile.setImageDrawable(getResources().getDrawable(R.drawable.message_playerlist_icon_null));
		}else{
			String url = ServerConfig.getSizedImageUrlMode1(player.getAvatar(), 2);
			ImageLoader2.displayImage(getContext(), url, playerProfile, 40);
		}

		String name = "";

		// For the signed-in user the team nickname wins over the plain nickname. Any other
		// player's name comes from getRemarkNameOrDefault, with the team nickname and nickname
		// passed in.
		BMUser user = AccountManager.getInstance().getUserValue();
		if(user != null && user.getId().equals(player.getId())) {
			if(StringUtils.isEmpty(player.getTeamUserNickName())) {
				name = player.getNickName();
			}else {
				name = player.getTeamUserNickName();
			}
		}else {
			name = AccountManager.getInstance().
					getRemarkNameOrDefault(player.getId(), player.getTeamUserNickName(),player.getNickName());
		}
		playerName.setText(name);
		String role = StringUtils.isEmpty(player.getRole())?"":player.getRole();
		// The role "队员" is treated like an empty role, so the role label is hidden for it.
		if("队员".equals(role)) {
			role = "";
		}
		if(!StringUtils.isEmpty(role)){
			playerRole.setText(role);
			playerRole.setVisibility(View.VISIBLE);
		}else{
			playerRole.setText(null);
			playerRole.setVisibility(View.GONE);
		}
		if(!StringUtils.isEmpty(player.getNumber())) {
			number.setText(player.getNumber());
			number.setVisibility(View.VISIBLE);
		}else{
			number.setVisibility(View.GONE);
		}
		if(hasPosition){
			String position = mPlayer.getPosition();
			// A null position, or one made only of "|" separators such as "||", falls back to the
			// single chip "板凳", which gets the default gray background.
			if(position==null||StringUtils.isEmpty(position.replace("|", ""))){
				position = "板凳";
			}
			// Example: "前锋|门将" splits into two entries, giving a red chip at index 0 and an orange
			// one at index 1.
			String allPosition[] = position.split("\\|");
			int dp5 = DensityUtil.dp2px(5);
			int i=0;
			for (int length = allPosition.length; i<length; i++) {
				String pos = allPosition[i];
				if(StringUtils.isEmpty(pos)){
					continue;
				}
				TextView position_tv = null;
				// Existing chip views are reused by index and only missing ones are created, so
				// rebinding does not keep adding children.
				if(i < playerPosition.getChildCount()) {
					position_tv = (TextView) playerPosition.getChildAt(i);
				}else {
					position_tv = new TextView(getContext());
					position_tv.setTextSize(8);
					position_tv.setTextColor(Color.WHITE);
					// Vertical padding is a fifth of the horizontal padding by integer division;
					// if dp2px(5) returns 15, the padding is 15 by 3 pixels.
					position_tv.setPadding(dp5, dp5/5, dp5, dp5/5);
					MarginLayoutParams clp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					clp.setMargins(0, 0, dp5, 0);
					LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(clp);
					alp.gravity = Gravity.BOTTOM|Gravity.LEFT;
					playerPosition.addView(position_tv,alp);
				}
				position_tv.setText(pos);
				position_tv.setVisibility(View.VISIBLE);
				switch (pos) {
				case"中场":
				case"前腰":
				case"后腰":
				case"中前卫":
				case"右前卫":
				case"左前卫"://蓝
					position_tv.setBackgroundResource(R.drawable.all_radius_blue_bg);
					break;
				case"后卫":
				case"中后卫":
				case"右后卫":
				case"左后卫":
				case"清道夫":
					position_tv.setBackgroundResource(R.drawable.all_radius_green_bg);//绿
					break;
				case"中锋":
				case"前锋":
				case"右边锋":
				case"左边锋":
				case"影子前锋"://红
					position_tv.setBackgroundResource(R.drawable.all_radius_red_bg);
					break;
				case"门将"://橙
					position_tv.setBackgroundResource(R.drawable.all_radius_orange_bg);
					break;
				default:
					position_tv.setBackgroundResource(R.drawable.all_radius_insurance_gray_bg);
				}
			}
			// i continues from where the first loop stopped, so every chip past the current
			// position count is hidden; with two positions and four old chips, children 2 and 3
			// become GONE.
			for (int count = playerPosition.getChildCount(); i<count; i++) {
				playerPosition.getChildAt(i).setVisibility(View.GONE);
			}
			playerPosition.setVisibility(View.VISIBLE);
		}else{
			playerPosition.setVisibility(View.GONE);
		}
	}

	/**
	 * Goes through performClick, so the checkbox toggles and onClick runs as it does for a tap,
	 * including the listener callback.
	 */
	public final void togglePlayerCheck(){
		box.performClick();
	}
}
