/*
 * Shows a bottom share sheet for a team's statistics: a header with the team badge and name, then
 * four equal buttons for WeChat Moments, WeChat, QQ and a poster screen. The constructor builds
 * the views only; `myShow` must be called to open it, because it supplies the team detail and
 * statistics models that every click handler reads. `myShow` also starts an asynchronous badge
 * download, and `mBadgeImg` stays null until it succeeds. The WeChat button depends on that badge:
 * it builds a 500x400 pixel cover bitmap off-screen in `createMiniBadge`, drawing the badge, name,
 * city, city rank and a win/tie/loss circle. Every click closes the dialog after it acts.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import app.norvaria.skybase.widget.PositionDialog;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.net.ServerConfig;
import app.util.ImageLoader2;
import app.util.ScreenshotUtils;
import util.ToastUtil;

import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.bmshare.util.BMUMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMTeamGameStats;
import cn.solnoto.banma.model.GetBMTeamStatisticsV2Model;
import cn.solnoto.banma.util.BMRouter;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import androidx.annotation.NonNull;

import text.StringChecker;

import graphics.RoundedBitmapDrawable;
import rounded.RoundedBitmapUtil;

import java.util.Calendar;

public class BMTeamDataShareDialog extends PositionDialog implements View.OnClickListener {

    private TextView mName;
    private ImageView mBadge;
    /**
     * Circular badge built when the download completes. It stays null until then, and also if the
     * download fails. `onClick` checks it to gate the WeChat share, and `createMiniBadge` draws it
     * into the cover.
     */
    private RoundedBitmapDrawable mBadgeImg;
    private View mCircle, mQQ, mWX, mPic;
    /**
     * Set only by `myShow`, together with `mData2` and `mBeginDate`. `onClick` and
     * `createMiniBadge` dereference them without a null check, so the dialog must be opened
     * through `myShow`.
     */
    private BMTeamDetailModel mData;
    private String mBeginDate;
    private GetBMTeamStatisticsV2Model mData2;

    public BMTeamDataShareDialog(@NonNull Context context) {
        super(context);
        setupView();
        setPosition(5,0,-1);
    }

    // Renders the cover image for the WeChat mini-program share off-screen
    private Bitmap createMiniBadge() {
        // Sizes in this method are raw pixels, not dp. The cover therefore comes out at 500x400 on
        // every screen density.
        RelativeLayout rl = new RelativeLayout(getContext());
        rl.setLayoutParams(new ViewGroup.LayoutParams(500, 400));
        rl.setBackgroundResource(R.drawable.bm_team_data_bg);

        // A zero-size, vertically centred `Space` acts as an anchor. The circle view is placed
        // BELOW it, so its top edge sits at mid-height, y = 200.
        Space space = new Space(getContext());
        space.setId(View.generateViewId());
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(0, 0);
        params0.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addView(space, params0);

        ImageView iv = new ImageView(getContext());
        iv.setId(View.generateViewId());
        iv.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, Color.WHITE, 0, 0));
        iv.setImageDrawable(mBadgeImg);
        iv.setPadding(6, 6, 6, 6);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(83, 83);
        params1.leftMargin = 76;
        params1.topMargin = 55;
        rl.addView(iv, params1);

        TextView name = new TextView(getContext());
        name.setId(View.generateViewId());
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
        name.getPaint().setFakeBoldText(true);
        name.setSingleLine();
        name.setText(mName.getText());
        // The gradient ends at the measured width of the name at 48 px. The colour ramp then spans
        // exactly the text, and CLAMP holds the end colour for any overflow.
        Shader shader = new LinearGradient(0, 0, StringChecker.measureTextWidth(mName.getText().toString(), 48), 0, new int[]{0xffb08b6d, 0xfffff4ae}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        name.getPaint().setShader(shader);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, iv.getId());
        params2.addRule(RelativeLayout.ALIGN_TOP, iv.getId());
        params2.leftMargin = 15;
        // The negative top margin lifts the name 20 px above the badge's top edge.
        params2.topMargin = -20;
        rl.addView(name, params2);

        TextView city = new TextView(getContext());
        city.setId(View.generateViewId());
        city.setTextColor(0xff9c5e00);
        // The location is split on a literal "|" and only the first part is shown, so "A|B" shows
        // "A". The escape is needed because a bare "|" is regex alternation. A null location
        // leaves the city label empty.
        if (mData.getCurrentTeamInfo().getLocation() != null) {
            city.setText(mData.getCurrentTeamInfo().getLocation().split("\\|")[0]);
        }
        city.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        city.setBackground(DrawableFactory.createStrokedGradientDrawable(4, new int[]{0xffb08b6d, 0xfffff4af}, GradientDrawable.Orientation.TL_BR, 0, 0));
        city.setPadding(10, 1, 10, 1);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_BOTTOM, iv.getId());
        params3.addRule(RelativeLayout.ALIGN_LEFT, name.getId());
        rl.addView(city, params3);

        TextView rank = new TextView(getContext());
        rank.setTextColor(Color.WHITE);
        rank.setText(String.format("同城排位 %d", mData.getCurrentTeamInfo().getCityRank()));
        rank.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        rank.setGravity(Gravity.CENTER_VERTICAL);
        // The shader is built after `setText`, so its width is measured on the full rank string,
        // number included.
        Shader shader2 = new LinearGradient(0, 0, StringChecker.measureTextWidth(rank.getText().toString(), 24), 0, new int[]{0xffb08b6d, 0xfffff4ae}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        rank.getPaint().setShader(shader2);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.ALIGN_TOP, city.getId());
        params4.addRule(RelativeLayout.RIGHT_OF, city.getId());
        params4.leftMargin = 15;
        params4.topMargin = -4;
        rl.addView(rank, params4);

        BMTeamDataCircleView2 circle = new BMTeamDataCircleView2(getContext());
        // 500 / 3f = 166.67, truncated to 166. The 166x166 circle starts at y = 200 and ends at y
        // = 366, inside the 400 px canvas.
        int radius2 = (int) (500 / 3.f);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(radius2, radius2);
        params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params5.addRule(RelativeLayout.BELOW, space.getId());
        rl.addView(circle, params5);
        // Fills the circle from the statistics model in the order total, win, tie, lose.
        circle.renderData(mData2.gameStats.totalGame, mData2.gameStats.win, mData2.gameStats.tie, mData2.gameStats.lose);

        //走流程
        rl.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // The layout was never attached to a window, so `measure` and `layout` must run here.
        // Without them every child keeps zero size and draws nothing into the bitmap.
        rl.layout(0, 0, 500, 400);
        return ScreenshotUtils.viewToBitmap(rl,500,400);
    }

    /**
     * Builds one share button: an icon above a label in a vertical layout. The whole layout is the
     * click target, and `onClick` identifies it by reference against the stored fields.
     */
    private View getBtn(String name, int iid) {
        LinearLayout btn = new LinearLayout(getContext());
        btn.setPadding(0, DensityUtil.dp2px(18), 0, DensityUtil.dp2px(18));
        btn.setOrientation(LinearLayout.VERTICAL);
        btn.setGravity(Gravity.CENTER_HORIZONTAL);
        btn.setOnClickListener(this);
        btn.setBackground(DrawableFactory.createTransparentPressState());
        ImageView iv = new ImageView(getContext());
        int p = DensityUtil.dp2px(10);
        iv.setPadding(p, p, p, p);
        iv.setImageResource(iid);
        iv.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xfff7f7f7, 1, 0xffebebeb));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(45), DensityUtil.dp2px(45));
        params.bottomMargin = DensityUtil.dp2px(15);
        btn.addView(iv, params);
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setText(name);
        tv.setTextColor(0xff3d3d3d);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btn.addView(tv, params2);
        return btn;
    }

    private void setupView() {
        RelativeLayout root = new RelativeLayout(getContext());
        root.setBackground(DrawableFactory.createRoundedRectDrawable(DensityUtil.dp2px(8), DensityUtil.dp2px(8), 0, 0, Color.WHITE, 0, 0));
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mBadge = new ImageView(getContext());
        mBadge.setId(View.generateViewId());
        int p = DensityUtil.dp2px(2);
        mBadge.setPadding(p, p, p, p);
        mBadge.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0, 1, 0xffe2e2e2));
        mBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(DensityUtil.dp2px(25), DensityUtil.dp2px(25));
        params0.leftMargin = DensityUtil.dp2px(10);
        // Equal top and bottom margins around the 25 dp badge give the header a height of 15 + 25
        // + 15 = 55 dp. The divider is placed BELOW the badge, so it sits under that bottom
        // margin.
        params0.topMargin = params0.bottomMargin = DensityUtil.dp2px(15);
        root.addView(mBadge, params0);

        mName = new TextView(getContext());
        mName.setId(View.generateViewId());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mName.setTextColor(0xff606060);
        // Placeholder text only; `myShow` replaces it with the team name.
        mName.setText("这是名");
        mName.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_TOP, mBadge.getId());
        params1.addRule(RelativeLayout.ALIGN_BOTTOM, mBadge.getId());
        params1.addRule(RelativeLayout.RIGHT_OF, mBadge.getId());
        params1.leftMargin = DensityUtil.dp2px(8);
        root.addView(mName, params1);

        TextView team = new TextView(getContext());
        team.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        team.setTextColor(0xff959393);
        team.setText(" 球队数据分享");
        team.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_TOP, mName.getId());
        params2.addRule(RelativeLayout.ALIGN_BOTTOM, mName.getId());
        params2.addRule(RelativeLayout.RIGHT_OF, mName.getId());
        params2.leftMargin = DensityUtil.dp2px(8);
        root.addView(team, params2);

        View line = new View(getContext());
        line.setId(View.generateViewId());
        line.setBackgroundColor(0xfff0efef);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        params3.leftMargin = params3.rightMargin = DensityUtil.dp2px(10);
        params3.addRule(RelativeLayout.BELOW, mBadge.getId());
        root.addView(line, params3);

        LinearLayout bottom = new LinearLayout(getContext());
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setPadding(0, 0, 0, DensityUtil.dp2px(20));
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.BELOW, line.getId());
        root.addView(bottom, params4);

        mCircle = getBtn("朋友圈", R.drawable.bm_team_data_circle);
        // Width 0 with weight 1 on all four buttons splits the row into equal quarters.
        bottom.addView(mCircle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mWX = getBtn("微信", R.drawable.bm_team_data_wx);
        bottom.addView(mWX, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mQQ = getBtn("QQ", R.drawable.bm_team_data_qq);
        bottom.addView(mQQ, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mPic = getBtn("制作海报", R.drawable.bm_team_data_pic);
        bottom.addView(mPic, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

    }

    /**
     * The dialog is shown first and the data stored right after. Click handlers run later on the
     * same thread, so the fields are set before any button can act.
     */
    public final void myShow(BMTeamDetailModel data, GetBMTeamStatisticsV2Model data2, String bd) {
        super.show();
        mData = data;
        mData2 = data2;
        mBeginDate = bd;
        mName.setText(data.getCurrentTeamInfo().getName());
        // The badge loads asynchronously. Only a successful load assigns `mBadgeImg`; the failure
        // callback does nothing, so after a failure the WeChat button keeps showing its waiting
        // toast.
        ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(data.getCurrentTeamInfo().getBadge(), 4), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                int bw = loadedImage.getWidth();
                int bh = loadedImage.getHeight();
                //处理异常情况
                if (bw <= 0 || bh <= 0) {
                    loadedImage = null;
                }
                RoundedBitmapDrawable drawable = RoundedBitmapUtil.create(getContext().getResources(), loadedImage);
                drawable.setCircular(true);
                mBadgeImg = drawable;
                mBadge.setImageDrawable(drawable);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mCircle) {
            // The share link is the H5 base URL plus "#/team-stats/" plus the team id, with tab=2,
            // month=0 and the device's current year from `Calendar`. The same link is rebuilt for
            // QQ and WeChat.
            String url = ServerConfig.getInstance().getBKH5MainPageUrl() + "#/team-stats/" + mData.getCurrentTeamInfo().getId() + "?tab=2&month=0&year=" + Calendar.getInstance().get(Calendar.YEAR);
            BMUMShareUtil.shareWithPlatform(String.format("%s数据分享", mData.getCurrentTeamInfo().getName()), "", url, ServerConfig.getSizedImageUrlMode1(mData.getCurrentTeamInfo().getBadge(), 4), null, SHARE_MEDIA.WEIXIN_CIRCLE, null);
        } else if (v == mQQ) {
            String url = ServerConfig.getInstance().getBKH5MainPageUrl() + "#/team-stats/" + mData.getCurrentTeamInfo().getId() + "?tab=2&month=0&year=" + Calendar.getInstance().get(Calendar.YEAR);
            BMUMShareUtil.shareWithPlatform(String.format("%s数据分享", mData.getCurrentTeamInfo().getName()), "", url, ServerConfig.getSizedImageUrlMode1(mData.getCurrentTeamInfo().getBadge(), 4), null, SHARE_MEDIA.QQ, null);
        } else if (v == mWX) {
            // WeChat needs the badge because `createMiniBadge` draws `mBadgeImg`. Until the
            // download finishes, only a toast is shown.
            if (mBadgeImg == null) {
                ToastUtil.showToast("请等待球队队徽下完成");
            } else {
                String url = ServerConfig.getInstance().getBKH5MainPageUrl() + "#/team-stats/" + mData.getCurrentTeamInfo().getId() + "?tab=2&month=0&year=" + Calendar.getInstance().get(Calendar.YEAR);
                BMUMShareUtil.shareWechatMiniH5(String.format("%s数据分享", mData.getCurrentTeamInfo().getName()), url, createMiniBadge(), url, null);
            }
        } else if (v == mPic) {
            // Opens the poster screen with the team id and the begin date passed to `myShow`.
            BMRouter.BMTeamDataShareActivity(mData.getCurrentTeamInfo().getId(), mBeginDate);
        }
        // Runs after every branch, including the toast branch, so the dialog closes even when
        // nothing was shared.
        dismiss();
    }
}
