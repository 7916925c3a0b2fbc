/*
 * Shows a team's SMS balance, lists the SMS packages that can be bought, and runs a purchase
 * through WeChat Pay. The team comes from the launch extras into mTeam, which every render and
 * request reads. Tapping a package row opens a bottom dialog and stores the chosen GoodsModel as
 * the tag of mChargeGoodView. The dialog's action button then runs createOrder, then
 * GetWPUnifiedOrder, then payWithWX. When the screen resumes after the charge dialog has been
 * created, it closes that dialog and reloads the team from the server so the balance shows the
 * purchase.
 */
package cn.solnoto.banma.activity.team;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.GoodsModel;
import cn.solnoto.banma.activity.team.view.SMSGoodsItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBasePayInfo;
import cn.solnoto.bmbase.model.BMPayInfo;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TalkingDataSDK;

import broadcast.LocalBroadcastHelper;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.common.DensityUtil;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for both the page's buttons and the charge dialog's buttons, and as
 * the charge-button listener for every package row.
 */
public class BMSMSNoticeActivity extends BMBaseActivity implements View.OnClickListener, SMSGoodsItemView.OnChargeBtnClickListener {
    private TextView tvCreate;
    private TextView tvDescription;
    private TextView tvSmsLeft;
    private TextView chargedLeft;
    private LinearLayout mGoodsView;
    /**
     * Holds the single package row shown in the charge dialog; its tag is the GoodsModel that the
     * action button orders.
     */
    ViewGroup mChargeGoodView;
    /**
     * Created on the first charge tap and null until then; onResume uses that null check to decide
     * whether to refresh.
     */
    Dialog mChargeDialog;

    TextView mChargePrice;
    private IWXAPI iwxapi;
    private BMTeamInfoModel mTeam;
    LocalBroadcastHelper localBroadcastManager;
    private TextView smsFreeLeft;
    /**
     * Registered in onCreate and unregistered in onDestroy; it turns a pay-success broadcast into
     * a team-detail update broadcast on the same local helper.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.solnoto.banma.PAY_SUCCESS")) {
                //刷新界面数据
                localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
            }
        }
    };

    /**
     * Second step of a purchase: it turns a server order id into WeChat payment parameters. On
     * success the progress dialog opened by createOrder stays up while the payment app runs; a
     * null body or an error closes it.
     */
    private void GetWPUnifiedOrder(String orderId) {
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "GetWPUnifiedOrder.json";
        Map<String, String> param = new HashMap<String, String>();
        param.put("passport", AccountManager.getInstance().getSessionValue().getId());
        param.put("orderId", orderId);
        // "APP" requests parameters for an in-app payment, which payWithWX then hands to the
        // WeChat SDK.
        param.put("tradeType", "APP");
        RequestManager.getInstance().post(url, param, BMBasePayInfo.class, new Response.Listener<BMBasePayInfo>() {
            @Override
            public void onResponse(BMBasePayInfo bmPayInfo) {
                if (bmPayInfo != null) {
                    payWithWX(bmPayInfo.getPayInfo());
                    AnalyticsTracker.onEvent("team_sms_buy_done");
                } else {
                    showToast("微信支付失败");
                    dismissDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(volleyError.getMessage());
                dismissDialog();
            }
        });
    }

    /**
     * First step of a purchase; it needs mTeam to be set, since the order is tied to the team id.
     */
    private void createOrder(GoodsModel model) {
        showProgressDialog("订单提交中...");
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "CreateOrder.json";
        Map<String, String> param = new HashMap<String, String>();
        param.put("passport", AccountManager.getInstance().getSessionValue().getId());
        // The cart is "skuId,quantity" with the quantity always 1, so id 12 becomes "12,1".
        param.put("cart", model.getId() + "," + "1");
        param.put("teamId", mTeam.getId() + "");
        RequestManager.getInstance().post(url, param, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // Without an orderId the chain stops here and the progress dialog is closed.
                if (jsonObject.has("orderId")) {
                    GetWPUnifiedOrder(jsonObject.get("orderId").getAsString());
                } else {
                    showToast("创建订单失败");
                    dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(volleyError.getMessage());
                dismissDialog();
            }
        });
    }

