/*
 * Runs the live scoring screen for one basketball game, whose id comes from the launching intent.
 * On create it loads the game's playback info into mData and renders names, colours, scores, foul
 * and pause counts, clock and last event. It then fetches both rosters, so mData must be set
 * before any handler that reads it runs. User actions in overlay dialogs (start, pause, resume,
 * new section, score edit, event pick, delete) become POST requests. Their responses pass through
 * updateData, which refreshes mData and the labels. Local broadcasts from other screens trigger a
 * roster merge or an event refresh, and every dialog is added as a child of the home score label's
 * parent.
 */
package cn.solnoto.banma.tech.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import util.ToastUtil;

import norvaria.skybase.ui.SkyBaseActivity;

import cn.solnoto.banma.tech.BMBktUtil;
import cn.solnoto.banma.tech.R;
import cn.solnoto.banma.tech.model.BMGameBktPlaybackInfo;
import cn.solnoto.banma.tech.model.BMRoster;
import cn.solnoto.banma.tech.model.BasketballEvent;
import cn.solnoto.banma.tech.widget.BMAddPlayerDialog;
import cn.solnoto.banma.tech.widget.BMAdjustScoreDialog;
import cn.solnoto.banma.tech.widget.BMBktEventItemView;
import cn.solnoto.banma.tech.widget.BMBktEventShowView;
import cn.solnoto.banma.tech.widget.BMBktStartDialog;
import cn.solnoto.banma.tech.widget.BMEventSelectDialog;
import cn.solnoto.banma.tech.widget.BMEventSelectDialog3;
import cn.solnoto.banma.tech.widget.BMEventSelectDialog3Pro;
import cn.solnoto.banma.tech.widget.BMEventSelectDialogN;
import cn.solnoto.banma.tech.widget.BMEventSelectDialogNPro;
import cn.solnoto.banma.tech.widget.BMHelpDialog;
import cn.solnoto.banma.tech.widget.BMIdleDialog;
import cn.solnoto.banma.tech.widget.BMPauseDialog;
import cn.solnoto.banma.tech.widget.BMQuitDialog;
import cn.solnoto.banma.tech.widget.BMResumeDialog;
import cn.solnoto.banma.tech.widget.BMStageDialog;
import cn.solnoto.banma.tech.widget.BMStageShowView;
import cn.solnoto.banma.tech.widget.BMTeamPlayersView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import androidx.annotation.Nullable;

import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the callback target for every overlay dialog and the current-event view, so each user
 * choice in a dialog ends up in one of the handlers below.
 */
