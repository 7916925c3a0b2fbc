/*
 * Shows and edits the roll-call settings of one match: a roll-call switch, a starting-lineup
 * switch, and a card with the match name and a button that opens the schedule list. onCreate reads
 * the extras, builds the views in code, attaches the listeners, then fills in the texts and switch
 * states. setupView must run before initListener and renderData because they use the views it
 * creates. Every switch change is sent to the server at once, and leaving with changed switches
 * sends a local match-update broadcast.
 */
package cn.solnoto.banma.activity.match;

import tracker.ActivityTracker;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvaria.skybase.widget.SkyItemDescSwitchBtnView;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.util.BMBaseRouter;
import util.ToastUtil;

import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.Nullable;

import broadcast.LocalBroadcastHelper;

/**
 * 检录设置
 */
public class BMMatchRollCallSettingActivity extends BMNavigationActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private String mMatchId;//赛事id
    private String mChineseName;

    /**
     * mRollCallInt and mRollCallSFInt keep the settings as they were received, and onBackPressed
     * compares against them. mRollCalling only decides whether the card is shown.
     */
    private int mRollCallInt, mRollCalling;
    private int mRollCallSFInt;

    private TextView mMatchName, mCheck;
    private SkyItemDescSwitchBtnView mRollCall, mSF;

    @Override
    public void onCreate(@Nullable Bundle savedInstancedState) {
        super.onCreate(savedInstancedState);
        LinearLayout rootView = new LinearLayout(this);
        setContentView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        initBundle();
        setupView(rootView);
        initListener();
        renderData();
    }

    /**
     * Missing extras leave every field at its default: a null id and name and 0 for each flag, so
     * both switches start off and the card is hidden.
     */
    private void initBundle(){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mMatchId = extras.getString("matchId");//赛事Id
            mChineseName = extras.getString("chineseName");//赛事中文名
            // rollCalling may arrive as an Integer or as a numeric String; any other type leaves
            // mRollCalling at 0.
            Object rollCalling = extras.get("rollCalling");
            if (rollCalling != null) {
                if (rollCalling instanceof Integer) {
                    mRollCalling = (Integer) rollCalling;
                } else if (rollCalling instanceof String) {
                    mRollCalling = Integer.parseInt(rollCalling.toString());
                }
            }

            //兼容 rollCall、rollCallSF 以字符串或整数传入
            if (extras.getString("rollCall") != null) {
                // When rollCall is a String, both values are parsed as strings, and "0" is used
                // for a missing rollCallSF. A non-numeric string throws NumberFormatException.
                mRollCallInt = Integer.parseInt(extras.getString("rollCall", "0"));
                mRollCallSFInt = Integer.parseInt(extras.getString("rollCallSF", "0"));

            }else {
                // On the integer path a missing key yields 0.
                mRollCallInt = extras.getInt("rollCall", 0);
                mRollCallSFInt = extras.getInt("rollCallSF", 0);
            }
        }
    }

    private void initListener(){
        mCheck.setOnClickListener(this);
        mRollCall.setOnCheckedChangeListener(this);
        mSF.setOnCheckedChangeListener(this);
    }

    private void renderData(){
        // The name is put before a green "即将检录" suffix and parsed as HTML, so any markup in the
        // name is rendered, not shown as text.
        mMatchName.setText(Html.fromHtml(String.format("%s<font color='#0BB20B'> 即将检录</font>", mChineseName)));
        // Any positive value turns the switch on; 0 or a negative value leaves it off.
        mRollCall.setCheck(mRollCallInt > 0);
        mSF.setCheck(mRollCallSFInt > 0);
    }

    //UI
    private void setupView(LinearLayout rootView) {
        Resources resources = getResources();
        // pad20 is 24dp and pad10 is 20dp, both in pixels. The margins below use shifts: pad10>>1
        // is half of the 20dp value and pad20>>2 a quarter of the 24dp value.
        int pad20 = DensityUtil.dp2px(24);
        int pad10 = DensityUtil.dp2px(20);
        int h50 = DensityUtil.dp2px(50);

        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(resources.getColor(R.color.bkt_gray_93));
        setTitle("检录设置");

        LinearLayout matchLayout = new LinearLayout(this);
        matchLayout.setOrientation(LinearLayout.HORIZONTAL);
        matchLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(100));
        llp.leftMargin = llp.rightMargin = (pad10>>1);
        llp.topMargin = llp.bottomMargin = (pad20>>2);
        rootView.addView(matchLayout,llp);

        // Gives the card a rounded white background with a shadow, with radius and shadow size
        // both set to 7dp.
        new ActivityTracker.Builder().with(this)
                .setMode(4096)
                .setRadius(DensityUtil.dp2px(7)).setShadowSize(DensityUtil.dp2px(7))
                .setShadowColor(resources.getColor(R.color.help_button_view))
                .setBackgroundColor(resources.getColor(R.color.white))
                .setTag("drawer").into(matchLayout);

        mMatchName = new TextView(this);
        mMatchName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.8f);
        mMatchName.setTextColor(resources.getColor(R.color.bkt_gray_3));
        LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        nameLp.leftMargin = pad20>>1;
        matchLayout.addView(mMatchName,nameLp);

        mCheck = new TextView(this);
        mCheck.setBackground(DrawableFactory.createRoundedPressDrawable(resources.getColor(R.color.bkt_blue_3),10000));
        mCheck.setText("去检录");
        mCheck.setTextColor(Color.WHITE);
        mCheck.setPadding(pad20,pad20/3,pad20,pad20/3);
        LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cLp.rightMargin = pad20>>1;
        cLp.leftMargin = pad20;
        matchLayout.addView(mCheck,cLp);

        // The card and its button appear only when rollCalling was positive.
        if (mRollCalling > 0){
            matchLayout.setVisibility(View.VISIBLE);
        }else {
            matchLayout.setVisibility(View.GONE);
        }

        mRollCall = new SkyItemDescSwitchBtnView(this);
        mRollCall.setTitle("开启赛程检录");
        mRollCall.setPadding(pad10,0,pad10,0);
        mRollCall.setArrowCompact(true);
        mRollCall.setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));
        rootView.addView(mRollCall,new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, h50));

        mSF = new SkyItemDescSwitchBtnView(this);
        mSF.setTitle("开启首发名单填写");
        mSF.setArrowCompact(true);
        mSF.setPadding(pad10,0,pad10,0);
        mSF.setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));
        rootView.addView(mSF,new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, h50));
    }

    //保存检录设置
    private void updateRollCall(){
        // Sends both switch states together as 1 or 0, so each call saves the whole setting. The
        // success response is ignored, and a failure only shows the error message.
        BMHomeService.UpdateBMMatchRollCall(this, mMatchId, mRollCall.isChecked() ? 1 : 0,
                mSF.isChecked() ? 1 : 0,
                new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {}
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view == mCheck){
            // Opens the schedule list for this match and closes this screen, so onBackPressed and
            // its broadcast do not run on this path.
            BMBaseRouter.BMMatchScheduleListActivity(mMatchId);
            finish();
        }
    }

    //控制规则为：开启首发名单填写，必须开启检录设置
    @Override
    public void onCheckedChanged(CompoundButton btn, boolean b) {
        // The roll-call switch is recognised by the inner compound button that getDescView
        // returns; any other sender is treated as the lineup switch. In both branches the linked
        // switch is adjusted before the save, so the request carries the corrected pair.
        if (btn == mRollCall.getDescView()){
            if (!b){
                mSF.setCheck(false);
            }
            updateRollCall();
        }else {
            if (b){
                mRollCall.setCheck(true);
            }
            updateRollCall();
        }
    }

    @Override
    public void onBackPressed() {

        // Checked states are mapped to 1 or 0 and compared with the received values. For example,
        // if roll call was received as 0 and is now on, 1 != 0 and the broadcast is sent.
        if ((mRollCall.isChecked() ? 1 : 0)!=mRollCallInt ||
                (mSF.isChecked() ? 1 : 0)!=mRollCallSFInt){

            //设置有变化时发送赛事更新广播
            Intent intent = new Intent("cn.solnoto.banma.MATCH_UPDATE");
            LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
        }

        super.onBackPressed();
    }
}
