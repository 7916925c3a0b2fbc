package cn.solnoto.banma.activity.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.solnoto.banma.activity.home.adaptor.BallFriendCircleAdapter;
import cn.solnoto.banma.activity.home.model.BMMarketItemModel;
import cn.solnoto.banma.activity.square.subject.model.BMSubjectListData;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import cn.solnoto.bmbase.widget.baseadapter.ItemClickCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xrecyclerview.XRecyclerView;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import broadcast.LocalBroadcastHelper;
import util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * "球友圈" tab of the discover page: everybody's posts of the ball-friend circle (forum category
 * 3), newest first, 20 per page; pull to refresh, load more at the end. A tap opens the post's
 * moment page (team posts with their team). A USER_SUBJECT_LIST_UPDATE broadcast (a post was
 * made or changed) reloads page 1.
 */
public class BMBallFriendCircleFragment extends BMBaseFragment implements XRecyclerView.LoadingListener {

    private static final String FORUM_CATEGORY_ID = "3";

    private View contentView;
    private XRecyclerView mRecyclerView;
    private BallFriendCircleAdapter mAdapter;
    private LocalBroadcastHelper localBroadcastManager;
    private int mPageNum = 1;
    private ApiRequest mRequest;
    private int mRequestSeq;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.solnoto.banma.USER_SUBJECT_LIST_UPDATE".equals(intent.getAction())) {
                onRefresh();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.xrecyclerview_layout, container, false);
        mRecyclerView = (XRecyclerView) contentView.findViewById(R.id.recycler_view);
        mAdapter = new BallFriendCircleAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
        loadData();
        return contentView;
    }

    private void initListener() {
        localBroadcastManager = LocalBroadcastHelper.getInstance(getActivity());
        localBroadcastManager.registerReceiver(mReceiver, new IntentFilter("cn.solnoto.banma.USER_SUBJECT_LIST_UPDATE"));
        mRecyclerView.setLoadingListener(this);
        mAdapter.setOnItemClickListener(new ItemClickCallback<BMMarketItemModel>() {
            @Override
            public void onClick(BMMarketItemModel data, int index) {
                openDetail(data);
            }
        });
    }

    private void openDetail(BMMarketItemModel data) {
        String base = ServerConfig.getInstance(getActivity()).getBMH5MainPageUrl();
        Bundle bundle = new Bundle();
        boolean mine = isUserLogin()
                && AccountManager.getInstance().getUserValue().getId().equals(data.getCreateUser());
        HashMap<String, Object> exParam = new HashMap<>();
        if ("bm_team".equals(data.getObjType())) {
            bundle.putString("url", base + "#/moment-detail?objType=bm_team&forumCategoryId=3&teamId="
                    + data.getForumCategoryId() + "&id=" + data.getId() + "&objId=" + data.getId());
            exParam.put("subjectId", data.getId());
            exParam.put("teamId", data.getForumCategoryId());
        } else {
            bundle.putString("url", base + "#/moment-detail?objType=subject&id=" + data.getId()
                    + "&forumCategoryId=" + FORUM_CATEGORY_ID);
            exParam.put("subjectId", data.getId());
            exParam.put("forumCategoryId", FORUM_CATEGORY_ID);
        }
        if (mine) {
            // the author can edit the post from its page
            bundle.putString("updateActivity", "banmabang://createsquaresubject");
            bundle.putSerializable("exParam", exParam);
        }
        BMBaseRouter.BMWebViewDetailActivity(null, null, bundle);

        Map<String, Object> event = new HashMap<>();
        event.put("forumCategoryId", FORUM_CATEGORY_ID);
        TalkingDataSDK.onEvent(getActivity(), "discovery_moments_detail", event);
    }

    private void loadData() {
        if (mRequest != null) {
            return;
        }
        StringBuilder uriBuilder = new StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl()
                + "GetForumCategorySubjectList.json");
        uriBuilder.append("?forumCategoryId=").append(FORUM_CATEGORY_ID);
        uriBuilder.append("&pageSize=20");
        uriBuilder.append("&pageNum=").append(mPageNum);
        if (isUserLogin()) {
            uriBuilder.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        final int seq = ++mRequestSeq;
        mRequest = RequestManager.getInstance().get(uriBuilder.toString(), BMSubjectListData.class,
                new Response.Listener<BMSubjectListData>() {
                    @Override
                    public void onResponse(BMSubjectListData data) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        mRequest = null;
                        setData(data);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        mRequest = null;
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        ToastUtil.show(error.getMessage());
                        mRecyclerView.refreshComplete();
                    }
                });
    }

    private void setData(BMSubjectListData data) {
        boolean hasItems = data != null && data.getSubjectList() != null && data.getSubjectList().size() > 0;
        if (mPageNum == 1) {
            mAdapter.clear();
            if (hasItems) {
                mAdapter.addAll(data.getSubjectList());
            }
            mAdapter.notifyDataSetChanged();
        } else if (hasItems) {
            mAdapter.addAll(data.getSubjectList());
            mAdapter.notifyDataSetChanged();
        } else {
            mRecyclerView.noMoreLoading();
        }
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onRefresh() {
        mPageNum = 1;
        mRequest = null;
        loadData();
    }

    @Override
    public void onLoadMore() {
        if (mRequest != null) {
            return;
        }
        mPageNum++;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
        }
    }
}
