/*
 * Shows a team's schedule as either a list fragment or a calendar fragment, with a title-bar popup
 * for creating games, trainings, activities or back-filled records. onCreate reads the master flag
 * and team id from the intent extras, registers a local broadcast receiver, and shows the list
 * fragment first; onDestroy unregisters the receiver. The calendar button's text color also serves
 * as the mode flag: onClick paints it white only when calendar mode is chosen, and the receiver
 * and each create handler read that color to choose which fragment to refresh and whether to
 * suggest a start time. Fragments are created when first needed, then hidden and shown rather than
 * replaced.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import broadcast.LocalBroadcastHelper;

import common.DensityUtils;
import app.common.StringUtils;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DateUtils2;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.game.fragment.BMCalendarModeFragment;
import cn.solnoto.banma.activity.game.fragment.BMGameListModeFragment;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.Date;

public class BMTeamGameListCalendarActivity extends BMRefreshListActivity implements View.OnClickListener {

    /**
     * The two mode toggles; calendarBtn's current text color is read elsewhere as the active-mode
     * flag, so restyling it changes behaviour, not just looks.
     */
    TextView calendarBtn;
    TextView listBtn;
    boolean isEmpty = false;
    /**
     * The list fragment is created in onCreate through changeFragment(0). The calendar fragment is
     * created only on the first calendar tap, which is also the only place that turns calendarBtn
     * white, so the receiver's white check keeps it from touching a null calendar fragment.
     */
    private BMCalendarModeFragment bmCalendarModeFragment;
    private BMGameListModeFragment bmGameListModeFragment;

    public LocalBroadcastHelper lbm;
    /**
     * Visible only in list mode; tapping it calls the list fragment's setFootViewHeight.
     */
    private View nowBtn;
    /**
     * Today's date at midnight, with the time and 'Z' written as literal text. Within this class
     * it is only set here, so the create handlers always compute from the day the activity was
     * built.
     */
    private String dateStr = DateUtils2.formatDate(new Date(), "yyyy-MM-dd'T'00:00:00Z");
    /**
     * Built by the first showActionView call and reused on every later call.
     */
    PopupWindow popupWindow;

    /**
     * isMaster is read in findViews and teamId in initBundle; teamId is forwarded to the create
     * and back-fill routes.
     */
    boolean isMaster;
    String teamId;
    /**
     * 初始化title
     */
    private void initTitle() {
        setTitle("活动日程");
        setRightTitleButton();
    }

    /**
     * The calendar icon opens the create popup through showActionView.
     */
    private void setRightTitleButton() {
        getTitleBar().addButton("1001", R.drawable.title_icon_calendar,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showActionView();
                    }
                });
    }
    /**
     * 找到控件
     */
    private void findViews() {

        calendarBtn = (TextView) findViewById(R.id.calendar_btn);
        listBtn = (TextView) findViewById(R.id.list_btn);
        nowBtn = findViewById(R.id.now_btn);
        nowBtn.setOnClickListener(this);
        // Without extras, isMaster keeps its default of false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isMaster = extras.getBoolean("isMaster");
        }
        calendarBtn.setOnClickListener(this);
        listBtn.setOnClickListener(this);
    }

    /**
     * 初始化listener
     */
    private void initListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_game_list);
        // findViews must run before anything touches calendarBtn, listBtn or nowBtn, because it is
        // where they are looked up.
        findViews();
        initTitle();
        initBundle();
        initListener();

        // The add and update actions refresh the visible fragment, and the pay action closes this
        // screen (see mReceiver).
        IntentFilter intentFilter = new IntentFilter("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE");
        intentFilter.addAction("cn.solnoto.banma.TEAM_GAME_LIST_ADD");
        intentFilter.addAction("cn.solnoto.banma.GOTO_TEAM_DETAIL_AFTER_PAY");
        lbm = LocalBroadcastHelper.getInstance(BMTeamGameListCalendarActivity.this);
        lbm.registerReceiver(mReceiver, intentFilter);
        // Starts in list mode; the calendar fragment does not exist until the user asks for it.
        changeFragment(0);
    }

    private void initBundle() {
        if (getIntent() != null) {
            // Expects the launching intent to carry extras; teamId is passed unchanged to the
            // create and back-fill routes.
            teamId = this.getIntent().getExtras().getString("teamId");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        lbm.unregisterReceiver(mReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop under the same page name.
        AnalyticsTracker.onPageStart("team_schedule");
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();

            // The ADD case has no break and falls through into UPDATE, so both actions refresh
            // whichever mode is showing.
            switch (intentAction) {
                case "cn.solnoto.banma.GOTO_TEAM_DETAIL_AFTER_PAY":
                    finish();
                    break;
                case "cn.solnoto.banma.TEAM_GAME_LIST_ADD":

                case "cn.solnoto.banma.TEAM_GAME_LIST_UPDATE":
                    // White calendar text means calendar mode: its header view is refreshed, then
                    // its list. Otherwise the list fragment does a full refresh.
                    if (calendarBtn.getCurrentTextColor() == Color.WHITE) {
                        bmCalendarModeFragment.headView.onRefresh();
                        bmCalendarModeFragment.onRefresh();
                    } else {
                        bmGameListModeFragment.onTrueRefresh();
                    }
                    break;
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("team_schedule");
    }

    /**
     * 展示选择发起创建哪种比赛的页面
     */
    private void showActionView() {
        // The popup view and its four button handlers are wired only here, on the first call;
        // later calls go straight to reshowing the same instance.
        if (popupWindow == null) {

            View inflate = getLayoutInflater().inflate(R.layout.popup_game_calendar_view, null);
            // The popup is 124dp wide, with height wrapping its content; it is outside-touchable
            // and focusable so a tap outside can dismiss it.
            popupWindow = new PopupWindow(inflate, DensityUtils.dpToPx(124), WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            setPopupWindowBackground(popupWindow, null, 0f);
            // On dismiss, the background helper is called again with 1f, undoing the 0.4f applied
            // before each show.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopupWindowBackground(popupWindow, null, 1f);
                }
            });
            // The train button is forced visible here, whatever the layout declares.
            Button btnTrain = (Button) inflate.findViewById(R.id.btn_train);
            btnTrain.setText("发起训练");
            btnTrain.setVisibility(View.VISIBLE);
            Button btnGame = (Button) inflate.findViewById(R.id.btn_game);
            btnGame.setText("发起比赛");

            Button btnExercise = (Button) inflate.findViewById(R.id.btn_exercise);
            btnExercise.setText("发起活动");

            Button btnAdditionalRecord = (Button) inflate.findViewById(R.id.btn_additional_record);
            btnAdditionalRecord.setText("补录历史日程");

            /**
             * 发起比赛
             */
            btnGame.setOnClickListener(new View.OnClickListener() {
                // Game creation depends on the contact number. If one is set, the create-game
                // route opens with teamId, a tracking tag and, in calendar mode, possibly a
                // suggested start time. If only a mobile number exists, it is copied in as the
                // contact number, a profile update is sent, and the route opens without a start
                // time. If neither exists, the user goes to the contact-number page with the
                // create-game URL as target.
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Bundle extras;
                    BMUser userValue = AccountManager.getInstance().getUserValue();
                    if (StringUtils.isEmpty(userValue.getContactNumber())) {
                        if (StringUtils.isEmpty(userValue.getMobile())) {
                            String dateParam = null;
                            if (calendarBtn.getCurrentTextColor() == Color.WHITE) {
                                Date date = DateUtils2.parseIsoTime(dateStr);
                                Date now = new Date();
                                // The offset is the current time of day plus 30 minutes, in
                                // milliseconds. At 14:10 it is (14*60+10+30) = 880 minutes =
                                // 52,800,000 ms, so dateStr's midnight becomes 14:40 that day. The
                                // cast moves the multiplications into long arithmetic.
                                long addTime = (long) (now.getHours() * 60 + now.getMinutes() + 30) * 60 * 1000;
                                date.setTime(date.getTime() + addTime);
                                dateParam = DateUtils2.formatDate(date, "yyyy-MM-dd HH:mm");
                                // The computed time is dropped unless it still lies after the
                                // current instant.
                                if (now.getTime() - date.getTime() < 0) {
                                    dateParam = null;
                                }
                            }
                            String targetUrl = "banmabang://creategame";
                            // Only the create-game URL is handed to the contact-number page;
                            // teamId is not passed on this path.
                            BMBaseRouter.BMUserContactNumberActivity(null, targetUrl);
                        } else {
                            // Adopts the mobile number as contact number. Both update callbacks
                            // are empty, so the navigation below runs without waiting for, or
                            // reacting to, the profile save.
                            userValue.setContactNumber(userValue.getMobile());
                            AccountManager.getInstance().updateProfile(userValue, new AccountManager.UpdateCallback() {
                                @Override
                                public void onUpdateSuccess() {

                                }

                                @Override
                                public void onUpdateFailure(String errorCode) {

                                }
                            });
                            extras = new Bundle();
                            extras.putString("teamId", teamId);
                            extras.putString("tracking", "teamdetail_calander_addactive01_publish");
                            gotoActivity(Intent.ACTION_VIEW, "banmabang://creategame", extras);
                        }
                    } else {
                        extras = new Bundle();
                        extras.putString("teamId", teamId);
                        extras.putString("tracking", "teamdetail_calendar_addactive01_publish");
                        // A start time is suggested only in calendar mode, and only when "now plus
                        // 30 minutes on dateStr's day" is later than the current instant.
                        if (calendarBtn.getCurrentTextColor() == Color.WHITE) {
                            Date date = DateUtils2.parseIsoTime(dateStr);
                            Date now = new Date();
                            long addTime = (long) (now.getHours() * 60 + now.getMinutes() + 30) * 60 * 1000;
                            date.setTime(date.getTime() + addTime);
                            String dateParam = DateUtils2.formatDate(date, "yyyy-MM-dd HH:mm");
                            // A negative difference means the computed time is still ahead; only
                            // then is dateParam added, otherwise the create page gets no preset
                            // time.
                            if (now.getTime() - date.getTime() < 0) {
                                extras.putString("dateParam", dateParam);
                            }
                        }
                        gotoActivity(Intent.ACTION_VIEW, "banmabang://creategame", extras);
                    }
                    // Both analytics events fire on every path, including the redirect to the
                    // contact-number page.
                    AnalyticsTracker.trackEvent("game_create");
                    TalkingDataSDK.onEvent(BMTeamGameListCalendarActivity.this, "calendar_addgame01", null);
                }
            });
            /**
             * 发起活动
             */
            btnExercise.setOnClickListener(new View.OnClickListener() {
                // Activity creation runs the same three-way contact-number check. Both branches
                // that carry data go through BMCreateGAActivity with type "activity", and only the
                // branch with a contact number can pass a start time.
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    BMUser userValue = AccountManager.getInstance().getUserValue();
                    if (StringUtils.isEmpty(userValue.getContactNumber())) {
                        if (StringUtils.isEmpty(userValue.getMobile())) {
                            if (calendarBtn.getCurrentTextColor() == Color.WHITE) {
                                Date date = DateUtils2.parseIsoTime(dateStr);
                                Date now = new Date();
                                long addTime = (long) (now.getHours() * 60 + now.getMinutes() + 30) * 60 * 1000;
                                date.setTime(date.getTime() + addTime);
                                DateUtils2.formatDate(date, "yyyy-MM-dd HH:mm");
                                if (now.getTime() - date.getTime() < 0) {
                                }
                            }
                            String targetUrl = "banmabang://createactivity";
                            BMBaseRouter.BMUserContactNumberActivity(null, targetUrl);
                        } else {
                            userValue.setContactNumber(userValue.getMobile());
                            AccountManager.getInstance().updateProfile(userValue, new AccountManager.UpdateCallback() {
                                @Override
                                public void onUpdateSuccess() {
                                }

                                @Override
                                public void onUpdateFailure(String errorCode) {
                                }
                            });

                            BMBaseRouter.BMCreateGAActivity(teamId, null, "activity", null, BMTeamGameListCalendarActivity.this);
                        }
                    } else {
                        String dateParam = null;
                        if (calendarBtn.getCurrentTextColor() == Color.WHITE) {
                            Date date = DateUtils2.parseIsoTime(dateStr);
                            Date now = new Date();
                            long addTime = (long) (now.getHours() * 60 + now.getMinutes() + 30) * 60 * 1000;
                            date.setTime(date.getTime() + addTime);
                            dateParam = DateUtils2.formatDate(date, "yyyy-MM-dd HH:mm");
                            // ">= 0" is the negation of the game handler's "< 0" test: dateParam
                            // survives only when the computed time is still ahead of now.
                            if (now.getTime() - date.getTime() >= 0) {
                                dateParam = null;
                            }
                        }
                        BMBaseRouter.BMCreateGAActivity(teamId, dateParam, "activity", null, BMTeamGameListCalendarActivity.this);
                    }
                    TalkingDataSDK.onEvent(BMTeamGameListCalendarActivity.this, "calendar_addcampaign", null);
                    AnalyticsTracker.trackEvent("training_create");
                }
            });
            /**
             * 发起训练
             */
            btnTrain.setOnClickListener(new View.OnClickListener() {
                // Training creation mirrors the game handler but uses the create-exercise route,
                // with the same tracking tag on both branches that carry data.
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    BMUser userValue = AccountManager.getInstance().getUserValue();
                    if (StringUtils.isEmpty(userValue.getContactNumber())) {
                        if (StringUtils.isEmpty(userValue.getMobile())) {
                            if (calendarBtn.getCurrentTextColor() == Color.WHITE) {
                                Date date = DateUtils2.parseIsoTime(dateStr);
                                Date now = new Date();
                                long addTime = (long) (now.getHours() * 60 + now.getMinutes() + 30) * 60 * 1000;
                                date.setTime(date.getTime() + addTime);
                                DateUtils2.formatDate(date, "yyyy-MM-dd HH:mm");
                                if (now.getTime() - date.getTime() < 0) {
                                }
                            }
                            String targetUrl = "banmabang://createexercise";
                            BMBaseRouter.BMUserContactNumberActivity(null, targetUrl);
                        } else {
                            userValue.setContactNumber(userValue.getMobile());
                            AccountManager.getInstance().updateProfile(userValue, new AccountManager.UpdateCallback() {
                                @Override
                                public void onUpdateSuccess() {

                                }

                                @Override
                                public void onUpdateFailure(String errorCode) {

                                }
                            });
                            Bundle extras = new Bundle();
                            extras.putString("teamId", teamId);
                            extras.putString("tracking", "teamdetail_calendar_addcampaign_publish");
                            gotoActivity(Intent.ACTION_VIEW, "banmabang://createexercise", extras);
                        }
                    } else {
                        Bundle extras = new Bundle();
                        extras.putString("teamId", teamId);
                        extras.putString("tracking", "teamdetail_calendar_addcampaign_publish");
                        if (calendarBtn.getCurrentTextColor() == Color.WHITE) {
                            Date date = DateUtils2.parseIsoTime(dateStr);
                            Date now = new Date();
                            long addTime = (long) (now.getHours() * 60 + now.getMinutes() + 30) * 60 * 1000;
                            date.setTime(date.getTime() + addTime);
                            String dateParam = DateUtils2.formatDate(date, "yyyy-MM-dd HH:mm");
                            if (now.getTime() - date.getTime() < 0) {
                                extras.putString("dateParam", dateParam);
                            }
                        }
                        gotoActivity(Intent.ACTION_VIEW, "banmabang://createexercise", extras);
                    }
                    TalkingDataSDK.onEvent(BMTeamGameListCalendarActivity.this, "calendar_addtraining", null);

                    AnalyticsTracker.trackEvent("activity_create");
                }
            });
            /**
             * 补录历史日程
             */
            btnAdditionalRecord.setOnClickListener(new View.OnClickListener() {
                // Back-filling history skips the contact-number check and goes straight to its
                // route with teamId.
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    BMBaseRouter.BMAdditionalRecordGameActivity(teamId);
                    TalkingDataSDK.onEvent(BMTeamGameListCalendarActivity.this, "calendar_addhistorymatch", null);

                    AnalyticsTracker.trackEvent("additional_create");
                }
            });

        }

        // Applied on every show, after the 0f used at construction; the dismiss listener restores
        // 1f.
        setPopupWindowBackground(popupWindow, new ColorDrawable(0), 0.4f);
        // The x offset right-aligns the popup under the title bar. With a 1080px bar at 3px per
        // dp, 1080 - 378 = 702, and the 372px popup ends at 1074, 2dp short of the edge. The y
        // offset leaves a 2dp gap below the bar.
        popupWindow.showAsDropDown(getTitleBar(), getTitleBar().getWidth() - DensityUtils.dpToPx(126), DensityUtils.dpToPx(2));

    }

    private void goAddScore() {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Calendar mode hides now_btn and paints calendarBtn's text white, which is the flag the
        // receiver and the create handlers test.
        if (id == R.id.calendar_btn) {  // 日历样式
            nowBtn.setVisibility(View.GONE);
            calendarBtn.setBackgroundResource(R.drawable.right_radius_red_bg);
            calendarBtn.setTextColor(getResources().getColor(android.R.color.white));
            listBtn.setBackgroundResource(R.drawable.left_radius_gray_board_1dp);
            listBtn.setTextColor(getResources().getColor(R.color.text_color_dark));
            changeFragment(1);
        } else if (id == R.id.list_btn) {  // 列表样式
            nowBtn.setVisibility(View.VISIBLE);
            calendarBtn.setBackgroundResource(R.drawable.right_radius_gray_board_1dp);
            calendarBtn.setTextColor(getResources().getColor(R.color.text_color_dark));
            listBtn.setBackgroundResource(R.drawable.left_radius_red_bg);
            listBtn.setTextColor(getResources().getColor(android.R.color.white));
            changeFragment(0);
        } else if (id == R.id.now_btn) {
            // The list fragment exists from onCreate onward, and this button is visible only in
            // list mode.
            bmGameListModeFragment.setFootViewHeight();
        }
    }

    /**
     * type 0 is list and 1 is calendar; any other value just hides both. Existing fragments are
     * hidden first, then the target is either added on first use or shown, all in one committed
     * transaction, so each hidden fragment keeps its state.
     */
    private void changeFragment(int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        if (type == 0) {  // 列表
            if (bmGameListModeFragment == null) {
                bmGameListModeFragment = new BMGameListModeFragment();
                transaction.add(R.id.fragment_container, bmGameListModeFragment);
            } else {
                transaction.show(bmGameListModeFragment);
            }
        } else if (type == 1) { // 日历
            if (bmCalendarModeFragment == null) {
                bmCalendarModeFragment = new BMCalendarModeFragment();
                transaction.add(R.id.fragment_container, bmCalendarModeFragment);
            } else {
                transaction.show(bmCalendarModeFragment);
            }
        }
        transaction.commit();
    }

    /**
     * A null fragment means that mode has never been shown, so there is nothing to hide.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (bmGameListModeFragment != null) {
            transaction.hide(bmGameListModeFragment);
        }
        if (bmCalendarModeFragment != null) {
            transaction.hide(bmCalendarModeFragment);
        }
    }
}
