/*
 * Screen where a team accepts a match challenge. It reads the team, game and subject ids from the
 * launching intent, fills a form (contact number, uniform colors, an optional attendance limit and
 * an optional registration deadline) and posts it. An empty subjectId sends a game invite reply
 * through onUpdateGamePKStatus; a non-empty one applies to the subject through onApplyPKGame.
 * findViews must run before init, because init and every listener use the views and extras it
 * assigns. A picked team comes back through onActivityResult, which checks it against homeTeamId,
 * asks the server whether it already applied and reloads its colors, while beginDate bounds the
 * deadline picker.
 */
package cn.solnoto.banma.activity.game.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.view.BMClothColorLinearLayout;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.pk.model.BMPKSubject;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.DateTimePicker;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.common.StringUtils;

import broadcast.LocalBroadcastHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for the submit button, the deadline text, the team row and the
 * mobile row, all registered in findViews.
 */
public class BMCompleteAcceptInviteActivity extends BMBaseActivity implements View.OnClickListener {

    /**
     * Falls back to "足球" when the extras lack the key, but stays null when the intent carries no
     * extras at all.
     */
    private String sportType;

    SwitchButton limitBtn;
    SwitchButton colorBtn;
    EditText remark;
    /**
     * The accepting team. Submit refuses to proceed while it is empty, and onCheckTeamApply resets
     * it to null when the server reports that the team already applied.
     */
    String teamId;
    String gameId;
    /**
     * Filled from the extras or from the subject detail. onActivityResult uses it to reject
     * choosing the home team as the accepting team.
     */
    String homeTeamId;
    String awayTeamName;

    View limitCountLayout;
    EditText limitCount;

    BMTitleDescView teamName;

    TextView endRegDate;
    SwitchButton endBtn;

    private DateTimePicker limitDatePicker;
    private AlertDialog limitDatePickerDialog;

    BMTitleDescView mobile;

    /**
     * Passed to the color layout and the color picker, and replaced by the flag returned with each
     * color selection (request 1013).
     */
    private boolean upDateCommonCloth = true;

    /**
     * Reformatted to "yyyy-MM-dd HH:mm:ss" in init or onGetSubjectInfo. It is both the latest
     * allowed deadline and the picker's default date.
     */
    String beginDate;
    String subjectId; // 悬赏id
    private String[] colors;
    /**
     * Request code for the contact number input; its value equals 1.
     */
    public static final int CONTACTNUMBER_REQUEST_CODE = 0x01;

    private BMClothColorLinearLayout llClothColor;
    /**
     * Created in init and re-attached to the color layout after every color reload or added color.
     */
    private View.OnClickListener onAddColorClickListener;

    private void findViews() {
        teamName = (BMTitleDescView) findViewById(R.id.away_team_name);

        remark = (EditText) findViewById(R.id.remark);

        limitBtn = (SwitchButton) findViewById(R.id.limit_btn);

        colorBtn = (SwitchButton) findViewById(R.id.color_btn);

        limitCountLayout = findViewById(R.id.limit_count_layout);

        limitCount = (EditText) findViewById(R.id.limit_count);

        endRegDate = (TextView) findViewById(R.id.end_date);
        endBtn = (SwitchButton) findViewById(R.id.end_btn);

        mobile = (BMTitleDescView) findViewById(R.id.mobile);

        llClothColor = (BMClothColorLinearLayout) findViewById(R.id.ll_cloth_color);

        // Without extras every id stays null, so init takes the path for an empty subjectId.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            gameId = bundle.getString("gameId");
            beginDate = bundle.getString("beginDate");
            awayTeamName = bundle.getString("awayTeamName");
            subjectId = bundle.getString("subjectId");
            homeTeamId = bundle.getString("homeTeamId");
            sportType = bundle.getString("sportType", "足球");
        }

