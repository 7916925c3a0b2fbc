/*
 * Builds a card with a flag icon, a bold title and a bottom strip that shows one of two stacked
 * rows, each made of three overlapping small images and a right-aligned count. renderData fills
 * the first row with team badges and a team count, and the second with user profile images and a
 * player count, both parsed from JSON strings in CityStats. run() swaps which row sits in the
 * strip by sliding both rows vertically by the strip's height over 350 ms. The team row's
 * translationY is the only record of which row is showing. run() reads mBottom's height, so before
 * layout that height is 0 and the rows move by zero distance.
 */
package cn.solnoto.banma.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMTeam;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.CityStats;

import com.google.gson.reflect.TypeToken;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import app.common.JsonUtil;
import app.common.StringUtils;
import app.common.DensityUtil;

final class BMMarketView extends RelativeLayout {

    /**
     * Flag image in the top-right corner; the title is aligned to its top and bottom edges, so
     * this icon sets the title's height.
     */
    private ImageView mIcon;

    private TextView mTitle;

    /**
     * Count labels: mDesc1 ends the team row and mDesc2 ends the player row.
     */
    private TextView mDesc1;
    private TextView mDesc2;

    /**
     * Team badge slots: mImage1 shows the first team in the parsed list, mImage2 the second and
     * mImage3 the third.
     */
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    /**
     * Profile image slots in the player row, filled from the first three users in the same way as
     * the team slots.
     */
    private ImageView mImage4;
    private ImageView mImage5;
    private ImageView mImage6;

    /**
     * Frame holding both rows at the same spot; its height is the distance run() slides them.
     */
    private FrameLayout mBottom;
    /**
     * Row of team badges; a translationY of exactly 0 means this row is the one in view.
     */
    private LinearLayout mTeam;
    /**
     * Row of user images; it starts shifted up 100 px and is then moved by run().
     */
    private LinearLayout mPlayer;

    /**
     * Builds the whole view tree at once, so renderData and run can be called right after
     * construction.
     */
    public BMMarketView(Context context) {
        super(context);
        this.setupView();
    }

    private void setupView() {
        // dp24 sizes the flag icon, dp14 sizes the small avatars and row height, and dp5 is
        // a gap.
        int dp24 = DensityUtil.dp(24);
        int dp14 = DensityUtil.dp(14);
        int dp5 = DensityUtil.dp(5);

        this.mIcon = new ImageView(this.getContext());
        this.mIcon.setId(View.generateViewId());
        this.mIcon.setImageResource(R.drawable.bm_market_flag);
        // The icon is a dp24 square pinned to the right edge, inset dp5 from the right and the
        // top.
        RelativeLayout.LayoutParams lp = new LayoutParams(dp24, dp24);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.rightMargin = dp5;
        lp.topMargin = dp5;
        this.addView(this.mIcon, lp);


        this.mTitle = new TextView(this.getContext());
        this.mTitle.setText("招人找队");
        this.mTitle.setId(View.generateViewId());
        this.mTitle.setTextColor(0xffaf3131);
        this.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        this.mTitle.getPaint().setFakeBoldText(true);
        this.mTitle.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligning both top and bottom to the icon gives the title the icon's height, and
        // CENTER_VERTICAL then centres the text on the icon's midline.
        lp.addRule(ALIGN_TOP, this.mIcon.getId());
        lp.addRule(ALIGN_BOTTOM, this.mIcon.getId());
        lp.leftMargin = dp5;
        this.addView(this.mTitle, lp);

        this.mBottom = new FrameLayout(this.getContext());
        // The strip spans the width, starts at the title's left edge and sits on the card's bottom
        // edge.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_LEFT, this.mTitle.getId());
        lp.addRule(ALIGN_PARENT_BOTTOM);
        this.addView(this.mBottom, lp);

        this.mTeam = new LinearLayout(this.getContext());
        this.mTeam.setOrientation(LinearLayout.HORIZONTAL);
        this.mTeam.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp14);
        // The row is dp14 tall with half of dp14 below it; the right shift halves with truncation,
        // so for example 29 px becomes 14 px.
        flp.bottomMargin = dp14 >> 1;
        this.mBottom.addView(this.mTeam, flp);

