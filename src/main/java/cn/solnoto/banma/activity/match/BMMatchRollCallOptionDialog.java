/*
 * Builds a small floating menu entirely in code: a scan entry and a players entry, split by a thin
 * divider, inside a white card with a shadow. The owner calls setGame before showing it; without a
 * game every tap only closes the menu. The scan entry asks for camera permission and opens the
 * player-card scanner for the game, but only when the dialog was created from
 * BMMatchScheduleListActivity. The players entry opens the game's team screen with the match id,
 * and each tap dismisses the dialog.
 */
package cn.solnoto.banma.activity.match;

import shadow.ShadowBuilder;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;
import app.util.BMBaseRouter;
import app.util.PermissionHelper;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import app.common.DensityUtil;
import app.common.DrawableFactory;

class BMMatchRollCallOptionDialog extends PositionDialog implements View.OnClickListener {
    private TextView mScan;
    private TextView mPlayers;
    private String mMatchId;
    /**
     * Kept to check whether the host is BMMatchScheduleListActivity, which the permission request
     * needs as its activity.
     */
    private Context mCtx;
    private BMGameInfoModel mGame;

    public BMMatchRollCallOptionDialog(@NonNull Context context) {
        super(context);
        mCtx = context;
        setupView();
        initListener();
        setPosition(6, 0.0F, 0.0F);
    }

    private void initListener() {
        mScan.setOnClickListener(this);
        mPlayers.setOnClickListener(this);
    }

    private void setupView() {
        // h is a quarter of 40dp, about 10dp, and sizes the layout. The menu is 14h (about 140dp)
        // wide, the divider 9h (about 90dp) wide, and each entry has h of padding above and below.
        // d gives the 6dp shadow stroke, and half of it, 3dp, is the corner radius.
        int h = DensityUtil.dpToPx(40) >> 2;
        int d = DensityUtil.dpToPx(6);
        int shadowColor = 0x1000;
        int grayColor = getContext().getResources().getColor(R.color.bkt_gray_3);
        setBackgroundColor(0, Color.TRANSPARENT);

        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ViewGroup.LayoutParams dialogLayoutParams = new ViewGroup.LayoutParams(h * 14, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mainLayout, dialogLayoutParams);

        ShadowBuilder.Builder builder = new ShadowBuilder.Builder();
                builder.setContext(getContext())
                .setShadowColor(shadowColor)
                .setRadius(d >> 1)
                .setStrokeWidth(d)
                .setFillColor(Color.WHITE)
                .setTag("drawer")
                .attachTo(mainLayout);

        //扫码
        mScan = new TextView(getContext());
        mScan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mScan.setBackground(DrawableFactory.createTransparentPressState());
        mScan.setText("扫码");
        mScan.setTextColor(grayColor);
        mScan.setGravity(Gravity.CENTER_HORIZONTAL);
        mScan.setPadding(0, h, 0, h);
        LinearLayout.LayoutParams scanLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.addView(mScan, scanLayoutParams);

        //分割线
        View divider = new View(getContext());
        divider.setBackgroundColor(0xff979797);
        // The divider is 2px high regardless of screen density.
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(h * 9, 2);
        mainLayout.addView(divider, dividerLayoutParams);

        //球员列表
        mPlayers = new TextView(getContext());
        mPlayers.setText("参赛名单");
        mPlayers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mPlayers.setBackground(DrawableFactory.createTransparentPressState());
        mPlayers.setTextColor(grayColor);
        mPlayers.setGravity(Gravity.CENTER_HORIZONTAL);
        mPlayers.setPadding(0, h, 0, h);
        LinearLayout.LayoutParams playerslayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.addView(mPlayers, playerslayoutParams);
    }

    @Override
    public void onClick(View v) {
        // Without a game nothing is launched, but the dialog still closes.
        if (mGame != null) {
            if (v == mScan) {
                // From any other host, a scan tap does nothing besides closing the dialog.
                if (mCtx instanceof BMMatchScheduleListActivity) {
                    PermissionHelper.getInstance().requestPermissions((BMMatchScheduleListActivity) mCtx, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void agreePermission() {
                            BMBaseRouter.BMPlayerCardScannerActivity(mGame.getId());
                        }

                        @Override
                        public void disagreePermission() {
                            PermissionHelper.getInstance().showSettingTip("\n在设置>应用>斑马邦>权限中开启，以正常使用该功能。");
                        }
                    }, Manifest.permission.CAMERA);
                }

            } else if (v == mPlayers) {
                BMBaseRouter.BMMatchGameTeamActivity(mGame, mMatchId);
            }
        }
        // Runs right after the permission request is made, so the dialog closes before the user
        // answers. The callback reads mGame and launches the scanner later.
        dismiss();
    }

    public final void setCusPosition(int x, int y) {
        super.setPosition(x, y);
    }

    /**
     * Must be called before the dialog is shown, so that taps have a game and match id to pass on.
     */
    public final void setGame(BMGameInfoModel game, String matchId) {
        mGame = game;
        mMatchId = matchId;
    }
}
