/*
 * Shows the videos that the download manager reports as downloaded, with a bar and a text line for
 * free versus total storage, and keeps each row in step with download progress broadcasts.
 * onCreate binds the views, builds the list and adapter, registers the receiver and then loads the
 * data into mList, which the adapter, receiver, click handlers and delete callback all share.
 * Broadcasts find their row by URL and change its fields in place before redrawing that row.
 * Long-pressing a row opens a reused delete dialog that calls back into onVideoDelete.
 */
package cn.solnoto.banma.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.solnoto.banma.bmdownload.model.BMCheckDownloadVideo;
import cn.solnoto.banma.bmdownload.util.BMDownloadHelper;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.google.gson.JsonObject;

import androidx.annotation.NonNull;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.skydownload.model.SkyFileInfo;
import p.norvaria.tan.widget.DividerItemDecoration;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.FileOpener;
import app.common.JsonUtil;
import app.common.StringUtils;

import broadcast.LocalBroadcastHelper;

import app.download.db.DownloadManager;

public class BMVideoDownloadActivity extends BMNavigationActivity implements BMDeleteVideoDialog.OnVideoDeleteListener {
    private TextView mUsed;
    private View mStorage;
    private RecyclerView mRecyclerView;
    /**
     * Single backing list read by the adapter; every change to it is followed by an adapter notify
     * on the UI thread.
     */
    private List<BMCheckDownloadVideo> mList = new ArrayList<>();
    private boolean mEdit = false;
    private BMDeleteVideoDialog mDeleteDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_down);
        // setupView must run after findView and before getData, since getData calls getAdapter(),
        // which is null until setupView has set the adapter.
        this.findView();
        this.setupView();
        // The receiver is registered before the list is filled; a broadcast that comes in while
        // mList is still empty finds no row and is dropped.
        this.initListener();
        this.getData();
    }

    private void getData() {
        List<SkyFileInfo> list = DownloadManager.getInstance(this).getDownloadedFiles();
        this.getBMDownloadFileList(list);
    }

    private void initListener() {
        LocalBroadcastHelper lbh = LocalBroadcastHelper.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SKY_ACTION_UPDATE");
        intentFilter.addAction("SKY_ACTION_COMPLETE");
        intentFilter.addAction("SKY_ACTION_STOP");
        intentFilter.addAction("SKY_ACTION_ERROR");
        intentFilter.addAction("SKY_ACTION_REPEAT");
        lbh.registerReceiver(this.mReceiver, intentFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            String url = intent.getStringExtra("url");
            if (StringUtils.isEmpty(url)) {
                return;
            }
            int pos = getByUrl(url);
            if (pos >= 0) {
                BMCheckDownloadVideo video = mList.get(pos);
                if ("SKY_ACTION_UPDATE".equals(action)) {
                    video.finished = intent.getLongExtra("finished", 0);
                    // A row still at the load-time status -1, or at status 3, moves to 2 on its
                    // first progress update; other statuses only get the new byte count.
                    if (video.downStatus == 3
                            || video.downStatus == -1) {
                        video.downStatus = 2;
                        video.idle = false;
                    }
                    mRecyclerView.getAdapter().notifyItemChanged(pos);
                } else if ("SKY_ACTION_COMPLETE".equals(action)) {
                    // Setting finished to length makes the row's click handler open the file
                    // instead of passing the click to the item view.
                    video.finished = video.length;
                    video.downStatus = 0;
                    mRecyclerView.getAdapter().notifyItemChanged(pos);
                } else if ("SKY_ACTION_ERROR".equals(action)) {
                    String msg = intent.getStringExtra("msg");
                    video.downStatus = 0;
                    video.error = msg;
                    mRecyclerView.getAdapter().notifyItemChanged(pos);
                } else if ("SKY_ACTION_REPEAT".equals(action)) {
                    String msg = intent.getStringExtra("msg");
                    ToastUtil.show(msg);
                } else if ("SKY_ACTION_STOP".equals(action)) {
                    // STOP resets the status only from 1; rows in any other state keep their
                    // status and are just redrawn.
                    if (video.downStatus == 1) {
                        video.idle = false;
                        video.downStatus = 0;
                    }
                    mRecyclerView.getAdapter().notifyItemChanged(pos);
                }
            }
        }
    };

    /**
     * Linear scan that returns the first row whose url equals the given one, or -1 if there is
     * none; for n rows it takes O(n) per broadcast.
     */
    private int getByUrl(String url) {
        int size = mList.size();
        for (int i = 0; i < size; ++i) {
            if (mList.get(i).url.equals(url)) {
                return i;
            }
        }
        return -1;
    }

    private void getBMDownloadFileList(List<SkyFileInfo> list) {
        mList.clear();
        // Each row's JSON must hold string values for title, poster, videoId and duration; a
        // missing key makes get() return null and the getAsString() call fail, so the whole list
        // load fails.
        for (SkyFileInfo info : list) {
            BMCheckDownloadVideo video = new BMCheckDownloadVideo();
            video.id = info.id;
            video.finished = info.finished;
            video.length = info.length;
            video.url = info.url;
            video.outputPath = info.outputPath;
            video.json = info.json;
            JsonObject object = JsonUtil.fromJson(info.json, JsonObject.class);
            video.title = object.get("title").getAsString();
            video.poster = object.get("poster").getAsString();
            video.videoId = object.get("videoId").getAsString();
            video.duration = object.get("duration").getAsString();
            // -1 marks rows freshly built from the stored records before any broadcast has touched
            // them.
            video.downStatus = -1;
            mList.add(video);
        }
        // The caller's list is emptied once it has been copied into the rows.
        list.clear();
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops broadcasts from touching the views after the
        // activity is torn down.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(this.mReceiver);
        this.mReceiver = null;
        super.onDestroy();
    }

    private void findView() {
        this.mUsed = (TextView) this.findViewById(R.id.used);
        this.mStorage = this.findViewById(R.id.storage);
        this.mRecyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
    }


    private void setupView() {
        this.setTitle("视频下载");
        long storage = DensityUtil.getTotalStorage();
        // Despite its name, used holds the available byte count, so the bar and text below show
        // free space against the total.
        long used = DensityUtil.getAvailableStorage();
        // width of the bar part that stands for the occupied share of the storage
        int rightMargin = (int) (DensityUtil.getScreenWidth() * (1.0 - used * 1.0 / storage));
        Drawable d = DrawableFactory.createInsetColorLayer(rightMargin, 0, 0, 0, getResources().getColor(R.color.text_color_light_blue), getResources().getColor(R.color.bkt_gray_63));
        this.mStorage.setBackground(d);
        // Free space is shifted down by 20 bits and divided by 1024.0 to keep fractions, while the
        // total is shifted 30 bits and shown as whole GB; for example 5,368,709,120 free bytes
        // gives 5120, then 5.00, and 68,719,476,736 total bytes gives 64.
        this.mUsed.setText(String.format("剩余：%.2fGB/总空间：%dGB", ((used >> 10 >> 10) / 1024.0), (storage >> 10 >> 10 >> 10)));
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.bkt_gray_82), 2, true));
        SimpleItemAnimator animator = (SimpleItemAnimator) this.mRecyclerView.getItemAnimator();
        // Turning off change animations keeps the frequent notifyItemChanged calls from progress
        // updates from making rows flicker.
        animator.setSupportsChangeAnimations(false);
        this.mRecyclerView.setAdapter(new MyAdapter());
    }

    public final class MyAdapter extends RecyclerView.Adapter<MyViewholder> {

        private MyAdapter() {
        }

        @NonNull
        @Override
        public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BMDownloadVideoItemView itemView = new BMDownloadVideoItemView(BMVideoDownloadActivity.this);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewholder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewholder holder, int position) {
            // The view holder takes the current row object, so clicks act on whichever video was
            // bound last.
            holder.setData(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    public final class MyViewholder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private BMCheckDownloadVideo mData;

        public MyViewholder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A finished count at or above the length means the download is complete; for example
            // length 100 with finished 100 opens outputPath, while 40 of 100 passes the click to
            // the item view.
            if (this.mData.length <= this.mData.finished) {
                FileOpener.open(this.mData.outputPath);
            } else {
                ((BMDownloadVideoItemView) this.itemView).onClick(null);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A single dialog is created on first use and reused for every row, with the activity
            // as its delete listener.
            if (mDeleteDialog == null) {
                mDeleteDialog = new BMDeleteVideoDialog(BMVideoDownloadActivity.this);
                mDeleteDialog.setOnDeleteVideoListener(BMVideoDownloadActivity.this);
            }
            mDeleteDialog.setData(this.mData);
            mDeleteDialog.show();
            return true;
        }

        public final void setData(BMCheckDownloadVideo data) {
            this.mData = data;
            ((BMDownloadVideoItemView) this.itemView).renderData(data, mEdit);
        }
    }

    @Override
    public void onVideoDelete(BMCheckDownloadVideo bean, boolean deleteFile) {
        // The row is removed from the list and the list is redrawn before the helper deletes the
        // video, with deleteFile passed on to it.
        this.mList.remove(bean);
        this.mRecyclerView.getAdapter().notifyDataSetChanged();
        BMDownloadHelper.deleteVideo(bean, deleteFile);
    }
}
