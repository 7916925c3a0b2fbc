/*
 * Shows a team's photos as a paged grid and opens a gallery when a photo is tapped. setupView
 * installs the adapter and span lookup, then asks for the first page; refresh goes back to page 1
 * and replaces the list, while binding the trailing loading row asks for the next page. The
 * request callbacks and the adapter share photoList, nextPageNum, isLoading and
 * recyclerView.hasMore, and hasMore decides whether that loading row exists. An empty result shows
 * a centred label over the content, and a successful return from the gallery broadcasts an update
 * and reloads.
 */
package cn.solnoto.banma.activity.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.common.DensityUtil;
import cn.solnoto.banma.activity.BMRefreshGridRecyclerViewFragment;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoListModel;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.activity.team.view.BMTeamPhotoItem;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import androidx.annotation.Nullable;

import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;

public class BMTeamPhotoFragment extends BMRefreshGridRecyclerViewFragment {
    private FrameLayout contentView;

    private TextView otherInfo;
    private BMTeamPhotoRecycleAdapter mAdapter;

    private String teamId;
    /**
     * Taken from the server's page number plus one after each response rather than counted
     * locally; a response for page 2 makes the next request ask for page 3.
     */
    private int nextPageNum = 1;
    /** True while a page request is pending, so the loading row does not request the same page again. */
    private boolean isLoading;

    public boolean isMaster;

