/*
 * Shows a purchase-success screen with the number of bought video services, read from the
 * "livecount" extra. A button launches a separate app by its package name, or opens that app's
 * store listing when it has no launch intent. onCreate reads the extras before init, so count is
 * set before the message is built.
 */
package cn.solnoto.banma.activity.match;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import app.util.AnalyticsTracker;

public class BMMatchPaySuccessActivity extends BMBaseActivity {

    private TextView mSuccessMsg;
    private TextView mDownloadBtn;
    /**
     * Stays 0 when the intent has no extras, and getInt also gives 0 when the key is absent.
     */
    private int count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmmatch_paysuccess);
        initBundle();
        findView();
        init();
    }

    private void findView() {
        mDownloadBtn = (TextView) findViewById(R.id.download_btn);
        mSuccessMsg = (TextView) findViewById(R.id.success_msg);
    }

    private void init() {
        setTitle("购买成功");
        mDownloadBtn.setText("打开\"斑马赛视通\"");
        // Html.fromHtml turns the font tags into colored spans, with only the count in red; e.g.
        // count 3 shows a red "3" inside black text.
        String msg = "<font color= 'black'>您购买的</font><font color='red'>" + count + "</font><font color= 'black'>场视频服务已同步到\"斑马赛视通\"</font>";
        mSuccessMsg.setText(Html.fromHtml(msg));
        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = "cn.solnoto.match";
                PackageManager packageManager = getPackageManager();
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, which leads to the store fallback.
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    startActivity(intent);
                } else {
                    try {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + packageName));
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast("您没有安装应用商店");
                    }
                }
                // Logged whichever branch ran, including the failed store launch.
                AnalyticsTracker.onEvent("jump_to_match_app");
            }
        });
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            count = bundle.getInt("livecount", 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("match_live_order_success");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("match_live_order_success");
    }
}
