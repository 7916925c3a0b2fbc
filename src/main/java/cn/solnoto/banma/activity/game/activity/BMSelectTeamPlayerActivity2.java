/*
 * Lets the user pick one participating player of a game from a list and pass that player on to a
 * goal-entry screen, or reconcile a returned selection with the game's participants on the server.
 * initBundle fills the ids and the two player lists from the intent. participatePlayerList backs
 * MyAdapter, while oldParticipatedList holds the participants recorded on the server and is
 * fetched at start only when none were passed in. A returned selection triggers a participation
 * update, after which the game detail is reloaded into participatePlayerList and the adapter
 * redrawn. onCreate must run initBundle before setupView and getData, because both use the lists
 * it creates.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.team.model.BMGamePlayerListModel;
import cn.solnoto.banma.activity.team.view.BMSelectTeamPlayerView;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;
import android.widget.BaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.List;

import broadcast.LocalBroadcastHelper;
import app.common.AppUtils;
import app.common.StringUtils;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.net.RequestManager;
import app.net.ServerConfig;

public class BMSelectTeamPlayerActivity2 extends BMRefreshListActivity {

	private String teamId;
	private String gameId;
	private String group;
	private String sportType;
	/**
	 * Rows shown by MyAdapter; getGameDetai clears and refills this list in place, so the adapter
	 * keeps the same list reference.
	 */
	private List<BMPlayerInfoModel> participatePlayerList;
	/**
	 * Participants as last fetched from the server; onActivityResult trims it down to the players
	 * to delete, so after an update it no longer mirrors the server.
	 */
	private ArrayList<BMPlayerInfoModel> oldParticipatedList;
	private MyAdapter mAdapter;
	boolean isReady = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_member);
		this.initBundle();
		this.setupView();
		initListener();
		getData();
	}

	private void setupView() {
		this.setTitle("选择球员");
		super.initWithoutLoadingView();
		View foot = mInflater.inflate(
				R.layout.edit_attendance_footview, null);
		// The footer sits after the last row, so its click position equals
		// participatePlayerList.size().
		listView.addFooterView(foot);
		mAdapter = new MyAdapter();
		listView.setDivider(null);
		listView.setAdapter(mAdapter);
	}

	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The bound check skips the footer: with 3 players the footer is position 3, which
				// fails 3 < 3 and does nothing.
				if ((position) < participatePlayerList.size()) {
					BMPlayerInfoModel player = participatePlayerList
							.get(position);
					// Only the id and nickname are copied into the event model handed to the
					// router, and this screen then finishes so going back skips it.
					BMGameEventModel model = new BMGameEventModel();
					model.setId(player.getId());
					model.setNickName(player.getNickName());
					BMBaseRouter.BMTeamAddGoal3Activity(gameId, teamId, true, model);
					finish();
				}
			}

		});
	}

	private void getData() {
		// Fetches the server participants only when the caller passed none, so a passed list is
		// used as-is without a request.
		if (oldParticipatedList.size() <= 0) {
			getGameDetailForOldPlayer();
		}
	}

	/**
	 * Reloads the game detail after a participation update and replaces the visible rows with its
	 * participants; a null model, or one without a game, leaves the rows unchanged.
	 */
	private void getGameDetai() {
		StringBuilder uri = new StringBuilder(ServerConfig.getInstance(this)
				.getContentUrl());
		uri.append("GetBMGameDetail.json?");
		uri.append("&gameId=");
		uri.append(this.gameId);
		uri.append("&teamId=");
		uri.append(this.teamId);
		uri.append("&appVersion=");
		uri.append(AppUtils.getVersionName());
		if (this.isUserLogin()) {
			uri.append("&passport=");
			uri.append(AccountManager.getInstance().getSessionValue().getId());
		}
		RequestManager
				.getInstance()
				.get(uri.toString(),
						BMGameDetailModel.class,
						new Response.Listener<BMGameDetailModel>() {
							@Override
							public void onResponse(BMGameDetailModel model) {
								dismissDialog();
								if (model != null && model.getGame() != null) {
									participatePlayerList.clear();
									participatePlayerList.addAll(model
											.getPaticipatePlayers());
									mAdapter.notifyDataSetChanged();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								showToast(error.getMessage());
							}
						});
	}

	/**
	 * Same endpoint as getGameDetai, but the participants go into oldParticipatedList for the
	 * later add/delete comparison, and nothing is redrawn.
	 */
	private void getGameDetailForOldPlayer() {
		StringBuilder uri = new StringBuilder(ServerConfig.getInstance(this)
				.getContentUrl());
		uri.append("GetBMGameDetail.json?");
		uri.append("teamId=");
		uri.append(this.teamId);
		uri.append("&gameId=");
		uri.append(this.gameId);
		if (this.isUserLogin()) {
			uri.append("&passport=");
			uri.append(AccountManager.getInstance().getSessionValue().getId());
		}
		RequestManager
				.getInstance()
				.get(uri.toString(),
						BMGameDetailModel.class,
						new Response.Listener<BMGameDetailModel>() {
							@Override
							public void onResponse(BMGameDetailModel model) {
								dismissDialog();
								oldParticipatedList.clear();
								oldParticipatedList.addAll(model
										.getPaticipatePlayers());
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								dismissDialog();
							}
						});
	}

	// 球队成员列表
	private void getTeamPlayers() {
		String url = "";
		// With no gameId the team's member list is requested; otherwise every user in the game is
		// requested.
		if (StringUtils.isEmpty(gameId)) {
			url = "GetBMTeamUserList.json?";
		} else {
			url = "GetBMGameUserList.json?";// 获取比赛中所有人
		}
		StringBuilder builder = new StringBuilder(ServerConfig.getInstance(
				BMSelectTeamPlayerActivity2.this).getContentUrl()
				+ url);
		builder.append("passport=");
		builder.append(AccountManager.getInstance().getSessionValue().getId());
		builder.append("&teamId=");
		builder.append(teamId);
		builder.append("&gameId=");
		builder.append(gameId);
		RequestManager.getInstance().get(builder.toString(), BMGamePlayerListModel.class,
				new Response.Listener<BMGamePlayerListModel>() {
					@Override
					public void onResponse(BMGamePlayerListModel response) {
						// Success redraws the current rows and ends the refresh indicator; the
						// error path shows the message and also ends the indicator.
						isReady = true;
						mAdapter.notifyDataSetChanged();
						stopRefresh();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(error.getMessage());
						stopRefresh();
					}
				});
	}

	private void initBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.teamId = bundle.getString("teamId");
			this.gameId = bundle.getString("gameId");
			this.group = bundle.getString("group");
			this.sportType = bundle.getString("sportType");
			this.participatePlayerList = bundle
					.getParcelableArrayList("participatePlayerList");
			// When extras exist, missing lists become empty lists so the later size(), clear() and
			// loop calls have an object to act on.
			if (this.participatePlayerList == null) {
				this.participatePlayerList = new ArrayList<BMPlayerInfoModel>();
			}
			this.oldParticipatedList = bundle
					.getParcelableArrayList("oldParticipatedList");
			if (this.oldParticipatedList == null) {
				this.oldParticipatedList = new ArrayList<BMPlayerInfoModel>();
			}
		}
		// When the extras give no teamId, the teamId query parameter of the intent's data URI is
		// used instead.
		if (StringUtils.isEmpty(this.teamId) && this.getIntent().getData() != null) {
			this.teamId = this.getIntent().getData().getQueryParameter("teamId");
		}
	}

	/**
	 * Adapter over participatePlayerList; each row is a BMSelectTeamPlayerView bound to one
	 * player.
	 */
	public final class MyAdapter extends BaseAdapter {
		private MyAdapter() {
		}

		@Override
		public int getCount() {
			return participatePlayerList.size();
		}

		@Override
		public Object getItem(int position) {
			return participatePlayerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object obj = getItem(position);
			if (obj instanceof BMPlayerInfoModel) {
				BMPlayerInfoModel bean = (BMPlayerInfoModel) obj;
				BMSelectTeamPlayerView row = null;
				// A recycled row is reused only when it is a BMSelectTeamPlayerView; otherwise a
				// new one is built.
				if (convertView instanceof BMSelectTeamPlayerView) {
					row = (BMSelectTeamPlayerView) convertView;
				}
				if (row == null) {
					row = new BMSelectTeamPlayerView(
							BMSelectTeamPlayerActivity2.this);
				}
				row.setPlayer(bean);
				return row;
			}
			return null;
		}
	}

	@Override
	public void refresh() {
		// Overrides the refresh hook of the list base and loads the players through
		// getTeamPlayers.
		getTeamPlayers();// 获取该比赛中的所有用户
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the TalkingDataSDK.onResume call so the analytics SDK sees this screen's
		// pause and resume.
		TalkingDataSDK.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		TalkingDataSDK.onResume(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 41 with RESULT_OK is handled; every other result goes to the
		// superclass alone.
		if ((resultCode == RESULT_OK) && (requestCode == 41)) {
			List<BMPlayerInfoModel> selectedPlayers = data
					.getParcelableArrayListExtra("selectedPlayers");
			List<BMPlayerInfoModel> addPlayers = new ArrayList<>();
			List<BMPlayerInfoModel> noSelectedPlayers = new ArrayList<>();
			// Splits the returned selection: a selected player already in oldParticipatedList
			// (matched by id) is kept, and any other selected player goes to addPlayers. Example:
			// old {A, B} and selected {B, C} give addPlayers {C} and noSelectedPlayers {B}.
			for (BMPlayerInfoModel model : selectedPlayers) {
				boolean isAdd = true;
				for (BMPlayerInfoModel oldmodel : oldParticipatedList) {
					if (oldmodel.getId().equals(model.getId())) {
						noSelectedPlayers.add(oldmodel);
						isAdd = false;
					}
				}
				if (isAdd) {
					addPlayers.add(model);
				}
			}
			// Removing the kept players leaves only old participants who were not reselected, so
			// in the example the list becomes {A} and is sent as the delete ids.
			oldParticipatedList.removeAll(noSelectedPlayers);
			onUpdateBMGameUserParticipation(addPlayers, oldParticipatedList);
		}
	}

	/**
	 * Joins ids with a comma after each one: [A, B] gives "A,B," and an empty list gives "".
	 */
	private static String onGetGameUserId(List<BMPlayerInfoModel> list) {
		StringBuilder userids = new StringBuilder();
		for (BMPlayerInfoModel data : list) {
			userids.append(data.getId());
			userids.append(",");
		}
		return userids.toString();
	}

	/**
	 * Sends added and removed ids in one GET; on success it reloads the game detail and broadcasts
	 * GAME_DETAIL_UPDATE so listeners for that action can refresh.
	 */
	private void onUpdateBMGameUserParticipation(
			List<BMPlayerInfoModel> addPlayers,
			ArrayList<BMPlayerInfoModel> deletePlayers) {
		showProgressDialog("更新数据");
		StringBuilder uri = new StringBuilder(ServerConfig.getInstance(this)
				.getContentUrl());
		uri.append("UpdateBMGameUserParticipation.json?");
		uri.append("addIds=");
		uri.append(onGetGameUserId(addPlayers));
		uri.append("&deleteIds=");
		uri.append(onGetGameUserId(deletePlayers));
		uri.append("&teamId=");
		uri.append(teamId);
		uri.append("&gameId=");
		uri.append(gameId);
		uri.append("&passport=");
		uri.append(AccountManager.getInstance().getSessionValue().getId());
		RequestManager.getInstance().get(uri.toString(), Object.class,
				new Response.Listener<Object>() {
					@Override
					public void onResponse(Object response) {
						getGameDetai();
						LocalBroadcastHelper
								.getInstance(BMSelectTeamPlayerActivity2.this)
								.sendBroadcast(new Intent(
										"cn.solnoto.banma.GAME_DETAIL_UPDATE"));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(error.getMessage());
					}
				});
	}
}
