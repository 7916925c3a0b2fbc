/*
 * Runs a form for creating or editing a team training, and for turning a loaded "game" type event
 * into a training. onActivityCreated binds the views, writes defaults and wires listeners. If
 * mGameId or mCopyGameId is set, it calls getGameDetail, whose renderData prefills the form. Time
 * rows, the venue row and the tag row start picker activities with request codes 1003, 1011, 1015,
 * LOCATION_REQUEST_CODE and 1016, and onActivityResult writes each result back into views and
 * fields. The submit button goes through onClick to createTraining, updateTraining or
 * createPKGameTraining; each runs checkInput first, then builds a parameter map from the views and
 * posts it. Shared state includes mGameInfoModel, the venue fields and the one-shot flag
 * mIsInitialShow.
 */
package cn.solnoto.banma.activity.game.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.activity.BMCreateGAActivity;
import cn.solnoto.banma.activity.game.model.BMCreateGameResultModel;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.view.BMGameFieldListItem;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.bmteamtag.util.BMTeamTagRouter;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamTag;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;
import cn.solnoto.bmbase.widget.HintDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kyleduo.switchbutton.SwitchButton;
import com.tendcloud.tenddata.TalkingDataSDK;

import androidx.annotation.Nullable;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.PermissionHelper;

import broadcast.LocalBroadcastHelper;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.EventStats;
import app.common.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every view field is looked up from getView() in onActivityCreated, so all of them stay null
 * until that callback has run. Most form values live only in the views themselves; the submit
 * methods read them back from the views instead of from separate fields.
 */
public class BMCreateTrainingFragment extends BMBaseFragment implements View.OnClickListener {

    /**
     * Passed to the venue search activity; onActivityResult matches this code to read coordinates,
     * venue id and address back from the result intent.
     */
    public static final int LOCATION_REQUEST_CODE = 1005;

    /**
     * One fraction digit, used to show minutes as hours: 90 minutes gives "1.5".
     */
    private final DecimalFormat mFormat = new DecimalFormat("0.0");

    /**
     * Built on the first showGameDurationDialog call and reused afterwards, together with
     * mDurationPickerView.
     */
    private AlertDialog mDurationPickerDialog;
    private ScrollView mScrollView;
    private TextView mTrainingTypeView;
    private BMTitleDescView mBeginDateView;
    private BMTitleDescView mDurationView;
    /**
     * Its desc holds the venue name and its sub-desc the address text; checkInput and both submit
     * methods read the two separately.
     */
    private BMGameFieldListItem mLocationView;
    /**
     * mLimitBtn shows the limit count row, mEndBtn and mBeginBtn show the registration end and
     * begin rows, mTagBtn shows the tag row, and mPublicReg is sent as publicReg "1" or "0".
     */
    private SwitchButton mTagBtn,
            mLimitBtn, mEndBtn, mBeginBtn, mPublicReg;
    /**
     * Sent as "pending" with the inverse value ("0" when checked). After a successful submit,
     * EventStats records its state, and setupView reads that record back as the next default.
     */
    private SwitchButton mPending;
    /**
     * Their text is both what is shown and what is stored, in "yyyy-MM-dd HH:mm" form as written
     * by renderData; empty text means no registration time has been chosen.
     */
    private TextView mEndRegDateView, mBeginRegDateView;
    private EditText mRemark;
    private EditText mCatalog;
    private EditText mLimitCount;
    private TextView mBtnCreate;
    /**
     * The text shows tag names, while the hint holds the comma-separated tag ids that the submit
     * methods send as tagIds and that the tag picker receives as its preselection.
     */
    private TextView mTags;
    private RelativeLayout mTagLayout;

    private LinearLayout mInfoLayout;

    /**
     * Shown or hidden only by the mLimitBtn listener.
     */
    private View mLimitCountLayout;

    /**
     * Half-hour steps from 0.5 to 6.0 hours. The picked entry is written as "<value> 小时", and
     * getDurationStr later strips that suffix back off.
     */
    private final String[] mDurationList = { "0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0" };
    private BMNumberPickerDialogView mDurationPickerView;
    /**
     * Filled from a venue search result or from a loaded game without a venue id; sent only when
     * mFieldId is empty, with "0" used for null.
     */
    private String mLatitude;
    private String mLongitude;

    /**
     * Public, so the host can assign them before onActivityCreated reads them.
     */
    public String mTeamId;
    public String mFieldId;
    /**
     * A non-empty value makes the submit button edit instead of create; renderData clears it when
     * a game is being copied.
     */
    public String mGameId;
    /**
     * When set, that game is loaded into the form as a template, and the result is created as a
     * new training.
     */
    public String mCopyGameId;
    /**
     * Shown as the start time when no game model is loaded yet.
     */
    public String mDateParam;
    /**
     * Like mVenueCity, this comes from the venue search result and is sent only by createTraining,
     * and only when non-empty.
     */
    private String mBusinessId;
    /**
     * Passed to the venue search activity so it can start from the city remembered in its last
     * result.
     */
    private String mRemembercity;
    private String mVenueCity;
    /**
     * Coordinate type from the venue search result, 0 until one arrives; sent with the
     * coordinates.
     */
    private int mZbType = 0;


    /**
     * findViews must run first, because setupView and initListener use the fields it assigns.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setupView();
        initListener();

        if (!StringUtils.isEmpty(mGameId)) {
            getGameDetail();
        }

        // The copy path reuses getGameDetail by pointing mGameId at the template id; renderData
        // clears mGameId again once the form is filled, so the submit creates a new game.
        if (!StringUtils.isEmpty(mCopyGameId)) {
            mGameId = mCopyGameId;
            getGameDetail();
        }

        // 统计
        AnalyticsTracker.trackEvent("training_match");
    }


    /**
     * The loaded game, or null while creating and after a copy. checkInput, onClick and the
     * training type picker check its type or sport type.
     */
    private BMGameInfoModel mGameInfoModel;

