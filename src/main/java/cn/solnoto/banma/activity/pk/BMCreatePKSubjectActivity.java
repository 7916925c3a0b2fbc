/*
 * Builds the form for publishing a new match challenge or editing an existing one, and sends it to
 * the server. Without a subjectId the form starts blank. With one, onGetSubject loads the
 * subject's detail, and setupView copies it into the views before getTeamColors loads the team's
 * uniform colors. The pickers, the dialogs and onActivityResult fill shared fields such as teamId,
 * fieldId, latitude, longitude and areaId. checkInput guards createPK, and createPK reads those
 * fields into a form-style parameter map. On success it broadcasts a list refresh, saves the team
 * uniform colors, returns RESULT_OK and finishes.
 */
package cn.solnoto.banma.activity.pk;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.view.BMClothColorLinearLayout;
import cn.solnoto.banma.activity.game.view.BMGameFieldListItem;
import cn.solnoto.banma.activity.game.view.BMNumberPickersView;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.pk.model.BMPKSubject;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;
import cn.solnoto.bmbase.widget.DateTimePicker;
import cn.solnoto.bmbase.widget.HintDialog;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.PermissionHelper;
import broadcast.LocalBroadcastHelper;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks for every form row registered in findViews through the single onClick switch on
 * view id.
 */
public class BMCreatePKSubjectActivity extends BMBaseActivity implements View.OnClickListener {

    TextView tvSportType;

    TextView gameType;
    BMTitleDescView beginDate;
    BMTitleDescView duration;
    BMGameFieldListItem location;
    EditText gameTitle;
    BMTitleDescView homeTeamName;
    BMTitleDescView costDesc;
    EditText remark;
    EditText limitCount;
    SwitchButton limitBtn;
    SwitchButton colorBtn;
    SwitchButton endBtn;
    BMTitleDescView otherType;
    View limitCountLayout;
    TextView endRegDate;
    ScrollView scrollView;

    /**
     * Selection state written by the pickers, by onActivityResult and by setupView, then read back
     * when createPK builds its request.
     */
    String teamId;
    String teamType;
    String fieldId;
    String latitude;
    String longitude;
    String subjectId;
    /**
     * Starts with a fixed default area. findViews replaces it with the launching intent's extra,
     * and the venue picker result replaces it again.
     */
    private String areaId = "5643";
    private String businessId;
    private String venueCity;
    private String remembercity; // 省市区
    private String homeClothesColor;//队服颜色
    private DateTimePicker datePicker;
    private DateTimePicker limitDatePicker;
    private AlertDialog limitDatePickerDialog;
    private AlertDialog datePickerDialog;
    private BMNumberPickersView numberPickers;
    private BMNumberPickerDialogView numberPicker;
    LocalBroadcastHelper lbm;
    /**
     * Renders a stored duration in hours with at most one decimal. For example 150 minutes gives
     * 150 / 60 = 2.5 and the label "2.5 小时", while 120 minutes gives "2".
     */
    DecimalFormat format = new DecimalFormat(".#");
    /**
     * Set by setupView just before it checks endBtn in code, so the end-date listener skips
     * opening the picker for that one change.
     */
    boolean isInitialShow = false;
    BMPKSubject subjectDetail;
    private BMClothColorLinearLayout llClothColor;
    /**
     * Put into the result intent on a successful submit so the caller can tell which screen
     * returned.
     */
    public static final int CREATE_PK_REQUEST_CODE = 254;
    public static final int TITLE_REQUEST_CODE = 212;
    public static final int TEAM_REQUEST_CODE = 159;
    public static final int COST_REQUEST_CODE = 143;
    private String[] colors;
    private View.OnClickListener onAddColorClickListener;
    /**
     * Passed both to the color layout and to the color picker. It is replaced by the picker's
     * returned flag each time a color is added.
     */
    private boolean upDateCommonCloth = true;
    /**
     * Sport used to choose the game-type options and cloth-color setup. A team pick or a loaded
     * subject replaces it.
     */
    private String sportType = "足球";


