/*
 * Collects a contact phone number and saves it on the current user through
 * AccountManager.updateUser. On success it opens the nextUrl from the start extras, passing teamId
 * along, then closes. The only check before submitting is a minimum length.
 */
package cn.solnoto.banma.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.StringUtils;
import app.util.AccountManager;

public class BMUserContactNumberActivity extends BMBaseActivity implements View.OnClickListener {

    EditText content;
    /**
     * Read from the start extras in findViews. Both stay null when the activity starts without
     * extras.
     */
    String teamId;
    String nextUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_contact_number);
        findViews();
    }

    private void findViews() {
        content = (EditText) findViewById(R.id.content);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            nextUrl = bundle.getString("nextUrl");
        }
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    private boolean onCheckMobileLocal() {
        // Only length is checked, so any text of 11 or more characters passes, letters included. A
        // 10-digit entry such as "1380000000" fails and shows the toast in onClick.
        if (StringUtils.isEmpty(content.getText()) || content.getText().length() < 11) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (onCheckMobileLocal()) {
            // The tapped button is disabled to block repeat submits. On failure it is found again
            // by id and re-enabled.
            view.setEnabled(false);
            showProgressDialog("正在设置...");

            BMUser user = AccountManager.getInstance().getUserValue();
            // The number is set on the object that getUserValue returns, and that same object is
            // passed to updateUser.
            user.setContactNumber(content.getText().toString());
            AccountManager.getInstance().updateUser(user, new AccountManager.UpdateCallback() {
                @Override
                public void onUpdateFailure(String error) {
                    dismissDialog();
                    findViewById(R.id.submit_btn).setEnabled(true);
                    showToast(error);
                }

                @Override
                public void onUpdateSuccess() {
                    dismissDialog();
                    showToast("设置成功");
                    Bundle bundle = new Bundle();
                    bundle.putString("teamId", teamId);
                    // On success, nextUrl is opened with ACTION_VIEW and a bundle holding teamId.
                    // A "usercontact" event is then recorded and this screen finishes.
                    gotoActivity(Intent.ACTION_VIEW, nextUrl, bundle);
                    TalkingDataSDK.onEvent(BMUserContactNumberActivity.this, "usercontact", null);
                    finish();
                }
            });

        } else {
            showToast("请输入一个正确的手机号");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }
}
