/*
 * Builds a share-poster dialog entirely in code: a poster column with event name, logo, team name,
 * week line, time range, address and a scannable code image, plus a close icon and share and save
 * buttons below it. setData fills the poster from a GameInfo and a team id and hands the poster
 * background to GameHBGGDialog.setBg. setDrawable supplies the code image and is the only place
 * that reveals the share and save buttons. Saving asks for write-storage permission, then writes a
 * screenshot of the poster view as a JPEG. Sharing passes the same screenshot to a reused
 * GameHBWXDialog.
 */
package cn.solnoto.banma.ui.gamedetail;

import android.view.Gravity;
import android.util.TypedValue;
import android.graphics.Color;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

import app.net.ServerConfig;

import app.util.ActivityHolder;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import app.util.PermissionHelper;
import app.util.ImageUploadUtil;
import app.util.ScreenshotUtils;
import util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.StoragePaths;
import app.common.StringUtils;
import app.common.DensityUtil;

/**
 * Handles clicks for its own close, share and save views through onClick, which tells them apart
 * by identity.
 */
public class GameHBAADialog extends PositionDialog implements View.OnClickListener {
    private ImageView m2dCode;
    private TextView mAddr;
    /**
     * The poster LinearLayout. Its screenshot is what gets saved or shared, and
     * GameHBGGDialog.setBg paints its background.
     */
    private View mBg;
    private ImageView mClose;
    private TextView mDesc;
    /**
     * Created on the first share and reused after that, so repeated shares do not build new
     * dialogs.
     */
    private GameHBWXDialog mDialog;
    private TextView mDownload;
    private ImageView mLogo;
    private TextView mName;
    private String mTeamId;
    private TextView mTeamName;
    private TextView mTime;
    private TextView mWX;
    private TextView mWeek;

    /**
     * setupView must run before initListener, because initListener attaches listeners to views
     * that setupView creates and would throw on null fields otherwise.
     */
    public GameHBAADialog(@NonNull Context context) {
        super(context);
        setupView();
        initListener();
        setPosition(6, 0.0f, 0.0f);
    }

    private void initListener() {
        this.mWX.setOnClickListener(this);
        this.mDownload.setOnClickListener(this);
        this.mClose.setOnClickListener(this);
    }

