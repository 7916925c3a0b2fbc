/*
 * Shows one team account bill: it loads the bill's detail from the server by the billId extra and
 * lists it as a header row, one row per bill user, and an optional trailing row naming who last
 * updated it. The adapter reads the activity's shared fields (bmAccountDetailModel,
 * bmBillUserList, haveUpdate) and reports no rows until the first response fills them. That
 * response also picks the title bar menu: a popup with delete, edit and share actions, or a share
 * button alone. Deleting, or a successful edit in the editor started with request code 64, ends
 * this screen with RESULT_OK.
 */
package cn.solnoto.banma.activity.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.team.model.BMAccountDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamAccountUpdateUserModel;
import cn.solnoto.banma.activity.team.model.BMTeamAccountUserModel;
import cn.solnoto.banma.activity.team.view.BMTeamAccountPlayerItemHeadView;
import cn.solnoto.banma.activity.team.view.BMTeamAccountPlayerItemView;
import cn.solnoto.banma.activity.team.view.BMTeamAccountUpdateInfoView;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener for the share button ids handled in onClick; most state below is
 * filled once, by the detail response.
 */
public class BMTeamAccountItemDetailActivity extends BMRefreshRecyclerViewActivity implements View.OnClickListener {
    private BMTeamAccountRecyclerAdaptor mAdaptor;
    private String mBillId;
    private String mTeamId;
    /**
     * Null until the first detail response arrives; while null the adapter returns zero rows and
     * onClick ignores clicks.
     */
    private BMAccountDetailModel bmAccountDetailModel;
    /**
     * Bill users in display order; the row at adapter position p shows element p - 1, because
     * position 0 is the header.
     */
    private List<BMUser> bmBillUserList = new ArrayList<>();
    private BMTeamAccountUpdateUserModel updateUserModel;
    /**
     * Set to true when the response's update user has a nickname, which adds one trailing row
     * after the user rows; nothing here sets it back to false.
     */
    private boolean haveUpdate = false;
    private BMTeamAccountUserModel bmTeamAccountUserModel;
    private BMShareUtil shareUtil;
    /**
     * Rebuilt by initPopupWindow each time the action menu opens, so the dismiss listener and the
     * action buttons always refer to the current window.
     */
    private PopupWindow popupWindow;

    /**
     * One holder type wraps all three row views; setData casts itemView from the position, which
     * must agree with the view type getItemViewType gave that position.
     */
    public class AccountViewHolder extends ClickableViewHolder {

        public AccountViewHolder(final View itemView) {
            super(itemView);
        }