    /**
     * Adds the submit button to the title bar. Its label differs between the create and edit
     * paths.
     */
    private void addTitleRightBtn(String title) {
        TitleView titleRightView = new TitleView(this);
        titleRightView.setTitle(title);
        getTitleBar().addRightView(titleRightView, "1245", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPK();
                // The analytics click is recorded whether or not validation inside createPK
                // passed.
                if (StringUtils.isEmpty(subjectId)) {
                    //统计
                    AnalyticsTracker.trackClick("battle_create");
                } else {
                    //统计
                    AnalyticsTracker.trackClick("battle_edit");
                }
            }
        });
    }

    /**
     * Checks the form in a fixed order and shows a toast for the first failure only. A later field
     * is never reported while an earlier one is missing.
     */
    private boolean checkInput() {
        if (StringUtils.isEmpty(teamId) || StringUtils.isEmpty(homeTeamName.getDesc())) {
            showToast("请选择球队");
            return false;
        } else if (StringUtils.isEmptyText(gameTitle.getText())) {
            showToast("请输入标题");
            return false;
        } else if (StringUtils.isEmpty(beginDate.getDesc())) {
            showToast("请设置开始时间");
            return false;
        } else if (DateUtils2.parseDateTime(beginDate.getDesc()).getTime() < (System.currentTimeMillis() + 30 * 60 * 1000)) {
            showToast("活动开始至少30分钟之后");
            return false;
        } else if (duration.getDesc().length() < 4) {
            showToast("请设置时长");
            return false;
        } else if (StringUtils.isEmpty(fieldId)
                && location.getDesc().length() <= 0
                && location.getSubDesc().length() <= 0) {

            showToast("请设置地点");
            return false;
        } else if (StringUtils.isEmptyText(gameType.getText())) {
            showToast("请设置类型");
            return false;
        } else if (StringUtils.isEmpty(costDesc.getDesc())) {
            showToast("请输入费用信息");
            return false;
        }
        return true;
    }

    /**
     * Sends the form only after checkInput passes. An empty subjectId posts to the create
     * endpoint, and otherwise the update endpoint is used with subjectId added to the parameters.
     */
    private void createPK() {
        if (checkInput()) {
            String url;
            Map<String, String> params = new HashMap<>();
            if (StringUtils.isEmpty(subjectId)) {
                url = ServerConfig.getInstance(this).getContentUrl()
                        + "CreateBMPKSubject.json";
            } else {
                url = ServerConfig.getInstance(this).getContentUrl()
                        + "UpdateBMPKSubject.json";

                params.put("subjectId", subjectId);
            }


            params.put("passport", AccountManager.getInstance().getSessionValue().getId());
            params.put("homeTeamId", teamId);
            // The displayed "yyyy-MM-dd HH:mm" text is parsed and re-sent in ISO form with a zone
            // offset.
            params.put("beginDate", DateUtils2.formatDate(DateUtils2.parseDateTime(beginDate.getDesc()), "yyyy-MM-dd'T'HH:mm:ssZ"));
            // Converts hours to whole minutes. For example "2.5" becomes 2.5 × 60 = 150 and is
            // sent as "150".
            params.put("duration", (int) (Float.valueOf(getDurationStr()) * 60) + "");
            params.put("sportType", tvSportType.getText().toString());
            params.put("title", gameTitle.getText().toString());
            if (!StringUtils.isEmpty(costDesc.getDesc())) {
                params.put("costDesc", costDesc.getDesc());
            }
            params.put("homeTeamRemark", remark.getText().toString());
            if (endBtn.isChecked() && !StringUtils.isEmptyText(endRegDate.getText())) {
                params.put("homeTeamRegEndDate", DateUtils2.formatDate(DateUtils2.parseDateTime(endRegDate.getText().toString()), "yyyy-MM-dd'T'HH:mm:ssZ"));
            }
            String gameTypeText = gameType.getText().toString();
            // When the type is "其他", a non-empty custom type takes its place. Otherwise the picked
            // type text is sent.
            params.put("gameType", "其他".equals(gameTypeText) && !StringUtils.isEmpty(otherType.getDesc()) ? otherType.getDesc() : gameTypeText);
            if (limitBtn.isChecked()) {
                params.put("homeTeamLimitAttendCount", limitCount.getText().toString());
            }

            // Each visible color entry writes under the same key, so the value sent is the color
            // of the last visible entry in list order.
            if (colorBtn.isChecked()) {
                for (int i = 0; i < llClothColor.mClothColorViewList.size(); i++) {
                    if (!llClothColor.mClothColorViewList.get(i).isFlagHide()) {
                        params.put("homeClothesColor", llClothColor.mColorsList.get(i));
                    }
                }
            } else {
                // With the switch off, a lone "|" is sent, and setupView reads that same value
                // back as no color.
                params.put("homeClothesColor", "|");
            }

            // A picked venue is sent by id alone. Otherwise the free-form address, coordinates and
            // venue name describe the place.
            if (!StringUtils.isEmpty(fieldId)) {
                params.put("venueId", fieldId);
            } else {
                params.put("location", location.getSubDesc());
                params.put("latitude", latitude == null ? "0" : latitude);
                // Cuts the address down to its city. For example "广东省深圳市南山区" is first cut at "市"
                // to "广东省深圳市", then everything after "省" is kept, giving "深圳市". Addresses without
                // "市" are sent whole.
                String areaName = location.getSubDesc();
                if (areaName.contains("市")) {
                    areaName = location.getSubDesc().substring(0, areaName.indexOf("市") + 1);
                    if (areaName.contains("省")) {
                        areaName = location.getSubDesc().substring(areaName.indexOf("省") + 1, areaName.length());
                    }
                }

                params.put("areaName",areaName);

                // Coordinates that were never set are sent as "0", as is the latitude above.
                params.put("longitude", longitude != null ? longitude : "0");
                params.put("venueName", location.getDesc());
                if (!StringUtils.isEmpty(businessId)) {
                    params.put("businessId", businessId);
                }
                if (!StringUtils.isEmpty(venueCity)) {
                    params.put("venueCity", venueCity);
                }

            }
            if (!StringUtils.isEmpty(areaId)) {
                params.put("areaId", areaId);
            }
            // The progress dialog blocks further input until either listener dismisses it.
            showProgressDialog("请稍候...");
            RequestManager.getInstance().post(url, params, Object.class,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            dismissDialog();

                            // subjectId tells create from edit here, so the broadcasts reach the
                            // lists that need refreshing.
                            if (StringUtils.isEmpty(subjectId)) {
                                showToast("发布成功");
                                lbm.sendBroadcast(new Intent("cn.solnoto.banma.PKSUBJECT_LIST_ADD"));
                                //统计
                                AnalyticsTracker.trackSuccess("battle_create");
                            } else {
                                showToast("提交成功");
                                lbm.sendBroadcast(new Intent("cn.solnoto.banma.PKSUBJECT_LIST_UPDATE"));
                                lbm.sendBroadcast(new Intent("cn.solnoto.banma.MY_PKSUBJECT_LIST_UPDATE"));
                                //统计
                                AnalyticsTracker.trackSuccess("battle_edit");
                            }

                            // The team uniform save is a separate request that starts here. Its
                            // outcome does not hold back the result or the finish below.
                            upDateTeamClothColor();

                            Intent intent = new Intent();
                            // The caller receives CREATE_PK_REQUEST_CODE together with RESULT_OK.
                            intent.putExtra("requestCode", CREATE_PK_REQUEST_CODE);
                            BMCreatePKSubjectActivity.this.setResult(RESULT_OK, intent);
                            finish();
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
     * Binds the views and reads subjectId and areaId from the launching intent. It must run before
     * init, because init branches on subjectId.
     */
    private void findViews() {
        gameType = (TextView) findViewById(R.id.game_type);
        tvSportType = (TextView) findViewById(R.id.sport_type);
        beginDate = (BMTitleDescView) findViewById(R.id.begin_date);
        duration = (BMTitleDescView) findViewById(R.id.duration);
        location = (BMGameFieldListItem) findViewById(R.id.location);
        remark = (EditText) findViewById(R.id.remark);
        limitCount = (EditText) findViewById(R.id.limit_count);
        limitBtn = (SwitchButton) findViewById(R.id.limit_btn);
        colorBtn = (SwitchButton) findViewById(R.id.color_btn);
        otherType = (BMTitleDescView) findViewById(R.id.other_type);
        limitCountLayout = findViewById(R.id.limit_count_layout);
        endBtn = (SwitchButton) findViewById(R.id.end_btn);
        endRegDate = (TextView) findViewById(R.id.end_date);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        gameTitle = (EditText) findViewById(R.id.title);
        homeTeamName = (BMTitleDescView) findViewById(R.id.home_team_name);
        costDesc = (BMTitleDescView) findViewById(R.id.cost_desc);
        llClothColor = (BMClothColorLinearLayout) findViewById(R.id.ll_cloth_color);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            subjectId = extras.getString("subjectId");
            areaId = extras.getString("areaId");
        }
        // The type row's label, rather than the game-type text itself, opens the type dialog.
        findViewById(R.id.type_label).setOnClickListener(this);
        beginDate.setOnClickListener(this);
        duration.setOnClickListener(this);
        location.setOnClickListener(this);
        otherType.setOnClickListener(this);
        endRegDate.setOnClickListener(this);
        homeTeamName.setOnClickListener(this);
        costDesc.setOnClickListener(this);
    }

    private String getDurationStr() {
        // Strips the trailing three-character unit (a space plus "小时") from the duration label, so
        // "2.5 小时" gives "2.5". Labels of three characters or fewer count as unset and fall back to
        // "2.0", which is the default duration shown on a new subject.
        return duration.getDesc().length() > 3 ? duration.getDesc().substring(0, duration.getDesc().length() - 3) : "2.0";
    }

    /**
     * Loads the selected team's stored uniform colors into the color layout. It needs teamId, so
     * it runs only after a team is picked or a subject is loaded.
     */
    private void getTeamColors() {
        String url = ServerConfig.getInstance(this).getContentUrl()
                + "GetBMTeamUniform.json?teamId=" + teamId;

        RequestManager.getInstance().get(url, JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        // The uniform is one string of colors separated by "|". It is split on an
                        // escaped "|" because split takes a regular expression.
                        String uniform = jsonObject.get("uniform").getAsString();
                        // Old color views are cleared first, so a newly picked team never shows
                        // the previous team's colors.
                        llClothColor.clothContent.removeAllViews();
                        if (!StringUtils.isEmpty(uniform)) {
                            colors = uniform.split("\\|");
                            llClothColor.setSportType(sportType);
                            llClothColor.initClothColor(colors, upDateCommonCloth, homeClothesColor);
                        } else {
                            llClothColor.setSportType(sportType);
                            llClothColor.clearClothColorList();
                        }
                        // The add-color listener is attached again after each reload of the
                        // layout.
                        llClothColor.setAddColorListener(onAddColorClickListener);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                    }
                });

    }

    /**
     * Wires the switches and title, then either shows a blank form or fetches the subject to edit.
     * The broadcast helper is set up last, before any submit can use it.
     */
    private void init() {
        // Opens the color picker with the current colors and the count before the divider. The
        // result comes back under request code 1013.
        onAddColorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BMBaseRouter.BMSelectTeamColorActivityForResult(null, "选择队服颜色", llClothColor.mColorsList, upDateCommonCloth, llClothColor.mColorsListBeforeLine.size(), null, 1013);
            }
        };
        if (StringUtils.isEmpty(subjectId)) {
            setTitle("发布约战");
        } else {
            setTitle("修改约战信息");
        }

        limitBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onHideSoftKeyBoard(limitBtn);
                if (isChecked) {
                    limitCountLayout.setVisibility(View.VISIBLE);
                } else {
                    limitCountLayout.setVisibility(View.GONE);
                }


            }
        });

        // Returning true consumes the touch, so the switch cannot be turned on before a team is
        // chosen.
        colorBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!colorBtn.isChecked()) {
                    if (StringUtils.isEmpty(homeTeamName.getDesc())) {
                        showToast("请先选择球队");
                        colorBtn.setChecked(false);
                        return true;
                    }
                }
                return false;
            }
        });

        colorBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onHideSoftKeyBoard(colorBtn);
                if (isChecked) {
                    llClothColor.setVisibility(View.VISIBLE);

                } else {
                    llClothColor.setVisibility(View.GONE);
                }

            }
        });

        // Same guard as the color switch: the end-date switch cannot be turned on until a start
        // time exists, because the end-date picker is seeded from it.
        endBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!endBtn.isChecked()) {
                    if (StringUtils.isEmpty(beginDate.getDesc())) {
                        showToast("请先设置  开始时间");
                        endBtn.setChecked(false);
                        return true;
                    }
                }
                return false;
            }
        });

        endBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onHideSoftKeyBoard(endBtn);
                if (isChecked) {
                    findViewById(R.id.end_date_layout).setVisibility(View.VISIBLE);
                    // A programmatic check during edit loading only shows the saved date. A user's
                    // check opens the picker.
                    if (isInitialShow) {
                        isInitialShow = false;
                    } else {
                        showLimiteDatePickerDialog();
                    }

                } else {
                    findViewById(R.id.end_date_layout).setVisibility(View.GONE);
                }
            }
        });

        // In edit mode the submit button and the views are set up inside onGetSubject, once the
        // detail has arrived.
        if (StringUtils.isEmpty(subjectId)) {
            addTitleRightBtn("发布");
            setupView();
        } else {
            onGetSubject();
        }

        lbm = LocalBroadcastHelper.getInstance(this);
    }

    /**
     * Fetches the subject being edited. On success it stores the detail, adds the "提交" button,
     * fills the views and then loads the team colors.
     */
    private void onGetSubject() {
        showProgressDialog("加载中...");
        final String url = ServerConfig.getInstance(this).getContentUrl()
                + "GetBMPKSubjectDetail.json?subjectId=" + subjectId;

        RequestManager.getInstance().get(url, JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        dismissDialog();
                        subjectDetail = BMGson.fromJson(jsonObject.get("subject"), BMPKSubject.class);
                        addTitleRightBtn("提交");
                        // setupView has to run before getTeamColors, because it sets the teamId
                        // that the color request uses.
                        setupView();
                        getTeamColors();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        showToast(error.getMessage());
                    }
                });

    }

    /**
     * Fills the form. With no loaded detail it sets blank defaults and a 2.0-hour duration.
     * Otherwise it copies each saved value into its view and into the matching field.
     */
    private void setupView() {
        gameTitle.setHint("标题");
        if (subjectDetail == null) {
            beginDate.setView("时间", "");
            location.setView("地址", "", "");
            gameTitle.setText("");
            homeTeamName.setView("球队", "");
            duration.setView("时长", "2.0" + " 小时");
            otherType.setView("输入自定义类型", "");
            costDesc.setView("费用", "");
        } else {
            gameTitle.setText(subjectDetail.getTitle());
            homeTeamName.setView("球队", subjectDetail.getHomeTeam().getName());
            teamId = subjectDetail.getHomeTeamId();
            costDesc.setView("费用", subjectDetail.getCostDesc());

            String date = DateUtils2.formatIsoTime(subjectDetail.getBeginDate(), "yyyy-MM-dd HH:mm");
            beginDate.setView("时间", date);
            float durationF = subjectDetail.getDuration();

            // A zero duration leaves the label empty, so checkInput asks for a duration again.
            duration.setView("时长", durationF == 0 ? "" : format.format(durationF / 60) + " 小时");
            sportType = subjectDetail.getSportType();
            tvSportType.setText(subjectDetail.getSportType());
            // The game type is filled only when the saved subject has a sport.
            if(!StringUtils.isEmpty(sportType)){
                gameType.setText(subjectDetail.getGameType());
            }

            remark.setText(subjectDetail.getHomeTeamRemark());
            remark.setGravity(Gravity.START);
            // A saved color of "|" means colors were turned off, so the switch stays off.
            if (!StringUtils.isEmpty(subjectDetail.getHomeClothesColor()) && !"|".equals(subjectDetail.getHomeClothesColor())) {
                colorBtn.setChecked(true);
            }
            // A positive limit turns the switch on, which reveals the count row through its
            // listener. Zero or less leaves the count empty.
            int limit = subjectDetail.getHomeTeamLimitAttendCount();
            if (limit > 0) {
                limitBtn.setChecked(true);
                limitCount.setText(String.valueOf(limit));
            } else {
                limitCount.setText("");
            }

            String endDate = subjectDetail.getHomeTeamRegEndDate();
            if (!StringUtils.isEmpty(endDate)) {
                endRegDate.setText(DateUtils2.formatIsoTime(endDate, "yyyy-MM-dd HH:mm"));
                // The flag is set just before the check, so the listener it fires shows the saved
                // date without opening the picker.
                isInitialShow = true;
                endBtn.setChecked(true);
            }


            homeClothesColor = subjectDetail.getHomeClothesColor();
            if (!StringUtils.isEmpty(homeClothesColor)) {
                colorBtn.setChecked(true);
            }

            // A saved venue id keeps the venue path. Otherwise fieldId is cleared and the saved
            // coordinates are kept for the free-location request.
            String venueId = subjectDetail.getVenueId();
            if (venueId != null && venueId.length() > 0) {
                fieldId = subjectDetail.getVenueId() + "";
                location.setView("地址", subjectDetail.getVenueName(), subjectDetail.getLocation());
            } else {
                fieldId = "";
                location.setView("地址", subjectDetail.getVenueName(), subjectDetail.getLocation());
                latitude = subjectDetail.getLatitude() + "";
                longitude = subjectDetail.getLongitude() + "";
            }
        }

        // Scrolls back to the top after layout settles. The delay lets the views filled above
        // change size first.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 200);

    }

    /**
     * Builds the start-time dialog once and reuses it. Each showing seeds the picker from the
     * current start text.
     */
    private void showDatePickerDialog() {
        if (datePicker == null) {
            datePicker = new DateTimePicker(this);
            datePickerDialog = new AlertDialog.Builder(this).setTitle("设置比赛时间").setView(datePicker)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Date date = datePicker.getSelectDate();
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            Calendar cal2 = Calendar.getInstance();
                            cal2.add(Calendar.MINUTE, 30);
                            // A pick earlier than now plus 30 minutes is refused with a toast, and
                            // the start text stays as it was.
                            if (cal2.after(cal)) {
                                showToast("活动开始至少在30分钟之后");
                                return;
                            }
                            String dateStr = DateUtils2.formatDate(date, "yyyy-MM-dd HH:mm");
                            beginDate.setView("时间", dateStr);
                        }
                    }).setNegativeButton("取消", null).create();
            datePickerDialog.setCanceledOnTouchOutside(true);
        }
        datePicker.setDate(DateUtils2.parseDateTime(beginDate.getDesc()));
        datePickerDialog.show();
    }

    /**
     * Builds a fresh half-hour step picker each time. It is preselected from the current label
     * through getDurationStr.
     */
    private void showGameDurationDialog() {
        String[] defVals = new String[]{"0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0"};
        numberPicker = new BMNumberPickerDialogView(this);
        numberPicker.setValues(getDurationStr(), defVals);
        Dialog dialog = new AlertDialog.Builder(this).setTitle("请选择活动时长(小时)").setView(numberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        duration.setView("时长", "" + numberPicker.getSelectValue() + " 小时");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shows a two-column picker of type options for the current sport. Confirming writes the sport
     * label and the game type, and shows or hides the custom-type row.
     */
    private void showGameTypeDialog() {
        if (numberPickers == null) {
            numberPickers = new BMNumberPickersView(this);
        }
        numberPickers.setSingleNumberPicker(sportType);

        Dialog dialog;
        // The reused picker view is detached from its old dialog first, because an Android view
        // can have only one parent.
        if (numberPickers.getParent() != null) {
            ((ViewGroup) numberPickers.getParent()).removeView(numberPickers);
        }
        dialog = new AlertDialog.Builder(this).setTitle("请选择比赛类型").setView(numberPickers)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String[] type = numberPickers.getSelectValue();
                        tvSportType.setText(sportType);
                        // With the first column "其他", the sport label is hidden, although its text
                        // is still set.
                        if ("其他".equals(type[0])) {
                            tvSportType.setVisibility(View.GONE);
                        } else {
                            tvSportType.setVisibility(View.VISIBLE);
                        }

                        // The second column becomes the game type. The value "其他" reveals the
                        // custom-type row and keeps whatever it already held.
                        gameType.setText(type[1]);
                        if ("其他".equals(gameType.getText().toString())) {
                            otherType.setView("输入自定义类型", otherType.getDesc());
                            otherType.setVisibility(View.VISIBLE);
                        } else {
                            otherType.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Builds the registration-deadline dialog once. Confirming accepts only times between now and
     * the start time.
     */
    private void showLimiteDatePickerDialog() {
        if (limitDatePicker == null) {
            limitDatePicker = new DateTimePicker(this);
            limitDatePickerDialog = new AlertDialog.Builder(this).setTitle("设置报名截止时间").setView(limitDatePicker)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Date date = limitDatePicker.getSelectDate();
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            Calendar DQcal = Calendar.getInstance();
                            // 如果是现在之前，判断为不符合，toast提示
                            if (cal.before(DQcal)) {
                                showToast("报名截止时间不能早于当前时间");
                                return;
                            }
                            // 如果是在比赛开始之后，判断为不符合，toast提示
                            DQcal.setTime(DateUtils2.parseDateTime(beginDate.getDesc()));
                            if (cal.after(DQcal)) {
                                showToast("报名截止时间不能晚于比赛开始时间");
                                return;
                            }

                            String dateStr = DateUtils2.formatDate(date, "yyyy-MM-dd HH:mm");
                            endRegDate.setText(dateStr);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling unchecks the switch, so it is never left on without a
                            // deadline that was chosen in this dialog.
                            endBtn.setChecked(false);
                        }
                    }).create();
            limitDatePickerDialog.setCanceledOnTouchOutside(true);
        }
        // Seeds the picker with the current deadline, or with the start time when no deadline is
        // set.
        String dateStr = StringUtils.isEmptyText(endRegDate.getText()) ? beginDate.getDesc() : endRegDate.getText().toString();
        limitDatePicker.setDate(DateUtils2.parseDateTime(dateStr));
        limitDatePickerDialog.show();
    }

    /**
     * Saves the team's uniform as the colors before the divider, each followed by "|". For example
     * "红" and "蓝" give "红|蓝|". An empty list sends no uniform value.
     */
    private void upDateTeamClothColor() {
        String url = ServerConfig.getInstance(this).getContentUrl()
                + "UpdateBMTeamUniform.json";
        Map<String, String> params = new HashMap<String, String>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", teamId);
        StringBuilder colorString = new StringBuilder();
        if (llClothColor.mColorsListBeforeLine.size() != 0) {
            for (int i = 0; i < llClothColor.mColorsListBeforeLine.size(); i++) {
                colorString.append(llClothColor.mColorsListBeforeLine.get(i)).append("|");
            }

            params.put("uniform", colorString.toString());
        }

        RequestManager.getInstance().post(url, params, Object.class,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                    }
                });
    }

    /**
     * Applies results from the child screens by request code. Only RESULT_OK results are used, and
     * each branch copies its extras into the matching view or field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1003) {
                // A new start time clears the deadline and turns its switch off, since an old
                // deadline could now fall after the start.
                beginDate.setView("时间", data.getStringExtra("date"));
                endRegDate.setText("");
                endBtn.setChecked(false);
            } else if (requestCode == 1011) {
                endRegDate.setText(data.getStringExtra("date"));
            } else if (requestCode == 1008) {
                remark.setText(data.getStringExtra("message"));
            } else if (requestCode == 1005) {
                // The venue picker replaces every location field together, including areaId, so a
                // later submit uses one place consistently.
                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");
                fieldId = data.getStringExtra("fieldId");
                businessId = data.getStringExtra("businessId");
                venueCity = data.getStringExtra("venueCity");
                remembercity = data.getStringExtra("remembercity");
                areaId = data.getStringExtra("areaId");
                String name = data.getStringExtra("name");
                String desc = data.getStringExtra("location");
                location.setView("地址", name, desc);
            } else if (requestCode == 1006) {
                limitCount.setText(data.getStringExtra("message"));
            } else if (requestCode == 1010) {
                otherType.setView("输入自定义类型", data.getStringExtra("message"));
            } else if (requestCode == TITLE_REQUEST_CODE) {
                gameTitle.setText(data.getStringExtra("message"));
            } else if (requestCode == COST_REQUEST_CODE) {
                costDesc.setDesc(data.getStringExtra("message"));
            } else if (requestCode == TEAM_REQUEST_CODE) {
                // A new team clears the sport and game type labels and takes the team's sport. It
                // then reloads the uniform colors for the new teamId.
                sportType = data.getStringExtra("sportType");
                tvSportType.setText("");
                gameType.setText("");
                teamId = data.getStringExtra("teamId");
                homeTeamName.setDesc(data.getStringExtra("teamName"));
                getTeamColors();
            } else if (requestCode == 1013) {
                // The color picker's result is added to the layout, and its flag for updating the
                // common colors replaces upDateCommonCloth.
                String clothColorPostion = data.getStringExtra("clothColorPostion");
                upDateCommonCloth = data.getBooleanExtra("upDateCommonCloth", false);
                llClothColor.addNewColor(clothColorPostion, upDateCommonCloth);
                llClothColor.setAddColorListener(onAddColorClickListener);
            }
        }
    }

    /**
     * Hides the keyboard, then opens the dialog or child screen for the tapped row. Child screens
     * report back through onActivityResult under the request codes passed here.
     */
    @Override
    public void onClick(View view) {
        onHideSoftKeyBoard(view);
        Bundle bundle = new Bundle();
        int id = view.getId();
        if (id == R.id.type_label) {
            showGameTypeDialog();

        } else if (id == R.id.begin_date) {
            showDatePickerDialog();

        } else if (id == R.id.end_date) {
            showLimiteDatePickerDialog();

        } else if (id == R.id.duration) {
            showGameDurationDialog();

        } else if (id == R.id.location) {
            //附近场馆
            final HintDialog help = new HintDialog(BMCreatePKSubjectActivity.this,
                    3, "附近场馆");
            help.show();
            // The market area is read before the permission request, and its name and id are
            // passed to the venue search.
            final Area marketArea = BMAreaDataManager.getInstance().getMarketArea();
            // The hint dialog stays up until the user answers the location permission request. It
            // is dismissed on either answer.
            PermissionHelper.getInstance().requestPermissions(BMCreatePKSubjectActivity.this, new PermissionHelper.PermissionCallback() {
                @Override
                public void agreePermission() {
                    help.dismiss();
                    BMBaseRouter.BMSearchGameFieldActivityForResult(null, teamId,remembercity, marketArea.getName(), marketArea.getId(), 1005);
                }

                @Override
                public void disagreePermission() {
                    help.dismiss();
                    PermissionHelper.getInstance().showSettingsTip("\n在设置>应用>球友汇>权限中开启，以正常使用该功能。");
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        } else if (id == R.id.limit_count) {
            // The count editor opens only while the limit switch is on.
            if (limitBtn.isChecked()) {
                BMBaseRouter.BMInputMessageActivityForResult(null,
                        "人数限制",
                        limitCount.getText().toString(), null, null,
                        2, 0, 0, 0, 0,
                        true, false, false, true, 1006);

            }
        } else if (id == R.id.other_type) {
            BMBaseRouter.BMInputMessageActivityForResult(null,
                    "输入自定义类型",
                    otherType.getDesc(), null, null,
                    0, 0, 0, 0, 0,
                    true, false, false, false, 1010);

        } else if (id == R.id.home_team_name) {
            // The team list is filtered by the current sport label, and the choice comes back
            // under TEAM_REQUEST_CODE.
            BMBaseRouter.BMUserTeamListActivityForResult(null, "我的球队", true, false, tvSportType.getText().toString(), AccountManager.getInstance().getUserValue().getId(), TEAM_REQUEST_CODE);
        } else if (id == R.id.cost_desc) {
            BMBaseRouter.BMInputMessageActivityForResult(null,
                    "费用",
                    costDesc.getDesc(), "AA各付200,对手免费", null,
                    0, 0, 0, 0, 0,
                    true, false, false, false, COST_REQUEST_CODE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_pk_subject_activity);
        // findViews runs before init because init relies on the bound views and on the subjectId
        // read from the intent.
        findViews();
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the analytics session in step with the activity's pause and resume.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Page timing is recorded under the create or edit name, chosen by whether a subjectId was
        // passed in.
        if (StringUtils.isEmpty(subjectId)) {
            //统计
            AnalyticsTracker.onPageStart("battle_create");
        } else {
            //统计
            AnalyticsTracker.onPageStart("battle_edit");
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (StringUtils.isEmpty(subjectId)) {
            //统计
            AnalyticsTracker.onPageEnd("battle_create");
        } else {
            //统计
            AnalyticsTracker.onPageEnd("battle_edit");
        }
    }
}
