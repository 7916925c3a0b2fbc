/*
 * Scans a player's roll-call QR code with a camera ScannerView and passes valid codes to the
 * deep-link router. onCreate reads the optional gameId extra, builds the scanner and the prompt
 * text, and then registers this activity as the scan listener. onResume checks camera permission
 * every time and either resumes the scanner or shows a dialog that closes the activity.
 * OnScannerCompletion handles one result and then always finishes, so each launch scans at most
 * one code.
 */
package cn.solnoto.banma.activity.match;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.StringUtils;
import app.util.DeepLinkRouter;
import util.ToastUtil;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.scanner.OnScannerCompletionListener;
import cn.solnoto.banma.scanner.ScannerView;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.google.zxing.Result;

import com.google.zxing.client.result.ParsedResult;

public class BMPlayerCardScannerActivity extends BMNavigationActivity implements OnScannerCompletionListener {
    private ScannerView mScannerView;
    private String mGameId;

    /**
     * Hides the scanner when permission is missing, so no camera preview sits behind the denial
     * dialog. mScannerView must already exist here, and onCreate builds it before any onResume.
     */
    private boolean checkCameraPermission() {
        if (hasCameraPermission()) {
            return true;
        } else {
            mScannerView.setVisibility(View.GONE);
            return false;
        }
    }

    private boolean hasCameraPermission() {
        PackageManager pm = getPackageManager();
        String packageName = getPackageName();
        // Asks the package manager for the current grant state only; this check never prompts the
        // user.
        boolean hasPerm = (pm.checkPermission(Manifest.permission.CAMERA, packageName) == PackageManager.PERMISSION_GRANTED);
        return hasPerm;
    }


    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // mGameId stays null when the activity starts without extras or without this key, and
            // the scan handler then appends no game id.
            mGameId = bundle.getString("gameId");
        }
    }

    private void initListener() {
        mScannerView.setOnScannerCompletionListener(this);
    }

    private void setupView(RelativeLayout parent) {
        setTitle("扫一扫");
        int padding = DensityUtil.dpToPx(25);
        int scanFrameWidth, scanFrameHeight;
        // The scan frame is a square three quarters of the screen width, e.g. 810 px on a 1080 px
        // wide screen.
        scanFrameHeight = scanFrameWidth = (int) (DensityUtil.getScreenWidth() * 0.75f);
        mScannerView = new ScannerView(this);
        mScannerView.setMediaResId(R.raw.qr_sacn);
        mScannerView.setLaserFrameTopMargin(100);
        mScannerView.setLaserFrameSize(scanFrameWidth, scanFrameHeight);

        RelativeLayout.LayoutParams scannerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(mScannerView, scannerLayoutParams);


        TextView textView = new TextView(this);
        textView.setText("将球员检录码放在扫描框内");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(ColorUtil.withAlpha(Color.WHITE, 0.69f));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the tip below the frame at six paddings plus the frame height: if dpToPx(25) is
        // 75 and the frame is 810, the margin is 300 + 810 + 150 = 1260 px.
        tipLayoutParams.topMargin = (padding << 2) + scanFrameHeight + (padding << 1);
        parent.addView(textView, tipLayoutParams);

    }

    private void showPermissionDeniedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.qr_code_notification).setMessage(R.string.qr_code_camera_not_open)
                .setPositiveButton(R.string.qr_code_positive_button_know, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BMPlayerCardScannerActivity.this.finish();
                    }
                }).create();
        // Stops an outside tap from dismissing the dialog without finishing the activity.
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
                if (qrCode.startsWith("banmabang://rollcall?")) {
                    if (!qrCode.contains("gameId") && !StringUtils.isEmpty(mGameId)) {
                        // 扫码结果不带比赛时，附上当前比赛
                        qrCode = qrCode + "&gameId=" + mGameId;
                    }
                    DeepLinkRouter.open(this, qrCode);
                } else {
                    ToastUtil.show("非星辰参赛二维码, 请确认来源");
                }
            }
        }
        // Runs on every path, including the failure toasts, so the user has to reopen the scanner
        // to try again.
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
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Checked on each resume, so a permission revoked while the activity was in the background
        // is noticed before the scanner restarts.
        if (!checkCameraPermission()) {
            showPermissionDeniedDialog();
        } else {
            mScannerView.onResume();
        }
        super.onResume();
    }

}
