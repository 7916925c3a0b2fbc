/*
 * Shows a message center screen as one list that merges fixed category rows (system, join,
 * user-related, market) with one row per team and per match, sorted newest first. Data comes from
 * MessageCountManager. onResume either asks it to refresh or calls reloadData, and a local
 * "MESSAGE_UPDATE" broadcast also triggers reloadData. reloadData rebuilds systemMessageList
 * through reloadMessage, merges it into messageList in sortMessage, and notifies
 * MyRecyclerAdapter. The adapter binds each row by its type tag and routes taps to BMBaseRouter
 * destinations while logging analytics events. init must run before any reload, because it creates
 * the lists, the adapter and the title text view.
 */
package cn.solnoto.banma.activity.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.net.ServerConfig;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import app.util.MessageCountManager;
import app.util.AnalyticsTracker;
import cn.solnoto.bmbase.widget.TitleView;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMMainMessageModel;
import cn.solnoto.bmbase.model.BMMatchMessageModel;
import cn.solnoto.bmbase.model.BMSysMsgModel;
import cn.solnoto.bmbase.model.BMSystemMessageModel;
import cn.solnoto.bmbase.model.BMTeamMessageModel;
import cn.solnoto.bmbase.model.BMUserMsgModel;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.common.StringUtils;
import app.common.DensityUtil;

/**
 * Three lists hold the shared state: chatMessagelist and systemMessageList are the sources, and
 * messageList is the merged, sorted copy that the adapter reads by position.
 */
