/*
 * Loads one match's basic information by the "matchId" extra, shows it as form rows, lets each row
 * be edited, and posts the whole form back to the server. onCreate binds views, reads the id,
 * styles and wires rows, then getData fills mData and renderData copies it into the rows. Edits
 * return through dialogs or through onActivityResult, which writes text into rows, but image URLs
 * into mData. Area state lives in mCodes and mAreas, and mTargetPhoto tells the image callbacks
 * which row started the flow. Submit runs checkData, then updateMatchInfo, which broadcasts and
 * finishes on success.
 */
package cn.solnoto.banma.match.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.solnoto.banma.activity.home.model.BMMatchesModel;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.match.model.BMMatchFieldModel;
import cn.solnoto.banma.activity.match.model.BMMatchInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.widget.BMMatchLocationsView;
import cn.solnoto.banma.match.widget.BMMatchTimeTextView;
import cn.solnoto.banma.match.widget.BMRequireItemDescEditView;
import cn.solnoto.banma.match.widget.BMRequireItemDescSingleImgView;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import app.norvaria.skybase.widget.DatePicker2;
import cn.solnoto.bmbase.widget.NumberWheelView;
import cn.solnoto.bmbase.widget.OptionsDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.Nullable;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageUploadUtil;
import util.ToastUtil;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

import broadcast.LocalBroadcastHelper;

import app.norvaria.skybase.widget.PositionDialog;
import app.norvaria.skybase.widget.SkyItemDescEditView2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 赛事基本信息
 */

public class BMMatchInfoActivity extends BMNavigationActivity implements View.OnClickListener {
    /**
     * Request codes for onActivityResult; each value routes a result to exactly one case. The area
     * picker (153) and the image flow (3001, 3002, 3003) use literal codes instead.
     */
    private static final int CHINESENAME_REQUEST_CODE = 311;
    private static final int ENDORSER_REQUEST_CODE = 312;
    private static final int SUPERVISOR_REQUEST_CODE = 313;
    private static final int CONTACTOR_REQUEST_CODE = 314;
    private static final int COORGANIZER_REQUEST_CODE = 315;
    private static final int GROUP_REQUEST_CODE = 316;
    private static final int REQUEST_DEFAULT_LOGO_CODE = 317;
    private static final int REQUEST_DEFAULT_BG_CODE = 318;
    public static final int MATCH_LOCATION_REQUEST_CODE = 319;
    /**
     * Set in onClick to mIcon or mBackgroundImage2 before an image flow starts, and compared by
     * identity later. Any value other than mIcon, null included, is handled as the poster: a 16:9
     * crop, with the URL stored as backgroundImage2.
     */
    private Object mTargetPhoto;

    private String mMatchId;
    private TextView mChineseName;
    private View mChineseNameBtn;
    private BMRequireItemDescSingleImgView mIcon; //赛事图标
    private BMRequireItemDescSingleImgView mBackgroundImage2; //海报
    private SkyItemDescEditView2 mGroup; //组别
    private BMMatchTimeTextView mYear; //年度
    private BMMatchTimeTextView mTerm; //届数
    private BMMatchTimeTextView mBeginDate; //开始时间
    private BMMatchTimeTextView mEndDate; //结束时间
    private BMRequireItemDescEditView mAreaId; //关联城市
    private BMMatchLocationsView mLocations;// 主会场
    private SkyItemDescEditView2 mEndorser; //主办方
    private SkyItemDescEditView2 mContactor; //承办方
    private SkyItemDescEditView2 mCoorganizer; //协办方
    private SkyItemDescEditView2 mSupervisor; //指导单位

    private TextView mSubmit;
    /**
     * Null until getData succeeds. It holds the icon and poster URLs that the image flows write
     * and that updateMatchInfo sends, so the image rows themselves only display them.
     */
    private BMMatchInfoModel mData;

    private DatePicker2 mBeginDatePicker;
    private DatePicker2 mEndDatePicker;
    private AlertDialog mBeginDatePickerDialog;
    private AlertDialog mEndDatePickerDialog;
    private AlertDialog mChooseYearDialog;
    private AlertDialog mChooseTermDialog;
    private NumberWheelView mCustomYearWheelView;
    private NumberWheelView mCustomTermWheelView;
    /**
     * Pipe-joined area ids, from showCity or from the picker's "childCode" extra. mAreas holds the
     * matching pipe-joined names in the same order.
     */
    private String mCodes;
    private String mAreas;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // findView must run before setupView and initListener, which dereference the view fields.
        // initBundle must run before getData, because the request uses mMatchId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_match_info);

