/*
 * A bottom-anchored dialog that rates one player's performance in a game: an attendance label, a
 * one-to-five star score with rating tags, a free-text review and per-sport event counts. onCreate
 * fills the views from the passed user state and then chains two GETs. The first loads the game's
 * tag list and renders the chips for the current star count. The second loads the player's stats
 * to preselect saved tags, fill the review and decide which stats panel shows. Submitting posts
 * the form, broadcasts an update action and closes; a receiver registered from initListener until
 * dismiss catches that same action and re-fetches event counts.
 */
package cn.solnoto.banma.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMGameUserState;
import cn.solnoto.banma.model.BMGuTag;
import cn.solnoto.banma.model.GetBMGameUserRatingTagListModel;
import cn.solnoto.banma.model.GetBMGameUserStatsModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.flexbox.FlexboxLayout;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.AnalyticsTracker;
import app.util.ImageLoader2;
import util.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import broadcast.LocalBroadcastHelper;

import app.common.ColorUtil;
import common.DimenUtil;
import app.common.DrawableFactory;
import common.EmptyUtil;
import app.common.JsonUtil;

/**
 * 评论输入弹窗
 */
public class EvaluationInputDialog extends Dialog {

    /**
     * Last stats response. It is null until the stats request in getBMGameTags answers, and it is
     * read for the edit-permission checks: relation 81, 82, 90 and above, or the viewer's own
     * record.
     */
    private GetBMGameUserStatsModel data2;
    private View sportStatsLayout;
    private View rugbyStatsLayout;
    private EditText etGoal, etAssist, etSteal, etSave, etOwnGoal;
    private EditText etPassing, etReceiving, etRushing, etInterception, etFlagPulling;
    private ImageView ivAvatar2;
    private TextView tvName2;

    // 星星评分
    private View starRatingLayout;
    /**
     * The five star views in order. Each carries its 1-based position as its view tag, and the
     * click handler reads that tag as the new star count.
     */
    private ImageView[] starViews;
    /**
     * Current star count, 0 to 5. 0 means no score: getScore turns it into "0" and submit rejects
     * that for an attending player. It also filters which tags renderList shows.
     */
    private int selectedStarCount = 0;

    // 评论
    private View evaluationLayout;
    private EditText dialogEtEvaluation;
    private TextView dialogTvWordCount;
    private TextView dialogSubmit;

    /**
     * Star count derived from the saved ten-point rating by integer division, so 8 gives 4 and 7
     * gives 3.
     */
    private int raringCore;

    private String mSportType;
    private String mGameId;
    private String mTeamId;
    /**
     * Viewer's relation to the team. onStatusChanged only lets values above 80 change attendance.
     */
    private int mRelationTeam;
    private BMGameUserState mUserState;
    private TextView mStatusTitle;
    private TextView mStatusLabel;
    private LinearLayout mStatusParent;
    private TextView mSoccerMore;
    private TextView tvStarDesc;
    private FlexboxLayout flexboxTags;
    /**
     * All rating tags of the game, across every star level. It is null until the tag-list request
     * answers, and becomes an empty list if the response has none.
     */
    private List<BMGuTag> tagList = null;

    /**
     * Only copies the builder fields; view lookups and network calls wait for onCreate. userState
     * must be non-null because renderData reads it as soon as the dialog is created.
     */
    private EvaluationInputDialog(Builder builder) {
        super(builder.context, R.style.Dialog);

        this.mUserState = builder.userState;
        this.mGameId = builder.gameId;
        this.mTeamId = builder.teamId;
        this.mSportType = builder.sportType;
        this.mRelationTeam = builder.relationTeam;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: views must exist before listeners and renderData run, and renderData
        // sets selectedStarCount before getData's response filters the tags by it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_dialog_layout);

        initWindow();
        initView();
        initListener();
        renderData(mUserState);
        getData();
    }

