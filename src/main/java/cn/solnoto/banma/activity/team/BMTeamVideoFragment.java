/*
 * Shows a team's videos as a paged list. onViewCreated reads teamId, creates the adapter and
 * requests page 1, then installs click handlers and a local broadcast receiver. getBMTeamVideoList
 * appends each page to videoList, or replaces it on refresh, and updates hasMore and nextPageNum.
 * While more pages exist the adapter adds a loading row, and binding that row requests the next
 * page. Add and update broadcasts trigger a refresh; an add also arms two flags so the first row
 * expands and fades in after the following load. Long-press lets the video's creator delete it,
 * after which the list refreshes.
 */
package cn.solnoto.banma.activity.team;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListFragment;
import cn.solnoto.banma.activity.team.model.BMTeamVideoListModel;
import cn.solnoto.banma.activity.team.view.BMTeamVideoItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamVideoModel;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import androidx.annotation.Nullable;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.List;

public class BMTeamVideoFragment extends BMRefreshListFragment {

    private MyAdapter adapter;
    private AnimatorSet newOneFadeInAnim;
    /**
     * Two-stage flag: the add broadcast sets flag1, the next response moves it to flag2 and clears
     * flag1, and getView consumes flag2 at row 0, so each add animates once and only after fresh
     * data has arrived.
     */
    private boolean newOneAnimFlag1 = false;
    private boolean newOneAnimFlag2 = false;
    private String teamId;
    public boolean isMaster;

    private TextView otherInfo;
    private int newOneHeight = 0;
    /**
     * False until the first response, so no loading row is shown before any data exists.
     */
    private boolean hasMore = false;
    private int nextPageNum = 1;
    /**
     * Set before a next-page request and cleared in both response callbacks, so one page is
     * fetched at a time.
     */
    private boolean isLoadingMore = false;

    private List<BMTeamVideoModel> videoList = new ArrayList<>();

