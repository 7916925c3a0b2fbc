/*
 * Shows a team's inviter, or lets the user bind one by entering an invite code. On start it loads
 * the team info, and renderData picks one of three states: an inviter is already bound and shown,
 * the team is too old to bind one, or an input box appears. Submitting checks the code on the
 * server and shows the matching inviter in a confirmation dialog. On confirm, acceptInvite binds
 * the inviter, broadcasts a team update and calls getData again, so the same render path shows the
 * result. All views are built in code by setupView and shared through fields.
 */
package cn.solnoto.banma.activity.team;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import broadcast.LocalBroadcastHelper;

import cn.solnoto.banma.activity.team.model.BMTeamInviter;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMBackActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.JsonUtil;

import java.util.Date;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ImageLoader2;
import util.ToastUtil;

public class BMTeamInviterActivity extends BMBackActivity implements View.OnClickListener{
	/**
	 * Read from the teamId extra. It stays null when the Intent has no extras, and it is sent
	 * unchanged in both the load query and the accept query.
	 */
	private String mTeamId;
	private TextView mSubmit;
	private LinearLayout mInput;
	private TextView mInviteCode;
	private TextView mTip;
	
	private LinearLayout mResult;
	private ImageView mAvatar;
	private TextView mNickName;
	private LinearLayout mLog;
	private TextView mTime;
	private TextView mUpdateUser;
	/**
	 * Assigned only when the load response contains an inviter.
	 */
	private BMTeamInviter mInviter;
	private TextView mDisable;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here. mTeamId must be read before getData builds its query, and setupView
		// must create mSubmit and the panels before initListener and renderData use them.
		this.initBundle();
		this.setupView();
		this.initListener();
		this.getData();
	}
	
	private void getData() {
		// Loads the team info for mTeamId as the current session user. The response decides which
		// state renderData shows, and a failure only shows a toast with the error message.
		StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "GetBMTeamInfo.json?");
		sb.append("teamId=").append(mTeamId).append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
		RequestManager.getInstance().request(sb.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				renderData(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.show(error.getMessage());
			}
		});
	}
	
	private void renderData(JsonObject response) {
		// A bound inviter takes priority. Its avatar, nickname and record line (date plus updating
		// user) are shown, while the input panel and submit button are hidden.
		if(response.has("inviter")) {
			mInviter = JsonUtil.fromJsonElement(response.get("inviter"), BMTeamInviter.class);
			mNickName.setText(mInviter.nickName);
			mTime.setText(DateUtil.format(mInviter.updateDate, null, "记录于yyyy-MM-dd HH:mm"));
			mUpdateUser.setText(mInviter.updateUser);
			ImageLoader2.displayImage(this, ServerConfig.getSizedImageUrlMode1(mInviter.avatar, 4), mAvatar, 1000);
			
			mInput.setVisibility(View.GONE);
			mResult.setVisibility(View.VISIBLE);
			mSubmit.setVisibility(View.GONE);
			mLog.setVisibility(View.VISIBLE);
			mDisable.setVisibility(View.GONE);
			mAvatar.setVisibility(View.VISIBLE);
		} else {
			BMTeamInfoModel teamInfo = JsonUtil.fromJsonElement(response.get("team"), BMTeamInfoModel.class);
			Date createDate = DateUtil.parse(teamInfo.getCreateDate(), null);
			// Teams older than 90 days can no longer bind an inviter
			if((System.currentTimeMillis() - createDate.getTime()) > ((long)1000) * 60 * 60 * 24 * 30 * 3) {
				// The locked state reuses the result row. The nickname slot holds the notice text,
				// the avatar and record line are hidden, and the explanation line is shown.
				mNickName.setText("历史球队不可再添加邀请人");
				mInput.setVisibility(View.GONE);
				mResult.setVisibility(View.VISIBLE);
				mSubmit.setVisibility(View.GONE);
				mLog.setVisibility(View.GONE);
				mDisable.setVisibility(View.VISIBLE);
				mAvatar.setVisibility(View.GONE);
			} else {
				mResult.setVisibility(View.GONE);
				mInput.setVisibility(View.VISIBLE);
				mSubmit.setVisibility(View.VISIBLE);
				mTip.setVisibility(View.VISIBLE);
				
				// Brings up the keyboard straight away, since typing a code is the only action
				// available in this state.
				showSoftKeyBoard(mInput);
			}
		}
	}

	private void initBundle() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			mTeamId = bundle.getString("teamId");
		}
	}
	
	private void initListener() {
		mSubmit.setOnClickListener(this);
	}
	
	private void setupView() {
		// A vertical container holds two panels: mInput (code field plus tip) and mResult (inviter
		// row, record line, locked explanation). The submit button sits in the action bar.
		LinearLayout container = new LinearLayout(this);
		container.setPadding(DensityUtil.dip2px(15), DensityUtil.dip2px(15), DensityUtil.dip2px(15), 0);
		container.setOrientation(LinearLayout.VERTICAL);
		this.setContentView(container);
		
		mSubmit = new TextView(this);
		mSubmit.setText("完成");
		mSubmit.setTextColor(0xFFFFFFFF);
		mSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mSubmit.setGravity(Gravity.CENTER_VERTICAL);
		mSubmit.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFF1E2128, 0, 0));
		mSubmit.setPadding(DensityUtil.dip2px(12), 0, DensityUtil.dip2px(12), 0);
		// Hidden until renderData chooses the input state, so nothing can be submitted before the
		// team data has loaded.
		mSubmit.setVisibility(View.GONE);
		this.mActionBar.addRightView(mSubmit, DensityUtil.dip2px(9), DensityUtil.dip2px(9), 0, DensityUtil.dip2px(15));
		
		mInput = new LinearLayout(this);
		mInput.setOrientation(LinearLayout.VERTICAL);
		// Both panels start hidden, and each renderData branch shows exactly one of them.
		mInput.setVisibility(View.GONE);
		container.addView(mInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Stored in a TextView field but created as an EditText so the user can type in it. Both
		// onClick and acceptInvite read its text.
		mInviteCode = new EditText(this);
		mInviteCode.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dip2px(5), 0xFFF1F1F1, 0, 0));
		mInviteCode.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
		mInviteCode.setTextColor(0xFF666666);
		mInviteCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		mInput.addView(mInviteCode, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(53)));
		
		mTip = new TextView(this);
		mTip.setTextColor(0xFF666666);
		mTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		mTip.setGravity(Gravity.RIGHT);
		mTip.setText("请输入邀请人的7 位邀请码");
		LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		tipLp.topMargin = DensityUtil.dip2px(8);
		mInput.addView(mTip, tipLp);
		
		mResult = new LinearLayout(this);
		mResult.setOrientation(LinearLayout.VERTICAL);
		mResult.setVisibility(View.GONE);
		container.addView(mResult, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout inviterContainer = new LinearLayout(this);
		inviterContainer.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dip2px(5), 0xFFF1F1F1, 0, 0));
		inviterContainer.setGravity(Gravity.CENTER_VERTICAL);
		inviterContainer.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
		mResult.addView(inviterContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(53)));
		
		TextView inviterTitle = new TextView(this);
		inviterTitle.setTextColor(0xFF666666);
		inviterTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		inviterTitle.setText("球队邀请人");
		// Weight 1 lets the title take up the free width, which pushes the avatar and nickname to
		// the right edge.
		inviterContainer.addView(inviterTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		
		mAvatar = new ImageView(this);
		mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(21), DensityUtil.dip2px(21));
		inviterContainer.addView(mAvatar, lp);
		
		mNickName = new TextView(this);
		mNickName.setTextColor(0xFF999999);
		mNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		LinearLayout.LayoutParams nickLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nickLp.leftMargin = DensityUtil.dip2px(5);
		inviterContainer.addView(mNickName, nickLp);
		
		mLog = new LinearLayout(this);
		mLog.setVisibility(View.GONE);
		mLog.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams logLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		logLp.topMargin = DensityUtil.dip2px(10);
		mResult.addView(mLog, logLp);
		
		mTime = new TextView(this);
		mTime.setTextColor(0xFF666666);
		mTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		// Weight 1 pushes the updating-user name to the right end of the record line.
		mLog.addView(mTime, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		
		mUpdateUser = new TextView(this);
		mUpdateUser.setTextColor(0xFF409EEB);
		mUpdateUser.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		mLog.addView(mUpdateUser, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		mDisable = new TextView(this);
		mDisable.setVisibility(View.GONE);
		mDisable.setTextColor(0xFF666666);
		mDisable.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		mDisable.setText("球队入驻3个月，未添加邀请码，则不可再绑定邀请");
		LinearLayout.LayoutParams disableLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		disableLp.topMargin = DensityUtil.dip2px(10);
		mResult.addView(mDisable, disableLp);
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is wired to this listener. The typed code is URI-encoded so
		// characters such as & or spaces cannot break the query. If the response has no inviter,
		// nothing happens and no message appears.
		if(v == mSubmit) {
			StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "CheckInviteCode.json?");
			sb.append("inviteCode=").append(Uri.encode(mInviteCode.getText().toString()));
			RequestManager.getInstance().request(sb.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
				@Override
				public void onResponse(JsonObject response) {
					if(response.has("inviter")) {
						BMTeamInviter inviter = JsonUtil.fromJsonElement(response.get("inviter"), BMTeamInviter.class);
						// The dialog shows the inviter that was found, for confirmation. It is
						// dismissed either way, and only a confirm leads to binding.
						new CheckDialog(BMTeamInviterActivity.this, inviter.nickName, inviter.avatar, (dialog, confirm) -> {
							dialog.dismiss();
							if(confirm) {
								acceptInvite();}}).show();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtil.show(error.getMessage());
				}
			});
		}
	}
	
	private void acceptInvite () {
		StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "AcceptBMTeamInvitationByInviteCode.json?");
		// Reads the input field again instead of reusing the code checked earlier, then sends it
		// with the session id and team id.
		sb.append("inviteCode=").append(Uri.encode(mInviteCode.getText().toString())).append("&passport=").append(AccountManager.getInstance().getSessionValue().getId()).append("&teamId=").append(mTeamId);
		RequestManager.getInstance().request(sb.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				ToastUtil.show("绑定成功");
				// Notifies any listeners for team info updates, then reloads through getData so
				// renderData can show the newly bound inviter.
				LocalBroadcastHelper.getInstance(BMTeamInviterActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_INFO_UPDATE"));
				getData();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.show(error.getMessage());
			}
		});
	}
}
