/*
 * Scans one QR code and returns its text to the calling activity instead of routing it. onCreate
 * lays out only the prompt text. The ScannerView is created lazily in onResume, once the
 * permission helper reports the camera permission granted, and later resumes reuse it. A scan with
 * text sets RESULT_OK with the text under the extra "code" and finishes. An empty or missing
 * result finishes without setting a result, so the caller sees Android's default RESULT_CANCELED.
 */
package cn.solnoto.banma.activity.match;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.StringUtils;
import app.util.PermissionHelper;
import util.ToastUtil;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.scanner.OnScannerCompletionListener;
import cn.solnoto.banma.scanner.ScannerView;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.google.zxing.Result;

import com.google.zxing.client.result.ParsedResult;

public class BMPlayerCardScannerActivity2 extends BMNavigationActivity implements OnScannerCompletionListener {
    private ScannerView mScannerView;

    private void initBundle() {
    }

    private void initListener() {
    }

    private void setupView(RelativeLayout parent) {
        setTitle("扫一扫");
        int padding = DensityUtil.dpToPx(25);
        int scanFrameWidth, scanFrameHeight;
        // This size is computed here only to place the tip. The scanner built in onResume computes
        // the same 0.75 × screen-width size again, and the two must stay in step for the tip to
        // sit below the frame.
        scanFrameHeight = scanFrameWidth = (int) (DensityUtil.getScreenWidth() * 0.75f);

        TextView textView = new TextView(this);
        textView.setText("将球员检录码放在扫描框内");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(ColorUtil.withAlpha(Color.WHITE, 0.69f));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Six paddings plus the frame height, e.g. 75·6 + 810 = 1260 px when dpToPx(25) is 75 and
        // the screen is 1080 px wide.
        tipLayoutParams.topMargin = (padding << 2) + scanFrameHeight + (padding << 1);
        parent.addView(textView, tipLayoutParams);

    }

    private void showPermissionDeniedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.qr_code_notification).setMessage(R.string.qr_code_camera_not_open)
                .setPositiveButton(R.string.qr_code_positive_button_know, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BMPlayerCardScannerActivity2.this.finish();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void OnScannerCompletion(Result result, ParsedResult scanhints, Bitmap bitmap) {
        if (result == null) {
            ToastUtil.show("未发现二维码");
        } else {
            String qrCode = result.getText();
            if (StringUtils.isEmpty(qrCode)) {
                ToastUtil.show("未发现二维码");
            } else {
                Intent intent = new Intent();
                intent.putExtra("code", qrCode);
                // The caller reads the scanned text from the "code" extra. Nothing here checks its
                // format.
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout parent = new RelativeLayout(this);
        setContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initBundle();
        setupView(parent);
        initListener();
    }

    @Override
    public void onPause() {
        // mScannerView stays null until the first granted resume, for example after the user
        // denies the permission, so pausing has to handle its absence.
        if (mScannerView != null) {
            mScannerView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PermissionHelper.getInstance().requestPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void agreePermission() {
                // Builds and attaches the scanner only on the first grant. Later resumes skip this
                // block, so the view is never added twice.
                if (mScannerView == null) {
                    int scanFrameWidth, scanFrameHeight;
                    scanFrameHeight = scanFrameWidth = (int) (DensityUtil.getScreenWidth() * 0.75f);
                    mScannerView = new ScannerView(BMPlayerCardScannerActivity2.this);
                    mScannerView.setMediaResId(R.raw.qr_sacn);
                    mScannerView.setLaserFrameTopMargin(100);
                    mScannerView.setLaserFrameSize(scanFrameWidth, scanFrameHeight);
                    RelativeLayout.LayoutParams scannerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    // Added to the inherited mMyContentView, not to the RelativeLayout built in
                    // onCreate.
                    mMyContentView.addView(mScannerView, scannerLayoutParams);
                    // The listener is registered here because no scanner exists yet when onCreate
                    // runs.
                    mScannerView.setOnScannerCompletionListener(BMPlayerCardScannerActivity2.this);
                }
                // Every resume restarts the scanner that onPause paused.
                mScannerView.onResume();
            }

            @Override
            public void disagreePermission() {
                // The dialog's only button finishes the activity, so a denial ends the scan
                // without setting a result.
                showPermissionDeniedDialog();
            }
        }, Manifest.permission.CAMERA);


    }

}