        // Called outside the bundle check, so the layout may receive a null sport type.
        llClothColor.setSportType(sportType);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        endRegDate.setOnClickListener(this);
        teamName.setOnClickListener(this);
        mobile.setOnClickListener(this);
    }

    /**
     * 获取球队球衣
     */
    private void getTeamColors() {
        // The team id is appended to the query string as is; the response is handled on the Volley
        // listener callbacks.
        String TeamClothColorsURL = ServerConfig.getInstance(getApplicationContext()).getContentUrl()
                + "GetBMTeamUniform.json?teamId="
                + teamId;
        RequestManager.getInstance().get(TeamClothColorsURL,
                JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // The uniform arrives as one pipe-separated string. For example, "A|B"
                        // splits into {"A","B"}; the pipe is escaped because split takes a regex
                        // and a bare | means alternation.
                        String clothColors = response.get("uniform").getAsString();
                        // Old color views are removed first so that switching teams doesn't pile
                        // up colors. An empty uniform leaves the layout with no colors.
                        llClothColor.clothContent.removeAllViews();
                        if (!StringUtils.isEmpty(clothColors)) {
                            colors = clothColors.split("\\|");
                            llClothColor.initClothColor(colors,upDateCommonCloth, "");
                        }
                        // Re-attached on every response, including an empty one, so the add-color
                        // entry keeps working after a reload.
                        llClothColor.setAddColorListener(onAddColorClickListener);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                    }
                }
        );
    }

    /**
     * 初始化
     */
    private void init() {
        setTitle("完善应战信息");

        /*默认填入当前用户的手机号*/
        final BMUser bmUser = AccountManager.getInstance().getUserValue();
        // With no logged-in user only the title is set and the number stays blank for manual
        // entry.
        if (bmUser != null) {
            mobile.setView("手机号码", bmUser.getContactNumber());
        } else {
            mobile.setTitle("手机号码");
        }

        /*调色板*/
        onAddColorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current colors, the flag and how many colors come before the line.
                // The result returns with request code 1013.
                BMBaseRouter.BMSelectTeamColorActivityForResult(null, "选择队服颜色",
                        llClothColor.mColorsList, upDateCommonCloth, llClothColor.mColorsListBeforeLine.size(),null, 1013);
            }
        };



        // Without a subject the team name comes from the extras and beginDate from the extras as
        // well.
        if (StringUtils.isEmpty(subjectId)) {
            teamName.setView("应战球队", awayTeamName, false);
            beginDate = DateUtils2.formatIsoTime(beginDate, "yyyy-MM-dd HH:mm:ss");
        } else {
            // With a subject the team starts blank and must be picked through the team row.
            teamName.setView("应战球队", "");
            // A missing beginDate is fetched asynchronously, so it stays empty until
            // onGetSubjectInfo responds.
            if (StringUtils.isEmpty(beginDate)) {
                onGetSubjectInfo();
            } else {
                beginDate = DateUtils2.formatIsoTime(beginDate, "yyyy-MM-dd HH:mm:ss");
            }
        }

        // The limit field shows only while the switch is on; both submit methods read it only when
        // the switch is checked.
        limitBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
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

        colorBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onHideSoftKeyBoard(colorBtn);
                // The color section stays closed until a team name is displayed, and
                // setChecked(false) flips the switch back.
                if (StringUtils.isEmpty(teamName.getDesc())) {
                    showToast("请先选择球队");
                    colorBtn.setChecked(false);
                } else {
                    if (isChecked) {
                        llClothColor.setVisibility(View.VISIBLE);
                    } else {
                        llClothColor.setVisibility(View.GONE);
                    }
                }
            }
        });

        endBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onHideSoftKeyBoard(endBtn);
                // Turning the switch on opens the deadline picker at once.
                if (isChecked) {
                    findViewById(R.id.end_date_layout).setVisibility(View.VISIBLE);
                    showLimiteDatePickerDialog();
                } else {
                    findViewById(R.id.end_date_layout).setVisibility(View.GONE);
                }
            }
        });

        // A team passed in the extras gets its colors loaded at start.
        if (!StringUtils.isEmpty(teamId)) {
            getTeamColors();
        }
    }

    /**
     * submit to server
     */
    private void onApplyPKGame() {
        showProgressDialog("提交中...");


        Map<String, String> params = new HashMap<String, String>();
        // PKStatus 0 is sent on this subject path, and 1 on the game invite path.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("PKStatus", String.valueOf(0));
        params.put("awayTeamId", teamId);
        // The count is sent only while the switch is on and the field holds text.
        if (limitBtn.isChecked() && !StringUtils.isTextEmpty(limitCount.getText())) {
            params.put("awayTeamLimitAttendCount", limitCount.getText().toString());
        }
        // Sent only when the deadline switch is on, converted from the shown text to the server's
        // ISO-style timestamp.
        if (endBtn.isChecked() && !StringUtils.isTextEmpty(endRegDate.getText())) {
            Date regEndDate = DateUtils2.parseDate(endRegDate.getText().toString(), "yyyy-MM-dd HH:mm");
            params.put("awayTeamRegEndDate", DateUtils2.formatDate(regEndDate, "yyyy-MM-dd'T'HH:mm:ssZ"));
        }
        // Unlike onUpdateGamePKStatus, the remark is always sent here, even when empty.
        params.put("awayTeamRemark", remark.getText().toString());
        // 球衣
        for (int i=0;i< llClothColor.mClothColorViewList.size();i++){
            if (!llClothColor.mClothColorViewList.get(i).isFlagHide()){
                params.put("awayClothesColor",  llClothColor.mColorsList.get(i));
            }
        }
        // Only reached when subjectId is non-empty, because onClick picks this method on that
        // condition.
        params.put("subjectId", subjectId);
        //客队加入手机号码
        params.put("awayTeamMobile", mobile.getDesc());

        // The parameters travel in the POST body; nothing is added after the trailing "?".
        String url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMPKAcceptStatus.json?";
        RequestManager.getInstance().post(url, params, Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Success closes the progress dialog, confirms with a toast and ends the screen
                // through onFinish.
                dismissDialog();
                showToast("提交成功");
                onFinish();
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
     * 检测球队是否已应战
     */
    private void onCheckTeamApply() {
        // The server's count of existing applications for this subject and team decides whether
        // the chosen team may stay selected.
        StringBuilder url = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() +
                "CheckBMPKTeamApply.json?");
        url.append("subjectId=").append(subjectId);
        url.append("&teamId=").append(teamId);
        RequestManager.getInstance().get(url.toString(), JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        int count = response.get("count").getAsInt();
                        // Clearing teamId and the shown name makes submit ask for a team again and
                        // keeps the color switch locked.
                        if (count > 0) {
                            showToast("该球队已申请应战,请重新选择");
                            teamId = null;
                            teamName.setDesc("");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                    }
                });
    }

    /**
     * Sends three local broadcasts so that screens listening for team, game and list updates can
     * refresh. It then returns RESULT_OK to the caller and closes.
     */
    private void onFinish() {
        LocalBroadcastHelper localBroadcastHelper = LocalBroadcastHelper.getInstance(this);
        localBroadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
        localBroadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
        localBroadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Loads the subject detail to fill beginDate and homeTeamId when the extras lack a start time.
     * The progress dialog stays up until either callback runs.
     */
    private void onGetSubjectInfo() {
        showProgressDialog("加载中...");
        String url = ServerConfig.getInstance(this).getContentUrl() + "GetBMPKSubjectDetail.json?subjectId=" + subjectId;
        RequestManager.getInstance().get(url, JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        BMPKSubject subject = BMGson.fromJson(response.get("subject"), BMPKSubject.class);
                        beginDate = subject.getBeginDate();
                        homeTeamId = subject.getHomeTeamId();
                        // The same formatting init applies, so the picker gets one format
                        // whichever way the date arrived.
                        beginDate = DateUtils2.formatIsoTime(beginDate, "yyyy-MM-dd HH:mm:ss");
                        dismissDialog();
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
     * Answers a game invite with PKStatus 1 for teamId and gameId. Unlike onApplyPKGame it sends
     * no subject, mobile or empty remark, and it shows no success toast.
     */
    private void onUpdateGamePKStatus() {
        showProgressDialog("提交中...");
        String url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMGameInviteStatus.json?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", teamId);
        params.put("gameId", gameId);
        params.put("PKStatus", "1");
        if (!StringUtils.isTextEmpty(remark.getText())) {
            params.put("awayTeamRemark", remark.getText().toString());
        }
        if (limitBtn.isChecked() && !StringUtils.isTextEmpty(limitCount.getText())) {
            params.put("awayTeamLimitAttendCount", limitCount.getText().toString());
        }
        if (endBtn.isChecked() && !StringUtils.isTextEmpty(endRegDate.getText())) {
            Date date = DateUtils2.parseDate(endRegDate.getText().toString(), "yyyy-MM-dd HH:mm");
            params.put("awayTeamRegEndDate", DateUtils2.formatDate(date, "yyyy-MM-dd'T'HH:mm:ssZ"));
        }
        // 球衣
        for (int i=0;i< llClothColor.mClothColorViewList.size();i++){
            if (!llClothColor.mClothColorViewList.get(i).isFlagHide()){
                params.put("awayClothesColor",  llClothColor.mColorsList.get(i));
            }
        }
        RequestManager.getInstance().post(url, params, Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dismissDialog();
                onFinish();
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
     * Builds the dialog and picker once on first use and reuses them afterwards. Each call resets
     * the picker to the current deadline, or to beginDate when none is set.
     */
    private void showLimiteDatePickerDialog() {
        if (limitDatePicker == null) {
            limitDatePicker = new DateTimePicker(this);
            // The positive button gets a null listener here and a real one in onShow. A click then
            // runs only the validation, so an invalid date doesn't close the dialog.
            limitDatePickerDialog = new AlertDialog.Builder(this)
                    .setTitle("设置报名截止时间")
                    .setView(limitDatePicker)
                    .setPositiveButton("确定", null)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            limitDatePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // 确定按钮先校验时间，校验通过才关闭对话框
                    Button button = limitDatePickerDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Date date = limitDatePicker.getSelectDate();
                            Calendar selectDate = Calendar.getInstance();
                            selectDate.setTime(date);
                            Calendar now = Calendar.getInstance();
                            // A date earlier than now is rejected and the dialog stays open.
                            if (selectDate.before(now)) {
                                showToast("报名截止时间不能早于当前时间");
                                return;
                            }
                            // The now calendar is reused to hold the start time. Because after()
                            // is strict, a deadline exactly at the start time is accepted and one
                            // minute later is rejected.
                            now.setTime(DateUtils2.parseDateTime(beginDate));
                            if (selectDate.after(now)) {
                                showToast("报名截止时间不能晚于比赛开始时间");
                                return;
                            }
                            // Stored as "yyyy-MM-dd HH:mm", the same pattern both submit methods
                            // use to parse the text back.
                            endRegDate.setText(DateUtils2.formatDate(date, "yyyy-MM-dd HH:mm"));
                            limitDatePickerDialog.dismiss();
                        }
                    });
                }
            });
            limitDatePickerDialog.setCanceledOnTouchOutside(true);
        }
        // An existing deadline takes precedence over beginDate as the picker's starting date.
        String targetDate = "";
        if (StringUtils.isTextEmpty(endRegDate.getText())) {
            targetDate = beginDate;
        } else {
            targetDate = endRegDate.getText().toString();
        }
        Date date = DateUtils2.parseDateTime(targetDate);

        limitDatePicker.setDate(date);
        limitDatePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // The date string is shown as returned, without validation against now or beginDate.
            if (requestCode == 1011) {
                String date = data.getStringExtra("date");
                endRegDate.setText(date);
            } else if (requestCode == 0x9F) {
                String teamId = data.getStringExtra("teamId");
                // Picking the home team is rejected, and the previous teamId and name stay.
                if (homeTeamId.equals(teamId)) {
                    showToast("主客队重复， 请重新选择");
                    return;
                } else {
                    this.teamId = teamId;
                }
                String name = data.getStringExtra("teamName");
                teamName.setDesc(name);
                /*判断球队可否应战*/
                onCheckTeamApply();
                // The application check and the color reload start together, so colors may load
                // for a team that the check then clears.
                getTeamColors();
            } else if (requestCode == 1013) {
                String clothColorName = data.getStringExtra("clothColorPostion");
                upDateCommonCloth = data.getBooleanExtra("upDateCommonCloth", false);
                // Adds the returned color under the flag that came back with it, then re-attaches
                // the add listener.
                llClothColor.addNewColor(clothColorName, upDateCommonCloth);
                llClothColor.setAddColorListener(onAddColorClickListener);
            } else if (requestCode == CONTACTNUMBER_REQUEST_CODE) { // 联系电话
                String value = data.getStringExtra("message");
                mobile.setDesc(value);
            }
        }
    }

    @Override
    public void onClick(View v) {
        onHideSoftKeyBoard(v);
        int id = v.getId();
        if (id == R.id.btn_submit) {
            // After either request starts, the uniform upload below runs at once, without waiting
            // for the submit response.
            if (!StringUtils.isEmpty(teamId)) {
                if (StringUtils.isEmpty(subjectId)) {
                    onUpdateGamePKStatus();
                } else {
                    onApplyPKGame();
                    TalkingDataSDK.onEvent(this, "battle_apply_success", null);
                }
                /*更新pk球衣到服务器*/
                upDateTeamClothColor();
            } else {
                showToast("请选择球队");
            }
        } else if (id == R.id.end_date) {
            showLimiteDatePickerDialog();
        } else if (id == R.id.away_team_name) {
            // The team list opens only while the row shows its arrow, and the result returns with
            // code 0x9F.
            if (teamName.getArrowVisibility() == View.VISIBLE) {
                BMBaseRouter.BMUserTeamListActivityForResult(null, "我的球队",
                        true, false, null,
                        AccountManager.getInstance().getUserValue().getId(), 0x9F);
            }
        } else if (id == R.id.mobile) {
            // Opens the input screen prefilled with the current number, and the result returns
            // under CONTACTNUMBER_REQUEST_CODE.
            BMBaseRouter.BMInputMessageActivityForResult(null, "联系电话", mobile.getDesc(), null,
                    null, 1, 0, 0, 0, 0,
                    true, false, false, false, CONTACTNUMBER_REQUEST_CODE);
            AnalyticsTracker.onEvent("phone");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_accept_invite_activity);
        // Views and extras must be bound before init registers the listeners and starts any
        // request.
        findViews();
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onResume call so the analytics SDK sees each visible period of the
        // screen.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    /*将球衣更新到服务器上*/
    private void upDateTeamClothColor() {
        // Saves the team's colors before the line as one pipe-joined string. For example,
        // {"A","B"} becomes "A|B|" with a trailing pipe, and an empty list sends "". The response
        // is ignored, and errors only show a toast.
        String updateColorsURL = ServerConfig.getInstance().getContentUrl() + "UpdateBMTeamUniform.json";
        Map<String, String> params = new HashMap<String, String>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", teamId);
        StringBuilder stringBuilder = new StringBuilder();
        if (llClothColor.mColorsListBeforeLine.size() != 0) {
            for (int i = 0; i < llClothColor.mColorsListBeforeLine.size(); i++) {
                stringBuilder.append(llClothColor.mColorsListBeforeLine.get(i));
                stringBuilder.append("|");
            }
            params.put("uniform", stringBuilder.toString());
        }
        // Runs in both cases, so uniform is sent even when the list is empty.
        params.put("uniform", stringBuilder.toString());
        RequestManager.getInstance().post(updateColorsURL, params, Object.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                    }
                });
    }
}
