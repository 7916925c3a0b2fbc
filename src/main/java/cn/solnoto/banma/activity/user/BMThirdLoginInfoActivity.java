/*
 * Lets the user pick one sport across four radio groups, then saves it to the current user's
 * profile and closes with RESULT_OK. RadioGroupChangeListener keeps only one group checked at a
 * time and writes the checked button's label into the shared sportType field. Submitting disables
 * the button, shows a progress dialog and chains a profile update with a login refresh. The
 * activity finishes only when both steps succeed. The "later" button returns RESULT_OK at once,
 * without saving anything.
 */
package cn.solnoto.banma.activity.user;

import cn.solnoto.bmbase.ui.BaseActivity;
import lib.base.common.util.UserManager;
import lib.base.common.util.PhotoUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;

import com.tendcloud.tenddata.TCAgent;

import support.base.common.util.LogUtils;

public class BMThirdLoginInfoActivity extends BaseActivity implements View.OnClickListener{

    private Button submitBtn;


    /**
     * Holds the label text of the last checked radio button. It stays null until the user checks
     * one, and whatever it holds is sent as-is on submit.
     */
    private String sportType;

    /**
     * The four groups act as a single choice, because the listener clears the other three groups
     * whenever one of them gets a selection.
     */
    private RadioGroup rg1;
    private RadioGroup rg2;
    private RadioGroup rg3;
    private RadioGroup rg4;

    /**
     * Must run after setContentView, since every lookup here searches the layout set in onCreate.
     */
    private void findView() {
        this.submitBtn = (Button)this.findViewById(R.id.submit_btn);

        this.rg1 = (RadioGroup)this.findViewById(R.id.rg_1);
        this.rg2 = (RadioGroup)this.findViewById(R.id.rg_2);
        this.rg3 = (RadioGroup)this.findViewById(R.id.rg_3);
        this.rg4 = (RadioGroup)this.findViewById(R.id.rg_4);
    }

    /**
     * A single listener instance serves all four groups and tells them apart by group id. This
     * depends on findView having filled the fields first.
     */
    private void initListener() {
        RadioGroupChangeListener listener = new RadioGroupChangeListener();
        this.rg1.setOnCheckedChangeListener(listener);
        this.rg2.setOnCheckedChangeListener(listener);
        this.rg3.setOnCheckedChangeListener(listener);
        this.rg4.setOnCheckedChangeListener(listener);

        this.findViewById(R.id.photo_btn).setOnClickListener(this);
        this.submitBtn.setOnClickListener(this);
        this.findViewById(R.id.sport_type).setOnClickListener(this);
        this.findViewById(R.id.later).setOnClickListener(this);
    }


