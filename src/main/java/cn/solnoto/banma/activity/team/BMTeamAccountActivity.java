/*
 * Shows one team's bill book as a paginated list that can be pulled to refresh, with a summary
 * header row at the top and a loading row that fetches the next page when it is bound. onCreate
 * loads the layout, reads the team id and calls init, which wires the views, the adapter and a
 * local broadcast receiver and then starts the first load. refresh and loadMoreAccountPage both go
 * through getAccountBook. It shares mRequest, pagerNum, mList, mHasMore and isEmpty with the
 * adapter, and its response handler fills the list and picks which controls are shown. Screens
 * opened for result with code 64 trigger a reload when they return OK, as does the update
 * broadcast.
 */
package cn.solnoto.banma.activity.team;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import broadcast.LocalBroadcastHelper;
import app.common.DensityUtil;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.team.model.BMTeamAccountBookModel;
import cn.solnoto.banma.activity.team.model.BMTeamBillModel;
import cn.solnoto.banma.activity.team.view.BMTeamAccountHeadView;
import cn.solnoto.banma.activity.team.view.BMTeamAccountItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.List;

public class BMTeamAccountActivity extends BMRefreshRecyclerViewActivity implements View.OnClickListener {
    /**
     * Every router call below passes the literal 64, and onActivityResult compares against the
     * literal 64 too, so changing this constant alone changes neither.
     */
    public static final int INCOMEFINISH_REQUEST_CODE = 64;
    private LinearLayout addDeleteLayout;
    private BMTeamAccountBookModel bmTeamAccountBookModel;
    private LinearLayout emptyLayout;
    /**
     * Starts true, so the adapter reports zero rows, not even a header, until the first response
     * arrives.
     */
    private boolean isEmpty;
    private LocalBroadcastHelper lbm;
    private MyRecycleAdapter mAdapter;
    /**
     * True while fewer bills are loaded than the server's total count; it adds the trailing
     * loading row.
     */
    private boolean mHasMore;
    private List<BMTeamBillModel> mList;
    /**
     * Non-null while a request is in flight, and serves as the single-request lock checked by
     * getAccountBook and loadMoreAccountPage.
     */
    private ApiRequest mRequest;
    private BroadcastReceiver mReceiver;
    private String mTeamId;
    private int oweCount;
    /**
     * One-based page number sent as pageNum, with 20 bills per page.
     */
    private int pagerNum;
    private PopupWindow popupWindow;

