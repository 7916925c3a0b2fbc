/*
 * Lists one game's basketball events with sticky stage headers, lets the user filter them by team
 * and by score or foul type, and deletes single events. onCreate finds the views, reads the intent
 * extras, attaches the adapter and filter labels, and then requests the events. The response fills
 * mSrcList and resets mList to everything. Each filter callback rebuilds mList from mSrcList, and
 * the adapter reads only mList. A delete posts to the server, removes the event from both lists on
 * success, and sends a local broadcast.
 */
package cn.solnoto.banma.tech.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.tech.R;
import cn.solnoto.banma.tech.model.BMGameBktPlaybackInfo;
import cn.solnoto.banma.tech.model.BasketballEvent;
import cn.solnoto.banma.tech.widget.BMBktEditEventItemView;
import cn.solnoto.banma.tech.widget.BMEventSelectView;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.ToastUtil;
import app.util.AccountManager;
import app.net.ServerConfig;
import app.net.RequestManager;
import app.common.ViewUtils;
import app.common.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvaria.skybase.ui.SkyBaseActivity;
import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;
import p.norvaria.tan.widget.LoadMoreShower;

import broadcast.LocalBroadcastHelper;

/**
 * 编辑事件列表页面
 */
public class BMEventListActivity extends SkyBaseActivity implements BMEventSelectView.OnMyEventTypeSelectListener {

    private String mGameId;
    private String mHomeTeamId;
    private String mAwayTeamId;
    private String mHomeTeamName;
    private String mAwayTeamName;
    private String[] mTypes;
    /**
     * mList is always rebuilt from mSrcList, so it holds a subset of it in the same order;
     * mSrcList changes only on load and on delete.
     */
    private List<BasketballEvent> mList = new ArrayList<>();    // 显示的数据
    private List<BasketballEvent> mSrcList = new ArrayList<>(); // 全部

