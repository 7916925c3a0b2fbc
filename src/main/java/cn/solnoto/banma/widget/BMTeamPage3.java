/*
 * Shows a team's notification settings as a pull-to-refresh scrolling page with two tappable
 * cards: an SMS pack card and an official-account reminder card. The constructor builds the views,
 * wires the listeners and a local broadcast receiver, registers with the WX API, and then fetches
 * the team detail. Each successful fetch stores the model in mData and rewrites the two right-hand
 * status labels. A pull gesture or a TEAM_DETAIL_UPDATE broadcast both re-run the same fetch.
 * Clicks do nothing until a fetch has succeeded, and the owner must call onDestroy to drop the
 * broadcast registration.
 */
package cn.solnoto.banma.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.AnalyticsTracker;
import util.ToastUtil;

import p.norvaria.tan.widget.PullRefreshLayout;

import app.common.DrawableFactory;
import app.common.DensityUtil;
import app.common.ViewUtils;

import broadcast.LocalBroadcastHelper;

/**
 * Implements both listener interfaces itself, so one instance is the callback for the pull layout
 * and for both cards.
 */
class BMTeamPage3 extends RelativeLayout implements PullRefreshLayout.RefreshListener, View.OnClickListener {

    /**
     * Created in regToWx during construction, and created again in goWeappPage if it is ever null.
     */
    private IWXAPI mWxapi;

    /**
     * The filter set in initListener delivers only TEAM_DETAIL_UPDATE, and the receiver answers it
     * by reloading, the same path as a manual pull.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "cn.solnoto.banma.TEAM_DETAIL_UPDATE":
                    onRefresh();
                    break;
            }
        }
    };

    private PullRefreshLayout mRefreshView;
    private ScrollView mScrollView;
    /**
     * Null until the first successful response; onClick checks it before acting, and renderData
     * reads from it.
     */
    private BMTeamDetailModel mData;
    private RelativeLayout mSms;
    private RelativeLayout mWx;
    private TextView mSmsDesc;
    private TextView mWxDesc;

    private String mTeamId;

    /**
     * Order matters: setupView creates the views that initListener attaches to, and getData runs
     * last because its response writes into mSmsDesc and mWxDesc.
     */
    public BMTeamPage3(Context context, String teamId) {
        super(context);
        mTeamId = teamId;
        setupView();
        initListener();
        regToWx();
        getData();
    }

    /**
     * Builds the request URL by appending to the content base URL, e.g. teamId "42" while logged
     * out gives base + "GetBMTeamDetailV2.json?teamId=42&adVersion=v3".
     */
    private void getData() {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        url.append("GetBMTeamDetailV2.json?");
        url.append("teamId=");
        url.append(mTeamId);
        url.append("&adVersion=");
        url.append("v3");
        // The passport parameter is added only for a logged-in session.
        if (AccountManager.getInstance().isLoggedIn()) {
            url.append("&passport=");
            url.append(AccountManager.getInstance().getSessionValue().getId());
        }

        RequestManager.getInstance().request(url.toString(), BMTeamDetailModel.class, new Response.Listener<BMTeamDetailModel>() {
            @Override
            public void onResponse(BMTeamDetailModel response) {
                // The model is stored before renderData runs, because renderData reads mData
                // rather than taking a parameter.
                mData = response;
                renderData();
                mRefreshView.stopReflash();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure mData keeps its old value, so the labels keep their last text, but
                // the header is still stopped so it does not stay in the refreshing state.
                mRefreshView.stopReflash();
                ToastUtil.show(error.getMessage());
            }
        });
    }


    /**
     * Sends a launch request for the given mini program id and page path through the shared API
     * handle.
     */
    private void goWeappPage(String username, String path) {
        if (mWxapi == null) {
            regToWx();
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.path = path;                  // 拉起小程序页面的可带参路径
        req.miniprogramType = 0;// 正式版
        mWxapi.sendReq(req);
    }

    private void initListener() {
        mRefreshView.setRefreshListener(this);
        mSms.setOnClickListener(this);
        mWx.setOnClickListener(this);
        // This registration stays in place until onDestroy unregisters the same receiver instance.
        LocalBroadcastHelper.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
    }


    /**
     * The same app id string is passed both to create the handle and to register it.
     */
    private void regToWx() {
        mWxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        mWxapi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Fills both status labels from mData, e.g. smsLeft 12 gives "剩余 12 条".
     */
    private void renderData() {
        mSmsDesc.setText(String.format("剩余 %d 条", mData.getCurrentTeamInfo().getSmsLeft()));
        // Any focus value above 0 shows followed; 0 or a negative value shows not followed.
        mWxDesc.setText(mData.getFocus() > 0 ? "已关注" : "未关注");
    }

    private void setupView() {
        mRefreshView = new PullRefreshLayout(getContext());
        RefreshHeader header = new RefreshHeader(getContext());
        // measure the header so its height is known before use
        ViewUtils.measureView(header);
        mRefreshView.setRefreshShower(header, header.getMeasuredHeight());
        addView(mRefreshView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mScrollView = new ScrollView(getContext());
        // The scroll view is the refresh layout's only child, and fling and canScrollVertically
        // forward to it.
        mRefreshView.setOnlyChild(mScrollView);

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // The content uses WRAP_CONTENT height, so the scroll view can scroll once the cards are
        // taller than the page.
        mScrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Cards stack in the vertical LinearLayout: the SMS card comes first with 10dp side
        // margins, and the WX card follows with an extra 8dp top gap.
        mSms = new RelativeLayout(getContext());
        mSms.setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, DensityUtil.dp2px(3f)));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = DensityUtil.dp2px(10f);
        content.addView(mSms, lp);

        TextView smsTitle = new TextView(getContext());
        // A generated id is needed because smsContent positions itself with BELOW and ALIGN_LEFT
        // rules relative to this title.
        smsTitle.setId(View.generateViewId());
        smsTitle.setText("短信通信包");
        smsTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        smsTitle.getPaint().setFakeBoldText(true);
        smsTitle.setGravity(Gravity.CENTER_VERTICAL);
        smsTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_sms, 0, 0, 0);
        smsTitle.setCompoundDrawablePadding(DensityUtil.dp2px(10f));
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lps.leftMargin = DensityUtil.dp2px(10f);
        lps.topMargin = DensityUtil.dp2px(20f);
        mSms.addView(smsTitle, lps);

        TextView smsContent = new TextView(getContext());
        smsContent.setText("短信可通知未入队球员");
        smsContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        smsContent.setTextColor(0xFF8A8A8A);
        lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.BELOW, smsTitle.getId());
        lps.addRule(RelativeLayout.ALIGN_LEFT, smsTitle.getId());
        lps.bottomMargin = DensityUtil.dp2px(20f);
        lps.topMargin = DensityUtil.dp2px(10f);
        mSms.addView(smsContent, lps);