    /**
     * If the intent has no extras, mTeamId stays null.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.mTeamId = bundle.getString("teamId");
        }
    }

    public BMTeamAccountActivity() {
        this.mList = new ArrayList();
        this.pagerNum = 1;
        this.isEmpty = true;
        // The receiver is built in the constructor so the same instance can be registered in init
        // and unregistered in onDestroy.
        this.mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("cn.solnoto.banma.TEAM_ACCOUNT_UPDATE".equals(intent.getAction())) {
                    BMTeamAccountActivity.this.onRefresh();
                }
            }
        };
    }

    @Override
    public void init() {
        // Must run after setContentView, since it looks up views from the layout.
        super.init();
        setTitle("账本");
        this.recyclerView.setBackgroundResource(R.color.background_gray);
        this.recyclerView.setClipToPadding(false);
        this.emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        this.addDeleteLayout = (LinearLayout) findViewById(R.id.add_delete_btn);
        findViewById(R.id.add_account).setOnClickListener(this);
        findViewById(R.id.delete_account).setOnClickListener(this);
        // The adapter is attached before the first load starts, so the response's
        // notifyDataSetChanged has an adapter to update.
        this.mAdapter = new MyRecycleAdapter();
        this.recyclerView.setAdapter(this.mAdapter);
        onRefresh();
        IntentFilter intentFilter = new IntentFilter("cn.solnoto.banma.TEAM_ACCOUNT_UPDATE");
        this.lbm = LocalBroadcastHelper.getInstance(this);
        this.lbm.registerReceiver(this.mReceiver, intentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled add or detail screen returns a code other than RESULT_OK and leaves the list
        // as it is.
        if (resultCode == RESULT_OK && requestCode == 64) {
            onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_team_account);
        // initBundle runs before init so that mTeamId is set before the first request builds its
        // URL.
        initBundle();
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("team_account_book");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("team_account_book");
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // lbm is assigned in init, which onCreate always calls, so it is set by this point.
        this.lbm.unregisterReceiver(this.mReceiver);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("teamId", this.mTeamId);
        int id = view.getId();
        // The title-bar buttons and the popup buttons lead to the same screen: add passes true and
        // delete passes false.
        if (id == R.id.add_account) {
            BMBaseRouter.BMTeamIncomeActivityForResult(this.mTeamId, true, 64);
        } else if (id == R.id.btn_account_1) {
            BMBaseRouter.BMTeamIncomeActivityForResult(this.mTeamId, true, 64);
            // btn_account_1 and btn_account_2 get listeners only inside showActionView, so
            // popupWindow is set when these branches run. Dismissing it also runs the dismiss
            // listener.
            this.popupWindow.dismiss();
        } else if (id == R.id.delete_account) {
            BMBaseRouter.BMTeamIncomeActivityForResult(this.mTeamId, false, 64);
        } else if (id == R.id.btn_account_2) {
            BMBaseRouter.BMTeamIncomeActivityForResult(this.mTeamId, false, 64);
            this.popupWindow.dismiss();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // The page is reset before the new request is built, so a refresh always asks for page 1.
        this.pagerNum = 1;
        // A pending load-more is cancelled, so the refresh is not dropped behind it.
        if (this.mRequest != null) {
            this.mRequest.cancel();
            this.mRequest = null;
        }
        getAccountBook(true);
    }

    private void getAccountBook(final boolean isRefresh) {
        // Only one request runs at a time. Load-more calls made while one is pending are dropped
        // and leave pagerNum as it was; a refresh cancels the pending one first.
        if (this.mRequest != null) {
            return;
        }
        // For team 7 on page 2 with a signed-in user, the URL becomes the content base plus
        // GetBMTeamAccountBook.json?teamId=7&pageSize=20&pageNum=2&passport= and the session id.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        sb.append("GetBMTeamAccountBook.json?");
        sb.append("teamId=");
        sb.append(this.mTeamId);
        sb.append("&pageSize=20&pageNum=");
        sb.append(this.pagerNum);
        if (AccountManager.getInstance().getUserValue() != null) {
            sb.append("&passport=");
            sb.append(AccountManager.getInstance().getSessionValue().getId());
        }
        this.mRequest = RequestManager.getInstance().get(sb.toString(), BMTeamAccountBookModel.class, new Response.Listener<BMTeamAccountBookModel>() {
            @Override
            public void onResponse(BMTeamAccountBookModel model) {
                // Cached so that a header click can pass the owed count to the account-user
                // screen.
                BMTeamAccountActivity.this.oweCount = model.getTeam().getOweCount();
                // The list is cleared only when the refresh response arrives, so the old rows stay
                // visible while it loads.
                if (isRefresh) {
                    BMTeamAccountActivity.this.mList.clear();
                }
                BMTeamAccountActivity.this.bmTeamAccountBookModel = model;
                BMTeamAccountActivity.this.mList.addAll(BMTeamAccountActivity.this.bmTeamAccountBookModel.getBillDetailList());
                BMTeamAccountActivity activity = BMTeamAccountActivity.this;
                // With a count of 45, pages 1 and 2 give 40 bills, so mHasMore is true and the
                // loading row shows. Page 3 brings the list to 45 and it turns false.
                activity.mHasMore = activity.mList.size() < BMTeamAccountActivity.this.bmTeamAccountBookModel.getCount();
                BMTeamAccountActivity.this.isEmpty = BMTeamAccountActivity.this.mList.size() == 0;
                if (!BMTeamAccountActivity.this.isEmpty) {
                    BMTeamAccountActivity.this.emptyLayout.setVisibility(View.GONE);
                } else {
                    BMTeamAccountActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                    // With an empty list, a relation value of 50 disables pull-to-refresh and
                    // hides the add and delete buttons. A value of 72 or 80 shows them instead.
                    if (BMTeamAccountActivity.this.bmTeamAccountBookModel.getTeam().getRelationTeam() < 80 && BMTeamAccountActivity.this.bmTeamAccountBookModel.getTeam().getRelationTeam() != 72) {
                        BMTeamAccountActivity.this.refreshView.setEnabled(false);
                        BMTeamAccountActivity.this.addDeleteLayout.setVisibility(View.GONE);
                    } else {
                        BMTeamAccountActivity.this.addDeleteLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The same relation test adds the title-bar add icon, whether or not the list is
                // empty, and it runs on every successful response.
                if (BMTeamAccountActivity.this.bmTeamAccountBookModel.getTeam().getRelationTeam() >= 80 || BMTeamAccountActivity.this.bmTeamAccountBookModel.getTeam().getRelationTeam() == 72) {
                    BMTeamAccountActivity.this.setRightTitleBar();
                }
                BMTeamAccountActivity.this.stopRefresh();
                BMTeamAccountActivity.this.mAdapter.notifyDataSetChanged();
                // The lock is released only after the list, the flags and the adapter are updated.
                BMTeamAccountActivity.this.mRequest = null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error the list and mHasMore are left as they were, and a failed load-more
                // rolls pagerNum back, so the next load asks for the same page again.
                BMTeamAccountActivity.this.showToast(volleyError.getMessage());
                if (!isRefresh && BMTeamAccountActivity.this.pagerNum > 1) {
                    BMTeamAccountActivity.this.pagerNum--;
                }
                BMTeamAccountActivity.this.stopRefresh();
                BMTeamAccountActivity.this.mRequest = null;
            }
        });
    }

    private void setRightTitleBar() {
        getTitleBar().addRightIcon("1001", R.drawable.title_icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon opens the popup holding the two account buttons.
                BMTeamAccountActivity.this.showActionView();
            }
        });
    }

    private void showActionView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.team_account_popup_action_view, null);
        // -2 is WRAP_CONTENT for both width and height, so the popup takes the size of its
        // content.
        this.popupWindow = new PopupWindow(contentView, -2, -2);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup or the back key dismiss it.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BMTeamAccountActivity activity = BMTeamAccountActivity.this;
                // Passes 1.0f back on dismiss, after showActionView passed 0.4f when it showed the
                // popup.
                activity.setPopupWindowBackground(activity.popupWindow, null, 1.0f);
            }
        });
        contentView.findViewById(R.id.btn_account_1).setOnClickListener(this);
        contentView.findViewById(R.id.btn_account_2).setOnClickListener(this);
        setPopupWindowBackground(this.popupWindow, new ColorDrawable(Color.TRANSPARENT), 0.4f);
        // The x offset puts the popup's left edge 110dp from the title bar's right end. On a
        // 1080px-wide bar at density 3, that is 1080 - 330 = 750px, with the popup 6dp below the
        // bar.
        this.popupWindow.showAsDropDown(this.mTitleBar, this.mTitleBar.getWidth() - DensityUtil.dp2px(110.0f), DensityUtil.dp2px(6.0f));
    }

    /**
     * Called by the adapter each time the loading row is bound, which can happen repeatedly while
     * the user scrolls.
     */
    public void loadMoreAccountPage() {
        // The page number is raised before the request is made, and only when none is pending.
        // A refresh resets it to 1.
        if (this.mRequest != null) {
            return;
        }
        this.pagerNum++;
        getAccountBook(false);
    }

