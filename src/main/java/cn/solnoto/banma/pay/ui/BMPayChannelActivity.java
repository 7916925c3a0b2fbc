/*
 * Runs the checkout screen for one order. It reads the order id and a follow-up URL from the
 * launching intent, loads the amount due from the server, and lets the user pick WeChat or Alipay
 * before submitting. Submitting disables the button, fetches payment parameters for the chosen
 * channel from the server, then hands them to the WeChat SDK or runs the Alipay SDK on a worker
 * thread. Success arrives through the local broadcast handled by mReceiver or through the Alipay
 * result handler, and both lead to showSuccessView, which overlays a success page. The error
 * listeners show a toast and re-enable the submit button so the user can try again.
 */
package cn.solnoto.banma.pay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import util.ToastUtil;

import cn.solnoto.banma.pay.R;
import cn.solnoto.banma.pay.widget.BMPayChannelItemView;
import cn.solnoto.banma.pay.widget.BMPaySuccessPage;
import cn.solnoto.bmbase.model.BMBasePayInfo;
import cn.solnoto.bmbase.model.BMPayInfo;
import cn.solnoto.bmbase.model.CoinItemDetail;

import norvaria.skybase.ui.SkyBaseActivity;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.annotation.Nullable;

import broadcast.LocalBroadcastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付选择页面
 */
public class BMPayChannelActivity extends SkyBaseActivity implements View.OnClickListener {
    /**
     * Read from the "orderId" extra and stays null when the intent has no extras; getData, both
     * payment requests and checkOrderInfo all send it.
     */
    private String mOrderId;

    private TextView mPrice;
    private BMPayChannelItemView mWx, mAli;
    private TextView mSubmit;
    private IWXAPI iwxapi;
    /**
     * Handed to the success page, and checked for "techStatsService" to decide whether an
     * account-change broadcast is sent.
     */
    private String mNextUrl;//传入的跳转链接

