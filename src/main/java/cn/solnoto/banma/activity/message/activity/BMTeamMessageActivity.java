/*
 * Shows one team's messages in a paged, pull-to-refresh list and lets the user open, delete or
 * mark messages read. onCreate reads teamId and teamName from the intent extras, then init sets up
 * the title bar, registers for the local MESSAGE_UPDATE broadcast, attaches the adapter and
 * requests page one. getBMTeamMessage writes messageList, nextPageNum and hasMore, which the inner
 * adapter reads to count rows and pick row types; the adapter calls back to load the next page. On
 * success, the read, delete and clear requests each send the MESSAGE_UPDATE broadcast, and delete
 * and clear also reload page one first.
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
import android.text.TextUtils;
import android.view.View;

import app.AppContext;
import broadcast.LocalBroadcastHelper;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.DateUtils2;
import app.util.DeepLinkRouter;
import app.util.MessageIconMapper;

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

import java.util.ArrayList;

public class BMTeamMessageActivity extends BMRefreshRecyclerViewActivity {

    /**
     * Draws rows straight from the activity's messageList and hasMore fields, so it needs no data
     * of its own and shows whatever the last response left there.
     */
    public class MyTeamMessageAdapter extends BMMessageRecyclerAdapter {

        public MyTeamMessageAdapter(Context context) {
            super(context);
        }

        /**
         * A list of 25 messages gives 26 rows, the last being the footer; a list of 19 gives 19
         * rows and no footer at all.
         */
        @Override
        public int getItemCount() {
            // one extra row for the footer once a full page is loaded
            if (messageList.size() >= 20) {
                return messageList.size() + 1;
            }
            return messageList.size();
        }

        /**
         * Positions at or past messageList.size() are the footer and are ignored. The read flag is
         * set locally before the server call, so the unread dot disappears on the
         * notifyDataSetChanged below whatever the request returns.
         */
        @Override
        public void onItemClick(View view, int position) {
            if (position < messageList.size()) {
                BMSysMsgModel msg = messageList.get(position);
                if (!msg.isAlreadyRead()) {
                    msg.setAlreadyRead(true);
                    readSystemMessage(msg.getId());
                }
                // The team id is appended to the message's custom link with '&', so the link is
                // routed with this team attached.
                String url = msg.getCustom() + "&teamId=" + teamId;
                DeepLinkRouter.open(BMTeamMessageActivity.this, url);
                notifyDataSetChanged();
                AnalyticsTracker.onEvent("aggregation_detail");
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
            if (position < messageList.size()) {
                BMSysMsgModel msg = messageList.get(position);
                deleteMessage(msg.getId());
            }
        }

        /**
         * Returns 1 for each message row, 2 only for the first row past the messages when hasMore
         * is false, and 0 otherwise, including an empty list. With 20 messages, row 20 is type 2
         * if hasMore is false and type 0 if it is true.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < messageList.size()) {
                return 1;
            } else {
                if (messageList.size() == 0) {
                    return 0;
                } else {
                    if (!hasMore && position == messageList.size()) {
                        return 2;
                    }
                }
                return 0;
            }
        }

        @Override
        public void onSetMessageData(MessageViewHolder holder, int position) {
            if (position < messageList.size()) {
                BMSysMsgModel msg = messageList.get(position);
                holder.iconImageView.setImageResource(MessageIconMapper.getPkMessageIcon(msg.getType()));
                holder.titleView.setText(msg.getTitle());
                holder.contentView.setText(msg.getContent());
                // An empty beginDate clears the text, so a recycled holder does not keep an
                // earlier row's date.
                if (!TextUtils.isEmpty(msg.getBeginDate())) {
                    holder.dateView.setText(DateUtils2.formatRelativeTimeOmitYear(DateUtils2.parseIsoTime(msg.getBeginDate()),
                            "yyyy-MM-dd"));
                } else {
                    holder.dateView.setText("");
                }
                // Visibility is set in both branches because holders are reused across rows.
                if (!msg.isAlreadyRead()) {
                    holder.singleDotView.setVisibility(View.VISIBLE);
                } else {
                    holder.singleDotView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Appends the next page without clearing; the call does nothing while another page request
         * is in flight.
         */
        @Override
        public void onLoadMoreData() {
            getBMTeamMessage(false);
        }

    }

    ;

    /**
     * Non-null while a page request is in flight; getBMTeamMessage checks it so only one page load
     * runs at a time, and both callbacks reset it.
     */
    private ApiRequest mRequest;
    String teamName;
    String teamId;
    /**
     * One-based page to request next, taken from the server's returned page number plus one.
     */
    int nextPageNum = 1;
    /**
     * True while fewer messages are held than the total count the server reported.
     */
    boolean hasMore = false;
    MyTeamMessageAdapter myRecyclerAdapter;

    ArrayList<BMSysMsgModel> messageList = new ArrayList<>();

    /**
     * Only MESSAGE_UPDATE is handled; this activity's own requests send that action, so it
     * receives their broadcasts too.
     */
    BroadcastReceiver mReciever = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "cn.solnoto.banma.MESSAGE_UPDATE":
                    reloadData();
                    break;
            }
        }
    };

    /**
     * Only reapplies the team name as the title; the list itself is not reloaded here.
     */
    private void reloadData() {
        setTitle(teamName);
    }

    /**
     * Marks the team's messages read on the server; on success it reloads page one so the unread
     * dots go away, then broadcasts so other message screens update.
     */
    private void clearBMTeamMsg() {
        String url = ServerConfig.getInstance(this).getContentUrl() + "ClearBMTeamMsg.json?passport="
                + AccountManager.getInstance().getSessionValue().getId()
                + "&teamId=" + teamId + "&delete=0";
        RequestManager.getInstance().request(url,
                BMBaseResponse.class,
                new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(BMBaseResponse bmBaseResponse) {
                        refresh();
                        LocalBroadcastHelper.getInstance(AppContext.instance).sendBroadcast(new Intent("cn.solnoto.banma.MESSAGE_UPDATE"));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showToast(volleyError.getMessage());
                    }
                });
    }


    /**
     * mesIds goes into the query unchanged; deleteMessage passes a single message id.
     */
    private void deleteSystemMessage(String mesIds) {
        String url = ServerConfig.getInstance(this).getContentUrl() + "DeleteSystemMessage.json?passport="
                + AccountManager.getInstance().getSessionValue().getId()
                + "&messageIds=" + mesIds;
        RequestManager.getInstance().request(url,
                BMBaseResponse.class,
                new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(BMBaseResponse bmBaseResponse) {
                        refresh();
                        LocalBroadcastHelper.getInstance(AppContext.instance).sendBroadcast(new Intent("cn.solnoto.banma.MESSAGE_UPDATE"));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showToast(volleyError.getMessage());
                    }
                });
    }


    /**
     * No refresh follows, because onItemClick has already set the local read flag and redrawn the
     * row.
     */
    private void readSystemMessage(String id) {
        String url = ServerConfig.getInstance(this).getContentUrl() + "ReadSystemMessage.json?passport="
                + AccountManager.getInstance().getSessionValue().getId()
                + "&messageIds=" + id;
        RequestManager.getInstance().request(url,
                BMBaseResponse.class,
                new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(BMBaseResponse bmBaseResponse) {
                        LocalBroadcastHelper.getInstance(AppContext.instance).sendBroadcast(new Intent("cn.solnoto.banma.MESSAGE_UPDATE"));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showToast(volleyError.getMessage());
                    }
                });
    }

    /**
     * If the intent carries no extras, teamId and teamName stay null.
     */
    private void findViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            teamName = bundle.getString("teamName");
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("message_aggregation");
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("message_aggregation");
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

    /**
     * findViews must run before init, because init issues the first request with teamId and sets
     * the title from teamName.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view_with_refresh);
        findViews();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in init.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReciever);
    }

    private void getBMTeamMessage(final boolean isRefresh) {
        // A call made while a load is running is dropped, not queued, so a refresh during a page
        // load has no effect.
        if (mRequest != null) {
            return;
        }
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl())
                .append("GetBMTeamMessage.json?")
                .append("passport=")
                .append(AccountManager.getInstance().getSessionValue().getId())
                .append("&teamId=")
                .append(teamId)
                .append("&pageNum=")
                .append(nextPageNum);
        mRequest = RequestManager.getInstance().request(builder.toString(),
                BMTeamMessageListModel.class,
                new Response.Listener<BMTeamMessageListModel>() {
                    @Override
                    public void onResponse(BMTeamMessageListModel response) {
                        stopRefresh();
                        if (isRefresh) {
                            // Only a refresh clears the list; a load-more appends to it.
                            messageList.clear();
                        }
                        messageList.addAll(response.getMsgList());
                        // For example, 40 held and a count of 45 leaves hasMore true; 45 of 45
                        // makes it false and turns the footer into type 2.
                        hasMore = messageList.size() < response.getCount();
                        // A response with page number 2 sets the next request to page 3.
                        nextPageNum = response.getPageNum() + 1;
                        myRecyclerAdapter.notifyDataSetChanged();
                        // Cleared last, so a load triggered by notifyDataSetChanged above still
                        // sees the request as in flight and is dropped.
                        mRequest = null;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        stopRefresh();
                        showToast(volleyError.getMessage());
                        // nextPageNum is left unchanged, so the next attempt asks for the same
                        // page.
                        mRequest = null;
                    }
                });
    }

    /**
     * Deletes only after the positive button is pressed; the negative button or a touch outside
     * dismisses the dialog and sends nothing.
     */
    private void deleteMessage(final String messageId) {
        Dialog dialog = new AlertDialog.Builder(BMTeamMessageActivity.this).setTitle("确认删除").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteSystemMessage(messageId);
            }
        }).setNegativeButton("取消", null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void refresh() {
        // The page is reset before the call; with isRefresh true the response replaces the list
        // instead of appending to it.
        nextPageNum = 1;
        getBMTeamMessage(true);
    }

    private void setRightTitleButton() {
        TitleView view = new TitleView(this);
        view.setTitle("全部已读");
        view.setTitleSize(13);
        view.setTitleColor(R.color.white);
        // A tap marks every team message read and records the action with both analytics calls.
        getTitleBar().addRightButton(view, "1001", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBMTeamMsg();
                TalkingDataSDK.onEvent(BMTeamMessageActivity.this, "message_view_readall", AnalyticsTracker.getEventLabel("BMMessageTypeTeam"), null);
                AnalyticsTracker.onEvent("aggregation_mark_read");
            }
        });
    }


    @Override
    public void init() {
        super.initWithoutRefresh();
        setTitleColor(getResources().getColor(R.color.white));
        getTitleBar().setContainerBackgroundColor(getResources().getColor(R.color.background_black));
        setRightTitleButton();
        // The receiver is registered before the first load, so broadcasts from this screen's own
        // requests always reach it.
        IntentFilter filter = new IntentFilter("cn.solnoto.banma.MESSAGE_UPDATE");
        LocalBroadcastHelper.getInstance(this).registerReceiver(mReciever, filter);
        myRecyclerAdapter = new MyTeamMessageAdapter(this);
        recyclerView.setAdapter(myRecyclerAdapter);
        getBMTeamMessage(true);
        reloadData();
    }

}