    /**
     * Kept in a field because the animator listener reads it after getView has returned.
     */
    private View newOneView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.list_view_with_refresh, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.initBundle();
        this.setupView();
        this.initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener so the receiver stops once the fragment is
        // destroyed.
        LocalBroadcastHelper.getInstance(getActivity()).unregisterReceiver(mReciever);
    }

    private void initBundle() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            // teamId comes from the host activity's intent extras and stays null when there are
            // none.
            teamId = bundle.getString("teamId");
        }
    }

    /**
     * 初始化配置
     */
    private void setupView() {
        super.init();
        adapter = new MyAdapter();
        listView.setDivider(null);
        listView.setAdapter(adapter);
        // The first load passes isRefresh false; the list is empty anyway and nextPageNum starts
        // at 1.
        getBMTeamVideoList(false);

        // Loaded once and retargeted to each newly added row.
        newOneFadeInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.bm_list_new_one_in);
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added, so list positions map directly to videoList. The trailing
                // loading row at videoList.size() is ignored.
                if (position >= videoList.size()) {
                    return;
                }
                BMTeamVideoModel videoModel = videoList.get(position);
                StringBuilder url = new StringBuilder()
                        .append(ServerConfig.getInstance(getActivity())
                                .getBMH5MainPageUrl())
                        .append("#/video-detail?");


                String videoId = videoModel.getVideoId();
                String objType = videoModel.getObjType();
                String objId = videoModel.getObjId();

                BMBaseRouter.BMVideoDetailActivity(videoModel.getVideoId(),videoModel.getObjType(),
                videoModel.getObjId(),teamId);
                TalkingDataSDK.onEvent(getActivity(), "album_vedio_play", null);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= videoList.size()) {
                    return false;
                }
                final BMTeamVideoModel videoModel = videoList.get(position);
                // Only the logged-in creator may delete; returning false for others leaves the
                // long press unhandled.
                if (!isUserLogin() || !AccountManager.getInstance().getUserValue().getId().equals(videoModel.getCreateUser())) {
                    return false;
                }
                final String itemId = videoModel.getId();
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("确认删除")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteItem(itemId);
                                // The team-detail broadcast is sent as soon as the delete starts,
                                // before the server answers.
                                LocalBroadcastHelper.getInstance(getActivity()).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return true;
            }
        });

        IntentFilter filter = new IntentFilter("cn.solnoto.banma.TEAM_VIDEO_LIST_UPDATE");
        filter.addAction("cn.solnoto.banma.TEAM_VIDEO_LIST_ADD");
        // Both actions go to the same receiver, which decides what to do from the action.
        LocalBroadcastHelper.getInstance(getActivity()).registerReceiver(mReciever, filter);
    }

    /**
     * 视频列表为空时显示的提示
     */
    private void initOtherInfo() {
        // The response can arrive after the fragment has detached, when there is no activity to
        // build the view with.
        if (getActivity() == null) {
            return;
        }
        otherInfo = new TextView(getActivity());
        // The host is cast to BMTeamMediaActivity; relationTeam above 70 shows the upload prompt,
        // otherwise the empty message.
        if (((BMTeamMediaActivity) getActivity()).relationTeam > 70) {
            otherInfo.setText("上传第一个视频");
        } else {
            otherInfo.setText("暂无视频");
        }
        otherInfo.setTextSize(18);
        otherInfo.setGravity(Gravity.CENTER);
        otherInfo.setTextColor(getResources().getColor(R.color.text_color_gray));
        otherInfo.setVisibility(View.VISIBLE);

        // Added once; later responses only toggle its visibility.
        contentView.addView(otherInfo, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 获取球队视频列表
     *
     * @param isRefresh
     */
    private void getBMTeamVideoList(final boolean isRefresh) {
        StringBuffer url = new StringBuffer();
        url.append(ServerConfig.getInstance(this.getActivity())
                .getContentUrl())
                .append("GetBMVideoList.json?");

        url.append("objId=");
        url.append(teamId);
        // For example the first request sends pageNum=1; if the response reports page 1, the next
        // request sends 2.
        url.append("&pageNum=").append(nextPageNum);
        url.append("&pageSize=20");
        url.append("&objType=bm_team");
        if (this.isUserLogin()) {
            // passport is appended only for a logged-in user.
            url.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().request(url.toString(),
                BMTeamVideoListModel.class, new Response.Listener<BMTeamVideoListModel>() {
                    @Override
                    public void onResponse(BMTeamVideoListModel response) {
                        stopRefresh();
                        isLoadingMore = false;
                        if (isRefresh) {
                            // Only a refresh clears the list, so a refresh replaces the rows while
                            // a next-page load appends to them; old rows stay visible until the
                            // response arrives.
                            videoList.clear();
                        }

                        videoList.addAll(response.getVideoList());
                        // For example with count 45, after two pages of 20 the size is 40 and
                        // hasMore is true; the third page adds 5, size reaches 45, hasMore turns
                        // false and the loading row disappears.
                        hasMore = videoList.size() < response.getCount();
                        // The next page follows the page number the server reports, not a local
                        // counter.
                        nextPageNum = response.getPageNum() + 1;
                        if (videoList.size() == 0) {
                            if (otherInfo == null) {
                                initOtherInfo();
                            } else {
                                otherInfo.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (otherInfo != null) {
                                otherInfo.setVisibility(View.GONE);
                            }
                        }
                        // Moves an armed add to the stage read by getView, so the notify below
                        // plays the animation on the new data.
                        newOneAnimFlag2 = newOneAnimFlag1;
                        newOneAnimFlag1 = false;
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopRefresh();
                        isLoadingMore = false;
                    }
                });
    }

    private void loadMoreVideo() {
        if (hasMore && !isLoadingMore) {
            isLoadingMore = true;
            getBMTeamVideoList(false);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void refresh() {
        // Restarts paging at page 1; the true flag makes the response replace the list.
        nextPageNum = 1;
        getBMTeamVideoList(true);
    }

    private void deleteItem(String id) {
        showProgressDialog("删除中...");
        StringBuilder url = new StringBuilder()
                .append(ServerConfig.getInstance(getActivity())
                        .getContentUrl())
                .append("DeleteBMTeamVideo.json?passport=")
                .append(AccountManager.getInstance().getSessionValue().getId())
                .append("&teamId=").append(teamId)
                .append("&videoId=").append(id);
        RequestManager.getInstance().request(url.toString(),
                Object.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        dismissDialog();
                        // Reloading from page 1 removes the deleted row from the list.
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

    private BroadcastReceiver mReciever = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "cn.solnoto.banma.TEAM_VIDEO_LIST_ADD":
                    // 如果要添加一个新的视频,马上显示上传后的缩略图
                    listView.setAdapter(adapter);
                    listView.setSelection(0);
                    newOneAnimFlag1 = true;
                // The add case has no break, so it also reaches this refresh.
                case "cn.solnoto.banma.TEAM_VIDEO_LIST_UPDATE":
                    refresh();
                    break;
                default:
                    break;
            }
        }
    };

    public final class MyAdapter extends PlaceholderBaseAdapter {

        @Override
        public int getCount() {
            // One extra row for the loading placeholder while more pages exist.
            return hasMore ? videoList.size() + 1 : videoList.size();
        }

        @Override
        public Object getItem(int position) {
            if (position < videoList.size()) {
                return videoList.get(position);
            }
            // Any position past the loaded videos is the loading placeholder.
            return PlaceholderBaseAdapter.LOADING;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);

            if (item instanceof BMTeamVideoModel) {
                BMTeamVideoItemView itemView = null;
                if (convertView instanceof BMTeamVideoItemView) {
                    itemView = (BMTeamVideoItemView) convertView;
                }
                if (itemView == null) {
                    itemView = new BMTeamVideoItemView(getActivity());
                }
                itemView.setVideoData((BMTeamVideoModel) item);

                // 添加视频时, 第一个添加动画
                if (position == 0 && newOneAnimFlag2) {
                    newOneView = itemView;
                    newOneView.setAlpha(0);
                    // UNSPECIFIED specs measure the row at its natural height, the target of the
                    // expand animation.
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    newOneView.measure(w, h);
                    newOneHeight = newOneView.getMeasuredHeight();
                    newOneAnimFlag2 = false;
                    // The list ignores touches during the animation and is enabled again when it
                    // ends.
                    listView.setEnabled(false);
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, newOneHeight);
                    valueAnimator.setDuration(600).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Integer) animation.getAnimatedValue());
                            // For example with a measured height of 300, the row grows 0 to 300
                            // over 600 ms after a 200 ms delay; at 300 this branch no longer
                            // applies, so the height becomes wrap_content, the list is enabled and
                            // the fade-in starts.
                            if (newOneHeight > layoutParams.height) {
                                newOneView.setLayoutParams(layoutParams);
                            } else {
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                newOneView.setLayoutParams(layoutParams);
                                listView.setEnabled(true);
                                newOneFadeInAnim.setTarget(newOneView);
                                newOneFadeInAnim.start();
                            }
                        }
                    });
                    valueAnimator.setTarget(newOneView);
                    valueAnimator.setStartDelay(200);
                    valueAnimator.start();
                }
                return itemView;
            }
            if (item == PlaceholderBaseAdapter.LOADING) {
                // Reaching the placeholder row loads the next page. Rebinds while that request is
                // in flight do not start another.
                loadMoreVideo();
                return getLoadingView(parent, convertView);
            }

            return null;
        }
    }
}
