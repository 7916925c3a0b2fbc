/*
 * Builds and runs a popup that shows a poster for one game or activity, and lets the user save it
 * as an image or pass it to a sharing dialog. The constructor builds the whole view tree in code
 * and wires the clicks. Callers must then call setData to fill the poster's text, logo and
 * background. They must also call setDrawable to supply the code image, which is the only thing
 * that reveals the two action buttons. Both actions take a bitmap of the same poster container
 * (mBg). One writes it to a JPEG in the camera directory; the other hands it to a separate dialog.
 */
package cn.solnoto.banma.activity.game.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import app.norvaria.skybase.widget.PositionDialog;
import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StoragePaths;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.ActivityHolder;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import app.util.ImageUploadUtil;
import app.util.PermissionHelper;
import app.util.ScreenshotUtils;
import util.ToastUtil;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Acts as its own click listener, so onClick tells the close, save and share views apart by
 * reference.
 */
public class BMGameHBAADialog extends PositionDialog implements View.OnClickListener {
    private TextView mDownload;
    private TextView mWX;
    private TextView mTime;
    private TextView mWeek;
    private TextView mAddr;
    private TextView mName;
    private ImageView mLogo;
    private TextView mTeamName;
    private ImageView m2dCode;
    /**
     * The poster area; it is the view captured as a bitmap for both saving and sharing.
     */
    private View mBg;
    private ImageView mClose;

    /**
     * Created on the first share and then reused, so later shares only swap in a new bitmap.
     */
    private BMGameHBWXDialog mDialog;
    private String mTeamId;
    private TextView mDesc;

    /**
     * setupView must run before initListener, because the listeners are attached to views that
     * setupView creates.
     */
    public BMGameHBAADialog(@NonNull Context context) {
        super(context);
        setupView();
        initListener();
        setPosition(6, 0, 0);
    }

