/*
 * Shows a team's media in two swipeable tabs, photos at position 0 and videos at position 1, and
 * lets editors add media through a popup opened from the title bar. Intent extras read in onCreate
 * decide whether editing is offered, the master flag given to each fragment, and which tab opens
 * first. A local broadcast moves the pager to the video tab when a video is added. Images picked
 * from the gallery are uploaded one after another by MultiUploadListener, their results are joined
 * with "|" and sent in a single AddBMTeamPhoto request, while a camera shot goes through
 * uploadFile. Page-time analytics follow currentFragment, so the old tab's end must be logged
 * before the index changes.
 */
package cn.solnoto.banma.activity.team;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import cn.solnoto.banma.bmvideorecorder.activity.VideoRecodingActivity;
import cn.solnoto.banma.bmvideorecorder.activity.VideoRecordActivity;
import cn.solnoto.banma.bmvideoselector.MultiImageVideoSelector;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.PagerSlidingTabStrip;
import cn.solnoto.bmbase.widget.HintDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.ImageUploadUtil;
import app.util.PermissionHelper;
import util.ToastUtil;

import app.common.DensityUtil;
import app.common.StoragePaths;
import app.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMTeamMediaActivity extends BMBaseActivity {
    /**
     * Created lazily either by the pager adapter, which also copies isMaster, or by
     * updateFragmentById; addBMTeamPhoto refreshes it after a successful post only when it already
     * exists.
     */
    private BMTeamPhotoFragment photoFragment;
    private BMTeamVideoFragment videoFragment;
    private PagerSlidingTabStrip tabs;
    private ViewPager leaguePager;
    /**
     * Built on the first tap of the add button and reused for every later tap.
     */
    private PopupWindow mediaPopupWindow;
    /**
     * Measured natural width of the popup content, set in initMediaPopupWindow and used to
     * right-align the popup under the title bar.
     */
    private int popupWidth;
    /**
     * Visible tab index, 0 for photos and 1 for videos; it starts at 0 and changes only in
     * onPageSelected, so opening on the video tab through setCurrentItem also passes through that
     * listener once it is attached.
     */
    private int currentFragment;
    private String teamId;
    /**
     * When true the add button is not created, so none of the popup's upload paths can be reached.
     */
    private boolean notEdit;
    private FrameLayout mVip;

    private boolean isMaster;
    /**
     * Batch upload state shared by onActivityResult and MultiUploadListener: the selected paths,
     * the "|"-joined sources uploaded so far, the batch size (countJ) and the index now uploading
     * (indexI); all four are reset after the last success or after any failure.
     */
    private List<String> photoUris = new ArrayList<>();
    private String photoList = "";
    private int countJ = 0;
    private int indexI = 0;
    private String type;
    /**
     * Read with Bundle.getInt, so it stays 0 when the extra is absent.
     */
    public int relationTeam;

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.trackPageStart("team_album");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackPageEnd("team_album");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_media);
        initBundle();
        findView();
        setupView();
        initListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends timing for the shown tab so background time is not counted; onResume restarts
        // timing for the same tab.
        onPageEndForFragment(currentFragment);
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageStartForFragment(currentFragment);
        TalkingDataSDK.onResume(this);

    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, balancing the registration made in initListener
        // during onCreate.
        LocalBroadcastManager.getInstance(BMTeamMediaActivity.this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    //新增视频后切换到视频页
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only with this action's filter, so the check passes for
            // every delivered intent; item 1 is the video tab.
            if (intent.getAction().equals("cn.solnoto.banma.TEAM_VIDEO_LIST_ADD")) {
                leaguePager.setCurrentItem(1);
            }
        }
    };

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its default: teamId and type are null, notEdit and
        // isMaster are false, so the add button appears and the photo tab opens.
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            notEdit = bundle.getBoolean("notEdit");
            isMaster = bundle.getBoolean("isMaster");
            type = bundle.getString("type");
            relationTeam = bundle.getInt("relationTeam");
        }
    }

    private void findView() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        leaguePager = (ViewPager) findViewById(R.id.pager);
        mVip = (FrameLayout) findViewById(R.id.vip);

    }

    private void setupView() {
        setTitle("相册");
        if (!notEdit) {
            getTitleBar().addButton("1001", R.drawable.title_icon_addphoto, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mediaPopupWindow == null) {
                        initMediaPopupWindow();
                    }
                    // Passes 0.4f while the popup is shown; the dismiss listener passes null and
                    // 1.0f, undoing this call whenever the popup closes.
                    setPopupWindowBackground(mediaPopupWindow,
                            new ColorDrawable(Color.TRANSPARENT),
                            0.4f);

                    // The x offset puts the popup's right edge 10dp inside the bar's right edge: a
                    // 1080px bar, a 400px popup and 10dp = 30px at 3x density give x = 650, so the
                    // popup spans 650 to 1050. popupWidth is already measured because
                    // initMediaPopupWindow ran above.
                    mediaPopupWindow.showAsDropDown(getTitleBar(),
                            getTitleBar().getWidth() - popupWidth - DensityUtil.dpToPx(10),
                            DensityUtil.dpToPx(10));


                    TalkingDataSDK.onEvent(BMTeamMediaActivity.this, "album_add", null);
                    AnalyticsTracker.trackEvent("camera_button");
                }
            });
        }

        FragmentManager fm = getSupportFragmentManager();
        leaguePager.setAdapter(new MyPagerAdapter(fm));
        tabs.setViewPager(leaguePager);
        setTabsValue();
        // Calling equals on the literal handles a null type; any value other than "video" leaves
        // the photo tab selected.
        if ("video".equals(type)) {
            leaguePager.setCurrentItem(1);
        }
    }

    private void setTabsValue() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置分割线的颜色和宽度
        tabs.setDividerColor(Color.TRANSPARENT);
        // The divider is transparent, so this width only spaces the tabs and draws nothing.
        tabs.setDividerWidth(DensityUtil.dpToPx(105));

        //设置Tab背景颜色
        tabs.setBackgroundColor(Color.TRANSPARENT);

        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                14, dm));

        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.text_color_red));

        // 设置Tab标题文字的颜色
        tabs.setTextColor(getResources().getColor(R.color.text_color_dark));
        //设置Tab选中字体颜色
        tabs.setSelectedTextColor((getResources().getColor(R.color.text_color_red)));

        //设置tab按下时的背景
        tabs.setTabBackground(0);
    }

    /**
     * 监听器
     */
    private void initListener() {
        // Order matters here: end timing for the old index, store the new one, then start timing
        // for it, so each begin is paired with an end for the same tab.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageEndForFragment(currentFragment);
                currentFragment = position;
                onPageStartForFragment(currentFragment);
                updateFragmentById(currentFragment);

                if (currentFragment == 0) {
                    AnalyticsTracker.trackEvent("tab_photo");
                } else if (currentFragment == 1) {
                    AnalyticsTracker.trackEvent("tab_video");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 查看会员到资讯
        mVip.setOnClickListener(v -> {
            BMBaseRouter.BMWebViewDetailActivity("https://www.sportsapp.example/webapp/index.html?redirect=news-detail&newsId=246496",
                    null, null);
        });
        //注册新增视频广播
        IntentFilter filter = new IntentFilter("cn.solnoto.banma.TEAM_VIDEO_LIST_ADD");
        // Registered once from onCreate; onDestroy removes it.
        LocalBroadcastManager.getInstance(BMTeamMediaActivity.this).registerReceiver(mReceiver, filter);
    }

    /**
     * 日志时长
     */
    private void onPageEndForFragment(int currentFragment) {
        // Indexes other than 0 and 1 log nothing.
        switch (currentFragment) {
            case 0:
                TalkingDataSDK.onPageEnd(BMTeamMediaActivity.this, "球队相册列表");
                break;
            case 1:
                TalkingDataSDK.onPageEnd(BMTeamMediaActivity.this, "球队视频列表");
                break;
        }
    }

    /**
     * Besides starting page timing, logs a per-tab view event, so the event is sent on every
     * resume as well as on every tab switch.
     */
    private boolean onPageStartForFragment(int currentFragment) {
        switch (currentFragment) {
            case 0:
                TalkingDataSDK.onPageBegin(BMTeamMediaActivity.this, "球队相册列表");
                TalkingDataSDK.onEvent(BMTeamMediaActivity.this, "album_pic", null);
                return true;
            case 1:
                TalkingDataSDK.onPageBegin(BMTeamMediaActivity.this, "球队视频列表");
                TalkingDataSDK.onEvent(BMTeamMediaActivity.this, "album_video", null);
                return true;
        }
        return true;
    }

    public final class MyPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        /**
         * The array length fixes the page count at two, and its order matches the positions
         * handled in getItem.
         */
        private final String[] titles = {"相册", "视频"};

        public MyPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Returns the cached fragment so the activity fields and the pages share one instance;
         * isMaster is copied only at creation, and positions beyond 1 cannot be requested while
         * getCount is 2.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (photoFragment == null) {
                        photoFragment = new BMTeamPhotoFragment();
                        photoFragment.isMaster = isMaster;
                    }
                    return photoFragment;
                case 1:
                    if (videoFragment == null) {
                        videoFragment = new BMTeamVideoFragment();
                        videoFragment.isMaster = isMaster;
                    }
                    return videoFragment;
            }
            return null;
        }


        /**
         * Overridden with an empty body, so pages are not detached when they leave the pager's
         * range and both fragments stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }


    /**
     * 球队相册的添加菜单弹窗
     */
    private void initMediaPopupWindow() {
        if (mediaPopupWindow == null) {
            LayoutInflater inflate = LayoutInflater.from(BMTeamMediaActivity.this);
            View popupView = inflate.inflate(R.layout.popup_action_view, null);
            mediaPopupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mediaPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mediaPopupWindow.setFocusable(true);
            mediaPopupWindow.setOutsideTouchable(true);
            // Focusable plus outside-touchable lets a tap outside close the popup, and that path
            // also goes through this listener.
            mediaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopupWindowBackground(mediaPopupWindow, null, 1.0f);
                }
            });
            // The layout's buttons are relabelled: btn_change starts the camera, btn_exercise is
            // made visible for gallery picking, btn_cancel starts short-video recording.
            Button btnPhotoTake = (Button) popupView.findViewById(R.id.btn_change);
            btnPhotoTake.setText("拍照");

            Button btnPhotoAlbum = (Button) popupView.findViewById(R.id.btn_exercise);
            btnPhotoAlbum.setVisibility(View.VISIBLE);
            btnPhotoAlbum.setText("选择图片或视频");

            Button btnVideo = (Button) popupView.findViewById(R.id.btn_cancel);
            btnVideo.setText("小视频");

            btnPhotoTake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaPopupWindow.dismiss();
                    ImageUploadUtil.takePhoto("球队图片");
                }
            });

            btnPhotoAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hint stays visible while permission is requested and is dismissed only
                    // when permission is granted; on denial it remains and a settings hint is
                    // shown.
                    HintDialog help = new HintDialog(BMTeamMediaActivity.this, 1, "球队图片");
                    help.show();
                    mediaPopupWindow.dismiss();
                    // Read access to storage is required before the picker opens; the picker's
                    // result returns to onActivityResult with request code 137.
                    PermissionHelper.getInstance().requestPermissions(BMTeamMediaActivity.this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void agreePermission() {
                            help.dismiss();
                            selectImageVideo();
                        }

                        @Override
                        public void disagreePermission() {
                            PermissionHelper.getInstance().showSettingHint("\n在设置>应用>本应用>权限中开启，以正常使用该功能。");
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });

            btnVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HintDialog help = new HintDialog(BMTeamMediaActivity.this, 2, "球队图片");
                    help.show();
                    mediaPopupWindow.dismiss();
                    // Recording needs camera, microphone and storage write access; once granted,
                    // the image directories are created before the recorder starts.
                    PermissionHelper.getInstance().requestPermissions(BMTeamMediaActivity.this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void agreePermission() {
                            help.dismiss();
                            ImageUploadUtil.createImageDirs();
                            Intent intent = new Intent();
                            intent.setClass(BMTeamMediaActivity.this, VideoRecodingActivity.class);
                            startActivity(intent);
                            TalkingDataSDK.onEvent(BMTeamMediaActivity.this, "album_add_video", null);
                            AnalyticsTracker.trackEvent("video_create");
                        }

                        @Override
                        public void disagreePermission() {
                            PermissionHelper.getInstance().showSettingHint("\n在设置>应用>本应用>权限中开启，以正常使用该功能。");
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }
            });

            // 计算出PopupWindow的宽度
            popupView.measure(0, 0);
            popupWidth = popupView.getMeasuredWidth();
            popupView.getMeasuredHeight();
        }
    }

    /**
     * Makes sure the fragment object for the chosen tab exists and logs a tab event; fragments are
     * never replaced here, only created when still null.
     */
    private void updateFragmentById(int id) {
        switch (id) {
            case 0:
                if (photoFragment == null) {
                    photoFragment = new BMTeamPhotoFragment();
                }
                TalkingDataSDK.onEvent(this, "album_pic", null);
                return;
            case 1:
                if (videoFragment == null) {
                    videoFragment = new BMTeamVideoFragment();
                }
                TalkingDataSDK.onEvent(this, "album_vedio", null);
                return;
        }
    }

    private void selectImageVideo() {
        MultiImageVideoSelector selector = MultiImageVideoSelector.create(this);
        selector.showCamera(false);
        // Allows up to nine items in multi-select mode without a camera tile.
        selector.count(9);
        selector.multi();
        selector.start(this, 137);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 137 returns one of two shapes: a non-empty "path" extra means a video was chosen
        // and goes to VideoRecordActivity; otherwise "select_result" holds image paths and a
        // chained upload starts at index 0.
        if (requestCode == 137 && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("path");
            if (StringUtils.isEmpty(path)) {
                photoUris = data.getStringArrayListExtra("select_result");
                if (photoUris.size() > 0) {
                    this.indexI = 0;
                    this.countJ = photoUris.size();
                    // Each path is wrapped as an Intent's action string and handled under code
                    // 3005; MultiUploadListener moves on to the next path after each success.
                    Intent photoIntent = new Intent(photoUris.get(0));
                    showProgressDialog("上传中...");
                    ImageUploadUtil.handleActivityImage(3005, photoIntent, true, new MultiUploadListener());
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("path", path);
                intent.setClass(BMTeamMediaActivity.this, VideoRecordActivity.class);
                startActivity(intent);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3005) {
                photoUris = data.getStringArrayListExtra("select_result");
                if (photoUris.size() > 0) {
                    this.indexI = 0;
                    this.countJ = photoUris.size();
                    Intent intent = new Intent(photoUris.get(0));
                    showProgressDialog("上传中...");
                    ImageUploadUtil.handleActivityImage(requestCode, intent, true, new MultiUploadListener());
                }
                // Runs even when the list is empty, so the photo tab is shown without any upload.
                leaguePager.setCurrentItem(0);
            } else if (requestCode == 3001) {
                uploadFile(requestCode);
                leaguePager.setCurrentItem(0);
            }
        }
    }

    /**
     * Uploads one captured image; on success the returned url is posted to the server on the UI
     * thread, and on failure the dialog closes and the reason is shown.
     */
    private void uploadFile(int requestCode) {
        showProgressDialog("上传中...", true);
        ImageUploadUtil.handleCapturedImage(requestCode, StoragePaths.cameraImagePath, null, true, new ImageUploadUtil.EmptyUploadCallback() {
            @Override
            public void onSuccess(String url) {
                BMTeamMediaActivity.this.runOnUiThread(() -> {
                    BMTeamMediaActivity.this.dismissDialog();
                    addBMTeamPhoto(url);
                });
            }

            @Override
            public void onFailure(String reason) {
                dismissDialog();
                ToastUtil.show(reason);
            }

            @Override
            public void onProgress(double progress) {
                // progress is a 0..1 fraction and %2.0f rounds it, so 0.456 shows 46% and 0.05
                // shows a space-padded 5%.
                BMTeamMediaActivity.this.runOnUiThread(() -> changeProgressTitle(String.format("上传中...(%2.0f%%)", progress * 100)));
            }
        });
    }

    /**
     * Posts the session id, the team id and the uploaded source, sending the same string as both
     * photoMD5 and url; for a batch it is the "|"-joined list with a trailing "|". Success
     * broadcasts a team detail update and refreshes the photo tab, and both outcomes close the
     * progress dialog.
     */
    private void addBMTeamPhoto(String photoUrl) {
        ServerConfig config = ServerConfig.getInstance(BMTeamMediaActivity.this);
        String url = config.getContentUrl() + "AddBMTeamPhoto.json";
        Map<String, String> m = new HashMap<>();
        m.put("passport", AccountManager.getInstance().getSessionValue().getId());
        m.put("teamId", teamId);
        m.put("photoMD5", photoUrl);
        m.put("url", photoUrl);
        RequestManager.getInstance().request(url, m, BMBaseResponse.class,
                new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(BMBaseResponse response) {
                        dismissDialog();
                        showToast("上传成功");
                        LocalBroadcastManager.getInstance(BMTeamMediaActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                        if (photoFragment != null) {
                            photoFragment.refresh();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        showToast(error.getMessage());
                    }
                });
    }

    /**
     * Its private constructor means only the activity creates it; one instance drives a whole
     * batch by passing itself into each next upload.
     */
    public final class MultiUploadListener implements ImageUploadUtil.UploadCallback {

        private MultiUploadListener() {
        }

        @Override
        public void onSuccess(String source) {
            // With three paths whose sources are s1, s2 and s3, photoList grows to "s1|", "s1|s2|"
            // and "s1|s2|s3|" while indexI goes 0, 1, 2; at indexI = 2 = countJ - 1 the else
            // branch posts the full string.
            photoList += source + "|";
            if (indexI < countJ - 1) {
                indexI++;
                ImageUploadUtil.handleActivityImage(3005, new Intent(photoUris.get(indexI)), true, MultiUploadListener.this);
            } else {
                // photoList is read here before the reset below; clearing it afterwards does not
                // affect the string already passed, because Java strings are immutable.
                addBMTeamPhoto(photoList);
                photoUris.clear();
                photoList = "";
                indexI = countJ = 0;
            }
        }

        @Override
        public void onFailure(String message) {
            // Any single failure abandons the rest of the batch, and sources uploaded before it
            // are dropped without being posted.
            dismissDialog();
            photoUris.clear();
            photoList = "";
            indexI = countJ = 0;
            showToast(message);
        }

        @Override
        public void onProgress(double progress) {
            runOnUiThread(() -> {
                // Appends the one-based position and the batch size, for example 50% on the second
                // of three files gives "(50%)_2/3".
                String str = String.format("上传中...(%2.0f%%)", progress * 100) + "_" + (indexI + 1) + "/" + countJ;
                changeProgressTitle(str);
            });
        }
    }
}
