/*
 * Lists one user's posts in a ListView with pull-to-refresh, 20 per page from the subject-list
 * endpoint, in equipmentList. Paging is driven by the adapter: when hasMore is true it adds a
 * final loading row, and drawing that row calls loadMorePage. Each response updates hasMore,
 * nextPageNum, pageDataCount and isEmpty. When the list is empty, a text overlay is shown over the
 * list. A user viewing their own list can delete a post with a long press. A successful delete and
 * the update broadcast both call refresh, which reloads page 1, and only one request runs at a
 * time through mRequest.
 */
package cn.solnoto.banma.activity.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListFragment;
import cn.solnoto.banma.activity.home.model.BMMarketItemModel;
import cn.solnoto.banma.activity.square.subject.model.BMSubjectListData;
import cn.solnoto.banma.activity.square.subject.view.BMSubjectListItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import androidx.annotation.Nullable;

import app.net.ServerConfig;
import app.net.RequestManager;
import app.net.ApiRequest;

import app.util.BMBaseRouter;
import app.util.AccountManager;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import broadcast.LocalBroadcastHelper;

import app.common.StringUtils;

public class BMUserOtherSquareFragment extends BMRefreshListFragment {
    /**
     * Page the next request asks for; it is set from the server's returned page number plus one,
     * not by counting locally.
     */
    int nextPageNum = 1;
    /**
     * True while fewer rows are held than the server's total count; it decides whether the adapter
     * adds the loading row.
     */
    boolean hasMore;
    /**
     * True after a response leaves equipmentList empty, and it makes the adapter show a single
     * blank row.
     */
    boolean isEmpty = false;
    MyAdapter myAdapter;
    private TextView otherInfo;
    /**
     * True only when someone is signed in and the shown userId is their own; it gates the delete
     * dialog.
     */
    private boolean canEdit = false;
    private String userId = null;
    /**
     * Holds the in-flight list request or null; it blocks new loads and is cancelled in onDestroy.
     */
    ApiRequest mRequest;
    /**
     * Rows backing the adapter; a refresh response clears it and every response appends the page
     * it returns.
     */
    List<BMMarketItemModel> equipmentList = new ArrayList<BMMarketItemModel>();
    LocalBroadcastHelper localBroadcastManager;
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("cn.solnoto.banma.USER_SUBJECT_LIST_UPDATE")) {
                refresh();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_view_with_refresh, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init uses getActivity() and the list view, so it runs here rather than in onCreateView.
        init();
    }


    @Override
    public void init() {
        super.init();
        // listView is used only after super.init(), which runs first.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.background_line_gray)));
        listView.setDividerHeight(1);
        listView.setBackgroundResource(android.R.color.white);

        // Taken straight from the intent with no fallback; a missing extra leaves userId null,
        // which also makes canEdit false.
        userId = getActivity().getIntent().getStringExtra("userId");
        canEdit = isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(userId);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        if (this.isUserLogin()) {
            // Attached only when someone is signed in; canEdit is checked again at press time.
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent,
                                               View view, final int position, long id) {
                    if (canEdit) {
                        // The position check keeps the loading and empty placeholder rows from
                        // opening a delete dialog.
                        if (equipmentList.size() > 0 && position < equipmentList.size()) {
                            final String itemId = equipmentList.get(position).getId();
                            final String teamId = equipmentList.get(position).getTeamId();
                            Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle("确认删除")
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            deleteItem(itemId, teamId);
                                        }
                                    }).setNegativeButton("取消", null).create();
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return true;
                        }
                    }
                    // Returning false when no dialog is shown lets the press fall through to
                    // normal handling.
                    return false;
                }
            });
        }
        // The first load runs before the receiver is registered, so a broadcast arriving now is
        // not yet received.
        getBMBMSquareItemModeles(true);

        //注册通知
        IntentFilter filter = new IntentFilter(
                "cn.solnoto.banma.USER_SUBJECT_LIST_UPDATE");
        localBroadcastManager = LocalBroadcastHelper.getInstance(getActivity());
        localBroadcastManager.registerReceiver(mReceiver, filter);

    }

    private void deleteItem(final String objectId, final String teamId) {
        // Same endpoint choice as the recycler variant: a non-empty teamId selects the team-feed
        // delete, otherwise the market-subject delete is used.
        if (!StringUtils.isEmpty(teamId)) {
            //圈子帖子
            showToast("删除中...");
            StringBuilder uriBuilder = new StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl() + "DeleteBMTeamFeeds.json?");
            uriBuilder.append("passport=");
            uriBuilder.append(AccountManager.getInstance().getSessionValue().getId());
            uriBuilder.append("&objId=");
            uriBuilder.append(objectId);
            uriBuilder.append("&teamId=");
            uriBuilder.append(teamId);
            uriBuilder.append("&objType=subject");
            RequestManager
                    .getInstance().get(uriBuilder.toString(),
                            JsonObject.class,
                            new Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    // dismissDialog runs on both outcomes and on both endpoints,
                                    // even though the progress toast is shown only on the team
                                    // path.
                                    dismissDialog();
                                    refresh();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    dismissDialog();
                                    showToast(error.getMessage());
                                }
                            });
            return;
        }

        StringBuilder uriBuilder = new StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl() + "DeleteBMMarketSubject.json?");
        uriBuilder.append("passport=");
        uriBuilder.append(AccountManager.getInstance().getSessionValue().getId());
        uriBuilder.append("&subjectId=");
        uriBuilder.append(objectId);
        RequestManager
                .getInstance().get(uriBuilder.toString(),
                        JsonObject.class,
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                dismissDialog();
                                refresh();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissDialog();
                                showToast(error.getMessage());
                            }
                        });

    }

    @Override
    public void refresh() {
        // Reset before the in-flight check in getBMBMSquareItemModeles; if a load is still
        // running, the call is dropped and that response then sets nextPageNum from its own page
        // number.
        nextPageNum = 1;
        getBMBMSquareItemModeles(true);
    }

    public final class MyAdapter extends PlaceholderBaseAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            // Shows a single row for the blank placeholder when the last response was empty.
            if (isEmpty) {
                return 1;
            }
            boolean hasMore = BMUserOtherSquareFragment.this.hasMore;
            int size = equipmentList.size();
            // For example, 20 rows with a total of 45 gives hasMore true and 21 rows, and row 20
            // is the loading placeholder.
            return hasMore ? size + 1 : size;
        }

        @Override
        public Object getItem(int position) {
            if (isEmpty) {
                return EMPTY;
            }
            return (position < equipmentList.size()) ? equipmentList.get(position) : LOADING;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Object o = getItem(position);
            final View view;

            if (o instanceof BMMarketItemModel) {
                final BMMarketItemModel model = (BMMarketItemModel) o;

                // A recycled view is reused only if it is already a subject item view, since a
                // placeholder view could not show a post.
                BMSubjectListItemView viewCasted = (convertView instanceof BMSubjectListItemView) ? (BMSubjectListItemView) convertView : null;
                if (viewCasted == null) {
                    viewCasted = new BMSubjectListItemView(getActivity());
                }
                viewCasted.setUpView(model, BMUserOtherSquareFragment.this);
                viewCasted.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the row again at click time by position instead of using the bound
                        // model, and the size check skips a position the list no longer holds.
                        if (equipmentList.size() > 0 && position < equipmentList.size()) {
                            BMMarketItemModel data = equipmentList.get(position);
                            if ("bm_team".equals(data.getObjType())) {
                                StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance(getActivity()).getBMH5MainPageUrl()).append("#/moment-detail?objType=bm_team&forumCategoryId=3&teamId=")
                                        .append(data.getForumCategoryId()).append("&id=").append(data.getId())
                                        .append("&objId=").append(data.getId());

                                Bundle bundle = new Bundle();
                                if (isUserLogin()) {
                                    if (AccountManager.getInstance().getUserValue().getId().equals(data.getCreateUser())) {
                                        bundle.putString("updateActivity", "banmabang://createsquaresubject");
                                        HashMap<String, Object> exPram = new HashMap<>();
                                        exPram.put("subjectId", data.getId());
                                        exPram.put("teamId", data.getForumCategoryId());
                                        bundle.putSerializable("exParam", exPram);
                                    }
                                }
                                bundle.putString("url", stringBuilder.toString());
                                BMBaseRouter.BMWebViewDetailActivity(null, null, bundle);


                            } else {
                                // Same routing as the team branch above, but for plain subjects:
                                // exParam is always set, the edit entry is added only for the
                                // creator, and the analytics event is named forum_godetail.
                                String url = ServerConfig.getInstance(getActivity()).getBMH5MainPageUrl() + "#/moment-detail?objType=subject&id=" + data.getId() + "&forumCategoryId=3";
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                if (AccountManager.getInstance().getUserValue() != null && AccountManager.getInstance().getUserValue().getId().equals(data.getCreateUser())) {
                                    bundle.putString("updateActivity", "banmabang://createsquaresubject");
                                }
                                HashMap<String, Object> exParam = new HashMap<>();
                                exParam.put("subjectId", data.getId());
                                exParam.put("forumCategoryId", "3");
                                bundle.putSerializable("exParam", exParam);
                                BMBaseRouter.BMWebViewDetailActivity(null, null, bundle);

                                Map<String, Object> talkdingMap = new HashMap<>();
                                talkdingMap.put("forumCategoryId", "3");
                                TalkingDataSDK.onEvent(getActivity(), "forum_godetail", talkdingMap);
                            }

                        }
                    }
                });
                return viewCasted;
            } else if (o == LOADING) {
                // Drawing the loading row is the load-more trigger; loadMorePage does its own
                // checks, so repeated draws don't stack requests.
                loadMorePage();
                view = getLoadingView(parent, convertView);
            } else if (o == EMPTY) {
                // An empty Space leaves room for the "no posts" text overlay added by
                // initOtherInfo.
                view = new Space(getActivity());
            } else {
                view = null;
            }
            return view;
        }

    }


    /**
     * The server's total post count from the last response; until a response arrives it starts at
     * 100.
     */
    private int pageDataCount = 100;

    private void loadMorePage() {
        if (hasMore) {
            if (mRequest == null) {
                // With a total of 45, nextPageNum 2 gives 40 − 45 = −5, so page 2 loads;
                // nextPageNum 5 would give 100 − 45 = 55, so no request is sent.
                if (20 * nextPageNum - pageDataCount < 40) {
                    getBMBMSquareItemModeles(false);
                }
            }
        }
    }

    private void getBMBMSquareItemModeles(final boolean isRefresh) {
        if (mRequest != null) {
            return;
        }
        StringBuilder uriBuilder = new StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl() + "GetOtherForumCategorySubjectList.json");
        uriBuilder.append("?userId=");
        uriBuilder.append(userId);
        uriBuilder.append("&pageSize=20");
        uriBuilder.append("&pageNum=");
        uriBuilder.append(nextPageNum);
        if (isUserLogin()) {
            uriBuilder.append("&passport=");
            uriBuilder.append(AccountManager.getInstance().getSessionValue().getId());
        }
        mRequest = RequestManager
                .getInstance().get(uriBuilder.toString(),
                        BMSubjectListData.class,
                        new Response.Listener<BMSubjectListData>() {
                            @Override
                            public void onResponse(BMSubjectListData data) {
                                stopRefresh();
                                // A refresh response replaces the rows, and a load-more response
                                // is appended after them.
                                if (isRefresh) {
                                    equipmentList.clear();
                                }
                                equipmentList.addAll(data.getSubjectList());
                                pageDataCount = data.getCount();
                                // For example, with a total of 45 the list holds 20 rows after
                                // page 1, so hasMore is true and nextPageNum is 2. After page 3 it
                                // holds 45 rows, so hasMore turns false and the loading row goes
                                // away.
                                hasMore = equipmentList.size() < data.getCount();
                                nextPageNum = data.getPageNum() + 1;
                                isEmpty = equipmentList.size() == 0;

                                if (equipmentList.size() == 0) {
                                    // The overlay is created on the first empty result and then
                                    // reused, shown or hidden on each response.
                                    if (otherInfo == null) {
                                        initOtherInfo();
                                    }

                                    otherInfo.setVisibility(View.VISIBLE);
                                } else {
                                    if (otherInfo != null) {
                                        otherInfo.setVisibility(View.GONE);
                                    }
                                }

                                myAdapter.notifyDataSetChanged();

                                // Cleared only after the adapter is notified, so any load
                                // attempted earlier in this callback is dropped by the guard.
                                mRequest = null;
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // nextPageNum is left unchanged, so the same page is requested
                                // again the next time the loading row is drawn.
                                ToastUtil.show(error.getMessage());
                                stopRefresh();
                                mRequest = null;
                            }
                        });

    }


    private void initOtherInfo() {
        otherInfo = new TextView(getActivity());
        // The wording depends on whose list this is: the signed-in user's own list reads "you have
        // not posted anything", another user's reads "Ta has not posted anything".
        if (isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(userId)) {
            otherInfo.setText("你还没有发布任何帖子");
        } else {
            otherInfo.setText("Ta还没有发布任何帖子");
        }
        otherInfo.setTextSize(18);
        otherInfo.setGravity(Gravity.CENTER);
        otherInfo.setBackgroundResource(android.R.color.white);
        otherInfo.setTextColor(getResources().getColor(R.color.text_color_gray));
        // Added to the base fragment's contentView at full size, so it covers the list area
        // whenever it is visible.
        contentView.addView(otherInfo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(mReceiver);
        if (mRequest != null) {
            // Cancelled so that its callbacks don't touch views or the adapter after the fragment
            // is destroyed.
            mRequest.cancel();
            mRequest = null;
        }
    }


}
