/*
 * Shows the signed-in user's related messages as a paged list. Pages load from the content server
 * and are appended to messageList, which the inner adapter reads directly. Tapping a row marks it
 * read locally and on the server, then either routes to the message's target screen or opens a
 * quick-view overlay that can post a reply; long-pressing asks to delete it. Local broadcasts tie
 * the pieces together: read and mark-all-read calls send MESSAGE_UPDATE, and a delete-update
 * broadcast deletes the message at clickPosition. The receiver is registered in init and
 * unregistered in onDestroy, and the mRequest guard lets at most one list request run at a time.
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
import android.view.ViewGroup;
import android.widget.TextView;

import app.AppContext;

import broadcast.LocalBroadcastHelper;

import app.common.StringUtils;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.MessageCountManager;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.message.view.BMUserMessageItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMUserMessageListModel;
import cn.solnoto.bmbase.model.BMUserMsgModel;
import cn.solnoto.bmbase.widget.TitleView;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BMMyUserMessageActivity extends BMRefreshRecyclerViewActivity implements BMMessageQuickView.MessageQuickClickListener {
    /**
     * Built in init; it reads messageList and hasMore from this activity rather than keeping its
     * own copy of the rows.
     */
    MyUserMessageAdapter myRecyclerAdapter;
    /**
     * Page number sent with the next list request; refresh resets it to 1, and each successful
     * load sets it to the server's returned page number plus one.
     */
    int nextPageNum = 1;
    /**
     * True while the loaded rows are fewer than the server's total count; it decides whether the
     * footer row keeps loading or shows the last-item view.
     */
    boolean hasMore = false;
    private LocalBroadcastHelper localBroadcastManager;
    private BMMessageQuickView messageQuickView;
    /**
     * Loaded messages, owned by the activity and indexed by adapter position; refresh responses
     * clear it, paging responses append to it.
     */
    ArrayList<BMUserMsgModel> messageList = new ArrayList<>();
    /**
     * Index of the row last tapped; the delete-update broadcast deletes the message at this index,
     * so it must still be a valid index into messageList when that broadcast arrives.
     */
    private int clickPosition;
    /**
     * Records whether the quick view overlay is on screen, so a back press can hide it instead of
     * leaving the activity.
     */
    private boolean showQuickView;
    private TextView mNoDataView;
    /**
     * Non-null while a list request is in flight; both response callbacks reset it, which lets the
     * next request through.
     */
    private ApiRequest mRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_refresh_nodata);
        // Runs after setContentView because init looks up views in that layout, such as
        // tv_no_data.
        init();
    }

    @Override
    public void init() {
        super.init();
        setTitleColor(getResources().getColor(R.color.white));
        getTitleBar().setContainerBackgroundColor(getResources().getColor(R.color.background_black));
        setRightTitleButton();
        myRecyclerAdapter = new MyUserMessageAdapter();
        recyclerView.setAdapter(myRecyclerAdapter);
        mNoDataView = (TextView) findViewById(R.id.tv_no_data);
        mNoDataView.setText("暂无相关消息");

        // Both actions must match the case labels in mReceiver character for character, including
        // the comma in the delete action, or the receiver ignores them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.solnoto.banma,MESSAGE_CENTER_DELETE_UPDATE");
        filter.addAction("cn.solnoto.banma.MESSAGE_UPDATE");
        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        localBroadcastManager.registerReceiver(mReceiver, filter);

        // Initial load of page 1; isRefresh true clears any rows first.
        getUnionUserMessageList(true);
        reloadData();
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A String switch throws NullPointerException on a null action, so only intents with
            // an action may be delivered here; actions with no case are ignored.
            switch (action) {
                case "cn.solnoto.banma.MESSAGE_UPDATE":
                    reloadData();
                    break;
                case "cn.solnoto.banma,MESSAGE_CENTER_DELETE_UPDATE":
                    deleteUserMessage(messageList.get(clickPosition));
                    break;
            }
        }
    };

    /**
     * Only sets the title text; it runs at init and again on every MESSAGE_UPDATE broadcast.
     */
    private void reloadData() {
        setTitle("与我相关");
    }

    /**
     * Adds a mark-all-read button to the right side of the title bar; a tap calls the clear
     * endpoint and logs an analytics event.
     */
    private void setRightTitleButton() {
        TitleView rightView = new TitleView(this);
        rightView.setTitle("全部已读");
        rightView.setTitleSize(13);
        rightView.setTitleColor(R.color.white);
        getTitleBar().addRightView(rightView, "1001", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBMUnionUserMsg();
                AnalyticsTracker.onEvent("aggregation_mark_read");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the quick view is shown, the first back press only hides it and clears the flag;
        // the next one goes to the default back handling.
        if (showQuickView) {
            messageQuickView.hide();
            showQuickView = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void refresh() {
        // Restarts from page 1. If a request is already running, the mRequest guard drops this
        // call, and the running request's callback still calls stopRefresh.
        nextPageNum = 1;
        getUnionUserMessageList(true);
    }

    /**
     * Loads one page of messages; isRefresh true replaces messageList, false appends to it when
     * the footer row pages forward.
     */
    private void getUnionUserMessageList(final boolean isRefresh) {
        // Drops overlapping calls, so repeated footer binds or refreshes during a load send no
        // extra requests.
        if (mRequest != null) {
            return;
        }
        // For example, with nextPageNum 2 the URL ends in
        // GetUnionUserMessageList.json?passport=<session id>&pageNum=2.
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(BMMyUserMessageActivity.this).getContentUrl())
                .append("GetUnionUserMessageList.json?")
                .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&pageNum=").append(nextPageNum);
        mRequest = RequestManager.getInstance().get(builder.toString(), BMUserMessageListModel.class, new Response.Listener<BMUserMessageListModel>() {
            @Override
            public void onResponse(BMUserMessageListModel response) {
                stopRefresh();
                if (isRefresh) {
                    messageList.clear();
                }
                messageList.addAll(response.getMsgList());
                // Compares the accumulated list, not just this page, against the server total: 20
                // loaded of a count of 35 gives true, and after the next page 35 of 35 gives
                // false.
                hasMore = messageList.size() < response.getCount();
                // Takes the page number from the response rather than adding one to the local
                // counter, so the next request follows the page the server reports.
                nextPageNum = response.getPageNum() + 1;
                // The empty-state text is visible only when no rows are loaded after this
                // response.
                if (messageList.size() > 0) {
                    mNoDataView.setVisibility(View.GONE);
                } else {
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                myRecyclerAdapter.notifyDataSetChanged();
                // Reset in both callbacks so later pages and refreshes can run again.
                mRequest = null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure messageList and nextPageNum keep their values, so a later refresh or
                // footer bind requests the same page again.
                stopRefresh();
                showToast(error.getMessage());
                mRequest = null;
            }
        });
    }

    /**
     * Sends the mark-all-read request for the current session's passport with delete=0. On success
     * it reloads page 1 and sends MESSAGE_UPDATE, which this activity's own receiver also gets.
     */
    private void clearBMUnionUserMsg() {
        String url = ServerConfig.getInstance(this).getContentUrl() + "ClearBMUnionUserMsg.json?passport=" + AccountManager.getInstance().getSessionValue().getId() + "&delete=0";
        RequestManager.getInstance().get(url, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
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
     * Reports one message as read, sending its id URL-encoded as UTF-8 together with its type. The
     * callers set the local read flag and lower the unread count before this call.
     */
    private void readUserMessage(BMUserMsgModel model) {
        try {
            String url = ServerConfig.getInstance(BMMyUserMessageActivity.this).getContentUrl() + "ReadUserMessage.json?passport=" + AccountManager.getInstance().getSessionValue().getId() + "&messageIds=" + URLEncoder.encode(model.getId(), "UTF-8") + "&type=" + model.getType();
            RequestManager.getInstance().get(url, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
                        @Override
                        public void onResponse(BMBaseResponse response) {
                            // Lets receivers registered with the local broadcast helper, this
                            // activity included, react to the changed read state.
                            LocalBroadcastHelper.getInstance(AppContext.instance).sendBroadcast(new Intent("cn.solnoto.banma.MESSAGE_UPDATE"));
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showToast(error.getMessage());
                        }
                    });
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Deletes one message on the server by id and type. On success the list reloads from page 1
     * and MessageCountManager requests the counts again, so the row leaves the screen only after
     * the reload.
     */
    private void deleteUserMessage(BMUserMsgModel model) {
        try {
            String url = ServerConfig.getInstance(this).getContentUrl() + "DeleteUserMessage.json?passport=" + AccountManager.getInstance().getSessionValue().getId() + "&messageIds=" + URLEncoder.encode(model.getId(), "UTF-8") + "&type=" + model.getType();
            RequestManager.getInstance().get(url, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
                        @Override
                        public void onResponse(BMBaseResponse response) {
                            refresh();
                            MessageCountManager.getInstance(BMMyUserMessageActivity.this).requestMessages();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showToast(error.getMessage());
                        }
                    });
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Asks for confirmation first; only the positive button calls deleteUserMessage, while the
     * negative button, which has a null listener, and a touch outside just dismiss the dialog.
     */
    private void deleteMessage(final BMUserMsgModel model) {
        Dialog alertDialog = new AlertDialog.Builder(this).
                setTitle("确认删除").
                setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteUserMessage(model);
                    }
                }).
                setNegativeButton("取消", null).
                create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Renders messageList with three row kinds: message rows, a loading footer whose binding
     * fetches the next page, and a last-item footer once nothing more remains.
     */
    public class MyUserMessageAdapter extends StateRecyclerAdapter implements ClickableViewHolder.ItemClickListener, ClickableViewHolder.ItemLongClickListener {
        /**
         * View type for message rows; 0 is the loading row and 2 the last-item footer.
         */
        private static final int MESSAGE = 1;

        @Override
        public void onItemClick(View view, int position) {
            // Footer positions are at or past messageList.size and are ignored here.
            if (position < messageList.size()) {
                clickPosition = position;
                BMUserMsgModel model = messageList.get(position);
                // Only the first tap on an unread message runs these steps: it sets the model
                // flag, lowers the user unread count by one, sends the server call and redraws so
                // the row shows as read.
                if (!model.isAlreadyRead()) {
                    model.setAlreadyRead(true);
                    MessageCountManager.getInstance(BMMyUserMessageActivity.this).clearUserCount(1);
                    readUserMessage(model);
                    notifyDataSetChanged();
                    AnalyticsTracker.onEvent("aggregation_detail");
                }
                // sx, fans and like messages jump straight to their target. Every other type opens
                // the quick view overlay, from which the user can reply or jump through
                // onClickBtn2. A null type would throw NullPointerException in this String switch.
                switch (model.getType()) {
                    case "sx":
                    case "fans":
                    case "like":
                        onJumpToOriginObject(model);
                        break;
                    default:
                        showQuickView(model);
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
            if (position < messageList.size()) {
                deleteMessage(messageList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // a full page gets one extra footer row
            if (messageList.size() >= 20)
                return messageList.size() + 1;
            // With fewer than 20 rows there is no footer, so 15 rows give a count of 15 and no
            // further page is requested; 20 rows give 21, and position 20 becomes the footer.
            return messageList.size();
        }

        // 0: loading row, 2: last-item footer
        @Override
        public int getItemViewType(int position) {
            // Example with 20 rows: positions 0 to 19 are MESSAGE; position 20 is type 2 when
            // hasMore is false and type 0, the loading row, otherwise.
            if (position < messageList.size()) {
                return MESSAGE;
            } else if (messageList.size() == 0) {
                // An empty list maps to the loading type, but getItemCount is 0 then, so no row
                // asks for it.
                return 0;
            } else if (!hasMore && position == messageList.size()) {
                return 2;
            } else {
                return 0;
            }
        }

        @Override
        public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Message rows get this adapter as both click and long-click listener; footer rows get
            // plain holders with no listeners.
            if (viewType == MESSAGE) {
                BMUserMessageItemView tv = new BMUserMessageItemView(BMMyUserMessageActivity.this);
                MyUserMessageViewHolder holder = new MyUserMessageViewHolder(tv);
                holder.setOnItemClickListener(this);
                holder.setOnItemLongClickListener(this);
                return holder;
            } else if (viewType == 0) {
                return new ClickableViewHolder(getLoadingView(parent));
            } else if (viewType == 2) {
                return new ClickableViewHolder(getLastItemView(parent));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(ClickableViewHolder holder, int position) {
            // Binding the loading row triggers paging: when it comes into view the next page is
            // requested with isRefresh false, and the mRequest guard keeps repeated binds from
            // sending duplicates.
            switch (getItemViewType(position)) {
                case 0:
                    getUnionUserMessageList(false);
                    break;
                case MESSAGE:
                    if (position < messageList.size()) {
                        BMUserMsgModel model = messageList.get(position);
                        ((MyUserMessageViewHolder) holder).setData(model);
                    }
                    break;
            }
        }

        /**
         * Keeps the item view typed as BMUserMessageItemView so setData can reach its avatar.
         */
        public class MyUserMessageViewHolder extends ClickableViewHolder {
            BMUserMessageItemView itemView;

            public MyUserMessageViewHolder(View itemView) {
                super(itemView);
                this.itemView = (BMUserMessageItemView) itemView;
            }

            /**
             * Fills the row from the model and sets a new avatar click listener on every bind,
             * because holders are recycled across different models.
             */
            public void setData(final BMUserMsgModel model) {
                itemView.onSetupView(model);
                itemView.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When getAnonymous is above 0 the tap does nothing; otherwise it opens
                        // the personal center for the sender's user id.
                        if (model.getAnonymous() <= 0) {
                            BMBaseRouter.BMPersonalCenterActivity(model.getUserInfo().getId(), null, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Routes a message to the screen for its object type. Most types open a web view on a hash
     * route under the H5 main page URL, with the URL and options in a Bundle. Object types with no
     * case do nothing, and a null object type throws NullPointerException in the switch.
     */
    private void onJumpToOriginObject(BMUserMsgModel model) {
        String objType = model.getObjType();
        switch (objType) {
            case "fans":
                BMBaseRouter.BMUserFavorActivity(AccountManager.getInstance().getUserValue().getId(), "relateme");
                break;
            case "pk": {
                Bundle bundle2 = new Bundle();
                // For example, topic id T and object id O give <H5 main
                // page>#/pk-detail?parentId=T&id=O.
                StringBuilder url2 = new StringBuilder(ServerConfig.getInstance(BMMyUserMessageActivity.this).getBMH5MainPageUrl()).
                        append("#/pk-detail").
                        append("?parentId=").
                        append(model.getTopicId()).
                        append("&id=").
                        append(model.getObjId());
                bundle2.putString("url", url2.toString());

                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("subjectId", model.getObjId());
                bundle2.putSerializable("exParam", params2);
                // exParam and updateActivity go to the web view together with the URL; here
                // exParam carries the object id as subjectId.
                bundle2.putString("updateActivity", "banmabang://createpksubject");
                BMBaseRouter.BMWebViewDetailActivity(null, null, bundle2);
            }
            break;
            case "topic":
                BMBaseRouter.BMCommentReplyActivity(model.getObjId());
                break;
            case "article":
                // Articles with content open the comment reply screen for the topic id. Otherwise
                // an article-detail URL is built, with the sender's remark name as the parent
                // nickname, URL-encoded.
                if (!StringUtils.isEmpty(model.getObjContent()) && model.getObjType().equals("article")) {
                    BMBaseRouter.BMCommentReplyActivity(model.getTopicId());
                } else {
                    StringBuilder url3 = new StringBuilder("");
                    try {
                        url3.append(ServerConfig.getInstance(BMMyUserMessageActivity.this).getBMH5MainPageUrl()).
                                append("#/article-detail").
                                append("?parentId=").
                                append(model.getTopicId()).
                                append("&articleId=").
                                append(model.getObjId()).
                                append("&parentNickName=").
                                append(URLEncoder.encode(AccountManager.getInstance().getRemarkName(model.getUserInfo().getId(), model.getUserInfo().getNickName()), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("url", url3.toString());
                    bundle3.putBoolean("hideInput", true);
                    BMBaseRouter.BMWebViewDetailActivity(null, null, bundle3);
                    // Each web-view route logs message_view_notice with parameters built from the
                    // object type.
                    TalkingDataSDK.onEvent(BMMyUserMessageActivity.this, "message_view_notice", AnalyticsTracker.getEventParams(model.getObjType()), null);
                }
                break;
            case "subject":
                Bundle bundle3 = new Bundle();
                StringBuilder url4 = new StringBuilder("");
                // Feed subjects use the moment-detail route with the team id; subjects in forum
                // category 3 use moment-detail without a team; all other subjects use post-detail
                // with their own category id.
                if (model.isFeed()) {
                    try {
                        url4 = new StringBuilder(ServerConfig.getInstance(BMMyUserMessageActivity.this).getBMH5MainPageUrl()).
                                append("#/moment-detail").
                                append("?objType=bm_team").
                                append("&forumCategoryId=3").
                                append("&teamId=").append(model.getTeamId()).
                                append("&id=").append(model.getObjId()).
                                append("&objId=").append(model.getObjId()).
                                append("&parentNickName=").
                                append(URLEncoder.encode(AccountManager.getInstance().getRemarkName(model.getUserInfo().getId(), model.getUserInfo().getNickName()), "UTF-8")).
                                append("");

                        // Only a logged-in user who created the subject gets the updateActivity
                        // link and the subjectId and teamId extras.
                        if (isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(model.getCreateUser())) {
                            bundle3.putString("updateActivity", "banmabang://createsquaresubject");

                            HashMap<String, String> params3 = new HashMap<String, String>();
                            params3.put("subjectId", model.getObjId());
                            params3.put("teamId", model.getTeamId());

                            bundle3.putSerializable("exParam", params3);
                        }
                        bundle3.putString("url", url4.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if ("3".equals(model.getForumCategoryId())) {
                    url4.
                            append(ServerConfig.getInstance(BMMyUserMessageActivity.this).getBMH5MainPageUrl()).
                            append("#/moment-detail").
                            append("?forumCategoryId=3").
                            append("&id=").append(model.getObjId()).
                            append("");
                    if (AccountManager.getInstance().getUserValue() != null && AccountManager.getInstance().getUserValue().
                            getId().equals(model.getCreateUser())) {
                        bundle3.putString("updateActivity", "banmabang://createsquaresubject");

                        HashMap<String, String> params3 = new HashMap<String, String>();
                        params3.put("subjectId", model.getObjId());

                        bundle3.putSerializable("exParam", params3);
                    }
                } else {
                    url4.
                            append(ServerConfig.getInstance(BMMyUserMessageActivity.this).getBMH5MainPageUrl()).
                            append("#/post-detail").
                            append("?forumCategoryId=").append(model.getForumCategoryId()).
                            append("&id=").append(model.getObjId()).
                            append("");

                }
                // Set again here because the category-3 and post-detail branches only build url4
                // and do not store it in the bundle.
                bundle3.putString("url", url4.toString());
                bundle3.putBoolean("hideInput", true);
                BMBaseRouter.BMWebViewDetailActivity(null, null, bundle3);
                TalkingDataSDK.onEvent(BMMyUserMessageActivity.this, "message_view_notice", AnalyticsTracker.getEventParams(model.getObjType()), null);
                break;
            case "subject_square": {
                StringBuilder url5 = new StringBuilder("");
                try {
                    // This route uses the sender's nickname as given rather than the remark name,
                    // and sends redirect with an empty value.
                    url5.append(ServerConfig.getInstance(BMMyUserMessageActivity.this).getBMH5MainPageUrl()).
                            append("#/post-detail").
                            append("?redirect=").
                            append("&parentId=").append(model.getTopicId()).
                            append("&id=").append(model.getObjId()).
                            append("&parentNickName=").
                            append(URLEncoder.encode(model.getUserInfo().getNickName(), "UTF-8")).
                            append("");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Bundle bundle5 = new Bundle();
                bundle5.putString("url", url5.toString());
                bundle5.putBoolean("hideInput", true);
                BMBaseRouter.BMWebViewDetailActivity(null, null, bundle5);
                TalkingDataSDK.onEvent(BMMyUserMessageActivity.this, "message_view_notice", AnalyticsTracker.getEventParams(model.getObjType()), null);
            }
            break;
            case "bm_match":
            case "bm_team":
            case "bm_TV":
                // Video objects go to the video detail screen with the video id, object type and
                // object id.
                BMBaseRouter.BMVideoDetailActivity(model.getVideoId(), model.getObjType(), model.getObjId(), null);
                break;
            case "news":
                // News passes its URL as the first argument instead of inside a Bundle.
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance(BMMyUserMessageActivity.this).getBMH5MainPageUrl() + "#/news-detail?newsId=" + model.getObjId(), null, null);
                break;
            case "bm_activity":
            case "vote":
            case "bm_game":
            case "tactical_board": {
                Bundle bundle = new Bundle();
                StringBuilder url = new StringBuilder("");
                try {
                    // The feed-detail URL carries the topic id, team id, object id and object
                    // type, with the sender's nickname URL-encoded.
                    url.append(ServerConfig.getInstance(BMMyUserMessageActivity.this).getBMH5MainPageUrl()).
                            append("#/feed-detail").
                            append("?parentId=").append(model.getTopicId()).
                            append("&teamId=").append(model.getTeamId()).
                            append("&objId=").append(model.getObjId()).
                            append("&objType=").append(model.getObjType()).
                            append("&parentNickName=").
                            append(URLEncoder.encode(model.getUserInfo().getNickName(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                bundle.putString("url", url.toString());
                bundle.putBoolean("hideInput", true);
                if ("subject".equals(model.getObjType())) {
                    if (AccountManager.getInstance().getUserValue().getId().equals(model.getCreateUser())) {
                        bundle.putString("updateActivity", "banmabang://createsquaresubject");

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("subjectId", model.getObjId());

                        bundle.putSerializable("exParam", params);
                    }
                }
                BMBaseRouter.BMWebViewDetailActivity(null, null, bundle);
                TalkingDataSDK.onEvent(BMMyUserMessageActivity.this, "message_view_notice", AnalyticsTracker.getEventParams(model.getObjType()), null);
            }
            break;
            case "bm_recruit":
                StringBuilder url5 = new StringBuilder("");
                try {
                    url5.append(ServerConfig.getInstance(BMMyUserMessageActivity.this).getBMH5MainPageUrl()).
                            append("#/market-detail").
                            append("?parentId=").
                            append(model.getTopicId()).
                            append("&id=").
                            append(model.getObjId()).
                            append("&parentNickName=").
                            append(URLEncoder.encode(AccountManager.getInstance().getRemarkName(model.getUserInfo().getId(), model.getUserInfo().getNickName()), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Bundle bundle5 = new Bundle();
                bundle5.putString("url", url5.toString());
                bundle5.putBoolean("hideInput", true);
                HashMap<String, String> params3 = new HashMap<String, String>();
                params3.put("marketId", model.getObjId());
                bundle5.putSerializable("exParam", params3);
                // Team market posts and user market posts get different updateActivity links;
                // marketId carries the object id in both cases.
                if ("bm_team".equals(model.getMarketType())) {
                    bundle5.putString("updateActivity", "banmabang://marketteaminfo");
                } else {
                    bundle5.putString("updateActivity", "banmabang://marketuserinfo");
                }
                BMBaseRouter.BMWebViewDetailActivity(null, null, bundle5);
                TalkingDataSDK.onEvent(BMMyUserMessageActivity.this, "message_view_notice", AnalyticsTracker.getEventParams(model.getObjType()), null);
                break;
        }
    }

    /**
     * Creates the overlay once and reuses it. It is removed from any current parent before being
     * added to contentView, because Android throws IllegalStateException when adding a view that
     * already has a parent.
     */
    private void showQuickView(BMUserMsgModel msg) {
        showQuickView = true;
        if (messageQuickView == null) {
            messageQuickView = new BMMessageQuickView(this);
            messageQuickView.setOnMessaegQuickClickListerner(BMMyUserMessageActivity.this);
        }
        if (messageQuickView.getParent() != null) {
            ((ViewGroup) messageQuickView.getParent()).removeView(messageQuickView);
        }
        contentView.addView(messageQuickView);
        messageQuickView.show(msg);
    }

    @Override
    public void onSendComment(BMUserMsgModel model, String message) {
        doPublishTopic(model, message);
    }

    /**
     * Builds the reply request: passport and content are always sent, and routing fields are added
     * only when the message type is topic, chosen by object type. Other message types, and topic
     * objects with no case, post only passport and content.
     */
    private void doPublishTopic(BMUserMsgModel model, String message) {
        String passport = AccountManager.getInstance().getSessionValue().getId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("passport", passport);
        params.put("content", message);

        switch (model.getType()) {
            case "topic":
                switch (model.getObjType()) {
                    case "subject":
                    case "vote":
                    case "tactical_board":
                        // Feed items address the team, with contentType teamfeed and the team id
                        // as targetId; other subjects, votes and boards target the object id with
                        // contentType subject.
                        if (model.isFeed()) {
                            params.put("teamId", model.getTeamId());
                            params.put("contentType", "teamfeed");
                            params.put("objType", model.getObjType());
                            params.put("targetId", model.getTeamId());
                            params.put("objId", model.getObjId());
                            params.put("parentId", model.getTopicId());
                        } else {
                            params.put("contentType", "subject");
                            params.put("targetId", model.getObjId());
                            params.put("parentId", model.getTopicId());
                        }
                        break;
                    case "article":
                        params.put("contentType", "article");
                        params.put("objType", model.getObjType());
                        // targetId is the literal string article, the topic id goes in groupId,
                        // and parentId comes from getRealTopicId.
                        params.put("targetId", "article");
                        params.put("groupId", model.getTopicId());
                        params.put("parentId", model.getRealTopicId());
                        break;
                    case "bm_match":
                    case "bm_team":
                    case "bm_TV":
                        params.put("contentType", "video");
                        params.put("objType", model.getObjType());
                        params.put("targetId", model.getVideoId());
                        params.put("objId", model.getObjId());
                        params.put("parentId", model.getTopicId());
                        break;
                    case "news":
                        params.put("contentType", "news");
                        params.put("objType", model.getObjType());
                        params.put("targetId", model.getObjId());
                        params.put("parentId", model.getTopicId());
                        break;
                    case "pk":
                        params.put("contentType", "pk");
                        params.put("targetId", model.getObjId());
                        params.put("parentId", model.getTopicId());
                        break;
                    case "bm_recruit":
                        params.put("contentType", "market");
                        params.put("targetId", model.getObjId());
                        params.put("parentId", model.getTopicId());
                        break;
                }
                break;
        }

        // Posts the params to PublishPostTopic.json and parses the result as a plain Object;
        // success only shows a toast and does not reload the list.
        String url = ServerConfig.getInstance(BMMyUserMessageActivity.this).getContentUrl() + "PublishPostTopic.json?";
        RequestManager.getInstance().post(url, params, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object object) {
                showToast("评论成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(volleyError.getMessage());
            }
        });
    }

    @Override
    public void onClickBtn2(BMUserMsgModel model) {
        doClickMsgItem(model);
    }

    /**
     * Jumps first and marks read afterwards, the reverse of onItemClick; the read steps still run
     * only if the message was unread.
     */
    private void doClickMsgItem(BMUserMsgModel model) {
        onJumpToOriginObject(model);

        if (!model.isAlreadyRead()) {
            model.setAlreadyRead(true);
            MessageCountManager.getInstance(BMMyUserMessageActivity.this).clearUserCount(1);
            readUserMessage(model);
            myRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in init; without it the helper would keep a reference to
        // this destroyed activity and its receiver would still act on broadcasts.
        localBroadcastManager.unregisterReceiver(mReceiver);
        // Ends TalkingData's message_aggregation page record when the activity is destroyed.
        TalkingDataSDK.onPageEnd(BMMyUserMessageActivity.this, "message_aggregation");
    }

    @Override
    public void onPause() {
        super.onPause();
        // TalkingData session timing follows onPause and onResume, while the message_aggregation
        // page timing in AnalyticsTracker uses onStart and onStop below.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("message_aggregation");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("message_aggregation");
    }
}
