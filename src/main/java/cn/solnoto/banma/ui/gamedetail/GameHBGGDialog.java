/*
 * Builds a share-poster dialog entirely in code: a vertical poster panel (mBg) with the match
 * name, team logos and names, a VS or score label, time and venue lines, a code image and
 * captions, plus close, share and download buttons under it. setData fills the poster and calls
 * setBg to choose its background. setDrawable fills the code image and reveals the two action
 * buttons, which start hidden. Share captures mBg as a bitmap and hands it to a BMGameHBWXDialog.
 * Download asks for storage permission and then writes the same capture as a JPEG. The constructor
 * must run setupView before initListener, because the listener targets are created there.
 */
package cn.solnoto.banma.ui.gamedetail;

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

import androidx.annotation.NonNull;

import cn.solnoto.banma.activity.game.view.BMGameHBWXDialog;
import cn.solnoto.banma.home.R;

import app.util.ActivityHolder;
import app.util.DateUtils2;
import app.util.ScreenshotUtils;
import app.util.ImageLoader2;
import app.util.PermissionHelper;
import app.util.ImageUploadUtil;
import util.ToastUtil;

import app.net.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.StoragePaths;
import app.common.StringUtils;
import app.common.DensityUtil;

public class GameHBGGDialog extends PositionDialog implements View.OnClickListener {
    private ImageView m2dCode;
    /**
     * The poster panel; both share and download capture exactly this view, so the close and action
     * buttons never appear in the image.
     */
    private View mBg;
    private TextView mDesc;
    private TextView mDownload;
    private ImageView mClose;
    private TextView mTime;
    private TextView mWX;
    private TextView mAddr;
    private TextView mName;
    private TextView mWeek;
    private TextView mVS;
    private TextView mHomeTeamName;
    private TextView mAwayTeamName;
    private ImageView mHomeLogo;
    private ImageView mAwayLogo;
    /**
     * Created on the first share and reused for later shares.
     */
    private BMGameHBWXDialog mDialog;
    private String mTeamId;


    /**
     * setupView creates mWX, mDownload and mClose; initListener would throw NullPointerException
     * if the two calls were swapped.
     */
    public GameHBGGDialog(@NonNull Context context) {
        super(context);
        setupView();
        initListener();
        setPosition(6, 0.0f, 0.0f);
    }


