/*
 * Lets a team member find players and invite them to a team, in two modes chosen by whether the
 * search keyword is empty. With no keyword, a contact check request fills playerList with three
 * fixed invite rows, app users and then alphabetised contacts, grouped under sticky headers. With
 * a keyword, SearchBMPlayer.json is paged into the same playerList, and a trailing loading row
 * asks for the next page when it is bound. mRequest and mRequestSeq are shared by both modes to
 * limit requests in flight and to drop stale replies. Invites go out as a server call, an SMS
 * holding a shortened link, or a share with a generated badge image.
 */
package cn.solnoto.banma.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.common.DensityUtil;
import app.common.StringUtils;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.BitmapCallback;
import app.util.ImageLoader2;
import util.PinyinHelper;
import app.util.ScreenshotUtils;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.activity.user.model.BMPlayerListModel;
import cn.solnoto.banma.activity.user.view.BMContactPlayerListItem;
import cn.solnoto.banma.activity.user.view.BMSearchPlayerListItem;
import cn.solnoto.banma.activity.user.view.BMTextDefaultView;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.BMSearchBar;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.socialize.bean.SHARE_MEDIA;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the list, handles the search bar and receives the action-button clicks of contact rows
 * through onActionClick.
 */
public class BMSearchPlayerActivity extends BMRefreshRecyclerViewActivity implements BMContactPlayerListItem.OnActionClickListener {

    /**
     * Request in flight for a search page or the contact check; while it is non-null, loadMore
     * does nothing and non-refresh page requests are skipped.
     */
    private ApiRequest mRequest;
    /**
     * Bumped for every search request and when the keyword is cleared; a reply whose captured
     * number no longer matches is ignored.
     */
    private int mRequestSeq;
    /**
     * Last contact-check reply, kept so clearing the keyword can rebuild the contact view without
     * a new request.
     */
    private BMPlayerListModel mPlayerListModel;
    /**
     * True while playerList holds fewer rows than the server count; adds a trailing loading row to
     * the adapter.
     */
    private boolean hasMore = false;
    private boolean isEmpty = false;
    /**
     * Page number sent with the next search request; reset to 1 by refresh and clearList,
     * otherwise set from the server's reply.
     */
    private int nextPageNum;

    /**
     * Every row the adapter shows: real players plus marker rows that carry only a tag ("WX",
     * "QQ", "CONTACT", "CONTACT_SECTION").
     */
    private List<BMPlayerInfoModel> playerList;
    /**
     * Contacts sorted by letter; filled only while empty, so the first contact reply is reused by
     * later rebuilds.
     */
    private List<BMPlayerInfoModel> contactPlayerList;
    private BMCategoryTVRecycleAdapter adapter;
    private BMTeamInfoModel mTeamInfo;
    private String teamId;
    private String mKeyword;
    /**
     * Server total of search results, read by loadMore to cap paging; starts at 100 until the
     * first reply.
     */
    private int pageDataCount = 100;

    private BMShareUtil shareUtil;
    /**
     * Badge share image built once for the "WX" share and reused; recycled in onDestroy.
     */
    private Bitmap mShareBadge;
    /**
     * True while the badge image is loading, so repeated taps don't start more loads.
     */
    private boolean mWaitingBadge;

    public BMSearchPlayerActivity() {
        playerList = new ArrayList<>();
        contactPlayerList = new ArrayList<>();
    }

    /**
     * Builds the users payload off the main thread, then posts it with teamId to
     * CheckMailList.json and shows the reply as the contact view.
     */
    public class ContactAsyncTask extends AsyncTask<Intent, Intent, String> {

        private ContactAsyncTask() {
        }

        /**
         * Runs on a background thread; the JSON string it returns is handed to onPostExecute.
         */
        @Override
        public String doInBackground(Intent... params) {
            return getContactUser();
        }

        /**
         * Runs on the main thread after doInBackground; stores the request in mRequest so paging
         * stays blocked until this reply or error arrives.
         */
        @Override
        public void onPostExecute(String s) {
            Map<String, String> map = new HashMap<>();
            map.put("teamId", teamId);
            map.put("users", s);

            String url = ServerConfig.getInstance(BMSearchPlayerActivity.this).getContentUrl() + "CheckMailList.json?";

            mRequest = RequestManager.getInstance().post(url, map, BMPlayerListModel.class, new Response.Listener<BMPlayerListModel>() {

                @Override
                public void onResponse(BMPlayerListModel resObj) {
                    mPlayerListModel = resObj;
                    // The reply is always cached, but shown only if no search keyword was entered
                    // while the request was running, so a search in progress is not overwritten.
                    if (StringUtils.isEmpty(mKeyword)) {
                        setContactList(resObj);
                    }
                    dismissLoadingView();
                    stopRefresh();
                    mRequest = null;
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    showToast(error.getMessage());
                    dismissLoadingView();
                    stopRefresh();
                    mRequest = null;
                }
            });
        }
    }

