/*
 * Loads a team's groups and members into a pinned-section list, lets the user check members one by
 * one or a whole group at once, and counts distinct checked users against the team's remaining SMS
 * allowance before posting the selection to the server. When the selection exceeds that allowance,
 * it fetches purchasable SKUs and shows a bottom charge dialog. Buying then runs through order
 * creation, a unified-order request and a WeChat pay request. refresh() starts the group-list and
 * team-detail requests together. Group data lives in several parallel lists tied together by each
 * entry's tag string. A local broadcast receiver, registered in onCreate and removed in onDestroy,
 * turns a payment success into a team-detail update.
 */
package cn.solnoto.banma.activity.team;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import broadcast.LocalBroadcastHelper;
import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.team.model.BMGameUserListModel;
import cn.solnoto.banma.activity.team.model.GoodsModel;
import cn.solnoto.banma.activity.team.view.BMGameSMSNoticeUserSectionView;
import cn.solnoto.banma.activity.team.view.BMSMSNoticeSelectView;
import cn.solnoto.banma.activity.team.view.SMSGoodsItemView;
import cn.solnoto.banma.activity.user.model.BMGroup;
import cn.solnoto.banma.activity.user.model.BMGroupUser;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBasePayInfo;
import cn.solnoto.bmbase.model.BMPayInfo;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.PinnedSectionListView;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;
import cn.solnoto.bmbase.widget.TitleView;
import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class BMGameSMSNoticeSelectActivity extends BMRefreshListActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * The two %d slots take the number of distinct checked users and smsLeft. The text goes
     * through Html.fromHtml so the font tags colour both numbers.
     */
    private static final String DESC_STR = "本次发送 <font color=#CC3232>%d</font> 条, 本月剩余 <font color=#CC3232>%d</font> 条";
    /**
     * Request code for the group editor; onActivityResult reloads the list only when this code
     * comes back with RESULT_OK.
     */
    private static final int UPDATE_TEAM_GROUP_PLAYER_REQUEST_CODE = 1;
    private String gameId;
    private String teamId;
    /**
     * Groups in server order. A group's index here is also its index in allGroupUsers and the
     * number stored in its entries' tags.
     */
    List<BMGroup> groups = new ArrayList<>();
    /**
     * One list per group. Index 0 is a blank BMGroupUser acting as the section header, tagged with
     * the group index, e.g. "2". The group's members follow it, tagged "normal2". A group without
     * members still gets a list holding only its header.
     */
    List<List<BMGroupUser>> allGroupUsers = new ArrayList<>();
    /**
     * Flattened adapter data: header plus members for each group that has members. Empty groups
     * are left out, so adapter positions do not line up with group indexes.
     */
    List<BMGroupUser> allGroupUsersWithGroupName = new ArrayList<>();
    /**
     * Members only, without headers; updateCheckStatus scans this list to count selections.
     */
    List<BMGroupUser> allGroupUsersWithoutGroupName = new ArrayList<>();
    /**
     * Checked users, one per userId even when the same player sits in several groups. Its size is
     * compared against smsLeft on send.
     */
    List<BMGroupUser> allUniqueCheckedUsers = new ArrayList<>();
    private TextView smsDesc;
    private View smsSendBtn;
    private PinnedSectionListView listView;
    private BMGameSMSNoticeSelectAdapter mAdapter;
    /**
     * Remaining SMS count from the team detail response. It stays 0 until that response arrives,
     * so until then any selection counts as over the limit.
     */
    private int smsLeft;
    /**
     * Non-null while a group-list request is in flight; getUserList returns early then, and both
     * callbacks reset it.
     */
    private ApiRequest mRequest = null;
    boolean isReady = false;
    /**
     * Built once, on the first over-limit send, and reused afterwards. Its existence also triggers
     * the reload in onResume.
     */
    private Dialog mChargeDialog;
    private View mChargeContentView;
    private ViewGroup mChargeGoodView;
    private IWXAPI iwxapi;
    private LocalBroadcastHelper lbm;
    private TextView mChargePrice;


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Relays a payment success as a team detail update broadcast.
            if (intent.getAction().equals("cn.solnoto.banma.PAY_SUCCESS")) {
                lbm.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
            }
        }
    };

    /**
     * Reads teamId and gameId, then binds the description text and send button. It needs
     * setContentView first, and must run before initData because refresh reads teamId.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            gameId = bundle.getString("gameId");
        }
        smsDesc = (TextView) findViewById(R.id.desc);
        smsSendBtn = findViewById(R.id.btn_sms);
        smsSendBtn.setOnClickListener(this);
    }

    public void initData() {
        super.initWithoutRefresh();
        listView = (PinnedSectionListView) findViewById(R.id.list_view);
        listView.setDividerHeight(0);
        // When the extras carry no teamId, the id is read from the launching intent's data URI
        // query string.
        if (StringUtils.isEmpty(teamId)) {
            teamId = getIntent().getData().getQueryParameter("teamId");
        }
        listView.setOnItemClickListener(this);
        listView.setShadowVisible(false);
        refresh();
    }

    /**
     * Orders one unit of the chosen SKU ("id,1" in cart) and passes the returned order id to
     * GetWPUnifiedOrder. The progress dialog stays up across the whole payment chain and is
     * dismissed on any failure, or in onResume.
     */
    private void createOrder(final GoodsModel model) {
        showProgressDialog("订单提交中...");
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "CreateOrder.json";
        Map<String, String> map = new HashMap<>();
        map.put("passport", AccountManager.getInstance().getSessionValue().getId());
        map.put("cart", model.getId() + "," + 1);
        map.put("teamId", teamId);
        RequestManager.getInstance().post(url, map, JsonObject.class, new Response.Listener<JsonObject>() {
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
     * Copies the server's pay parameters into a PayReq and sends it. When sendReq returns false
     * the request was not started, so both dialogs close and the user is told to update WeChat.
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
        boolean start = iwxapi.sendReq(request);
        if (!start) {
            mChargeDialog.dismiss();
            dismissDialog();
            showToast("您当前的微信版本不支持，请更新最新版本的微信");
        }

    }

    /**
     * Creates the WeChat API handle and registers the app with it; payWithWX calls this only while
     * iwxapi is null.
     */
    private void regToWx() {
        iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        // 将该app注册到微信
        iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    /**
     * Second payment step: exchanges the order id for signed pay parameters, with trade type APP,
     * and hands them to payWithWX. A null response ends the flow with a toast.
     */
    private void GetWPUnifiedOrder(String orderId) {
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "GetWPUnifiedOrder.json";
        Map<String, String> map = new HashMap<>();
        map.put("passport", AccountManager.getInstance().getSessionValue().getId());
        map.put("orderId", orderId);
        map.put("tradeType", "APP");
        RequestManager.getInstance().post(url, map, BMBasePayInfo.class, new Response.Listener<BMBasePayInfo>() {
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
     * Only groups with a non-empty id are passed to the group editor.
     */
    private void setRightTitleButton() {
        TitleView rightView = new TitleView(this);
        rightView.setTitle("编辑分组");
        getTitleBar().addRightView(rightView, "1000", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Parcelable> arrayList = new ArrayList<Parcelable>();
                for (BMGroup group : groups) {
                    if (!StringUtils.isEmpty(group.getId())) {
                        arrayList.add(group);
                    }
                }
                BMBaseRouter.BMTeamGroupListActivityForResult(teamId, arrayList, UPDATE_TEAM_GROUP_PLAYER_REQUEST_CODE);
                AnalyticsTracker.onEvent("group_edit");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == UPDATE_TEAM_GROUP_PLAYER_REQUEST_CODE) {
            refresh();
        }
    }

    /**
     * Loads the SKUs and builds the charge view with one checkable item per SKU, tagged with its
     * GoodsModel so onClick can read it back. This is called only while mChargeDialog is null. On
     * error it re-enables the send button that onClick disabled.
     */
    private void getGoods() {
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "GetSKUListBySPU.json?spuId=2";
        RequestManager.getInstance().get(url, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response.has("skuList")) {
                    List<GoodsModel> modelList = BMBaseActivity.BMGson.fromJson(response.get("skuList"), new TypeToken<List<GoodsModel>>() {
                    }.getType());
                    mChargeContentView = View.inflate(BMGameSMSNoticeSelectActivity.this, R.layout.sms_charged_dialog_view, null);
                    mChargeGoodView = (ViewGroup) mChargeContentView.findViewById(R.id.goods);
                    mChargeContentView.findViewById(R.id.div_0).setVisibility(View.VISIBLE);
                    for (GoodsModel model : modelList) {
                        SMSGoodsItemView itemView = new SMSGoodsItemView(BMGameSMSNoticeSelectActivity.this);
                        itemView.setupView(model);
                        itemView.setTag(model);
                        itemView.setBMCheckEnable(true);
                        mChargeGoodView.addView(itemView);
                        itemView.setOnClickListener(BMGameSMSNoticeSelectActivity.this);
                    }
                    showChargeDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
                smsSendBtn.setEnabled(true);
            }
        });
    }

    /**
     * Creates the dialog on the first call: full screen width, pinned to the bottom, transparent
     * background, with close and buy wired to onClick. Every call shows the dialog and re-enables
     * the send button.
     */
    private void showChargeDialog() {
        if (mChargeDialog == null) {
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
            Rect rect = new Rect();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        mChargeDialog.show();
        smsSendBtn.setEnabled(true);

    }

    /**
     * Fetches the remaining SMS count and resets the description to zero selected, without
     * recounting current checks.
     */
    private void getTeamDetail() {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).append("GetBMTeamInfo.json?");
        url.append("teamId=").append(teamId);
        RequestManager.getInstance().get(url.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response.has("team")) {
                    BMTeamInfoModel model = BMBaseActivity.BMGson.fromJson(response.get("team"), BMTeamInfoModel.class);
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
     * Builds the lists described at the fields. Example: group A with members a1, a2 and group B
     * with none give allGroupUsers [[hA, a1, a2], [hB]], a flattened list [hA, a1, a2] and a
     * members-only list [a1, a2]. In that case hA is tagged "0", while a1 and a2 are tagged
     * "normal0".
     */
    private void getUserList() {
        if (mRequest != null) {
            return;
        }
        StringBuilder url = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).append("GetBMTeamGroupV2.json?");
        url.append("&teamId=").append(teamId).append("&gameId=").append(gameId);
        mRequest = RequestManager.getInstance().get(url.toString(), BMGameUserListModel.class, new Response.Listener<BMGameUserListModel>() {
            @Override
            public void onResponse(BMGameUserListModel response) {
                // These lists are rebuilt from scratch on each response; allUniqueCheckedUsers is
                // recomputed only by updateCheckStatus.
                allGroupUsers.clear();
                groups.clear();
                allGroupUsersWithGroupName.clear();
                allGroupUsersWithoutGroupName.clear();
                if (response != null) {
                    groups.addAll(response.getGroups());
                }
                for (int i = 0; i < groups.size(); i++) {
                    List<BMGroupUser> onegroupUserList = new ArrayList<>();
                    BMGroupUser foldGroupUserHolder = new BMGroupUser();
                    foldGroupUserHolder.setTag(i + "");
                    onegroupUserList.add(foldGroupUserHolder);
                    if (groups.get(i).getUsers().size() > 0) {
                        for (BMGroupUser user : groups.get(i).getUsers()) {
                            user.setTag("normal" + i);
                        }
                        onegroupUserList.addAll(groups.get(i).getUsers());
                        allGroupUsersWithGroupName.addAll(onegroupUserList);
                        allGroupUsersWithoutGroupName.addAll(groups.get(i).getUsers());
                    }
                    // Every group after the first has its header and members marked hideable,
                    // which the header view reads for its arrow.
                    if (i > 0) {
                        for (BMGroupUser aOnegroupUserList : onegroupUserList) {
                            aOnegroupUserList.setHideable(true);
                        }
                    }
                    allGroupUsers.add(onegroupUserList);
                }
                // The adapter reads the activity's lists directly, so later responses only need
                // notifyDataSetChanged.
                if (mAdapter == null) {
                    mAdapter = new BMGameSMSNoticeSelectAdapter();
                    listView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                isReady = true;
                stopRefresh();
                mRequest = null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
                stopRefresh();
                mRequest = null;
            }
        });
    }

    /**
     * Starts both requests at once, with no order between them. It runs on create, after group
     * edits, and on resume once the charge dialog exists.
     */
    @Override
    public void refresh() {
        getUserList();
        getTeamDetail();
    }

    /**
     * setContentView must come before initBundle, whose view lookups depend on it. The first
     * refresh starts in initData, before the receiver is registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_sms_notice_select);
        setTitle("选择队员");
        setRightTitleButton();
        initBundle();
        initData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.solnoto.banma.PAY_SUCCESS");
        lbm = LocalBroadcastHelper.getInstance(this);
        lbm.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_sms) {
            // Over the limit, the button is disabled so repeated taps don't start more goods
            // requests; getGoods or showChargeDialog enable it again. Example: 5 distinct checked
            // users with smsLeft 3 opens the charge dialog, while 3 users sends.
            if (allUniqueCheckedUsers.size() > smsLeft) {
                v.setEnabled(false);
                if (mChargeDialog == null) {
                    getGoods();
                } else {
                    showChargeDialog();
                }
            } else if (allUniqueCheckedUsers.size() <= 0) {
                showToast("请至少选择一名球员发送短信通知");
            } else {
                sendSmsMsg();
                AnalyticsTracker.onEvent("send_confirm");
            }
        } else if (viewId == R.id.iv_close) {
            mChargeDialog.dismiss();
        } else if (viewId == R.id.action_btn) {
            // Buy does nothing until an SKU item has been tapped, since that tap stores its model
            // as the goods container's tag.
            if (mChargeGoodView.getTag() != null) {
                createOrder((GoodsModel) mChargeGoodView.getTag());
                mChargeDialog.dismiss();
            }
        } else if (v instanceof SMSGoodsItemView) {
            // Single choice: every item is unchecked, then the tapped one is checked and its price
            // shown as the total.
            if (mChargeGoodView != null) {
                int n = mChargeGoodView.getChildCount();
                for (int i = 0; i < n; i++) {
                    ((SMSGoodsItemView) mChargeGoodView.getChildAt(i)).setBMChecked(false);
                }
                ((SMSGoodsItemView) v).setBMChecked(true);
                mChargeGoodView.setTag(v.getTag());
                mChargePrice.setText(Html.fromHtml("合计 : <font color=#CC3232>￥ " + ((GoodsModel) v.getTag()).getShopPrice() + "</font>"));
            }
        }

    }

    /**
     * Clears and recomputes the distinct selection, then shows its size against smsLeft.
     */
    private void updateCheckStatus() {
        allUniqueCheckedUsers.clear();
        setUniqueSelectUsers(allGroupUsersWithoutGroupName);
        smsDesc.setText(Html.fromHtml(String.format(DESC_STR, allUniqueCheckedUsers.size(), smsLeft)));
    }

    /**
     * 每次选择或取消选择时，必须重新遍历所有组成员列表，才能得出唯一选择人数，不能根据选择和非选择来做增减
     */
    private void setUniqueSelectUsers(List<BMGroupUser> selectedUser) {
        // Keeps the first checked entry per userId. Example: a player checked in both groups A and
        // B counts once, and so does one checked only in B.
        for (int i = 0; i < selectedUser.size(); i++) {
            if (!isSavedSelect(selectedUser.get(i))) {
                //选中则添加到总列表
                if (selectedUser.get(i).isChecked()) {
                    allUniqueCheckedUsers.add(selectedUser.get(i));
                }
            }
        }
    }

    /**
     * Linear search by userId, so each recount grows with the square of the member count.
     */
    private boolean isSavedSelect(BMGroupUser user) {
        boolean isSavedSelect = false;
        for (int i = 0; i < allUniqueCheckedUsers.size(); i++) {
            if (user.getUserId().equals(allUniqueCheckedUsers.get(i).getUserId())) {
                isSavedSelect = true;
                break;
            }
        }
        return isSavedSelect;
    }


    /**
     * Handles member rows only; header rows act through the section view's callbacks. Members
     * without a mobile number cannot be toggled.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof BMSMSNoticeSelectView) {
            // The position indexes the flattened list with headers, the same list the adapter
            // serves.
            BMGroupUser user = allGroupUsersWithGroupName.get(position);
            if (!StringUtils.isEmpty(user.getMobile())) {
                if (!StringUtils.isEmpty(user.getTag()) && user.getTag().contains("normal")) {
                    // Strips the six-character "normal" prefix to get the group index, e.g.
                    // "normal3" gives 3.
                    String indexString = user.getTag().substring(6, user.getTag().length());
                    user.setChecked(!user.isChecked());
                    // The header follows its members: unchecked while any member is unchecked,
                    // checked once all are.
                    if (checkGroupIsChecked(allGroupUsers.get(Integer.valueOf(indexString)))) {
                        allGroupUsers.get(Integer.valueOf(indexString)).get(0).setChecked(false);
                    } else {
                        allGroupUsers.get(Integer.valueOf(indexString)).get(0).setChecked(true);
                    }
                }
                mAdapter.notifyDataSetChanged();
                updateCheckStatus();
            }
        }
    }

    /**
     * 检查该分组中是否有未选中，有则返回真,没则返回假
     */
    private boolean checkGroupIsChecked(List<BMGroupUser> onegroupUserList) {
        // Starts at 1 to skip the header placeholder at index 0.
        for (int i = 1; i < onegroupUserList.size(); i++) {
            if (!onegroupUserList.get(i).isChecked()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Serves the flattened list. Entries whose tag lacks "normal" are headers, view type 1, and
     * the others are members, type 0.
     */
    public class BMGameSMSNoticeSelectAdapter extends PlaceholderBaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener {

        @Override
        public int getItemViewType(int position) {
            if (allGroupUsersWithGroupName != null && allGroupUsersWithGroupName.get(position) != null
                    && !StringUtils.isEmpty(allGroupUsersWithGroupName.get(position).getTag())
                    && !allGroupUsersWithGroupName.get(position).getTag().contains("normal")) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getCount() {
            return allGroupUsersWithGroupName.size();
        }

        @Override
        public Object getItem(int position) {
            return allGroupUsersWithGroupName.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean isItemViewTypePinned(int position) {
            // Returns true for every position except the first.
            return position > 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object curr = getItem(position);
            if (curr instanceof BMGroupUser) {
                final BMGroupUser groupUser = (BMGroupUser) curr;
                String tag = groupUser.getTag();

                if (!StringUtils.isEmpty(tag) && !tag.contains("normal")) {
                    BMGameSMSNoticeUserSectionView view = null;
                    if (convertView instanceof BMGameSMSNoticeUserSectionView) {
                        view = (BMGameSMSNoticeUserSectionView) convertView;
                    }
                    if (view == null) {
                        view = new BMGameSMSNoticeUserSectionView(BMGameSMSNoticeSelectActivity.this);
                    }
                    // The header tag is the group index, used to look up the name in groups and
                    // the entries in allGroupUsers.
                    final int groupIndex = Integer.valueOf(tag);
                    int[] infoArray = getCheckCount(allGroupUsers.get(groupIndex));
                    // Shows checked/total after the group name, e.g. "A(2/3)".
                    view.setupView(groups.get(groupIndex).getName() + "(" + infoArray[0] + "/" + infoArray[1] + ")");
                    view.setupListArrow(allGroupUsers.get(groupIndex).size() > 0 && allGroupUsers.get(groupIndex).get(0).isHideable());
                    view.setCheckBox(groupUser);
                    // Both callbacks are bound to this group index. Fold flips hideable on each
                    // entry of the group. Select all sets the checked state of each entry with a
                    // mobile number and then recounts.
                    view.setSelectAllClickListener(new BMGameSMSNoticeUserSectionView.SelectAllClickListener() {//折叠点击
                        @Override
                        public void foldGroup() {
                            for (BMGroupUser aTemp : allGroupUsers.get(groupIndex)) {
                                aTemp.setHideable(!aTemp.isHideable());
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void selectAll(boolean b) {
                            for (BMGroupUser aTemp : allGroupUsers.get(groupIndex)) {
                                if (!StringUtils.isEmpty(aTemp.getMobile())) {
                                    aTemp.setChecked(b);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            updateCheckStatus();
                        }
                    });
                    return view;
                } else {
                    BMSMSNoticeSelectView view = null;
                    if (convertView instanceof BMSMSNoticeSelectView) {
                        view = (BMSMSNoticeSelectView) convertView;
                    }
                    if (view == null) {
                        view = new BMSMSNoticeSelectView(BMGameSMSNoticeSelectActivity.this);
                    }
                    view.setupView(groupUser);
                    return view;
                }
            } else {
                return null;
            }
        }

        /**
         * Counts checked entries and entries with a userId over the whole group list, header
         * included. If the header placeholder is checked and has no user id, 3 checked members
         * plus the header give 4 against 3, and the clamp brings the count back to 3.
         */
        private int[] getCheckCount(List<BMGroupUser> arrayList) {
            int[] result = {0, 0};//0-选中数量,1-总数,尺寸为2
            for (BMGroupUser o : arrayList) {
                if (o.isChecked()) {
                    result[0] += 1;
                }
                if (!StringUtils.isEmpty(o.getUserId())) {
                    result[1] += 1;
                }
            }
            if (result[0] > result[1]) {
                result[0] = result[1];//选中不大于总数
            }
            return result;
        }

        @Override
        public void onClick(View v) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Posts the distinct checked users along with the game and team ids. On success it toasts,
     * broadcasts a team detail update and closes the screen. The TalkingData event is logged as
     * soon as the request is queued, whatever its result.
     */
    private void sendSmsMsg() {
        List<BMGroupUser> users = new ArrayList<>();
        for (BMGroupUser u : allUniqueCheckedUsers) {
            if (u.isChecked()) {
                users.add(u);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());

        params.put("gameId", gameId);
        params.put("teamId", teamId);
        // Each user is serialized whole by Gson, so every BMGroupUser field goes to the server.
        params.put("users", BMGson.toJson(users));
        String url = ServerConfig.getInstance(this).getContentUrl() + "CheckBMGameSignSMSMsg.json";
        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                showToast("发送成功");
                LocalBroadcastHelper.getInstance(BMGameSMSNoticeSelectActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                finish();
                AnalyticsTracker.onEvent("game_player_sms_done");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
        TalkingDataSDK.onEvent(this, "messageshare_send", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop to time this page.
        AnalyticsTracker.onPageStart("game_team_player_notify");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("game_team_player_notify");
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
        // Once the charge dialog exists, each resume, such as coming back from the pay app, closes
        // both dialogs and reloads so smsLeft reflects any purchase.
        if (mChargeDialog != null) {
            dismissDialog();
            mChargeDialog.dismiss();
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate.
        lbm.unregisterReceiver(mReceiver);
    }
}