        findView();
        initBundle();
        setupView();
        initListener();

        getData();
    }

    private void getData() {
        // On success the response replaces mData and is rendered. On error only a toast appears,
        // so mData stays null, the rows stay empty and checkData blocks submission.
        BMHomeService.GetBMMatchInfo(this, mMatchId, new Response.Listener<BMMatchInfoModel>() {
            @Override
            public void onResponse(BMMatchInfoModel response) {
                mData = response;
                renderData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(error.getMessage());
            }
        });
    }

    private void initListener() {
        mIcon.setOnClickListener(this);
        mBackgroundImage2.setOnClickListener(this);
        mGroup.setOnClickListener(this);
        mYear.setOnClickListener(this);
        mTerm.setOnClickListener(this);
        mEndorser.setOnClickListener(this);
        mContactor.setOnClickListener(this);
        mCoorganizer.setOnClickListener(this);
        mBeginDate.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mAreaId.setOnClickListener(this);
        mSupervisor.setOnClickListener(this);
        mChineseNameBtn.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    private void initBundle() {
        // Without extras, mMatchId stays null and is passed to the request as is.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mMatchId = b.getString("matchId");
        }
    }

    private void setupView() {
        setTitle("基本信息");
        ((TextView) findViewById(R.id.required)).setText(Html.fromHtml("<font color='#FF3838'>*</font>必填项"));
        // mIcon gets no pressed background here, but it still receives clicks from initListener.
        mBackgroundImage2.setBackground(DrawableFactory.createClickBackground());
        mGroup.setBackground(DrawableFactory.createClickBackground());
        mYear.setBackground(DrawableFactory.createClickBackground());
        mTerm.setBackground(DrawableFactory.createClickBackground());
        mEndorser.setBackground(DrawableFactory.createClickBackground());
        mContactor.setBackground(DrawableFactory.createClickBackground());
        mCoorganizer.setBackground(DrawableFactory.createClickBackground());
        mBeginDate.setBackground(DrawableFactory.createClickBackground());
        mEndDate.setBackground(DrawableFactory.createClickBackground());
        mAreaId.setBackground(DrawableFactory.createClickBackground());
        mSupervisor.setBackground(DrawableFactory.createClickBackground());
        mChineseNameBtn.setBackground(DrawableFactory.createClickBackground());
        // The submit button is a blue rounded rectangle with 2dp corners instead of the
        // pressed-state background.
        mSubmit.setBackground(DrawableFactory.createRoundRect(getResources().getColor(R.color.bkt_blue_3), DensityUtil.dp2px(2.0f)));
    }

    private void findView() {
        mIcon = (BMRequireItemDescSingleImgView) findViewById(R.id.icon);
        mBackgroundImage2 = (BMRequireItemDescSingleImgView) findViewById(R.id.backgroundImage2);
        mGroup = (SkyItemDescEditView2) findViewById(R.id.group);
        mYear = (BMMatchTimeTextView) findViewById(R.id.year);
        mTerm = (BMMatchTimeTextView) findViewById(R.id.term);
        mBeginDate = (BMMatchTimeTextView) findViewById(R.id.beginDate);
        mEndDate = (BMMatchTimeTextView) findViewById(R.id.endDate);
        mAreaId = (BMRequireItemDescEditView) findViewById(R.id.areaId);
        // mLocations and mChineseName get no click listener. The name is edited through
        // mChineseNameBtn, and location rows call gotoMatchLocationActivity.
        mLocations = (BMMatchLocationsView) findViewById(R.id.locations);
        mEndorser = (SkyItemDescEditView2) findViewById(R.id.endorser);
        mContactor = (SkyItemDescEditView2) findViewById(R.id.contactor);
        mCoorganizer = (SkyItemDescEditView2) findViewById(R.id.coorganizer);
        mSupervisor = (SkyItemDescEditView2) findViewById(R.id.supervisor);
        mChineseName = (TextView) findViewById(R.id.chineseName);
        mChineseNameBtn = findViewById(R.id.nameBtn);
        mSubmit = (TextView) findViewById(R.id.submit);
    }

    private void renderData() {
        // Copies the match model into the rows. Dates are reduced to yyyy-MM-dd, because the date
        // dialogs split that text on "-" and updateMatchInfo appends a time to it.
        BMMatchesModel obj = mData.getMatch();
        mChineseName.setText(obj.getChineseName());
        mGroup.setDescText(obj.getGroup());
        //未关联联合赛事时隐藏组别
        if (StringUtils.isEmpty(mData.getMatch().getUnionMatchId())) {
            // The group row is collapsed to zero height rather than hidden, and is restored to
            // 63dp when a union match id exists.
            mGroup.getLayoutParams().height = 0;
        } else {
            mGroup.getLayoutParams().height = DensityUtil.dp2px(63.0f);
        }
        // An empty date leaves the row blank, which checkData then rejects.
        mBeginDate.setDescText(StringUtils.isEmpty(obj.getBeginDate()) ? "" : DateUtil.formatDateString(obj.getBeginDate(), null, "yyyy-MM-dd"));
        mEndDate.setDescText(StringUtils.isEmpty(obj.getEndDate()) ? "" : DateUtil.formatDateString(obj.getEndDate(), null, "yyyy-MM-dd"));
        mEndorser.setDescText(obj.getEndorser());
        mSupervisor.setDescText(obj.getSupervisor());
        mContactor.setDescText(obj.getContactor());
        mCoorganizer.setDescText(obj.getCoorganizer());

        mYear.setDescText(obj.getYear());
        mTerm.setDescText(String.valueOf(obj.getTerm()));
        mLocations.renderData(mData.getMatch().getMatchLocations());
        mIcon.setDescImg(obj.getIcon(), R.drawable.bm_user_default_avatar_rect);
        if (!StringUtils.isEmpty(obj.getBackgroundImage2())) {
            // Preview is 80% of 62dp tall and about 16:9 wide. At a density where 62dp is 186px,
            // maxHeight = (int) 148.8 = 148 and width = (int) (148 * 1.7778) = 263.
            int maxHeight = (int) (DensityUtil.dp2px(62.0f) * 0.8f);
            mBackgroundImage2.setDescImg(obj.getBackgroundImage2(), (int) (maxHeight * 1.77777778f), maxHeight, R.drawable.bm_match_bg_help);
        } else {
            int maxHeight = (int) (DensityUtil.dp2px(62.0f) * 0.8f);
            // Same size as above, but with a null URL so the help drawable is shown as the
            // placeholder.
            mBackgroundImage2.setDescImg(null, (int) (maxHeight * 1.77777778f), maxHeight, R.drawable.bm_match_bg_help);
        }
        // Rebuilds mCodes and mAreas from the loaded province, city and district.
        showCity();
    }


    private ArrayList<String> createNumbers(int min, int max) {
        // Returns min up to but not including max. For example, (1, 99) gives "1" to "98", and
        // (year, year + 5) gives five years. If max < min - 1, the negative capacity makes
        // ArrayList throw.
        ArrayList<String> res = new ArrayList<>(max - min + 1);

        for (int i = min; i < max; ++i) {
            res.add(String.valueOf(i));
        }
        return res;
    }

    private boolean checkData() {
        // Checks run in order and stop at the first failure, so only one toast shows. Group, the
        // organizer rows and locations are not required.
        if (mData == null) {
            return false;
        }
        if (StringUtils.isEmpty(mChineseName.getText().toString())) {
            ToastUtil.showToast("请设置赛事名称");
            return false;
        }
        // Logo and poster are checked on mData, not on the views, since only mData holds the
        // uploaded or chosen URLs.
        if (StringUtils.isEmpty(mData.getMatch().getIcon())) {
            ToastUtil.showToast("请设置赛事Logo");
            return false;
        }
        if (StringUtils.isEmpty(mData.getMatch().getBackgroundImage2())) {
            ToastUtil.showToast("请设置赛事海报");
            return false;
        }
        if (StringUtils.isEmpty(mBeginDate.getDescText())) {
            ToastUtil.showToast("请设置开始时间");
            return false;
        }
        if (StringUtils.isEmpty(mEndDate.getDescText())) {
            ToastUtil.showToast("请设置结束时间");
            return false;
        }
        // The city passes if either a code string or the row text is present.
        if (StringUtils.isEmpty(mCodes) && StringUtils.isEmpty(mAreaId.getDescText())) {
            ToastUtil.showToast("请设置城市");
            return false;
        }
        if (StringUtils.isEmpty(mYear.getDescText())) {
            ToastUtil.showToast("请设置年度");
            return false;
        }
        if (StringUtils.isEmpty(mTerm.getDescText())) {
            ToastUtil.showToast("请设置届数");
            return false;
        }

        return true;
    }

    private void showSelectYearDialog() {
        // Built once and reused, so the wheel keeps its last position. The year list is fixed to
        // five years from the year of first opening.
        if (mChooseYearDialog == null) {
            mCustomYearWheelView = new NumberWheelView(this);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            mCustomYearWheelView.setDataList(this.createNumbers(year, year + 5));
            mChooseYearDialog = new AlertDialog.Builder(this)
                    .setTitle("请选择年度")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mChooseYearDialog.dismiss();
                            // Only the positive button writes the row. Touching outside cancels
                            // without a change.
                            mYear.setDescText(mCustomYearWheelView.getCurValue());
                        }
                    })
                    .create();
            mChooseYearDialog.setView(mCustomYearWheelView);
            mChooseYearDialog.setCanceledOnTouchOutside(true);
        }
        mChooseYearDialog.show();
    }

    private void showSelectTermDialog() {
        if (mChooseTermDialog == null) {
            mCustomTermWheelView = new NumberWheelView(this);
            // Term choices are "1" to "98", because createNumbers excludes the upper bound.
            mCustomTermWheelView.setDataList(this.createNumbers(1, 99));
            mChooseTermDialog = new AlertDialog.Builder(this)
                    .setTitle("请选择届数")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mChooseTermDialog.dismiss();
                            mTerm.setDescText(mCustomTermWheelView.getCurValue());
                        }
                    })
                    .create();
            mChooseTermDialog.setView(mCustomTermWheelView);
            mChooseTermDialog.setCanceledOnTouchOutside(true);
        }
        mChooseTermDialog.show();
    }

    private void showBeginDatePickerDialog() {
        // The picker and dialog are built once. Each opening resets the picker below to the row's
        // current date, or to now when the row is blank.
        if (mBeginDatePicker == null) {
            mBeginDatePicker = new DatePicker2(this);
            mBeginDatePickerDialog = new AlertDialog.Builder(this)
                    .setTitle("设置开始时间")
                    .setView(mBeginDatePicker)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Calendar c = mBeginDatePicker.getTime();
                            if (!StringUtils.isEmpty(mEndDate.getDescText())) {
                                Calendar c2 = Calendar.getInstance();
                                // The end date is parsed from its yyyy-MM-dd text and its time
                                // fields are cleared. A begin later than midnight of the end day
                                // is rejected. The dialog still closes after the toast, and the
                                // row keeps its old value.
                                c2.setTime(DateUtil.parseDate(mEndDate.getDescText(), "yyyy-MM-dd"));
                                c2.set(Calendar.HOUR, 0);
                                c2.set(Calendar.MINUTE, 0);
                                c2.set(Calendar.SECOND, 0);
                                c2.set(Calendar.MILLISECOND, 0);
                                if (c.getTimeInMillis() > c2.getTimeInMillis()) {
                                    ToastUtil.showToast("请早于结束时间");
                                    return;
                                }
                            }
                            mBeginDate.setDescText(DateUtil.formatDate(c.getTime(), "yyyy-MM-dd"));
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();

            mBeginDatePickerDialog.setCanceledOnTouchOutside(true);
        }

        Calendar calendar = Calendar.getInstance();
        if (!StringUtils.isEmpty(mBeginDate.getDescText())) {
            String[] temp = mBeginDate.getDescText().split("-");
            // Calendar months are zero-based, so a middle part of "03" sets month index 2. Hour
            // and minute stay as they were in the current-time Calendar.
            calendar.set(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]) - 1, Integer.parseInt(temp[2]));
        }
        mBeginDatePicker.setTime(calendar);

        mBeginDatePickerDialog.show();
    }

    private void showEndDatePickerDialog() {
        if (mEndDatePicker == null) {
            // The begin date is required only while the end picker has not yet been built. Later
            // openings skip this check.
            if (StringUtils.isEmpty(mBeginDate.getDescText())) {
                ToastUtil.showToast("请先设置开始时间");
                return;
            }
            mEndDatePicker = new DatePicker2(this);

            mEndDatePickerDialog = new AlertDialog.Builder(this)
                    .setTitle("设置结束时间")
                    .setView(mEndDatePicker)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Calendar c = mEndDatePicker.getTime();
                            // Compares against midnight of the begin day, so only an end strictly
                            // before that moment is refused. A same-day end can be accepted.
                            if (c.getTimeInMillis() < DateUtil.parseDate(mBeginDate.getDescText(), "yyyy-MM-dd").getTime()) {
                                ToastUtil.showToast("请晚于开始时间");
                                return;
                            }
                            mEndDate.setDescText(DateUtil.formatDate(c.getTime(), "yyyy-MM-dd"));
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            mEndDatePickerDialog.setCanceledOnTouchOutside(true);
        }

        Calendar calendar = Calendar.getInstance();
        if (!StringUtils.isEmpty(mEndDate.getDescText())) {
            String[] temp = mEndDate.getDescText().split("-");
            calendar.set(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]) - 1, Integer.parseInt(temp[2]));
        }
        mEndDatePicker.setTime(calendar);

        mEndDatePickerDialog.show();
    }

    private void updateMatchInfo() {
        // Nothing is sent unless every required field passes. checkData also guarantees mData is
        // non-null for the reads below.
        if (!checkData()) return;

        showProgressDialog("提交中", true);
        // The trailing "?" is part of the URL string that RequestManager receives along with the
        // parameter map.
        String url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMMatch.json?";

        Map<String, Object> parameter = new HashMap<>();
        // The session id is sent as "passport" only when logged in. Otherwise the key is absent.
        if (AccountManager.getInstance().isLoggedIn())
            parameter.put("passport", AccountManager.getInstance().getSessionValue().getId());
        parameter.put("matchId", mMatchId);
        parameter.put("chineseName", mChineseName.getText().toString());
        if (!StringUtils.isEmpty(mData.getMatch().getIcon())) {
            parameter.put("icon", mData.getMatch().getIcon());
        }

        parameter.put("year", mYear.getDescText());
        parameter.put("term", mTerm.getDescText());
        // Date-only row text is widened to whole days: the begin at 00:00:00 and the end at
        // 23:59:59.
        parameter.put("beginDate", mBeginDate.getDescText() + "T00:00:00");
        parameter.put("endDate", mEndDate.getDescText() + "T23:59:59");
        if (!StringUtils.isEmpty(mCodes)) {
            // split takes a regex, hence the escaped pipe. With two or three codes, the second is
            // sent; for "p|c|d" that is c. A single code is sent as is. When mCodes is empty, no
            // areaId key is sent, even if the row shows text.
            String[] temp = mCodes.split("\\|");
            if (temp.length > 1) {
                parameter.put("areaId", temp[1]);
            } else {
                parameter.put("areaId", temp[0]);
            }
        }
        if (!StringUtils.isEmpty(mData.getMatch().getBackgroundImage2())) {
            parameter.put("backgroundImage2", mData.getMatch().getBackgroundImage2());
        }
        // Optional text rows are sent even when empty, so clearing them on the server is possible.
        parameter.put("group", mGroup.getDescText());
        parameter.put("endorser", mEndorser.getDescText());
        parameter.put("contactor", mContactor.getDescText());
        parameter.put("coorganizer", mCoorganizer.getDescText());
        parameter.put("supervisor", mSupervisor.getDescText());
        // Locations are serialized by the view itself into the "POIs" value.
        parameter.put("POIs", mLocations.getData());

        RequestManager.getInstance().request(url, parameter, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                // On success, receivers of the "cn.solnoto.banma.MATCH_UPDATE" local broadcast are
                // notified before the screen closes. On error, the screen stays open for another
                // attempt.
                hideProgressDialog();
                LocalBroadcastHelper.getInstance(BMMatchInfoActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.MATCH_UPDATE"));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ToastUtil.showToast(error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. The image rows first record themselves in mTargetPhoto so
        // later results know which image they belong to.
        if (v == mIcon) {
            mTargetPhoto = mIcon;
            showLogoSrcSelector();
        } else if (v == mBackgroundImage2) {
            mTargetPhoto = mBackgroundImage2;
            showBGSrcSelector();
        } else if (v == mGroup) {
            BMBaseRouter.BMInputMessageActivityForResult(null, "组别", mGroup.getDescText(), null, null, 0, 10, 0, 0, 0, true, false, true, false, GROUP_REQUEST_CODE);
        } else if (v == mYear) {
            showSelectYearDialog();
        } else if (v == mTerm) {
            showSelectTermDialog();
        } else if (v == mEndorser) {
            BMBaseRouter.BMInputMessageActivityForResult(null, "主办方", mEndorser.getDescText(), null, null, 0, 0, 0, 0, 0, false, false, true, false, ENDORSER_REQUEST_CODE);
        } else if (v == mContactor) {
            BMBaseRouter.BMInputMessageActivityForResult(null, "承办方", mContactor.getDescText(), null, null, 0, 0, 0, 0, 0, false, false, true, false, CONTACTOR_REQUEST_CODE);
        } else if (v == mCoorganizer) {
            BMBaseRouter.BMInputMessageActivityForResult(null, "协办方", mCoorganizer.getDescText(), null, null, 0, 0, 0, 0, 0, false, false, true, false, COORGANIZER_REQUEST_CODE);
        } else if (v == mBeginDate) {
            showBeginDatePickerDialog();
        } else if (v == mEndDate) {
            showEndDatePickerDialog();
        } else if (v == mAreaId) {
            // A previous selection is passed to the area picker only when mCodes holds a non-blank
            // value. Otherwise both arguments are null. The result returns under code 153.
            String areaCodeVal = null;
            String areaNameVal = null;
            if (!StringUtils.isEmpty(mCodes) && !mCodes.replace("\\|", "").trim().equals("")) {
                areaCodeVal = mCodes;
                areaNameVal = mAreas;
            }
            // 选择城市
            BMBaseRouter.AreaActivityForResult(null, areaNameVal, areaCodeVal, 153);
        } else if (v == mSupervisor) {
            BMBaseRouter.BMInputMessageActivityForResult(null, "指导单位", mSupervisor.getDescText(), null, null, 0, 0, 0, 0, 0, false, false, true, false, SUPERVISOR_REQUEST_CODE);
        } else if (v == mChineseNameBtn) {
            // The current name is passed as the initial text, and the edited text comes back as
            // the "message" extra under CHINESENAME_REQUEST_CODE.
            BMBaseRouter.BMInputMessageActivityForResult(null, "赛事名称", mChineseName.getText().toString(), null, null, 0, 50, 3, 0, 0, false, false, false, false, CHINESENAME_REQUEST_CODE);
        } else if (v == mSubmit) {
            updateMatchInfo();
        }
    }

    private void showLogoSrcSelector() {
        final String takePhoto = getResources().getString(R.string.bm_take_photo);
        final String pickPhoto = getResources().getString(R.string.bm_pick_photo);

        // The option label picks the branch. The camera and album labels come from string
        // resources, so any other label, here the library entry, opens the default logo picker.
        final OptionsDialog dlg = new OptionsDialog(new String[]{takePhoto, "素材库", pickPhoto}, new OptionsDialog.OnOptionClickListener() {
            @Override
            public void onClick(PositionDialog dialog, View v, String label) {
                dialog.dismiss();

                if (label.equals(takePhoto)) {
                    ImageUploadUtil.takePhoto("赛事图标");
                } else if (label.equals(pickPhoto)) {
                    ImageUploadUtil.pickFromAlbum("赛事图标");
                } else {
                    // The picked default logo returns as REQUEST_DEFAULT_LOGO_CODE with its URL in
                    // the "data" extra.
                    BMBaseRouter.BMMatchDefaultLogoActivityForResult(REQUEST_DEFAULT_LOGO_CODE);
                }

            }
        }, this);

        dlg.show();
    }

    private void showBGSrcSelector() {
        final String takePhoto = getResources().getString(R.string.bm_take_photo);
        final String pickPhoto = getResources().getString(R.string.bm_pick_photo);

        // Same three options as the logo selector, but images are tagged for the cover and a 16:9
        // crop follows.
        final OptionsDialog dlg = new OptionsDialog(new String[]{takePhoto, "素材库", pickPhoto}, new OptionsDialog.OnOptionClickListener() {
            @Override
            public void onClick(PositionDialog dialog, View v, String label) {
                dialog.dismiss();

                if (label.equals(takePhoto)) {
                    ImageUploadUtil.takePhoto("赛事封面");
                } else if (label.equals(pickPhoto)) {
                    ImageUploadUtil.pickFromAlbum("赛事封面");
                } else {
                    // The current icon and name go to the default background picker, so mData must
                    // already be loaded.
                    BMBaseRouter.BMMatchDefaultBGActivityForResult(mData.getMatch().getIcon(), mChineseName.getText().toString(), REQUEST_DEFAULT_BG_CODE);
                }

            }
        }, this);

        dlg.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. Handled cases read from data without a null
        // check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 153:
                    String areas = data.getStringExtra("childArea");
                    String codes = data.getStringExtra("childCode");
                    // The row changes only when names come back. Pipes become spaces to match the
                    // format showCity displays.
                    if (!StringUtils.isEmpty(areas)) {
                        String areaStr = areas.replace("|", " ");
                        mAreaId.setDescText(areaStr);
                        mAreas = areas;
                        mCodes = codes;
                    }
                    break;
                case 3001:
                    if (mTargetPhoto == mIcon) {
                        // The logo is cropped square; the poster is cropped 16:9, matching the
                        // preview's 1.7778 ratio.
                        ImageUploadUtil.cropImageWithAspect(data, 1, 1);
                    } else {
                        ImageUploadUtil.cropImageWithAspect(data, 16, 9);
                    }
                    break;
                case 3002:
                    if (mTargetPhoto == mIcon) {
                        ImageUploadUtil.cropImageWithAspect(data, 1, 1);
                    } else {
                        ImageUploadUtil.cropImageWithAspect(data, 16, 9);
                    }
                    break;
                case 3003:
                    // The request code is handed on so ImageUploadUtil can locate the image to
                    // upload.
                    uploadFile(requestCode);
                    break;
                case CHINESENAME_REQUEST_CODE: {
                    // Every text-input screen returns its value as the "message" extra, written
                    // straight into the row.
                    String message = data.getStringExtra("message");
                    mChineseName.setText(message);
                }
                break;
                case ENDORSER_REQUEST_CODE: {
                    String message = data.getStringExtra("message");
                    mEndorser.setDescText(message);
                }
                break;
                case SUPERVISOR_REQUEST_CODE: {
                    String message = data.getStringExtra("message");
                    mSupervisor.setDescText(message);
                }
                break;
                case CONTACTOR_REQUEST_CODE: {
                    String message = data.getStringExtra("message");
                    mContactor.setDescText(message);
                }
                break;
                case COORGANIZER_REQUEST_CODE: {
                    String message = data.getStringExtra("message");
                    mCoorganizer.setDescText(message);
                }
                break;
                case GROUP_REQUEST_CODE: {
                    String message = data.getStringExtra("message");
                    mGroup.setDescText(message);
                }
                break;
                case REQUEST_DEFAULT_LOGO_CODE: {
                    String logo = data.getStringExtra("data");
                    // Stored in mData for submission and shown with no placeholder drawable.
                    mData.getMatch().setIcon(logo);
                    mIcon.setDescImg(logo, 0);
                }
                break;
                case REQUEST_DEFAULT_BG_CODE: {
                    String bg = data.getStringExtra("data");
                    int maxHeight = (int) (DensityUtil.dp2px(62.0f) * 0.8f);
                    mBackgroundImage2.setDescImg(bg, (int) (maxHeight * 1.77777778f), maxHeight, 0);
                    // The view and mData are both updated, so the preview and the submitted value
                    // agree.
                    mData.getMatch().setBackgroundImage2(bg);
                }
                break;
                case MATCH_LOCATION_REQUEST_CODE: {
                    String name = data.getStringExtra("name");
                    String location = data.getStringExtra("location");
                    String latitude = data.getStringExtra("latitude");
                    // Missing coordinates become "0" instead of empty.
                    if (StringUtils.isEmpty(latitude)) {
                        latitude = "0";
                    }
                    String longitude = data.getStringExtra("longitude");
                    if (StringUtils.isEmpty(longitude)) {
                        longitude = "0";
                    }
                    int zbType = data.getIntExtra("zbType", 0);
                    // The default of -1 means a result without "itemIndex" updates no row.
                    int itemIndex = data.getIntExtra("itemIndex", -1);
                    BMMatchFieldModel opt = new BMMatchFieldModel();
                    // An empty venue name falls back to the address.
                    opt.setVenueName(StringUtils.isEmpty(name) ? location : name); //如果没有名称则用地址补上
                    opt.setVenueAddress(location);

                    opt.setLatitude(latitude);
                    opt.setLongitude(longitude);
                    opt.setZbType(zbType);

                    if (itemIndex >= 0) {
                        mLocations.renderItem(itemIndex, opt);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }


    /**
     * 赛事场地信息
     */
    public final void gotoMatchLocationActivity(int itemIndex) {
        // itemIndex is passed along, and onActivityResult updates a row only when a non-negative
        // "itemIndex" comes back.
        BMBaseRouter.BMSearchMatchFieldActivityForResult(itemIndex, MATCH_LOCATION_REQUEST_CODE);
    }


    private void showCity() {
        // Builds three parallel strings: display text joined by spaces, and ids and names joined
        // by pipes. A part is skipped when it is null or has an empty name. With only province P
        // and district D present, this gives "P D", "pid|did" and "P|D", so updateMatchInfo would
        // send did.
        StringBuilder sb = new StringBuilder();
        StringBuilder codes = new StringBuilder();
        StringBuilder areas = new StringBuilder();
        BMMatchesModel clubProfile = mData.getMatch();
        if (!(clubProfile.getProvince() == null || StringUtils.isEmpty(clubProfile.getProvince().getName()))) {
            sb.append(clubProfile.getProvince().getName());
            codes.append(clubProfile.getProvince().getId());
            areas.append(clubProfile.getProvince().getName());
        }
        if (!(clubProfile.getCity() == null || StringUtils.isEmpty(clubProfile.getCity().getName()))) {
            // The separator is added only after an earlier part, so no string starts with a space
            // or pipe.
            if (StringUtils.isEmptyText(sb)) {
                sb.append(clubProfile.getCity().getName());
                codes.append(clubProfile.getCity().getId());
                areas.append(clubProfile.getCity().getName());
            } else {
                sb.append(" ").append(clubProfile.getCity().getName());
                codes.append("|").append(clubProfile.getCity().getId());
                areas.append("|").append(clubProfile.getCity().getName());
            }
        }
        if (!(clubProfile.getDistrict() == null || StringUtils.isEmpty(clubProfile.getDistrict().getName()))) {
            if (StringUtils.isEmptyText(sb)) {
                sb.append(clubProfile.getDistrict().getName());
                codes.append(clubProfile.getDistrict().getId());
                areas.append(clubProfile.getDistrict().getName());
            } else {
                sb.append(" ").append(clubProfile.getDistrict().getName());
                codes.append("|").append(clubProfile.getDistrict().getId());
                areas.append("|").append(clubProfile.getDistrict().getName());
            }
        }
        // Overwrites any earlier picker choice with the loaded values, which is safe only on first
        // render.
        mCodes = codes.toString();
        mAreas = areas.toString();
        mAreaId.setDescText(sb.toString());
    }


    private void uploadFile(int requestCode) {
        // Shows a cancelable progress dialog that the callbacks below update and hide.
        showProgressDialog("上传中...", true);
        ImageUploadUtil.handleActivityImage(requestCode, null, false, new ImageUploadUtil.EmptyUploadCallback() {
            @Override
            public void onFailure(String error) {
                hideProgressDialog();
                ToastUtil.showToast(error);
            }

            @Override
            public void onSuccess(String value) {
                hideProgressDialog();
                // mTargetPhoto decides the target. The icon URL and preview are set, or else the
                // poster preview is resized as in renderData and the URL is saved as
                // backgroundImage2.
                if (mTargetPhoto == mIcon) {
                    mData.getMatch().setIcon(value);
                    mIcon.setDescImg(value, 0);
                } else {
                    int maxHeight = (int) (DensityUtil.dp2px(62.0f) * 0.8f);
                    mBackgroundImage2.setDescImg(value, (int) (maxHeight * 1.77777778f), maxHeight, 0);
                    mData.getMatch().setBackgroundImage2(value);
                }
            }

            @Override
            public void onProgress(final double progress) {
                // progress is scaled to a percentage; for example 0.456 gives "(46%)".
                // runOnUiThread posts the text to the main thread, whichever thread reports the
                // progress.
                runOnUiThread(() -> updateProgressDialog(String.format("上传中...(%2.0f%%)", 100 * progress)));
            }
        });
    }
}