    /**
     * Runs in two steps: it pushes the chosen sport to the profile, then refreshes the login.
     * Success or failure of either step is reported only through the callbacks.
     */
    private void onRegistV2() {
        final BMUser user = UserManager.getInstance().getUser();
        if (user != null) {
            user.setSportType(sportType);
            // The callbacks dismiss the dialog shown in onClick. On failure they re-enable the
            // submit button so the user can try again.
            UserManager.getInstance().updateUserProfile(user, new UserManager.UpdateCallback() {
                @Override
                public void onUpdateFailure(String errorMsg) {
                    LogUtils.log("updateUserProfile", "updateUserProfile:" + errorMsg);
                    dismissDialog();
                    // This is the only way back from the disabled state set in onClick after an
                    // update error.
                    submitBtn.setEnabled(true);
                    showToast(errorMsg);
                }

                @Override
                public void onUpdateSuccess() {
                    // The login refresh runs only after the profile update has succeeded. A
                    // failure here re-enables the button, just like an update failure.
                    UserManager.getInstance().refreshLogin(new UserManager.LoginCallback() {
                        @Override
                        public void onLoginFailure(String errorMsg) {
                            dismissDialog();
                            submitBtn.setEnabled(true);
                            showToast(errorMsg);
                        }

                        @Override
                        public void onLoginSuccess(boolean isFirstLogin) {
                            dismissDialog();
                            showToast("绑定成功");
                            // The caller gets RESULT_OK only after both the update and the refresh
                            // succeed.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });

                }
            });
        }
    }


    private void onUpLoadTeamLogo() {
        PhotoUtils.choosePhoto();
    }


    private void initBundle() {
    }

    private void setupView() {
        this.setTitle("");
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id, so any registered view whose id matches none of the branches does
        // nothing on click.
        int id = v.getId();
        if (id == R.id.photo_btn) {
            onUpLoadTeamLogo();
        } else if (id == R.id.submit_btn) {
            // Disabling the button blocks repeated submits while a request is in flight. Only the
            // failure callbacks turn it back on.
            v.setEnabled(false);
            showProgressDialog("正在更新...");
            onRegistV2();
        } else if (id == R.id.later) {
            showToast("绑定成功");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    // Keeps a single sport selected across the four radio groups
    public class RadioGroupChangeListener implements RadioGroup.OnCheckedChangeListener {

        /**
         * clearCheck on the other groups calls this method again for each of them, with checkedId
         * -1. No branch matches -1, so radioButton stays null and sportType is left alone. For
         * example, checking the tennis button in rg_3 clears rg_1, rg_2 and rg_4, which fires
         * three nested calls with -1. Then sportType takes the tennis button's label.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton radioButton = null;
            // Only the listed button ids are handled. A checked id in a group that matches no
            // branch leaves sportType unchanged.
            int groupId = group.getId();
            if (groupId == R.id.rg_1) {
                if (checkedId == R.id.soccer) {
                    radioButton = (RadioButton) findViewById(checkedId);
                    if (radioButton.isChecked()) {
                        rg2.clearCheck();
                        rg3.clearCheck();
                        rg4.clearCheck();
                    }
                } else if (checkedId == R.id.basketball) {
                    radioButton = (RadioButton) findViewById(checkedId);
                    if (radioButton.isChecked()) {
                        rg2.clearCheck();
                        rg3.clearCheck();
                        rg4.clearCheck();
                    }
                } else if (checkedId == R.id.ice_hockey) {
                    radioButton = (RadioButton) findViewById(checkedId);
                    if (radioButton.isChecked()) {
                        rg2.clearCheck();
                        rg3.clearCheck();
                        rg4.clearCheck();
                    }
                }
            } else if (groupId == R.id.rg_2) {
                if (checkedId == R.id.table_tennis) {
                    radioButton = (RadioButton) findViewById(checkedId);
                    if (radioButton.isChecked()) {
                        rg1.clearCheck();
                        rg3.clearCheck();
                        rg4.clearCheck();
                    }
                } else if (checkedId == R.id.badminton) {
                    radioButton = (RadioButton) findViewById(checkedId);
                    if (radioButton.isChecked()) {
                        rg1.clearCheck();
                        rg3.clearCheck();
                        rg4.clearCheck();
                    }
                } else if (checkedId == R.id.rugby) {
                    radioButton = (RadioButton) findViewById(checkedId);
                    if (radioButton.isChecked()) {
                        rg1.clearCheck();
                        rg3.clearCheck();
                        rg4.clearCheck();
                    }
                }
            } else if (groupId == R.id.rg_3) {
                if (checkedId == R.id.tennis) {
                    radioButton = (RadioButton) findViewById(checkedId);
                    if (radioButton.isChecked()) {
                        rg1.clearCheck();
                        rg2.clearCheck();
                        rg4.clearCheck();
                    }
                } else if (checkedId == R.id.volleyball) {
                    radioButton = (RadioButton) findViewById(checkedId);
                    if (radioButton.isChecked()) {
                        rg1.clearCheck();
                        rg2.clearCheck();
                        rg4.clearCheck();
                    }
                } else if (checkedId == R.id.baseball) {
                    radioButton = (RadioButton) findViewById(checkedId);
                    if (radioButton.isChecked()) {
                        rg1.clearCheck();
                        rg2.clearCheck();
                        rg4.clearCheck();
                    }
                }
            } else if (groupId == R.id.rg_4) {
                if (checkedId == R.id.other) {
                    radioButton = (RadioButton) findViewById(checkedId);
                    if (radioButton.isChecked()) {
                        rg1.clearCheck();
                        rg2.clearCheck();
                        rg3.clearCheck();
                    }
                }
            }

            // radioButton is non-null only when a known button was checked, so clearing events
            // never wipe the stored choice.
            if (null != radioButton) {
                sportType = radioButton.getText().toString();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findView and initListener run, or their view lookups
        // fail.
        this.setContentView(R.layout.activity_third_info);
        initBundle();
        findView();
        setupView();
        initListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls to TCAgent are paired with the activity lifecycle: onPause here and onResume
        // below.
        TCAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
}
