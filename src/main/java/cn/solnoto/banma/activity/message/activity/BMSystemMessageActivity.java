/*
 * Shows the user's system messages as a pull-to-refresh list that loads more a page at a time.
 * getData requests one page and either replaces or extends mList, and it sets mHasMore and the
 * next page number from the response. The inner adapter reads mList and mHasMore straight from the
 * activity and adds a trailing load-more row while more remain. Tapping a row opens its link and,
 * if it was unread, marks it read. A long press deletes the row after a confirm dialog, and the
 * title button marks all messages read. Deleting, reading and clearing each send a
 * "cn.solnoto.banma.MESSAGE_UPDATE" local broadcast, and this activity refreshes when it receives
 * that action.
 */
package cn.solnoto.banma.activity.message.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.DeepLinkRouter;
import app.util.MessageCountManager;
import app.util.MessageIconMapper;
import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.message.adapter.BMMessageRecyclerAdapter;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMSystemMessageListModel;
import cn.solnoto.bmbase.model.BMSystemMessageModel;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;

import broadcast.LocalBroadcastHelper;
import app.AppContext;

public class BMSystemMessageActivity extends BMRefreshRecyclerViewActivity{

    /**
     * Loaded messages in display order, shared with MySystemMessageAdapter.
     */
    private ArrayList<BMSystemMessageModel> mList = new ArrayList<>();
    private MySystemMessageAdapter mAdapter;

