/*
 * Builds and submits the form that creates a team game, and can prefill that form from an existing
 * game. The host sets the public fields first. onActivityCreated then finds the views, applies
 * defaults in setupView, wires the listeners and loads the team's uniform colors. With mCopyGameId
 * set, it also fetches that game and renderData writes it into the views. Each row click starts a
 * picker or input screen under its own request code, and onActivityResult writes the answer back
 * into a view or field. The view texts, the tag hint and a few fields hold the form state that
 * checkInput validates and createGame turns into the CreateBMGame.json request.
 */
package cn.solnoto.banma.activity.game.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMCreateGameResultModel;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.view.BMClothColorLinearLayout;
import cn.solnoto.banma.activity.game.view.BMGameFieldListItem;
import cn.solnoto.banma.activity.game.view.BMNumberPickersView;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.bmteamtag.util.BMTeamTagRouter;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.model.BMTeamTag;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import android.view.LayoutInflater;
import androidx.annotation.Nullable;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;
import cn.solnoto.bmbase.widget.HintDialog;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import util.PermissionManager;
import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.EventStats;
import app.common.StringUtils;
import broadcast.LocalBroadcastHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One fragment handles every row click in onClick and every switch change in onCheckedChanged,
 * telling them apart by view id.
 */
public class BMCreateGameFragment extends BMBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Sent as homeTeamId and used in every request URL; setupView fills it from the account team
     * only when it is still null at that point.
     */
    public String mTeamId;//球队的ID
    /**
     * Null on the plain create path. It is set only when a copied game's detail arrives, and
     * onSetAwayTeamName and the opponent picker branch on whether it is present.
     */
    private BMGameDetailModel mGameDetail;
    /**
     * Formats minutes divided by 60 with one decimal, so 45 minutes renders as "0.8".
     */
    private final DecimalFormat mFormat = new DecimalFormat("0.0");

    /**
     * Holds an opponent id only when onSetAwayTeamName accepted it as real; empty or "-1" ids
     * leave it null, and createGame then falls back to the badge.
     */
    private String mAwayTeamId;
    /**
     * Set from mCopyGameId only after setupView has run, so setupView always sees it empty on this
     * path and keeps create mode; it is cleared again once the copied detail is rendered.
     */
    private String mGameId;
    /**
     * Comes from the venue search result and is sent only when no venue id was chosen.
     */
    private String mBusinessId;
    private String mVenueCity;
    /**
     * Coordinate type from the venue search result, sent as a string only for free-form locations;
     * 0 until a result sets it.
     */
    private int mZbType = 0;
    /**
     * Kept as strings; createGame sends "0" for either coordinate while it is null.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * Sport name that picks the default game type in setupView and is passed to the cloth color
     * view.
     */
    public String mTeamType;//球队类型
    /**
     * Start time text shown in the date row on entry; the begin-date click later parses it with
     * the pattern "yyyy-MM-dd HH:mm".
     */
    public String mDateParam;
    /** Friendly game (true) or official game (false); an official one is sent with matchId "-1". */
    public boolean mIsFriendlyGame = true;
    /** A game whose details prefill the form; saving still creates a new game. */
    public String mCopyGameId;

    private ScrollView mScrollView;
    private TextView mBtnCreate;
    private TextView mGameType;
    private TextView mSportType;
    private BMTitleDescView mBeginDate; //比赛时间
    private BMTitleDescView mDuration; //比赛时长
    private RelativeLayout mTagLayout;
    private SwitchButton mTagBtn;
    /**
     * The text shows the tag names, while the hint stores the comma-separated tag ids that
     * createGame sends and the tag picker receives.
     */
    private TextView mTags;
    private EditText mLimitCount;
    private SwitchButton mLimitBtn;
    private BMClothColorLinearLayout mClothColor;
    /**
     * Filled by splitting the uniform string from GetBMTeamUniform.json on "|".
     */
    private String[] mColors; //球队的常用颜色
    private SwitchButton mColorBtn;
    private BMGameFieldListItem mLocation;
    private EditText mRemark;
    private BMTitleDescView mOtherType;
    private BMTitleDescView mCompetitorDescView; //对手名称
    private View mLimitCountLayout;
    private SwitchButton mPublicReg;
    private SwitchButton mPending;//是否需要候补
    private SwitchButton mEndBtn;
    private SwitchButton mBeginBtn;
    private TextView mEndRegDate;
    private TextView mBeginRegDate;
    private BMTitleDescView mCostDesc;
    /**
     * Empty means the location is free-form, and createGame then sends name, address, area,
     * coordinates and city instead of venueId.
     */
    private String mFieldId;
    /**
     * Badge returned by the opponent picker; sent only when there is no away team id.
     */
    private String mAwayTeamBadgeStr;
    private TextView mLimitTitle;
    private TextView mColorTitle;
    private TextView mRegEndTitle;
    /**
     * Recreated for every duration dialog; the confirm button reads the selection back from it.
     */
    private BMNumberPickerDialogView mNumberPicker;
    private LinearLayout mTypeLabel;
    private ImageView mTypeArrow;
    /**
     * Created once and reused by every type dialog, which is why the type dialog detaches it from
     * its old parent.
     */
    private BMNumberPickersView mNumberPickers;
    /**
     * Bound only when setupView shows the match name row; the 1014 result writes into it.
     */
    private BMTitleDescView mMatchNameDescView;
    private String mMatchId;
    private String mMatchName;
    private boolean mShowPKView;
    /**
     * Snapshot of the rendered start time, kept for comparison with later edits.
     */
    private String mExistBeginDate;
    private String mExistDuration;
    private String mExistLocation;
    private String mAwayClothesColor;
    private String mHomeClothesColor;

    /**
     * Needs the inflated view, so it can only run after onCreateView; each lookup is cached once
     * in its field.
     */
    private void findViews() {
        mBtnCreate = (TextView) getView().findViewById(R.id.btn_create);
        mGameType = (TextView) getView().findViewById(R.id.game_type);
        mSportType = (TextView) getView().findViewById(R.id.sport_type);
        mBeginDate = (BMTitleDescView) getView().findViewById(R.id.begin_date);
        mDuration = (BMTitleDescView) getView().findViewById(R.id.duration);
        mTagBtn = (SwitchButton) getView().findViewById(R.id.tag_btn);
        mTags = (TextView) getView().findViewById(R.id.tag_text);
        mTagLayout = (RelativeLayout) getView().findViewById(R.id.tag_layout);
        mLocation = (BMGameFieldListItem) getView().findViewById(R.id.location);
        mRemark = (EditText) getView().findViewById(R.id.remark);
        mLimitCount = (EditText) getView().findViewById(R.id.limit_count);
        mLimitBtn = (SwitchButton) getView().findViewById(R.id.limit_btn);
        mClothColor = (BMClothColorLinearLayout) getView().findViewById(R.id.ll_cloth_color);
        mColorBtn = (SwitchButton) getView().findViewById(R.id.color_btn);
        mOtherType = (BMTitleDescView) getView().findViewById(R.id.other_type);
        mCompetitorDescView = (BMTitleDescView) getView().findViewById(R.id.competitor_desc_view);
        mLimitCountLayout = getView().findViewById(R.id.limit_count_layout);
        mPublicReg = (SwitchButton) getView().findViewById(R.id.public_reg);
        mPending = (SwitchButton) getView().findViewById(R.id.public_allowpending);
        mEndBtn = (SwitchButton) getView().findViewById(R.id.end_btn);
        mBeginBtn = (SwitchButton) getView().findViewById(R.id.begin_btn);
        mEndRegDate = (TextView) getView().findViewById(R.id.end_date);
        mBeginRegDate = (TextView) getView().findViewById(R.id.reg_begin_date);
        mCostDesc = (BMTitleDescView) getView().findViewById(R.id.cost_desc);
        mLimitTitle = (TextView) getView().findViewById(R.id.div_1);
        mColorTitle = (TextView) getView().findViewById(R.id.div_2);
        mRegEndTitle = (TextView) getView().findViewById(R.id.div_3);
        mTypeArrow = (ImageView) getView().findViewById(R.id.div_6);
        mTypeLabel = (LinearLayout) getView().findViewById(R.id.type_label);
        mScrollView = (ScrollView) getView().findViewById(R.id.scrollView);
    }

    /**
     * Must run after findViews, because every registered view comes from it.
     */
    private void initListener() {
        mBtnCreate.setOnClickListener(this);
        mBeginDate.setOnClickListener(this);
        mDuration.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mOtherType.setOnClickListener(this);
        mEndRegDate.setOnClickListener(this);
        mBeginRegDate.setOnClickListener(this);
        mCostDesc.setOnClickListener(this);
        mCompetitorDescView.setOnClickListener(this);
        mTypeLabel.setOnClickListener(this);

        mLimitBtn.setOnCheckedChangeListener(this);
        mColorBtn.setOnCheckedChangeListener(this);
        mEndBtn.setOnCheckedChangeListener(this);
        mBeginBtn.setOnCheckedChangeListener(this);
        mTagBtn.setOnCheckedChangeListener(this);
        mTagLayout.setOnClickListener(this);
        // Touching the scroll area pulls focus away from the edit fields; returning false keeps
        // normal scrolling.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    /**
     * The settings under these titles apply to this team only, so once an opponent is set each
     * title gains the "本队" prefix.
     */
    private void onSetTeamInfoTitle(boolean awayTeamIsNoEmpty) {

        String colorStr = awayTeamIsNoEmpty ? "本队队服颜色" : "队服颜色";
        String limitStr = awayTeamIsNoEmpty ? "本队人数上限" : "人数上限";
        String regStr = awayTeamIsNoEmpty ? "本队报名截止时间" : "报名截止时间";

        mColorTitle.setText(colorStr);
        mLimitTitle.setText(limitStr);
        mRegEndTitle.setText(regStr);
    }

    /**
     * Precondition: mGameDetail holds a game. The start date is written before any switch is
     * checked, because checking the registration switches fires onCheckedChanged, and that
     * listener turns them back off when the start date is empty.
     */
    private void renderData() {
        BMGameInfoModel game = mGameDetail.getGame();

        // Converts the server's ISO time into the "yyyy-MM-dd HH:mm" text that the pickers and
        // createGame parse back.
        String beginDate = DateUtils2.formatIsoTime(game.getBeginDate(), "yyyy-MM-dd HH:mm");
        mBeginDate.setView("时间", beginDate);
        mExistBeginDate = beginDate;
        // Cleared here and filled again below by onSetAwayTeamName, which now takes its detail
        // branch because mGameDetail is set.
        mCompetitorDescView.setView("对手", "");
        // The opponent is locked when entering from a match, or for an accepted PK game (away id >
        // 0, isPK 1, PKStatus 1). The away id is parsed as an int, so non-numeric text throws.
        if (StringUtils.isEmpty(mMatchId)) {
            if (!(Integer.valueOf(game.getAwayTeamId()) > 0 && game.getIsPK() == 1 && game.getPKStatus() == 1)) {
                mCompetitorDescView.setEnabled(true);
            } else {
                mCompetitorDescView.showListArrow(View.GONE);
                mCompetitorDescView.setEnabled(false);
            }
        } else {
            mCompetitorDescView.showListArrow(View.GONE);
            mCompetitorDescView.setEnabled(false);
        }
        // publicReg 1 checks the switch; any other value leaves it unchecked.
        mPublicReg.setChecked(mGameDetail.getGame().getPublicReg() == 1);
        // The pending switch is inverted against the server flag: 0 means checked, and the save
        // code writes it back the same way.
        mPending.setChecked(mGameDetail.getGame().getPending() == 0);
        float duration = game.getDuration();
        // Server duration is in minutes; shown as hours with one decimal, e.g. 90 shows as
        // "1.5 小时". Zero leaves the field empty, which checkInput then reports as unset.
        mDuration.setView("时长", duration == 0 ? "" : (mFormat.format(duration / 60.0f) + " 小时"));
        List<BMTeamTag> tags = game.tags;
        if (tags == null || tags.isEmpty()) {
            // The no-event setter does not call onCheckedChanged, so the tag layout visibility is
            // set by hand on the next line.
            mTagBtn.setCheckedImmediatelyNoEvent(false);
            mTagLayout.setVisibility(View.GONE);
        } else {
            mTagBtn.setCheckedImmediatelyNoEvent(true);
            mTagLayout.setVisibility(View.VISIBLE);
            // The names are displayed and the ids go into the hint, the same split that the 1016
            // result uses.
            mTags.setText(BMTeamTag.getTagNames(game.tags));
            mTags.setHint(BMTeamTag.getTagIds(game.tags));
        }
        // Snapshots of date, duration and location taken after rendering; the finish button
        // compares against them to decide whether a PK game needs the confirm dialog.
        mExistDuration = mDuration.getDesc();
        // The sport and game type are copied as stored, without the per-sport defaults from
        // setupView.
        mSportType.setText(game.getSportType());
        mClothColor.setSportType(mTeamType);
        mGameType.setText(game.getGameType());
        onSetAwayTeamName(game.getAwayTeamName(), game.getAwayTeamId());
        mRemark.setText(game.getRemark());
        mRemark.setGravity(Gravity.START);
        // setView gives the row its title; the description is set again only for a non-empty cost.
        mCostDesc.setView("费用", game.getCostDesc());
        if (!StringUtils.isEmpty(game.getCostDesc())) {
            mCostDesc.setDesc(game.getCostDesc());
        }
        String clothColor;
        // The color shown is this team's side: away color unless this team is home.
        if (!game.getHomeTeamId().equals(mTeamId)) {
            clothColor = game.getAwayClothesColor();
        } else {
            clothColor = game.getHomeClothesColor();
        }

        // A positive limit checks the switch, which shows the count layout through the listener.
        // Zero or less only clears the text and leaves the switch as it was.
        if (game.getLimitAttendCount() > 0) {
            mLimitBtn.setChecked(true);
            mLimitCount.setText(String.valueOf(game.getLimitAttendCount()));
        } else {
            mLimitCount.setText("");
        }
        String endDateStr = game.getRegEndDate();
        if (!StringUtils.isEmpty(endDateStr)) {
            mEndRegDate.setText(DateUtils2.formatIsoTime(endDateStr, "yyyy-MM-dd HH:mm"));
            // mIsInitialShow makes the next checked-change on end_btn or begin_btn skip opening
            // the time picker, so loading an existing date does not pop a picker. Both branches
            // set the same flag; the first listener that fires clears it.
            mIsInitialShow = true;
            // Order matters: the flag is raised before setChecked, so the listener opens the row
            // without opening a picker.
            mEndBtn.setChecked(true);
        }
        endDateStr = game.getRegBeginDate();
        if (!StringUtils.isEmpty(endDateStr)) {
            mBeginRegDate.setText(DateUtils2.formatIsoTime(endDateStr, "yyyy-MM-dd HH:mm"));
            // When both dates exist the flag is raised and consumed twice in turn: the end switch
            // consumes the first raise, then this second raise is consumed by the begin switch.
            mIsInitialShow = true;
            mBeginBtn.setChecked(true);
        }

        // "0" counts as no color, the same value createGame sends when the color switch is off.
        if (!StringUtils.isEmpty(clothColor) && !"0".equals(clothColor)) {
            mColorBtn.setChecked(true);
        }

        String venueId = game.getVenueId();
        // A venue id means a known venue; otherwise the stored coordinates are kept so they are
        // resent unchanged.
        if (!(venueId == null || venueId.length() <= 0)) {
            // A known venue keeps its id and ignores the stored coordinates, so createGame sends
            // only venueId for it.
            mFieldId = game.getVenueId() + "";
            mLocation.setView("地址", game.getVenueName(), game.getLocation());
        } else {
            mFieldId = "";
            mLocation.setView("地址", game.getVenueName(), game.getLocation());
            // The coordinates are turned into strings by concatenation, so whatever type the model
            // returns is sent in its string form.
            mLatitude = game.getLatitude() + "";
            mLongitude = game.getLongitude() + "";
        }
        // Taken after setView, so it compares venue names and not addresses.
        mExistLocation = mLocation.getDesc();
        //赛事进来时，比赛时长、时间、地点不可改
        if (!StringUtils.isEmpty(mMatchId)) {
            mBeginDate.setEnabled(false);
            mBeginDate.showListArrow(View.GONE);

            mDuration.setEnabled(false);
            mDuration.showListArrow(View.GONE);

            mLocation.setEnabled(false);
            mLocation.showListArrow(View.GONE);
        }
    }

    private void setupView() {
        // FOCUS_BEFORE_DESCENDANTS together with a focusable scroll view lets the container take
        // the first focus, so no EditText grabs it on entry.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.smoothScrollTo(0, 0);

        // The match name row is used only when a name comes without a match id; updateGame sends
        // it and requires it to be non-empty.
        if (!StringUtils.isEmpty(mMatchName) && StringUtils.isEmpty(mMatchId)) {
            // Looked up only in this case; elsewhere mMatchNameDescView stays null and its row
            // stays hidden.
            mMatchNameDescView = (BMTitleDescView) getView().findViewById(R.id.name_match);
            mMatchNameDescView.setVisibility(View.VISIBLE);
            mMatchNameDescView.setTitle("赛事名称");
            mMatchNameDescView.setDesc(mMatchName);
            mMatchNameDescView.setOnClickListener(this);
        }

        // Opens the color selector under request 1013 with all colors and the count of common
        // colors; the result adds one color through addNewColor.
        mOnAddColorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BMBaseRouter.BMSelectTeamColorActivityForResult(BMCreateGameFragment.this,
                        "选择队服颜色", mClothColor.mColorsList,
                        mUpDateCommonCloth, mClothColor.mColorsListBeforeLine.size(), null, 1013);
            }

        };
        // May return null, in which case only the intent-supplied ids are used.
        BMTeamInfoModel teamInfo = AccountManager.getInstance().getTeamInfo();
        if (teamInfo != null) {
            // Extras win; account team info only fills values the intent did not supply.
            if (mTeamId == null) {
                mTeamId = teamInfo.getId();
            }
            if (mTeamType == null) {
                mTeamType = teamInfo.getCatalog();
            }
        }
        // No gameId means create mode with the bottom button. Edit mode hides that button and
        // makes the four switches non-clickable.
        if (StringUtils.isEmpty(mGameId)) {
            // On the copy path mGameId is still empty here, so the form always starts in create
            // mode.
            mIsUpdate = false;
            mBtnCreate.setVisibility(View.VISIBLE);
        } else {
            mIsUpdate = true;
            mBtnCreate.setVisibility(View.GONE);

            mLimitBtn.setClickable(false);
            mColorBtn.setClickable(false);
            mEndBtn.setClickable(false);
            mBeginBtn.setClickable(false);
        }

        mBeginDate.setView("时间", mDateParam);
        // An empty name and address; checkInput rejects these until a venue is chosen or the row
        // is hidden.
        mLocation.setView("地址", "", "");
        // The default duration is 2 hours, the same value getDurationStr falls back to.
        mDuration.setView("时长", "2.0 小时");

        mTagLayout.setBackground(DrawableFactory.createPressDrawable(
                Color.WHITE, ColorUtil.blend(DrawableFactory.THEME.getColor(), Color.WHITE)));

        // mGameDetail is still null here, so this only clears the opponent text and sets the
        // titles without the "本队" prefix.
        onSetAwayTeamName("", null);
        mOtherType.setView("输入自定义类型", "");
        mCostDesc.setView("费用", "");

        if (!StringUtils.isEmpty(mTeamType)) {
            mSportType.setText(mTeamType);
            mClothColor.setSportType(mTeamType);
            // Default game type per sport; sports not listed leave the type empty, which
            // checkInput rejects.
            switch (mTeamType) {
                // Racket sports default to singles (单打), team sports to a players-per-side format.
                case "羽毛球":
                case "网球":
                case "乒乓球":
                    mGameType.setText("单打");
                    break;

                case "篮球":
                case "足球":
                    mGameType.setText("5人制");
                    break;
                case "排球":
                case "冰球":
                    mGameType.setText("7人制");
                    break;
                case "橄榄球":
                    mGameType.setText("7人制");
                    break;
                case "棒球":
                    mGameType.setText("9人制");
                    break;
            }
        }

        //是否来自于约赛界面的PK
        if (mShowPKView) {
            //约赛PK时类型和对手不可修改，本队为客队时隐藏时间、时长、地点
            mTypeLabel.setEnabled(false);
            mCompetitorDescView.setEnabled(false);
            mCompetitorDescView.showListArrow(View.GONE);
            mTypeArrow.setVisibility(View.GONE);
            // In PK, when this team is the away team, time, duration and location are hidden.
            if (!StringUtils.isEmpty(mAwayTeamId) && !StringUtils.isEmpty(mTeamId)) {

                // isHomeId is true when this team is the away team; hiding these rows also makes
                // checkInput skip their checks.
                boolean isHomeId = mTeamId.equals(mAwayTeamId);
                mBeginDate.setVisibility(isHomeId ? View.GONE : View.VISIBLE);
                mDuration.setVisibility(isHomeId ? View.GONE : View.VISIBLE);
                mLocation.setVisibility(isHomeId ? View.GONE : View.VISIBLE);

            }
            // A PK game always shows the type row but hides the cost row and its divider line.
            mTypeLabel.setVisibility(View.VISIBLE);
            mCostDesc.setVisibility(View.GONE);
            getView().findViewById(R.id.div_line).setVisibility(View.GONE);
        }
        //是否来自于赛事
        if (!StringUtils.isEmpty(mMatchId) && !mMatchId.equals("-1")) {
            // A real match id (not empty and not "-1") hides type, time, duration, location and
            // cost. The hidden rows then skip checkInput's visibility-gated checks, but the
            // 30-minute start rule still runs on whatever the date row holds.
            mTypeLabel.setVisibility(View.GONE);
            mBeginDate.setVisibility(View.GONE);
            mDuration.setVisibility(View.GONE);
            mLocation.setVisibility(View.GONE);
            mCostDesc.setVisibility(View.GONE);
            getView().findViewById(R.id.div_line).setVisibility(View.GONE);
        }
    }


    /**
     * Strips the trailing " 小时" (3 characters) from the duration text, e.g. "2.5 小时" gives "2.5".
     * Text of 4 characters or fewer, such as an empty value, falls back to "2.0".
     */
    private String getDurationStr() {
        return mDuration.getDesc().length() > 4 ? mDuration.getDesc().substring(0, mDuration.getDesc().length() - 3) : "2.0";
    }

    /**
     * Reached only from the create button. Every value is read back from the current view state;
     * an invalid form stops at checkInput with a toast.
     */
    private void createGame() {
        if (!checkInput()) {
            return;
        }
        String url = ServerConfig.getInstance(getActivity()).getContentUrl()
                + "CreateBMGame.json";
        Map<String, String> map = new HashMap<String, String>();
        // The passport is the current session id; the request depends on a logged-in session.
        map.put("passport", AccountManager.getInstance()
                .getSessionValue().getId());
        map.put("homeTeamId", mTeamId);
        // Parses the "yyyy-MM-dd HH:mm" row text and resends it as ISO-8601 with a numeric zone
        // offset; the registration dates below use the same conversion.
        map.put("beginDate", DateUtils2.formatDate(
                DateUtils2.parseDateTime(mBeginDate.getDesc()),
                "yyyy-MM-dd'T'HH:mm:ssZ"));

        // Hours to whole minutes, truncated by the int cast: "1.5" gives 90 and "2.0" gives 120.
        // An empty row falls back to "2.0" through getDurationStr.
        map.put("duration", (int) (Float.valueOf(getDurationStr()) * 60) + "");
        map.put("sportType", mSportType.getText().toString());
        map.put("type", "game");
        // Friendly games send no matchId at all.
        if (!mIsFriendlyGame) {
            map.put("matchId", "-1");
        }
        // A real opponent id wins; a custom opponent without an id sends its badge instead. The
        // typed name is sent in both cases.
        if (!StringUtils.isEmpty(mAwayTeamId)) {
            map.put("awayTeamId", mAwayTeamId);
        } else if (!StringUtils.isEmpty(mAwayTeamBadgeStr)) {
            map.put("awayTeamBadge", mAwayTeamBadgeStr);
        }
        map.put("awayTeamName", mCompetitorDescView.getDesc());

        // Tags are sent only with the switch on and a non-empty id hint.
        if (mTagBtn.isChecked() && !StringUtils.isTextEmpty(mTags.getHint())) {
            map.put("tagIds", mTags.getHint().toString());
        }

        map.put("remark", mRemark.getText().toString());

        // A registration end is sent only when its switch is on and a time was picked; the begin
        // date follows the same rule.
        if (mEndBtn.isChecked() && !StringUtils.isTextEmpty(mEndRegDate.getText())) {
            String time = mEndRegDate.getText().toString();
            map.put("regEndDate", DateUtils2.formatDate(
                    DateUtils2.parseDateTime(time),
                    "yyyy-MM-dd'T'HH:mm:ssZ"));
        }

        if (mBeginBtn.isChecked() && !StringUtils.isTextEmpty(mBeginRegDate.getText())) {
            String time = mBeginRegDate.getText().toString();
            map.put("regBeginDate", DateUtils2.formatDate(
                    DateUtils2.parseDateTime(time),
                    "yyyy-MM-dd'T'HH:mm:ssZ"));
        }

        // An empty cost leaves the costDesc key out.
        if (!StringUtils.isEmpty(mCostDesc.getDesc())) {
            map.put("costDesc", mCostDesc.getDesc());
        }
        map.put("publicReg", mPublicReg.isChecked() ? "1" : "0");
        // The pending key is inverted against the switch: checked sends "0".
        map.put("pending", mPending.isChecked() ? "0" : "1");

        String gameType = mGameType.getText().toString();
        // 设置类型的时候如果是选择自定义，则gameType的属性存发起约赛的看台上输入的结果
        if ("其他".equals(gameType) && !StringUtils.isEmpty(mOtherType.getDesc())) {
            map.put("gameType", mOtherType.getDesc());
        } else {
            map.put("gameType", gameType);
        }

        // The count is sent as typed; with the switch off an empty string is sent, not a missing
        // key.
        if (mLimitBtn.isChecked()) {
            map.put("limitAttendCount", mLimitCount.getText().toString());
        } else {
            map.put("limitAttendCount", "");
        }
        String colorStr = "0";
        // Unlike update, this reads the per-view hide flag rather than the model's show status.
        // The last non-hidden color wins.
        if (mColorBtn.isChecked()) {
            // Example: with three colors of which indexes 0 and 2 are not hidden, index 0 is put
            // first and index 2 overwrites it. With the switch on and every color hidden,
            // homeClothesColor is not put at all.
            for (int i = 0; i < mClothColor.mClothColorViewList
                    .size(); i++) {
                if (!mClothColor.mClothColorViewList
                        .get(i).isFlagHide()) {
                    colorStr = mClothColor.mColorsList.get(i);
                    map.put("homeClothesColor", colorStr);
                }
            }

        } else {
            map.put("homeClothesColor", "0");
        }

        // A venue id replaces all free-form location fields.
        if (!StringUtils.isEmpty(mFieldId)) {
            map.put("venueId", mFieldId);
        } else {
            map.put("location", mLocation.getSubDesc());

            // Null coordinates are sent as "0" for both latitude and longitude.
            map.put("latitude", mLatitude == null ? "0" : mLatitude);
            map.put("zbType", String.valueOf(mZbType));

            // areaName keeps the address up to and including the first "市", then drops everything
            // up to the first "省". For "A省B市C区" the first cut gives "A省B市" and the second gives
            // "B市". An address without "市" is sent whole.
            String areaName = mLocation.getSubDesc();
            if (areaName.contains("市")) {
                areaName = mLocation.getSubDesc().substring(0, areaName.indexOf("市") + 1);
                if (areaName.contains("省")) {
                    areaName = mLocation.getSubDesc().substring(areaName.indexOf("省") + 1, areaName.length());
                }
            }
            map.put("areaName", areaName);
            map.put("longitude", mLongitude == null ? "0" : mLongitude);
            map.put("venueName", mLocation.getDesc());
            map.put("businessId", mBusinessId);
            map.put("venueCity", mVenueCity);
        }
        // The progress dialog is dismissed in both the success and the error callback.
        showProgressDialog("请稍候...");
        RequestManager.getInstance().post(url, map, BMCreateGameResultModel.class,
                new Response.Listener<BMCreateGameResultModel>() {
                    @Override
                    public void onResponse(
                            final BMCreateGameResultModel result) {
                        dismissDialog();
                        // delayAdd is set on the team detail broadcast; then the new game's detail
                        // screen is opened and this one closes.
                        LocalBroadcastHelper helper = LocalBroadcastHelper.getInstance(getActivity());
                        // Tells listeners that the team game list and the team detail have a new
                        // entry; the detail update is flagged delayAdd.
                        helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_ADD"));
                        Intent intent = new Intent("cn.solnoto.banma.TEAM_DETAIL_ADD");
                        intent.putExtra("delayAdd", true);
                        helper.sendBroadcast(intent);
                        // Opens the new game's detail with the id from the response; the host
                        // activity then finishes.
                        BMRouter.BMGameDetailActivity2(
                                result.getGameId(), mTeamId, "game");
                        TalkingDataSDK.onEvent(getActivity(), "activityform_creategame", null);
                        getActivity().finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        // A failed request keeps the form filled so it can be sent again.
                        showToast(error.getMessage());
                    }
                });
    }

    /**
     * Checks run in form order and stop at the first failure with its toast. Type and the
     * 30-minute rule always apply; opponent, start, duration and location are checked only when
     * their row is visible.
     */
    private boolean checkInput() {
        if (StringUtils.isTextEmpty(mGameType.getText())) {
            showToast("请设置类型");
            return false;
        }
        if (mCompetitorDescView.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(mCompetitorDescView.getDesc())) {
                showToast("请设置对手");
                return false;
            }
        }
        if (mBeginDate.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(mBeginDate.getDesc())) {
                showToast("请设置开始时间");
                return false;
            }
        }

        // PK games skip the minimum lead time.
        if (!mShowPKView) {
            Date date = DateUtils2.parseDateTime(mBeginDate.getDesc());
            // Outside PK, the start must be at least 30 minutes ahead (30*60*1000 ms). This runs
            // whether or not the date row is visible, so parseDateTime gets whatever text the row
            // holds.
            if (date.getTime() < System.currentTimeMillis() + 30 * 60 * 1000) {
                showToast("活动开始至少30分钟之后");
                return false;
            }
        }

        if (mDuration.getVisibility() == View.VISIBLE) {
            // Shorter than 4 characters counts as unset; a set value always ends in " 小时".
            if (mDuration.getDesc().length() < 4) {
                showToast("请设置时长");
                return false;
            }
        }

        // Only a visible location row is checked.
        if (mLocation.getVisibility() == View.VISIBLE) {
            // A chosen venue id satisfies the check; otherwise a name or an address must be
            // present.
            if (StringUtils.isEmpty(mFieldId)) {
                if (mLocation.getDesc().length() <= 0 && mLocation.getSubDesc().length() <= 0) {
                    showToast("请设置地点");
                    return false;
                }
            }
        }


        // All checks passed; createGame continues with the request.
        return true;
    }

    /**
     * One-shot flag raised by renderData so that a registration switch checked in code shows its
     * row without opening the time picker.
     */
    boolean mIsInitialShow = false;
    /**
     * Set in setupView: true when a game id was present at that moment, which also hides the
     * create button.
     */
    boolean mIsUpdate = false;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch first hides the keyboard for its switch, then shows or hides the layout that
        // belongs to it.
        int id = buttonView.getId();
        if (id == R.id.limit_btn) {
            onHideSoftKeyBoard(mLimitBtn);
            if (isChecked) {
                mLimitCountLayout.setVisibility(View.VISIBLE);
            } else {
                mLimitCountLayout.setVisibility(View.GONE);
            }

        } else if (id == R.id.color_btn) {
            onHideSoftKeyBoard(mColorBtn);
            if (isChecked) {
                mClothColor.setVisibility(View.VISIBLE);
            } else {
                mClothColor.setVisibility(View.GONE);
            }
        } else if (id == R.id.tag_btn) {
            onHideSoftKeyBoard(mTagBtn);
            if (isChecked) {
                mTagLayout.setVisibility(View.VISIBLE);
            } else {
                mTagLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.end_btn) {
            onHideSoftKeyBoard(mEndBtn);
            if (isChecked) {
                // A registration date needs a game start; without one the switch is turned back
                // off, which re-enters this listener with isChecked false and hides the layout.
                if (StringUtils.isEmpty(mBeginDate.getDesc())) {
                    showToast("请先设置  开始时间");
                    mEndBtn.setChecked(false);
                    return;
                }
                // The end date row is shown before the flag check, so a rendered date stays
                // visible.
                getView().findViewById(R.id.end_date_layout).setVisibility(View.VISIBLE);
                // Consumes the one-shot flag set while rendering existing data: the layout is
                // shown but no picker opens.
                if (mIsInitialShow) {
                    mIsInitialShow = false;
                    return;
                }
                String iniDateTime = null;
                String minDateTime = null;
                String maxDateTime = null;
                if (StringUtils.isEmpty(mBeginDate.getDesc())) {
                    showToast("请先选择开始时间");
                } else {
                    // With no end date yet, the picker is bounded to the game start on both ends
                    // and opens at the registration begin time (seconds appended) or at now.
                    if (StringUtils.isTextEmpty(mEndRegDate.getText())) {//如果没有结束时间那么默认当前
                        // Example: with a start of "X 18:00" and no end date yet, min and max are
                        // both "X 18:00", and the initial value is the registration begin with
                        // seconds appended, or now.
                        minDateTime = mBeginDate.getDesc();
                        maxDateTime = mBeginDate.getDesc();
                        String time = mBeginRegDate.getText().toString();
                        if (StringUtils.isEmpty(time)) {
                            time = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                        } else {
                            // The stored text has no seconds; appending ":00" gives the
                            // "yyyy-MM-dd HH:mm:ss" form the other picker values use.
                            time = time + ":00";
                        }
                        iniDateTime = time;
                    } else {
                        minDateTime = mBeginDate.getDesc();

                        // Parsed with the same pattern that renderData and the picker results
                        // write.
                        Date date = DateUtils2.parseDate(mEndRegDate.getText().toString(), "yyyy-MM-dd HH:mm");
                        // A saved end date already in the past raises the picker's upper bound to
                        // now instead.
                        if (date.getTime() < (new Date().getTime())) {
                            maxDateTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                        } else {
                            maxDateTime = mEndRegDate.getText().toString();
                        }

                        String time = mBeginRegDate.getText().toString();
                        if (StringUtils.isEmpty(time)) {
                            time = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                        } else {
                            time = time + ":00";
                        }

                        iniDateTime = time;
                    }
                }
                // Request 1011 writes the chosen time into the end date text.
                BMBaseRouter.BMChooseGameTimeActivityForResult(BMCreateGameFragment.this, null,
                        minDateTime, iniDateTime, maxDateTime,
                        1011);
            } else {
                // Unchecking only hides the row; the end date text stays, but createGame ignores
                // it while the switch is off.
                getView().findViewById(R.id.end_date_layout).setVisibility(View.GONE);
            }
        } else if (id == R.id.begin_btn) {
            // Mirrors the end switch for the registration begin date, with request 1015.
            onHideSoftKeyBoard(mBeginBtn);
            if (isChecked) {
                if (StringUtils.isEmpty(mBeginDate.getDesc())) {
                    showToast("请先设置  开始时间");
                    mBeginBtn.setChecked(false);
                    return;
                }
                getView().findViewById(R.id.reg_begin_date_layout).setVisibility(View.VISIBLE);
                if (mIsInitialShow) {
                    mIsInitialShow = false;
                    return;
                }
                String iniDateTime = null;
                String minDateTime = null;
                String maxDateTime = null;
                if (StringUtils.isEmpty(mBeginDate.getDesc())) {
                    showToast("请先选择开始时间");
                } else {
                    if (StringUtils.isTextEmpty(mBeginRegDate.getText())) {//如果没有报名开始时间那么默认当前
                        minDateTime = mBeginDate.getDesc();
                        maxDateTime = mBeginDate.getDesc();
                        // With no begin date yet, the picker starts at the current time.
                        iniDateTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    } else {
                        minDateTime = mBeginDate.getDesc();
                        // A begin date already past lifts the upper value to now; otherwise the
                        // picked begin date is kept as the upper value.
                        Date date = DateUtils2.parseDate(mBeginRegDate.getText().toString(), "yyyy-MM-dd HH:mm");
                        if (date.getTime() < (new Date().getTime())) {
                            maxDateTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                        } else {
                            maxDateTime = mBeginRegDate.getText().toString();
                        }
                        iniDateTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    }
                }
                // Request 1015 sets the begin date and clears the end date and its switch.
                BMBaseRouter.BMChooseGameTimeActivityForResult(BMCreateGameFragment.this, null,
                        minDateTime, iniDateTime, maxDateTime,
                        1015);
            } else {
                getView().findViewById(R.id.reg_begin_date_layout).setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Every click hides the keyboard before it is dispatched by view id.
        onHideSoftKeyBoard(view);
        Bundle bundle = new Bundle();
        int id = view.getId();
        if (id == R.id.btn_create) {
            createGame();
        } else if (id == R.id.type_label) {
            showGameTypeDialog();
        } else if (id == R.id.tag_layout) {
            // The current tag ids come from the hint text, comma-split; an empty hint yields a
            // single empty entry.
            BMTeamTagRouter.BMTeamTagActivity(mTeamId, "", new ArrayList<>(Arrays.asList(mTags.getHint().toString().split(","))), 1016);
        } else if (id == R.id.begin_date) {
            // The earliest selectable start is now plus 30 minutes, matching the check in
            // checkInput.
            Calendar calendar = Calendar.getInstance();

            // Now plus 30 minutes, the same lead time checkInput enforces.
            calendar.add(Calendar.MINUTE, 30);

            String iniDateTime = null;
            String minDateTime = null;
            // With no start yet, min and initial are both that bound, formatted with seconds.
            if (StringUtils.isEmpty(mBeginDate.getDesc())) {
                minDateTime = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
                iniDateTime = minDateTime;
            } else {
                Date date = DateUtils2.parseDate(mBeginDate.getDesc(), "yyyy-MM-dd HH:mm");
                // A start already later than that bound keeps the bound as minimum; an earlier
                // stored start becomes the minimum itself so it stays selectable.
                if (date.getTime() > calendar.getTimeInMillis()) {
                    minDateTime = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
                } else {
                    minDateTime = mBeginDate.getDesc();
                }

                iniDateTime = mBeginDate.getDesc();
            }
            // Request 1003 writes the chosen start and resets both registration dates.
            BMBaseRouter.BMChooseGameTimeActivityForResult(BMCreateGameFragment.this, null, null,
                    minDateTime, iniDateTime,
                    1003);
        } else if (id == R.id.end_date) {
            // Same value computation as the end switch, but launched straight from the date text
            // without the switch checks.
            String iniDateTime = null;
            String minDateTime = null;
            String maxDateTime = null;
            if (StringUtils.isEmpty(mBeginDate.getDesc())) {
                showToast("请先选择开始时间");
            } else {
                if (StringUtils.isTextEmpty(mEndRegDate.getText())) {//如果没有结束时间那么默认当前
                    minDateTime = mBeginDate.getDesc();
                    maxDateTime = mBeginDate.getDesc();
                    String time = mBeginRegDate.getText().toString();
                    if (StringUtils.isEmpty(time)) {
                        time = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    } else {
                        time = time + ":00";
                    }
                    iniDateTime = time;
                } else {
                    minDateTime = mBeginDate.getDesc();

                    Date date = DateUtils2.parseDate(mEndRegDate.getText().toString(), "yyyy-MM-dd HH:mm");
                    if (date.getTime() < (new Date().getTime())) {
                        maxDateTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    } else {
                        maxDateTime = mEndRegDate.getText().toString();
                    }

                    String time = mBeginRegDate.getText().toString();
                    if (StringUtils.isEmpty(time)) {
                        time = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    } else {
                        time = time + ":00";
                    }

                    iniDateTime = time;
                }
            }
            BMBaseRouter.BMChooseGameTimeActivityForResult(BMCreateGameFragment.this, null,
                    minDateTime, iniDateTime, maxDateTime,
                    1011);
        } else if (id == R.id.reg_begin_date) {
            // Same computation as the begin switch, launched from the begin date text.
            String iniDateTime = null;
            String minDateTime = null;
            String maxDateTime = null;
            if (StringUtils.isEmpty(mBeginDate.getDesc())) {
                showToast("请先选择开始时间");
            } else {
                if (StringUtils.isTextEmpty(mBeginRegDate.getText())) {//如果没有报名开始时间那么默认当前
                    minDateTime = mBeginDate.getDesc();
                    maxDateTime = mBeginDate.getDesc();
                    iniDateTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                } else {
                    minDateTime = mBeginDate.getDesc();
                    Date date = DateUtils2.parseDate(mBeginRegDate.getText().toString(), "yyyy-MM-dd HH:mm");
                    if (date.getTime() < (new Date().getTime())) {
                        maxDateTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    } else {
                        maxDateTime = mBeginRegDate.getText().toString();
                    }
                    iniDateTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                }
            }
            BMBaseRouter.BMChooseGameTimeActivityForResult(BMCreateGameFragment.this, null,
                    minDateTime, iniDateTime, maxDateTime,
                    1015);
        } else if (id == R.id.duration) {
            // The dialog preselects the current duration and writes the choice back with the " 小时"
            // suffix.
            showGameDurationDialog();
        } else if (id == R.id.location) {
            // A hint dialog of type 3 stays up while location permission is requested; both
            // outcomes dismiss it.
            final HintDialog help = new HintDialog(getActivity(), 3, "附近场馆");
            help.show();
            // 获得定位权限后再搜索场馆
            PermissionManager.getInstance().requestPermissions(new PermissionManager.PermissionCallback() {
                @Override
                public void agreePermission() {
                    help.dismiss();
                    // With permission granted the venue search opens under request 1005, whose
                    // result fills the venue fields and the location row.
                    BMBaseRouter.BMSearchGameFieldActivityForResult(BMCreateGameFragment.this, mTeamId, null, null, null, 1005);
                }

                @Override
                public void disagreePermission() {
                    help.dismiss();
                    PermissionManager.getInstance().showPermissionTip("\n" +
                            "在设置>应用>运动助手>权限中开启，以正常使用该功能。");
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else if (id == R.id.limit_count) {
            // The count input opens only while the limit switch is on and restricts entry to
            // numbers.
            if (mLimitBtn.isChecked()) {
                BMBaseRouter.BMInputMessageActivityForResult(BMCreateGameFragment.this, "人数限制", mLimitCount.getText()
                        .toString(), null, null, InputType.TYPE_CLASS_NUMBER, 0, 0, 0, 0, true, true, false, true, 1006);
            }
        } else if (id == R.id.other_type) {
            // The custom type input (1010) and the cost input (1012) both start from the current
            // row text.
            BMBaseRouter.BMInputMessageActivityForResult(BMCreateGameFragment.this, "输入自定义类型", mOtherType.getDesc(), null, null, 0, 0, 0, 0, 0, true, false, false, false, 1010);
        } else if (id == R.id.cost_desc) {
            BMBaseRouter.BMInputMessageActivityForResult(BMCreateGameFragment.this, "费用", mCostDesc.getDesc(), mCostDesc.getDesc(), null, 0, 0, 0, 0, 0, true, false, false, false, 1012);
        } else if (id == R.id.competitor_desc_view) {

            // The away team picker opens after 150 ms, after the keyboard hide started above. Type
            // 2 is used when the loaded game already has a positive away id.
            mCompetitorDescView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int type = 0;
                    if (mGameDetail != null && mGameDetail.getGame() != null && mGameDetail.getGame().getAwayTeamId() != null && Integer.valueOf(mGameDetail.getGame().getAwayTeamId()) > 0) {
                        type = 2;
                    }
                    BMBaseRouter.BMAwayTeamSelectActivityForResult(BMCreateGameFragment.this, mTeamId, type, 251);
                }
            }, 150);
        } else if (id == R.id.name_match) {
            // Request 1014 writes the entered name back into the match name row.
            BMBaseRouter.BMInputMessageActivityForResult(BMCreateGameFragment.this, "赛事名称", mMatchNameDescView.getDesc(), "输入赛事名称", null, 0, 0, 0, 0, 0, true, false, false, false, 1014);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled screen changes nothing; the request code
        // selects which view or field takes the returned extras.
        if (Activity.RESULT_OK == resultCode) {
            if (1003 == requestCode) {
                // A new start time resets both registration dates and their switches, since those
                // pickers are bounded by the start.
                mBeginDate.setView("时间", data.getStringExtra("date"));

                // setChecked(false) on a checked switch fires onCheckedChanged, which hides the
                // matching date row.
                mEndRegDate.setText("");
                mEndBtn.setChecked(false);
                mBeginRegDate.setText("");
                mBeginBtn.setChecked(false);
            } else if (1015 == requestCode) {
                // A new registration begin clears the end date, whose picker opens from the begin
                // time.
                mBeginRegDate.setText(data.getStringExtra("date"));
                mEndRegDate.setText("");
                mEndBtn.setChecked(false);

            } else if (1011 == requestCode) {
                // The end date replaces the text only; the end switch is already on when this
                // picker opens from the switch.
                mEndRegDate.setText(data.getStringExtra("date"));
            } else if (1008 == requestCode) {
                mRemark.setText(data.getStringExtra("message"));
            } else if (1005 == requestCode) {
                // The venue result replaces every location field at once, so a free-form pick
                // after a venue pick leaves no old venue id.
                mLatitude = data.getStringExtra("latitude");
                mLongitude = data.getStringExtra("longitude");
                mFieldId = data.getStringExtra("fieldId");
                mBusinessId = data.getStringExtra("businessId");
                mVenueCity = data.getStringExtra("venueCity");
                // zbType defaults to 0 when the result carries none.
                mZbType = data.getIntExtra("zbType",0);
                String name = data.getStringExtra("name");
                String location = data.getStringExtra("location");
                mLocation.setView("地址", name, location);
            } else if (1006 == requestCode) {
                mLimitCount.setText(data.getStringExtra("message"));
            } else if (1010 == requestCode) {
                mOtherType.setView("输入自定义类型", data.getStringExtra("message"));

            } else if (251 == requestCode) {
                // The badge is kept even when an id is returned; createGame uses it only when the
                // id is not accepted.
                mAwayTeamBadgeStr = data.getStringExtra("awayTeamBadge");
                String awayTeamName = data.getStringExtra("awayTeamName");
                String awayTeamId = data.getStringExtra("awayTeamId");
                // Applies the empty and "-1" rule and updates the titles and, for a loaded game,
                // the cost row.
                onSetAwayTeamName(awayTeamName, awayTeamId);
            } else if (1012 == requestCode) {
                mCostDesc.setDesc(data.getStringExtra("message"));
            } else if (1013 == requestCode) {
                // The new color is added with the returned common-cloth flag, and the add listener
                // is attached again afterwards.
                String clothColorStr = data.getStringExtra("clothColorPostion");
                mUpDateCommonCloth = data.getBooleanExtra("upDateCommonCloth",
                        false);
                mClothColor.addNewColor(clothColorStr,
                        mUpDateCommonCloth);
                mClothColor
                        .setAddColorListener(mOnAddColorClickListener);
            } else if (1014 == requestCode) {
                String matchName = data.getStringExtra("message");
                mMatchNameDescView.setDesc(matchName);
            } else if (1016 == requestCode) {
                // Ids and names come back as separate strings; the names are shown and the ids are
                // stored in the hint.
                String ids = data.getStringExtra("tagIds");
                String names = data.getStringExtra("tagNames");
                // An empty name list puts back the placeholder prompt; the ids stay in the hint
                // for saving.
                mTags.setText(names.isEmpty() ? "请选择允许报名的球队标签" : names);
                mTags.setHint(ids);
            }
        }
    }

    /**
     * Created in setupView. It is attached after the team colors load and again after each color
     * is added.
     */
    private View.OnClickListener mOnAddColorClickListener;
    /**
     * Starts true; it is passed to the color selector and initClothColor and replaced by each 1013
     * result.
     */
    private boolean mUpDateCommonCloth = true;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        return inflater.inflate(R.layout.create_game_activity, container, false);
    }

    /**
     * The host fills the public fields before this runs. Views come before setup and listeners,
     * and setupView fills mTeamId from the account before getTeamColors uses it. Copy mode loads
     * the source game into the form; renderData then drops its id so saving creates a new game.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setupView();
        initListener();
        getTeamColors();
        // The copy id is assigned after setupView, so the form keeps create mode and its create
        // button.
        if (!StringUtils.isEmpty(mCopyGameId)) {
            mGameId = mCopyGameId;
            getGameDetail();
        }
    }


    /**
     * The team id is concatenated into the query unencoded. Colors are initialised only when an
     * away team id is known; the add-color listener is attached in every success case.
     */
    private void getTeamColors() {
        // Runs on every entry; the response only fills colors and attaches the add listener.
        String url = ServerConfig.getInstance(getActivity()).getContentUrl()
                + "GetBMTeamUniform.json?teamId=" + mTeamId;
        RequestManager.getInstance().get(url, JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject r) {
                        // The uniform field is a "|"-separated color list.
                        String str = r.get("uniform").getAsString();
                        if (!StringUtils.isEmpty(str)) {
                            // split takes a regex, so the pipe is escaped; "a|b|" gives ["a", "b"]
                            // because trailing empty strings are dropped.
                            mColors = str.split("\\|");
                            // Without a known opponent id no saved color is chosen, so the color
                            // view is not initialised here.
                            if (!StringUtils.isEmpty(mAwayTeamId) && !StringUtils.isEmpty(mTeamId)) {
                                mClothColor.setSportType(mTeamType);
                                //本队是客队时用客队队服颜色，否则用主队队服颜色
                                if (mTeamId.equals(mAwayTeamId)) {
                                    mClothColor.initClothColor(
                                            mColors, mUpDateCommonCloth, mAwayClothesColor);
                                } else {
                                    mClothColor.initClothColor(
                                            mColors, mUpDateCommonCloth, mHomeClothesColor);
                                }
                            }
                        }
                        // Attached even when the uniform string is empty, so colors can still be
                        // added.
                        mClothColor.setAddColorListener(mOnAddColorClickListener);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed load shows the error and leaves the color view without its add
                        // listener.
                        showToast(error.getMessage());
                    }
                });
    }


    /**
     * Uses mGameId, which holds the copy id at this point. On error nothing is rendered and the
     * form keeps its setupView defaults.
     */
    private void getGameDetail() {
        String url = ServerConfig.getInstance(getActivity()).getContentUrl()
                + "GetBMGameDetail.json?passport="
                + AccountManager.getInstance().getSessionValue().getId()
                + "&teamId=" + mTeamId + "&gameId=" + mGameId;

        RequestManager.getInstance().get(url, BMGameDetailModel.class,
                new Response.Listener<BMGameDetailModel>() {
                    @Override
                    public void onResponse(final BMGameDetailModel result) {
                        // The finish button exists only in edit mode and is added once the detail
                        // arrives; a failed load leaves the screen with no way to save.
                        mGameDetail = result;
                        renderData();
                        // Cleared after rendering, so no later step sees the copied game's id.
                        mGameId = null;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    private void showGameDurationDialog() {
        // Half-hour steps from 0.5 to 6.0 hours; each result of the form "0.5 小时" is longer than 4
        // characters, so checkInput accepts it.
        String[] durations = {"0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5",
                "5.0", "5.5", "6.0"
        };
        mNumberPicker = new BMNumberPickerDialogView(getActivity());
        // Preselects the current value, e.g. "2.5 小时" gives "2.5".
        mNumberPicker.setValues(getDurationStr(), durations);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("请选择活动时长(小时)")
                .setView(mNumberPicker)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The suffix written here is what getDurationStr strips and
                                // createGame converts to minutes.
                                mDuration.setView("时长", mNumberPicker.getSelectValue() + " 小时");
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).create();
        alertDialog.setCanceledOnTouchOutside(true); // 消失方式
        alertDialog.show();
    }

    /**
     * Preselects the current sport and type; confirming rewrites both and updates the sport passed
     * to the color view.
     */
    private void showGameTypeDialog() {
        if (mNumberPickers == null) {
            mNumberPickers = new BMNumberPickersView(getActivity());
        }

        mNumberPickers.setSelectValues(mSportType.getText().toString(), mGameType.getText().toString());

        // The picker view is reused across dialogs, so it is detached from the previous dialog's
        // parent before being set again.
        if (mNumberPickers.getParent() != null) {
            ((ViewGroup) mNumberPickers.getParent()).removeView(mNumberPickers);
        }

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("请选择比赛类型")
                .setView(mNumberPickers)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {


                                // Index 0 is the sport and index 1 the game type.
                                String[] values = mNumberPickers.getSelectValue();

                                mSportType.setText(values[0]);
                                mClothColor.setSportType(values[0]);
                                // A sport of "其他" hides the sport label; any other sport shows it
                                // again.
                                if ("其他".equals(values[0])) {
                                    mSportType.setVisibility(View.GONE);
                                } else {
                                    mSportType.setVisibility(View.VISIBLE);
                                }
                                // A new type is written here; for "其他" the custom type row below
                                // is shown with its previous text.
                                mGameType.setText(values[1]);

                                // "其他" reveals the custom type field, whose text replaces gameType
                                // on save when non-empty.
                                if ("其他".equals(mGameType.getText().toString())) {
                                    mOtherType.setView("输入自定义类型",
                                            mOtherType.getDesc());
                                    mOtherType.setVisibility(View.VISIBLE);
                                } else {
                                    mOtherType.setVisibility(View.GONE);
                                }
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).create();
        alertDialog.setCanceledOnTouchOutside(true); // 消失方式
        alertDialog.show();
    }

    /**
     * While no game detail is loaded (the create path) only the opponent, its text and the "本队"
     * titles are set. The id counts as a real opponent only when non-empty and not "-1"; otherwise
     * mAwayTeamId is cleared to null.
     */
    private void onSetAwayTeamName(String awayTeamName, String awayTeamId) {
        // Example: "12" gives isOpen true, while null, "" and "-1" give false and clear
        // mAwayTeamId.
        boolean isOpen = !StringUtils.isEmpty(awayTeamId) && !("-1".equals(awayTeamId));
        mAwayTeamId = isOpen ? awayTeamId : null;
        if (mGameDetail == null) {
            mCompetitorDescView.setDesc(awayTeamName);
            onSetTeamInfoTitle(isOpen);
            return;
        }

        // When this team is the away side of the loaded game, the opponent shown is the home
        // team's name, ignoring the name passed in.
        if (mTeamId.equals(mGameDetail.getGame().getAwayTeamId())) {
            mCompetitorDescView.setDesc(mGameDetail.getGame().getHomeTeamName());
        } else {
            mCompetitorDescView.setDesc(awayTeamName);
        }

        // Cost visibility follows the opponent choice only for non-PK games or PK games with
        // PKStatus 0; other PK states leave it as it was.
        if (mGameDetail.getGame().getIsPK() == 0
                || (mGameDetail.getGame().getIsPK() == 1 && mGameDetail.getGame().getPKStatus() == 0)) {
            mCostDesc.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        }

        // Titles switch to the "本队" form whenever a real opponent id is set, in both branches.
        onSetTeamInfoTitle(isOpen);
    }


    /**
     * Saves the team's common colors with UpdateBMTeamUniform.json; only the colors before the
     * divider in the color view are sent.
     */
    private void upDateTeamClothColor() {
        String url = ServerConfig.getInstance(getActivity()).getContentUrl()
                + "UpdateBMTeamUniform.json";
        Map<String, String> map = new HashMap<String, String>();
        map.put("passport", AccountManager.getInstance()
                .getSessionValue().getId());
        map.put("teamId", mTeamId);
        StringBuilder str = new StringBuilder();
        // Joins common colors with a trailing "|", e.g. "a|b|". An empty list omits the uniform
        // key.
        if (mClothColor.mColorsListBeforeLine.size() != 0) {
            for (int i = 0; i < mClothColor.mColorsListBeforeLine.size(); i++) {
                str.append(mClothColor.mColorsListBeforeLine.get(i)).append(
                        "|");
            }
            map.put("uniform", str.toString());
        }
        // The success response is ignored; only errors reach the user as a toast.
        RequestManager.getInstance().post(url, map, Object.class,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(final Object result) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                    }
                });
    }

}
