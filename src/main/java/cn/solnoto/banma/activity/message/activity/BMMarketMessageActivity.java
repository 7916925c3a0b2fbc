/*
 * Shows the signed-in user's player-market messages as a paged list loaded from the server, and
 * lets the user open, mark read or delete them. The activity holds the list and paging state:
 * messageList, hasMore, nextPageNum and the in-flight request. The inner adapter reads that state
 * directly and asks for the next page when it needs more rows. Refresh, delete and mark-all-read
 * all reload from page 1. A successful delete or clear also sends the local MESSAGE_UPDATE
 * broadcast so listening screens can update.
 */
package cn.solnoto.banma.activity.message.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.message.adapter.BMMessageRecyclerAdapter;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMMarketMessageListModel;
import cn.solnoto.bmbase.model.BMMarketMessageModel;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import util.AnalyticsHelper;
import app.util.DateUtils2;
import app.common.DrawableUtil;
import app.util.ImageLoader2;
import app.util.MessageCountManager;

import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.AppContext;

public class BMMarketMessageActivity extends BMRefreshRecyclerViewActivity {

    /**
     * Page number sent on the next list request. refresh sets it back to 1, and each successful
     * reply sets it to the server's page number plus one.
     */
    int nextPageNum = 1;
    /**
     * True while fewer messages are held than the server's total count. While true, the adapter
     * reports one extra row past the list.
     */
    boolean hasMore = false;

