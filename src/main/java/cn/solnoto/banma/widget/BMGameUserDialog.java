/*
 * A bottom-anchored dialog for editing one player's record in a game: an attendance switch, a
 * one-to-five star rating with tags tied to that rating, optional event counts and a text review,
 * all posted to the server on submit. The constructor builds every view in code, wires the
 * listeners and requests the game's tag list. Callers then set the sport type and team and call
 * renderData, which fills both panels and fetches the player's saved stats. Two panels share one
 * container: the first holds the rating inputs for a participating player, and the second is a
 * compact row shown otherwise, with their two switches kept in step. Submit stays inert until both
 * the player state and the stats response are present. A global layout listener watches the
 * keyboard height, drops focus from the review field and restores the content scroll.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import com.kyleduo.switchbutton.Configuration;
import com.kyleduo.switchbutton.SwitchButton;

import androidx.annotation.NonNull;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.ImageLoader2;
import util.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.norvaria.skybase.widget.BaseDialog;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.JsonUtil;
import app.common.StringUtils;

import broadcast.LocalBroadcastHelper;

/*
* 比赛状态编辑页 弹层
* */
class BMGameUserDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG_GOAL = "goal";
    private static final String TAG_ASSIST = "assist";
    private static final String TAG_STEAL = "steal";
    private static final String TAG_SAVE = "save";
    private static final String TAG_OWN_GOAL = "own_goal";

    /**
     * Player state passed to renderData. onClick ignores every tap until this field and mData2 are
     * both set.
     */
    private BMGameUserState mData;
    /**
     * Stats response for the current player, stored by getBMGameTags. isShowEvent reads its team
     * relation and isMe flag, and onClick needs it to be non-null.
     */
    private GetBMGameUserStatsModel mData2;
    private String mSportType;
    private String mTeamId;
    private String mGameId;
    /**
     * Current user's relation to the team. Any value above 80 lets onCheckedChanged accept a
     * change of attendance; lower values make it revert the switch.
     */
    private int mRelationTeam;

    /**
     * Rating tags for the whole game. The field stays null until getData's response arrives, and
     * renderList returns early while it is null. A null list in the response is replaced by an
     * empty list, so after the first response this is never null.
     */
    private List<BMGuTag> mList = null;

    /**
     * The steps run in a fixed order. imm is fetched first because the review field's click
     * listener reads it. setupView creates the views that initListener attaches listeners to.
     * getData comes last because its response calls renderList, which needs mTags to exist.
     */
    public BMGameUserDialog(@NonNull Context context, String gameId) {
        super(context);
        // imm is obtained only when the dialog has a window. Every later use of imm checks it for
        // null.
        if (getWindow() != null) {
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // This call replaces the earlier soft-input mode. It keeps adjust-resize and asks for
            // the keyboard to be shown whenever the window gains focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The game id must be set before getData, because that request and the later stats request
        // both put it in their URLs.
        mGameId = gameId;
        setupView();
        initListener();
        getData();
    }


    /**
     * Panel for a participating player: avatar, name row with the attendance switch, status, stat
     * inputs, stars, help text, tags and review. renderData and onCheckedChanged show it in place
     * of mLayout2.
     */
    private RelativeLayout mLayout1;//第一部分
    private ImageView mAvatar;
    private TextView mNickName;
    private TextView mNumber;
    private TextView mStatus;//状态
    /**
     * Inflated stat blocks. The first block holds the football fields, and its visibility is set
     * by isShowEvent once the stats response arrives. onClick reads that visibility to decide
     * whether the stats are sent.
     */
    private View sportStatsLayout, rugbyStatsLayout;

    /**
     * These inputs are filled by renderData from the event stats and read back through getIntValue
     * in getStats.
     */
    private EditText etGoal, etAssist, etSteal, etSave, etOwnGoal;
    private EditText etPassing, etReceiving, etRushing, etFlagPulling, etInterception;
    /**
     * The review field. Its focusability is switched on only by a tap and switched off again on
     * blur, on keyboard close and in renderData.
     */
    private TextView etEvaluation;

    private PredicateLayout mTags;
    private TextView mHelp;//帮助
    private ImageView mStar1;
    private ImageView mStar2;
    private ImageView mStar3;
    private ImageView mStar4;
    private ImageView mStar5;
    private SwitchButton mIsParticipate;
    private TextView mSubmit;//提交

    /**
     * Panel for a player who is not participating: name row, status and a pill row holding the
     * second attendance switch.
     */
    private LinearLayout mLayout2;//第二部分
    private ImageView mAvatar2;
    private TextView mNickName2;
    private TextView mNumber2;
    private TextView mStatus2;
    private SwitchButton mIsParticipate2;

    /**
     * Star level derived in renderData as myRatingScore / 2. For example, a score of 7 gives 3,
     * because integer division drops the remainder. getData uses this field to filter tags when
     * they arrive late. A star tap calls renderStars directly and does not change this field.
     */
    private int raringCore;

    /**
     * Builds the whole view tree in code. One vertical container holds mLayout1, mLayout2 and the
     * submit button, and the container is added to BaseDialog's content view at the bottom. Only
     * the 8dp top corners are rounded, on a white background.
     */
    private void setupView() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(DrawableFactory.createCornerDrawable(DensityUtil.dp2px(8),
                DensityUtil.dp2px(8), 0, 0, Color.WHITE, 0, 0));
        // An empty click listener makes the container clickable, so touches inside it are consumed
        // rather than passed to the view behind it.
        container.setOnClickListener(v -> {
        });
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.BOTTOM;
        mMyContentView.addView(container, frameLayoutParams);

        mLayout1 = new RelativeLayout(getContext());
        container.addView(mLayout1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mAvatar = new ImageView(getContext());
        // Generated ids are needed because RelativeLayout rules refer to sibling views by id. The
        // same applies to the name row, the divider, the stat blocks, the star row, the help text
        // and the tag layout.
        mAvatar.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(DensityUtil.dp2px(52), DensityUtil.dp2px(52));
        layoutParams3.topMargin = DensityUtil.dp2px(25);
        layoutParams3.leftMargin = DensityUtil.dp2px(15);
        mLayout1.addView(mAvatar, layoutParams3);
        LinearLayout nameRow = new LinearLayout(getContext());
        nameRow.setId(View.generateViewId());
        nameRow.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The name row sits to the right of the 52dp avatar and lines up with its top edge. The
        // status line below aligns to the avatar's bottom edge, so both lines fit beside the
        // avatar.
        layoutParams4.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        layoutParams4.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
        layoutParams4.leftMargin = DensityUtil.dp2px(8);
        mLayout1.addView(nameRow, layoutParams4);
        mNickName = new TextView(getContext());
        mNickName.setText("这是名");
        mNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mNickName.setTextColor(0xff3d3d3d);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams5.rightMargin = DensityUtil.dp2px(10);
        nameRow.addView(mNickName, layoutParams5);
        mNumber = new TextView(getContext());
        // The placeholder text and number are overwritten by renderData. The number badge is
        // hidden when the player has no number.
        mNumber.setText("9");
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mNumber.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2),
                0xfff0f0f0, 2, 0xffa4a4a4));
        mNumber.setGravity(Gravity.CENTER);
        mNumber.setPadding(DensityUtil.dp2px(3), 0, DensityUtil.dp2px(3), 0);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(16));
        layoutParams6.rightMargin = DensityUtil.dp2px(5);
        nameRow.addView(mNumber, layoutParams6);
        // A zero-size Space with weight 1 takes up the free width, which pushes the absent label,
        // the switch and the present label to the right end of the row.
        nameRow.addView(new Space(getContext()), new LinearLayout.LayoutParams(0,
                0, 1));
        //未到场文字
        TextView absentLabel = new TextView(getContext());
        absentLabel.setText("未到场");
        absentLabel.setTextColor(0xff898989);
        absentLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        absentLabel.getPaint().setFakeBoldText(true);
        nameRow.addView(absentLabel,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mIsParticipate = new SwitchButton(getContext());
        mIsParticipate.setPadding(DensityUtil.dp2px(5), DensityUtil.dp2px(8), DensityUtil.dp2px(5), DensityUtil.dp2px(8));
        // Configuration is built from the screen density. The accent colour and 16x16 thumb are
        // set on it and then copied onto the switch through its own setters.
        Configuration config = Configuration.getDefault(this.getContext().getResources().getDisplayMetrics().density);
        config.setAccentColor(0xff6d9adf);
        config.setThumbSize(16, 16);
        mIsParticipate.setTintColor(config.getAccentColor()); mIsParticipate.setThumbSize(config.getThumbWidth(), config.getThumbHeight());
        nameRow.addView(mIsParticipate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //出勤文字
        TextView presentLabel = new TextView(getContext());
        presentLabel.setText("出勤");
        presentLabel.setTextColor(0xff898989);
        presentLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        presentLabel.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(15);
        nameRow.addView(presentLabel, layoutParams);
        mStatus = new TextView(getContext());
        mStatus.setText("状态: 报名且到场");
        mStatus.setTextColor(0xff609ce5);
        mStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mStatus.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());
        // The status text is aligned to the avatar's bottom and to the name row's left edge, which
        // places it directly under the name.
        layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, nameRow.getId());
        mLayout1.addView(mStatus, layoutParams2);
        View line1 = new View(getContext());
        line1.setId(View.generateViewId());
        line1.setBackgroundColor(0xffe2e2e2);
        // A one-pixel divider 15dp below the avatar. Both stat blocks are anchored beneath it.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        params1.addRule(RelativeLayout.BELOW, mAvatar.getId());
        params1.topMargin = DensityUtil.dp2px(15);
        mLayout1.addView(line1, params1);
        //足球统计数据
        sportStatsLayout = LayoutInflater.from(getContext()).inflate(R.layout.sports_stats_layout, null);
        sportStatsLayout.setId(View.generateViewId());
        etGoal = sportStatsLayout.findViewById(R.id.et_goal);
        etAssist = sportStatsLayout.findViewById(R.id.et_assist);
        etSteal = sportStatsLayout.findViewById(R.id.et_steal);
        etSave = sportStatsLayout.findViewById(R.id.et_save);
        etOwnGoal = sportStatsLayout.findViewById(R.id.et_own_goal);
        RelativeLayout.LayoutParams RelativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeParams.addRule(RelativeLayout.BELOW, line1.getId());
        mLayout1.addView(sportStatsLayout, RelativeParams);
        // The second stat block is anchored below the same divider as the football block, so both
        // start at the same vertical position. Its five fields are cleared, filled and read along
        // with the others.
        rugbyStatsLayout = LayoutInflater.from(getContext()).inflate(R.layout.rugby_stats_layout, null);
        rugbyStatsLayout.setId(View.generateViewId());
        etPassing = rugbyStatsLayout.findViewById(R.id.et_passing);
        etReceiving = rugbyStatsLayout.findViewById(R.id.et_receiving);
        etRushing = rugbyStatsLayout.findViewById(R.id.et_rushing);
        etFlagPulling = rugbyStatsLayout.findViewById(R.id.et_flag_pulling);
        etInterception = rugbyStatsLayout.findViewById(R.id.et_interception);
        RelativeLayout.LayoutParams RelativeParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeParams2.addRule(RelativeLayout.BELOW, line1.getId());
        mLayout1.addView(rugbyStatsLayout, RelativeParams2);

        // The star row is anchored below the football stat block. Each of the five stars is 40dp
        // square with 8dp padding, and renderStars sets every image and selection state.
        LinearLayout starRow = new LinearLayout(getContext());
        int padding = DensityUtil.dp2px(8);
        int w = DensityUtil.dp2px(40);
        starRow.setId(View.generateViewId());
        starRow.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.BELOW, sportStatsLayout.getId());
        mLayout1.addView(starRow, layoutParams1);
        //星
        mStar1 = new ImageView(getContext());
        mStar1.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams star1Params = new LinearLayout.LayoutParams(w, w);
        starRow.addView(mStar1, star1Params);
        mStar2 = new ImageView(getContext());
        mStar2.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams star2Params = new LinearLayout.LayoutParams(w, w);
        starRow.addView(mStar2, star2Params);
        mStar3 = new ImageView(getContext());
        mStar3.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams star3Params = new LinearLayout.LayoutParams(w, w);
        starRow.addView(mStar3, star3Params);
        mStar4 = new ImageView(getContext());
        mStar4.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams star4Params = new LinearLayout.LayoutParams(w, w);
        starRow.addView(mStar4, star4Params);
        mStar5 = new ImageView(getContext());
        mStar5.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams star5Params = new LinearLayout.LayoutParams(w, w);
        starRow.addView(mStar5, star5Params);
        //帮助文字
        mHelp = new TextView(getContext());
        mHelp.setId(View.generateViewId());
        mHelp.setTextColor(0xfff16b35);
        mHelp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams8.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams8.addRule(RelativeLayout.BELOW, starRow.getId());
        mLayout1.addView(mHelp, layoutParams8);

        // A flowing layout with 4dp spacing that holds the tag chips built by renderList. It sits
        // 10dp below the help text, with 17dp side margins.
        mTags = new PredicateLayout(getContext());
        mTags.setSpacing(DensityUtil.dp2px(4), DensityUtil.dp2px(4));
        mTags.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams7.leftMargin = layoutParams7.rightMargin = DensityUtil.dp2px(17);
        layoutParams7.addRule(RelativeLayout.BELOW, mHelp.getId());
        layoutParams7.topMargin = DensityUtil.dp2px(10);
        mLayout1.addView(mTags, layoutParams7);

        View evaluationLayout = LayoutInflater.from(getContext()).inflate(R.layout.evaluation_layout, null);
        evaluationLayout.setId(View.generateViewId());
        etEvaluation = evaluationLayout.findViewById(R.id.et_evaluation);
        // The counter view is captured by the text watcher below and updated on every change.
        TextView tvWordCount = evaluationLayout.findViewById(R.id.tv_word_count);
        // A tap makes the field focusable again and opens the keyboard for it.
        etEvaluation.setOnClickListener(v -> {
            etEvaluation.setFocusableInTouchMode(true);
            etEvaluation.setFocusable(true);
            etEvaluation.requestFocus();
            if (imm != null) {
                imm.showSoftInput(etEvaluation, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // 设置输入框焦点监听器
        etEvaluation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isKeyboardOpen = hasFocus;
                if (!hasFocus) {
                    // Focusability is removed on blur so the field cannot regain focus, and reopen
                    // the keyboard, from a later layout. Only a tap on the field, through its click
                    // listener, makes it focusable again.
                    etEvaluation.setFocusable(false);
                    etEvaluation.setFocusableInTouchMode(false);
                    restoreScrollPosition();
                }
            }
        });
        // Shows the current length over a fixed 100. For example, typing 12 characters displays
        // "12/100". The watcher only displays the count and does not limit the input.
        etEvaluation.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                int l = text.length();
                tvWordCount.setText(l + "/100");
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        RelativeLayout.LayoutParams layoutParamsEt = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsEt.leftMargin = layoutParamsEt.rightMargin = DensityUtil.dp2px(17);
        // The review block sits 10dp below the tags, making it the last element in mLayout1.
        layoutParamsEt.addRule(RelativeLayout.BELOW, mTags.getId());
        layoutParamsEt.topMargin = DensityUtil.dp2px(10);
        mLayout1.addView(evaluationLayout, layoutParamsEt);

        //未出勤时
        mLayout2 = new LinearLayout(getContext());
        mLayout2.setOrientation(LinearLayout.VERTICAL);
        mLayout2.setPadding(DensityUtil.dp2px(20), 0, DensityUtil.dp2px(20), 0);
        container.addView(mLayout2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout nameRow2 = new LinearLayout(getContext());
        nameRow2.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams14 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams14.topMargin = DensityUtil.dp2px(24);
        mLayout2.addView(nameRow2, layoutParams14);
        mAvatar2 = new ImageView(getContext());
        mAvatar2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DensityUtil.dp2px(35), DensityUtil.dp2px(35));
        nameRow2.addView(mAvatar2, params2);
        mNickName2 = new TextView(getContext());
        mNickName2.setText("这是名");
        mNickName2.setTextColor(0xff3d3d3d);
        mNickName2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.LayoutParams layoutParams12 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams12.leftMargin = DensityUtil.dp2px(9);
        nameRow2.addView(mNickName2, layoutParams12);
        mNumber2 = new TextView(getContext());
        mNumber2.setText("9");
        mNumber2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mNumber2.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2),
                0xfff0f0f0, 2, 0xffa4a4a4));
        mNumber2.setGravity(Gravity.CENTER);
        mNumber2.setPadding(DensityUtil.dp2px(3), 0, DensityUtil.dp2px(3), 0);
        LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(16));
        layoutParams11.leftMargin = DensityUtil.dp2px(10);
        nameRow2.addView(mNumber2, layoutParams11);
        mStatus2 = new TextView(getContext());
        mStatus2.setText("报名, 临时请假");
        mStatus2.setTextColor(0xff609ce5);
        mStatus2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mStatus2.getPaint().setFakeBoldText(true);
        mStatus2.setGravity(Gravity.RIGHT);
        // Weight 1 with right gravity makes the status take the rest of the row and end at the
        // right edge.
        nameRow2.addView(mStatus2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout participateRow = new LinearLayout(getContext());
        participateRow.setId(View.generateViewId());
        participateRow.setGravity(Gravity.CENTER_VERTICAL);
        // A very large corner radius rounds the ends of this 31dp row into a pill shape.
        participateRow.setBackground(DrawableFactory.createRoundedSolidDrawable(1000,
                0xfffafafa, 0, 0));
        participateRow.setPadding(DensityUtil.dp2px(10), 0, 0, 0);
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(31), 1);
        layoutParams9.bottomMargin = DensityUtil.dp2px(21);
        layoutParams9.topMargin = DensityUtil.dp2px(29);
        mLayout2.addView(participateRow, layoutParams9);
        TextView participateHint = new TextView(getContext());
        participateHint.setText("调整为「出勤」状态，可参与评分");
        participateHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        participateHint.setTextColor(0xff89929e);
        participateRow.addView(participateHint, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView absentLabel2 = new TextView(getContext());
        absentLabel2.setText("未到场");
        absentLabel2.setTextColor(0xff898989);
        absentLabel2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        absentLabel2.getPaint().setFakeBoldText(true);
        participateRow.addView(absentLabel2,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Second attendance switch, styled like the first but with 4dp vertical padding to fit the
        // shorter pill row. Checking it moves the player back to mLayout1.
        mIsParticipate2 = new SwitchButton(getContext());
        mIsParticipate2.setPadding(DensityUtil.dp2px(5), DensityUtil.dp2px(4), DensityUtil.dp2px(5), DensityUtil.dp2px(4));
        Configuration config2 = Configuration.getDefault(this.getContext().getResources().getDisplayMetrics().density);
        config2.setAccentColor(0xff6d9adf);
        config2.setThumbSize(16, 16);
        mIsParticipate2.setTintColor(config2.getAccentColor()); mIsParticipate2.setThumbSize(config2.getThumbWidth(), config2.getThumbHeight());
        participateRow.addView(mIsParticipate2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView presentLabel2 = new TextView(getContext());
        presentLabel2.setText("出勤");
        presentLabel2.setTextColor(0xff898989);
        presentLabel2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        presentLabel2.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams layoutParams13 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams13.rightMargin = DensityUtil.dp2px(10);
        participateRow.addView(presentLabel2, layoutParams13);

        // The submit button is added last to the vertical container, so it sits below whichever
        // panel is visible. It is shared by both panels.
        mSubmit = new TextView(getContext());
        mSubmit.setId(View.generateViewId());
        mSubmit.setText("提交");
        mSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mSubmit.setTextColor(0xffffffff);
        mSubmit.setGravity(Gravity.CENTER);
        mSubmit.setBackground(DrawableFactory.createSolidDrawable(0xffcc3232, DensityUtil.dp2px(4)));
        RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(46));
        layoutParams10.leftMargin = layoutParams10.rightMargin = DensityUtil.dp2px(15);
        layoutParams10.bottomMargin = DensityUtil.dp2px(30);
        layoutParams10.addRule(RelativeLayout.BELOW, participateRow.getId());
        container.addView(mSubmit, layoutParams10);
    }

    /**
     * Tag chips register this dialog as their click listener inside renderList, because they are
     * recreated every time the tags are rendered. The keyboard listener is attached here as well.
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

    private Map<String, String> inputValues = new HashMap<>();
    /**
     * The scroll offset that restoreScrollPosition returns to. It is only ever assigned 0 in this
     * class, so restoring always returns the content to the top.
     */
    private int initialScrollY = 0; // 恢复时使用的滚动位置
    private boolean isKeyboardOpen = false; // 标记键盘是否打开
    private InputMethodManager imm;

    /**
     * isShowEvent compares this value against a fixed sport name. It must be set before the stats
     * response arrives to affect the football block.
     */
    public final void setSportType(String sportType) {
        mSportType = sportType;
    }

    /**
     * The team id goes into the stats request and the submit body. relationTeam controls the
     * attendance switches in onCheckedChanged.
     */
    public final void setTeamId(String teamId, int relationTeam) {
        mTeamId = teamId;
        mRelationTeam = relationTeam;
    }

    /**
     * 渲染数据
     *
     * @param gameUserListModel
     */
    public final void renderData(BMGameUserState gameUserListModel) {
        // The review field is made non-focusable before anything else. This way the window's
        // always-visible keyboard mode cannot open the keyboard for it until the user taps it.
        etEvaluation.setFocusable(false);
        etEvaluation.setFocusableInTouchMode(false);
        restoreScrollPosition(); // 恢复滚动位置
        mData = gameUserListModel;
        mNickName.setText(mData.name);
        mNickName2.setText(mData.name);
        // The same sized avatar URL is loaded into both panels. The trailing 1000 is passed
        // through to ImageLoader2 unchanged.
        ImageLoader2.loadImage(getContext(), ServerConfig.getSizedImageUrlMode1(gameUserListModel.avatar, 4), mAvatar, 1000);
        ImageLoader2.loadImage(getContext(), ServerConfig.getSizedImageUrlMode1(gameUserListModel.avatar, 4), mAvatar2, 1000);
        // An empty number hides the badge in both panels. A non-empty number shows it in both.
        if (StringUtils.isEmpty(mData.number)) {
            mNumber.setVisibility(View.GONE);
            mNumber2.setVisibility(View.GONE);
        } else {
            mNumber.setText(mData.number);
            mNumber.setVisibility(View.VISIBLE);
            mNumber2.setText(mData.number);
            mNumber2.setVisibility(View.VISIBLE);
        }
        // The NoEvent setter changes the switches without calling onCheckedChanged, so loading
        // data is never checked against the edit permission.
        mIsParticipate.setCheckedImmediatelyNoEvent(mData.isParticipate > 0);
        mIsParticipate2.setCheckedImmediatelyNoEvent(mData.isParticipate > 0);
        // The server score is halved to a star level. For example, 8 gives 4 and 1 gives 0, in
        // which case no star is lit and no tag matches until a star is tapped.
        raringCore = gameUserListModel.myRatingScore / 2;
        renderStars(raringCore);
        renderList(raringCore);
        // The label depends on whether isParticipate equals 1 and on gameUserStatus 0, 1 or 2. Any
        // other status value falls to the final branch of each group.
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
                mStatus.setText("未响应");
                mStatus2.setText("未响应");
            }
        }
        // The fields are cleared first, then only counts above zero are written into them.
        for (EditText et : new EditText[]{etGoal, etAssist, etSteal, etSave, etOwnGoal,
                etPassing, etReceiving, etRushing, etFlagPulling, etInterception}) {
            et.setText("");
        }
        // When eventStats is null, every stat field stays empty from the clearing loop above.
        BMGameUserState.BMEventStats eventStats = mData.eventStats;
        if (eventStats != null) {
            int goalCount = eventStats.goalCount;
            if (goalCount > 0) {
                etGoal.setText(String.valueOf(goalCount));
            }
            int assistCount = mData.eventStats.assistCount;
            if (assistCount > 0) {
                etAssist.setText(String.valueOf(assistCount));
            }
            // The block count is shown in the steal field, and getStats sends it back under the
            // key "block".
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
            int passingTDCount = mData.eventStats.passingTDCount;
            if (passingTDCount > 0) {
                etPassing.setText(String.valueOf(passingTDCount));
            }
            int receivingTDCount = mData.eventStats.receivingTDCount;
            if (receivingTDCount > 0) {
                etReceiving.setText(String.valueOf(receivingTDCount));
            }
            int rushingTDCount = mData.eventStats.rushingTDCount;
            if (rushingTDCount > 0) {
                etRushing.setText(String.valueOf(rushingTDCount));
            }
            int interceptionCount = mData.eventStats.interceptionCount;
            if (interceptionCount > 0) {
                etInterception.setText(String.valueOf(interceptionCount));
            }
            int flagPullingCount = mData.eventStats.flagPullingCount;
            if (flagPullingCount > 0) {
                etFlagPulling.setText(String.valueOf(flagPullingCount));
            }
        }
        // The player's saved tags, review and football block visibility arrive through this
        // request and are applied in its callback.
        getBMGameTags(mData.userId);
        // The panel shown follows the loaded attendance value. After that, only the switches in
        // onCheckedChanged change it.
        if (mData.isParticipate > 0) {
            mLayout1.setVisibility(View.VISIBLE);
            mLayout2.setVisibility(View.GONE);
        } else {
            mLayout1.setVisibility(View.GONE);
            mLayout2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the rating tags for the game. The response stores the list and rebuilds the chips
     * for the current star level, so tags that arrive after renderData still show.
     */
    private void getData() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMGameUserRatingTagList.json?");
        sb.append("gameId=").append(mGameId);
        RequestManager.getInstance().get(sb.toString(), GetBMGameUserRatingTagListModel.class, new Response.Listener<GetBMGameUserRatingTagListModel>() {
            @Override
            public void onResponse(GetBMGameUserRatingTagListModel response) {
                // A null list becomes an empty list, which keeps renderList from returning early
                // after the response has been received.
                mList = response.list != null ? response.list : Collections.emptyList();
                renderList(raringCore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure mList stays null, so no tag chips are ever drawn for this dialog
                // instance.
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /*
     * 获取评分标签
     * */
    private void getBMGameTags(String userId) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMGameUserStats.json?");
        sb.append("&gameId=").append(mGameId);
        sb.append("&teamId=").append(mTeamId);
        sb.append("&userId=").append(userId);
        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().get(sb.toString(), GetBMGameUserStatsModel.class, new Response.Listener<GetBMGameUserStatsModel>() {
            @Override
            public void onResponse(GetBMGameUserStatsModel response) {
                mData2 = response;
                // The response's eventStats and rating score are overwritten with the values
                // already loaded from mData.
                response.info.eventStats = mData.eventStats;
                response.info.myRatingScore = mData.myRatingScore;
                // Every chip is deselected first, so saved tags from a previous player do not
                // carry over into this one.
                int childCount2 = mTags.getChildCount();
                for (int index = 0; index < childCount2; index++) {
                    View tagView = mTags.getChildAt(index);
                    tagView.setSelected(false);
                }
                // Saved tags arrive as comma-separated values. Each non-empty value selects the
                // first chip whose displayed text equals it. For example, "A,,B" skips the empty
                // middle entry and selects the chips labelled A and B if they are present.
                if (!StringUtils.isEmpty(response.info.tags)) {
                    String[] ids = response.info.tags.split(",");
                    for (String id : ids) {
                        if (!StringUtils.isEmpty(id)) {
                            int childCount = mTags.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                TextView tagView = (TextView) mTags.getChildAt(i);
                                if (id.equals(tagView.getText())) {
                                    tagView.setSelected(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                // The football stat block is shown only when isShowEvent allows it. Submit later
                // uses this visibility to decide whether to send stats.
                if (isShowEvent()) {
                    sportStatsLayout.setVisibility(View.VISIBLE);
                } else {
                    sportStatsLayout.setVisibility(View.GONE);
                }
                // The review is replaced in every case, and an empty saved review clears text left
                // over from an earlier player.
                if (!StringUtils.isEmpty(response.info.review)) {
                    etEvaluation.setText(response.info.review);
                } else {
                    etEvaluation.setText("");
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
     * Returns true only when the sport type equals the football name and the relation is 81, 82 or
     * at least 90, or when the stats mark the player as the current user. For example, relation 85
     * with isMe 0 returns false. The method reads mData2, so it runs only after the stats response
     * has arrived.
     */
    private boolean isShowEvent() {
        if ("足球".equals(mSportType)) {
            if (mData2.teamUserRelation == 81 ||
                    mData2.teamUserRelation == 82 ||
                    mData2.teamUserRelation >= 90 || mData2.isMe > 0) {
                return true;
            }
        }
        return false;
    }

    /*
     * 渲染评分标签
     * */
    private void renderList(int raringCore) {
        if (mList == null) {
            return;
        }
        mTags.removeAllViews();
        for (BMGuTag tag : mList) {
            if (tag.rating == raringCore) {
                TextView textView = new TextView(getContext());
                // The BMGuTag is stored on the chip, and getTags reads its id back from here when
                // building the submit body.
                textView.setTag(tag);
                textView.setText(tag.name);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // Selector text colour, grey normally and red when selected. The selection itself
                // is toggled by onClick's chip branch.
                ColorStateList textColor = ColorUtil.createSelectorColor(0xff8d8d8d, 0xffd33535);
                textView.setTextColor(textColor);
                int bgNormalColor = 0;
                int strokeNormalColor = 0xffafafaf;
                int strokeWidth = 1;
                int radius = 0;
                Drawable d1 = DrawableFactory.createRoundedSolidDrawable(radius, bgNormalColor,
                        strokeWidth, strokeNormalColor);

                int bgSelectedColor = 0xfff0d8d8;
                int strokeSelectedColor = 0xffd33535;
                Drawable d2 = DrawableFactory.createRoundedSolidDrawable(radius, bgSelectedColor,
                        strokeWidth, strokeSelectedColor);
                int bgDisabledColor = 0xfff0d8d8;
                int strokeDisabledColor = 0xffd33535;
                Drawable d3 = DrawableFactory.createRoundedSolidDrawable(radius, bgDisabledColor,
                        strokeWidth, strokeDisabledColor);
                // The three square drawables form the chip's state list. The first has a grey
                // stroke and no fill, and the other two share the red stroke and pink fill.
                Drawable d = DrawableFactory.createStateListDrawable(d1, d2, d3, null);
                textView.setBackground(d);
                textView.setOnClickListener(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setPadding(DensityUtil.dp2px(9), DensityUtil.dp2px(4), DensityUtil.dp2px(9), DensityUtil.dp2px(4));
                mTags.addView(textView, layoutParams);
            }
        }
    }

    /**
     * Draws the stars for a level from 0 to 5 and rebuilds the tags for that level. Only the
     * highest lit star is marked selected, which is how getScore later reads the rating back. For
     * example, level 2 lights stars one and two, selects star two and sets the low-form label.
     */
    private void renderStars(int levels) {
        renderList(levels);
        mStar1.setSelected(false);
        mStar2.setSelected(false);
        mStar3.setSelected(false);
        mStar4.setSelected(false);
        mStar5.setSelected(false);
        // Level 5 uses one image for all five stars, and level 4 uses another for the first four
        // while leaving the fifth unlit.
        if (levels == 5) {
            mStar5.setImageResource(R.drawable.bm_gu_start_4);
            mStar5.setSelected(true);
            mStar4.setImageResource(R.drawable.bm_gu_start_4);
            mStar3.setImageResource(R.drawable.bm_gu_start_4);
            mStar2.setImageResource(R.drawable.bm_gu_start_4);
            mStar1.setImageResource(R.drawable.bm_gu_start_4);
            mHelp.setText("完美表现");
            mHelp.setTextColor(0xfff04b08);
        } else if (levels == 4) {
            mStar5.setImageResource(R.drawable.bm_gu_start_1);
            mStar4.setImageResource(R.drawable.bm_gu_start_3);
            mStar4.setSelected(true);
            mStar3.setImageResource(R.drawable.bm_gu_start_3);
            mStar2.setImageResource(R.drawable.bm_gu_start_3);
            mStar1.setImageResource(R.drawable.bm_gu_start_3);
            mHelp.setText("表现优秀");
            mHelp.setTextColor(0xfff16b35);
        } else {
            mStar5.setImageResource(R.drawable.bm_gu_start_1);
            mStar4.setImageResource(R.drawable.bm_gu_start_1);
            mStar3.setImageResource(levels > 2 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
            mStar3.setSelected(levels == 3);
            mStar2.setImageResource(levels > 1 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
            mStar2.setSelected(levels == 2);
            mStar1.setImageResource(levels > 0 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
            mStar1.setSelected(levels == 1);
            mHelp.setTextColor(0xffd54f3f);
            // Removes the icon that level 1 adds, so it does not stay when switching to level 2 or
            // 3.
            mHelp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (levels == 3) {
                mHelp.setText("中规中矩");
            } else if (levels == 2) {
                mHelp.setText("状态低迷");
            } else if (levels == 1) {
                mHelp.setTextColor(0xff722ed1);
                mHelp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_small_monster, 0, 0, 0);
                mHelp.setCompoundDrawablePadding(DensityUtil.dp2px(4));
                mHelp.setText("如同梦游");
            }
        }
    }

    /**
     * Collects the ten counters into a map, skipping any field for which getIntValue returns -1.
     * The map is serialised to JSON. For example, goal "2" with every other field empty produces a
     * map holding only goal=2.
     */
    private String getStats() {
        Map<String, Integer> jsonMap = new HashMap<>();
        int goal = getIntValue(etGoal);
        int assist = getIntValue(etAssist);
        int block = getIntValue(etSteal);
        int save = getIntValue(etSave);
        int ownGoal = getIntValue(etOwnGoal);

        int passingTD = getIntValue(etPassing);
        int receivingTD = getIntValue(etReceiving);
        int rushingTD = getIntValue(etRushing);
        int flagPulling = getIntValue(etFlagPulling);
        int interception = getIntValue(etInterception);

        if (goal != -1) {
            jsonMap.put("goal", goal);
        }
        if (assist != -1) {
            jsonMap.put("assist", assist);
        }
        if (block != -1) {
            jsonMap.put("block", block);
        }
        if (save != -1) {
            jsonMap.put("save", save);
        }
        if (ownGoal != -1) {
            jsonMap.put("ownGoal", ownGoal);
        }
        if (passingTD != -1) {
            jsonMap.put("passingTD", passingTD);
        }
        if (receivingTD != -1) {
            jsonMap.put("receivingTD", receivingTD);
        }
        if (rushingTD != -1) {
            jsonMap.put("rushingTD", rushingTD);
        }
        if (flagPulling != -1) {
            jsonMap.put("flagPulling", flagPulling);
        }
        if (interception != -1) {
            jsonMap.put("interception", interception);
        }
        return JsonUtil.toJson(jsonMap);
    }

    /**
     * Maps the highest selected star to a score on a ten-point scale, the reverse of renderData's
     * halving. For example, star 3 gives "6". "0" means no star is selected, and onClick rejects
     * that when the player is participating.
     */
    private String getScore() {
        String score = "0";
        if (mStar5.isSelected()) {
            score = "10";
        } else if (mStar4.isSelected()) {
            score = "8";
        } else if (mStar3.isSelected()) {
            score = "6";
        } else if (mStar2.isSelected()) {
            score = "4";
        } else if (mStar1.isSelected()) {
            score = "2";
        }
        return score;
    }

    /**
     * Joins the ids of the selected chips with commas and drops the trailing comma. For example,
     * ids 3 and 7 give "3,7". No selection gives an empty string.
     */
    private String getTags() {
        StringBuilder sb = new StringBuilder();
        int childCount = mTags.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView textView = (TextView) mTags.getChildAt(i);
            if (textView.isSelected()) {
                sb.append(((BMGuTag) textView.getTag()).id).append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    //获取值
    private int getIntValue(EditText editText) {
        String str = editText.getText().toString().trim();
        if (!str.isEmpty() && !"录入".equals(str)) {
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Handles user changes on either switch. Only relations above 80 may change attendance. For
     * example, 81 is allowed, while 80 has the switch reverted and gets a toast. Turning the first
     * switch off moves the player to mLayout2, and turning the second switch on moves them back to
     * mLayout1.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == mIsParticipate) {
            //队长、领队、副队才可以编辑
            if (mRelationTeam > 80) {
                if (!isChecked) {
                    mLayout1.setVisibility(View.GONE);
                    // The other switch is mirrored without firing an event, so this handler does
                    // not run again for it.
                    mIsParticipate2.setCheckedImmediatelyNoEvent(false);
                    mLayout2.setVisibility(View.VISIBLE);
                }
            } else {
                // The revert uses the NoEvent setter. A normal setter would call this handler
                // again and repeat the toast.
                mIsParticipate.setCheckedImmediatelyNoEvent(!isChecked);
                ToastUtil.show("队长,领队,副队才能编辑出勤");
            }
        } else if (buttonView == mIsParticipate2) {
            //队长、领队、副队才可以编辑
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
     * All clicks share this handler: submit, the five stars and the tag chips. Nothing responds
     * until both the player state and the stats response are present.
     */
    @Override
    public void onClick(View view) {
        if (mData == null || mData2 == null) {
            return;
        }
        if (view == mSubmit) {
            AnalyticsTracker.onEvent("Page-event-Click", "Review_add&edit_done");
            String score2 = getScore();
            // A participating player must have a star rating before submit. A player who is not
            // participating can be submitted with no rating.
            if (mIsParticipate.isChecked() && "0".equals(score2)) {
                ToastUtil.show("请评分");
                return;
            }
            // When the football block is hidden, the post carries no stats field. Otherwise the
            // else branch adds the counters from getStats.
            if (sportStatsLayout.getVisibility() == View.GONE) {
                Map<String, String> jsonMap = new HashMap<>();
                jsonMap.put("passport", AccountManager.getInstance().getSessionValue().getId());
                jsonMap.put("gameId", mGameId);
                jsonMap.put("teamId", mTeamId);
                jsonMap.put("userId", mData.userId);
                jsonMap.put("review", etEvaluation.getText().toString());
                // Attendance is sent as "1" or "0" from the first switch, which onCheckedChanged
                // keeps in step with the second.
                jsonMap.put("isParticipate", mIsParticipate.isChecked() ? "1" : "0");
                // The score and tags are sent only for a participating player. For a player who is
                // not participating, they are left out of the body.
                if (mIsParticipate.isChecked()) {
                    jsonMap.put("score", score2);
                    jsonMap.put("tags", getTags());
                }
                StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
                sb.append("UpdateBMGameUserStats.json");
                RequestManager.getInstance().post(sb.toString(), jsonMap, Object.class, new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        ToastUtil.show("提交成功");
                        // On success a local broadcast lets other screens reload scores, and the
                        // dialog closes.
                        LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(new Intent("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE"));
                        dismiss();

                        // When attendance differs from what renderData loaded, a confirmation
                        // dialog opens and is passed the new state as 1 or 0.
                        if ((mData.isParticipate > 0) != mIsParticipate.isChecked()) {
                            BMGuConfirmDialog dialog2 = new BMGuConfirmDialog(getContext());
                            dialog2.myShow(mIsParticipate.isChecked() ? 1 : 0);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(error.getMessage());
                    }
                });
            } else {
                // The stats branch posts the same body as above plus the stats JSON for a
                // participating player. It returns early when the stats string is empty.
                String stats = getStats();
                if (StringUtils.isEmpty(getStats())) {
                    return;
                }
                Map<String, String> jsonMap = new HashMap<>();
                jsonMap.put("passport", AccountManager.getInstance().getSessionValue().getId());
                jsonMap.put("gameId", mGameId);
                jsonMap.put("teamId", mTeamId);
                jsonMap.put("userId", mData.userId);
                jsonMap.put("review", etEvaluation.getText().toString());
                jsonMap.put("isParticipate", mIsParticipate.isChecked() ? "1" : "0");
                if (mIsParticipate.isChecked()) {
                    jsonMap.put("score", score2);
                    jsonMap.put("tags", getTags());
                    jsonMap.put("stats", stats);
                }
                StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
                sb.append("UpdateBMGameUserStats.json");
                RequestManager.getInstance().post(sb.toString(), jsonMap, Object.class, new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        ToastUtil.show("提交成功");
                        LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(new Intent("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE"));
                        dismiss();
                        if ((mData.isParticipate > 0) != mIsParticipate.isChecked()) {
                            BMGuConfirmDialog dialog2 = new BMGuConfirmDialog(getContext());
                            dialog2.myShow(mIsParticipate.isChecked() ? 1 : 0);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(error.getMessage());
                    }
                });
            }
        } else if (view == mStar1) {
            renderStars(1);
        } else if (view == mStar2) {
            renderStars(2);
        } else if (view == mStar3) {
            renderStars(3);
        } else if (view == mStar4) {
            renderStars(4);
        } else if (view == mStar5) {
            renderStars(5);
        } else if (view instanceof TextView) {
            int childCount = mTags.getChildCount();
            int i = 0;
            for (int j = 0; j < childCount; j++) {
                View child = mTags.getChildAt(j);
                if (child.isSelected()) {
                    if (child == view) {
                        child.setSelected(false);
                        return;
                    }
                    i++;
                    if (i >= 3) {
                        ToastUtil.show("最多可选 3 个评价");
                        return;
                    }
                }
            }
            // This line is only reached when the tapped chip was not selected, so it selects it.
            view.setSelected(!view.isSelected());
        }
    }

    // 设置键盘监听器
    private void setupKeyboardListener() {
        final View decorView = getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (etEvaluation == null) return;

                // 获取可见区域大小
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                // 计算键盘高度
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int keypadHeight = screenHeight - rect.bottom;

                // 键盘是否打开（通过高度变化判断）
                boolean isKeyboardShown = keypadHeight > screenHeight * 0.25;

                // isKeyboardOpen is set by the review field's focus listener. Only a keyboard that
                // closes while that field holds focus triggers the reset.
                if (isKeyboardOpen && !isKeyboardShown) {
                    // 键盘被关闭了
                    etEvaluation.clearFocus();
                    etEvaluation.setFocusable(false);
                    etEvaluation.setFocusableInTouchMode(false);
                    isKeyboardOpen = false;
                    restoreScrollPosition();
                }
            }
        });
    }

    // 恢复滚动位置
    private void restoreScrollPosition() {
        if (mMyContentView != null) {
            mMyContentView.scrollTo(0, initialScrollY);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            restoreScrollPosition();
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        if (mList != null) {
            initialScrollY = 0;
            if (mMyContentView != null) {
                mMyContentView.scrollTo(0, 0);
            }
        }
        super.show();
    }

    @Override
    public void dismiss() {
        restoreScrollPosition();
        super.dismiss();
    }

}