    /**
     * Next page to request: reset to 1 by refresh() and set to the server's page plus one after
     * each load.
     */
    private int mPageNum = 1;
    /**
     * True while fewer messages are loaded than the server's total, which adds the load-more row.
     */
    private boolean mHasMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init() so that the recycler view exists when init attaches the
        // adapter.
        setContentView(R.layout.recycler_view_with_refresh);
        init();
    }

    @Override
    public void init() {
        super.init();

        setTitle("系统消息");
        setTitleColor(getResources().getColor(R.color.white));
        getTitleBar().setContainerBackgroundColor(getResources().getColor(R.color.background_black));
        setRightTitleButton();

        mAdapter = new MySystemMessageAdapter(this);
        recyclerView.setAdapter(mAdapter);

        IntentFilter filter = new IntentFilter("cn.solnoto.banma.MESSAGE_UPDATE");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        LocalBroadcastHelper.getInstance(this).registerReceiver(mReceiver, filter);

        // First load of page 1, replacing the empty list.
        getData(true);
    }

    /**
     * 刷新数据
     */
    @Override
    public void refresh() {
        mPageNum = 1;
        getData(true);
    }

    /**
     * 获取系统消息列表
     * @param clearOldMsg true-清空当前列表 false-不清空当前列表 用于适配刷新和获取更多 复用同一个方法
     */
    private void getData(final boolean clearOldMsg) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        sb.append("GetBroadcastMessageList.json?")
                .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&pageNum=").append(mPageNum);

        RequestManager.getInstance().addRequest(sb.toString(), BMSystemMessageListModel.class, new Response.Listener<BMSystemMessageListModel>() {
            @Override
            public void onResponse(BMSystemMessageListModel response) {
                // The refresh indicator stops on both success and error.
                stopRefresh();
                if (clearOldMsg) {
                    mList.clear();
                }
                mList.addAll(response.getMsgList());
                // For example, with a total count of 25, page 1 returns 20: 20 < 25 keeps mHasMore
                // true and mPageNum becomes 2. Page 2 adds 5, and 25 < 25 sets mHasMore false.
                mHasMore = mList.size() < response.getCount();
                mPageNum = response.getPageNum() + 1;
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopRefresh();
                showToast(error.getMessage());
            }
        });
    }

    public class MySystemMessageAdapter extends BMMessageRecyclerAdapter {

        public MySystemMessageAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Real messages use type 1, and the extra row past the end of mList uses type 0.
            return position < mList.size() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // One more than mList while mHasMore, for the trailing load-more row.
            return mHasMore ? mList.size() + 1 : mList.size();
        }

        @Override
        public void onSetMessageData(MessageViewHolder holder, int position) {
            // The trailing row has no model, so binding, clicks and long presses check the
            // position against mList first.
            if (position < mList.size()) {
                BMSystemMessageModel model = mList.get(position);
                holder.iconImageView.setImageResource(MessageIconMapper.getWelfareMessageIcon(model.getType()));
                holder.titleView.setText(model.getTitle());
                holder.contentView.setText(model.getSummary());
                holder.dateView.setText(DateUtils2.formatRelativeTimeOmitYear(DateUtils2.parseIsoTime(model.getCreateDate()), "yyyy-MM-dd"));
                if (!model.isAlreadyRead()) {
                    holder.singleDotView.setVisibility(View.VISIBLE);
                } else {
                    holder.singleDotView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onItemClick(View v, int position) {
            if (position < mList.size()) {
                BMSystemMessageModel model = mList.get(position);
                if (model.getUrl().startsWith("banmabang://")) {
                    DeepLinkRouter.open(BMSystemMessageActivity.this, model.getUrl());
                } else {
                    BMBaseRouter.BMWebViewDetailActivity(model.getUrl(), null, null);
                }
                // Marks the row read locally before the server call returns, passes 1 to
                // clearSysCount for the message counter, and then reports the read to the server.
                if (!model.isAlreadyRead()) {
                    model.setAlreadyRead(true);
                    MessageCountManager.getInstance(BMSystemMessageActivity.this).clearSysCount(1);
                    readSystemMessage(model.getId());
                }
                // Redraws so the unread dot disappears.
                notifyDataSetChanged();
                TalkingDataSDK.onEvent(BMSystemMessageActivity.this,"message_view_notice", AnalyticsTracker.eventParams("BMMessageTypeSystem"), null);
                AnalyticsTracker.trackEvent("aggregation_detail");
            }
        }

        @Override
        public void onLoadMoreData() {
            // Appends the next page, using the mPageNum left by the last load.
            getData(false);
        }

        @Override
        public void onItemLongClick(View v, int position) {
            if (position < mList.size()) {
                BMSystemMessageModel model = mList.get(position);
                deleteMessage(model.getId());
            }
        }

    }

    /**
     * Shows a confirm dialog, and only its positive button sends the delete request; the negative
     * button or a tap outside dismisses it without a request.
     */
    private void deleteMessage(final String msgId) {
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("确认删除")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        deleteSystemMessage(msgId);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //删除系统消息
    private void deleteSystemMessage(String msgId) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        sb.append("DeleteBroadcastMessage.json?")
                .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&messageId=").append(msgId);
        RequestManager.getInstance().addRequest(sb.toString(), BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                // Reloads from page 1 so the deleted message drops out, then tells other listeners
                // that message data changed.
                refresh();
                LocalBroadcastHelper.getInstance(AppContext.instance).sendBroadcast(new Intent("cn.solnoto.banma.MESSAGE_UPDATE"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    //阅读系统消息
    private void readSystemMessage(String msgId) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        sb.append("ReadBroadcastMessage.json?")
                .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&messageId=").append(msgId);
        RequestManager.getInstance().addRequest(sb.toString(), BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                // The read state was already set locally in onItemClick, so success only
                // broadcasts the change.
                LocalBroadcastHelper.getInstance(AppContext.instance).sendBroadcast(new Intent("cn.solnoto.banma.MESSAGE_UPDATE"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /** 标题栏右侧“全部已读” */
    private void setRightTitleButton() {
        TitleView tv = new TitleView(this);
        tv.setTitle("全部已读");
        tv.setTitleSize(13);
        tv.setTitleColor(R.color.white);
        // Adds the "全部已读" ("mark all read") button to the right of the title bar under the key
        // "1001".
        getTitleBar().addRightView(tv, "1001", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBMSystemMsg();
                TalkingDataSDK.onEvent(BMSystemMessageActivity.this, "message_view_readall", AnalyticsTracker.eventParams("BMMessageTypeSystem"), null);
                AnalyticsTracker.trackEvent("aggregation_mark_read");
            }
        });
    }

    /** 一键清空系统消息 */
    private void clearBMSystemMsg() {
        // Sends delete=0 with the passport id.
        String url = ServerConfig.getInstance(this).getContentUrl() + "ClearBroadcastMessage.json?passport=" + AccountManager.getInstance().getSessionValue().getId() + "&delete=0";
        RequestManager.getInstance().addRequest(url, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                refresh();
                // After a clear, reloads the list, asks MessageCountManager to request messages
                // again, and broadcasts the change.
                MessageCountManager.getInstance(BMSystemMessageActivity.this).requestMessages();
                LocalBroadcastHelper.getInstance(AppContext.instance).sendBroadcast(new Intent("cn.solnoto.banma.MESSAGE_UPDATE"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the message-update action triggers a reload from page 1; any other action is
            // ignored.
            switch (intent.getAction()) {
                case "cn.solnoto.banma.MESSAGE_UPDATE":
                    refresh();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page timing for "message_aggregation" starts here and ends in onStop.
        AnalyticsTracker.onPageStart("message_aggregation");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("message_aggregation");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with TalkingDataSDK.onPause in onPause.
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

}