    private void initWindow() {
        // 设置 Dialog 在底部显示，宽度占满屏幕
        Window window = getWindow();
        if (window != null) {
            // Pins the dialog to the bottom at full width, resizes it when the soft keyboard
            // opens, and asks for the keyboard to show together with the window.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void initView() {

        etGoal = findViewById(R.id.et_goal);
        etAssist = findViewById(R.id.et_assist);
        etSteal = findViewById(R.id.et_steal);
        etSave = findViewById(R.id.et_save);
        etOwnGoal = findViewById(R.id.et_own_goal);
        mSoccerMore = findViewById(R.id.soccerMore);

        etPassing = findViewById(R.id.et_passing);
        etReceiving = findViewById(R.id.et_receiving);
        etRushing = findViewById(R.id.et_rushing);
        etFlagPulling = findViewById(R.id.et_flag_pulling);
        etInterception = findViewById(R.id.et_interception);
        mStatusParent = findViewById(R.id.statusParent);
        mStatusTitle = findViewById(R.id.statusTitle);
        mStatusLabel = findViewById(R.id.statusLabel);

        ivAvatar2 = findViewById(R.id.iv_avatar2);
        tvName2 = findViewById(R.id.tv_name2);
        sportStatsLayout = findViewById(R.id.sports_stats_layout);
        rugbyStatsLayout = findViewById(R.id.rugby_stats_layout);
        starRatingLayout = findViewById(R.id.star_rating_layout);
        evaluationLayout = findViewById(R.id.evaluation_layout);
        dialogEtEvaluation = findViewById(R.id.dialog_et_evaluation);
        dialogTvWordCount = findViewById(R.id.dialog_tv_word_count);
        dialogSubmit = findViewById(R.id.dialog_submit);
        tvStarDesc = findViewById(R.id.tv_star_desc);
        flexboxTags = findViewById(R.id.flexbox_tags);

        initStar();

        // The pressed state swaps the white fill for the shared accent color, while the light grey
        // border stays.
        mSoccerMore.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedSolidDrawable(0, Color.WHITE, DimenUtil.dp(1f), 0xffececec),
                DrawableFactory.createRoundedSolidDrawable(0, DrawableFactory.colorRes.getColor(), DimenUtil.dp(1f), 0xffececec)
        ));

