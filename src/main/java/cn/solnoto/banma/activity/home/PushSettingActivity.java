/*
 * Settings screen with five switches for push and ad preferences stored in PushPreferences, plus a
 * hidden tap sequence that switches the server environment. onCreate finds the views, loads the
 * switch states and only then attaches the listeners. Each push switch refuses changes while
 * logged out; otherwise it saves the choice and refreshes the push alias on a new thread. onClick
 * moves a shared step counter through taps on three areas. The right pattern followed by a run of
 * taps switches the environment, logs out and returns to the main screen.
 */
package cn.solnoto.banma.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import cn.solnoto.banma.bmpush.utils.BMPushHelper;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMNetListener;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.tendcloud.tenddata.TalkingDataSDK;

import broadcast.LocalBroadcastHelper;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.PushPreferences;
import app.util.ShopConfig;

public class PushSettingActivity extends BMBaseActivity implements View.OnClickListener {

    private SwitchButton teamPushSwitch;
    private SwitchButton matchPushSwitch;
    private SwitchButton sysPushSwitch;
    private SwitchButton myPushSwitch;
    private SwitchButton myAdSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pushsetting);

        findViews();
        setupView();
        // Listeners are attached after setupView, so loading the saved states does not write
        // preferences back or start alias updates.
        initListener();
    }


    private void findViews() {
        teamPushSwitch = (SwitchButton) findViewById(R.id.team_push_switch);
        matchPushSwitch = (SwitchButton) findViewById(R.id.match_push_switch);
        sysPushSwitch = (SwitchButton) findViewById(R.id.sys_push_switch);
        myPushSwitch = (SwitchButton) findViewById(R.id.my_push_switch);
        myAdSwitch = (SwitchButton) findViewById(R.id.my_ad_switch);

        findViewById(R.id.div_0).setOnClickListener(PushSettingActivity.this);
        findViewById(R.id.div_1).setOnClickListener(PushSettingActivity.this);
        findViewById(R.id.div_2).setOnClickListener(PushSettingActivity.this);
    }

    private void initListener() {
        teamPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A logged-out user can't change it: the flip is undone without firing this
                // listener again, and a toast says why.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    showToast("未登录无法接收推送");
                    teamPushSwitch.setCheckedImmediatelyNoEvent(!isChecked);
                    return;
                }

                // The preference is stored on the UI thread, and the alias refresh then runs on a
                // new thread. Each flip starts a thread of its own.
                PushPreferences.getInstance().setTeamPushEnabled(isChecked);
                // Push Update
                new Thread(new Runnable() {
                    public void run() {
                        BMPushHelper.updateAlias();
                    }
                }).start();
            }
        });

        // Same rule as the team switch, for the match preference.
        matchPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    showToast("未登录无法接收推送");
                    matchPushSwitch.setCheckedImmediatelyNoEvent(!isChecked);
                    return;
                }

                PushPreferences.getInstance().setMatchPushEnabled(isChecked);

                // Push Update
                new Thread(new Runnable() {
                    public void run() {
                        BMPushHelper.updateAlias();
                    }
                }).start();
            }
        });

        // Same rule again, for the system preference.
        sysPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    showToast("未登录无法接收推送");
                    sysPushSwitch.setCheckedImmediatelyNoEvent(!isChecked);
                    return;
                }

                PushPreferences.getInstance().setSysPushEnabled(isChecked);

                // Push Update
                new Thread(new Runnable() {
                    public void run() {
                        BMPushHelper.updateAlias();
                    }
                }).start();
            }
        });

        // Same rule again, for the personal preference.
        myPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    showToast("未登录无法接收推送");
                    myPushSwitch.setCheckedImmediatelyNoEvent(!isChecked);
                    return;
                }

                PushPreferences.getInstance().setMyPushEnabled(isChecked);

                // Push Update
                new Thread(new Runnable() {
                    public void run() {
                        BMPushHelper.updateAlias();
                    }
                }).start();
            }
        });

        // The ad switch also blocks changes while logged out, but shows no toast. It only stores
        // the preference and starts no alias refresh.
        myAdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    myAdSwitch.setCheckedImmediatelyNoEvent(!isChecked);
                    return;
                }

                PushPreferences.getInstance().setMyAdEnabled(isChecked);
            }
        });
    }

    private void setupView() {
        setTitle("推送设置");

        // While logged out, every switch shows off, whatever the stored preferences hold.
        if (AccountManager.getInstance().isLoggedIn()) {
            teamPushSwitch.setChecked(PushPreferences.getInstance().isTeamPushEnabled());
            matchPushSwitch.setChecked(PushPreferences.getInstance().isMatchPushEnabled());
            sysPushSwitch.setChecked(PushPreferences.getInstance().isSysPushEnabled());
            myPushSwitch.setChecked(PushPreferences.getInstance().isMyPushEnabled());
            myAdSwitch.setChecked(PushPreferences.getInstance().isMyAdEnabled());
        } else {
            teamPushSwitch.setChecked(false);
            matchPushSwitch.setChecked(false);
            sysPushSwitch.setChecked(false);
            myPushSwitch.setChecked(false);
            myAdSwitch.setChecked(false);
        }
    }

    /**
     * Progress through the hidden tap sequence. 0 means no progress; 6 or more means the pattern
     * is done and taps on div_2 are being counted.
     */
    private int step;

    @Override
    public void onClick(View v) {
        // div_0 advances only from step 0 or 3, div_1 only from 1 or 4, and div_2 only from 2 or
        // 5, so the pattern is div_0, div_1, div_2 done twice. Any tap out of order resets to 0:
        // div_0, div_1, div_0 gives 1, 2, then 0.
        if (v.getId() == R.id.div_0) {
            if (step < 4 && step % 3 == 0) {
                step++;
            } else {
                step = 0;
            }
        } else if (v.getId() == R.id.div_1) {
            if (step < 5 && step % 3 == 1) {
                step++;
            } else {
                step = 0;
            }
        } else if (v.getId() == R.id.div_2) {
            if (step < 6) {
                if (step % 3 == 2) {
                    step++;
                } else {
                    step = 0;
                }
            } else if (step > 5) { // 进入连点模式
                step++;
                // Countdown toasts appear at steps 11 to 14, showing 4 down to 1 taps left, and
                // the reached message appears at step 15.
                if (15 - step < 5 && 15 - step > 0) {
                    showToast("还有" + (15 - step) + "步进入开发环境");
                } else if ((15 - step) == 0) {
                    showToast("已进入开发环境");
                }

                // True once step passes 19, which is the 14th div_2 tap after the pattern brought
                // step to 6.
                if (15 - step < -4) {
                    ServerConfig config = ServerConfig.getInstance(this);
                    config.switchEnvironment(true);
                    showToast("好吧，真的是开发环境了");
                    step = 0;

                    // After switching, the push registration is cleared and a logout is sent. The
                    // local reset below runs only if the logout succeeds; a failed logout leaves
                    // everything as it was.
                    AccountManager.getInstance().clearPush2(PushSettingActivity.this);
                    AccountManager.getInstance().logout(new BMNetListener() {
                        @Override
                        public void onFailed() {
                        }

                        @Override
                        public void onSuccess() {
                            // Clears the cached remark names, user, session and shop config, then
                            // tells other screens through local broadcasts.
                            AccountManager.getInstance().saveRemarkNames(new JsonObject());
                            AccountManager.getInstance().setUserValue(null);
                            AccountManager.getInstance().setSessionValue(null);
                            ShopConfig.clear();
                            LocalBroadcastHelper.getInstance(PushSettingActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.HOME_MAIN_MES_DOT"));
                            LocalBroadcastHelper.getInstance(PushSettingActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.LOGIN_OUT_SUCCESS"));
                            LocalBroadcastHelper.getInstance(PushSettingActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.GOTO_LOGIN"));

                            // Opens the main screen through the app's deep link. CLEAR_TOP with
                            // SINGLE_TOP reuses a main activity that is already running and closes
                            // the ones above it, and then this screen finishes.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("banmabang://main"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            PushSettingActivity.this.startActivity(intent);
                            PushSettingActivity.this.finish();
                            LocalBroadcastHelper.getInstance(PushSettingActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.GOTO_MAIN_HOME"));
                        }
                    });
                }
            } else {
                step = 0;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the analytics service sees when this screen is in the
        // foreground.
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }
}
