/*
 * Hosts a web-based rich-text editor for contributing news and links it to native features.
 * setupView configures the WebView, registers a BanmaAppBridge object under that name, and builds
 * the editor URL from a stored base URL, the session passport and whichever of matchId and newsId
 * the intent carried, or the market city when neither is set. Page scripts call the bridge to pick
 * images, change city, open the scanner or close the screen. Results come back through
 * onActivityResult and are pushed into the page by loading javascript: URLs that call
 * BanmaJSBridge functions. Picked images upload one at a time through MultiUploadListener, which
 * tracks the batch with indexI and countJ.
 */
package cn.solnoto.banma.activity.home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.tendcloud.tenddata.TalkingDataSDK;

import androidx.annotation.Nullable;

import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageUploadUtil;
import app.util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;

public class BMContributeNewsActivity extends BMBaseActivity {
    /**
     * City reported to the page. It starts as the market area in setupView and is replaced by the
     * selector result for request 253.
     */
    private Area curCity;
    /**
     * Number of images in the current upload batch; reset to 0 when the batch ends or fails.
     */
    private int countJ;
    /**
     * Zero-based position of the image now uploading; it advances only in
     * MultiUploadListener.onSuccess.
     */
    private int indexI;
    private String matchId;
    private String newsId;
    public static final int REQUEST_CODE = 111;
    private String bmh5ActivityUrl;
    private String url;
    private WebView webView;
    /**
     * Paths picked for the current batch; photoList gathers the uploaded URLs, each followed by
     * "|", until the batch is reset.
     */
    private List<String> photoUris;
    private String photoList;

    public BMContributeNewsActivity() {
        super();
        this.photoUris = new ArrayList<>();
        this.photoList = "";
        this.countJ = 0;
        this.indexI = 0;
        this.curCity = new Area();
    }

    /**
     * Opens the area selector with request code 253, which onActivityResult handles by pushing the
     * new city into the page.
     */
    private void changeNextCity() {
        BMBaseRouter.NewAreaSelectorActivityForResult(null, 253);
        TalkingDataSDK.onEvent(this, "local_city", null, null);
    }

    private void findView() {
        this.webView = this.findViewById(R.id.webView);
    }

    /**
     * If the intent has no extras, both ids stay null and setupView takes the city-parameter URL
     * branch.
     */
    private void initBundle() {
        Bundle extras = this.getIntent().getExtras();
        if(extras != null) {
            this.matchId = extras.getString("matchId");
            this.newsId = extras.getString("newsId");
        }
    }

    private void initListerer() {
    }