    //广播监听
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared as a string: success overlays the success page, while failure
            // only re-enables submit so another attempt can be made.
            if (intent.getAction().equals("cn.solnoto.banma.PAY_SUCCESS")) {//支付成功
                showSuccessView();
            } else if (intent.getAction().equals("cn.solnoto.banma.PAY_FAILD")) {//支付失败
                mSubmit.setEnabled(true);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_pay_channel);
        // initBundle must run before getData because the order query needs mOrderId. findView must
        // run before setupView and initListener, which dereference the views.
        initBundle();
        findView();
        setupView();
        initListener();
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // iwxapi is created lazily, only once a WeChat payment is attempted, so it can still be
        // null here.
        if (iwxapi != null) {
            iwxapi.unregisterApp();
            iwxapi.detach();
            iwxapi = null;
        }
        // Pairs with the registration in initListener, so the receiver does not outlive the
        // activity.
        LocalBroadcastHelper.getInstance(BMPayChannelActivity.this).unregisterReceiver(mReceiver);
    }

    /**
     * 获取传递的订单id以及跳转链接
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mOrderId = bundle.getString("orderId");

            mNextUrl = bundle.getString("nextUrl");
        }
    }

    /**
     * 获取布局中的控件
     */
    private void findView() {
        mPrice = findViewById(R.id.price);
        mWx = findViewById(R.id.wx);
        mAli = findViewById(R.id.ali);
        mSubmit = findViewById(R.id.submit_btn);
    }

    /**
     * 设置布局内容
     */
    private void setupView() {
        setTitle("支付");
        // WeChat starts selected and Alipay does not, so a submit without any tap on a row goes to
        // WeChat.
        mWx.renderData(R.drawable.bm_pay_wx, "微信支付", true);
        mAli.renderData(R.drawable.bm_pay_ali, "支付宝支付", false);
        mSubmit.setBackground(DrawableFactory.createRoundedPressDrawable(getResources().getColor(R.color.bkt_red_4), DensityUtil.dp2px(2)));
    }

    /**
     * 为控件设置监听
     */
    private void initListener() {
        mSubmit.setOnClickListener(this);
        mWx.setOnClickListener(this);
        mAli.setOnClickListener(this);

        //监听支付成功广播
        LocalBroadcastHelper.getInstance(BMPayChannelActivity.this).registerReceiver(mReceiver, new IntentFilter("cn.solnoto.banma.PAY_SUCCESS"));
    }

    /**
     * 获取订单详情信息
     */
    private void getData() {
        StringBuilder builder = new StringBuilder();
        // The GET query carries the order id and the current session id as "passport".
        // checkOrderInfo builds the same query.
        builder.append(ServerConfig.getInstance().getContentUrl()).append("GetLiveBroadcastOrderInfo.json?")
                .append("&orderId=").append(mOrderId)
                .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().get(builder.toString(), CoinItemDetail.class, new Response.Listener<CoinItemDetail>() {
            @Override
            public void onResponse(CoinItemDetail coinItemDetail) {
                // Only the user payment amount is shown; it is converted with String.valueOf.
                mPrice.setText(String.valueOf(coinItemDetail.getOrderInfo().getUserPayment()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(volleyError.getMessage());
            }
        });
    }

    /**
     * 帧听器监听内容
     */
    @Override
    public void onClick(View view) {
        // Submit is disabled before any request so repeated taps cannot start a second payment.
        // The callbacks turn it back on.
        if (view == mSubmit) {//点击按钮提交
            mSubmit.setEnabled(false);
            // The channel is read from the WeChat row's selected flag; anything else goes to
            // Alipay.
            if (mWx.isMySelect()) {//微信支付
                getWXPayInfo(mOrderId);
            } else {//支付宝支付
                getAliPayInfo(mOrderId);
            }
        } else if (view == mWx) {
            // Selecting one row clears the other, so exactly one channel stays selected, as in a
            // radio group.
            mWx.setMySelect(true);
            mAli.setMySelect(false);
        } else if (view == mAli) {
            mWx.setMySelect(false);
            mAli.setMySelect(true);
        }
    }

    /**
     * 购买成功后展示界面
     */
    private void showSuccessView() {
        setTitle("支付成功");
        // The page is added full size on top of mMyContentView, which hides the checkout controls
        // without removing them.
        BMPaySuccessPage successPage = new BMPaySuccessPage(mNextUrl, BMPayChannelActivity.this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMyContentView.addView(successPage, layoutParams);
        //点播服务数据更新
        if (mNextUrl != null && mNextUrl.contains("techStatsService")) {
            LocalBroadcastHelper.getInstance(BMPayChannelActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.TECH_ACCOUNT_CHANGE"));
        }
    }

    /**
     * 微信支付，获取订单参数
     */
    private void getWXPayInfo(String orderId) {
        // An empty order id stops here with a toast, before any dialog or request.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtil.show("订单信息错误");
            return;
        }
        String url = ServerConfig.getInstance(BMPayChannelActivity.this).getContentUrl() + "GetWPUnifiedOrder.json";
        // Sent as POST form fields: passport, orderId and the fixed trade type "APP".
        Map<String, String> map = new HashMap<>();
        map.put("passport", AccountManager.getInstance().getSessionValue().getId());
        map.put("orderId", orderId);
        map.put("tradeType", "APP");
        showProgressDialog("请稍候...", false);
        RequestManager.getInstance().post(url, map, BMBasePayInfo.class, new Response.Listener<BMBasePayInfo>() {
            @Override
            public void onResponse(BMBasePayInfo bmBasePayInfo) {
                hideProgressDialog();
                if (bmBasePayInfo != null) {
                    // The payment result is not known in this callback; success comes back through
                    // mReceiver. Submit is therefore re-enabled as soon as the request has been
                    // handed to WeChat.
                    payWithWX(bmBasePayInfo.getPayInfo());
                    mSubmit.setEnabled(true);
                } else {
                    ToastUtil.show("微信支付失败");
                    mSubmit.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                ToastUtil.show(volleyError.getMessage());
                mSubmit.setEnabled(true);
            }
        });
    }

    /**
     * 微信支付
     *
     * @param payInfo 订单详细信息
     */
    private void payWithWX(BMPayInfo payInfo) {
        //初始化微信
        if (iwxapi == null) {
            // The instance is created once and reused for later attempts until onDestroy releases
            // it.
            regToWx();
        }
        //调起支付
        PayReq request = new PayReq();
        // Every field, including the signature, is copied from the server response. The client
        // computes nothing here.
        request.appId = payInfo.getAppId();
        request.partnerId = payInfo.getPartnerId();
        request.prepayId = payInfo.getPrepayId();
        request.packageValue = payInfo.getPkg();
        request.nonceStr = payInfo.getNonceStr();
        request.timeStamp = payInfo.getTimeStamp();
        request.sign = payInfo.getPaySign();
        //校验是否能调用微信
        if (!iwxapi.sendReq(request)) {
            ToastUtil.show("您当前的微信版本不支持，请更新最新版本的微信");
            mSubmit.setEnabled(true);
        }
    }

    /**
     * 注册到微信
     */
    private void regToWx() {
        //通过 WXAPIFactory 工厂，获取 IWXAPI 的实例
        iwxapi = WXAPIFactory.createWXAPI(BMPayChannelActivity.this, "YOUR_WECHAT_APP_ID", true);
        // Registers the same app id that was given to createWXAPI; this happens before sendReq in
        // payWithWX.
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 调用支付宝支付
     */
    private void getAliPayInfo(String orderId) {
        // On the success path the dialog stays up through the whole Alipay run; payWithAli or
        // checkOrderInfo hides it later.
        showProgressDialog("正在处理...", false);
        StringBuilder builder = new StringBuilder();
        builder.append(ServerConfig.getInstance(BMPayChannelActivity.this).getContentUrl()).append("GetAliPayOrderInfo.json?payType=app")
                .append("&orderId=").append(orderId)
                .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().get(builder.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // The response must contain a "payInfo" string, which is passed unchanged to the
                // Alipay SDK.
                if (jsonObject.has("payInfo")) {
                    String payInfo = jsonObject.get("payInfo").getAsString();
                    payWithAli(payInfo);
                } else {
                    // This path enables mSubmit again so the user can try once more.
                    hideProgressDialog();
                    ToastUtil.show("无法获取支付信息");
                    mSubmit.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                ToastUtil.show(volleyError.getMessage());
                mSubmit.setEnabled(true);
            }
        });
    }

    /**
     * 使用支付宝支付，开启线程支付并返回结果
     *
     * @param payInfo 支付详情
     */
    private void payWithAli(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BMPayChannelActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread
                // and its result is posted back with runOnUiThread.
                Map<String, String> result = alipay.payV2(payInfo, true);
                final String resultStatus = result.get("resultStatus");
                //返回结果
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // TextUtils.equals also accepts a null status, which then falls to the
                        // else branch.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            //支付成功
                            hideProgressDialog();
                            showSuccessView();
                        } else {
                            // "8000" and "6004" are not treated as failure: the server is asked
                            // for the order status, and the progress dialog stays up until that
                            // reply.
                            if (resultStatus.equals("8000") || resultStatus.equals("6004")) {
                                checkOrderInfo();
                            } else {
                                hideProgressDialog();
                                ToastUtil.show("支付失败");
                                mSubmit.setEnabled(true);
                            }
                        }
                    }
                });
            }
        };
        //点击支付后线程启动支付
        Thread payThread = new Thread(payRunnable);
        // A new thread is started on each submit; submit stays disabled until the result handler
        // re-enables it.
        payThread.start();
    }

    /**
     * 根据订单id获取订单信息
     */
    private void checkOrderInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append(ServerConfig.getInstance().getContentUrl()).append("GetLiveBroadcastOrderInfo.json?")
                .append("&orderId=").append(mOrderId)
                .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().get(builder.toString(), CoinItemDetail.class, new Response.Listener<CoinItemDetail>() {
            @Override
            public void onResponse(CoinItemDetail itemDetail) {
                hideProgressDialog();
                // Order status 1 counts as paid; any other value reports the payment as unfinished
                // and re-enables submit.
                if (itemDetail.getOrderInfo().getOrderStatus() == 1) {
                    showSuccessView();
                } else {
                    ToastUtil.show("支付未完成");
                    mSubmit.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                ToastUtil.show(volleyError.getMessage());
                mSubmit.setEnabled(true);
            }
        });
    }

}
