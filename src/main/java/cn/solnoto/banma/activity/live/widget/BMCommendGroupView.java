/*
 * Builds a white horizontal action bar in code: fixed-width like, download and share icons on the
 * left, a flexible gap, and a rounded red cut button on the right. setVideoInfo binds a video
 * model, which drives the like count and state and prepares a download descriptor whose
 * existing-task check selects the download icon. All clicks go through one onClick: share needs no
 * login, while every other button first requires a logged-in account. Like updates the model and
 * UI before posting to the server, and download logs the request, asks for storage permission,
 * then queues the prepared descriptor.
 */
package cn.solnoto.banma.activity.live.widget;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.banma.activity.live.BMGameliveActivity2;
import cn.solnoto.banma.bmdownload.model.BMDownloadVideo;
import cn.solnoto.banma.bmdownload.util.BMDownloadHelper;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMVideoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.ActivityHolder;
import app.util.BMBaseRouter;
import app.util.ClickHelper;
import app.util.ImageUploadUtil;
import app.util.PermissionHelper;
import util.ToastUtil;

import app.norvaria.skybase.widget.SkyTextCenterImgButton;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.StoragePaths;
import common.DimenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The children are created and wired in the constructor rather than from an XML layout, and the
 * bar holds no video until setVideoInfo is called.
 */
public class BMCommendGroupView extends LinearLayout implements View.OnClickListener {
    private SkyTextCenterImgButton mLike;
    private ImageView mDownload;
    private ImageView mShare;
    private TextView mCut;

    /**
     * Set by setVideoInfo; while it is null, like and download are hidden and their clicks do
     * nothing.
     */
    private BMVideoModel mVideo;
    /**
     * Built by setDownloadIconShow for the current video and handed to the download helper when
     * the user queues it; it is rebuilt each time a non-null video is bound.
     */
    private BMDownloadVideo mDownloadVideo;

    public BMCommendGroupView(Context context) {
        this(context, null);
    }