        // Right-aligned and vertically centred in the card, with an arrow drawn after the text; it
        // stays empty until renderData runs.
        mSmsDesc = new TextView(getContext());
        mSmsDesc.setTextColor(0xFF8A8A8A);
        mSmsDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        mSmsDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bm_team_arrow, 0);
        mSmsDesc.setCompoundDrawablePadding(DensityUtil.dp2px(8f));
        lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lps.addRule(RelativeLayout.CENTER_VERTICAL);
        lps.rightMargin = DensityUtil.dp2px(10f);
        mSms.addView(mSmsDesc, lps);


        mWx = new RelativeLayout(getContext());
        mWx.setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, DensityUtil.dp2px(3f)));
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = DensityUtil.dp2px(10f);
        lp.topMargin = DensityUtil.dp2px(8f);
        content.addView(mWx, lp);

        TextView wxTitle = new TextView(getContext());
        // As with the SMS title, wxContent anchors to this id.
        wxTitle.setId(View.generateViewId());
        wxTitle.setText("公众号提醒");
        wxTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        wxTitle.getPaint().setFakeBoldText(true);
        wxTitle.setGravity(Gravity.CENTER_VERTICAL);
        wxTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_wx, 0, 0, 0);
        wxTitle.setCompoundDrawablePadding(DensityUtil.dp2px(10f));
        lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lps.leftMargin = DensityUtil.dp2px(10f);
        lps.topMargin = DensityUtil.dp2px(20f);
        mWx.addView(wxTitle, lps);

        TextView wxContent = new TextView(getContext());
        wxContent.setText("实时活动通知，高效不错漏");
        wxContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        wxContent.setTextColor(0xFF8A8A8A);
        lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.BELOW, wxTitle.getId());
        lps.addRule(RelativeLayout.ALIGN_LEFT, wxTitle.getId());
        lps.bottomMargin = DensityUtil.dp2px(20f);
        lps.topMargin = DensityUtil.dp2px(10f);
        mWx.addView(wxContent, lps);

        // Filled by renderData with the follow state.
        mWxDesc = new TextView(getContext());
        mWxDesc.setTextColor(0xFF8A8A8A);
        mWxDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        mWxDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bm_team_arrow, 0);
        mWxDesc.setCompoundDrawablePadding(DensityUtil.dp2px(8f));
        lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lps.addRule(RelativeLayout.CENTER_VERTICAL);
        lps.rightMargin = DensityUtil.dp2px(10f);
        mWx.addView(mWxDesc, lps);
    }


    /**
     * Forwards the fling to the inner scroll view, since this layout does not scroll on its own.
     */
    public final void fling(int velocityY) {
        mScrollView.fling(velocityY);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Answers with the content's scroll ability rather than this layout's own.
        return mScrollView.canScrollVertically(direction);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Pairs with the registration in initListener and should be called when the page is discarded.
     */
    public final void onDestroy() {
        LocalBroadcastHelper.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        // Before the first successful load, taps on either card are ignored.
        if (mData != null) {
            if (v == mSms) {
                // For a logged-out user the context is cast to BMNavigationActivity, so this view
                // must be hosted in that activity type.
                if (AccountManager.getInstance().isLoggedIn()) {
                    // A value of 51 or more opens the SMS notice screen and logs "team_sms"; 50 or
                    // lower shows a not-joined toast.
                    if (mData.getCurrentTeamInfo().getRelationTeam() > 50) {
                        BMBaseRouter.BMSMSNoticeActivity(mData.getCurrentTeamInfo());
                        AnalyticsTracker.onEvent("team_sms");
                    } else {
                        ToastUtil.show("亲, 还没加入该队");
                    }
                } else {
                    ((BMNavigationActivity) getContext()).gotoLogin();
                }
            } else if (v == mWx) {
                // The WX card opens a fixed mini program page and needs no login check.
                goWeappPage("YOUR_MINI_PROGRAM_ID", "pages/webview/main?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2Fgxrx1kL0OSE2m-WGKAXQpA");
            }
        }
    }
}