    // Phone contacts are not read; an empty JSON array is sent.
    private String getContactUser() {
        StringBuilder mobileStr = new StringBuilder();

        mobileStr.append("[");
        mobileStr.append("]");
        return mobileStr.toString();
    }

    /**
     * Reads teamId, sets up the adapter and sticky headers, starts the contact check, and loads
     * team info when the account has none.
     */
    @Override
    public void init() {
        super.init();
        setTitleBar();
        mTeamInfo = AccountManager.getInstance().getTeamInfo();
        // A teamId passed in the intent wins; the account's own team is only a fallback.
        Bundle intentBundle = getIntent().getExtras();
        if (intentBundle != null) {
            teamId = intentBundle.getString("teamId");
        }
        if (StringUtils.isEmpty(teamId) && mTeamInfo != null) {
            teamId = mTeamInfo.getId();
        }

        nextPageNum = 1;

        adapter = new BMCategoryTVRecycleAdapter();
        recyclerView.setAdapter(adapter);
        final StickyHeaderDecoration headersDecor = new StickyHeaderDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);

        // Headers are cached by the decoration; clearing the cache on every full data change keeps
        // section titles in step with the rebuilt list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.clearHeaderCache();
            }
        });
        // Without a teamId the contact check is skipped, so the list stays empty until a search is
        // made.
        if (!StringUtils.isEmpty(teamId)) {
            new ContactAsyncTask().execute(null, null);
        }

        // Team info is needed for the invite link and share image; if this request fails,
        // mTeamInfo stays null and onInviteContactUser and shareTeamToPlayer return without doing
        // anything.
        if (mTeamInfo == null) {
            String url = ServerConfig.getInstance().getContentUrl() + "GetBMTeamInfo.json?teamId=" + teamId;
            RequestManager.getInstance().get(url, HashMap.class, new Response.Listener<HashMap<String, Object>>() {
                @Override
                public void onResponse(HashMap res) {
                    mTeamInfo = new BMTeamInfoModel();
                    mTeamInfo.setId(teamId);
                    // Reads badge and name from the nested "team" map of the reply; the id comes
                    // from teamId, not from the reply.
                    mTeamInfo.setBadge((String) ((Map<String, Object>) res.get("team")).get("badge"));
                    mTeamInfo.setName((String) ((Map<String, Object>) res.get("team")).get("name"));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }

    /**
     * Pull-to-refresh reloads page 1 of the search results; in contact mode there is nothing to
     * reload, so the spinner is only stopped.
     */
    @Override
    public void refresh() {
        nextPageNum = 1;
        if (!StringUtils.isEmpty(mKeyword)) {
            getPlayerList(true);
        } else {
            stopRefresh();
        }
    }

    /**
     * Called when the loading row is bound; asks for the next page only if more rows exist, no
     * request is running and the page cap allows it.
     */
    private void loadMore() {
        // The cap compares pages against the server count: with count 100, nextPageNum 6 gives 120
        // - 100 = 20 and loads, while 7 gives 140 - 100 = 40 and stops.
        if (hasMore && mRequest == null && nextPageNum * 20 - pageDataCount < 40) {
            getPlayerList(false);
        }
    }

    /**
     * Starts page tracking for this screen; paired with onPageEnd in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("match_team_player_invite");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("match_team_player_invite");
    }

    /**
     * Posts the keyword and nextPageNum to SearchBMPlayer.json; on success the page is appended
     * (or replaces the list when isRefresh) and paging state is updated from the reply.
     */
    private void getPlayerList(final boolean isRefresh) {
        // Only one page request runs at a time. A refresh replaces any request in flight, and the
        // callbacks of a replaced request are ignored.
        if (mRequest != null && !isRefresh) return;

        String url = ServerConfig.getInstance(BMSearchPlayerActivity.this).getContentUrl() + "SearchBMPlayer.json";

        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(mKeyword)) {
            params.put("keyword", mKeyword);
        }
        params.put("pageNum", String.valueOf(nextPageNum));
        // Captured by both callbacks; a later search or clearing the keyword changes mRequestSeq
        // and so makes this reply stale.
        final int seq = ++mRequestSeq;

        mRequest = RequestManager.getInstance().post(url, params, BMPlayerListModel.class, new Response.Listener<BMPlayerListModel>() {
            @Override
            public void onResponse(BMPlayerListModel resObj) {
                if (seq != mRequestSeq) return;
                stopRefresh();
                if (isRefresh) {
                    // A refresh starts a new result set, so earlier pages are dropped only once
                    // the new page arrives.
                    playerList.clear();
                }
                playerList.addAll(resObj.getUsers());

                pageDataCount = resObj.getCount();
                // With count 45 and 20 rows so far, 20 < 45 keeps hasMore true and the loading row
                // stays at the end.
                hasMore = playerList.size() < resObj.getCount();
                // The next page follows the page number the server says it returned, not a local
                // counter.
                nextPageNum = resObj.getPageNum() + 1;
                isEmpty = !StringUtils.isEmpty(mKeyword) && playerList.size() == 0;
                adapter.notifyDataSetChanged();
                mRequest = null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A stale error is ignored as well, so it neither stops the spinner nor clears a
                // newer mRequest.
                if (seq != mRequestSeq) return;
                stopRefresh();
                mRequest = null;
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Rebuilds playerList for the no-keyword view in a fixed order: the three invite rows, app
     * users, a section marker, then sorted contacts.
     */
    private void setContactList(BMPlayerListModel listModel) {
        playerList.clear();

        BMPlayerInfoModel weixin = new BMPlayerInfoModel();
        weixin.setTag("WX");
        BMPlayerInfoModel qq = new BMPlayerInfoModel();
        qq.setTag("QQ");
        BMPlayerInfoModel contact = new BMPlayerInfoModel();
        contact.setTag("CONTACT");

        playerList.add(weixin);
        playerList.add(qq);
        playerList.add(contact);

        List<BMPlayerInfoModel> playerInfoList = listModel.getUsers();
        // Sorts app users by team count, highest first: counts 3 and 1 give 1 - 3 = -2, so the
        // player with 3 comes first.
        Collections.sort((List<BMPlayerInfoModel>) playerInfoList, new Comparator<BMPlayerInfoModel>() {
            @Override
            public int compare(BMPlayerInfoModel lhs, BMPlayerInfoModel rhs) {
                return rhs.getTeamCount() - lhs.getTeamCount();
            }
        });
        playerList.addAll(playerInfoList);

        // The marker row becomes a Space item and starts the "more contacts" header; it is left
        // out when there are no contacts.
        if(listModel.getContacts().size() > 0){
            BMPlayerInfoModel contactSection = new BMPlayerInfoModel();
            contactSection.setTag("CONTACT_SECTION");
            playerList.add(contactSection);
        }

        // Contacts are given sort letters and sorted only on the first call; later calls reuse
        // this sorted list even if listModel holds different contacts.
        if (contactPlayerList.size() == 0) {
            contactPlayerList.addAll(listModel.getContacts());
            setSortLatter((List<BMPlayerInfoModel>) contactPlayerList);
            Collections.sort(contactPlayerList, new Comparator<BMPlayerInfoModel>() {
                public int compare(BMPlayerInfoModel o1, BMPlayerInfoModel o2) {
                    return compareByLetter(o1, o2);
                }
            });
        }

        playerList.addAll(contactPlayerList);

        // The contact view is never paged, so no loading row is shown.
        hasMore = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts a search bar in the title bar; each search either returns to the contact view or starts
     * a new keyword search.
     */
    private void setTitleBar() {
        View barView = LayoutInflater.from(this).inflate(R.layout.title_search_bar, null);
        BMSearchBar searchBar = (BMSearchBar) barView.findViewById(R.id.search_bar);
        searchBar.setPlaceHolder("搜索球员");
        searchBar.setOnSearchListener(new BMSearchBar.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                dismissLoadingView();
                // An empty keyword goes back to contact mode; bumping mRequestSeq makes any search
                // reply still in flight be ignored.
                if (StringUtils.isEmpty(keyword)) {
                    mKeyword = keyword;
                    mRequestSeq++;
                    clearList();
                    // If the contact reply has not arrived yet, the check is started again;
                    // otherwise the cached reply is shown at once.
                    if(mPlayerListModel == null){
                        new ContactAsyncTask().execute(null, null);
                    }else{
                        setContactList(mPlayerListModel);
                    }
                } else {
                    mKeyword = keyword;
                    clearList();
                    // Contact rows are cleared and redrawn right away, so they don't show while
                    // the first search page loads.
                    playerList.clear();
                    adapter.notifyDataSetChanged();
                    getPlayerList(true);
                    TalkingDataSDK.onEvent(BMSearchPlayerActivity.this, "roster_addname", null);
                }
            }
        });

        getTitleBar().setCustomContentView(barView);
    }

    /**
     * Sets the refresh-list layout before init, which sets up the adapter and title bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view_with_refresh);
        init();
    }

    /**
     * Resets paging to page 1 and clears the empty-result flag ahead of a mode change.
     */
    private void clearList() {
        nextPageNum = 1;
        isEmpty = false;
    }

    /**
     * Adapter over playerList that maps tags and mode to view types, binds rows, handles clicks
     * and supplies sticky section headers.
     */
    public class BMCategoryTVRecycleAdapter extends StateRecyclerAdapter implements
            ClickableViewHolder.ItemClickListener, StickyHeaderAdapter {
        /**
         * View types 3 to 9; the literal 0 is the loading row and 1 a search result.
         */
        final private int WX = 3;
        final private int QQ = 4;
        final private int CONTACT = 5;
        final private int CONTACT_USER = 6;
        final private int SPACE = 7;
        final private int APP_USER_SECTION = 8;
        final private int CONTACT_USER_SECTION = 9;

        private BMCategoryTVRecycleAdapter() {
        }

        public class ListViewHolder extends ClickableViewHolder {
            public ListViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Chooses how to bind by the item view's class; contact rows also route their action
             * button to onActionClick with the row position.
             */
            public void setData(BMPlayerInfoModel playerInfoModel) {
                if(itemView instanceof BMSearchPlayerListItem){
                    ((BMSearchPlayerListItem) itemView).setPlayer(playerInfoModel, getLayoutPosition());
                }else if(itemView instanceof BMContactPlayerListItem){
                    ((BMContactPlayerListItem) itemView).setPlayer(playerInfoModel, getLayoutPosition());
                    ((BMContactPlayerListItem) itemView).setOnActionClickListener(BMSearchPlayerActivity.this);
                }else if(itemView instanceof BMTextDefaultView){
                    if("WX".equals(playerInfoModel.getTag())) {
                        ((BMTextDefaultView) itemView).setTitle("邀请微信好友", R.drawable.addplayer_icon_weixin);
                    } else if("QQ".equals(playerInfoModel.getTag())) {
                        ((BMTextDefaultView) itemView).setTitle("邀请QQ好友", R.drawable.addplayer_icon_qq);
                    } else if("CONTACT".equals(playerInfoModel.getTag())) {
                        ((BMTextDefaultView) itemView).setTitle("邀请通讯录好友", R.drawable.addplayer_icon_phone);
                    }
                }
            }
        }

        /**
         * Only the contact view has sections: app users share id 8, the section marker gets 9, and
         * a contact gets the char code of its first sort letter (for example 'A' gives 65); rows
         * with neither id nor mobile, and every row in search mode, give -1.
         */
        @Override
        public long getHeaderId(int position) {
            if(StringUtils.isEmpty(mKeyword)){
                if(position < playerList.size()){
                    BMPlayerInfoModel userInfo = playerList.get(position);
                    if (!StringUtils.isEmpty(userInfo.getId())) {
                        return APP_USER_SECTION;
                    }else {
                        if ("CONTACT_SECTION".equals(userInfo.getTag())) {
                            return CONTACT_USER_SECTION;
                        }
                        if (!StringUtils.isEmpty(userInfo.getMobile())) {
                            return userInfo.getSortLetters().charAt(0);
                        } else {
                            return -1;
                        }
                    }
                }
            }
            return -1;
        }

        /**
         * One extra position is added for the loading row while more search pages remain.
         */
        @Override
        public int getItemCount() {
            return hasMore ? playerList.size() + 1 : playerList.size();
        }

        /**
         * Fixed invite tags win in both modes; after that, search mode makes every row type 1, and
         * contact mode splits the marker from player rows; a position past the list is the loading
         * row.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < playerList.size()) {
                BMPlayerInfoModel userInfo = playerList.get(position);
                String tag = userInfo.getTag();
                if("WX".equals(tag)){
                    return WX;
                }
                if("QQ".equals(tag)){
                    return QQ;
                }
                if("CONTACT".equals(tag)){
                    return CONTACT;
                }
                if(StringUtils.isEmpty(mKeyword)){
                    if ("CONTACT_SECTION".equals(tag)) {
                        return SPACE;
                    } else {
                        return CONTACT_USER;
                    }
                }else{
                    return 1;
                }
            } else {
                return 0;
            }
        }

        /**
         * Titles a header from the first row of its section: app users, the "more contacts"
         * marker, or a contact's first sort letter with "#" as the fallback.
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            TextView textView = (TextView) viewholder.itemView;
            BMPlayerInfoModel userInfo = playerList.get(position);
            if (!StringUtils.isEmpty(userInfo.getId())) {
                textView.setText("通讯录好友也在绿茵汇");
                textView.setBackgroundResource(R.color.bkt_gray_55);
            } else {
                if ("CONTACT_SECTION".equals(userInfo.getTag())) {
                    textView.setText("更多通讯录好友");
                    textView.setBackgroundResource(R.color.text_color_dark_gray);
                } else {
                    if (!StringUtils.isEmpty(userInfo.getSortLetters()) && userInfo.getSortLetters().length() > 0) {
                        textView.setText(userInfo.getSortLetters().substring(0, 1));
                    } else {
                        textView.setText("#");
                    }
                    textView.setBackgroundResource(R.color.text_color_gray);
                }
            }
        }

        /**
         * Binding the loading row is what starts the next page request; Space rows need no data.
         */
        @Override
        public void onBindViewHolder(ClickableViewHolder cvh, int position) {
            switch (getItemViewType(position)) {
                case 0: // load more
                    if (hasMore) {
                        loadMore();
                    }
                    break;
                case 1:
                    ((ListViewHolder) cvh).setData(playerList.get(position));
                    break;
                case WX:
                    ((ListViewHolder) cvh).setData(playerList.get(position));
                    break;
                case QQ:
                    ((ListViewHolder) cvh).setData(playerList.get(position));
                    break;
                case CONTACT:
                    ((ListViewHolder) cvh).setData(playerList.get(position));
                    break;
                case CONTACT_USER:
                    ((ListViewHolder) cvh).setData(playerList.get(position));
                    break;
                case SPACE:
                    break;
            }
        }

        /**
         * Builds a full-width white 12sp label for each header; padding is 15dp at the left and a
         * third of that at top and bottom (30px and 10px on a 2x screen).
         */
        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            TextView textView = new TextView(BMSearchPlayerActivity.this);
            textView.setWidth(DensityUtil.getScreenWidth());
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DensityUtil.dp2px(15);
            textView.setPadding(padding, padding / 3, 0, padding / 3);
            return new ClickableViewHolder(textView);
        }

        /**
         * In search mode a tap opens the player's personal centre; in contact mode only the three
         * invite rows react, and contact rows act through their action button instead.
         */
        @Override
        public void onItemClick(View itemView, int position) {
            if (position < playerList.size()) {
                BMPlayerInfoModel playerInfoModel = playerList.get(position);
                if(!StringUtils.isEmpty(mKeyword) && mKeyword != null){
                    BMBaseRouter.BMPersonalCenterActivity(playerInfoModel.getId(), null, true);
                    TalkingDataSDK.onEvent(BMSearchPlayerActivity.this, "roster_user", null);
                    AnalyticsTracker.onEvent("contact_invite");
                }else{
                    if("WX".equals(playerInfoModel.getTag()) || "QQ".equals(playerInfoModel.getTag())){
                        shareTeamToPlayer(playerInfoModel);
                    }else if("CONTACT".equals(playerInfoModel.getTag())){
                        // An empty mobile makes the SMS intent open with no recipient.
                        onInviteContactUser("");
                    }
                }
            }
        }

        /**
         * Only real player rows and the invite rows get a click listener; the Space and loading
         * rows are not clickable.
         */
        @Override
        public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                BMSearchPlayerListItem line = new BMSearchPlayerListItem(BMSearchPlayerActivity.this);
                ClickableViewHolder holder = new ListViewHolder(line);
                holder.setOnItemClickListener(this);
                return holder;
            }else if (viewType == CONTACT_USER) {
                BMContactPlayerListItem line = new BMContactPlayerListItem(BMSearchPlayerActivity.this);
                ClickableViewHolder holder = new ListViewHolder(line);
                holder.setOnItemClickListener(this);
                return holder;
            }else if (viewType == SPACE) {
                Space space = new Space(BMSearchPlayerActivity.this);
                return new ListViewHolder(space);
            } else if (viewType == WX || viewType == QQ || viewType == CONTACT) {
                BMTextDefaultView defaultView = new BMTextDefaultView(BMSearchPlayerActivity.this);
                ClickableViewHolder holder = new ListViewHolder(defaultView);
                holder.setOnItemClickListener(this);
                return holder;
            }else {
                // Types 0 and any other unknown type fall through to the base loading view.
                return new ClickableViewHolder(getLoadingView(parent));
            }
        }
    }

    // "#" entries sort last; on equal letters a single-letter name comes first.
    private int compareByLetter(BMPlayerInfoModel lhs, BMPlayerInfoModel rhs) {
        if (lhs.getSortLetters().equals("#") && rhs.getSortLetters().equals("#")) {
            return 0;
        } else if (rhs.getSortLetters().equals("#")) {
            return -1;
        } else if (lhs.getSortLetters().equals("#")) {
            return 1;
        } else {
            // Neither entry is "#", so letters compare as plain strings: "LI" comes before "LIU".
            int compare = lhs.getSortLetters().compareTo(rhs.getSortLetters());
            if (compare == 0) {
                if(lhs.getTargetName().matches("[A-Z]") && !rhs.getTargetName().matches("[A-Z]")) {
                    return -1;
                } else if (rhs.getTargetName().matches("[A-Z]") && !lhs.getTargetName().matches("[A-Z]")) {
                    return 1;
                } else {
                    return compare;
                }
            } else {
                return compare;
            }
        }
    }

    /**
     * Picks each entry's display name and stores it as the target name, then sets the sort letters
     * from its upper-cased pinyin, or "#" when that is not all A to Z.
     */
    private void setSortLatter(List<BMPlayerInfoModel> playerInfoList) {
        PinyinHelper pinyinHelper = new PinyinHelper();
        BMUser user = AccountManager.getInstance().getUser();
        for (int i = 0; i < playerInfoList.size(); ++i) {
            BMPlayerInfoModel player = playerInfoList.get(i);
            String targetName = "";
            // App users take a name from the account (own nicknames, or a remark name for others);
            // entries with no id use their plain name.
            if(player.getId() != null) {
                if (user != null && user.getId().equals(player.getId())) {
                    if(StringUtils.isEmpty(player.getTeamUserNickName())){
                        targetName = player.getNickName();
                    }else{
                        targetName = player.getTeamUserNickName();
                    }
                }else{
                    targetName = AccountManager.getInstance().getRemarkNameOrDefault(player.getId(), player.getTeamUserNickName(), player.getNickName());
                }
            }else{
                targetName = player.getName();
            }
            player.setTargetName(targetName);
            String pinyin = pinyinHelper.getPinyin(targetName).toUpperCase();
            String sortString = pinyin.toUpperCase();
            // The whole string is kept, for example "ZHANGSAN"; a result such as "A1" or one with
            // a space becomes "#", so the entry sorts last.
            if (sortString.matches("[A-Z]+")) {
                player.setSortLetters(sortString.toUpperCase());
            } else {
                player.setSortLetters("#");
            }
        }
    }

    /**
     * Pauses session tracking; paired with onResume.
     */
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
     * Action button of a contact row: app users not yet related are invited by a server call, and
     * other entries that have a mobile get an SMS invite.
     */
    @Override
    public void onActionClick(final int position) {
        if(position < playerList.size()){
            final BMPlayerInfoModel playerInfoModel = playerList.get(position);

            // Only rows with an id and relationTeam below 50 are invited through the server; the
            // rest fall through to the SMS branch.
            if (!StringUtils.isEmpty(playerInfoModel.getId()) && playerInfoModel.getRelationTeam() < 50) {
                showProgressDialog("请稍候...");
                String url = ServerConfig.getInstance(BMSearchPlayerActivity.this).getContentUrl() + "BMTeamInviteBMUser.json?";
                Map<String, String> params = new HashMap<>();
                params.put("passport", AccountManager.getInstance().getSessionValue().getId());
                params.put("playerUserId", playerInfoModel.getId());
                params.put("teamId", teamId);
                params.put("status", "1");

                RequestManager.getInstance().post(url, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(BMBaseResponse response) {
                        dismissDialog();
                        showToast("邀请已发出...");
                        // On success the row is marked with relationTeam 1 and the list redrawn,
                        // so it shows the new state.
                        playerInfoModel.setRelationTeam(1);
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        showToast(error.getMessage());
                    }
                });
                TalkingDataSDK.onEvent(this, "roster_invite_yet", null);
            }else{
                if (!StringUtils.isEmpty(playerInfoModel.getMobile())) {
                    onInviteContactUser(playerInfoModel.getMobile());
                    TalkingDataSDK.onEvent(this, "roster_invite_never", null);
                }
            }
        }

    }

    /**
     * Builds a team invite link, has the server shorten it, then opens the SMS composer for mobile
     * with the short link in the body; does nothing without team info.
     */
    private void onInviteContactUser(String mobile) {
        if(mTeamInfo == null){
            return;
        }
        final String teamName = mTeamInfo.getName();
        String nickName = "";
        String sharerId = "";
        if(AccountManager.getInstance().getUser() != null){
            nickName = AccountManager.getInstance().getUser().getNickName();
            sharerId = AccountManager.getInstance().getUser().getId();
        }
        try {
            String enteamName = URLEncoder.encode(teamName, "UTF-8");
            String entNickName = URLEncoder.encode(nickName, "UTF-8");
            final StringBuilder shareInviteTeamURL = new StringBuilder();
            // Team name and nickname are URL-encoded before being put into the query; the sharer
            // id is appended as it is.
            shareInviteTeamURL.append(ServerConfig.getInstance(BMSearchPlayerActivity.this).getBMH5BaseUrl())
                    .append("/index.html?redirect=invitation")
                    .append("&teamId=")
                    .append(mTeamInfo.getId())
                    .append("&teamName=")
                    .append(enteamName)
                    .append("&nickName=")
                    .append(entNickName)
                    .append("&sharer=")
                    .append(sharerId);
            // The full invite link is encoded again as a single url parameter for
            // GetShortUrl.json; the reply's "shortUrl" is what goes into the SMS.
            String shortUrlRequest = ServerConfig.getInstance(BMSearchPlayerActivity.this).getContentUrl() + "GetShortUrl.json?url="
                    + URLEncoder.encode(shareInviteTeamURL.toString(), "UTF-8");
            final String finalNickName = nickName;
            RequestManager.getInstance().get(shortUrlRequest, JsonObject.class, new Response.Listener<JsonObject>() {
                @Override
                public void onResponse(JsonObject resObj) {
                    String url = resObj.get("shortUrl").getAsString();
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
                    intent.putExtra("sms_body", finalNickName + "邀请你加入[" + teamName + "]. 一起快乐的踢球。" + url);
                    startActivity(intent);
                    TalkingDataSDK.onEvent(BMSearchPlayerActivity.this, "roster_addphone", null);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showToast(error.getMessage());
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs a logged-in user, team info and a non-empty badge; "WX" rows share with a generated
     * badge image, and "QQ" rows share the link with the badge thumbnail.
     */
    private void shareTeamToPlayer(BMPlayerInfoModel playerInfoModel){
        try {
            if(!AccountManager.getInstance().isLoggedIn()) return;
            if(mTeamInfo == null) return;

            String teamName = mTeamInfo.getName();
            String enteamName = URLEncoder.encode(teamName, "utf-8");
            String entNickName = URLEncoder.encode(AccountManager.getInstance().getUser().getNickName(), "utf-8");
            final StringBuilder shareInviteTeamURL = new StringBuilder();
            shareInviteTeamURL.append(ServerConfig.getInstance(BMSearchPlayerActivity.this).getBMH5BaseUrl())
                    .append("/index.html?redirect=invitation")
                    .append("&teamId=")
                    .append(mTeamInfo.getId())
                    .append("&teamName=")
                    .append(enteamName)
                    .append("&nickName=")
                    .append(entNickName)
                    .append("&sharer=")
                    .append(AccountManager.getInstance().getUser().getId());

            String url = shareInviteTeamURL.toString();
            shareUtil = new BMShareUtil(this);
            if(!StringUtils.isEmpty(url) && !StringUtils.isEmpty(mTeamInfo.getBadge())){
                String desc = "绿茵汇这个app太棒了，我们球队终于有自己的主页了!";
                if("WX".equals(playerInfoModel.getTag())) {

                    TalkingDataSDK.onEvent(this, "roster_addwechat", null);

                    // While the badge is loading, extra taps return at once instead of starting
                    // another load.
                    if(mWaitingBadge) return;
                    // The first share waits for the image and shares from the callback; later
                    // shares reuse mShareBadge at once.
                    if(mShareBadge == null) {
                        mWaitingBadge = true;
                        showProgressDialog("请稍候...");
                        asyncTeamBadge(this, mTeamInfo, new BitmapCallback() {
                            @Override
                            public void doWork(Object obj) {
                                if(obj instanceof Bitmap) {
                                    mShareBadge = (Bitmap) obj;
                                }
                                dismissDialog();
                                mWaitingBadge = false;

                                String title = AccountManager.getInstance().getUser().getNickName() + " 邀请你加入[" + mTeamInfo.getName() + "]";
                                shareUtil.shareInviteTeamMini(title, url, mTeamInfo.getId(),
                                        AccountManager.getInstance().getUser().getId(), null, mShareBadge);
                                AnalyticsTracker.onEvent("wechat_invite");
                            }
                        });
                    }else{
                        String title = AccountManager.getInstance().getUser().getNickName() + " 邀请你加入[" + mTeamInfo.getName() + "]";
                        shareUtil.shareInviteTeamMini(title, url, mTeamInfo.getId(),
                                AccountManager.getInstance().getUser().getId(), null, mShareBadge);
                        AnalyticsTracker.onEvent("wechat_invite");
                    }
                } else if("QQ".equals(playerInfoModel.getTag())) {
                    TalkingDataSDK.onEvent(this, "roster_addqq", null);
                    // The QQ share sends the link with the thumbnail URL and the text desc; no
                    // image is built.
                    shareUtil.directShare(SHARE_MEDIA.QQ, "[" + mTeamInfo.getName() + "]", desc, url,
                            ServerConfig.getThumbUrl(mTeamInfo.getBadge(), 4));
                    AnalyticsTracker.onEvent("qq_invite");
                }

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the cached badge bitmap so it is not held after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mShareBadge != null && !mShareBadge.isRecycled()){
            mShareBadge.recycle();
            mShareBadge = null;
        }
    }

    /**
     * Calls callback once with a composed share image: at once when the team has no badge,
     * otherwise after the badge thumbnail loads, or without the badge if loading fails.
     */
    public static void asyncTeamBadge(final Context ctx, final BMTeamInfoModel team, final BitmapCallback callback) {
        if(StringUtils.isEmpty(team.getBadge())) {
            callback.doWork(createMiniShareImage(ctx, team, null));
        } else {
            String badgeUrl = ServerConfig.getThumbUrl(team.getBadge(), 4);
            ImageLoader2.loadImage(badgeUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Bitmap bitmap = createMiniShareImage(ctx, team, loadedImage);
                    callback.doWork(bitmap);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Bitmap bitmap = createMiniShareImage(ctx, team, null);
                    callback.doWork(bitmap);
                }
            });
        }
    }

    /**
     * Lays out an off-screen 500x400 px view with the background, an optional 54px badge and the
     * team name in white 18px text, then renders it to a bitmap.
     */
    public static Bitmap createMiniShareImage(Context ctx, BMTeamInfoModel team, Bitmap badge) {
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.bm_mini_invite_crew);

        root.setLayoutParams(new ViewGroup.LayoutParams(500, 400));
        LinearLayout contentRoot = new LinearLayout(ctx);
        contentRoot.setGravity(Gravity.CENTER);
        // Weights 1 and 3 give the centred content row a quarter of the height, 100 of 400 px
        // (less any background padding).
        root.addView(contentRoot, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(new Space(ctx), new LinearLayout.LayoutParams(
                0, 0, 3));

        // With no badge, only the team name is centred in the content row.
        if(badge != null) {
            ImageView img = new ImageView(ctx);
            img.setImageBitmap(badge);
            LinearLayout.LayoutParams lpImg = new LinearLayout.LayoutParams(54, 54);
            lpImg.rightMargin = 15;
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            contentRoot.addView(img, lpImg);
        }

        TextView titleTv = new TextView(ctx);
        titleTv.setText(team.getName());
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
        contentRoot.addView(titleTv, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.layout(0, 0, 500, 400);
        // Off-screen views get no layout pass of their own, so the view is measured to exactly
        // 500x400 and then laid out; without this the children would have no size and render
        // blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 500, 400);

        return ScreenshotUtils.viewToBitmap(root, 500, 400);
    }
}