        this.mImage1 = new ImageView(this.getContext());
        this.mImage1.setId(View.generateViewId());
        this.mImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The first badge has no negative margin, so the row starts flush at the strip's left
        // edge.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(dp14, dp14);
        this.mTeam.addView(this.mImage1, llp);
        // Negative left margin makes each avatar overlap the one before it. Integer division
        // truncates toward zero; for example, if dp24 is 48 px, the margin is -8 px.
        int margin = dp24 / -6;
        this.mImage2 = new ImageView(this.getContext());
        this.mImage2.setId(View.generateViewId());
        this.mImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        llp = new LinearLayout.LayoutParams(dp14, dp14);
        llp.leftMargin = margin;
        this.mTeam.addView(this.mImage2, llp);

        this.mImage3 = new ImageView(this.getContext());
        this.mImage3.setId(View.generateViewId());
        this.mImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        llp = new LinearLayout.LayoutParams(dp14, dp14);
        llp.leftMargin = margin;
        this.mTeam.addView(this.mImage3, llp);

        this.mDesc1 = new TextView(this.getContext());
        this.mDesc1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.6f);
        this.mDesc1.setTextColor(0xffa2a2a2);
        this.mDesc1.setGravity(Gravity.RIGHT);
        // Weight 1 gives the label all the width left after the three images, and RIGHT gravity
        // pushes its text to the right end, dp5 from the edge.
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        llp.rightMargin = dp5;
        this.mTeam.addView(this.mDesc1, llp);


        this.mPlayer = new LinearLayout(this.getContext());
        this.mPlayer.setOrientation(LinearLayout.HORIZONTAL);
        this.mPlayer.setGravity(Gravity.CENTER_VERTICAL);
        // This value is in raw pixels, not dp. The first run() call sees the team row at 0 and
        // animates this row from the strip height to 0, so it overrides this value.
        int offset = -100;
        this.mPlayer.setTranslationY(offset);
        // Same size and margin as the team row, so the two rows overlap exactly in the frame and
        // differ only by translationY.
        flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp14);
        flp.bottomMargin = dp14 >> 1;
        this.mBottom.addView(this.mPlayer, flp);

        this.mImage4 = new ImageView(this.getContext());
        this.mImage4.setId(View.generateViewId());
        this.mImage4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        llp = new LinearLayout.LayoutParams(dp14, dp14);
        this.mPlayer.addView(this.mImage4, llp);

        this.mImage5 = new ImageView(this.getContext());
        this.mImage5.setId(View.generateViewId());
        this.mImage5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        llp = new LinearLayout.LayoutParams(dp14, dp14);
        llp.leftMargin = margin;
        this.mPlayer.addView(this.mImage5, llp);

        this.mImage6 = new ImageView(this.getContext());
        this.mImage6.setId(View.generateViewId());
        this.mImage6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        llp = new LinearLayout.LayoutParams(dp14, dp14);
        llp.leftMargin = margin;
        this.mPlayer.addView(this.mImage6, llp);

        this.mDesc2 = new TextView(this.getContext());
        this.mDesc2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.6f);
        this.mDesc2.setTextColor(0xffa2a2a2);
        this.mDesc2.setGravity(Gravity.RIGHT);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        llp.rightMargin = dp5;
        this.mPlayer.addView(this.mDesc2, llp);


    }


    /**
     * Fills both rows from stats; key is not read here. A slot with no matching list entry is made
     * INVISIBLE rather than GONE, so it still takes up room and the other images keep their
     * positions.
     */
    public void renderData(String key, CityStats stats) {
        String teams = stats.getTeams();
        // Blank JSON is replaced with an empty array, so the parser gets a valid JSON array
        // instead of empty input.
        if (StringUtils.isEmpty(teams)) {
            teams = "[]";
        }
        // The anonymous TypeToken subclass carries the ArrayList<BMTeam> element type past
        // erasure, so the items are built as BMTeam objects.
        List<BMTeam> teamList = JsonUtil.fromJsonToken(teams, new TypeToken<ArrayList<BMTeam>>() {
        });
        // Each slot is decided on its own from the list size. For example, two teams make mImage1
        // and mImage2 visible with the first and second badges and hide mImage3; any entries past
        // the third are ignored.
        if (teamList.size() > 2) {
            String url = teamList.get(2).getBadge();
            url = ServerConfig.getSizedImageUrlMode1(url, 4);
            ImageLoader2.loadImage(this.getContext(), url, this.mImage3, 1000);
            this.mImage3.setVisibility(View.VISIBLE);
        } else {
            this.mImage3.setVisibility(View.INVISIBLE);
        }

        if (teamList.size() > 1) {
            String url = teamList.get(1).getBadge();
            url = ServerConfig.getSizedImageUrlMode1(url, 4);
            ImageLoader2.loadImage(this.getContext(), url, this.mImage2, 1000);
            this.mImage2.setVisibility(View.VISIBLE);
        } else {
            this.mImage2.setVisibility(View.INVISIBLE);
        }

        if (teamList.size() > 0) {
            String url = teamList.get(0).getBadge();
            url = ServerConfig.getSizedImageUrlMode1(url, 4);
            ImageLoader2.loadImage(this.getContext(), url, this.mImage1, 1000);
            this.mImage1.setVisibility(View.VISIBLE);
        } else {
            this.mImage1.setVisibility(View.INVISIBLE);
        }

        // Counts above 999 show the capped 999+ text. For example, 1500 shows the cap, while 37
        // shows 37 followed by the label; the player count below uses the same rule.
        if (stats.getTeamFindPlayer() > 999) {
            this.mDesc1.setText("999+球队找人");
        } else {
            this.mDesc1.setText(String.format("%d球队找人", stats.getTeamFindPlayer()));
        }


        String users = stats.getUsers();
        if (StringUtils.isEmpty(users)) {
            users = "[]";
        }
        // Users are parsed the same way as teams, but their profile URLs fill mImage4 to mImage6
        // in the player row.
        List<BMUser> userList = JsonUtil.fromJsonToken(users, new TypeToken<ArrayList<BMUser>>() {
        });
        if (userList.size() > 2) {
            String url = userList.get(2).getProfile();
            url = ServerConfig.getSizedImageUrlMode1(url, 4);
            ImageLoader2.loadImage(this.getContext(), url, this.mImage6, 1000);
            this.mImage6.setVisibility(View.VISIBLE);
        } else {
            this.mImage6.setVisibility(View.INVISIBLE);
        }

        if (userList.size() > 1) {
            String url = userList.get(1).getProfile();
            url = ServerConfig.getSizedImageUrlMode1(url, 4);
            ImageLoader2.loadImage(this.getContext(), url, this.mImage5, 1000);
            this.mImage5.setVisibility(View.VISIBLE);
        } else {
            this.mImage5.setVisibility(View.INVISIBLE);
        }

        if (userList.size() > 0) {
            String url = userList.get(0).getProfile();
            url = ServerConfig.getSizedImageUrlMode1(url, 4);
            ImageLoader2.loadImage(this.getContext(), url, this.mImage4, 1000);
            this.mImage4.setVisibility(View.VISIBLE);
        } else {
            this.mImage4.setVisibility(View.INVISIBLE);
        }

        if (stats.getPlayerFindTeam() > 999) {
            this.mDesc2.setText("999+球员找队");
        } else {
            this.mDesc2.setText(String.format("%d球员找队", stats.getPlayerFindTeam()));
        }
    }

    /**
     * Toggles which row is shown. Both rows animate at once for 350 ms: one leaves upward by the
     * strip height and the other enters from the same distance below.
     */
    public void run() {
        // This is an exact float check. Any nonzero value, including one caught mid-animation from
        // an earlier call, takes the else branch, which brings the team row back in.
        if (this.mTeam.getTranslationY() == 0) {
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(this.mTeam, "translationY", 0, -this.mBottom.getHeight());
            oa1.setDuration(350);
            oa1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // onAnimationEnd also runs when an animator is cancelled, so this pins the row
                    // fully out of view either way, using the strip height read at that moment.
                    BMMarketView.this.mTeam.setTranslationY(-BMMarketView.this.mBottom.getHeight());
                }
            });
            oa1.start();

            // The player row starts one strip height below and rises to 0, whatever translation it
            // had before.
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(this.mPlayer, "translationY", this.mBottom.getHeight(), 0);
            oa2.setDuration(350);
            oa2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    BMMarketView.this.mPlayer.setTranslationY(0);
                }
            });
            oa2.start();



        } else {
            // Mirror of the branch above: the player row leaves upward and the team row enters
            // from below.
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(this.mPlayer, "translationY", 0, -this.mBottom.getHeight());
            oa2.setDuration(350);
            oa2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    BMMarketView.this.mPlayer.setTranslationY(-BMMarketView.this.mBottom.getHeight());
                }
            });
            oa2.start();

            ObjectAnimator oa1 = ObjectAnimator.ofFloat(this.mTeam, "translationY", this.mBottom.getHeight(), 0);
            oa1.setDuration(350);
            oa1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    BMMarketView.this.mTeam.setTranslationY(0);
                }
            });
            oa1.start();



        }
    }
}
