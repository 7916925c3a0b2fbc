/*
 * Wraps the base web page screen with native extras around its WebView: sharing, liking,
 * commenting, bookmarking and reporting, owner edit and delete, and saving a full-page screenshot.
 * onCreate inflates the layout, then findViews binds the blur overlay and runs the base init, and
 * then init wires listeners and a share-result receiver that onDestroy unregisters. The page
 * drives the native side through callbacks such as onOpenShare, setRightTitleButton and
 * setBookmarkReportButton. Native results go back to the page as javascript: URLs on
 * BanmaJSBridge. mShareUrl and mPopupWindow are shared by several paths, and onGlobalLayout tracks
 * the keyboard to expand or collapse the comment bar.
 */
package cn.solnoto.banma.activity.web;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.socialize.UMShareAPI;

import broadcast.LocalBroadcastHelper;
import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AppConfig;
import app.util.BMBaseRouter;
import app.util.ImageUploadUtil;
import util.PermissionManager;
import app.util.ScreenshotObserver;
import app.util.ScreenshotUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wendu.dsbridge.OnReturnValue;

/**
 * 网页详情界面,具有分享、收藏和举报、点赞和评论功能
 */
public class BMWebViewDetailActivity extends BMBaseWebViewActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Overlay that holds a snapshot of the screen while the comment editor is expanded. A non-null
     * background is the flag onGlobalLayout uses for the expanded state, whatever the overlay's
     * visibility.
     */
    private ImageView mBlurLayout;
    /**
     * Created only while hasScreenshot is set, in onResume or setRightTitleButton. onStop and the
     * save action unregister it and set it to null, so the next of those paths builds a fresh one.
     */
    private ScreenshotObserver mScreenshotObserver;
    /**
     * Link taken from the page's share parameters. Once set, it takes priority over the WebView's
     * current URL in configUrl. Nothing in this class resets it to null.
     */
    private String mShareUrl;
    /**
     * Collect entry of the bookmark/report popup, assigned only when showCollectReportView builds
     * that popup.
     */
    private TextView mCollect;
    /**
     * One popup field serves both showActionView and showCollectReportView. Each builds the window
     * only while this field is null and otherwise reuses the existing one.
     */
    private PopupWindow mPopupWindow;
    /**
     * URLs whose long screenshot was already written to the gallery during this activity's life.
     * isSaved reads it so that saving the same page again only repeats the hint toast.
     */
    private List<String> mSavedList = new ArrayList<>();
    //存放需要截屏回调的地址
    private String[] mScreenGetWebViewUrl= new String[]{
            "player-list"
    };

    /**
     * Called from onCreate after findViews, so mBlurLayout and the base views are already bound
     * when listeners are attached here.
     */
    @Override
    public void init() {
        // exParam is optional. Without it, subjectId keeps the value it already had.
        if (exParam != null) {
            subjectId = exParam.get("subjectId");
        }
        // Share outcomes arrive as a local broadcast on this action. The receiver stays registered
        // until onDestroy.
        LocalBroadcastHelper.getInstance(BMWebViewDetailActivity.this).registerReceiver(mReceiver, new IntentFilter("cn.solnoto.banma.SHARE_CALLBACK"));
        shareUtil = new BMShareUtil(this);
        llZan.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        comment.setOnClickListener(this);
        // Lets onGlobalLayout watch the height of contentView against its root, which is how the
        // soft keyboard is detected.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Tapping the overlay collapses the editor. It hides the keyboard, registers the layout
        // listener again and hides the overlay. The overlay's background is still set, so the next
        // layout pass with a small height gap takes the restore branch of onGlobalLayout.
        mBlurLayout.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mBlurLayout.getWindowToken(), 0);
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(BMWebViewDetailActivity.this);
                mBlurLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds the overlay first, then delegates to the base class's init. The subclass init runs
     * afterwards from onCreate.
     */
    private void findViews() {
        mBlurLayout = findViewById(R.id.blur_layout);
        super.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the WebView draw its whole document rather than only the visible region, which
        // captureWebViewLong depends on. The platform requires this call before any WebView is
        // created, so it must stay ahead of setContentView.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.base_webview_activity);
        // The order matters: init uses mBlurLayout, which findViews assigns.
        findViews();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so no broadcast reaches a destroyed activity.
        LocalBroadcastHelper.getInstance(BMWebViewDetailActivity.this).unregisterReceiver(mReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, so its own request codes are completed
        // regardless of the branch below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK carries the comment editor's output. data and its
        // commentContent extra are used directly, so such a result must include both.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String comment = data.getStringExtra("commentContent");
            String imageStr = data.getStringExtra("imageStr");
            int anonymous = data.getIntExtra("anonymous", 0);
            // The comment is escaped for a double-quoted JavaScript literal. Backslashes are
            // doubled first so the later escapes are not doubled again; then newlines become \n
            // and quotes become \". For example, say "hi" is sent as say \"hi\". imageStr is
            // inserted as is, and anonymous is sent as a bare number (default 0).
            webView.loadUrl("javascript:BanmaJSBridge.sendComment(\"" + comment.replace("\\", "\\\\").replace("\n", "\\n").replace("\"", "\\\"") + "\",\"" + imageStr + "\"," + anonymous + ")");
        }
    }

    /**
     * Share requested by the page. A missing title or imgUrl becomes an empty string, and a
     * missing or empty desc falls back to a fixed caption. Target 1 goes through shareMini with
     * the raw link. Any other target shares configUrl's rewritten link, with the app icon when
     * there is no image, passes the page's feedBack flag and logs an analytics event for that
     * link.
     */
    @Override
    public final void onOpenShare(boolean feedBack, final JsonObject jsonParams) {
        String title = jsonParams.get("title") != null ? jsonParams.get("title").getAsString() : "";
        String desc = jsonParams.get("desc") != null ? jsonParams.get("desc").getAsString() : "";
        desc = StringUtils.isEmpty(desc) ? "点击查看" : desc;
        // mShareUrl is overwritten only when link is present. Otherwise a link from an earlier
        // call stays in effect for later shares and screenshots.
        if (null != jsonParams.get("link")) {
            mShareUrl = jsonParams.get("link").getAsString();
        }

        String imgUrl = jsonParams.get("imgUrl") != null ? jsonParams.get("imgUrl").getAsString() : "";
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(comment.getWindowToken(), 0);
        // Closes whichever title-bar popup is open before the share UI appears.
        if (mPopupWindow != null) mPopupWindow.dismiss();
        // A missing target, or any value other than 1, takes the regular share branch. mShareUrl
        // can still be null here if no link was ever supplied.
        if (jsonParams.get("target") != null && jsonParams.get("target").getAsInt() == 1) {
            shareUtil.shareMini(title, mShareUrl, imgUrl);
        } else {
            // configUrl renames the passport parameter and, for logged-in users, appends the
            // sharer id. It returns null when neither mShareUrl nor the WebView URL is non-empty.
            String shareUrl = configUrl();
            if (StringUtils.isEmpty(imgUrl)) {
                shareUtil.shareWithWeibo(title, desc, shareUrl, R.drawable.icon_144, null, feedBack);
            } else {
                // With an image URL, a sized variant produced by ServerConfig replaces the bundled
                // icon.
                shareUtil.shareWithWeibo(title, desc, shareUrl, ServerConfig.getSizedImageUrlMode1(imgUrl, 2), null, feedBack);
            }
            shareTCAgent(shareUrl);
        }
    }

    /**
     * Handles the title-bar share button with the same steps as onOpenShare, with three
     * differences. It passes hasScreenshot where onOpenShare passes the page's flag, it uses
     * another size argument for the image, and it overrides the title on help-center pages.
     */
    private void openRightShare(JsonObject jsonParams) {
        String title = jsonParams.get("title") != null ? jsonParams.get("title").getAsString() : "";
        String desc = jsonParams.get("desc") != null ? jsonParams.get("desc").getAsString() : "";
        desc = StringUtils.isEmpty(desc) ? "点击查看" : desc;
        if (null != jsonParams.get("link")) {
            mShareUrl = jsonParams.get("link").getAsString();
        }

        String imgUrl = jsonParams.get("imgUrl") != null ? jsonParams.get("imgUrl").getAsString() : "";
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(comment.getWindowToken(), 0);
        if (mPopupWindow != null) mPopupWindow.dismiss();
        if (jsonParams.get("target") != null && jsonParams.get("target").getAsInt() == 1) {
            shareUtil.shareMini(title, mShareUrl, imgUrl);
        } else {
            String shareUrl = configUrl();
            //帮助中心页面使用网页标题或固定标题
            if (webView.getUrl().contains("faq.sportsapp.example")) {
                // Document pages under the help-center host take the WebView's current title.
                // Every other page on that host gets the fixed help-center title.
                if (webView.getUrl().contains("faq.sportsapp.example/doc")) {
                    title = webView.getTitle();
                } else {
                    title = "帮助中心";
                }
            }
            if (StringUtils.isEmpty(imgUrl)) {
                shareUtil.shareWithWeibo(title, desc, shareUrl, R.drawable.icon_144, null, hasScreenshot);
            } else {
                shareUtil.shareWithWeibo(title, desc, shareUrl, ServerConfig.getSizedImageUrlMode1(imgUrl, 8), null, hasScreenshot);
            }
            shareTCAgent(shareUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics session pause follows the base class's onPause.
        TalkingDataSDK.onPause(this);
    }

    /**
     * When screenshots are enabled, the observer is registered before the base onResume runs, and
     * its callback decides which link a system screenshot should share.
     */
    @Override
    public void onResume() {
        // Without hasScreenshot, no observer is created here and system screenshots get no share
        // prompt from this screen.
        if (hasScreenshot) {
            if (mScreenshotObserver == null) {
                mScreenshotObserver = ScreenshotObserver.getInstance(this);
            }
            mScreenshotObserver.register();
            mScreenshotObserver.setCallback(new ScreenshotObserver.ScreenshotCallback() {
                @Override
                public void setUrl() {
                    // The observer may call back off the main thread. The WebView is touched only
                    // on the UI thread, hence runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The match is made against the url field, and the shared value then
                            // depends on it. A URL containing an entry of mScreenGetWebViewUrl,
                            // such as player-list, shares webView.getUrl() unchanged, passport
                            // included. Every other page shares the configUrl form.
                            for(int i =0;i < mScreenGetWebViewUrl.length;i++){
                                if(url.contains(mScreenGetWebViewUrl[i])){
                                    mScreenshotObserver.share(webView.getUrl());
                                    return;
                                }
                            }
                            mScreenshotObserver.share(configUrl());
                        }
                    });

                }
            });
        }
        // Both the base resume and the analytics resume run whether or not an observer was set up.
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onStop() {
        // Dropping the observer while the screen is not visible stops screenshots from other
        // screens from reaching this callback. onResume creates it again.
        if (mScreenshotObserver != null) {
            mScreenshotObserver.unregister();
            mScreenshotObserver = null;
        }
        super.onStop();
    }

    /**
     * Reloads the page when the activity is reused with a new intent. Only the data URI's url
     * query parameter is used. If a url extra is present, the current page is left unchanged. When
     * the extra is empty, getData() is dereferenced, so such an intent must carry a data URI.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String getUrl = intent.getStringExtra("url");
        if (StringUtils.isEmpty(getUrl)) {
            final String getData = intent.getData().getQueryParameter("url");
            if (!StringUtils.isEmpty(getData)) {
                // For the app's own hosts, when a session exists and no passport is present, the
                // session id is appended as passport. The separator is & if a query already exists
                // and ? otherwise; for example, page?a=1 becomes page?a=1&passport=ID and page
                // becomes page?passport=ID.
                if (!getData.contains("passport=") && AccountManager.getInstance().getSessionValue() != null && isOwnHost(getData)) {
                    getUrl = getData + (getData.contains("?") ? "&" : "?") + "passport=" + AccountManager.getInstance().getSessionValue().getId();
                } else {
                    getUrl = getData;
                }
                // The mode flag follows the configured content server. A test-server prefix
                // appends devMode=1 and a LAN-address prefix appends localMode=1, again choosing &
                // or ? by whether a query exists.
                if (ServerConfig.getInstance(BMWebViewDetailActivity.this).getContentUrl().startsWith("http://test.api")) {
                    if (!getUrl.contains("&devMode=1")) {
                        getUrl = getUrl + (getUrl.contains("?") ? "&" : "?") + "devMode=1";
                    }
                } else if (ServerConfig.getInstance(BMWebViewDetailActivity.this).getContentUrl().startsWith("http://192.168")) {
                    if (!getUrl.contains("&localMode=1")) {
                        getUrl = getUrl + (getUrl.contains("?") ? "&" : "?") + "localMode=1";
                    }
                }
                // url is updated before loading, so later analytics and screenshot checks that
                // read url see the new page.
                url = getUrl;
                webView.loadUrl(getUrl);
            }
        }

    }

    /**
     * Routes clicks by view id: like button, comment box, and the share and save buttons of the
     * screenshot bar.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Like requires login; a guest is sent to the login flow instead. The four content
        // identifiers are sent only when they are non-null, so the server receives only what the
        // page supplied.
        if (id == R.id.ll_zan) {
            if (isUserLogin()) {
                String url = ServerConfig.getInstance(this).getContentUrl() + "LikePost.json?";
                Map<String, String> params = new HashMap();
                params.put("passport", AccountManager.getInstance().getSessionValue().getId());
                if (contentType != null) {
                    params.put("contentType", contentType);
                }
                if (targetId != null) {
                    params.put("targetId", targetId);
                }
                if (objType != null) {
                    params.put("objType", objType);
                }
                if (objId != null) {
                    params.put("objId", objId);
                }
                // On any success the heart icon turns red. The count and the +1 animation change
                // only while alreadyLike is false. The count shown is likeCount + 1, so 12 becomes
                // 13. Later successes show the already-liked toast instead.
                RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject voteList) {
                        ivZan.setImageResource(R.drawable.content_bar_icon_like_red);
                        if (!alreadyLike) {
                            alreadyLike = true;
                            tvLikeCount.setText((likeCount + 1) + "");
                            tvOne.setVisibility(View.VISIBLE);
                            // The three alpha steps last 600, 200 and 600 ms, which add up to the
                            // 1400 ms of the 40-pixel upward move and of the delayed hide below.
                            ObjectAnimator alpha1 = ObjectAnimator.ofFloat(tvOne, "alpha", 0.1f, 1f);
                            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(tvOne, "alpha", 1f, 1f);
                            ObjectAnimator alpha3 = ObjectAnimator.ofFloat(tvOne, "alpha", 1f, 0.1f);
                            ObjectAnimator move = ObjectAnimator.ofFloat(tvOne, "translationY", 0, -40);
                            alpha1.setDuration(600);
                            alpha2.setDuration(200);
                            alpha3.setDuration(600);
                            move.setDuration(1400);
                            final AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playSequentially(alpha1, alpha2, alpha3);
                            animatorSet.playTogether(alpha1, move);
                            animatorSet.start();
                            move.start();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    tvOne.setVisibility(View.INVISIBLE);
                                }
                            }, 1400);
                            showToast("点赞成功~");
                            // Asks the page, through the bridge, to reload its like list after a
                            // new like.
                            webView.loadUrl("javascript:BanmaJSBridge.getLikeList()");
                        } else {
                            showToast("已经赞过了~");
                        }
                        dismissDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Failures show the Volley error message and close any progress dialog.
                        // The icon and count stay unchanged.
                        showToast(volleyError.getMessage());
                        dismissDialog();
                    }
                });
                // The analytics event is logged when the request is sent, before any response.
                tcAgentZan();
            } else {
                gotoLogin();
            }
        } else if (id == R.id.comment) {
            if (isUserLogin()) {
                // Articles open the separate comment editor screen. Other content makes the inline
                // box focusable in touch mode. Guests go to login either way.
                if ("article".equals(contentType)) {
                    BMBaseRouter.BMWriteCommentActivity(targetId, contentType);
                    TalkingDataSDK.onEvent(this, "topicdetail_comment", null);
                } else {
                    comment.setFocusableInTouchMode(true);
                }
            } else {
                gotoLogin();
            }
        } else if (id == R.id.rl_share_bottom) {
            // The _share suffix tells this analytics event apart from the _save one below. The
            // whole page is rendered to one bitmap and handed to the share utility.
            screenShotTcAgent(webView.getUrl(), "_share");
            shareUtil.shareScreenShotWithWeibo(captureWebViewLong(webView));
        } else if (id == R.id.rl_save_bottom) {
            // Saving to the gallery needs the storage write permission. The work runs only in
            // agreePermission, and a denial shows a rationale that points to the system settings.
            PermissionManager.getInstance().requestPermission(this, new PermissionManager.PermissionCallback() {
                @Override
                public void agreePermission() {
                    ImageUploadUtil.createImageDirs();
                    screenShotTcAgent(webView.getUrl(), "_save");
                    // The screenshot observer is unregistered and cleared before capturing. It is
                    // recreated on the next onResume or setRightTitleButton call.
                    if (mScreenshotObserver != null) {
                        mScreenshotObserver.unregister();
                        mScreenshotObserver = null;
                    }
                    final Bitmap bitmap;
                    String phoneBrand = Build.BRAND;
                    // Each URL is written at most once per activity. For a repeat, or when capture
                    // yields no bitmap, nothing new is saved and mSavedList is unchanged.
                    if (!isSaved(webView.getUrl())) {
                        bitmap = captureWebViewLong(webView);
                        if (bitmap != null) {
                            saveImageToGallery(bitmap);
                            mSavedList.add(webView.getUrl());
                            // The hint's album path depends on whether Build.BRAND contains a
                            // particular manufacturer name.
                            if (phoneBrand.contains("Huawei")) {
                                showToast("请在 相册-其他相册-斑马邦 中查看");
                            } else {
                                showToast("请在 相册-斑马邦 中查看");
                            }
                        }
                    } else {
                        if (phoneBrand.contains("Huawei")) {
                            showToast("请在 相册-其他相册-斑马邦 中查看");
                        } else {
                            showToast("请在 相册-斑马邦 中查看");
                        }
                    }

                }

                @Override
                public void disagreePermission() {
                    PermissionManager.getInstance().showRationale("\n在设置>应用>斑马邦>权限中开启，以正常使用该功能。");
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Maps the page URL to a screenshot analytics event, taking the first substring that matches
     * and appending the suffix. For example, a standings page with _save sends
     * scoreboard_screencapture_save. A URL matching none of them sends nothing.
     */
    private void screenShotTcAgent(String url, String string){
        if (url.contains("standings")) {
            TalkingDataSDK.onEvent(this, "scoreboard_screencapture"+string, null);
        } else if (url.contains("schedule")) {
            TalkingDataSDK.onEvent(this, "schedule_screencapture"+string, null);
        } else if (url.contains("cards")) {
            TalkingDataSDK.onEvent(this, "cards_screencapture"+string, null);
        } else if (url.contains("assist-list")) {
            TalkingDataSDK.onEvent(this, "assist_screencapture"+string, null);
        } else if (url.contains("rank-list")) {
            TalkingDataSDK.onEvent(this, "shooter_screencapture"+string, null);
        } else if (url.contains("match-stats")) {
            TalkingDataSDK.onEvent(this, "leaguedata_screencapture"+string, null);
        }
    }

    /**
     * Owner menu with edit and delete. It is built only while mPopupWindow is null. When noDelete
     * is non-empty, the delete entry is hidden. When the current user is not createUserId, the
     * edit entry is hidden.
     */
    private void showActionView() {
        if (mPopupWindow == null) {
            View actionView = getLayoutInflater().inflate(R.layout.edit_delete_popup_view, null);
            mPopupWindow = new PopupWindow(
                    actionView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background with focusable and outside-touchable set lets a tap outside
            // close the popup. The dismiss listener then calls setPopupWindowBackground with 1.0,
            // undoing the 0.4 applied when it is shown.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopupWindowBackground(mPopupWindow, null, 1.0f);
                }
            });
            TextView editTv = (TextView) actionView.findViewById(R.id.tv_edit);
            TextView deleteTv = (TextView) actionView.findViewById(R.id.tv_delete);
            if (!StringUtils.isEmpty(noDelete)) {
                deleteTv.setVisibility(View.GONE);
            }
            // getUserValue() is dereferenced here, so a user value must exist whenever this menu
            // is built.
            if (AccountManager.getInstance().getUserValue().getId().equals(createUserId)) {
                editTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        // Edit copies every exParam entry into the bundle and adds a btnCreate
                        // marker, then opens updateActivity with request code 7825.
                        Bundle bundle = new Bundle();
                        if (exParam != null) {
                            for (Map.Entry<String, String> entry : exParam.entrySet()) {
                                bundle.putString(entry.getKey(), entry.getValue());
                            }
                        }
                        bundle.putString("btnCreate", "btnCreate");
                        gotoActivityForResult(Intent.ACTION_VIEW, updateActivity, 7825, bundle);
                        TCAgentEdit();
                    }
                });
                deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        // The delete endpoint is chosen by substrings of updateActivity, tested in
                        // order, and the first match wins. For example, a name containing market
                        // is handled as a market item. If nothing matches, no request is sent, but
                        // the analytics call below still runs.
                        if (updateActivity.contains("createsquaresubject")) {
                            deleteItem(exParam.get("subjectId"));
                        } else if (updateActivity.contains("market")) {
                            deleteMarketItem(exParam.get("marketId"));
                        } else if (updateActivity.contains("createfeedsubject")) {
                            deleteFeedItem(exParam.get("subjectId"), exParam.get("teamId"));
                        } else if (updateActivity.contains("createpksubject")) {
                            deletePKItem(exParam.get("subjectId"));
                        }else if (updateActivity.contains("contribute")) {
                            deleteSameCityNewsItem(exParam);
                        }
                        tcAgentDelete();
                    }
                });
            } else {
                editTv.setVisibility(View.GONE);
            }
        }
        // Applies the 0.4 background before showing, then anchors the popup under the title bar,
        // 100 dp left of its right edge and 6 dp down.
        setPopupWindowBackground(mPopupWindow, new ColorDrawable(0), 0.4f);
        mPopupWindow.showAsDropDown(getTitleBar(), getTitleBar().getWidth() - DensityUtil.dpToPx(100.0F), DensityUtil.dpToPx(6.0F));
    }

    /**
     * Deletes a square subject with a GET carrying passport and subjectId. An empty id does
     * nothing. On success it closes the dialog, broadcasts refresh actions for several lists, logs
     * an event and finishes. On failure it shows the error and stays.
     */
    private void deleteItem(String subjectId) {
        if (!StringUtils.isEmpty(subjectId)) {
            showToast("删除中...");
            StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl())
                    .append("DeleteBMMarketSubject.json").append("?")
                    .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                    .append("&").append("subjectId=").append(subjectId);
            RequestManager.getInstance().get(sb.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                    dismissDialog();
                    LocalBroadcastHelper broadcastHelper = LocalBroadcastHelper.getInstance(BMWebViewDetailActivity.this);
                    broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.USER_SUBJECT_LIST_UPDATE"));
                    broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.SUBJECT_LIST_UPDATE"));
                    broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                    broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma,MESSAGE_CENTER_DELETE_UPDATE"));
                    TalkingDataSDK.onEvent(BMWebViewDetailActivity.this, "post_delete", null);
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissDialog();
                    showToast(volleyError.getMessage());
                }
            });
        }
    }

    /**
     * Deletes a market listing, sending the id as id. Success refreshes both market lists and the
     * message center, then finishes.
     */
    private void deleteMarketItem(String subjectId) {
        showProgressDialog("请稍候...");
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl())
                .append("DeleteBMMarket.json").append("?")
                .append("id=").append(subjectId)
                .append("&").append("passport=").append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().get(sb.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject deleteData) {
                dismissDialog();
                TalkingDataSDK.onEvent(BMWebViewDetailActivity.this, "transfer_delete", null);
                LocalBroadcastHelper broadcastHelper = LocalBroadcastHelper.getInstance(BMWebViewDetailActivity.this);
                broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.MARKET_LIST_UPDATE"));
                broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.USER_MARKET_LIST_UPDATE"));
                broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma,MESSAGE_CENTER_DELETE_UPDATE"));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                showToast(volleyError.getMessage());
            }
        });
    }

    /**
     * Deletes a team feed entry, sending the subject as objId together with teamId and
     * objType=subject. An empty subject id does nothing.
     */
    private void deleteFeedItem(String subjectId, String teamId) {
        if (!StringUtils.isEmpty(subjectId)) {
            showToast("删除中...");
            StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl())
                    .append("DeleteBMTeamFeeds.json").append("?")
                    .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                    .append("&").append("objId=").append(subjectId)
                    .append("&").append("teamId=").append(teamId)
                    .append("&").append("objType=").append("subject");
            RequestManager.getInstance().get(sb.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                    dismissDialog();
                    TalkingDataSDK.onEvent(BMWebViewDetailActivity.this, "teamdetail_feed_delete", null);
                    LocalBroadcastHelper.getInstance(BMWebViewDetailActivity.this).sendBroadcast(new Intent("cn.solnoto.banma,MESSAGE_CENTER_DELETE_UPDATE"));
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissDialog();
                    showToast(volleyError.getMessage());
                }
            });
        }
    }

    /**
     * Deletes a PK subject. Success refreshes both PK lists and the message center before
     * finishing.
     */
    private void deletePKItem(String subjectId) {
        showProgressDialog("请稍候...");
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl())
                .append("DeleteBMPKSubject.json").append("?")
                .append("subjectId=").append(subjectId)
                .append("&").append("passport=").append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().get(sb.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                dismissDialog();
                TalkingDataSDK.onEvent(BMWebViewDetailActivity.this, "battledetail_delete", null);
                LocalBroadcastHelper broadcastHelper = LocalBroadcastHelper.getInstance(BMWebViewDetailActivity.this);
                broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.PKSUBJECT_LIST_UPDATE"));
                broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.MY_PKSUBJECT_LIST_UPDATE"));
                broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma,MESSAGE_CENTER_DELETE_UPDATE"));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                showToast(volleyError.getMessage());
            }
        });
    }

    /**
     * An empty matchId selects the city-news endpoint. Otherwise the match-news endpoint is used
     * and matchId is added to the query. On success, RESULT_OK is set before finishing so the
     * caller can react. A failure only shows a toast.
     */
    private void deleteSameCityNewsItem(HashMap<String, String> params) {
        String url="";
        if(StringUtils.isEmpty(params.get("matchId"))){
             url = ServerConfig.getInstance(this).getContentUrl()
                    + "DeleteBMCityNews.json"+"?newsId="+params.get("newsId")+"&passport="+AccountManager.getInstance().getSessionValue().getId();
        }else{
             url = ServerConfig.getInstance(this).getContentUrl()
                    + "DeleteBMMatchNews.json"+"?newsId="+params.get("newsId")+
                     "&passport="+AccountManager.getInstance().getSessionValue().getId()+"&matchId="+params.get("matchId");
        }
        RequestManager.getInstance().get(url, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object s) {
                dismissDialog();
                LocalBroadcastHelper localBroadcastHelper= LocalBroadcastHelper.getInstance(BMWebViewDetailActivity.this);
                localBroadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma,MESSAGE_CENTER_DELETE_UPDATE"));
                setResult(RESULT_OK);
                finish();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(volleyError.getMessage());
            }
        });
    }

    /**
     * Shows the bottom bar with the share and save buttons and wires both to onClick. The WebView
     * gets a 50 dp bottom margin so the bar sits below the page content instead of over it.
     */
    @Override
    public void prepareScreenShot(){
        llScreenShot.setVisibility(View.VISIBLE);
        rlShareBottom.setOnClickListener(this);
        rlSaveBottom.setOnClickListener(this);
        ViewGroup.MarginLayoutParams marginParams  = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        marginParams.setMargins(0, 0, 0, DensityUtil.dpToPx(50.0F));
        webView.setLayoutParams(marginParams);
    }

    /**
     * Renders the whole document into one ARGB_8888 bitmap. The height is contentHeight × scale,
     * rounded. The width is contentWidth × scale when contentWidth is non-zero, otherwise the
     * view's width. For example, height 2000 at scale 1.5 gives 3000 px; at width 1080 that is
     * about 13 MB at 4 bytes per pixel.
     */
    private Bitmap captureWebViewLong(WebView webView) {
        Bitmap webViewShot;
        float scale = webView.getScale();
        int height = (int) (webView.getContentHeight() * scale + 0.5);
        webViewShot = Bitmap.createBitmap(contentWidth==0 ? webView.getWidth():(int) (contentWidth*scale + 0.5), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(webViewShot);
        webView.draw(canvas);
        return webViewShot;
    }

    /**
     * Lets the page send any local broadcast by action name.
     */
    @Override
    public void sendWebBroadcast(String action) {
        LocalBroadcastHelper.getInstance(BMWebViewDetailActivity.this).sendBroadcast(new Intent(action));
    }

    /**
     * Reports a share of the campaign home page to the stats endpoint. passport is empty for
     * guests, and both handlers ignore the outcome.
     */
    private void onJDLSharePai(){
        String url = ServerConfig.getInstance().getContentUrl()+"recordCampaignStats.json?name=jdl&type=homePage&action=share&passport="
                +(AccountManager.getInstance().isLoggedIn()?AccountManager.getInstance().getSessionValue().getId():"");
        RequestManager.getInstance().get(url, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object object) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    /**
     * Linear search by string equality over the URLs saved so far.
     */
    private boolean isSaved(String currentUrl) {
        int size = mSavedList.size();
        for (int i = 0; i < size; i++) {
            if (currentUrl.equals(mSavedList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks one share analytics event from the first matching substring of the shared link. For
     * example, a link containing both news-detail and schedule logs newsdetail_share. A link
     * matching none logs nothing.
     */
    private void shareTCAgent(String url) {
        if (url.contains("news-detail")) {
            TalkingDataSDK.onEvent(this, "newsdetail_share", null);
        } else if (url.contains("standings")) {
            TalkingDataSDK.onEvent(this, "scoreboard_share", null);
        } else if (url.contains("rank-list")) {
            TalkingDataSDK.onEvent(this, "shooter_share", null);
        } else if (url.contains("player-card")) {
            TalkingDataSDK.onEvent(this, "profile_playercard_share", null);
        } else if (url.contains("schedule")) {
            TalkingDataSDK.onEvent(this, "schedule_share", null);
        } else if (url.contains("cards")) {
            TalkingDataSDK.onEvent(this, "cards_share", null);
        } else if (url.contains("article-detail")) {
            TalkingDataSDK.onEvent(this, "topicdetail_share", null);
        } else if (url.contains("assist-list")) {
            TalkingDataSDK.onEvent(this, "assist_share", null);
        } else if (url.contains("post-detail")) {
            TalkingDataSDK.onEvent(this, "postdetail_share", null);
        } else if (url.contains("pk-detail")) {
            TalkingDataSDK.onEvent(this, "battledetail_share", null);
        } else if (url.contains("match-stats")) {
            TalkingDataSDK.onEvent(this, "leaguedata_share", null);
        }else if (url.contains("moment-detail")) {
            TalkingDataSDK.onEvent(this, "momentdetail_share", null);
        }
    }

    private void tcAgentDelete() {
        if (url.contains("moment-detail")) {
            TalkingDataSDK.onEvent(this, "momentdetail_delete", null);
        }
    }

    private void TCAgentEdit() {
        // The first three editor kinds log no edit event. A PK editor logs battledetail_edit, and
        // only when neither matches is the moment-detail URL check reached.
        if (updateActivity.contains("createsquaresubject")
                || updateActivity.contains("market")
                || updateActivity.contains("createfeedsubject")) {
        } else if (updateActivity.contains("createpksubject")) {
            TalkingDataSDK.onEvent(this, "battledetail_edit", null);
        } else if (url.contains("moment-detail")) {
            TalkingDataSDK.onEvent(this, "momentdetail_edit", null);
        }
    }

    /**
     * Handles results on the SHARE_CALLBACK action. A status above 0 calls the page's shareDone;
     * zero, a missing extra (default 0) or a negative value does nothing. On pages whose URL
     * contains the campaign marker, a successful share is also recorded through onJDLSharePai.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.solnoto.banma.SHARE_CALLBACK")) {
                if (intent.getIntExtra("status", 0) > 0) {
                    webView.loadUrl("javascript:BanmaJSBridge.shareDone()");
                    String shareUrl = webView.getUrl();
                    //gatoradeHome 页面的分享回调需额外记录统计
                    if (!StringUtils.isEmpty(shareUrl) && shareUrl.contains("gatoradeHome")) {
                        onJDLSharePai();
                    }
                }
            }
        }
    };

    // 分享Url,如果url后面有passport,需要去掉
    private String configUrl() {
        // mShareUrl takes priority over the current page. Every &passport is renamed to &temp_not,
        // so the value stays but no longer counts as passport, and logged-in users get a sharer id
        // appended. For example, page?a=1&passport=X becomes page?a=1&temp_not=X&sharer=U. An
        // empty source returns null.
        String currentUrl = mShareUrl == null ? webView.getUrl() : mShareUrl;
        if (!StringUtils.isEmpty(currentUrl)) {
            String coefficient = "&temp_not";
            String newUrl = currentUrl.replace("&passport", coefficient);
            //登录用户追加分享者id
            if (isUserLogin()) {
                newUrl = (newUrl.contains("?") ? newUrl + "&" : newUrl + "?") + "sharer=" + AccountManager.getInstance().getUserValue().getId();
            }
            currentUrl = newUrl;
        } else {
            return null;
        }
        return currentUrl;
    }

    /**
     * Builds the collect/report popup the first time and applies the 0.4 background. Showing it is
     * left to the caller in setBookmarkReportButton. The collect entry is shown only when bookmark
     * is non-null.
     */
    private void showCollectReportView() {
        if (mPopupWindow == null) {
            View collectReportView = getLayoutInflater().inflate(R.layout.collect_report_popup_view, null);
            mPopupWindow = new PopupWindow(
                    collectReportView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mCollect = (TextView) collectReportView.findViewById(R.id.tv_collect);
            TextView reportTV = (TextView) collectReportView.findViewById(R.id.tv_report);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopupWindowBackground(mPopupWindow, null, 1.0f);
                }
            });

            if (bookmark != null) {
                mCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isUserLogin()) {
                            // Toggle request. contentType and contentId are sent when set, and
                            // video content also sends its bookmark object type and id.
                            String url = ServerConfig.getInstance(BMWebViewDetailActivity.this).getContentUrl() + "ToggleContentBookmark.json" + "?";
                            Map<String, String> params = new HashMap();
                            params.put("passport", AccountManager.getInstance().getSessionValue().getId());
                            if (contentType != null) {
                                params.put("contentType", contentType);
                            }
                            if (contentId != null) {
                                params.put("contentId", contentId);
                            }
                            //这里只给Video添加
                            if("video".equals(contentType)){
                                if(bookmarkObjType!=null){
                                    params.put("objType", bookmarkObjType);
                                }
                                if(bookmarkObjId!=null){
                                    params.put("objId", bookmarkObjId);
                                }
                            }
                            RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
                                @Override
                                public void onResponse(JsonObject jsonObject) {
                                    // alreadyBookmarked is flipped only on success, and the new
                                    // value drives the icon and the toast. For example, false
                                    // becomes true, so the pressed icon and the collected toast
                                    // appear, and a collect-list refresh is broadcast.
                                    showCollectStatusDrawable(alreadyBookmarked ^= true);
                                    LocalBroadcastHelper.getInstance(BMWebViewDetailActivity.this).sendBroadcast(new Intent("cn.solnoto.banma,MY_COLLECT_UPDATE"));
                                    if (alreadyBookmarked) {
                                        showToast("收藏成功~");
                                    } else {
                                        showToast("取消收藏了~");
                                    }

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    showToast(volleyError.getMessage());
                                    dismissDialog();
                                }
                            });
                            // The popup closes, any dialog is dismissed and analytics fire right
                            // after the request is queued, without waiting for the response.
                            mPopupWindow.dismiss();
                            dismissDialog();
                            tcAgentCollect();
                        } else {
                            mPopupWindow.dismiss();
                            gotoLogin();
                        }
                    }
                });
            } else {
                mCollect.setVisibility(View.GONE);
            }

            reportTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUserLogin()) {
                        // The report screen receives the object id and type the page supplied.
                        // Guests are sent to login instead.
                        BMBaseRouter.BMReportTypeActivity(reportObjId, reportObjType);
                        mPopupWindow.dismiss();
                        tcAgentReport();
                    } else {
                        mPopupWindow.dismiss();
                        gotoLogin();
                    }
                }
            });
        }
        setPopupWindowBackground(mPopupWindow, new ColorDrawable(0), 0.4f);
    }

    /**
     * Maps the page url to a collect analytics event. Empty urls and pages matching none of the
     * substrings log nothing.
     */
    private void tcAgentCollect() {
        if (!StringUtils.isEmpty(url)) {
            if (url.contains("post-detail")) {
                TalkingDataSDK.onEvent(this, "postdetail_collect", null);
            } else if (url.contains("video-detail")) {
                TalkingDataSDK.onEvent(BMWebViewDetailActivity.this, "videodetail_collect", null);
            } else if (url.contains("news-detail")) {
                TalkingDataSDK.onEvent(this, "newsdetail_collect", null);
            } else if (url.contains("article-detail")) {
                TalkingDataSDK.onEvent(this, "topicdetail_collect", null);
            }
        }
    }

    private void tcAgentReport() {
        if (url.contains("article-detail")) {
            TalkingDataSDK.onEvent(this, "topicdetail_report", null);
        } else if (url.contains("moment-detail")) {
            TalkingDataSDK.onEvent(this, "momentdetail_report", null);
        }
    }

    /**
     * Bounds are set explicitly because setCompoundDrawables, unlike the intrinsic-bounds variant,
     * draws with the drawable's own bounds.
     */
    private void showCollectStatusDrawable(boolean alreadyBookmarked) {
        if (alreadyBookmarked) {
            Drawable drawable = getResources().getDrawable(R.drawable.dropdown_icon_collect_press);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCollect.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.dropdown_icon_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (mCollect != null) {
                mCollect.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Like analytics keyed on the page url. Pages other than article and moment details log
     * nothing.
     */
    private void tcAgentZan() {
        if (url.contains("article-detail")) {
            TalkingDataSDK.onEvent(this, "topicdetail_like", null);
        } else if (url.contains("moment-detail")) {
            TalkingDataSDK.onEvent(this, "momentdetail_share", null);
        }
    }

    @Override
    public void setBookmarkReportButton() {
        // The owner, meaning a logged-in creator on content with an update screen, gets the more
        // button with edit and delete. Anyone else gets a button with the same id that opens
        // collect/report, but only when bookmark or report is offered and the title is non-empty.
        if(isUserLogin() && !StringUtils.isEmpty(updateActivity) && AccountManager.getInstance().getUserValue().getId().equals(createUserId)) {
            getSupportActionBar().show();
            getTitleBar().addRightButton("1002", R.drawable.title_icon_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionView();
                }
            });
        } else if ((bookmark != null || report != null) && !StringUtils.isNullOrEmpty(getTitle())) {
            getTitleBar().addRightButton("1002", R.drawable.title_icon_more, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCollectReportView();
                    // The collect icon is refreshed from alreadyBookmarked on every open, so it
                    // reflects toggles made earlier.
                    showCollectStatusDrawable(alreadyBookmarked);
                    mPopupWindow.showAsDropDown(getTitleBar(), getTitleBar().getWidth() - DensityUtil.dpToPx(100.0F), DensityUtil.dpToPx(6.0F));
                }
            });
        }
    }

    @Override
    public void setRightTitleButton(final JsonObject jsonParams){
        if (null != jsonParams.get("link")) {
            mShareUrl = jsonParams.get("link").getAsString();
        }
        if (hasScreenshot) {
            if (mScreenshotObserver == null) {
                mScreenshotObserver = ScreenshotObserver.getInstance(this);
            }
            mScreenshotObserver.register();
            mScreenshotObserver.setCallback(new ScreenshotObserver.ScreenshotCallback() {
                @Override
                public void setUrl() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < mScreenGetWebViewUrl.length; i++) {
                                if (url.contains(mScreenGetWebViewUrl[i])) {
                                    mScreenshotObserver.share(webView.getUrl());
                                    return;
                                }
                            }
                            mScreenshotObserver.share(configUrl());
                        }
                    });
                }
            });
        }
        // A share button is added when no bookmark/report parameters exist and again when the
        // title is non-empty. Both buttons open openRightShare with the same parameters.
        if (bookmarkAndReportParams == null) {
            getTitleBar().addRightButton("1001", R.drawable.title_icon_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRightShare(jsonParams);
                }
            });
        }
        if(!StringUtils.isNullOrEmpty(getTitle())) {
            getTitleBar().addRightButton("1001", R.drawable.title_icon_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRightShare(jsonParams);
                }
            });
        }
    }

    @Override
    public void setTitleIsShow(){
        if(!StringUtils.isNullOrEmpty(getTitle())) {
            getSupportActionBar().show();
            getTitleBar().setLeftButton(R.drawable.back, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On pages whose URL contains #/videoService, back is handed to the page's
                    // backConfirm handler through DSBridge and the returned value is ignored.
                    // Elsewhere it is an ordinary back press.
                    if (webView.getUrl().contains("#/videoService")) {
                        webView.callHandler("backConfirm", new Object[]{}, new OnReturnValue<Integer>() {
                            @Override
                            public void onValue(Integer retValue) {
                            }
                        });
                    } else {
                        onBackPressed();
                    }
                }
            });
        } else {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void showPCHintButton(){
        getTitleBar().addRightButton("1003", R.drawable.pc_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.loadUrl("javascript:BanmaJSBridge.clickPCHintButton()");
            }
        });
    }
    @Override
    public void onGlobalLayout() {
        int heightDiff = contentView.getRootView().getHeight() - contentView.getHeight();
        if (heightDiff > DensityUtil.dpToPx(150.0F)) {
            // Expansion needs the comment bar visible, no overlay background yet, and a logged-in
            // user. The background check keeps repeated layout passes, while the keyboard stays
            // open, from redoing the setup.
            if (findViewById(R.id.comment_layout).getVisibility() == View.VISIBLE && mBlurLayout.getBackground() == null) {
                if (isUserLogin()) {
                    //输入框置顶
                    llZan.setVisibility(View.GONE);
                    commentBtn.setVisibility(View.VISIBLE);
                    comment.setGravity(Gravity.TOP | Gravity.LEFT);
                    comment.setMinLines(3);
                    comment.setMaxLines(3);
                    // Drafts are keyed by user id + item type + item id, so each user has a
                    // separate draft per item. An empty draft leaves the box as it is.
                    String draft = AppConfig.getInstance().getDraft(AccountManager.getInstance().getUserValue().getId() + curItemGetType + curItemGetTypeId);
                    if (!StringUtils.isEmpty(draft)) {
                        comment.setText(draft);
                        comment.setSelection(draft.length());
                    }
                    //截屏
                    int measuredHeight = contentView.getHeight() - DensityUtil.dpToPx(50.0F);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
                    mBlurLayout.setLayoutParams(layoutParams);
                    Drawable drawable = new BitmapDrawable(ScreenshotUtils.captureActivity(BMWebViewDetailActivity.this, 0.125F, measuredHeight, 2, false));
                    mBlurLayout.setBackgroundDrawable(drawable);
                    mBlurLayout.setVisibility(View.VISIBLE);
                    // Comment-tab analytics by page type. Other pages log nothing.
                    if (url.contains("post-detail")) {
                        TalkingDataSDK.onEvent(BMWebViewDetailActivity.this, "post_commenttab", null);
                    } else if (url.contains("market-detail")) {
                        TalkingDataSDK.onEvent(BMWebViewDetailActivity.this, "transfer_commenttab", null);
                    } else if (url.contains("feed-detail")) {
                        TalkingDataSDK.onEvent(BMWebViewDetailActivity.this, "feedsdetail_commenttab", null);
                    } else if (url.contains("pk-detail")) {
                        TalkingDataSDK.onEvent(BMWebViewDetailActivity.this, "battledetail_commenttab", null);
                    }
                }
            }
        } else {
            // Only an expanded editor, flagged by the overlay background, is collapsed. Without
            // it, a small height gap leaves everything unchanged.
            if (mBlurLayout.getBackground() != null) {
                // The draft is saved before the text is cleared, and only when a user id can be
                // read, so it survives the collapse.
                if (AccountManager.getInstance() != null
                        && BMApplication.getInstance() != null
                        && AccountManager.getInstance().getUserValue() != null
                        && AccountManager.getInstance().getUserValue().getId() != null) {
                    AppConfig.getInstance().saveDraft(AccountManager.getInstance().getUserValue().getId()
                            + curItemGetType + curItemGetTypeId, comment.getText().toString());
                }
                comment.setMinLines(1);
                // Max lines follows the current line count, so the compact box keeps the lines it
                // shows until the text is cleared below.
                comment.setMaxLines(comment.getLineCount());
                llZan.setVisibility(View.VISIBLE);
                commentBtn.setVisibility(View.GONE);
                comment.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mBlurLayout.setVisibility(View.GONE);
                // Clearing the background resets the expanded flag, so the next keyboard opening
                // sets the editor up again.
                mBlurLayout.setBackgroundDrawable(null);
                comment.setHint(" 发表你的观点...");
                comment.setText("");
                // The text was just cleared, so the page is told through cancelAt after every
                // collapse, and the hint is set again.
                if (StringUtils.isNullOrEmpty(comment.getText())) {
                    comment.setHint(" 发表你的观点...");
                    webView.loadUrl("javascript:BanmaJSBridge.cancelAt()");
                }
            }
        }
    }
}
