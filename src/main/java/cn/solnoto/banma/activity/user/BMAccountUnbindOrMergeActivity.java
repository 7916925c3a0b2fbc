/*
 * Decides, from a server check of the user's WeChat union id, whether to unbind an account, merge
 * accounts or bind WeChat directly, and builds its whole screen in code. onCreate reads link
 * targets from the intent extras, starts WeChat authorization and builds a hidden layout. The
 * WX_AUTHORIZATION broadcast then triggers getData, whose counts set mAction and either bind at
 * once through bindWX or reveal the layout through renderData. The two buttons lead through
 * onClick to the unbind or merge endpoint, or through noAction to leave. Each way out either opens
 * a WeChat mini program at one of the extras' paths or finishes the screen.
 */
package cn.solnoto.banma.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMAccountBindWxModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSession;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.ImageLoader2;
import util.ToastUtil;

import broadcast.LocalBroadcastHelper;

import java.util.HashMap;
import java.util.Map;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

/**
 * Implements OnClickListener itself, so both buttons share one onClick that tells them apart by
 * view identity.
 */
public class BMAccountUnbindOrMergeActivity extends BMNavigationActivity implements View.OnClickListener {

    private RelativeLayout mMain;
    private TextView mTitle;
    private TextView mContent;
    private ImageView mAvatar;
    private TextView mUserName;
    private TextView mUserPhone;
    private BMAssetItemView mItem;
    private BMAssetItemView mItem2;
    private TextView mDoActionNow;
    private TextView mNoAction;

    /**
     * Counts returned by checkWXAccount.do; a positive mMobileCount decides mAction before
     * mWxCount is looked at.
     */
    private int mMobileCount;
    private int mWxCount;
    /**
     * Read from AccountManager when WX_AUTHORIZATION arrives and sent to checkWXAccount and
     * forceUnbindWX, and to forceBindWX only when non-empty.
     */
    private String mUnionId;
    /**
     * One of "unbinding", "consolidation" or "login", set only in getData; it stays null until the
     * server answers.
     */
    private String mAction;

    /**
     * Link targets from the intent extras: a value containing "page" is launched as a mini-program
     * path, anything else just finishes the screen. mBindSuccess serves both the direct bind and
     * the merge, mUnbindSuccess the unbind and mCancelBind the opt-out.
     */
    private String mBindSuccess;
    private String mCancelBind;
    private String mUnbindSuccess;
    /**
     * Created by regToWx, either in onCreate or lazily in goWeapp when the opt-out exit runs
     * before onCreate reaches regToWx.
     */
    private IWXAPI iwxapi;

    /**
     * Registered in initListener for two actions and removed in onDestroy. WX_AUTHORIZATION means
     * new WeChat credentials are stored in AccountManager, so the union id is read again and the
     * server check rerun; UPDATE_BUNDER leaves the screen the same way a successful bind does,
     * through mBindSuccess.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("cn.solnoto.banma.WX_AUTHORIZATION")) {
                mUnionId = AccountManager.getInstance().getWxUnionId();
                getData();
            } else if (action.equals("cn.solnoto.banma.UPDATE_BUNDER")) {
                if (mBindSuccess.contains("page")) {
                    ToastUtil.show("进入邦赛事小程序");
                    goWeapp(mBindSuccess);
                } else {
                    finish();
                }
            }
        }
    };

    /**
     * Used when the server finds no account for this union id (both counts zero): logs in with the
     * open id, access token and union id stored in AccountManager, with no screen shown in
     * between. On success it broadcasts UPDATE_BUNDER, which this activity's own receiver also
     * handles, then leaves through mBindSuccess. On failure the error text is shown as a toast and
     * the layout stays hidden.
     */
    private void bindWX() {
        String openId = AccountManager.getInstance().getWxOpenId();
        String unionId = AccountManager.getInstance().getWxUnionId();
        String wxAccessToken = AccountManager.getInstance().getWxAccessToken();
        AccountManager.getInstance().loginWithOpenId(
                1,
                openId,
                wxAccessToken,
                unionId,
                "YOUR_WX_APP_ID",
                new AccountManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(boolean lastLogin) {
                        ToastUtil.show("绑定成功");
                        LocalBroadcastHelper.getInstance(BMAccountUnbindOrMergeActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.UPDATE_BUNDER"));
                        if (mBindSuccess.contains("page")) {
                            ToastUtil.show("进入邦赛事小程序");
                            goWeapp(mBindSuccess);
                        } else {
                            Intent intent1 = new Intent("cn.solnoto.banma.UPDATE_BUNDER");
                            LocalBroadcastHelper.getInstance(BMAccountUnbindOrMergeActivity.this).sendBroadcast(intent1);
                            finish();
                        }
                    }

                    @Override
                    public void onLoginFailure(String errno) {
                        ToastUtil.show(errno);
                    }
                }
        );
    }