        mStatusLabel.setBackground(DrawableFactory.createRoundedPressDrawable(0xffd8d8d8, DimenUtil.dp(2f)));
    }

    /**
     * Clicking star n sets the count to n, updates the description and rebuilds the tag chips, so
     * chips picked under another count are discarded.
     */
    private void initStar() {
        starViews = new ImageView[5];
        starViews[0] = findViewById(R.id.star_1);
        starViews[1] = findViewById(R.id.star_2);
        starViews[2] = findViewById(R.id.star_3);
        starViews[3] = findViewById(R.id.star_4);
        starViews[4] = findViewById(R.id.star_5);
        for (int i = 0; i < starViews.length; i++) {
            starViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set just below, before any click can happen, so the cast to int
                    // always finds a value.
                    int starCount = (int) v.getTag();
                    updateStarRating(starCount);
                    updateTags(starCount);
                    renderList();
                }
            });
            starViews[i].setTag(i + 1);
        }
    }

    private void initListener() {

        // Opens the attendance picker, handing it this dialog and the current label text.
        mStatusLabel.setOnClickListener(view -> {

            BMChangeDialog bmChangeDialog = new BMChangeDialog(getContext(), EvaluationInputDialog.this, mStatusLabel.getText().toString());
            bmChangeDialog.show();

        });

        // Builds a player record from the cached user state and opens the football data editor for
        // this game and team. The save count maps to rescue and the block count to intercept, and
        // all counts stay unset when eventStats is null.
        mSoccerMore.setOnClickListener(view -> {
            BMPlayerInfoModel player = new BMPlayerInfoModel();
            player.setId(mUserState.userId);
            player.setNumber(mUserState.number);
            player.setNickName(mUserState.name);
            if (mUserState.eventStats != null) {
                player.setGoalCount(mUserState.eventStats.goalCount);
                player.setAssistCount(mUserState.eventStats.assistCount);
                player.setYellowCardCount(mUserState.eventStats.yellowCardCount);
                player.setRedCardCount(mUserState.eventStats.redCardCount);
                player.setOwnGoalCount(mUserState.eventStats.ownGoalCount);
                player.setPenaltyGoal(mUserState.eventStats.penaltyCount);
                player.setRescueCount(mUserState.eventStats.saveCount);
                player.setInterceptCount(mUserState.eventStats.blockCount);
            }
            BMBaseRouter.BMTeamAddGoal2ActivityForResult(
                    mGameId,
                    mTeamId,
                    "",
                    "足球",
                    "编辑数据",
                    player,
                    null,
                    0
            );
        });

        // 监听文本变化，更新字数统计
        dialogEtEvaluation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live character count against 100. This only reports the length; it
                // does not cut the text.
                int length = s.length();
                dialogTvWordCount.setText(length + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });

        // 提交按钮点击事件
        dialogSubmit.setOnClickListener(view -> {
            submit();
        });

        // The receiver listens for the same action that submit broadcasts. dismiss unregisters it,
        // so registration and dismiss must stay paired.
        LocalBroadcastHelper.getInstance(getContext())
                .registerReceiver(mReceiver, new IntentFilter("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE"));
    }

    /**
     * Re-fetches event counts whenever the player-score update action arrives.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE")) {
                getData2();
            }
        }
    };

    /**
     * Fills the first count stars and empties the rest; count 3 fills stars 1 to 3 and empties 4
     * and 5. This is the only place selectedStarCount changes.
     */
    private void updateStarRating(int count) {
        selectedStarCount = count;
        for (int i = 0; i < starViews.length; i++) {
            if (i < count) {
                starViews[i].setImageResource(R.drawable.ic_star_filled);
            } else {
                starViews[i].setImageResource(R.drawable.ic_star_empty);
            }
        }
    }

    /**
     * Sets the description under the stars for scores 1 to 5. Only score 1 also sets a purple
     * color, a side icon and its padding. Any other value, such as 0 for an unrated player, leaves
     * the text as it was.
     */
    private void updateTags(int score) {
        if (score == 1) {
            tvStarDesc.setTextColor(0xFF722ED1);
            tvStarDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_small_monster, 0, 0, 0);
            tvStarDesc.setCompoundDrawablePadding(DimenUtil.dp(4f));
            tvStarDesc.setText("如同梦游");
        } else if (score == 2) {
            tvStarDesc.setText("状态低迷");
        } else if (score == 3) {
            tvStarDesc.setText("中规中矩");
        } else if (score == 4) {
            tvStarDesc.setText("表现优秀");
        } else if (score == 5) {
            tvStarDesc.setText("完美表现");
        }
    }

    @Override
    public void dismiss() {
        // Unregistering after the super call stops the receiver from refreshing a closed dialog.
        super.dismiss();
        LocalBroadcastHelper.getInstance(getContext())
                .unregisterReceiver(mReceiver);
    }

    /**
     * Renders the header, attendance and saved values from the user state. It runs at creation and
     * again after each stats response, so repeated calls must give the same view.
     */
    private void renderData(BMGameUserState userState) {
        tvName2.setText(userState.name);
        ImageLoader2.loadImage(
                getContext(),
                ServerConfig.getSizedImageUrlMode1(userState.avatar, 4),
                ivAvatar2,
                1000
        );

        // An attending player (isParticipate above 0) gets the grey status box plus the star and
        // review sections. Otherwise the label shows the server's status text and both sections
        // hide.
        if (userState.isParticipate > 0) {
            mStatusParent.setBackground(DrawableFactory.createRoundedSolidDrawable(DimenUtil.dp(2f), 0xfff4f4f4, 0, 0));
            mStatusTitle.setText("出勤状态:");
            mStatusLabel.setText("出勤");
            starRatingLayout.setVisibility(View.VISIBLE);
            evaluationLayout.setVisibility(View.VISIBLE);
        } else {
            mStatusParent.setBackground(null);
            mStatusTitle.setText("调整为「出勤」状态，可参与评分");
            mStatusLabel.setText(userState.statusLabel);
            starRatingLayout.setVisibility(View.GONE);
            evaluationLayout.setVisibility(View.GONE);
        }

        // Resets the stars from the saved rating and overwrites any stars picked in the dialog.
        // This is why getData2 saves and restores the count around its renderData call.
        raringCore = userState.myRatingScore / 2;
        updateStarRating(raringCore);
        updateTags(raringCore);

        int status;
        if (mUserState.isParticipate == 1) {
            status = mUserState.gameUserStatus;
        } else {
            status = mUserState.gameUserStatus;
        }

        // Counts are written only when positive, so a zero leaves the field empty and getIntValue
        // later reads it as absent. The steal field shows blockCount, which getStats sends back as
        // "block".
        if (userState.eventStats != null) {
            if (userState.eventStats.goalCount > 0) {
                etGoal.setText(String.valueOf(userState.eventStats.goalCount));
            }
            if (userState.eventStats.assistCount > 0) {
                etAssist.setText(String.valueOf(userState.eventStats.assistCount));
            }
            if (userState.eventStats.blockCount > 0) {
                etSteal.setText(String.valueOf(userState.eventStats.blockCount));
            }
            if (userState.eventStats.saveCount > 0) {
                etSave.setText(String.valueOf(userState.eventStats.saveCount));
            }
            if (userState.eventStats.ownGoalCount > 0) {
                etOwnGoal.setText(String.valueOf(userState.eventStats.ownGoalCount));
            }

            // 橄榄球
            if (userState.eventStats.passingTDCount > 0) {
                etPassing.setText(String.valueOf(userState.eventStats.passingTDCount));
            }
            if (userState.eventStats.receivingTDCount > 0) {
                etReceiving.setText(String.valueOf(userState.eventStats.receivingTDCount));
            }
            if (userState.eventStats.rushingTDCount > 0) {
                etRushing.setText(String.valueOf(userState.eventStats.rushingTDCount));
            }
            if (userState.eventStats.interceptionCount > 0) {
                etInterception.setText(String.valueOf(userState.eventStats.interceptionCount));
            }
            if (userState.eventStats.flagPullingCount > 0) {
                etFlagPulling.setText(String.valueOf(userState.eventStats.flagPullingCount));
            }
        }
    }

    /**
     * Rebuilds the chips for tags whose rating equals selectedStarCount, so a count of 4 shows
     * only tags rated 4. It does nothing until tagList arrives. Each chip keeps its BMGuTag as its
     * view tag for getTags, and the selected state drives both text color and background.
     */
    private void renderList() {
        if (tagList == null) return;
        flexboxTags.removeAllViews();
        for (BMGuTag tag : tagList) {
            if (tag.rating == selectedStarCount) {
                TextView view = new TextView(getContext());
                view.setTag(tag);
                view.setText(tag.name);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                view.setTextColor(ColorUtil.selectColor(0xff8d8d8d, 0xffd33535));
                view.setBackground(DrawableFactory.createStateListDrawable(
                        DrawableFactory.createRoundedSolidDrawable(0, 0, 1, 0xffafafaf),
                        DrawableFactory.createRoundedSolidDrawable(0, 0xFFF0D8D8, 1, 0xFFd33535),
                        DrawableFactory.createRoundedSolidDrawable(0, 0xFFF0D8D8, 1, 0xFFd33535),
                        null
                ));
                // Limits selection to three chips. Clicking a selected chip clears it. Otherwise
                // the other selected chips are counted, and reaching three refuses the click with
                // a toast. With two selected, a new click selects a third; with three selected, a
                // fourth click is refused.
                view.setOnClickListener(v -> {
                    int count = 0;
                    for (int i = 0; i < flexboxTags.getChildCount(); i++) {
                        View tvTag = flexboxTags.getChildAt(i);
                        if (tvTag.isSelected()) {
                            if (tvTag == v) {
                                tvTag.setSelected(false);
                                return;
                            }
                            count++;
                            if (count >= 3) {
                                ToastUtil.show("最多可选 3 个评价");
                                return;
                            }
                        }
                    }
                    // At this point v is not selected, so the toggle selects it.
                    v.setSelected(!v.isSelected());
                });
                view.setPadding(
                        DimenUtil.dp(9f),
                        DimenUtil.dp(4f),
                        DimenUtil.dp(9f),
                        DimenUtil.dp(4f)
                );
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(
                        DimenUtil.dp(4f),
                        DimenUtil.dp(4f),
                        DimenUtil.dp(4f),
                        DimenUtil.dp(4f)
                );
                flexboxTags.addView(view, params);
            }
        }
    }

    /**
     * Maps the star count to the ten-point score sent to the server: 1 becomes 2, 3 becomes 6 and
     * 5 becomes 10. Anything else, including 0, gives "0".
     */
    private String getScore() {
        int score = selectedStarCount;
        if (score == 5) {
            return "10";
        } else if (score == 4) {
            return "8";
        } else if (score == 3) {
            return "6";
        } else if (score == 2) {
            return "4";
        } else if (score == 1) {
            return "2";
        } else {
            return "0";
        }
    }

    /**
     * Second step of the load chain, started from getData's response after the chips exist,
     * because saved tags are matched against chip texts. The passport is added only for a
     * logged-in account.
     */
    private void getBMGameTags() {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                .append("GetBMGameUserStats.json")
                .append("?gameId=").append(mGameId)
                .append("&teamId=").append(mTeamId)
                .append("&userId=").append(mUserState.userId);

        if (AccountManager.getInstance().isLoggedIn()) {
            url.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }

        RequestManager.getInstance().request(
                url.toString(),
                GetBMGameUserStatsModel.class,
                new Response.Listener<GetBMGameUserStatsModel>() {
                    @Override
                    public void onResponse(GetBMGameUserStatsModel data) {
                        data2 = data;
                        ImageLoader2.loadImage(
                                getContext(),
                                ServerConfig.getSizedImageUrlMode1(mUserState.avatar, 4),
                                ivAvatar2,
                                1000
                        );
                        // Takes the name from the response. Event stats are copied into the shared
                        // user state, and the response info receives the local stats and rating.
                        tvName2.setText(data.info.name);
                        mUserState.eventStats = data.eventStats;
                        data.info.eventStats = mUserState.eventStats;
                        data.info.myRatingScore = mUserState.myRatingScore;
                        // Clears every chip selection, then selects each chip whose text equals a
                        // name in the comma-separated saved tags. Blank entries are skipped, and
                        // names with no matching chip are ignored.
                        for (int i = 0; i < flexboxTags.getChildCount(); i++) {
                            flexboxTags.getChildAt(i).setSelected(false);
                        }
                        if (!EmptyUtil.isEmpty(data.info.tags)) {
                            for (String tag : data.info.tags.split(",")) {
                                if (!EmptyUtil.isEmpty(tag)) {
                                    for (int i = 0; i < flexboxTags.getChildCount(); i++) {
                                        TextView v = (TextView) flexboxTags.getChildAt(i);
                                        if (tag.equals(v.getText())) {
                                            v.setSelected(true);
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                        // Panel visibility is decided here, after data2 is set, because both
                        // checks read data2.
                        sportStatsLayout.setVisibility(isShowFootballEvent() ? View.VISIBLE : View.GONE);
                        rugbyStatsLayout.setVisibility(isShowRugbyEvent() ? View.VISIBLE : View.GONE);
                        if (!EmptyUtil.isEmpty(data.info.review)) {
                            dialogEtEvaluation.setText(data.info.review);
                        }
                        // Re-renders so the fetched event counts reach the input fields; this also
                        // resets the stars from the saved rating.
                        renderData(mUserState);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(error.getMessage());
                    }
                }
        );
    }

    /**
     * First request of the load chain: the game's tag list. A null list is stored as empty so that
     * renderList runs and the chain continues to the stats request. On error only a toast shows,
     * and the stats request is not made.
     */
    private void getData() {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                .append("GetBMGameUserRatingTagList.json")
                .append("?gameId=").append(mGameId);

        RequestManager.getInstance().request(
                url.toString(),
                GetBMGameUserRatingTagListModel.class,
                new Response.Listener<GetBMGameUserRatingTagListModel>() {
                    @Override
                    public void onResponse(GetBMGameUserRatingTagListModel data) {
                        tagList = data.list != null ? data.list : Collections.emptyList();
                        renderList();
                        getBMGameTags();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(error.getMessage());
                    }
                }
        );
    }

    /**
     * Refresh used by the broadcast receiver. It is skipped when there is no team id, failures are
     * ignored, and only event stats are taken from the response.
     */
    private void getData2() {
        if (EmptyUtil.isEmpty(mTeamId)) return;

        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl());

        url.append("GetBMGameUserStats.json?");
        url.append("&teamId=").append(mTeamId);
        url.append("&gameId=").append(mGameId);
        url.append("&userId=").append(mUserState.userId);

        if (AccountManager.getInstance().isLoggedIn()) {
            url.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }

        RequestManager.getInstance().request(
                url.toString(),
                GetBMGameUserStatsModel.class,
                new Response.Listener<GetBMGameUserStatsModel>() {
                    @Override
                    public void onResponse(GetBMGameUserStatsModel data) {
                        mUserState.eventStats = data.eventStats;
                        // renderData resets the stars from the saved rating, so the user's current
                        // pick is held here and reapplied afterwards.
                        int stars = selectedStarCount;
                        renderData(mUserState);
                        updateStarRating(stars);
                        updateTags(stars);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // NOP
                    }
                }
        );
    }

    /**
     * Builds the stats JSON from the fields of both sports and leaves out any field that reads as
     * absent. For example, goal "2" with an empty assist field gives goal 2 and no assist key. The
     * steal field is sent under "block".
     */
    private String getStats() {
        Map<String, Object> body = new HashMap<>();

        int goal = getIntValue(etGoal);
        int assist = getIntValue(etAssist);
        int steal = getIntValue(etSteal);
        int save = getIntValue(etSave);
        int ownGoal = getIntValue(etOwnGoal);

        int passing = getIntValue(etPassing);
        int receiving = getIntValue(etReceiving);
        int rushing = getIntValue(etRushing);
        int flagPulling = getIntValue(etFlagPulling);
        int interception = getIntValue(etInterception);

        if (goal != -1) body.put("goal", goal);
        if (assist != -1) body.put("assist", assist);
        if (steal != -1) body.put("block", steal);
        if (save != -1) body.put("save", save);
        if (ownGoal != -1) body.put("ownGoal", ownGoal);

        if (passing != -1) body.put("passingTD", passing);
        if (receiving != -1) body.put("receivingTD", receiving);
        if (rushing != -1) body.put("rushingTD", rushing);
        if (flagPulling != -1) body.put("flagPulling", flagPulling);
        if (interception != -1) body.put("interception", interception);

        return JsonUtil.toJson(body);
    }

    /**
     * Returns -1 for empty text, the "录入" placeholder or non-integer text, so a typed -1 also
     * reads as absent. Whitespace is trimmed first, so " 3 " gives 3.
     */
    private int getIntValue(EditText editText) {
        String value = editText.getText().toString().trim();
        if (value.isEmpty() || "录入".equals(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Reads attendance from the label text, not from the user state, so a label set through
     * onStatusChanged is what gets sent.
     */
    private void submit() {
        AnalyticsTracker.onEvent("Page-event-Click", "Review_add&edit_done");
        String status = mStatusLabel.getText().toString();
        String score = getScore();
        // An attending player must have at least one star; other statuses skip the rating.
        if ("出勤".equals(status) && "0".equals(score)){
            ToastUtil.show("请评分");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Reads the session id without a login check, so this step needs a logged-in account.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("gameId", mGameId);
        params.put("teamId", mTeamId);
        params.put("userId", mUserState.userId);
        params.put("review", dialogEtEvaluation.getText().toString());
        // Status codes: "出勤" sends 6, "请假" sends 0, and any label containing "鸽子" sends 4. Any
        // other label sends no status key.
        params.put("isParticipate", "出勤".equals(status) ? "1" : "0");

        // 根据出勤标签设置状态值
        if ("出勤".equals(status)) {
            params.put("status", "6");
        } else if ("请假".equals(status)) {
            params.put("status", "0");
        } else if (status.contains("鸽子")) {
            params.put("status", "4");
        }

        if ("出勤".equals(status)){
            params.put("score", score); // 5分制转10分制
            params.put("tags", getTags());
            // Stats go only with a visible panel. Both panels call the same getStats, so if both
            // were visible the second put would write the same JSON.
            if (sportStatsLayout.getVisibility() == View.VISIBLE) {
                params.put("stats", getStats());
            }
            if (rugbyStatsLayout.getVisibility() == View.VISIBLE) {
                params.put("stats", getStats());
            }
        }

        String url = ServerConfig.getInstance().getContentUrl() + "UpdateBMGameUserStats.json";

        RequestManager.getInstance().post(
                url,
                params,
                Object.class,
                obj -> {
                    // On success the update action is broadcast and the dialog closes. If
                    // attendance flipped, a confirm dialog follows: 0 when the player used to
                    // attend, 1 when the player is newly attending.
                    ToastUtil.show("提交成功");
                    LocalBroadcastHelper.getInstance(getContext())
                            .sendBroadcast(new Intent("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE"));
                    this.dismiss();
                    // mUserState.isParticipate still holds the value from before submit, since
                    // nothing in this method changes it.
                    boolean oldIsParticipate = mUserState.isParticipate > 0;
                    boolean newIsParticipate = "出勤".equals(status);
                    if (oldIsParticipate != newIsParticipate) {
                        BMGuConfirmDialog dialog = new BMGuConfirmDialog(getContext());
                        dialog.myShow(oldIsParticipate ? 0 : 1);
                    }
                },
                error -> {
                    ToastUtil.show(error.getMessage());
                    // On failure the message is shown and the dialog still closes.
                    this.dismiss();
                }
        );
    }

    /**
     * Joins the ids of the selected chips with commas, for example "12,15"; no selection yields an
     * empty string.
     */
    private String getTags() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < flexboxTags.getChildCount(); i++) {
            TextView tvTag = (TextView) flexboxTags.getChildAt(i);
            if (tvTag.isSelected()) {
                BMGuTag bmGuTag = (BMGuTag) tvTag.getTag();
                stringBuilder.append(bmGuTag.id).append(",");
            }
        }

        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() -1);
        }
        return stringBuilder.toString();
    }

    /**
     * Applies a new attendance label, but only for relation values above 80; everyone else gets a
     * toast. Attending shows the rating sections and, when data2 allows, the stats panel for the
     * sport. Any other label stores the label and hides every section.
     */
    public final void onStatusChanged(String label) {

        if (mRelationTeam > 80) {
            if ("出勤".equals(label)) {
                mStatusParent.setBackground(DrawableFactory.createRoundedSolidDrawable(DimenUtil.dp(2f), 0xfff4f4f4, 0, 0));
                mStatusTitle.setText("出勤状态:");
                mStatusLabel.setText("出勤");
                // Each stats panel is shown only for its own sport and only when the viewer may
                // edit stats.
                boolean canStats = data2 != null && (data2.teamUserRelation == 81 || data2.teamUserRelation == 82 || data2.teamUserRelation >= 90 || data2.isMe > 0);
                sportStatsLayout.setVisibility("足球".equals(mSportType) && canStats ? View.VISIBLE : View.GONE);
                rugbyStatsLayout.setVisibility("橄榄球".equals(mSportType) && canStats ? View.VISIBLE : View.GONE);
                starRatingLayout.setVisibility(View.VISIBLE);
                evaluationLayout.setVisibility(View.VISIBLE);
            } else {
                mStatusParent.setBackground(null);
                mStatusTitle.setText("调整为「出勤」状态，可参与评分");
                mStatusLabel.setText(label);
                sportStatsLayout.setVisibility(View.GONE);
                rugbyStatsLayout.setVisibility(View.GONE);
                starRatingLayout.setVisibility(View.GONE);
                evaluationLayout.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.show("队长,领队,副队才能编辑出勤");
        }
    }

    /**
     * True only for football, with an allowed relation or the viewer's own record, and an
     * attending player in the cached state. It reads data2, so it is called only after data2 is
     * set, and it checks mUserState.isParticipate rather than the label chosen in onStatusChanged.
     */
    private boolean isShowFootballEvent() {
        if ("足球".equals(mSportType) && (data2.teamUserRelation == 81 || data2.teamUserRelation == 82 || data2.teamUserRelation >= 90 || data2.isMe > 0) && mUserState.isParticipate > 0) {
            return true;
        }

        return false;
    }

    /**
     * Same rule as the football check, applied to the rugby panel.
     */
    private boolean isShowRugbyEvent() {
        if ("橄榄球".equals(mSportType) && (data2.teamUserRelation == 81 || data2.teamUserRelation == 82 || data2.teamUserRelation >= 90 || data2.isMe > 0) && mUserState.isParticipate > 0) {
            return true;
        }

        return false;
    }

    /**
     * Collects the constructor arguments. build performs no checks, so callers must supply a user
     * state; gameId and teamId go straight into request URLs.
     */
    public static class Builder {
        private final Context context;
        private BMGameUserState userState;
        private String gameId;
        private String teamId;
        private String sportType;
        private int relationTeam;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder userState(BMGameUserState userState) {
            this.userState = userState;
            return this;
        }

        public Builder gameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder teamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public Builder sportType(String sportType) {
            this.sportType = sportType;
            return this;
        }

        public Builder relationTeam(int relationTeam) {
            this.relationTeam = relationTeam;
            return this;
        }

        public EvaluationInputDialog build() {
            return new EvaluationInputDialog(this);
        }
    }
}
