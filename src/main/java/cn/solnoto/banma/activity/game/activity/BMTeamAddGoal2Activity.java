/*
 * Shows one player's per-game stats as editable rows and posts them to the server. The row set
 * comes from sport-specific metadata JSON: setupView builds one GameAddGoalItemView per property,
 * then renderData fills the rows from statsModel or eventModel depending on sport type and row
 * key. The title "编辑数据" adds delete and done buttons, and any other title adds only done. Every
 * submit path ends in updateBMGameEvents, which sends each row's key and value, or "0" when
 * deleting, and on success broadcasts updates and finishes with RESULT_OK. onCreate needs
 * initBundle first and findViews before setupView.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.solnoto.banma.activity.game.model.BMPropertiesModel;
import cn.solnoto.banma.activity.game.model.BMSectionListModel;
import cn.solnoto.banma.activity.game.model.BMSectionModel;
import cn.solnoto.banma.activity.game.model.BMStatsModel;
import cn.solnoto.banma.activity.game.view.GameAddGoalItemView;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import broadcast.LocalBroadcastHelper;
import app.common.JsonUtil;
import app.common.StringUtils;
import app.util.AccountManager;
import app.net.RequestManager;
import app.net.ServerConfig;

public class BMTeamAddGoal2Activity extends BMBaseActivity {
	/**
	 * Request code checked in onActivityResult for the player-choice result.
	 */
	private static final int GOAL_PLAYER_REQUEST_CODE = 0x01;
	/**
	 * Player passed under "playerInfo". It supplies the name and userId whenever statsModel is
	 * absent, and the counts for hockey and the default sport branch.
	 */
	private BMPlayerInfoModel eventModel;
	/**
	 * Stats passed under "basketballPlayer". When present, it supplies the shown name and the
	 * userId sent, and it feeds the basketball and rugby rows.
	 */
	private BMStatsModel statsModel;
	private String title;
	private String teamId;
	private String gameId;
	private String group;
	private String sportType;
	private BMTitleDescView playerView;
	private LinearLayout contentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_player_score2);
		initBundle();
		findViews();
		initTitle();
		setupView();
	}

	private void initBundle() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			eventModel = bundle.getParcelable("playerInfo");
			title = bundle.getString("title");
			teamId = bundle.getString("teamId");
			gameId = bundle.getString("gameId");
			this.group = bundle.getString("group");
			this.sportType = bundle.getString("type");
			statsModel = bundle.getParcelable("basketballPlayer");
		}
	}

	private void findViews() {
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		playerView = (BMTitleDescView) findViewById(R.id.player_view);
	}

	private void initTitle() {
		this.setTitle(title);
		// In edit mode, done calls updateData, which skips finishData's player check; in other
		// modes, done goes through finishData.
		if ("编辑数据".equals(title)) {
			TitleView deleteTitleView = new TitleView(this);
			deleteTitleView.setTitle("删除");
			getTitleBar().addRightView(deleteTitleView, "1000", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog();
				}
			});
			TitleView sureTitleView = new TitleView(this);
			sureTitleView.setTitle("完成");
			getTitleBar().addRightView(sureTitleView, "1001", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateData();
				}
			});
		} else {
			TitleView sureTitleView = new TitleView(this);
			sureTitleView.setTitle("完成");
			getTitleBar().addRightView(sureTitleView, "1001", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishData();
				}
			});
		}
	}

	private void setupView() {
		// Without statsModel, eventModel must be non-null here; the name shows as "number -
		// nickname", e.g. "7 - nick", or just the nickname when there is no number.
		if (statsModel == null) {
			if (!StringUtils.isEmpty(eventModel.getNumber())) {
				playerView.setDesc(eventModel.getNumber() + " - "
						+ eventModel.getNickName());
			} else {
				playerView.setDesc(eventModel.getNickName());
			}
		} else {
			// With statsModel, the number is shown only when both number and name exist; with only
			// a name, the name alone is shown; with no name, the description keeps whatever the
			// layout gave it.
			if (!StringUtils.isEmpty(statsModel.getUserNumber()) && !StringUtils.isEmpty(statsModel.getUserName())) {
				playerView.setDesc(statsModel.getUserNumber() + " - "
						+ statsModel.getUserName());
			} else if (statsModel != null&&!StringUtils.isEmpty(statsModel.getUserName())) {
				playerView.setDesc(statsModel.getUserName());
			}
		}
		// Rows are built only when a sport type was passed; otherwise contentLayout stays empty
		// and the post sends an empty stats object "{}".
		if (!StringUtils.isEmpty(this.sportType)) {
			String sections;
			if ("篮球".equals(sportType)) {
				sections = ServerConfig
						.getMetadata("app.sports.basketball.game.playerStats");
			} else if ("冰球".equals(sportType)) {
				sections = ServerConfig
						.getMetadata("app.sports.hockey.game.playerStats");
			} else if("飞盘".equals(sportType)){
				sections = ServerConfig.getMetadata("app.sports.frisbee.game.playerStats");
			} else if ("橄榄球".equals(sportType)) {
				sections = ServerConfig.getMetadata("app.sports.rugby.game.playerStats");
			} else {
				// Any sport type other than the four named ones falls back to the soccer stats
				// metadata.
				sections = ServerConfig
						.getMetadata("app.sports.soccer.game.playerStats");
			}
			// Each property of each section becomes one row, in metadata order; an empty metadata
			// string adds no rows.
			if (!StringUtils.isEmpty(sections)) {
				BMSectionListModel sectionListModel = JsonUtil.fromJson(
						sections, BMSectionListModel.class);
				List<BMSectionModel> sectionModels = sectionListModel
						.getSections();
				for (BMSectionModel model : sectionModels) {
					List<BMPropertiesModel> propertiesModels = model
							.getProperties();
					for (BMPropertiesModel pModel : propertiesModels) {
						GameAddGoalItemView view = new GameAddGoalItemView(this);
						view.setupView(pModel);
						contentLayout.addView(view);
					}
				}
			}
		}
		// renderData runs when either model exists and overwrites only the rows whose key it
		// recognizes.
		if (this.statsModel != null || eventModel != null) {
			this.renderData();
		}
	}

	/**
	 * Fills rows by key: basketball and rugby read statsModel, while hockey and every other sport
	 * (frisbee included) read eventModel. Keys not matched in a branch, and branches whose model
	 * is null, leave the row as setupView built it.
	 */
	private void renderData() {
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View childView = contentLayout.getChildAt(i);
			if (childView instanceof GameAddGoalItemView) {
				GameAddGoalItemView goalView = (GameAddGoalItemView) childView;
				String key = goalView.getKey();
				if ("篮球".equals(this.sportType)) {
					if (this.statsModel != null) {
						if ("score".equals(key)) {
							goalView.setupData(statsModel.getScore());
						} else if ("rebound".equals(key)) {
							goalView.setupData(statsModel.getRebound());
						} else if ("assist".equals(key)) {
							goalView.setupData(statsModel.getAssist());
						} else if ("steal".equals(key)) {
							goalView.setupData(statsModel.getSteal());
						} else if ("block".equals(key)) {
							goalView.setupData(statsModel.getBlock());
						} else if ("foul".equals(key)) {
							goalView.setupData(statsModel.getFoul());
						}
					}
				} else if ("冰球".equals(this.sportType)) {
					if (this.eventModel != null) {
						if ("goal".equals(key)) {
							goalView.setupData(eventModel.getGoalCount());
						} else if ("foul".equals(key)) {
							goalView.setupData(eventModel.getFoulCount());
						} else if ("assist1st".equals(key)) {
							goalView.setupData(eventModel.getAssist1stCount());
						} else if ("assist2nd".equals(key)) {
							goalView.setupData(eventModel.getAssist2ndCount());
						} else if ("save".equals(key)) {
							goalView.setupData(eventModel.getSaveCount());
						} else if("goalAgainst".equals(key)){
							goalView.setupData(eventModel.getGoalAgainstCount());
						}
					}
				} else if ("橄榄球".equals(this.sportType)) {
					if (this.statsModel != null) {
						if ("passingTD".equals(key)) {
							goalView.setupData(statsModel.getPassingTD());
						} else if ("receivingTD".equals(key)) {
							goalView.setupData(statsModel.getReceivingTD());
						} else if ("rushingTD".equals(key)) {
							goalView.setupData(statsModel.getRushingTD());
						} else if ("flagPulling".equals(key)) {
							goalView.setupData(statsModel.getFlagPulling());
						} else if ("interception".equals(key)) {
							goalView.setupData(statsModel.getInterception());
						}
					}
				} else {
					if (this.eventModel != null) {
						if ("goal".equals(key)) { // 进球
							goalView.setupData(eventModel.getGoalCount());
						} else if ("assist".equals(key)) { // 助攻
							goalView.setupData(eventModel.getAssistCount());
						} else if ("yellow".equals(key)) { // 黄牌
							goalView.setupData(eventModel.getYellowCardCount());
						} else if ("red".equals(key)) { // 红牌
							goalView.setupData(eventModel.getRedCardCount());
						} else if ("penaltyGoal".equals(key)) { // 点球
							goalView.setupData(eventModel.getPenaltyGoal());
						} else if ("ownGoal".equals(key)) {
							goalView.setupData(eventModel.getOwnGoalCount());
						} else if ("intercept".equals(key)) {
							goalView.setupData(eventModel.getInterceptCount());
						} else if ("rescue".equals(key)) {
							goalView.setupData(eventModel.getRescueCount());
						}
					}
				}
			}

		}
	}

	@Override
	public void finishData() {
		// An empty player description means no player is chosen, so a toast is shown and nothing
		// is sent.
		if (!StringUtils.isEmpty(playerView.getDesc())) {
			updateBMGameEvents(false);
		} else {
			showToast("请选择球员");
		}

	}

	@Override
	public void confirmDeleteClick() {
		deleteData();
	}

	public void deleteData() {
		updateBMGameEvents(true);
	}

	public void updateData() {
		updateBMGameEvents(false);
	}

	/**
	 * Builds form parameters for a POST; group is added only when non-empty.
	 */
	private void updateBMGameEvents(boolean isDelete) {
		showProgressDialog("提交中...");
		String url = ServerConfig.getInstance(BMTeamAddGoal2Activity.this)
				.getContentUrl() + "UpdateBMGameEvents.json";
		Map<String, String> params = new HashMap<>();
		params.put("passport", AccountManager.getInstance().getSessionValue()
				.getId());
		params.put("gameId", gameId);
		params.put("teamId", teamId);
		if (!StringUtils.isEmpty(this.group)) {
			params.put("group", this.group);
		}
		JSONObject statsJson = new JSONObject();
		try {
			if (isDelete) {
				// The shown code adds only GameAddGoalItemView children to contentLayout, so each
				// cast matches.
				for (int i = 0; i < contentLayout.getChildCount(); i++) {
					GameAddGoalItemView view = (GameAddGoalItemView) contentLayout
							.getChildAt(i);
					// Deleting sends the same keys with "0" for each, e.g.
					// {"goal":"0","assist":"0"}, through the same endpoint rather than a separate
					// delete call.
					statsJson.put(view.getKey(), "0");
				}
			} else {
				for (int i = 0; i < contentLayout.getChildCount(); i++) {
					GameAddGoalItemView view = (GameAddGoalItemView) contentLayout
							.getChildAt(i);
					statsJson.put(view.getKey(), view.getValue());
				}
			}

		} catch (Exception e) {
			e.getStackTrace();
		}
		params.put("stats", statsJson.toString());
		// userId is eventModel's id when there is no statsModel; otherwise it is statsModel's
		// userId, falling back to playerId when userId is empty.
		if(this.statsModel == null){
			params.put("userId", eventModel.getId());
		}else{
			params.put("userId", StringUtils.isEmpty(statsModel.getUserId())?statsModel.getPlayerId():statsModel.getUserId());
		}
		RequestManager.getInstance().post(url, params, JsonObject.class,
				new Response.Listener<JsonObject>() {
					@Override
					public void onResponse(JsonObject response) {
						dismissDialog();
						// On success, broadcasts the game-detail, team-game-list and user-score
						// update actions for any registered receivers, then returns RESULT_OK so
						// the caller knows the stats changed.
						LocalBroadcastHelper
								.getInstance(BMTeamAddGoal2Activity.this)
								.sendBroadcast(new Intent(
										"cn.solnoto.banma.GAME_DETAIL_UPDATE"));
						LocalBroadcastHelper
								.getInstance(BMTeamAddGoal2Activity.this)
								.sendBroadcast(new Intent(
										"cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
						LocalBroadcastHelper
								.getInstance(BMTeamAddGoal2Activity.this)
								.sendBroadcast(new Intent(
										"cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE"));
						setResult(RESULT_OK);
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the screen stays open with the entered values, so the user
						// can submit again.
						dismissDialog();
						showToast(error.getMessage());
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((resultCode == RESULT_OK) && (requestCode == GOAL_PLAYER_REQUEST_CODE)) {
			BMGameEventModel model = data.getParcelableExtra("playerInfo");
			// A chosen player with a usable true name replaces the description, e.g. number "10"
			// and name "nick" show "10 - nick"; the name is copied into eventModel only when
			// statsModel is absent. A null model, an empty name or "(无)" clears the description,
			// so finishData will then ask for a player.
			if (model != null&&!StringUtils.isEmpty(model.getTrueName()) && !"(无)".equals(model.getTrueName())) {
				playerView.setDesc(model.getNumber() + " - "
						+ model.getTrueName());
				if (statsModel == null) {
					this.eventModel.setTrueName(model.getTrueName());
				}
			}else {
				playerView.setDesc("");
			}
		}
	}
}