public class BMBktTechActivity extends SkyBaseActivity implements
		View.OnClickListener, BMEventSelectDialog.MyEventListener, BMPauseDialog.OnMyPauseListener,
		BMResumeDialog.OnMyResumeListener, BMQuitDialog.OnMyQuitListener, BMStageDialog.OnMyStageChangeListener,
		BMAdjustScoreDialog.OnMyScoreChangeListener, BMBktStartDialog.OnMyStartTeamSelectListener,
		BMBktEventItemView.OnMyEventDeleteListener {
	private static final String TAG = "BMBktTechActivity";
	/**
	 * Broadcast that must carry a "teamId" extra; the receiver reloads that team's roster and
	 * merges it into the current list.
	 */
	public final static String ACTION_UPDATE_ROSTERS = "cn.solnoto.banma.tech.ACTION_UPDATE_ROSTERS";
	/**
	 * Broadcast that must carry "data" and "event" parcelables; the receiver refreshes the screen
	 * from them and gives back a foul for foul events.
	 */
	public final static String ACTION_UPDATE_EVENT = "cn.solnoto.banma.tech.ACTION_UPDATE_EVENT";
	/**
	 * Read once from the "gameId" extra and sent with every request this screen makes.
	 */
	private String mGameId;
	private BMTeamPlayersView mHomePlayersView;
	private BMTeamPlayersView mAwayPlayersView;
	private BMEventSelectDialog mEventDialog;
	private BMAdjustScoreDialog mScoreDialog;
	private TextView mHomeTeamName;
	private TextView mAwayTeamName;
	private View mHomeColor;
	private View mAwayColor;
	private TextView mHomeScore;
	private TextView mAwayScore;
	private TextView mHomeFoulCount;
	private TextView mAwayFoulCount;
	private TextView mHomePauseCount;
	private TextView mAwayPauseCount;
	private BMBktEventShowView mCurrentEvent;
	private BMStageShowView mStages;
	/**
	 * Set only in the first getData response and then changed in place by updateData, updateRoster
	 * and the foul-count helper.
	 */
	private BMGameBktPlaybackInfo mData;

	private BMAddPlayerDialog mAddPlayerDialog;
	private BMHelpDialog mHelpDialog;
	private BMStageDialog mStageDialog;
	private BMPauseDialog mMyPauseDialog;
	private BMResumeDialog mMyResumeDialog;
	private BMQuitDialog mMyQuitDialog;
	private BMIdleDialog mIdleDialog;
	private BMBktStartDialog mStartDiaog;

	/**
	 * Derived in renderData from the game's clothes colours and reused for the roster rows and the
	 * start and pause dialogs.
	 */
	private int mHomeColorInt;
	private int mAwayColorInt;

	/**
	 * Replaced in renderData from the game's type; a value below 5 picks the 3-style event dialogs
	 * in showEventDialog.
	 */
	private int mGameType = 3;

	private LocalBroadcastHelper mLbm;

	/**
	 * The chosen team id is not used; the clock starts locally before the "begin" event is sent.
	 */
	@Override
	public void onMyStartTeamSelect(String teamId) {
		ToastUtil.show("比赛开始");
		mStages.start();
		myStartGame();
	}

	/**
	 * Built once with ids, names and colours from mData, so it needs renderData to have run first.
	 */
	public final void showStartDialog(){
		if(mStartDiaog==null){
			mStartDiaog = new BMBktStartDialog(this, mData.getGame().getHomeTeam().getId(), mData.getGame().getAwayTeam().getId(), mData.getGame().getHomeTeam().getName(), mData.getGame().getAwayTeam().getName(), mHomeColorInt, mAwayColorInt);
			mStartDiaog.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mStartDiaog.setMyStartTeamSelectListener(this);
		}
		// A parent means the dialog is already showing, so a second call does not add it again.
		if(mStartDiaog.getParent()==null){
			mStartDiaog.show((ViewGroup) mHomeScore.getParent());
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bkt_activity_bkt_tech);
		setFullScreen(0);
		showActionBar(false);
		initBunlde();
		// findView must come before initListener, which sets listeners on the fields found here.
		findView();
		initListener();
		getData();
	}

	private void initBunlde() {
		Intent intent = getIntent();
		mGameId = intent.getStringExtra("gameId");
	}

	private void findView() {
		mHomePlayersView = (BMTeamPlayersView) findViewById(R.id.home_players);
		// The flag tells the roster view whether it lists the home (true) or the away (false)
		// team.
		mHomePlayersView.setupView(true);
		mAwayPlayersView = (BMTeamPlayersView) findViewById(R.id.away_players);
		mAwayPlayersView.setupView(false);
		mHomeTeamName = (TextView) findViewById(R.id.home_team);
		mAwayTeamName = (TextView) findViewById(R.id.away_team);
		mHomeColor = findViewById(R.id.home_color);
		mAwayColor = findViewById(R.id.away_color);
		mHomeScore = (TextView) findViewById(R.id.home_score);
		mAwayScore = (TextView) findViewById(R.id.away_score);
		mHomeFoulCount = (TextView) findViewById(R.id.home_foul_count);
		mAwayFoulCount = (TextView) findViewById(R.id.away_foul_count);
		mHomePauseCount = (TextView) findViewById(R.id.home_pause_count);
		mAwayPauseCount = (TextView) findViewById(R.id.away_pause_count);
		mCurrentEvent = (BMBktEventShowView) findViewById(R.id.current_event);
		mStages = (BMStageShowView) findViewById(R.id.stages);
	}

	private void initListener() {
		View help = findViewById(R.id.help);
		help.setOnClickListener(this);
		help.setBackground(DrawableFactory.createShadedPressDrawable(0xffffffff));
		View quit = findViewById(R.id.quit);
		quit.setOnClickListener(this);
		quit.setBackground(DrawableFactory.createShadedPressDrawable(0xffffffff));
		findViewById(R.id.home_add).setOnClickListener(this);
		findViewById(R.id.away_add).setOnClickListener(this);
		mHomeScore.setOnClickListener(this);
		mHomeScore.setBackground(DrawableFactory.createShadedPressDrawable(0xffffffff));
		mAwayScore.setOnClickListener(this);
		mAwayScore.setBackground(DrawableFactory.createShadedPressDrawable(0xffffffff));
		mHomeTeamName.setOnClickListener(this);
		mHomeTeamName.setBackground(DrawableFactory.createShadedPressDrawable(0xffffffff));
		mAwayTeamName.setOnClickListener(this);
		mAwayTeamName.setBackground(DrawableFactory.createShadedPressDrawable(0xffffffff));
		mCurrentEvent.setOnClickListener(this);

		// Registered here and unregistered in onDestroy, so the receiver only lives while the
		// activity does.
		mLbm = LocalBroadcastHelper.getInstance(this);
		IntentFilter intentFilter = new IntentFilter(ACTION_UPDATE_ROSTERS);
		intentFilter.addAction(ACTION_UPDATE_EVENT);
		mLbm.registerReceiver(mReciever, intentFilter);
	}

	private BroadcastReceiver mReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any team id that isn't the home id is treated as away; update=true merges instead of
			// replacing the roster list.
			if (intent.getAction().equals(ACTION_UPDATE_ROSTERS)) {
				String teamId = intent.getStringExtra("teamId");
				getRosters(teamId, teamId.equals(mData.getGame().getHomeTeam().getId()) ? mHomePlayersView : mAwayPlayersView,
									true);
			} else if(intent.getAction().equals(ACTION_UPDATE_EVENT)){
				BMGameBktPlaybackInfo data = intent.getParcelableExtra("data");
				BasketballEvent event = intent.getParcelableExtra("event");
				// When the broadcast event is the one shown as last, the view is cleared before
				// updateData can show a newer event.
				if(mData.getLastEvent()!=null&&event.getEventId()==mData.getLastEvent().getEventId()){
					mCurrentEvent.clear();
				}
				updateData(data);
				// The foul kinds counted when recorded count here too, so each gives back one
				// foul on the player's row; the team totals come from the server data passed to
				// updateData.
				if(BMEventListActivity.isFoulEvent(event.getEventType())){
					updatePlayerFoulCount(event.getPlayerId(), -1);
				}
			}
		}
	};

	private void getData() {
		// The passport is appended only for a logged-in session; without it the request carries
		// just the game id.
		StringBuilder builder = new StringBuilder(ServerConfig.getInstance().getContentUrl());
		builder.append("GetBMGameBktPlaybackInfo.json?gameId=");
		builder.append(mGameId);
		if(AccountManager.getInstance().isLoggedIn()){
			builder.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
		}

		RequestManager.getInstance().get(builder.toString(),
				BMGameBktPlaybackInfo.class, new Response.Listener<BMGameBktPlaybackInfo>() {
					@Override
					public void onResponse(BMGameBktPlaybackInfo response) {
						// Assigned before renderData because renderData and the dialogs it builds
						// read mData rather than the argument.
						mData = response;
						renderData(response);
						// Both rosters load with update=false, so they replace any lists in mData.
						getRosters(response.getGame().getHomeTeam().getId(),
								mHomePlayersView, false);
						getRosters(response.getGame().getAwayTeam().getId(),
								mAwayPlayersView, false);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure mData stays unset and nothing else is rendered.
						ToastUtil.show(error.getMessage());
					}
				});
	}

	/**
	 * Loads a team roster ("all=1") and either replaces mData's list for that team or merges into
	 * it, depending on update.
	 */
	private void getRosters(final String teamId, final BMTeamPlayersView view, final boolean update) {
		String url = ServerConfig.getInstance().getContentUrl()
				+ "GetBMGameRoster.json?gameId=" + mGameId + "&teamId="
				+ teamId + "&all=1";
		RequestManager.getInstance().get(url, JsonObject.class,
				new Response.Listener<JsonObject>() {
					@Override
					public void onResponse(JsonObject response) {
						// The "rosters" array of the JSON response is parsed with Gson into
						// BMRoster objects.
						List<BMRoster> players = new Gson().fromJson(response.get("rosters"), new TypeToken<List<BMRoster>>(){}.getType());
						if (teamId.equals(mData.getGame().getHomeTeam()
								.getId())) {
							if(update){
								updateRoster(mData.getHomeRosters(), players);
							}else{
								mData.setHomeRosters(players);
							}
							view.setData(players, mGameType, mHomeColorInt, update);
						} else {
							if(update){
								updateRoster(mData.getAwayRosters(), players);
							}else{
								mData.setAwayRosters(players);
							}
							view.setData(players, mGameType, mAwayColorInt, update);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.show(error.getMessage());
					}
				});
	}

	/**
	 * Merges a fresh roster into the list held in mData. Players matched by id only take the new
	 * foul count, and unmatched ones are appended at the end. For example, origin [A(1 foul), B]
	 * and current [A(2), C] become [A(2), B, C]. Players missing from current stay in the list.
	 */
	private void updateRoster(List<BMRoster> origin, List<BMRoster> current){
		List<BMRoster> tmp = new ArrayList<BMRoster>();
		for(BMRoster item:current){
			boolean find = false;
			for(BMRoster item2:origin){
				if(item2.getId().equals(item.getId())){
					find = true;
					item2.setFoulCount(item.getFoulCount());
					break;
				}
			}
			if(!find){
				tmp.add(item);
			}
		}
		// New players are collected first and added after the loops, so origin is not changed
		// while it is being iterated.
		origin.addAll(tmp);
	}

	private void renderData(BMGameBktPlaybackInfo data) {
		// Game type and both team colours are derived before any view or dialog uses them.
		mGameType = BMBktUtil.anaylizeGameType(data.getGame()
				.getGameType());
		mHomeColorInt = BMBktUtil.getColor(data.getGame()
				.getHomeClothesColor());
		mAwayColorInt = BMBktUtil.getColor(data.getGame()
				.getAwayClothesColor());

		// A negative score is stored on the game as 0; for example -1 becomes 0, while 7 stays 7.
		data.getGame().setHomeScore(data.getHomePlayerScore()>=0?data.getHomePlayerScore():0);
		data.getGame().setAwayScore(data.getAwayPlayerScore()>=0?data.getAwayPlayerScore():0);

		mHomeColor.setBackgroundColor(mHomeColorInt);
		mAwayColor.setBackgroundColor(mAwayColorInt);

		mHomeTeamName.setText(data.getGame().getHomeTeam().getName());
		mHomeScore.setText(String.valueOf(data.getHomePlayerScore()));
		mHomePauseCount.setText(String.valueOf(data.getHomePauseCount()));
		mHomeFoulCount.setText(String.valueOf(data.getHomeFoulCount()));

		mAwayTeamName.setText(data.getGame().getAwayTeam().getName());
		mAwayScore.setText(String.valueOf(data.getAwayPlayerScore()));
		mAwayPauseCount.setText(String.valueOf(data.getAwayPauseCount()));
		mAwayFoulCount.setText(String.valueOf(data.getAwayFoulCount()));
		// Section shown at 0 seconds until initStageTime works out the real elapsed time.
		mStages.renderData(data.getGameClock().getCurrentSection(), 0);

		// Stage, pause and resume dialogs are created on every render and handed to the stage
		// view, which opens them.
		mStageDialog = new BMStageDialog(this, (ViewGroup) mHomeScore.getParent(), this);
		mMyPauseDialog = new BMPauseDialog(this, (ViewGroup) mHomeScore.getParent(), mData.getGame().getHomeTeam().getName(), mData.getGame().getAwayTeam().getName(), mHomeColorInt, mAwayColorInt, this);
		mMyResumeDialog = new BMResumeDialog(this, (ViewGroup) mHomeScore.getParent());
		mMyResumeDialog.setMyResumeListener(this);

		mStages.init(mStageDialog, mMyPauseDialog, mMyResumeDialog);

		mCurrentEvent.setMyEventDeleteListener(this);
		// Shows the last event from the loaded data, with false here where updateData passes true.
		mCurrentEvent.addEvent(mData.getLastEvent(), mData.getGame().getHomeTeam().getName(), mData.getGame().getAwayTeam().getName(), false);

		initStageTime();
	}

	/**
	 * Shows the current section's elapsed seconds. If lastActivateUtcSeconds is positive the clock
	 * counts on from that moment: now + enclosed - lastActivate. For example, enclosed 300,
	 * activated at 1000 and now 1090 gives 390. Otherwise it shows enclosedSeconds as stored.
	 */
	private void showSectionTime(){
		if(mData.getGameClock().getLastActivateUtcSeconds()>0){
			mStages.renderData(mData.getGameClock().getCurrentSection(), (int)((System.currentTimeMillis()/1000)+mData.getGameClock().getEnclosedSeconds()-mData.getGameClock().getLastActivateUtcSeconds()));
		}else{
			mStages.renderData(mData.getGameClock().getCurrentSection(), (int)mData.getGameClock().getEnclosedSeconds());
		}
	}

	/**
	 * Picks the opening state from the clock status. "stop" opens the quit dialog, "halt" at a
	 * section end and "readyToRun" ask for the start, "running" resumes the local clock, and any
	 * other status only shows the time. With no clock at all it shows section 1 at 0 seconds and
	 * asks for the start.
	 */
	private void initStageTime(){
		if(mData.getGameClock()!=null){
			showSectionTime();
			switch(mData.getGameClock().getStatus()){
				case "stop":
					ToastUtil.show("比赛已经结束,不能继续打点");
					showMyQuitDialog();
					break;
				case "halt":
					if(mData.getGameClock().getIsSectionEnd()!=0){
						showStartDialog();
					}
					break;
				case "readyToRun":
					showStartDialog();
					break;
				case "running":
					mStages.start();
					break;
			}
		}else{
			mStages.renderData(1, 0);
			showStartDialog();
		}
	}

	/**
	 * Applies a server response to mData and the labels. Scores, fouls and pause counts are copied
	 * as they are, but the clock only when present, so a response without one keeps the old clock.
	 */
	private void updateData(BMGameBktPlaybackInfo data){
		if(data.getGameClock()!=null){
			mData.setGameClock(data.getGameClock());
		}
		mData.setHomePlayerScore(data.getHomePlayerScore());
		mData.setHomeFoulCount(data.getHomeFoulCount());
		mData.setHomePauseCount(data.getHomePauseCount());
		mData.setLastEvent(data.getLastEvent());
		mData.setAwayPlayerScore(data.getAwayPlayerScore());
		mData.setAwayFoulCount(data.getAwayFoulCount());
		mData.setAwayPauseCount(data.getAwayPauseCount());
		mData.setLastEvent(data.getLastEvent());

		mHomeScore.setText(String.valueOf(data.getHomePlayerScore()));
		mHomePauseCount.setText(String.valueOf(data.getHomePauseCount()));
		mHomeFoulCount.setText(String.valueOf(data.getHomeFoulCount()));

		mAwayScore.setText(String.valueOf(data.getAwayPlayerScore()));
		mAwayPauseCount.setText(String.valueOf(data.getAwayPauseCount()));
		mAwayFoulCount.setText(String.valueOf(data.getAwayFoulCount()));

		// A new event in the response becomes the last event and is added to the event view; a
		// "resume" that carries a clock also re-syncs the shown time.
		if(data.getEvent()!=null){
			mData.setLastEvent(data.getEvent());
			mCurrentEvent.addEvent(data.getEvent(), mData.getGame().getHomeTeam().getName(), mData.getGame().getAwayTeam().getName(), true);
			if("resume".equals(data.getEvent().getEventType())&&data.getGameClock()!=null){
				showSectionTime();
			}
		}
	}

	/**
	 * Adds gap to the first roster entry whose id matches, searching home then away. It returns 1
	 * for home, 2 for away and 0 if nobody matched; for example 3 fouls with gap -1 become 2. Only
	 * the matching team's view is refreshed, and both roster lists must already be loaded.
	 */
	private int updatePlayerFoulCount(String playerId, int gap){
		for(BMRoster item:mData.getHomeRosters()){
			if(item.getId().equals(playerId)){
				item.setFoulCount(item.getFoulCount()+gap);
				mHomePlayersView.notifyDataSetChange();
				return 1;
			}
		}

		for(BMRoster item:mData.getAwayRosters()){
			if(item.getId().equals(playerId)){
				item.setFoulCount(item.getFoulCount()+gap);
				mAwayPlayersView.notifyDataSetChange();
				return 2;
			}
		}


		return 0;
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		if(resId==R.id.help){
			showHelpDialog();
		}else if(resId==R.id.quit){
			showMyQuitDialog();
		}else if(resId==R.id.home_add){
			showAddPlayerDialog(mData.getGame().getHomeTeam().getId());
		}else if(resId==R.id.away_add){
			showAddPlayerDialog(mData.getGame().getAwayTeam().getId());
		}else if(resId==R.id.home_score){
			// Both score labels open the same dialog, which edits home and away together.
			showScoreDialog();
		}else if(resId==R.id.away_score){
			showScoreDialog();
		}else if(v == mCurrentEvent){
			Bundle bundle = new Bundle();
			bundle.putString("gameId", mGameId);
			bundle.putString("homeTeamId", mData.getGame().getHomeTeam().getId());
			bundle.putString("awayTeamId", mData.getGame().getAwayTeam().getId());
			bundle.putString("homeTeamName", mData.getGame().getHomeTeam().getName());
			bundle.putString("awayTeamName", mData.getGame().getAwayTeam().getName());
			// The event list gets the game and both teams' ids and names through the bundle.
			gotoActivity("banmabang://bkteventlist", bundle);
		}else if(v==mHomeTeamName||v==mAwayTeamName){
			Bundle bundle = new Bundle();
			bundle.putString("gameId", mGameId);
			// Team name taps open the game data screen with only the game id.
			gotoActivity("banmabang://bktdata", bundle);
		}else{
			ToastUtil.show("???");
		}
	}

	public final void showAddPlayerDialog(String teamId) {
		if (mAddPlayerDialog == null) {
			mAddPlayerDialog = new BMAddPlayerDialog(this);
			mAddPlayerDialog.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		if (mAddPlayerDialog.getParent() == null) {
			// Gets the game's match id rather than mGameId, together with the tapped team's id.
			mAddPlayerDialog.show((ViewGroup) mHomeScore.getParent(), mData.getGame().getMatchId(), teamId);
		}
	}

	public final void showEventDialog(BMRoster player, int selectRequested,
			int gameType, BMTeamPlayersView view) {
		// Recording an event while paused first resumes the clock and sends a "resume" event.
		if(mStages.isPaused()){
			onMyResume(false);
		}
		// The dialog variant is picked on the first call from mGameType and the live tag mode (0
		// gives the plain variants), then reused.
		if (mEventDialog == null) {
			if (mGameType < 5) {
				if(mData.getGame().getLiveTagMode()==0){
					mEventDialog = new BMEventSelectDialog3(this);
				}else{
					mEventDialog = new BMEventSelectDialog3Pro(this);
				}
			} else {
				if(mData.getGame().getLiveTagMode()==0){
					mEventDialog = new BMEventSelectDialogN(this);
				}else{
					mEventDialog = new BMEventSelectDialogNPro(this);
				}
			}
			mEventDialog.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mEventDialog.setMyEventListener(this);
		}

		if (mEventDialog.getParent() == null) {
			mEventDialog.show((ViewGroup) mHomeScore.getParent(), player,
					selectRequested, gameType, view);
		}
	}

	public final void showHelpDialog() {
		if (mHelpDialog == null) {
			mHelpDialog = new BMHelpDialog(this);
			mHelpDialog.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		mHelpDialog.show((ViewGroup) mHomeScore.getParent());
	}

	public final void showMyQuitDialog() {
		if (mMyQuitDialog == null) {
			mMyQuitDialog = new BMQuitDialog(this, (ViewGroup) mHomeScore.getParent());
			mMyQuitDialog.setMyQuitListener(this);
		}

		mMyQuitDialog.show();
	}

	/**
	 * Covers the screen while a request is in flight; every request below hides it in both its
	 * success and error callbacks.
	 */
	public final void showIdleDialog() {

		if (mIdleDialog == null) {
			mIdleDialog = new BMIdleDialog(this);
			mIdleDialog.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		mIdleDialog.show((ViewGroup) mHomeScore.getParent());
	}

	public final void hideIdleDialog() {
		if (mIdleDialog != null) {
			mIdleDialog.dismiss();
		}
	}

	public final void showScoreDialog() {
		if (mScoreDialog == null) {
			mScoreDialog = new BMAdjustScoreDialog(this);
			mScoreDialog.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mScoreDialog.setScoreChangeListener(this);
		}

		if (mScoreDialog.getParent() == null) {
			// Starts from the scores held in mData, which may include unsent local edits.
			mScoreDialog.show((ViewGroup) mHomeScore.getParent(),
					mData.getHomePlayerScore(), mData.getAwayPlayerScore());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the stage view's clock and drops the receiver registered in initListener.
		mStages.release();
		mLbm.unregisterReceiver(mReciever);
	}

	@Override
	public void onBackPressed() {

		// Back dismisses the first attached dialog in this order: score, event, add player, pause,
		// help, stage, quit. The activity's own back runs only when none of these seven is
		// attached.
		if (mScoreDialog != null && mScoreDialog.getParent() != null) {
			mScoreDialog.dismiss();
		} else if (mEventDialog != null && mEventDialog.getParent() != null) {
			mEventDialog.dismiss();
		} else if (mAddPlayerDialog != null
				&& mAddPlayerDialog.getParent() != null) {
			mAddPlayerDialog.dismiss();
		} else if (mMyPauseDialog != null && mMyPauseDialog.getParent()!=null){
			mMyPauseDialog.dismiss();
		}else if (mHelpDialog != null && mHelpDialog.getParent() != null) {
			mHelpDialog.dismiss();
		}else if (mStageDialog != null && mStageDialog.getParent()!=null){
			mStageDialog.dismiss();
		}else if (mMyQuitDialog != null && mMyQuitDialog.getParent()!=null){
			mMyQuitDialog.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onMyEvent(BMRoster roster, int position, String eventType, int remaining, BMTeamPlayersView view) {
		// The team is chosen by which roster view raised the event.
		String teamId = view==mHomePlayersView?mData.getGame().getHomeTeam().getId():mData.getGame().getAwayTeam().getId();
		myNormalEvent(eventType, teamId, roster.getId());
		// A non-positive remaining moves the player's row to the top and scrolls the list there.
		if(remaining<=0){
			view.moveTop(position);
			view.smoothScrollToPosition(0);
		}
	}

	/**
	 * Deletes one recorded event on the server. On success the screen updates from the response
	 * and a foul kind gives back one foul on that player's row.
	 */
	@Override
	public void onMyEventDelete(BasketballEvent event) {
		showIdleDialog();
		Map<String, String> params = new HashMap<>();
		if(AccountManager.getInstance().isLoggedIn()){
			params.put("passport", AccountManager.getInstance().getSessionValue().getId());
		}

		params.put("gameId", mGameId);
		params.put("eventId", String.valueOf(event.getEventId()));

		String url = ServerConfig.getInstance().getContentUrl()
				+ "DeleteBMGameBktLiveTag.json";

		RequestManager.getInstance().post(url, params, BMGameBktPlaybackInfo.class, new Response.Listener<BMGameBktPlaybackInfo>(){
			@Override
			public void onResponse(BMGameBktPlaybackInfo response) {
				updateData(response);
				if(BMEventListActivity.isFoulEvent(event.getEventType())){
					updatePlayerFoulCount(event.getPlayerId(), -1);
				}
				hideIdleDialog();
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				hideIdleDialog();
				ToastUtil.show(error.getMessage());
			}
		});
	}

	@Override
	public void onMyResume(boolean requestStage) {
		// true starts a new section through onMyStageChange; false restarts the clock and sends a
		// plain "resume".
		if(requestStage){
			onMyStageChange();
		}else{
			mStages.start();
			myResumeGame();
		}
	}

	@Override
	public void onMyScoreChange(int oldHomeScore, int oldAwayScore, int homeScore, int awayScore, boolean submit) {
		// Labels change locally on every call, but the server only hears about it when submit is
		// true, and its response then overwrites both scores through updateData.
		mData.setHomePlayerScore(homeScore);
		mData.setAwayPlayerScore(awayScore);
		mHomeScore.setText(String.valueOf(mData.getHomePlayerScore()));
		mAwayScore.setText(String.valueOf(mData.getAwayPlayerScore()));
		if(submit){
			myAdjustScore(mData.getHomePlayerScore(), mData.getAwayPlayerScore());
		}
	}

	@Override
	public void onMyPause(int pauseType, int enclosedSeconds, final Runnable callback) {
		// The local clock stops at the given seconds before the pause is sent, so the request
		// carries the stopped time.
		mStages.stop(enclosedSeconds);
		// 0: no team, 1: home team, otherwise away team
		myPauseGame(pauseType==0?null:(pauseType==1?mData.getGame().getHomeTeam():mData.getGame().getAwayTeam()).getId(), callback);
	}

	@Override
	public void onMyQuit(int quitType) {
		// A nonzero type sends the "end" event and the activity finishes right away, without
		// waiting for the response.
		if(quitType!=0){
			myGameOver();
		}
		finish();
	}

	@Override
	public void onMyQuit() {
		// Routes through back handling, which dismisses whichever listed dialog is attached first.
		onBackPressed();
	}

	/**
	 * Starts the next section. If the clock runs, it first sends a team-less pause and, 500 ms
	 * after that response, sends the new-section resume. It then bumps the section locally and
	 * restarts at 0, so section 2 becomes 3 at 0 seconds. When already paused this happens at
	 * once.
	 */
	@Override
	public void onMyStageChange() {
		if(!mStages.isPaused()){
			onMyPause(0, 0, new Runnable(){
				@Override
				public void run() {
					myNewStage();
					mData.getGameClock().setCurrentSection(mData.getGameClock().getCurrentSection()+1);
					mStages.renderData(mData.getGameClock().getCurrentSection(), 0);
					mStages.start();
				}
			});
		}else{
			myNewStage();
			mData.getGameClock().setCurrentSection(mData.getGameClock().getCurrentSection()+1);
			mStages.renderData(mData.getGameClock().getCurrentSection(), 0);
			mStages.start();
		}
	}
	
	/**
	 * The wrappers below only pick the event type and the two flags for mySendEvent: only pause
	 * carries a team and a callback, and a new stage is a "resume" with isNewSection 1.
	 */
	private void myPauseGame(String teamId, Runnable callback){
		mySendEvent("pause", teamId, null, 0, 0, callback);
	}

	private void myNormalEvent(String eventType, String teamId, String playerId){
		mySendEvent(eventType, teamId, playerId, 0, 0);
	}
	
	private void myResumeGame(){
		mySendEvent("resume", null, null, 0, 0);
	}
	
	private void myNewStage(){
		mySendEvent("resume", null, null, 1, 0);
	}
	
	private void myGameOver(){
		// The game-end flag is sent as the "isSectionEnd" parameter.
		mySendEvent("end", null, null, 0, 1);
	}
	
	private void myStartGame(){
		mySendEvent("begin", null, null, 0, 0);
	}

	/**
	 * Sends both scores with the clock's current seconds and the device's UTC seconds.
	 */
	private void myAdjustScore(int homeScore, int awayScore){
		showIdleDialog();
		Map<String, String> params = new HashMap<>();
		if(AccountManager.getInstance().isLoggedIn()){
			params.put("passport", AccountManager.getInstance().getSessionValue().getId());
		}
		params.put("gameId", mGameId);
		params.put("gameClockSeconds", String.valueOf(mStages.getTimeSec()));
		params.put("utcSeconds", String.valueOf(System.currentTimeMillis()/1000));
		params.put("homeScore", String.valueOf(homeScore));
		params.put("awayScore", String.valueOf(awayScore));
		String url = ServerConfig.getInstance().getContentUrl() + "UpdateBMGameBktLiveScore.json";
		RequestManager.getInstance().post(url, params, BMGameBktPlaybackInfo.class, new Response.Listener<BMGameBktPlaybackInfo>(){
			@Override
			public void onResponse(BMGameBktPlaybackInfo response) {
				hideIdleDialog();
				updateData(response);
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				hideIdleDialog();
				ToastUtil.show(error.getMessage());
			}
		});
	}

	/**
	 * Records one live event on the server. The team and player are added only when non-empty,
	 * isOverTime is always "0", and the clock seconds are read from the stage view when the
	 * request is built.
	 */
	private void mySendEvent(final String eventType, final String teamId, final String playerId, int isNewSection, int isGameEnd, final Runnable callback){
		showIdleDialog();
		Map<String, String> params = new HashMap<>();
		if(AccountManager.getInstance().isLoggedIn()){
			params.put("passport", AccountManager.getInstance().getSessionValue().getId());
		}

		params.put("gameId", mGameId);
		params.put("eventType", eventType);
		params.put("utcSeconds", String.valueOf(System.currentTimeMillis()/1000));
		if(!StringUtils.isEmpty(teamId)){
			params.put("teamId", teamId);
		}
		if(!StringUtils.isEmpty(playerId)){
			params.put("playerId", playerId);
		}

		params.put("isOverTime", "0");
		params.put("isNewSection", String.valueOf(isNewSection));
		params.put("isSectionEnd", String.valueOf(isGameEnd));
		params.put("gameClockSeconds", String.valueOf(mStages.getTimeSec()));

		String url = ServerConfig.getInstance().getContentUrl()
				+ "AddBMGameBktLiveTag.json";
		
		RequestManager.getInstance().post(url, params, BMGameBktPlaybackInfo.class, new Response.Listener<BMGameBktPlaybackInfo>(){
			@Override
			public void onResponse(BMGameBktPlaybackInfo response) {
				// updateData runs first so counts and the last event come from the response before
				// the player's foul row changes.
				updateData(response);
				// These four kinds add a foul when recorded, matching the decrement done on
				// delete.
				if("foul".equals(eventType)||"ejectionFoul".equals(eventType)||"technicalFoul".equals(eventType)||"flagrantFoul".equals(eventType)){
					updatePlayerFoulCount(playerId, 1);
				}
				hideIdleDialog();
				if("pause".equals(eventType)){
				}
				if(callback!=null){
					// Posted on the stage view, so the callback runs on the UI thread 500 ms after
					// the response.
					mStages.postDelayed(callback, 500);
				}
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the callback never runs, so a section change waiting on its pause
				// does not advance.
				hideIdleDialog();
				ToastUtil.show(error.getMessage());
			}
		});
	}
	
	/**
	 * Same request without a follow-up callback.
	 */
	private void mySendEvent(final String eventType, final String teamId, final String playerId, int isNewSection, int isGameEnd){
		mySendEvent(eventType, teamId, playerId, isNewSection, isGameEnd, null);
	}
}