    /**
     * Rows shown by the adapter, in server order. A from-the-start load clears it before adding
     * the new page; a load-more only appends.
     */
    ArrayList<BMMarketMessageModel> messageList = new ArrayList<BMMarketMessageModel>();
    MarketMessageAdapter myRecyclerAdapter;
    private TextView mNoDataView;
    /**
     * The pending list request, or null when none is running. getBMMarketMessages starts a request
     * only when this is null, and both callbacks set it back to null.
     */
    private ApiRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, so that findView can find the empty-text view and
        // the base class's recyclerView exists for setupView.
        this.setContentView(R.layout.recyclerview_refresh_nodata);
        init();
        getBMMarketMessages(true);
    }


    @Override
    public void init() {
        super.init();
        setTitle("球员市场");
        findView();
        setupView();
        initListener();
    }

    private void findView() {
        mNoDataView = (TextView) findViewById(R.id.tv_no_data);
    }

    /**
     * Sets the empty-list text, adds the mark-all-read button to the title bar and binds the
     * adapter to the base class's recyclerView.
     */
    private void setupView() {
        mNoDataView.setText("暂无球员市场消息");
        setRightTitleButton();
        MarketMessageAdapter marketMessageAdapter = new MarketMessageAdapter(this);
        myRecyclerAdapter = marketMessageAdapter;
        recyclerView.setAdapter(myRecyclerAdapter);
    }

    private void initListener() {
    }

    private void setRightTitleButton() {
        TitleView rightTitle = new TitleView(this);
        rightTitle.setTitle("一键已读");
        // The tap only sends the clear request and logs two analytics events. The list reloads
        // later, in the request's success callback.
        getTitleBar().addRightView(rightTitle, "1001", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBMMarketMsg();
                TalkingDataSDK.onEvent(BMMarketMessageActivity.this, "message_view_readall", AnalyticsHelper.eventParams("BMMessageTypeMarket"), null);
                AnalyticsHelper.onEvent("aggregation_mark_read");
            }
        });
    }

    /**
     * Loads page nextPageNum. fromBegin true replaces the list and false appends to it. A call
     * made while another list request is pending does nothing.
     */
    private void getBMMarketMessages(boolean fromBegin) {
        // Only one page request at a time
        if (request == null) {
            StringBuilder url = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).append("GetBMJoinTeamMessage.json?")
                    .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                    .append("&pageNum=").append(nextPageNum);

            RequestManager requestManager = RequestManager.getInstance();
            request = requestManager.request(url.toString(), BMMarketMessageListModel.class, new Response.Listener<BMMarketMessageListModel>() {
                @Override
                public void onResponse(BMMarketMessageListModel response) {
                    stopRefresh();
                    // The list is cleared inside the callback, not before sending, so the old rows
                    // stay visible until the new first page arrives.
                    if (fromBegin) {
                        messageList.clear();
                    }
                    List<BMMarketMessageModel> msgList = response.getMsgList();
                    messageList.addAll(msgList);
                    // Worked example: 20 rows held and a count of 45 gives true, so one extra row
                    // is shown; 45 rows of 45 gives false.
                    hasMore = (messageList.size() < response.getCount());
                    // The next page comes from the server's reply rather than a local counter. A
                    // reply for page 2 makes the next request ask for page 3.
                    nextPageNum = response.getPageNum() + 1;
                    // The empty-list text is shown only when no messages are held after this page
                    // is merged.
                    if (messageList.size() > 0) {
                        mNoDataView.setVisibility(View.GONE);
                    } else {
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                    myRecyclerAdapter.notifyDataSetChanged();
                    // The request is cleared last, so another load can start only after this page
                    // has been applied.
                    request = null;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    stopRefresh();
                    showToast(error.getMessage());
                    // The request is also cleared on failure; otherwise every later page load or
                    // refresh would be ignored.
                    request = null;
                }
            });
        }
    }


    /**
     * Only the positive button deletes. The negative button or a touch outside the dialog just
     * closes it.
     */
    private void deleteMessage(final String id) {
        final Dialog alertDialog = new AlertDialog.Builder(BMMarketMessageActivity.this).
                setTitle("确认删除").
                setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSystemMessage(id);
                    }
                }).
                setNegativeButton("取消", null).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * On success, reloads from page 1 and broadcasts MESSAGE_UPDATE. On failure, shows the error
     * text and leaves the list unchanged.
     */
    private void deleteSystemMessage(String messageIds) {
        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).append("DeleteSystemMessage.json?")
                .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&messageIds=").append(messageIds);
        RequestManager requestManager = RequestManager.getInstance();
        requestManager.request(stringBuilder.toString(), BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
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


    /**
     * The success callback is empty because onItemClick has already marked the model read and
     * lowered the market count locally.
     */
    private void readSystemMessage(String messageIds) {
        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).append("ReadSystemMessage.json?")
                .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&messageIds=").append(messageIds);
        RequestManager requestManager = RequestManager.getInstance();
        requestManager.request(stringBuilder.toString(), BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Asks the server to clear the user's market messages with delete=0. On success, reloads from
     * page 1 and broadcasts MESSAGE_UPDATE.
     */
    private void clearBMMarketMsg() {
        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).append("ClearBMJoinTeamMsg.json?")
                .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&delete=0");
        RequestManager requestManager = RequestManager.getInstance();
        requestManager.request(stringBuilder.toString(), BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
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

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop, so analytics time only the period while the page is
        // visible.
        AnalyticsHelper.onPageStart("message_aggregation");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsHelper.onPageEnd("message_aggregation");

    }

    @Override
    public void refresh() {
        // The page is reset before fetching, so the request asks for page 1 and the reply replaces
        // the list.
        nextPageNum = 1;
        getBMMarketMessages(true);
    }

    /**
     * Reads the activity's messageList and hasMore directly, so rows change only when
     * notifyDataSetChanged is called after that state changes.
     */
    public final class MarketMessageAdapter extends BMMessageRecyclerAdapter {

        public MarketMessageAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // Worked example: 20 messages with hasMore true gives 21 rows, the last one at
            // position 20.
            boolean addMore = hasMore;
            int count = messageList.size();
            if (addMore) {
                return count + 1;
            } else {
                return count;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Message rows get view type 1. The extra row at position messageList.size() gets type
            // 0.
            if (position < messageList.size()) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onLoadMoreData() {
            // Appends the next page. It is ignored while a list request is still pending.
            getBMMarketMessages(false);
        }

        @Override
        public void onSetMessageData(MessageViewHolder holder, int position) {
            // The guard skips the extra row, which has no model behind it.
            if (position < messageList.size()) {
                BMMarketMessageModel messageModel = messageList.get(position);
                String iconURL = messageModel.getTeam().getBadge();
                // A non-empty team badge URL is resized with getSizedImageUrlMode1 before loading;
                // an empty badge skips the image load.
                if (!TextUtils.isEmpty(iconURL)) {
                    String compressIconURL = ServerConfig.getSizedImageUrlMode1(iconURL, 4);
                    ImageLoader2.display(BMMarketMessageActivity.this, compressIconURL, holder.iconImageView, 2);
                }
                holder.titleView.setText(messageModel.getTitle());
                holder.contentView.setText(messageModel.getContent());
                // An empty begin date gives a blank date text instead of being parsed.
                if (!TextUtils.isEmpty(messageModel.getBeginDate())) {
                    Date date = DateUtils2.parseIsoTime((messageModel.getBeginDate()));
                    String dateStr = DateUtils2.formatRelativeTimeOmitYear(date, "yyyy-MM-dd");
                    holder.dateView.setText(dateStr);
                } else {
                    holder.dateView.setText("");
                }

                // The dot shows only for unread messages, so marking a message read and redrawing
                // hides it.
                if (!messageModel.isAlreadyRead()) {
                    holder.singleDotView.setVisibility(View.VISIBLE);
                } else {
                    holder.singleDotView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            if (position < messageList.size()) {
                BMMarketMessageModel messageModel = messageList.get(position);
                // Opens the message's custom target first. Then, for an unread message only, it
                // marks the model read, lowers the market unread count by one and tells the
                // server.
                DrawableUtil.openCustom(BMMarketMessageActivity.this, messageModel.getCustom());
                if (!messageModel.isAlreadyRead()) {
                    messageModel.setAlreadyRead(true);
                    MessageCountManager.getInstance(getApplicationContext()).clearMarketCount(1);
                    readSystemMessage(messageModel.getId());
                }
                // Redraws so the unread dot of the tapped row disappears at once, without waiting
                // for the server.
                notifyDataSetChanged();
                TalkingDataSDK.onEvent(BMMarketMessageActivity.this, "message_view_notice", AnalyticsHelper.eventParams("BMMessageTypeJoin"), null);
                AnalyticsHelper.onEvent("aggregation_detail");
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
            // A long press on a message row asks for confirmation before deleting; the extra row
            // is ignored.
            if (position < messageList.size()) {
                BMMarketMessageModel messageModel = messageList.get(position);
                deleteMessage(messageModel.getId());
            }
        }
    }
}