    private void setupView() {
        // Reads the base URL for the editor page from the urls preferences under BMH5ActivityUrl.
        this.bmh5ActivityUrl = this.getSharedPreferences("urls", Context.MODE_PRIVATE).getString("BMH5ActivityUrl", "");
        Area marketArea = BMAreaDataManager.getInstance().getMarketArea();
        this.curCity.setName(marketArea.getName());
        this.curCity.setId(marketArea.getId());
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new WebViewClient());
        WebSettings settings = this.webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        this.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        // Appends " Banma-" and the app version name to the WebView's default user agent.
        settings.setUserAgentString(settings.getUserAgentString() + " Banma-" + ServerConfig.getInstance(this).getVersionName());
        // Exposes the bridge's @JavascriptInterface methods to page scripts. Those calls arrive
        // off the main thread, which is why every bridge method posts to runOnUiThread.
        this.webView.addJavascriptInterface(new BanmaAppBridge(), "BanmaAppBridge");
        String passport = AccountManager.getInstance().getSessionValue().getId();
        // Four cases: no ids sends cityId and cityName; only matchId sends matchId; only newsId
        // sends newsId; both send both. For example, matchId m1 with no newsId gives
        // rich.html?passport=P&matchId=m1.
        if(StringUtils.isEmpty(this.newsId)) {
            if(StringUtils.isEmpty(this.matchId)) {
                this.url = this.bmh5ActivityUrl + "/app/rich.html?passport=" + passport + "&cityId=" + this.curCity.getId() + "&cityName=" + this.curCity.getName();
            }
            else {
                this.url = this.bmh5ActivityUrl + "/app/rich.html?passport=" + passport + "&matchId=" + this.matchId;
            }
        }
        else if(StringUtils.isEmpty(this.matchId)) {
            this.url = this.bmh5ActivityUrl + "/app/rich.html?passport=" + passport + "&newsId=" + this.newsId;
        }
        else {
            this.url = this.bmh5ActivityUrl + "/app/rich.html?passport=" + passport + "&matchId=" + this.matchId + "&newsId=" + this.newsId;
        }
    }

    private void showAbandonDialog() {
        // Finishes only on the positive button and sets no result, so the caller gets the default
        // cancelled result.
        new AlertDialog.Builder(this).setTitle("确定退出编辑").setPositiveButton("确定", (DialogInterface dialogInterface, int which) -> {
                BMContributeNewsActivity.this.finish();
            }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case 111: {
                    if(data != null) {
                        data.getExtras();
                    }
                    break;
                }
                // Stores the chosen city id and name, then calls changeCityDone(id, name) in the
                // page, the same call getCityModel makes.
                case 253: {
                    this.curCity.setName(data.getStringExtra("name"));
                    this.curCity.setId(data.getStringExtra("id"));
                    this.webView.loadUrl("javascript:BanmaJSBridge.changeCityDone(\"" + this.curCity.getId() + "\" ,\"" + this.curCity.getName() + "\")");
                    break;
                }
                // The list of picked paths is in select_result. The first path goes into an Intent
                // as its action and is passed to handleActivityImage with this request code to
                // start the upload chain. An empty list starts nothing and opens no dialog.
                case 3005: {
                    this.photoUris = data.getStringArrayListExtra("select_result");
                    if(this.photoUris.size() > 0) {
                        this.indexI = 0;
                        this.countJ = this.photoUris.size();
                        data = new Intent(this.photoUris.get(0));
                        this.showProgressDialog("上传中...");
                        ImageUploadUtil.handleActivityImage(requestCode, data, false, new MultiUploadListener());
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        this.showAbandonDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_contribute_new3);
        this.initBundle();
        this.findView();
        this.setupView();
        this.initListerer();
        this.webView.loadUrl(this.url);
    }

    /**
     * Swaps in plain clients, blanks the page and pauses the WebView before the activity is
     * destroyed, so the editor page stops running.
     */
    @Override
    public void onDestroy() {
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.loadUrl("about:blank");
        this.webView.onPause();
        super.onDestroy();
    }

    /**
     * Updates the progress dialog's title; MultiUploadListener calls it from the UI thread.
     */
    public void onUploadProgress(String title) {
        this.changeProgressTitle(title);
    }

    public final class BanmaAppBridge {
        private BanmaAppBridge() {
        }

        /**
         * imageCount is how many images the page already holds, and the total is capped at 30:
         * with 12 the picker allows up to 18 more, and with 30 or more only a toast shows.
         */
        @JavascriptInterface
        public final void addImages(int imageCount) {
            BMContributeNewsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    if(imageCount < 30) {
                        ImageUploadUtil.pickAlbumImagesInRange(0, 30 - imageCount);
                    }
                    else {
                        BMContributeNewsActivity.this.showToast("最多上传30张");
                    }
                }
            });
        }

        @JavascriptInterface
        public final void changeCity() {
            BMContributeNewsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    BMContributeNewsActivity.this.changeNextCity();
                }
            });
        }

        /**
         * "editDone" sets RESULT_OK before finishing, "editBack" finishes with no result, and any
         * other status is ignored.
         */
        @JavascriptInterface
        public final void editGoBack(String status) {
            BMContributeNewsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    if(status.equals("editDone")) {
                        BMContributeNewsActivity.this.setResult(RESULT_OK);
                        BMContributeNewsActivity.this.finish();
                    }
                    else if(status.equals("editBack")) {
                        BMContributeNewsActivity.this.finish();
                    }
                }
            });
        }

        /**
         * Answers the page's request for the current city with the same changeCityDone call used
         * after a city change.
         */
        @JavascriptInterface
        public final void getCityModel() {
            BMContributeNewsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    BMContributeNewsActivity.this.webView.loadUrl("javascript:BanmaJSBridge.changeCityDone(\"" + BMContributeNewsActivity.this.curCity.getId() + "\" ,\"" + BMContributeNewsActivity.this.curCity.getName() + "\")");
                }
            });
        }

        /**
         * Asks for the CAMERA permission first. If granted, it opens the scanner with paramStr
         * passed on unchanged; if denied, it shows a tip pointing to the app's permission
         * settings.
         */
        @JavascriptInterface
        public final void goToPcEdit(String paramStr) {
            BMContributeNewsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    PermissionHelper.getInstance().requestPermissions(BMContributeNewsActivity.this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void agreePermission() {
                            BMBaseRouter.ScannerActivity(paramStr);
                        }

                        @Override
                        public void disagreePermission() {
                            PermissionHelper.getInstance().showDeniedTip("\n在设置>应用>斑马邦>权限中开启，以正常使用该功能。");
                        }
                    }, new String[]{"android.permission.CAMERA"});
                }
            });
        }

        /**
         * Shows a toast and finishes without setting a result, unlike editGoBack with "editDone".
         */
        @JavascriptInterface
        public final void savePostSuccess() {
            BMContributeNewsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    BMContributeNewsActivity.this.showToast("提交成功");
                    BMContributeNewsActivity.this.finish();
                }
            });
        }
    }

    /**
     * Uploads run strictly in sequence: the next image starts only from onSuccess of the one
     * before, and this same instance is passed again each time.
     */
    public final class MultiUploadListener implements ImageUploadUtil.UploadCallback {
        private MultiUploadListener() {
        }

        /**
         * Drops the rest of the batch. Images already inserted into the page stay there, and the
         * counters reset so the next batch starts clean.
         */
        @Override
        public void onFailure(String message) {
            BMContributeNewsActivity.this.dismissDialog();
            BMContributeNewsActivity.this.photoUris.clear();
            BMContributeNewsActivity.this.photoList = "";
            BMContributeNewsActivity.this.countJ = 0;
            BMContributeNewsActivity.this.indexI = BMContributeNewsActivity.this.countJ;
            BMContributeNewsActivity.this.showToast(message);
        }

        @Override
        public void onProgress(double percent) {
            // Posted to the UI thread because it updates the dialog. A percent of 0.42 with indexI
            // 1 and countJ 5 gives a title ending in (42%)_2/5.
            BMContributeNewsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    BMContributeNewsActivity.this.onUploadProgress(String.format("上传中...(%2.0f%%)", (percent * 100)) + "_" + (BMContributeNewsActivity.this.indexI + 1) + "/" + BMContributeNewsActivity.this.countJ);
                }
            });
        }

        @Override
        public void onSuccess(String imageUrl) {
            // Each image goes into the page as soon as its upload succeeds, before the next one
            // starts.
            BMContributeNewsActivity.this.webView.loadUrl("javascript:BanmaJSBridge.insertImage(\"" + imageUrl + "\")");
            BMContributeNewsActivity.this.photoList = BMContributeNewsActivity.this.photoList + imageUrl + "|";
            // With countJ 3, successes at indexI 0 and 1 start the next upload; the success at
            // indexI 2, which equals countJ - 1, closes the dialog and resets the batch state.
            if(BMContributeNewsActivity.this.indexI < BMContributeNewsActivity.this.countJ - 1) {
                ++BMContributeNewsActivity.this.indexI;
                ImageUploadUtil.handleActivityImage(3005, new Intent(BMContributeNewsActivity.this.photoUris.get(BMContributeNewsActivity.this.indexI)), false, this);
            }
            else {
                BMContributeNewsActivity.this.dismissDialog();
                BMContributeNewsActivity.this.photoUris.clear();
                BMContributeNewsActivity.this.photoList = "";
                BMContributeNewsActivity.this.countJ = 0;
                BMContributeNewsActivity.this.indexI = BMContributeNewsActivity.this.countJ;
            }
        }
    }

}
