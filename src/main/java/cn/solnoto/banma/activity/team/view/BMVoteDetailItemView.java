/*
 * Shows one vote option with a checkbox, a vote count, a progress bar for its share of all votes,
 * optional voter names and an optional photo thumbnail. setUpView binds the VoteOptionModel. It
 * has to run before getOptionId, getOptionName or any click, since those read the model or
 * photoList. The option is checked by tapping the checkbox or the row container, which toggles the
 * checkbox. The owner learns of changes through setChangeListener and can drive the box with
 * setOptionChecked and setCheckBoxVisible. A thumbnail tap opens a photo gallery with the one
 * photo prepared during binding.
 */
package cn.solnoto.banma.activity.team.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.activity.team.model.VoteOptionModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.widget.PredicateLayout;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import java.util.ArrayList;

import app.common.StringUtils;
import app.common.DensityUtil;

public class BMVoteDetailItemView extends RelativeLayout implements android.view.View.OnClickListener{

	private VoteOptionModel model;
	CheckBox checkBox;
	TextView content;
	TextView count;
	ProgressBar progressBar;
	PredicateLayout nickNames;
	private ImageView photoThumbnail;
	ArrayList<BMTeamPhotoModel> photoList = new ArrayList<>();
	private void findViews() {
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		content = (TextView) findViewById(R.id.content);
		count = (TextView) findViewById(R.id.count);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		nickNames = (PredicateLayout) findViewById(R.id.nick_name);
		photoThumbnail = (ImageView) findViewById(R.id.photo_thumbnail);

	}

	public final String getOptionId() {
		return model.getId();
	}

	public final String getOptionName(){
		return model.getName();
	}

	/**
	 * Reads the checkbox, not the model, so the result includes taps made since binding.
	 */
	public final boolean isChecked() {
		return this.checkBox.isChecked();
	}


	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.container){
			// Toggling through setChecked fires any listener set via setChangeListener, the same
			// as a direct tap on the box.
			checkBox.setChecked(!checkBox.isChecked());
		}else if(id==R.id.photo_thumbnail){
			// A new list copied from photoList is passed, so a later rebind that clears photoList
			// does not change the gallery's list. The context is cast to Activity for the
			// transition, so this view has to sit in an Activity context.
			BMBaseRouter.BMPhotoGalleryActivityForResult(null,new ArrayList<>(photoList),null, null, null, 0, false,false,false,true,0);
			((Activity)getContext()).overridePendingTransition(R.anim.fade_in, R.anim.hold);
		}
	}

	public final void setChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		this.checkBox.setOnCheckedChangeListener(listener);
	}

	/**
	 * The drawable goes to the left of the checkbox text, with no drawables on the other sides.
	 */
	public final void setCheckBoxStyle(int resId) {
		checkBox.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public BMVoteDetailItemView(Context context) {
		this(context, null);
	}

	public BMVoteDetailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.vote_detail_item_view, this);
		findViews();
	}

	public void setCheckBoxVisible(int visible) {
		this.checkBox.setVisibility(visible);
	}

	/**
	 * Returns the checkbox so the caller can make further changes to it directly.
	 */
	public final CheckBox setOptionChecked(boolean checked) {
		this.checkBox.setChecked(checked);
		return  this.checkBox;
	}

	public final void setUpView(VoteOptionModel model,int allCount,int newIvolvedCount) {
		this.model = model;
		this.content.setText(model.getName());
		count.setText(String.valueOf(model.getVotedCount()) +"人");
		if (allCount>0){
			// The share is a truncated percentage: 3 votes out of 8 gives 37.5, stored as 37. When
			// allCount is 0 the bar is set to 0, which also avoids dividing by zero.
			progressBar.setProgress((int)( model.getVotedCount()*1.0f/allCount*100.0f));
		}else{
			progressBar.setProgress(0);
		}

		// Voter names are shown only when the caller passes a positive newIvolvedCount and the
		// option has at least one voter. Each name comes from getRemarkName with the voter's id
		// and nickname.
		if(newIvolvedCount>0&&model.getUsers().size()>0){
			int nickNameColor = getResources().getColor(R.color.text_color_gray);
			int p = DensityUtil.dp2px(7);
			// nickNames is cleared first, so binding the same row again lists each name once.
			nickNames.removeAllViews();
			for (int i = 0, len = model.getUsers().size(); i < len; i++) {
				TextView tvn = new TextView(getContext());
				BMUser userModel = model.getUsers().get(i);
				tvn.setText(AccountManager.getInstance().getRemarkName(userModel.getId(),userModel.getNickName()));
				tvn.setTextColor(nickNameColor);
				tvn.setTextSize(13);
				tvn.setPadding(0, 0, p, 0);
				nickNames.addView(tvn);
			}
			nickNames.setVisibility(View.VISIBLE);
		}else {
			nickNames.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(model.getImage())) {
			photoThumbnail.setVisibility(VISIBLE);
			String url1 = ServerConfig.getSizedImageUrlMode1(model.getImage(), 1);
			ImageLoader2.displayImage(url1,photoThumbnail);
		}else{
			photoThumbnail.setVisibility(GONE);
		}
		// The list is rebuilt on each bind. A photo entry is always added, even when the image is
		// empty.
		photoList.clear();
		BMTeamPhotoModel bmTeamPhotoModel = new BMTeamPhotoModel();
		bmTeamPhotoModel.setUrl(model.getImage());
		photoList.add(bmTeamPhotoModel);

		// Listeners are attached on every bind; setting them again only replaces the same
		// listener.
		findViewById(R.id.container).setOnClickListener(this);
		photoThumbnail.setOnClickListener(this);
	}
	
}
