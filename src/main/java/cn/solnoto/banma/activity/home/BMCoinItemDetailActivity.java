/*
 * Shows the details of one exchange order, identified by an orderId taken from the intent extras.
 * onCreate reads the id, binds the views, sets up the screen without pull-to-refresh and fetches
 * the order, sending the session id as passport. On success, setData fills the views from the
 * first SKU and the order info, showing the receiver and logistics sections only for physical
 * goods. The copy button is shown only when a shipment serial exists, and it copies that serial
 * from the orderInfo stored by setData.
 */
package cn.solnoto.banma.activity.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.CoinItemDetail;
import cn.solnoto.bmbase.model.CoinOrderInfo;
import cn.solnoto.bmbase.model.CoinSkuList;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.ImageLoader2;
import app.util.AccountManager;
import app.util.DateUtils2;

import java.util.List;

import app.common.StringUtils;

public class BMCoinItemDetailActivity extends BMRefreshListActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvContactNumber;
    private TextView tvExchangeNumber;
    private TextView tvExchangeDate;
    private TextView tvLogistics;
    private LinearLayout llLogistics;
    private TextView tvReceiver;
    private TextView tvShippingAddress;
    private LinearLayout llContactInfo;
    private TextView tvCoinCount;
    private TextView tvCopy;
    private TextView tvRemark;
    private LinearLayout llRemark;

    private String orderId;
    /**
     * Set by setData and read by onClick for the shipment serial.
     */
    private CoinOrderInfo orderInfo;
    private ImageView ivGoodIcon;
    /**
     * Non-null while the order request is in flight, and reset in both callbacks.
     */
    private ApiRequest mRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_item);
        setTitle("订单详情");
        initBundle();
        findViews();
        initWithoutRefresh();
        getCoinExpendDetail();
    }

    private void initBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            // The id comes from the intent's extras; when there is no intent, orderId stays null
            // and the request carries "null".
            orderId = getIntent().getExtras().getString("orderId");
        }
    }

    private void findViews() {
        ivGoodIcon = (ImageView) findViewById(R.id.iv_good_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvExchangeNumber = (TextView) findViewById(R.id.tv_exchange_number);
        tvExchangeDate = (TextView) findViewById(R.id.tv_exchange_date);
        tvLogistics = (TextView) findViewById(R.id.tv_logistics);
        llLogistics = (LinearLayout) findViewById(R.id.ll_logistics);
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        tvContactNumber = (TextView) findViewById(R.id.tv_contact_number);
        tvShippingAddress = (TextView) findViewById(R.id.tv_shipping_address);
        llContactInfo = (LinearLayout) findViewById(R.id.ll_contact_info);
        tvCoinCount = (TextView) findViewById(R.id.tv_coin_count);
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        llRemark = (LinearLayout) findViewById(R.id.ll_remark);
        // Only the copy label gets a click listener, so onClick handles just that view.
        tvCopy.setOnClickListener(this);
    }

    private void getCoinExpendDetail() {
        if (mRequest != null) {
            return;
        }
        // The base ends with "?" and every parameter starts with "&", so the query begins
        // "?&passport=".
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getShopContentUrl() + "GetOrderInfo.json?");
        builder.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        builder.append("&orderId=").append(orderId);
        mRequest = RequestManager.getInstance().request(builder.toString(), CoinItemDetail.class, new Response.Listener<CoinItemDetail>() {
            @Override
            public void onResponse(CoinItemDetail coinItemDetail) {
                // Both callbacks stop the refresh indicator and clear the guard; on failure only a
                // toast is shown and the views stay empty.
                stopRefresh();
                mRequest = null;
                setData(coinItemDetail);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopRefresh();
                showToast(error.getMessage());
                mRequest = null;
            }
        });
    }

    private void setData(CoinItemDetail coinItemDetail) {
        List<CoinSkuList> skuLists = coinItemDetail.getSkuList();
        orderInfo = coinItemDetail.getOrderInfo();
        // Only the first SKU is displayed; an empty SKU list makes get(0) throw
        // IndexOutOfBoundsException.
        CoinSkuList data = skuLists.get(0);

        ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(data.getSkuIcon(), 1), ivGoodIcon);
        tvTitle.setText(data.getSkuName());
        // Virtual goods have no receiver or shipping, so both sections are hidden; physical goods
        // show them and fill in name, address and phone.
        if (data.isVirtual()) {
            llContactInfo.setVisibility(View.GONE);
            //虚拟货币无物流
            llLogistics.setVisibility(View.GONE);
        } else {
            llContactInfo.setVisibility(View.VISIBLE);
            llLogistics.setVisibility(View.VISIBLE);
            tvReceiver.setText(orderInfo.getName());
            tvShippingAddress.setText(orderInfo.getAddress());
            tvContactNumber.setText(orderInfo.getPhone());
        }
        // Appending "" turns the order id into text whatever its type.
        tvExchangeNumber.setText(orderInfo.getOrderId() + "");
        // Converts the ISO creation time to year-month-day hour:minute form.
        tvExchangeDate.setText(DateUtils2.formatIsoTime(orderInfo.getCreateDate(), "yyyy-MM-dd HH:mm"));
        // The remark row is hidden when the remark is empty and shown with its text otherwise.
        if (StringUtils.isEmpty(orderInfo.getRemarkA())) {
            llRemark.setVisibility(View.GONE);
        } else {
            llRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(orderInfo.getRemarkA());
        }

        // Without a serial, the logistics text shows only the shipment status and the copy button
        // is hidden; with one, it shows three lines: status, company and serial.
        if (StringUtils.isEmpty(orderInfo.getShipmentSerial())) {
            tvCopy.setVisibility(View.GONE);
            tvLogistics.setText(orderInfo.getShipment());
        } else {
            tvCopy.setVisibility(View.VISIBLE);
            tvLogistics.setText(orderInfo.getShipment() + "\n" + orderInfo.getShipmentCompany() + "\n" + orderInfo.getShipmentSerial());
        }
        // The coin count shown is the order's loyalty-points payment.
        tvCoinCount.setText(String.valueOf(coinItemDetail.getOrderInfo().getLoyaltyPointsPayment()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_copy) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies the serial as plain text under the label "text", then confirms with a toast.
            cmb.setPrimaryClip(ClipData.newPlainText("text", orderInfo.getShipmentSerial()));
            showToast("复制成功");
        }
    }
}
