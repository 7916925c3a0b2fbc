/*
 * Shows the fans of the user in userId as a paged list and lets the viewer follow or unfollow each
 * one from their row. getPlayerList fetches one page at a time. It appends the page to playerList,
 * or replaces the list on refresh, and updates hasMore, nextPageNum and isEmpty. MyAdapter reads
 * these three to decide its rows, and binding the trailing loading row asks for the next page.
 * mRequest is the shared in-flight guard, so one page request runs at a time, and it is cancelled
 * in onDestroy. A follow button click parses the row's tag, sends a follow or cancel request, then
 * reloads this list and the activity's follow list.
 */
package cn.solnoto.banma.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListFragment;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.activity.user.model.BMUserFavorModel;
import cn.solnoto.banma.activity.user.view.BMSearchPlayerListItem;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import androidx.annotation.Nullable;

import app.net.ServerConfig;
import app.net.RequestManager;
import app.net.ApiRequest;

import app.util.AccountManager;
import app.util.BMBaseRouter;

import java.util.ArrayList;

public class BMUserFansFragment extends BMRefreshListFragment {
    /**
     * Total count reported by the server; it starts at 100 until the first response replaces it,
     * and loadMorePage compares it with nextPageNum.
     */
    private int pageDataCount = 100;
    /**
     * Page number to request next; reset to 1 in init and refresh, and set to the server's page
     * number plus one after each response.
     */
    int nextPageNum = 1;
    /**
     * True while fewer rows are held than the server's total, which makes the adapter add a
     * trailing loading row.
     */
    boolean hasMore = false;
    /**
     * Set after each response when no fans are held; the adapter then shows a single placeholder
     * row.
     */
    boolean isEmpty = false;

    ArrayList<BMPlayerInfoModel> playerList = new ArrayList<>();
    MyAdapter adapter;

    /**
     * Non-null only while a page request is in flight; getPlayerList returns early while it is
     * set.
     */
    ApiRequest mRequest;

    /**
     * Each distinct row view the adapter hands out, added once through isAdded.
     */
    ArrayList<BMSearchPlayerListItem> playerListView = new ArrayList<>();
    View.OnClickListener favorClickListener = new FavorClickListener();

    /**
     * Whose fans are listed; compared with the logged-in user's id to tell the viewer's own list
     * from another user's.
     */
    public String userId = null;
    private TextView otherInfo;

