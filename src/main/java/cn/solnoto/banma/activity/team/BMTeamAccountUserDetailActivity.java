/*
 * Shows the bill details of one team member or sponsor as a paged list. The screen can share this
 * view, text the member about unpaid fees, or buy SMS credit through WeChat Pay.
 * getTeamAccountUser fetches a page and fills billDetailList and the head data (mUser, mSponsor,
 * mTeam), which MyRecycleAdapter renders. Binding the adapter's trailing loading row calls
 * loadMore for the next page, and refresh starts again from page 1. The SMS button either confirms
 * a send or, when the team has no SMS left, opens a goods dialog that getGoods builds; buying then
 * runs createOrder, GetWPUnifiedOrder and payWithWX in that order. A later onResume closes the
 * dialogs and reloads, and a local PAY_SUCCESS broadcast is passed on as a team-detail update.
 */
package cn.solnoto.banma.activity.team;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;

import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.team.model.BMTeamAccountUserDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamBillModel;
import cn.solnoto.banma.activity.team.model.GoodsModel;
import cn.solnoto.banma.activity.team.view.BMTeamAccountUserHeadView;
import cn.solnoto.banma.activity.team.view.BMTeamAccountUserItemView;
import cn.solnoto.banma.activity.team.view.SMSGoodsItemView;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBasePayInfo;
import cn.solnoto.bmbase.model.BMPayInfo;
import cn.solnoto.bmbase.model.BMSponsor;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TalkingDataSDK;

import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 球队俱乐部账目
 */
public class BMTeamAccountUserDetailActivity extends BMRefreshRecyclerViewActivity implements View.OnClickListener {
    /**
     * Bottom charge dialog. It stays null until the first goods list arrives; once it is set,
     * every onResume closes it and reloads the list.
     */
    private Dialog mChargeDialog;
    /**
     * getGoods inflates this content view, and showChargeDialog needs it before it can build the
     * dialog the first time.
     */
    private View mChargeContentView;
    private TextView mChargePrice;
    /**
     * Holds one SMSGoodsItemView per goods entry. Its tag is the GoodsModel last tapped, and that
     * is what the buy button orders.
     */
    private ViewGroup mChargeGoodView;

    /**
     * Last page response, kept for sharing. It is null until the first page arrives, so sharing
     * does nothing before then.
     */
    private BMTeamAccountUserDetailModel userDetailModel;

    /**
     * Page request in flight, or null. getTeamAccountUser uses it to keep at most one page request
     * open.
     */
    private ApiRequest mRequest;

    private String mTeamId = null;
    private String mUserId;
    /**
     * The sponsor values come only from intent extras. They are used in the URL only when userId
     * is empty, and sponsorType wins over sponsorId.
     */
    private String mSponsorType;
    private String mSponsorId;
    private LocalBroadcastHelper localBroadcastManager;

    private List<BMTeamBillModel> billDetailList = new ArrayList<>();

    /**
     * True while fewer bills are held than the server's count; it adds the loading row to the
     * adapter.
     */
    private boolean mHasMore;
    /**
     * Page to request next. refresh resets it to 1, and each successful page raises it by one.
     */
    private int mNextPageNum = 1;

    /**
     * Total bill count reported by the server with the last page; it is 0 before any response.
     */
    private int mCount = 0;

    private BMPlayerInfoModel mUser;
    private BMSponsor mSponsor;
    private BMTeamInfoModel mTeam;
    private MyRecycleAdapter mAdapter;
    private IWXAPI iwxapi;
    private BMShareUtil shareUtil;

    /**
     * Position 0 is a head row, positions 1 to size are one row per bill, and position size+1 is a
     * loading row of type 0, present only while mHasMore. For example, 3 bills with more to come
     * gives 5 rows: head, three bills, loading.
     */
    public final class MyRecycleAdapter extends StateRecyclerAdapter<MyRecycleAdapter.ViewHolder> implements ClickableViewHolder.ItemClickListener {
        private static final int USERVIEW = 1;
        private static final int ITEMVIEW = 2;

        private MyRecycleAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            // The loading-row test runs first. Since size+1 is at least 1, position 0 can never be
            // taken as the loading row.
            if (position == billDetailList.size() + 1) {
                return 0;
            }

            if (position < 1) {
                return USERVIEW;
            }
            return ITEMVIEW;
        }

