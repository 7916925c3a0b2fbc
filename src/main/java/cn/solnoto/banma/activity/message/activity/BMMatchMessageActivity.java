/*
 * Shows the messages of one match, whose id and name come from the intent extras, as a paged list
 * loaded from the server. The title bar shows the match name and opens match details when tapped;
 * its right button marks all messages read. Paging works like the market list: messageList,
 * hasMore, nextPageNum and the single pending request are shared with the inner adapter, which
 * asks for more pages. A local receiver for MESSAGE_UPDATE is registered in init and removed in
 * onDestroy; it only resets the title. Delete and clear reload from page 1 and send that
 * broadcast, which this activity's own receiver also gets.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.message.adapter.BMMessageRecyclerAdapter;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMSysMsgModel;
import cn.solnoto.bmbase.model.BMTeamMessageListModel;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import util.AnalyticsHelper;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.common.DrawableUtil;
import app.util.MessageCountManager;
import app.util.MessageIconMapper;

import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.AppContext;

public class BMMatchMessageActivity extends BMRefreshRecyclerViewActivity {

    /**
     * Page number sent on the next list request. refresh sets it to 1, and each successful reply
     * sets it to the server's page number plus one.
     */
    int nextPageNum = 1;
    /**
     * True while fewer messages are held than the server's total count; the adapter then adds one
     * extra row.
     */
    boolean hasMore = false;

    /**
     * Rows shown by the adapter. A from-the-start load clears it before adding a page; a load-more
     * appends to it.
     */
    ArrayList<BMSysMsgModel> messageList = new ArrayList<BMSysMsgModel>();
    MyMatchMessageAdapter myRecyclerAdapter;
    private TextView title;
    private LinearLayout titleRightLayout;
    /**
     * matchId is taken from the intent extras and sent with the list and clear requests. The title
     * tap also uses it to open match details.
     */
    String matchId;
    String matchName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews runs before init because init builds the first request URL with matchId, and
        // reloadData shows matchName.
        this.setContentView(R.layout.activity_match_message);
        findViews();
        init();
    }


    @Override
    public void init() {
        super.init();
        // setActionBar must come first, since it assigns title and titleRightLayout, which
        // setRightTitleButton and reloadData use.
        setActionBar();

        IntentFilter intentFilter = new IntentFilter("cn.solnoto.banma.MESSAGE_UPDATE");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        LocalBroadcastHelper.getInstance(this).register(mReciever, intentFilter);

        setRightTitleButton();

        MyMatchMessageAdapter myMatchMessageAdapter = new MyMatchMessageAdapter(this);
        myRecyclerAdapter = myMatchMessageAdapter;
        recyclerView.setAdapter(myRecyclerAdapter);
        // Starts the first page load; the title text is set right after.
        getBMMatchMessage(true);
        reloadData();
    }

    private void findViews() {
        // Without extras, matchId and matchName stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            matchId = bundle.getString("matchId");
            matchName = bundle.getString("matchName");
        }
    }

    public void setActionBar() {
        // The left container of the title bar works as a back button.
        findViewById(R.id.title_bar_left_view_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BMMatchMessageActivity.this.onBackPressed();
            }
        });
        title = (TextView) findViewById(R.id.title_bar_title);
        title.setTextColor(getResources().getColor(R.color.white));
        // A tap on the title area opens the detail screen for matchId through BMBaseRouter.
        findViewById(R.id.title_bar_content_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BMBaseRouter.BMMatchDetailActivity(matchId);
            }
        });
        titleRightLayout = (LinearLayout) findViewById(R.id.title_bar_right_view_container);
    }

    private void reloadData() {
        // Called at init and whenever MESSAGE_UPDATE arrives. It only sets the title text and does
        // not reload the list.
        title.setText(matchName);
    }

    private void setRightTitleButton() {
        TitleView titleView = new TitleView(this);
        titleView.setTitle("全部已读");
        titleView.setTitleSize(13);
        titleView.setTitleColor(R.color.white);
        titleRightLayout.addView(titleView);
        // The listener is on the whole right container, so a tap anywhere in it marks all read,
        // not only on the TitleView.
        titleRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBMMatchMsg();
                TalkingDataSDK.onEvent(BMMatchMessageActivity.this, "message_view_readall", AnalyticsHelper.eventParams("BMMessageTypeMatch"), null);
                AnalyticsHelper.onEvent("aggregation_mark_read");
            }
        });
    }

    @Override
    public void refresh() {
        nextPageNum = 1;
        getBMMatchMessage(true);
    }

    /**
     * The pending list request, or null when none is running. getBMMatchMessage starts a request
     * only when this is null, and both callbacks set it back to null.
     */
    ApiRequest request;

    /**
     * Loads page nextPageNum for this match. fromBegin true replaces the list and false appends to
     * it. The call does nothing while another list request is pending.
     */
    private void getBMMatchMessage(boolean fromBegin) {
        // Only one page request at a time
        if (request == null) {
            StringBuilder url = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).append("GetBMMatchMessage.json?")
                    .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                    .append("&matchId=").append(matchId)
                    .append("&pageNum=").append(nextPageNum);

            RequestManager requestManager = RequestManager.getInstance();
            request = requestManager.request(url.toString(), BMTeamMessageListModel.class, new Response.Listener<BMTeamMessageListModel>() {
                @Override
                public void onResponse(BMTeamMessageListModel response) {
                    stopRefresh();
                    // The list is cleared inside the callback, so the old rows stay visible until
                    // the new page arrives.
                    if (fromBegin) {
                        messageList.clear();
                    }
                    List<BMSysMsgModel> msgList = response.getMsgList();
                    messageList.addAll(msgList);
                    // Worked example: 10 rows held and a count of 25 gives true; 25 of 25 gives
                    // false and removes the extra row.
                    hasMore = (messageList.size() < response.getCount());
                    // The next page comes from the server's reply: a reply for page 1 makes the
                    // next load ask for page 2.
                    nextPageNum = response.getPageNum() + 1;

                    myRecyclerAdapter.notifyDataSetChanged();
                    // The request is cleared only after the page is applied, so the next load
                    // cannot overlap it.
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
     * On success, broadcasts MESSAGE_UPDATE so listening screens can update. The model and match
     * count were already changed in onItemClick.
     */
    private void readSystemMessage(String messageIds) {
        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).append("ReadSystemMessage.json?")
                .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&messageIds=").append(messageIds);
        RequestManager requestManager = RequestManager.getInstance();
        requestManager.request(stringBuilder.toString(), BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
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
     * Asks the server to clear this match's messages with delete=0. On success, refreshSysMsg
     * reloads page 1 and broadcasts.
     */
    private void clearBMMatchMsg() {
        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).append("ClearBMMatchMsg.json?")
                .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&matchId=").append(matchId)
                .append("&delete=0");
        RequestManager requestManager = RequestManager.getInstance();
        requestManager.request(stringBuilder.toString(), BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                refreshSysMsg();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Only the positive button deletes. The negative button or a touch outside the dialog just
     * closes it.
     */
    private void deleteMessage(final String id) {
        final Dialog alertDialog = new AlertDialog.Builder(BMMatchMessageActivity.this).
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
     * On success, reloads from page 1 and broadcasts MESSAGE_UPDATE through refreshSysMsg. On
     * failure, shows the error text and leaves the list unchanged.
     */
    private void deleteSystemMessage(String messageIds) {
        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).append("DeleteSystemMessage.json?")
                .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&messageIds=").append(messageIds);
        RequestManager requestManager = RequestManager.getInstance();
        requestManager.request(stringBuilder.toString(), BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                refreshSysMsg();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The TalkingData session is paused here and resumed in onResume, so the SDK tracks only
        // the time on screen.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    /**
     * Shared success step for clear and delete: reload from page 1, then tell listening screens
     * that the messages changed.
     */
    private void refreshSysMsg() {
        refresh();
        LocalBroadcastHelper.getInstance(AppContext.instance).sendBroadcast(new Intent("cn.solnoto.banma.MESSAGE_UPDATE"));
    }

    BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The switch is on a String, so a null action would throw. Only MESSAGE_UPDATE is
            // handled, and it refreshes the title, not the list.
            switch (action) {
                case "cn.solnoto.banma.MESSAGE_UPDATE":
                    reloadData();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in init, so it is not called after the activity is gone.
        LocalBroadcastHelper.getInstance(this).unregister(mReciever);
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

    /**
     * Reads the activity's messageList and hasMore directly; notifyDataSetChanged after changing
     * them is what updates the rows.
     */
    public class MyMatchMessageAdapter extends BMMessageRecyclerAdapter {

        public MyMatchMessageAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // Worked example: 10 messages with hasMore true gives 11 rows; the last one, at
            // position 10, has no model.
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
            getBMMatchMessage(false);
        }

        @Override
        public void onSetMessageData(MessageViewHolder holder, int position) {
            if (position < messageList.size()) {
                BMSysMsgModel messageModel = messageList.get(position);
                // The row icon is a drawable resource that MessageIconMapper chooses from the
                // message type.
                holder.iconImageView.setImageResource(MessageIconMapper.getLeagueMessageIcon(messageModel.getType()));
                holder.titleView.setText(messageModel.getTitle());
                holder.contentView.setText(messageModel.getContent());

                // Unlike the market list, there is no empty check here: the begin date is always
                // parsed and formatted.
                Date date = DateUtils2.parseIsoTime((messageModel.getBeginDate()));
                String dateStr = DateUtils2.formatRelativeTimeOmitYear(date, "yyyy-MM-dd");
                holder.dateView.setText(dateStr);

                // The dot shows only for unread messages; a tap marks the row read and redraws it
                // without the dot.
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
                BMSysMsgModel messageModel = messageList.get(position);
                // For an unread message only: mark the model read, tell the server, and lower this
                // match's unread count by one for the message's objId.
                if (!messageModel.isAlreadyRead()) {
                    messageModel.setAlreadyRead(true);
                    readSystemMessage(messageModel.getId());
                    MessageCountManager.getInstance(BMMatchMessageActivity.this).clearMatchCount(1, messageModel.getObjId());
                }
                // The custom target opens after the read state changes, whether or not the message
                // was already read.
                DrawableUtil.openCustom(BMMatchMessageActivity.this, messageModel.getCustom());
                // Redraws so the dot of the tapped row disappears at once, without waiting for the
                // server.
                notifyDataSetChanged();
                TalkingDataSDK.onEvent(BMMatchMessageActivity.this, "message_view_notice", AnalyticsHelper.eventParams("BMMessageTypeMatch"), null);
                AnalyticsHelper.onEvent("aggregation_detail");
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
            // A long press on a message row asks for confirmation before deleting; the extra row
            // is ignored.
            if (position < messageList.size()) {
                BMSysMsgModel messageModel = messageList.get(position);
                deleteMessage(messageModel.getId());
            }
        }
    }

}