    private void findViews() {
        tvCreate = (TextView) findViewById(cn.solnoto.banma.home.R.id.tv_create);
        tvDescription = (TextView) findViewById(cn.solnoto.banma.home.R.id.tv_description);
        tvSmsLeft = (TextView) findViewById(cn.solnoto.banma.home.R.id.tv_sms_left);
        chargedLeft = (TextView) findViewById(cn.solnoto.banma.home.R.id.charged_left);
        mGoodsView = (LinearLayout) findViewById(cn.solnoto.banma.home.R.id.goods_view);
        smsFreeLeft = (TextView) findViewById(cn.solnoto.banma.home.R.id.sms_free_left);
    }

    /**
     * Fills the package list once at creation; on failure it only shows a toast and the list stays
     * empty.
     */
    private void getGoods() {
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "GetSKUListBySPU.json?" + "spuId=2";
        RequestManager.getInstance().get(url, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // A response without skuList adds nothing, and an empty list adds no rows.
                if (jsonObject.has("skuList")) {
                    List<GoodsModel> models = BMBaseActivity.BMGson.fromJson(jsonObject.get("skuList"), new TypeToken<List<GoodsModel>>() {
                    }.getType());
                    // Rows are appended and never cleared, so calling this again would duplicate
                    // them.
                    for (GoodsModel model : models) {
                        SMSGoodsItemView view = new SMSGoodsItemView(BMSMSNoticeActivity.this);
                        view.setupView(model);
                        view.setOnChargeBtnClickListener(BMSMSNoticeActivity.this);
                        mGoodsView.addView(view);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(volleyError.getMessage());
            }
        });
    }

