/*
 * Shows one loyalty-point shop item and lets the user redeem it. The intent supplies the item and
 * the user's point balance, and a GET for the SKU page fills the views. The order button then
 * chooses, by balance, lottery flag, weekly limit and virtual flag, between a lottery draw, a
 * confirm dialog that places the order directly, or the confirm-order screen. Successful orders
 * and draws send a local point-update broadcast. The two request fields act as in-flight guards
 * and are cleared in both their success and error callbacks.
 */
package cn.solnoto.banma.activity.home.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.home.model.DrawLottery;
import cn.solnoto.banma.activity.home.model.GoodInfoDetail;
import cn.solnoto.banma.activity.home.model.ValueKeyModel;
import cn.solnoto.banma.activity.home.view.GoodDescView;
import cn.solnoto.banma.activity.team.model.GoodsModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMAdsModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.common.DensityUtil;
import app.common.StringUtils;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;

import broadcast.LocalBroadcastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMCoinGoodInfoActivity extends BMRefreshListActivity implements View.OnClickListener {

    /**
     * Extra key under which the caller passes the item as a Parcelable; the balance travels
     * separately under "loyaltyPoints".
     */
    public static final String EXTRA_PARAM = "goodInfo";
    /**
     * Only a RESULT_OK for this code closes the screen in onActivityResult.
     */
    private final static int CONFIRM_COIN_ORDER_REQUEST_CODE = 1;

    private TextView tvGoodName;
    private TextView tvMbCount;
    private TextView tvMarketPrice;
    private TextView tvExchangeProcess;
    private TextView tvExchangeLimit;
    private TextView tvNotices;
    private TextView tvCreateOrder;
    private LinearLayout llDescription;
    private ApiRequest mRequest;
    private ApiRequest mLotteryRequest;
    /**
     * The user's balance as passed in; it is compared against the SKU's price but never updated on
     * this screen.
     */
    private int loyaltyPoints;
    /**
     * Stays null until the first detail response arrives, so onClick ignores taps made before
     * then.
     */
    private GoodsModel skuInfo;
    /**
     * The item from the intent; its SKU id builds every request URL, and its lottery flag decides
     * the button's role.
     */
    private GoodsModel goodsModel;

    private ImageView sliderView;
    private LocalBroadcastHelper localBroadcastManager;
    /**
     * Copied from skuInfo in setData so that onClick and gotoGetTicket read the same value.
     */
    private boolean skuInfoVirtual;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_coin_good_info);

        if (this.getIntent() != null) {
            Bundle bundle = this.getIntent().getExtras();
            // goodsModel must be set here, before onGetGoodDetail runs, because the URL is built
            // from its SKU id.
            goodsModel = (GoodsModel) (bundle.getParcelable(EXTRA_PARAM));
            loyaltyPoints = bundle.getInt("loyaltyPoints");
        }

        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        this.setTitle("商品详情");
        super.initWithoutListview();
        initViews();
        onGetGoodDetail();
    }

    @Override
    public void refresh() {
        onGetGoodDetail();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("coin_shop_product");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("coin_shop_product");
    }

    private void initViews() {
        llDescription = (LinearLayout) findViewById(R.id.ll_description);
        tvExchangeProcess = (TextView) findViewById(R.id.tv_exchange_process);
        tvMbCount = (TextView) findViewById(R.id.tv_mb_count);
        tvMarketPrice = (TextView) findViewById(R.id.tv_market_price);
        tvExchangeLimit = (TextView) findViewById(R.id.tv_exchange_limit);
        tvGoodName = (TextView) findViewById(R.id.tv_good_name);
        tvNotices = (TextView) findViewById(R.id.tv_notices);
        tvCreateOrder = (TextView) findViewById(R.id.tv_create_order);
        sliderView = (ImageView) findViewById(R.id.slider_view);
        tvCreateOrder.setOnClickListener(this);
        // Starts the inherited pull-to-refresh indicator; stopRefresh in the request callbacks
        // ends it.
        refreshView.autoRefresh(true);
    }

    /**
     * Loads the SKU page and hands it to setData. A non-null mRequest means a load is already in
     * flight, so overlapping calls from onCreate and refresh produce one request.
     */
    private void onGetGoodDetail() {
        if (mRequest != null) {
            return;
        }
        String url = ServerConfig.getInstance(this).getShopContentUrl();
        url += "GetSKUPage.json?&skuId=";
        url += goodsModel.getSkuId();
        mRequest = RequestManager.getInstance().get(url, GoodInfoDetail.class, new Response.Listener<GoodInfoDetail>() {
            @Override
            public void onResponse(GoodInfoDetail response) {
                stopRefresh();
                setData(response);
                // Clearing the guard in both callbacks lets the next refresh issue a new request;
                // leaving it set would block every later reload.
                mRequest = null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopRefresh();
                BMCoinGoodInfoActivity.this.showToast(error.getMessage());
                mRequest = null;
            }
        });
    }

    private void setData(GoodInfoDetail infoDetail) {
        // Only the first scroll image is shown; the slider is hidden when the list is empty.
        List<BMAdsModel> list = infoDetail.getSkuInfo().getScrollImgs();
        if (StringUtils.isEmptyList(list)) {
            sliderView.setVisibility(View.GONE);
        } else {
            sliderView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(
                    list.get(0).getImgUrl(), 8), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri,
                                              View view, Bitmap loadedImage) {
                    int w = loadedImage.getWidth();
                    int h = loadedImage.getHeight();
                    // Skipping zero sizes avoids a division by zero. For example, a
                    // 1080-pixel-wide screen and an 800x400 image give a height of 1080 * (400 /
                    // 800) = 540.
                    if (w > 0 && h > 0) {
                        // Fit the slider to the screen width, keeping the image's aspect ratio
                        sliderView.getLayoutParams().height =
                                (int) (DensityUtil.getScreenWidth() * (h * 1.0f / w));
                        sliderView.setImageBitmap(loadedImage);
                    }
                }
            });
        }

        skuInfo = infoDetail.getSkuInfo();
        tvGoodName.setText(skuInfo.getSkuName());
        tvMbCount.setText(skuInfo.getLoyaltyPoints() + "");
        tvMarketPrice.setText("市场参考价：¥ " + skuInfo.getMarketPrice());
        skuInfoVirtual = skuInfo.isVirtual();
        if (skuInfo != null) {
            tvExchangeProcess.setText(skuInfo.getSkuAttr1());
            tvNotices.setText(skuInfo.getSkuAttr2());
        }

        // Clearing first keeps a refresh from appending a second copy of the description rows.
        llDescription.removeAllViews();
        for (ValueKeyModel model : infoDetail.getDescriptionMeta()) {
            GoodDescView goodDescView = new GoodDescView(this);
            goodDescView.setData(model);
            llDescription.addView(goodDescView);
        }

        // Only the background is greyed here; the button stays clickable and onClick repeats the
        // balance check to show a message.
        if (skuInfo.getLoyaltyPoints() > loyaltyPoints) {
            tvCreateOrder.setBackgroundResource(R.drawable.all_radius_btn_disable_gray_board_bg);
        }

        if (skuInfo.isHasWeeklyRestrict()) {
            tvExchangeLimit.setVisibility(View.VISIBLE);
            // Shows remaining against initial weekly stock, for example "本周可兑换：3/5".
            tvExchangeLimit.setText("本周可兑换：" +
                    skuInfo.getWeeklyInventory() + "/" +
                    skuInfo.getWeeklyRestrictInitValue());

            if (skuInfo.getWeeklyInventory() <= 0) {
                tvCreateOrder.setBackgroundResource(R.drawable.all_radius_btn_disable_gray_board_bg);
            }
        }

        if (goodsModel.isLottery()) {
            tvCreateOrder.setText("立即抽奖");
        }
    }

    /**
     * Places a one-unit order ("skuId,1" in the cart field) for the current user. The caller shows
     * the progress dialog, and both callbacks dismiss it.
     */
    private void createOrder() {
        String url = ServerConfig.getInstance(this).getShopContentUrl();
        url += "CreateOrder.json";

        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("cart", goodsModel.getSkuId() + ",1");
        params.put("orderType", "1");

        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                dismissDialog();
                // Broadcasts the price from the intent's model rather than from skuInfo.
                sendLoyaltyPointBroadcast(goodsModel.getLoyaltyPoints());
                gotoGetTicket();
                TalkingDataSDK.onEvent(BMCoinGoodInfoActivity.this, "coin_mall_exchange", null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BMCoinGoodInfoActivity.this.showToast(error.getMessage());
                dismissDialog();
            }
        });
    }

    /**
     * Only virtual items that have a redirect URL open a follow-up deep link after ordering; other
     * items stay on this screen.
     */
    private void gotoGetTicket() {
        if (skuInfoVirtual && !StringUtils.isEmpty(skuInfo.getRedirectUrl())) {
            startActivity(DeepLinkRouter.buildIntent(skuInfo.getRedirectUrl(), this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The win dialog starts the confirm screen with request code 0, so a result from that path
        // does not close this screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == CONFIRM_COIN_ORDER_REQUEST_CODE) {
                BMCoinGoodInfoActivity.this.finish();
            }
        }
    }

    /**
     * Sends the amount on the local broadcast helper under the
     * "cn.solnoto.banma.COIN_AMOUNT_UPDATE" action with the "loyaltypoints" extra.
     */
    private void sendLoyaltyPointBroadcast(int loyaltyPoints) {
        Intent addedIntent = new Intent();
        addedIntent.setAction("cn.solnoto.banma.COIN_AMOUNT_UPDATE");
        addedIntent.putExtra("loyaltypoints", loyaltyPoints);
        localBroadcastManager.sendBroadcast(addedIntent);
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order: balance first, then lottery, so a lottery item bypasses the
        // weekly-stock check. After that, exhausted weekly stock blocks, virtual items get the
        // confirm dialog, and all others go to the confirm-order screen.
        if (v.getId() == R.id.tv_create_order && skuInfo != null) {
            if (skuInfo.getLoyaltyPoints() > loyaltyPoints) {
                showToast("您的M币不足");
            } else if (goodsModel.isLottery()) {
                drawLottery();
                AnalyticsTracker.onEvent("lottery");
            } else if (skuInfo.isHasWeeklyRestrict() && skuInfo.getWeeklyInventory() <= 0) {
                showToast("本周奖品已兑完");
            } else if (skuInfoVirtual) {
                showConfirmDialog();
                AnalyticsTracker.onEvent("exchange");
            } else {
                BMBaseRouter.BMConfirmCoinOrderActivityForResult(goodsModel, null,
                        CONFIRM_COIN_ORDER_REQUEST_CODE);
            }
        }
    }

    /**
     * Confirming shows the progress dialog before createOrder, whose callbacks dismiss it.
     * Cancelling or touching outside does nothing.
     */
    private void showConfirmDialog() {
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("确认兑换？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog("请稍候...");
                        createOrder();
                    }
                }).setNegativeButton("取消", null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Requests a draw for the current user. The progress dialog is shown before the guard check,
     * so a tap during an in-flight draw shows it again but sends no second request.
     */
    private void drawLottery() {
        showProgressDialog("抽奖中");

        if (mLotteryRequest != null) {
            return;
        }
        String url = ServerConfig.getInstance(this).getShopContentUrl();
        url += "DrawLottery.json?&skuId=";
        url += goodsModel.getSkuId();
        url += "&passport=";
        url += AccountManager.getInstance().getSessionValue().getId();
        mLotteryRequest = RequestManager.getInstance().get(url, DrawLottery.class, new Response.Listener<DrawLottery>() {
            @Override
            public void onResponse(final DrawLottery response) {
                stopRefresh();
                // The guard is cleared at once, before the delayed result display, so another draw
                // can start during the 2000 ms wait.
                mLotteryRequest = null;
                // The result appears 2000 ms after the response. The progress dialog stays up
                // until then and is dismissed inside the runnable.
                tvCreateOrder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        // Unlike createOrder, the amount broadcast here is skuInfo's price.
                        sendLoyaltyPointBroadcast(skuInfo.getLoyaltyPoints());
                        setLotteryData(response);
                        TalkingDataSDK.onEvent(BMCoinGoodInfoActivity.this, "coin_mall_exchange", null);
                    }
                }, 2000);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopRefresh();
                dismissDialog();
                BMCoinGoodInfoActivity.this.showToast(error.getMessage());
                mLotteryRequest = null;
            }
        });
    }

    private void setLotteryData(DrawLottery lottery) {
        // A win without a ticket shows no dialog at all, and the draw's only visible effect is the
        // dismissed progress dialog.
        if (lottery.isWin()) {
            if (!StringUtils.isEmpty(lottery.getTicket())) {
                showWinLotteryDialog(lottery);
            }
        } else {
            showDrawLotteryDialog();
        }
    }

    private void showDrawLotteryDialog() {
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("很遗憾，未中奖！")
                .setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retrying calls drawLottery directly, so onClick's balance check is not
                        // repeated.
                        drawLottery();
                    }
                }).setNegativeButton("算啦", null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showWinLotteryDialog(final DrawLottery drawLottery) {
        // The dialog has no cancel button and ignores outside touches, so the only way forward is
        // to pass the ticket to the confirm-order screen.
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("恭喜中奖，填写收货信息！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BMBaseRouter.BMConfirmCoinOrderActivityForResult(goodsModel, drawLottery.getTicket(), 0);
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
