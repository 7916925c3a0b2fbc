/*
 * Lets the user mark which of twelve registration fields are required and returns that choice to
 * the caller. onCreate reads the incoming extras, builds the whole layout in code, checks each
 * BMInformationView from its integer flag, and only then registers listeners, so the setChecked
 * calls in setData run before this activity listens for changes. Each later check change recounts
 * the checked rows and shows the count on the confirm button. Reset unchecks all twelve rows.
 * Confirm writes the same twelve keys back as 1 or 0 with RESULT_OK and closes. setData and
 * setMyResult must use identical key names, or the values will not round-trip between caller and
 * result.
 */
package cn.solnoto.banma.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.BMInformationView;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import androidx.annotation.Nullable;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMRegistrationInformationActivity extends BMNavigationActivity implements BMInformationView.BMInformationViewListener, View.OnClickListener {

	/**
	 * Extras from the launching intent, read once in onCreate. setData calls getInt on this
	 * without a null check, so callers must always pass extras.
	 */
	private Bundle mExtras;
	/**
	 * Each BMInformationView field is one checkable row. It is created in setupView and tied to
	 * one key in setData and setMyResult.
	 */
	private BMInformationView mBirthday;
	private BMInformationView mWeight;
	private BMInformationView mHeight;
	private BMInformationView mGender;
	private BMInformationView mTrueName;
	private BMInformationView mMobile;
	private BMInformationView mEmail;
	private BMInformationView mAvatar;
	private BMInformationView mNumber;
	private BMInformationView mPos;
	private BMInformationView mIDNum;
	private BMInformationView mIDPhoto;
	/**
	 * Shows the number of checked rows once setData has run; a click returns the result.
	 */
	private TextView mConfirm;
	private TextView mReset;

	@Override
	public void onClick(View v) {
		// Only mReset and mConfirm are registered with this listener, so any click that is not on
		// mReset is treated as confirm.
		if (v == mReset) {
			mTrueName.setChecked(false);
			mGender.setChecked(false);
			mHeight.setChecked(false);
			mWeight.setChecked(false);
			mBirthday.setChecked(false);
			mAvatar.setChecked(false);
			mMobile.setChecked(false);
			mEmail.setChecked(false);
			mNumber.setChecked(false);
			mPos.setChecked(false);
			mIDPhoto.setChecked(false);
			mIDNum.setChecked(false);
			// Replaces the label with plain text that has no count. getNum writes the count again
			// on the next onValueChanged.
			mConfirm.setText("确认");
		} else {
			setMyResult();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: the extras must be read before setData, and setupView creates every
		// view that setData and initListener dereference.
		initBuddle();
		setupView();
		setData();
		initListener();
	}

	private void initListener() {
		// Every row reports to onValueChanged, which recounts all rows.
		mTrueName.setCheckChangeListener(this);
		mGender.setCheckChangeListener(this);
		mHeight.setCheckChangeListener(this);
		mWeight.setCheckChangeListener(this);
		mBirthday.setCheckChangeListener(this);
		mAvatar.setCheckChangeListener(this);
		mMobile.setCheckChangeListener(this);
		mEmail.setCheckChangeListener(this);
		mNumber.setCheckChangeListener(this);
		mPos.setCheckChangeListener(this);
		mIDPhoto.setCheckChangeListener(this);
		mIDNum.setCheckChangeListener(this);

		// Both buttons share onClick, which tells them apart by object identity.
		mReset.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
	}

	private void setData() {
		// A row is checked when its value is above zero. A missing key defaults to 0 and leaves
		// the row unchecked, while values of 1 or 2 both check it.
		mTrueName.setChecked(mExtras.getInt("TrueNameRequired", 0) > 0);
		mGender.setChecked(mExtras.getInt("GenderRequired", 0) > 0);
		mHeight.setChecked(mExtras.getInt("HeightRequired", 0) > 0);
		mWeight.setChecked(mExtras.getInt("WeightRequired", 0) > 0);
		mBirthday.setChecked(mExtras.getInt("BirthdayRequired", 0) > 0);
		mAvatar.setChecked(mExtras.getInt("FacePhotoRequired", 0) > 0);
		mMobile.setChecked(mExtras.getInt("ContactNumberRequired", 0) > 0);
		mEmail.setChecked(mExtras.getInt("EMailRequired", 0) > 0);
		mNumber.setChecked(mExtras.getInt("PlayerNumberRequired", 0) > 0);
		mPos.setChecked(mExtras.getInt("PositionRequired", 0) > 0);
		mIDPhoto.setChecked(mExtras.getInt("IdCardPhotoRequired", 0) > 0);
		mIDNum.setChecked(mExtras.getInt("IdCardNumberRequired", 0) > 0);
		// Called directly because the change listeners are not registered yet, so nothing else
		// would set the initial count.
		getNum();
	}

	/**
	 * Each row maps to 1 when checked and 0 otherwise, under the same key that setData reads.
	 */
	private void setMyResult() {
		Intent intent = new Intent();
		intent.putExtra("TrueNameRequired", mTrueName.isChecked() ? 1 : 0);
		intent.putExtra("GenderRequired", mGender.isChecked() ? 1 : 0);
		intent.putExtra("HeightRequired", mHeight.isChecked() ? 1 : 0);
		intent.putExtra("WeightRequired", mWeight.isChecked() ? 1 : 0);
		intent.putExtra("BirthdayRequired", mBirthday.isChecked() ? 1 : 0);
		intent.putExtra("FacePhotoRequired", mAvatar.isChecked() ? 1 : 0);
		intent.putExtra("ContactNumberRequired", mMobile.isChecked() ? 1 : 0);
		intent.putExtra("EMailRequired", mEmail.isChecked() ? 1 : 0);
		intent.putExtra("PlayerNumberRequired", mNumber.isChecked() ? 1 : 0);
		intent.putExtra("PositionRequired", mPos.isChecked() ? 1 : 0);
		intent.putExtra("IdCardPhotoRequired", mIDPhoto.isChecked() ? 1 : 0);
		intent.putExtra("IdCardNumberRequired", mIDNum.isChecked() ? 1 : 0);
		// setResult must come before finish so the caller receives this intent in its activity
		// result.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onValueChanged(BMInformationView view, int newValue) {
		getNum();
	}

	/**
	 * Counts checked rows across all twelve. For example, with name, gender and ID number checked,
	 * count is 3 and the button reads "确认(3项)".
	 */
	private void getNum() {
		int count = 0;
		count += mTrueName.isChecked() ? 1 : 0;
		count += mGender.isChecked() ? 1 : 0;
		count += mHeight.isChecked() ? 1 : 0;
		count += mWeight.isChecked() ? 1 : 0;
		count += mBirthday.isChecked() ? 1 : 0;
		count += mAvatar.isChecked() ? 1 : 0;
		count += mMobile.isChecked() ? 1 : 0;
		count += mEmail.isChecked() ? 1 : 0;
		count += mNumber.isChecked() ? 1 : 0;
		count += mPos.isChecked() ? 1 : 0;
		count += mIDPhoto.isChecked() ? 1 : 0;
		count += mIDNum.isChecked() ? 1 : 0;
		mConfirm.setText(String.format("确认(%d项)", count));
	}

	private void setupView() {
		// Base spacing of 20dp converted to pixels. Every padding, margin and strip height below
		// is a fraction or multiple of it.
		int pad = DensityUtil.dpToPx(20);

		RelativeLayout rootView = new RelativeLayout(this);
		rootView.setBackgroundColor(getResources().getColor(R.color.bkt_gray_93));
		setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setTitle("报名资料设置");

		LinearLayout bottomView = new LinearLayout(this);
		// The generated ID lets the scroll view and the shadow strip be placed above this bottom
		// bar with RelativeLayout.ABOVE.
		int id = View.generateViewId();
		bottomView.setId(id);
		bottomView.setBackgroundColor(Color.WHITE);
		bottomView.setPadding(pad, pad / 2, pad, pad);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootView.addView(bottomView, layoutParams);

		mReset = new TextView(getBaseContext());
		mReset.setText("重置");
		mReset.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		mReset.setTextColor(Color.WHITE);
		mReset.setGravity(Gravity.CENTER);
		mReset.setBackground(DrawableFactory.createRoundedPressDrawable(getResources().getColor(R.color.bkt_gray_7), pad / 10));
		// Width 0 with weight 1 here, against weight 2 for confirm, splits the bar's remaining
		// width 1:2 after confirm's left margin.
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, DensityUtil.dpToPx(40), 1f);
		bottomView.addView(mReset, layoutParams1);

		mConfirm = new TextView(getBaseContext());
		mConfirm.setText("确定");
		mConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		mConfirm.setTextColor(Color.WHITE);
		mConfirm.setGravity(Gravity.CENTER);
		mConfirm.setBackground(DrawableFactory.createRoundedPressDrawable(getResources().getColor(R.color.bkt_blue_3), pad / 10));
		layoutParams1 = new LinearLayout.LayoutParams(0, DensityUtil.dpToPx(40), 2);
		layoutParams1.leftMargin = pad;
		bottomView.addView(mConfirm, layoutParams1);

		// Fills all the space above the bottom bar, so the rows scroll while the buttons stay
		// fixed.
		ScrollView scrollView = new ScrollView(getBaseContext());
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams2.addRule(RelativeLayout.ABOVE, id);
		rootView.addView(scrollView, layoutParams2);

		// Strip pad/2 high, also placed directly above the bar. It is added after the scroll view,
		// so it draws over the scroll view's lower edge.
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.my_hot_team_shadow);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad / 2);
		layoutParams2.addRule(RelativeLayout.ABOVE, id);
		rootView.addView(imageView, layoutParams2);

		LinearLayout scrollViewRoot = new LinearLayout(this);
		scrollViewRoot.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Bottom padding of seven times pad (140dp) leaves empty room after the last row.
		scrollViewRoot.setPadding(0, 0, 0, pad * 7);
		scrollView.addView(scrollViewRoot, layoutParams3);

		// Each row is a horizontal LinearLayout with two items of weight 1 and a pad/2 Space
		// between them. Only this first row has top padding.
		LinearLayout itemRoot1 = new LinearLayout(this);
		itemRoot1.setPadding(pad, pad, pad, pad / 2);
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollViewRoot.addView(itemRoot1, layoutParams4);

		mTrueName = new BMInformationView(getBaseContext());
		mTrueName.setText("姓名");
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		itemRoot1.addView(mTrueName, layoutParams5);

		View space = new Space(this);
		LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(pad / 2, 0);
		itemRoot1.addView(space, spaceParams);

		mGender = new BMInformationView(getBaseContext());
		mGender.setText("性别");
		LinearLayout.LayoutParams itemParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		itemRoot1.addView(mGender, itemParams1);

		LinearLayout itemRoot2 = new LinearLayout(this);
		itemRoot2.setPadding(pad, 0, pad, pad / 2);
		LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollViewRoot.addView(itemRoot2, layoutParams6);

		mNumber = new BMInformationView(getBaseContext());
		mNumber.setText("球衣号码");
		LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		itemRoot2.addView(mNumber, layoutParams7);

		space = new Space(this);
		spaceParams = new LinearLayout.LayoutParams(pad / 2, 0);
		itemRoot2.addView(space, spaceParams);

		mAvatar = new BMInformationView(getBaseContext());
		mAvatar.setText("头像");
		LinearLayout.LayoutParams itemParams3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		itemRoot2.addView(mAvatar, itemParams3);

		LinearLayout itemRoot3 = new LinearLayout(this);
		itemRoot3.setPadding(pad, 0, pad, pad / 2);
		layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollViewRoot.addView(itemRoot3, layoutParams4);

		mHeight = new BMInformationView(getBaseContext());
		mHeight.setText("身高");
		layoutParams6 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		itemRoot3.addView(mHeight, layoutParams6);

		space = new Space(this);
		spaceParams = new LinearLayout.LayoutParams(pad / 2, 0);
		itemRoot3.addView(space, spaceParams);

		mWeight = new BMInformationView(getBaseContext());
		mWeight.setText("体重");
		layoutParams7 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		itemRoot3.addView(mWeight, layoutParams7);

		LinearLayout itemRoot4 = new LinearLayout(this);
		itemRoot4.setPadding(pad, 0, pad, pad / 2);
		layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollViewRoot.addView(itemRoot4, layoutParams4);

		mBirthday = new BMInformationView(getBaseContext());
		mBirthday.setText("出生日期");
		layoutParams6 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		itemRoot4.addView(mBirthday, layoutParams6);

		space = new Space(this);
		spaceParams = new LinearLayout.LayoutParams(pad / 2, 0);
		itemRoot4.addView(space, spaceParams);

		mPos = new BMInformationView(getBaseContext());
		mPos.setText("场上位置");
		layoutParams7 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		itemRoot4.addView(mPos, layoutParams7);

		LinearLayout itemRoot5 = new LinearLayout(this);
		itemRoot5.setPadding(pad, 0, pad, pad / 2);
		layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollViewRoot.addView(itemRoot5, layoutParams4);

		mMobile = new BMInformationView(getBaseContext());
		mMobile.setText("联系电话");
		layoutParams6 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		itemRoot5.addView(mMobile, layoutParams6);

		space = new Space(this);
		spaceParams = new LinearLayout.LayoutParams(pad / 2, 0);
		itemRoot5.addView(space, spaceParams);

		mEmail = new BMInformationView(getBaseContext());
		mEmail.setText("邮箱");
		layoutParams7 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		itemRoot5.addView(mEmail, layoutParams7);

		// The ID photo row sits alone at full width. Its margins copy the left, right and bottom
		// padding of the paired rows so its edges line up with theirs.
		mIDPhoto = new BMInformationView(getBaseContext());
		mIDPhoto.setText("身份证正反面");
		layoutParams6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams6.rightMargin = pad;
		layoutParams6.leftMargin = pad;
		layoutParams6.bottomMargin = pad / 2;
		scrollViewRoot.addView(mIDPhoto, layoutParams6);

		LinearLayout itemRoot6 = new LinearLayout(this);
		itemRoot6.setPadding(pad, 0, pad, pad / 2);
		layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollViewRoot.addView(itemRoot6, layoutParams4);

		mIDNum = new BMInformationView(getBaseContext());
		mIDNum.setText("身份证号");
		layoutParams6 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		itemRoot6.addView(mIDNum, layoutParams6);

		space = new Space(this);
		spaceParams = new LinearLayout.LayoutParams(pad / 2, 0);
		itemRoot6.addView(space, spaceParams);

		// A weighted empty Space fills the second column, so the ID number row keeps the same half
		// width as the rows above it.
		Space lastSpace = new Space(getBaseContext());
		LinearLayout.LayoutParams lastParms = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		itemRoot6.addView(lastSpace, lastParms);
	}

	/**
	 * Stores the extras bundle; getExtras returns null when the intent carries no extras.
	 */
	private void initBuddle() {
		mExtras = getIntent().getExtras();
	}
}
