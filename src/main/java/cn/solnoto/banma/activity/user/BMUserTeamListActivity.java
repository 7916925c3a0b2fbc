/*
 * Lists the teams a user belongs to, loaded from GetBMTeamsByUserId.json, in one of three modes
 * set by intent extras. With fromMarket or fromPK the list keeps only teams whose relationTeam is
 * above 80, and a tap returns the picked team as the activity result; otherwise a tap opens the
 * team's detail page and a long press offers leaving or disbanding. Leave and disband requests
 * reload the list through getBMTeams and broadcast HOME_MAIN_FRAGMENT_UPDATE. onCreate runs
 * initBundle before initData, since initData reads userId, title and the mode flags; the receiver
 * registered in initData is released in onDestroy.
 */
package cn.solnoto.banma.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.team.model.BMTeamListModel;
import cn.solnoto.banma.activity.user.view.BMReleaseTeamDialog;
import cn.solnoto.banma.activity.user.view.BMUserTeamListItem;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.norvaria.skybase.widget.BaseDialog;
import broadcast.LocalBroadcastHelper;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;

public class BMUserTeamListActivity extends BMRefreshListActivity {
	/**
	 * Empty-state message, created on the first empty response and afterwards only shown or
	 * hidden.
	 */
	private TextView otherInfo;

	/**
	 * fromMarket and fromPK switch the list into a picker that returns the tapped team; with
	 * neither set, taps open team details.
	 */
	boolean fromMarket;
	boolean fromPK;
	String curCity;
	String userId;
	String title;

