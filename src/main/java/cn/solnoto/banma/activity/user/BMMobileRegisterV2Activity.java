/*
 * Collects an avatar, a nickname and a sport type to complete the signed-in user's profile. The
 * register_type extra picks the path: 0 refreshes the profile and prefills the avatar and, when
 * present, the nickname. Four radio groups act as one choice list, and the chosen label is kept in
 * sportType. The photo button runs the shared image picker, crop and upload through
 * onActivityResult. Submit checks the three inputs, writes them into the cached user, updates the
 * profile and refreshes it before finishing with RESULT_OK; the cancel item and the back key
 * return the same result.
 */
package cn.solnoto.banma.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import app.common.Logger;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.ImageLoader2;
import app.util.ImageUploadUtil;

import com.tendcloud.tenddata.TalkingDataSDK;

public class BMMobileRegisterV2Activity extends BMBaseActivity implements View.OnClickListener{

    /**
     * Values of the register_type extra; only WX_REGISTER (0) changes behavior, through the check
     * in setupView.
     */
    public static final int WX_REGISTER = 0;
    public static final int NUMBER_REGISTER = 1;

    private int registerType;
    private ImageView photoBtn;
    private TextView nickName;
    private Button submitBtn;
    private RelativeLayout nameLayout;
    private TextView wxName;
    private TextView sportTitle;
    private RadioGroup rg1;
    private RadioGroup rg2;
    private RadioGroup rg3;
    private RadioGroup rg4;

