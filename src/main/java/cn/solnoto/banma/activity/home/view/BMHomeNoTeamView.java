/*
 * A placeholder home panel for users without a team or match. It offers login and register
 * buttons, both sending the user to the host activity's login flow, and a no-team text that starts
 * team creation once the user has a contact number. Each tap also records an analytics event. The
 * home screen calls setTeamLayout or setMatchLayout to choose between the button block and the
 * matching hint text, and setHintNotice to set the hint for the current tab. The view must sit
 * inside a BMHomeMainActivity, because the button handlers cast getContext() to it.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.StringUtils;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;

import cn.solnoto.banma.activity.home.BMHomeMainActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.tendcloud.tenddata.TalkingDataSDK;

public class BMHomeNoTeamView extends LinearLayout implements View.OnClickListener {
    private TextView tvHintNotice;
    View layout1;
    TextView tvNoTeam;
    private TextView tvNoMatch;
    public BMHomeNoTeamView(Context context) {
        this(context, null);
    }

    public BMHomeNoTeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_no_team, this);
        findViews();
    }


    private void findViews() {
        layout1 = findViewById(R.id.layout_1);
        tvNoTeam = (TextView) findViewById(R.id.tv_no_team);
        tvNoMatch = (TextView) findViewById(R.id.tv_no_match);
        tvHintNotice = (TextView) findViewById(R.id.tv_hint_notice);

        // Both buttons share this class as their click handler, and onClick tells them apart by
        // view id.
        findViewById(R.id.btn_1).setOnClickListener(this);
        findViewById(R.id.btn_2).setOnClickListener(this);
        // This listener is set at construction, but setTeamLayout can later replace it with null.
        tvNoTeam.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Both buttons open the same login flow. Only the first analytics parameter, login or
        // register, tells the two apart.
        if (v.getId() == R.id.btn_1) {
            ((BMHomeMainActivity) getContext()).gotoLogin();
            TalkingDataSDK.onEvent(getContext(), "page_home", AnalyticsTracker.buildParams("login"), AnalyticsTracker.buildParams("home"));
        } else if (v.getId() == R.id.btn_2) {
            ((BMHomeMainActivity)getContext()).gotoLogin();
            TalkingDataSDK.onEvent(getContext(), "page_home", AnalyticsTracker.buildParams("register"), AnalyticsTracker.buildParams("home"));
        }else if (v.getId()==R.id.tv_no_team){
            // This event fires before the login check, so it is counted even when the user is not
            // logged in.
            TalkingDataSDK.onEvent(getContext(),"teamlist_new_create",null);
            // A null user means nobody is logged in, which leads to the toast branch below.
            BMUser user = AccountManager.getInstance().getUserValue();
            if(user != null){
                if(!StringUtils.isEmpty(user.getContactNumber())){
                    BMBaseRouter.CreateTeamActivity();

                }else {
                    // With neither a contact number nor a mobile number, the user goes to the
                    // contact-number screen. The deep link passed along points back to team
                    // creation.
                    if(StringUtils.isEmpty(user.getMobile())) {
                        BMBaseRouter.BMUserContactNumberActivity(null,"banmabang://createteam");
                    }else {
                        // The mobile number is copied in as the contact number and the profile
                        // update starts in the background. The create screen opens at once,
                        // without waiting for either callback.
                        user.setContactNumber(user.getMobile());
                        AccountManager.getInstance().updateProfile(user, new AccountManager.UpdateCallback() {
                            @Override
                            public void onUpdateSuccess() {
                            }

                            @Override
                            public void onUpdateFailure(String message) {
                            }
                        });
                        BMBaseRouter.CreateTeamActivity();
                    }
                }
                // Only logged-in users record this event, whichever of the three creation branches
                // ran.
                TalkingDataSDK.onEvent(getContext(), "page_home", AnalyticsTracker.buildParams("team_create_first"), AnalyticsTracker.buildParams("home"));
            }else {
                ((BMBaseActivity)getContext()).showToast("请先登录");
            }

        }

    }

    /**
     * An empty tag or one other than team, match or live leaves the current hint text unchanged.
     */
    public void setHintNotice(String tabTag){
        if(!StringUtils.isEmpty(tabTag)){
            if("team".equals(tabTag)){
                tvHintNotice.setText("可创建属于自己的球队");
            }else if("match".equals(tabTag)){
                tvHintNotice.setText("登录查看我的赛事");
            } else if("live".equals(tabTag)){
                tvHintNotice.setText("登录查看我的直播");
            }
        }

    }

    /**
     * When hasMatch is true, the no-match text shows and the button block is removed from the
     * layout. Otherwise the buttons show and the text stays invisible but still takes up space.
     */
    public void setMatchLayout(boolean hasMatch) {
        tvNoMatch.setVisibility(hasMatch ? View.VISIBLE : View.INVISIBLE);
        tvNoTeam.setVisibility(View.INVISIBLE);
        layout1.setVisibility(hasMatch ?GONE:View.VISIBLE);
    }
    public final void setTeamLayout(boolean hasTeam) {
        tvNoTeam.setVisibility(hasTeam ? View.VISIBLE : View.INVISIBLE);
        tvNoMatch.setVisibility(View.INVISIBLE);
        // Without a team the click listener is removed, so the hidden text cannot start team
        // creation.
        tvNoTeam.setOnClickListener(hasTeam ? this :null);
        layout1.setVisibility(hasTeam ? GONE : View.VISIBLE);
    }
}