    /**
     * Built lazily on the first empty result and added over the list, filling the content view;
     * the wording differs for the viewer's own list.
     */
    private void initOtherInfo() {
        otherInfo = new TextView(getActivity());
        if (isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(userId)) {
            otherInfo.setText("你还没有任何粉丝");
        } else {
            otherInfo.setText("Ta还没有任何粉丝");
        }
        otherInfo.setTextSize(18);
        otherInfo.setGravity(Gravity.CENTER);
        otherInfo.setTextColor(getResources().getColor(R.color.text_color_gray));
        contentView.addView(otherInfo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Linear search by equals, so a recycled row view is recorded only once.
     */
    private boolean isAdded(BMSearchPlayerListItem item) {
        int length = playerListView.size();
        for (int i = 0; i < length; i++) {
            if (item.equals(playerListView.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Also reloads the sibling follow list, since following or unfollowing a fan changes it; the
     * cast assumes the host is BMUserFavorActivity.
     */
    private void refreshAll() {
        refresh();
        ((BMUserFavorActivity) getActivity()).followFragment.refresh();
    }

    private void setRowFavorText(String position, String text) {
        // For example, position 5 with 1 header and first visible position 3 gives child 3; a row
        // scrolled off screen yields no player row child, so nothing changes.
        int index = Integer.valueOf(position) + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        View row = listView.getChildAt(index);
        if (row instanceof BMSearchPlayerListItem) {
            ((BMSearchPlayerListItem) row).setFavorText(text);
        }
    }

    /**
     * isFavor true sends a follow request and false a cancel, with the id sent with a trailing "|"
     * in userIds; success flips the row label and reloads both lists, and failure only shows a
     * toast.
     */
    private void onFavor(String id, final boolean isFavor, final String position) {
        StringBuilder url;
        if (isFavor) {
            url = new StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl()
                    + "AddMyFollowedUsers.json?");
        } else {
            url = new StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl()
                    + "CancelMyFollowedUsers.json?");
        }
        url.append("passport=").append(AccountManager.getInstance().getSessionValue().getId());
        url.append("&userIds=").append(id).append("|");

        RequestManager.getInstance().get(url.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (isFavor) {
                    // The position from the tag is mapped to the visible row showing it, if
                    // any; the label is set at once, before refreshAll brings back server state.
                    setRowFavorText(position, "取消关注");
                } else {
                    setRowFavorText(position, "关注");
                }
                refreshAll();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * isRefresh true replaces the held list with the response, while false appends it as the next
     * page.
     */
    public final void getPlayerList(final boolean isRefresh) {
        // A call made while another request is pending is dropped, a refresh included.
        if (mRequest != null) {
            return;
        }

        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl() + "GetUserFans.json?").append("userId=").append(userId);
        sb.append("&").append("pageNum=").append(nextPageNum);
        mRequest = RequestManager.getInstance().get(sb.toString(), BMUserFavorModel.class, new Response.Listener<BMUserFavorModel>() {
            @Override
            public void onResponse(BMUserFavorModel model) {
                stopRefresh();
                if (isRefresh) {
                    playerList.clear();
                }
                playerList.addAll(model.getFans());
                pageDataCount = model.getCount();
                // For example, 20 rows held and a count of 45 leave hasMore true, so the adapter
                // shows 21 rows, the last one loading.
                hasMore = playerList.size() < model.getCount();
                // Taken from the response rather than incremented locally, so the next request
                // follows the page the server says it returned.
                nextPageNum = model.getPageNum() + 1;
                isEmpty = playerList.size() == 0;
                // The empty message is a separate view shown over the list, not a list row.
                if (playerList.size() == 0) {
                    if (otherInfo == null) {
                        initOtherInfo();
                    }
                    otherInfo.setVisibility(View.VISIBLE);
                } else {
                    if (otherInfo != null) {
                        otherInfo.setVisibility(View.GONE);
                    }
                }
                adapter.notifyDataSetChanged();
                // Cleared on both success and error so that later loads can run.
                mRequest = null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopRefresh();
                dismissDialog();
                showToast(error.getMessage());
                mRequest = null;
            }
        });
    }

    private void loadMorePage() {
        if (hasMore && mRequest == null) {
            // Extra gate on paging: with a count of 100, page 2 gives 40 - 100 = -60 and loads,
            // while page 8 gives 160 - 100 = 60 and does not.
            if (nextPageNum * 20 - pageDataCount < 40) {
                getPlayerList(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only a successful result carrying this request code reloads both lists.
        if (resultCode == Activity.RESULT_OK && requestCode == BMUserFavorActivity.RECUEST_REFRESH_FOLLOW_CODE) {
            refreshAll();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_view_with_refresh, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        super.init();
        nextPageNum = 1;
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the held players, such as the loading or empty row, are ignored.
                if (position < playerList.size()) {
                    BMBaseRouter.BMPersonalCenterActivity(playerList.get(position).getId(), null, false);
                }
            }
        });

        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void refresh() {
        nextPageNum = 1;
        getPlayerList(true);
    }

    public class MyAdapter extends PlaceholderBaseAdapter {
        @Override
        public int getCount() {
            // An empty result shows exactly one placeholder row; otherwise there is one row per
            // player, plus one loading row while hasMore is set.
            if (isEmpty) {
                return 1;
            } else {
                return playerList.size() + (hasMore ? 1 : 0);
            }
        }

        @Override
        public Object getItem(int i) {
            // EMPTY and LOADING are marker objects that getView tells apart by identity.
            if (isEmpty) {
                return EMPTY;
            } else {
                if (i < playerList.size()) {
                    return playerList.get(i);
                } else {
                    return LOADING;
                }
            }
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            Object obj = getItem(i);
            if (obj instanceof BMPlayerInfoModel) {
                BMSearchPlayerListItem item = null;
                // A recycled view is reused only when it is a player row; loading or empty views
                // are replaced with a new row.
                if (view instanceof BMSearchPlayerListItem) {
                    item = (BMSearchPlayerListItem) view;
                }

                if (item == null) {
                    item = new BMSearchPlayerListItem(getActivity());
                }

                if (!isAdded(item)) {
                    playerListView.add(item);
                }

                item.setPlayer(playerList.get(i), i);

                // The follow button appears only when the logged-in user views their own fans.
                if (isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(userId)) {
                    item.setFavorShow(true);
                } else {
                    item.setFavorShow(false);
                }

                item.setFavorClick(favorClickListener);

                return item;
            } else {
                if (obj == LOADING) {
                    // Binding the loading row is what asks for the next page; loadMorePage skips
                    // when no more pages exist or a request is pending.
                    loadMorePage();
                    return getLoadingView(viewGroup, view);
                } else if (obj == EMPTY) {
                    // The empty row is a blank Space, because the message comes from the separate
                    // otherInfo view.
                    return new Space(getActivity());
                }
            }
            return null;
        }
    }

    public class FavorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tag format: "userId|followState|position"; state "0" means not followed yet
            String tagTemp = (String) v.getTag();
            String[] temp = tagTemp.split("\\|");
            String id = temp[0];
            boolean isFavor = false;
            // Only state "0" sends a follow, and any other state sends a cancel; the position in
            // temp[2] is passed on as a string for the row label update.
            if ("0".equals(temp[1])) {
                isFavor = true;
            }
            onFavor(id, isFavor, temp[2]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending page request and clears the guard when the fragment is destroyed.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }
}
