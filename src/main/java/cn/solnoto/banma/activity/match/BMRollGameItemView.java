/*
 * Renders one game in the roll-call game list. Home and away badges with their names are stacked
 * on the left, the start–end time and the progress text sit on the right, and a thin bar runs down
 * the left edge through a state selector. renderData first resets every colour and badge
 * background to the normal look, then fills text and images from a BMRollCallGameInfo. When the
 * progress is the check-in value, it calls renderTeamStatus, which compares the home name with the
 * stored team name and highlights exactly one side.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.match.model.BMRollCallGameInfo;
import cn.solnoto.banma.home.R;

import java.util.Date;

class BMRollGameItemView extends RelativeLayout {
    private TextView mHome;
    private TextView mAway;
    private TextView mTime;
    private TextView mState;
    private ImageView mHomeBadge;
    private ImageView mAwayBadge;
    /**
     * The normal and highlighted badge backgrounds are built once in setupView. renderData and
     * renderTeamStatus swap them in rather than create new ones on each render.
     */
    private Drawable mHomeNormalBg;
    private Drawable mHomePressedBg;
    private Drawable mAwayNormalBg;
    private Drawable mAwayPressedBg;
    /**
     * The team name passed to the last renderData call. renderTeamStatus compares the displayed
     * home name against it.
     */
    private String mTeamName;

    public BMRollGameItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        int badge_size = DensityUtil.dpToPx(30);
        int left_margin = DensityUtil.dpToPx(22);
        // Derived sizes: if dpToPx(30) is 90, badge_padding is 30 and padding is 15. padding
        // serves as the badge inner padding, the gap before each name, the first argument of the
        // card backgrounds and the width of the left bar.
        int badge_padding = badge_size / 3;
        int padding = badge_padding >> 1;
        int time_padding = DensityUtil.dpToPx(4);

        int colorLeft = getResources().getColor(R.color.bkt_gray_3);
        int colorTop = getResources().getColor(R.color.bkt_blue_3);
        GradientDrawable drawableMain = DrawableFactory.createRoundedSolidDrawable(padding, 0XFFF7F8FA, 0, 0);
        GradientDrawable drawableTopBackground = DrawableFactory.createRoundedSolidDrawable(padding, 0XFFEAEEF9, 0, 0);
        // 底色
        setBackground(DrawableFactory.createSelector(drawableMain, drawableTopBackground,
                drawableTopBackground, null));

        // 主客队 状态背景
        mHomeNormalBg = DrawableFactory.createRoundedSolidDrawable(1000, Color.WHITE, 0, 0);
        mAwayNormalBg = DrawableFactory.createRoundedSolidDrawable(1000, Color.WHITE, 0, 0);
        mHomePressedBg = DrawableFactory.createRoundedSolidDrawable(1000, Color.WHITE, 2, colorTop);
        mAwayPressedBg = DrawableFactory.createRoundedSolidDrawable(1000, Color.WHITE, 2, colorTop);


        mHomeBadge = new ImageView(getContext());
        mHomeBadge.setId(View.generateViewId());
        mHomeBadge.setPadding(padding, padding, padding, padding);
        mHomeBadge.setId(View.generateViewId());
        mHomeBadge.setBackground(mHomeNormalBg);
        mHomeBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params1 = new LayoutParams(badge_size, badge_size);
        // The home badge has equal top and bottom margins, and the away badge below it gets only a
        // bottom margin. Because BELOW counts the anchor's bottom margin, the rows are one
        // badge_padding apart, and the card is 3·30 + 2·90 = 270 px tall in the example above.
        params1.bottomMargin = params1.topMargin = badge_padding;
        params1.leftMargin = left_margin;
        addView(mHomeBadge, params1);

        mHome = new TextView(getContext());
        mHome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHome.setGravity(Gravity.CENTER_VERTICAL);
        mHome.setTextColor(colorLeft);
        mHome.setSingleLine();
        mHome.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams home_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Aligning the name's top and bottom to the badge, together with vertical-centre gravity,
        // centres the name on the badge row.
        home_params.addRule(ALIGN_TOP, mHomeBadge.getId());
        home_params.addRule(ALIGN_BOTTOM, mHomeBadge.getId());
        home_params.addRule(RIGHT_OF, mHomeBadge.getId());
        home_params.leftMargin = padding;
        addView(mHome, home_params);

        mAwayBadge = new ImageView(getContext());
        mAwayBadge.setPadding(padding, padding, padding, padding);
        mAwayBadge.setId(View.generateViewId());
        mAwayBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAwayBadge.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, Color.WHITE, 0, 0));
        LayoutParams params = new LayoutParams(badge_size, badge_size);
        params.bottomMargin = badge_padding;
        // Stacks the away row under the home badge, with the home badge's bottom margin supplying
        // the gap.
        params.addRule(BELOW, mHomeBadge.getId());
        params.leftMargin = left_margin;
        addView(mAwayBadge, params);

        mAway = new TextView(getContext());
        mAway.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mAway.setGravity(Gravity.CENTER_VERTICAL);
        mAway.setTextColor(colorLeft);
        mAway.setSingleLine();
        mAway.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(ALIGN_TOP, mAwayBadge.getId());
        params2.addRule(ALIGN_BOTTOM, mAwayBadge.getId());
        params2.addRule(RIGHT_OF, mAwayBadge.getId());
        params2.leftMargin = padding;
        addView(mAway, params2);

        mTime = new TextView(getContext());
        mTime.setId(View.generateViewId());
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mTime.getPaint().setFakeBoldText(true);
        mTime.setTextColor(colorLeft);
        LayoutParams param3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param3.addRule(CENTER_VERTICAL);
        param3.addRule(ALIGN_PARENT_RIGHT);
        param3.rightMargin = left_margin;
        // The negative top margin lifts the vertically centred time by badge_padding (30 px in the
        // example), which leaves room for mState placed below it.
        param3.topMargin = -badge_padding;
        addView(mTime, param3);


        mState = new TextView(getContext());
        mState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4.rightMargin = left_margin;
        params4.addRule(BELOW, mTime.getId());
        params4.addRule(ALIGN_PARENT_RIGHT);
        addView(mState, params4);

        View line = new View(getContext());
        Drawable drawable1 = new ColorDrawable(Color.TRANSPARENT);
        Drawable drawable2 = DrawableFactory.createRoundedSolidDrawable(1000, getResources().getColor(R.color.bkt_blue_3), 0, 0);

        line.setBackground(DrawableFactory.createSelector(drawable1, drawable2, drawable2, null));
        // The bar is padding wide (15 px in the example) and spans the full card height at the
        // left edge.
        addView(line, new LayoutParams(padding, LayoutParams.MATCH_PARENT));

    }

    public final void renderData(BMRollCallGameInfo data,String teamName) {
        int colorLeft = getResources().getColor(R.color.bkt_gray_3);
        int colorYin = 0XFF0BB20B;
        mTeamName = teamName;
        // Only the hour and minute of each date are shown, so a game from 09:00 to 10:30 displays
        // 09:00-10:30 with no date part.
        Date matchBeginDate = DateUtil.parseDate(data.getBeginDate(), null);
        Date matchEndDate = DateUtil.parseDate(data.getEndDate(), null);
        mTime.setText(DateUtil.formatDate(matchBeginDate, "HH:mm") +
                "-" + DateUtil.formatDate(matchEndDate, "HH:mm"));
        mTime.setTextColor(colorLeft);

        mHome.setText(data.getHomeTeam().getName());
        mAway.setText(data.getAwayTeam().getName());

        // Resets both sides and the time colour to the normal look before any highlighting.
        // Without this, a row highlighted by an earlier renderTeamStatus call would keep that
        // highlight after its progress changes.
        mHome.setTextColor(colorLeft);
        mHomeBadge.setBackground(mHomeNormalBg);

        mAway.setTextColor(colorLeft);
        mAwayBadge.setBackground(mAwayNormalBg);

        String homeBadge = ServerConfig.getSizedImageUrlMode1(data.getHomeTeam().getBadge(), 4);
        ImageLoader2.loadImage(homeBadge, mHomeBadge, R.drawable.bm_user_default_avatar_rect);

        String awayBadge = ServerConfig.getSizedImageUrlMode1(data.getAwayTeam().getBadge(), 4);
        ImageLoader2.loadImage(awayBadge, mAwayBadge, R.drawable.bm_user_default_avatar_rect);


        String progress = data.getProgress();
        // Only this progress value adds the leading dot and triggers team highlighting. Every
        // other value shows the raw progress text in bkt_gray_3 or bkt_gray_63.
        if ("检录中".equals(progress)) {
            mState.setText("· 检录中");
            mState.setTextColor(colorYin);

            renderTeamStatus();
        } else if ("即将开始".equals(progress)) {
            mState.setText(progress);
            mState.setTextColor(getResources().getColor(R.color.bkt_gray_3));
        } else {
            mState.setText(progress);
            mState.setTextColor(getResources().getColor(R.color.bkt_gray_63));
        }

    }
    /**
     * Reads mHome's current text, so it must run after renderData has set the names and mTeamName.
     * It is public and can be called again to refresh the highlight.
     */
    public final void renderTeamStatus() {
        int colorLeft = getResources().getColor(R.color.bkt_gray_3);
        int colorTop = getResources().getColor(R.color.bkt_blue_3);
        CharSequence homeTeamName = mHome.getText();
        // There is no case where neither side is highlighted: whenever the home text differs from
        // mTeamName, the away side gets the highlight colour and ring.
        if (homeTeamName.equals(mTeamName)) {
            mHome.setTextColor(colorTop);
            mHomeBadge.setBackground(mHomePressedBg);

            mAway.setTextColor(colorLeft);
            mAwayBadge.setBackground(mAwayNormalBg);
        } else {
            mHome.setTextColor(colorLeft);
            mHomeBadge.setBackground(mHomeNormalBg);

            mAway.setTextColor(getResources().getColor(R.color.bkt_blue_3));
            mAwayBadge.setBackground(mAwayPressedBg);
        }
        // The time takes the highlight colour in both branches.
        mTime.setTextColor(getResources().getColor(R.color.bkt_blue_3));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
