/*
 * Shows a match poster dialog built in code: a fixed-ratio card with both teams' badges and names,
 * a VS or score label, match name, date, time range, venue and a code image, plus close, share and
 * download controls. setupView builds the card, using getGameShareBageBottom for the team row, and
 * keeps the views in fields. setData then fills them from a BMGameInfoModel and picks the card
 * background through setBg. setDrawable sets the code image and reveals the two buttons. Both
 * buttons capture the card view mBg as a bitmap, either to save it as a JPEG or to hand it to a
 * BMGameHBWXDialog for sharing.
 */
package cn.solnoto.banma.activity.game.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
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
import cn.solnoto.bmbase.model.BMLiveStatusModel;

import androidx.annotation.NonNull;

import app.util.ActivityHolder;
import app.util.DateUtils2;
import app.util.ScreenshotUtils;
import app.util.ImageLoader2;
import app.util.PermissionHelper;
import app.util.ImageUploadUtil;
import util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.StoragePaths;
import app.common.StringUtils;
import app.common.DensityUtil;

import app.net.ServerConfig;

/**
 * 比赛对阵海报弹窗
 */
public class BMGameHBGGDialog extends PositionDialog implements View.OnClickListener {
    /**
     * The poster card: setBg paints its background, and both saving and sharing capture exactly
     * this view, so anything outside it (close button, action buttons) is not in the image.
     */
    private View mBg;

    private TextView mDesc;
    private TextView mName;
    private TextView mAddr;

    private ImageView mClose;


    private ImageView mHomeLogo;
    private ImageView mAwayLogo;
    private TextView mHomeTeamName;
    private TextView mAwayTeamName;
    /**
     * Created in getGameShareBageBottom; setData replaces its text with the score when both scores
     * are known.
     */
    private TextView mVS;
    private TextView mTime;

    private TextView mWeek;
    private ImageView m2dCode;

    private TextView mDownload;
    private TextView mWX;

    /**
     * Share sheet created lazily on the first share click and reused on later clicks.
     */
    private BMGameHBWXDialog mDialog;

    private String mTeamId;

    public BMGameHBGGDialog(@NonNull Context context) {
        super(context);
        // setupView must run before initListener, because initListener dereferences mWX, mDownload
        // and mClose, which only setupView assigns.
        setupView();
        initListener();
        setPosition(6, 0.0f, 0.0f);
    }