    /**
     * Loads the game for mGameId and prefills the form. A "game" type only hides the detail
     * section, because only the title and training type are sent for it. A failed request closes
     * the screen.
     */
    private void getGameDetail() {
        // A GET with passport, teamId and gameId in the query. mGameId is read when the URL is
        // built, so a later change to the field does not affect a request already sent.
        String url = ServerConfig.getInstance(getActivity()).getContentUrl() + "GetBMGameDetail.json?" +
                "passport=" + AccountManager.getInstance().getSessionValue().getId() +
                "&teamId=" + mTeamId +
                "&gameId=" + mGameId;
        RequestManager.getInstance().get(url, BMGameDetailModel.class, new Response.Listener<BMGameDetailModel>() {
            @Override
            public void onResponse(BMGameDetailModel response) {
                // A null response or a response without a game closes the screen, so renderData
                // always reads from a loaded model.
                mGameInfoModel = response != null ? response.getGame() : null;
                if (mGameInfoModel == null) {
                    showToast("加载失败");
                    getActivity().finish();
                    return;
                }
                // For "game" type, renderData is skipped and the details section is hidden, so the
                // catalog and training type are all the user fills in. checkInput returns early
                // after those two.
                if (mGameInfoModel != null && mGameInfoModel.getType().equals("game")) {
                    // 约训练
                    mInfoLayout.setVisibility(View.GONE);
                } else {
                    // Any other type shows the full form and copies every stored value into it.
                    mInfoLayout.setVisibility(View.VISIBLE);
                    renderData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or parse failure shows the error message and closes the host
                // activity, so the form is never shown half-loaded.
                showToast(error.getMessage());
                getActivity().finish();
            }
        });
    }

    private AlertDialog mTrainingTypeDialog;
    private BMNumberPickerDialogView mTrainingTypePickerView;

    /**
     * Builds the picker and its dialog once and then reuses them. The positive button copies the
     * picked entry into mTrainingTypeView, which both submit paths send as sportType or
     * trainingType.
     */
    private void showTrainingTypePickerDialog() {
        if (mTrainingTypePickerView == null) {
            mTrainingTypePickerView = new BMNumberPickerDialogView(getActivity());

            mTrainingTypeDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("请选择训练类型")
                    .setView(mTrainingTypePickerView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mTrainingTypeView.setText(mTrainingTypePickerView.getSelectValue());
                            AnalyticsTracker.trackEvent("match_type");
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();

            // 点击dialog外部消失
            mTrainingTypeDialog.setCanceledOnTouchOutside(true);
        }

        // Runs on every open, outside the one-time build, so the preselection follows the current
        // model. With no model, as in creating or after a copy, an empty string is passed. The two
        // option strings are fixed here.
        mTrainingTypePickerView.setValues(mGameInfoModel != null ? mGameInfoModel.getSportType() : "", new String[]{"分组对抗", "普通训练"});

        mTrainingTypeDialog.show();
    }

    /**
     * Copies mGameInfoModel into the form; it relies on getGameDetail having already rejected a
     * null model. When copying, the start time and both registration times are skipped, so the new
     * training needs fresh times. The ids are cleared at the end.
     */
    private void renderData() {
        if (StringUtils.isEmpty(mCopyGameId)) {
            String formattedDate = DateUtils2.formatIsoTime(mGameInfoModel.getBeginDate(), "yyyy-MM-dd HH:mm");
            mBeginDateView.setView("时间", formattedDate);
        }

        // The model holds minutes and the view shows hours with one decimal: 90 gives "1.5 小时",
        // which getDurationStr turns back into "1.5". A zero duration leaves the desc empty, which
        // checkInput then rejects as unset.
        float duration = mGameInfoModel.getDuration();
        mDurationView.setView("时长", duration == 0 ? "" : mFormat.format(duration / 60) + " 小时");
        mTrainingTypeView.setText(mGameInfoModel.getSportType());
        // A stored 1 turns the switch on; any other value turns it off, overriding the default set
        // in setupView.
        mPublicReg.setChecked(mGameInfoModel.getPublicReg() == 1);

        mRemark.setText(mGameInfoModel.getRemark());

        mRemark.setGravity(Gravity.START);
        // A positive limit turns mLimitBtn on, and its listener then shows the count row. Zero or
        // less only clears the text and leaves the switch as it is.
        if (mGameInfoModel.getLimitAttendCount() > 0) {
            mLimitBtn.setChecked(true);
            mLimitCount.setText(String.valueOf(mGameInfoModel.getLimitAttendCount()));
        } else {
            mLimitCount.setText("");
        }

        if (StringUtils.isEmpty(mCopyGameId)) {
            String regEndDate = mGameInfoModel.getRegEndDate();
            if (!StringUtils.isEmpty(regEndDate)) {
                mEndRegDateView.setText(DateUtils2.formatIsoTime(regEndDate, "yyyy-MM-dd HH:mm"));
                // The flag is set just before each setChecked so that the switch listener, firing
                // on the change to checked, uses up the flag and does not open the time chooser
                // for a value that is already filled. The start time was written at the top of
                // this method, so the listener's start-time guard passes. Both switches share the
                // flag, which is why it is set again before mBeginBtn.
                mIsInitialShow = true;
                mEndBtn.setChecked(true);
            }

            String regBeginDate = mGameInfoModel.getRegBeginDate();
            if (!StringUtils.isEmpty(regBeginDate)) {
                mBeginRegDateView.setText(DateUtils2.formatIsoTime(regBeginDate, "yyyy-MM-dd HH:mm"));
                mIsInitialShow = true;
                mBeginBtn.setChecked(true);
            }
        }

        // With a venue id only the id is kept, and the submit sends venueId alone. Without one,
        // the free-text location and its coordinates are kept and sent in its place.
        String venueId = mGameInfoModel.getVenueId();
        if (venueId != null && venueId.length() > 0) {
            mFieldId = mGameInfoModel.getVenueId() + "";
            mLocationView.setView("地址", mGameInfoModel.getVenueName(), mGameInfoModel.getLocation());
        } else {
            mFieldId = "";
            mLocationView.setView("地址", mGameInfoModel.getVenueName(), mGameInfoModel.getLocation());
            // Appending "" turns the model's values into the strings that the submit methods send.
            mLatitude = mGameInfoModel.getLatitude() + "";
            mLongitude = mGameInfoModel.getLongitude() + "";
        }

        mCatalog.setText(mGameInfoModel.getCatalog());
        List<BMTeamTag> tags = mGameInfoModel.tags;
        if (tags != null && !tags.isEmpty()) {
            // This setter is used instead of setChecked, so the tag switch listener is not relied
            // on, and the row visibility is set by hand on the next line.
            mTagBtn.setCheckedImmediatelyNoEvent(true);
            mTagLayout.setVisibility(View.VISIBLE);
            mTags.setText(BMTeamTag.getTagNames(mGameInfoModel.tags));
            // The ids go into the hint, which serves as hidden storage read by the submit methods
            // and the tag picker.
            mTags.setHint(BMTeamTag.getTagIds(mGameInfoModel.tags));
        } else {
            mTagBtn.setCheckedImmediatelyNoEvent(false);
            mTagLayout.setVisibility(View.GONE);
        }

        // After a copy, the null mGameId makes onClick call createTraining, and the null model
        // makes checkInput skip the "game" shortcut and makes the type picker start blank.
        if (!StringUtils.isEmpty(mCopyGameId)) {
            mGameId = null;
            mGameInfoModel = null;
        }
    }

    /**
     * The fragment is the click listener for every clickable row, and onClick branches on the view
     * id. Switch listeners are attached here, after findViews, so they do not fire while setupView
     * writes defaults.
     */
    private void initListener() {
        mBtnCreate.setOnClickListener(this);

        getView().findViewById(R.id.type_layout).setOnClickListener(this);
        mBeginDateView.setOnClickListener(this);
        mDurationView.setOnClickListener(this);
        mLocationView.setOnClickListener(this);
        mEndRegDateView.setOnClickListener(this);
        mBeginRegDateView.setOnClickListener(this);
        mTagBtn.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                mTagLayout.setVisibility(View.VISIBLE);
            } else {
                mTagLayout.setVisibility(View.GONE);
            }
        });
        mTagLayout.setOnClickListener(this);
        // Touching the scroll area moves focus to the scroll view, taking it away from any
        // EditText. Returning false still lets the scroll view handle the touch. It works together
        // with the focus settings in setupView.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.requestFocusFromTouch();
                return false;
            }
        });
        mLimitBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mLimitCountLayout.setVisibility(View.VISIBLE);
                } else {
                    mLimitCountLayout.setVisibility(View.GONE);
                }
            }
        });
        // Turning the switch on needs a start time. Without one, the switch turns itself back off,
        // and that re-enters this listener with false, which hides the row. Otherwise the row is
        // shown and, unless this change came from renderData, the time chooser opens with request
        // code 1011.
        mEndBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    if (StringUtils.isEmpty(mBeginDateView.getDesc())) {
                        showToast("请先设置  开始时间");
                        mEndBtn.setChecked(false);
                        return;
                    }

                    getView().findViewById(R.id.end_date_layout).setVisibility(View.VISIBLE);
                    // Uses up the one-shot flag set by renderData, so a prefilled end time is
                    // shown without opening the chooser.
                    if (mIsInitialShow) {
                        mIsInitialShow = false;
                    } else {
                        String truePeaceTime = null;
                        String truePeaceMaxTime = null;
                        String truePeaceLastTime = null;
                        if (StringUtils.isEmpty(mBeginDateView.getDesc())) {
                            showToast("请先选择开始时间");
                        } else {
                            if (StringUtils.isEmpty(mEndRegDateView.getText())) {
                                /**
                                 * 没有选 结束时间
                                 * 1. 截止时间最早为 - 现在
                                 * 2. 截止时间最晚为 - 开始时间
                                 * 3. 默认时间为 - 开始时间
                                 */

                                truePeaceMaxTime = mBeginDateView.getDesc();
                                // The latest bound is the start time and the earliest is now;
                                // "now" is formatted with seconds, while the view texts have none.
                                truePeaceLastTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                                truePeaceTime = mBeginDateView.getDesc();
                            } else {
                                /**
                                 * 选了 结束时间
                                 * 1. 截止时间最早为 - 现在
                                 * 2. 截止时间最晚为 - 开始时间
                                 * 3. 默认时间为 - 原来选择的时间，已过去则为现在
                                 */
                                truePeaceMaxTime = mBeginDateView.getDesc();

                                //whichDate 选择的时间
                                String whichDate = mEndRegDateView.getText().toString();

                                //判断该时间是否已经过去
                                if (DateUtils2.parseDate(whichDate, "yyyy-MM-dd HH:mm").getTime() < new Date().getTime()) {
                                    /**
                                     * 过去
                                     */
                                    truePeaceTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                                } else {
                                    /**
                                     * 没有过去
                                     */
                                    truePeaceTime = mEndRegDateView.getText().toString();
                                }
                                // Example: if the stored end time lies an hour in the past, the
                                // chooser opens at now; if it lies ahead, it opens at the stored
                                // value. In both cases the earliest allowed time is now.
                                truePeaceLastTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                            }
                        }
                        // Arguments after the null are the latest allowed time, the earliest
                        // allowed time, the preselected time and the request code; the result
                        // comes back in onActivityResult under 1011.
                        BMBaseRouter.BMChooseGameTimeActivityForResult(BMCreateTrainingFragment.this, null,
                                truePeaceMaxTime, truePeaceLastTime, truePeaceTime, 1011);
                    }
                } else {
                    getView().findViewById(R.id.end_date_layout).setVisibility(View.GONE);
                }
            }
        });

        // Mirrors the mEndBtn listener for the registration begin row; its chooser result comes
        // back under 1015.
        mBeginBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    if (StringUtils.isEmpty(mBeginDateView.getDesc())) {
                        showToast("请先设置  开始时间");
                        mBeginBtn.setChecked(false);
                        return;
                    }

                    getView().findViewById(R.id.reg_begin_date_layout).setVisibility(View.VISIBLE);
                    // Same one-shot use of mIsInitialShow as for mEndBtn.
                    if (mIsInitialShow) {
                        mIsInitialShow = false;
                    } else {
                        String truePeaceTime = null;
                        String truePeaceMaxTime = null;
                        String truePeaceLastTime = null;
                        if (StringUtils.isEmpty(mBeginDateView.getDesc())) {
                            showToast("请先选择开始时间");
                        } else {
                            if (StringUtils.isEmpty(mBeginRegDateView.getText())) {
                                /**
                                 * 没有选 开始时间
                                 * 1. 截止时间最早为 - 现在
                                 * 2. 截止时间最晚为 - 开始时间
                                 * 3. 默认时间为 - 开始时间
                                 */

                                truePeaceMaxTime = mBeginDateView.getDesc();
                                truePeaceLastTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                                truePeaceTime = mBeginDateView.getDesc();
                            } else {
                                /**
                                 * 选了 开始时间
                                 * 1. 截止时间最早为 - 现在
                                 * 2. 截止时间最晚为 - 开始时间
                                 * 3. 默认时间为 - 原来选择的时间，已过去则为现在
                                 */
                                truePeaceMaxTime = mBeginDateView.getDesc();

                                //whichDate 选择的时间
                                String whichDate = mBeginRegDateView.getText().toString();

                                //判断时间是否已经过去
                                if (DateUtils2.parseDate(whichDate, "yyyy-MM-dd HH:mm").getTime() < new Date().getTime()) {
                                    /**
                                     * 过去
                                     */
                                    truePeaceTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                                } else {
                                    /**
                                     * 没有过去
                                     */
                                    truePeaceTime = mBeginRegDateView.getText().toString();
                                }
                                truePeaceLastTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                            }
                        }
                        // Bounded by now and the start time. The result, handled under 1015, also
                        // turns mEndBtn off, so an end time must be chosen again after the begin
                        // time.
                        BMBaseRouter.BMChooseGameTimeActivityForResult(BMCreateTrainingFragment.this, null,
                                truePeaceMaxTime, truePeaceLastTime, truePeaceTime, 1015);
                    }
                } else {
                    getView().findViewById(R.id.reg_begin_date_layout).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * One-shot guard set by renderData before it turns a registration switch on, and cleared by
     * that switch's listener.
     */
    boolean mIsInitialShow = false;

    /**
     * Needs the inflated layout from onCreateView, so it may only run from onActivityCreated or
     * later. Each cast matches the view type in create_training_fragment.
     */
    private void findViews() {
        View view = getView();
        mTrainingTypeView = (TextView) view.findViewById(R.id.training_type);
        mBeginDateView = (BMTitleDescView) view.findViewById(R.id.begin_date);
        mDurationView = (BMTitleDescView) view.findViewById(R.id.duration);
        mLocationView = (BMGameFieldListItem) view.findViewById(R.id.location);

        mLimitBtn = (SwitchButton) view.findViewById(R.id.limit_btn);
        mLimitCountLayout = view.findViewById(R.id.limit_count_layout);
        mEndBtn = (SwitchButton) view.findViewById(R.id.end_btn);
        mBeginBtn = (SwitchButton) view.findViewById(R.id.begin_btn);
        mPublicReg = (SwitchButton) view.findViewById(R.id.public_reg);
        mPending = (SwitchButton) view.findViewById(R.id.public_allowpending);

        mEndRegDateView = (TextView) view.findViewById(R.id.end_date);
        mBeginRegDateView = (TextView) view.findViewById(R.id.reg_begin_date);
        mRemark = (EditText) view.findViewById(R.id.remark);
        mCatalog = (EditText) view.findViewById(R.id.catalog);
        mLimitCount = (EditText) view.findViewById(R.id.limit_count);
        mBtnCreate = (TextView) view.findViewById(R.id.btn_create);
        mScrollView = (ScrollView) view.findViewById(R.id.scrollView);
        mTagBtn = (SwitchButton) view.findViewById(R.id.tag_btn);
        mTags = (TextView) view.findViewById(R.id.tag_text);
        mTagLayout = (RelativeLayout) view.findViewById(R.id.tag_layout);
        mInfoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
    }

    /**
     * Public registration defaults to on, and the pending switch starts from the last recorded
     * choice, or off if none is recorded. FOCUS_BEFORE_DESCENDANTS together with
     * focusable-in-touch-mode lets the scroll view take focus ahead of its fields, which the touch
     * listener in initListener depends on.
     */
    public void setupView() {
        mPublicReg.setChecked(true);
        boolean enabled = EventStats.readFlag("create_game", "pending", false);
        mPending.setChecked(enabled);
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);

        // On first setup the detail request has not answered yet, so these defaults are written
        // now and renderData overwrites them when the response arrives.
        if (mGameInfoModel == null) {
            mBeginDateView.setView("时间", mDateParam);
            mLocationView.setView("地址", "", "");
            mDurationView.setView("时长", "2.0 小时");
        }

        // White background normally, and white blended with the translucent color while pressed.
        mTagLayout.setBackground(DrawableFactory.createColorPressDrawable(Color.WHITE,
                ColorUtil.blendColor(DrawableFactory.translucentDrawable.getColor(), Color.WHITE)));
    }

    /**
     * Strips the three-character " 小时" suffix: "2.5 小时" has length 6, so substring(0, 3) gives
     * "2.5". A desc of four characters or fewer falls back to "2.0". The submit methods multiply
     * the result by 60, and the duration picker uses it as its first preselection.
     */
    private String getDurationStr() {
        return mDurationView.getDesc().length() > 4 ? mDurationView.getDesc().substring(0, mDurationView.getDesc().length() - 3) : "2.0";
    }

    /**
     * Posts a new training to CreateBMTraining.json. Nothing is sent unless checkInput passes, and
     * the view states are read at the moment of the click.
     */
    private void createTraining() {
        if (checkInput()) {
            String url = ServerConfig.getInstance(getActivity()).getContentUrl() + "CreateBMTraining.json";
            Map params = new HashMap();
            Date beginDate = DateUtils2.parseDateTime(mBeginDateView.getDesc());
            params.put("passport", AccountManager.getInstance().getSessionValue().getId());
            params.put("teamId", mTeamId);
            // The start time is re-parsed from the view text and sent in ISO form with a zone
            // offset; the registration times get the same conversion below.
            params.put("beginDate", DateUtils2.formatDate(beginDate, "yyyy-MM-dd'T'HH:mm:ssZ"));
            // Hours become whole minutes: "1.5" gives 90, and the int cast drops any fraction.
            params.put("duration", "" + (int) (Float.valueOf(getDurationStr()) * 60));
            params.put("remark", mRemark.getText().toString());
            params.put("gameType", "其他活动");
            params.put("catalog", mCatalog.getText().toString());
            params.put("sportType", mTrainingTypeView.getText().toString().trim());
            params.put("publicReg", mPublicReg.isChecked() ? "1" : "0");
            params.put("pending", mPending.isChecked() ? "0" : "1");

            // A registration time is sent only while its switch is on and its text is filled;
            // otherwise the key is omitted.
            if (mEndBtn.isChecked() && !StringUtils.isEmpty(mEndRegDateView.getText())) {
                String date = mEndRegDateView.getText().toString();
                date = DateUtils2.formatDate(DateUtils2.parseDateTime(date), "yyyy-MM-dd'T'HH:mm:ssZ");
                params.put("regEndDate", date);
            }
            if (mBeginBtn.isChecked() && !StringUtils.isEmpty(mBeginRegDateView.getText())) {
                String date = mBeginRegDateView.getText().toString();
                date = DateUtils2.formatDate(DateUtils2.parseDateTime(date), "yyyy-MM-dd'T'HH:mm:ssZ");
                params.put("regBeginDate", date);
            }

            // Tag ids come from the hint and are sent only while the tag switch is on.
            if (mTagBtn.isChecked() && !StringUtils.isEmpty(mTags.getHint())) {
                params.put("tagIds", mTags.getHint().toString());
            }

            // The typed count is sent as-is; with the switch off "0" is sent, and renderData reads
            // 0 as no limit.
            if (mLimitBtn.isChecked()) {
                params.put("limitAttendCount", mLimitCount.getText().toString());
            } else {
                params.put("limitAttendCount", "0");
            }
            // A chosen venue is sent by id only. A free location is sent as address, name,
            // coordinates, coordinate type and a derived area name.
            if (!StringUtils.isEmpty(mFieldId)) {
                params.put("venueId", mFieldId);
            } else {
                params.put("location", mLocationView.getSubDesc());
                String latitude = mLatitude != null ? mLatitude : "0";
                params.put("latitude", latitude);
                params.put("zbType", String.valueOf(mZbType));
                // For an address of the form "A省B市C", the first cut keeps "A省B市" and the second
                // keeps "B市". With no "市", the whole address is kept. The index found in the
                // prefix is valid in the full address, because the prefix starts at index 0.
                String areaName = mLocationView.getSubDesc();
                if (areaName.contains("市")) {
                    areaName = mLocationView.getSubDesc().substring(0, areaName.indexOf("市") + 1);
                    if (areaName.contains("省")) {
                        areaName = mLocationView.getSubDesc().substring(areaName.indexOf("省") + 1, areaName.length());
                    }
                }
                params.put("areaName", areaName);
                String longitude = mLongitude != null ? mLongitude : "0";
                params.put("longitude", longitude);
                params.put("venueName", mLocationView.getDesc());
                if (!StringUtils.isEmpty(mBusinessId)) {
                    params.put("businessId", mBusinessId);
                }
                if (!StringUtils.isEmpty(mVenueCity)) {
                    params.put("venueCity", mVenueCity);
                }
            }
            // Dismissed in both callbacks before anything else runs.
            showProgressDialog("创建中，请稍候...");
            RequestManager.getInstance().post(url, params, BMCreateGameResultModel.class, new Response.Listener<BMCreateGameResultModel>() {
                @Override
                public void onResponse(BMCreateGameResultModel response) {
                    dismissDialog();
                    // Saves the pending switch so setupView restores it next time.
                    EventStats.record("create_game", "pending", mPending.isChecked());
                    LocalBroadcastHelper broadcastHelper = LocalBroadcastHelper.getInstance(getActivity());
                    // Tells other screens to refresh their lists, and then opens the detail screen
                    // of the new game using the id from the response.
                    broadcastHelper.send(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_ADD"));
                    broadcastHelper.send(new Intent("cn.solnoto.banma.HOME_MAIN_FRAGMENT_UPDATE"));
                    broadcastHelper.send(new Intent("cn.solnoto.banma.FINISH_TEAM_LIST_ACTIVITY"));
                    BMRouter.BMGameDetailActivity2(response.getGameId(), mTeamId, "training");
                    TalkingDataSDK.onEvent(getActivity(), "activityform_createtrain", null);

                    // Assumes the host activity is BMCreateGAActivity; any other host would make
                    // this cast throw.
                    if (((BMCreateGAActivity) getActivity()).fromMainHome) {
                        TalkingDataSDK.onEvent(getActivity(), "home_creategame_success", null);
                    }
                    // Leaves the form through the host's back handling once the new game is
                    // opened.
                    getActivity().onBackPressed();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    showToast(error.getMessage());
                }
            });
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast. A loaded "game"
     * type event only needs the training type and catalog, so the check returns before any time,
     * duration or location rules.
     */
    private boolean checkInput() {
        if (StringUtils.isEmpty(mTrainingTypeView.getText().toString())) {
            showToast("请设置训练类型");
            return false;
        }
        if (StringUtils.isEmpty(mCatalog.getText())) {
            showToast("缺少标题");
            return false;
        }

        if (mGameInfoModel != null && mGameInfoModel.getType().equals("game")) {
            return true;
        }

        if (StringUtils.isEmpty(mTeamId)) {
            showToast("缺少球队信息");
            return false;
        }
        if (StringUtils.isEmpty(mBeginDateView.getDesc())) {
            showToast("请设置开始时间");
            return false;

        } else {
            Date beginDate = DateUtils2.parseDateTime(mBeginDateView.getDesc());
            // 1000 * 60 * 30 is 1,800,000 ms. If it is 10:00 now, a 10:20 start is rejected and a
            // 10:31 start passes.
            if (beginDate.getTime() < System.currentTimeMillis() + (1000 * 60 * 30)) {
                showToast("活动开始至少30分钟之后");
                return false;
            }
        }

        // A set duration such as "2.0 小时" has length 6, while an empty desc has length 0 and
        // fails.
        if (mDurationView.getDesc().length() < 4) {
            showToast("请设置时长");
            return false;
        }
        // Passes if a venue id is set, or if either the venue name or the address text is
        // non-empty.
        if (StringUtils.isEmpty(mFieldId) && mLocationView.getDesc().length() <= 0 && mLocationView.getSubDesc().length() <= 0) {
            showToast("请设置地点");
            return false;
        }

        return true;
    }

    /**
     * Posts edits of an existing training to UpdateBMGame.json, with type "training" and the team
     * sent as homeTeamId. Fields are built the same way as in createTraining.
     */
    private void updateTraining() {
        if (checkInput()) {
            String url = ServerConfig.getInstance(getActivity()).getContentUrl() + "UpdateBMGame.json";
            Map params = new HashMap();
            Date beginDate = DateUtils2.parseDateTime(mBeginDateView.getDesc());

            params.put("passport", AccountManager.getInstance().getSessionValue().getId());
            params.put("type", "training");
            params.put("gameId", mGameId);
            params.put("homeTeamId", mTeamId);
            params.put("beginDate", DateUtils2.formatDate(beginDate, "yyyy-MM-dd'T'HH:mm:ssZ"));
            params.put("duration", "" + (int) (Float.valueOf(getDurationStr()) * 60));
            params.put("sportType", mTrainingTypeView.getText().toString());
            params.put("remark", mRemark.getText().toString());
            params.put("catalog", mCatalog.getText().toString());
            params.put("publicReg", mPublicReg.isChecked() ? "1" : "0");
            params.put("pending", mPending.isChecked() ? "0" : "1");

            // Unlike createTraining, tagIds is always sent, as "," when the tag switch is off or
            // no ids are stored.
            if (mTagBtn.isChecked() && !StringUtils.isEmpty(mTags.getHint())) {
                params.put("tagIds", mTags.getHint().toString());
            } else {
                params.put("tagIds", ",");
            }

            if (mEndBtn.isChecked() && !StringUtils.isEmpty(mEndRegDateView.getText())) {
                String date = mEndRegDateView.getText().toString();
                date = DateUtils2.formatDate(DateUtils2.parseDateTime(date), "yyyy-MM-dd'T'HH:mm:ssZ");
                params.put("regEndDate", date);
            }
            if (mBeginBtn.isChecked() && !StringUtils.isEmpty(mBeginRegDateView.getText())) {
                String date = mBeginRegDateView.getText().toString();
                date = DateUtils2.formatDate(DateUtils2.parseDateTime(date), "yyyy-MM-dd'T'HH:mm:ssZ");
                params.put("regBeginDate", date);
            }
            if (mLimitBtn.isChecked()) {
                params.put("limitAttendCount", mLimitCount.getText().toString());
            } else {
                params.put("limitAttendCount", "0");
            }

            if (!StringUtils.isEmpty(mFieldId)) {
                params.put("venueId", mFieldId);
            } else {
                params.put("location", mLocationView.getSubDesc());
                String areaName = mLocationView.getSubDesc();
                if (areaName.contains("市")) {
                    areaName = mLocationView.getSubDesc().substring(0, areaName.indexOf("市") + 1);
                    if (areaName.contains("省")) {
                        areaName = mLocationView.getSubDesc().substring(areaName.indexOf("省") + 1, areaName.length());
                    }
                }
                params.put("areaName", areaName);
                String latitude = mLatitude != null ? mLatitude : "0";
                params.put("latitude", latitude);
                String longitude = mLongitude != null ? mLongitude : "0";
                params.put("longitude", longitude);
                params.put("zbType", String.valueOf(mZbType));
                params.put("venueName", mLocationView.getDesc());
            }

            // On success, the team, list and detail screens are told to refresh, and the activity
            // finishes instead of opening a detail screen.
            showProgressDialog("请稍候...");
            RequestManager.getInstance().post(url, params, BMCreateGameResultModel.class, new Response.Listener<BMCreateGameResultModel>() {
                @Override
                public void onResponse(BMCreateGameResultModel response) {
                    dismissDialog();
                    TalkingDataSDK.onEvent(getActivity(), "activityform_updatetraining",null);
                    EventStats.record("create_game", "pending", mPending.isChecked());
                    LocalBroadcastHelper broadcastHelper = LocalBroadcastHelper.getInstance(getActivity());
                    broadcastHelper.send(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                    broadcastHelper.send(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
                    broadcastHelper.send(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                    getActivity().finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    showToast(error.getMessage());
                }
            });
        }
    }

    /**
     * The preselection comes from getDurationStr only when the picker is first built; later opens
     * keep whatever the picker last showed.
     */
    private void showGameDurationDialog() {
        if (mDurationPickerView == null) {
            mDurationPickerView = new BMNumberPickerDialogView(getActivity());
            mDurationPickerView.setValues(getDurationStr(), mDurationList);

            mDurationPickerDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("请选择活动时长(小时)")
                    .setView(mDurationPickerView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Writes the "<hours> 小时" form that checkInput and getDurationStr
                            // expect.
                            mDurationView.setView("时长", mDurationPickerView.getSelectValue() + " 小时");
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();

            // 点击dialog外部消失
            mDurationPickerDialog.setCanceledOnTouchOutside(true);
        }

        mDurationPickerDialog.show();
    }

    /**
     * Cancelled or failed results are ignored. Each request code writes its result into the
     * matching view or fields.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // A new start time clears both registration times and turns both switches off, since
            // those times were bounded by the old start. The switch listeners then hide both rows.
            case 1003:
                String dateStr = data.getStringExtra("date");
                mBeginDateView.setDesc(dateStr);
                mBeginRegDateView.setText("");
                mBeginBtn.setChecked(false);
                mEndRegDateView.setText("");
                mEndBtn.setChecked(false);
                break;
            case 1011:
                String dateEndStr = data.getStringExtra("date");
                mEndRegDateView.setText(dateEndStr);
                break;
            case 1015:
                String dateBeginStr = data.getStringExtra("date");
                mBeginRegDateView.setText(dateBeginStr);
                // Choosing a registration begin turns the end switch off and hides its row. The
                // old end text stays, but it is not sent while the switch is off.
                mEndBtn.setChecked(false);
                break;
            case LOCATION_REQUEST_CODE:
                // Every venue value is replaced. fieldId comes back empty when no venue was
                // picked, and the submit then sends the coordinates and address instead.
                mZbType = data.getIntExtra("zbType", 0);
                mLatitude = data.getStringExtra("latitude");
                mLongitude = data.getStringExtra("longitude");
                mFieldId = data.getStringExtra("fieldId");
                mBusinessId = data.getStringExtra("businessId");
                mVenueCity = data.getStringExtra("venueCity");
                mRemembercity = data.getStringExtra("remembercity");
                String name = data.getStringExtra("name");
                String location = data.getStringExtra("location");
                mLocationView.setView("地址", name, location);
                break;
            case 1016:
                String tagIds = data.getStringExtra("tagIds");
                String tagNames = data.getStringExtra("tagNames");
                // Empty names bring back the prompt text. The ids go into the hint for the submit
                // methods and for the next tag picker launch.
                mTags.setText(tagNames.isEmpty() ? "请选择允许报名的球队标签" : tagNames);
                mTags.setHint(tagIds);
                break;
        }

    }

    // 选择场地
    private void searchGameField() {
        // The hint dialog stays up while location permissions are requested, and either callback
        // dismisses it. Only after a grant does the venue search start, answered under
        // LOCATION_REQUEST_CODE.
        final HintDialog hintDialog = new HintDialog(getActivity(), 3,
                "附近场馆");
        hintDialog.show();

        PermissionHelper.getInstance().requestPermissionsForCurrent(new PermissionHelper.PermissionCallback() {
            @Override
            public void agreePermission() {
                hintDialog.dismiss();
                BMBaseRouter.BMSearchGameFieldActivityForResult(BMCreateTrainingFragment.this, mTeamId,
                    mRemembercity, null, null, LOCATION_REQUEST_CODE);
            }

            @Override
            public void disagreePermission() {
                hintDialog.dismiss();
                // On denial, only a tip pointing to the system settings is shown, and the location
                // stays unchanged.
                PermissionHelper.getInstance().showSettingsTip("\n在设置>应用>斑马邦>权限中开启，以正常使用该功能。");
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onClick(View v) {
        // The create button creates when mGameId is empty, turns a loaded "game" type event into a
        // training, and otherwise updates.
        int id = v.getId();
        if (id == R.id.btn_create) {
            if (TextUtils.isEmpty(mGameId)) {
                createTraining();
            } else {
                if (mGameInfoModel != null && mGameInfoModel.getType().equals("game")) {
                    // 约训练
                    createPKGameTraining();
                } else {
                    updateTraining();
                }
            }

        } else if (id == R.id.type_layout) {
            showTrainingTypePickerDialog();

        } else if (id == R.id.tag_layout) {
            // The stored ids, split on commas, are passed as the preselection. An empty hint gives
            // a one-element list holding an empty string.
            BMTeamTagRouter.BMTeamTagActivity(this, mTeamId, "",
                    new ArrayList<String>(Arrays.asList(mTags.getHint().toString().split(","))), 1016);

        } else if (id == R.id.begin_date) {
            // Opens the start time chooser with no latest bound under 1003. The earliest bound is
            // now plus 30 minutes, the same margin that checkInput enforces.
            String truePeaceTime = null;
            String truePeaceLastTime = null;

            Calendar now = Calendar.getInstance();
            now.add(Calendar.MINUTE, 30);

            if (StringUtils.isEmpty(mBeginDateView.getDesc())) {
                /**
                 * 还没有选择时间
                 * 最早时间与默认时间均为 - 当前时间加半小时
                 */

                truePeaceLastTime = DateUtils2.formatDate(now.getTime(), "yyyy-MM-dd HH:mm:ss");
                truePeaceTime = truePeaceLastTime;
            } else {
                /**
                 * 已选择时间
                 * 1. 选择的时间在当前时间加半小时之后，最早时间为当前时间加半小时，否则为选择的时间
                 * 2. 默认时间为 - 选择的时间
                 */

                //whichDate 选择的时间
                String whichDateStr = mBeginDateView.getDesc();
                Date whichDate = DateUtils2.parseDate(whichDateStr, "yyyy-MM-dd HH:mm");
                // Example: if it is 10:00 now, the bound is 10:30. A chosen 12:00 keeps 10:30 as
                // the earliest bound; a chosen 10:15 becomes the earliest bound itself. In both
                // cases the chooser opens on the chosen time.
                if (whichDate.getTime() > now.getTimeInMillis()) {
                    /**
                     * 在当前时间加半个小时之后
                     */
                    truePeaceLastTime = DateUtils2.formatDate(now.getTime(), "yyyy-MM-dd HH:mm:ss");
                } else {
                    /**
                     * 在当前时间加半个小时之前
                     */
                    truePeaceLastTime = mBeginDateView.getDesc();
                }
                truePeaceTime = mBeginDateView.getDesc();
            }

            BMBaseRouter.BMChooseGameTimeActivityForResult(BMCreateTrainingFragment.this, null,
                    null, truePeaceLastTime, truePeaceTime, 1003);

        } else if (id == R.id.duration) {
            showGameDurationDialog();

        } else if (id == R.id.location) {
            searchGameField();

        } else if (id == R.id.end_date) {
            // Bounds for the registration end: latest is the start time, earliest is the
            // registration begin if one is set, and otherwise now.
            String truePeaceTime = null;
            String truePeaceMaxTime = null;
            String truePeaceLastTime = null;
            if (StringUtils.isEmpty(mBeginDateView.getDesc())) {
                showToast("请先选择开始时间");
            } else {
                if (StringUtils.isEmpty(mEndRegDateView.getText())) {
                    /**
                     * 没有选 结束时间
                     * 1. 截止时间最早为 - 报名开始时间，没有则为现在
                     * 2. 截止时间最晚为 - 开始时间
                     * 3. 默认时间为 - 开始时间
                     */

                    truePeaceMaxTime = mBeginDateView.getDesc();
                    truePeaceTime = mBeginDateView.getDesc();
                    // The registration begin text has no seconds, so ":00" is added to match the
                    // seconds format used for "now".
                    truePeaceLastTime = mBeginRegDateView.getText().toString();
                    truePeaceLastTime = StringUtils.isEmpty(truePeaceLastTime) ?
                            DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss") : truePeaceLastTime + ":00";
                } else {
                    /**
                     * 选了 结束时间
                     * 1. 截止时间最早为 - 报名开始时间，没有则为现在
                     * 2. 截止时间最晚为 - 开始时间
                     * 3. 默认时间为 - 原来选择的时间，已过去则为现在
                     */
                    truePeaceMaxTime = mBeginDateView.getDesc();

                    //whichDate 选择的时间
                    String whichDate = mEndRegDateView.getText().toString();

                    //判断该时间是否已经过去
                    if (DateUtils2.parseDate(whichDate, "yyyy-MM-dd HH:mm").getTime() < new Date().getTime()) {
                        /**
                         * 过去
                         */
                        truePeaceTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    } else {
                        /**
                         * 没有过去
                         */
                        truePeaceTime = mEndRegDateView.getText().toString();
                    }
                    truePeaceLastTime = mBeginRegDateView.getText().toString();
                    truePeaceLastTime = StringUtils.isEmpty(truePeaceLastTime) ?
                            DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss") : truePeaceLastTime + ":00";
                }
            }
            // Without a start time, a toast is shown but the chooser still opens, with every bound
            // and the preselection null.
            BMBaseRouter.BMChooseGameTimeActivityForResult(BMCreateTrainingFragment.this, null,
                    truePeaceMaxTime, truePeaceLastTime, truePeaceTime, 1011);

        } else if (id == R.id.reg_begin_date) {
            // Bounds for the registration begin: earliest is now and latest is the start time.
            // This path does not look at the registration end.
            String truePeaceTime = null;
            String truePeaceMaxTime = null;
            String truePeaceLastTime = null;
            if (StringUtils.isEmpty(mBeginDateView.getDesc())) {
                showToast("请先选择开始时间");
            } else {
                if (StringUtils.isEmpty(mBeginRegDateView.getText())) {
                    /**
                     * 没有选 开始时间
                     * 1. 截止时间最早为 - 现在
                     * 2. 截止时间最晚为 - 开始时间
                     * 3. 默认时间为 - 开始时间
                     */

                    truePeaceMaxTime = mBeginDateView.getDesc();
                    truePeaceLastTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    truePeaceTime = mBeginDateView.getDesc();
                } else {
                    /**
                     * 选了 开始时间
                     * 1. 截止时间最早为 - 现在
                     * 2. 截止时间最晚为 - 开始时间
                     * 3. 默认时间为 - 原来选择的时间，已过去则为现在
                     */
                    truePeaceMaxTime = mBeginDateView.getDesc();

                    //whichDate 选择的时间
                    String whichDate = mBeginRegDateView.getText().toString();

                    //判断时间是否已经过去
                    if (DateUtils2.parseDate(whichDate, "yyyy-MM-dd HH:mm").getTime() < new Date().getTime()) {
                        /**
                         * 过去
                         */
                        truePeaceTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    } else {
                        /**
                         * 没有过去
                         */
                        truePeaceTime = mBeginRegDateView.getText().toString();
                    }
                    truePeaceLastTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                }
            }
            // Its result comes back under 1015, which also turns the end switch off.
            BMBaseRouter.BMChooseGameTimeActivityForResult(BMCreateTrainingFragment.this, null,
                    truePeaceMaxTime, truePeaceLastTime, truePeaceTime, 1015);
        }
    }

    /**
     * Used only for a loaded "game" type event. It posts to a different base URL and sends only
     * the session, game id, catalog and trimmed training type, with no times or location. On
     * success it broadcasts the same refreshes as updateTraining.
     */
    private void createPKGameTraining() {
        if (checkInput()) {
            String url = ServerConfig.getInstance(getActivity()).getBMGameMasterUrl2() + "bmteam/createPKGameTraining";
            Map params = new HashMap();
            params.put("passport", AccountManager.getInstance().getSessionValue().getId());
            params.put("gameId", mGameId);
            params.put("catalog", mCatalog.getText().toString());
            params.put("trainingType", mTrainingTypeView.getText().toString().trim());

            showProgressDialog("请稍候...");
            RequestManager.getInstance().post(url, params, BMCreateGameResultModel.class, new Response.Listener<BMCreateGameResultModel>() {
                @Override
                public void onResponse(BMCreateGameResultModel response) {
                    dismissDialog();
                    LocalBroadcastHelper broadcastHelper = LocalBroadcastHelper.getInstance(getActivity());
                    broadcastHelper.send(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                    broadcastHelper.send(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
                    broadcastHelper.send(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                    getActivity().finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    showToast(error.getMessage());
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.create_training_fragment, container, false);
    }
}