public class BMMainMessageActivity extends BMRefreshRecyclerViewActivity {
    public MyRecyclerAdapter myRecyclerAdapter;
    /**
     * Cleared and refilled on every sortMessage call. Adapter positions in onBindViewHolder and
     * onItemClick index straight into this list.
     */
    public List<MessageContainerModel> messageList;
    /**
     * Refilled only by reloadMessage, which clears it first, so rows never pile up across reloads.
     */
    public List<MessageContainerModel> systemMessageList;
    /**
     * Added to messageList before systemMessageList. Because the sort is stable, its rows come
     * first when two timestamps are equal.
     */
    public List<MessageContainerModel> chatMessagelist;
    /**
     * Only the "cn.solnoto.banma.MESSAGE_UPDATE" action leads to reloadData; other actions fall
     * through the switch. Registered in init and unregistered in onDestroy.
     */
    public BroadcastReceiver mReciever = new BroadcastReceiver() {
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
     * One list row. messageObj's runtime type follows messageType, matching the casts in the
     * setters: TEAM is BMTeamMessageModel, MATCH is BMMatchMessageModel, SYSTEM is
     * BMSystemMessageModel, JOIN and MARKET are BMSysMsgModel, and USER is BMUserMsgModel. SYSTEM,
     * JOIN and USER rows may carry a null messageObj. A null messageDate is treated as time 0 when
     * sorting.
     */
    public class MessageContainerModel {
        public MessageContainerModel(int messageType, Object messageObj, Date messageDate) {
            this.messageObj = messageObj;
            this.messageType = messageType;
            this.messageDate = messageDate;
        }

        public Object messageObj;
        public int messageType;
        public Date messageDate;
    }

    /**
     * Integer tags switched on in onBindViewHolder and onItemClick. A value outside 1–6 gets no
     * binding and no click action.
     */
    public interface MessageType {
        int MESSAGE_TYPE_TEAM = 1;
        int MESSAGE_TYPE_MATCH = 2;
        int MESSAGE_TYPE_SYSTEM = 3;
        int MESSAGE_TYPE_JOIN = 4;
        int MESSAGE_TYPE_USER = 5;
        int MESSAGE_TYPE_MARKET = 6;
    }

    /**
     * Created in initTitleBar and written by reloadData with the unread count, so init must have
     * run before any reload.
     */
    private TextView mTitleTV;

    /**
     * Builds a centered horizontal bar holding the title text, then a clear icon with an 8dp left
     * margin. Tapping the icon asks MessageCountManager to mark everything read and logs
     * "mark_read". This handler itself does not rebuild the list or the title count.
     */
    private View initTitleBar() {
        LinearLayout titleView = new LinearLayout(this);
        titleView.setOrientation(LinearLayout.HORIZONTAL);
        titleView.setGravity(Gravity.CENTER);
        mTitleTV = new TextView(this);
        mTitleTV.setText("消息中心");
        mTitleTV.setTextColor(getResources().getColor(R.color.white));
        mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ImageView clearIV = new ImageView(this);
        clearIV.setImageResource(R.drawable.icon_clean_msg);
        clearIV.setOnClickListener(view -> {
            MessageCountManager.getInstance(this).markAllRead();
            AnalyticsTracker.onEvent("mark_read");
        });
        titleView.addView(mTitleTV);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // DensityUtil converts the 8dp margin into pixels for the current screen density.
        lp.leftMargin = DensityUtil.dp2px(8f);
        titleView.addView(clearIV, lp);
        return titleView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before init, which uses recyclerView and getTitleBar() right
        // away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view_with_refresh);
        init();
    }


    /**
     * 初始化方法
     */
    @Override
    public void init() {
        super.init();
        // Replaces the title bar's content with the custom bar from initTitleBar, which also
        // creates mTitleTV.
        getTitleBar().setCustomContentView(initTitleBar());
        getTitleBar().setContainerBackgroundColor(getResources().getColor(R.color.background_black));
        // A TitleView with white 13-size text serves as the right-side action button.
        TitleView textView = new TitleView(this);
        textView.setTitleColor(R.color.white);
        textView.setTitleSize(13);
        textView.setTitle("咨询解答");
        // The action is keyed "1001" on the title bar. Tapping it opens the customer-service list
        // page under the base address returned by ServerConfig.getBMH5MainPageUrl().
        getTitleBar().addRightView(textView, "1001", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBMH5MainPageUrl() + "#/customer-service/list", null, null);
            }
        });

        // The filter matches exactly the one action that the receiver's switch handles.
        IntentFilter filter = new IntentFilter("cn.solnoto.banma.MESSAGE_UPDATE");

        // This registration is paired with unregisterReceiver in onDestroy, which releases the
        // receiver from the manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReciever, filter);
        // The lists are created here, before the adapter that reads messageList and before any
        // reloadData call touches them.
        messageList = new ArrayList<>();
        systemMessageList = new ArrayList<>();
        chatMessagelist = new ArrayList<>();


        // The adapter takes no data argument; it reads the activity's messageList directly.
        myRecyclerAdapter = new MyRecyclerAdapter();
        recyclerView.setAdapter(myRecyclerAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in init.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReciever);
        TalkingDataSDK.onPageBegin(this, "message");
    }

    /**
     * Rebuilds systemMessageList from one BMMainMessageModel. System, join and user rows are
     * always added, even when their message is null or its date string is empty; in that case the
     * date is null, so the row sorts last. A market row is added only when its message exists and
     * has a non-empty beginDate. Then one row is added per team and per match entry. The team and
     * match lists, and each entry's getMessage(), must be non-null here. Example: a null sysMsg
     * gives a SYSTEM row with null object and null date, which setSystemMessage shows with blank
     * content and date.
     */
    private void reloadMessage(BMMainMessageModel messageModel) {
        systemMessageList.clear();
        Date date;
        if (messageModel.getSysMsg() == null || StringUtils.isEmpty(messageModel.getSysMsg().getCreateDate())) {
            systemMessageList.add(new MessageContainerModel(MessageType.MESSAGE_TYPE_SYSTEM, messageModel.getSysMsg(), null));
        } else {
            // System and user rows are dated by createDate, while join, market, team and match
            // rows use beginDate.
            date = DateUtils2.parseIsoTime(messageModel.getSysMsg().getCreateDate());
            systemMessageList.add(new MessageContainerModel(MessageType.MESSAGE_TYPE_SYSTEM, messageModel.getSysMsg(), date));
        }

        if (messageModel.getJoinMsg() == null || StringUtils.isEmpty(messageModel.getJoinMsg().getBeginDate())) {
            systemMessageList.add(new MessageContainerModel(MessageType.MESSAGE_TYPE_JOIN, messageModel.getJoinMsg(), null));
        } else {
            date = DateUtils2.parseIsoTime(messageModel.getJoinMsg().getBeginDate());
            systemMessageList.add(new MessageContainerModel(MessageType.MESSAGE_TYPE_JOIN, messageModel.getJoinMsg(), date));
        }
        if (messageModel.getUserMsg() == null || StringUtils.isEmpty(messageModel.getUserMsg().getCreateDate())) {
            systemMessageList.add(new MessageContainerModel(MessageType.MESSAGE_TYPE_USER, messageModel.getUserMsg(), null));
        } else {
            date = DateUtils2.parseIsoTime(messageModel.getUserMsg().getCreateDate());
            systemMessageList.add(new MessageContainerModel(MessageType.MESSAGE_TYPE_USER, messageModel.getUserMsg(), date));

        }

        if (messageModel.getMarketMsg() != null && !StringUtils.isEmpty(messageModel.getMarketMsg().getBeginDate())) {
            date = DateUtils2.parseIsoTime(messageModel.getMarketMsg().getBeginDate());
            systemMessageList.add(new MessageContainerModel(MessageType.MESSAGE_TYPE_MARKET, messageModel.getMarketMsg(), date));
        }
        // Each team row takes its time from its nested latest message, so teams interleave with
        // the category rows by recency.
        for (BMTeamMessageModel model : messageModel.getTeamList()) {
            date = DateUtils2.parseIsoTime(model.getMessage().getBeginDate());
            systemMessageList.add(new MessageContainerModel(MessageType.MESSAGE_TYPE_TEAM, model, date));
        }
        for (BMMatchMessageModel model : messageModel.getMatchList()) {
            date = DateUtils2.parseIsoTime(model.getMessage().getBeginDate());
            systemMessageList.add(new MessageContainerModel(MessageType.MESSAGE_TYPE_MATCH, model, date));
        }

    }

    /**
     * Merges chat and system rows into messageList and sorts them newest first. A null date counts
     * as 0, so undated rows go to the bottom. Example: rows dated 10:00, null and 09:00 come out
     * as 10:00, 09:00, null. Collections.sort is stable, so equal times keep insertion order: chat
     * rows, then system, join, user, market, teams and matches.
     */
    private void sortMessage() {

        messageList.clear();

        //获取所有的聊天 系统 入队 用户 市场消息 并按时间排列
        messageList.addAll(chatMessagelist);
        messageList.addAll(systemMessageList);
        Collections.sort(messageList, new Comparator<MessageContainerModel>() {
            @Override
            public int compare(MessageContainerModel lhs, MessageContainerModel rhs) {
                // A missing date defaults to 0, so a row with no date compares as the oldest.
                long lhsTime = 0, rhsTime = 0;
                if (lhs.messageDate != null) {
                    lhsTime = lhs.messageDate.getTime();
                }
                if (rhs.messageDate != null) {
                    rhsTime = rhs.messageDate.getTime();
                }
                // Explicit comparisons avoid returning a long difference truncated to int, which
                // could flip the sign for far-apart times.
                if (lhsTime > rhsTime) {
                    return -1;
                } else if (lhsTime == rhsTime) {
                    return 0;
                } else {
                    return 1;
                }

            }
        });

        // The whole list was replaced in place, so a full data-set notification is used instead of
        // per-item updates.
        myRecyclerAdapter.notifyDataSetChanged();

    }

    @Override
    public void refresh() {
        MessageCountManager.getInstance(this).refresh();
    }

    /**
     * Uses a single layout and view type for every row; binding dispatches on messageType. The
     * adapter itself serves as the click and long-click listener for every holder.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MessageViewHolder> implements
            ClickableViewHolder.ItemClickListener, ClickableViewHolder.ItemLongClickListener {
        @Override
        public int getItemCount() {
            return messageList.size();
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {

            MessageContainerModel messageModel = messageList.get(position);
            // Holders are recycled, so a row whose type matches no case keeps whatever an earlier
            // binding left in the views.
            switch (messageModel.messageType) {
                case MessageType.MESSAGE_TYPE_TEAM:
                    setTeamMessage(holder, position);
                    break;
                case MessageType.MESSAGE_TYPE_MATCH:
                    setMatchMessage(holder, position);
                    break;
                case MessageType.MESSAGE_TYPE_SYSTEM:
                    setSystemMessage(holder, position);
                    break;
                case MessageType.MESSAGE_TYPE_JOIN:
                    setJoinMessage(holder, position);
                    break;
                case MessageType.MESSAGE_TYPE_USER:
                    setUserMessage(holder, position);
                    break;
                case MessageType.MESSAGE_TYPE_MARKET:
                    setMarketMessage(holder, position);
                    break;
            }
        }

        /**
         * Shows the team name, its badge sized through ServerConfig with default_team as
         * placeholder, the nested message content and the date as yyyy-MM-dd. The red dot shows
         * the unread count only when it is above 0.
         */
        private void setTeamMessage(MessageViewHolder messageViewHolder, int position) {
            MessageContainerModel messageModel = messageList.get(position);
            BMTeamMessageModel teamModel = (BMTeamMessageModel) messageModel.messageObj;
            messageViewHolder.titleView.setText(teamModel.getName());
            String imagePath = ServerConfig.getSizedImageUrl(teamModel.getBadge(), 4);
            ImageLoader2.loadImage(BMMainMessageActivity.this, imagePath, messageViewHolder.iconImageView, R.drawable.default_team, 4);

            messageViewHolder.contentView.setText(teamModel.getMessage().getContent());
            messageViewHolder.dateView.setText(DateUtils2.formatDate(messageModel.messageDate, "yyyy-MM-dd"));
            // Both branches set the dot's visibility, because a recycled holder may still show a
            // count from another row.
            if (teamModel.getUnReadMsgCount() > 0) {
                messageViewHolder.msgDotView.setVisibility(View.VISIBLE);
                messageViewHolder.msgDotView.setText("" + teamModel.getUnReadMsgCount());
            } else {
                messageViewHolder.msgDotView.setVisibility(View.GONE);
            }
        }

        /**
         * Same layout as the team row, but uses the match's Chinese name and icon, with
         * default_team as placeholder.
         */
        private void setMatchMessage(MessageViewHolder messageViewHolder, int position) {
            MessageContainerModel messageModel = messageList.get(position);
            BMMatchMessageModel matchModel = (BMMatchMessageModel) messageModel.messageObj;
            messageViewHolder.titleView.setText(matchModel.getChineseName());
            String imagePath = ServerConfig.getSizedImageUrl(matchModel.getIcon(), 4);
            ImageLoader2.loadImage(BMMainMessageActivity.this, imagePath, messageViewHolder.iconImageView, R.drawable.default_team, 4);
            messageViewHolder.contentView.setText(matchModel.getMessage().getContent());
            messageViewHolder.dateView.setText(DateUtils2.formatDate(messageModel.messageDate, "yyyy-MM-dd"));
            if (matchModel.getUnReadMsgCount() > 0) {
                messageViewHolder.msgDotView.setVisibility(View.VISIBLE);
                messageViewHolder.msgDotView.setText("" + matchModel.getUnReadMsgCount());
            } else {
                messageViewHolder.msgDotView.setVisibility(View.GONE);
            }
        }

        /**
         * Uses a fixed icon and the title "与我相关". When the model is null, only the content and
         * date are cleared.
         */
        private void setUserMessage(MessageViewHolder messageViewHolder, int position) {
            MessageContainerModel messageModel = messageList.get(position);
            BMUserMsgModel userMsgModel = (BMUserMsgModel) messageModel.messageObj;
            messageViewHolder.iconImageView.setImageResource(R.drawable.message_mine);
            messageViewHolder.titleView.setText("与我相关");
            if (userMsgModel != null) {
                messageViewHolder.contentView.setText(userMsgModel.getTopicContent());
                if (userMsgModel.getUnReadMsgCount() > 0) {
                    messageViewHolder.msgDotView.setVisibility(View.VISIBLE);
                    messageViewHolder.msgDotView.setText("" + userMsgModel.getUnReadMsgCount());
                } else {
                    messageViewHolder.msgDotView.setVisibility(View.GONE);
                }

                // The date is blank when none was parsed, because reloadMessage stores null when
                // createDate is empty.
                if (messageModel.messageDate != null) {
                    messageViewHolder.dateView.setText(DateUtils2.formatDate(messageModel.messageDate, "yyyy-MM-dd"));
                } else {
                    messageViewHolder.dateView.setText("");
                }
            } else {
                messageViewHolder.contentView.setText("");
                messageViewHolder.dateView.setText("");
            }
        }

        /**
         * The market row is modelled as a BMSysMsgModel. reloadMessage only adds market rows whose
         * message is non-null, so the null branch is not reached through that path.
         */
        private void setMarketMessage(MessageViewHolder messageViewHolder, int position) {
            MessageContainerModel messageModel = messageList.get(position);
            BMSysMsgModel sysMsgModel = (BMSysMsgModel) messageModel.messageObj;

            messageViewHolder.iconImageView.setImageResource(R.drawable.message_market);
            messageViewHolder.titleView.setText("球员市场");
            if (sysMsgModel != null) {
                messageViewHolder.contentView.setText(sysMsgModel.getContent());
                if (sysMsgModel.getUnReadMsgCount() > 0) {
                    messageViewHolder.msgDotView.setVisibility(View.VISIBLE);
                    messageViewHolder.msgDotView.setText("" + sysMsgModel.getUnReadMsgCount());
                } else {
                    messageViewHolder.msgDotView.setVisibility(View.GONE);
                }

                if (messageModel.messageDate != null) {
                    messageViewHolder.dateView.setText(DateUtils2.formatDate(messageModel.messageDate, "yyyy-MM-dd"));
                } else {
                    messageViewHolder.dateView.setText("");
                }
            } else {
                messageViewHolder.contentView.setText("");
                messageViewHolder.dateView.setText("");
            }
        }

        /**
         * Same structure as the market row, with its own icon and title. Unlike market,
         * reloadMessage may add a join row with a null message, and this method then blanks the
         * content and date.
         */
        private void setJoinMessage(MessageViewHolder messageViewHolder, int position) {
            MessageContainerModel messageModel = messageList.get(position);
            BMSysMsgModel sysMsgModel = (BMSysMsgModel) messageModel.messageObj;

            messageViewHolder.iconImageView.setImageResource(R.drawable.message_join);
            messageViewHolder.titleView.setText("入队消息");
            if (sysMsgModel != null) {
                messageViewHolder.contentView.setText(sysMsgModel.getContent());
                if (sysMsgModel.getUnReadMsgCount() > 0) {
                    messageViewHolder.msgDotView.setVisibility(View.VISIBLE);
                    messageViewHolder.msgDotView.setText("" + sysMsgModel.getUnReadMsgCount());
                } else {
                    messageViewHolder.msgDotView.setVisibility(View.GONE);
                }

                if (messageModel.messageDate != null) {
                    messageViewHolder.dateView.setText(DateUtils2.formatDate(messageModel.messageDate, "yyyy-MM-dd"));
                } else {
                    messageViewHolder.dateView.setText("");
                }
            } else {
                messageViewHolder.contentView.setText("");
                messageViewHolder.dateView.setText("");
            }
        }

        /**
         * Uses the summary, not the full content, as the row text, under the fixed "系统消息" title
         * and icon.
         */
        private void setSystemMessage(MessageViewHolder messageViewHolder, int position) {
            MessageContainerModel messageModel = messageList.get(position);
            BMSystemMessageModel systemMessageModel = (BMSystemMessageModel) messageModel.messageObj;
            messageViewHolder.iconImageView.setImageResource(R.drawable.message_system);
            messageViewHolder.titleView.setText("系统消息");
            if (systemMessageModel != null) {
                messageViewHolder.contentView.setText(systemMessageModel.getSummary());
                if (systemMessageModel.getUnReadMsgCount() > 0) {
                    messageViewHolder.msgDotView.setVisibility(View.VISIBLE);
                    messageViewHolder.msgDotView.setText("" + systemMessageModel.getUnReadMsgCount());
                } else {
                    messageViewHolder.msgDotView.setVisibility(View.GONE);
                }

                if (messageModel.messageDate != null) {
                    messageViewHolder.dateView.setText(DateUtils2.formatDate(messageModel.messageDate, "yyyy-MM-dd"));
                } else {
                    messageViewHolder.dateView.setText("");
                }
            } else {
                messageViewHolder.contentView.setText("");
                messageViewHolder.dateView.setText("");
            }


        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself; the parent
            // is passed only so the layout params resolve.
            View mView = LayoutInflater.from(BMMainMessageActivity.this).inflate(R.layout.message_list_item, parent, false);
            MessageViewHolder viewHolder = new MessageViewHolder(mView);
            // Every holder reports its taps back to this adapter, which then looks the row up by
            // position.
            viewHolder.setOnItemClickListener(this);
            viewHolder.setOnItemLongClickListener(this);
            return viewHolder;
        }

        /**
         * Ignores a position past the end of messageList, which can happen if a tap lands after
         * the list shrank. It opens the destination for the row type, then tags the event
         * parameters with a type label and sends "page_message". The labels are team, league, sys,
         * join, mine and market.
         */
        @Override
        public void onItemClick(View view, int position) {
            if (position >= messageList.size()) {
                return;
            }
            MessageContainerModel model = messageList.get(position);
            // A fresh parameter map is fetched on each click before the type label is added.
            Map props = AnalyticsTracker.getEventParams("message");
            switch (model.messageType) {

                case MessageType.MESSAGE_TYPE_TEAM:
                    goTeamMessageList(model);
                    props.put("type", "team");
                    TalkingDataSDK.onEvent(BMMainMessageActivity.this, "page_message", AnalyticsTracker.getEventParams("aggregation"), props);
                    break;
                case MessageType.MESSAGE_TYPE_MATCH:
                    goMatchMessageList(model);
                    props.put("type", "league");
                    TalkingDataSDK.onEvent(BMMainMessageActivity.this, "page_message", AnalyticsTracker.getEventParams("aggregation"), props);
                    break;
                case MessageType.MESSAGE_TYPE_SYSTEM:
                    goSystemMessageList(model);
                    props.put("type", "sys");
                    TalkingDataSDK.onEvent(BMMainMessageActivity.this, "page_message", AnalyticsTracker.getEventParams("aggregation"), props);
                    break;
                case MessageType.MESSAGE_TYPE_JOIN:
                    goJoinMessageList(model);
                    props.put("type", "join");
                    TalkingDataSDK.onEvent(BMMainMessageActivity.this, "page_message", AnalyticsTracker.getEventParams("aggregation"), props);
                    break;
                case MessageType.MESSAGE_TYPE_USER:
                    goMyUserMessageList(model);
                    props.put("type", "mine");
                    TalkingDataSDK.onEvent(BMMainMessageActivity.this, "page_message", AnalyticsTracker.getEventParams("aggregation"), props);
                    break;
                case MessageType.MESSAGE_TYPE_MARKET:
                    goMarketMessageList(model);
                    props.put("type", "market");
                    TalkingDataSDK.onEvent(BMMainMessageActivity.this, "page_message", AnalyticsTracker.getEventParams("aggregation"), props);
                    break;
            }

        }

        /**
         * Only checks the position; long press triggers no action.
         */
        @Override
        public void onItemLongClick(View view, int position) {


            if (position >= messageList.size()) {
                return;
            }


        }

        /**
         * Opens the message page for that team, using its id and name.
         */
        private void goTeamMessageList(MessageContainerModel model) {
            BMTeamMessageModel teamModel = (BMTeamMessageModel) model.messageObj;
            //跳转到对应球队的消息页面
            BMBaseRouter.BMTeamMessageActivity(teamModel.getId(), teamModel.getName());
        }

        /**
         * Opens the match message page, keyed by match id and titled with the Chinese name.
         */
        private void goMatchMessageList(MessageContainerModel model) {
            BMMatchMessageModel matchModel = (BMMatchMessageModel) model.messageObj;
            BMBaseRouter.BMMatchMessageActivity(matchModel.getMatchId(), matchModel.getChineseName());
        }

        /**
         * These category pages take no argument, so the row model is not read.
         */
        private void goSystemMessageList(MessageContainerModel messageContainerModel) {
            BMBaseRouter.BMSystemMessageActivity();
        }

        private void goJoinMessageList(MessageContainerModel messageContainerModel) {
            BMBaseRouter.BMJoinMessageActivity();
        }

        private void goMyUserMessageList(MessageContainerModel messageContainerModel) {
            BMBaseRouter.BMMyUserMessageActivity();
        }

        private void goMarketMessageList(MessageContainerModel messageContainerModel) {
            BMBaseRouter.BMMarketMessageActivity();
        }


        /**
         * Looks up the five child views once when the holder is created, so binding only sets
         * their values.
         */
        public class MessageViewHolder extends ClickableViewHolder {

            public MessageViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.title_view);
                contentView = (TextView) itemView.findViewById(R.id.content_view);
                dateView = (TextView) itemView.findViewById(R.id.date_view);
                iconImageView = (ImageView) itemView.findViewById(R.id.icon_image);
                msgDotView = (TextView) itemView.findViewById(R.id.msg_dot);
            }

            public TextView titleView;
            public TextView contentView;
            public TextView dateView;
            public ImageView iconImageView;
            public TextView msgDotView;
        }


    }


    /**
     * If MessageCountManager reports stale data, only a refresh is requested and the list waits
     * for the next reloadData. Otherwise the list is rebuilt at once from cached data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MessageCountManager.getInstance(this).needsRefresh()) {
            MessageCountManager.getInstance(this).refresh();
        } else {
            reloadData();
        }
        TalkingDataSDK.onResume(this);
    }

    /**
     * Ends the refresh indicator, then rebuilds from the manager's cached main message. If that
     * message is null, reloadMessage is skipped, but sortMessage still runs on the previous
     * systemMessageList. Example: an unread count of 3 sets the title to "消息中心  (3)".
     */
    private void reloadData() {
        stopRefresh();
        BMMainMessageModel messageModel = MessageCountManager.getInstance(this).getMainMessage();
        if (messageModel != null) {
            reloadMessage(messageModel);
        }
        sortMessage();
        // The count is read straight from the manager's messageCounts field, not from the rows in
        // the list.
        int unReadCount = MessageCountManager.getInstance(this).messageCounts.unReadCount;
        mTitleTV.setText(String.format("消息中心  (%d)", unReadCount));
    }

    /**
     * The pause call pairs with TalkingDataSDK.onResume in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    /**
     * The start call pairs with onPageEnd in onStop, both under the page name "message".
     */
    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("message");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("message");
    }
}