    private BMEventSelectView mEventSelectView;
    private SkyRefreshLoadStickRecyclerTan mRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initBundle must run before setupView because setupView renders mTypes. getData runs last
        // so its response finds the adapter already attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bkt_activity_event_list);
        setFullScreen(View.VISIBLE);
        findView();
        initBundle();
        setupView();
        initListener();
        getData();
    }

    private void findView() {
        mEventSelectView = (BMEventSelectView) findViewById(R.id.types);
        mRecyclerView = (SkyRefreshLoadStickRecyclerTan) findViewById(R.id.recyclerview);
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry these extras; the team ids are later compared with each
        // event's team id when filtering.
        mGameId = bundle.getString("gameId");
        mHomeTeamId = bundle.getString("homeTeamId");
        mAwayTeamId = bundle.getString("awayTeamId");
        mHomeTeamName = bundle.getString("homeTeamName");
        mAwayTeamName = bundle.getString("awayTeamName");
        // Labels for the select view: two fixed labels around the two team names taken from the
        // extras.
        mTypes = new String[]{"全部", mHomeTeamName, mAwayTeamName, "得分", "犯规"};
    }

    private void initListener() {
        mEventSelectView.setMyEventTypeSelectListener(this);
    }

    private void setupView() {
        setTitle("编辑事件");
        // The whole event list arrives in one request, so load-more is switched off.
        mRecyclerView.setHasMore(false);
        mRecyclerView.setLoadMoreShowerClass(LoadMoreShower.class);

        // 先测量一个刷新头，用它的高度作为刷新区域高度
        View headerView = new RefreshHeader(this);
        ViewUtils.measure(headerView);
        // This is a second, unmeasured header instance; only the height comes from the measured
        // one.
        mRecyclerView.setRefreshShower(new RefreshHeader(this), headerView.getMeasuredHeight());
        mRecyclerView.setAdapter(new MyAdapter());
        mEventSelectView.renderData(mTypes);
    }

    private void getData() {
        // The request URL is the content base URL plus the endpoint and game id; the passport is
        // appended only for a logged-in user.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMGameBktLiveTagList.json?gameId=").append(mGameId);
        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().get(sb.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jo) {
                // Both lists are cleared before refilling, so a reload never duplicates events.
                // The all=true call below then copies everything into mList, which drops any
                // filter chosen earlier.
                mList.clear();
                mSrcList.clear();
                mSrcList.addAll((new Gson().fromJson(jo.get("events"), new TypeToken<List<BasketballEvent>>() {
                }.getType())));
                onMyEventTypeSelect(true, false, false, false, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown and both lists stay as they were.
                ToastUtil.show(error.getMessage());
            }
        });
    }

    @Override
    public void onMyEventTypeSelect(boolean all, boolean home, boolean away, boolean score, boolean foul) {
        // all overrides the other four flags, which are ignored.
        if (all) {
            mList.clear();
            mList.addAll(mSrcList);
            mRecyclerView.notifyDataSetChanged();
        } else {
            mList.clear();
            for (BasketballEvent event : mSrcList) {
                // The team flags decide whether teamId is checked. Both set, or neither set, means
                // no team check, and exactly one set means a match on that team's id. The type
                // flags then keep score events, foul events, or both. Example: home=true,
                // away=false, score=true, foul=false keeps only home-team events whose type passes
                // isScoreEvent. With both teams set and no type flag, every event is kept.
                if (home && away) {
                    if (score && foul) {
                        if (isScoreEvent(event.getEventType()) || isFoulEvent(event.getEventType())) {
                            mList.add(event);
                        }
                    } else if (score) {
                        if (isScoreEvent(event.getEventType())) {
                            mList.add(event);
                        }
                    } else if (foul) {
                        if (isFoulEvent(event.getEventType())) {
                            mList.add(event);
                        }
                    } else {
                        mList.add(event);
                    }
                } else if (home) {
                    if (mHomeTeamId.equals(event.getTeamId())) {
                        if (score && foul) {
                            if (isScoreEvent(event.getEventType()) || isFoulEvent(event.getEventType())) {
                                mList.add(event);
                            }
                        } else if (score) {
                            if (isScoreEvent(event.getEventType())) {
                                mList.add(event);
                            }
                        } else if (foul) {
                            if (isFoulEvent(event.getEventType())) {
                                mList.add(event);
                            }
                        } else {
                            mList.add(event);
                        }
                    }
                } else if (away) {
                    if (mAwayTeamId.equals(event.getTeamId())) {
                        if (score && foul) {
                            if (isScoreEvent(event.getEventType()) || isFoulEvent(event.getEventType())) {
                                mList.add(event);
                            }
                        } else if (score) {
                            if (isScoreEvent(event.getEventType())) {
                                mList.add(event);
                            }
                        } else if (foul) {
                            if (isFoulEvent(event.getEventType())) {
                                mList.add(event);
                            }
                        } else {
                            mList.add(event);
                        }
                    }
                } else if (score && foul) {
                    if (isScoreEvent(event.getEventType()) || isFoulEvent(event.getEventType())) {
                        mList.add(event);
                    }
                } else if (score) {
                    if (isScoreEvent(event.getEventType())) {
                        mList.add(event);
                    }
                } else if (foul) {
                    if (isFoulEvent(event.getEventType())) {
                        mList.add(event);
                    }
                }
            }
            // The adapter is notified once, after the whole loop, rather than once per added
            // event.
            mRecyclerView.notifyDataSetChanged();
        }
    }

    /**
     * Each holder registers itself as the delete listener of its item view and hands the event to
     * deleteEvent, so deletion always goes through the server request.
     */
    public final class MyViewHolder extends RecyclerView.ViewHolder implements BMBktEditEventItemView.OnMyEventDeleteListener {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            BMBktEditEventItemView view = (BMBktEditEventItemView) itemView;
            view.setMyEventDeleteListener(this);
        }

        @Override
        public void onMyEventDelete(BasketballEvent event) {
            deleteEvent(event);
        }
    }

    /**
     * Reads mList only; the stick type of a row is its event's stage, and that value selects the
     * header text.
     */
    public final class MyAdapter extends SkyRefreshLoadStickRecyclerTan.StickyAdapter {

        private MyAdapter() {
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public int getStickType(int index) {
            return mList.get(index).getStage();
        }

        /**
         * Stages 1 to 4 show as a quarter label with the stage number; higher stages show as
         * overtime numbered stage minus 4, so stage 6 shows as overtime 2.
         */
        @Override
        public void onBindStickView(View stickHeaderView, int index, int stickType) {
            ((TextView) stickHeaderView).setText(stickType < 5 ? String.format("第%d节", stickType) : String.format("加时%d", (stickType - 4)));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int index, int stickType) {
            BMBktEditEventItemView view = (BMBktEditEventItemView) holder.itemView;
            // The row renders the event at the same index in mList whose stage chose the header.
            view.renderData(mList.get(index));
        }

        @Override
        public View onCreateStickView(int stickType) {
            TextView view = new TextView(BMEventListActivity.this);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            view.setTextColor(getResources().getColor(R.color.bkt_gray_6));
            // p is 5dp in pixels, giving 15dp of horizontal padding and 5dp of vertical padding.
            int p = DensityUtil.dp2px(5);
            view.setPadding(p * 3, p, p * 3, p);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setBackgroundColor(getResources().getColor(R.color.bkt_gray_9));
            return view;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row receives both team names along with a fixed height of 70dp.
            BMBktEditEventItemView view = new BMBktEditEventItemView(BMEventListActivity.this, mHomeTeamName, mAwayTeamName);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(70)));
            return new MyViewHolder(view);
        }
    }

    /**
     * Matches eight fixed type strings, covering both the Goal/Point names and the Attempt names,
     * so attempts pass the score filter too. A null type returns false because equals is called on
     * the literals.
     */
    private static boolean isScoreEvent(String event) {
        return "freeThrowPoint".equals(event) || "twoPointGoal".equals(event) || "threePointGoal".equals(event) || "onePointGoal".equals(event) ||
                "freeThrowAttempt".equals(event) || "twoPointAttempt".equals(event) || "threePointAttempt".equals(event) || "onePointAttempt".equals(event);
    }

    /**
     * Four foul type strings match; a null type returns false.
     */
    static boolean isFoulEvent(String event) {
        return "foul".equals(event) || "technicalFoul".equals(event) || "flagrantFoul".equals(event) || "ejectionFoul".equals(event);
    }

    /**
     * 删除事件
     */
    private void deleteEvent(final BasketballEvent event) {
        // The dialog stays up until one of the two callbacks below hides it.
        showProgressDialog("请稍候...", false);
        Map<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLoggedIn()) {
            params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        }
        // String.valueOf turns the event id into the form-parameter text whatever its type.
        params.put("eventId", String.valueOf(event.getEventId()));
        params.put("gameId", mGameId);
        String url = ServerConfig.getInstance().getContentUrl() + "DeleteBMGameBktLiveTag.json";
        RequestManager.getInstance().post(url, params, BMGameBktPlaybackInfo.class, new Response.Listener<BMGameBktPlaybackInfo>() {
            @Override
            public void onResponse(BMGameBktPlaybackInfo response) {
                hideProgressDialog();
                // The event is removed from both lists; if it stayed in mSrcList, the next filter
                // change would bring it back. It is the same object that was bound from mList, so
                // remove finds it.
                mList.remove(event);
                mSrcList.remove(event);
                mRecyclerView.notifyDataSetChanged();
                // 广播
                Intent intent = new Intent("cn.solnoto.banma.tech.ACTION_UPDATE_EVENT");
                intent.putExtra("data", response);
                intent.putExtra("event", event);
                LocalBroadcastHelper.getInstance(BMEventListActivity.this).sendBroadcast(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is closed and both lists keep the event.
                hideProgressDialog();
                ToastUtil.show(error.getMessage());
            }
        });
    }
}