    /**
     * Set from the prefilled profile or from an upload; checkInput rejects an empty value, so an
     * avatar is required.
     */
    private String userAvatarUrl = "";
    /**
     * Starts with a label, so the sport check passes until a radio change clears it.
     */
    private String sportType = "足球";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_mobile_register_v2);
        initBundle();
        findView();
        setupView();
        initListener();
    }


    /**
     * A missing bundle or key leaves registerType at 0, the same as WX_REGISTER, so the profile is
     * still fetched.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            registerType = bundle.getInt("register_type");
        }
    }

    private void findView() {
        nickName = (TextView) findViewById(R.id.nick_name);
        photoBtn = (ImageView) findViewById(R.id.photo_btn);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        wxName = (TextView) findViewById(R.id.tv_wx_name);
        sportTitle = (TextView) findViewById(R.id.tv_choice_sport_title);
        rg1 = (RadioGroup) findViewById(R.id.rg_1);
        rg2 = (RadioGroup) findViewById(R.id.rg_2);
        rg3 = (RadioGroup) findViewById(R.id.rg_3);
        rg4 = (RadioGroup) findViewById(R.id.rg_4);
    }

    private void initListener() {
        RadioGroupChangeListener radioGroupChangeListener = new RadioGroupChangeListener();
        rg1.setOnCheckedChangeListener(radioGroupChangeListener);
        rg2.setOnCheckedChangeListener(radioGroupChangeListener);
        rg3.setOnCheckedChangeListener(radioGroupChangeListener);
        rg4.setOnCheckedChangeListener(radioGroupChangeListener);
        photoBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    /**
     * Makes the four groups behave as one list: checking a button clears the other three and
     * stores its label in sportType.
     */
    public class RadioGroupChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // clearCheck on the other groups reports -1 back to this listener; returning here
            // keeps those calls from wiping sportType.
            if(i == -1){
                return;
            }
            // The id is looked up in the whole activity first, then the button is fetched again
            // from the group that reported it.
            View view = findViewById(i);
            if(view instanceof RadioButton){
                RadioButton button = (RadioButton) view;
                Boolean isChecked = button.isChecked();
                if(isChecked){
                    if(radioGroup == rg1){
                        rg2.clearCheck();
                        rg3.clearCheck();
                        rg4.clearCheck();
                        button = (RadioButton) rg1.findViewById(i);
                    }else if(radioGroup == rg2){
                        rg1.clearCheck();
                        rg3.clearCheck();
                        rg4.clearCheck();
                        button = (RadioButton) rg2.findViewById(i);
                    }else if(radioGroup == rg3){
                        rg1.clearCheck();
                        rg2.clearCheck();
                        rg4.clearCheck();
                        button = (RadioButton) rg3.findViewById(i);
                    }else if(radioGroup == rg4){
                        rg1.clearCheck();
                        rg2.clearCheck();
                        rg3.clearCheck();
                        button = (RadioButton) rg4.findViewById(i);
                    }
                    sportType = button.getText().toString();
                }else {
                    sportType = null;
                }
            }else {
                sportType = null;
            }
        }
    }

    public void setupView() {
        setTitle("完善账号信息");
        // init leftnav
        this.getTitleBar().addLeftItem("10001", R.drawable.login_cancel, view -> {
            setResult(RESULT_OK);
            finish();
        });
        //获取用户信息
        if(registerType == 0){
            getUserProfile();
        }
    }

    /**
     * The nickname is prefilled only inside the avatar branch, so a profile with a nickname but no
     * avatar fills nothing; with both, the name row hides and the photo stops being clickable. A
     * failed refresh is ignored.
     */
    private void getUserProfile() {
        AccountManager.getInstance().refreshProfile(new AccountManager.LoginCallback() {
            @Override
            public void onLoginSuccess(boolean isCacheSuccess) {
                BMUser userValue = AccountManager.getInstance().getUserValue();
                if(!StringUtils.isNullOrEmpty(userValue.getAvatar())){
                    userAvatarUrl = userValue.getAvatar();
                    // Loads size mode 4 of the avatar for display, while userAvatarUrl keeps the
                    // unsized URL.
                    String sizedImageUrlMode1 = ServerConfig.getSizedImageUrlMode1(userValue.getAvatar(), 4);
                    ImageLoader2.loadImage(BMMobileRegisterV2Activity.this, sizedImageUrlMode1, photoBtn, 90);
                    photoBtn.setClickable(false);
                    if(!StringUtils.isNullOrEmpty(userValue.getNickName())) {
                        wxName.setText(userValue.getNickName());
                        nickName.setText(userValue.getNickName());
                        nameLayout.setVisibility(View.GONE);
                        sportTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    }
                }
            }

            @Override
            public void onLoginFailure(String error) {
            }
        });
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.photo_btn) {
            //上传照片
            onUpLoadTeamLogo();
        } else if (id == R.id.submit_btn) {
            if(checkInput()){
                submitBtn.setEnabled(false);
                showProgressDialog("更新中...");
                onRegistV2();
            }
        }
    }

    /**
     * Checks run in the order avatar, nickname, sport type; the first failure shows its toast and
     * stops.
     */
    private boolean checkInput() {
        if(StringUtils.isNullOrEmpty(userAvatarUrl)){
            showToast("请上传头像");
            return false;
        }else if(StringUtils.isNullOrEmpty(nickName.getText().toString())){
            showToast("请输入昵称");
            return false;
        }else {
            if(!checkSportType()){
                return false;
            }else {
                return true;
            }
        }
    }

    private boolean checkSportType() {
        if(StringUtils.isNullOrEmpty(sportType)){
            showToast("请选择运动类型");
            return false;
        }
        return true;
    }

    /**
     * Opens the shared image-source dialog; the chosen image comes back through onActivityResult.
     */
    private void onUpLoadTeamLogo() {
           ImageUploadUtil.showImageSourceDialog("球队图标");
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Requests 3001 and 3002 lead to cropping; 3003 uploads the cropped image and
                // stores the returned URL as the avatar.
                case 3001:
                case 3002:
                    ImageUploadUtil.cropImage(data);
                    break;
                case 3003:
                    showProgressDialog("上传中...");
                    ImageUploadUtil.handleActivityImage(requestCode, null, false, new ImageUploadUtil.EmptyUploadCallback() {
                        @Override
                        public void onFailure(String error) {
                            dismissDialog();
                            showToast(error);
                        }

                        @Override
                        public void onSuccess(String url) {
                            dismissDialog();
                            userAvatarUrl = url;
                            String sizedImageUrlMode1 = ServerConfig.getSizedImageUrlMode1(url, 4);
                            ImageLoader2.loadImage(BMMobileRegisterV2Activity.this, sizedImageUrlMode1, photoBtn, 90);
                        }

                        @Override
                        public void onProgress(double progress) {
                            // Progress arrives as a fraction: 0.5 times 100 becomes (50%) through
                            // %2.0f; the title update is posted to the UI thread.
                            runOnUiThread(() -> changeProgressTitle(String.format("上传中...(%2.0f%%)", progress * 100)));
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Writes the inputs into the cached user object, with the contact number copied from its
     * mobile, updates the server profile, then refreshes it; only when both succeed does the
     * screen finish with RESULT_OK.
     */
    private void onRegistV2() {
        BMUser userValue = AccountManager.getInstance().getUserValue();
        if(userValue != null){
            userValue.setContactNumber(userValue.getMobile());
            userValue.setSportType(sportType);
            userValue.setProfile(userAvatarUrl);
            userValue.setNickName(nickName.getText().toString());
            AccountManager.getInstance().updateProfile(userValue, new AccountManager.UpdateCallback() {
                @Override
                public void onUpdateFailure(String error) {
                    dismissDialog();
                    submitBtn.setEnabled(true);
                    Logger.logDebug("updateUserProfile", "updateUserProfile:" + error);
                    showToast(error);
                }

                @Override
                public void onUpdateSuccess() {
                    AccountManager.getInstance().refreshProfile(new AccountManager.LoginCallback() {
                        @Override
                        public void onLoginSuccess(boolean isCacheSuccess) {
                            dismissDialog();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onLoginFailure(String error) {
                            // If the refresh after a successful update fails, the progress dialog
                            // is closed and the button is re-enabled.
                            dismissDialog();
                            submitBtn.setEnabled(true);
                            showToast(error);
                        }
                    });
                }
            });
        }else {
            // Without a cached user no request is made, and only the button is re-enabled.
            submitBtn.setEnabled(true);
        }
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
}
