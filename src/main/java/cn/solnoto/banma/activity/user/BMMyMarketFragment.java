/*
 * Lists one user's market entries as a pull-to-refresh list, loading 20 per page from
 * GetBMMarketListByUserId.json. The user is taken from the host activity's intent, or is the
 * logged-in account if the intent has none. Paging works like the bookmark list: the mRequest
 * guard allows one load at a time, and drawing the LOADING row calls loadMorePage. A tap opens the
 * web market detail, adding an edit target when the viewer created the entry. On the viewer's own
 * list, a long press deletes an entry through DeleteBMMarket.json and then refreshes. init runs
 * from onActivityCreated and registers the update receiver; onDestroy unregisters it and cancels
 * any pending request.
 */
package cn.solnoto.banma.activity.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListFragment;
import cn.solnoto.banma.activity.home.model.BMMarketData;
import cn.solnoto.banma.activity.home.model.BMMarketItemModel;
import cn.solnoto.banma.activity.square.market.view.BMMarketListItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import androidx.annotation.Nullable;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import util.ToastUtil;

import broadcast.LocalBroadcastHelper;

import app.common.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMMyMarketFragment extends BMRefreshListFragment {

    /**
     * Page to request next; after a success it is set from the server's echoed pageNum plus one.
     */
    int nextPageNum = 1;
    boolean hasMore;
    boolean isEmpty = false;
    ApiRequest mRequest;
    MyAdapter myAdapter;
    /**
     * Owner of the list being shown; set in init.
     */
    private String userId = null;
    /**
     * True only when the logged-in user owns this list; it gates the delete dialog.
     */
    private boolean canEdit = false;
    LocalBroadcastHelper localBroadcastManager;

    List<BMMarketItemModel> marketList = new ArrayList<>();

    /**
     * Reloads from page 1 on the user-market update broadcast and ignores any other action.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            switch (intentAction) {
                case "cn.solnoto.banma.USER_MARKET_LIST_UPDATE":
                    refresh();
                    break;
            }
        }
    };

    private TextView otherInfo;

    /**
     * Same rule as the bookmark list: nothing happens while mRequest is pending, and isRefresh
     * chooses replace or append. userId goes into the query exactly as resolved in init.
     */
    private void getBMBMSquareItemModeles(final boolean isRefresh) {
        if (mRequest != null) {
            return;
        }
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl() + "GetBMMarketListByUserId.json?userId=" + userId);
        builder.append("&pageSize=20");
        builder.append("&pageNum=");
        builder.append(nextPageNum);

        mRequest = RequestManager.getInstance().request(builder.toString(), BMMarketData.class, new Response.Listener<BMMarketData>() {
            @Override
            public void onResponse(BMMarketData response) {
                stopRefresh();
                if (isRefresh) {
                    marketList.clear();
                }
                marketList.addAll(response.getBmMarketList());
                pageDataCount = response.getCount();
                hasMore = marketList.size() < response.getCount();
                // Example: if the server echoes pageNum 2, the next request asks for page 3
                // whatever the local counter held.
                nextPageNum = response.getPageNum() + 1;
                isEmpty = marketList.size() == 0;
                if (marketList.size() == 0) {
                    if (otherInfo == null) {
                        initOtherInfo();
                    }
                    otherInfo.setVisibility(View.VISIBLE);
                } else {
                    if (otherInfo != null) {
                        otherInfo.setVisibility(View.GONE);
                    }
                }
                myAdapter.notifyDataSetChanged();
                mRequest = null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
                // On failure the page number stays the same, so the next attempt repeats the same
                // page.
                stopRefresh();
                mRequest = null;
            }
        });
    }

    /**
     * Builds the empty-state label once, with its own white background, and adds it to
     * contentView; after that it is only shown or hidden.
     */
    private void initOtherInfo() {
        otherInfo = new TextView(getActivity());
        otherInfo.setText("暂无数据");
        otherInfo.setTextSize(16);
        otherInfo.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        otherInfo.setBackgroundResource(android.R.color.white);
        otherInfo.setTextColor(getResources().getColor(R.color.text_color_dark_gray));

        contentView.addView(otherInfo, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Called when the loading row is drawn. Example with pageDataCount 30 and nextPageNum 2: 2 *
     * 20 - 30 = 10, which is below 40, so page 2 is fetched.
     */
    private void loadMorePage() {
        if (hasMore && mRequest == null) {
            // keep paging only while the requested pages stay less than two pages past the total
            if ((this.nextPageNum * 20 - pageDataCount) < 40)
                getBMBMSquareItemModeles(false);
        }
    }

    /**
     * Starting total of 100, replaced by the server count after the first response.
     */
    private int pageDataCount = 100;

    @Override
    public void init() {
        super.init();

        // An empty or missing userId extra falls back to the logged-in account's id.
        userId = getActivity().getIntent().getStringExtra("userId");
        if (StringUtils.isEmpty(userId)) {
            userId = AccountManager.getInstance().getUserValue().getId();
        }
        // canEdit needs a login and matching ids, so another user's list never offers deletion.
        canEdit = isUserLogin()
                && (AccountManager.getInstance().getUserValue().getId()).equals(userId);

        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.background_line_gray)));
        listView.setDividerHeight(1);
        listView.setBackgroundResource(android.R.color.white);
        myAdapter = new MyAdapter();

        listView.setAdapter(myAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stops a tap on the lone placeholder row or on the loading row.
                if (position >= marketList.size()) return;
                String url = ServerConfig.getInstance(getActivity()).getBMH5MainPageUrl() + "#/market-detail?id=" + marketList.get(position).getId();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);

                // When the viewer created the entry, the web page gets an updateActivity link: the
                // user-info editor for type bm_user and the team-info editor for any other type.
                if (isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(marketList.get(position).getCreateUser())) {
                    if ("bm_user".equals(marketList.get(position).getType()))
                        bundle.putString("updateActivity", "banmabang://marketuserinfo");

                    else
                        bundle.putString("updateActivity", "banmabang://marketteaminfo");
                }

                Map<String, String> exParam = new HashMap<>();
                exParam.put("marketId", marketList.get(position).getId());
                // getFavorCity strips every "|" from the city field and gives null when it is absent.
                exParam.put("cityId", marketList.get(position).getFavorCity());
                bundle.putSerializable("exParam", (Serializable) exParam);
                gotoActivity(Intent.ACTION_VIEW, "banmabang://web", bundle);
            }
        });

        // Without a login no long-press listener is attached; with one, the dialog still needs
        // canEdit and a real item row.
        if (isUserLogin()) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (canEdit && position < marketList.size()){
                        final String itemId =marketList.get(position).getId();
                        Dialog dialog = new AlertDialog.Builder(getActivity())
                                .setTitle("确认删除")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //这里是确定删除item
                                        deleteItem(itemId);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        return true;
                    }
                    // Returning false leaves the press unconsumed for rows that cannot be deleted.
                    return false;
                }
            });
        }

        // The first load is delayed 250 ms through refreshView. The receiver registered just below
        // is removed in onDestroy.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.autoRefresh(true);
            }
        }, 250L);
        //设置广播接收者
        IntentFilter intentFilter = new IntentFilter("cn.solnoto.banma.USER_MARKET_LIST_UPDATE");
        localBroadcastManager = LocalBroadcastHelper.getInstance(getActivity());
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_view_with_refresh, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Along with unregistering the receiver, this cancels any pending page request and clears
        // the guard so no callback is left holding it.
        localBroadcastManager.unregisterReceiver(mReceiver);
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    @Override
    public void refresh() {
        nextPageNum = 1;
        getBMBMSquareItemModeles(true);
    }


    /**
     * Shows marketList plus at most one extra row: the EMPTY placeholder when the list is empty,
     * or the LOADING row while more pages remain.
     */
    public final class MyAdapter extends PlaceholderBaseAdapter {

        private MyAdapter() {}

        @Override
        public int getCount() {
            if (isEmpty) {
                return 1;
            } else {
                return hasMore ?(marketList.size() + 1):marketList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (isEmpty) {
                return EMPTY;
            }
            if (position < marketList.size()) {
                return marketList.get(position);
            } else {
                return LOADING;
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object object = getItem(position);
            if (object instanceof BMMarketItemModel) {
                BMMarketItemModel model = (BMMarketItemModel) object;
                BMMarketListItemView itemView = null;
                // convertView is reused only when it is already a BMMarketListItemView, since the
                // list also returns loading and Space views.
                if (convertView instanceof BMMarketListItemView) {
                    itemView = (BMMarketListItemView) convertView;
                }
                if (itemView == null) {
                    itemView = new BMMarketListItemView(getActivity());
                }
                itemView.setUpView(model);
                return itemView;
            } else if (object == LOADING) {
                // Drawing this row pulls the next page, subject to the guard and the limit check
                // in loadMorePage.
                loadMorePage();
                return getLoadingView(parent, convertView);
            } else if (object == EMPTY) {
                return new Space(getActivity());
            }
            return null;
        }
    }

    /**
     * Shows a progress dialog and sends a GET to DeleteBMMarket.json with the item id and session
     * passport. On success it hides the dialog and reloads from page 1; on error it hides the
     * dialog and shows the message as a toast.
     */
    private void deleteItem(String id) {
        showProgressDialog("请稍候...");
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl() + "DeleteBMMarket.json?")
                .append("id=").append(id)
                .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());

        RequestManager.getInstance().request(builder.toString(), JsonObject.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object obj) {
                        dismissDialog();
                        refresh();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        showToast(error.getMessage());
                    }
                });
    }

}
