/*
 * Shows a full-screen, swipeable gallery of the photos passed in the launching intent, with a
 * "position/total" counter above the pager. showActionDialog offers download, share and delete for
 * the photo on screen. Deletion calls a team or a personal-photo endpoint, or, when opened with
 * fromMarket, only drops the item from the local list. currentIndex is state shared by the page
 * listener, the action handlers and the deletion code, and each removal rebuilds the pager through
 * notifyDataSetChanged. After any removal, a back press hands the trimmed list back as the
 * activity result. Page moves, shares, saves and deletions are logged as TalkingData events.
 */
package cn.solnoto.banma.activity.team;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.solnoto.banma.activity.home.view.CustomProgressDialog;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tendcloud.tenddata.TalkingDataSDK;

import broadcast.LocalBroadcastHelper;
import app.common.DensityUtil;
import app.common.ImageUtil;
import app.common.StoragePaths;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.ImageUploadUtil;
import app.util.PermissionHelper;
import util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMPhotoGalleryActivity extends BMBaseActivity implements View.OnClickListener {
    ArrayList<BMTeamPhotoModel> photoList = new ArrayList<>();
    ViewPager viewPager;
    /**
     * Zero-based index of the photo on screen; the counter shows it plus one.
     */
    int currentIndex;
    boolean fromMarket;
    boolean isMaster;
    boolean readOnly;
    /**
     * Set by every successful removal so that onBackPressed returns the changed list to the
     * caller.
     */
    private boolean needUpdate;

    TextView mDesc;
    LocalBroadcastHelper lbm;

    private AlertDialog mDialog;
    MyPagerAdapter adapter;
    boolean forUser;

    BMShareUtil shareUtil;
    private Dialog loadingDialog;

    /**
     * URLs already written to the gallery in this activity instance; a repeat download of one of
     * them only shows a toast.
     */
    private List<String> savedList = new ArrayList<>();
    private View mDeleteBtn;
    /**
     * Stays null unless a user is logged in at init, so a guest never passes the creator checks in
     * onClick and showActionDialog.
     */
    private String creatorId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window is made full-screen and laid out behind the navigation bar before the base
        // class runs and the layout is inflated.
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_gallery_activity);
        findViews();
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    private void findViews() {
        mDesc = (TextView) findViewById(R.id.desc);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Without extras, every flag stays false, currentIndex stays 0 and photoList keeps its
        // empty initial list.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentIndex = bundle.getInt("current", 0);
            fromMarket = bundle.getBoolean("fromMarket", false);
            isMaster = bundle.getBoolean("isMaster", false);
            photoList = bundle.getParcelableArrayList("photoList");
            forUser = bundle.getBoolean("forUser", false);
            readOnly = bundle.getBoolean("readOnly", false);
        }
        // In the market flow the delete button sits on the page itself and deletes without a
        // confirmation dialog.
        if (fromMarket) {
            View deleteBtn = findViewById(R.id.delete_btn);
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(this);
        }
    }

    private void init() {
        shareUtil = new BMShareUtil(this);
        // Guests get no creatorId, which leaves delete open only to a master.
        if (this.isUserLogin())
            creatorId = AccountManager.getInstance().getUserValue().getId();
        // The counter is one-based: with currentIndex 0 and five photos it reads "1/5".
        mDesc.setText((currentIndex + 1) + "/" + photoList.size());
        adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        lbm = LocalBroadcastHelper.getInstance(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The old index is compared with the new one to tell direction: moving from page 2
                // to page 1 logs "teamphoto_pre" with the id of the photo now shown, and 1 to 2
                // logs "teamphoto_next".
                if (currentIndex > i) {
                    Map<String, Object> param = new HashMap<String, Object>();
                    param.put("photoId", photoList.get(i).getId());
                    TalkingDataSDK.onEvent(BMPhotoGalleryActivity.this,
                            "teamphoto", AnalyticsTracker.eventLabel("teamphoto_pre"), param);
                } else if (currentIndex < i) {
                    Map<String, Object> param = new HashMap<String, Object>();
                    param.put("photoId", photoList.get(i).getId());
                    TalkingDataSDK.onEvent(BMPhotoGalleryActivity.this,
                            "teamphoto", AnalyticsTracker.eventLabel("teamphoto_next"), param);
                }
                currentIndex = i;
                mDesc.setText((currentIndex + 1) + "/" + photoList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // A new ViewPager starts on page 0, so a jump is only needed for a later start.
        if (currentIndex > 0)
            viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onBackPressed() {
        // The list goes back with RESULT_OK only when something was removed; otherwise the caller
        // receives whatever result the base class leaves.
        if (needUpdate) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("photoList", photoList);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        // Every click on a dialog entry closes the action dialog first.
        if (mDialog != null)
            mDialog.dismiss();
        int vid = view.getId();
        if (vid == R.id.delete_btn) {
            deleteBMPhoto();
        } else if (vid == R.id.delete) {
            // A non-master may delete only when logged in and listed as the photo's createUser.
            if (!isMaster && (StringUtils.isEmpty(creatorId) || !creatorId.equals(photoList.get(currentIndex).getCreateUser()))) {
                showToast("没有权限");
            } else {
                AlertDialog d = new AlertDialog.Builder(this)
                        .setTitle("确认删除图片")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Personal photos and team photos use different endpoints; the
                                // market flow also goes through deleteBMPhoto.
                                if (forUser) {
                                    deleteUserPhoto();
                                } else {
                                    deleteBMPhoto();
                                    if (photoList.size() > 0) {
                                        Map<String, Object> param = new HashMap<String, Object>();
                                        param.put("photoId", photoList.get(currentIndex).getId());
                                        TalkingDataSDK.onEvent(BMPhotoGalleryActivity.this,
                                                "teamphoto", AnalyticsTracker.eventLabel("teamphoto_delete"), param);
                                    }
                                }
                                // This broadcast goes out as soon as the deletion starts, before
                                // the server replies.
                                lbm.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create();
                d.setCanceledOnTouchOutside(true);
                d.show();
            }
        } else if (vid == R.id.share) {
            // The shared link is the current photo's URL rewritten by ServerConfig with size mode
            // 8.
            shareUtil.sharePhotoWithWeibo(ServerConfig.getSizedImageUrlMode1(photoList.get(currentIndex).getUrl(), 8));
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("photoId", photoList.get(currentIndex).getId());
            TalkingDataSDK.onEvent(this, "teamphoto", AnalyticsTracker.eventLabel("teamphoto_share"), param);
        } else if (vid == R.id.download) {
            // Saving writes to external storage, so the write permission is requested first and
            // the save runs only in the agree callback.
            PermissionHelper.getInstance().requestPermissions(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void agreePermission() {
                    ImageUploadUtil.prepare();
                    // The check is against the photo's raw URL as stored in savedList by
                    // saveImageToGallery.
                    if (!isSaved(photoList.get(currentIndex).getUrl())) {
                        saveImageToGallery(photoList.get(currentIndex).getUrl());
                    } else {
                        showToast("请在 相册-中查看");
                    }
                }

                @Override
                public void disagreePermission() {
                    PermissionHelper.getInstance().showDeniedTip("\n在设置>应用>斑马邦>权限中开启，以正常使用该功能。");
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        } else if (vid == R.id.cancel) {
        } else {
            // Any other view routed here, including a tap on the action dialog's own root view,
            // leaves the gallery as a back press would.
            onBackPressed();
        }
    }

    /**
     * Linear search by string equality; the list only grows by one URL per save.
     */
    private boolean isSaved(String url) {
        int size = savedList.size();
        for (int i = 0; i < size; i++) {
            if (url.equals(savedList.get(i)))
                return true;
        }
        return false;
    }

    private void deleteBMPhoto() {
        showProgressDialog("请稍候...");
        // The market flow removes locally with no request, so the progress dialog shown just above
        // is dismissed at once.
        if (fromMarket) {
            dismissDialog();
            photoList.remove(currentIndex);
            needUpdate = true;
            // Removing the last photo leaves through onBackPressed; with needUpdate set, the
            // caller receives the empty list.
            if (photoList.size() <= 0) {
                onBackPressed();
            }
            String s = mDesc.getText().toString();
            // The text before the slash is kept and only the total is replaced: "3/5" becomes
            // "3/4". A counter with no text before a slash is left as it is.
            if (s.indexOf("/") > 0) {
                mDesc.setText(s.substring(0, s.indexOf("/") + 1) + photoList.size());
            }
            // With getItemPosition returning POSITION_NONE, this rebuilds every page, so the
            // removed photo's view does not remain.
            adapter.notifyDataSetChanged();
        } else {
            // The index is re-read from the pager so that the id sent and the later removal match
            // the page actually on screen.
            currentIndex = viewPager.getCurrentItem();
            final int deleteIndex = currentIndex;
            Map<String, String> params = new HashMap<String, String>();
            // The request carries the session id as passport, the photo id, and the current team's
            // id.
            params.put("passport", AccountManager.getInstance().getSessionValue().getId());
            params.put("photoIds", photoList.get(currentIndex).getId());
            params.put("teamId", AccountManager.getInstance().getTeamInfo().getId());
            String url = ServerConfig.getInstance(this).getContentUrl() + "DeleteBMTeamPhotos.json?";
            RequestManager.getInstance().request(
                    url,
                    params,
                    BMBaseResponse.class,
                    new Response.Listener<BMBaseResponse>() {
                        @Override
                        public void onResponse(BMBaseResponse response) {
                            dismissDialog();
                            // deleteIndex was taken from the pager before the request was sent,
                            // so this removes the photo that was shown when delete was confirmed,
                            // not one the user may have swiped to while waiting.
                            photoList.remove(deleteIndex);
                            needUpdate = true;
                            if (photoList.size() <= 0) {
                                onBackPressed();
                            }
                            String s = mDesc.getText().toString();
                            if (s.indexOf("/") > 0) {
                                mDesc.setText(s.substring(0, s.indexOf("/") + 1) + photoList.size());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the list and the counter are unchanged and only the error
                            // message is shown.
                            dismissDialog();
                            showToast(error.getMessage());
                        }
                    }
            );
        }
    }

    /**
     * Follows the same flow as the server branch of deleteBMPhoto, but calls the personal-photo
     * endpoint and sends no teamId.
     */
    private void deleteUserPhoto() {
        showProgressDialog("请稍候...");
        currentIndex = viewPager.getCurrentItem();
        final int deleteIndex = currentIndex;
        String url = ServerConfig.getInstance(this).getContentUrl() + "DeleteMyPhotos.json?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("photoIds", photoList.get(currentIndex).getId());
        RequestManager.getInstance().request(
                url,
                params,
                BMBaseResponse.class,
                new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(BMBaseResponse response) {
                        dismissDialog();
                        photoList.remove(deleteIndex);
                        needUpdate = true;
                        if (photoList.size() <= 0) {
                            onBackPressed();
                        }
                        String s = mDesc.getText().toString();
                        if (s.indexOf("/") > 0) {
                            mDesc.setText(s.substring(0, s.indexOf("/") + 1) + photoList.size());
                        }
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        showToast(error.getMessage());
                    }
                }
        );
    }

    /**
     * Each page is a new BMBigPhotoItemView added at full size and given the photo URL; the view
     * itself is the page key, matched by identity in isViewFromObject.
     */
    public class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return photoList != null ? photoList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BMBigPhotoItemView view = new BMBigPhotoItemView(BMPhotoGalleryActivity.this);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.renderData(photoList.get(position).getUrl());
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager destroy and re-create all of its pages
            // after notifyDataSetChanged, so positions stay in step with the shortened list.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Returns the pager child whose view id equals currentIndex, or null when no child matches.
     */
    private View getCurrentView() {
        int cc = viewPager.getChildCount();
        for (int i = 0; i < cc; i++) {
            if (viewPager.getChildAt(i).getId() == currentIndex) {
                return viewPager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The dialog is built once and reused; later calls only refresh the delete button's visibility
     * before showing it again.
     */
    public final void showActionDialog() {
        if (mDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.photo_action_list, null);
            view.findViewById(R.id.download).setOnClickListener(this);
            view.findViewById(R.id.share).setOnClickListener(this);
            // In the market flow only delete and cancel remain in the dialog.
            if (fromMarket) {
                view.findViewById(R.id.download).setVisibility(View.GONE);
                view.findViewById(R.id.share).setVisibility(View.GONE);
            }
            mDeleteBtn = view.findViewById(R.id.delete);
            mDeleteBtn.setOnClickListener(this);
            view.findViewById(R.id.cancel).setOnClickListener(this);
            view.setOnClickListener(this);
            mDialog = new AlertDialog.Builder(this).setView(view).create();
        }
        // Delete is offered only outside read-only mode, and only to a master or to the photo's
        // creator.
        if (!readOnly && (isMaster || (!StringUtils.isEmpty(creatorId) && creatorId.equals(photoList.get(currentIndex).getCreateUser()))))
            mDeleteBtn.setVisibility(View.VISIBLE);
        else mDeleteBtn.setVisibility(View.GONE);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // The dialog is set to 70% of the screen width, for example 756 px on a 1080 px
            // screen; the null background leaves only the inflated layout visible.
            windowParams.width = (int) (DensityUtil.getScreenWidth() * 0.7);
            window.setAttributes(windowParams);
            window.setBackgroundDrawable(null);
        }
    }

    public final void saveImageToGallery(final String url) {
        showProgressDialog("请稍候...", false);
        // The image loaded is the current photo's URL rewritten with size mode 5, decoded at most
        // at 4096 by 4096.
        String murl = ServerConfig.getSizedImageUrlMode1(photoList.get(currentIndex).getUrl(), 5);
        ImageLoader.getInstance().loadImage(murl, new ImageSize(4096, 4096), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // mkdir creates only the last directory level of cameraDir.
                File dir = new File(StoragePaths.cameraDir);
                if (!dir.exists())
                    dir.mkdir();
                // The file is named with the current time in milliseconds, so each save gets a new
                // name.
                String filename = System.currentTimeMillis() + ".jpg";
                File file = new File(dir, filename);
                ImageUtil.saveJpeg(loadedImage, file.getAbsolutePath());
                // The media-scanner broadcast lets the system gallery list the new file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                dismissDialog();
                // Recording the URL here makes the next download of the same photo show the toast
                // instead of saving again.
                savedList.add(photoList.get(currentIndex).getUrl());
                showToast("请在 相册-中查看");
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("photoId", photoList.get(currentIndex).getId());
                TalkingDataSDK.onEvent(BMPhotoGalleryActivity.this, "teamphoto", AnalyticsTracker.eventLabel("teamphoto_save"), param);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Load failure and cancellation behave alike: a toast, the dialog closes, and
                // nothing is recorded in savedList.
                ToastUtil.show("存储出错");
                dismissDialog();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                ToastUtil.show("存储出错");
                dismissDialog();
            }
        });
    }

    public final void showLoadingView(boolean show) {
        // Nothing happens while loadingDialog is null. When a dialog exists, show=true replaces it
        // with a new loading dialog only if the gallery holds exactly one photo, and show=false
        // dismisses the current one.
        if (loadingDialog != null) {
            if (show) {
                if (photoList.size() == 1) {
                    loadingDialog = CustomProgressDialog.createLoadingDialog(this, "加载中……");
                    loadingDialog.setCanceledOnTouchOutside(true);
                    loadingDialog.show();
                }
            } else {
                loadingDialog.dismiss();
            }
        }
    }
}