    private void initListener() {
        mWX.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    /**
     * The file work runs only in agreePermission, after storage write permission is granted. The
     * capture happens inside the callback, so it reflects the poster as it is at that moment.
     */
    private void savePicture() {
        PermissionHelper.getInstance().requestPermission(ActivityHolder.getInstance().getCurrentActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void agreePermission() {
                ImageUploadUtil.createImageDirs();
                Bitmap bmp = ScreenshotUtils.captureView(mBg);

                // Only the last directory level is created here (mkdir, not mkdirs), after
                // createImageDirs has been given the chance to build the parents.
                File file = new File(StoragePaths.cameraDir);
                if (!file.exists()) {
                    file.mkdir();
                }
                // Naming the file by the current millisecond keeps repeated saves from overwriting
                // each other.
                String fileName = System.currentTimeMillis() + ".jpg";
                file = new File(file, fileName);
                try {
                    FileOutputStream out = new FileOutputStream(file);

                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);

                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Asks the media scanner to index the new file so it appears in the gallery, which
                // is what the toast then points the user to.
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                ToastUtil.show("请在 相册-中查看");
                bmp.recycle();

            }

            @Override
            public void disagreePermission() {
                PermissionHelper.getInstance().showPermissionTip("\n" +
                        "在设置>应用>斑马邦>权限中开启，以正常使用该功能。");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The dismissal happens right after the permission request is issued, not inside either
        // callback.
        dismiss();
    }

    /**
     * Every size is derived from one 5dp unit (PADDING), so the layout scales with screen density.
     * Only the poster width follows the screen width.
     */
    private void setupView() {
        Context context = getContext();
        int PADDING = DensityUtil.dp2px(5);
        int TEXT_SIZE_BIG = PADDING * 6;
        int IC_WH = PADDING * 8;
        // For example, at 3x density PADDING is 15px and IC_WH is 120px. IC_PADDING is then
        // (120/5)>>2 = 6px, and RADIUS is 3px.
        int IC_PADDING = (IC_WH / 5) >> 2;
        int RADIUS = IC_PADDING >> 1;
        int W = (int) (DensityUtil.getScreenWidth() * 0.7f);
        // The poster height keeps a fixed ratio to its width. On a 1000px-wide screen, W is 700
        // and H is 700*916/562 = 1140 in integer math.
        int H = W * 916 / 562;

        RelativeLayout rl = new RelativeLayout(context);
        rl.setClickable(false);
        rl.setClipChildren(false);
        {
            mClose = new ImageView(context);
            mClose.setId(View.generateViewId());

            mClose.setImageResource(R.drawable.gamedetail_icon_close);
            mClose.setPadding(PADDING, PADDING, PADDING, PADDING);

            RelativeLayout.LayoutParams close = new RelativeLayout.LayoutParams(IC_WH, IC_WH);
            close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // A negative right margin pushes the close icon half a unit past the right edge.
            // clipChildren(false) on the parent keeps it from being cut off.
            close.rightMargin = -PADDING;

            rl.addView(mClose, close);
        }

        {
            LinearLayout ll = new LinearLayout(context);
            // The large top padding (25 units) pushes the name, logo and team name well down from
            // the top of the poster.
            ll.setPadding(0, PADDING * 25, 0, 0);
            ll.setId(View.generateViewId());
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setGravity(Gravity.CENTER_HORIZONTAL);
            {
                TextView t = new TextView(context);
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                t.setTextColor(Color.WHITE);
                t.setGravity(Gravity.CENTER);
                ll.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mName = t;

                ImageView icon = new ImageView(context);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

                LinearLayout.LayoutParams icpa = new LinearLayout.LayoutParams(IC_WH, IC_WH);
                icpa.topMargin = TEXT_SIZE_BIG >> 1;
                ll.addView(icon, icpa);
                mLogo = icon;

                t = new TextView(context);
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                t.setTextColor(Color.WHITE);
                icpa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                icpa.topMargin = PADDING;
                ll.addView(t, icpa);
                mTeamName = t;
            }

            // This weighted spacer and the matching one below share the leftover height equally.
            // That keeps the date block centred between the top group and the code block.
            ll.addView(new Space(context), new LinearLayout.LayoutParams(0, 0, 1));
            {
                TextView t = new TextView(context);
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                t.getPaint().setFakeBoldText(true);
                t.setTextColor(Color.WHITE);
                ll.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mWeek = t;
                t = new TextView(context);

                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                t.setTextColor(ColorUtil.withAlpha(Color.WHITE, 0.5f));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = PADDING;
                ll.addView(t, layoutParams);
                mTime = t;

                t = new TextView(context);
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                t.setTextColor(Color.WHITE);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = PADDING;
                ll.addView(t, layoutParams);
                mAddr = t;
            }
            ll.addView(new Space(context), new LinearLayout.LayoutParams(0, 0, 1));
            {
                // The code image is a fixed square of 15 units, stretched with FIT_XY. Its small
                // padding leaves a white rim once setDrawable gives it a background.
                m2dCode = new ImageView(getContext());
                m2dCode.setScaleType(ImageView.ScaleType.FIT_XY);
                m2dCode.setPadding(IC_PADDING, IC_PADDING, IC_PADDING, IC_PADDING);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PADDING * 15, PADDING * 15);
                ll.addView(m2dCode, lp);
                TextView tv = new TextView(context);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv.setTextColor(Color.WHITE);
                tv.setText("斑马邦");
                LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvlp.topMargin = IC_WH >> 2;
                ll.addView(tv, tvlp);
                tv = new TextView(context);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv.setTextColor(0xFFB4B4B4);
                tv.setText("微信长按扫描小程序码报名");
                mDesc = tv;
                tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvlp.topMargin = PADDING;
                tvlp.bottomMargin = PADDING << 1;
                ll.addView(tv, tvlp);
            }

            // The poster has the fixed height H under the close icon. Its bottom margin leaves
            // room above the buttons.
            RelativeLayout.LayoutParams llpa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, H);
            llpa.addRule(RelativeLayout.BELOW, mClose.getId());

            llpa.bottomMargin = IC_WH >> 1;

            rl.addView(ll, llpa);
            mBg = ll;
        }

        // This zero-size spacer is centred horizontally and carries margins of half an icon on
        // each side. The share button is placed left of it and the download button right of it,
        // which splits the row into two equal halves with a gap between them.
        Space sp = new Space(context);
        sp.setId(View.generateViewId());

        RelativeLayout.LayoutParams spa = new RelativeLayout.LayoutParams(0, 0);
        spa.rightMargin = IC_WH >> 1;
        spa.leftMargin = IC_WH >> 1;
        spa.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.addView(sp, spa);


        {

            mWX = new TextView(context);
            mWX.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mWX.setTextColor(Color.WHITE);
            mWX.setText("分享给好友");
            mWX.setGravity(Gravity.CENTER_HORIZONTAL);
            mWX.setPadding(0, IC_WH >> 2, 0, IC_WH >> 2);
            // The pressed state swaps a transparent fill for the shared pressed colour. Both
            // states keep the white outline.
            mWX.setBackground(DrawableFactory.selector(
                    DrawableFactory.roundRect(IC_PADDING << 1, 0, RADIUS, Color.WHITE),
                    DrawableFactory.roundRect(IC_PADDING << 1, DrawableFactory.PRESSED_COLOR.getColor(), RADIUS, Color.WHITE)));
        }

        RelativeLayout.LayoutParams bipa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bipa.addRule(RelativeLayout.BELOW, mBg.getId());
        bipa.addRule(RelativeLayout.LEFT_OF, sp.getId());

        rl.addView(mWX, bipa);
        {
            mDownload = new TextView(context);
            mDownload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mDownload.setTextColor(Color.WHITE);
            mDownload.setText("下载图片");
            mDownload.setGravity(Gravity.CENTER_HORIZONTAL);
            mDownload.setPadding(0, IC_WH >> 2, 0, IC_WH >> 2);
            mDownload.setBackground(DrawableFactory.selector(
                    DrawableFactory.roundRect(IC_PADDING << 1, 0, RADIUS, Color.WHITE),
                    DrawableFactory.roundRect(IC_PADDING << 1, DrawableFactory.PRESSED_COLOR.getColor(), RADIUS, Color.WHITE)));
        }
        RelativeLayout.LayoutParams dppa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dppa.addRule(RelativeLayout.BELOW, mBg.getId());
        dppa.addRule(RelativeLayout.RIGHT_OF, sp.getId());
        rl.addView(mDownload, dppa);

        // The content width is pinned to W, so the poster and the button row match the width used
        // to compute H.
        setContentView(rl, new ViewGroup.LayoutParams(W, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both buttons start hidden and only become visible in setDrawable, once the code image is
        // present.
        mDownload.setVisibility(View.GONE);
        mWX.setVisibility(View.GONE);
    }

    /**
     * The bitmap is recaptured on every call, so it reflects the latest data set on the poster.
     */
    private void showWXDialog() {
        if (mDialog==null) {
            mDialog = new BMGameHBWXDialog(getContext());
        }
        Bitmap bmp = ScreenshotUtils.captureView(mBg);
        mDialog.setBitmap(bmp);
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == mDownload) {
            savePicture();
        } else if (v == mWX) {
            showWXDialog();
            // This dialog is closed after the sharing dialog is shown, so the sharing dialog
            // replaces it on screen.
            dismiss();
        } else if (v == mClose) {
            dismiss();
        }
    }

    /**
     * The team is picked by comparing teamId with the home team's id. A null or non-matching
     * teamId selects the away team, whose name and badge are then shown.
     */
    public final void setData(BMGameInfoModel info, String teamId) {
        BMTeamInfoModel team;
        if (info.getHomeTeam().getId().equals(teamId)) team = info.getHomeTeam();
        else team = info.getAwayTeam();
        mTeamName.setText(team.getName());
        // An empty teamId switches the hint under the code to a view-only wording. Otherwise the
        // default sign-up wording set in setupView stays.
        if (StringUtils.isEmpty(teamId)) {
            mDesc.setText("微信长按扫描小程序码查看");
        }

        // Activity entries get a fixed local icon chosen by catalog, with a default for unknown
        // catalogs. Other entries load the team badge over a white shape with a very large corner
        // radius.
        if ("activity".equals(info.getType())) {
            mLogo.setBackground(null);
            switch (info.getCatalog()) {
                case "足疗按摩":
                    mLogo.setImageResource(R.drawable.icon_hd_zlam);
                    break;
                case "K歌":
                    mLogo.setImageResource(R.drawable.icon_hd_ktv);
                    break;
                case "打牌":
                    mLogo.setImageResource(R.drawable.icon_hd_dp);
                    break;
                case "周边游":
                    mLogo.setImageResource(R.drawable.icon_hd_zby);
                    break;
                case "聚餐":
                    mLogo.setImageResource(R.drawable.icon_hd_jc);
                    break;
                default:
                    mLogo.setImageResource(R.drawable.icon_hd_def);
                    break;
            }
        } else {
            mLogo.setBackground(DrawableFactory.roundRect(1000, 0xFFFFFFFF, 0, 0));
            ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(team.getBadge(), 4), mLogo);
        }

        // The weekday and time labels are both built from the begin date. The time line joins the
        // begin date and time to the end time, for example 05/12 19:00-21:00.
        mWeek.setText(DateUtils2.formatIsoTime(info.getBeginDate(), "'XX'"));
        mTime.setText(DateUtils2.formatIsoTime(info.getBeginDate(), "MM/dd HH:mm-") + DateUtils2.formatIsoTime(info.getEndDate(), "HH:mm"));
        String addr = info.getName();
        mName.setText(addr);
        // The venue name is preferred and the location is the fallback. If both are empty, mAddr
        // keeps whatever text it already had.
        if (!StringUtils.isEmpty(info.getVenueName())) mAddr.setText(info.getVenueName());
        else if (!StringUtils.isEmpty(info.getLocation())) mAddr.setText(info.getLocation());

        // The poster background is chosen by a static helper shared with another dialog, based on
        // the same info and teamId.
        BMGameHBGGDialog.setBg(mBg, info, teamId);
    }

    /**
     * Gives the code image its white rounded background and reveals the two buttons. Until this is
     * called, the poster cannot be saved or shared.
     */
    public final void setDrawable(Drawable drawable) {
        m2dCode.setImageDrawable(drawable);
        m2dCode.setBackground(DrawableFactory.roundRect(DensityUtil.dp2px(5), 0xFFFFFFFF, 0, 0));
        mDownload.setVisibility(View.VISIBLE);
        mWX.setVisibility(View.VISIBLE);
    }

}