    /**
     * Control returns right after the permission request is issued. dismiss() then runs at once,
     * not inside the callback, so the save itself happens later in agreePermission.
     */
    private void savePicture() {
        PermissionHelper.getInstance().requestPermission(ActivityHolder.getInstance().getTopActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void agreePermission() {
                // createImageDirs runs before the mkdir check because mkdir creates only the last
                // path segment and would fail if a parent were missing.
                ImageUploadUtil.createImageDirs();
                Bitmap captureView = ScreenshotUtils.captureView(GameHBAADialog.this.mBg);
                File file = new File(StoragePaths.cameraDir);
                if (!file.exists()) {
                    file.mkdir();
                }
                // The millisecond timestamp gives each saved poster its own file name, so earlier
                // saves are not overwritten.
                String fileName = System.currentTimeMillis() + ".jpg";
                File imageFile = new File(file, fileName);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                    // Quality 100 is the highest JPEG setting, so the poster text and code stay as
                    // sharp as the format allows.
                    captureView.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // let the gallery pick up the saved image
                GameHBAADialog.this.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(imageFile.getPath()))));
                ToastUtil.show("请在 相册-中查看");
                // The screenshot bitmap is recycled only after it has been compressed to disk,
                // which frees its pixel memory.
                captureView.recycle();
            }

            @Override
            public void disagreePermission() {
                // When permission is refused, no file is written and only the denial message is
                // shown.
                PermissionHelper.getInstance().showPermissionDenied("\n在设置>应用>示例应用>权限中开启，以正常使用该功能。");
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");
        dismiss();
    }

    /**
     * Every size derives from u = 5dp in pixels. For example, at density 2, u = 10: iconSize = 8u
     * = 80, fifthIcon = 16, codePadding = 16/4 = 4, borderWidth = 16/8 = 2, and sixUnits/2 = 30
     * for the logo's top margin.
     */
    private void setupView() {
        Context context = getContext();
        int dpToPx = DensityUtil.dpToPx(5.0f);
        int sixUnits = dpToPx * 6;
        int iconSize = dpToPx << 3;
        int fifthIcon = iconSize / 5;
        int codePadding = fifthIcon >> 2;
        int borderWidth = fifthIcon >> 3;
        // The dialog is 70% of the screen width. For example, a 1080 px screen gives 756, and the
        // poster height becomes 756*916/562 = 1232 after integer division.
        int screenWidth = (int) (DensityUtil.getScreenWidth() * 0.7f);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setClickable(false);
        // Children are not clipped, so the close icon, pulled outward by its negative right
        // margin, can draw past the container edge.
        relativeLayout.setClipChildren(false);
        ImageView imageView = new ImageView(context);
        this.mClose = imageView;
        imageView.setId(View.generateViewId());
        this.mClose.setImageResource(R.drawable.gamedetail_icon_close);
        this.mClose.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A margin of -u shifts the close icon u pixels to the right, partly outside the content
        // area.
        layoutParams.rightMargin = -dpToPx;
        relativeLayout.addView(this.mClose, layoutParams);
        LinearLayout linearLayout = new LinearLayout(context);
        // The top padding of 25u (250 px at u = 10) leaves room above the event name inside the
        // fixed-height poster.
        linearLayout.setPadding(0, dpToPx * 25, 0, 0);
        linearLayout.setId(View.generateViewId());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        linearLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.mName = textView;
        ImageView imageView2 = new ImageView(context);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParams2.topMargin = sixUnits >> 1;
        linearLayout.addView(imageView2, layoutParams2);
        this.mLogo = imageView2;
        TextView textView2 = new TextView(context);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        textView2.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = dpToPx;
        linearLayout.addView(textView2, layoutParams3);
        this.mTeamName = textView2;
        // This weighted Space and the one after the address share the leftover poster height
        // equally. That centres the week, time and address block and pushes the code image and
        // captions to the bottom.
        linearLayout.addView(new Space(context), new LinearLayout.LayoutParams(0, 0, 1.0f));
        TextView textView3 = new TextView(context);
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        textView3.getPaint().setFakeBoldText(true);
        textView3.setTextColor(Color.WHITE);
        linearLayout.addView(textView3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.mWeek = textView3;
        TextView textView4 = new TextView(context);
        textView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        // Passes -1, which is white as an ARGB int, with alpha scaled to 0.5, so the time line is
        // dimmer than the white labels.
        textView4.setTextColor(ColorUtil.applyAlpha(-1, 0.5f));
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.topMargin = dpToPx;
        linearLayout.addView(textView4, layoutParams4);
        this.mTime = textView4;
        TextView textView5 = new TextView(context);
        textView5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        textView5.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams5.topMargin = dpToPx;
        linearLayout.addView(textView5, layoutParams5);
        this.mAddr = textView5;
        linearLayout.addView(new Space(context), new LinearLayout.LayoutParams(0, 0, 1.0f));
        ImageView imageView3 = new ImageView(getContext());
        this.m2dCode = imageView3;
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        this.m2dCode.setPadding(codePadding, codePadding, codePadding, codePadding);
        // The code image is a 15u square (150 px at u = 10), and codePadding insets the image from
        // its rounded background.
        int codeSize = dpToPx * 15;
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(codeSize, codeSize);
        linearLayout.addView(this.m2dCode, layoutParams6);
        TextView textView6 = new TextView(context);
        textView6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        textView6.setTextColor(Color.WHITE);
        textView6.setText("示例应用");
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams7.topMargin = iconSize >> 2;
        linearLayout.addView(textView6, layoutParams7);
        TextView textView7 = new TextView(context);
        textView7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        textView7.setTextColor(-4934476);
        textView7.setText("微信长按扫描小程序码报名");
        this.mDesc = textView7;
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams8.topMargin = dpToPx;
        // The bottom margin of 2u keeps the description caption clear of the poster's bottom edge.
        layoutParams8.bottomMargin = dpToPx << 1;
        linearLayout.addView(textView7, layoutParams8);
        // poster keeps a 562:916 aspect ratio
        RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (screenWidth * 916) / 562);
        // BELOW, so the poster starts under the close icon.
        layoutParams9.addRule(RelativeLayout.BELOW, this.mClose.getId());
        // Half an icon of margin separates the poster from the two buttons laid out BELOW it.
        layoutParams9.bottomMargin = iconSize >> 1;
        relativeLayout.addView(linearLayout, layoutParams9);
        this.mBg = linearLayout;
        // This zero-size Space is centred with CENTER_HORIZONTAL and has half an icon of margin on each
        // side. Placing mWX left of it (LEFT_OF) and mDownload right of it (RIGHT_OF) splits the
        // width into two buttons with an iconSize gap between them.
        Space space = new Space(context);
        space.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(0, 0);
        int halfIcon = iconSize >> 1;
        layoutParams10.rightMargin = halfIcon;
        layoutParams10.leftMargin = halfIcon;
        layoutParams10.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(space, layoutParams10);
        TextView textView8 = new TextView(context);
        this.mWX = textView8;
        textView8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.mWX.setTextColor(Color.WHITE);
        this.mWX.setText("分享给好友");
        this.mWX.setGravity(Gravity.CENTER_HORIZONTAL);
        this.mWX.setPadding(0, iconSize >> 2, 0, iconSize >> 2);
        // The normal and pressed drawables share the corner radius codePadding*2 and a white (-1)
        // border of borderWidth. Only the fill differs: 0 when idle, the translucent colour when
        // pressed.
        this.mWX.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(codePadding << 1, 0, borderWidth, -1), DrawableFactory.createRoundedSolidDrawable(codePadding << 1, DrawableFactory.translucentDrawable.getColor(), borderWidth, -1)));
        RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams11.addRule(RelativeLayout.BELOW, linearLayout.getId());
        layoutParams11.addRule(RelativeLayout.LEFT_OF, space.getId());
        relativeLayout.addView(this.mWX, layoutParams11);
        TextView textView9 = new TextView(context);
        this.mDownload = textView9;
        textView9.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.mDownload.setTextColor(Color.WHITE);
        this.mDownload.setText("下载图片");
        this.mDownload.setGravity(Gravity.CENTER_HORIZONTAL);
        this.mDownload.setPadding(0, iconSize >> 2, 0, iconSize >> 2);
        this.mDownload.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(codePadding << 1, 0, borderWidth, -1), DrawableFactory.createRoundedSolidDrawable(codePadding << 1, DrawableFactory.translucentDrawable.getColor(), borderWidth, -1)));
        RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams12.addRule(RelativeLayout.BELOW, linearLayout.getId());
        layoutParams12.addRule(RelativeLayout.RIGHT_OF, space.getId());
        relativeLayout.addView(this.mDownload, layoutParams12);
        // The content is fixed to screenWidth, and that width drives the poster height computed
        // above.
        setContentView(relativeLayout, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both buttons start hidden and appear only when setDrawable supplies the code image.
        this.mDownload.setVisibility(View.GONE);
        this.mWX.setVisibility(View.GONE);
    }

    /**
     * The capture runs on every call, so the shared bitmap always reflects the poster's current
     * data.
     */
    private void showWXDialog() {
        if (this.mDialog == null) {
            this.mDialog = new GameHBWXDialog(getContext());
        }
        Bitmap captureView = ScreenshotUtils.captureView(this.mBg);
        this.mDialog.setBitmap(captureView);
        this.mDialog.show();
    }

    @Override
    public void onClick(View view) {
        // The save branch does not dismiss here because savePicture already calls dismiss()
        // itself.
        if (view == this.mDownload) {
            savePicture();
        } else if (view == this.mWX) {
            // showWXDialog captures mBg before dismiss(), while the poster is still shown and laid
            // out.
            showWXDialog();
            dismiss();
        } else if (view == this.mClose) {
            dismiss();
        }
    }

    /**
     * Fills every poster field from gameInfo. teamId decides both which team is shown and which
     * caption mDesc carries.
     */
    public final void setData(GameInfo gameInfo, String teamId) {
        ApiTeam homeTeam;
        // The home team is chosen only when its id equals teamId. Any other value, including null
        // or empty, selects the away team.
        if (gameInfo.getHomeTeam().getTeamId().equals(teamId)) {
            homeTeam = gameInfo.getHomeTeam();
        } else {
            homeTeam = gameInfo.getAwayTeam();
        }
        this.mTeamName.setText(homeTeam.getTeamName());
        // With an empty teamId, the caption switches from the sign-up wording set in setupView to
        // the view-only wording.
        if (StringUtils.isEmpty(teamId)) {
            this.mDesc.setText("微信长按扫描小程序码查看");
        }
        // Activity entries show a bundled icon on a cleared background. Every other type loads the
        // team badge over a rounded white background.
        if ("activity".equals(gameInfo.getType())) {
            this.mLogo.setBackground(null);
            String catalog = gameInfo.getCatalog();
            // map the activity catalog to its icon
            int iconIndex = -1;
            switch (catalog) {
                case "K歌":
                    iconIndex = 0;
                    break;
                case "打牌":
                    iconIndex = 1;
                    break;
                case "聚餐":
                    iconIndex = 2;
                    break;
                case "周边游":
                    iconIndex = 3;
                    break;
                case "足疗按摩":
                    iconIndex = 4;
                    break;
            }
            // Catalogs that match none of the five cases leave iconIndex at -1 and fall to the
            // default icon.
            switch (iconIndex) {
                case 0:
                    this.mLogo.setImageResource(R.drawable.icon_hd_ktv);
                    break;
                case 1:
                    this.mLogo.setImageResource(R.drawable.icon_hd_dp);
                    break;
                case 2:
                    this.mLogo.setImageResource(R.drawable.icon_hd_jc);
                    break;
                case 3:
                    this.mLogo.setImageResource(R.drawable.icon_hd_zby);
                    break;
                case 4:
                    this.mLogo.setImageResource(R.drawable.icon_hd_zlam);
                    break;
                default:
                    this.mLogo.setImageResource(R.drawable.icon_hd_def);
                    break;
            }
        } else {
            // The white rounded backing sits behind the remotely loaded badge in the logo slot.
            this.mLogo.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, -1, 0, 0));
            ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(homeTeam.getBadge(), 4), this.mLogo);
        }
        this.mWeek.setText(DateUtils2.formatIsoTime(gameInfo.getBeginDate(), "'XX'"));
        // The start is formatted as month/day and time with a trailing dash, and the end as time
        // only. For example, a 19:00 start and a 21:30 end read as the start's month/day followed
        // by 19:00-21:30.
        this.mTime.setText(DateUtils2.formatIsoTime(gameInfo.getBeginDate(), "MM/dd HH:mm-") + DateUtils2.formatIsoTime(gameInfo.getEndDate(), "HH:mm"));
        this.mName.setText(gameInfo.getName());
        // The venue name takes precedence and the location is the fallback. If both are empty,
        // mAddr keeps whatever text it already had.
        if (!StringUtils.isEmpty(gameInfo.getVenueName())) {
            this.mAddr.setText(gameInfo.getVenueName());
        } else if (!StringUtils.isEmpty(gameInfo.getLocation())) {
            this.mAddr.setText(gameInfo.getLocation());
        }
        // The background is applied last, after all text and the logo are set on the poster.
        GameHBGGDialog.setBg(this.mBg, gameInfo, teamId);
    }

    /**
     * Showing the code image is what makes the poster complete, so the share and save buttons are
     * revealed only here.
     */
    public final void setDrawable(Drawable drawable) {
        this.m2dCode.setImageDrawable(drawable);
        // The code gets a white background with a 5dp corner radius; together with codePadding
        // this frames it on the poster.
        this.m2dCode.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dpToPx(5.0f), -1, 0, 0));
        this.mDownload.setVisibility(View.VISIBLE);
        this.mWX.setVisibility(View.VISIBLE);
    }
}