    /**
     * Without extras mTeam stays null, yet initData and every request read it, so the launching
     * screen must pass a "team" parcelable.
     */
    private void initBundler() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTeam = bundle.getParcelable("team");
        }
    }

    /**
     * Renders the three balance views from mTeam; it runs at creation and again after onRefresh
     * replaces mTeam.
     */
    private void initData() {
        setSmsLeft();
        // The full-width spaces and trailing spaces only pad the text against the layout.
        chargedLeft.setText(String.valueOf("购买　　" + mTeam.getSmsChargedLeft()) + "   ");
        smsFreeLeft.setText("  " + mTeam.getSmsFreeLeft());
    }

    private void initListener() {
        tvCreate.setOnClickListener(this);
        tvDescription.setOnClickListener(this);
    }

    /**
     * Reloads the team by id and re-renders the balances with the new model. The progress dialog
     * is closed only when the reply contains "team" or on an error.
     */
    private void onRefresh() {
        //加载队伍数据
        String url = ServerConfig.getInstance(this).getContentUrl() + "GetBMTeamInfo.json?teamId=" + mTeam.getId();
        RequestManager.getInstance().get(url, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (jsonObject.has("team")) {
                    mTeam = BMGson.fromJson(jsonObject.get("team"), BMTeamInfoModel.class);
                    initData();
                    dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(volleyError.getMessage());
                dismissDialog();
            }
        });
    }

    /**
     * The SDK handle is created only on the first payment and reused after that. The request
     * fields are copied as-is from the server reply.
     */
    private void payWithWX(BMPayInfo payInfo) {
        if (iwxapi == null) {
            regToWx();
        }
        PayReq request = new PayReq();
        request.appId = payInfo.getAppId();
        request.partnerId = payInfo.getPartnerId();
        request.prepayId = payInfo.getPrepayId();
        request.packageValue = payInfo.getPkg();
        request.nonceStr = payInfo.getNonceStr();
        request.timeStamp = payInfo.getTimeStamp();
        request.sign = payInfo.getPaySign();
        // sendReq returns false when the installed WeChat cannot take the request; both dialogs
        // are closed and the user is asked to update. On true the result arrives later, and
        // onResume handles the return.
        if (!iwxapi.sendReq(request)) {
            mChargeDialog.dismiss();
            dismissDialog();
            showToast("您当前的微信版本不支持，请更新最新版本的微信");
        }
    }

    private void regToWx() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * For 25 messages the text is "25 条\n剩余短信", and only the first two characters get the 30 dip
     * size (the true flag means dip, not pixels).
     */
    private void setSmsLeft() {
        String smsLeft = String.valueOf(mTeam.getSmsLeft());
        SpannableString spannableString = new SpannableString(smsLeft + " 条\n剩余短信");
        spannableString.setSpan(new AbsoluteSizeSpan(30, true), 0, smsLeft.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSmsLeft.setText(spannableString);
    }

    /**
     * Builds the dialog on first use: it sits at the bottom at full screen width on a transparent
     * background, and its close and action buttons route to onClick.
     */
    private void showChargeDialog(GoodsModel model) {
        if (mChargeDialog == null) {
            mChargeDialog = new Dialog(this);
            View view = View.inflate(this, cn.solnoto.banma.home.R.layout.sms_charged_dialog_view, null);
            mChargeDialog.setContentView(view);
            mChargeGoodView = (ViewGroup) view.findViewById(cn.solnoto.banma.home.R.id.goods);
            mChargePrice = (TextView) view.findViewById(cn.solnoto.banma.home.R.id.total_price);
            view.findViewById(cn.solnoto.banma.home.R.id.iv_close).setOnClickListener(this);
            view.findViewById(cn.solnoto.banma.home.R.id.action_btn).setOnClickListener(this);
            Window window = mChargeDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtil.getScreenWidth();
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
            Rect frame = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(frame);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The check compares references, so tapping the same package again reuses the row and
        // price. A different object is rebuilt even when its content is equal.
        if (model != mChargeGoodView.getTag()) {
            mChargeGoodView.setTag(model);
            mChargeGoodView.removeAllViews();
            SMSGoodsItemView view = new SMSGoodsItemView(this);
            view.setupView(model);
            mChargeGoodView.addView(view);
            // The total is rendered from HTML so the price shows in red after the "合计" label.
            mChargePrice.setText(Html.fromHtml("合计 : <font color=#CC3232>￥ " + model.getShopPrice() + "</font>"));
        }

        mChargeDialog.show();
        TalkingDataSDK.onEvent(this, "teamdetail_shortmessage_buy", null);
    }

    /**
     * Called by a package row's charge button; it opens the dialog for that package.
     */
    @Override
    public void OnChargeBtnClick(GoodsModel model) {
        showChargeDialog(model);
        AnalyticsTracker.onEvent("buy");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == cn.solnoto.banma.home.R.id.tv_create) {
            // Opens the temporary-member screen for this team, passing its relation, catalog and
            // badge image URL.
            BMBaseRouter.BMTeamSecondMemberActivity("addtemp", mTeam.getId(), mTeam.getRelationTeam(), mTeam.getCatalog(), ServerConfig.getSizedImageUrlMode1(mTeam.getBadge(), 5), null);
            TalkingDataSDK.onEvent(this, "teamdetail_shortmessage_toroster", null);
            AnalyticsTracker.onEvent("temp_player_add");
        } else if (id == cn.solnoto.banma.home.R.id.tv_description) {
            // Shows the SMS rule image in a dialog that closes through tv_close or a touch
            // outside. When the team has no rule, the dialog is shown without an image.
            View contentView = View.inflate(this, cn.solnoto.banma.home.R.layout.image_view_layout, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            if (mTeam.getSmsRule() != null) {
                ImageView imageView = (ImageView) contentView.findViewById(cn.solnoto.banma.home.R.id.iv_notice);
                ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(mTeam.getSmsRule().getUrl(), 5), imageView);
            }
            contentView.findViewById(cn.solnoto.banma.home.R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setView(contentView);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        } else if (id == cn.solnoto.banma.home.R.id.iv_close) {
            mChargeDialog.dismiss();
        } else if (id == cn.solnoto.banma.home.R.id.action_btn) {
            // Orders the package stored as the tag. The charge dialog closes at once while the
            // progress dialog from createOrder stays up.
            if (mChargeGoodView.getTag() != null) {
                createOrder((GoodsModel) mChargeGoodView.getTag());
                mChargeDialog.dismiss();
                TalkingDataSDK.onEvent(this, "teamdetail_shortmessage_pay", null);
                AnalyticsTracker.onEvent("sms_buy");
            }
        }
    }

    /**
     * Order matters: initBundler must set mTeam before initData, and findViews must run before
     * initListener and initData use the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.solnoto.banma.home.R.layout.activity_sms_notice);
        TalkingDataSDK.onEvent(this, "teamdetail_shortmessage", null);
        setTitle("短信通知");
        initBundler();
        findViews();
        initListener();
        initData();
        getGoods();

        // Listens only for pay success, which the receiver forwards as a team-detail update.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.solnoto.banma.PAY_SUCCESS");
        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(mReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    /**
     * Returning from the payment app lands here. The progress dialog is closed, and once the
     * charge dialog exists it is closed and the team is reloaded. On the first resume the dialog
     * is still null, so no refresh runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
        dismissDialog();
        if (mChargeDialog != null) {
            mChargeDialog.dismiss();
            onRefresh();
        }
    }

    /**
     * Paired with onStop to time the page visit under the same page name.
     */
    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("team_sms_service");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("team_sms_service");
    }

}