    private ArrayList<BMTeamPhotoModel> photoList = new ArrayList<>();
    /**
     * Request code sent to the gallery and checked in onActivityResult.
     */
    public static final int GALLERY_RESULT = 1452;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.recycler_view_with_up_down_refresh, null);
        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initBundle runs first because the first request needs teamId, and findView before
        // setupView because the empty-state label is added to contentView.
        initBundle();
        findView();
        setupView();
    }

    private void initBundle() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
        }
    }

    private void findView() {
        contentView = (FrameLayout) getView().findViewById(R.id.content_view);
    }

    public void setupView() {
        // Called first; the lines below use the base class's recyclerView and layoutManager.
        super.init();
        mAdapter = new BMTeamPhotoRecycleAdapter();
        recyclerView.setAdapter(mAdapter);
        int p = DensityUtil.dp2px(10);
        recyclerView.setPadding(p, p, p, p);
        recyclerView.setClipToPadding(false);
        // Photo cells take one span and the loading row takes three. For example, with 7 photos
        // and more to come, positions 0 to 6 take 1 and position 7 takes 3.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < photoList.size()) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });

        getBMTeamPhotoList(false);
    }

    private void initOtherInfo() {
        if (getActivity() == null) {
            return;
        }
        otherInfo = new TextView(getActivity());

        // The host activity must be a BMTeamMediaActivity; its relationTeam value above 70 chooses
        // the upload prompt over the "no photos" text.
        if (((BMTeamMediaActivity) getActivity()).relationTeam > 70) {
            otherInfo.setText("上传第一张照片");
        } else {
            otherInfo.setText("暂无照片");
        }
        otherInfo.setTextSize(18);
        otherInfo.setGravity(Gravity.CENTER);
        otherInfo.setTextColor(getResources().getColor(R.color.text_color_gray));
        otherInfo.setVisibility(View.VISIBLE);

        contentView.addView(otherInfo,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void refresh() {
        // Page 1 is requested again, and the old photos are cleared only when the response
        // arrives, so they stay visible until then.
        nextPageNum = 1;
        getBMTeamPhotoList(true);
    }

    @Override
    public void onLoadMore() {
        boolean hasMore = recyclerView.hasMore;
        if (hasMore) {
            getBMTeamPhotoList(false);
        } else if (!hasMore) {
            stopRefresh(false, 8);
        }
    }

    private void getBMTeamPhotoList(final boolean isRefresh) {
        StringBuffer url = new StringBuffer(ServerConfig.getInstance(getActivity()).getContentUrl()
                + "GetBMTeamPhotoList.json?");
        url.append("teamId=").append(teamId)
                .append("&pageNum=").append(nextPageNum);
        // The passport is sent only when a user is logged in.
        if (isUserLogin()) {
            url.append("&passport=").append(AccountManager.getInstance().getUser().getId());
        }
        // Cleared in both callbacks, so a failed page can be requested again.
        isLoading = true;
        RequestManager.getInstance().request(url.toString(), BMTeamPhotoListModel.class, new Response.Listener<BMTeamPhotoListModel>() {
            @Override
            public void onResponse(final BMTeamPhotoListModel response) {
                isLoading = false;
                if (isRefresh) {
                    photoList.clear();
                }
                photoList.addAll(response.getPhotos());
                // More pages exist while fewer photos are held than the server's total; after
                // receiving 20 of 25 it is true, and after 25 of 25 it is false.
                recyclerView.hasMore = photoList.size() < response.getCount();
                nextPageNum = response.getPageNum() + 1;
                // The empty-state label is created once, on the first empty result, and afterwards
                // is only shown or hidden.
                if (photoList.size() == 0) {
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
                mAdapter.notifyDataSetChanged();
                // A refresh and a page load stop the refresh control differently, and a page load
                // also depends on whether more pages remain.
                if (isRefresh) {
                    stopRefresh(true, 6);
                } else {
                    if (!recyclerView.hasMore) {
                        stopRefresh(false, 8);
                    } else {
                        stopRefresh(false, 6);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;
                // The loading row stays while hasMore is true, so binding it again retries the
                // same page.
                dismissLoadingView();
                showToast(error.getMessage());
                stopRefresh(isRefresh, 7);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Only a successful gallery result with this request code causes the broadcast and the
        // reload.
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_RESULT) {
            Intent intent = new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE");
            LocalBroadcastHelper.getInstance(getActivity()).sendBroadcast(intent);
            refresh();
        }
    }

    public class BMTeamPhotoRecycleAdapter extends StateRecyclerAdapter implements ClickableViewHolder.ItemClickListener {

        @Override
        public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 is a photo cell; any other type gets the loading view.
            if (viewType == 1) {
                BMTeamPhotoItem view = new BMTeamPhotoItem(getActivity());
                ClickableViewHolder viewHolder = new GridViewHolder(view);
                viewHolder.setOnItemClickListener(this);
                return viewHolder;
            }
            return new ClickableViewHolder(getLoadingView(parent));
        }

        @Override
        public void onBindViewHolder(ClickableViewHolder holder, int position) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    // Binding the loading row is what moves to the next page; isLoading stops
                    // repeated bindings from sending the same request twice.
                    if (recyclerView.hasMore && !isLoading) {
                        onLoadMore();
                    }
                    break;
                case 1:
                    GridViewHolder mineHolder = (GridViewHolder) holder;
                    mineHolder.setData(photoList.get(position));
                    break;
            }
        }


        @Override
        public int getItemViewType(int position) {
            // Every position past the photos is the single loading row.
            if (position < photoList.size()) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            // The extra loading row exists only while more pages remain.
            if (recyclerView.hasMore) {
                return photoList.size() + 1;
            }
            return photoList.size();
        }

        @Override
        public void onItemClick(View v, int position) {
            // Clicks on the loading row are ignored. The photo URLs and the photo ids are gathered
            // in list order, so each index lines up with the tapped position.
            if (position < photoList.size()) {
                ArrayList<String> bigUrls = new ArrayList<String>();
                ArrayList<String> midUrls = new ArrayList<String>();
                for (BMTeamPhotoModel p : photoList) {
                    bigUrls.add(p.getUrl());
                    midUrls.add(p.getId());
                }
                // The fragment itself is passed with GALLERY_RESULT, so the gallery's result
                // reaches this fragment's onActivityResult.
                BMBaseRouter.BMPhotoGalleryActivityForResult(BMTeamPhotoFragment.this,new ArrayList<android.os.Parcelable>(photoList),
                        bigUrls, midUrls, null, position, true, false, false, false, GALLERY_RESULT);
                ((Activity) getContext()).overridePendingTransition(R.anim.fade_in, R.anim.hold);

                TalkingDataSDK.onEvent(getActivity(), "album_pic_view", null);
            }
        }

        /**
         * The constructor casts its view to BMTeamPhotoItem, so this holder is created only for
         * view type 1.
         */
        public class GridViewHolder extends ClickableViewHolder {
            BMTeamPhotoItem itemView;

            public GridViewHolder(View itemView) {
                super(itemView);
                this.itemView = (BMTeamPhotoItem) itemView;
            }

            public void setData(BMTeamPhotoModel photoModel) {
                itemView.setImageUrl(photoModel);
            }

        }
    }
}
