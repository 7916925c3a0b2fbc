/*
 * Renders the home-screen team card in one of four states chosen by addTeamData: no team, a team
 * with an upcoming game or event, a team with zero games, or a team with win/draw/loss rings.
 * setupView runs once from the constructor to bind child views and paint rounded backgrounds, and
 * every state method relies on those fields already being set. The state methods toggle the same
 * shared layouts (emptyLayout, teamLayout, winCountLayout, nextGamelayout) and rewrite teamIconBg
 * margins, so the last state applied decides what is visible. setTeamIconTip has to be called
 * before addTeamData(null) for the create-team tip image to be considered.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.home.model.BMHomeTeamModel;
import cn.solnoto.banma.activity.home.model.BMHomeTipIconsModel;
import cn.solnoto.banma.activity.home.model.BMTip;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.BMCircleProgressView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import androidx.annotation.Nullable;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import app.common.DensityUtil;
import app.common.EventStats;
import app.common.StringUtils;

public class BMHomeTeamViewV2 extends LinearLayout implements View.OnClickListener {
    private TextView teamName; //球队名称
    private TextView gameDay;//比赛时间
    private TextView gameWeek;//星期
    private TextView gameTime;//时间
    private TextView awayTeamName;//VS名称
    private TextView fieldName;//比赛场地名
    private TextView fieldAddress;//比赛场地地址
    private View nextGamelayout;//比赛信息布局
    private LinearLayout emptyLayout;//无球队布局
    private FrameLayout teamLayout;//有球队的布局（教练等）
    private LinearLayout winCountLayout;//胜率布局
    private RelativeLayout dateLayout;//比赛日期布局
    private TextView gameCount;//比赛场次
    private BMCircleProgressView winCount;//胜
    private BMCircleProgressView pingCount;//平
    private BMCircleProgressView loseCount;//负
    private TextView tie;//平
    private ViewGroup fieldAddressLayout;
    private ImageView teamIcon;//球队图标
    private ImageView teamIconBg;//球队图标背景色
    private TextView noGameTip;//无比赛提示语
    private LinearLayout llTip;//提示语布局
    private ViewGroup teamEmptyIconLayout;//没有球队时的背景
    private ViewGroup activityIconLayout; //赛会的图标背景
    private String teamId = "";
    private int relation = 0;
    private String teamType = "";
    private ImageView ivTeamDot;
    /**
     * Tip-icon config stored by setTeamIconTip and read only by emptyTeamStatus to decide whether
     * the create-team tip image is shown.
     */
    private BMHomeTipIconsModel mTipIcons;
    private ImageView mTeamIconTipIV;

    public BMHomeTeamViewV2(Context context) {
        this(context, null);
    }

    public BMHomeTeamViewV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setupView must come after inflate, because its findViewById calls can only find children
     * that the inflated home_team_view_v2 layout has added.
     */
    public BMHomeTeamViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_team_view_v2, this);
        setupView();
    }


    /**
     * Shows the team header without the next-game block or the stats rings, for a team with zero
     * games and nothing scheduled. The 11dp/9dp icon margins match gameStatus, while
     * teamStatisticsStatus uses 12dp/4dp.
     */
    private void emptyGameStatus() {
        ivTeamDot.setVisibility(View.VISIBLE);
        teamName.setVisibility(View.VISIBLE);
        teamIcon.setVisibility(View.VISIBLE);

        emptyLayout.setVisibility(View.GONE);
        teamLayout.setVisibility(View.VISIBLE);
        winCountLayout.setVisibility(View.GONE);
        nextGamelayout.setVisibility(View.GONE);
        // The params object is edited in place and no setLayoutParams or requestLayout follows
        // here, so the new margins apply on the next layout pass of teamIconBg.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) teamIconBg.getLayoutParams();
        params.topMargin = DensityUtil.dp(11f);
        params.bottomMargin = DensityUtil.dp(9f);
    }

    /**
     * Renders the no-team state: shows emptyLayout, sets the placeholder name and paints both icon
     * views as filled gray 26dp circles. The create-team tip image appears only when a tip URL is
     * configured and the team_icon_tip flag under appTipIcons reads false. In every other case the
     * tip is hidden and emptyLayout's top margin is reset to 0, so a -10dp shift from an earlier
     * render does not linger.
     */
    private void emptyTeamStatus(){
        emptyLayout.setVisibility(View.VISIBLE);
        teamLayout.setVisibility(View.GONE);
        winCountLayout.setVisibility(View.GONE);
        ivTeamDot.setVisibility(View.GONE);

        teamName.setText("暂无球队");
        //无球队图标大小为26dp
        teamIcon.setBackground(generateTeamIcon(true));
        teamIconBg.setBackground(generateTeamIcon(true));
        if(mTipIcons != null && !StringUtils.isEmpty(mTipIcons.getCreateNewTeamButton())) {
            if(!EventStats.getBoolean("appTipIcons", "team_icon_tip", false)){

                mTeamIconTipIV.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams textParam  = (LinearLayout.LayoutParams)emptyLayout.getLayoutParams();
                // Pulls emptyLayout up by 10dp while the tip image is visible; both other branches
                // put the margin back to 0.
                textParam.topMargin = DensityUtil.dp(-10f);
                // Requests the tip image at size mode 5 and rounds it through
                // DensityUtil.roundedBitmap with 3f before setting it. The view is made visible
                // before the load finishes, so it shows whatever drawable it already held until
                // the callback runs.
                ImageLoader2.loadBitmap(ServerConfig.getSizedImageUrlMode1(mTipIcons.getCreateNewTeamButton(), 5), new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            BitmapDrawable defaultBit = new BitmapDrawable(getResources(), DensityUtil.roundedBitmap(loadedImage, 3f));
                            mTeamIconTipIV.setImageDrawable(defaultBit);
                    }
                });
            }else{
                LinearLayout.LayoutParams textParam  = (LinearLayout.LayoutParams)emptyLayout.getLayoutParams();
                textParam.topMargin = 0;
                mTeamIconTipIV.setVisibility(View.GONE);
            }

        } else {
            LinearLayout.LayoutParams textParam  = (LinearLayout.LayoutParams)emptyLayout.getLayoutParams();
            textParam.topMargin = 0;
            mTeamIconTipIV.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the next-event state from getNextGame(), which addTeamData has already checked to be
     * non-null with a non-empty id. The begin time is formatted to yyyy-MM-dd HH:mm and parsed
     * back into a Calendar, so seconds are dropped before month, day, weekday and time are read
     * from it.
     */
    private void gameStatus(BMHomeTeamModel bmHomeTeamModel){
        ivTeamDot.setVisibility(View.VISIBLE);
        teamName.setVisibility(View.VISIBLE);
        teamIcon.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        teamLayout.setVisibility(View.VISIBLE);
        winCountLayout.setVisibility(View.GONE);
        nextGamelayout.setVisibility(View.VISIBLE);

        BMGameInfoModel gameInfoModel = bmHomeTeamModel.getNextGame();
        Date beginDate = DateUtils2.parseIsoTime(gameInfoModel.getBeginDate());
        Date endDate = DateUtils2.parseIsoTime(gameInfoModel.getEndDate());
        String gameDateString = DateUtils2.formatDate(beginDate, "yyyy-MM-dd HH:mm");
        Calendar date = Calendar.getInstance();
        // "00" zero-pads every field to two digits: the 5th of March at 9:07 gives month 03, day
        // 05 and time 09:07.
        DecimalFormat format = new DecimalFormat("00");

        date.setTime(DateUtils2.parseTimestamp(gameDateString));
        // Calendar.MONTH is zero-based, so January (0) becomes 01 after the +1.
        String month = format.format(date.get(Calendar.MONTH) + 1);
        String day = format.format(date.get(Calendar.DAY_OF_MONTH));
        // The weekday label gets a space between each pair of characters: a three-character label
        // abc becomes a b c. A null label leaves weekInterval empty.
        String week = DateUtils2.dayLabel(date.get(Calendar.DAY_OF_WEEK), date.getTime());
        String weekInterval = "";
        if (week != null) {
            for (int i = 0; i < week.length(); i++) {
                weekInterval += week.charAt(i);
                if (i != week.length() - 1) {
                    weekInterval = weekInterval + " ";
                }
            }
        }
        String time = format.format(date.get(Calendar.HOUR_OF_DAY)) + ":" + format.format(date.get(Calendar.MINUTE));
        gameDay.setText(month + "-" + day);
        gameWeek.setText(weekInterval);
        gameTime.setText(time);
        // Type game gets a red date badge and the opponent's name. Type training and every other
        // type get an orange badge.
        if (gameInfoModel.getType().equals("game")) {
            dateLayout.setBackgroundResource(R.drawable.radius_team_time_red);
            // The opponent is the side that is not this team, found by comparing the away team's
            // name with the team's name. A non-empty alias is shown in place of the opponent's
            // full name, and the gap after VS is a full-width space.
            if (gameInfoModel.getAwayTeam().getName().equals(bmHomeTeamModel.getName())) {
                awayTeamName.setText("VS　" + (StringUtils.isEmpty(gameInfoModel.getHomeTeamAlias()) ? gameInfoModel.getHomeTeam().getName() : gameInfoModel.getHomeTeamAlias()));
            } else {
                awayTeamName.setText("VS　" + (StringUtils.isEmpty(gameInfoModel.getAwayTeamAlias()) ? gameInfoModel.getAwayTeam().getName() : gameInfoModel.getAwayTeamAlias()));
            }
            //PK状态只被读取，结果未使用
            if ((gameInfoModel.getIsPK() == 0 || (gameInfoModel.getIsPK() == 1 && gameInfoModel.getPKStatus() == 1))
                    && beginDate.getTime() - System.currentTimeMillis() < 3600000L
                    && endDate.getTime() - System.currentTimeMillis() > -3600000L
                    && beginDate.getTime() <= System.currentTimeMillis() && gameInfoModel.getIsPK() == 1) {
                gameInfoModel.getPKStatus();
            }
        } else if (gameInfoModel.getType().equals("training")) {
            dateLayout.setBackgroundResource(R.drawable.radius_team_time_orange);
            // Training sessions show a fixed in-team training label instead of an opponent.
            awayTeamName.setText("队内训练");
            if (beginDate.getTime() - System.currentTimeMillis() < 3600000L
                    && endDate.getTime() > System.currentTimeMillis()) {
            }
        } else {
            dateLayout.setBackgroundResource(R.drawable.radius_team_time_orange);
            // Any other event type falls back to the event's own name.
            awayTeamName.setText(gameInfoModel.getName());
        }
        // An empty venue name hides the venue line entirely rather than showing blank text.
        if (StringUtils.isEmpty(gameInfoModel.getVenueName())) {
            fieldName.setVisibility(View.GONE);
        } else {
            fieldName.setVisibility(View.VISIBLE);
            fieldName.setText(gameInfoModel.getVenueName());
        }
        // The address line is hidden on every next-game render, whatever the data holds.
        fieldAddress.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) teamIconBg.getLayoutParams();
        params.topMargin = DensityUtil.dp(11f);
        params.bottomMargin = DensityUtil.dp(9f);
    }

    /**
     * Builds a 26dp circle: filled gray when isEmpty, otherwise transparent with a gray ring 2
     * pixels wide (setStroke takes pixels, not dp). Each call returns a new drawable, so teamIcon
     * and teamIconBg never share one instance.
     */
    private Drawable generateTeamIcon(boolean isEmpty){
        GradientDrawable gradientDrawable = new GradientDrawable();
        if(isEmpty){
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(getResources().getColor(R.color.bkt_gray_11));
        }else {
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(getResources().getColor(R.color.transparent));
            gradientDrawable.setStroke(2, getResources().getColor(R.color.bkt_gray_11));
        }
        gradientDrawable.setSize(DensityUtil.dp(26f), DensityUtil.dp(26f));
        return  gradientDrawable;
    }
    /**
     * Binds every child field and paints three backgrounds: red with 3dp corners behind the
     * empty-team icon, gray with 3dp corners behind the activity icon, and white with 2dp corners
     * behind the venue address row. The state methods dereference these fields without null
     * checks, so this must run before any of them.
     */
    private void setupView() {
        noGameTip = (TextView) findViewById(R.id.no_game_tip);
        teamIcon = (ImageView)findViewById(R.id.team_icon);
        teamIconBg = (ImageView)findViewById(R.id.team_icon_bg);
        teamEmptyIconLayout = (ViewGroup)findViewById(R.id.team_empty_icon_layout);
        activityIconLayout = (ViewGroup)findViewById(R.id.activity_icon_layout);
        int dp = DensityUtil.dp(3f);
        // RoundRectShape takes eight radii, an x/y pair for each of the four corners, so repeating
        // dp rounds every corner equally. Both shapes share this one array.
        float[] outerR = new float[]{dp, dp, dp, dp, dp, dp, dp, dp};
        ShapeDrawable teamEmptyBg = new ShapeDrawable(new RoundRectShape(outerR, null,
                null));
        teamEmptyBg.getPaint().setColor(getResources().getColor(R.color.bkt_red_51));
        teamEmptyIconLayout.setBackground(teamEmptyBg);

        ShapeDrawable acitivityBg = new ShapeDrawable(new RoundRectShape(outerR, null,
                null));
        acitivityBg.getPaint().setColor(getResources().getColor(R.color.bkt_gray_12));
        activityIconLayout.setBackground(acitivityBg);

        teamName = (TextView) findViewById(R.id.team_name);//球队名称
        nextGamelayout = findViewById(R.id.next_game_layout);//比赛信息布局
        gameDay = (TextView) findViewById(R.id.game_day);//比赛时间
        gameWeek = (TextView) findViewById(R.id.game_week);//星期
        gameTime = (TextView) findViewById(R.id.game_time);//时间
        awayTeamName = (TextView) findViewById(R.id.away_team_name);//VS名称
        fieldName = (TextView) findViewById(R.id.field_name);//比赛场地名
        ivTeamDot = (ImageView)findViewById(R.id.team_dot);
        fieldAddress = (TextView) findViewById(R.id.field_address);//比赛场地地址
        llTip = (LinearLayout) findViewById(R.id.ll_tip);//提示语布局
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);//无球队布局
        mTeamIconTipIV = (ImageView)findViewById(R.id.team_icon_tip_iv);
        teamLayout = (FrameLayout) findViewById(R.id.fl_team);//有球队的布局（教练等）
        winCountLayout = (LinearLayout) findViewById(R.id.ll_win_count);//胜率布局
        dateLayout = (RelativeLayout) findViewById(R.id.date_layout);//比赛日期布局
        gameCount = (TextView) findViewById(R.id.game_count);//比赛场次
        winCount = (BMCircleProgressView) findViewById(R.id.win_count);//胜
        pingCount = (BMCircleProgressView) findViewById(R.id.ping_count);//平
        tie = (TextView) findViewById(R.id.tv_tie);//平
        loseCount = (BMCircleProgressView) findViewById(R.id.lose_count);//负
        fieldAddressLayout = (ViewGroup) findViewById(R.id.field_address_layout);//比赛地点提示布局

        int addressDp = DensityUtil.dp(2f);
        float[] outer = new float[]{addressDp, addressDp, addressDp, addressDp, addressDp, addressDp, addressDp, addressDp};
        ShapeDrawable addressBg = new ShapeDrawable(new RoundRectShape(outer, null,
                null));
        addressBg.getPaint().setColor(getResources().getColor(R.color.white));
        fieldAddressLayout.setBackground(addressBg);
    }

    /**
     * Shows the win/draw/loss rings for a team that has played games but has nothing scheduled;
     * addTeamData reaches this only when gameCount is non-zero. Each ring receives the game count
     * as its total and its own count as the part, so 10 games with 6 wins passes (10, 6) to the
     * win ring.
     */
    private void teamStatisticsStatus(BMHomeTeamModel bmHomeTeamModel){
        ivTeamDot.setVisibility(View.VISIBLE);
        teamName.setVisibility(View.VISIBLE);
        teamIcon.setVisibility(View.VISIBLE);
        winCountLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        teamLayout.setVisibility(View.GONE);

        // The draw label and ring are shown only for catalog 足球; for any other catalog, including
        // null, both are hidden.
        if("足球".equals(bmHomeTeamModel.getCatalog())){
            tie.setVisibility(View.VISIBLE);
            pingCount.setVisibility(View.VISIBLE);
        }else {
            tie.setVisibility(View.GONE);
            pingCount.setVisibility(View.GONE);
        }

        gameCount.setText(String.valueOf(bmHomeTeamModel.getGameCount()));

        // Each ring takes the background gray plus an array holding one color three times, so each
        // ring is drawn in a single red, green or blue.
        int gray = getContext().getResources().getColor(R.color.background_gray);
        int wingray = 0xFFEC4E4E;//win 红色
        int pinggray = 0xFF38906B;//ping 绿色
        int losegray = 0xFF369AD4;//lose 蓝色
        winCount.setRingColors(gray, new int[]{
                wingray,
                wingray,
                wingray
        });
        pingCount.setRingColors(gray, new int[]{
                pinggray,
                pinggray,
                pinggray
        });
        loseCount.setRingColors(gray, new int[]{
                losegray,
                losegray,
                losegray
        });
        winCount.animateProgress(bmHomeTeamModel.getGameCount(), bmHomeTeamModel.getWinCount());

        pingCount.animateProgress(bmHomeTeamModel.getGameCount(), bmHomeTeamModel.getDrawCount());

        loseCount.animateProgress(bmHomeTeamModel.getGameCount(), bmHomeTeamModel.getLoseCount());

        // These 12dp/4dp icon margins differ from the 11dp/9dp used by the other team states, and
        // they stay in place until another state rewrites them.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) teamIconBg.getLayoutParams();
        params.topMargin = DensityUtil.dp(12f);
        params.bottomMargin = DensityUtil.dp(4f);
    }

    /**
     * A null model renders the no-team state and returns early. Otherwise a next game with a
     * non-empty id takes priority over statistics, and a gameCount of 0 picks the empty-game
     * state. After the state is chosen, the tip row, badge, icon rings, name and dot are updated
     * for every non-null model.
     */
    public void addTeamData(BMHomeTeamModel bmHomeTeamModel) {
        if (bmHomeTeamModel == null) {
            emptyTeamStatus();
            // Returning here matters, because everything below dereferences bmHomeTeamModel.
            return;
        } else {
            if ((bmHomeTeamModel.getNextGame() != null && !StringUtils.isEmpty(bmHomeTeamModel.getNextGame().getId()))) {
                gameStatus(bmHomeTeamModel);
            }else {
                if (bmHomeTeamModel.getGameCount() == 0) { //没有比赛
                    emptyGameStatus();
                } else {
                    teamStatisticsStatus(bmHomeTeamModel);
                }
            }
        }
        // With a tip, the row is shown, and tip2 replaces noGameTip's text only when it is
        // non-empty, so an empty tip2 keeps the previous text. Without a tip, the row is hidden
        // only when a next game exists.
        BMTip tip = bmHomeTeamModel.getTip();
        if (tip != null) {
            llTip.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(tip.getIcon())) {
            }
            if (!StringUtils.isEmpty(tip.getTip2())) {
                noGameTip.setText(tip.getTip2());
            }
        } else {
            if (bmHomeTeamModel.getNextGame() != null && !StringUtils.isEmpty(bmHomeTeamModel.getNextGame().getId())){
                llTip.setVisibility(View.GONE);
            } else {
                llTip.setVisibility(View.VISIBLE);
            }
        }
        // The badge loads at size mode 2 with default_team as the placeholder. The transparent
        // ringed circles replace the gray filled ones that emptyTeamStatus may have set earlier.
        ImageLoader2.displayImageWithPlaceholder(ServerConfig.getSizedImageUrlMode1(bmHomeTeamModel.getBadge(), 2), teamIcon, R.drawable.default_team);
        teamIcon.setBackground(generateTeamIcon(false));
        teamIconBg.setBackground(generateTeamIcon(false));
        teamName.setText(bmHomeTeamModel.getName());
        // The dot shows for a new feed (1) or a negative owed balance, so newFeed 0 with oweMoney
        // -5 still shows it. When neither holds and newFeed is not 0, the dot keeps the visibility
        // set by the state method, which is VISIBLE in all three team states.
        if(bmHomeTeamModel.getNewFeed() == 1 || bmHomeTeamModel.getOweMoney() < 0){
            ivTeamDot.setVisibility(View.VISIBLE);
        } else if(bmHomeTeamModel.getNewFeed() == 0){
            ivTeamDot.setVisibility(View.GONE);
        }
    }


    /**
     * Logged-in users go to the personal main screen with argument 0. Otherwise the login flow
     * starts, which requires this view's context to be a BMBaseActivity for the cast to succeed.
     */
    @Override
    public void onClick(View v) {
        if(AccountManager.getInstance().isLoggedIn()){
            BMBaseRouter.BMHomeMainPersonalActivity(0);
        } else {
            ((BMBaseActivity)getContext()).gotoLogin();
        }
    }

    /**
     * Only stores the config and redraws nothing, so it takes effect on the next
     * addTeamData(null).
     */
    public void setTeamIconTip(BMHomeTipIconsModel tipIcons) {
            mTipIcons = tipIcons;
    }
}
