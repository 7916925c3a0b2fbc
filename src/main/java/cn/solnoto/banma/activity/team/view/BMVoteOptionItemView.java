/*
 * Edits one vote option: its text, a sequence label and an optional photo. setContent fills a row
 * from existing data, setThumbNail shows a newly chosen photo, and the delete button hides the
 * photo area again. getPhotoUrl reports the stored url only while the photo area is visible.
 * Adding or changing a photo is left to the listener passed to setAddListener, which can tell rows
 * apart by the sequence tag that setSeq puts on both buttons.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMVoteOptionItemView extends RelativeLayout implements android.view.View.OnClickListener{

	public boolean isOld;
	EditText content;
	TextView seq;
	private ImageView ivAddPhoto;
	private ImageView photoThumbnail;
	private LinearLayout llShowPhotoThumbnail;
	private TextView tvDelete;
	private TextView tvChangePhoto;
	private String url;
	private String optionId;

	private void findViews() {
		content = (EditText) findViewById(R.id.content);
		seq     = (TextView) findViewById(R.id.div_0);
		ivAddPhoto = (ImageView) findViewById(R.id.iv_add_photo);
		photoThumbnail = (ImageView) findViewById(R.id.photo_thumbnail);
		llShowPhotoThumbnail = (LinearLayout) findViewById(R.id.ll_show_photo_thumbnail);
		tvDelete = (TextView) findViewById(R.id.tv_delete);
		tvChangePhoto = (TextView) findViewById(R.id.tv_change_photo);
	}

	private void initListener(){
		tvDelete.setOnClickListener(this);

	}

	public String getContent() {
		return this.content.getText().toString();
	}
	public final String getOptionId() {
		return this.optionId;
	}

	/**
	 * After a delete the url field still holds the old value, but the photo area is hidden, so
	 * this returns an empty string; a later setThumbNail makes the area visible again.
	 */
	public String getPhotoUrl(){
		if (llShowPhotoThumbnail.getVisibility() == View.VISIBLE) {
			return url;
		}
		return "";
	}

	public String getSeq() {
		return seq.getText().toString();
	}

	/**
	 * requestFocus puts the cursor in the text field, and toggleSoftInput then flips the
	 * keyboard's current shown or hidden state.
	 */
	public final void onBMGetFoucus() {
		content.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_delete){
			// Only the view state changes here; the url field is kept, and getPhotoUrl relies on
			// the visibility instead.
			llShowPhotoThumbnail.setVisibility(View.GONE);
			ivAddPhoto.setVisibility(View.VISIBLE);
		}
	}

	public BMVoteOptionItemView(Context context) {
		this(context, null);
	}

	public BMVoteOptionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.vote_option_item, this);
		findViews();
		initListener();
	}

	public void setAddListener(OnClickListener l){
		ivAddPhoto.setOnClickListener(l);
		tvChangePhoto.setOnClickListener(l);
	}

	/**
	 * An empty url shows the add button instead of the thumbnail, so getPhotoUrl returns "" for
	 * that row.
	 */
	public void setContent(String content,String optionId,String url) {
		this.url = url;
		this.content.setText(content);
		this.optionId = optionId;
		if (StringUtils.isEmpty(url)) {
			llShowPhotoThumbnail.setVisibility(GONE);
			ivAddPhoto.setVisibility(VISIBLE);
		}
		else {
			llShowPhotoThumbnail.setVisibility(VISIBLE);
			ivAddPhoto.setVisibility(GONE);
			String url1 = ServerConfig.getSizedImageUrlMode1(url, 1);
			ImageLoader2.displayImage(url1,photoThumbnail);

		}
	}

	/**
	 * The same sequence text becomes the tag of both the add and the change-photo buttons, so one
	 * shared click listener can read the tag to find the row.
	 */
	public void setSeq(String seq) {
		this.seq.setText(seq);
		this.ivAddPhoto.setTag(seq);
		this.tvChangePhoto.setTag(seq);
	}

	/**
	 * Shows the thumbnail area and hides the add button whatever url is given, so getPhotoUrl
	 * returns this url afterwards.
	 */
	public void setThumbNail(String url) {
		this.url = url;
		llShowPhotoThumbnail.setVisibility(VISIBLE);
		ivAddPhoto.setVisibility(GONE);
		String url1 = ServerConfig.getSizedImageUrlMode1(url, 1);
		ImageLoader2.displayImage(url1,photoThumbnail);
	}
}
