/*
 * Lets a user create, edit or delete one team honour record, which holds a match name, a year and
 * month, a location and a placing. A non-empty historyId extra switches to edit mode. In that mode
 * onGetHistory loads the record into history and fills the rows, and it shows the edit controls
 * only when editable is positive; without the extra the page starts empty and submits a new record
 * for teamId. Name, location and placing are picked in other screens whose results return through
 * onActivityResult by request code, while year and month come from an in-page dialog. Submit
 * checks the required rows, posts to the create or update endpoint, broadcasts local refresh
 * intents and finishes.
 */
package cn.solnoto.banma.activity.team;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Space;
import android.widget.TextView;

import text.StringChecker;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import utils.DateFormatUtil;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.team.model.BMTeamHistoryModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import broadcast.LocalBroadcastHelper;

/**
 * 球队荣誉创建/编辑页面
 */
public class CreateBMTeamHistoryActivity extends BMBaseActivity implements View.OnClickListener {
    /**
     * Request codes matched in onActivityResult; the area picker uses the literal 153 instead of a
     * constant.
     */
    public static final int TITLE_REQUEST_CODE = 101;
    public static final int TIME_REQUEST_CODE = 102;
    public static final int RESULT_REQUEST_CODE = 104;

    /**
     * Team the new record belongs to; sent only when creating.
     */
    private String teamId;
    /**
     * Empty or absent means create mode; otherwise it is the record id used for loading, updating
     * and deleting.
     */
    private String historyId;
    /**
     * "|"-separated area names passed to the area picker as its current selection. They are seeded
     * from the loaded location with spaces turned into "|", then replaced by each non-empty area
     * result.
     */
    private String areas;
    /**
     * Area codes matching areas, set only by an area result.
     */
    private String codes;
    private BMTitleDescView name;
    private BMTitleDescView time;
    private BMTitleDescView location;
    private BMTitleDescView result;
    private TextView mUser;
    private View mLog;
    private TextView mMatch;
    /**
     * Server copy of the record in edit mode. It stays null until GetBMTeamHistoryDetail answers
     * and is never set in create mode; its type, objId and editable flag drive the update request
     * and the edit controls.
     */
    private BMTeamHistoryModel history;
    /**
     * The year and month pickers and their container are built on the first tap of the time row
     * and reused by every later dialog.
     */
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private LinearLayout pickerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_history);
        // initBundle must run before setupView, which decides from historyId whether to load a
        // record, and findViews must run first so the load callback can fill the rows.
        initBundle();
        findViews();
        setupView();
        initListener();
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            historyId = bundle.getString("historyId");
        }
    }

    private void findViews() {
        name = (BMTitleDescView) findViewById(R.id.name);
        time = (BMTitleDescView) findViewById(R.id.time);
        location = (BMTitleDescView) findViewById(R.id.location);
        result = (BMTitleDescView) findViewById(R.id.result);
        mUser = (TextView)findViewById(R.id.user);
        mLog = findViewById(R.id.log);
        mMatch = (TextView) findViewById(R.id.match);
    }

    private void setupView() {
        setTitle("球队荣誉");
        // Only edit mode loads; the request is asynchronous, so the row titles below are set
        // before any record data arrives.
        if (!StringUtils.isEmpty(historyId)) {
            onGetHistory();
        }

        name.setTitle("赛事名称");
        time.setTitle("举办时间");
        location.setTitle("举办地点");
        result.setTitle("名次");

        mMatch.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xfffff0e3, 0, 0));
    }

    private void initListener() {
        name.setOnClickListener(this);
        time.setOnClickListener(this);
        location.setOnClickListener(this);
        result.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // In edit mode this reads history, which is only set once GetBMTeamHistoryDetail
        // returns; taps before then are ignored. In create mode history stays null and only
        // the empty historyId check keeps it from being read.
        if (StringUtils.isEmpty(historyId) || (history != null && history.getEditable() > 0)) {
            if (v.getId() == R.id.name) {
                // Opens text input prefilled with the current name; the reply comes back as the
                // "message" extra under TITLE_REQUEST_CODE.
                BMBaseRouter.BMInputMessageActivityForResult(null, "赛事名称", name.getDesc(), null, null, 1, 30, 1, 0, 0, true, false, false, true, TITLE_REQUEST_CODE);
            } else if (v.getId() == R.id.time) {
                if (yearPicker == null) {
                    yearPicker = new NumberPicker(this);
                    monthPicker = new NumberPicker(this);

                    Calendar calendar = Calendar.getInstance();

                    // Years run from 1900 to the current year and months from 1 to the current
                    // month, so no future month can be picked; onInitDatePicker also selects the
                    // top of each range.
                    onInitDatePicker(yearPicker, 1900, calendar.get(Calendar.YEAR));
                    onInitDatePicker(monthPicker, 1, calendar.get(Calendar.MONTH) + 1);

                    yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            // Scrolling to the current year shrinks the months back to the current
                            // month, and any earlier year allows all 12. Each rebuild resets the
                            // month to the top of its new range.
                            if (newVal == yearPicker.getMaxValue()) {
                                Calendar calendar = Calendar.getInstance();
                                onInitDatePicker(monthPicker, 1, calendar.get(Calendar.MONTH) + 1);
                            } else {
                                onInitDatePicker(monthPicker, 1, 12);
                            }
                        }
                    });

                    pickerContainer = new LinearLayout(this);
                    pickerContainer.addView(yearPicker);
                    pickerContainer.addView(new Space(this), DensityUtil.dp2px(30.0F), 0);
                    pickerContainer.addView(monthPicker);
                    pickerContainer.setOrientation(LinearLayout.HORIZONTAL);
                    pickerContainer.setGravity(Gravity.CENTER);
                }
                // With no time chosen yet, the current year and month are preselected.
                if (StringUtils.isEmpty(time.getDesc())) {
                    Calendar calendar = Calendar.getInstance();
                    yearPicker.setValue(calendar.get(Calendar.YEAR));
                    monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
                } else {
                    // Accepts the dialog's own "yyyy年MM月" text first, then a full timestamp as a
                    // fallback; if both fail, the pickers keep their last values.
                    Date tempDate = DateFormatUtil.parseDate(time.getDesc(), "yyyy年MM月");
                    if (tempDate == null) {
                        tempDate = DateFormatUtil.parseDate(time.getDesc(), "yyyy-MM-dd HH:mm:ss");
                    }
                    if (tempDate != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(tempDate);
                        yearPicker.setValue(calendar.get(Calendar.YEAR));
                        // Months are widened to 12 for an earlier year before the month is set,
                        // because setValue clamps to the current range. For example, with months
                        // capped at 5, a stored month of 11 would show as 5.
                        if (yearPicker.getValue() < yearPicker.getMaxValue()) {
                            onInitDatePicker(monthPicker, 1, 12);
                        }
                        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
                    }
                }

                // The container is reused, and a view can have only one parent, so it is detached
                // from the previous dialog before setView adds it again.
                if (pickerContainer.getParent() != null) {
                    ((ViewGroup) pickerContainer.getParent()).removeView(pickerContainer);
                }

                Dialog dateDialog = new AlertDialog.Builder(this)
                        .setTitle("请选择年月")
                        .setView(pickerContainer)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int year = yearPicker.getValue();
                                String month = String.valueOf(monthPicker.getValue());
                                // Pads single-digit months so the text matches the "yyyy年MM月"
                                // pattern parsed back by this dialog and by onCreateHistory; month
                                // 3 becomes "03".
                                if (month.length() <= 1) {
                                    month = "0" + month;
                                }
                                time.setDesc(String.valueOf(year) + "年" + month + "月");
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();

                dateDialog.setCanceledOnTouchOutside(true);
                dateDialog.show();

            } else if (v.getId() == R.id.location) {
                // 153 is the request code handled in onActivityResult, and areas and codes
                // preselect the current choice.
                BMBaseRouter.AreaActivityForResult(null, areas, codes, 153);
            } else if (v.getId() == R.id.result) {
                // Passes the trimmed current placing as the preselection; the choice returns under
                // RESULT_REQUEST_CODE.
                BMBaseRouter.BMPositionCheckboxActivityForResult(false, 1, 0, result.getDesc().trim(), null, null, false, null, true, RESULT_REQUEST_CODE);
            } else if (v.getId() == R.id.submit) {
                if (onCheckData()) {
                    onCreateHistory();
                }
            }
        }
    }

    /**
     * Sets a non-wrapping range and selects its upper end; callers rely on that to default to the
     * newest year or month.
     */
    private void onInitDatePicker(NumberPicker picker, int start, int end) {
        picker.setMinValue(start);
        picker.setMaxValue(end);
        picker.setValue(end);
        picker.setWrapSelectorWheel(false);
    }

    /**
     * Rows are checked in order and the first empty one stops the check, so only one toast shows.
     * Placing is optional.
     */
    private boolean onCheckData() {
        if (StringUtils.isEmpty(name.getDesc())) {
            showToast("请输入 赛事名称");
            return false;
        }
        if (StringUtils.isEmpty(time.getDesc())) {
            showToast("请输入 举办时间");
            return false;
        }
        if (StringUtils.isEmpty(location.getDesc())) {
            showToast("请输入 举办地点");
            return false;
        }
        return true;
    }

    private void onCreateHistory() {
        showProgressDialog("提交中...");
        Map<String, String> map = new HashMap<String, String>();
        String serviceUrl = ServerConfig.getInstance(this).getContentUrl();
        String url;
        // Create sends a fixed "match" type and the team id. Update sends the history id and
        // repeats the loaded type and objId, so it needs history to be loaded.
        if (StringUtils.isEmpty(historyId)) {
            url = serviceUrl + "CreateBMTeamHistory.json?";
            map.put("type", "match");
            map.put("teamId", teamId);
        } else {
            url = serviceUrl + "UpdateBMTeamHistory.json?";
            map.put("historyId", historyId);
            if (!StringUtils.isEmpty(history.getObjId())) {
                map.put("objId", history.getObjId());
            }
            map.put("type", history.getType());
        }
        map.put("passport", AccountManager.getInstance().getSessionValue().getId());
        map.put("title", name.getDesc());
        // Parsing "yyyy年MM月" gives the first day of that month at local midnight, which is then
        // sent as a timestamp with a zone offset.
        Date recordDate = DateFormatUtil.parseDate(time.getDesc(), "yyyy年MM月");
        if (recordDate == null) {
            recordDate = DateFormatUtil.parseDate(time.getDesc(), "yyyy-MM-dd HH:mm:ss");
        }
        map.put("recordDate", DateFormatUtil.formatDate(recordDate, "yyyy-MM-dd'T'HH:mm:ssZ"));
        // "无名次" (no placing) is sent as an empty result.
        map.put("result", "无名次".equals(result.getDesc()) ? "" : result.getDesc());
        // Location is the displayed text, so areas are separated by spaces rather than "|".
        map.put("location", location.getDesc());
        RequestManager.getInstance().post(url, map, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                dismissDialog();
                showToast("提交成功!");
                LocalBroadcastHelper helper = LocalBroadcastHelper.getInstance(CreateBMTeamHistoryActivity.this);
                // Create notifies the detail and list-add listeners and logs a publish event;
                // update notifies the list-update and detail listeners. Either way the page closes
                // afterwards.
                if (StringUtils.isEmpty(historyId)) {
                    helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                    helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_HISTORY_LIST_ADD"));
                    TalkingDataSDK.onEvent(CreateBMTeamHistoryActivity.this, "teamdetail_history_publish", null);

                } else {
                    helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_HISTORY_LIST_UPDATE"));
                    helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                }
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

    private void onGetHistory() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).append("GetBMTeamHistoryDetail.json?")
                .append("historyId=").append(historyId);
        RequestManager.getInstance().get(sb.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                history = BMGson.fromJson(response.get("history"), BMTeamHistoryModel.class);
                // Stored locations separate areas with spaces; turning them into "|" lets the area
                // picker preselect them.
                areas = history.getLocation().replace(" ", "|");
                renderData();
                // A positive editable flag shows the delete button, the edit log block and the row
                // arrows, and hides them otherwise. onClick ignores taps under the same condition.
                if (history.getEditable() > 0) {
                    addRightTitleBtn();
                    mLog.setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_1).setVisibility(View.VISIBLE);
                    name.showListArrow(View.VISIBLE);
                    time.showListArrow(View.VISIBLE);
                    location.showListArrow(View.VISIBLE);
                    result.showListArrow(View.VISIBLE);
                } else {
                    mLog.setVisibility(View.GONE);
                    findViewById(R.id.layout_1).setVisibility(View.GONE);
                    name.showListArrow(View.GONE);
                    time.showListArrow(View.GONE);
                    location.showListArrow(View.GONE);
                    result.showListArrow(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    private void renderData() {
        name.setDesc(history.getTitle());
        // The server date is shown as year and month in the same pattern that the time dialog and
        // submit parse back.
        time.setDesc(DateFormatUtil.formatIsoTime(history.getRecordDate(), "yyyy年MM月"));
        location.setDesc(history.getLocation().replace("|", " "));
        result.setDesc(history.getResult());
        // The editor line is the editor name, with a "role·" prefix when a role is set, then two
        // ideographic spaces and the edit date as relative time.
        if (StringUtils.isEmpty(history.getEditorRole())) {
            mUser.setText(String.format("%s\u3000\u3000%s", history.getEditor(), DateFormatUtil.formatTimeAgo(DateUtil.parseDate(history.getEditDate(), null))));
        } else {
            mUser.setText(String.format("%s·%s\u3000\u3000%s", history.getEditorRole(), history.getEditor(), DateFormatUtil.formatTimeAgo(DateUtil.parseDate(history.getEditDate(), null))));
        }
        // The match badge shows only when the record carries an objId.
        if (StringUtils.isEmpty(history.getObjId())) {
            mMatch.setVisibility(View.GONE);
        } else {
            mMatch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave every row untouched.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case TITLE_REQUEST_CODE:
                    name.setDesc(data.getStringExtra("message"));
                    break;
                case 153:
                /*区域选择*/
                    String childList = data.getStringExtra("childArea");
                    String childCodeList = data.getStringExtra("childCode");
                    // An empty area result keeps the previous location, areas and codes; the
                    // display puts two spaces between areas.
                    if (childList != null && !childList.trim().equals("")) {
                        location.setDesc(childList.replace("|", "  "));
                        areas = childList;
                        codes = childCodeList;
                    }
                    break;
                case TIME_REQUEST_CODE:
                    // Takes a "date" extra as-is, without the padding that the in-page dialog
                    // applies.
                    time.setDesc(data.getStringExtra("date"));
                    break;
                case RESULT_REQUEST_CODE:
                    String pos = data.getStringExtra("position");
                    if (StringChecker.isNotEmpty(pos)) {
                        // The "|" separators are stripped from the position result, and the result
                        // is ignored if nothing is left, so the previous placing stays.
                        pos = pos.replace("|", "").trim();
                        if (!StringUtils.isEmpty(pos)) {
                            result.setDesc(pos);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Adds a red "删除" (delete) label to the title bar; onGetHistory calls this only for editable
     * records.
     */
    private void addRightTitleBtn() {
        TextView delete = new TextView(this);
        delete.setHeight(DensityUtil.dp2px(45.0F));
        delete.setTextSize(16);
        delete.setTextColor(getResources().getColor(R.color.text_color_red));
        delete.setGravity(Gravity.CENTER);
        delete.setText("删除");
        getTitleBar().addRightView(delete, "1000", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteHistory();
            }
        });
    }

    /**
     * Deletion runs as soon as the label is tapped. On success, only the list-update broadcast is
     * sent before the page leaves via onBackPressed.
     */
    private void deleteHistory() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "DeleteBMTeamHistory.json?")
                .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&historyId=").append(historyId);
        RequestManager.getInstance().get(sb.toString(), Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                LocalBroadcastHelper.getInstance(CreateBMTeamHistoryActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_HISTORY_LIST_UPDATE"));
                onBackPressed();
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