    /**
     * setupView must run before initListener, because the listener step attaches this view to
     * children that setupView creates; the one-argument constructor delegates here with null
     * attributes.
     */
    public BMCommendGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initBundle();
        this.setupView();
        this.initListener();
    }

    private void initBundle() {

    }

    /**
     * Sizes come from one dp unit u, so item width and padding scale with density; at density 3, u
     * is 3 px and each icon slot is 45 × 3 = 135 px wide.
     */
    private void setupView() {
        int u = DimenUtil.dpToPx(1);
        int itemWidth = 45 * u;
        setPadding(15*u, 0, 10*u, 0);
        setBackgroundColor(Color.WHITE);
        setGravity(Gravity.CENTER_VERTICAL);

        mLike = new SkyTextCenterImgButton(getContext());
        mLike.setGravity(Gravity.CENTER_VERTICAL);
        Drawable like2 = getResources().getDrawable(R.drawable.bm_game_like2);
        Drawable likeH2 = getResources().getDrawable(R.drawable.bm_game_like_h2);
        // The text switches to the red color when pressed or selected, and selected is how an
        // already-liked video is shown.
        mLike.setTextColor(ColorUtil.createPressedSelectedStateList(getResources().getColor(R.color.text_color_dark), getResources().getColor(R.color.bkt_red_48)));
        mLike.setCompoundDrawablesWithIntrinsicBounds(DrawableFactory.createStateListDrawable(like2, likeH2, likeH2, null), null, null, null);
        mLike.setBackground(DrawableFactory.createTransparentPressState());
        mLike.setCompoundDrawablePadding(3*u);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mLike, lp);

        mDownload = new ImageView(getContext());
        mDownload.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mDownload.setImageResource(R.drawable.bm_video_down3);
        mDownload.setBackground(DrawableFactory.createTransparentPressState());
        lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mDownload, lp);

        mShare = new ImageView(getContext());
        mShare.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mShare.setImageResource(R.drawable.bm_game_share2);
        mShare.setBackground(DrawableFactory.createTransparentPressState());
        lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mShare, lp);

        // A zero-size Space with weight 1 takes all leftover width, which pushes the cut button to
        // the right edge.
        View decorator = new Space(getContext());
        lp = new LinearLayout.LayoutParams(0, 0, 1);
        addView(decorator, lp);

        mCut = new TextView(getContext());
        mCut.setText("剪辑");
        mCut.setTextColor(Color.WHITE);
        mCut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mCut.setGravity(Gravity.CENTER);
        // The corner radius far exceeds the 38 dp height, so the background is drawn as a pill.
        mCut.setBackground(DrawableFactory.createRoundedPressDrawable(0xffdc352b, 1000));
        lp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(94), DimenUtil.dpToPx(38));
        addView(mCut, lp);
    }

    private void initListener() {
        mCut.setOnClickListener(this);
        mLike.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Share is checked before the login test, so it works without a session, but it only acts
        // when the host is BMGameliveActivity2.
        if (v == mShare) {
            Context c = getContext();
            if (c instanceof BMGameliveActivity2) {
                ((BMGameliveActivity2) c).showShareDialog();
            }
            return;
        }
        // Every other button needs a session; if the host is neither activity type, the click is
        // dropped without feedback.
        if (!AccountManager.getInstance().isLoggedIn()) {
            Context c = getContext();
            if (c instanceof BMNavigationActivity) {
                ((BMNavigationActivity) c).gotoLogin();
            } else if (c instanceof BMBaseActivity) {
                ((BMBaseActivity) c).gotoLogin();
            }
            return;
        }
        if (v == mCut) {
            // 剪辑
            if (mCut.getAlpha() == 1) {
                Context c = getContext();
                if (c instanceof BMGameliveActivity2) {
                    ((BMGameliveActivity2) c).onCutClick();
                }
            } else {
                ToastUtil.showToast("仅全场视频录像可以剪辑编辑");
            }
        }
        else if (v == mLike ) {
            // 点赞
            if (!v.isSelected() && null != mVideo) {
                doLike();
            }
        } else if (v == mDownload) {
            // 下载
            if (mVideo != null) {
                // Selected means a download task already exists, so the user is told so and sent
                // to the download list instead of queueing again.
                if (!mDownload.isSelected()) {
                    // The log request goes out before the permission and network checks, so it is
                    // recorded even if the download is later refused or cancelled.
                    addDLog();
                    handleDownload();
                } else {
                    ToastUtil.showToast("已在下载列表");
                    BMBaseRouter.BMVideoDownloadActivity();
                }
            }
        }
    }

    /**
     * 添加下载日志接口
     */
    private void addDLog() {
        // GET with the video id in the query string; both callbacks ignore the outcome.
        RequestManager.getInstance().get(ServerConfig.getInstance().getContentUrl() + "AddVideoDownloadLog.json?videoObjId=" + mVideo.getId(), Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                // nothing
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // nothing
            }
        });
    }

    /**
     * 点赞
     */
    private void doLike() {
        // The count and button change before the request returns; the error listener below only
        // shows a toast and leaves the incremented count in place.
        mVideo.setLikeCount(mVideo.getLikeCount()+1);
        mVideo.setAlreadyLike(1);
        mLike.setText(String.valueOf(mVideo.getLikeCount()));
        mLike.setSelected(true);

        String url = ServerConfig.getInstance(BMApplication.getInstance()).getContentUrl()+"LikePost.json?";
        Map<String, String> params = new HashMap<>();
        // Needs a logged-in session; onClick only reaches doLike after the login check.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("contentType", "video");
        params.put("targetId", mVideo.getVideoId());
        params.put("objId", mVideo.getObjId());
        params.put("objType", mVideo.getObjType());
        RequestManager.getInstance().post(url, params, Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // nothing
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(error.getMessage());
            }
        });
    }

    /**
     * 显示剪辑按钮点击效果
     *
     * @param enable
     */
    public final void showCutBtn(boolean enable) {
        // 0.3 dims the button but leaves it clickable; onClick reads the alpha to show a hint
        // instead of starting the cut.
        if (enable) {
            mCut.setAlpha(1f);
        } else {
            mCut.setAlpha(0.3f);
        }
    }

    /**
     * Needs a non-null mVideo; it builds the descriptor a download of this video would use and
     * selects the icon when the helper already has a matching task.
     */
    private void setDownloadIconShow() {
        BMDownloadVideo downloadVideo = new BMDownloadVideo();
        downloadVideo.url = ServerConfig.getSizedImageUrlMode1(mVideo.getUrl(), 6);
        downloadVideo.title = BMDownloadHelper.getGoodVideoFileTitle(mVideo.getTitle());
        // The output file is named from the cleaned title with an mp4 extension under the camera
        // directory.
        downloadVideo.outputPath = StoragePaths.cameraDir +
                BMDownloadHelper.getFileNameByUrl(
                        downloadVideo.title, "mp4");
        downloadVideo.poster = mVideo.getPoster();
        downloadVideo.videoId = mVideo.getVideoId();
        downloadVideo.duration = mVideo.getDuration();
        // A result of zero means no matching task; any other result marks the icon selected.
        if (BMDownloadHelper.checkDownloadTask(downloadVideo)==0) {
            mDownload.setSelected(false);
        } else {
            mDownload.setSelected(true);
        }
        mDownloadVideo =downloadVideo;
    }

    /**
     * 更新点赞 下载控件内容
     *
     * @param video
     */
    public final void setVideoInfo(BMVideoModel video) {
        // A null video hides like and download but leaves share and cut visible and keeps the
        // previous download descriptor.
        this.mVideo = video;
        if (this.mVideo != null) {
            mDownload.setVisibility(VISIBLE);
            mLike.setText(String.valueOf(video.getLikeCount()));
            mLike.setVisibility(VISIBLE);
            // Mirrors the model's already-like flag, so a video liked earlier cannot be liked
            // again from this bar.
            mLike.setSelected(video.getAlreadyLike() > 0);
            setDownloadIconShow();
        } else {
            mLike.setVisibility(GONE);
            mDownload.setVisibility(GONE);
        }
    }
    /**
     * 获取当前视频
     *
     * @return
     */
    public final BMVideoModel getVideo() {
        return this.mVideo;
    }

    /**
     * 下载
     */
    private void handleDownload() {
        // The permission request and the confirm dialog below use the globally held activity, not
        // this view's context.
        Activity activity = ActivityHolder.getInstance().getActivity();
        PermissionHelper.getInstance().requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void agreePermission() {
                // Runs only after WRITE_EXTERNAL_STORAGE is granted; the image directories are
                // created before the network check.
                ImageUploadUtil.createImageDirs();
                boolean networkAvailable = ClickHelper.isNetworkAvailable(getContext());
                if (networkAvailable) {
                    // The button is marked selected only when a task is actually queued.
                    // Choosing cancel leaves it unselected.
                    boolean wifi = ClickHelper.isWifi(getContext());
                    // On Wi-Fi the task is queued at once; on other networks a dialog queues the
                    // same descriptor only when the user continues.
                    if (wifi) {
                        mDownload.setSelected(true);
                        BMDownloadHelper.addDownload(mDownloadVideo);
                        ToastUtil.showToast("正在创建下载任务");
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("当前为非WIFI状态").setMessage("是否继续下载").setPositiveButton("继续", (dialogInterface, which) -> {
                            mDownload.setSelected(true);
                            BMDownloadHelper.addDownload(mDownloadVideo);
                            ToastUtil.showToast("正在创建下载任务");
                        }).setNegativeButton("取消", (dialogInterface, which) -> {
                            dialogInterface.dismiss();
                        }).create();
                        dialog.show();
                    }
                } else {
                    ToastUtil.showToast("网络不给力，请检测网络");
                }
            }

            @Override
            public void disagreePermission() {
                // A refused permission only shows a hint pointing to the system settings, and the
                // icon stays unselected.
                PermissionHelper.getInstance().showMessageDialog("\n在设置>应用>斑马邦>权限中开启，以正常使用该功能。");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