	/**
	 * Adapter backed directly by teamList; getItem and getItemId carry no data, so click handlers
	 * index teamList by position.
	 */
	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return teamList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BMUserTeamListItem cell = null;
			// A recycled row is reused only if it is a BMUserTeamListItem; otherwise a new one is
			// built.
			if (convertView instanceof BMUserTeamListItem) {
				cell = (BMUserTeamListItem) convertView;
			}
			if (null == cell) {
				cell = new BMUserTeamListItem(BMUserTeamListActivity.this);
			}
			cell.setTeamInfo(teamList.get(position), false);
			return cell;
		}
	}

	private List<BMTeamInfoModel> teamList = new ArrayList<BMTeamInfoModel>();

	private void getBMTeams() {
		// Requests a single page of at most 100 teams, so a user in more teams sees only the first
		// 100 returned.
		StringBuffer sb = new StringBuffer(ServerConfig.getInstance(this).getContentUrl());
		sb.append("GetBMTeamsByUserId.json?");
		sb.append("userId=").append(userId);
		sb.append("&pageSize=").append(100);
		sb.append("&pageNum=").append(1);

		RequestManager.getInstance().get(sb.toString(), BMTeamListModel.class,
				new Response.Listener<BMTeamListModel>() {
					@Override
					public void onResponse(BMTeamListModel m) {
						stopRefresh();
						// The list is rebuilt from scratch on each response, so repeated refreshes
						// never duplicate rows.
						teamList.clear();
						if (fromMarket || fromPK) {
							for (BMTeamInfoModel model : m.getTeams()) {
								// Picker modes keep only teams with relationTeam above 80; the
								// plain list shows all of them.
								if (model.getRelationTeam() > 80) {
									teamList.add(model);
								}
							}
						} else {
							teamList.addAll(m.getTeams());
						}
						// The empty-state view is created lazily on the first empty result and
						// hidden again once teams arrive.
						if (teamList.size() == 0) {
							if (otherInfo == null) {
								initOtherInfo();
							}
							otherInfo.setVisibility(View.VISIBLE);
						} else {
							if (otherInfo != null) {
								otherInfo.setVisibility(View.GONE);
							}
						}

						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failure ends the refresh spinner and toasts the error message, keeping
						// the previous rows.
						stopRefresh();
						showToast(error.getMessage());
					}
				});
	}

	private void initBundle() {
		Bundle data = getIntent().getExtras();
		if (data != null) {
			userId = data.getString("userId");
			title = data.getString("title");
			// Both mode flags default to false when the extra is absent.
			fromMarket = data.getBoolean("fromMarket", false);
			fromPK = data.getBoolean("fromPK", false);
			curCity = data.getString("curCity");
		}
		// banmabang://myteamlist (我的球队) names no user: the list is the signed-in user's
		if (userId == null && isUserLogin()) {
			userId = AccountManager.getInstance().getUserValue().getId();
			title = "我的球队";
		}
	}

	private void initOtherInfo() {
		otherInfo = new TextView(this);
		// For the signed-in user's own list in fromPK mode, the message says only captains, team
		// leaders and vice-captains can pick a team; every other case shows the same no-team text.
		if (isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(userId)) {
			if (this.fromPK) {
				otherInfo.setText("无可选球队\n只有球队队长、领队、副队长才有权限");
			} else if (fromMarket) {
				otherInfo.setText("还没有加入任何队伍");
			} else {
				otherInfo.setText("还没有加入任何队伍");
			}
		} else {
			otherInfo.setText("还没有加入任何队伍");
		}
		otherInfo.setTextSize(18);
		otherInfo.setGravity(Gravity.CENTER);
		otherInfo.setTextColor(getResources().getColor(R.color.text_color_gray));
		// Added to contentView filling it in both dimensions.
		contentView.addView(otherInfo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	MyAdapter adapter;
	LocalBroadcastHelper localBroadcastManager;
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only FINISH_TEAM_LIST_ACTIVITY is handled; it closes this screen.
			switch (action) {
				case "cn.solnoto.banma.FINISH_TEAM_LIST_ACTIVITY":
					finish();
					break;
			}
		}
	};

	public void initData() {
		super.initWithoutLoadingView();
		if (isUserLogin()) {
			if (userId.equals(AccountManager.getInstance().getUserValue().getId())) {
			}
		}
		if (!StringUtils.isEmpty(title)) {
			setTitle(title);
		}
		listView.setDivider(null);

		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (fromMarket) {// 返回所选球队
					// The market area is read again on each tap; a team qualifies when its
					// location contains that city name, and any team is accepted when the city is
					// "其他".
					curCity = BMAreaDataManager.getInstance().getMarketArea().getName();
					if (!teamList.get(position).getLocation().contains(curCity) && !curCity.equals("其他")) {
						showToast("请选择当前城市“" + curCity + "”的球队");
					} else {
						Intent intent = new Intent();
						intent.putExtra("teamName", teamList.get(position).getName());
						intent.putExtra("teamId", teamList.get(position).getId());
						intent.putExtra("teamType", teamList.get(position).getCatalog());
						String establishDate = teamList.get(position).getEstablishedDateTime();
						// A missing establishment date is sent as an empty string, so the caller
						// always gets a non-null extra.
						if (establishDate == null) {
							intent.putExtra("establishDateTime", "");
						} else {
							intent.putExtra("establishDateTime", establishDate);
						}

						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				} else if (fromPK) {// 约球
					Intent intent = new Intent();
					intent.putExtra("teamName", teamList.get(position).getName());
					intent.putExtra("teamId", teamList.get(position).getId());
					intent.putExtra("sportType", teamList.get(position).getCatalog());
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					BMTeamInfoModel team = teamList.get(position);
					// Browsing mode opens the team dynamic detail screen for the tapped team's id.
					BMBaseRouter.BMTeamDynamicDetailActivity(team.getId(), 0, null, false, null, null, false);
				}
			}
		});

		// The leave and disband menus exist only in browsing mode; picker modes have no long-press
		// handler.
		if (!fromMarket & !fromPK) {
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
					final BMTeamInfoModel teamInfoModel =    teamList.get(position);
					// relationTeam above 90 offers both 退出球队 and 解散球队, and lower values offer only
					// 退出球队. Leaving goes through deleteBMTeam with delete=0 in this branch, but
					// through updateUserStatus with status 33 in the other.
					if (teamInfoModel.getRelationTeam() > 90) {
						AlertDialog dialog = new AlertDialog.Builder(BMUserTeamListActivity.this).setItems(
								new String[]{"退出球队", "解散球队"},
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case 0:
												AlertDialog confirmDialogBuilder = new AlertDialog.Builder(
														BMUserTeamListActivity.this).setTitle("提示").setMessage("退出球队")
														.setPositiveButton("退出", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																deleteBMTeam(teamInfoModel, 0);
															}
														}
														).setNegativeButton("取消", null).create();
												confirmDialogBuilder.setCanceledOnTouchOutside(true);
												confirmDialogBuilder.show();
												break;
											case 1:
												// Disbanding is handled by BMReleaseTeamDialog; only
												// a confirming click reloads the list and notifies
												// the home screen.
												BMReleaseTeamDialog releaseTeamDialog =  new BMReleaseTeamDialog(BMUserTeamListActivity.this, teamInfoModel.getId(), teamInfoModel.getName(), new BaseDialog.OnDialogClickListener() {
													@Override
													public void onClick(BaseDialog dialog, boolean confirm) {
														dialog.dismiss();
														if (confirm) {
															getBMTeams();
															//更新首页我的球队！
															localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.HOME_MAIN_FRAGMENT_UPDATE"));
														}
													}
												});
												releaseTeamDialog.show();
												break;
										}
									}
								}
						).create();
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
					} else {
						AlertDialog dialog = new AlertDialog.Builder(BMUserTeamListActivity.this).setItems(
								new String[]{"退出球队"},
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case 0:
												AlertDialog confirmDialogBuilder = new AlertDialog.Builder(
														BMUserTeamListActivity.this).setTitle("提示").setMessage("退出球队")
														.setPositiveButton("退出", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																updateUserStatus(teamInfoModel , 33);
															}
														}
														).setNegativeButton("取消", null).create();
												confirmDialogBuilder.setCanceledOnTouchOutside(true);
												confirmDialogBuilder.show();
										}
									}
								}
						).create();
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
					}
					// Returning true consumes the long press, so the item click does not also
					// fire.
					return true;
				}
			});
		}

		// After 250 ms, starts the refresh view's automatic refresh only if no teams have arrived
		// by then.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (teamList.size() <= 0) {
					refreshView.autoRefresh(true);
				}
			}
		}, 250);

		// localBroadcastManager is assigned here, before any leave or disband callback uses it and
		// before onDestroy unregisters the receiver.
		localBroadcastManager = LocalBroadcastHelper.getInstance(this);
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction("cn.solnoto.banma.FINISH_TEAM_LIST_ACTIVITY");
		localBroadcastManager.registerReceiver(mReceiver, myFilter);
	}

	private void updateUserStatus(BMTeamInfoModel model, int thestatus) {
		showProgressDialog("请稍候...");
		// Posts passport (the session id), teamId and status; on success the list is reloaded and
		// the home screen notified, and on failure the error is toasted.
		String url = ServerConfig.getInstance(this).getContentUrl() + "BMUserLeaveBMTeam.json?";
		Map<String, String> params = new HashMap<>();
		params.put("passport", AccountManager.getInstance().getSessionValue().getId());
		params.put("teamId", model.getId());
		params.put("status", "" + thestatus);
		RequestManager.getInstance().post(url, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {

			@Override
			public void onResponse(BMBaseResponse response) {
				dismissDialog();
				getBMTeams();
				//更新首页我的球队！
				localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.HOME_MAIN_FRAGMENT_UPDATE"));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				showToast(error.getMessage());
			}
		});
	}

	private void deleteBMTeam(BMTeamInfoModel model, int updateType) {
		showProgressDialog("请稍候...");
		// Same request shape as updateUserStatus, but with the "delete" field set to updateType; a
		// failure only closes the progress dialog, with no message.
		String url = ServerConfig.getInstance(this).getContentUrl() + "DeleteBMTeam.json?";
		Map<String, String> params = new HashMap<>();
		params.put("passport", AccountManager.getInstance().getSessionValue().getId());
		params.put("teamId", model.getId());
		params.put("delete", updateType + "");
		RequestManager.getInstance().post(url, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {

			@Override
			public void onResponse(BMBaseResponse response) {
				getBMTeams();
				dismissDialog();
				//更新首页我的球队！
				localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.HOME_MAIN_FRAGMENT_UPDATE"));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_with_refresh);
		initBundle();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in initData.
		localBroadcastManager.unregisterReceiver(mReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		TalkingDataSDK.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		TalkingDataSDK.onResume(this);
	}

	@Override
	public void refresh() {
		getBMTeams();
	}
}