    /**
     * Asks the passport proxy which accounts already use mUnionId and sets mAction from the reply.
     * For example, mobileCount 1 gives "unbinding" whatever wxCount is, mobileCount 0 with wxCount
     * 2 gives "consolidation", and both 0 give "login", which binds at once. Only the first two
     * render the layout, so in the login case the buttons never appear.
     */
    private void getData() {
        String passportProxy = ServerConfig.getInstance(this).getPassportProxy();
        String url = passportProxy + "checkWXAccount.do?unionId=" + mUnionId;
        RequestManager.getInstance().get(url, BMAccountBindWxModel.class, new Response.Listener<BMAccountBindWxModel>() {
            @Override
            public void onResponse(BMAccountBindWxModel model) {
                mMobileCount = model.getMobileCount();
                mWxCount = model.getWxCount();
                if (mMobileCount > 0) {
                    mAction = "unbinding";
                } else if (mMobileCount <= 0 && mWxCount > 0) {
                    mAction = "consolidation";
                } else {
                    mAction = "login";
                    bindWX();
                }
                if (!mAction.equals("login")) {
                    renderData(model);
                }
            }
        }, new Response.ErrorListener() {
            // The layout stays hidden; the error is shown as a toast.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showError(volleyError.getMessage());
            }
        });
    }

    /**
     * Starts WeChat authorization with the userinfo scope. No result comes back here; the flow
     * goes on when the WX_AUTHORIZATION broadcast reaches mReceiver. sendReq returns false when
     * the request could not be handed to WeChat, which shows a toast and leaves the hidden screen
     * waiting.
     */
    private void getUnionId() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "weixin";
        req.transaction = "authorization";
        if (!iwxapi.sendReq(req)) {
            ToastUtil.show("微信授权失败");
        }
    }

    /**
     * Opens the mini program at the given path and closes this screen; finish runs whatever
     * sendReq returns. The null check covers calls from initBundle, which runs before onCreate has
     * registered with WeChat.
     */
    private void goWeapp(String link) {
        if (iwxapi == null) {
            regToWx();
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = link;
        // 0 is the SDK's release type, so the published mini program is opened.
        req.miniprogramType = 0;
        iwxapi.sendReq(req);
        finish();
    }

    /**
     * Reads the three link extras and the action flag. getInt gives 0 when "action" is absent, so
     * such an intent goes straight to noAction. noAction finishes the screen, and onCreate then
     * returns before any WeChat or view setup.
     */
    private void initBundle(){
        Bundle bundle = getIntent().getExtras();
        mBindSuccess = bundle.getString("bindSuccess");
        mCancelBind = bundle.getString("cancelBind");
        mUnbindSuccess = bundle.getString("unbindSuccess");
        int action = bundle.getInt("action");
        if (action == 0){
            noAction();
        }
    }

    /**
     * Must run after setupView, since the two buttons it wires are created there. The filter
     * covers both actions that mReceiver handles.
     */
    private void initListener() {
        mDoActionNow.setOnClickListener(this);
        mNoAction.setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter("cn.solnoto.banma.WX_AUTHORIZATION");
        intentFilter.addAction("cn.solnoto.banma.UPDATE_BUNDER");
        LocalBroadcastHelper.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Shared exit for the opt-out button and for an intent whose action flag is 0. It follows
     * mCancelBind into the mini program when that value holds a page path, and otherwise just
     * finishes.
     */
    private void noAction(){
        if (mCancelBind.contains("page")) {
            ToastUtil.show("进入邦赛事小程序");
            goWeapp(mCancelBind);
        } else {
            finish();
        }
    }

    /**
     * Creates the WeChat API handle with signature checking on (the third argument) and registers
     * the app id; the sendReq calls in getUnionId and goWeapp both need this handle.
     */
    private void regToWx() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Makes the layout visible and fills it for the two conflict cases. The account card shows the
     * nickname, avatar and mobile the server returned, and the two item views list its teams and
     * matches. The title, texts and main-button colour follow mAction: red for unbinding, blue for
     * merging. margin >> 1 is an 8dp corner radius.
     */
    private void renderData(BMAccountBindWxModel model) {
        mMain.setVisibility(View.VISIBLE);
        int margin = DensityUtil.dp2px(16);

        mUserName.setText(model.getNickName());
        ImageLoader2.displayImage(this, ServerConfig.getSizedImageUrlMode1(model.getAvatar(), 4), mAvatar, R.drawable.bm_user_default_avatar, 90);
        mUserPhone.setText(model.getMobile());

        mItem.renderData("所在球队", model.getTeams());
        mItem2.renderData("最近赛事", model.getMatches());

        if (mAction.equals("unbinding")) {
            setTitle("绑定失败");
            mTitle.setText("您的微信号已注册以下斑马邦账号");
            mContent.setText("该账号可能是您用另一个手机号注册的斑马邦账号，请解绑原账号后重新绑定。");
            mDoActionNow.setText("立即解绑");
            mNoAction.setText("暂不解绑");
            mDoActionNow.setBackground(DrawableFactory.createRoundedPressDrawable(Color.parseColor("#CC3331"), margin >> 1));
        } else if (mAction.equals("consolidation")) {
            setTitle("账号登录");
            mTitle.setText("是否将您的账号与以上账号合并？");
            mContent.setText("您的微信号已注册以下斑马邦账号,合并后2个账号下的所有数据均将保留，使用手机号和微信号均可登录~");
            mDoActionNow.setText("立即合并");
            mNoAction.setText("暂不合并");
            mDoActionNow.setBackground(DrawableFactory.createRoundedPressDrawable(Color.parseColor("#3972FE"), margin >> 1));
        }
    }

    /**
     * Builds every view in code inside a RelativeLayout that starts GONE, so nothing shows until
     * renderData runs. Each view that a later rule positions against gets a generated id, because
     * RelativeLayout rules refer to ids; mItem2 is positioned but never referred to, so it gets
     * none. Sizes in dp: padding 12, margin 16, rightMargin 32, margin2 36.
     */
    private void setupView() {
        mMain = new RelativeLayout(this);
        setContentView(mMain, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMain.setVisibility(View.GONE);
        mMain.setBackgroundColor(getResources().getColor(R.color.white));

        int padding = DensityUtil.dp2px(12);
        int margin = DensityUtil.dp2px(16);
        int rightMargin = DensityUtil.dp2px(32);
        int margin2 = DensityUtil.dp2px(36);

        //顶部标题
        mTitle = new TextView(this);
        mTitle.setId(View.generateViewId());
        mTitle.setTextColor(getResources().getColor(R.color.background_black));
        mTitle.setTextSize(20);
        mTitle.setPadding(rightMargin, margin2, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mMain.addView(mTitle, layoutParams);

        //顶部描述
        mContent = new TextView(this);
        mContent.setId(View.generateViewId());
        mContent.setTextColor(getResources().getColor(R.color.background_black));
        mContent.setTextSize(16);
        mContent.setTextColor(0xff8c8c8c);
        mContent.setPadding(rightMargin, padding, rightMargin, 0);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.BELOW, mTitle.getId());
        mMain.addView(mContent, contentParams);


        //账号信息
        RelativeLayout accountInfo = new RelativeLayout(this);
        accountInfo.setId(View.generateViewId());
        accountInfo.setBackground(DrawableFactory.createRoundedSolidDrawable(margin >> 1, 0xfff7f7f7, 0, 0));
        RelativeLayout.LayoutParams accountInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(80));
        accountInfoParams.leftMargin = margin;
        accountInfoParams.topMargin = margin2;
        accountInfoParams.rightMargin = margin;
        accountInfoParams.addRule(RelativeLayout.BELOW, mContent.getId());
        mMain.addView(accountInfo, accountInfoParams);


        //用户图像
        mAvatar = new ImageView(this);
        mAvatar.setId(View.generateViewId());
        mAvatar.setImageResource(R.drawable.bm_user_default_avatar);
        // padding << 2 makes the avatar a 48dp square, with 16dp above and below inside the
        // 80dp-high card.
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(padding << 2, padding << 2);
        avatarParams.setMargins(padding, margin, padding, margin);
        accountInfo.addView(mAvatar, avatarParams);

        //用户名
        mUserName = new TextView(this);
        mUserName.setId(View.generateViewId());
        mUserName.setTextColor(getResources().getColor(R.color.background_black));
        mUserName.setTextSize(20);
        mUserName.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The name is aligned to the avatar's top and the phone to its bottom, so the two lines
        // together span the avatar's height.
        nameLayoutParams.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        nameLayoutParams.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
        accountInfo.addView(mUserName, nameLayoutParams);


        //用户手机号
        mUserPhone = new TextView(this);
        mUserPhone.setId(View.generateViewId());
        mUserPhone.setTextColor(Color.parseColor("#FF8C8C8C"));
        mUserPhone.setTextSize(16);
        mUserPhone.setIncludeFontPadding(false);
        mUserPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_filled, 0, 0, 0);
        mUserPhone.setCompoundDrawablePadding(padding >> 1);
        mUserPhone.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams phoneLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        phoneLayoutParams.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        phoneLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());
        accountInfo.addView(mUserPhone, phoneLayoutParams);


        //账号信息2
        RelativeLayout accountInfo2 = new RelativeLayout(this);
        accountInfo2.setId(View.generateViewId());
        RelativeLayout.LayoutParams accountInfo2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        accountInfo2Params.addRule(RelativeLayout.BELOW, accountInfo.getId());
        accountInfo2Params.topMargin = margin2;
        mMain.addView(accountInfo2, accountInfo2Params);

        //所在球队
        mItem = new BMAssetItemView(this);
        mItem.setId(View.generateViewId());
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        accountInfo2.addView(mItem, itemParams);

        //最近赛事
        mItem2 = new BMAssetItemView(this);
        RelativeLayout.LayoutParams item2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        item2Params.addRule(RelativeLayout.BELOW, mItem.getId());
        item2Params.topMargin = margin2;
        accountInfo2.addView(mItem2, item2Params);


        //暂不操作
        mNoAction = new TextView(this);
        mNoAction.setId(View.generateViewId());
        mNoAction.setBackground(DrawableFactory.createRoundedPressDrawable(0xfff7f7f7, margin >> 1));
        mNoAction.setTextSize(20);
        mNoAction.setTextColor(getResources().getColor(R.color.background_black));
        mNoAction.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams noActionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(56));
        // The opt-out button is pinned to the bottom edge; the main button is then stacked above
        // it.
        noActionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        noActionParams.setMargins(padding, 0, padding, padding);
        mMain.addView(mNoAction, noActionParams);


        //立即操作
        mDoActionNow = new TextView(this);
        mDoActionNow.setId(View.generateViewId());
        mDoActionNow.setTextSize(20);
        mDoActionNow.setTextColor(getResources().getColor(R.color.white));
        mDoActionNow.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams doActionParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(56));
        // Refers to mNoAction's id, which was generated earlier, so the main button sits directly
        // above the opt-out button.
        doActionParam.addRule(RelativeLayout.ABOVE, mNoAction.getId());
        doActionParam.setMargins(padding, 0, padding, padding);
        mMain.addView(mDoActionNow, doActionParam);


    }

    private void weixinBunder() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "weixin";
        req.transaction = "login";
        iwxapi.sendReq(req);
    }

    /**
     * Both buttons sit inside mMain, which is GONE until renderData runs. By the time a click
     * arrives, mAction is already "unbinding" or "consolidation", so at most one of the two
     * branches below runs.
     */
    @Override
    public void onClick(View view) {
        if (view == mDoActionNow) {
            // Posts the session's passport id and the union id to forceUnbindWX.do. On success the
            // profile is refreshed first, and only the refresh's success callback shows the toast
            // and leaves through mUnbindSuccess.
            if (mAction.equals("unbinding")) {
                String passportProxy = ServerConfig.getInstance(this).getPassportProxy();
                String url = passportProxy + "forceUnbindWX.do";
                Map<String, String> params = new HashMap<>();
                params.put("passport", AccountManager.getInstance().getSessionValue().getId());
                params.put("unionId", mUnionId);
                RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        AccountManager.getInstance().refreshProfile(new AccountManager.LoginCallback() {
                            @Override
                            public void onLoginSuccess(boolean lastLogin) {
                                ToastUtil.show("解绑成功");
                                if (mUnbindSuccess.contains("page")) {
                                    ToastUtil.show("进入邦赛事小程序");
                                    goWeapp(mUnbindSuccess);
                                } else {
                                    LocalBroadcastHelper.getInstance(BMAccountUnbindOrMergeActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.UPDATE_BUNDER"));
                                    finish();
                                }
                            }

                            @Override
                            public void onLoginFailure(String errno) {
                            }
                        });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.show("解绑失败");
                    }
                });
            }

            // Posts the stored WeChat credentials to forceBindWX.do. link and passport are added
            // only when a session with an id exists, and unionId only when it is non-empty.
            // Without a session, the request carries just the credential fields, clientId,
            // clientType and remember.
            if (mAction.equals("consolidation")) {
                String passportProxy = ServerConfig.getInstance(this).getPassportProxy();
                String url = passportProxy + "forceBindWX.do";

                Map<String, String> params = new HashMap<>();
                params.put("accessToken", AccountManager.getInstance().getWxAccessToken());
                params.put("openId", AccountManager.getInstance().getWxOpenId());
                params.put("clientId", "YOUR_WX_APP_ID");
                params.put("clientType", "banma");
                BMSession sessionValue = AccountManager.getInstance().getSessionValue();
                if (sessionValue != null && !StringUtils.isEmpty(sessionValue.getId())) {
                    params.put("link", "true");
                    params.put("passport", sessionValue.getId());
                }
                if (!StringUtils.isEmpty(mUnionId)) {
                    params.put("unionId", mUnionId);
                }
                params.put("remember", "365");
                RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        // As with unbinding, the screen is left only after the profile refresh
                        // succeeds, here through mBindSuccess, the same target a direct bind uses.
                        AccountManager.getInstance().refreshProfile(new AccountManager.LoginCallback() {
                            @Override
                            public void onLoginSuccess(boolean lastLogin) {
                                ToastUtil.show("合并成功");
                                if (mBindSuccess.contains("page")) {
                                    ToastUtil.show("进入邦赛事小程序");
                                    goWeapp(mBindSuccess);
                                } else {
                                    Intent intent = new Intent("cn.solnoto.banma.UPDATE_BUNDER");
                                    LocalBroadcastHelper.getInstance(BMAccountUnbindOrMergeActivity.this).sendBroadcast(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onLoginFailure(String errno) {
                            }
                        });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.show("合并失败");
                    }
                });
            }
        }
        if (view == mNoAction) {
            noAction();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the bundle may finish the screen early, which ends the flow here,
        // regToWx must come before getUnionId, and the views must exist before any broadcast
        // calls renderData.
        initBundle();
        if (isFinishing()) {
            return;
        }
        regToWx();
        getUnionId();
        setupView();
        initListener();
    }

    /**
     * Pairs with the registration in initListener, so broadcasts stop reaching mReceiver once the
     * screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReceiver);
    }
}
