/*
 * Lists a team's account users and players whose amount is zero or below, in two sections each led
 * by a header row with a select-all checkbox, and sends them an SMS notice through the server.
 * Refresh loads the member lists and the team's remaining SMS count in parallel, and each check
 * change recounts the selected members and rewrites the summary line. When more members are
 * selected than SMS remain, the charge flow runs instead of sending: goods are fetched into a
 * bottom dialog, the chosen item becomes an order, and the order is turned into WeChat payment
 * parameters and handed to the WeChat SDK. A local payment-success broadcast is relayed as a
 * team-detail update, and resuming once the charge dialog exists reloads the data.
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
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.team.model.BMTeamAccountUserModel;
import cn.solnoto.banma.activity.team.model.GoodsModel;
import cn.solnoto.banma.activity.team.view.BMTeamAccountPlayerSelectView;
import cn.solnoto.banma.activity.team.view.SMSGoodsItemView;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBasePayInfo;
import cn.solnoto.bmbase.model.BMPayInfo;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.widget.PinnedSectionListView;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AccountManager;
import broadcast.LocalBroadcastHelper;
import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;

public class BMTeamAccountSMSNoticeActivity extends BMRefreshListActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
    /**
     * Summary template: the first %d is the number of selected members with a user id and the
     * second is the remaining SMS count. With 3 selected and 10 left it renders both numbers in
     * red as 本次发送 3 条, 本月剩余 10 条.
     */
    private static final String DESC_STR = "本次发送 <font color=#CC3232>%d</font> 条, 本月剩余 <font color=#CC3232>%d</font> 条";

    private TextView smsDesc;
    private View smsSendBtn;
    /**
     * Remaining SMS count from the team info response. It stays 0 until that response arrives, so
     * any selection made before then opens the charge flow.
     */
    private int smsLeft;


    /**
     * Team id from the intent extras, falling back to the intent URI's teamId query parameter;
     * every request sends it.
     */
    private String mTeamId;

    /**
     * Account users section: index 0 is a header model tagged head0, followed by members. The
     * whole list is emptied when no member passes the filter in getUserList.
     */
    private List<BMPlayerInfoModel> mUserList = new ArrayList<>();
    /**
     * Players section, built the same way with a header tagged head1.
     */
    private List<BMPlayerInfoModel> mPlayerList = new ArrayList<>();
    private BMGameSMSNoticeSelectAdapter mAdapter;

    /**
     * Created lazily on the first charge attempt and reused afterwards; once it exists, onResume
     * closes it and reloads the data.
     */
    private Dialog mChargeDialog;

    //wx
    private IWXAPI iwxapi;
    private View mChargeContentView;
    /**
     * Goods container inside the charge dialog. Its tag holds the currently selected GoodsModel
     * and stays null until an item is tapped.
     */
    private ViewGroup mChargeGoodView;
    /**
     * Total price text, looked up when the dialog is first built in showChargeDialog.
     */
    private TextView mChargePrice;

    private LocalBroadcastHelper lbm;

    /**
     * Relays the payment-success action as a team-detail update. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("cn.solnoto.banma.PAY_SUCCESS")) {
                lbm.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
            }
        }
    };

    /**
     * Recomputes each section's select-all header from its members. Starting at index 1 skips the
     * header itself, so the header is checked only when every member is checked.
     */
    private void checkGroupCheck() {
        if (mUserList.size() > 0) {
            boolean res = true;
            for (int i = 1; i < mUserList.size(); i++) {
                if (!mUserList.get(i).isChecked()) {
                    res = false;
                    break;
                }
            }
            mUserList.get(0).setIsChecked(res);
        }
        if (mPlayerList.size() > 0) {
            boolean res = true;
            for (int i = 1; i < mPlayerList.size(); i++) {
                if (!mPlayerList.get(i).isChecked()) {
                    res = false;
                    break;
                }
            }
            mPlayerList.get(0).setIsChecked(res);
        }
    }

    /**
     * Sets the same check state on every model in the list, header included; the select-all
     * checkbox uses this.
     */
    private void setListCheck(boolean isCheck, List<BMPlayerInfoModel> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(isCheck);
        }
    }

    /**
     * Counts checked models across both sections that have a non-empty user id, which excludes the
     * headers. For example, a checked header plus two checked users and one checked player gives
     * 3.
     */
    private int getCheckSum() {
        int num = 0;
        for (BMPlayerInfoModel model : mUserList) {
            if (model.isChecked()) {
                if (!StringUtils.isEmpty(model.getUserId())) {
                    num++;
                }
            }
        }
        for (BMPlayerInfoModel model : mPlayerList) {
            if (model.isChecked()) {
                if (!StringUtils.isEmpty(model.getUserId())) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Called from onCreate after initBundle, so a team id from the extras takes precedence over
     * the URI. Sets up the list without pull-to-refresh and starts the first load.
     */
    public void initData() {
        super.initWithoutRefresh();
        listView = (ListView) findViewById(R.id.list_view);
        listView.setDividerHeight(0);
        if (StringUtils.isEmpty(mTeamId)) {
            // Reached only when no teamId extra was supplied; the intent must then carry a data
            // URI.
            Uri uri = getIntent().getData();
            mTeamId = uri.getQueryParameter("teamId");
        }
        listView.setOnItemClickListener(this);
        mAdapter = new BMGameSMSNoticeSelectAdapter();
        listView.setAdapter(mAdapter);
        refresh();
    }

    /**
     * Re-renders the summary with the current selection count and remaining balance. It runs after
     * any check change and after the members load.
     */
    private void updateCheckStatus() {
        smsDesc.setText(Html.fromHtml(String.format(DESC_STR, getCheckSum(), smsLeft)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only member rows toggle here; header rows react through their own checkbox. After a
        // toggle the section header is resynced, so unchecking one member also unchecks
        // select-all.
        if (view instanceof BMTeamAccountPlayerSelectView) {
            BMPlayerInfoModel info = (BMPlayerInfoModel) mAdapter.getItem(position);
            info.setIsChecked(!info.isChecked());
            checkGroupCheck();
            mAdapter.notifyDataSetChanged();
            updateCheckStatus();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sms) {
            //send sms
            int checkSum = getCheckSum();
            // More recipients than remaining SMS opens the charge flow instead of sending. The
            // button stays disabled until the dialog is shown or loading the goods fails, which
            // prevents a second goods request. The first attempt fetches the goods, and later
            // attempts reuse the built dialog.
            if (checkSum > smsLeft) {
                //charged
                v.setEnabled(false);
                if (null == mChargeDialog) {
                    getGoods();
                }else {
                    showChargeDialog();
                }
                return;
            }
            // Reached only when the balance covers the selection; a selection of zero members is
            // rejected here.
            if (checkSum <= 0) {
                showToast("请至少选择一名球员发送短信通知");
                return;
            }
            // Sending needs explicit confirmation. The analytics event is logged after sendSmsMsg
            // has queued its request.
            Dialog dialog = new AlertDialog.Builder(this)
                    .setTitle("确认发送")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendSmsMsg();
                            TalkingDataSDK.onEvent(BMTeamAccountSMSNoticeActivity.this, "account_balance_message_send", null);
                        }
                    })
                    .setNegativeButton("取消", null).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (id == R.id.iv_close) {
            // The close icon and action button exist only inside the charge dialog, so these
            // branches run only after showChargeDialog.
            mChargeDialog.dismiss();
        } else if (id == R.id.action_btn) {
            // Does nothing until a goods item has been tapped and stored as the container's tag.
            // Otherwise it creates an order for that item and closes the dialog, while the
            // progress dialog tracks the order.
            if (mChargeGoodView.getTag() != null) {
                createOrder((GoodsModel) mChargeGoodView.getTag());
                mChargeDialog.dismiss();
            }
        } else if (v instanceof SMSGoodsItemView) {
            if (null != mChargeGoodView) {
                int count = mChargeGoodView.getChildCount();
                for (int i = 0; i < count; i++) {
                    SMSGoodsItemView view = (SMSGoodsItemView) mChargeGoodView.getChildAt(i);
                    view.setBMChecked(false);
                }
                ((SMSGoodsItemView) v).setBMChecked(true);
                mChargeGoodView.setTag(v.getTag());
                mChargePrice.setText(Html.fromHtml("合计 : <font color=#CC3232>￥ " + ((GoodsModel)v.getTag()).getShopPrice() + "</font>"));
            }
        }
    }

    /**
     * First step of payment: posts the cart as the goods id followed by ,1, together with the team
     * id, and passes the returned orderId to GetWPUnifiedOrder. The progress dialog opened here
     * closes on any failure along the chain. After a successful handoff to WeChat it stays open
     * until onResume closes it.
     */
    private void createOrder(GoodsModel good) {
        showProgressDialog("订单提交中...");
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "CreateOrder.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("cart", good.getId() + ",1");
        params.put("teamId",mTeamId);
        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject o) {
                if (o.has("orderId")) {
                    JsonElement ele = o.get("orderId");
                    GetWPUnifiedOrder(ele.getAsString());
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
     * Second step: requests APP-type payment parameters for the order and hands the nested pay
     * info to payWithWX. A null body counts as a failure.
     */
    private void GetWPUnifiedOrder(String orderId) {
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "GetWPUnifiedOrder.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("orderId", orderId);
        params.put("tradeType", "APP");
        RequestManager.getInstance().post(url, params, BMBasePayInfo.class, new Response.Listener<BMBasePayInfo>() {
            @Override
            public void onResponse(BMBasePayInfo bmBasePayInfo) {
                if (bmBasePayInfo != null)
                    payWithWX(bmBasePayInfo.getPayInfo());
                else {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_sms_notice_select);
        setTitle("选择队员");
        initBundle();
        initData();
        IntentFilter lbFilter = new IntentFilter();
        lbFilter.addAction("cn.solnoto.banma.PAY_SUCCESS");
        lbm = LocalBroadcastHelper.getInstance(this);
        lbm.registerReceiver(mReceiver, lbFilter);
    }


    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String teamId = bundle.getString("teamId");
            mTeamId = teamId;
        }
        smsDesc = (TextView) findViewById(R.id.desc);
        smsSendBtn = findViewById(R.id.btn_sms);
        smsSendBtn.setOnClickListener(this);
    }

    /**
     * Reads smsLeft from the team object and shows it with a send count of 0, whatever is
     * currently selected. A response without a team field is ignored.
     */
    private void getTeamDetail() {
        StringBuilder urlSB = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "GetBMTeamInfo.json?");
        urlSB.append("teamId=").append(mTeamId);
        RequestManager.getInstance().get(urlSB.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject o) {
                if (o.has("team")) {
                    BMTeamInfoModel model = BMGson.fromJson(o.get("team"), BMTeamInfoModel.class);
                    smsLeft = model.getSmsLeft();
                    smsDesc.setText(Html.fromHtml(String.format(DESC_STR, 0, smsLeft)));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Rebuilds both sections from scratch, keeping only members whose amount is zero or less, each
     * section led by a new header model. For example, users with amounts 0, -50 and 20 give a
     * header plus two rows. If every amount is positive only the header remains, and the section
     * is cleared so no empty header shows.
     */
    private void getUserList() {
        StringBuilder urlSB = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        urlSB.append("GetBMTeamAccountUser.json?teamId=").append(mTeamId).append("&user=1").append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().get(urlSB.toString(), BMTeamAccountUserModel.class, new Response.Listener<BMTeamAccountUserModel>() {
            @Override
            public void onResponse(BMTeamAccountUserModel userModel) {
                mUserList.clear();
                mPlayerList.clear();
                if (userModel.getUserList() != null && userModel.getUserList().size() > 0) {
                    BMPlayerInfoModel info = new BMPlayerInfoModel();
                    info.setTag("head0");
                    mUserList.add(info);
                    for (BMPlayerInfoModel model : userModel.getUserList()) {
                        if (model.getAmount() <= 0) {
                            mUserList.add(model);
                        }
                    }
                    if (mUserList.size() == 1) {
                        mUserList.clear();
                    }
                }
                if (userModel.getPlayerList() != null && userModel.getPlayerList().size() > 0) {
                    BMPlayerInfoModel info = new BMPlayerInfoModel();
                    info.setTag("head1");
                    mPlayerList.add(info);
                    for (BMPlayerInfoModel model : userModel.getPlayerList()) {
                        if (model.getAmount() <= 0) {
                            mPlayerList.add(model);
                        }
                    }
                    if (mPlayerList.size() == 1) {
                        mPlayerList.clear();
                    }
                }
                // The models are replaced, so earlier selections are gone. The summary is
                // recomputed and the refresh indicator stopped.
                mAdapter.notifyDataSetChanged();
                updateCheckStatus();
                stopRefresh();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopRefresh();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Collects the same ids that getCheckSum counts, so the number sent matches the summary, and
     * posts them as a JSON array string such as ["a","b"]. On success it asks for a team-detail
     * update and closes the screen.
     */
    private void sendSmsMsg() {
        showProgressDialog("发送中...");
        JsonArray array = new JsonArray();
        for (BMPlayerInfoModel model : mUserList) {
            if (model.isChecked()) {
                if (!StringUtils.isEmpty(model.getUserId())) {
                    array.add(model.getUserId());
                }
            }
        }
        for (BMPlayerInfoModel model : mPlayerList) {
            if (model.isChecked()) {
                if (!StringUtils.isEmpty(model.getUserId())) {
                    array.add(model.getUserId());
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", mTeamId);
        params.put("users", BMGson.toJson(array));
        String url = ServerConfig.getInstance(this).getContentUrl() + "SendBMOweSMSMsg.json";
        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                dismissDialog();
                showToast("发送成功");
                LocalBroadcastHelper.getInstance(BMTeamAccountSMSNoticeActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showToast(error.getMessage());
            }
        });
        // Logged as soon as the request is queued, before its outcome is known.
        TalkingDataSDK.onEvent(this, "messageshare_send", null);
    }

    /**
     * Loads the goods for spuId 2 and builds one checkable SMSGoodsItemView per SKU inside a
     * freshly inflated dialog layout. Each view carries its GoodsModel as its tag and uses this
     * activity as its click listener. mChargeContentView must be set here before showChargeDialog
     * can build the dialog.
     */
    private void getGoods() {
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "GetSKUListBySPU.json?spuId=2";
        RequestManager.getInstance().get(url, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (jsonObject.has("skuList")) {
                    List<GoodsModel> goodList = BMGson.fromJson(jsonObject.get("skuList"), new TypeToken<List<GoodsModel>>() {
                    }.getType());
                    mChargeContentView = View.inflate(BMTeamAccountSMSNoticeActivity.this, R.layout.sms_charged_dialog_view, null);
                    mChargeGoodView = (ViewGroup) mChargeContentView.findViewById(R.id.goods);
                    View divLine = mChargeContentView.findViewById(R.id.div_0);
                    divLine.setVisibility(View.VISIBLE);
                    for (GoodsModel model : goodList) {
                        SMSGoodsItemView view = new SMSGoodsItemView(BMTeamAccountSMSNoticeActivity.this);
                        view.setupView(model);
                        view.setTag(model);
                        view.setBMCheckEnable(true);
                        mChargeGoodView.addView(view);
                        view.setOnClickListener(BMTeamAccountSMSNoticeActivity.this);
                    }
                    showChargeDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(volleyError.getMessage());
                smsSendBtn.setEnabled(true);
            }
        });
    }


    /**
     * Builds the dialog only the first time, from the content getGoods inflated: full screen
     * width, anchored to the bottom, with a transparent window background. Each call shows the
     * dialog and re-enables the send button that onClick disabled.
     */
    private void showChargeDialog() {
        if (null == mChargeDialog) {
            mChargeDialog = new Dialog(this);
            mChargeDialog.setContentView(mChargeContentView);
            mChargePrice = (TextView) mChargeContentView.findViewById(R.id.total_price);
            mChargeContentView.findViewById(R.id.iv_close).setOnClickListener(this);
            mChargeContentView.findViewById(R.id.action_btn).setOnClickListener(this);
            Window window = mChargeDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtil.getScreenWidth();
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
            Rect frame = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(frame);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        mChargeDialog.show();
        smsSendBtn.setEnabled(true);
    }

    /**
     * Registers with WeChat on first use, then copies the server's pay fields into a PayReq. When
     * sendReq returns false, both dialogs close and the user is told to update WeChat.
     */
    private void payWithWX(BMPayInfo payInfo) {
        if (null == iwxapi) {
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
     * Creates the API object and registers the app id. iwxapi is kept afterwards, so this runs at
     * most once per activity.
     */
    private void regToWx() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true); // 初始化
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public void refresh() {
        getUserList();
        getTeamDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lbm.unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
        if (null != mChargeDialog) {
            dismissDialog();
            mChargeDialog.dismiss();
            refresh();
        }
    }


    /**
     * Exposes both section lists as one flat list, users first.
     */
    public class BMGameSMSNoticeSelectAdapter extends PlaceholderBaseAdapter implements PinnedSectionListView.PinnedSectionAdapter, View.OnClickListener
    {

        @Override
        public int getCount() {
            return mUserList.size() + mPlayerList.size();
        }

        /**
         * Positions past the user section index into the players. With 3 user rows, position 4 is
         * mPlayerList.get(1).
         */
        @Override
        public Object getItem(int position) {
            if (position < mUserList.size())
                return mUserList.get(position);
            return mPlayerList.get(position - mUserList.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows without a user id are headers: type 1 for head0 and type 2 otherwise, while members
         * are type 0. getCheckSum and sendSmsMsg use the same empty-id test.
         */
        @Override
        public int getItemViewType(int position) {
            BMPlayerInfoModel model = (BMPlayerInfoModel) getItem(position);
            if (StringUtils.isEmpty(model.getUserId())) {
                if ("head0".equals(model.getTag())) {
                    return 1;
                } else {
                    return 2;
                }
            }
            return 0;
        }

        /**
         * No section header stays pinned while scrolling.
         */
        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rv = null;
            BMPlayerInfoModel model = (BMPlayerInfoModel) getItem(position);
            int type = getItemViewType(position);
            // Member rows reuse a matching convertView; header rows are inflated anew every time.
            if (type == 0) {
                BMTeamAccountPlayerSelectView view = convertView instanceof BMTeamAccountPlayerSelectView ? (BMTeamAccountPlayerSelectView) convertView : null;
                if (view == null) {
                    view = new BMTeamAccountPlayerSelectView(BMTeamAccountSMSNoticeActivity.this);
                }
                view.setPlayer(model);
                rv = view;
            } else {
                if (type == 1) {
                    View v = LayoutInflater.from(BMTeamAccountSMSNoticeActivity.this).inflate(R.layout.team_account_text_item_view, null);
                    TextView text = (TextView) v.findViewById(R.id.tv_discovery);
                    text.setText("入驻球员");
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
                    checkBox.setChecked(model.isChecked());
                    // The checkbox carries the section tag, so the shared onClick knows which list
                    // to update.
                    checkBox.setTag("head0");
                    checkBox.setOnClickListener(this);
                    rv = v;
                } else {
                    View v = LayoutInflater.from(BMTeamAccountSMSNoticeActivity.this).inflate(R.layout.team_account_text_item_view, null);
                    TextView text = (TextView) v.findViewById(R.id.tv_discovery);
                    text.setText("临时球员");
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
                    checkBox.setChecked(model.isChecked());
                    checkBox.setTag("head1");
                    checkBox.setOnClickListener(this);
                    rv = v;
                }
            }
            return rv;
        }

        /**
         * Applies the checkbox's new state to its whole section, header included, then refreshes
         * the rows and the summary. The other section is left untouched.
         */
        @Override
        public void onClick(View v) {
            if (v instanceof CheckBox) {
                if ("head0".equals(v.getTag())) {
                    setListCheck(((CheckBox) v).isChecked(), mUserList);
                } else {
                    setListCheck(((CheckBox) v).isChecked(), mPlayerList);
                }
                mAdapter.notifyDataSetChanged();
                updateCheckStatus();
            }
        }

    }
}