        @Override
        public int getItemCount() {
            // With no more pages and neither a user nor a sponsor loaded, the count is 0, so
            // nothing, not even the head, shows before the first response.
            return mHasMore ? billDetailList.size() + 2 : ((mUser == null && mSponsor == null) ? 0 : billDetailList.size() + 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The head is filled here, preferring the user over the sponsor. Binding never touches
            // position 0, so the head shows whatever data was present when its holder was created.
            if (viewType == USERVIEW) {
                BMTeamAccountUserHeadView userHeadView = new BMTeamAccountUserHeadView(BMTeamAccountUserDetailActivity.this);
                if (mUser != null) {
                    userHeadView.setupUser(mUser);
                } else if (mSponsor != null) {
                    userHeadView.setupSponsor(mSponsor);
                }
                // The detail-text flag is true only when at least one bill is loaded.
                userHeadView.setDetailText(!(billDetailList.size() == 0));
                return new ViewHolder(userHeadView);
            } else if (viewType == ITEMVIEW) {
                BMTeamAccountUserItemView itemView = new BMTeamAccountUserItemView(BMTeamAccountUserDetailActivity.this);
                return new ViewHolder(itemView);
            } else if (viewType == 0) {
                return new ViewHolder(getLoadingView(parent));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Binding the loading row is what asks for the next page; loadMore decides whether a
            // request actually goes out.
            if (position == billDetailList.size() + 1) {
                loadMore();
            } else if (position > 0) {
                // Bill rows are shifted by one because the head takes position 0.
                holder.setData(billDetailList.get(position - 1));
            }
        }

        @Override
        public void onItemClick(View v, int position) {

        }

        public class ViewHolder extends ClickableViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }

            public void setData(Object data) {

                // Only bill rows take data; head and loading holders ignore it.
                if (getItemViewType() == ITEMVIEW) {
                    BMTeamAccountUserItemView itemView = (BMTeamAccountUserItemView) super.itemView;
                    itemView.setAccountData((BMTeamBillModel) data);
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_account_user);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
        // Any resume after the charge dialog has been built does three things. It drops the
        // progress dialog that the purchase flow leaves open, for example on return from the
        // WeChat payment screen, closes the charge dialog, and reloads from page 1.
        if (mChargeDialog != null) {
            dismissDialog();
            mChargeDialog.dismiss();
            this.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("team_account_player_details");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("team_account_player_details");
    }

    @Override
    public void init() {
        super.init();
        this.setTitle("明细详情");
        shareUtil = new BMShareUtil(this);
        this.getTitleBar().addRightButton("1001", R.drawable.title_icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                shareUserAccountDetail();
            }
        });
        this.recyclerView.setBackgroundResource(R.color.background_gray);
        recyclerView.setClipToPadding(false);
        // teamId and userId come from the extras. When the extras hold no teamId, both fall back
        // to the query of the intent's data URI. sponsorType and sponsorId are read only from the
        // extras.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mTeamId = bundle.getString("teamId");
            mUserId = bundle.getString("userId");

            if (StringUtils.isEmpty(mTeamId)) {
                mTeamId = getIntent().getData().getQueryParameter("teamId");
                mUserId = getIntent().getData().getQueryParameter("userId");
            }

            mSponsorType = bundle.getString("sponsorType");
            mSponsorId = bundle.getString("sponsorId");
        } else {
            mTeamId = this.getIntent().getData().getQueryParameter("teamId");
            mUserId = this.getIntent().getData().getQueryParameter("userId");
        }
        mAdapter = new MyRecycleAdapter();
        recyclerView.setAdapter(mAdapter);
        onRefresh();
        TextView textView = (TextView) findViewById(R.id.sms_layout);
        textView.setOnClickListener(this);
        textView.setText("短信通知该队员缴费");
        // The receiver registered here is removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.solnoto.banma.PAY_SUCCESS");
        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        localBroadcastManager.registerReceiver(mReceiver, filter);
    }

    private void getTeamAccountUser(final boolean isRefresh) {
        // Only one page request runs at a time; a loadMore made during an open request is
        // dropped, not queued, and a refresh cancels the open one first.
        if (mRequest != null) {
            return;
        }
        // Example: with teamId T, no userId and sponsorType 1, the URL ends in
        // GetBMTeamAccountUserDetail.json?teamId=T&sponsorType=1&pageNum=1&passport= followed by
        // the session id.
        StringBuilder urlBuilder = new StringBuilder(ServerConfig
                .getInstance(this)
                .getContentUrl());
        urlBuilder.append("GetBMTeamAccountUserDetail.json?teamId=");
        urlBuilder.append(mTeamId);
        // A userId takes precedence. Without one, sponsorType is sent, otherwise sponsorId,
        // otherwise neither.
        if (!StringUtils.isEmpty(mUserId)) {
            urlBuilder.append("&userId=");
            urlBuilder.append(mUserId);
        } else {
            if (!StringUtils.isEmpty(mSponsorType)) {
                urlBuilder.append("&sponsorType=");
                urlBuilder.append(mSponsorType);
            } else if (!StringUtils.isEmpty(mSponsorId)) {
                urlBuilder.append("&sponsorId=");
                urlBuilder.append(mSponsorId);
            }
        }
        urlBuilder.append("&pageNum=").append(mNextPageNum).append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        mRequest = RequestManager
                .getInstance().get(urlBuilder.toString(), BMTeamAccountUserDetailModel.class,
                        new Response.Listener<BMTeamAccountUserDetailModel>() {
                            @Override
                            public void onResponse(BMTeamAccountUserDetailModel response) {
                                userDetailModel = response;
                                int fromTeam = response.getTeam().getRelationTeam();
                                // The SMS button shows only when three things hold: the team's
                                // relation value is 72 or at least 80, a user rather than only a
                                // sponsor came back, and that user's amount is zero or below.
                                boolean unBind = fromTeam == 72 || response.getTeam().getRelationTeam() >= 80;
                                mUser = response.getUser();
                                mSponsor = response.getPlayer();
                                mTeam = response.getTeam();
                                if (unBind == true && mUser != null && mUser.getAmount() <= 0) {
                                    findViewById(R.id.sms_layout).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.sms_layout).setVisibility(View.GONE);
                                }

                                // A refresh replaces the list; a load-more appends to it.
                                if (isRefresh) {
                                    billDetailList.clear();
                                }
                                billDetailList.addAll(response.getBillDetailList());
                                mCount = response.getCount();
                                // Example: a count of 45 with 40 bills held leaves mHasMore true.
                                // Once all 45 are held it turns false and the loading row
                                // disappears.
                                mHasMore = billDetailList.size() >= mCount ? false : true;
                                mNextPageNum++;
                                mAdapter.notifyDataSetChanged();

                                // Clearing the request lets the next loadMore or refresh go
                                // through.
                                mRequest = null;
                                stopRefresh();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure mNextPageNum is not advanced, so the next loadMore
                                // asks for the same page again.
                                stopRefresh();
                                mRequest = null;
                                showToast(error.getMessage());
                            }
                        });
    }

    @Override
    public void refresh() {
        mNextPageNum = 1;
        // A pending load-more is cancelled, so the refresh is not dropped behind it.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        getTeamAccountUser(true);
    }

    private void loadMore() {
        // The last term caps how far the page number may run past mCount. With mCount 50, page 2
        // gives 40 - 50 = -10 and loads, while page 5 gives 100 - 50 = 50 and is refused.
        if (mHasMore && mRequest == null && mNextPageNum * 20 - mCount < 40) {
            getTeamAccountUser(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // The close icon gets this listener only in showChargeDialog, after mChargeDialog has
            // been created.
            mChargeDialog.dismiss();
        } else if (id == R.id.sms_layout) {
            // Nothing happens until a page has loaded mTeam.
            if (mTeam == null) return;

            // When no SMS is left, the first tap fetches the goods and builds the dialog. If that
            // fetch fails, mChargeDialog stays null and the next tap fetches again.
            if (mTeam.getSmsLeft() <= 0) {
                if (mChargeDialog == null) {
                    getGoods();
                } else {
                    showChargeDialog();
                }
                return;
            }

            // Sending is offered only for a member; a sponsor page without a userId stops here.
            if (mUserId == null) return;

            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("确认发送").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendOweSMSMsg(mUserId);
                }
            }).setNegativeButton("取消", null).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        } else if (id == R.id.action_btn) {
            // The tag is null until a goods item has been tapped, so the buy button does nothing
            // before a choice is made.
            if (mChargeGoodView.getTag() != null) {
                createOrder((GoodsModel) mChargeGoodView.getTag());
                mChargeDialog.dismiss();
            }
        } else if (id == R.id.share_btn_wx || id == R.id.btn_wx) {
            //微信分享
            showToast("微信分享");
        } else if (id == R.id.share_btn_fc || id == R.id.btn_fc) {
            //朋友圈分享
            showToast("朋友圈");
        } else if (id == R.id.btn_qq) {
            //qq分享
            showToast("qq分享");
        } else {
            // Tapping a goods item unchecks every item in the container and checks the tapped one.
            // It then stores that item's GoodsModel as the container's tag and shows its price in
            // red.
            if (v instanceof SMSGoodsItemView) {
                if (mChargeGoodView != null) {
                    int count = mChargeGoodView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        ((SMSGoodsItemView) mChargeGoodView.getChildAt(i)).setBMChecked(false);
                    }
                    ((SMSGoodsItemView) v).setBMChecked(true);
                    mChargeGoodView.setTag(v.getTag());
                    mChargePrice.setText(Html.fromHtml("合计 : <font color=#CC3232>￥ " + ((GoodsModel) v.getTag()).getShopPrice() + "</font>"));
                }
            }
        }
    }

    private void sendOweSMSMsg(String userId) {
        // Either callback closes this progress dialog.
        showProgressDialog("发送中...");
        StringBuilder urlBuilder = new StringBuilder(ServerConfig
                .getInstance(this)
                .getContentUrl());
        urlBuilder.append("SendBMOweSMSMsg.json?passport=");
        urlBuilder.append(AccountManager.getInstance().getSessionValue().getId());
        urlBuilder.append("&teamId=");
        urlBuilder.append(mTeamId);
        // users is sent as a one-element JSON array; userId U gives users=["U"].
        urlBuilder.append("&users=");
        urlBuilder.append("[\"");
        urlBuilder.append(userId);
        urlBuilder.append("\"]");
        RequestManager
                .getInstance().get(urlBuilder.toString(), JsonObject.class,
                        new Response.Listener<JsonObject>() {
                            @Override
                            public void onResponse(JsonObject response) {
                                dismissDialog();
                                showToast("发送成功!");
                                // A successful send also closes this screen.
                                onBackPressed();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissDialog();
                                showToast(error.getMessage());
                            }
                        });
    }

    /**
     * The first call needs mChargeContentView from getGoods. Later calls only show the dialog that
     * already exists.
     */
    private void showChargeDialog() {
        if (mChargeDialog == null) {
            mChargeDialog = new Dialog(this);
            mChargeDialog.setContentView(mChargeContentView);
            mChargePrice = (TextView) mChargeContentView.findViewById(R.id.total_price);
            mChargeContentView.findViewById(R.id.iv_close).setOnClickListener(this);
            mChargeContentView.findViewById(R.id.action_btn).setOnClickListener(this);
            Window dialogWindow = mChargeDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog spans the screen width, sits at the bottom, and gets a transparent window
            // background so only the content's own drawing shows.
            lp.width = DensityUtil.getScreenWidth();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);
            Rect frame = new Rect();
            dialogWindow.getDecorView().getWindowVisibleDisplayFrame(frame);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        mChargeDialog.show();
    }


    /**
     * Passes a payment success on as a TEAM_DETAIL_UPDATE local broadcast so other listeners can
     * reload, then shows a toast.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.solnoto.banma.PAY_SUCCESS")) {
                localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                showToast("支付成功!");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * payWithWX calls this lazily, before the first payment request.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        iwxapi = WXAPIFactory.createWXAPI(BMTeamAccountUserDetailActivity.this, "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Second purchase step: asks the shop server for WeChat unified-order data for orderId with
     * trade type APP. A null body or an error ends the flow with a toast and closes the progress
     * dialog.
     */
    private void GetWPUnifiedOrder(String orderId) {
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "GetWPUnifiedOrder.json";
        Map<String, String> postParams = new HashMap<>();
        postParams.put("passport", AccountManager.getInstance().getSessionValue().getId());
        postParams.put("orderId", orderId);
        postParams.put("tradeType", "APP");
        RequestManager.getInstance().post(url, postParams, BMBasePayInfo.class, new Response.Listener<BMBasePayInfo>() {
            @Override
            public void onResponse(BMBasePayInfo response) {
                if (response != null) {
                    payWithWX(response.getPayInfo());
                } else {
                    showToast("微信支付失败");
                    dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
                dismissDialog();
            }
        });
    }

    /**
     * Copies the server-signed fields into PayReq unchanged. If sendReq returns false, the charge
     * and progress dialogs close with a toast asking to update WeChat; if it returns true, the
     * progress dialog stays open until onResume.
     */
    private void payWithWX(BMPayInfo payInfo) {
        if (iwxapi == null) {
            regToWx();
        }
        PayReq req = new PayReq();
        req.appId = payInfo.getAppId();
        req.partnerId = payInfo.getPartnerId();
        req.prepayId = payInfo.getPrepayId();
        req.packageValue = payInfo.getPkg();
        req.nonceStr = payInfo.getNonceStr();
        req.timeStamp = payInfo.getTimeStamp();
        req.sign = payInfo.getPaySign();
        if (!iwxapi.sendReq(req)) {
            mChargeDialog.dismiss();
            dismissDialog();
            showToast("您当前的微信版本不支持，请更新最新版本的微信");
        }
    }

    /**
     * First purchase step: orders one unit of the chosen goods for this team, with the cart
     * written as id then quantity, so goods 7 gives "7,1". The returned orderId goes to
     * GetWPUnifiedOrder; a missing orderId or an error closes the progress dialog.
     */
    private void createOrder(GoodsModel model) {
        showProgressDialog("订单提交中...");
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "CreateOrder.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("cart", model.getId() + "," + "1");
        params.put("teamId", mTeamId);
        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response.has("orderId")) {
                    GetWPUnifiedOrder(response.get("orderId").getAsString());
                } else {
                    showToast("创建订单失败");
                    dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
                dismissDialog();
            }
        });
    }

    /**
     * Fetches the goods list, inflates the dialog content with one checkable item per entry, and
     * routes every item click to onClick before showing the dialog. A response without skuList
     * leaves everything unbuilt, and an error only shows a toast.
     */
    private void getGoods() {
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "GetSKUListBySPU.json?spuId=2";
        RequestManager.getInstance().get(url, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response.has("skuList")) {
                    List<GoodsModel> goodsModelList = BMGson.fromJson(response.get("skuList"), new TypeToken<List<GoodsModel>>() {
                    }.getType());
                    mChargeContentView = View.inflate(BMTeamAccountUserDetailActivity.this, R.layout.sms_charged_dialog_view, null);
                    mChargeGoodView = (ViewGroup) mChargeContentView.findViewById(R.id.goods);
                    mChargeContentView.findViewById(R.id.div_0).setVisibility(View.VISIBLE);
                    for (GoodsModel goodsModel : goodsModelList) {
                        SMSGoodsItemView view = new SMSGoodsItemView(BMTeamAccountUserDetailActivity.this);
                        view.setupView(goodsModel);
                        view.setTag(goodsModel);
                        view.setBMCheckEnable(true);
                        mChargeGoodView.addView(view);
                        view.setOnClickListener(BMTeamAccountUserDetailActivity.this);
                    }
                    showChargeDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });

    }

    private void shareUserAccountDetail() {
        // Sharing does nothing until the first page has loaded.
        if (userDetailModel == null) return;
        //增加连接
        String title = userDetailModel.getTeam().getName();
        String desc = "队员余额明细，快来查看吧~";
        String logo = ServerConfig.getSizedImageUrlMode1(userDetailModel.getTeam().getBadge(), 2);
        // Example: for team T and user U the link ends in
        // /default.html?redirect=personal-balance&teamId=T&userId=U, with sponsorType appended
        // when one was passed in.
        String shareUrl = ServerConfig.getInstance(BMApplication.getInstance()).getBMAccountBookBaseUrl() + "/default.html?redirect=" + "personal-balance&teamId=" + mTeamId;
        if (userDetailModel.getUser() != null && !StringUtils.isEmpty(userDetailModel.getUser().getUserId())) {
            shareUrl += "&" + "userId=" + userDetailModel.getUser().getUserId();
        }
        if (!StringUtils.isEmpty(mSponsorType)) {
            //赞助商
            shareUrl += "&" + "sponsorType=" + mSponsorType;
            // sponsorType "1" gets the "other" description; any other non-empty value gets the
            // sponsor description.
            desc = "1".equals(mSponsorType) ? "其他余额明细，快来查看吧~" : "赞助商余额明细，快来查看吧~";
        }
        BMShareUtil shareUtil = new BMShareUtil(this);
        // The share goes out through shareWithWeibo with the team name as title and the sized team
        // badge as logo.
        shareUtil.shareWithWeibo(title, desc, shareUrl, logo, null, false, new String[0]);
    }
}