        /**
         * With 3 users and haveUpdate true, position 0 is the header, positions 1 to 3 show users
         * at indices 0 to 2, and position 4 (size + 1) is the update row.
         */
        public void setData(final int position) {
            if (position == 0) {
                ((BMTeamAccountPlayerItemHeadView) itemView).setData(bmAccountDetailModel);
            } else if (haveUpdate && position == BMTeamAccountItemDetailActivity.this.bmBillUserList.size() + 1) {
                ((BMTeamAccountUpdateInfoView) itemView).setInfo(updateUserModel, bmAccountDetailModel.getBill().getUpdateDate());
            } else {
                // The bill's type is passed to every user row alike, so all rows render for the
                // same kind of bill.
                int type = bmAccountDetailModel.getBill().getType();
                ((BMTeamAccountPlayerItemView) itemView).setData(bmBillUserList.get(position - 1), type, BMTeamAccountItemDetailActivity.this);

            }
            // The header at position 0 and the trailing update row get no click listener. Every
            // user row is read at index position - 1.
            if (position > 0 && position <= BMTeamAccountItemDetailActivity.this.bmBillUserList.size()) {
                // The listener captures the position from bind time and reads the user again when
                // clicked.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String playerId = BMTeamAccountItemDetailActivity.this.bmBillUserList.get(position - 1).getUserId();
                        String sponsorType = null;
                        // A user with no user id is routed by its sponsor type, sent as text, and
                        // the player id is passed as null instead of an empty string.
                        if (StringUtils.isEmpty(playerId)) {
                            sponsorType = "" + BMTeamAccountItemDetailActivity.this.bmBillUserList.get(position - 1).getSponsorType();
                            playerId = null;
                        }
                        // Exactly one of playerId and sponsorType is non-null when the user detail
                        // screen opens for this team.
                        BMBaseRouter.BMTeamAccountUserDetailActivity(BMTeamAccountItemDetailActivity.this.mTeamId, playerId, sponsorType, null);
                    }
                });
            }
        }
    }

    /**
     * Row layout: one bill header, then the users, then the update row only when haveUpdate is
     * set.
     */
    public class BMTeamAccountRecyclerAdaptor extends StateRecyclerAdapter {

        private final int BILLVIEW = 1;
        private final int USERVIEW = 2;
        private final int UPDATEVIEW = 3;

        /**
         * For example, 3 users give 4 rows, or 5 when haveUpdate is true; with no detail loaded
         * the list stays empty.
         */
        @Override
        public int getItemCount() {
            if(bmAccountDetailModel == null) {
                return 0;
            } else if (haveUpdate) {
                return bmBillUserList.size() + 2;
            }
            return bmBillUserList.size() + 1;
        }

        @Override
        public int getItemViewType(final int position) {
            if (position == 0) {
                return BILLVIEW;
            } else if (haveUpdate && position == getItemCount() - 1) {
                return UPDATEVIEW;
            }
            return USERVIEW;
        }

        @Override
        public void onBindViewHolder(final ClickableViewHolder holder, final int position) {
            ((AccountViewHolder) holder).setData(position);
        }

        /**
         * getItemViewType only returns the three constants above, so every type it produces gets a
         * matching view here.
         */
        @Override
        public ClickableViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            switch (viewType) {
                case BILLVIEW:
                    return new AccountViewHolder(new BMTeamAccountPlayerItemHeadView(BMTeamAccountItemDetailActivity.this));
                case USERVIEW:
                    return new AccountViewHolder(new BMTeamAccountPlayerItemView(BMTeamAccountItemDetailActivity.this));
                case UPDATEVIEW:
                    return new AccountViewHolder(new BMTeamAccountUpdateInfoView(BMTeamAccountItemDetailActivity.this));
            }
            return null;
        }
    }


    @Override
    public void init() {
        // Pull-to-refresh is turned off; stopRefresh calls later only end any refresh indicator
        // state.
        super.initWithoutRefresh();//不使用下拉刷新
        recyclerView.setBackgroundResource(R.color.background_gray);
        // Lets rows scroll through the padding area instead of being clipped at it.
        recyclerView.setClipToPadding(false);
        this.shareUtil = new BMShareUtil(this);
        setTitle("账单详情");
        BMTeamAccountItemDetailActivity.this.mAdaptor = new BMTeamAccountRecyclerAdaptor();
        // The adapter is attached before any data exists, so it shows zero rows until the detail
        // response calls notifyDataSetChanged.
        recyclerView.setAdapter(mAdaptor);
    }

    /**
     * The order matters: initBundle sets mBillId, which the request URL needs, and init creates
     * mAdaptor, which the response callback notifies.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view_with_refresh);
        initBundle();
        init();
        getAccountItemDetail();
    }

    /**
     * Reads the bill and team ids from the launching intent; an empty team id is filled from the
     * bill later in upDateBill.
     */
    private void initBundle() {
        Bundle bundle = this.getIntent().getExtras();
        this.mBillId = bundle.getString("billId");
        this.mTeamId = bundle.getString("teamId");
    }

    /**
     * Builds a GET URL of the form content base + GetBMAccountDetail.json?billId=<id>, adding
     * &passport=<session id> when a user value is present.
     */
    private void getAccountItemDetail() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        sb.append("GetBMAccountDetail.json");
        sb.append("?");
        sb.append("billId=");
        sb.append(this.mBillId);

        if (AccountManager.getInstance().getUserValue() != null) {
            sb.append("&passport=");
            sb.append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().get(sb.toString(), BMAccountDetailModel.class, new Response.Listener<BMAccountDetailModel>() {
            @Override
            public void onResponse(BMAccountDetailModel response) {
                // The menu button is added only on the first response, so a later response does
                // not add a second one.
                if (bmAccountDetailModel == null) {
                    // A relationTeam above 80, or exactly 72, gets the more menu with delete, edit
                    // and share; any other value, such as 75, gets only the share button.
                    if (response.getRelationTeam() > 80 || response.getRelationTeam() == 72) {
                        getTitleBar().addMenuButton("1001", R.drawable.title_icon_more, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showActionView();
                            }
                        });
                    } else {
                        getTitleBar().addMenuButton("1003", R.drawable.title_icon_share, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareAccountItemDetail();
                            }
                        });
                    }
                }
                bmAccountDetailModel = response;
                //如果已经标识更新
                updateUserModel = bmAccountDetailModel.getUpdateUser();
                // Any non-null nickname on the update user turns on the trailing update row.
                if(updateUserModel.getNickName() != null) {
                    haveUpdate = true;
                }
                // Users are appended to the list the adapter reads, then the whole list is
                // redrawn.
                bmBillUserList.addAll(bmAccountDetailModel.getBillUserList());
                mAdaptor.notifyDataSetChanged();
                stopRefresh();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
                stopRefresh();
            }
        });
    }

    /**
     * Sends a POST with billId, plus passport when logged in, as form fields; on success the
     * caller gets RESULT_OK, and on failure the error message is shown and the screen stays open.
     */
    private void deleteAccount() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        sb.append("DeleteBMTeamAccount.json");
        sb.append("?");
        Map<String, String> map = new HashMap<String, String>();
        map.put("billId", mBillId);
        if (isUserLogin()) {
            map.put("passport", AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().post(sb.toString(), map, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                setResult(RESULT_OK);
                BMTeamAccountItemDetailActivity.this.finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Clicks do nothing before the detail loads or when no user is logged in; otherwise each share
     * button id shows its own toast.
     */
    @Override
    public void onClick(View v) {
        if (bmAccountDetailModel == null) {
            return;
        }
        if(isUserLogin()){
            int id = v.getId();
            if (id == R.id.share_btn_wx || id == R.id.btn_wx) {
                showToast("微信分享");
            } else if (id == R.id.share_btn_fc || id == R.id.btn_fc) {
                showToast("朋友圈");
            } else if (id == R.id.btn_qq) {
                showToast("qq分享");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 64 is the one upDateBill uses for both the income and the expense editor,
        // so a saved edit also closes this screen with RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 64) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The positive button runs confirmDeleteClick and so deleteAccount; the negative button has no
     * listener and just closes the dialog, as does a touch outside it.
     */
    @Override
    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认要删除这一笔记账？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDeleteClick();
                    }
                })
                .setNegativeButton("取消", null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    public void confirmDeleteClick() {
        deleteAccount();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the page timing under the same page name that onStop ends, keeping the pair
        // matched.
        AnalyticsTracker.onPageStart("team_account_bill_details");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("team_account_bill_details");
    }

    /**
     * Builds the share link from the account book base URL: a bill of type 1 redirects to
     * income-detail, any other type to expense-detail. For example, type 1 with team T and bill B
     * gives .../default.html?redirect=income-detail&teamId=T&billId=B, shared through Weibo with
     * the team badge as image.
     */
    private void shareAccountItemDetail() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        // The title is the team name followed by " 账本".
        String title = bmAccountDetailModel.getTeam().getName() + " 账本";
        String img = ServerConfig.getSizedImageUrlMode1(this.bmAccountDetailModel.getTeam().getBadge(), 2);
        String url = "";
        if (this.bmAccountDetailModel.getBill().getType() == 1) {
            url = url + ServerConfig.getInstance(BMApplication.getInstance()).getBMAccountBookBaseUrl() + "/default.html?redirect=income-detail&teamId=" + this.mTeamId;
        } else {
            url = url + ServerConfig.getInstance(BMApplication.getInstance()).getBMAccountBookBaseUrl() + "/default.html?redirect=expense-detail&teamId=" + this.mTeamId;
        }
        url = url + "&billId=" + this.bmAccountDetailModel.getBill().getId();
        BMShareUtil shareUtil = new BMShareUtil(this);
        shareUtil.shareWithWeibo(title, "球队账单详情，快来查看吧~",
                url, img, null, false);
    }

    /**
     * Each opening builds a new popup, dims the screen to 0.4 alpha, and drops it below the title
     * bar, 110dp left of its right edge and 6dp down.
     */
    private void showActionView()
    {
        initPopupWindow();
        setPopupWindowBackground(popupWindow, new ColorDrawable(Color.TRANSPARENT), 0.4f);
        popupWindow.showAsDropDown(this.mTitleBar, this.mTitleBar.getWidth() - DensityUtil.dp2px(110.0f), DensityUtil.dp2px(6.0f));
    }

    private void initPopupWindow()
    {
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(BMTeamAccountItemDetailActivity.this);
        View photoView = inflater.inflate(R.layout.account_popup_item_detail_action_view, null);

        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so the popup takes
        // the size of its inflated layout.
        this.popupWindow = new PopupWindow(photoView, -2, -2);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A non-null background together with outside touchable and focusable lets a touch outside
        // the popup, or back, dismiss it.
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        // Dismissal by any path restores full alpha, undoing the 0.4 dimming set in
        // showActionView.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            public void onDismiss()
            {
                setPopupWindowBackground(popupWindow, null, 1.0f);
            }
        });
        TextView deleteItem = (TextView) photoView.findViewById(R.id.btn_delete_account);
        TextView updateItem = (TextView) photoView.findViewById(R.id.btn_edit_account);
        TextView shareItem = (TextView) photoView.findViewById(R.id.btn_share_account);

        deleteItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Logs the delete action before the confirm dialog opens, so the event counts even
                // when deletion is cancelled.
                TalkingDataSDK.onEvent(BMTeamAccountItemDetailActivity.this,"account_bill_delete",null);
                showDeleteDialog();
                popupWindow.dismiss();
            }
        });

        updateItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Logs the edit action, opens the matching editor, then closes the menu.
                TalkingDataSDK.onEvent(BMTeamAccountItemDetailActivity.this,"account_bill_edit",null);
                upDateBill();
                popupWindow.dismiss();
            }
        });

        shareItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Share closes any popup inside shareAccountItemDetail and again here.
                shareAccountItemDetail();
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Opens the income editor for a bill of type 1 and the expense editor otherwise, both with
     * request code 64 and a bundle built from the loaded detail.
     */
    private void upDateBill(){
        if(StringUtils.isEmpty(this.mTeamId)){
            this.mTeamId = this.bmAccountDetailModel.getBill().getTeamId();
        }
        Bundle bundle = new Bundle();
        String incomeType = null;
        String expendType = null;

        // Catalog 1 sets both types to sponsor, catalog 0 sets only incomeType to player with
        // expendType null, and any other catalog sets both to other.
        int billCatalog = this.bmAccountDetailModel.getBill().getCatalog();
        if(billCatalog == 1){//赞助
            incomeType = expendType = "sponsor";
        }else if(billCatalog == 0){
            incomeType = "player";//个人 ，没有支出
        }else{
            incomeType = expendType = "other";//其他
        }
        //收入
        if (this.bmAccountDetailModel.getBill().getType() == 1) {
            setBundle(bundle, true, incomeType, expendType);
            gotoActivityForResult("android.intent.action.VIEW", "banmabang://incomemember", 64,  bundle);
        } else {//支出
            String type = null;
            // For expenses the method can override the catalog: AA gives type player with
            // expendType AA, 定额 gives player with quota, and any other method keeps the catalog's
            // incomeType. For example, catalog 2 with a method of neither kind gives type other
            // and expendType other.
            switch (bmAccountDetailModel.getBill().getMethod()) {
                case "AA":
                    type = "player";
                    expendType = "AA";
                    break;
                case "定额":
                    type = "player";
                    expendType = "quota";
                    break;
                default:
                    type = incomeType ;
                    break;
            }

            // Only the expense editor receives the bill's item list.
            bundle.putParcelableArrayList("itemList",(ArrayList<? extends Parcelable>) bmAccountDetailModel.getBillItemList());
            setBundle(bundle, false, type, expendType);
            gotoActivityForResult("android.intent.action.VIEW", "banmabang://accountexpend", 64,  bundle);
        }
    }
    /**
     * The boolean parameter is stored under isIncome, while isUpdate is always true for edits
     * started here.
     */
    private void setBundle(Bundle bundle, boolean isUpDate, String incomeType, String expendType){
        bundle.putBoolean("isUpdate", true);
        bundle.putString("description", this.bmAccountDetailModel.getBill().getDescription());
        // Reads the first user's amount, so it expects the bill to have at least one user.
        bundle.putDouble("quotaAmountUpdate", this.bmBillUserList.get(0).getAmount());
        bundle.putString("date", this.bmAccountDetailModel.getBill().getBillDate());
        bundle.putString("teamId", this.mTeamId);
        bundle.putBoolean("isIncome", isUpDate);
        bundle.putString("incomeType", incomeType);
        bundle.putString("expendType", expendType);
        bundle.putInt("catalog", this.bmAccountDetailModel.getBill().getCatalog());
        bundle.putInt("type", this.bmAccountDetailModel.getBill().getType());
        bundle.putString("method", this.bmAccountDetailModel.getBill().getMethod());
        bundle.putDouble("amount", this.bmAccountDetailModel.getBill().getAmount());
        bundle.putString("teamBillId", this.bmAccountDetailModel.getBill().getId());
        // The editor gets the loaded users under userListCheck, so it starts from the bill's
        // current participants.
        bundle.putParcelableArrayList("userListCheck", (ArrayList<? extends Parcelable>) this.bmBillUserList);
    }
}
