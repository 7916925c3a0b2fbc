/*
 * Shows one user's uploaded photos in a three-column grid with pull-to-refresh and paged loading,
 * and lets the user upload several chosen images one after another. setupView decides owner mode,
 * installs the adapter and span lookup, and requests the first page. getBMTeamPhotoList fills
 * photoList, which the adapter, span lookup and click handler all read. While more pages remain, a
 * footer cell follows the photos, and binding it calls onLoadMore, so scrolling to the end fetches
 * the next page. An OK result for 3005 starts MultiUploadListener, which uploads the items in
 * order and then hands the joined URLs to addBMUserPhoto, which posts them and refreshes.
 */
package cn.solnoto.banma.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.solnoto.banma.activity.BMRefreshGridRecyclerViewActivity;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoListModel;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.activity.team.view.BMTeamPhotoItem;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.DensityUtil;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageUploadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMUserPhotoListActivity extends BMRefreshGridRecyclerViewActivity {
    private BMTeamPhotoRecycleAdapter mAdapter;
    /**
     * Non-null while a list request is in flight; getBMTeamPhotoList returns early when it is set,
     * so refreshes and page loads never overlap.
     */
    private ApiRequest mRequest;
    /**
     * Page asked for on a non-refresh load; each successful response sets it to the returned
     * pageNum plus one, so a reply for page 2 moves it to 3.
     */
    private int nextPageNum = 1;
    /**
     * True only when a logged-in user views their own photos; it picks the title and is passed on
     * to the gallery.
     */
    boolean isMaster = false;
    /**
     * Upload queue shared with MultiUploadListener: photoUris holds the selected items, indexI is
     * the one being uploaded, countJ is their total and photoUrlStrs collects each returned URL
     * followed by a pipe.
     */
    private List<String> photoUris = null;
    private String photoUrlStrs = "";
    private int countJ = 0, indexI = 0;
    /**
     * Positions below its size are photos; the one position after it, present only while hasMore
     * is true, is the loading footer.
     */
    private ArrayList<BMTeamPhotoModel> photoList = new ArrayList<>();
    private String userId;
    /**
     * Built lazily by initOtherInfo the first time a response leaves the list empty.
     */
    private TextView otherInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view_with_up_down_refresh);
        initBundle();
        setupView();
    }

    /**
     * userId stays null when the intent carries no extras.
     */
    private void initBundle() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            userId = b.getString("userId");
        }
    }

    private void setupView() {
        super.init();
        // The id comparison runs only after isUserLogin passes, so a logged-out viewer is never
        // the owner.
        isMaster = ((isUserLogin()) && (AccountManager.getInstance().getUserValue().getId().equals(userId)));
        if (isMaster) {
            this.setTitle("\u6211\u7684\u7167\u7247");//我的照片
        } else {
            this.setTitle("Ta\u7684\u7167\u7247");//Ta的照片
        }
        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(layoutManagerOrientation());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new BMTeamPhotoRecycleAdapter();
        recyclerView.setAdapter(mAdapter);
        int pad = DensityUtil.dpToPx(10);
        recyclerView.setPadding(pad, pad, pad, pad);
        recyclerView.setClipToPadding(false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Photo cells take one of three spans and the footer takes all three, so it fills
                // its own row; with 5 photos and more to come, positions 0–4 get 1 and position 5
                // gets 3.
                if (position < photoList.size())
                    return 1;
                else
                    return 3;
            }
        });
        // The first load passes false, so it asks for nextPageNum, which starts at 1.
        getBMTeamPhotoList(false);
    }

    /**
     * Builds the empty-list message, choosing its wording by the same owner test as setupView, and
     * adds it to the content container at full width and height.
     */
    private void initOtherInfo() {
        otherInfo = new TextView(this);
        if (isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(userId)) {
            otherInfo.setText("\u4f60\u8fd8\u6ca1\u6709\u4e0a\u4f20\u4efb\u4f55\u56fe\u7247");//"你还没有上传任何图片"
        } else {
            otherInfo.setText("Ta\u8fd8\u6ca1\u6709\u4e0a\u4f20\u4efb\u4f55\u56fe\u7247");//"Ta还没有上传任何图片"
        }
        otherInfo.setTextSize(18f);
        otherInfo.setGravity(Gravity.CENTER);
        otherInfo.setTextColor(getResources().getColor(R.color.text_color_gray));
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.content_view);
        viewGroup.addView(otherInfo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void refresh() {
        // A refresh always asks for page 1 and, on success, replaces photoList rather than
        // appending to it.
        getBMTeamPhotoList(true);
    }

    @Override
    public void onLoadMore() {
        // Fetches the next page only if the server reported more and nothing is pending; with
        // nothing left it ends the load-more state, and if a request is already pending it waits
        // for that request.
        boolean hasMore = recyclerView.hasMore;
        if (hasMore && mRequest == null) {
            getBMTeamPhotoList(false);
        } else if (!hasMore) {
            stopRefresh(false, 8);
        }
    }

    /**
     * Builds a GET URL from userId, the page number and, when logged in, the session id as
     * passport, then keeps the request in mRequest as the in-flight guard.
     */
    private void getBMTeamPhotoList(final boolean isRefresh) {
        if (mRequest != null) {
            return;
        }
        StringBuffer sb = new StringBuffer(ServerConfig.getInstance(this).getContentUrl() + "GetMyPhotoList.json?");
        sb.append("userId=");
        sb.append(userId);
        sb.append("&pageNum=");
        sb.append(isRefresh ? 1 : nextPageNum);
        if (isUserLogin()) {
            sb.append("&passport=");
            sb.append(AccountManager.getInstance().getSessionValue().getId());
        }
        mRequest = RequestManager.getInstance().getRequest(sb.toString(), BMTeamPhotoListModel.class,
                new Response.Listener<BMTeamPhotoListModel>() {
                    @Override
                    public void onResponse(BMTeamPhotoListModel response) {
                        // A refresh drops the earlier pages before page 1's photos are added.
                        if (isRefresh) {
                            photoList.clear();
                        }
                        photoList.addAll(response.getPhotos());
                        // More remain while the loaded count is below the server total; with 30 of
                        // 45 loaded, the footer stays and load-more stays active.
                        recyclerView.hasMore = photoList.size() < response.getCount();
                        nextPageNum = response.getPageNum() + 1;
                        // The empty message shows only when nothing at all is loaded, and is
                        // hidden again once any photo arrives.
                        if (photoList.size() == 0) {
                            if (otherInfo == null) initOtherInfo();
                            otherInfo.setVisibility(View.VISIBLE);
                        } else {
                            if (otherInfo != null) otherInfo.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Clearing the guard lets the next refresh or page load start.
                        mRequest = null;
                        // A refresh ends the pull state; a page load ends the load-more state with
                        // a different code depending on whether more pages remain.
                        if (isRefresh) {
                            stopRefresh(true, 6);
                        } else if (!recyclerView.hasMore) {
                            stopRefresh(false, 8);
                        } else {
                            stopRefresh(false, 6);
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingView();
                        showToast(error.getMessage());
                        // The guard is also cleared on failure, or no later request could start;
                        // nextPageNum is left as it was, so a retry asks for the same page.
                        mRequest = null;
                        stopRefresh(isRefresh, 7);
                    }

                });
    }

    /**
     * View type 1 is a photo cell bound from photoList; type 0 is the loading footer.
     */
    public class BMTeamPhotoRecycleAdapter extends StateRecyclerAdapter implements ClickableViewHolder.ItemClickListener {

        @Override
        public ClickableViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
            if (viewType == 1) {
                BMTeamPhotoItem item = new BMTeamPhotoItem(
                        BMUserPhotoListActivity.this);
                GridViewHolder holder = new GridViewHolder(item);
                holder.setOnItemClickListener(this);
                return holder;
            }
            // Any type other than 1 gets the loading view in a plain holder, with no click
            // listener.
            return new ClickableViewHolder(getLoadingView(parent));

        }

        @Override
        public int getItemCount() {
            // The extra item is the footer, counted only while hasMore is true.
            return recyclerView.hasMore ? (photoList
                    .size() + 1) : photoList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < photoList.size()) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(ClickableViewHolder holder, int pos) {
            int type = getItemViewType(pos);
            switch (type) {
                case 0:
                    // Binding the footer is the load-more trigger: it is bound when the user
                    // scrolls to the end of the grid.
                    if (recyclerView.hasMore) {
                        onLoadMore();
                    }
                    break;
                case 1:
                    ((GridViewHolder) holder).setData(photoList
                            .get(pos));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemClick(View v, int pos) {
            // Only photo positions open the gallery.
            if (pos < photoList.size()) {
                ArrayList<String> photoUrls = new ArrayList<String>();
                ArrayList<String> photoIds = new ArrayList<String>();
                for (BMTeamPhotoModel m : photoList) {
                    photoUrls.add(m.getUrl());
                    photoIds.add(m.getId());
                }
                // Opens the gallery on every loaded photo, starting at the tapped one, with
                // request code 1452 so that an OK return makes onActivityResult refresh the list.
                BMBaseRouter.BMPhotoGalleryActivityForResult(null,
                        new ArrayList<android.os.Parcelable>(photoList),
                        photoUrls, photoIds, null, pos, isMaster, false,
                        true, false, 1452);
                overridePendingTransition(R.anim.fade_in, R.anim.hold);

            }
        }

        /**
         * The constructor casts its view to BMTeamPhotoItem, which holds because
         * onCreateViewHolder passes one for type 1.
         */
        public class GridViewHolder extends ClickableViewHolder {
            BMTeamPhotoItem itemView;

            public GridViewHolder(View itemView) {
                super(itemView);
                this.itemView = (BMTeamPhotoItem) itemView;
            }

            public void setData(BMTeamPhotoModel model) {
                this.itemView.setImageUrl(model);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1452) {
                // 加载数据
                refresh();
            } else if (requestCode == 3005) {
                // The result holds the selected items as a string list under select_result; an
                // empty list starts nothing, and only the first item is handed to ImageUploadUtil
                // here.
                photoUris = data.getStringArrayListExtra("select_result");
                if (photoUris.size() > 0) {
                    indexI = 0;
                    countJ = photoUris.size();

                    Intent in = new Intent(photoUris.get(indexI));
                    showProgressDialog("\u4e0a\u4f20\u4e2d...");//"上传中..."

                    ImageUploadUtil.handleActivityImage(requestCode, in, true,
                            new MultiUploadListener());
                }

            }
        }
    }

    // 多选上传调用
    public final class MultiUploadListener implements ImageUploadUtil.UploadCallback {
        private MultiUploadListener() {
        }

        @Override
        public void onProgress(final double progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the current image's percent and its place in the batch; progress 0.42
                    // on the second of three images gives 42% followed by _2/3, and runOnUiThread
                    // makes the title change run on the main thread.
                    String progressStr = String.format("\u4e0a\u4f20\u4e2d...(%2.0f%%)", progress * 100);//上传中...(%2.0f%%)
                    progressStr += "_" + (indexI + 1) + "/" + countJ;
                    changeProgressTitle(progressStr);
                }
            });

        }

        @Override
        public void onFailure(String error) {
            dismissDialog();
            photoUris.clear();
            photoUrlStrs = "";
            indexI = countJ = 0;
            showToast(error);
        }

        @Override
        public void onSuccess(final String imageUrl) {
            // Each URL gets a pipe appended, so three images give u1|u2|u3| with a trailing pipe.
            // While indexI is below countJ - 1, the next item is uploaded with this same listener;
            // after the last one, the joined string is posted and the queue reset.
            photoUrlStrs += imageUrl + "|";
            if (indexI < countJ - 1) {
                indexI++;
                ImageUploadUtil.handleActivityImage(
                        3005, new Intent(
                                photoUris.get(indexI)), true, this);
            } else {
                addBMUserPhoto(photoUrlStrs);
                photoUris.clear();
                photoUrlStrs = "";
                indexI = countJ = 0;
            }
        }
    }

    /**
     * Posts the pipe-joined string as both photoMD5 and url along with the session passport;
     * success closes the upload dialog and refreshes from page 1, failure closes it and shows the
     * error.
     */
    private void addBMUserPhoto(String picUrl) {
        String url = ServerConfig.getInstance(this).getContentUrl()
                + "AddMyPhotos.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("photoMD5", picUrl);
        params.put("url", picUrl);
        RequestManager.getInstance().postRequest(url, params,
                BMBaseResponse.class,
                new Response.Listener<BMBaseResponse>() {

                    @Override
                    public void onResponse(BMBaseResponse response) {
                        dismissDialog();
                        showToast("\u4e0a\u4f20\u6210\u529f");//"上传成功"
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

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to TalkingData, paired with the call in onPause.
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }
}