    public final class MyRecycleAdapter extends StateRecyclerAdapter<MyRecycleAdapter.ViewHolder> implements ClickableViewHolder.ItemClickListener {
        /**
         * Type 3 keeps the header apart from the bill type 1 and the loading type 0.
         */
        private int HEADVIEW;

        private MyRecycleAdapter() {
            this.HEADVIEW = 3;
        }

        public class ViewHolder extends ClickableViewHolder {
            public ViewHolder(View view) {
                super(view);
            }

            public void setData(Object obj) {
                if (getItemViewType() == 1) {
                    ((BMTeamAccountItemView) this.itemView).setAccountData((BMTeamBillModel) obj);
                } else if (getItemViewType() == MyRecycleAdapter.this.HEADVIEW) {
                    ((BMTeamAccountHeadView) this.itemView).setupView(BMTeamAccountActivity.this.bmTeamAccountBookModel);
                } else if (getItemViewType() == 0) {
                    // The loading row exists only while mHasMore is true, so binding it is the
                    // trigger for the next page.
                    BMTeamAccountActivity.this.loadMoreAccountPage();
                }
            }
        }

        @Override
        public int getItemCount() {
            if (BMTeamAccountActivity.this.isEmpty) {
                // An empty list hides the header as well. The empty layout shown by the response
                // handler takes its place.
                return 0;
            }
            // With 20 bills and more to come there are 22 rows: the header, 20 bills and the
            // loading row. Without more there are 21.
            return BMTeamAccountActivity.this.mHasMore ? BMTeamAccountActivity.this.mList.size() + 2 : BMTeamAccountActivity.this.mList.size() + 1;
        }

