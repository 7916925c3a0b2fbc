/*
 * Shows one user's posts in a pull-to-refresh XRecyclerView, 20 per page from the subject-list
 * endpoint, and routes taps to an H5 detail page and long presses to a delete dialog. onCreateView
 * sets up the adapter and starts the first load, then registers the update broadcast and the
 * loading listener; refresh, load-more, the broadcast and a finished delete all reach
 * loadFriendCircleData. That method runs only one request at a time through mRequest. setData then
 * either replaces or extends the adapter rows depending on mPageNum.
 */
package cn.solnoto.banma.activity.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.solnoto.banma.activity.home.adaptor.BallFriendCircleAdapter;
import cn.solnoto.banma.activity.home.model.BMMarketItemModel;
import cn.solnoto.banma.activity.square.subject.model.BMSubjectListData;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import cn.solnoto.bmbase.widget.baseadapter.ItemClickCallback;
import cn.solnoto.bmbase.widget.baseadapter.ItemLongClickCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import androidx.annotation.Nullable;

import app.net.ServerConfig;
import app.net.RequestManager;
import app.net.ApiRequest;

import util.ToastUtil;
import app.util.AccountManager;
import app.util.BMBaseRouter;

import java.util.HashMap;
import java.util.Map;

import broadcast.LocalBroadcastHelper;

import app.common.StringUtils;

