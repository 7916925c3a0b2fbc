/*
 * Renders the home page's live-game card in two states. Given a game, it shows the match name, the
 * start date and time, both teams with badge and score, and a coloured status label. Given null,
 * it hides the game section and shows the empty section with a placeholder title. findViews runs
 * once from the constructor: it caches the views and paints backgrounds in code, with outlined
 * circles behind the badges and a rounded red box behind the empty icon. setData resets the
 * title's size, gravity and margins in both branches, so one instance can switch between the
 * states on repeated calls.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import app.util.DateUtils2;
import app.util.ImageLoader2;

import java.util.Date;

import app.common.DensityUtil;

import app.net.ServerConfig;

public class BMHomeLiveViewV2 extends LinearLayout {
    private TextView liveName;
    private ImageView homeLogo;
    private ImageView homeLogoBg;
    private TextView homeName;
    private ImageView awayLogo;
    private ImageView awayLogoBg;
    private TextView awayName;
    private TextView homeScore;
    private TextView awayScore;
    private TextView status;
    private LinearLayout liveLayout;
    private LinearLayout emptyLayout;
    private ViewGroup liveEmptyIconLayout;
    private TextView liveTime;
    private TextView liveDate;
    private TextView noLiveTip;

    public BMHomeLiveViewV2(Context context) {
        this(context, null);
    }

    public BMHomeLiveViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMHomeLiveViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.home_live_view_v2, this);
        findViews();
    }

    private void findViews() {
        liveName = findViewById(R.id.live_name);
        liveTime = findViewById(R.id.live_time);
        liveDate = findViewById(R.id.live_date);
        homeLogo = findViewById(R.id.home_team_logo);
        homeLogoBg = findViewById(R.id.home_team_bg);
        // generateTeamLogo is called once per badge, so the home and away backgrounds are separate
        // drawable instances.
        homeLogoBg.setBackground(generateTeamLogo());
        homeName = findViewById(R.id.home_team_name);
        homeScore = findViewById(R.id.home_team_score);
        awayLogo = findViewById(R.id.away_team_logo);
        awayLogoBg = findViewById(R.id.away_team_bg);
        awayLogoBg.setBackground(generateTeamLogo());
        awayName = findViewById(R.id.away_team_name);
        awayScore = findViewById(R.id.away_team_score);
        status = findViewById(R.id.live_status);
        noLiveTip = findViewById(R.id.no_live_tip);
        liveLayout = findViewById(R.id.ll_live);
        emptyLayout = findViewById(R.id.ll_empty);
        liveEmptyIconLayout = findViewById(R.id.live_empty_icon_layout);
        int radius = DensityUtil.dp2px(3);
        // RoundRectShape takes eight radii, an x/y pair for each corner, all 3 dp here. The null
        // inner rectangle makes the shape solid and filled with the paint colour set next.
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
        drawable.getPaint().setColor(getResources().getColor(R.color.bkt_red_51));
        liveEmptyIconLayout.setBackground(drawable);
    }

    private Drawable generateTeamLogo() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);

        //颜色
        gd.setColor(getResources().getColor(R.color.transparent));

        // The stroke width 2 is in raw pixels, while the 24 dp intrinsic size below is converted
        // through dp2px.
        gd.setStroke(2, getResources().getColor(R.color.bkt_gray_11));
        gd.setSize(DensityUtil.dp2px(24), DensityUtil.dp2px(24));
        return gd;
    }

    /**
     * -1 shows "-" at 20 sp with 6 px of bottom padding; any other value shows the number at 13 sp
     * with no padding, so 3 becomes "3". Both branches set the text, colour, size and padding, so
     * reusing the TextView never keeps values from the other branch.
     */
    private void setupScoreValue(int value, TextView textView) {
        if (value == -1) {
            textView.setText("-");
            textView.setTextColor(getResources().getColor(R.color.bkt_gray_2));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setPadding(0, 0, 0, 6);
        } else {
            textView.setText("" + value);
            textView.setTextColor(getResources().getColor(R.color.bkt_gray_2));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setPadding(0, 0, 0, 0);
        }
    }

    public void setData(BMGameInfoModel liveModel) {
        // A null model switches to the empty state and returns early. The team and score texts
        // from an earlier call stay in the hidden live section.
        if (liveModel == null) {
            liveLayout.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
            liveName.setText("暂无直播");
            liveName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            liveName.setGravity(Gravity.CENTER);
            // The cast requires liveName's parent to be a LinearLayout, or it throws
            // ClassCastException. The empty state uses 12 dp vertical margins, and the live state
            // below uses 11 dp.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) liveName.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(12);
            layoutParams.bottomMargin = DensityUtil.dp2px(12);
            return;
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) liveName.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(11);
            layoutParams.bottomMargin = DensityUtil.dp2px(11);
            // The title is cleared here and filled with the match name once the layout state is
            // restored.
            liveName.setText("");
            liveName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            liveName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            liveName.setVisibility(VISIBLE);
            liveLayout.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
        }

        liveName.setText(liveModel.getMatchName());
        // The begin date is parsed once and formatted twice: "MM/dd" goes to liveDate and "HH:mm"
        // goes to liveTime.
        Date beginDate = DateUtils2.parseIsoTime(liveModel.getBeginDate());
        String date = DateUtils2.formatDate(beginDate, "MM/dd");
        String time = DateUtils2.formatDate(beginDate, "HH:mm");
        liveTime.setText(time);
        liveDate.setText(date);
        // getHomeTeam() and getAwayTeam() must both be non-null, because their names and badges
        // are read directly.
        homeName.setText(liveModel.getHomeTeam().getName());

        String url = ServerConfig.getSizedImageUrlMode1(liveModel.getHomeTeam().getBadge(), 4);
        // Both badges are loaded with default_team as the default image and with the same size
        // mode, 4.
        ImageLoader2.loadImageWithDefault(url, homeLogo, R.drawable.default_team);
        awayName.setText(liveModel.getAwayTeam().getName());
        ImageLoader2.loadImageWithDefault(ServerConfig.getSizedImageUrlMode1(liveModel.getAwayTeam().getBadge(), 4), awayLogo, R.drawable.default_team);
        setupScoreValue(liveModel.getHomeScore(), homeScore);
        setupScoreValue(liveModel.getAwayScore(), awayScore);

        // Unlike the compact card, this method reads the live status without a null check, so a
        // non-null model must carry one. Codes outside 0 to 2 keep the label's earlier colour.
        status.setText(liveModel.getLiveStatus().getStatusLabel());
        switch (liveModel.getLiveStatus().getStatus()) {
            case 0://未开始
                status.setTextColor(getContext().getResources().getColor(R.color.match_win_green));
                break;
            case 1://进行中
                status.setTextColor(getContext().getResources().getColor(R.color.title_left_red));
                break;
            case 2://已结束
                status.setTextColor(getContext().getResources().getColor(R.color.match_record_blue));
                break;
        }
    }
}