    /**
     * Builds the team row: a centered VS label with a generated id, and one vertical column on
     * each side anchored LEFT_OF and RIGHT_OF that id. NORMAL is dp(10), so HALF is dp(5) and dp40
     * is dp(40).
     */
    private ViewGroup getGameShareBageBottom(Context context) {
        ViewGroup viewGroup = new RelativeLayout(context);
        int NORMAL = DensityUtil.dp(10f);
        int HALF = NORMAL >> 1;
        int dp40 = NORMAL << 2;

        TextView textView = new TextView(context);
        // The id is needed so the two team columns below can anchor to this label.
        textView.setId(View.generateViewId());
        textView.setText("VS");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextColor(Color.WHITE);
        mVS = textView;
        RelativeLayout.LayoutParams lparms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparms.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparms.topMargin = NORMAL;
        viewGroup.addView(textView, lparms);

        LinearLayout linear1 = new LinearLayout(context);
        linear1.setOrientation(LinearLayout.VERTICAL);
        linear1.setGravity(Gravity.CENTER_HORIZONTAL);
        lparms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lparms.addRule(RelativeLayout.LEFT_OF, textView.getId());
        lparms.leftMargin = NORMAL;
        viewGroup.addView(linear1, lparms);
        ImageView imageView = new ImageView(context);
        // The very large corner radius rounds the 40dp square badge into a circle on a white fill.
        imageView.setBackground(DrawableFactory.createRoundedSolidDrawable(10000, 0xffffffff, 0, 0));
        imageView.setPadding(HALF, HALF, HALF, HALF);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp40, dp40);
        lp.bottomMargin = HALF;
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        linear1.addView(imageView, lp);
        mHomeLogo = imageView;
        TextView txt = new TextView(context);
        txt.setTextColor(0xffffffff);
        txt.setGravity(Gravity.CENTER_HORIZONTAL);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // Team names stay between 5 and 8 ems wide and are cut with an ellipsis at the end, so
        // long names do not push the row apart.
        txt.setMaxEms(8);
        txt.setMinEms(5);
        txt.setEllipsize(TextUtils.TruncateAt.END);
        linear1.addView(txt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHomeTeamName = txt;


        LinearLayout linear2 = new LinearLayout(context);
        linear2.setOrientation(LinearLayout.VERTICAL);
        linear2.setGravity(Gravity.CENTER_HORIZONTAL);
        lparms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lparms.addRule(RelativeLayout.RIGHT_OF, textView.getId());
        lparms.rightMargin = NORMAL;
        viewGroup.addView(linear2, lparms);
        ImageView imageView2 = new ImageView(context);
        imageView2.setBackground(DrawableFactory.createRoundedSolidDrawable(10000, 0xffffffff, 0, 0));
        imageView2.setPadding(HALF, HALF, HALF, HALF);
        lp = new LinearLayout.LayoutParams(dp40, dp40);
        lp.bottomMargin = HALF;
        imageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        linear2.addView(imageView2, lp);
        mAwayLogo = imageView2;
        TextView txt2 = new TextView(context);
        txt2.setTextColor(0xffffffff);
        txt2.setGravity(Gravity.CENTER_HORIZONTAL);
        txt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        txt2.setMaxEms(8);
        txt2.setMinEms(5);
        txt2.setEllipsize(TextUtils.TruncateAt.END);
        linear2.addView(txt2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAwayTeamName = txt2;
        return viewGroup;
    }

    private void initListener() {
        mWX.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE; once granted, renders mBg to a bitmap, writes it as a
     * quality-100 JPEG named by the current millisecond time into StoragePaths.cameraDir, and
     * broadcasts a media-scan intent for that file. The dialog is dismissed as soon as the request
     * is made, whatever the permission result.
     */
    private void savePicture() {
        PermissionHelper.getInstance().requestPermission(ActivityHolder.getInstance().getTopActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void agreePermission() {
                ImageUploadUtil.createImageDirs();
                Bitmap bmp = ScreenshotUtils.captureView(mBg);
                File appDir = new File(StoragePaths.cameraDir);
                if (!appDir.exists()) {
                    // mkdir creates only the last directory level, so the parent path must already
                    // exist.
                    appDir.mkdir();
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                File file = new File(appDir, fileName);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The scan broadcast makes the new file visible in the device's gallery.
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                ToastUtil.show("请在 相册-中查看");
                // The captured bitmap belongs only to this method, so it is recycled once it has
                // been written.
                bmp.recycle();
            }

            @Override
            public void disagreePermission() {
                PermissionHelper.getInstance().showSettingsHint("\n在设置>应用>示例应用>权限中开启，以正常使用该功能。");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dismiss();
    }

    /**
     * Picks the card background from the event type and from where the current time falls relative
     * to begin and end. "game" and "training" each have five images: not started, over, or in
     * progress, with the last two split by live status. Any other type uses three images and
     * ignores live status. For example, a "game" whose end time has passed and whose live status
     * is 0 gets the lived image.
     */
    public static void setBg(View view, BMGameInfoModel info, String teamId) {
        String type = info.getType();
        long current = System.currentTimeMillis();
        long startTime = DateUtils2.parseIsoTime(info.getBeginDate()).getTime();
        long endTime = DateUtils2.parseIsoTime(info.getEndDate()).getTime();
        boolean isLive = true;

        BMLiveStatusModel liveStatus = info.getLiveStatus();

        // The event counts as live unless it has no live status or that status is -1.
        if (liveStatus == null || liveStatus.getStatus() == -1) {
            isLive = false;
        }
        if ("game".equals(type)) {
            // The boundaries are strict, so a current time exactly equal to the begin or end time
            // falls into the in-progress branch.
            if (current < startTime) {
                view.setBackgroundResource(R.drawable.mini_game_haibao_game_start);
            } else if (current > endTime) {
                if (isLive) {
                    view.setBackgroundResource(R.drawable.mini_game_haibao_game_lived);
                } else {
                    view.setBackgroundResource(R.drawable.mini_game_haibao_game_over);
                }
            } else {
                if (isLive) {
                    view.setBackgroundResource(R.drawable.mini_game_haibao_game_living);
                } else {
                    view.setBackgroundResource(R.drawable.mini_game_haibao_game_ing);
                }
            }
        } else if ("training".equals(type)) {
            if (current < startTime) {
                view.setBackgroundResource(R.drawable.mini_game_haibao_tra_start);
            } else if (current > endTime) {
                if (isLive) {
                    view.setBackgroundResource(R.drawable.mini_game_haibao_tra_lived);
                } else {
                    view.setBackgroundResource(R.drawable.mini_game_haibao_tra_over);
                }
            } else {
                if (isLive) {
                    view.setBackgroundResource(R.drawable.mini_game_haibao_tra_living);
                } else {
                    view.setBackgroundResource(R.drawable.mini_game_haibao_tra_ing);

                }
            }
        } else {
            if (current < startTime) {
                view.setBackgroundResource(R.drawable.mini_game_haibao_act_start);
            } else if (current > endTime) {
                view.setBackgroundResource(R.drawable.mini_game_haibao_act_over);
            } else {
                view.setBackgroundResource(R.drawable.mini_game_haibao_act_ing);
            }
        }
    }

    /**
     * Builds the dialog tree. A RelativeLayout root holds the close icon top-right, the poster
     * card below it, and the share and download buttons below the card. Sizes come from PADDING =
     * dp(5): dp_40 = 8 × PADDING, HALF = (dp_40 / 5) >> 2 and HALF2 = HALF >> 1. For example, with
     * PADDING at 15 px, dp_40 is 120, HALF is 24 >> 2 = 6 and HALF2 is 3.
     */
    private void setupView() {
        Context context = getContext();
        int PADDING = DensityUtil.dp(5f);
        int dp_40 = PADDING << 3;
        int HALF = (dp_40 / 5) >> 2;
        int HALF2 = HALF >> 1;
        // The dialog is 70% of the screen width; on a 1080 px screen that is 756 px.
        int dp300 = (int) (DensityUtil.getScreenWidth() * 0.7f);
        RelativeLayout root = new RelativeLayout(context);
        root.setClickable(false);
        // With clipping off, the close icon can draw past the root's right edge, where the
        // negative right margin below pushes it.
        root.setClipChildren(false);
        ImageView imageView = new ImageView(context);
        imageView.setId(View.generateViewId());
        imageView.setImageResource(R.drawable.gamedetail_icon_close);
        imageView.setPadding(PADDING, PADDING, PADDING, PADDING);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp_40, dp_40);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = -PADDING;
        root.addView(imageView, lp);
        mClose = imageView;

        LinearLayout linear = new LinearLayout(context);
        // The large top padding (23 × PADDING) keeps the match name clear of the top part of the
        // background image.
        linear.setPadding(0, 23 * PADDING, 0, 0);
        linear.setId(View.generateViewId());
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView txt = new TextView(context);
        {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            txt.setTextColor(0xffffffff);
            txt.setPadding((dp_40 >> 1), 0, (dp_40 >> 1), 0);
            txt.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tlp.bottomMargin = PADDING << 1;
            linear.addView(txt, tlp);
        }
        mName = txt;

        linear.addView(getGameShareBageBottom(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(75f)));
        // This weighted Space and the one after the address share the card's spare height, so the
        // team block sits at the top, the date block in the middle and the code image at the
        // bottom.
        linear.addView(new Space(context), new LinearLayout.LayoutParams(0, 0, 1f));
        txt = new TextView(context);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        txt.getPaint().setFakeBoldText(true);
        txt.setTextColor(Color.WHITE);
        linear.addView(txt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWeek = txt;

        txt = new TextView(context);
        {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            txt.setTextColor(0xffffffff);
            LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tp.topMargin = PADDING;
            linear.addView(txt, tp);
        }
        mTime = txt;

        txt = new TextView(context);
        {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            txt.setTextColor(0xffffffff);
            LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tp.topMargin = PADDING;
            linear.addView(txt, tp);
        }
        mAddr = txt;
        linear.addView(new Space(context), new LinearLayout.LayoutParams(0, 0, 1f));

        m2dCode = new ImageView(getContext());
        m2dCode.setScaleType(ImageView.ScaleType.FIT_XY);
        m2dCode.setPadding(HALF, HALF, HALF, HALF);
        // The code image is a square of 15 × PADDING; it stays empty until setDrawable is called.
        linear.addView(m2dCode, new LinearLayout.LayoutParams(15 * PADDING, 15 * PADDING));
        {
            txt = new TextView(context);
            {
                txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                txt.setTextColor(0xffffffff);
                txt.setText("示例应用");
                LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tp.topMargin = (HALF2) * 8;
                linear.addView(txt, tp);
            }
            TextView txt2 = new TextView(context);
            {
                txt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                txt2.setTextColor(0xffb4b4b4);
                txt2.setText("微信长按扫描小程序码报名");
                // Its default text is the sign-up prompt; setData replaces it with the view prompt
                // when teamId is empty.
                mDesc = txt2;
                LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tp.topMargin = (HALF2) * 3;
                tp.bottomMargin = (HALF2) * 8;
                linear.addView(txt2, tp);
            }
        }


        // The card's height keeps a 562:916 width-to-height ratio against the dialog width; for
        // example, 756 × 916 / 562 = 1232 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp300 * 916 / 562);
        params.addRule(RelativeLayout.BELOW, mClose.getId());
        params.bottomMargin = dp_40 >> 1;
        root.addView(linear, params);
        mBg = linear;
        {
            // A zero-size Space centered horizontally, with dp_40 / 2 margins on each side, splits
            // the row. The share button fills the space to its left and the download button the
            // space to its right, leaving a dp_40 gap between them.
            Space spLeft = new Space(context);
            spLeft.setId(View.generateViewId());
            RelativeLayout.LayoutParams lparms = new RelativeLayout.LayoutParams(0, 0);
            lparms.rightMargin = dp_40 >> 1;
            lparms.leftMargin = dp_40 >> 1;
            lparms.addRule(RelativeLayout.CENTER_HORIZONTAL);
            root.addView(spLeft, lparms);

            txt = new TextView(context);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            txt.setTextColor(0xffffffff);
            txt.setText("分享给好友");
            txt.setGravity(Gravity.CENTER_HORIZONTAL);
            txt.setPadding(0, (dp_40 >> 2), 0, (dp_40 >> 2));
            txt.setBackground(DrawableFactory.createNormalPressedDrawable(
                    DrawableFactory.createRoundedSolidDrawable((HALF << 1), 0x00000000, HALF2, 0xffffffff),
                    DrawableFactory.createRoundedSolidDrawable((HALF << 1), DrawableFactory.translucentDrawable.getColor(), HALF2, 0xffffffff))
            );
            mWX = txt;
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, linear.getId());
            lp.addRule(RelativeLayout.LEFT_OF, spLeft.getId());
            root.addView(txt, lp);

            txt = new TextView(context);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            txt.setTextColor(0xffffffff);
            txt.setText("下载图片");
            txt.setGravity(Gravity.CENTER_HORIZONTAL);
            txt.setPadding(0, (dp_40 >> 2), 0, (dp_40 >> 2));
            txt.setBackground(DrawableFactory.createNormalPressedDrawable(
                    DrawableFactory.createRoundedSolidDrawable((HALF << 1), 0x00000000, HALF2, 0xffffffff),
                    DrawableFactory.createRoundedSolidDrawable((HALF << 1), DrawableFactory.translucentDrawable.getColor(), HALF2, 0xffffffff))
            );
            mDownload = txt;
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, linear.getId());
            lp.addRule(RelativeLayout.RIGHT_OF, spLeft.getId());
            root.addView(txt, lp);
        }

        setContentView(root, new ViewGroup.LayoutParams(dp300, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Both buttons start hidden; only setDrawable makes them visible, so they appear only once
        // the code image is set.
        mWX.setVisibility(View.GONE);
        mDownload.setVisibility(View.GONE);
    }

    /**
     * Captures a fresh bitmap of the card on every call and passes it to the reused share sheet,
     * whose setBitmap recycles the bitmap from the previous call.
     */
    private void showWXDialog() {
        if (mDialog == null) {
            mDialog = new BMGameHBWXDialog(getContext());

        }
        Bitmap bitmap = ScreenshotUtils.captureView(mBg);
        mDialog.setBitmap(bitmap);
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == mDownload) {
            // savePicture dismisses the dialog itself.
            savePicture();
        } else if (v == mWX) {
            // The share sheet is shown before this dialog is dismissed, and the bitmap has already
            // been captured by then.
            showWXDialog();
            dismiss();
        } else if (v == mClose) {
            dismiss();
        }
    }

    /**
     * Fills the card from info. Both teams must be non-null, because their names and badges are
     * read without checks. Only the first branch of the teamId test changes mDesc, so after an
     * empty teamId a later call with a non-empty one keeps the view prompt.
     */
    public final void setData(BMGameInfoModel info, String teamId) {
        if (StringUtils.isEmpty(teamId)) {
            mDesc.setText("微信长按扫描小程序码查看");
        }
        mHomeTeamName.setText(info.getHomeTeam().getName());
        mAwayTeamName.setText(info.getAwayTeam().getName());

        int cornor = DensityUtil.dp(5f);
        String url = ServerConfig.getSizedImageUrlMode1(info.getHomeTeam().getBadge(), 4);
        // Badge images load asynchronously into the round logo views with a dp(5) corner.
        ImageLoader2.load(getContext(), url, mHomeLogo, cornor);

        url = ServerConfig.getSizedImageUrlMode1(info.getAwayTeam().getBadge(), 4);
        ImageLoader2.load(getContext(), url, mAwayLogo, cornor);

        mWeek.setText(DateUtils2.formatIsoTime(info.getBeginDate(), "'XX'"));
        // With these patterns, a begin of 03/14 19:00 and an end of 21:00 give "03/14
        // 19:00-21:00".
        mTime.setText(DateUtils2.formatIsoTime(info.getBeginDate(), "MM/dd HH:mm-") + DateUtils2.formatIsoTime(info.getEndDate(), "HH:mm"));
        if (!StringUtils.isEmpty(info.getMatchName())) {
            mName.setText(info.getMatchName());
        } else {
            mName.setText("");
        }
        // The venue name is used first and the location second. If both are empty, the address
        // keeps whatever text it already had.
        if (!StringUtils.isEmpty(info.getVenueName())) {
            mAddr.setText(info.getVenueName());
        } else if (!StringUtils.isEmpty(info.getLocation())) {
            mAddr.setText(info.getLocation());
        }
        setBg(mBg, info, teamId);
        // Negative scores mean no score is known: scores of 2 and 1 show "2 : 1", and if either
        // score is below 0 the label shows "VS".
        if (info.getHomeScore() >= 0 && info.getAwayScore() >= 0) {
            mVS.setText(String.format("%d : %d", info.getHomeScore(), info.getAwayScore()));
        } else {
            mVS.setText("VS");
        }
    }

    /**
     * Sets the code image on a white dp(5)-rounded background and reveals the share and download
     * buttons hidden by setupView.
     */
    public final void setDrawable(Drawable is2Code) {
        m2dCode.setImageDrawable(is2Code);
        m2dCode.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(5f), 0xffffffff, 0, 0));
        mWX.setVisibility(View.VISIBLE);
        mDownload.setVisibility(View.VISIBLE);
    }
}
