/*
 * Shows the user's bookmarked content as a pull-to-refresh list that loads 20 items per page from
 * GetBookmarkList.json. getMyCollection fetches a page into bookmarkList. Drawing the adapter's
 * trailing loading row calls loadMorePage, which asks for the next page, while refresh restarts at
 * page 1. Both paths share the mRequest guard, so only one page load runs at a time. A tap opens a
 * video, game-live or web detail screen, a long press offers removal through
 * ToggleContentBookmark.json, and a local broadcast of the update action reloads the list.
 */
package cn.solnoto.banma.activity.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.home.model.BMHomeModel;
import cn.solnoto.banma.activity.square.view.BMSquarePgcItemView;
import cn.solnoto.banma.activity.user.model.BMMyCollectModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;

import broadcast.LocalBroadcastHelper;

import app.common.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMMyCollectActivity extends BMRefreshListActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Set after each successful page load; when true, the adapter shows a single placeholder row
     * instead of items.
     */
    private boolean isEmpty;
    /**
     * 1-based page to request next; refresh resets it to 1 and each successful load advances it by
     * one.
     */
    private int nextPageNum = 1;
    /**
     * True while the server's total count is larger than the number of loaded items; it makes the
     * adapter append a loading row.
     */
    private boolean hasMore;
    /**
     * Page request in flight; while it is non-null no new page load starts, and both response
     * callbacks set it back to null.
     */
    private ApiRequest mRequest;
    private MyAdapter myAdapter;
    private LocalBroadcastHelper localBroadcastManager;

    List<BMMyCollectModel> bookmarkList = new ArrayList<>();

    //广播接收者，用来接收本地广播
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            switch (intentAction) {
                case "cn.solnoto.banma,MY_COLLECT_UPDATE":
                    refresh();
                    break;
            }
        }
    };

    /**
     * Posts a bookmark toggle carrying the session passport, contentType and contentId, and
     * objType and objId only for videos; empty values are left out of the map. forceDelete is sent
     * only when non-empty, so the long-press path passes "" and the deleted-item path passes "1".
     * On success the list reloads from page 1; on error the message is shown as a toast.
     */
    private void deleteCollectAndPostAgain(BMMyCollectModel model, String forceDelete) {

        final String url = ServerConfig.getInstance(this).getContentUrl() + "ToggleContentBookmark.json?";
        Map<String , String> param = new HashMap<>();
        param.put("passport" , AccountManager.getInstance().getSessionValue().getId());
        if (!StringUtils.isEmpty(model.getContentType()))
            param.put("contentType" , model.getContentType());
        if (!StringUtils.isEmpty(model.getId()))
            param.put("contentId" , model.getId());

        if (model.getContentType().equals("video")) {
            if (!StringUtils.isEmpty(model.getObjType()))
                param.put("objType" , model.getObjType());
            if (!StringUtils.isEmpty(model.getObjId()))
                param.put("objId" , model.getObjId());
        }

        if (!StringUtils.isEmpty(forceDelete)) {
            param.put("forceDelete" , forceDelete);
        }
        RequestManager.getInstance().postRequest(url, param, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                dismissDialog();
                refresh();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
                dismissDialog();
            }
        });
        dismissDialog();
    }

    private TextView otherInfo;

    /**
     * Builds the empty-state label once and adds it to contentView at full width and height; after
     * that, callers only toggle its visibility.
     */
    private void initOtherInfo() {

        otherInfo = new TextView(BMMyCollectActivity.this);
        otherInfo.setText("你还没有收藏任何内容");
        otherInfo.setTextSize(18);
        otherInfo.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        otherInfo.setTextColor(getResources().getColor(R.color.text_color_gray));
        contentView.addView(otherInfo, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Fetches page nextPageNum of 20 bookmarks. It returns at once if a request is already
     * pending, so a refresh made during a page load is dropped rather than queued. isRefresh
     * decides whether the response replaces the list or is appended to it.
     */
    private void getMyCollection(final boolean isRefresh) {
        if (mRequest != null) {
            return;
        }
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "GetBookmarkList.json?");

        builder.append("&pageSize=20");
        builder.append("&pageNum=");
        builder.append(nextPageNum);
        // passport is added only for a logged-in user; otherwise the URL carries only the paging
        // parameters.
        if (isUserLogin()) {
            builder.append("&passport=");
            builder.append(AccountManager.getInstance().getSessionValue().getId());
        }

        mRequest = RequestManager.getInstance().request(builder.toString(), BMHomeModel.class, new Response.Listener<BMHomeModel>() {
            @Override
            public void onResponse(BMHomeModel response) {
                stopRefresh();
                // The list is cleared here rather than in refresh, so the old rows stay on screen
                // until the new first page arrives.
                if (isRefresh) {
                    bookmarkList.clear();
                }
                bookmarkList.addAll(response.getBookmarkList());
                if (bookmarkList.size() == 0) {
                    if (otherInfo == null) {
                        initOtherInfo();
                    }
                    otherInfo.setVisibility(View.VISIBLE);
                } else {
                    if (otherInfo != null) {
                        otherInfo.setVisibility(View.GONE);
                    }
                }
                // The server total feeds both the footer and the limit check in loadMorePage,
                // replacing the starting value of 100.
                pageDataCount = response.getCount();
                setFootView(bookmarkList, pageDataCount);
                // Example: with a count of 45, pages 1 and 2 load 40 items; 40 < 45, so hasMore
                // stays true and the loading row remains for page 3.
                hasMore = bookmarkList.size() < response.getCount();
                nextPageNum++;
                isEmpty = bookmarkList.size() == 0;
                myAdapter.notifyDataSetChanged();
                // Releasing the guard lets the next loading row or refresh start a request.
                mRequest = null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
                stopRefresh();
                // nextPageNum is not advanced on failure, so the next attempt asks for the same
                // page again.
                mRequest = null;
            }
        });
    }

    /**
     * Called by the adapter when it draws the loading row. Example with pageDataCount 45 and
     * nextPageNum 3: 3 * 20 - 45 = 15, which is below 40, so page 3 is fetched.
     */
    private void loadMorePage() {
        if (hasMore && mRequest == null) {
            // keep paging only while the requested pages stay less than two pages past the total
            if ((this.nextPageNum * 20 - pageDataCount) < 40) getMyCollection(false);
        }
    }


    /**
     * Starting total of 100, used by loadMorePage until the first response sets the real count.
     */
    private int pageDataCount = 100;

    @Override
    public void init() {
        setTitle("我的收藏");
        super.initWithoutLoadingView();
        listView.setDivider(null);
        myAdapter = new MyAdapter();
        listView.setBackgroundResource(android.R.color.white);

        listView.setAdapter(myAdapter);

        listView.setOnItemClickListener(this);

        listView.setOnItemLongClickListener(this);

        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.autoRefresh(true);
            }
        }, 250L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_with_refresh);
        init();
        //设置广播接收者
        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("cn.solnoto.banma,MY_COLLECT_UPDATE");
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

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void refresh() {
        nextPageNum = 1;
        getMyCollection(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (bookmarkList.size() <= 0) return;
        if (position < bookmarkList.size()) {
            StringBuilder builder = new StringBuilder();
            final BMMyCollectModel model = bookmarkList.get(position);
            final String contentType = model.getContentType();
            if ("video".equals(contentType)){
                BMBaseRouter.BMVideoDetailActivity(model.getId(), model.getObjType(), model.getObjId(), null);
            }
            else if ("bm_game_live".equals(contentType)) {
                BMBaseRouter.BMGameliveActivity2ForResult(model.getObjId(), null, 0);
            } else {
                if (contentType.equals("subject")) {
                    builder.append(ServerConfig.getInstance(this).getBMH5MainPageUrl() + "#/post-detail?id=" + model.getId());
                } else {
                    builder.append(ServerConfig.getInstance(this).getBMH5MainPageUrl() +"#/"+contentType+"-detail?"+contentType+"Id=" + model.getId());
                }

                if(model.getObjType() != null){
                    builder.append("&objType="+model.getObjType());
                }
                if(model.getObjId() != null){
                    builder.append("&objId="+model.getObjId());
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", builder.toString());
                Map<String, String> exParam = new HashMap<>();
                // exParam repeats the id under the key <contentType>Id for the web screen.
                exParam.put(model.getContentType() + "Id", model.getId());
                bundle.putSerializable("exParam", (Serializable) exParam);

                gotoActivity(Intent.ACTION_VIEW, "banmabang://web", bundle);

                // A bookmark whose content has been deleted is still opened, then removed with
                // forceDelete "1", and the user is told.
                if (bookmarkList.get(position).isDeleted()) {
                    deleteCollectAndPostAgain(bookmarkList.get(position), "1");
                    showToast("此收藏已被作者删除");
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (bookmarkList.size() <= 0 || position >= bookmarkList.size()) return false;

        // As in onItemClick, a long press on the loading row is ignored.
        final BMMyCollectModel deleteCollectModel = bookmarkList.get(position);
        // Confirming removes the bookmark through the same toggle request without forceDelete;
        // cancelling or tapping outside the dialog does nothing.
        Dialog dialog = new AlertDialog.Builder(BMMyCollectActivity.this)
                .setTitle("确认删除")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //这里是确定删除item
                        deleteCollectAndPostAgain(deleteCollectModel, "");
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Returning true consumes the press, so no item click follows it.
        return true;
    }

    /**
     * Shows bookmarkList plus at most one extra row: the EMPTY placeholder when isEmpty is set, or
     * the LOADING row when hasMore is set.
     */
    public final class MyAdapter extends PlaceholderBaseAdapter {

        private MyAdapter() {}

        @Override
        public int getCount() {
            // Example: 20 loaded items with hasMore gives 21 rows, and the last one is the loading
            // row.
            if (isEmpty) {
                return 1;
            } else {
                return hasMore ? (bookmarkList.size() + 1) : bookmarkList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (isEmpty) {
                return EMPTY;
            }
            if (position < bookmarkList.size()) {
                return bookmarkList.get(position);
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
            // convertView is reused only when it is already a BMSquarePgcItemView, because the
            // same list also returns loading and Space views.
            if (object instanceof BMMyCollectModel) {
                BMMyCollectModel model = (BMMyCollectModel) object;
                BMSquarePgcItemView itemView = null;
                if (convertView instanceof BMSquarePgcItemView) {
                    itemView = (BMSquarePgcItemView) convertView;
                }
                if (itemView == null) {

                    itemView = new BMSquarePgcItemView(BMMyCollectActivity.this);
                }
                itemView.setupView(model);
                return itemView;
            } else if (object == LOADING) {
                // Drawing the loading row is what requests the next page; loadMorePage does
                // nothing while a request is pending.
                loadMorePage();
                return getLoadingView(parent, convertView);
            } else if (object == EMPTY) {
                // The empty-state text comes from otherInfo, so this row is just an empty Space.
                return new Space(BMMyCollectActivity.this);
            }
            return null;
        }
    }
}
