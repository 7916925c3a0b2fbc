/*
 * Collects a receiver, phone, region and street address for one coin-shop item and submits one
 * order for it. onCreate reads the goods model and an optional ticket from the intent, binds the
 * views, wires the clicks and fills the item header. Receiver and phone come back from an input
 * screen through onActivityResult, and the region comes from a bottom address dialog through
 * onAddressSelected; all three are held as the desc text of their title-desc views. The
 * create-order button runs checkParams and then createOrder, which on success may broadcast a
 * points update, opens the order detail and finishes.
 */
package cn.solnoto.banma.activity.home.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import cn.solnoto.banma.activity.home.activity.view.BMBottomDialog;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.team.model.GoodsModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;
import broadcast.LocalBroadcastHelper;

import java.util.HashMap;
import java.util.Map;

import app.common.StringUtils;

public class BMConfirmCoinOrderActivity extends BMBaseActivity
        implements View.OnClickListener, OnAddressSelectedListener {

    /**
     * Passed as the last argument of BMInputMessageActivityForResult in onClick; onActivityResult
     * compares against the literals 1 and 2, so these values and those literals must stay equal.
     */
    private static final int CONTACT_NUMBER_REQUEST_CODE = 2;
    private static final int RECEIVER_REQUEST_CODE = 1;
    private EditText addressEditText;
    private BMBottomDialog bottomDialog;
    private BMTitleDescView contactNumberView;
    /**
     * Optional ticket from the intent. When it is non-empty it is sent as lotteryTicket and the
     * coin-amount broadcast after a successful order is skipped.
     */
    private String goodTicket;
    /**
     * Item being ordered, read in initBundle. setData skips the header when it is null, while
     * createOrder reads its SKU id and the success path reads its loyalty points.
     */
    private GoodsModel goodsModel;
    private ImageView ivCoinIcon;
    private LocalBroadcastHelper localBroadcastManager;
    private BMTitleDescView locationView;
    private BMTitleDescView receiverView;
    private EditText remark;
    private TextView tvCoinCount;
    private TextView tvGoodTitle;

    public BMConfirmCoinOrderActivity() {
    }

    /**
     * Checks the fields in on-screen order and returns at the first empty one, so only one toast
     * shows per tap. The remark is not checked because it is optional.
     */
    private boolean checkParams() {
        if(StringUtils.isEmpty(this.receiverView.getDesc())) {
            this.showToast("请填写收件人");
            return false;
        }
        if(StringUtils.isEmpty(this.contactNumberView.getDesc())) {
            this.showToast("请填写电话");
            return false;
        }
        if(StringUtils.isEmpty(this.locationView.getDesc())) {
            this.showToast("请选择地区");
            return false;
        }
        if(StringUtils.isEmptyText(this.addressEditText.getText())) {
            this.showToast("请输入详细地址");
            return false;
        }
        return true;
    }

    /**
     * Shows a progress dialog, builds the form map and posts it; both the success and the error
     * listener dismiss the dialog.
     */
    private void createOrder() {
        this.showProgressDialog("订单提交中...");
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "CreateOrder.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        // Orders exactly one unit of the SKU: a SKU id of 8812 gives the cart value "8812,1".
        params.put("cart", this.goodsModel.getSkuId() + ",1");
        params.put("orderType", "1");
        // onAddressSelected joins the region parts with two spaces. Removing every space and
        // appending the typed address gives one joined string, e.g. "P  C  D" plus "No. 5" becomes
        // "PCDNo. 5".
        params.put("consigneeAddress", this.locationView.getDesc().replaceAll(" ", "") + this.addressEditText.getText().toString());
        params.put("consigneeName", this.receiverView.getDesc());
        params.put("consigneePhone", this.contactNumberView.getDesc());
        // The optional fields are added only when they are non-empty, so the server sees them as
        // absent rather than blank.
        if(!StringUtils.isEmpty(this.goodTicket)) {
            params.put("lotteryTicket", this.goodTicket);
        }
        if(!StringUtils.isEmptyText(this.remark.getText())) {
            params.put("remarkA", this.remark.getText().toString());
        }
        RequestManager.getInstance().request(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                BMConfirmCoinOrderActivity.this.dismissDialog();
                // Success is judged only by an orderId key in the reply. Any other reply shows the
                // failure toast and leaves the form open for another try.
                if(object.has("orderId")) {
                    TalkingDataSDK.onEvent(BMConfirmCoinOrderActivity.this, "scene_coin_shop_purchase_done", null);
                    BMConfirmCoinOrderActivity.this.showToast("下单成功");
                    // Sends the local COIN_AMOUNT_UPDATE broadcast with the item's points under
                    // loyaltypoints, only for purchases made without a ticket.
                    if(StringUtils.isEmpty(BMConfirmCoinOrderActivity.this.goodTicket)) {
                        final Intent intent = new Intent();
                        intent.setAction("cn.solnoto.banma.COIN_AMOUNT_UPDATE");
                        intent.putExtra("loyaltypoints", BMConfirmCoinOrderActivity.this.goodsModel.getLoyaltyPoints());
                        BMConfirmCoinOrderActivity.this.localBroadcastManager.sendBroadcast(intent);
                    }
                    // RESULT_OK lets the caller know an order was placed.
                    BMConfirmCoinOrderActivity.this.setResult(RESULT_OK);
                    // Opens the detail screen for the new order id before this screen finishes.
                    BMBaseRouter.BMCoinItemDetailActivity(object.get("orderId").getAsString());
                    BMConfirmCoinOrderActivity.this.finish();
                }
                else {
                    BMConfirmCoinOrderActivity.this.showToast("下单失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BMConfirmCoinOrderActivity.this.showToast(error.getMessage());
                BMConfirmCoinOrderActivity.this.dismissDialog();
            }
        });
    }

    private void findViews() {
        this.ivCoinIcon = (ImageView)this.findViewById(R.id.iv_coin_icon);
        this.tvGoodTitle = (TextView)this.findViewById(R.id.tv_good_title);
        this.tvCoinCount = (TextView)this.findViewById(R.id.tv_coin_count);
        this.receiverView = (BMTitleDescView)this.findViewById(R.id.receiver_view);
        this.contactNumberView = (BMTitleDescView)this.findViewById(R.id.contact_number_view);
        this.locationView = (BMTitleDescView)this.findViewById(R.id.location_view);
        this.addressEditText = (EditText)this.findViewById(R.id.address_edittext);
        this.remark = (EditText)this.findViewById(R.id.remark);
    }

    /**
     * Reads goodInfo and goodTicket from the launching intent's extras; it must run before setData
     * and createOrder, which read them.
     */
    private void initBundle() {
        if(this.getIntent() != null) {
            Bundle extras = this.getIntent().getExtras();
            this.goodsModel = extras.getParcelable("goodInfo");
            this.goodTicket = extras.getString("goodTicket");
        }
    }

    private void initListener() {
        this.receiverView.setOnClickListener(this);
        this.contactNumberView.setOnClickListener(this);
        this.locationView.setOnClickListener(this);
        this.findViewById(R.id.tv_create_order).setOnClickListener(this);
    }

    /**
     * Loads the icon through the sized-URL helper with mode 2 and shows the title and the point
     * cost, turning the points into text before setText.
     */
    private void setData() {
        if(this.goodsModel != null) {
            ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(this.goodsModel.getSkuIcon(), 2), this.ivCoinIcon);
            this.tvGoodTitle.setText(this.goodsModel.getSkuName());
            TextView countView = this.tvCoinCount;
            StringBuilder builder = new StringBuilder();
            builder.append("");
            builder.append(this.goodsModel.getLoyaltyPoints());
            countView.setText(builder.toString());
        }
    }

    /**
     * Asks before leaving. Only the positive button finishes and records back_confirm; cancelling
     * or touching outside keeps the form.
     */
    private void showBackDialog() {
        Dialog dialog = new AlertDialog.Builder(this).setTitle("确认返回").setPositiveButton("确认", (DialogInterface dialogInterface, int which) -> {
                BMConfirmCoinOrderActivity.this.finish();
                AnalyticsTracker.trackEvent("back_confirm");
            }).setNegativeButton("取消", null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Submits the order right away, with no dialog shown first.
     */
    private void showConfirmDialog() {
        this.createOrder();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled, so a cancelled input screen leaves the previous
        // value in place. The new text arrives in the message extra.
        if(resultCode == RESULT_OK) {
            if(requestCode != 1) {
                if(requestCode == 2) {
                    String message = data.getStringExtra("message");
                    this.contactNumberView.setDesc(message);
                    AnalyticsTracker.trackEvent("phone_done");
                }
            }
            else {
                String message = data.getStringExtra("message");
                this.receiverView.setDesc(message);
                AnalyticsTracker.trackEvent("recipient_done");
            }
        }
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // Joins the non-null parts with two spaces: province P and city C with no county or street
        // give "P  C". A null province starts from an empty string.
        String desc = province == null ? "" : province.name;
        if(city != null) {
            desc = desc + "  " + city.name;
        }
        if(county != null) {
            desc = desc + "  " + county.name;
        }
        if(street != null) {
            desc = desc + "  " + street.name;
        }
        this.locationView.setDesc(desc);
        // Closes the picker only if it is still showing, then records region_done.
        if(this.bottomDialog.isShowing()) {
            this.bottomDialog.dismiss();
        }
        AnalyticsTracker.trackEvent("region_done");
    }

    /**
     * Back goes through the confirm dialog instead of closing the screen at once.
     */
    @Override
    public void onBackPressed() {
        this.showBackDialog();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.receiver_view) {
            // Opens the input screen with the current receiver text prefilled and request code 1
            // as the last argument, which onActivityResult routes back to receiverView.
            BMBaseRouter.BMInputMessageActivityForResult(null, "收件人", this.receiverView.getDesc(), null, null, 0, 50, 2, 0, 0, true, false, false, false, 1);
            AnalyticsTracker.trackEvent("recipient");
            return;
        }
        if(id == R.id.contact_number_view) {
            // Same input screen for the phone, with request code 2 so the result lands in
            // contactNumberView.
            BMBaseRouter.BMInputMessageActivityForResult(null, "联系电话", this.contactNumberView.getDesc(), null, null, 1, 0, 0, 0, 0, true, false, false, false, 2);
            AnalyticsTracker.trackEvent("phone");
            return;
        }
        if(id == R.id.location_view) {
            // The address dialog is created on the first tap and then reused, with this activity
            // as its listener so that onAddressSelected gets the choice.
            if(this.bottomDialog == null) {
                this.bottomDialog = new BMBottomDialog(this);
                this.bottomDialog.setOnAddressSelectedListener(this);
            }
            this.bottomDialog.show();
            AnalyticsTracker.trackEvent("region");
            return;
        }
        if(id == R.id.tv_create_order) {
            // The order is submitted, and purchase recorded, only when every required field is
            // filled.
            if(this.checkParams()) {
                this.showConfirmDialog();
                AnalyticsTracker.trackEvent("purchase");
            }
        }
    }

    /**
     * Order matters: initBundle runs before setData reads goodsModel, and findViews runs before
     * initListener and setData use the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_confirm_coin_order);
        this.setTitle("确认订单");
        this.initBundle();
        this.localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        this.findViews();
        this.initListener();
        this.setData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with pageEnd in onStop so the coin_shop_order page is timed while it is visible.
        AnalyticsTracker.pageStart("coin_shop_order");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.pageEnd("coin_shop_order");
    }

}
