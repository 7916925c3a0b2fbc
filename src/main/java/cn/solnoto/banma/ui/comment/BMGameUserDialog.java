/*
 * Shows a bottom-sheet dialog in which one team member's showing in one game is rated and
 * reviewed, then posts the result to the server. The constructor builds every view in code and
 * fetches the game's list of rating tags. The caller then passes team and sport through setTeamId
 * and setSportType and calls renderData, which fills the header, stars and stat fields and
 * requests the user's saved stats, tags and review. The chosen star count decides which tag chips
 * appear, because chips are filtered by rating. Submit does nothing until renderData's data and
 * the stats response have both arrived; a successful post broadcasts an update and closes the
 * dialog.
 */
package cn.solnoto.banma.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMGameUserState;
import cn.solnoto.banma.model.BMGuTag;
import cn.solnoto.banma.model.GetBMGameUserRatingTagListModel;
import cn.solnoto.banma.model.GetBMGameUserStatsModel;
import cn.solnoto.bmbase.widget.PredicateLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kyleduo.switchbutton.SwitchButton;
import com.kyleduo.switchbutton.Configuration;

import androidx.annotation.NonNull;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.JsonUtil;
import app.common.StringUtils;
import app.common.DensityUtil;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.AccountManager;
import app.util.ImageLoader2;
import app.util.AnalyticsTracker;
import util.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.norvaria.skybase.widget.BaseDialog;

/**
 * Serves as its own click listener for the submit button, the five stars and every tag chip, and
 * as its own checked listener for both attendance switches. Each callback finds its source by
 * comparing the view against the fields.
 */