        // Position 0 is the header, then the bills, then the loading row (type 0).
        @Override
        public int getItemViewType(int position) {
            if (position >= 1) {
                // With 20 bills, positions 1 to 20 map to type 1 and position 21 maps to the
                // loading type 0.
                return position < BMTeamAccountActivity.this.mList.size() + 1 ? 1 : 0;
            }
            return this.HEADVIEW;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (position == 0) {
                // The header opens the account-user screen without asking for a result, so
                // returning from it does not reload.
                BMBaseRouter.BMTeamAccountUserActivity(BMTeamAccountActivity.this.mTeamId, BMTeamAccountActivity.this.oweCount, false, false, false);
                TalkingDataSDK.onEvent(BMTeamAccountActivity.this, "account_balance", null);
                return;
            }
            int index = position - 1;
            // This guard skips any position outside the bills, such as the loading row's index.
            if (index < 0 || index >= BMTeamAccountActivity.this.mList.size()) {
                return;
            }
            // The detail screen is opened for result with code 64, so a change made there triggers
            // a refresh on return.
            BMBaseRouter.BMTeamAccountItemDetailActivityForResult(((BMTeamBillModel) BMTeamAccountActivity.this.mList.get(index)).getId(), BMTeamAccountActivity.this.mTeamId, 64);
            TalkingDataSDK.onEvent(BMTeamAccountActivity.this, "account_bill", null);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            if (position == 0) {
                // The header is given null because setupView reads bmTeamAccountBookModel directly
                // from the activity.
                viewHolder.setData(null);
                return;
            }
            int index = position - 1;
            if (index < 0 || index >= BMTeamAccountActivity.this.mList.size()) {
                viewHolder.setData(null);
            } else {
                viewHolder.setData(BMTeamAccountActivity.this.mList.get(index));
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == this.HEADVIEW) {
                ViewHolder viewHolder = new ViewHolder(new BMTeamAccountHeadView(BMTeamAccountActivity.this));
                viewHolder.setOnItemClickListener(this);
                return viewHolder;
            } else if (viewType == 1) {
                ViewHolder itemHolder = new ViewHolder(new BMTeamAccountItemView(BMTeamAccountActivity.this));
                itemHolder.setOnItemClickListener(this);
                return itemHolder;
            } else {
                // The loading row gets no item click listener, unlike the header and the bill
                // rows.
                return new ViewHolder(getLoadingView(viewGroup));
            }
        }
    }
}
