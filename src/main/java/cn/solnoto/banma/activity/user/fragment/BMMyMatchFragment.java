/*
 * A fragment that shows one of two paged lists of matches: the ones the user takes part in or the
 * ones the user bookmarked, chosen by the "type" argument. onAttach stores the host activity and
 * onViewCreated finds the recycler view. onActivityCreated reads the type, sets up the adapter,
 * loads the first page and installs the row click handler; loadData depends on both fragmentType
 * and adapter, so that order matters. Pull-to-refresh and load-more both go through loadData, with
 * at most one request in flight, tracked by mRequest. Each response goes to setData, which
 * replaces or appends rows according to mPageNum.
 */
package cn.solnoto.banma.activity.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.solnoto.banma.activity.match.BMMatchDetailActivity;
import cn.solnoto.banma.activity.user.BMMyMatchActivity;
import cn.solnoto.banma.activity.user.adapter.AttendMatchAdapter;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Match;
import cn.solnoto.bmbase.model.MatchesData;
import cn.solnoto.bmbase.model.MyFocusMatchList;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import cn.solnoto.bmbase.widget.baseadapter.ItemClickCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xrecyclerview.XRecyclerView;

import androidx.annotation.Nullable;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.MatchShareUrlUtil;
import util.ToastUtil;

import java.util.List;

public class BMMyMatchFragment extends BMBaseFragment implements XRecyclerView.LoadingListener {
    /**
     * These values match the int stored under the "type" argument.
     */
    public static final int ATTEND_MATCH = 0;
    public static final int FOCUS_MATCH = 1;


    private View contentView;
    private XRecyclerView mRecyclerView;
    private AttendMatchAdapter adapter;
    /**
     * Stays -1 when there are no arguments, and then loadData sends no request; a bundle without
     * "type" yields 0 from getInt, which selects ATTEND_MATCH.
     */
    private int fragmentType = -1;
    /**
     * Starts at 1 and each refresh sets it back to 1; page 1 replaces the list, any other page
     * appends.
     */
    private int mPageNum = 1;
    /**
     * Non-null while a request is in flight; both fetch methods and both paging callbacks return
     * early on it, and each response or error listener clears it.
     */
    ApiRequest mRequest;
    /**
     * Set in onAttach by a cast, so the host must be a BMMyMatchActivity; it supplies the context
     * for ServerConfig and the layout manager.
     */
    private BMMyMatchActivity activity;