class BMGameUserDialog extends BaseDialog
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private String mSportType;
    private String mGameId;
    private String mTeamId;
    /**
     * Permission level passed in through setTeamId. Only values above 80 let the attendance
     * switches change; for any other value, onCheckedChanged flips each toggle back.
     */
    private int mRelationTeam;
    /**
     * After renderData, exactly one of these two panels is visible: mLayout1 holds the rating form
     * and mLayout2 holds the not-attended panel. onCheckedChanged swaps them when the user toggles
     * attendance.
     */
    private RelativeLayout mLayout1;
    private LinearLayout mLayout2;
    private ImageView mAvatar;
    private TextView mNickName;
    private TextView mNumber;
    private SwitchButton mIsParticipate;
    private TextView mStatus;
    private PredicateLayout mTags;
    private ImageView mStar1;
    private ImageView mStar2;
    private ImageView mStar3;
    private ImageView mStar4;
    private ImageView mStar5;
    private TextView mHelp;
    private TextView etEvaluation;
    private TextView mSubmit;
    private ImageView mAvatar2;
    private TextView mNickName2;
    private TextView mNumber2;
    private TextView mStatus2;
    private SwitchButton mIsParticipate2;
    /**
     * mData is set by renderData, mData2 by the stats response in getBMGameTags, and mList by the
     * tag-list response in getData. mList stays null until that response arrives, and show() uses
     * it as a loaded flag.
     */
    private BMGameUserState mData;
    private GetBMGameUserStatsModel mData2;
    private List<BMGuTag> mList = null;

    private View sportStatsLayout;
    private EditText etGoal;
    private EditText etAssist;
    private EditText etSteal;
    private EditText etSave;
    private EditText etOwnGoal;

    private Map<String, String> inputValues = new HashMap<>();

    private static final String TAG_GOAL = "goal";  // 进球
    private static final String TAG_ASSIST = "assist";  // 助攻
    private static final String TAG_STEAL = "steal";  // 抢断
    private static final String TAG_SAVE = "save";  // 扑救
    private static final String TAG_OWN_GOAL = "own_goal";  // 乌龙

    /**
     * Vertical scroll offset that restoreScrollPosition returns the content view to. Within this
     * class it is only ever assigned 0.
     */
    private int initialScrollY = 0;
    /**
     * True while the review box holds focus. The global-layout listener uses it to tell a keyboard
     * that has just closed apart from one that was never open.
     */
    private boolean isKeyboardOpen = false;
    private InputMethodManager imm;

    /**
     * Sets up the window before building views: anchored to the bottom, full width, height
     * wrapping the content. The input manager is fetched only when a window exists, which is why
     * etEvaluation's click handler checks it for null.
     */
    public BMGameUserDialog(@NonNull Context context, String gameId) {
        super(context);
        if (getWindow() != null) {
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // This second call replaces the mode set above, leaving always-visible soft input
            // together with resize, so the panel shrinks to make room for the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        this.mGameId = gameId;
        // The order matters: initListener attaches to views that setupView creates, and getData's
        // callback renders chips into mTags, which must already exist.
        this.setupView();
        this.initListener();
        this.getData();
    }

    /**
     * Requests the given user's saved stats, chosen tags and review for this game and team, and
     * writes them into the form. The URL uses mTeamId, so setTeamId must have run first. The
     * passport is added only for a logged-in session.
     */
    private void getBMGameTags(String userId) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMGameUserStats.json?");
        sb.append("&gameId=");
        sb.append(mGameId);
        sb.append("&teamId=");
        sb.append(mTeamId);
        sb.append("&userId=");
        sb.append(userId);
        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&passport=");
            sb.append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().get(
                sb.toString(),
                GetBMGameUserStatsModel.class,
                new Response.Listener<GetBMGameUserStatsModel>() {
                    @Override
                    public void onResponse(GetBMGameUserStatsModel response) {
                        mData2 = response;
                        // Replaces the response's eventStats and rating score with the values
                        // renderData received, so mData2 carries what the form is showing.
                        mData2.info.eventStats = mData.eventStats;
                        mData2.info.myRatingScore = mData.myRatingScore;

                        // Clears every chip's selection first, so that chips chosen for an earlier
                        // user or by earlier taps do not stay selected.
                        int count = mTags.getChildCount();
                        for (int i = 0; i < count; i++) {
                            mTags
                                    .getChildAt(i)
                                    .setSelected(false);
                        }

                        if (!StringUtils.isEmpty(response.info.tags)) {
                            // Saved tags arrive as a comma-separated list and are matched against
                            // each chip's displayed text, taking the first chip that matches. For
                            // example "speed,pass" selects the chips labelled speed and pass,
                            // provided they are present for the current star rating. Empty pieces
                            // such as those from "a,,b" are skipped.
                            for (String tag : response.info.tags.split(",")) {
                                if (!StringUtils.isEmpty(tag)) {
                                    count = mTags.getChildCount();
                                    for (int i = 0; i < count; i++) {
                                        TextView child = (TextView) mTags.getChildAt(i);
                                        if (tag.equals(child.getText())) {
                                            child.setSelected(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // The stats section can only be shown or hidden here, because isShowEvent
                        // reads mData2, which this response has just set.
                        if (isShowEvent()) {
                            sportStatsLayout.setVisibility(View.VISIBLE);
                        } else {
                            sportStatsLayout.setVisibility(View.GONE);
                        }

                        // The review box is overwritten only by a non-empty review, so an empty
                        // reply leaves any text already in the box.
                        if (!StringUtils.isEmpty(response.info.review)) {
                            etEvaluation.setText(response.info.review);
                        }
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
     * Fetches all rating tags for the game once per dialog; renderList later filters them by star
     * count.
     */
    private void getData() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                .append("GetBMGameUserRatingTagList.json?")
                .append("gameId=")
                .append(mGameId);
        RequestManager.getInstance().get(sb.toString(), GetBMGameUserRatingTagListModel.class, new Response.Listener<GetBMGameUserRatingTagListModel>() {
            @Override
            public void onResponse(GetBMGameUserRatingTagListModel response) {
                // A null list becomes an empty list, so mList is non-null once a response arrives
                // and show() treats the tags as loaded.
                mList = (response.list == null ? Collections.<BMGuTag>emptyList() : response.list);
                // Uses raringCore, which is 0 until renderData sets it. If this response arrives
                // after renderData, the chips match the user's current star count.
                renderList(raringCore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Returns -1 for input that is absent or unusable, meaning "not entered". Examples: "12" gives
     * 12, "" gives -1, "abc" gives -1, and the placeholder word checked below gives -1.
     */
    private int getIntValue(EditText editText) {
        String value = editText.getText().toString().trim();
        if (value.isEmpty() || "录入".equals(value)) return -1;

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Turns the one selected star into a score of twice its position, checking the highest star
     * first. renderStars selects only the top star, so mStar3 selected gives "6", and no star
     * selected gives "0", which onClick rejects for participants.
     */
    private String getScore() {
        if (mStar5.isSelected()) {
            return "10";
        }

        if (mStar4.isSelected()) {
            return "8";
        }

        if (mStar3.isSelected()) {
            return "6";
        }

        if (mStar2.isSelected()) {
            return "4";
        }

        if (mStar1.isSelected()) {
            return "2";
        }

        return "0";
    }

    /**
     * Builds a JSON object holding only the fields that were entered. The steal field is sent
     * under the key "block" and the own-goal field under "ownGoal". For example, goal 2 and steal
     * 1 with the rest blank give an object with goal 2 and block 1; HashMap does not fix the key
     * order.
     */
    private String getStats() {
        Map<String, Integer> result = new HashMap<>();

        int goal = getIntValue(etGoal);
        int assist = getIntValue(etAssist);
        int steal = getIntValue(etSteal);
        int save = getIntValue(etSave);
        int ownGoal = getIntValue(etOwnGoal);

        if (goal != -1) result.put(TAG_GOAL, goal);
        if (assist != -1) result.put(TAG_ASSIST, assist);
        if (steal != -1) result.put("block", steal);
        if (save != -1) result.put(TAG_SAVE, save);
        if (ownGoal != -1) result.put("ownGoal", ownGoal);

        // Returns null when no field was entered, and onClick then leaves the stats parameter out
        // of the request.
        return result.isEmpty() ? null : JsonUtil.toJson(result);
    }

    /**
     * Joins the ids of the selected chips, taken from the BMGuTag stored as each chip's tag, into
     * a comma-separated string. Selected ids 3 and 7 give "3,7"; with nothing selected it returns
     * "".
     */
    private String getTags() {
        StringBuilder stringBuilder = new StringBuilder();
        int childCount = mTags.getChildCount();
        TextView childAt;
        for (int i = 0; i < childCount; i++) {
            childAt = (TextView) mTags.getChildAt(i);
            if (childAt.isSelected()) {
                stringBuilder
                        .append(((BMGuTag) childAt.getTag()).id)
                        .append(",");
            }
        }

        if (stringBuilder.length() > 0) {
            // 删除最后一个分隔符
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * Tag chips are not wired here. renderList attaches this listener to each chip it creates.
     */
    private void initListener() {
        mSubmit.setOnClickListener(this);
        mStar1.setOnClickListener(this);
        mStar2.setOnClickListener(this);
        mStar3.setOnClickListener(this);
        mStar4.setOnClickListener(this);
        mStar5.setOnClickListener(this);
        mIsParticipate.setOnCheckedChangeListener(this);
        mIsParticipate2.setOnCheckedChangeListener(this);

        setupKeyboardListener();
    }

    /**
     * Shows the stats section only for the sport type given by the literal below, and then only
     * when the stats response's relation value is 81, 82 or at least 90, or when its isMe flag is
     * positive. Needs mData2 to be set.
     */
    private boolean isShowEvent() {
        if ("足球".equals(mSportType)) {
            if (mData2.teamUserRelation == 81
                    || mData2.teamUserRelation == 82
                    || mData2.teamUserRelation >= 90
                    || mData2.isMe > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Star count from 0 to 5, derived in renderData as half of the user's saved rating score.
     * getData uses it to filter the first chip rendering.
     */
    private int raringCore;  //默认没有传入，显示0分

    /**
     * Rebuilds the chip row with only the tags whose rating equals the star count. Because every
     * chip is recreated, any selection is lost, so changing stars always clears the chosen tags.
     * Returns without change while the tag list has not loaded.
     */
    private void renderList(int data) {
        if (mList == null) return;

        mTags.removeAllViews();
        for (BMGuTag guTag : mList) {
            if (guTag.rating != data) continue;

            TextView child = new TextView(getContext());
            child.setTag(guTag);
            child.setText(guTag.name);
            child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // Chip colours come from state selectors. The selected state shown here is the same
            // flag that getTags and the chip-toggle logic in onClick read.
            child.setTextColor(ColorUtil.createSelectorColor(0xFF8D8D8D, 0xFFD33535));
            child.setBackground(DrawableFactory.createStateListDrawable(
                    DrawableFactory.createRoundedSolidDrawable(0, 0, 1, 0xFFAFAFAF),
                    DrawableFactory.createRoundedSolidDrawable(0, 0xFFF0D8D8, 1, 0xFFD33535),
                    DrawableFactory.createRoundedSolidDrawable(0, 0xFFF0D8D8, 1, 0xFFD33535),
                    null
            ));
            child.setOnClickListener(this);
            child.setPadding(DensityUtil.dp2px(9), DensityUtil.dp2px(4), DensityUtil.dp2px(9), DensityUtil.dp2px(4));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTags.addView(child, params);
        }
    }

    /**
     * Redraws the stars and the caption for a count from 0 to 5 and rebuilds the chips for that
     * count. Only the highest lit star is marked selected, which is the star getScore reads.
     */
    private void renderStars(int data) {
        renderList(data);
        mStar5.setSelected(false);
        mStar4.setSelected(false);
        mStar3.setSelected(false);
        mStar2.setSelected(false);
        mStar1.setSelected(false);
        // The counts 5 and 4 each use their own image variant for every lit star. Below 4, each
        // star up to the count gets variant 2 and the rest get variant 1.
        if (data == 5) {
            mStar5.setImageResource(R.drawable.bm_gu_start_4);
            mStar5.setSelected(true);
            mStar4.setImageResource(R.drawable.bm_gu_start_4);
            mStar3.setImageResource(R.drawable.bm_gu_start_4);
            mStar2.setImageResource(R.drawable.bm_gu_start_4);
            mStar1.setImageResource(R.drawable.bm_gu_start_4);
            mHelp.setText("完美表现");
            mHelp.setTextColor(0xFFF04B08);
        } else if (data == 4) {
            mStar5.setImageResource(R.drawable.bm_gu_start_1);
            mStar4.setImageResource(R.drawable.bm_gu_start_3);
            mStar4.setSelected(true);
            mStar3.setImageResource(R.drawable.bm_gu_start_3);
            mStar2.setImageResource(R.drawable.bm_gu_start_3);
            mStar1.setImageResource(R.drawable.bm_gu_start_3);
            mHelp.setText("表现优秀");
            mHelp.setTextColor(0xFFF16B35);
        } else {
            mStar5.setImageResource(R.drawable.bm_gu_start_1);
            mStar4.setImageResource(R.drawable.bm_gu_start_1);
            mStar3.setImageResource(data <= 2 ? R.drawable.bm_gu_start_1 : R.drawable.bm_gu_start_2);
            mStar3.setSelected(data == 3);
            mStar2.setImageResource(data <= 1 ? R.drawable.bm_gu_start_1 : R.drawable.bm_gu_start_2);
            mStar2.setSelected(data == 2);
            mStar1.setImageResource(data <= 0 ? R.drawable.bm_gu_start_1 : R.drawable.bm_gu_start_2);
            mStar1.setSelected(data == 1);
            mHelp.setTextColor(0xFFD54F3F);
            mHelp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (data == 3) {
                mHelp.setText("中规中矩");
            } else if (data == 2) {
                mHelp.setText("状态低迷");
            } else if (data == 1) {
                mHelp.setTextColor(0xFF722ED1);
                mHelp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_small_monster, 0, 0, 0);
                mHelp.setCompoundDrawablePadding(DensityUtil.dp2px(4));
                mHelp.setText("如同梦游");
            }
        }
    }

    /**
     * Builds the whole dialog in code. A vertical root holds mLayout1, the rating form; mLayout2,
     * the not-attended panel; and the submit button. Inside mLayout1 each block is placed with
     * BELOW rules in this order: header, divider, stats, stars, caption, chips, review box.
     */
    private void setupView() {
        LinearLayout mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackground(DrawableFactory.createRoundedRectDrawable(DensityUtil.dp2px(8), DensityUtil.dp2px(8), 0, 0, -1, 0, 0));
        // A click handler that does nothing, so taps on the panel are consumed by the panel itself
        // rather than passed through.
        mLayout.setOnClickListener(view -> {
        });
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.BOTTOM;
        // mMyContentView is the container inherited from BaseDialog, and its scroll offset is what
        // restoreScrollPosition resets.
        mMyContentView.addView(mLayout, frameParams);

        // dialog 顶部 head item
        mLayout1 = new RelativeLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayout.addView(mLayout1, params);

        //region 用户头像
        mAvatar = new ImageView(getContext());
        mAvatar.setId(View.generateViewId());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DensityUtil.dp2px(52), DensityUtil.dp2px(52));
        params1.topMargin = DensityUtil.dp2px(25);
        params1.leftMargin = DensityUtil.dp2px(15);
        mLayout1.addView(mAvatar, params1);
        //endregion

        LinearLayout tmp = new LinearLayout(getContext());
        tmp.setId(View.generateViewId());
        tmp.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The name row sits to the right of the avatar and lines up with its top; the status line
        // below lines up with the avatar's bottom.
        params2.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        params2.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
        params2.leftMargin = DensityUtil.dp2px(8);
        mLayout1.addView(tmp, params2);

        //region 用户昵称
        mNickName = new TextView(getContext());
        mNickName.setText("这是名");
        mNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mNickName.setTextColor(0xFF3D3D3D);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil.dp2px(10);
        tmp.addView(mNickName, params);

        //endregion

        //region 队内号码
        mNumber = new TextView(getContext());
        mNumber.setText("9");
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mNumber.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xfff0f0f0, 2, 0xFFA4A4A4));
        mNumber.setGravity(Gravity.CENTER);
        mNumber.setPadding(DensityUtil.dp2px(3), 0, DensityUtil.dp2px(3), 0);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(16));
        params.rightMargin = DensityUtil.dp2px(5);
        tmp.addView(mNumber, params);  //这儿设置号码
        //endregion

        //region 右侧报名出勤
        tmp.addView(new Space(getContext()), new LinearLayout.LayoutParams(0, 0, 1));

        TextView mParticipateName = new TextView(getContext());
        mParticipateName.setText("未到场");
        mParticipateName.setTextColor(0xFF898989);
        mParticipateName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mParticipateName.getPaint().setFakeBoldText(true);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tmp.addView(mParticipateName, params);

        mIsParticipate = new SwitchButton(getContext());
        mIsParticipate.setPadding(DensityUtil.dp2px(5), DensityUtil.dp2px(8), DensityUtil.dp2px(5), DensityUtil.dp2px(8));
        // The Configuration object only supplies the accent colour and thumb size, which are then
        // copied onto the switch.
        Configuration config = Configuration.getDefault(getContext().getResources().getDisplayMetrics().density);
        config.setAccentColor(0xFF6D9ADF);
        config.setThumbSize(16, 16);
        mIsParticipate.setTintColor(config.getAccentColor()); mIsParticipate.setThumbSize(config.getThumbWidth(), config.getThumbHeight());
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tmp.addView(mIsParticipate, params);

        mParticipateName = new TextView(getContext());
        mParticipateName.setText("出勤");
        mParticipateName.setTextColor(0xFF898989);
        mParticipateName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mParticipateName.getPaint().setFakeBoldText(true);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil.dp2px(15);
        tmp.addView(mParticipateName, params);
        //endregion

        //region 状态
        mStatus = new TextView(getContext());
        mStatus.setText("状态: 报名且到场");
        mStatus.setTextColor(0xFF609CE5);
        mStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mStatus.getPaint().setFakeBoldText(true);
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());
        params2.addRule(RelativeLayout.ALIGN_LEFT, tmp.getId());
        mLayout1.addView(mStatus, params2);  //设置状态
        //endregion

        //region 分割线
        View tmp2 = new View(getContext());
        tmp2.setId(View.generateViewId());
        tmp2.setBackgroundColor(0xFFE2E2E2);
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        params2.addRule(RelativeLayout.BELOW, mAvatar.getId());
        params2.topMargin = DensityUtil.dp2px(15);  //分割线位置
        mLayout1.addView(tmp2, params2);
        //endregion

        View sportStatsLayout = LayoutInflater.from(getContext()).inflate(R.layout.sports_stats_layout, null);
        sportStatsLayout.setId(View.generateViewId());

        etGoal = sportStatsLayout.findViewById(R.id.et_goal);
        etAssist = sportStatsLayout.findViewById(R.id.et_assist);
        etSteal = sportStatsLayout.findViewById(R.id.et_steal);
        etSave = sportStatsLayout.findViewById(R.id.et_save);
        etOwnGoal = sportStatsLayout.findViewById(R.id.et_own_goal);

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.BELOW, tmp2.getId());
        mLayout1.addView(sportStatsLayout, relativeParams);  //每场的信息

        this.sportStatsLayout = sportStatsLayout;

        //region 评分区域
        tmp = new LinearLayout(getContext());
        int sign = DensityUtil.dp2px(8), starSize = DensityUtil.dp2px(40);
        tmp.setId(View.generateViewId());
        tmp.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The star row is anchored below the stats section, so it moves up when that section is
        // set to GONE.
        relativeParams2.addRule(RelativeLayout.BELOW, sportStatsLayout.getId());
        mLayout1.addView(tmp, relativeParams2);

        //region 星星
        mStar1 = new ImageView(getContext());
        mStar1.setPadding(sign, sign, sign, sign);
        params = new LinearLayout.LayoutParams(starSize, starSize);
        tmp.addView(mStar1, params);
        mStar2 = new ImageView(getContext());
        mStar2.setPadding(sign, sign, sign, sign);
        params = new LinearLayout.LayoutParams(starSize, starSize);
        tmp.addView(mStar2, params);
        mStar3 = new ImageView(getContext());
        mStar3.setPadding(sign, sign, sign, sign);
        params = new LinearLayout.LayoutParams(starSize, starSize);
        tmp.addView(mStar3, params);
        mStar4 = new ImageView(getContext());
        mStar4.setPadding(sign, sign, sign, sign);
        params = new LinearLayout.LayoutParams(starSize, starSize);
        tmp.addView(mStar4, params);
        mStar5 = new ImageView(getContext());
        mStar5.setPadding(sign, sign, sign, sign);
        params = new LinearLayout.LayoutParams(starSize, starSize);
        tmp.addView(mStar5, params);
        //endregion

        mHelp = new TextView(getContext());
        mHelp.setId(View.generateViewId());
        mHelp.setTextColor(0xFFF16B35);
        mHelp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params3.addRule(RelativeLayout.BELOW, tmp.getId());
        mLayout1.addView(mHelp, params3);

        //显示评论词汇
        mTags = new PredicateLayout(getContext());
        // PredicateLayout wraps the chips onto several lines with 4dp of spacing between them.
        mTags.setSpacing(DensityUtil.dp2px(4), DensityUtil.dp2px(4));  //词汇间的间距
        mTags.setId(View.generateViewId());
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.leftMargin = params4.rightMargin = DensityUtil.dp2px(17);  //词汇两边的边距
        params4.addRule(RelativeLayout.BELOW, mHelp.getId()); //添加在如同梦游的下面
        params4.topMargin = DensityUtil.dp2px(10);
        mLayout1.addView(mTags, params4);
        //endregion

        View evaluationLayout = LayoutInflater.from(getContext()).inflate(R.layout.evaluation_layout, null);
        evaluationLayout.setId(View.generateViewId());
        etEvaluation = evaluationLayout.findViewById(R.id.et_evaluation);
        TextView tvWordCount = evaluationLayout.findViewById(R.id.tv_word_count);

        // When focus leaves, the box is made non-focusable again and the scroll is reset, ready
        // for the next tap.
        etEvaluation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isKeyboardOpen = hasFocus;
                if (!hasFocus) {
                    etEvaluation.setFocusable(false);
                    etEvaluation.setFocusableInTouchMode(false);
                    restoreScrollPosition();
                }
            }
        });

        // A tap makes the box focusable, takes focus, which sets isKeyboardOpen through the focus
        // listener, and asks for the keyboard.
        etEvaluation.setOnClickListener(v -> {
            etEvaluation.setFocusable(true);
            etEvaluation.setFocusableInTouchMode(true);
            etEvaluation.requestFocus();
            if (imm != null) {
                imm.showSoftInput(etEvaluation, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        etEvaluation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                tvWordCount.setText(length + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params5.leftMargin = params5.rightMargin = DensityUtil.dp2px(17);
        params5.addRule(RelativeLayout.BELOW, mTags.getId()); //添加在评论词汇的下面
        params5.topMargin = DensityUtil.dp2px(10);
        mLayout1.addView(evaluationLayout, params5);

        //-- 分割线 --

        //dialog 底部未报名item
        mLayout2 = new LinearLayout(getContext());
        mLayout2.setOrientation(LinearLayout.VERTICAL);
        mLayout2.setPadding(DensityUtil.dp2px(20), 0, DensityUtil.dp2px(20), 0);
        mLayout.addView(mLayout2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //region 头部
        tmp = new LinearLayout(getContext());
        tmp.setGravity(Gravity.CENTER_VERTICAL);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dp2px(24);
        mLayout2.addView(tmp, params);
        //region 头像
        mAvatar2 = new ImageView(getContext());
        mAvatar2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        params = new LinearLayout.LayoutParams(DensityUtil.dp2px(35), DensityUtil.dp2px(35));
        tmp.addView(mAvatar2, params);
        //endregion
        //region 昵称
        mNickName2 = new TextView(getContext());
        mNickName2.setText("这是名");
        mNickName2.setTextColor(0xFF3D3D3D);
        mNickName2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dp2px(9);
        tmp.addView(mNickName2, params);
        //endregion
        //region 编号
        mNumber2 = new TextView(getContext());
        mNumber2.setText("9");
        mNumber2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mNumber2.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xfff0f0f0, 2, 0xFFA4A4A4));
        mNumber2.setGravity(Gravity.CENTER);
        mNumber2.setPadding(DensityUtil.dp2px(3), 0, DensityUtil.dp2px(3), 0);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(16));
        params.leftMargin = DensityUtil.dp2px(10);
        tmp.addView(mNumber2, params);
        //endregion
        //region 状态
        mStatus2 = new TextView(getContext());
        mStatus2.setText("报名, 临时请假");
        mStatus2.setTextColor(0xFF609CE5);
        mStatus2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mStatus2.getPaint().setFakeBoldText(true);
        mStatus2.setGravity(Gravity.RIGHT);
        tmp.addView(mStatus2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        //endregion
        //endregion

        //region tips布局
        tmp = new LinearLayout(getContext());
        tmp.setId(View.generateViewId());
        tmp.setGravity(Gravity.CENTER_VERTICAL);
        tmp.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFFAFAFA, 0, 0));
        tmp.setPadding(DensityUtil.dp2px(10), 0, 0, 0);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(31), 1);
        params.bottomMargin = DensityUtil.dp2px(21);
        params.topMargin = DensityUtil.dp2px(29);
        mLayout2.addView(tmp, params);
        TextView mTips = new TextView(getContext());
        mTips.setText("调整为「出勤」状态，可参与评分");
        mTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTips.setTextColor(0xFF89929E);
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        tmp.addView(mTips, params);
        mParticipateName = new TextView(getContext());
        mParticipateName.setText("未到场");
        mParticipateName.setTextColor(0xFF898989);
        mParticipateName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mParticipateName.getPaint().setFakeBoldText(true);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tmp.addView(mParticipateName, params);

        mIsParticipate2 = new SwitchButton(getContext());
        mIsParticipate2.setPadding(DensityUtil.dp2px(5), DensityUtil.dp2px(4), DensityUtil.dp2px(5), DensityUtil.dp2px(4));
        config = Configuration.getDefault(getContext().getResources().getDisplayMetrics().density);
        config.setAccentColor(0xFF6D9ADF);
        config.setThumbSize(16, 16);
        mIsParticipate2.setTintColor(config.getAccentColor()); mIsParticipate2.setThumbSize(config.getThumbWidth(), config.getThumbHeight());
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tmp.addView(mIsParticipate2, params);

        mParticipateName = new TextView(getContext());
        mParticipateName.setText("出勤");
        mParticipateName.setTextColor(0xFF898989);
        mParticipateName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mParticipateName.getPaint().setFakeBoldText(true);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil.dp2px(10);
        tmp.addView(mParticipateName, params);
        //endregion

        //region 提交
        mSubmit = new TextView(getContext());
        mSubmit.setId(View.generateViewId());
        mSubmit.setText("提交");
        mSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mSubmit.setTextColor(Color.WHITE);
        mSubmit.setGravity(Gravity.CENTER);
        mSubmit.setBackground(DrawableFactory.createRoundedPressDrawable(0xFFCC3232, DensityUtil.dp2px(4)));
        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(46));
        relativeParams.leftMargin = relativeParams.rightMargin = DensityUtil.dp2px(15);
        relativeParams.bottomMargin = DensityUtil.dp2px(30);
        relativeParams.addRule(RelativeLayout.BELOW, tmp.getId());
        mLayout.addView(mSubmit, relativeParams);
        //endregion
    }

    /**
     * Resets the scroll before closing, so the content view is at the top on the next show.
     */
    @Override
    public void dismiss() {
        restoreScrollPosition();
        super.dismiss();
    }

    /**
     * When permission allows, switching attendance off in the rating form hides the form and shows
     * the not-attended panel with its switch off, and switching it on in that panel does the
     * reverse. Toggles in the other direction only change the switch. Without permission the
     * switch is flipped back and a toast explains why.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == mIsParticipate) {
            if (mRelationTeam > 80) {
                if (!isChecked) {
                    mLayout1.setVisibility(View.GONE);
                    mIsParticipate2.setCheckedImmediatelyNoEvent(false);
                    mLayout2.setVisibility(View.VISIBLE);
                }
            } else {
                // The flip back uses the no-event setter so this listener is not called again by
                // its own revert.
                mIsParticipate.setCheckedImmediatelyNoEvent(!isChecked);
                ToastUtil.show("队长,领队,副队才能编辑出勤");
            }
        } else if (buttonView == mIsParticipate2) {
            // 未报名时 view2, 勾上按钮后 切换到 view1
            if (mRelationTeam > 80) {
                if (isChecked) {
                    mLayout2.setVisibility(View.GONE);
                    mIsParticipate.setCheckedImmediatelyNoEvent(true);
                    mLayout1.setVisibility(View.VISIBLE);
                }
            } else {
                mIsParticipate2.setCheckedImmediatelyNoEvent(!isChecked);
                ToastUtil.show("队长,领队,副队才能编辑出勤");
            }
        }
    }

    /**
     * Handles submit, the star taps and tag-chip toggling. Every click is ignored until renderData
     * has set mData and the stats response has set mData2.
     */
    @Override
    public void onClick(View v) {
        if (mData == null || mData2 == null) return;
        if (v == mSubmit) {
            AnalyticsTracker.onEvent("Page-event-Click", "Review_add&edit_done");

            String score = getScore();

            // A participant must have picked at least one star; non-participants may submit with
            // no score.
            if (mIsParticipate.isChecked() && "0".equals(score)) {
                ToastUtil.show("请评分");
                return;
            }

            // Both branches post the same fields to the same endpoint. Only the visible-stats
            // branch can add the stats JSON. Score and tags are sent only when the attendance
            // switch is on.
            if (sportStatsLayout.getVisibility() == View.GONE) {
                Map<String, String> params = new HashMap<>();
                params.put("passport", AccountManager.getInstance().getSessionValue().getId());
                params.put("gameId", mGameId);
                params.put("teamId", mTeamId);
                params.put("userId", mData.userId);
                params.put("review", etEvaluation.getText().toString());
                params.put("isParticipate", mIsParticipate.isChecked() ? "1" : "0");
                if (mIsParticipate.isChecked()) {
                    params.put("score", score);
                    params.put("tags", getTags());
                }
                StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("UpdateBMGameUserStats.json");
                RequestManager.getInstance().post(sb.toString(), params, Object.class, new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        ToastUtil.show("提交成功");
                        broadcast.LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(new Intent("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE"));
                        dismiss();
                        // When the submitted attendance differs from what renderData loaded, a
                        // confirmation dialog follows, given 1 for now attending and 0 for not.
                        if (mData.isParticipate > 0 != mIsParticipate.isChecked()) {
                            BMGuConfirmDialog dialog = new BMGuConfirmDialog(getContext());
                            dialog.myShow(mIsParticipate.isChecked() ? 1 : 0);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(error.getMessage());
                    }
                });
            } else {
                // Stats are sent only when the switch is on and at least one stat field holds a
                // number.
                String stats = getStats();
                // When the stats section is visible but every field is empty, the request carries
                // no stats field.
                {
                    Map<String, String> params = new HashMap<>();
                    params.put("passport", AccountManager.getInstance().getSessionValue().getId());
                    params.put("gameId", mGameId);
                    params.put("teamId", mTeamId);
                    params.put("userId", mData.userId);
                    params.put("review", etEvaluation.getText().toString());
                    params.put("isParticipate", mIsParticipate.isChecked() ? "1" : "0");
                    if (mIsParticipate.isChecked()) {
                        params.put("score", score);
                        params.put("tags", getTags());
                        if (!StringUtils.isEmpty(stats)) {
                            params.put("stats", stats);
                        }
                    }
                    StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("UpdateBMGameUserStats.json");
                    RequestManager.getInstance().post(sb.toString(), params, Object.class, new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            ToastUtil.show("提交成功");
                            broadcast.LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(new Intent("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE"));
                            dismiss();
                            if (mData.isParticipate > 0 != mIsParticipate.isChecked()) {
                                BMGuConfirmDialog dialog = new BMGuConfirmDialog(getContext());
                                dialog.myShow(mIsParticipate.isChecked() ? 1 : 0);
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
        } else if (v == mStar1) {
            renderStars(1);
        } else if (v == mStar2) {
            renderStars(2);
        } else if (v == mStar3) {
            renderStars(3);
        } else if (v == mStar4) {
            renderStars(4);
        } else if (v == mStar5) {
            renderStars(5);
        } else if (v instanceof TextView) {
            int count = mTags.getChildCount();
            int cursor = 0;
            View child;
            for (int i = 0; i < count; i++) {
                child = mTags.getChildAt(i);
                if (child.isSelected()) {
                    if (child == v) {
                        child.setSelected(false);
                        return;
                    } else if (++cursor >= 3) {
                        ToastUtil.show("最多可选 3 个评价");
                        return;
                    }
                }
            }
            v.setSelected(!v.isSelected());
        }
    }

    /**
     * Back resets the scroll and closes the dialog itself, returning true so the default back
     * handling does not run as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            restoreScrollPosition();
            dismiss();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads one user's state into both panels and then requests the saved stats for that user.
     * setTeamId must be called before this, because the request URL uses mTeamId; setSportType
     * must be called before the response arrives.
     */
    public final void renderData(BMGameUserState data) {
        // Makes the review box non-focusable again, since a previous user's editing may have left
        // it focusable.
        etEvaluation.setFocusable(false);
        etEvaluation.setFocusableInTouchMode(false);

        restoreScrollPosition();

        mData = data;
        mNickName.setText(data.name);
        mNickName2.setText(data.name);
        ImageLoader2.loadImage(getContext(), ServerConfig.getSizedImageUrlMode1(data.avatar, 4), mAvatar, 1000);
        ImageLoader2.loadImage(getContext(), ServerConfig.getSizedImageUrlMode1(data.avatar, 4), mAvatar2, 1000);
        if (StringUtils.isEmpty(data.number)) {
            mNumber.setVisibility(View.GONE);
            mNumber2.setVisibility(View.GONE);
        } else {
            mNumber.setText(data.number);
            mNumber.setVisibility(View.VISIBLE);
            mNumber2.setText(data.number);
            mNumber2.setVisibility(View.VISIBLE);
        }
        mIsParticipate.setCheckedImmediatelyNoEvent(data.isParticipate > 0);
        mIsParticipate2.setCheckedImmediatelyNoEvent(data.isParticipate > 0);
        // The saved score uses a scale of 0 to 10 and integer division turns it into stars: 8
        // gives 4 stars, and 7 also gives 3 stars because the half is dropped.
        renderStars(this.raringCore = (data.myRatingScore / 2));
        renderList(this.raringCore);
        // The status text depends on whether isParticipate is exactly 1, then on gameUserStatus.
        // Statuses 1 and 2 share a text when attending, and any status other than 0, 1 or 2 falls
        // to the last case.
        if (mData.isParticipate == 1) {
            if (mData.gameUserStatus == 0) {
                mStatus.setText("到场");
                mStatus2.setText("到场");
            } else if (mData.gameUserStatus == 1) {
                mStatus.setText("报名 且 到场");
                mStatus2.setText("报名 且 到场");
            } else if (mData.gameUserStatus == 2) {
                mStatus.setText("报名 且 到场");
                mStatus2.setText("报名 且 到场");
            } else {
                mStatus.setText("到场");
                mStatus2.setText("到场");
            }
        } else {
            if (mData.gameUserStatus == 0) {
                mStatus.setText("请假");
                mStatus2.setText("请假");
            } else if (mData.gameUserStatus == 1) {
                mStatus.setText("报名，未到场");
                mStatus2.setText("报名，未到场");
            } else if (mData.gameUserStatus == 2) {
                mStatus.setText("报名，临时请假");
                mStatus2.setText("报名，临时请假");
            } else {
                mStatus.setText("未回应");
                mStatus2.setText("未回应");
            }
        }

        // Clears every stat field before filling it, so values from an earlier user do not remain.
        // A count of zero is left blank, which getIntValue later reads as not entered.
        etGoal.setText("");
        etAssist.setText("");
        etSteal.setText("");
        etSave.setText("");
        etOwnGoal.setText("");
        if (mData.eventStats != null) {
            int goalCount = mData.eventStats.goalCount;
            if (goalCount > 0) {
                etGoal.setText(String.valueOf(goalCount));
            }

            int assistCount = mData.eventStats.assistCount;
            if (assistCount > 0) {
                etAssist.setText(String.valueOf(assistCount));
            }

            int blockCount = mData.eventStats.blockCount;
            if (blockCount > 0) {
                etSteal.setText(String.valueOf(blockCount));
            }

            int saveCount = mData.eventStats.saveCount;
            if (saveCount > 0) {
                etSave.setText(String.valueOf(saveCount));
            }

            int ownGoalCount = mData.eventStats.ownGoalCount;
            if (ownGoalCount > 0) {
                etOwnGoal.setText(String.valueOf(ownGoalCount));
            }
        }

        getBMGameTags(mData.userId);

        // Chooses the panel from the saved attendance. The switches were set from the same flag
        // above, so the visible panel and its switch agree.
        if (mData.isParticipate > 0) {
            mLayout1.setVisibility(View.VISIBLE);
            mLayout2.setVisibility(View.GONE);
        } else {
            mLayout1.setVisibility(View.GONE);
            mLayout2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read by isShowEvent when the stats response arrives, so it must be set before then.
     */
    public final void setSportType(String type) {
        mSportType = type;
    }

    /**
     * Stores the team used in both request URLs and the permission level that gates the attendance
     * switches.
     */
    public final void setTeamId(String teamId, int relationTeam) {
        mTeamId = teamId;
        mRelationTeam = relationTeam;
    }

    /**
     * Once the tag list has loaded, each show resets the saved offset and scrolls the content to
     * the top before displaying.
     */
    @Override
    public void show() {
        if (mList != null) {
            // 重置滚动位置
            initialScrollY = 0;
            if (mMyContentView != null) {
                mMyContentView.scrollTo(0, 0);
            }
        }
        super.show();
    }

    /**
     * Watches every layout pass of the window to notice when the keyboard closes, for example
     * after a back press hides it, which does not clear focus by itself.
     */
    private void setupKeyboardListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (etEvaluation == null) return;

                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                // The keyboard counts as visible when more than a quarter of the root height is
                // covered. For a root 2000 pixels high whose visible frame ends at 1200, the
                // covered 800 is more than 500, so the keyboard is open.
                boolean isKeyboardNowVisible = keypadHeight > screenHeight / 4;

                // Acts only when the keyboard was open for the review box and is now gone: it
                // drops focus, makes the box non-focusable again and resets the scroll.
                if (isKeyboardOpen && !isKeyboardNowVisible) {
                    etEvaluation.clearFocus();
                    etEvaluation.setFocusable(false);
                    etEvaluation.setFocusableInTouchMode(false);
                    isKeyboardOpen = false;
                    // 复位滚动条
                    restoreScrollPosition();
                }
            }
        });
    }

    /**
     * Scrolls the inherited content view back to initialScrollY. Does nothing when the container
     * is null.
     */
    private void restoreScrollPosition() {
        if (mMyContentView != null) {
            mMyContentView.scrollTo(0, initialScrollY);
        }
    }
}
