/*
 * A form screen that records a past team schedule entry (a match or a training) and submits it to
 * the server. Opening the screen reads the team id from the intent, finds the form views, wires
 * click handling and fills in default sport and game types. Each row opens either a dialog or
 * another screen for a result, and onActivityResult copies the returned values into fields and
 * views. The create button checks the input, builds a parameter map from the views and those
 * fields, and posts it to one of two endpoints. On success it saves the chosen types as the next
 * defaults, sends local broadcasts, opens the new entry's detail page and closes itself.
 */
package cn.solnoto.banma.activity.game.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMCreateGameResultModel;
import cn.solnoto.banma.activity.game.view.BMGameFieldListItem;
import cn.solnoto.banma.activity.game.view.BMNumberPickersView;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;
import cn.solnoto.bmbase.widget.HintDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.PermissionHelper;
import broadcast.LocalBroadcastHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks for every tappable row itself, dispatching on view id in onClick.
 */
public class BMAdditionalRecordGameActivity extends BMBaseActivity implements View.OnClickListener {
    private BMTitleDescView scheduleDescView;
    private BMTitleDescView competitorDescView;
    private BMTitleDescView timeDescView;
    private BMTitleDescView durationDescView;
    private BMGameFieldListItem placeView;
    private TextView sportType;
    private TextView gameType;
    private BMNumberPickersView numberPickers;
    /**
     * Single-column picker shared by the duration and schedule-type dialogs; each dialog creates a
     * new one, and its confirm handler reads whichever instance was created last.
     */
    private BMNumberPickerDialogView numberPicker;
    private TextView btnCreate;
    /**
     * Taken from the intent extras, or from the account's team info when the intent gave none;
     * checkInput refuses to submit without it.
     */
    private String teamId;
    private LocalBroadcastHelper lbm;
    /**
     * Coordinates, venue id and the other location fields are only written by the venue search
     * result, so they stay null until a venue has been picked.
     */
    private String latitude;
    private String longitude;
    private String fieldId;
    private LinearLayout typeLabel;
    private String businessId;
    private String teamType;
    private String venueCity;
    /**
     * Null when no opponent was chosen or the picker returned an empty id or "-1"; createGame then
     * falls back to sending the badge.
     */
    private String awayTeamId;
    private String awayTeamBadgeStr;
    private BMTitleDescView otherType;
    /**
     * Returned by the venue search and passed back into it on the next search.
     */
    private String remembercity;
    /**
     * Request codes for the opponent and venue pickers; the time picker and custom-type input use
     * the literal codes 1003 and 1010, and onActivityResult must match them.
     */
    public static final int AWAYTEAM_REQUEST_CODE = 1;
    private static final int LOCATION_REQUEST_CODE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initBundle must run before initData, which only falls back to the account's team id when
        // the intent gave none. initId must run before initListener and initData, which use the
        // views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_record_game);
        lbm = LocalBroadcastHelper.getInstance(this);
        setTitle("补录历史日程");
        initBundle();
        initId();
        initListener();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens an analytics page session that onStop closes under the same page name.
        AnalyticsTracker.onPageStart("game_additional_create");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("game_additional_create");
    }

    private void initBundle() {
        // Assumes the launching intent carries an extras bundle; without one this throws before
        // the screen is built.
        teamId = getIntent().getExtras().getString("teamId");
    }

    /**
     * Fills the default duration and chooses the starting sport and game type. A sport saved after
     * an earlier successful create wins; otherwise the team's catalog is used, but only if it is
     * one of the listed sports. If neither gives a sport, the type views keep their layout text.
     */
    private void initData() {
        // Kept in the form "<hours> 小时", which getDurationStr and checkInput both depend on.
        durationDescView.setDesc("2.0 小时");
        BMTeamInfoModel teamInfoModel = AccountManager.getInstance().getTeamInfo();
        if (teamInfoModel != null) {
            if (teamId == null) teamId = teamInfoModel.getId();
            teamType = getDefaultTeamType();
            // 没有保存过的类型时才取球队的项目，且只接受已知的项目
            if (StringUtils.isEmpty(teamType)) {
                teamType = teamInfoModel.getCatalog();
                if ("足球".equals(teamType) || "网球".equals(teamType) ||
                        "排球".equals(teamType) || "棒球".equals(teamType) || "乒乓球".equals(teamType) ||
                        "篮球".equals(teamType) || "橄榄球".equals(teamType) || "冰球".equals(teamType) ||
                        "匹克球".equals(teamType) || "羽毛球".equals(teamType)) {
                } else {
                    teamType = null;
                }
            }
        }
        if (!StringUtils.isEmpty(teamType)) {
            sportType.setText(teamType);
            // The saved game type wins over each sport's built-in default. For example, football
            // with nothing saved shows "8人制".
            String defaultType = getDefaultGameType();
            switch (teamType) {
                case "足球":
                    gameType.setText(StringUtils.isEmpty(defaultType) ? "8人制" : defaultType);
                    break;
                case "篮球":
                    gameType.setText(StringUtils.isEmpty(defaultType) ? "5人制" : defaultType);
                    break;
                case "网球":
                case "羽毛球":
                case "乒乓球":
                case "匹克球":
                    gameType.setText(StringUtils.isEmpty(defaultType) ? "单打" : defaultType);
                    break;
                case "橄榄球":
                    gameType.setText(StringUtils.isEmpty(defaultType) ? "7人制" : defaultType);
                    break;
                case "棒球":
                    gameType.setText(StringUtils.isEmpty(defaultType) ? "9人制" : defaultType);
                    break;
                case "排球":
                case "冰球":
                    gameType.setText(TextUtils.isEmpty(defaultType) ? "6人制" : defaultType);
                    break;
            }
        }
    }

    /**
     * Both defaults live in the private "game" preferences file and are written together by
     * saveGameType; an unset key reads as the empty string.
     */
    private String getDefaultGameType() {
        return getSharedPreferences("game", MODE_PRIVATE).getString("gameType", "");
    }

    private String getDefaultTeamType() {
        return getSharedPreferences("game", MODE_PRIVATE).getString("teamType", "");
    }

    private void saveGameType(String teamType, String gameType) {
        SharedPreferences.Editor editor = getSharedPreferences("game", MODE_PRIVATE).edit();
        editor.putString("gameType", gameType);
        editor.putString("teamType", teamType);
        // commit writes synchronously, so the new defaults are stored before the success handler
        // goes on to close the screen.
        editor.commit();
    }

    private void initId() {
        typeLabel = (LinearLayout) findViewById(R.id.type_label);
        scheduleDescView = (BMTitleDescView) findViewById(R.id.schedule_desc_view);
        otherType = (BMTitleDescView) findViewById(R.id.other_type);
        competitorDescView = (BMTitleDescView) findViewById(R.id.competitor_desc_view);
        timeDescView = (BMTitleDescView) findViewById(R.id.time_desc_view);
        durationDescView = (BMTitleDescView) findViewById(R.id.duration_desc_view);
        placeView = (BMGameFieldListItem) findViewById(R.id.place_view);
        sportType = (TextView) findViewById(R.id.sport_type);
        gameType = (TextView) findViewById(R.id.game_type);
        btnCreate = (TextView) findViewById(R.id.btn_create);
        // Starts the place row with a title and empty name and address; createGame reads both back
        // when no venue id was chosen.
        placeView.setView("地址", "", "");
    }

    private void initListener() {
        scheduleDescView.setOnClickListener(this);
        competitorDescView.setOnClickListener(this);
        timeDescView.setOnClickListener(this);
        durationDescView.setOnClickListener(this);
        placeView.setOnClickListener(this);
        typeLabel.setOnClickListener(this);
        otherType.setOnClickListener(this);
        btnCreate.setOnClickListener(this);
    }

    private void showGameDurationDialog() {
        // Half-hour steps from 0.5 to 6 hours; the picker opens on the currently shown duration.
        String[] gameDuration = new String[]{"0.5", "1.0", "1.5", "2.0", "2.5",
                "3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0"};
        numberPicker = new BMNumberPickerDialogView(this);
        numberPicker.setData(getDurationStr(), gameDuration);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("请选择活动时长(小时)")
                .setView(numberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the value back in the "<hours> 小时" form so getDurationStr can
                        // strip the suffix again.
                        durationDescView.setView("时长", numberPicker.getSelectValue() + " 小时");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showScheduleTypeDialog() {
        String[] scheduleType = new String[]{"正式比赛", "友谊赛", "普通训练", "分组对抗"};
        numberPicker = new BMNumberPickerDialogView(this);
        numberPicker.setData(getDurationStr(), scheduleType);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("请选择日程类型")
                .setView(numberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The competitor row shows only for the two match types. That visibility
                        // later decides the endpoint in createGame, whether an opponent is
                        // required, and whether awayTeamName is sent.
                        scheduleDescView.setDesc(numberPicker.getSelectValue());
                        if (scheduleDescView.getDesc().equals("正式比赛") || scheduleDescView.getDesc().equals("友谊赛")) {
                            competitorDescView.setVisibility(View.VISIBLE);
                        } else {
                            competitorDescView.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showGameTypeDialog() {
        // The two-column picker is created once and reused, so it opens on the current sport and
        // game type each time.
        if (numberPickers == null) {
            numberPickers = new BMNumberPickersView(this);
        }
        numberPickers.setSelectValues(sportType.getText().toString(), gameType.getText().toString());
        // A view can have only one parent, so the picker is detached from the previous dialog
        // before it is set into the new one; otherwise adding it again would throw.
        if (numberPickers.getParent() != null) {
            ((ViewGroup) numberPickers.getParent()).removeView(numberPickers);
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("请选择比赛类型")
                .setView(numberPickers)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] values = numberPickers.getSelectValue();
                        sportType.setText(values[0]);
                        // Choosing "其他" as the sport hides the sport label. Choosing "其他" as the
                        // game type reveals the custom-type row, which keeps any text entered
                        // earlier.
                        if ("其他".equals(values[0])) {
                            sportType.setVisibility(View.GONE);
                        } else {
                            sportType.setVisibility(View.VISIBLE);
                        }
                        gameType.setText(values[1]);
                        if ("其他".equals(gameType.getText().toString())) {
                            otherType.setView("输入自定义类型", otherType.getDesc());
                            otherType.setVisibility(View.VISIBLE);
                        } else {
                            otherType.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Strips the three-character " 小时" suffix from the duration text. For example, "2.0 小时"
     * (length 6) gives "2.0". Text of four characters or fewer falls back to "2.0".
     */
    private String getDurationStr() {
        return durationDescView.getDesc().length() > 4 ? durationDescView.getDesc().substring(0, durationDescView.getDesc().length() - 3) : "2.0";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied only when the launched screen reports success; a cancelled pick
        // leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1003) {
                timeDescView.setDesc(data.getStringExtra("date"));
            } else if (requestCode == LOCATION_REQUEST_CODE) {
                // A newly picked venue replaces every stored location field, including fieldId,
                // which decides whether createGame sends a venue id or a free-form address.
                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");
                fieldId = data.getStringExtra("fieldId");
                businessId = data.getStringExtra("businessId");
                venueCity = data.getStringExtra("venueCity");
                remembercity = data.getStringExtra("remembercity");
                String location = data.getStringExtra("location");
                String desc = data.getStringExtra("name");
                placeView.setView("地址", desc, location);
            } else if (requestCode == 1010) {
                otherType.setView("输入自定义类型", data.getStringExtra("message"));
            } else if (requestCode == AWAYTEAM_REQUEST_CODE) {
                onSetAwayTeamName(data.getStringExtra("awayTeamName"), data.getStringExtra("awayTeamId"));
                // The badge is stored apart from the id, so an opponent without a usable id can
                // still be sent by badge.
                awayTeamBadgeStr = data.getStringExtra("awayTeamBadge");
                //选择对手返回后，把焦点移到类型标签上
                typeLabel.setFocusable(true);
                typeLabel.setFocusableInTouchMode(true);
                typeLabel.requestFocus();
            }
        }
    }

    private void onSetAwayTeamName(String awayTeamName, String awayTeamId) {
        // An empty id or the sentinel "-1" is stored as null, while the name is still shown in the
        // row.
        this.awayTeamId = StringUtils.isEmpty(awayTeamId) || "-1".equals(awayTeamId) ? null : awayTeamId;
        competitorDescView.setDesc(awayTeamName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.type_label) {
            showGameTypeDialog();
        } else if (id == R.id.schedule_desc_view) {
            showScheduleTypeDialog();
        } else if (id == R.id.competitor_desc_view) {
            BMBaseRouter.BMAwayTeamSelectActivityForResult(null, teamId, 0, AWAYTEAM_REQUEST_CODE);
        } else if (id == R.id.time_desc_view) {
            // The current time is passed as minTime, and also serves as the initial selection when
            // no time has been chosen yet.
            String minTime = DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
            String timeDescViewDesc = StringUtils.isEmpty(timeDescView.getDesc()) ? minTime : timeDescView.getDesc();
            BMBaseRouter.BMChooseGameTimeActivityForResult(null, "选择时间", minTime, null, timeDescViewDesc, 1003);
        } else if (id == R.id.duration_desc_view) {
            showGameDurationDialog();
        } else if (id == R.id.place_view) {
            // A hint dialog stays up while location permission is requested, and is dismissed on
            // either answer. The venue search opens only when both location permissions are
            // granted.
            final HintDialog help = new HintDialog(this, 3, "附近场馆");
            help.show();
            PermissionHelper.getInstance().requestPermissionsForCurrent(new PermissionHelper.PermissionCallback() {
                @Override
                public void agreePermission() {
                    help.dismiss();
                    BMBaseRouter.BMSearchGameFieldActivityForResult(null, teamId, remembercity, null, null, LOCATION_REQUEST_CODE);
                }

                @Override
                public void disagreePermission() {
                    help.dismiss();
                    PermissionHelper.getInstance().showDeniedHint("\n在设置>应用>赛事助手>权限中开启，以正常使用该功能。");
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else if (id == R.id.other_type) {
            BMBaseRouter.BMInputMessageActivityForResult(null, "输入自定义类型", otherType.getDesc(), null, null, 0, 0, 0, 0, 0, true, false, false, false, 1010);
        } else if (id == R.id.btn_create) {
            createGame();
        }
    }

    /**
     * Builds and posts the request only after checkInput passes. A visible competitor row means a
     * match, sent to CreateBMGame.json with homeTeamId; otherwise the entry goes to
     * CreateBMTraining.json with teamId.
     */
    private void createGame() {
        if (checkInput()) {
            String url;
            Map<String, String> map = new HashMap();
            if (competitorDescView.getVisibility() == View.VISIBLE) {
                url = ServerConfig.getInstance(this).getContentUrl() + "CreateBMGame.json";
                map.put("homeTeamId", teamId);
            } else {
                url = ServerConfig.getInstance(this).getContentUrl() + "CreateBMTraining.json";
                map.put("teamId", teamId);
            }
            map.put("passport", AccountManager.getInstance().getSessionValue().getId());
            // The opponent's id takes precedence; the badge is sent only when there is no id, and
            // neither is sent when both are empty.
            if (!StringUtils.isEmpty(awayTeamId)) {
                map.put("awayTeamId", awayTeamId);
            } else if (!StringUtils.isEmpty(awayTeamBadgeStr)) {
                map.put("awayTeamBadge", awayTeamBadgeStr);
            }
            // Re-parses the chosen time text and sends it in ISO style with a zone offset.
            map.put("beginDate", DateUtils2.formatDate(DateUtils2.parseDateTime(timeDescView.getDesc()),
                    "yyyy-MM-dd'T'HH:mm:ssZ"));
            // 时长以分钟提交
            map.put("duration", "" + (int) (Float.valueOf(getDurationStr()) * 60));
            map.put("sportType", sportType.getText().toString());
            if (competitorDescView.getVisibility() == View.VISIBLE) {
                map.put("awayTeamName", competitorDescView.getDesc());
            }
            map.put("type", "game");
            String type = gameType.getText().toString();
            // Choosing "其他" sends the typed custom text as the game type, unless that text is
            // empty, in which case "其他" itself is sent.
            if ("其他".equals(gameType.getText().toString()) && !StringUtils.isEmpty(otherType.getDesc())) {
                type = otherType.getDesc();
            }
            map.put("gameType", type);
            map.put("record", "1");

            // Each schedule type adjusts the defaults set above. "正式比赛" adds matchId "-1", and
            // "友谊赛" keeps type "game". "普通训练" switches type to "training", and "分组对抗" does the
            // same and also overrides the sport with "分组对抗".
            if (scheduleDescView.getDesc().equals("正式比赛")) {
                map.put("matchId", "-1");
            } else if (scheduleDescView.getDesc().equals("友谊赛")) {
            } else if (scheduleDescView.getDesc().equals("普通训练")) {
                map.put("type", "training");
            } else if (scheduleDescView.getDesc().equals("分组对抗")) {
                map.put("type", "training");
                map.put("sportType", "分组对抗");
            }
            // A venue id from the search replaces the free-form location fields; without one, the
            // address, name and coordinates are sent, with "0" for missing coordinates.
            if (!StringUtils.isEmpty(fieldId)) {
                map.put("venueId", fieldId);
            } else {
                map.put("location", placeView.getSubDesc());
                map.put("latitude", latitude == null ? "0" : latitude);
                // 截取到“市”为止，并去掉前面的省份部分
                String areaName = placeView.getSubDesc();
                // For example, "广东省深圳市南山区" is cut after "市" to "广东省深圳市". Because it contains "省",
                // only the part after it, "深圳市", is sent. An address without "市" is sent whole.
                if (areaName.contains("市")) {
                    areaName = placeView.getSubDesc().substring(0, areaName.indexOf("市") + 1);
                    if (areaName.contains("省")) {
                        areaName = placeView.getSubDesc().substring(areaName.indexOf("省") + 1, areaName.length());
                    }
                }
                map.put("areaName", areaName);

                map.put("longitude", longitude == null ? "0" : longitude);

                map.put("venueName", placeView.getDesc());
                if (!StringUtils.isEmpty(businessId)) map.put("businessId", businessId);
                if (!StringUtils.isEmpty(venueCity)) map.put("venueCity", venueCity);
            }
            showProgressDialog("请稍候...");
            // Captured for the success handler so the saved default is the game type actually
            // sent, including custom text.
            final String gameTypeStr = type;
            RequestManager.getInstance().request(url, map, BMCreateGameResultModel.class, new Response.Listener<BMCreateGameResultModel>() {
                @Override
                public void onResponse(BMCreateGameResultModel response) {
                    dismissDialog();
                    // The saved sport is the label text, not the "分组对抗" override put in the map.
                    saveGameType(sportType.getText().toString(), gameTypeStr);
                    Intent intent = new Intent();
                    // Notifies other screens through local broadcasts that a schedule entry was
                    // added, so they can refresh.
                    intent.setAction("cn.solnoto.banma.TEAM_DETAIL_ADD");
                    lbm.sendBroadcast(intent);
                    lbm.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_ADD"));
                    lbm.sendBroadcast(new Intent("cn.solnoto.banma.HOME_MAIN_FRAGMENT_UPDATE"));
                    lbm.sendBroadcast(new Intent("cn.solnoto.banma.FINISH_TEAM_LIST_ACTIVITY"));
                    // Opens the new entry with the type actually sent, "game" or "training", after
                    // the schedule-type overrides.
                    BMRouter.BMGameDetailActivity2(response.getGameId(), teamId, map.get("type"));
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("isPK", String.valueOf(StringUtils.isEmpty(awayTeamId) ? 0 : 1));
                    // Closes this form after the detail page has been launched.
                    onBackPressed();
                    AnalyticsTracker.onEvent("additional_create");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    // Any failure dismisses the progress dialog and shows the error's message; the
                    // form keeps its input, so the user can submit again.
                    showToast(error.getMessage());
                }
            });
        }
    }

    /**
     * Checks run in on-screen order, and only the first failure is shown as a toast. The opponent
     * is required only while the competitor row is visible.
     */
    private boolean checkInput() {
        if (StringUtils.isEmpty(teamId)) {
            showToast("缺少球队信息");
            return false;
        }
        if (StringUtils.isEmptyText(gameType.getText())) {
            showToast("请设置活动类型");
            return false;
        }
        if (StringUtils.isEmpty(scheduleDescView.getDesc())) {
            showToast("请设置日程类型");
            return false;
        }
        if (competitorDescView.getVisibility() == View.VISIBLE
                && StringUtils.isEmpty(competitorDescView.getDesc())) {
            showToast("请设置对手");
            return false;
        }
        if (StringUtils.isEmpty(timeDescView.getDesc())) {
            showToast("请设置时间");
            return false;
        }
        // A duration shorter than four characters counts as unset. A value written by the dialog,
        // such as "2.0 小时", always passes.
        if (durationDescView.getDesc().length() < 4) {
            showToast("请设置时长");
            return false;
        }
        return true;
    }
}