    /**
     * For page 2 with a session, the URL becomes the content URL plus
     * GetBMUserMatchList.json?pageSize=20&pageNum=2&status=3&passport=<session id>; without a user
     * value the passport parameter is left out.
     */
    private void getAttendMatchData() {
        if (mRequest != null) {
            return;
        }
        StringBuilder url = new StringBuilder(ServerConfig.getInstance(activity).getContentUrl() + "GetBMUserMatchList.json?");
        url.append("pageSize=").append(20).append("&");
        url.append("pageNum=").append(mPageNum).append("&");
        url.append("status=").append("3");
        if (AccountManager.getInstance().getUserValue() != null) {
            url.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        mRequest = RequestManager.getInstance().request(url.toString(), MatchesData.class, new Response.Listener<MatchesData>() {
            @Override
            public void onResponse(MatchesData response) {
                mRequest = null;
                if (response.getMyAttendMatch() != null) {
                    setData(response.getMyAttendMatch());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRequest = null;
                // A failed page is undone so the next load-more asks for it again; for example
                // load-more raised the page to 3, the error returns it to 2, and page 1 never
                // drops below 1.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                ToastUtil.show(error.getMessage());
                // The refresh or load indicator is stopped here because setData, which normally
                // stops it, is not called on failure.
                mRecyclerView.refreshComplete();
            }
        });
    }

    /**
     * The same paging and request guard as getAttendMatchData, but for the bookmarked list, with
     * no status parameter.
     */
    private void getMyFocusMatchList() {
        if (mRequest != null) {
            return;
        }
        StringBuilder url = new StringBuilder(ServerConfig.getInstance(activity).getContentUrl() + "GetMyBookmarkedMatchList.json?");
        url.append("pageSize=").append(20).append("&");
        url.append("pageNum=").append(mPageNum);
        if (AccountManager.getInstance().getUserValue() != null) {
            url.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        mRequest = RequestManager.getInstance().request(url.toString(), MyFocusMatchList.class, new Response.Listener<MyFocusMatchList>() {
            @Override
            public void onResponse(MyFocusMatchList matchList) {
                mRequest = null;
                if (matchList != null) {
                    setData(matchList.getMatches());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRequest = null;
                if (mPageNum > 1) {
                    mPageNum--;
                }
                ToastUtil.show(error.getMessage());
                mRecyclerView.refreshComplete();
            }
        });
    }

    private void findViews() {
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentType = bundle.getInt("type");
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setHasFixedSize(false);
        adapter = new AttendMatchAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
    }


    private void setAdapter(List<Match> matches) {
        adapter.clear();
        adapter.addAll(matches);
        adapter.notifyDataSetChanged();
    }

    /**
     * Page 1 with rows replaces the list. A later page with rows appends them, and a later page
     * that is empty or null marks the end so load-more stops. In every case the indicator is
     * stopped at the end.
     */
    private void setData(List<Match> data) {
        if (mPageNum == 1) {
            if (data != null && data.size() > 0) {
                setAdapter(data);
            }
        } else {
            if (data != null && data.size() > 0) {
                adapter.addAll(data);
                adapter.notifyDataSetChanged();
            } else {
                mRecyclerView.noMoreLoading();
            }
        }
        mRecyclerView.refreshComplete();
    }

    /**
     * The type decides which endpoint is called; any type other than the two constants sends
     * nothing.
     */
    public void loadData() {
        if (fragmentType == ATTEND_MATCH) {
            getAttendMatchData();
        } else if (fragmentType == FOCUS_MATCH) {
            getMyFocusMatchList();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundle();
        initRecyclerView();
        loadData();
        adapter.setOnItemClickListener(new ItemClickCallback<Match>() {
            @Override
            public void onClick(Match model, int position) {
                // A positive getIsBangSaiShi opens a web page built from the match and union match
                // ids; any other value opens the native detail screen with those ids as extras.
                if (model.getIsBangSaiShi() > 0) {
                    String url = MatchShareUrlUtil.getMatchUrl(model.getId(), model.getUnionMatchId());
                    BMBaseRouter.BMWebViewDetailActivity(url, null, null);
                } else {

                    String matchId = model.getId();
                    String unionMatchId = model.getUnionMatchId();
                    Bundle bundle = new Bundle();
                    bundle.putString("matchId", matchId);
                    bundle.putString("unionMatchId", unionMatchId);
                    if (model.getGroupNames() != null && model.getGroupNames().size() > 1) {
                        // The first group's name is read from the "groupName" field of the first
                        // JSON object, and only when the match has more than one group name.
                        bundle.putString("firstGroup", model.getGroupNames().get(0).getAsJsonObject().get("groupName").getAsString());
                    }
                    Intent matchDetailIntent = new Intent(getContext(), BMMatchDetailActivity.class);
                    matchDetailIntent.putExtras(bundle);
                    getContext().startActivity(matchDetailIntent);
                }
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BMMyMatchActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container argument is not used.
        contentView = getLayoutInflater().inflate(R.layout.xrecyclerview_layout, null);
        return contentView;
    }

    @Override
    public void onLoadMore() {
        // The page number rises only when no request is pending, so no page is skipped.
        if (mRequest != null) {
            return;
        }
        mPageNum++;
        loadData();
    }

    @Override
    public void onRefresh() {
        // A refresh during a pending request is dropped rather than queued.
        if (mRequest != null) {
            return;
        }
        // Going back to page 1 makes the response replace the list instead of appending to it.
        mPageNum = 1;
        loadData();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
    }
}