    /**
     * Builds the team row: the VS label is centred, and a home column and an away column fill the
     * space to its left and right. With margin = 10dp, w = 5dp and h = 40dp, each logo is a 40dp
     * square with 5dp inner padding and a 5dp gap above its name.
     */
    private ViewGroup getGameShareBageBottom(Context context) {
        RelativeLayout hb = new RelativeLayout(context);

        int margin = DensityUtil.dp(10);
        int w = margin >> 1;
        int h = margin << 2;

        TextView vs = new TextView(context);
        vs.setId(View.generateViewId());
        vs.setText("VS");
        vs.getPaint().setFakeBoldText(true);
        vs.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        vs.setTextColor(Color.WHITE);
        // Kept so setData can replace "VS" with the score.
        mVS = vs;
        RelativeLayout.LayoutParams vsp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        vsp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        vsp.topMargin = margin;
        hb.addView(vs, vsp);

        LinearLayout homeLayout = new LinearLayout(context);
        homeLayout.setOrientation(LinearLayout.VERTICAL);
        homeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams hlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT width combined with LEFT_OF stretches the column from the row's left edge
        // up to the VS label, so the logo and name centre in that half.
        hlp.addRule(RelativeLayout.LEFT_OF, vs.getId());
        hlp.leftMargin = margin;
        hb.addView(homeLayout, hlp);

        ImageView homeLogo = new ImageView(context);
        homeLogo.setBackground(DrawableFactory.roundRect(10000, Color.WHITE, 0, 0));
        homeLogo.setPadding(w, w, w, w);
        LinearLayout.LayoutParams hllp = new LinearLayout.LayoutParams(h, h);
        hllp.bottomMargin = w;
        homeLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        homeLayout.addView(homeLogo, hllp);
        mHomeLogo = homeLogo;

        TextView hTeamName = new TextView(context);
        hTeamName.setTextColor(Color.WHITE);
        hTeamName.setGravity(Gravity.CENTER_HORIZONTAL);
        hTeamName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // Bounds each name's width between 5 and 8 ems, so the two columns stay balanced for short
        // and long names.
        hTeamName.setMaxEms(8);
        hTeamName.setMinEms(5);
        hTeamName.setEllipsize(TextUtils.TruncateAt.END);
        homeLayout.addView(hTeamName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mHomeTeamName = hTeamName;

        LinearLayout awayLayout = new LinearLayout(context);
        awayLayout.setOrientation(LinearLayout.VERTICAL);
        awayLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        alp.addRule(RelativeLayout.RIGHT_OF, vs.getId());
        alp.rightMargin = margin;
        hb.addView(awayLayout, alp);

        ImageView awayLogo = new ImageView(context);
        awayLogo.setBackground(DrawableFactory.roundRect(10000, Color.WHITE, 0, 0));
        awayLogo.setPadding(w, w, w, w);
        LinearLayout.LayoutParams allp = new LinearLayout.LayoutParams(h, h);
        allp.bottomMargin = w;
        awayLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        awayLayout.addView(awayLogo, allp);
        mAwayLogo = awayLogo;

        TextView aTeamName = new TextView(context);
        aTeamName.setTextColor(Color.WHITE);
        aTeamName.setGravity(Gravity.CENTER_HORIZONTAL);
        aTeamName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        aTeamName.setMaxEms(8);
        aTeamName.setMinEms(5);
        aTeamName.setEllipsize(TextUtils.TruncateAt.END);
        awayLayout.addView(aTeamName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mAwayTeamName = aTeamName;

        return hb;
    }


    /**
     * All three buttons route to onClick, which tells them apart by identity.
     */
    private void initListener() {
        mWX.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE from the current activity and dismisses this dialog straight
     * after issuing the request, without waiting for the callback.
     */
    private void savePicture() {
        PermissionHelper.getInstance().requestPermission(ActivityHolder.getInstance().getCurrentActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void agreePermission() {
                // mkdir below creates only the last path level, so the parent image directories
                // are prepared first.
                ImageUploadUtil.createImageDirs();
                Bitmap b1 = ScreenshotUtils.captureView(mBg);
                File f1 = new File(StoragePaths.cameraDir);
                if (!f1.exists()) {
                    f1.mkdir();
                }
                // Names the file by the current time in milliseconds, so saves made a millisecond
                // or more apart get distinct names.
                String filename = System.currentTimeMillis() + ".jpg";
                File file = new File(f1, filename);
                try {
                    // On a write failure the stack trace is printed, but the media-scan broadcast
                    // and the toast still run.
                    FileOutputStream out = new FileOutputStream(file);
                    b1.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The media-scan broadcast makes the new JPEG show up in the gallery without a
                // rescan of the device.
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(file.getPath()))));
                ToastUtil.showToast("请在 相册-中查看");
                // The bitmap was captured only for this save, so it is freed once compression is
                // done.
                b1.recycle();
            }

            @Override
            public void disagreePermission() {
                // Called when the permission is refused; nothing is captured or written in that
                // case.
                PermissionHelper.getInstance().showSettingsHint(
                        "\n在设置>应用>示例应用>权限中开启，以正常使用该功能。");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dismiss();
    }

    // Picks the poster background from the event type, its time window and the live state.
    public static void setBg(View rootView, GameInfo info, String teamId) {
        // Any type other than "game" or "training", including null, uses the third set of
        // backgrounds.
        String type = info.getType();

        long now = System.currentTimeMillis();
        long beginTime = DateUtils2.parseIsoTime(info.getBeginDate()).getTime();
        long endTime = DateUtils2.parseIsoTime(info.getEndDate()).getTime();
        LiveStatus status = info.getLiveStatus();
        // A null status counts as not live; any status value other than -1 counts as live.
        boolean isLive = status != null && status.getStatus() != -1;
        if ("game".equals(type)) {
            // Before the start time the "start" image is used whatever the live state is.
            if (now < beginTime) {
                rootView.setBackgroundResource(R.drawable.mini_game_haibao_game_start);
            } else if (now > endTime) {
                if (isLive)
                    rootView.setBackgroundResource(R.drawable.mini_game_haibao_game_lived);
                else
                    rootView.setBackgroundResource(R.drawable.mini_game_haibao_game_over);
            } else {
                // For example, a game whose window includes now, with status 0, gets the "living"
                // image; with status -1 it gets the "ing" image.
                if (isLive)
                    rootView.setBackgroundResource(R.drawable.mini_game_haibao_game_living);
                else
                    rootView.setBackgroundResource(R.drawable.mini_game_haibao_game_ing);
            }
        } else if ("training".equals(type)) {
            if (now < beginTime) {
                rootView.setBackgroundResource(R.drawable.mini_game_haibao_tra_start);
            } else if (now > endTime) {
                if (isLive)
                    rootView.setBackgroundResource(R.drawable.mini_game_haibao_tra_lived);
                else
                    rootView.setBackgroundResource(R.drawable.mini_game_haibao_tra_over);
            } else {
                if (isLive)
                    rootView.setBackgroundResource(R.drawable.mini_game_haibao_tra_living);
                else
                    rootView.setBackgroundResource(R.drawable.mini_game_haibao_tra_ing);
            }
        } else {
            // This set ignores the live state and picks only by the time window.
            if (now < beginTime) {
                rootView.setBackgroundResource(R.drawable.mini_game_haibao_act_start);
            } else if (now > endTime) {
                rootView.setBackgroundResource(R.drawable.mini_game_haibao_act_over);
            } else {
                rootView.setBackgroundResource(R.drawable.mini_game_haibao_act_ing);
            }
        }
    }

    private void setupView() {
        Context context = getContext();

        LinearLayout ll;
        // At a density of 3, margin = 15px, w = 120px (40dp), h = 24px, p = 6px, and wHb is 70% of
        // the screen width.
        int margin = DensityUtil.dp(5);
        int w = margin << 3;
        int h = w / 5;
        int p = h >> 2;
        int wHb = (int) (DensityUtil.screenWidth() * 0.7f);

        RelativeLayout hbRoot = new RelativeLayout(context);
        // Clipping is turned off so the close icon, shifted by a negative right margin, can extend
        // margin pixels past the dialog's right edge.
        hbRoot.setClickable(false);
        hbRoot.setClipChildren(false);

        ImageView imageView = new ImageView(context);
        imageView.setId(View.generateViewId());
        this.mClose = imageView;
        imageView.setImageResource(R.drawable.gamedetail_icon_close);
        imageView.setPadding(margin, margin, margin, margin);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(w, w);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParams.rightMargin = -margin;
        hbRoot.addView(imageView, textParams);

        ll = new LinearLayout(context);
        // A top padding of 23 margins (115dp) pushes the title and everything below it down the
        // poster.
        ll.setPadding(0, margin * 23, 0, 0);
        ll.setId(View.generateViewId());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);

        final TextView mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setPadding(w >> 1, 0, w >> 1, 0);
        mTitle.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleP.bottomMargin = margin << 1;
        ll.addView(mTitle, titleP);
        mName = mTitle;

        ViewGroup hb = getGameShareBageBottom(context);
        // The team row gets a fixed 75dp height.
        LinearLayout.LayoutParams hbp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(75));
        ll.addView(hb, hbp);

        View vSpace = new Space(context);
        // This Space and space1 carry equal weight, so they split any leftover height and keep the
        // date block and the code block spread apart.
        ll.addView(vSpace, new LinearLayout.LayoutParams(0, 0, 1.0f));

        TextView mWeek = new TextView(context);
        mWeek.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mWeek.getPaint().setFakeBoldText(true);
        mWeek.setTextColor(Color.WHITE);
        ll.addView(mWeek, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.mWeek = mWeek;

        TextView mScore = new TextView(context);
        mScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mScore.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams scoreP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scoreP.topMargin = margin;
        ll.addView(mScore, scoreP);
        mTime = mScore;

        TextView mAddr = new TextView(context);
        mAddr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mAddr.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams addrP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addrP.topMargin = margin;
        ll.addView(mAddr, addrP);
        this.mAddr = mAddr;

        View space1 = new Space(context);
        ll.addView(space1, new LinearLayout.LayoutParams(0, 0, 1.0f));

        m2dCode = new ImageView(getContext());
        m2dCode.setScaleType(ImageView.ScaleType.FIT_XY);
        m2dCode.setPadding(p, p, p, p);
        // The code image is a 75dp square (15 margins), with p of padding inside its white
        // background.
        LinearLayout.LayoutParams ivlp = new LinearLayout.LayoutParams(margin * 15, margin * 15);
        ll.addView(m2dCode, ivlp);

        TextView desc1 = new TextView(getContext());
        desc1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        desc1.setTextColor(Color.WHITE);
        desc1.setText("示例应用");
        LinearLayout.LayoutParams desc1lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // (p >> 1) * 8 is 24px at a density of 3, because p >> 1 = 3.
        desc1lp.topMargin = (p >> 1) * 8;
        ll.addView(desc1, desc1lp);


        TextView desc = new TextView(getContext());
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        desc.setTextColor(0xffb4b4b4);
        desc.setText("微信长按扫描小程序码报名");
        mDesc = desc;
        LinearLayout.LayoutParams desc2lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        desc2lp.topMargin = (p >> 1) * 3;
        desc2lp.bottomMargin = (p >> 1) * 8;
        ll.addView(desc, desc2lp);


        // Fixes the poster height to the ratio 562:916 of the poster width; on a 1080px-wide
        // screen wHb = 756, so the height is 756 * 916 / 562 = 1232px.
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,wHb * 916 / 562);
        vlp.addRule(RelativeLayout.BELOW, mClose.getId());
        vlp.bottomMargin =  margin << 2;
        hbRoot.addView(ll, vlp);
        mBg = ll;

        // A zero-size anchor centred horizontally: the share button sits LEFT_OF it and the
        // download button RIGHT_OF it. Its left and right margins of w/2 each leave a gap of w
        // between the two buttons.
        View vSpace2 = new Space(context);
        vSpace2.setId(View.generateViewId());
        RelativeLayout.LayoutParams spDesc = new RelativeLayout.LayoutParams(0, 0);
        spDesc.rightMargin = (w >> 1);
        spDesc.leftMargin = (w >> 1);
        spDesc.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hbRoot.addView(vSpace2, spDesc);

        TextView wx = new TextView(context);
        mWX = wx;
        wx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mWX.setTextColor(Color.WHITE);
        mWX.setText("分享给好友");
        mWX.setGravity(Gravity.CENTER_HORIZONTAL);
        mWX.setPadding(0, w >> 2, 0, w >> 2);
        // A pressed-state selector: the normal state has a transparent fill and the pressed state
        // a translucent one, with the same rounded outline in both.
        mWX.setBackground(DrawableFactory.pressedSelector(
                DrawableFactory.roundRect(p << 1, 0x00000000, p >> 1, Color.WHITE),
                DrawableFactory.roundRect(p << 1, DrawableFactory.translucentDrawable.getColor(), p >> 1, Color.WHITE)
        ));
        RelativeLayout.LayoutParams wxp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wxp.addRule(RelativeLayout.BELOW, ll.getId());
        wxp.addRule(RelativeLayout.LEFT_OF, vSpace2.getId());
        hbRoot.addView(mWX, wxp);


        TextView download = new TextView(context);
        mDownload = download;
        download.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        download.setTextColor(Color.WHITE);
        download.setText("下载图片");
        download.setGravity(Gravity.CENTER_HORIZONTAL);
        download.setPadding(0, w >> 2, 0, w >> 2);
        download.setBackground(DrawableFactory.pressedSelector(
                DrawableFactory.roundRect(p << 1, 0x00000000, p >> 1, Color.WHITE),
                DrawableFactory.roundRect(p << 1, DrawableFactory.translucentDrawable.getColor(), p >> 1, Color.WHITE)
        ));
        RelativeLayout.LayoutParams dp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dp.addRule(RelativeLayout.BELOW, ll.getId());
        dp.addRule(RelativeLayout.RIGHT_OF, vSpace2.getId());
        hbRoot.addView(download, dp);

        // The dialog content is wHb wide, the same width used in the poster height ratio.
        setContentView(hbRoot, new ViewGroup.LayoutParams(wHb, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The buttons stay hidden until setDrawable supplies the code image, so the poster cannot
        // be shared or saved without one.
        mWX.setVisibility(View.GONE);
        mDownload.setVisibility(View.GONE);
    }

    /**
     * Each call captures a fresh bitmap of mBg, so the share shows the poster's current content;
     * this class keeps no reference to the captured bitmap.
     */
    private void showWXDialog() {
        if (mDialog == null) {
            mDialog = new BMGameHBWXDialog(getContext());
        }
        Bitmap b = ScreenshotUtils.captureView(mBg);
        mDialog.setBitmap(b);
        mDialog.show();

    }

    @Override
    public void onClick(View v) {
        if (v == mDownload) {
            savePicture();
        } else if (v == mWX) {
            showWXDialog();
            dismiss();
        } else if (v == mClose) {
            dismiss();
        }
    }

    /**
     * Expects gameInfo and both of its teams to be non-null. An empty teamId swaps in the
     * alternate caption; otherwise the caption set in setupView stays.
     */
    public final void setData(GameInfo gameInfo, String teamId) {
        if(StringUtils.isEmpty(teamId))
            mDesc.setText("微信长按扫描小程序码查看");
        mHomeTeamName.setText(gameInfo.getHomeTeam().getTeamName());
        mAwayTeamName.setText(gameInfo.getAwayTeam().getTeamName());

        int radius = DensityUtil.dp(5);
        // Builds a sized image URL from each team's badge before loading it with 5dp rounded
        // corners.
        String url = ServerConfig.getSizedImageUrlMode1(gameInfo.getHomeTeam().getBadge(), 4);
        ImageLoader2.loadRounded(getContext(), url, mHomeLogo, radius);

        String url1 = ServerConfig.getSizedImageUrlMode1(gameInfo.getAwayTeam().getBadge(), 4);
        ImageLoader2.loadRounded(getContext(), url1, mAwayLogo, radius);

        mWeek.setText(DateUtils2.formatIsoTime(gameInfo.getBeginDate(), "'XX'"));
        // Shows the start date and time, a hyphen, and then only the end time of day.
        mTime.setText(DateUtils2.formatIsoTime(gameInfo.getBeginDate(), "MM/dd HH:mm-") + DateUtils2.formatIsoTime(gameInfo.getEndDate(), "HH:mm"));

        if (!StringUtils.isEmpty(gameInfo.getMatchName())) {
            mName.setText(gameInfo.getMatchName());
        } else {
            mName.setText("");
        }

        // The venue name wins, and the location is the fallback. If both are empty the label keeps
        // its previous text, which is empty on first use.
        if (!StringUtils.isEmpty(gameInfo.getVenueName())) {
            mAddr.setText(gameInfo.getVenueName());
        } else {
            if (!StringUtils.isEmpty(gameInfo.getLocation()))
                mAddr.setText(gameInfo.getLocation());
        }

        // The background goes on mBg itself, so the captured image includes it.
        GameHBGGDialog.setBg(mBg, gameInfo, teamId);

        // The score shows only when both sides are non-negative. For example, home 2 and away 1
        // gives "2 : 1", while -1 on either side keeps "VS".
        if (gameInfo.getHomeScore() >= 0 && gameInfo.getAwayScore() >= 0) {
            mVS.setText(String.format("%d : %d", gameInfo.getHomeScore(), gameInfo.getAwayScore()));
        } else {
            mVS.setText("VS");
        }
    }

    /**
     * Must be called after setupView. It is the only place that makes the share and download
     * buttons visible.
     */
    public final void setDrawable(Drawable drawable) {
        m2dCode.setImageDrawable(drawable);
        m2dCode.setBackground(DrawableFactory.roundRect(DensityUtil.dp(5), Color.WHITE, 0, 0));
        mWX.setVisibility(View.VISIBLE);
        mDownload.setVisibility(View.VISIBLE);
    }

}