public class BMUserOtherSquare2Fragment extends BMBaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Stays true until a non-empty first page has been shown, and while true loadData may fetch
     * page 1 again.
     */
    private boolean mIsFirst = true;
    /**
     * Set once setupView has created the adapter, so loadData can't run before the list exists.
     */
    private boolean mIsPrepared;
    /**
     * 1-based number of the page last requested; onLoadMore raises it, onRefresh resets it and a
     * failed later page lowers it again.
     */
    private int mPageNum = 1;
    private XRecyclerView mRecyclerView;
    private LocalBroadcastHelper localBroadcastManager;
    private View contentView;
    private String userId;
    private BallFriendCircleAdapter ballFriendCircleAdapter;
    /**
     * Holds the in-flight list request, or null; every load path returns early while it is set.
     */
    private ApiRequest mRequest;

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the subject-list update action is handled, and it reloads page 1 through
            // onRefresh.
            switch (action) {
                case "cn.solnoto.banma.USER_SUBJECT_LIST_UPDATE":
                    onRefresh();
                    break;
            }

        }
    };

    /**
     * A non-empty teamId selects the team-feed delete endpoint, which also sends objType=subject;
     * otherwise the market-subject endpoint is called with subjectId. Either way success reloads
     * page 1, and failure shows the error message.
     */
    private void deleteItem(final String objectId, final String teamId) {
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
                                    // onRefresh is dropped while a list request is running, so the
                                    // deleted row can stay on screen until the next refresh.
                                    onRefresh();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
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
                                onRefresh();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showToast(error.getMessage());
                            }
                        });

    }

    private void findView() {
        mRecyclerView = (XRecyclerView) contentView.findViewById(R.id.recycler_view);
    }

    private void initBundle() {
        // With no extras at all userId stays null, and a null value is then appended to the list
        // URL as is.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userId");
            if (StringUtils.isEmpty(userId)) {
                // A missing or empty userId falls back to the signed-in user, so the page lists
                // that user's own posts.
                userId = AccountManager.getInstance().getUserValue().getId();
            }
        }
    }

    private void initListener() {
        IntentFilter filter = new IntentFilter("cn.solnoto.banma.USER_SUBJECT_LIST_UPDATE");
        localBroadcastManager = LocalBroadcastHelper.getInstance(getActivity());
        // Registered here and unregistered in onDestroy; the pairing must be kept or the receiver
        // outlives the fragment.
        localBroadcastManager.registerReceiver(mReceiver, filter);
        mRecyclerView.setLoadingListener(this);
        ballFriendCircleAdapter.setOnItemClickListener(new ItemClickCallback<BMMarketItemModel>() {
            @Override
            public void onClick(BMMarketItemModel data, int index) {
                // Team posts open with teamId taken from forumCategoryId, and id and objId both
                // set to the item id; only the creator gets the edit entry and its exParam.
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

                    String url = ServerConfig.getInstance(getActivity()).getBMH5MainPageUrl() + "#/moment-detail?objType=subject&id=" + data.getId() + "&forumCategoryId=3";
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    // For plain subjects exParam is always attached, but the edit entry is added
                    // only when the signed-in user created the post.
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
                    // Only the plain-subject branch records this analytics event.
                    TalkingDataSDK.onEvent(getActivity(), "discovery_moments_detail", talkdingMap);
                }
            }
        });

        ballFriendCircleAdapter.setOnItemLongClickListener(new ItemLongClickCallback<BMMarketItemModel>() {
            @Override
            public void onLongClick(BMMarketItemModel data, int index) {
                showDeleteDialog(data);
            }
        });

    }

    /**
     * Drops the call while one request is in flight. A refresh or load-more during another is
     * therefore lost, and mPageNum is kept.
     */
    private void loadFriendCircleData() {
        if (mRequest != null) {
            return;
        }
        // For example, page 2 of user 42 while signed in requests
        // ...?userId=42&pageSize=20&pageNum=2&passport=<session id>. The passport is left out when
        // no one is signed in.
        StringBuilder uriBuilder = new StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl() + "GetOtherForumCategorySubjectList.json");
        uriBuilder.append("?userId=");
        uriBuilder.append(userId);
        uriBuilder.append("&pageSize=20");
        uriBuilder.append("&pageNum=");
        uriBuilder.append(mPageNum);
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
                                // Cleared before setData so that any refresh or load-more it leads
                                // to is not blocked by the guard.
                                mRequest = null;
                                setData(data);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mRequest = null;
                                // Steps the page back so the next load-more asks for the same
                                // page. For example, if page 3 fails, mPageNum returns to 2 and
                                // the next onLoadMore requests 3 again; page 1 is never lowered.
                                if (mPageNum > 1) {
                                    mPageNum--;
                                }
                                ToastUtil.show(error.getMessage());
                                // Ends the refresh or load-more spinner, which would otherwise
                                // stay visible after an error.
                                mRecyclerView.refreshComplete();
                            }
                        });
    }

    private void setAdapter(BMSubjectListData data) {
        ballFriendCircleAdapter.clear();
        ballFriendCircleAdapter.addAll(data.getSubjectList());
        ballFriendCircleAdapter.notifyDataSetChanged();
        // Once a non-empty first page is shown, later loadData calls do nothing; only refresh and
        // load-more fetch again.
        mIsFirst = false;
    }


    /**
     * An empty page 1 clears the old rows and leaves mIsFirst true. An empty later page means
     * the end of the list, so further loading is turned off.
     */
    private void setData(BMSubjectListData data) {
        // A null response on page 1 leaves the old rows untouched, and only a non-null empty list
        // clears them.
        if (mPageNum == 1) {
            if (data != null && data.getSubjectList() != null && data.getSubjectList().size() > 0) {
                setAdapter(data);
            } else if (data != null) {
                ballFriendCircleAdapter.clear();
                ballFriendCircleAdapter.notifyDataSetChanged();
            }

        } else {
            if (data != null && data.getSubjectList() != null && data.getSubjectList().size() > 0) {
                ballFriendCircleAdapter.addAll(data.getSubjectList());
                ballFriendCircleAdapter.notifyDataSetChanged();
            } else {
                mRecyclerView.noMoreLoading();
            }
        }
        // Runs on every successful response so the pull-to-refresh or load-more indicator always
        // stops.
        mRecyclerView.refreshComplete();
    }

    private void setupView() {
        ballFriendCircleAdapter = new BallFriendCircleAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(ballFriendCircleAdapter);
        mIsPrepared = true;
        // Starts the first load; the second loadData in onCreateView is then dropped by the
        // mRequest guard while this one runs.
        loadData();
    }

    private void showDeleteDialog(BMMarketItemModel data) {
        // The ids are read when the dialog opens, so the delete acts on the row that was
        // long-pressed even if the list changes first.
        final String itemId = data.getId();
        final String teamId = data.getTeamId();
        Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle("确认删除")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItem(itemId, teamId);
                    }
                }).setNegativeButton("取消", null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void loadData() {
        // Fetches only after setupView has run and before a non-empty first page has arrived.
        if (!mIsPrepared || !mIsFirst) {
            return;
        }

        loadFriendCircleData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.xrecyclerview_layout, null);
        initBundle();
        findView();
        setupView();
        // Runs after setupView because it needs the adapter and the recycler view that setupView
        // prepared.
        initListener();
        loadData();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(mReceiver);
    }

    @Override
    public void onLoadMore() {
        // The guard comes before the increment; otherwise a dropped call would still advance
        // mPageNum and the next load would skip a page.
        if (mRequest != null) {
            return;
        }
        mPageNum++;
        loadFriendCircleData();
    }

    @Override
    public void onRefresh() {
        if (mRequest != null) {
            return;
        }
        // Page 1 goes through setData's replace branch, so the new rows overwrite the old ones
        // instead of being appended.
        mPageNum = 1;
        loadFriendCircleData();
    }
}
