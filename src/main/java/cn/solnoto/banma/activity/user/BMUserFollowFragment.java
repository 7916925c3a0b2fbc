/*
 * Shows, in a pull-to-refresh list, the users that the user given by the "userId" intent extra
 * follows, loaded page by page from GetUserFollowed.json. init (run from onActivityCreated) builds
 * the adapter and click handlers, and it must run before any load because the response callback
 * notifies that adapter. getPlayerList and the adapter share nextPageNum, hasMore, isEmpty and
 * playerList. When the adapter draws its trailing loading row, it calls loadMorePage to fetch the
 * next page. mRequest allows only one load at a time. When the viewer is the listed user, a long
 * press can cancel a follow through cancelFollow, which then reloads from page one.
 */
package cn.solnoto.banma.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

import app.common.StringUtils;

public class BMUserFollowFragment extends BMRefreshListFragment {
    MyAdapter adapter;
    ApiRequest mRequest;
    int nextPageNum = 1;
    boolean hasMore = false;
    boolean isEmpty = false;
    private TextView otherInfo;
    ArrayList<BMPlayerInfoModel> playerList = new ArrayList<>();
    public String userId = null;
    private boolean canEdit = false;
    private int pageDataCount = 100;

    /**
     * Sends the unfollow request for one user id, adding the passport only when someone is logged
     * in. On success, refresh() reloads page one so the removed user drops out of the list.
     */
    private void cancelFollow(final String userId) {
        showProgressDialog("请稍候...");
        String url = ServerConfig.getInstance(getActivity()).getContentUrl() + "CancelMyFollowedUsers.json?userIds=" + userId;
        if (isUserLogin()) {
            url += "&passport=" + AccountManager.getInstance().getSessionValue().getId();
        }
        RequestManager.getInstance().get(url, JsonObject.class, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                dismissDialog();
                refresh();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Builds the empty-list message once, lazily, on first use. The text depends on whether the
     * listed user is the logged-in user. It is added over contentView at full size, so showing or
     * hiding it covers the list.
     */
    private void initOtherInfo() {
        otherInfo = new TextView(getActivity());
        if (isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(userId)) {
            otherInfo.setText("你没有关注任何好友");
        } else {
            otherInfo.setText("Ta没有关注任何好友");
        }
        otherInfo.setTextSize(18);
        otherInfo.setGravity(Gravity.CENTER);
        otherInfo.setTextColor(getResources().getColor(R.color.text_color_gray));
        contentView.addView(otherInfo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Asks for another page only when more data exists, no request is pending, and the page
     * arithmetic is under 40. With the starting pageDataCount of 100 and nextPageNum 2, 2*20-100 =
     * -60, so it loads. After a reply with count 30, nextPageNum 4 gives 80-30 = 50, so it stops.
     */
    private void loadMorePage() {
        if (hasMore && mRequest == null && nextPageNum * 20 - pageDataCount < 40) {
            getPlayerList(false);
        }
    }

    /**
     * Reloads this list and the host activity's fans fragment, giving that fragment this userId if
     * it has none. It assumes the host is a BMUserFavorActivity.
     */
    private void refreshAll() {
        refresh();
        if(StringUtils.isEmpty(((BMUserFavorActivity)getActivity()).fansFragment.userId))
            ((BMUserFavorActivity)getActivity()).fansFragment.userId = userId;
        ((BMUserFavorActivity)getActivity()).fansFragment.refresh();
    }

    /**
     * Returns at once while a request is pending, so a refresh made during a load is dropped. The
     * response sets hasMore by comparing the loaded size with the server count. For example, 20
     * loaded of 45 keeps hasMore true, so the adapter shows 21 rows. The next page is taken from
     * the server's pageNum plus one, not from the local counter.
     */
    public final void getPlayerList(final boolean isRefresh) {
        if (mRequest != null) return;

        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl() + "GetUserFollowed.json?");
        sb.append("userId=").append(userId).append("&pageNum=").append(nextPageNum);
        mRequest = RequestManager.getInstance().get(sb.toString(), BMUserFavorModel.class, new Response.Listener<BMUserFavorModel>() {
            @Override
            public void onResponse(BMUserFavorModel model) {
                stopRefresh();
                // A refresh replaces the list; a page load appends to it.
                if (isRefresh) playerList.clear();
                playerList.addAll(model.getFollowed());
                pageDataCount = model.getCount();
                hasMore = playerList.size() < model.getCount();
                nextPageNum = model.getPageNum() + 1;
                isEmpty = playerList.size() == 0;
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
                // Cleared only after the list is updated, so no second load starts while this
                // reply is being applied.
                mRequest = null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopRefresh();
                dismissDialog();
                showToast(error.getMessage());
                // Clearing on failure lets a later refresh or scroll try again.
                mRequest = null;
            }
        });
    }

    @Override
    public void init() {
        super.init();
        nextPageNum = 1;
        userId = getActivity().getIntent().getStringExtra("userId");
        // Editing (long-press unfollow) is allowed only when the logged-in user is the user being
        // listed.
        canEdit = isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(userId);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the list size are the loading or empty row and open
                // nothing.
                if (position < playerList.size()) {
                    BMBaseRouter.BMPersonalCenterActivity(playerList.get(position).getId(), null, false);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (canEdit && position < playerList.size()) {
                    final String curUserId = playerList.get(position).getId();
                    Dialog dialog = new AlertDialog.Builder(getActivity())
                            .setTitle("确认删除")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelFollow(curUserId);
                                }
                            }).setNegativeButton("取消", null).create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    return true;
                }
                // Returning false leaves the long press unconsumed when editing is not allowed.
                return false;
            }
        });
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 473 with RESULT_OK refreshes both this list and the fans list.
                case 473:
                    refreshAll();
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_with_refresh, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending Volley request keeps its listeners from running against a
        // destroyed fragment.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    @Override
    public void refresh() {
        // Resets paging so the reply replaces the list from page one.
        nextPageNum = 1;
        getPlayerList(true);
    }

    public class MyAdapter extends PlaceholderBaseAdapter {
        @Override
        public int getCount() {
            // An empty result still yields one row, so the list has a placeholder under the empty
            // message.
            if (isEmpty) return 1;
            // One extra row past the data stands for the loading indicator while more pages
            // remain.
            return hasMore ? playerList.size() + 1 : playerList.size();
        }

        @Override
        public Object getItem(int position) {
            if (isEmpty) return EMPTY;
            if (position < playerList.size()) return playerList.get(position);
            return LOADING;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            if (item instanceof BMPlayerInfoModel) {
                BMSearchPlayerListItem playerItem = null;
                // Recycled views are reused only when they are player rows; loading and blank
                // views are not.
                if (convertView instanceof BMSearchPlayerListItem) {
                    playerItem = (BMSearchPlayerListItem) convertView;
                }
                if (playerItem == null) {
                    playerItem = new BMSearchPlayerListItem(getActivity());
                }
                playerItem.setPlayer(playerList.get(position), position);
                return playerItem;
            } else if (item == LOADING) {
                // Drawing the loading row is what triggers the next page fetch as the user scrolls
                // to the end.
                loadMorePage();
                return getLoadingView(parent, convertView);
            } else if (item == EMPTY) {
                // Blank space, because the empty message is shown by the otherInfo overlay
                // instead.
                return new Space(getActivity());
            }
            return null;
        }
    }
}
