/*
 * Lets an organiser edit a match's sign-up rules and send them to the server. onCreate reads a
 * match id and a rule from the launching intent and shows that rule at once, then fetches the
 * current rule and renders it again. The fee, deposit and required-field rows open input screens
 * for a result, and onActivityResult writes the returned values back into the rows; the end date
 * comes from a date-picker dialog. mRegistrationInformationData holds the twelve required-field
 * flags shared by rendering, editing and submitting, and the submit button posts every row's value
 * and finishes with RESULT_OK on success.
 */
package cn.solnoto.banma.activity.match;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.norvaria.skybase.widget.SkyItemDescEditView2;
import app.norvaria.skybase.widget.SkyItemDescSwitchBtnView;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import util.ToastUtil;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.match.model.BMMatchRuleModel;
import cn.solnoto.banma.activity.match.model.BMUpdateMatchRuleFailureInformation;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.widget.BMMatchNumTextBtnView;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import app.norvaria.skybase.widget.DatePicker2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

/**
 * Acts as the click listener for the rows and the submit button, and as the checked-change
 * listener for the team sign-up switch only.
 */
public class BMMatchRegisterSystemActivity extends BMBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView mSubmit;
    private SkyItemDescEditView2 mEntryFee;
    private SkyItemDescEditView2 mRegEndDate;
    private SkyItemDescEditView2 mDeposit;
    private SkyItemDescSwitchBtnView mAllowTeamSignup;

    private SkyItemDescEditView2 mSigndata;
    private BMMatchNumTextBtnView mTeamMemberLimitCount;
    /**
     * An Intent used only as a key-value holder for the twelve *Required flags. getSignField fills
     * it, onClick passes its values to the registration-information screen, and
     * upDateMatchSignUpRule submits them, reading 0 for any flag never set.
     */
    private Intent mRegistrationInformationData = new Intent();
    /**
     * Built once on first use in showBeginDatePickerDialog and then reused, together with
     * mDatePicker.
     */
    private AlertDialog mDatePickerDialog;
    private DatePicker2 mDatePicker;

    private SkyItemDescSwitchBtnView mPublicSignUp;

    /**
     * Rule being shown: first the one from the launching intent, then the server's copy once
     * getData returns.
     */
    private BMMatchRuleModel mMatchRule;
    private String mMatchId;

    /**
     * Request codes that onClick sends with each for-result launch; onActivityResult matches them
     * to decide which row receives the returned data.
     */
    private static final int SIGNUP_REQUEST_CODE = 9525;
    private static final int ENTRYFEE_REQUEST_CODE = 9527;
    private static final int DEPOSIT_REQUEST_CODE = 9526;
    private SkyItemDescSwitchBtnView mDuiyi;
    private SkyItemDescSwitchBtnView mLingdui;
    private SkyItemDescSwitchBtnView mJiaolian;
    private SkyItemDescSwitchBtnView mDisableFreePlayerData;
    private SkyItemDescSwitchBtnView mXinwenguan;


    private void findView() {
        mEntryFee = (SkyItemDescEditView2) findViewById(R.id.entryFee);
        mRegEndDate = (SkyItemDescEditView2) findViewById(R.id.reg_end_date);
        mDeposit = (SkyItemDescEditView2) findViewById(R.id.deposit);
        mAllowTeamSignup = (SkyItemDescSwitchBtnView) findViewById(R.id.allowTeamSignup);
        mTeamMemberLimitCount = (BMMatchNumTextBtnView) findViewById(R.id.teamMemberLimitCount);
        mPublicSignUp = (SkyItemDescSwitchBtnView) findViewById(R.id.publicSignUp);
        mDisableFreePlayerData = (SkyItemDescSwitchBtnView) findViewById(R.id.disableFreePlayerData);
        mLingdui = (SkyItemDescSwitchBtnView) findViewById(R.id.lingdui);
        mJiaolian = (SkyItemDescSwitchBtnView) findViewById(R.id.jiaolian);
        mDuiyi = (SkyItemDescSwitchBtnView) findViewById(R.id.duiyi);
        mXinwenguan = (SkyItemDescSwitchBtnView) findViewById(R.id.xinwenguan);
        mSigndata = (SkyItemDescEditView2) findViewById(R.id.signdata);
        mSubmit = (TextView) findViewById(R.id.submit);
    }

    private void getData() {
        // Asynchronous. On success the fetched rule replaces the intent's rule and every row is
        // redrawn, so edits made before the response arrives are overwritten. On failure only a
        // toast with the error message is shown, and the intent's rule stays displayed.
        BMHomeService.GetBMMatchRule(this, mMatchId, new Response.Listener<BMMatchRuleModel>() {
            @Override
            public void onResponse(BMMatchRuleModel model) {
                mMatchRule = model;
                renderData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Only a flag equal to exactly 1 adds a label; any other value is left out of the text but is
     * still stored as given. The flags are stored under the same keys that the
     * registration-information screen returns and that the submit reads.
     */
    private void getSignField(int trueName, int gender, int height, int weight, int birthday, int facePhoto, int contactNumber, int eMail,
                              int playerNumber, int position, int idCardPhoto, int idCardNumber) {
        StringBuilder builder = new StringBuilder();
        if (trueName == 1) {
            builder.append("姓名" + ",");
        }
        if (gender == 1) {
            builder.append("性别" + ",");
        }
        if (height == 1) {
            builder.append("身高" + ",");
        }
        if (weight == 1) {
            builder.append("体重" + ",");
        }
        if (birthday == 1) {
            builder.append("出生日期" + ",");
        }
        if (facePhoto == 1) {
            builder.append("头像" + ",");
        }
        if (contactNumber == 1) {
            builder.append("联系电话" + ",");
        }
        if (eMail == 1) {
            builder.append("邮箱" + ",");
        }
        if (playerNumber == 1) {
            builder.append("球衣号码" + ",");
        }
        if (position == 1) {
            builder.append("场上位置" + ",");
        }
        if (idCardPhoto == 1) {
            builder.append("身份证正反面" + ",");
        }
        if (idCardNumber == 1) {
            builder.append("身份证号" + ",");
        }

        mRegistrationInformationData.putExtra("TrueNameRequired", trueName);
        mRegistrationInformationData.putExtra("GenderRequired", gender);
        mRegistrationInformationData.putExtra("HeightRequired", height);
        mRegistrationInformationData.putExtra("WeightRequired", weight);
        mRegistrationInformationData.putExtra("BirthdayRequired", birthday);
        mRegistrationInformationData.putExtra("FacePhotoRequired", facePhoto);
        mRegistrationInformationData.putExtra("ContactNumberRequired", contactNumber);
        mRegistrationInformationData.putExtra("EMailRequired", eMail);
        mRegistrationInformationData.putExtra("PlayerNumberRequired", playerNumber);
        mRegistrationInformationData.putExtra("PositionRequired", position);
        mRegistrationInformationData.putExtra("IdCardPhotoRequired", idCardPhoto);
        mRegistrationInformationData.putExtra("IdCardNumberRequired", idCardNumber);

        // Drops the trailing comma. For example, trueName=1 and height=1 with the rest 0 turn
        // "姓名,身高," into "姓名,身高". When no flag is 1 the builder is empty and the row text is
        // cleared.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        mSigndata.setDescText(builder.toString());
    }

    private void initBundle() {
        // Reads the match id used by the fetch, the registration screen and the submit. It also
        // reads the rule that renderData draws before the fetch returns.
        Bundle bundle = getIntent().getExtras();
        mMatchId = bundle.getString("matchId");
        mMatchRule = bundle.getParcelable("matchRule");

    }

    /**
     * Only mAllowTeamSignup gets the checked-change listener, so only it shows or hides the
     * dependent rows; the other switches are read just on submit.
     */
    private void initListener() {
        mEntryFee.setOnClickListener(this);
        mRegEndDate.setOnClickListener(this);
        mDeposit.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mAllowTeamSignup.setOnCheckedChangeListener(this);
        mSigndata.setOnClickListener(this);
    }

    /**
     * A switch is on when its server value is greater than 0, so any positive value counts as set.
     */
    private void renderData() {
        //render model
        mAllowTeamSignup.setCheck(mMatchRule.getAllowTeamSignUp() > 0);
        mDisableFreePlayerData.setCheck(mMatchRule.getDisableFreePlayerData() > 0);
        mLingdui.setCheck(mMatchRule.getLingdui() > 0);
        mDuiyi.setCheck(mMatchRule.getDuiyi() > 0);
        mJiaolian.setCheck(mMatchRule.getJiaolian() > 0);
        mXinwenguan.setCheck(mMatchRule.getXinwenguan() > 0);
        mPublicSignUp.setCheck(mMatchRule.getPublicSignUp() > 0);
        mTeamMemberLimitCount.setDescText(String.valueOf(mMatchRule.getTeamMemberLimitCount()));
        // -1 in the model means no fee or deposit and shows as an empty row. upDateMatchSignUpRule
        // turns an empty row back into "-1", so the value round-trips.
        mEntryFee.setDescText(mMatchRule.getEntryFee() == -1 ? "" : String.valueOf(mMatchRule.getEntryFee()));
        mDeposit.setDescText(mMatchRule.getDeposit() != -1 ? String.valueOf(mMatchRule.getDeposit()) : "");
        //截取前十个字符，只显示日期部分
        if (!StringUtils.isEmpty(mMatchRule.getRegEndDate())) {
            // Keeps the first ten characters, the yyyy-MM-dd part, so the picker can parse it back
            // with that pattern and the submit sends it in the same form.
            mRegEndDate.setDescText(mMatchRule.getRegEndDate().substring(0, 10));
        }
        // Goes through getSignField so that both the summary text and the flags stored in
        // mRegistrationInformationData match the rule.
        getSignField(mMatchRule.getTrueNameRequired(), mMatchRule.getGenderRequired(), mMatchRule.getHeightRequired(), mMatchRule.getWeightRequired(), mMatchRule.getBirthdayRequired(), mMatchRule.getFacePhotoRequired(), mMatchRule.getContactNumberRequired(), mMatchRule.geteMailRequired(), mMatchRule.getPlayerNumberRequired(), mMatchRule.getPositionRequired(), mMatchRule.getIdCardPhotoRequired(), mMatchRule.getIdCardNumberRequired());

    }

    private void setupView() {
        // Two-dp corner radius for the submit button's pressed-state background.
        int radius = DensityUtil.dpToPx(2);
        setTitle("报名须知");
        mSubmit.setBackground(DrawableFactory.createRoundedPressDrawable(getResources().getColor(R.color.bkt_blue_3), radius));
    }

    private void showBeginDatePickerDialog() {
        // The dialog and picker are created once; later calls only re-seed the picker and show the
        // dialog again.
        if (mDatePickerDialog == null) {
            mDatePicker = new DatePicker2(this);
            Calendar now = Calendar.getInstance();
            mDatePicker.setTime(now);
            // Confirming writes the picked day as yyyy-MM-dd into the end-date row. Cancelling or
            // tapping outside leaves the row unchanged.
            mDatePickerDialog = new AlertDialog.Builder(this).setTitle("设置开始时间").setView(mDatePicker).setPositiveButton("确定", (dialog, which) -> {
                long time = mDatePicker.getTime().getTimeInMillis();
                mRegEndDate.setDescText(DateUtil.format(time, "yyyy-MM-dd"));
            }).setNegativeButton("取消", null).create();
            mDatePickerDialog.setCanceledOnTouchOutside(true);
        }
        //init time
        String descText = mRegEndDate.getDescText();
        // Seeds the picker from the row's current text so that reopening starts at the chosen day.
        // With an empty row the picker keeps its last value, which is the current time on the
        // first open.
        if (!StringUtils.isEmpty(descText)) {
            Date date = DateUtil.parse(descText, "yyyy-MM-dd");
            Calendar time = Calendar.getInstance();
            time.setTime(date);
            mDatePicker.setTime(time);
        }
        mDatePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and the rows keep their earlier values.
        if (RESULT_OK == resultCode) {
            if (requestCode == ENTRYFEE_REQUEST_CODE) {
                // The input screen returns its text under "message", and the text is written into
                // the row as returned.
                String message = data.getStringExtra("message");
                mEntryFee.setDescText(message);
            } else if (requestCode == DEPOSIT_REQUEST_CODE) {
                String message = data.getStringExtra("message");
                mDeposit.setDescText(message);
            } else if (requestCode == SIGNUP_REQUEST_CODE) {
                // Any flag missing from the result reads as 0, which leaves that field out of the
                // summary.
                int trueName = data.getIntExtra("TrueNameRequired", 0);
                int gender = data.getIntExtra("GenderRequired", 0);
                int height = data.getIntExtra("HeightRequired", 0);
                int weight = data.getIntExtra("WeightRequired", 0);
                int birthday = data.getIntExtra("BirthdayRequired", 0);
                int facePhoto = data.getIntExtra("FacePhotoRequired", 0);
                int contactNumber = data.getIntExtra("ContactNumberRequired", 0);
                int eMail = data.getIntExtra("EMailRequired", 0);
                int playerNumber = data.getIntExtra("PlayerNumberRequired", 0);
                int position = data.getIntExtra("PositionRequired", 0);
                int idCardPhoto = data.getIntExtra("IdCardPhotoRequired", 0);
                int idCardNumber = data.getIntExtra("IdCardNumberRequired", 0);
                getSignField(trueName, gender, height, weight, birthday, facePhoto, contactNumber, eMail, playerNumber, position, idCardPhoto, idCardNumber);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Shows the required-field row and the five switches below it only while team sign-up is
        // allowed. Their checked states are still submitted while hidden.
        mSigndata.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        mDisableFreePlayerData.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        mLingdui.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        mJiaolian.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        mXinwenguan.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        mDuiyi.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reg_end_date) {
            showBeginDatePickerDialog();
        } else if (id == R.id.entryFee) {
            // The row's current text is passed in as the starting value; the result comes back
            // under ENTRYFEE_REQUEST_CODE.
            BMBaseRouter.BMInputMessageActivityForResult(null, "报名费用(元)", mEntryFee.getDescText(), null, null, 2, 0,
                    0, 0, 0, true, false, true, false, ENTRYFEE_REQUEST_CODE);
        } else if (id == R.id.deposit) {
            BMBaseRouter.BMInputMessageActivityForResult(null, "纪律保证金(元)", mDeposit.getDescText(),
                    null, null, 2, 0, 0, 0, 0, true, false, true, false, DEPOSIT_REQUEST_CODE);
        } else if (id == R.id.submit) {
            upDateMatchSignUpRule();
        } else if (id == R.id.signdata) {
            // Passes the flags currently held in mRegistrationInformationData so the screen opens
            // with the present selection; its result is handled under SIGNUP_REQUEST_CODE.
            BMBaseRouter.BMRegistrationInformationActivityForResult(mMatchId, mRegistrationInformationData.getIntExtra("TrueNameRequired", 0), mRegistrationInformationData.getIntExtra("GenderRequired", 0), mRegistrationInformationData.getIntExtra("HeightRequired", 0), mRegistrationInformationData.getIntExtra("WeightRequired", 0), mRegistrationInformationData.getIntExtra("BirthdayRequired", 0), mRegistrationInformationData.getIntExtra("FacePhotoRequired", 0), mRegistrationInformationData.getIntExtra("ContactNumberRequired", 0), mRegistrationInformationData.getIntExtra("EMailRequired", 0), mRegistrationInformationData.getIntExtra("PlayerNumberRequired", 0), mRegistrationInformationData.getIntExtra("PositionRequired", 0), mRegistrationInformationData.getIntExtra("IdCardPhotoRequired", 0), mRegistrationInformationData.getIntExtra("IdCardNumberRequired", 0), SIGNUP_REQUEST_CODE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the bundle must be read before renderData and getData use the rule and
        // match id. Views must be found before they are styled, wired or filled.
        setContentView(R.layout.activity_bmmatch_register_system);
        initBundle();
        findView();
        setupView();
        initListener();
        renderData();
        getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with endPage in onStop under the same page key.
        AnalyticsTracker.beginPage("registration_notes");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.endPage("registration_notes");
    }

    /**
     * Called by the submit button. The progress dialog stays up until one of the two callbacks
     * dismisses it.
     */
    public void upDateMatchSignUpRule() {
        showProgressDialog("提交中");
        Map<String, String> params = new HashMap<String, String>();
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("UpdateBMMatchSignUpRule.json?");
        // Sends the session id of the signed-in account as passport, together with the match id.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("matchId", mMatchId);
        params.put("trueNameRequired", String.valueOf(mRegistrationInformationData.getIntExtra("TrueNameRequired", 0)));
        params.put("genderRequired", String.valueOf(mRegistrationInformationData.getIntExtra("GenderRequired", 0)));
        params.put("heightRequired", String.valueOf(mRegistrationInformationData.getIntExtra("HeightRequired", 0)));
        params.put("weightRequired", String.valueOf(mRegistrationInformationData.getIntExtra("WeightRequired", 0)));
        params.put("birthdayRequired", String.valueOf(mRegistrationInformationData.getIntExtra("BirthdayRequired", 0)));
        params.put("facePhotoRequired", String.valueOf(mRegistrationInformationData.getIntExtra("FacePhotoRequired", 0)));
        params.put("contactNumberRequired", String.valueOf(mRegistrationInformationData.getIntExtra("ContactNumberRequired", 0)));
        params.put("eMailRequired", String.valueOf(mRegistrationInformationData.getIntExtra("EMailRequired", 0)));
        params.put("playerNumberRequired", String.valueOf(mRegistrationInformationData.getIntExtra("PlayerNumberRequired", 0)));
        params.put("positionRequired", String.valueOf(mRegistrationInformationData.getIntExtra("PositionRequired", 0)));
        params.put("idCardPhotoRequired", String.valueOf(mRegistrationInformationData.getIntExtra("IdCardPhotoRequired", 0)));
        params.put("idCardNumberRequired", String.valueOf(mRegistrationInformationData.getIntExtra("IdCardNumberRequired", 0)));
        // Empty fee and deposit rows become "-1", matching the -1 that renderData shows as empty.
        params.put("entryFee", StringUtils.isEmpty(mEntryFee.getDescText()) ? "-1" : mEntryFee.getDescText());
        params.put("deposit", StringUtils.isEmpty(mDeposit.getDescText()) ? "-1" : mDeposit.getDescText());
        params.put("regEndDate", mRegEndDate.getDescText());
        // An empty member limit is sent as "0".
        params.put("teamMemberLimitCount", StringUtils.isEmpty(mTeamMemberLimitCount.getDescText()) ? "0" : mTeamMemberLimitCount.getDescText());
        // Every switch is sent as "1" or "0", whether or not it is visible.
        params.put("allowTeamSignup", mAllowTeamSignup.isChecked() ? "1" : "0");
        params.put("publicSignUp", mPublicSignUp.isChecked() ? "1" : "0");
        params.put("disableFreePlayerData", mDisableFreePlayerData.isChecked() ? "1" : "0");
        params.put("lingdui", mLingdui.isChecked() ? "1" : "0");
        params.put("duiyi", mDuiyi.isChecked() ? "1" : "0");
        params.put("jiaolian", mJiaolian.isChecked() ? "1" : "0");
        params.put("xinwenguan", mXinwenguan.isChecked() ? "1" : "0");

        RequestManager.getInstance().post(url.toString(), params, BMUpdateMatchRuleFailureInformation.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                // On success the caller gets RESULT_OK and this screen closes; the save event is
                // logged after finish is requested.
                dismissDialog();
                showToast("提交成功");
                BMMatchRegisterSystemActivity.this.setResult(RESULT_OK);
                BMMatchRegisterSystemActivity.this.finish();
                AnalyticsTracker.logEvent("registration_notes_save_done");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the screen stays open with the edited values, so the user can submit
                // again.
                showToast(error.getMessage());
                dismissDialog();
            }
        });
    }
}
